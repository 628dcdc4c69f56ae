/*
 * Draws count translucent grey dots centred across the view, with a teal dot drawn over them at
 * offset. move() sets count and offset from the page position and scroll fraction, then
 * invalidates so onDraw repaints with them.
 */
package com.dp.pulltorefresh.library.IndicatorCusTom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerTabsIndicator extends View {

	private float radius = 8.0f;

	private Paint paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintMv;

	private float cx;
	private float cy;

	private int count;

	private int offset;

	public ViewPagerTabsIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 底色
		paintBg.setColor(Color.parseColor("#55555555"));

		paintMv = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintMv.setColor(Color.parseColor("#32B9AA"));

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		cy = getHeight() / 2;

		// With count 3 and radius 8, the first dot sits 24 px left of centre, and the others
		// follow every 24 px.
		cx = (float) (getWidth() / 2 - 1.5 * (count - 1) * radius);

		// 底色

		for (int i = 0; i < count; i++) {
			canvas.drawCircle(cx + radius * 3 * i, cy, radius, paintBg);
		}

		canvas.drawCircle(cx + offset, cy, radius, paintMv);

	}

	// position 代表第几个界面，positionOffset 代表页面滑动的偏移比例
	public void move(int position, float positionOffset, int count) {
		this.count = count;
		// Position 2 and positionOffset 0.5 give 2.5 * 24 = 60 px; the int cast truncates
		// fractions.
		offset = (int) ((position + positionOffset) * 3 * radius);

		// offset是高亮圆点移动的距离，以相邻圆点的间距为单位
		invalidate();
	}

}
