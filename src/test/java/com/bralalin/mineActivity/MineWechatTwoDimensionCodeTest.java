/*
 * Drives the WeChat official-account QR screen under Robolectric. A long press on the code image
 * must show the save popup. Confirming the popup must close it, show a toast, leave one file in
 * the album folder and send a media-scan broadcast.
 */
package com.bralalin.mineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.helputils.PictureUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineWechatTwoDimensionCodeTest {

	@Test
	public void longPressSavesTheCodeToTheGallery() {
		MineWechatTwoDimensionCodeActivity codes = Robolectric.setupActivity(MineWechatTwoDimensionCodeActivity.class);
		assertEquals("微信公众号", ((TextView) codes.findViewById(R.id.tv_title)).getText().toString());
		codes.findViewById(R.id.mine_wechat_img_dingyue).performLongClick();
		// The application shadow keeps the most recently shown PopupWindow, so the long press
		// itself must have shown this one.
		PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(save.isShowing());
		assertEquals("保存图片", ((TextView) save.getContentView().findViewById(R.id.pop_tv_title)).getText().toString());
		save.getContentView().findViewById(R.id.pop_tv_OK).performClick();
		assertFalse(save.isShowing());
		assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
		// Exactly one entry is expected, so the album folder must hold no other file when the test
		// starts.
		assertEquals(1, PictureUtil.getAlbumDir().list().length);
		// Only the first broadcast is read, so the scan request must be the first broadcast the
		// app sent since setup.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
	}
}
