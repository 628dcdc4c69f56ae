/*
 * Opens one SharedPreferences file for member data in onCreate and stores the login flag in it; it
 * also reads the window size of a given activity.
 */
package com.bralalin.factory;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.bralalin.Interface.ConstantsDP;

/**
 * The application: the member's data in sp, the login state with it, and the window size.
 */
public class BralalinApplication extends Application {

	private static final String LOGIN_STATE = "loginState";

	/**
	 * Null until onCreate runs, so the login getter and setter need onCreate to have run first.
	 */
	public SharedPreferences sp;

	@Override
	public void onCreate() {
		super.onCreate();
		sp = getSharedPreferences(ConstantsDP.STRING.MEMBER_DATA, MODE_PRIVATE);
	}

	public boolean getLoginState() {
		return sp.getBoolean(LOGIN_STATE, false);
	}

	public void setLoginState(boolean loginState) {
		// commit writes synchronously, so the flag is stored when this returns.
		sp.edit().putBoolean(LOGIN_STATE, loginState).commit();
	}

	public int getWindowWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public int getWindowHeight(Activity activity) {
		return metrics(activity).heightPixels;
	}

	private DisplayMetrics metrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
