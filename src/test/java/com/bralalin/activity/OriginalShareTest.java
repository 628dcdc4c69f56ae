/*
 * Opens a work's detail screen and shares it through each choice of the share popup. What reached
 * the WeChat and QQ SDK classes is read through their static lists, and what reached the clipboard
 * is read back. The popup is reopened before every choice, since tapping a choice closes it.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OriginalScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.bralalin.R;
import com.bralalin.Stub;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OriginalShareTest {

	@Test
	public void shareToWechatMomentsQqAndCopyTheLink() throws Exception {
		Stub.start();
		long work = work(member("小林"), 2, "木勺");
		OriginalDetailActivity detail = Robolectric.buildActivity(OriginalDetailActivity.class,
				new Intent().putExtra("good_id", work)).setup().get();
		Stub.until(() -> detail.findViewById(R.id.rl_success).isShown());
		// Both lists are static, so they are emptied before sharing. Index 0 is then the first
		// share of this test and index 1 the second.
		WXAPIFactory.sent.clear();
		Tencent.shared.clear();
		// The first tap sends to a WeChat chat (session scene) and the second to Moments (timeline
		// scene).
		tap(detail, R.id.pop_share_to_tv_weixin);
		tap(detail, R.id.pop_share_to_tv_friends);
		assertEquals(2, WXAPIFactory.sent.size());
		SendMessageToWX.Req chat = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertEquals("http://www.shop.example/", ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.sent.get(1)).scene);
		tap(detail, R.id.pop_share_to_tv_qq);
		assertEquals("http://www.shop.example/", Tencent.shared.get(0).getString(QQShare.SHARE_TO_QQ_TARGET_URL));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Copying the link puts on the clipboard the same link that the WeChat and QQ shares
		// carried.
		tap(detail, R.id.pop_share_to_tv_url);
		assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://www.shop.example/", clipboard.getText().toString());
	}

	/** Opens the share popup from the foot bar and taps one of its choices, which closes it. */
	private static void tap(OriginalDetailActivity detail, int choice) {
		detail.findViewById(R.id.layout_foot_title_share_to).performClick();
		// The popup is taken as the latest one the application has shown, so after the click it is
		// the one this click opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View view = popup.getContentView().findViewById(choice);
		view.performClick();
		assertFalse(popup.isShowing());
	}
}
