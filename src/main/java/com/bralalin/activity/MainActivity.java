/*
 * Builds the home screen in onCreate: a pager shows one MainHeadBannerFragment per drawable in
 * banners, seven entry views share this activity as their click listener, and a version request is
 * sent. When update.checkUpgrade accepts the reply, a dialog shows the new version and hands its
 * progress bar to update.upgrade; setIsupdate closes that dialog later. onClick maps each entry id
 * to the activity it starts.
 */
package com.bralalin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bralalin.Interface.Interface;
import com.bralalin.R;
import com.bralalin.fragment.MainHeadBannerFragment;
import com.bralalin.helputils.update;
import com.bralalin.mineActivity.MineActivity;
import com.bralalin.mineActivity.MineTeachingPublishStepActivity;
import com.bralalin.model.Upgrade;
import com.dp.utils.GsonUtils;
import com.dp.utils.HTTPUtils;
import com.dp.utils.RoundProgressBar;
import com.dp.utils.VolleyListener;

/**
 * The home screen: the banner, the entries to the app's parts, and the version check.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The array order is the page order, and getCount reads its length, so adding a drawable here
	 * adds a page.
	 */
	private final int[] banners = {R.drawable.main_banner_one, R.drawable.main_banner_two, R.drawable.main_banner_three};
	/**
	 * Null until an upgrade is offered; setIsupdate checks for that.
	 */
	private Dialog updateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager banner = (ViewPager) findViewById(R.id.main_banner);
		banner.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return new MainHeadBannerFragment(banners[position]);
			}

			@Override
			public int getCount() {
				return banners.length;
			}
		});
		// Each id here needs a matching case in onClick, or tapping it does nothing.
		for (int entry : new int[]{R.id.main_original, R.id.main_offline, R.id.main_smriti, R.id.main_teaching, R.id.main_teaching_publish, R.id.main_pay_tanwei, R.id.main_mine}) {
			findViewById(entry).setOnClickListener(this);
		}
		checkVersion();
	}

	private void checkVersion() {
		// A failed request reaches the empty onErrorResponse, so no prompt appears and the home
		// screen stays usable.
		HTTPUtils.get(this, Interface.UPDATA_VERSION_URL, new VolleyListener() {
			@Override
			public void onResponse(String json) {
				if (update.checkUpgrade(MainActivity.this, json)) {
					Upgrade upgrade = GsonUtils.parseJSON(json, Upgrade.class);
					updateDialog = new Dialog(MainActivity.this);
					updateDialog.setContentView(R.layout.popwindow_update);
					// Not cancelable, so the back key cannot close it; setIsupdate dismisses it.
					updateDialog.setCancelable(false);
					((TextView) updateDialog.findViewById(R.id.update_tv_info)).setText("发现新版本 " + upgrade.versionName + "\n" + upgrade.versionContent);
					updateDialog.show();
					// The progress bar is looked up in the dialog's layout, so setContentView
					// above must come before this lookup.
					update.upgrade(MainActivity.this, upgrade, (RoundProgressBar) updateDialog.findViewById(R.id.update_progress));
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	/** The download has ended, done or failed: the prompt closes. */
	public void setIsupdate() {
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_offline:
			startActivity(new Intent(this, OfflineActivity.class));
			break;
		case R.id.main_smriti:
			startActivity(new Intent(this, SmritiActivity.class));
			break;
		case R.id.main_teaching_publish:
			startActivity(new Intent(this, MineTeachingPublishStepActivity.class));
			break;
		case R.id.main_teaching:
			startActivity(new Intent(this, TeachingActivity.class));
			break;
		case R.id.main_mine:
			startActivity(new Intent(this, MineActivity.class));
			break;
		case R.id.main_pay_tanwei:
			startActivity(new Intent(this, PayTanweiActivity.class));
			break;
		case R.id.main_original:
			startActivity(new Intent(this, OriginalActivity.class));
			break;
		}
	}
}
