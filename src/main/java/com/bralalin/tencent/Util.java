package com.bralalin.tencent;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * QQ登录用到的工具
 */
public class Util {

	/** 手机上是否装有该包名的应用 */
	public static boolean isAvilible(Context context, String packageName) {
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if (info.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/** 登录界面不显示进度框，没有要关的 */
	public static void dismissDialog() {
	}
}
