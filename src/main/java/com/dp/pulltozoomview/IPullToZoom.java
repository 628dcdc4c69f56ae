/*
 * Declares what a pull-to-zoom view of type T exposes: its root, header and zoom views, flags for
 * parallax, hidden header, enabled and active zooming, and a hook for styled attributes.
 */
package com.dp.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * @ 处理Style
 * @ 获取根View
 * @ 获取头部View
 * @ 获取控制View
 * @ 下拉的时候是不是还要显示头部View
 * @ 返回是不是在拉伸 拉伸注意处理
 */
public abstract interface IPullToZoom<T extends View> {
    public boolean isParallax();

    public boolean isHideHeader();

    public void handleStyledAttributes(TypedArray a);

    public T getPullRootView();

    public View getHeaderView();

    public View getZoomView();

    public boolean isPullToZoomEnabled();

    public boolean isZooming();

}
