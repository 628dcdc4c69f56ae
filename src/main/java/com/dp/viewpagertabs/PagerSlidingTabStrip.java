/*
 * Fills a horizontal scroll view with one text tab per adapter page and keeps it in step with a
 * ViewPager through a page-change listener. onPageScrolled records the left page and the scroll
 * fraction; onDraw uses them to slide the indicator between two tabs, and scrollToChild uses them
 * to keep the strip scrolled. onPageSelected restyles the tabs so only the selected one gets the
 * selected size and colour. setViewPager needs the pager to already have its adapter, because it
 * reads the page count and titles once and builds the tabs then.
 */
package com.dp.viewpagertabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.pulltorefresh.library.R;

/**
 * ViewPager 的标题栏：每页一个标签，选中的标签下画指示线，文字颜色/大小与其他标签不同；点标签切到该页
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout mTabsContainer;
	private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mPager;
	private int mTabCount;
	// 滑动中左边那页及其偏移比例，用来画指示线
	private int mCurrentPosition;
	private float mCurrentOffset;
	private int mSelectedPosition;
	private int mLastScrollX;

	private int mIndicatorColor, mUnderlineColor;
	private int mIndicatorHeight, mUnderlineHeight, mDividerPadding, mTabPadding, mScrollOffset;
	private int mTabBackgroundResId;
	private boolean mShouldExpand, mTextAllCaps;
	private int mTabTextSize, mTabTextColor, mSelectedTabTextSize, mSelectedTabTextColor;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row to at least the strip width, which the weighted tabs
		// used when mShouldExpand is set need in order to share it.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		mIndicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF32B9AA);
		mUnderlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
		mDividerPaint.setColor(a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, 0x1A000000));
		mIndicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, dp(2, dm));
		mUnderlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, dp(1, dm));
		mDividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dp(12, dm));
		mTabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, dp(24, dm));
		// Once past the start, the strip scrolls so the current tab sits this far from the left
		// edge; the default is 52 dp.
		mScrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, dp(52, dm));
		mTabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, R.drawable.background_tab);
		mShouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
		mTextAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, false);
		mTabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_zmsTabTextSize,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
		mTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_zmsTabTextColor, 0xFF666666);
		mSelectedTabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_zmsSelectedTabTextSize, mTabTextSize);
		// When not set, the selected text falls back to the normal text size and to the indicator
		// colour.
		mSelectedTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_zmsSelectedTabTextColor, mIndicatorColor);
		a.recycle();
		mDividerPaint.setStrokeWidth(dp(1, dm));
	}

	private static int dp(int value, DisplayMetrics dm) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(mPageListener);
		mSelectedPosition = mCurrentPosition = pager.getCurrentItem();
		mCurrentOffset = 0;
		// Existing tabs are removed first, so a second call rebuilds the row from the current
		// adapter.
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		mTabCount = adapter.getCount();
		for (int i = 0; i < mTabCount; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setAllCaps(mTextAllCaps);
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			tab.setBackgroundResource(mTabBackgroundResId);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// With expand on, every tab gets zero width and weight 1, so all share the row
			// equally; otherwise each is as wide as its text plus padding.
			mTabsContainer.addView(tab, mShouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		updateTabStyles();
		invalidate();
	}

	/** 0 表示标签不要背景 */
	public void setTabBackground(int resId) {
		// Stored for tabs that setViewPager builds later, and applied now to those already
		// present.
		mTabBackgroundResId = resId;
		for (int i = 0; i < mTabCount; i++) {
			mTabsContainer.getChildAt(i).setBackgroundResource(resId);
		}
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabCount; i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			boolean selected = i == mSelectedPosition;
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mSelectedTabTextSize : mTabTextSize);
			tab.setTextColor(selected ? mSelectedTabTextColor : mTabTextColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (mTabCount == 0) {
			return;
		}
		// The target is the tab's left edge plus the in-page offset, minus mScrollOffset except
		// when resting on the first tab, which stays at 0. For example, tab 2 at left 300 px, half
		// scrolled with width 200 px and offset 156 px: 300 + 100 - 156 = 244.
		int newScrollX = mTabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= mScrollOffset;
		}
		if (newScrollX != mLastScrollX) {
			mLastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTabCount == 0) {
			return;
		}
		int height = getHeight();
		mRectPaint.setColor(mUnderlineColor);
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);

		View current = mTabsContainer.getChildAt(mCurrentPosition);
		float left = current.getLeft(), right = current.getRight();
		// Between pages the indicator's edges move toward the next tab: offset 0.25 from a tab
		// spanning 0..100 to one spanning 100..250 gives 25..137.5.
		if (mCurrentOffset > 0f && mCurrentPosition < mTabCount - 1) {
			View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
			left += (next.getLeft() - left) * mCurrentOffset;
			right += (next.getRight() - right) * mCurrentOffset;
		}
		mRectPaint.setColor(mIndicatorColor);
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mRectPaint);

		// Dividers go at the right edge of each tab except the last, inset by mDividerPadding at
		// top and bottom.
		for (int i = 0; i < mTabCount - 1; i++) {
			int x = mTabsContainer.getChildAt(i).getRight();
			canvas.drawLine(x, mDividerPadding, x, height - mDividerPadding, mDividerPaint);
		}
	}

	private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Guards against a pager with more pages than the tabs built in setViewPager.
			if (position >= mTabCount) {
				return;
			}
			mCurrentPosition = position;
			mCurrentOffset = positionOffset;
			// The pixel offset passed on is the fraction times the current tab's width, not the
			// pager's own pixel offset.
			scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			mSelectedPosition = position;
			// Selection changes only the text styles; onPageScrolled moves the indicator.
			updateTabStyles();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling settles, the strip snaps to the current tab with no offset.
			if (state == ViewPager.SCROLL_STATE_IDLE && mTabCount > 0) {
				scrollToChild(mPager.getCurrentItem(), 0);
			}
		}
	};
}
