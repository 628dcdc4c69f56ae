/*
 * Runs the sign-up screen, where a user registers with a mobile number, an SMS code and a
 * password. Tapping the code button makes a six-digit code on the device and keeps it in
 * randomCode, with the number in checkMobile. It then sends the code through
 * HttpGetPost.GetSMSCode and starts a button countdown. Tapping finish checks the fields against
 * those two stored values, then posts the number and the MD5.digest of the password. On success it
 * saves the returned member profile to the application's shared preferences, plays a popup
 * animation and closes after three seconds.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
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
import com.dp.utils.MD5;
import com.dp.utils.RegexValidateUtil;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.MemberLoginRegister;
import com.bralalin.model.PostLoginRegister;
import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;

public class MineRegisterActivity extends FragmentActivity implements View.OnClickListener {

	private EditText mEditID, mEditCode, mEditPWD, mEditPWD2;
	/**
	 * Length of the resend countdown, passed to CountDownButtonHelper in run60S with a step of 1.
	 */
	private int codeTimeTotal = 60;
	private Button mBtnSubmitCode;
	private PopupWindow mPopWindow;
	private View mPopLayout;
	private ImageView mImgShow;
	/**
	 * Duration passed to ToastUtils.makeText for every toast on this screen.
	 */
	private int ToastTime = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_register);
		initUI();
		// The popup is built once here but shown only after a successful registration response.
		initPopWindow();

	}

	private void initUI() {
		((TextView) findViewById(R.id.tv_title)).setText("注册");
		findViewById(R.id.title_back).setOnClickListener(this);

		mEditID = (EditText) findViewById(R.id.register_edit_id);
		mEditCode = (EditText) findViewById(R.id.register_edit_code);
		mEditPWD = (EditText) findViewById(R.id.register_edit_password);
		mEditPWD2 = (EditText) findViewById(R.id.register_edit_password_second);
		mBtnSubmitCode = (Button) findViewById(R.id.register_btn_submitcode);
		mBtnSubmitCode.setOnClickListener(this);

		findViewById(R.id.register_tv_Finishbtn).setOnClickListener(this);
		TextView mTvDeal = (TextView) findViewById(R.id.register_tv_deal);
		mTvDeal.setOnClickListener(this);

	}

	public void initPopWindow() {
		mPopLayout = getLayoutInflater().inflate(R.layout.popwindow_show_info, null);
		// MATCH_PARENT in both directions plus focusable true makes the popup cover the screen and
		// take input while the animation plays.
		mPopWindow = new PopupWindow(mPopLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mImgShow = (ImageView) mPopLayout.findViewById(R.id.pop_img_show);

		TextView mPopTextView = (TextView) mPopLayout.findViewById(R.id.pop_tv_info1);
		mPopTextView.setText("注 册 成 功");

	}

	/**
	 * Trims all four fields, so the password length check runs on the trimmed text; nothing is
	 * sent unless initBooleanSign passes.
	 */
	private void initSetRegister() {
		String username = mEditID.getText().toString().trim();
		String code = mEditCode.getText().toString().trim();
		String password = mEditPWD.getText().toString().trim();
		String password2 = mEditPWD2.getText().toString().trim();

		boolean isValidate = initBooleanSign(username, code, password, password2);
		if (isValidate) {
			// Only the digest goes to HttpGetPost; the plain password is not passed on.
			String mdPassword = MD5.digest(password);
			HttpGetPost.PostRegisterData(this, username, mdPassword, new VolleyListener() {

				@Override public void onResponse(String response) {
					PostLoginRegister resultData = GsonUtils.parseJSON(response, PostLoginRegister.class);
					// Only the exact type string "success" leads to saving and closing; any other
					// value just shows the server's content toast.
					if (resultData.getType().equals("success")) {
						Log.e("type", "success");
						// The first member in the returned list is taken as the new account's
						// profile.
						MemberLoginRegister register = resultData.getMember().get(0);
						initShareData(register);
						mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
						final AnimationDrawable mAni = (AnimationDrawable) mImgShow.getDrawable();
						// AnimationDrawable.start does nothing while the animation is running, so
						// stopping first makes it replay from the first frame.
						mAni.stop();
						mAni.start();
						// The delayed runnable dismisses the popup before finish() so the popup
						// window does not outlive the activity.
						new Handler().postDelayed(new Runnable() {

							@Override public void run() {
								mPopWindow.dismiss();
								finish();
							}
						}, 3000);
					}
					// Runs on both the success and failure paths, so the user always sees the
					// server's content text.
					ToastUtils.makeText(MineRegisterActivity.this, resultData.getContent(), ToastTime).show();
				}

				@Override public void onErrorResponse(VolleyError error) {
					ToastUtils.makeText(MineRegisterActivity.this, "请求失败!", ToastTime).show();
				}
			});
		}
	}

	/**
	 * Marks the app as logged in and copies the member fields into App.sp under fixed keys. The ""
	 * + value pattern stores a null field as the text "null", not as an absent key.
	 */
	public void initShareData(MemberLoginRegister register) {
		BralalinApplication App = (BralalinApplication) getApplication();
		SharedPreferences.Editor edit = App.sp.edit();
		App.setLoginState(true);
		edit.putLong("id", register.getId());
		edit.putLong("birth", register.getBirth());
		edit.putString("nickName", "" + register.getNickName());
		edit.putString("name", "" + register.getName());
		edit.putString("qianMing", "" + register.getQianMing());
		edit.putString("headImage_url", "" + register.getHeadImage());
		edit.putString("gender", "" + register.getGender());
		edit.putString("mobile", "" + register.getMobile());
		edit.putString("area", "" + register.getArea());
		// 绑定相关
		edit.putString("isWeixin", "" + register.getIsWeixin());
		edit.putString("isQq", "" + register.getIsQq());
		edit.putString("isMobile", "" + register.getIsMobile());
		// *绑定手机
		edit.putString("mobileCode", "" + register.getMobileCode());
		// 微信登录和QQ登录
		edit.putString("weixinCode", "" + register.getWeixinCode());
		edit.putString("qqCode", "" + register.getQqCode());
		// 集市判断
		edit.putBoolean("集市合作用户", register.getIsPartner());
		// commit writes synchronously, so the keys are in place before the popup delay ends and
		// the screen closes.
		edit.commit();
	}

	/** 发送验证码 */
	private String randomCode = "";
	/**
	 * Together with randomCode, this holds the last requested code and its number. Both start
	 * empty, so initBooleanSign rejects any code typed before a request; each new request replaces
	 * both values.
	 */
	private String checkMobile = "";

	private void getSMSCode() {
		String mobile = mEditID.getText().toString();
		String tpl_value = getRandom();
		// initBooleanMobileNumber shows its own toast on failure, so an invalid number sends
		// nothing and starts no countdown.
		boolean mobileNumber = initBooleanMobileNumber(mobile);
		if (mobileNumber) {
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
			// The countdown starts as soon as the request is queued, whatever the response; the
			// callbacks only log or ignore it.
			run60S();
		}
	}

	/**
	 * Greys out and disables the button for the countdown, and restores the original background
	 * and enabled state in the finish callback.
	 */
	public void run60S() {
		ToastUtils.makeText(this, "验证码已发送，请注意查收", ToastTime).show();
		mBtnSubmitCode.setBackgroundResource(R.drawable.bg_text_gray);
		mBtnSubmitCode.setEnabled(false);
		CountDownButtonHelper mTimeCount = new CountDownButtonHelper(mBtnSubmitCode, "获取验证码", codeTimeTotal, 1);
		mTimeCount.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

			@Override public void finish() {
				mBtnSubmitCode.setEnabled(true);
				mBtnSubmitCode.setBackgroundResource(R.drawable.bg_btn_code);
			}
		});
		mTimeCount.start();
	}

	/** 输入规则 */
	private boolean initBooleanSign(String username, String code, String password, String password2) {
		// 验证手机号码
		boolean isValidate = false;
		// The checks run in a fixed order: empty number, number pattern, code match, number match,
		// empty password, length, confirmation. The first failure shows its toast and leaves
		// isValidate false.
		if ("".equals(username)) {
			mEditID.setText("");
			ToastUtils.makeText(this, "请输入手机号码", ToastTime).show();
		} else {
			boolean isMobileNumber = RegexValidateUtil.checkNewMobileNumber(username);
			if (!isMobileNumber) {
				ToastUtils.makeText(this, "请输入正确的手机号码", ToastTime).show();
			} else {
				// One toast covers both an empty code and a wrong one; the comparison is against
				// the most recently generated code.
				if ("".equals(code) || !randomCode.equals(code)) {
					ToastUtils.makeText(this, "请填写验证码", ToastTime).show();
				} else {
					// Stops a code sent to one number being used with another. For example, a code
					// requested for number A, with the field then changed to B, fails here.
					if (!checkMobile.equals(username)) {
						ToastUtils.makeText(this, "手机和验证码不匹配", ToastTime).show();
					} else {
						if ("".equals(password)) {
							mEditPWD.setText("");
							ToastUtils.makeText(this, "亲，密码不能为空", ToastTime).show();
						} else {
							// The bounds are inclusive: 6 and 20 characters pass, while "abc12"
							// (5) and a 21-character password fail.
							if (password.length() < 6 || password.length() > 20) {
								ToastUtils.makeText(this, "亲，密码长度为6-20位数", ToastTime).show();
							} else {
								if (!password.equals(password2)) {
									ToastUtils.makeText(this, "两次输入的密码不一致哦", ToastTime).show();
								} else {
									isValidate = true;
								}
							}
						}
					}

				}
			}
		}

		return isValidate;
	}

	/**
	 * Repeats the first two checks of initBooleanSign, for use before sending a code.
	 */
	private boolean initBooleanMobileNumber(String username) {
		// 验证手机号码
		boolean isValidate = false;
		if ("".equals(username)) {
			mEditID.setText("");
			ToastUtils.makeText(this, "请输入手机号码", ToastTime).show();
		} else {
			boolean isMobileNumber = RegexValidateUtil.checkNewMobileNumber(username);
			if (!isMobileNumber) {
				ToastUtils.makeText(this, "请输入正确的手机号码", ToastTime).show();
			} else {
				isValidate = true;
			}
		}
		return isValidate;
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// Back opens the login screen explicitly and then finishes, instead of just popping
			// this activity.
			Intent mIntent = new Intent(this, MineLoginActivity.class);
			startActivity(mIntent);
			this.finish();
			break;
		case R.id.register_btn_submitcode: // 获取验证码
			getSMSCode();
			break;
		case R.id.register_tv_deal:
			startActivity(new Intent(this, MineRegisterUserRuleActivity.class));
			break;
		case R.id.register_tv_Finishbtn:
			initSetRegister();
			break;
		default:
			break;
		}
	}

	/**
	 * Six independent draws of 0–9 are joined as text, so the result always has six characters and
	 * keeps leading zeros, e.g. 0, 4, 2, 9, 1, 7 gives "042917".
	 */
	private String getRandom() {
		SecureRandom random = new SecureRandom();
		String result = "";
		for (int i = 0; i < 6; i++) {
			result += random.nextInt(10);
		}
		return result;
	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	@Override protected void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause in onPause so analytics time this page per visit.
		MobclickAgent.onPageStart("MineRegisterActivity");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineRegisterActivity");
		MobclickAgent.onPause(this);
	}

}
