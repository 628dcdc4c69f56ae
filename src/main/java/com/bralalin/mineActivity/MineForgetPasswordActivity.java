/*
 * Resets a forgotten password in two steps over a phone number. Pressing the code button asks the
 * server for a key for the entered number. If the reply type is "success", it stores the key,
 * makes a six-digit code, sends it by SMS and locks the button for a countdown. Pressing finish
 * checks the form against the stored code and number, hashes the new password with MD5 and submits
 * it with the stored key. If the reply type is "success", an animated popup shows and the screen
 * closes three seconds later. The fields randomCode, checkMobile and checkKey are written by the
 * first step and read by the second, so submission passes only after a code was sent to the same
 * number.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.PostType;
import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 忘记密码 找回密码 修改密码
 * 
 */
public class MineForgetPasswordActivity extends FragmentActivity implements View.OnClickListener{

	private EditText mEditID;
	private EditText mEditCode;
	private EditText mEditPWD;
	private EditText mEditPWD2;

	private Button mBtnSubmitCode;
	
	/**
	 * Total handed to CountDownButtonHelper in run60S, with a step of 1. The code button stays
	 * disabled until the helper's finish callback runs.
	 */
	private int codeTimeTotal=60;//定义验证码请求接口的间隔
	/**
	 * Duration passed to ToastUtils.makeText for the form and reply messages.
	 */
	private int ToastTime=1000;//提示显示的时长
	/**
	 * Empty until a code is sent. initBooleanSign rejects an empty typed code before comparing, so
	 * this initial empty value can never be matched.
	 */
	private String randomCode="";//随机生成的六位数函数
	/**
	 * The number the last code was sent to. At submit it must equal the typed number, so editing
	 * the number after requesting a code gives the mismatch message.
	 */
	private String checkMobile="";//需要验证码的手机号码
	/**
	 * Taken from the content of a successful key reply and sent with the new password in
	 * submitInfo.
	 */
	private String checkKey="";

