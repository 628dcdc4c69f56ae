/*
 * Tests the approval overview screen, which shows four certification states fetched from the stub
 * and opens an application screen from a row depending on its state. The first test sets states
 * through the stub's admin API and checks each label and where each row leads. It then approves
 * the product certification and pauses and resumes the screen so it fetches again. The second test
 * makes the check endpoint fail and expects no row to open anything. approve is the screen shared
 * by label() and open().
 */
package com.bralalin.mineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.activity.OfflineTanweiNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineApproveAllTest {

	private MineApproveAllActivity approve;

	private String label(int id) {
		return ((TextView) approve.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the class name of the activity the click started, or null when it started none.
	 */
	private String open(int row) {
		approve.findViewById(row).performClick();
		Intent next = shadowOf(approve).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void fourStatesAndEachRowOpensItsApplicationWhenNotApplied() throws Exception {
		Stub.start();
		long id = MineHelpUserFeedbackTest.login();
		// The labels checked below expect isAddCourse 3 to read 未通过, isOriginator 1 to read 正在审核,
		// and the fields left unset to read 未认证.
		Stub.admin("/admin/member/update", "id", "" + id, "isAddCourse", "3", "isOriginator", "1");
		ActivityController<MineApproveAllActivity> controller = Robolectric.buildActivity(MineApproveAllActivity.class).setup();
		approve = controller.get();
		// The states arrive asynchronously; the first label turning non-empty marks the load.
		Stub.until(() -> label(R.id.mine_approve_publish_tv_IsAddProduct).length() > 0);
		assertEquals("未认证", label(R.id.mine_approve_publish_tv_IsAddProduct));
		assertEquals("未通过", label(R.id.mine_approve_publish_tv_IsAddCourse));
		assertEquals("正在审核", label(R.id.mine_approve_publish_tv_IsOriginator));
		assertEquals("未认证", label(R.id.mine_approve_publish_tv_IsAddMarketEnroll));

		assertEquals(MineOriginatorPublishActivity.class.getName(), open(R.id.mine_approve_publish_IsAddProduct));
		assertFalse(approve.findViewById(R.id.mine_approve_publish_IsAddProduct).isEnabled()); // for 2 s
		assertEquals(MineClassPublishApplyActivity.class.getName(), open(R.id.mine_approve_publish_IsAddCourse));
		assertEquals(OfflineTanweiNewActivity.class.getName(), open(R.id.mine_approve_publish_IsAddMarketEnroll));
		// A row in the reviewing state starts no activity and only shows a toast.
		assertNull(open(R.id.mine_approve_publish_IsOriginator));
		assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());

		Stub.admin("/admin/member/update", "id", "" + id, "isAddProduct", "2");
		// The pause and resume are what make the screen fetch the new state from the stub.
		controller.pause().resume();
		Stub.until(() -> label(R.id.mine_approve_publish_tv_IsAddProduct).equals("已认证"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the row is enabled again
		assertNull(open(R.id.mine_approve_publish_IsAddProduct));
		assertEquals("已认证...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowsOpenNothingWhileTheStatesAreMissing() throws Exception {
		// Every call to the check endpoint fails, so the screen shows its failure toast and has no
		// states to act on.
		Stub.start().on("/api/personal/check.do", request -> {
			throw new Exception("down");
		});
		MineHelpUserFeedbackTest.login();
		approve = Robolectric.setupActivity(MineApproveAllActivity.class);
		Stub.until(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(open(R.id.mine_approve_publish_IsAddProduct));
		assertNull(open(R.id.mine_approve_publish_IsAddCourse));
		assertNull(open(R.id.mine_approve_publish_IsAddMarketEnroll));
	}
}
