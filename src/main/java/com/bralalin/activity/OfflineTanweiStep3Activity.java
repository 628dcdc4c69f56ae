/*
 * Collects stall details for a market application and posts them to the server: a count from 1 to
 * 10, one of four category labels, a stall name, and whether power is needed. A single dropdown
 * popup serves both the count picker and the category picker. mTanweiPopType decides which array
 * the adapter lists and which text view a pick fills, so onClick sets it before showing the popup.
 * postToServer checks the three fields, covers the screen with a progress popup and sends the
 * request. On success it waits, opens either payment or the applications list, and then finishes.
 * The ids and the price flag come from the launching intent's extras.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.mineActivity.MineApplyActivity;
import com.bralalin.model.Order;
import com.bralalin.model.PostTypeOrder;
import com.umeng.analytics.MobclickAgent;

public class OfflineTanweiStep3Activity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView mImgShow, mPopUploadImgShow, mImgClose;
	private EditText mTvTanweiName;
	private TextView mTvTanweiNumber, mTvTanweiType, mPopUploadTvShow;
	private View mPopLayout, mPopChooseLayout, mPopUploadLayout;
	private PopupWindow mPopWindow, mPopChooseWindow, mPopUploadWindow;
	private RadioGroup mRGisNeedPower;
	/**
	 * intList holds the stall counts offered in the picker. strList holds the category labels; a
	 * label's index plus one is the product code that getProductType sends.
	 */
	private int[] intList = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	private String[] strList = new String[] { "艺术品", "手工作品", "着装", "美食" };
	/**
	 * The value "intList" selects the count picker; any other value selects the category picker.
	 * onClick assigns either "intList" or "strList".
	 */
	private String mTanweiPopType = "intList";
	private int ToastTime=1000;

	private long memberId, marketId;
	/**
	 * isNeedPower is assigned only when one of the two known radio buttons is checked. Otherwise
	 * it keeps its previous value, which is false on the first submit.
	 */
	private boolean isNeedPrice, isNeedPower;
	private double amount;
	private AnimationDrawable mAni;
	private Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_tanwei_step3);
		initUI();
		getInfo();
	}

	/**
	 * Bundle getters return 0, false or 0.0 for absent keys, so a missing id is sent as 0.
	 */
	private void getInfo() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		marketId = extras.getLong("market_detail_id");
		memberId = extras.getLong("存在本地的用户ID");
		isNeedPrice = extras.getBoolean("是否需要价格");
		amount = extras.getDouble("订单价格");
		Log.e("offlinetanwei3 marketId", "" + marketId);
		Log.e("offlinetanwei3 memberId", "" + memberId);
		Log.e("isNeedPrice", "" + isNeedPrice);
	}

	/**
	 * An empty view takes focus at start so the stall name field is not focused when the screen
	 * opens.
	 */
	private void initUI() {
		View mFocus = findViewById(R.id.offline_tanwei_focus);
		mFocus.setFocusable(true);
		mFocus.setFocusableInTouchMode(true);
		mFocus.requestFocus();
		findViewById(R.id.title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("抢摊位信息提交");
		findViewById(R.id.offline_tanwei_layout_type).setOnClickListener(this);
		findViewById(R.id.offline_tanwei_layout_number)
				.setOnClickListener(this);
		mTvTanweiNumber = (TextView) findViewById(R.id.offline_tanwei_number);
		mTvTanweiType = (TextView) findViewById(R.id.offline_tanwei_type);
		mTvTanweiName = (EditText) findViewById(R.id.offline_tanwei_name);
		findViewById(R.id.offline_tanwei_tv_next_btn)
				.setOnClickListener(this);
		mRGisNeedPower = (RadioGroup) findViewById(R.id.offline_tanwei_radioGroup);
		popChooseTypeCount();
		popUpdate();
	}

	/**
	 * The background drawable and outside-touch settings let a tap outside the list close the
	 * popup. A pick writes its value into the count or category view, depending on the mode, and
	 * then closes the popup.
	 */
	private void popChooseTypeCount() {

		mPopChooseLayout = getLayoutInflater().inflate(
				R.layout.popwindow_offline_tanwei_choose, null, false);

		ListView mPopChooseListView = (ListView) mPopChooseLayout
				.findViewById(R.id.pop_tanwei_choose_listView);
		mPopChooseWindow = new PopupWindow(mPopChooseLayout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mPopChooseWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopChooseWindow.setOutsideTouchable(true);
		mPopChooseWindow.setTouchable(true);
		mPopChooseWindow.setFocusable(true);

		BaseAdapter mChooseAdapter = tanweiChooseAdapter();
		mPopChooseListView.setAdapter(mChooseAdapter);
		mPopChooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// For example, in "strList" mode position 2 puts strList[2] into the category
				// view.
				if (mTanweiPopType.equals("intList")) {
					mTvTanweiNumber.setText("" + intList[position]);
				} else {
					mTvTanweiType.setText("" + strList[position]);
				}
				mPopChooseWindow.dismiss();
			}
		});
	}

	/**
	 * Each call reads mTanweiPopType, so one adapter serves both lists: getCount gives 10 for
	 * counts and 4 for categories. getView inflates a new row on every call. getItem and getItemId
	 * return fixed values; the click handler indexes the arrays by position instead.
	 */
	private BaseAdapter tanweiChooseAdapter() {
		return new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View layout = getLayoutInflater().inflate(
						R.layout.item_popwindow_tanwei_choose, null, false);
				TextView tv_show = (TextView) layout
						.findViewById(R.id.item_pop_tanwei_choose_tv_show);
				if (mTanweiPopType.equals("intList")) {
					tv_show.setText("" + intList[position]);
				} else {
					tv_show.setText("" + strList[position]);
				}
				return layout;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return mTanweiPopType.equals("intList") ? intList.length
						: strList.length;
			}
		};
	}

	/**
	 * Checks the count, then the category, then the name. The first empty field toasts its own
	 * message and returns false, so a tap shows only one message. The caller trims the inputs, so
	 * a name made only of spaces counts as empty.
	 */
	private boolean booleanIsPass(String tanweiNumber, String tanweiType,
			String tanweiName) {
		boolean isPass = false;
		if (tanweiNumber.equals("")) {
			ToastUtils.makeText(this, "请选择数量", 1000).show();
		} else if (tanweiType.equals("")) {
			ToastUtils.makeText(this, "请选择类别", 1000).show();
		} else if (tanweiName.equals("")) {
			ToastUtils.makeText(this, "请填写摊位名称", 1000).show();
		} else {
			isPass = true;
		}
		return isPass;
	}

	private void postToServer() {
		String tanweiNumber = mTvTanweiNumber.getText().toString().trim();
		String tanweiType = mTvTanweiType.getText().toString().trim();
		String tanweiName = mTvTanweiName.getText().toString().trim();
		if (booleanIsPass(tanweiNumber, tanweiType, tanweiName)) {
			switch (mRGisNeedPower.getCheckedRadioButtonId()) {
			case R.id.offline_tanwei_radio_yes:
				isNeedPower = true;
				break;
			case R.id.offline_tanwei_raido_no:
				isNeedPower = false;
				break;
			}
			// Same progress handling as a restart: the shared popup is shown and its animation is
			// stopped and then started from the first frame.
			mPopUploadWindow.showAtLocation(mPopUploadLayout, Gravity.CENTER, 0,
					0);
			mAni = (AnimationDrawable) mPopUploadImgShow.getDrawable();
			mAni.stop();
			mAni.start();

			Log.e("memberId", "" + memberId);
			Log.e("marketId", "" + marketId);
			Log.e("tanweiNumber", "" + tanweiNumber);
			Log.e("tanweiName", "" + tanweiName);
			Log.e("getProductType(tanweiType)", "" + getProductType(tanweiType));
			Log.e("isNeedPower", "" + isNeedPower);
			// Sends the count as the text picked from the list, the trimmed name, the category
			// code from getProductType, and the power flag.
			HttpGetPost.OFFLINE_MARKET_APPLY_ADD_TANWEI(this, memberId,
					marketId, tanweiNumber, tanweiName, getProductType(tanweiType),
					isNeedPower, new VolleyListener() {

						@Override
						public void onResponse(String arg0) {
							Log.e("arg0 TanweiStep3", "" + arg0);
							PostTypeOrder parseJSON = GsonUtils.parseJSON(arg0,
									PostTypeOrder.class);
							if (parseJSON.getType().equals("success")) {
								mAni.stop();
								mPopUploadImgShow
										.setImageResource(R.drawable.check_loading_approve);
								mAni.start();
								mPopUploadTvShow.setText("信息已提交");
								ToastUtils.makeText(
										OfflineTanweiStep3Activity.this, ""
												+ parseJSON.getContent(), ToastTime)
										.show();
										// The first order in the response; its num is also passed
										// to payment under the "number" key.
										order=parseJSON.getOrder().get(0);
								mPopUploadTvShow
										.postDelayed(new Runnable() {
											@Override
											public void run() {
												// Runs ToastTime + 500 = 1500 ms after success. Both
												// branches finish this screen, so back does not
												// return to the filled form.
												if(isNeedPrice){
													//跳转支付
													mPopUploadWindow.dismiss();
													Intent intentPay=new Intent();
													intentPay.setClass(OfflineTanweiStep3Activity.this, PayActivity.class);
													intentPay.putExtra("订单号", ""+order.getSn());
													intentPay.putExtra("订单价格", order.getAmount());
													intentPay.putExtra("订单内容", ""+order.getSubject());
													intentPay.putExtra("number", order.getNum());
													startActivity(intentPay);
												}else{
												//跳转到我的申请
												startActivity(new Intent(OfflineTanweiStep3Activity.this,MineApplyActivity.class));
												}
												finish();
											}
										},
												ToastTime + 500);
							} else {
								mAni.stop();
								mPopUploadWindow.dismiss();
							}
							// Toasts the server's content for both outcomes.
							ToastUtils.makeText(OfflineTanweiStep3Activity.this, parseJSON.getContent(),
									ToastTime).show();
						}

						// A transport error closes the popup with a fixed message; the fields stay
						// as entered.
						@Override
						public void onErrorResponse(VolleyError arg0) {
							Log.e("initUpdate error arg0", "" + arg0);
							mAni.stop();
							mPopUploadWindow.dismiss();
							ToastUtils.makeText(OfflineTanweiStep3Activity.this, "请求失败！",
									ToastTime).show();
						}
					});
		}
	}

	/**
	 * strList[0] gives 1, strList[1] gives 2 and strList[2] gives 3. Any other text, including
	 * strList[3], gives 4; for example, strList[1] maps to 2.
	 */
	private int getProductType(String tanweiType) {
		return tanweiType.equals(strList[0])?
				1:	(tanweiType.equals(strList[1]))?
						2:(tanweiType.equals(strList[2]))?
								3:4;
	}

	/**
	 * Built once and reused for every submit; the full-screen, focusable window covers the form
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

	/**
	 * Both picker rows set the mode before opening the shared popup under the matching text view.
	 * Unknown ids fall through without effect.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.offline_tanwei_layout_number:
			mTanweiPopType = "intList";
			mPopChooseWindow.showAsDropDown(mTvTanweiNumber, 0, 0);
			break;
		case R.id.offline_tanwei_layout_type:
			mTanweiPopType = "strList";
			mPopChooseWindow.showAsDropDown(mTvTanweiType, 0, 0);
			break;
		case R.id.offline_tanwei_tv_next_btn:
			postToServer();
			break;
		}
	}

	/**
	 * The page start and resume calls here pair with the end and pause calls in onPause, under the
	 * same page name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OfflineTanweiStep3Activity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OfflineTanweiStep3Activity");
		MobclickAgent.onPause(this);
	}
}
