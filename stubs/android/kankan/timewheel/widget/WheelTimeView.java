// Stand-in for the kankan time wheel (kankan.timewheel.widget.WheelTimeView), which is not served: a WheelView,
// as the date popups use it.
package kankan.timewheel.widget;

import android.content.Context;
import android.util.AttributeSet;

import kankan.wheel.widget.WheelView;

public class WheelTimeView extends WheelView {

	public WheelTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
