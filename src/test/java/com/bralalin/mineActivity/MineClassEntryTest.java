/*
 * Walks the mine screen's entries against the stub. The offline-class entry asks the server before
 * acting. With no bound mobile its popup offers binding, with a mobile but no application it
 * offers applying, and with isAddCourse 1 it hides that button. With isAddCourse 2 it opens
 * MineClassActivity directly. The other entries open their screens at once, and publish works
 * first offers the application and, after approval, opens the editor. member is the record the
 * stub holds, so addProperty on it changes what the next check returns.
 */
package com.bralalin.mineActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.activity.MineOriginalPersonalHomePagerActivity;
import com.bralalin.activity.MineOriginalSampleReelsEditActivity;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineClassEntryTest {

	private MineActivity mine;

	@Test
	public void offlineClassEntryFollowsTheCheckAndTheOtherEntriesOpenTheirScreens() throws Exception {
		StubServer stub = Stub.start();
		long me = MineApplyData.login();
		JsonObject member = stub.members.get(me);
		((BralalinApplication) RuntimeEnvironment.getApplication()).sp.edit().putBoolean("集市合作用户", true).commit();
		mine = Robolectric.setupActivity(MineActivity.class);

		member.addProperty("isMobile", "false");
		go("绑定手机", MineSMSPhoneActivity.class);
		member.addProperty("isMobile", "true");
		go("去申请", MineClassPublishApplyActivity.class);
		member.addProperty("isAddCourse", 1);
		assertEquals(View.GONE, answer().getVisibility());
		// Without this dismiss, the later waits on popup().isShowing() would pass at once on this
		// old popup.
		MineApplyData.popup().dismiss();
		Stub.admin("/admin/member/update", "id", String.valueOf(me), "isAddCourse", "2");
		mine.findViewById(R.id.mine_offline_class).performClick();
		// With state 2 the screen opens only after the check replies, so the test waits for a
		// started activity.
		Stub.until(() -> shadowOf(mine).peekNextStartedActivity() != null);
		assertEquals(MineClassActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

		mine.findViewById(R.id.mine_offline_market).performClick();
		assertEquals(MineMarketPublishActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		mine.findViewById(R.id.mine_apply).performClick();
		assertEquals(MineApplyActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		Object[][] entries = {{R.id.mine_help, MineHelpActivity.class}, {R.id.mine_setting, MineSettingActivity.class},
				{R.id.mine_home_img_bg, MineSettingActivity.class}, {R.id.mine_wechat, MineWechatTwoDimensionCodeActivity.class},
				{R.id.mine_apply_original, MineApproveAllActivity.class}, {R.id.mine_money, MineMoneyActivity.class},
				{R.id.mine_homepager, MineOriginalPersonalHomePagerActivity.class}};
		for (Object[] entry : entries) {
			mine.findViewById((Integer) entry[0]).performClick();
			Intent next = shadowOf(mine).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
			// The default of me lets entries that pass no memberId through; any that do pass one
			// must pass me.
			assertEquals(me, next.getLongExtra("memberId", me));
		}

		// publish works: the application first, then, once approved, the publish screen
		mine.findViewById(R.id.mine_publishworks).performClick();
		// The popup shows only after the check answers.
		Stub.until(() -> MineApplyData.popup().isShowing());
		MineApplyData.popup().getContentView().findViewById(R.id.tv_goto).performClick();
		assertEquals(MineOriginatorPublishActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		Stub.admin("/admin/member/update", "id", String.valueOf(me), "isAddProduct", "2");
		mine.findViewById(R.id.mine_publishworks).performClick();
		Stub.until(() -> shadowOf(mine).peekNextStartedActivity() != null);
		assertEquals(MineOriginalSampleReelsEditActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps the offline class entry and gives the popup's button once the check has answered. */
	private TextView answer() throws Exception {
		mine.findViewById(R.id.mine_offline_class).performClick();
		// Null is possible here because no popup may have been shown yet.
		Stub.until(() -> MineApplyData.popup() != null && MineApplyData.popup().isShowing());
		return (TextView) MineApplyData.popup().getContentView().findViewById(R.id.tv_goto);
	}

	/**
	 * Asserts the popup button's label, then that tapping it starts the given screen.
	 */
	private void go(String button, Class<?> screen) throws Exception {
		TextView go = answer();
		assertEquals(button, go.getText().toString());
		go.performClick();
		assertEquals(screen.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}
}
