/*
 * Covers the heritage works list and a work's detail screen. The first test pages the list to its
 * end, opens the top row, and checks the detail web page, the favourite toggle, sharing to
 * Moments, copying the link and the apply button. The second test makes the list endpoint fail,
 * answer with no rows, or serve 20 ids page by page. It checks that failed and empty loads never
 * stop later pages from coming, and that a detail screen whose load failed opens no share popup.
 */
package com.bralalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralalin.Pull;
import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmritiTest {

	@Test
	public void worksPageByPageAndAWorksIntroductionFavouriteShareAndApply() throws Exception {
		Stub.start();
		String page = null;
		long first = 0;
		// Each loop pass overwrites first and page, so after the loop both belong to work 10, the
		// last one made.
		for (int i = 1; i <= 10; i++) {
			String work = Stub.admin("/admin/smriti", "title", "作品" + i, "content", "简介" + i, "introduction", "来历" + i);
			first = JsonParser.parseString(work).getAsJsonObject().get("id").getAsLong();
			page = JsonParser.parseString(work).getAsJsonObject().get("introductionUrl").getAsString();
		}
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_smriti).performClick();
		SmritiActivity smriti = Robolectric.buildActivity(SmritiActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		PullToRefreshListView ptr = smriti.findViewById(R.id.listView_smriti);
		ListView list = ptr.getRefreshableView();
		Stub.until(() -> list.getCount() == 10); // 8 works between the list's empty first and last rows
		Pull.upAt(ptr);
		// Ten works give a first page of 8 and a second page of 2. Adding the empty first and last
		// rows gives 10 + 2 = 12.
		Stub.until(() -> list.getCount() == 12 && !ptr.isRefreshing());
		Pull.upAt(ptr);
		Stub.until(() -> !ptr.isRefreshing());
		// The third pull finds nothing more and ends with the end-of-list toast.
		assertEquals("啊噢，到底了", ShadowToast.getTextOfLatestToast());

		// Position 1 is the top data row. It opens the work made last, so the list shows the
		// newest first.
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(smriti).getNextStartedActivity();
		assertEquals(first, open.getLongExtra("smriti_detail_id", 0));
		SmritiDetailActivity detail = Robolectric.buildActivity(SmritiDetailActivity.class, open).setup().get();
		WebView web = detail.findViewById(R.id.smriti_WebView);
		Stub.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The web view loads the work's introduction path on the app's fixed server address.
		assertEquals("https://203.0.113.10" + page, shadowOf(web).getLastLoadedUrl());
		assertTrue(Stub.admin(page).contains("<h1>作品10</h1><p>来历10</p>"));

		ImageView fav = detail.findViewById(R.id.smriti_img_fav);
		// Each tap toggles the favourite icon between the full resource and the outline resource.
		detail.findViewById(R.id.smriti_layout_fav).performClick();
		assertEquals(R.drawable.common_original_favorite_fullyellow, shadowOf(fav.getDrawable()).getCreatedFromResId());
		detail.findViewById(R.id.smriti_layout_fav).performClick();
		assertEquals(R.drawable.common_original_favorite_yellow, shadowOf(fav.getDrawable()).getCreatedFromResId());

		detail.findViewById(R.id.layout_foot_title_share_to).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.pop_share_to_tv_friends).performClick();
		// The last entry in the static list is the share this tap made.
		SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertEquals("作品10", moments.message.title);
		assertEquals("https://203.0.113.10" + page, ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
		detail.findViewById(R.id.layout_foot_title_share_to).performClick();
		share.getContentView().findViewById(R.id.pop_share_to_tv_url).performClick();
		assertFalse(share.isShowing());
		assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("https://203.0.113.10" + page, clipboard.getText().toString());

		detail.findViewById(R.id.smriti_tv_to).performClick();
		Intent apply = shadowOf(detail).getNextStartedActivity();
		assertEquals(SmritiMineActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals(first, apply.getLongExtra("smritiId", 0));
	}

	@Test
	public void failedAndEmptyLoadsLeaveTheListPagingOnAndTheDetailUnshared() throws Exception {
		StubServer stub = Stub.start();
		List<JsonObject> works = new ArrayList<>();
		for (int i = 1; i <= 20; i++) {
			JsonObject work = new JsonObject();
			work.addProperty("id", i);
			works.add(work);
		}
		String[] answer = {"fail"};
		// The handler reads answer on every request, so changing answer steers each later load.
		// "fail" throws, "empty" gives a total of 20 with no rows, and "ok" serves a page of the
		// 20 ids.
		stub.on("/api/smriti/list.do", request -> {
			if (answer[0].equals("fail")) {
				throw new IllegalStateException("down");
			}
			return answer[0].equals("empty") ? "{\"total\":20}" : StubServer.page(request, works, work -> work);
		});
		SmritiActivity smriti = Robolectric.setupActivity(SmritiActivity.class);
		PullToRefreshListView ptr = smriti.findViewById(R.id.listView_smriti);
		ListView list = ptr.getRefreshableView();
		Stub.until(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		answer[0] = "ok";
		ptr.setRefreshing();
		// The count is the 8 rows of the first page plus the empty first and last rows.
		Stub.until(() -> list.getCount() == 10 && !ptr.isRefreshing());
		answer[0] = "empty";
		Pull.upAt(ptr);
		Stub.until(() -> !ptr.isRefreshing());
		ptr.setRefreshing();
		Stub.until(() -> !ptr.isRefreshing());
		// the first load failed: the reload's total lets page 2 come
		answer[0] = "ok";
		Pull.upAt(ptr);
		// Page 2 adds 8 more rows: 16 + 2 = 18.
		Stub.until(() -> list.getCount() == 18 && !ptr.isRefreshing());
		// a failed reload keeps pages 1 and 2, and page 3 comes next
		answer[0] = "fail";
		ShadowToast.reset();
		ptr.setRefreshing();
		Stub.until(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()) && !ptr.isRefreshing());
		answer[0] = "ok";
		Pull.upAt(ptr);
		Stub.until(() -> !ptr.isRefreshing());
		// Page 3 holds the last 4 of the 20 works: 20 + 2 = 22. So the failed reload did not
		// restart paging.
		assertEquals(22, list.getCount());

		stub.on("/api/smriti/findById.do", request -> {
			throw new IllegalStateException("down");
		});
		SmritiDetailActivity detail = Robolectric.buildActivity(SmritiDetailActivity.class, new Intent().putExtra("smriti_detail_id", 1L)).setup().get();
		detail.findViewById(R.id.layout_foot_title_share_to).performClick();
		// The detail load fails, so the share tap opens no popup.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}
}
