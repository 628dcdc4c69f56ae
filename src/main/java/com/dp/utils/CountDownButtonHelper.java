/*
 * Disables a button and counts down on it with a CountDownTimer, then re-enables it with the
 * finish text and calls the optional listener.
 */
package com.dp.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 倒计时按钮：倒计时中按钮不可用并显示剩余秒数，结束后恢复 finishText。
 */
public class CountDownButtonHelper {

	public interface OnFinishListener {
		void finish();
	}

	private final Button button;
	private final CountDownTimer timer;
	private OnFinishListener listener;

	public CountDownButtonHelper(final Button button, final String finishText, int totalSec, int stepSec) {
		this.button = button;
		timer = new CountDownTimer(totalSec * 1000L, stepSec * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds the remaining time up to whole seconds, so 4001 ms shows 5 and 1 ms shows
				// 1.
				button.setText((millisUntilFinished + 999) / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(finishText);
				if (listener != null) {
					listener.finish();
				}
			}
		};
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public void start() {
		button.setEnabled(false);
		timer.start();
	}
}
