/*
 * Draws a row of grey dots plus a white dot that slides along them to mark the current page.
 * move() turns a page index and scroll fraction into a pixel offset and calls invalidate() so
 * onDraw repaints. setNum needs a positive count before move runs, since move takes pos % num.
 */
package com.dp.pulltorefresh.library.IndicatorCusTom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 选择指示器
 */
public class PagerIndicator extends View {

    // 默认半径
    private static int radius = 5;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    private int num;
    // 底色
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 高亮
    private Paint highlightPaint;

    // 默认圆心位置
    private static int cx;
    private static int cy;
    private Paint paint2;
    private int offset;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(Color.parseColor("#3a3838"));

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.WHITE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dots sit 3 * radius apart, so this centres the row: width 100, num 3 gives 50 - 2 * 1.5
        // * 5 = 35, with dots at 35, 50 and 65.
        cx = (int) (getWidth() / 2 - (getNum() - 1) * 1.5 * radius);
        cy = getHeight() / 2 + 20;

        // 底色
        for (int i = 0; i < getNum(); i++) {
            canvas.drawCircle(cx + radius * 3 * i, cy, radius, paint);
        }

        // 高亮
        canvas.drawCircle(cx + offset, cy, radius, highlightPaint);

    }

    // pos 卡片的位置，posOffset 滑动的偏移比例
    public void move(int pos, float posOffset) {

        pos = pos % num;

        // 最后一张向后滑动时高亮不动
        if (pos == num - 1 && posOffset != 0) {
            return;
        }

        // 指示器滑动距离长度
        offset = (int) (posOffset * 3 * radius) + pos * 3 * radius;

        // Redraws with the new offset.
        invalidate();

    }
}
