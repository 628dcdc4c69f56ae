/*
 * Shows a read-only summary of a market event application and sends it to the server when the
 * submit control is tapped. onCreate runs initUI before getInfo, because getInfo writes into text
 * views that initUI looks up. getInfo fills those views from the launching intent's extras and
 * from the nickname and mobile saved in the application's shared preferences. A submit tap calls
 * initUpdate, which covers the screen with a progress popup and posts the member and market ids.
 * On success it waits, opens either the payment screen or the applications list depending on
 * isNeedPrice, and then finishes.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.mineActivity.MineApplyActivity;
import com.bralalin.model.Order;
import com.bralalin.model.PostTypeOrder;
import com.umeng.analytics.MobclickAgent;

public class OfflineMarketApplyHuodongActivity extends FragmentActivity
		implements View.OnClickListener {

	private ImageView mPopUploadImgShow;
	private TextView mPopUploadTvShow;
	private View mPopUploadLayout;
	private PopupWindow mPopUploadWindow;
	private AnimationDrawable mAni;
	/**
	 * Milliseconds used as the toast length and, plus 500, as the wait before leaving the screen
	 * after a success: 1000 gives a 1500 ms wait.
	 */
	private int ToastTime = 1000;

	/**
	 * Read from the extras in getInfo; memberId and marketId are the only values the submit
	 * request sends.
	 */
	private long marketId, memberId;
	private boolean isNeedPrice;
	private double amount;
	private TextView mTvPrice, mTvContent, mTvNickName, mTvMobile;
	private TextView mTv_Submit;
	/**
	 * First order of a successful response, read later by the delayed runnable to build the
	 * payment extras.
	 */
	private Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_market_apply_huodong);
		initUI();
		getInfo();
	}

	/**
	 * Bundle getters return 0, false or 0.0 for keys that are absent, and both preference reads
	 * default to an empty string, so the views show empty text instead of failing.
	 */
	public void getInfo() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		marketId = extras.getLong("market_detail_id");
		memberId = extras.getLong("存在本地的用户ID");
		isNeedPrice = extras.getBoolean("是否需要价格");
		amount = extras.getDouble("订单价格");
		Log.e("marketId", "" + marketId);
		Log.e("memberId", "" + memberId);
		Log.e("isNeedPrice", "" + isNeedPrice);
		Log.e("amount", "" + amount);
		// The price is shown by string concatenation, so an amount of 25.0 appears as "25.0"; when
		// no price is needed a fixed label is shown instead.
		if (isNeedPrice) {
			mTvPrice.setText("" + amount);
		} else {
			mTvPrice.setText("活动免费");
		}
		mTvContent.setText("集市报活动");
		BralalinApplication mApp = (BralalinApplication) getApplication();
		String nickName = mApp.sp.getString("nickName", "");
		mTvNickName.setText("" + nickName);
		String mobile = mApp.sp.getString("mobile", "");
		mTvMobile.setText("" + mobile);
	}

	private void initUI() {
		findViewById(R.id.layout_foot_title_back_black_submit)
				.setOnClickListener(this);
		mTv_Submit = (TextView) findViewById(R.id.layout_foot_title_tv_submit);
		mTv_Submit.setOnClickListener(this);
		mTv_Submit.setText("提交信息");
		mTvPrice=(TextView)findViewById(R.id.offline_apply_show_info_tv_price);
		mTvContent=(TextView)findViewById(R.id.offline_apply_show_info_tv_content);
		mTvNickName=(TextView)findViewById(R.id.offline_apply_show_info_tv_nickname);
		mTvMobile=(TextView)findViewById(R.id.offline_apply_show_info_tv_mobile);
		popUpdate();
	}

	/**
	 * Built once and reused for every submit; the full-screen, focusable window sits over the form
	 * while the request runs.
	 */
	private void popUpdate() {
		mPopUploadLayout = getLayoutInflater().inflate(
				R.layout.popwindow_upload_info, null);
		mPopUploadWindow = new PopupWindow(mPopUploadLayout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopUploadImgShow = (ImageView) mPopUploadLayout
				.findViewById(R.id.pop_upload_info_img_show);
		mPopUploadTvShow = (TextView) mPopUploadLayout
				.findViewById(R.id.pop_upload_info_tv_show);
		mPopUploadTvShow.setText("信息提交中...");
	}

	private void initUpdate() {
		mPopUploadWindow.showAtLocation(mPopUploadLayout, Gravity.CENTER, 0, 0);
		// Stopping before starting makes the loading animation restart from its first frame even
		// if an earlier submit left it running.
		mAni = (AnimationDrawable) mPopUploadImgShow.getDrawable();
		mAni.stop();
		mAni.start();
		HttpGetPost.OFFLINE_MARKET_APPLY_ADD_HUODONG(this, memberId, marketId,
				new VolleyListener() {

					@Override
					public void onResponse(String arg0) {
						Log.e("HUODONG + arg0", "" + arg0);
						PostTypeOrder parseJSON = GsonUtils.parseJSON(arg0,
								PostTypeOrder.class);
						// A success swaps in the approval image, changes the status text and
						// toasts the server's message before the delayed navigation.
						if (parseJSON.getType().equals("success")) {
							mAni.stop();
							mPopUploadImgShow
									.setImageResource(R.drawable.check_loading_approve);
							mAni.start();
							mPopUploadTvShow.setText("信息已提交");
							ToastUtils.makeText(
									OfflineMarketApplyHuodongActivity.this, ""
											+ parseJSON.getContent(),
									ToastTime).show();
							order = parseJSON.getOrder().get(0);
							// The payment branch passes the order's sn, amount and subject as
							// extras. Both branches call finish, so pressing back does not return
							// to this form.
							mPopUploadTvShow.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (isNeedPrice) {
										// 跳转支付
										mPopUploadWindow.dismiss();
										Intent intentPay = new Intent();
										intentPay
												.setClass(
														OfflineMarketApplyHuodongActivity.this,
														PayActivity.class);
										intentPay.putExtra("订单号", ""
												+ order.getSn());
										intentPay.putExtra("订单价格",
												order.getAmount());
										intentPay.putExtra("订单内容", ""
												+ order.getSubject());
										startActivity(intentPay);
									} else {
										// 跳转到我的申请
										startActivity(new Intent(
												OfflineMarketApplyHuodongActivity.this,
												MineApplyActivity.class));
									}
									finish();
								}
							}, ToastTime + 500);
						} else {
							mAni.stop();
							mPopUploadWindow.dismiss();
						}
						// Runs for both outcomes, so the server's content text is toasted on
						// failure as well.
						ToastUtils.makeText(
								OfflineMarketApplyHuodongActivity.this, ""
										+ parseJSON.getContent(), ToastTime)
								.show();
					}

					// A transport error tears down the popup the same way as a failed response,
					// but shows a fixed message.
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.e("initUpdate error arg0", "" + arg0);
						mAni.stop();
						mPopUploadWindow.dismiss();
						ToastUtils.makeText(
								OfflineMarketApplyHuodongActivity.this,
								"网络不给力！", ToastTime).show();
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_foot_title_back_black_submit:
			finish();
			break;
		case R.id.layout_foot_title_tv_submit:
			initUpdate();
			break;

		default:
			break;
		}
	}

	/**
	 * Page tracking is paired: the start and resume calls here match the end and pause calls in
	 * onPause, under the same page name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OfflineMarketApplyHuodongActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OfflineMarketApplyHuodongActivity");
		MobclickAgent.onPause(this);
	}
}
