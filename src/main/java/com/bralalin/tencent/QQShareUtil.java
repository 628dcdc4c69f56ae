package com.bralalin.tencent;

import android.app.Activity;
import android.os.Bundle;

import com.dp.utils.ToastUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ分享（网页）。
 */
public class QQShareUtil {

	private static final String APP_ID = "YOUR_QQ_APP_ID";

	public static void QQShare(Activity activity) {
		QQShare(activity, "原创品", "发现原创作品", "http://www.shop.example/");
	}

	public static void QQShare(final Activity activity, String title, String content, String url) {
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
		Tencent.createInstance(APP_ID, activity.getApplicationContext()).shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onComplete(Object response) {
				ToastUtils.makeText(activity, "分享成功", 1000).show();
			}

			@Override
			public void onError(UiError error) {
				ToastUtils.makeText(activity, "分享失败", 1000).show();
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
