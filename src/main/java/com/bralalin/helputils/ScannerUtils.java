/*
 * Writes a bitmap as a timestamp-named JPEG into the album directory, optionally requests a media
 * scan, and shows a toast with the outcome.
 */
package com.bralalin.helputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片存进相册：写成 JPEG 放在 PictureUtil.getAlbumDir()，再通知媒体库。
 */
public class ScannerUtils {

	/** RECEIVER：用广播通知媒体库扫描 */
	public enum ScannerType {
		RECEIVER
	}

	public static void saveImageToGallery(Context context, Bitmap bitmap, ScannerType type) {
		File file = new File(PictureUtil.getAlbumDir(), "bralalin_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
			// On a write error the user sees a failure toast and no scan is requested.
			return;
		}
		// Any other type, including null, skips the scan but still reports success.
		if (type == ScannerType.RECEIVER) {
			PictureUtil.galleryAddPic(context, file.getAbsolutePath());
		}
		Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
	}
}
