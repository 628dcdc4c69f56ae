/*
 * Signs a member in by one of three routes: phone number and password, WeChat authorization, or QQ
 * authorization. When the server reply has type "success", it stores the first returned member in
 * the application's shared preferences, marks the app as logged in and closes after one second.
 * Each route shows a full-screen popup with a frame animation through loginPopAni, and dismisses
 * it on failure. LoginWay records the chosen route so that onResume can pick up the WeChat code
 * from WXConstants.CODE once WeChat hands control back. QQ results arrive instead through
 * onActivityResult and the shared loginListener.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.GsonUtils;
import com.dp.utils.MD5;
import com.dp.utils.RegexValidateUtil;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.MemberLoginRegister;
import com.bralalin.model.PostLoginRegister;
import com.bralalin.model.QQLoginImformation;
import com.bralalin.tencent.Util;
import com.bralalin.wxapi.WXConstants;
import com.bralalin.wxapi.WechatJson;
import com.bralalin.wxapi.WechatUser;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 登录
 */
public class MineLoginActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Used both as the toast duration and as the 1000 ms delay before the WeChat and QQ icons are
	 * enabled again.
	 */
	private int ToastTime = 1000;
	/**
	 * 0 is phone, 1 is WeChat and 2 is QQ; onClick sets it and onResume reads it, and only the
	 * value 1 triggers any work there.
	 */
	private int LoginWay = 0;
/**微信登录*/
	private IWXAPI mIWXAPI;
