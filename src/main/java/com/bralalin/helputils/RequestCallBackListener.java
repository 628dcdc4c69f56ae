/*
 * Callback pair receiving either a string HTTP response or a failure message.
 */
package com.bralalin.helputils;

import com.lidroid.xutils.http.ResponseInfo;

public interface RequestCallBackListener {
	public void onSuccess(ResponseInfo<String> re);
	public void onFailure(String msg);
}
