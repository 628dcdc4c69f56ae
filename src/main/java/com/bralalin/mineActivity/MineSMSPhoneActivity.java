/*
 * Runs the screen that binds a mobile number to the logged-in member, whose id is read from the
 * application's shared preferences in onCreate. Requesting a code first checks the number's
 * pattern, then makes a six-digit code on the device and stores it with the number. It sends the
 * code by SMS request and locks the button for a countdown. Tapping OK checks the typed code and
 * number against those stored values, then posts the binding with memberId. On success it writes
 * the number and "true" under isMobile, shows a popup animation and closes after three seconds.
 */
package com.bralalin.mineActivity;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.CountDownButtonHelper;
import com.dp.utils.GsonUtils;
import com.dp.utils.RegexValidateUtil;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.PostType;
import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;

/*短信验证界面*/
public class MineSMSPhoneActivity extends FragmentActivity implements View.OnClickListener {

	private EditText mEtMobile, mEtCode;
	private Button mBtnSubmitCode;
	private long memberId;//id用户的唯一标识
	private SharedPreferences.Editor mSpEditor;
	private PopupWindow mPopWindow;
	private View mPopLayout;
	private ImageView mImgShow;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_smsphone);
		BralalinApplication mApp = (BralalinApplication) getApplication();
		// Falls back to 0 when the preferences hold no "id" key; that value is sent unchanged in
		// the binding request.
		this.memberId = mApp.sp.getLong("id", 0);

		// One editor is kept for the activity's life and used only in submitMobile's success path.
		mSpEditor = mApp.sp.edit();

		initUI();
		initPopWindow();
	}

	private void initUI() {
		((TextView) findViewById(R.id.tv_title)).setText("手机验证");
		findViewById(R.id.title_back).setOnClickListener(this);

		mEtMobile = (EditText) findViewById(R.id.mine_sms_et_mobile);
		mEtCode = (EditText) findViewById(R.id.mine_sms_et_code);
		mBtnSubmitCode = (Button) findViewById(R.id.mine_sms_btn_submitcode);
		mBtnSubmitCode.setOnClickListener(this);
		findViewById(R.id.mine_sms_tv_ok_btn).setOnClickListener(this);
	}

	public void initPopWindow() {
		mPopLayout = getLayoutInflater().inflate(R.layout.popwindow_show_info, null);
		mPopWindow = new PopupWindow(mPopLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mImgShow = (ImageView) mPopLayout.findViewById(R.id.pop_img_show);

		TextView mPopTextView = (TextView) mPopLayout.findViewById(R.id.pop_tv_info1);
		mPopTextView.setText("绑 定 成 功");

	}

	private void submitMobile(final String mobile) {
		
		Log.e("memberId", ""+memberId);
		Log.e("mobile", ""+mobile);
		
		HttpGetPost.MINE_MOBILE_BINGING(this, memberId, mobile, new VolleyListener() {

			@Override public void onResponse(String response) {
				PostType mPostType = GsonUtils.parseJSON(response, PostType.class);
				if (mPostType.getType().equals("success")) {
					// Both values are stored as strings, matching the string form the register
					// screen writes for these keys.
					mSpEditor.putString("mobile", mobile);
					mSpEditor.putString("isMobile", "true");
					mSpEditor.commit();
					mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
					final AnimationDrawable mAni = (AnimationDrawable) mImgShow.getDrawable();
					// Stopping first makes AnimationDrawable.start replay from frame one rather
					// than being ignored if it is still running.
					mAni.stop();
					mAni.start();
					new Handler().postDelayed(new Runnable() {

						@Override public void run() {
							mPopWindow.dismiss();
							finish();
						}
					}, 3000);
				}
				// Shown whether or not binding succeeded; "" + turns a null content into the text
				// "null".
				ToastUtils.makeText(MineSMSPhoneActivity.this, ""+mPostType.getContent(), ToastTime).show();
			}

			@Override public void onErrorResponse(VolleyError error) {
				ToastUtils.makeText(MineSMSPhoneActivity.this, "网络不给力-请求失败", ToastTime).show();
			}
		});
	}

	/** 绑定规则 */
	private int codeTimeTotal = 60;// 倒计时
	/**
	 * Duration passed to ToastUtils.makeText for every toast on this screen.
	 */
	private int ToastTime = 1000;
	/**
	 * Unlike the register screen, there is no separate empty-number check: an empty field simply
	 * fails the pattern check. The code must match randomCode and the number must match
	 * checkMobile, in that order.
	 */
	private boolean booleanRule(String mobile, String code) {
		// 验证手机号码
		boolean isValidate = false;
		boolean isMobileNumber = RegexValidateUtil.checkNewMobileNumber(mobile);
		if (!isMobileNumber) {
			ToastUtils.makeText(this, "请输入正确的手机号码", ToastTime).show();
		} else {
			if ("".equals(code) || !randomCode.equals(code)) {
				ToastUtils.makeText(this, "请填写验证码", ToastTime).show();
			} else {
				if (!checkMobile.equals(mobile)) {
					ToastUtils.makeText(this, "手机和验证码不匹配", ToastTime).show();
				} else {
					isValidate = true;
				}
			}
		}
		return isValidate;
	}

	/**发送验证码**/
	private String randomCode = "";
	/**
	 * Together with randomCode, this is set only in getSMSCode. Both start empty, so binding
	 * cannot pass validation before a code has been requested.
	 */
	private String checkMobile = "";

	private void getSMSCode() {
		String mobile = mEtMobile.getText().toString();
		boolean mobileNumber = RegexValidateUtil.checkNewMobileNumber(mobile);
		if (mobileNumber) {
			// The code is made only after the pattern check passes, so an invalid number leaves
			// the previous code and number in place.
			String tpl_value = getRandom();
			checkMobile = mobile;
			randomCode = tpl_value;
			int tpl_id = 11115;
			String key = "YOUR_SMS_API_KEY";
			HttpGetPost.GetSMSCode(this, mobile, tpl_id, tpl_value, key, new VolleyListener() {
				@Override public void onResponse(String gson) {
					Log.e("gson", "" + gson);
				}

				@Override public void onErrorResponse(VolleyError error) {
				}
			});
			// The countdown starts right after queuing the request, without waiting for the SMS
			// response.
			run60S();
		} else {
			ToastUtils.makeText(this, "请输入正确的手机号码", ToastTime).show();
		}
	}

	public void run60S() {
		ToastUtils.makeText(this, "验证码已发送，请注意查收", ToastTime).show();
		mBtnSubmitCode.setBackgroundResource(R.drawable.bg_text_gray);
		mBtnSubmitCode.setEnabled(false);
		// The arguments are the button, the label it returns to ("获取验证码"), the total count, and a
		// step of 1.
		CountDownButtonHelper mTimeCount = new CountDownButtonHelper(mBtnSubmitCode, "获取验证码", codeTimeTotal, 1);
		mTimeCount.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

			@Override public void finish() {
				mBtnSubmitCode.setEnabled(true);
				mBtnSubmitCode.setBackgroundResource(R.drawable.bg_btn_code);
			}
		});
		mTimeCount.start();
	}

	/**
	 * Joins six random digits 0–9 into text, so leading zeros are kept and the length is always
	 * six.
	 */
	private String getRandom() {
		SecureRandom random = new SecureRandom();
		String result = "";
		for (int i = 0; i < 6; i++) {
			result += random.nextInt(10);
		}
		return result;
	}

	/** 绑定手机 */
	private void bindingMobile() {
		// Both inputs are trimmed here, while getSMSCode stores the number field untrimmed, so
		// checkMobile compares against the raw text.
		String mobile = mEtMobile.getText().toString().trim();
		String code = mEtCode.getText().toString().trim();
		if (booleanRule(mobile, code)) {
			submitMobile(mobile);
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// Back only closes this screen and returns to whatever launched it.
			finish();
			break;
		case R.id.mine_sms_btn_submitcode:
			getSMSCode();
			break;
		case R.id.mine_sms_tv_ok_btn:
			bindingMobile();
			break;
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// Paired with the calls in onPause so analytics time each visit to this page.
		MobclickAgent.onPageStart("MineSMSPhoneActivity");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineSMSPhoneActivity");
		MobclickAgent.onPause(this);
	}
}
