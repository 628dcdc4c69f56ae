// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: only what the app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** The app's side of WeChat's answers, handed over by IWXAPI.handleIntent. */
public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
