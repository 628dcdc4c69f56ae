/*
 * Shows the customer-service layout; the title's back button is the only view given a click
 * listener, so onClick simply finishes.
 */
package com.bralalin.mineActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bralalin.R;

/**
 * 客服中心
 */
public class MineHelpServiceActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_help_service);
		findViewById(R.id.title_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
