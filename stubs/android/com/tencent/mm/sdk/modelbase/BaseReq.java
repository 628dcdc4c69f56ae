// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: only what the app calls.
package com.tencent.mm.sdk.modelbase;

/** A request the app sends to WeChat. */
public abstract class BaseReq {

	public String transaction;
}
