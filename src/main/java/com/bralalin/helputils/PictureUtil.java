/*
 * Gives the app's picture directory and asks the media scanner to index a saved file so that
 * gallery apps list it.
 */
package com.bralalin.helputils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 相机照片的存放目录，以及让系统相册收录新照片。
 */
public class PictureUtil {

	/** 外部存储 Pictures/bralalin，没有就创建 */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bralalin");
		// The result of mkdirs is ignored; it is also false when the directory already exists.
		dir.mkdirs();
		return dir;
	}

	/** 通知媒体库扫描该文件 */
	public static void galleryAddPic(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}
}
