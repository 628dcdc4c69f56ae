/*
 * Checks for and installs an app upgrade. checkUpgrade parses upgrade JSON and compares its
 * version code with the installed package's version code. upgrade stores the context, upgrade data
 * and progress bar in static fields, then starts an AsyncTask. The task streams the APK from
 * downloadUrl to external storage and reports progress against versionSize. On success it sets the
 * bar to 100 and launches the system installer; on failure it shows a toast. The context passed in
 * is later cast to MainActivity.
 */
package com.bralalin.helputils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dp.utils.GsonUtils;
import com.dp.utils.RoundProgressBar;
import com.bralalin.activity.MainActivity;
import com.bralalin.model.Upgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/** 
 * @name update.java
 * @description 软件升级功能类
 */
public class update {
	/**
	 * Shared by checkUpgrade, upgrade and the download task; its versionSize drives all progress
	 * math, so it must describe the file being downloaded.
	 */
	private static  Upgrade  upgrade;
	/**
	 * Cast to MainActivity in onPostExecute and installApk, so it must be that activity.
	 */
	private static Context mContext;
	private static  RoundProgressBar progressbar;
	/**
	 * 升级新APK存储路径
	 */
	public static final String APK_UPGRADE = Environment
			.getExternalStorageDirectory() + "/bralalin/upgrade.apk";
	/**
	 * 检测是否有更新版本
	 * 
	 * @param context
	 *            上下文
	 * @param json
	 *            新版本信息json格式
	 * @return true表示有新版本，false表示没有
	 */
	public static boolean checkUpgrade(Context context, String json) {
		// Overwrites the shared upgrade field as a side effect, not just for this comparison.
		upgrade = GsonUtils.parseJSON(json, Upgrade.class);

		// 获取当前应用的版本号
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int currVersion = info.versionCode;

		// 新版本大于当前版本返回true；
		return Integer.valueOf(upgrade.versionCode) > currVersion ? true : false;
	}

	
	/**
	 * The static fields must be set before execute, because the task's callbacks read them rather
	 * than taking arguments.
	 */
	public  static void  upgrade(Context context,Upgrade upgraded , RoundProgressBar progressbar){
		mContext= context;
		upgrade= upgraded;
		update.progressbar= progressbar;
		
			//下载apk
			new UpgradeTask().execute(upgraded.downloadUrl);
		
	}
	/**
	 * 异步下载任务
	 */
	static class UpgradeTask extends AsyncTask<String, Long, Long> {

		@Override
		protected void onPreExecute() {
			sendNotify();
		}

		@Override
		protected Long doInBackground(String... params) {
			String apkUrl = params[0];
			InputStream input = null;
			FileOutputStream output = null;
			long loadedLen = 0;// 已经下载长度
			
			try {
				
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl)
						.openConnection();
				// A timeout on connect or read ends in SocketTimeoutException, which the catch
				// below turns into a null (failed) result.
				conn.setConnectTimeout(25000);// 设置连接超时
				conn.setReadTimeout(25000);// 设置读取超时
				
				// Any non-200 status returns null, so onPostExecute shows the failure toast.
				if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {// 未获取到正常数据
					return null;
				}
				
				input = conn.getInputStream();
				File apkFile = new File(APK_UPGRADE);

				// Creates the storage folder on first use, so FileOutputStream can open the file.
				if (!apkFile.getParentFile().exists()) {
					apkFile.getParentFile().mkdirs();
				}
				output = new FileOutputStream(apkFile);
				byte[] buffer = new byte[1024];
				int len = 0;
				int num = 0;
				// 累积长度达到更新长度时，开始更新通知
				long updateSize = Long.valueOf(upgrade.versionSize) / 99;
				// Publishes whenever loadedLen passes num*updateSize, with updateSize =
				// versionSize/99; e.g. versionSize 990000 gives updateSize 10000, so about one
				// update per 10000 bytes. If versionSize is under 99, updateSize is 0 and every
				// read publishes.
				while (-1 != (len = input.read(buffer))) {
					loadedLen += len;
					output.write(buffer, 0, len);
					if (loadedLen > num * updateSize) {
						num++;
						// 更新通知进度
						publishProgress(loadedLen);
					}
				}
				output.flush();
			} catch (MalformedURLException malformedURLException) {
				malformedURLException.printStackTrace();
				return null;
			} catch (SocketTimeoutException socketTimeoutException) {
				// 超时时下载失败
				return null;
			} catch (IOException ioexpection) {
				ioexpection.printStackTrace();
				return null;
			} finally {
				if (null != input) {
					try {
						input.close();
					} catch (IOException ioExpection) {
						ioExpection.printStackTrace();
					}
				}
				if (null != output) {
					try {
						output.close();
					} catch (IOException ioExpection) {
						ioExpection.printStackTrace();
					}
				}
			}
			// Total bytes written, which is passed to onPostExecute as the success result.
			return loadedLen;
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			// values[0] is the byte count sent by publishProgress.
			updateNotify(values[0]);
		}

		@Override
		protected void onPostExecute(Long result) {
			// Null means any of the early returns above; the activity's update flag is still reset
			// so a retry can happen.
			if (result == null) {// 下载失败
				Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_LONG).show();
				((MainActivity) mContext).setIsupdate();
				return;
			}
			Toast.makeText(mContext, "下载完成，请安装完成升级", Toast.LENGTH_LONG).show();
			Log.e("下载完成", "updateNotify:下载完成大小为:"+result);
			finishNotify(result);
		}
	}

	/**
	 * 发送通知
	 */
	private static void sendNotify() {
	}

	/**
	 * 更新通知
	 */
	private static void updateNotify(long loadedLen) {
		
		// 计算完成进度（0-100）
		int progress = (int) (loadedLen * 100 / Long.valueOf(upgrade.versionSize));
		// E.g. 4950 of 9900 bytes gives 50. The bar is capped below 100 here, so only finishNotify
		// sets it to 100.
		if(progress<100){
			progressbar.setProgress(progress);	
		}
				Log.e("当前下载了", "updateNotify:"+progress+"%");
		
	}

	/**
	 * 下载完成通知
	 */
	private static void finishNotify(long result) {
		Log.e("下载完成", "updateNotify:下载完成");
		progressbar.setProgress(100);
		installApk(mContext);
		
	}

	/**
	 * 调用intent安装APK
	 * 
	 * @param context
	 */
	private static void installApk(Context context) {
		((MainActivity)context).setIsupdate();
		// Rebuilds the same path as APK_UPGRADE, so the two must stay in step.
		File apkFile = new File(Environment.getExternalStorageDirectory()+"/bralalin", "upgrade.apk");
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package-archive MIME type routes this file URI to the system installer.
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		
		context.startActivity(intent);// 调用系统安装
		
	}
}
