/*
 * Tests the help centre screens. The first test clicks each rule row, builds the rule screen from
 * the Intent it started and checks the page picked by its help_rule extra. It then opens the
 * service, originator, feedback and how-to rows. The other tests check that the publish-class
 * button on the how-to screen follows the member's isAddCourse value on the stub, and starts
 * nothing when the check request fails.
 */
package com.bralalin.mineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MineHelpTest {

	/**
	 * Set by the first test; open reads from it.
	 */
	private MineHelpActivity help;

	/**
	 * Clicks a row on the help screen and returns the Intent it started, or null when nothing was
	 * started.
	 */
	private Intent open(int row) {
		help.findViewById(row).performClick();
		return shadowOf(help).getNextStartedActivity();
	}

	@Test
	public void helpCentreOpensEachRuleAndItsHelpPages() throws Exception {
		help = Robolectric.setupActivity(MineHelpActivity.class);
		// rows and heads are matched by index; the first two rows both lead to the 原创作品规则 page.
		int[] rows = {R.id.help_zhunzemokuai, R.id.help_yuanchuangzuopin, R.id.help_shougongjiaocheng, R.id.help_xianxiajishi,
				R.id.help_xianxiaketang, R.id.help_yuanchuangwenzhang};
		String[] heads = {"原创作品规则", "原创作品规则", "手工教程规则", "线下集市规则", "线下课堂规则", "原创文章规则"};
		for (int i = 0; i < rows.length; i++) {
			Intent intent = open(rows[i]);
			MineHlepRuleActivity rule = Robolectric.buildActivity(MineHlepRuleActivity.class, intent).setup().get();
			ListView list = rule.findViewById(R.id.help_rule_listView);
			// Each rule screen lists six pages, whichever row opened it.
			assertEquals(6, list.getCount());
			// The help_rule extra picks the page shown; -1 is only the default when the extra is
			// absent.
			ViewGroup page = (ViewGroup) list.getAdapter().getView(intent.getIntExtra("help_rule", -1), null, list);
			// The heading is the page's first child view.
			assertEquals(heads[i], ((TextView) page.getChildAt(0)).getText().toString());
			rule.findViewById(R.id.help_rule_back).performClick();
			assertTrue(rule.isFinishing());
		}

		MineHelpServiceActivity service = Robolectric.buildActivity(MineHelpServiceActivity.class, open(R.id.help_kefuzhongxin)).setup().get();
		assertEquals("客服中心", ((TextView) service.findViewById(R.id.tv_title)).getText().toString());
		service.findViewById(R.id.title_back).performClick();
		assertTrue(service.isFinishing());

		MineSettingOriginatorActivity originator = Robolectric.buildActivity(MineSettingOriginatorActivity.class,
				open(R.id.help_how_to_publish_originator)).setup().get();
		originator.findViewById(R.id.mine_setting_orginator_tv_next).performClick();
		// The originator screen's next button only shows a coming-soon toast.
		assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());

		// The feedback and how-to rows are checked only by the class name they start, not built.
		assertEquals(MineHelpUserFeedbackActivity.class.getName(), open(R.id.help_user_feedback).getComponent().getClassName());
		assertEquals(MineHelpHowToPublishClassActivity.class.getName(), open(R.id.help_how_to_publish_class).getComponent().getClassName());
		help.findViewById(R.id.title_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void publishClassButtonFollowsTheCourseState() throws Exception {
		Stub.start();
		// Reuses the feedback test's login so there is a member id to update below.
		long id = MineHelpUserFeedbackTest.login();
		ActivityController<MineHelpHowToPublishClassActivity> controller = Robolectric.buildActivity(MineHelpHowToPublishClassActivity.class).setup();
		MineHelpHowToPublishClassActivity howTo = controller.get();
		TextView apply = howTo.findViewById(R.id.mine_setting_howto_publish_calss_tv_next);
		// The label reads 去申请 before any state has arrived.
		assertEquals("去申请", apply.getText().toString());
		// the state has no view of its own: wait for the reply to fill it
		Stub.until(() -> Integer.valueOf(0).equals(ReflectionHelpers.getField(howTo, "isAddCourse")));
		apply.performClick();
		assertEquals(MineClassPublishApplyActivity.class.getName(), shadowOf(howTo).getNextStartedActivity().getComponent().getClassName());
		// The stub's admin call sets isAddCourse to 1 for this member; pausing and resuming the
		// screen is followed by waiting for the field to hold 1.
		Stub.admin("/admin/member/update", "id", "" + id, "isAddCourse", "1");
		controller.pause().resume();
		Stub.until(() -> Integer.valueOf(1).equals(ReflectionHelpers.getField(howTo, "isAddCourse")));
		apply.performClick();
		// With isAddCourse at 1 the click shows the under-review toast and starts no activity.
		assertEquals("正在审核", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(howTo).getNextStartedActivity());
	}

	@Test
	public void publishClassButtonOpensNothingWhileTheStateIsMissing() throws Exception {
		// Every check.do call throws, so the screen never receives a state.
		Stub.start().on("/api/personal/check.do", request -> {
			throw new Exception("down");
		});
		MineHelpUserFeedbackTest.login();
		MineHelpHowToPublishClassActivity howTo = Robolectric.setupActivity(MineHelpHowToPublishClassActivity.class);
		Stub.until(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
		// With no state set, the click starts nothing.
		howTo.findViewById(R.id.mine_setting_howto_publish_calss_tv_next).performClick();
		assertEquals(null, shadowOf(howTo).getNextStartedActivity());
	}
}
