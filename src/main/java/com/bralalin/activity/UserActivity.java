/*
 * Shows the welcome pages in a pager whose adapter creates a WelcomeFragment for each position and
 * passes it this activity.
 */
package com.bralalin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bralalin.R;
import com.bralalin.fragment.WelcomeFragment;

/**
 * The launcher: four welcome pages; the last one's button opens the home screen.
 */
public class UserActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		ViewPager pager = (ViewPager) findViewById(R.id.user_viewpager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return new WelcomeFragment(UserActivity.this, position);
			}

			@Override
			public int getCount() {
				// Fixed at four, so WelcomeFragment receives positions 0 to 3.
				return 4;
			}
		});
	}
}
