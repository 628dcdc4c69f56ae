// Stand-in for the QQ SDK (com.tencent.tauth), which is not served: only what the app calls.
package com.tencent.tauth;

/** The answer of a QQ call: a JSONObject on completion. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
