package com.dp.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 功能：下拉刷新层接口
 */
public interface ILoadingLayout {

	/**
	 * 设置最后更新文字
	 *
	 */
    void setLastUpdatedLabel(CharSequence label);
    /**
     * 设置文字加载显示过度效果图
     *
     */
    void setLoadingDrawable(Drawable drawable);
    /**
     * 设置拖动文字
     *
     */
    void setPullLabel(CharSequence pullLabel);
    /**
     * 设置刷新文字
     *
     */
    void setRefreshingLabel(CharSequence refreshingLabel);
    /**
     * 设置释放文字
     *
     */
    void setReleaseLabel(CharSequence releaseLabel);
    
    /**
     * 设置字体风格
     * 
     * @param tf - Typeface to display Text in
     */
    public void setTextTypeface(Typeface tf);
}
