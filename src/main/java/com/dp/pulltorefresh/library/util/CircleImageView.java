/*
 * Draws the image as a circle. Each time the drawable changes, it is turned into a bitmap and
 * wrapped in a clamped BitmapShader, and onDraw scales that shader to cover the circle before
 * drawing. An optional fill colour is painted under the image and an optional stroke border on
 * top; the border sits either outside the image circle or over its edge.
 */
package com.dp.pulltorefresh.library.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dp.pulltorefresh.library.R;

/**
 * 圆形图片：图片按 centerCrop 裁成圆，可带边框和底色
 */
public class CircleImageView extends ImageView {

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	private int mBorderWidth;
	private boolean mBorderOverlay;
	private Bitmap mBitmap;
	private BitmapShader mShader;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
		mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK));
		mFillPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		initBitmap();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时字段还没初始化，由本类构造器最后再取图
		if (mBitmapPaint != null) {
			initBitmap();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (mBitmapPaint != null) {
			initBitmap();
		}
	}

	/**
	 * A BitmapDrawable's bitmap is used directly; any other drawable is rendered into a new ARGB
	 * bitmap of its intrinsic size, at least 2 by 2, so drawables that report no size (-1) still
	 * get one. A null drawable leaves no shader, so onDraw paints only fill and border.
	 */
	private void initBitmap() {
		Drawable d = getDrawable();
		mBitmap = null;
		if (d instanceof BitmapDrawable) {
			mBitmap = ((BitmapDrawable) d).getBitmap();
		} else if (d != null) {
			int w = Math.max(d.getIntrinsicWidth(), 2), h = Math.max(d.getIntrinsicHeight(), 2);
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(mBitmap);
			d.setBounds(0, 0, w, h);
			d.draw(c);
		}
		mShader = mBitmap == null ? null : new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mBitmapPaint.setShader(mShader);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
		float radius = Math.min(w, h) / 2f;
		// Without overlay the image circle shrinks by the border width, so the stroke ring lies
		// outside it; with overlay the border covers the image's outer edge.
		float inner = mBorderOverlay ? radius : radius - mBorderWidth;
		if (mFillPaint.getColor() != Color.TRANSPARENT) {
			canvas.drawCircle(cx, cy, inner, mFillPaint);
		}
		if (mShader != null && inner > 0) {
			// Centre-crop scaling takes the larger ratio, so the bitmap covers the diameter both
			// ways; for example, a 200x100 bitmap in a radius-50 circle scales by max(0.5, 1) = 1,
			// and the translate centres it so the sides are cut off.
			float scale = Math.max(2 * inner / mBitmap.getWidth(), 2 * inner / mBitmap.getHeight());
			mShaderMatrix.setScale(scale, scale);
			mShaderMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2f, cy - mBitmap.getHeight() * scale / 2f);
			mShader.setLocalMatrix(mShaderMatrix);
			canvas.drawCircle(cx, cy, inner, mBitmapPaint);
		}
		if (mBorderWidth > 0) {
			// Centring the stroke half a width inside the outer radius keeps the whole border
			// within the padded area.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