	private PopupWindow mPopWindow;
	private View mPopLayout;
	private ImageView mImgShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_forget_password);
		initUI();
		initPopWindow();
	}
	//初始化控件
	private void initUI(){
		((TextView)findViewById(R.id.tv_title)).setText("找回密码");
		findViewById(R.id.title_back).setOnClickListener(this);
		mEditID=(EditText)findViewById(R.id.mine_findpwd_edit_id);
		mEditCode=(EditText)findViewById(R.id.mine_findpwd_edit_code);
		mEditPWD=(EditText)findViewById(R.id.mine_findpwd_edit_password);
		mEditPWD2=(EditText)findViewById(R.id.mine_findpwd_edit_password_second);
		
		mBtnSubmitCode=(Button)findViewById(R.id.mine_findpwd_btn_submitcode);
		mBtnSubmitCode.setOnClickListener(this);
		
		findViewById(R.id.mine_findpwd_tv_Finishbtn).setOnClickListener(this);
	}
	//完成修改后的弹出框
	public void initPopWindow(){
		mPopLayout=getLayoutInflater().inflate(R.layout.popwindow_show_info, null);
		// The popup fills the screen and is focusable. It is shown only after a successful submit.
		mPopWindow=new PopupWindow(mPopLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		
		mImgShow=(ImageView)mPopLayout.findViewById(R.id.pop_img_show);
		TextView tv=(TextView)mPopLayout.findViewById(R.id.pop_tv_info1);
		tv.setText("修 改 成 功");
	}
	//获取验证码
	private void getSMSCode(String mobile,String time){
		// The number is validated here, after the key reply has come back. If it is invalid, no
		// SMS is requested, no countdown starts, and the previous randomCode and checkMobile stay
		// as they were.
		if(initBooleanMobileNumber(mobile)){
		checkMobile=mobile;//验证码的手机号码
		// The time parameter carries the generated six-digit code, which is stored for comparison
		// in initBooleanSign.
		randomCode=time;
		int tpl_id=11115;
		String key="YOUR_SMS_API_KEY";
		
		// The reply is only logged. run60S runs right after the request is queued, whatever the
		// SMS service later answers.
		HttpGetPost.GetSMSCode(this, mobile, tpl_id, time, key, new VolleyListener() {
			
			@Override
			public void onResponse(String gson) {
				Log.e("gson",gson+"");
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
		//开始倒计时
		run60S();
		}
	}
	//提交修改信息
	private void submitInfo(){
		final String username=mEditID.getText().toString().trim();
		String code=mEditCode.getText().toString().trim();
		String newPassword=mEditPWD.getText().toString().trim();
		String newPassword2=mEditPWD2.getText().toString().trim();
		
		if(initBooleanSign(username, code, newPassword, newPassword2)){
			// The MD5 digest of the trimmed password is what gets submitted, together with the
			// typed number and the stored key.
			String		mdNewPassword=MD5.digest(newPassword);
			
			HttpGetPost.MINE_FORGET_SUBMIT(this, username, mdNewPassword, checkKey, new VolleyListener() {
				
				@Override
				public void onResponse(String arg0) {
					PostType mpt=GsonUtils.parseJSON(arg0, PostType.class);
					// Only a "success" type opens the popup and schedules closing. The reply
					// content is shown as a toast in every case, including success.
					if(mpt.getType().equals("success")){
						Log.e("type", ""+mpt.getType());
						mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
						final AnimationDrawable	mAni=(AnimationDrawable)mImgShow.getDrawable();
						// Stopping first makes the animation restart from its first frame if it
						// has already run.
						mAni.stop();
						mAni.start();
						Handler mHandler=new Handler();
						// After 3000 ms the popup is dismissed and the activity finishes,
						// returning to the previous screen.
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								mPopWindow.dismiss();
								finish();
							}
						}, 3000);
										
					}
					ToastUtils.makeText(MineForgetPasswordActivity.this, mpt.getContent(), ToastTime).show();
				}
				
				@Override
				public void onErrorResponse(VolleyError arg0) {
					ToastUtils.makeText(MineForgetPasswordActivity.this, "网络不给力-请求失败", ToastTime).show();
				}
			});
		}
	}
	//获取密钥
	private void getKey(){
		final String username=mEditID.getText().toString().trim();
		// The number is not checked before the key request; it is checked in getSMSCode once the
		// key reply arrives.
		HttpGetPost.MINE_FORGET_KEY(this, username, new VolleyListener() {
			
			@Override
			public void onResponse(String arg0) {
				PostType pt=GsonUtils.parseJSON(arg0, PostType.class);
				// Any reply type other than "success" does nothing: no key is stored, no code is
				// sent and no countdown starts.
				if(pt.getType().equals("success")){
				checkKey=pt.getContent();
				
				//设置随机生成的六位数
				String mRandom=getRandom();
				
				//获取验证码
				getSMSCode(username, mRandom);//用户名  六位数
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {}
		});
	}
	//设置验证按钮
	public void run60S(){
		// This message appears as soon as the SMS request is queued, before any reply.
		ToastUtils.makeText(this, "验证码已发送，请注意查收", 2000).show();
		mBtnSubmitCode.setBackgroundResource(R.drawable.bg_text_gray);
		mBtnSubmitCode.setEnabled(false);
	    // The helper counts down on the button with the label text. Its finish listener re-enables
	    // the button and restores its background.
	    CountDownButtonHelper mTimeCount=new CountDownButtonHelper(mBtnSubmitCode, "获取验证码", codeTimeTotal, 1);
	    mTimeCount.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
			
			@Override
			public void finish() {
				mBtnSubmitCode.setEnabled(true);
				mBtnSubmitCode.setBackgroundResource(R.drawable.bg_btn_code);
			}
		});
	    mTimeCount.start();
	}
	//判断各内容的填写是否正确
	private boolean initBooleanSign(String username,String code,String newPassword,String newPassword2){
		// The checks run in order: empty number, number format, code, number match, empty
		// password, length, confirmation. The first failure shows its message and leaves valid
		// false. Example: a correct number and code with password "ab12c" (5 characters) stops at
		// the length check.
		boolean valid=false;
		if("".equals(username)){
			mEditID.setText("");
			ToastUtils.makeText(MineForgetPasswordActivity.this, "请输入手机号码", ToastTime).show();
		}else{
			boolean isMobileNumber=RegexValidateUtil.checkNewMobileNumber(username);
			if(!isMobileNumber){
				ToastUtils.makeText(MineForgetPasswordActivity.this, "请输入正确的手机号码", ToastTime).show();
			}else{
				// The typed code must be non-empty and exactly equal to the last generated code. A
				// code from an earlier request stops matching once a new one is generated.
				if(!"".equals(code)
						&& randomCode.equals(code)){
					if(!checkMobile.equals(username)){
					ToastUtils.makeText(MineForgetPasswordActivity.this, "手机和验证码不匹配", ToastTime).show();	
					}else{
						if("".equals(newPassword)){
							mEditPWD.setText("");
							ToastUtils.makeText(MineForgetPasswordActivity.this, "亲，密码不能为空", ToastTime).show();
						}else if(newPassword.length()<6
								||newPassword.length()>20){
							ToastUtils.makeText(MineForgetPasswordActivity.this, "亲，密码长度为6-20位数",ToastTime).show();
						}else if(!newPassword.equals(newPassword2)){
							ToastUtils.makeText(MineForgetPasswordActivity.this, "两次输入的密码不一致哦", ToastTime).show();
						}else{
						valid=true;
						}
					}
				}else{
					ToastUtils.makeText(MineForgetPasswordActivity.this, "验证码错误", ToastTime).show();
				}
			}
		}
		return valid;
	}
	//验证号码
	private boolean initBooleanMobileNumber(String username){
		// Repeats the first two checks of initBooleanSign, so getSMSCode sends only to a non-empty
		// number that passes the format check.
		boolean valid=false;
		if("".equals(username)){
			mEditID.setText("");
			ToastUtils.makeText(MineForgetPasswordActivity.this, "请输入手机号码", ToastTime).show();
		}else{
			boolean isMobileNumber=RegexValidateUtil.checkNewMobileNumber(username);
			if(!isMobileNumber){
				ToastUtils.makeText(MineForgetPasswordActivity.this, "请输入正确的手机号码", ToastTime).show();
			}else{
				valid=true;
			}
		}
		return valid;
	}
	//随机生成的六位数
	private String getRandom(){
		// Each pass appends one digit from 0 to 9 as text, so the result is always six characters
		// and leading zeros are kept, for example "047193".
		Random mRandom=new SecureRandom();
		String result="";
		for(int i=0;i<6;i++){
			result+=mRandom.nextInt(10);
		}
		return result;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back:
			// Back opens the login screen before finishing this one.
			startActivity(new Intent(MineForgetPasswordActivity.this,MineLoginActivity.class));
			finish();
			break;
		case R.id.mine_findpwd_btn_submitcode:
			getKey();
			break;
		case R.id.mine_findpwd_tv_Finishbtn:
			submitInfo();
			break;
		}
	}
	
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one in onPageEnd so the analytics library can
		// pair the start and end of the visit.
		MobclickAgent.onPageStart("MineForgetPasswordActivity");//统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineForgetPasswordActivity");//保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
