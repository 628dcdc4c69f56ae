/*
 * Shows the originator-certification page; its "去认证" button only shows a coming-soon toast, and
 * the back button closes the page. Its onResume and onPause report page start and end to the
 * analytics library under the same page name.
 */
package com.bralalin.mineActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dp.utils.ToastUtils;
import com.bralalin.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的---设置---原创者认证
 */
public class MineSettingOriginatorActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Duration passed to ToastUtils in onClick.
	 */
	private int ToastTime = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_setting_originator);
		initUI();
	}
	private void initUI() {
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("原创者认证");
		findViewById(R.id.title_back).setOnClickListener(this);
		TextView mTvNext = (TextView) findViewById(R.id.mine_setting_orginator_tv_next);
		// The next button's text is set here instead of being taken from the layout.
		mTvNext.setText("去认证");
		mTvNext.setOnClickListener(this);
		findViewById(R.id.mine_setting_orginator_tv_rule).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.mine_setting_orginator_tv_next:
			// Shows a coming-soon message; no certification flow starts.
			ToastUtils.makeText(this, "敬请期待...", ToastTime).show();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page name must match the one passed to onPageEnd so the start and end events pair up.
		MobclickAgent.onPageStart("MineSettingOriginatorActivity"); 
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineSettingOriginatorActivity");
		MobclickAgent.onPause(this);
	}
}
