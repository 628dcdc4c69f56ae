/*
 * Supplies a plain GridView, built from this view's attributes, as the refreshable child of a
 * pull-to-refresh view.
 */
package com.dp.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 下拉刷新 GridView（无首尾加载框，点击位置即数据下标）。
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		// A fixed id lets screens find the grid by R.id.gridview.
		gridView.setId(R.id.gridview);
		return gridView;
	}
}
