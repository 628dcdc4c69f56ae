package com.dp.addphoto.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩后的图片存放在 SDPATH 下，文件名为 名字 + ".JPEG"。
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory() + "/bralalin/photo/";

	public static void saveBitmap(Bitmap bm, String picName) {
		new File(SDPATH).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(SDPATH, picName + ".JPEG"))) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