//腾讯QQ登录
	public static Tencent mTencent;
	public static String mAppid = "YOUR_QQ_APP_ID";
	private UserInfo mInfo;
	/**用户界面*/
	private EditText mEditID,mEditPWD;
	private ImageView mLoginWeixin,mLoginQQ,mImgShow;
	private TextView mTvOKbtn,mTvForgetPwd,mTvInfo1,mTvInfo2;
	private View mLayoutAlpha;
	
	private int shareType = 1;
	
	private MemberLoginRegister mMember;
	
	private String mLoginID,mLoginPwd;
	private View mPopLayout;
	private PopupWindow mPopWindow;
	public static String code = "";
	private static final String TAG = MineLoginActivity.class.getName();
	public static String GetCodeRequest;
	public static String GetUserInfo;
	private int mExtarFlag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_login);
		// The WeChat API object is created and registered with its app id once per activity
		// instance, before initWeixin can send any authorization request.
		if (mIWXAPI==null){
			mIWXAPI = WXAPIFactory.createWXAPI(MineLoginActivity.this, "YOUR_WECHAT_APP_ID", true);
			mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
		}
		
		/**********************腾讯QQ登录*********************/
		if (mTencent==null){
			// Because mTencent is static, the client created by the first instance is reused by
			// later ones, and the static initOpenidAndToken depends on it having been set here.
			mTencent = Tencent.createInstance(mAppid, MineLoginActivity.this);
		}
		/**********************腾讯QQ登录*********************/
		initUI();				
	}
	private void initUI() {
		((TextView)findViewById(R.id.tv_title)).setText("登录");
		findViewById(R.id.title_back).setOnClickListener(this);
		mEditID = (EditText) findViewById(R.id.login_edit_id);
		mEditPWD = (EditText) findViewById(R.id.login_edit_pwd);
		mTvOKbtn = (TextView) findViewById(R.id.login_tv_OKbtn);			
		mTvOKbtn.setOnClickListener(this);
		mLoginWeixin = (ImageView) findViewById(R.id.login_icon_weinxin);
		mLoginWeixin.setOnClickListener(this);
		mLoginWeixin.setEnabled(true);
		
		mLoginQQ = (ImageView) findViewById(R.id.login_icon_qq);
		mLoginQQ.setOnClickListener(this);
		
		findViewById(R.id.login_tv_toRegister).setOnClickListener(this);
		mTvForgetPwd = (TextView) findViewById(R.id.login_tv_forgetPwd);
		mTvForgetPwd.setOnClickListener(this);
		mLayoutAlpha = findViewById(R.id.login_layout_frame_alpha);
		mLayoutAlpha.setVisibility(View.GONE);
		
		// The popup is built up front so that loginPopAni can show it at once when any login route
		// starts.
		initPopWindow();
	}
	/**
	 * Sends a SendAuth request with scope snsapi_userinfo. No reply is handled here: the
	 * authorization code is expected in WXConstants.CODE, which getWeixin reads when this activity
	 * resumes. If WeChat is not installed, only a toast appears and LoginWay stays 1.
	 */
	private void initWeixin(){
					
		if (mIWXAPI.isWXAppInstalled()){
			ToastUtils.makeText(MineLoginActivity.this, "请稍等", ToastTime).show();
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "weixin_bralalin";
			mIWXAPI.sendReq(req);
		}else {
			ToastUtils.makeText(MineLoginActivity.this, "您还未安装微信！请安装后重试!", ToastTime).show();
		}
	}
	/**
	 * Called on each resume while LoginWay is 1, and does nothing until WXConstants.CODE is
	 * non-null. It then exchanges the code for an openid and access token and passes both to
	 * getWeChatInfo.
	 */
	private void getWeixin(){
		if(WXConstants.CODE!=null){
			WXConstants.GetCodeRequest(MineLoginActivity.this, WXConstants.CODE, new VolleyListener() {
				@Override
				public void onResponse(String arg0) {
					WechatJson wechatJson = GsonUtils.parseJSON(arg0, WechatJson.class);
				    String wechat_openid = wechatJson.getOpenid();
				    String accessToken =wechatJson.getAccessToken() ;
					getWeChatInfo(wechat_openid, accessToken);
				}
				
				@Override
				public void onErrorResponse(VolleyError arg0) {
					
				}
			});
		}
	}
	
	/**
	 * Fetches the WeChat profile, then posts its openid, the type "wx", the nickname, the avatar
	 * URL and an empty address to the app server. On success it stores the member and finishes;
	 * otherwise it dismisses the popup and toasts the server's content or a generic failure text.
	 */
	public void getWeChatInfo(String wechat_openid, String accessToken) {
		
		WXConstants.GetUserInfo(MineLoginActivity.this, accessToken, wechat_openid, new VolleyListener() {
			
			@Override
			public void onResponse(String arg0) {
				WechatUser wechatUser = GsonUtils.parseJSON(arg0, WechatUser.class);
				wechatUser.getHeadimgurl();
				
				// Clearing the code here stops getWeixin from repeating the exchange with the same
				// code on the next onResume.
				WXConstants.CODE = null;
				loginPopAni("微信");
				final String openId = wechatUser.getOpenid();
				final String nickName= wechatUser.getNickname();
				final String headimgUrl = wechatUser.getHeadimgurl();
				wechatUser.getSex();
				HttpGetPost.PostLoginQQ_WX(MineLoginActivity.this, openId, "wx", nickName, headimgUrl, "", new VolleyListener() {
					@Override
					public void onResponse(String arg0) {
						PostLoginRegister postLoginRegister = GsonUtils.parseJSON(arg0, PostLoginRegister.class);
						if (postLoginRegister.getType().equals("success")) {
							MemberLoginRegister member = postLoginRegister.getMember().get(0);
							
							initShareData(member);
							
							loginFinish();
						}else {
							mPopWindow.dismiss();
							ToastUtils.makeText(MineLoginActivity.this, postLoginRegister.getContent(), ToastTime).show();
						}
					}
					@Override
					public void onErrorResponse(VolleyError arg0) {
						mPopWindow.dismiss();
						ToastUtils.makeText(MineLoginActivity.this, "登录失败！请重新尝试", ToastTime).show();
					}
				});
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtils.makeText(MineLoginActivity.this, "", ToastTime).show();
			}
		});
	}
	/**
	 * Reads member values from the "member_data" preferences file, with 0 or an empty string as
	 * defaults, and toasts the nickname joined directly to the signature.
	 */
	private void initGetShareData() {
		SharedPreferences sp = getSharedPreferences("member_data", MODE_PRIVATE);
		long id = sp.getLong("id", 0);
		long birth = sp.getLong("birth", 0);
		
		String nickName = sp.getString("nickName", "");
		String qianMing = sp.getString("qianMing", "");
		String headImage_url = sp.getString("headImage", "");
		String gender = sp.getString("gender", "");
		String mobile = sp.getString("mobile", "");
		String area = sp.getString("area", "");
		String isWeixin = sp.getString("isWeixin", "");
		String isQq = sp.getString("isQq", "");
		String isMobile = sp.getString("isMobile", "");
		
		String mobileCode = sp.getString("mobileCode", "");
		String weixinCode = sp.getString("weixinCode", "");
		String qqCode = sp.getString("qqCode", "");
		ToastUtils.makeText(MineLoginActivity.this, nickName+qianMing, ToastTime).show();
	}

	/********************简单的登录动画********************/
	public void initPopWindow() {
		mPopLayout = getLayoutInflater().inflate(R.layout.popwindow_show_info, null);
		this.mPopWindow = new PopupWindow(mPopLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// The popup is given a background drawable, which on older platform versions is needed
		// before the back key and outside touches can dismiss it.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mImgShow = (ImageView) mPopLayout.findViewById(R.id.pop_img_show);
		mTvInfo1 = (TextView)mPopLayout.findViewById(R.id.pop_tv_info1);
		mTvInfo2 = (TextView)mPopLayout.findViewById(R.id.pop_tv_info2);
	}
	/********************手机登录********************/
	private void initSetLogin() {
		// Both fields are trimmed first, so surrounding spaces never reach validation or the
		// digest.
		String username = mEditID.getText().toString().trim();
		String password = mEditPWD.getText().toString().trim();
	
		if (initBooleanInput(username, password)){
			// Only the MD5 digest of the password is sent, and the popup is shown before the
			// request starts.
			String mdPassword = MD5.digest(password);	
			loginPopAni("手机");
			HttpGetPost.PostLoginData(MineLoginActivity.this, username, 
					mdPassword, new VolleyListener(){
						@Override
						public void onResponse(String json) {
							Log.e("json", ""+json);
							PostLoginRegister postLoginRegister = GsonUtils.parseJSON(json, PostLoginRegister.class);
							if (postLoginRegister.getType().equals("success")) {
								Log.e("type", "success");
								MemberLoginRegister member = postLoginRegister.getMember().get(0);
								mMember = member;
								Log.e("memberLoginRegister", ""+member);						
								initShareData(member);
								loginFinish();
							}else {
								mPopWindow.dismiss();
							}
							// The server's content is toasted on both success and failure, whereas
							// the WeChat and QQ paths toast it only on failure.
							ToastUtils.makeText(MineLoginActivity.this, postLoginRegister.getContent(), ToastTime).show();
						}								
						@Override
						public void onErrorResponse(VolleyError arg0) {
							mPopWindow.dismiss();
							ToastUtils.makeText(MineLoginActivity.this, "登录失败！请重新尝试", ToastTime).show();
						}
					} );
		}
		
	}
	/**
	 * Shows the popup centered and labels it with the login route. The cast assumes the
	 * pop_img_show drawable is an AnimationDrawable; any other drawable makes it throw.
	 */
	private void loginPopAni(String loginType) {
		mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
		
		AnimationDrawable mAni = (AnimationDrawable) mImgShow.getDrawable();
		mTvInfo1.setText("登录中...");
		mTvInfo2.setText(""+loginType);
		
		// start alone has no effect on an animation that is already running, so stopping first
		// restarts it from the first frame on every login attempt.
		mAni.stop();
		mAni.start();
		
	}
	/**
	 * The Handler is created on the calling thread, the main thread for these Volley callbacks.
	 * The popup therefore stays visible for one second before it is dismissed and the activity
	 * finishes.
	 */
	private void loginFinish() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
					mPopWindow.dismiss();
					MineLoginActivity.this.finish();	
			}
		}, 1000);
	}
	/**
	 * Sets the application's login flag, then writes the member fields into the application's
	 * preferences object App.sp. String values are concatenated with "", so a null getter is
	 * stored as the text "null"; for example, a null mobile becomes "null". commit writes
	 * synchronously, so the data is saved before loginFinish closes the screen.
	 */
	private void initShareData(MemberLoginRegister member) {
		BralalinApplication App = (BralalinApplication) getApplication();
		App.setLoginState(true);
		SharedPreferences.Editor edit = App.sp.edit();
		edit.putLong("id", member.getId());
		edit.putLong("birth", member.getBirth());
		
		edit.putString("nickName", member.getNickName()+"");
		edit.putString("name", member.getName()+"");
		edit.putString("qianMing", member.getQianMing()+"");
		edit.putString("headImage_url", member.getHeadImage()+"");
		edit.putString("gender", member.getGender()+"");
		edit.putString("mobile", member.getMobile()+"");
		edit.putString("area", member.getArea()+"");
		edit.putString("isWeixin", member.getIsWeixin()+"");
		edit.putString("isQq", member.getIsQq()+"");
		edit.putString("isMobile", member.getIsMobile()+"");
		
		edit.putString("mobileCode", member.getMobileCode()+"");
		edit.putString("weixinCode", member.getWeixinCode()+"");
		edit.putString("qqCode", member.getQqCode()+"");
		edit.putBoolean("集市合作用户", member.getIsPartner());
		
		edit.commit();
	}
	/**
	 * Checks, in order, for an empty username, a username that fails the mobile regex, an empty
	 * password, and a password length outside 6 to 20 inclusive. The first failure toasts and
	 * returns false. For example, a 5-character password is rejected, while one of 20 characters
	 * passes.
	 */
	private boolean initBooleanInput(String username,String password) {
		/**手机号格式验证**/
		if ("".equals(username)) {
			// The username was already trimmed, so an entry of only spaces lands here, and
			// clearing the field removes those spaces.
			mEditID.setText("");
			ToastUtils.makeText(MineLoginActivity.this, "请输入手机号码", ToastTime).show();	
			return false;
		}			
		boolean isMobileNumber = RegexValidateUtil.checkNewMobileNumber(username);
		if (!isMobileNumber) {
			ToastUtils.makeText(MineLoginActivity.this, "请用手机号码登录！", ToastTime).show();
			return false;
		}
		/**密码格式验证**/
		if ("".equals(password)) {
			mEditPWD.setText("");
			ToastUtils.makeText(MineLoginActivity.this, "密码不能为空，请输入密码", ToastTime).show();	
			return false;
		}
		if (password.length()<6||password.length()>20) {
			ToastUtils.makeText(MineLoginActivity.this, "密码长度为6-20位数", ToastTime).show();	
			return false;
		}
		return true;
	}

	private static boolean isServerSideLogin = false;
	
	/**
	 * 存储QQ登陆的信息
	 * 
	 * @param jsonObject
	 */
	public static String initOpenidAndToken(JSONObject jsonObject) {
		// Reads access_token, expires_in and openid, and installs them on the shared mTencent only
		// when all three are non-empty. A missing key makes getString throw, which is swallowed,
		// and the openid read so far is returned. For example, if expires_in is missing, openid is
		// never read and "" is returned.
		String token = null;
		String expires = null;
		String openId = "";
		try {
			token = jsonObject.getString("access_token");
			expires = jsonObject.getString("expires_in");
			openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
		return openId;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// Registration replaces this screen, whereas the forgot-password screen opens on top of it
		// so that Back returns here.
		case R.id.login_tv_toRegister:
			intent = new Intent(MineLoginActivity.this,MineRegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.login_tv_forgetPwd:
			intent = new Intent(MineLoginActivity.this,MineForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.login_tv_OKbtn:
			LoginWay = 0;
			// The soft keyboard is hidden before validation, so any toast it shows is not covered.
			InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
            	imm.hideSoftInputFromWindow(mTvOKbtn.getWindowToken(), 0);    
            }
			initSetLogin();
			break;
		case R.id.login_icon_weinxin:	
			// LoginWay is set before the request, so the resume after returning from WeChat runs
			// getWeixin.
			LoginWay = 1;
			// Each social login icon is disabled for ToastTime (1000 ms) to absorb repeated taps.
			mLoginWeixin.setEnabled(false);
			initWeixin();
			mLoginWeixin.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoginWeixin.setEnabled(true);
				}
			}, ToastTime);
			break;
		case R.id.login_icon_qq:
			LoginWay = 2;
			mLoginQQ.setEnabled(false);
			// QQ login starts only when Util.isAvilible finds the com.tencent.mobileqq package.
			// LoginWay 2 needs no work on resume, because results come through onActivityResult.
			if (Util.isAvilible(MineLoginActivity.this, "com.tencent.mobileqq")) {
				mTencent.login(MineLoginActivity.this, "all", loginListener);
				isServerSideLogin = false;
			}else {
				ToastUtils.makeText(MineLoginActivity.this, "您还未安装QQ！请安装后重试！", ToastTime).show();
			}
			mLoginQQ.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoginQQ.setEnabled(true);
				}
			}, ToastTime);
			break;
		default:
			break;
		}
	}
	/**
	 * The same listener serves mTencent.login and the results forwarded from onActivityResult.
	 */
	IUiListener loginListener = new BaseUiListener() {
	};
	/**
	 * onComplete ignores a null response or an empty JSON object. Otherwise it stores the token,
	 * builds UserInfo from mTencent's token and requests the profile. The profile callback posts
	 * the openid, the type "qq", the nickname, the figureurl_qq_2 avatar and the city to the app
	 * server. The response is cast to JSONObject, so any other type would throw.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				return;
			}else {				
				JSONObject jsonResponse = (JSONObject) response;
				if (null != jsonResponse && jsonResponse.length() == 0) {
					return;
				}
				Log.e("response.toString()", response.toString());
				final String openId = initOpenidAndToken((JSONObject) response);
				QQToken qqToken = mTencent.getQQToken();
				UserInfo userInfo = new UserInfo(MineLoginActivity.this, qqToken);
				userInfo.getUserInfo(new IUiListener() {
					
					@Override
					public void onError(UiError arg0) {
						Log.e("onError", arg0.toString());
					}
					
					@Override
					public void onComplete(Object arg0) {
						// The popup appears only after the profile arrives; if the profile request
						// fails, onError just logs and nothing is shown.
						loginPopAni("QQ");
						Gson gson = new Gson();
						QQLoginImformation qqLoginImformation = gson.fromJson(arg0.toString(), QQLoginImformation.class);
						
						final String nickName= qqLoginImformation.getNickname();
						final String headimgUrl = qqLoginImformation.getFigureurlQq2();
						final String qqAddress = qqLoginImformation.getCity();
						HttpGetPost.PostLoginQQ_WX(MineLoginActivity.this, openId, "qq", 
								nickName, headimgUrl, qqAddress, new VolleyListener() {							
									@Override
									public void onResponse(String arg0) {
										PostLoginRegister postLoginRegister = GsonUtils.parseJSON(arg0, PostLoginRegister.class);
										if (postLoginRegister.getType().equals("success")) {
											MemberLoginRegister member = postLoginRegister.getMember().get(0);								
											initShareData(member);
											loginFinish();
										}else {
											mPopWindow.dismiss();
											ToastUtils.makeText(MineLoginActivity.this, postLoginRegister.getContent(), ToastTime).show();
										}
									}									
									@Override
									public void onErrorResponse(VolleyError arg0) {
										mPopWindow.dismiss();
										ToastUtils.makeText(MineLoginActivity.this, "登录失败，请重新登录", 1000).show();
									}
								});
					}
					
					@Override
					public void onCancel() {
						
						
					}
				});

			}

		}
		@Override
		public void onError(UiError e) {
			// Error and cancel only dismiss Util's dialog; the login popup has not been shown yet
			// at that stage.
			Util.dismissDialog();
		}
		@Override
		public void onCancel() {
			Util.dismissDialog();
			if (isServerSideLogin) {
				isServerSideLogin = false;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only these two request codes are handed to the Tencent SDK with loginListener; every
		// result still reaches super.
		if (requestCode == 11101 || requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one, so with LoginWay at 1 getWeixin is
		// retried on each resume until the WeChat code arrives.
		switch (LoginWay) {
		case 0:
			break;
		case 1:
			getWeixin();
			break;
		case 2:
			
			break;
		default:
			break;
		}
		// MobclickAgent page tracking starts here and is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(MineLoginActivity.class.getSimpleName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MineLoginActivity.class.getSimpleName());
	}
	

}
