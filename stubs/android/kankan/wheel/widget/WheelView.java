// Stand-in for the kankan wheel library (kankan.wheel.widget.WheelView), which is not served: a vertical wheel of
// text items; a drag or fling moves the current item, which sits in the middle row, and listeners hear each change.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

	private WheelViewAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private Drawable foreground;
	private final List<OnWheelChangedListener> listeners = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private VelocityTracker velocity;
	/** How far the items are drawn shifted from their rest place, in pixels. */
	private int offset;
	private float lastY;
	private int lastScrollY;
	private boolean snapping;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setWheelForeground(int resource) {
		foreground = getResources().getDrawable(resource);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index outside the adapter's items is ignored. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private int itemHeight() {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		return h > 0 ? Math.max(1, h / visibleItems) : (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (paint.getTextSize() * 5), widthMeasureSpec);
		int height = resolveSize((int) (paint.getTextSize() * 2) * visibleItems + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = itemHeight();
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		if (foreground != null) {
			foreground.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
			foreground.draw(canvas);
		}
		int count = adapter == null ? 0 : adapter.getItemsCount();
		int half = visibleItems / 2 + 1;
		float textShift = -(paint.descent() + paint.ascent()) / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + offset;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Items are drawn here as plain text from getItemText, unlike the kankan wheel, which
			// lays out and draws the item views its adapter returns.
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y + textShift, paint);
		}
	}

	/** Moves the items by dy pixels, stepping the current item each time they pass a whole row. */
	private void scrollBy(int dy) {
		int itemHeight = itemHeight();
		int count = adapter == null ? 0 : adapter.getItemsCount();
		offset += dy;
		int steps = offset / itemHeight;
		int target = Math.max(0, Math.min(count - 1, currentItem - steps));
		if (target != currentItem) {
			offset -= (currentItem - target) * itemHeight;
			setCurrentItem(target);
		}
		if (target == 0 && offset > 0 || target == count - 1 && offset < 0) {
			offset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (event.getY() - lastY));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			int vy = (int) velocity.getYVelocity();
			velocity.recycle();
			velocity = null;
			lastScrollY = 0;
			snapping = false;
			scroller.fling(0, 0, 0, vy, 0, 0, -1000000, 1000000);
			postInvalidateOnAnimation();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollY);
			lastScrollY = y;
			postInvalidateOnAnimation();
		} else if (offset != 0 && !snapping) {
			// 停下后对齐到最近的一项
			snapping = true;
			lastScrollY = 0;
			int itemHeight = itemHeight();
			int to = Math.abs(offset) > itemHeight / 2 ? (offset > 0 ? itemHeight : -itemHeight) - offset : -offset;
			scroller.startScroll(0, 0, 0, to, 200);
			postInvalidateOnAnimation();
		} else if (snapping && scroller.isFinished()) {
			snapping = false;
			offset = 0;
		}
	}
}
