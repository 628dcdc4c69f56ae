package com.bralalin.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 接收微信的回应：授权成功时把code交给WXConstants.CODE，登录界面回到前台时用它登录。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mIWXAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIWXAPI = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID, true);
		mIWXAPI.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			WXConstants.CODE = ((SendAuth.Resp) resp).code;
		}
	}
}
