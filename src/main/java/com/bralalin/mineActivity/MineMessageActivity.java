/*
 * Shows the message layout; the title's back button is the only registered click view, so onClick
 * finishes without checking the id.
 */
package com.bralalin.mineActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bralalin.R;

/**
 * 消息
 */
public class MineMessageActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_message);
		findViewById(R.id.title_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
