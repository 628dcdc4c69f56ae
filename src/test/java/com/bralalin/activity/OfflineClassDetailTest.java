/*
 * Checks that OfflineClassDetailActivity renders a seeded course: its facts, banner height,
 * description images, teacher card and sign-up preview. It then follows the teacher avatar and the
 * more button to the screens they open. The StubServer is seeded with one teacher, one course and
 * five enrolled members. The shared text helper at the end is imported by the other offline tests.
 */
package com.bralalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.dp.pulltozoomview.PullToZoomScrollViewEx;
import com.dp.utils.DateChangeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OfflineClassDetailTest {

	@Test
	public void classDetailShowsItsFactsTeacherAndSignUps() throws Exception {
		Stub.start();
		long teacher = OfflineStub.add("/admin/member", "nickName", "陶老师", "area", "杭州", "headImage", "/t.png");
		// A deadline three days ahead keeps enrolment open, and its formatted value is compared
		// with DateChangeUtils output rather than a fixed string.
		long deadline = System.currentTimeMillis() + 3 * 86400000L;
		// courseBanner holds an image path followed by its size as width*height, and courseDesc
		// lists images separated by semicolons. With two description images the second slot is
		// shown and the third is hidden.
		long course = OfflineStub.add("/admin/course", "memberId", "" + teacher, "courseTitle", "陶艺入门", "isUserPrice", "true",
				"coursePrice", "50.5", "userLimitMin", "2", "userLimitMax", "10", "userEnrollTime", "" + deadline,
				"courseTime", "周六下午", "coursePlace", "西湖边", "courseMaterial", "围裙", "introduction", "捏一只杯子",
				"courseBanner", "/b.png,750*500", "courseDesc", "/d1.png,400*300;/d2.png,400*600");
		// Five members are enrolled through the admin enroll call, so the preview list and the
		// full list end up with different counts.
		for (int i = 1; i <= 5; i++) {
			long member = OfflineStub.add("/admin/member", "nickName", "学员" + i, "mobile", "1390000000" + i);
			Stub.admin("/api/enroll/courseAdd.do", "memberId", "" + member, "courseId", "" + course);
		}
		Intent intent = new Intent().putExtra("class_detail_id", course).putExtra("storeId", teacher);
		ActivityController<OfflineClassDetailActivity> controller = Robolectric.buildActivity(OfflineClassDetailActivity.class, intent).setup();
		OfflineClassDetailActivity detail = controller.get();
		Stub.until(() -> text(detail, R.id.offline_class_detail_tv_title).equals("陶艺入门"));
		PullToZoomScrollViewEx zoom = (PullToZoomScrollViewEx) detail.findViewById(R.id.ScrollViewEx_class_detail);
		int width = detail.getResources().getDisplayMetrics().widthPixels;
		// The banner is scaled to the screen width while keeping 750:500, so on a 320-pixel-wide
		// display the parent height is (int)(320/750f*500) = 213.
		assertEquals((int) (width / 750f * 500), ((View) zoom.getZoomView().getParent()).getLayoutParams().height);
		assertEquals("今天开始", text(detail, R.id.offline_class_detail_tv_days));
		assertEquals(DateChangeUtils.getDateToStringDetails(deadline), text(detail, R.id.offline_class_detail_tv_time_end));
		// The price, the per-lesson label and the userLimitMin-userLimitMax range are joined into
		// one line.
		assertEquals("￥50.5 / 每课时 / 限额  2-10", text(detail, R.id.offline_class_detail_tv_price_hour_limit));
		assertEquals("周六下午", text(detail, R.id.offline_class_detail_tv_class_time));
		assertEquals("西湖边", text(detail, R.id.offline_class_detail_tv_class_address));
		assertEquals("围裙", text(detail, R.id.offline_class_detail_tv_class_get));
		assertEquals("捏一只杯子", text(detail, R.id.offline_class_detail_tv_introduction));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.offline_class_detail_img_desc2).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.offline_class_detail_img_desc3).getVisibility());
		assertEquals("陶老师", text(detail, R.id.offline_class_detail_tv_member_address));
		assertEquals("杭州", text(detail, R.id.offline_class_detail_tv_city));
		ListView first = (ListView) detail.findViewById(R.id.listViewLeft);
		// The preview list on the detail screen holds four of the five sign-ups.
		Stub.until(() -> first.getAdapter().getCount() == 4);

		detail.findViewById(R.id.offline_class_detail_img_user).performClick();
		Intent teacherPage = shadowOf(detail).getNextStartedActivity();
		assertEquals(OriginalPersonalHomepagerActivity.class.getName(), teacherPage.getComponent().getClassName());
		// The avatar opens the teacher's homepage and passes the course's memberId as storeId.
		assertEquals(teacher, teacherPage.getLongExtra("storeId", 0));

		detail.findViewById(R.id.offline_class_detail_img_addmore).performClick();
		OfflineApplyAllListActivity all = Robolectric.buildActivity(OfflineApplyAllListActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("课堂用户报名列表", text(all, R.id.tv_title));
		ListView list = (ListView) all.findViewById(R.id.listView_offlineApply);
		// The full list shows all five sign-ups, and position 4 holds the fifth member with that
		// member's mobile.
		Stub.until(() -> list.getAdapter().getCount() == 5);
		View row = list.getAdapter().getView(4, null, list);
		assertEquals("学员5", ((TextView) row.findViewById(R.id.item_market_detail_banner_left_text_name)).getText().toString());
		assertEquals("13900000005", ((TextView) row.findViewById(R.id.item_market_detail_banner_left_text_phone)).getText().toString());

		// the recreated screen lists the same class's sign-ups
		ListView recreated = (ListView) controller.recreate().get().findViewById(R.id.listViewLeft);
		// After recreate the screen loads again from the same intent and must again show four
		// sign-ups.
		Stub.until(() -> recreated.getAdapter().getCount() == 4);
	}

	/**
	 * Reads a TextView's text by view id; a view of another type fails with ClassCastException.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
