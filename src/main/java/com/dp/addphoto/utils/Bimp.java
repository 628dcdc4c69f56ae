package com.dp.addphoto.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图的共享状态：drr 是选中的原图路径，bmp 是已解码的图，bmpPath 是压缩后保存的路径，
 * max 是 drr 中已处理的个数。
 */
public class Bimp {
	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
	public static List<String> bmpPath = new ArrayList<String>();

	/** 按 2 的幂缩小，宽高都不超过 1000 像素 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
			BitmapFactory.decodeStream(in, null, options);
		}
		int scale = 1;
		while (options.outWidth / scale > 1000 || options.outHeight / scale > 1000) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}
}
