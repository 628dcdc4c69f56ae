// Stand-in for the kankan wheel library (kankan.wheel.widget.adapters.NumericWheelAdapter), which is not served.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter implements WheelViewAdapter {

	private final int min;
	private final int max;
	private final String format;

	/** The numbers min..max, each shown with String.format(format, n). */
	public NumericWheelAdapter(Context context, int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		return String.format(format, min + index);
	}
}
