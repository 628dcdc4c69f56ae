/*
 * Measures and empties the app's internal and external cache directories, walking each tree
 * recursively, and formats the size with one decimal.
 */
package com.bralalin.helputils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小与清除：内部缓存目录和外部缓存目录。
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		// Bytes become KB, then KB, MB or GB by thresholds of 1024: 1572864 bytes gives 1536 KB,
		// which prints as 1.5MB.
		double kb = (getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir())) / 1024.0;
		if (kb < 1024) {
			return round(kb) + "KB";
		}
		double mb = kb / 1024;
		return mb < 1024 ? round(mb) + "MB" : round(mb / 1024) + "GB";
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static String round(double value) {
		return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
	}

	private static long getFolderSize(File file) {
		// A null directory, as getExternalCacheDir gives when external storage is unavailable,
		// counts as zero.
		if (file == null || !file.exists()) {
			return 0;
		}
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child);
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteContents(child);
				// Children are emptied before their own delete, since a non-empty directory cannot
				// be deleted; the cache roots stay, and failed deletes go unreported.
				child.delete();
			}
		}
	}
}
