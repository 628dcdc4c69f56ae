/*
 * Shows the about page and sets its title text in code; the back button is the only view
 * registered for clicks, so onClick finishes without checking which view was tapped.
 */
package com.bralalin.mineActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bralalin.R;

/**
 * 我的---设置---关于
 */
public class MineSettingAboutActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_setting_about);
		((TextView) findViewById(R.id.tv_title)).setText("关于");
		findViewById(R.id.title_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
