/*
 * Shows the user-agreement layout and sets its title text in code; the back button is the only
 * view registered for clicks, so onClick finishes without checking which view was tapped.
 */
package com.bralalin.mineActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bralalin.R;

/**
 * 注册---用户协议
 */
public class MineRegisterUserRuleActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_register_user_rule);
		((TextView) findViewById(R.id.tv_title)).setText("用户协议");
		findViewById(R.id.title_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
