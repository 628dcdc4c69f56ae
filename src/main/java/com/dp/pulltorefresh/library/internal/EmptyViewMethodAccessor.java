/*
 * Declares two methods that each take a View to set as the empty view.
 */
package com.dp.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
	
}
