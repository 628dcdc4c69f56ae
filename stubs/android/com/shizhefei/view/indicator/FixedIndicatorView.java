// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator), which is not served:
// only what the app calls, written from its callers.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A row of equal-width tabs; IndicatorViewPager fills it and keeps the selected one in step with the pager. */
public class FixedIndicatorView extends LinearLayout {

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	void setSelectedTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}
}
