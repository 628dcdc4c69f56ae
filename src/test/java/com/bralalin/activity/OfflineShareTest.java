/*
 * Opens the share popup on a class detail and on a market detail, picks share targets, and checks
 * that each pick lands in its SDK's static sent list or on the clipboard. The lists on
 * WXAPIFactory and Tencent are checked by their size before and after, so entries left by earlier
 * tests do not affect the result.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OfflineClassDetailTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.bralalin.R;
import com.bralalin.Stub;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineShareTest {

	@Test
	public void classAndMarketAreSharedAndTheirLinksCopied() throws Exception {
		Stub.start();
		long owner = OfflineStub.add("/admin/member", "nickName", "集市君");
		long course = OfflineStub.add("/admin/course", "memberId", "" + owner, "courseTitle", "陶艺课");
		long market = OfflineStub.add("/admin/market", "memberId", "" + owner, "marketTitle", "夜市");
		OfflineClassDetailActivity classDetail = Robolectric.buildActivity(OfflineClassDetailActivity.class,
				new Intent().putExtra("class_detail_id", course).putExtra("storeId", owner)).setup().get();
		Stub.until(() -> text(classDetail, R.id.offline_class_detail_tv_title).equals("陶艺课"));
		// Remembers the list size, so the new request can be found at that index.
		int sent = WXAPIFactory.sent.size();
		share(classDetail, R.id.pop_share_to_tv_friends);
		assertEquals(sent + 1, WXAPIFactory.sent.size());
		// The friends choice sends its request with the timeline scene.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.sent.get(sent)).scene);
		share(classDetail, R.id.pop_share_to_tv_url);
		// The copy choice puts the class's share link on the clipboard and shows the copy toast.
		assertEquals("http://www.share-site.example/", clipboard(classDetail));
		assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());

		OfflineMarketDetailActivity marketDetail = Robolectric.buildActivity(OfflineMarketDetailActivity.class,
				new Intent().putExtra("market_detail_id", market).putExtra("storeId", owner)).setup().get();
		Stub.until(() -> text(marketDetail, R.id.offline_market_detail_tv_title).equals("夜市"));
		int shared = Tencent.shared.size();
		share(marketDetail, R.id.pop_share_to_tv_qq);
		assertEquals(shared + 1, Tencent.shared.size());
		share(marketDetail, R.id.pop_share_to_tv_url);
		// The market copies its own link, which differs from the class link.
		assertEquals("http://www.market.example/", clipboard(marketDetail));
	}

	/**
	 * Opens the popup with the footer share button, then taps one option in the latest popup.
	 */
	private static void share(Activity detail, int choice) {
		detail.findViewById(R.id.layout_foot_title_share_to).performClick();
		OfflineStub.popup().findViewById(choice).performClick();
	}

	private static String clipboard(Activity activity) {
		// Reads the clipboard text; if nothing was copied, getText returns null and this throws
		// NullPointerException.
		return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}
}
