/*
 * Shows the user's status for four kinds of approval (product, course, originator and market
 * enrollment) and routes taps on each row. Every time the screen resumes, the member id read from
 * shared preferences in onCreate is sent to the server, and the reply is stored in mUserState and
 * mapped by getState to labels. A tap on a row first disables that row for two seconds, then uses
 * the stored state either to open the matching application screen (for states 0 and 3) or to show
 * a toast. Before the first reply arrives, taps on the three status-driven rows do nothing beyond
 * the disable.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.activity.OfflineTanweiNewActivity;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.UserState;
import com.umeng.analytics.MobclickAgent;

public class MineApproveAllActivity extends FragmentActivity implements OnClickListener {
	private View mLayoutIsAddProduct,mLayoutIsAddCourse,mLayoutIsOriginator,mLayoutIsAddMarketEnroll;
	private TextView mTvIsAddProduct,mTvIsAddCourse,mTvIsOriginator,mTvIsAddMarketEnroll;
	/**
	 * Member id read from the application's shared preferences under "id", defaulting to 0, and
	 * passed both to the server and to every application screen under "存在本地的用户ID".
	 */
	private long memberId;
	private boolean loginState;
	/**
	 * Null until the first successful response; onClick checks for null before reading it.
	 */
	private UserState mUserState;
	/**
	 * Duration passed to every ToastUtils call on this screen.
	 */
	private int ToastTime = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_approve_all);
		getMemberId();
		initUI();

	}
	/**
	 * 获取用户ID
	 */
	public void getMemberId() {
		BralalinApplication mApp = (BralalinApplication) getApplication();
		memberId = mApp.sp.getLong("id", 0);
		Log.e("memberId", ""+memberId);
		loginState = mApp.getLoginState();
	}
	private void initUI() {
		TextView mUITitle = (TextView) findViewById(R.id.tv_title);
		mUITitle.setText("认证");
		findViewById(R.id.title_back).setOnClickListener(this);
		mLayoutIsAddProduct = findViewById(R.id.mine_approve_publish_IsAddProduct);
		mLayoutIsAddProduct.setOnClickListener(this);
		mLayoutIsAddCourse = findViewById(R.id.mine_approve_publish_IsAddCourse);
		mLayoutIsAddCourse.setOnClickListener(this);
		mLayoutIsOriginator = findViewById(R.id.mine_approve_publish_IsOriginator);
		mLayoutIsOriginator.setOnClickListener(this);
		mLayoutIsAddMarketEnroll = findViewById(R.id.mine_approve_publish_IsAddMarketEnroll);
		mLayoutIsAddMarketEnroll.setOnClickListener(this);
		mTvIsAddProduct = (TextView) findViewById(R.id.mine_approve_publish_tv_IsAddProduct);
		mTvIsAddCourse = (TextView) findViewById(R.id.mine_approve_publish_tv_IsAddCourse);
		mTvIsOriginator = (TextView) findViewById(R.id.mine_approve_publish_tv_IsOriginator);
		mTvIsAddMarketEnroll = (TextView) findViewById(R.id.mine_approve_publish_tv_IsAddMarketEnroll);

	}	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume refreshes the labels after the user returns from an application
		// screen.
		initGetData();
		MobclickAgent.onPageStart("MineApproveAllActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineApproveAllActivity"); 
		MobclickAgent.onPause(this);
	}
	private void initGetData() {
		HttpGetPost.MINE_APPROVE_ALL(MineApproveAllActivity.this, memberId, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On a failed request, only a toast is shown; the labels and mUserState keep their
				// previous values.
				ToastUtils.makeText(MineApproveAllActivity.this, "请求失败", ToastTime).show();
			}

			@Override
			public void onResponse(String arg0) {
				// The four Integer getters are unboxed when passed to getState's int parameter.
				mUserState = GsonUtils.parseJSON(arg0, UserState.class);				
				Integer isAddCourse = mUserState.getIsAddCourse();
				mTvIsAddCourse.setText(getState(isAddCourse));
				
				Integer isAddMarketEnroll = mUserState.getIsAddMarketEnroll();
				mTvIsAddMarketEnroll.setText(getState(isAddMarketEnroll));
				
				Integer isAddProduct = mUserState.getIsAddProduct();
				mTvIsAddProduct.setText(getState(isAddProduct));
				
				Integer isOriginator = mUserState.getIsOriginator();
				mTvIsOriginator.setText(getState(isOriginator));


			}
		});

	}
	/**
	 * Maps codes 0 to 3 to their labels, for example 2 gives "已认证"; any other code falls back to
	 * the same label as 0.
	 */
	private String getState(int state) {
		
		String label;
		switch (state) {
		/*
		 *未认证 0
		 *正在审核 1
		 *已认证 2
		 *未通过 3
		 */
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
	 * Disables the tapped row and re-enables it 2000 ms later through a Runnable posted to that
	 * view, which blocks repeated taps from opening the same screen twice.
	 */
	private void toastDelay (final View view){
		view.setEnabled(false);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);	
			}
		},2000);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.title_back:
			finish();
			break;
		case R.id.mine_approve_publish_IsAddProduct:
			// The row is disabled even when mUserState is still null and the case exits at once.
			toastDelay(mLayoutIsAddProduct);
			if (mUserState == null) break; // 状态未取到
			Integer isAddProduct = mUserState.getIsAddProduct();
			// State 0 opens the form and breaks with no toast. State 3 opens it and falls through
			// to a second toast, so "未通过，重新申请！" is followed by "未通过...". States 1 and 2 only show
			// the label followed by "...".
			if (isAddProduct == 0) {
				Intent intent = new Intent(MineApproveAllActivity.this, MineOriginatorPublishActivity.class);
				intent.putExtra("存在本地的用户ID", memberId);
				startActivity(intent);
				break;
			}else if (isAddProduct == 3) {
				Intent intentRe = new Intent(MineApproveAllActivity.this, MineOriginatorPublishActivity.class);
				intentRe.putExtra("存在本地的用户ID", memberId);
				startActivity(intentRe);
				ToastUtils.makeText(this, getState(isAddProduct)+"，重新申请！", ToastTime).show();
			}
			ToastUtils.makeText(this, getState(isAddProduct)+"...", ToastTime).show();
			break;
		case R.id.mine_approve_publish_IsAddCourse:
			toastDelay(mLayoutIsAddCourse);
			if (mUserState == null) break; // 状态未取到

			Integer isAddCourse = mUserState.getIsAddCourse();
			// Same flow as the product row, but it opens MineClassPublishApplyActivity and logs
			// the member id.
			if (isAddCourse == 0) {
				Intent intent = new Intent();
				intent.setClass(MineApproveAllActivity.this, MineClassPublishApplyActivity.class);
				intent.putExtra("存在本地的用户ID", memberId);
				Log.e("memberId", ""+memberId);
				startActivity(intent);
				break;
			}else if (isAddCourse == 3) {
				Intent intentRe = new Intent();
				intentRe.setClass(MineApproveAllActivity.this, MineClassPublishApplyActivity.class);
				intentRe.putExtra("存在本地的用户ID", memberId);
				Log.e("memberId", ""+memberId);
				startActivity(intentRe);
				ToastUtils.makeText(this, getState(isAddCourse)+"，重新申请！", ToastTime).show();
			}
			
			ToastUtils.makeText(this, getState(isAddCourse)+"...", ToastTime).show();
			break;
		case R.id.mine_approve_publish_IsOriginator:
			// This row ignores mUserState and always shows the same toast.
			toastDelay(mLayoutIsOriginator);

			ToastUtils.makeText(this, "敬请期待...", ToastTime).show();
			break;
		case R.id.mine_approve_publish_IsAddMarketEnroll:
			toastDelay(mLayoutIsAddMarketEnroll);
			if (mUserState == null) break; // 状态未取到

			Integer isAddMarketEnroll = mUserState.getIsAddMarketEnroll();
			// Unlike the rows above, an else branch makes every toast here exclusive: state 0
			// opens the form silently, state 3 opens it with one retry toast, and any other state
			// shows only the label.
			if (isAddMarketEnroll == 0) {
				Intent intent = new Intent(MineApproveAllActivity.this, OfflineTanweiNewActivity.class);
				intent.putExtra("存在本地的用户ID", memberId);
				startActivity(intent);
			}else if (isAddMarketEnroll == 3) {
				Intent intentRe = new Intent(MineApproveAllActivity.this, OfflineTanweiNewActivity.class);
				intentRe.putExtra("存在本地的用户ID", memberId);
				startActivity(intentRe);
				ToastUtils.makeText(this, getState(isAddMarketEnroll)+"，重新申请！", ToastTime).show();
			}else {
				ToastUtils.makeText(this, getState(isAddMarketEnroll), ToastTime).show();

			}
			
			
			break;
			
		}
	}
}
