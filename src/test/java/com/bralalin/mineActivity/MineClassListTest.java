/*
 * Drives the class list screens end to end against a stub server. It seeds a course owned by the
 * logged-in member and one paid enrollment by another member. It then walks from the history list
 * to that course's sign-up list, and from there to one sign-up's detail. Each screen is built from
 * the Intent the screen before it started, so the clicks must run in this order and later checks
 * depend on earlier ones.
 */
package com.bralalin.mineActivity;

import static com.bralalin.mineActivity.MineApplyData.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.Pull;
import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.activity.OfflineClassDetailActivity;
import com.bralalin.stub.StubServer;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineClassListTest {

	@Test
	public void myClassesWhoSignedUpAndOneSignUp() throws Exception {
		StubServer stub = Stub.start();
		// login gives the id used as the course owner, and member creates the pupil whose name and
		// phone are checked later on the sign-up row and the detail screen.
		long me = MineApplyData.login(), pupil = MineApplyData.member(stub, "学生", "13900000000");
		JsonObject course = MineApplyData.row(stub, "courses", me, "courseTitle", "陶艺课");
		course.addProperty("courseBanner", "/b.png,400*300");
		// Set one day (86400000 ms) after now, so the enrollment time lies in the future when the
		// list is shown.
		course.addProperty("userEnrollTime", System.currentTimeMillis() + 86400000L);
		course.addProperty("isUserPrice", true);
		course.addProperty("coursePrice", 20.0);
		course.addProperty("courseUserLimit", 10);
		// Links the pupil to the id the stub gave the course; the sign-up row for this enrollment
		// is later expected to read 已付款.
		MineApplyData.enroll(stub, "courseUser", pupil, course.get("id").getAsLong(), 1, 20).addProperty("payType", "wx");

		MineClassActivity mine = Robolectric.setupActivity(MineClassActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.mine_class_history_list);
		Stub.until(() -> rows(list) == 1);
		// The course is read at adapter position 1 while rows(list) counts a single row.
		View row = list.getRefreshableView().getAdapter().getView(1, null, list.getRefreshableView());
		// 20.0 and 10 are the coursePrice and courseUserLimit set on the seeded course above.
		assertEquals("￥20.0 / 限额 10名", ((TextView) row.findViewById(R.id.item_mine_class_history_tv_price_limit)).getText().toString());
		list.getRefreshableView().performItemClick(row, 1, 0);
		assertEquals(OfflineClassDetailActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		// The check-apply button inside the row starts the sign-up list; its Intent is the only
		// input the next screen is built from.
		row.findViewById(R.id.item_mine_class_history_tv_checkapply).performClick();
		Intent signUps = shadowOf(mine).getNextStartedActivity();

		MineClassApplyListActivity applies = Robolectric.buildActivity(MineClassApplyListActivity.class, signUps).setup().get();
		PullToRefreshListView applyList = (PullToRefreshListView) applies.findViewById(R.id.mine_class_apply_list);
		Stub.until(() -> rows(applyList) == 1);
		ListView view = applyList.getRefreshableView();
		View applyRow = view.getAdapter().getView(1, null, view);
		assertEquals("学生", ((TextView) applyRow.findViewById(R.id.item_market_detail_banner_left_text_name)).getText().toString());
		assertEquals("已付款", ((TextView) applyRow.findViewById(R.id.item_market_detail_banner_left_text_phone)).getText().toString());
		// a pull-down refresh that fails keeps the rows
		stub.on("/api/personal/myCourseEnroll.do", request -> {
			throw new java.io.IOException("down");
		});
		// A drag of 800 from offset 0 sends a refresh to the endpoint that now throws; the toast
		// is the network-failure text, and the one loaded row must still be there.
		Pull.drag(applyList, 0, 800);
		Stub.until(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows(applyList));
		// applyRow was built before the failed refresh and is still clicked at position 1.
		view.performItemClick(applyRow, 1, 0);
		Intent one = shadowOf(applies).getNextStartedActivity();

		MineClassDetailsOfApplyActivity detail = Robolectric.buildActivity(MineClassDetailsOfApplyActivity.class, one).setup().get();
		TextView mobile = (TextView) detail.findViewById(R.id.mine_apply_detail_tv_mine_mobile);
		Stub.until(() -> mobile.getText().length() > 0);
		assertEquals("电话：13900000000", mobile.getText().toString());
		assertEquals("陶艺课", ((TextView) detail.findViewById(R.id.mine_apply_detail_tv_title)).getText().toString());
		// The detail screen's button area is hidden for this sign-up.
		assertEquals(View.GONE, detail.findViewById(R.id.mine_apply_detail_layout_btn).getVisibility());
	}
}
