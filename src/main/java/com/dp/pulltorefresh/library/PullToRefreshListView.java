/*
 * Builds the ListView that the pull-to-refresh base wraps, giving it the standard list id and,
 * unless the styled attribute turns it off, one empty header row and one empty footer row.
 */
package com.dp.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 下拉刷新 ListView。ptrListViewExtrasEnabled（默认开）时列表首尾各有一行空的加载框，
 * 所以数据行的点击位置从 1 开始。
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		// The attribute defaults to true, so a layout that does not set it gets both extra rows.
		if (a.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true)) {
			// The false selectable flag keeps the empty row from being clicked or selected.
			listView.addHeaderView(new FrameLayout(context), null, false);
			listView.addFooterView(new FrameLayout(context), null, false);
		}
		a.recycle();
		return listView;
	}
}
