/*
 * Inflates the vertical header layout and moves its arrow image, progress spinner and label
 * between the pull, release and refreshing states. The start flag picks the header or the footer
 * string set, and the animation style picks how the arrow moves. In rotate mode onPull turns the
 * arrow continuously with the pull, while in flip mode only pullToRefresh and releaseToRefresh set
 * it to 0 or 180 degrees. reset restores the label, rotation and visibilities and runs at the end
 * of the constructor, so a new layout starts in the pull state.
 */
package com.dp.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dp.pulltorefresh.library.R;

/**
 * 头部/底部加载布局：箭头图、进度圈和提示文字。
 */
public class LoadingLayout extends FrameLayout {

	private final ImageView mImage;
	private final ProgressBar mProgress;
	private final TextView mText;
	private final boolean mFlip;
	private final CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;

	public LoadingLayout(Context context, boolean start, TypedArray attrs) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) findViewById(R.id.pull_to_refresh_text);
		// Only the value 1 selects flip mode; 0 and any other value give the rotating arrow.
		mFlip = attrs.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 0x0) == 0x1;
		mPullLabel = context.getString(start ? R.string.pull_to_refresh_pull_label
				: R.string.pull_to_refresh_from_bottom_pull_label);
		mReleaseLabel = context.getString(start ? R.string.pull_to_refresh_release_label
				: R.string.pull_to_refresh_from_bottom_release_label);
		mRefreshingLabel = context.getString(start ? R.string.pull_to_refresh_refreshing_label
				: R.string.pull_to_refresh_from_bottom_refreshing_label);
		Drawable drawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
		// With no drawable given, the default image matches the chosen mode.
		if (drawable == null) {
			drawable = context.getResources().getDrawable(mFlip ? R.drawable.default_ptr_flip : R.drawable.default_ptr_rotate);
		}
		mImage.setImageDrawable(drawable);
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
			setBackground(attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground));
		}
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
			mText.setTextColor(attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor));
		}
		reset();
	}

	/** 拉动中，scale 为拉出距离与本布局高度之比 */
	public void onPull(float scale) {
		if (!mFlip) {
			// Rotation grows linearly with the pull: scale 0.5 gives 90 degrees, scale 1 gives
			// 180, and larger values keep turning past it.
			mImage.setRotation(scale * 180f);
		}
	}

	public void pullToRefresh() {
		mText.setText(mPullLabel);
		if (mFlip) {
			mImage.setRotation(0f);
		}
	}

	public void releaseToRefresh() {
		mText.setText(mReleaseLabel);
		if (mFlip) {
			mImage.setRotation(180f);
		}
	}

	public void refreshing() {
		mText.setText(mRefreshingLabel);
		// The arrow becomes invisible rather than gone, so it keeps its space while the spinner
		// shows.
		mImage.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
	}

	public void reset() {
		mText.setText(mPullLabel);
		mImage.setRotation(0f);
		mImage.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
	}
}
