/*
 * Places each tab widget above a ViewPager in a bare FragmentActivity and checks both directions
 * of the link. A tab click must set the pager's current item, and for the indicator a page change
 * must also select the matching tab. pagerIn supplies the shared layout. In each test the pager's
 * adapter is set before the tabs are read, so the tabs exist to be clicked.
 */
package com.dp.viewpagertabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab rows of the offline/original screens: tapping a tab opens its page, paging marks its tab. */
@RunWith(RobolectricTestRunner.class)
public class TabsSelectPageTest {

	/**
	 * Stacks the tabs, full width and 100 px tall (-1 is MATCH_PARENT), over a pager that fills
	 * the rest of a vertical LinearLayout, and makes that layout the activity's content.
	 */
	private ViewPager pagerIn(FragmentActivity activity, View tabs) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		ViewPager pager = new ViewPager(activity);
		// A generated id is given because a FragmentPagerAdapter, used in the indicator test, tags
		// each page's fragment with its container's id.
		pager.setId(View.generateViewId());
		root.addView(tabs, new LinearLayout.LayoutParams(-1, 100));
		root.addView(pager, new LinearLayout.LayoutParams(-1, -1));
		activity.setContentView(root);
		return pager;
	}

	@Test
	public void stripTabOpensPage() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity, null);
		ViewPager pager = pagerIn(activity, strip);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() { return 3; }
			public boolean isViewFromObject(View v, Object o) { return v == o; }
			public CharSequence getPageTitle(int p) { return "T" + p; }
			public Object instantiateItem(ViewGroup c, int p) { View v = new View(c.getContext()); c.addView(v); return v; }
			public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
		});
		// The tabs are read right after this call, so it must build them from the adapter's titles
		// at once; that is why the adapter is set first.
		strip.setViewPager(pager);
		strip.setTabBackground(0);
		// The strip's first child is its tab row, and child 2 there is the third tab, titled T2 by
		// getPageTitle.
		TextView tab = (TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(2);
		assertEquals("T2", tab.getText().toString());
		tab.performClick();
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void indicatorTabOpensPageAndFollowsIt() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		FixedIndicatorView tabs = new FixedIndicatorView(activity, null);
		ViewPager pager = pagerIn(activity, tabs);
		new IndicatorViewPager(tabs, pager).setAdapter(
				new IndicatorViewPager.IndicatorFragmentPagerAdapter(activity.getSupportFragmentManager()) {
					public int getCount() { return 3; }
					public Fragment getFragmentForPage(int p) { return new Fragment(); }
					public View getViewForTab(int p, View convertView, ViewGroup container) { return new TextView(container.getContext()); }
				});
		// The click goes through the listener that setAdapter put on each tab. That listener calls
		// setCurrentItem(position, false), with no animation, so the pager is at 2 immediately.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		// This fires onPageSelected(1), and the listener added in the IndicatorViewPager
		// constructor selects tab 1 and deselects the others.
		pager.setCurrentItem(1);
		assertTrue(tabs.getChildAt(1).isSelected());
	}
}
