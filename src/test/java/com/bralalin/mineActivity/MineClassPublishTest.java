/*
 * Tests publishing a class. The form is filled with a picture, name, enrollment deadline, price
 * and seat range, and two inputs are refused: a deadline that is not after now, and a minimum
 * above the maximum. The submit then fails twice, first with HTTPUtils.SERVER_SETTING pointed at
 * an unreachable address and then with the member removed from the stub. A third submit succeeds,
 * and the course is then found in the offline list. Static Bimp picture state is reset before and
 * after each test.
 */
package com.bralalin.mineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.activity.OfflineActivity;
import com.bralalin.stub.StubServer;
import com.dp.addphoto.utils.Bimp;
import com.dp.utils.HTTPUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class MineClassPublishTest {

	private MineClassPublishActivity activity;

	@Before
	@After
	public void noPictures() {
		MineApplyData.noPictures();
	}

	@Test
	public void publishAClassThenFindItOffline() throws Exception {
		StubServer stub = Stub.start();
		long me = MineApplyData.login();
		activity = Robolectric.setupActivity(MineClassPublishActivity.class);
		activity.findViewById(R.id.mine_class_publish_add_main_pic).performClick();
		MineApplyData.photo(activity);
		type(R.id.mine_class_publish_classname, "周末陶艺");
		activity.findViewById(R.id.mine_class_publish_layout_baoming).performClick();
		// The date picker popup opened by the enrollment row; its wheels are read from its content
		// view.
		View wheels = MineApplyData.popup().getContentView();
		// Confirming the wheels as first shown is refused, because the deadline must be later than
		// now.
		wheels.findViewById(R.id.pop_date_ok_button).performClick();
		assertEquals("亲！报名截止时间要大于当前时间", ShadowToast.getTextOfLatestToast());
		((WheelView) wheels.findViewById(R.id.pop_date_year)).setCurrentItem(1);
		// With the year wheel moved to item 1, the deadline is accepted.
		wheels.findViewById(R.id.pop_date_ok_button).performClick();
		activity.findViewById(R.id.mine_class_publish_sb_price).performClick();
		// The price switch shows the price layout that holds the price field typed next.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_class_publish_layout_show_price).getVisibility());
		type(R.id.mine_class_publish_et_price, "30");
		type(R.id.mine_class_publish_number_limit_min, "5");
		// Minimum 5 above maximum 3 is refused on submit; the maximum is then raised to 12 so the
		// range is valid.
		type(R.id.mine_class_publish_number_limit_max, "3");
		activity.findViewById(R.id.include_mine_title_publish_tv_okbtn).performClick();
		assertEquals("名额范围不对哦！", ShadowToast.getTextOfLatestToast());
		type(R.id.mine_class_publish_number_limit_max, "12");
		type(R.id.mine_class_publish_et_time_shangke, "周六下午");
		type(R.id.mine_class_publish_address, "一号教室");
		type(R.id.mine_class_publish_thing, "围裙");
		type(R.id.mine_class_publish_about_your, "捏一个杯子");
		((GridView) activity.findViewById(R.id.mine_class_publish_grid_desc)).performItemClick(null, 0, 0);
		MineApplyData.photo(activity);
		// the network fails: the user is told and can send again
		System.setProperty(HTTPUtils.SERVER_SETTING, "http://127.0.0.1:1");
		activity.findViewById(R.id.include_mine_title_publish_tv_okbtn).performClick();
		PopupWindow sending = MineApplyData.popup();
		Stub.until(() -> !sending.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求失败"));
		// Restores the stub's address so the following submits reach it.
		System.setProperty(HTTPUtils.SERVER_SETTING, stub.address());
		// the server answers error (it doesn't know the member): the same
		JsonObject member = stub.members.remove(me);
		activity.findViewById(R.id.include_mine_title_publish_tv_okbtn).performClick();
		Stub.until(() -> !sending.isShowing());
		assertEquals("资料不全", ShadowToast.getTextOfLatestToast());
		stub.members.put(me, member);
		activity.findViewById(R.id.include_mine_title_publish_tv_okbtn).performClick();
		View done = MineApplyData.popup().getContentView();
		TextView state = (TextView) done.findViewById(R.id.pop_upload_tv_title);
		Stub.until(() -> state.getText().toString().equals("信息提交成功"));
		// The first row of the stub's courses table is the published course; it holds the minimum
		// of 5 and the price of 30 typed above.
		JsonObject course = stub.table("courses").get(0);
		assertEquals("周末陶艺", course.get("courseTitle").getAsString());
		assertEquals(5, course.get("userLimitMin").getAsInt());
		assertEquals(30.0, course.get("coursePrice").getAsDouble(), 0);
		// The success popup's OK button starts OfflineActivity, which the test builds from that
		// Intent.
		done.findViewById(R.id.pop_update_btn_OK).performClick();
		OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		((ViewPager) offline.findViewById(R.id.offline_viewPager)).setCurrentItem(1);
		// Page 1 of the offline pager is selected first, and the class list's first title is read
		// from it.
		assertEquals("周末陶艺", MineApplyData.firstTitle(offline, R.id.listview_creative_class));
	}

	@Test
	public void picturesThatCannotBeReadAreDroppedAndTheAddCellComesBack() throws Exception {
		Stub.start();
		MineApplyData.login();
		ActivityController<MineClassPublishActivity> screen = Robolectric.buildActivity(MineClassPublishActivity.class).setup();
		activity = screen.get();
		// Shared checks that unreadable pictures on the description grid are dropped, followed by
		// a try at the main picture slot.
		MineApplyData.unreadablePicturesAreDropped(screen, R.id.mine_class_publish_grid_desc);
		activity.findViewById(R.id.mine_class_publish_add_main_pic).performClick();
		MineApplyData.album(screen, MineApplyData.gone());
		// Both counts at 2 are the picture state expected after the main-picture choice.
		Stub.until(() -> Bimp.max == 2 && Bimp.drr.size() == 2);
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
