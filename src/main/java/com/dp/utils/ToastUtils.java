package com.dp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts whose length is given in milliseconds.
 */
public class ToastUtils {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}
}
