// Stand-in for the kankan wheel library (kankan.wheel.widget.adapters.WheelViewAdapter), which is not served:
// a wheel item is a line of text.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
