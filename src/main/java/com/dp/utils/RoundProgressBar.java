/*
 * Draws a background ring and over it an arc from the top whose sweep is progress over max of a
 * full turn. In stroke style the percentage is written in the centre; in the other style the arc
 * is drawn filled as a pie wedge and no text is shown. Colours, sizes, max and style are read once
 * from styled attributes in the constructor.
 */
package com.dp.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dp.pulltorefresh.library.R;

/**
 * A ring that fills with the progress, with the percentage in its middle.
 */
public class RoundProgressBar extends View {

	private static final int STROKE = 0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int roundColor, roundProgressColor, textColor, style;
	private final float roundWidth, textSize;
	private final boolean textIsDisplayable;
	private final int max;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.rgb(0xE8, 0xA3, 0x3D));
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.DKGRAY);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 36);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 10);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	/**
	 * Clamps to 0..max and redraws with postInvalidate, which may be called off the UI thread.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both centre coordinates are half the width; the radius is pulled in by half the ring
		// width so the stroke stays inside.
		float centre = getWidth() / 2f;
		float radius = centre - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);
		paint.setColor(roundProgressColor);
		paint.setStyle(style == STROKE ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		// Progress 25 of max 100 sweeps 90 degrees clockwise from -90, the top.
		canvas.drawArc(oval, -90, 360f * progress / max, style != STROKE, paint);
		if (textIsDisplayable && style == STROKE) {
			// Integer division truncates, so 1 of 3 shows 33%.
			String percent = (100 * progress / max) + "%";
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			canvas.drawText(percent, centre - paint.measureText(percent) / 2, centre + textSize / 2, paint);
		}
	}
}
