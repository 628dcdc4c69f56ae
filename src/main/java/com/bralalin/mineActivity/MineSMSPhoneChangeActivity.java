/*
 * Lets the user request a code for changing the bound phone number, then confirm it before going
 * on to MineSMSPhoneActivity. Requesting a code makes a six-digit code on the device and stores it
 * with the number in randomCode and checkMobile. It then sends the code through
 * HttpGetPost.GetSMSCode and starts a countdown on the request button. Confirming compares the
 * typed number and code with those stored values, so a code must be requested before confirmation
 * can succeed.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.CountDownButtonHelper;
import com.dp.utils.RegexValidateUtil;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 我的---设置---完善个人资料---绑定手机--【更换绑定手机】 
 * 主要功能: 获得修改手机号码的验证码
 */
public class MineSMSPhoneChangeActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Countdown total passed to CountDownButtonHelper in run60S, with 1 as the step argument.
	 */
	private int codeTimeTotal = 60;//获取验证码的倒计时时间
	/**
	 * Duration passed to every ToastUtils call in this activity.
	 */
	private int ToastTime = 1000;
	private EditText mEtMobile;
	private EditText mEtCode;
	private Button mBtnSubmitCode;//获取验证码按钮
	/**
	 * Read from the shared preferences key "id" in onCreate, defaulting to 0 when absent, and
	 * forwarded to the next screen.
	 */
	private long memberId;
	/**
	 * Stays empty until the first request. booleanRule rejects an empty typed code before
	 * comparing, so this empty value can never be matched.
	 */
	private String randomCode = "";//验证码
	/**
	 * Number the latest code was sent to; booleanRule rejects a correct code typed alongside any
	 * other number.
	 */
	private String checkMobile = "";//用于做比较手机号用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_smsphone_change);
		BralalinApplication mApp = (BralalinApplication)getApplication();
		memberId = mApp.sp.getLong("id", 0);
		initUI();
	}
	private void initUI() {
		TextView mTvTitle = (TextView)findViewById(R.id.tv_title);
		mTvTitle.setText("更换绑定手机");
		findViewById(R.id.title_back).setOnClickListener(this);
		mEtMobile = (EditText)findViewById(R.id.mine_sms_et_mobile);
		mEtCode = (EditText)findViewById(R.id.mine_sms_et_code);
		mBtnSubmitCode = (Button)findViewById(R.id.mine_sms_btn_submitcode);
		mBtnSubmitCode.setOnClickListener(this);
		findViewById(R.id.mine_sms_tv_ok_btn).setOnClickListener(this);
	}
	/**
	 * 获取验证码
	 */
	private void getSMSCode(){
		String mobile = mEtMobile.getText().toString();
		if(RegexValidateUtil.checkNewMobileNumber(mobile)){
			int tpl_id = 11115;
			String key = "YOUR_SMS_API_KEY";
			// The code and number are stored before the request is made, so later confirmation
			// uses them whatever the response turns out to be.
			String tpl_value = getRandom();
			checkMobile = mobile;
			randomCode = tpl_value;
			// The response is only logged and errors are ignored, so the "sent" toast and
			// countdown run whether or not delivery works.
			HttpGetPost.GetSMSCode(this, mobile, tpl_id, tpl_value, key, new VolleyListener() {
				@Override
				public void onResponse(String gson) {
					Log.e("gson", gson+"");
				}
				@Override
				public void onErrorResponse(VolleyError error) {}
			});
			// Started as soon as the request is issued, not when a response arrives.
			run60S();
		}else{
			ToastUtils.makeText(this, "请输入正确的手机号码",ToastTime).show();
		}
	}
	/**
	 * 设置倒计时
	 */
	public void run60S(){
		ToastUtils.makeText(this, "验证码已发送，请注意查收", ToastTime).show();
		// The button is greyed and disabled so no new code, which would overwrite randomCode, can
		// be requested until the finish callback re-enables it.
		mBtnSubmitCode.setBackgroundResource(R.drawable.bg_text_gray);
		mBtnSubmitCode.setEnabled(false);
		// Arguments are the button, its label text, the total of 60 and a step of 1; the finish
		// listener restores the enabled state and normal background.
		CountDownButtonHelper mTimeCount = new CountDownButtonHelper(mBtnSubmitCode, "获取验证码", codeTimeTotal, 1);
		mTimeCount.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
			@Override
			public void finish() {
				mBtnSubmitCode.setEnabled(true);
				mBtnSubmitCode.setBackgroundResource(R.drawable.bg_btn_code);
			}
		});
		mTimeCount.start();
	}
	/**
	 * 判断手机和验证码
	 */
	private boolean booleanRule(String mobile,String code){
		// Checks run in order and the first failure shows its toast and returns false. Example: a
		// valid number with a code equal to randomCode, but a number different from checkMobile,
		// reaches the third branch and shows "手机和验证码不匹配".
		boolean valid = false;
		if(!RegexValidateUtil.checkNewMobileNumber(mobile)){
			ToastUtils.makeText(this, "请输入正确的手机号码",ToastTime).show();
		}else if("".equals(code) || !randomCode.equals(code)){
			ToastUtils.makeText(this, "请填写验证码", ToastTime).show();
		}else if(!checkMobile.equals(mobile)){
			ToastUtils.makeText(this, "手机和验证码不匹配", ToastTime).show();
		}else{
			valid = true;
		}
		return valid;
	}
	/**
	 * 获取随机验证码
	 */
	private String getRandom(){
		Random random = new SecureRandom();
		String result="";
    	// Each pass appends one digit from 0 to 9 as text, so leading zeros are kept and the
    	// result is always six characters, e.g. digits 0,4,1,9,3,7 give "041937".
    	for(int i=0;i<6;i++)
    	{
    		result+=random.nextInt(10);
    	}
    	return result;
	}
	/**
	 * 绑定手机下一步
	 */
	private void bindingMobileNext(){
		// Trimmed input is what booleanRule checks against the stored number and code.
		String mobile = mEtMobile.getText().toString().trim();
		String code = mEtCode.getText().toString().trim();
		if(booleanRule(mobile,code)){
			Intent intentSMS = new Intent();
			// The extra's key is this literal string, and the receiving screen must read the same
			// key to get the member id.
			intentSMS.putExtra("存在本地的用户ID", memberId);//存在本地的用户ID
			intentSMS.setClass(this, MineSMSPhoneActivity.class);
			startActivity(intentSMS);
			// Finished so that going back from the next screen does not return here.
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.mine_sms_btn_submitcode:
			getSMSCode();
			break;
		case R.id.mine_sms_tv_ok_btn:
			bindingMobileNext();
			break;
			
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page names passed to onPageStart and onPageEnd must match so the analytics library can
		// pair them.
		MobclickAgent.onPageStart("MineSMSPhoneChangeActivity"); 
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineSMSPhoneChangeActivity");
		MobclickAgent.onPause(this);
	}
}
