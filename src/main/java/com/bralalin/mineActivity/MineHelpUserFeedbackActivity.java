/*
 * Collects feedback text and a contact detail and posts them together with the stored member id.
 * onCreate loads the member id from the application's shared preferences and then wires the views.
 * A click on the OK button trims both fields and validates them through booleanRule, and only then
 * does initData send the request. The content of the server's reply is shown as a toast, and the
 * screen closes only when the reply type is "success". Analytics page tracking is paired between
 * onResume and onPause.
 */
package com.bralalin.mineActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.PostType;
import com.umeng.analytics.MobclickAgent;

//用户反馈

public class MineHelpUserFeedbackActivity extends FragmentActivity implements
		View.OnClickListener {
	private int ToastTime=1000;
	/**
	 * Content box and contact box, both read again on each OK click.
	 */
	private EditText mEtContent,mEtPhoneOrOther;
	private TextView mTvOK;
	//memberID
	private long memberId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_help_user_feedback);
		//获取memberID
		getID();
		//初始化UI
		initUI();
	
	}
	private void getID(){
		BralalinApplication mApp = (BralalinApplication) getApplication();
		// Defaults to 0 when no id is stored under "id", and that value is sent as it is.
		memberId= mApp.sp.getLong("id",0);
	}

	private void initUI() {
		TextView mTvTitle = (TextView) this.findViewById(R.id.tv_title);
		mTvTitle.setText("反馈");
		findViewById(R.id.title_back).setOnClickListener(this);
		
		mEtContent = (EditText) this.findViewById(R.id.mine_help_user_feedback_et_content);
		// The multi-line flag, single-line off and no horizontal scrolling together make long text
		// wrap inside the box instead of scrolling sideways.
		mEtContent.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		mEtContent.setSingleLine(false);
		mEtContent.setHint("如对独品客户端有任何建议或者意见，都可以在这里畅所欲言......");
		mEtContent.setHorizontallyScrolling(false);
		
		mEtPhoneOrOther= (EditText) 
				this.findViewById(R.id.mine_help_user_feedback_et_phone);
		mEtPhoneOrOther.setHint("请留下您的QQ/微信/电话/邮箱，方便我们与您联系。");

		mTvOK = (TextView) this.findViewById(R.id.mine_help_user_feedback_tv_ok);
		mTvOK.setOnClickListener(this);
	
	}
	/**
	 * Checks the content before the contact, so when both are empty only the content toast
	 * appears. Returns true only when neither string is empty. Both arguments must be non-null
	 * because equals is called on them.
	 */
	private boolean booleanRule(String content,String contact){
		boolean isTrue=false;
		if (content.equals("")) {
			ToastUtils.makeText(this, "请填写您要反馈的内容！", ToastTime).show();
			isTrue=false;
		}else if (contact.equals("")) {
			ToastUtils.makeText(this, "请填写联系方式哦！", ToastTime).show();
			isTrue=false;
		}else{
			isTrue=true;
		}
		return isTrue;
	}
	//网络请求
	private void initData(String content,String contact){
		HttpGetPost.MINE_HELP_FEEDBACK(MineHelpUserFeedbackActivity.this,
				memberId,content,contact, new VolleyListener() {
					
					@Override
					public void onResponse(String response) {
						// Appending "" turns a null content into the text "null" before it is
						// shown.
						PostType mType = GsonUtils.parseJSON(response, PostType.class);
						ToastUtils.makeText(MineHelpUserFeedbackActivity.this, 
								mType.getContent()+"", ToastTime).show();
						// Any other reply type keeps the screen open with the typed text, so the
						// user can edit and send again.
						if (mType.getType().equals("success")) {
							finish();
						}
					}
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.mine_help_user_feedback_tv_ok:
			// Because of the trim, a field holding only spaces counts as empty in booleanRule.
			String content = mEtContent.getText().toString().trim();
			String contact = mEtPhoneOrOther.getText().toString().trim();
			if (booleanRule(content, contact)) {
				initData(content,contact);
			}
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("MineHelpUserFeedbackActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineHelpUserFeedbackActivity");
		MobclickAgent.onPause(this);
	}

}
