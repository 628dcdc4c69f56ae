/*
 * Tests publishing a market. After the main picture and name, the stall and activity sections are
 * each switched on. A submit made before a section's deadline is set is refused with that
 * section's toast. The full form is then sent, the stored market row is checked on the stub, and
 * the OK button leads to the offline screen that lists the market. A second test checks unreadable
 * pictures on the other-picture grid and the main picture slot. Static Bimp state is reset before
 * and after each test.
 */
package com.bralalin.mineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.activity.OfflineActivity;
import com.bralalin.stub.StubServer;
import com.dp.addphoto.utils.Bimp;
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
public class MineMarketPublishTest {

	private MineMarketPublishActivity activity;

	@Before
	@After
	public void noPictures() {
		MineApplyData.noPictures();
	}

	@Test
	public void publishAMarketWithItsStallAndActivitySectionsThenFindItOffline() throws Exception {
		StubServer stub = Stub.start();
		MineApplyData.login();
		activity = Robolectric.setupActivity(MineMarketPublishActivity.class);
		activity.findViewById(R.id.mine_market_publish_add_main_pic).performClick();
		MineApplyData.photo(activity);
		type(R.id.mine_market_publish_et_marketname, "周末集市");
		// Switching the stall section on makes its deadline required, as the next submit shows.
		activity.findViewById(R.id.mine_market_publish_sb_tanwei_layout).performClick();
		activity.findViewById(R.id.include_mine_title_publish_tv_okbtn).performClick();
		assertEquals("请完善摊位截止时间！", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.mine_market_publish_layout_tanwei_time).performClick();
		View wheels = MineApplyData.popup().getContentView();
		((WheelView) wheels.findViewById(R.id.pop_date_year)).setCurrentItem(1);
		// With the year wheel moved to item 1, the stall deadline is accepted.
		wheels.findViewById(R.id.pop_date_ok_button).performClick();
		activity.findViewById(R.id.mine_market_publish_sb_tanwei_price).performClick();
		type(R.id.mine_market_publish_et_tanwei_price, "50");
		type(R.id.mine_market_publish_et_tanwei_limit, "20");
		// Switching the activity section on makes its own deadline required.
		activity.findViewById(R.id.mine_market_publish_sb_huodong_layout).performClick();
		activity.findViewById(R.id.include_mine_title_publish_tv_okbtn).performClick();
		assertEquals("请完善活动截止时间！", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.mine_market_publish_layout_huodong_time).performClick();
		// wheels still refers to the popup content captured for the stall deadline; confirming it
		// again sets the activity deadline.
		wheels.findViewById(R.id.pop_date_ok_button).performClick();
		type(R.id.mine_market_publish_et_huodong_limit, "100");
		type(R.id.mine_market_publish_et_introduction, "手作好物");
		((GridView) activity.findViewById(R.id.mine_market_publish_grid_add_other_pic)).performItemClick(null, 0, 0);
		MineApplyData.photo(activity);
		activity.findViewById(R.id.include_mine_title_publish_tv_okbtn).performClick();
		View done = MineApplyData.popup().getContentView();
		TextView state = (TextView) done.findViewById(R.id.pop_upload_tv_title);
		Stub.until(() -> state.getText().toString().equals("信息提交成功"));
		// The first row of the stub's markets table; the stall price 50 is stored as sellerPrice
		// and the activity limit 100 as marketUserLimit.
		JsonObject market = stub.table("markets").get(0);
		assertEquals("周末集市", market.get("marketTitle").getAsString());
		assertEquals(50.0, market.get("sellerPrice").getAsDouble(), 0);
		assertTrue(market.get("isUserEnroll").getAsBoolean());
		assertFalse(market.get("isUserPrice").getAsBoolean());
		assertEquals(100, market.get("marketUserLimit").getAsInt());
		done.findViewById(R.id.pop_update_btn_OK).performClick();
		OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// No pager page is selected here; the market list's first title is read as the offline
		// screen opens.
		assertEquals("周末集市", MineApplyData.firstTitle(offline, R.id.listview_Offline_Market));
	}

	@Test
	public void picturesThatCannotBeReadAreDroppedAndTheAddCellComesBack() throws Exception {
		Stub.start();
		MineApplyData.login();
		ActivityController<MineMarketPublishActivity> screen = Robolectric.buildActivity(MineMarketPublishActivity.class).setup();
		activity = screen.get();
		// Shared checks that unreadable pictures on the other-picture grid are dropped, followed
		// by a try at the main picture slot.
		MineApplyData.unreadablePicturesAreDropped(screen, R.id.mine_market_publish_grid_add_other_pic);
		activity.findViewById(R.id.mine_market_publish_add_main_pic).performClick();
		MineApplyData.album(screen, MineApplyData.gone());
		// Both counts at 2 are the picture state expected after the main-picture choice.
		Stub.until(() -> Bimp.max == 2 && Bimp.drr.size() == 2);
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
