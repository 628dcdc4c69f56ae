/*
 * Builds a ScrollView whose content is a vertical column: first a header frame holding the zoom
 * view at the bottom with an optional header view above it, then the scrolling content. When zoom
 * is on, a zoom view exists and the scroll is at the top, a downward drag is taken from the
 * ScrollView and makes the header taller by half the finger's travel. On release a short animator
 * brings the header back to the resting height kept in mHeaderHeight. While the content scrolls,
 * the zoom view is shifted down by half the scroll amount for a parallax effect.
 */
package com.dp.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dp.pulltorefresh.library.R;

/**
 * 头部可下拉放大的 ScrollView：在顶部往下拉时头部的 zoomView 跟着拉高，松手弹回
 */
public class PullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<ScrollView> {

	/**
	 * Divides finger travel before it becomes extra header height, so a 100 px drag adds 50 px.
	 */
	private static final float FRICTION = 2.0f;

	private final ScrollView mScrollView;
	private final LinearLayout mRootContainer;
	private final FrameLayout mHeaderContainer;
	private View mHeaderView, mZoomView, mContentView;
	private boolean mIsParallax = true;
	private boolean mIsHideHeader = false;
	private boolean mIsZoomEnabled = true;
	private boolean mIsZooming = false;
	private boolean mIsBeingDragged = false;
	/**
	 * Resting header height, which the pull adds to and the spring-back returns to; it is taken
	 * from the first layout unless setHeaderLayoutParams gives a positive value.
	 */
	private int mHeaderHeight;
	private final int mTouchSlop;
	private float mInitialX, mInitialY, mLastY;
	private ValueAnimator mSpringBack;

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Anonymous subclass so every scroll change of the content feeds the parallax offset.
		mScrollView = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				onContentScrolled(t);
			}
		};
		mScrollView.setId(R.id.scrollview);
		mRootContainer = new LinearLayout(context);
		mRootContainer.setOrientation(VERTICAL);
		mHeaderContainer = new FrameLayout(context);
		mRootContainer.addView(mHeaderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mScrollView.addView(mRootContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
		LayoutInflater inflater = LayoutInflater.from(context);
		int zoomId = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
		if (zoomId != 0) {
			setZoomView(inflater.inflate(zoomId, null, false));
		}
		int headerId = a.getResourceId(R.styleable.PullToZoomView_headerView, 0);
		if (headerId != 0) {
			mHeaderView = inflater.inflate(headerId, null, false);
			mHeaderContainer.addView(mHeaderView);
		}
		int contentId = a.getResourceId(R.styleable.PullToZoomView_contentView, 0);
		if (contentId != 0) {
			setScrollContentView(inflater.inflate(contentId, null, false));
		}
		handleStyledAttributes(a);
		a.recycle();
	}

	@Override
	public void handleStyledAttributes(TypedArray a) {
		mIsParallax = a.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true);
	}

	/** 放大的 view 放在头部最底层，铺满头部 */
	public void setZoomView(View zoomView) {
		if (mZoomView != null) {
			mHeaderContainer.removeView(mZoomView);
		}
		mZoomView = zoomView;
		if (zoomView != null) {
			// Index 0 keeps the zoom view beneath any header view in the same frame, whichever was
			// added first.
			mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** 头部下面滚动的内容 */
	public void setScrollContentView(View contentView) {
		if (mContentView != null) {
			mRootContainer.removeView(mContentView);
		}
		mContentView = contentView;
		if (contentView != null) {
			mRootContainer.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/** 头部的宽高（正常、未拉伸时） */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
		// A positive height here fixes the resting height, so onLayout no longer measures it;
		// WRAP_CONTENT or MATCH_PARENT are negative and leave the measuring to onLayout.
		mHeaderHeight = layoutParams.height;
		mHeaderContainer.setLayoutParams(layoutParams);
	}

	public void setParallax(boolean isParallax) {
		mIsParallax = isParallax;
	}

	public void setZoomEnabled(boolean isZoomEnabled) {
		mIsZoomEnabled = isZoomEnabled;
	}

	@Override
	public boolean isParallax() {
		return mIsParallax;
	}

	@Override
	public boolean isHideHeader() {
		return mIsHideHeader;
	}

	@Override
	public ScrollView getPullRootView() {
		return mScrollView;
	}

	@Override
	public View getHeaderView() {
		return mHeaderView;
	}

	@Override
	public View getZoomView() {
		return mZoomView;
	}

	@Override
	public boolean isPullToZoomEnabled() {
		return mIsZoomEnabled;
	}

	@Override
	public boolean isZooming() {
		return mIsZooming;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The height is only read while not zooming, because during a pull the frame is taller
		// than its resting height.
		if (mHeaderHeight <= 0 && !mIsZooming) {
			mHeaderHeight = mHeaderContainer.getHeight();
		}
	}

	// 视差：内容上滚时放大图只移动一半距离
	private void onContentScrolled(int scrollY) {
		if (mIsParallax && mZoomView != null) {
			// The scroll is clamped to 0..header height and halved: 300 px of scroll with a 400 px
			// header moves the zoom view 150 px, and past 400 px it stays at 200.
			mZoomView.setTranslationY(Math.max(0, Math.min(scrollY, mHeaderHeight)) / 2f);
		}
	}

	private boolean isReadyForPull() {
		return mIsZoomEnabled && !mIsHideHeader && mZoomView != null && mScrollView.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isReadyForPull()) {
			mIsBeingDragged = false;
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialX = event.getX();
				mInitialY = mLastY = event.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - mInitialY;
				// Only a downward move beyond the touch slop that is more vertical than horizontal
				// is intercepted; smaller or sideways moves stay with the ScrollView.
				if (dy > mTouchSlop && dy > Math.abs(event.getX() - mInitialX)) {
					mLastY = event.getY();
					mIsBeingDragged = true;
				}
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsZoomEnabled) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (!isReadyForPull()) {
					return false;
				}
				mInitialY = mLastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// When the drag was taken in onInterceptTouchEvent, no ACTION_DOWN arrives here,
				// so the start point recorded there is used.
				if (mIsBeingDragged || isReadyForPull()) {
					mIsBeingDragged = true;
					mLastY = event.getY();
					// Dragging back above the start point clamps to zero, which leaves the header
					// at its resting height.
					pullHeaderToZoom((int) Math.max(0, (mLastY - mInitialY) / FRICTION));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mIsZooming) {
						smoothScrollToTop();
					}
					return true;
				}
				break;
		}
		return false;
	}

	private void pullHeaderToZoom(int newScrollValue) {
		// A new pull stops any spring-back still running, so the animator and the finger do not
		// both set the height.
		if (mSpringBack != null) {
			mSpringBack.cancel();
		}
		mIsZooming = newScrollValue > 0;
		setHeaderHeight(mHeaderHeight + newScrollValue);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	// 松手后头部弹回原来的高度
	private void smoothScrollToTop() {
		// Animates over 200 ms from the current stretched height back to the resting one.
		mSpringBack = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
		mSpringBack.setDuration(200);
		mSpringBack.setInterpolator(new DecelerateInterpolator());
		mSpringBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int h = (Integer) animation.getAnimatedValue();
				setHeaderHeight(h);
				// Zooming stays true until the animation reaches the resting height.
				mIsZooming = h > mHeaderHeight;
			}
		});
		mSpringBack.start();
	}
}
