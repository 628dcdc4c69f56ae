/*
 * Shows the offline-class help page and lets the apply button open the application form only for a
 * member with a suitable course-publishing status. onCreate reads the member id from the
 * application's shared preferences, and every onResume fetches the status again from the server
 * into isAddCourse. A click on the apply button opens MineClassPublishApplyActivity only when that
 * status is 0. Any other known status is shown as a toast through getState, and a click before the
 * first response arrives does nothing. Analytics page tracking is paired between onResume and
 * onPause.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.UserState;
import com.umeng.analytics.MobclickAgent;

//线下课堂

public class MineHelpHowToPublishClassActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Duration passed to every toast this screen shows.
	 */
	private int ToastTime=1000;
	// memberId
	private long memberId;
	/**
	 * Boxed so that null can mean no status has arrived yet; only the response callback in
	 * initGetData sets it.
	 */
	private Integer isAddCourse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_help_how_to_publish_class);
		// 获取登录返回的信息
		getMemberId();
		initUI();
		
		
	}
//获取memberId
	public void getMemberId() {
		BralalinApplication mApp = (BralalinApplication) getApplication();
		// Falls back to 0 when nothing is stored under "id".
		memberId = mApp.sp.getLong("id", 0);
		Log.e("memberId", "" + memberId);
	}

	private void initUI() {
		TextView mTvTitle = (TextView) this.findViewById(R.id.tv_title);
		mTvTitle.setText("线下课堂");
		findViewById(R.id.title_back).setOnClickListener(this);
		// 去申请
		TextView mTvNext = (TextView) 
				this.findViewById(R.id.mine_setting_howto_publish_calss_tv_next);
		mTvNext.setText("去申请");
		mTvNext.setOnClickListener(this);
		

	
	}
	/**
	 * Maps a status code to its toast text: 1, 2 and 3 each have their own label, while 0 and any
	 * unknown code share one label, so for example 7 falls to default and shows the same text as
	 * 0.
	 */
	private String getState(int isAddCourse){
		String label;
		switch (isAddCourse) {
		case 0:
			label = "未认证";
			break;
		case 1:
			label = "正在审核";
			break;
		case 2:
			label = "已认证";
			break;
		case 3:
			label = "未通过";
			break;
		default:
			label = "未认证";
			break;
		} 
		return label;
	}
	/**
	 * The request is asynchronous, so isAddCourse changes only when the response returns, and a
	 * click made in between sees the previous value, or null on first open.
	 */
	private void initGetData() {
		HttpGetPost.MINE_APPROVE_ALL(MineHelpHowToPublishClassActivity.this,
				memberId, new VolleyListener() {

					@Override
					public void onResponse(String response) {
						UserState mUserState = GsonUtils.parseJSON(response,
								UserState.class);
						isAddCourse = mUserState.getIsAddCourse();

					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.makeText(
								MineHelpHowToPublishClassActivity.this,
								"请求失败", ToastTime)
								.show();
						
					}
				});

	}
	//去申请按钮的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back://返回按钮
			finish();
			break;
		case R.id.mine_setting_howto_publish_calss_tv_next://去申请按钮
			// Without this check, unboxing a null Integer in the comparison below would throw.
			if (isAddCourse == null) break; // 状态未取到
			if(isAddCourse==0){//当addCourse为0时未认证就跳转到申请页面
				Intent intentCourse = new Intent(this,MineClassPublishApplyActivity.class);
				startActivity(intentCourse);
			}else{
				ToastUtils.makeText(this, getState(isAddCourse), ToastTime).show();
			}
			
		}
	}
	@Override
	protected void onResume() {
		// Fetching here rather than in onCreate refreshes the status each time the user comes
		// back, for example after submitting an application from the apply screen.
		super.onResume();
		//每次跳转时都更新一次
				initGetData();
		//友盟统计
		MobclickAgent.onPageStart("MineHelpHowToPublishClassActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineHelpHowToPublishClassActivity");
		MobclickAgent.onPause(this);
	}

}
