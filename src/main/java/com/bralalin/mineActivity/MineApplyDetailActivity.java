/*
 * Shows the details of one enrollment order and lets the user pay for it or close it. The order id
 * and type come from the launching Intent in getID, and initUI needs them first to choose the
 * title and whether the booth section is shown. Each time the screen resumes, initData fetches the
 * order, stores it in orderDetail and fills the views, and the order state decides which payment
 * rows and buttons appear. The pay button passes orderDetail on to PayActivity. The close button
 * opens a confirmation popup whose OK action posts the close request and reloads the order once
 * the server reports success.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.DateChangeUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.activity.PayActivity;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.MineApplyDetailJson;
import com.bralalin.model.PostType;
import com.umeng.analytics.MobclickAgent;

public class MineApplyDetailActivity extends FragmentActivity implements OnClickListener{
	/**
	 * Id of the enrollment record, read from the "报名详情ID" extra and sent with both the detail and
	 * the close request.
	 */
	private long enrollId;
	/**
	 * Enrollment kind from the "报名信息类型" extra; initUI matches it to "courseUser" or "marketUser",
	 * treats any other non-empty value as a booth enrollment, and it is also sent to the server
	 * with both requests.
	 */
	private String type="";
	/**
	 * Latest parsed server response, written only by the detail callback and read by toPay for the
	 * order number, price, title and booth count.
	 */
	private MineApplyDetailJson orderDetail;
	private TextView mTvOrder,mTvTime;
	private ImageView mImgHead;
	private TextView mTvNickname,mTvTitle,mTvPaystate ;
	private TextView mTvMineNickname,mTvMineMobile,mTvMineTanweiNumber,mTvMineTanweiName,mTvMineTanweiType;
	private TextView mTvPayMoney,mTvPayWay,mTvPayTime;
	private TextView mTvClosebtn,mTvPaybtn;
	private View mLayoutTanwei,mLayoutBtn;
	private PopupWindow mPopCloseWindow;
	private View mPopCloseLayout;
	/**
	 * Set from the boolean "tanwei" extra (false when absent); when true the shown amount is booth
	 * count times price instead of the price alone.
	 */
	private boolean istanwei; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_apply_detail);
		// getID must run before initUI, because initUI branches on type; popClose builds the popup
		// here so that it exists before the close button can be tapped.
		getID();
		initUI();
		popClose();
	}
	/**
	 * 初始化
	 */
	private void initData() {
		// Called from onResume, so the order is fetched again every time the screen returns to the
		// front, for example after coming back from PayActivity. A failed request changes no view.
		HttpGetPost.MINE_APPLY_DETAIL(MineApplyDetailActivity.this, enrollId, type, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
			@Override
			public void onResponse(String arg0) {
				Log.e("applyDetail arg0", ""+arg0);
				// Each successful response replaces orderDetail, so a later payment uses the most
				// recently loaded values.
				MineApplyDetailJson detail = GsonUtils.parseJSON(arg0, MineApplyDetailJson.class);		
				orderDetail = detail;
				mTvOrder.setText("订单编号："+detail.getOrderNo());
				mTvTime.setText("订单时间："+DateChangeUtils.getDateToString2(detail.getOrderDate()));
				UILUtils.displayImage(detail.getHeadImage(), mImgHead);
				mTvNickname.setText(""+detail.getNickName());
				mTvTitle.setText(""+detail.getTitle());
				if (istanwei) {
					// With 3 booths and a price of 50, the amount line shows 150 followed by "元".
					mTvPayMoney.setText("付款金额："+Integer.valueOf(detail.getBoothNum())*detail.getPrice()+"元");
				}else{
					mTvPayMoney.setText("付款金额："+detail.getPrice()+"元");
				}
				// State 0 (unpaid) shows the button layout and hides payment time and method; 1
				// (paid) hides the buttons and shows method and time; 2 (closed) and 3 (free) hide
				// the buttons, the amount, the time and the method. Any other value leaves the
				// visibilities as they were.
				switch (detail.getState()) {
					case 0:
						mTvPaystate.setText("未付款");
						mLayoutBtn.setVisibility(View.VISIBLE);
						mTvPayTime.setVisibility(View.GONE);
						mTvPayWay.setVisibility(View.GONE);
						break;
					case 1:
						mTvPaystate.setText("已付款");
						mLayoutBtn.setVisibility(View.GONE);
						mTvPayTime.setVisibility(View.VISIBLE);
						mTvPayWay.setVisibility(View.VISIBLE);
						// Only the exact value "alipay" selects the first label; every other pay
						// type is shown with the second label.
						if(detail.getPayType().equals("alipay")){
							mTvPayWay.setText("付款方式：支付宝");
						}else{
							mTvPayWay.setText("付款方式：微信");
							}						
						mTvPayTime.setText("付款时间："+DateChangeUtils.getDateToString2(detail.getPayDate()));
						break;
					case 2:
						mTvPaystate.setText("已关闭");
						mLayoutBtn.setVisibility(View.GONE);
						mTvPayMoney.setVisibility(View.GONE);
						mTvPayTime.setVisibility(View.GONE);
						mTvPayWay.setVisibility(View.GONE);
						break;
					case 3:
						mTvPaystate.setText("活动免费");
						mLayoutBtn.setVisibility(View.GONE);
						mTvPayMoney.setVisibility(View.GONE);
						mTvPayTime.setVisibility(View.GONE);
						mTvPayWay.setVisibility(View.GONE);
						break;
					}				
				// These personal and booth rows are filled for every type, even when initUI has
				// hidden the booth section.
				mTvMineNickname.setText("昵称："+detail.getName());
				mTvMineMobile.setText("电话："+detail.getMobile());
				mTvMineTanweiNumber.setText("摊位数量："+detail.getBoothNum());
				mTvMineTanweiName.setText("摊位名称："+detail.getBoothName());
				mTvMineTanweiType.setText("作品类别："+detail.getProductType());
			}
		});
	}
	private void initUI() {		
		findViewById(R.id.title_back).setOnClickListener(this);
		TextView mUITitle = (TextView) findViewById(R.id.tv_title);		
		mLayoutTanwei = findViewById(R.id.mine_apply_detail_layout_tanwei);
		mLayoutBtn = findViewById(R.id.mine_apply_detail_layout_btn);
		// TextUtils.isEmpty also covers a null type, and in that case the title and the booth
		// layout keep their values from the layout file.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("courseUser")) {
				mUITitle.setText("报名-课堂活动");
				mLayoutTanwei.setVisibility(View.GONE);
				
			}else if(type.equals("marketUser")){
				mUITitle.setText("报名-集市活动");
				mLayoutTanwei.setVisibility(View.GONE);
				
			}else{
				mUITitle.setText("报名-集市摊位");
				mLayoutTanwei.setVisibility(View.VISIBLE);
				
			}
		}
		mTvOrder = (TextView) findViewById(R.id.mine_apply_detail_tv_order);
		mTvTime = (TextView) findViewById(R.id.mine_apply_detail_tv_time);
		mImgHead = (ImageView) findViewById(R.id.mine_apply_detail_cirImg_head);
		mTvNickname = (TextView) findViewById(R.id.mine_apply_detail_tv_nickname);
		mTvTitle = (TextView) findViewById(R.id.mine_apply_detail_tv_title);
		mTvPaystate = (TextView) findViewById(R.id.mine_apply_detail_tv_payState);
		mTvMineNickname = (TextView) findViewById(R.id.mine_apply_detail_tv_mine_nickname);
		mTvMineMobile = (TextView) findViewById(R.id.mine_apply_detail_tv_mine_mobile);
		mTvMineTanweiNumber = (TextView) findViewById(R.id.mine_apply_detail_tv_mine_tanweinumber);
		mTvMineTanweiName = (TextView) findViewById(R.id.mine_apply_detail_tv_mine_tanweiname);
		mTvMineTanweiType = (TextView) findViewById(R.id.mine_apply_detail_tv_mine_tanweitype);
		mTvPayMoney = (TextView) findViewById(R.id.mine_apply_detail_tv_paymoney);
		mTvPayWay = (TextView) findViewById(R.id.mine_apply_detail_tv_payway);
		mTvPayTime = (TextView) findViewById(R.id.mine_apply_detail_tv_paytime);
		mTvClosebtn = (TextView) findViewById(R.id.mine_apply_detail_tv_closebtn);		
		mTvClosebtn.setOnClickListener(this);
		mTvPaybtn = (TextView) findViewById(R.id.mine_apply_detail_tv_paybtn);
		mTvPaybtn.setOnClickListener(this);
		
	}
	/**
	 * 获取ID
	 */
	private void getID() {
		Intent intent = getIntent();
		// The id and the type are read from the extras Bundle, while the booth flag is read
		// straight from the Intent with a default of false.
		Bundle bundle =  intent.getExtras();
		istanwei = intent.getBooleanExtra("tanwei", false);
		// Bundle.getLong returns 0 when the "报名详情ID" key is absent.
		enrollId = bundle.getLong("报名详情ID");
		Log.e("enrollId", ""+enrollId);
		type = bundle.getString("报名信息类型");
		Log.e("type", ""+type);
	}
	/**
	 * 去付款
	 */
	private void toPay() {
		// The order number and title are turned into strings through concatenation, so a null
		// value arrives as the text "null". The price and the booth count are passed as they are,
		// under the "订单价格" and "number" keys.
		Intent intentPay = new Intent();		
		intentPay.setClass(MineApplyDetailActivity.this,PayActivity.class);
		intentPay.putExtra("订单号", ""+orderDetail.getOrderNo());
		intentPay.putExtra("订单价格", orderDetail.getPrice());
		intentPay.putExtra("订单内容", ""+orderDetail.getTitle());
		intentPay.putExtra("number", Integer.valueOf(orderDetail.getBoothNum()));
		Log.e("ORDER_NO", ""+orderDetail.getOrderNo());
		Log.e("AMOUNT", ""+orderDetail.getPrice());
		Log.e("SUBJECT", ""+orderDetail.getTitle());
		startActivity(intentPay);
	}
	/**
	 * 去关闭
	 */
	private void toClose() {
		// After the server reports success, the order is reloaded, so the state switch shows it as
		// closed and hides the buttons.
		HttpGetPost.MINE_APPLY_CLOSE(MineApplyDetailActivity.this, enrollId, type, new VolleyListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
			@Override
			public void onResponse(String arg0) {
				Log.e("arg0", ""+arg0);
				// This local variable shadows the type field, but only inside the callback; the
				// request above has already been sent with the field value.
				PostType type = GsonUtils.parseJSON(arg0, PostType.class);
				if (type.getType().equals("success")) {
					initData();
				}
			}
		});
	}
	/**
	 * 取消订单确认
	 */
	private void popClose() {
		// The popup is inflated once and reused. Because it is focusable and has a background
		// drawable, tapping outside it or pressing back dismisses it without closing the order.
		mPopCloseLayout = getLayoutInflater().inflate(R.layout.popwindow_exit_login, null);
		// The window is full screen and focusable. The background drawable
		// lets touches outside the window and the back key dismiss it.
		mPopCloseWindow = new PopupWindow(mPopCloseLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopCloseWindow.setBackgroundDrawable((new BitmapDrawable()));
		ImageView mPopImg = (ImageView) mPopCloseLayout.findViewById(R.id.pop_img_show);
		TextView mPopTvTitle = (TextView) mPopCloseLayout.findViewById(R.id.pop_tv_title);
		mPopTvTitle.setText("确定关闭么");
		mPopCloseLayout.findViewById(R.id.pop_tv_OK).setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The popup is dismissed right away, while the close request is still running in
				// the background.
				toClose();
				mPopCloseWindow.dismiss();
			}
		});
		mPopCloseLayout.findViewById(R.id.pop_tv_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopCloseWindow.dismiss();				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.mine_apply_detail_tv_paybtn:
			toPay();
			break;
		case R.id.mine_apply_detail_tv_closebtn:
			// The popup is only shown here; the close request is sent from the popup's OK button.
			mPopCloseWindow.showAtLocation(mPopCloseLayout, Gravity.CENTER, 0,0);
			break;
		default:
		}	
	}
	/**
	 * 加载数据并统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
		MobclickAgent.onPageStart("MineApplyDetailActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineApplyDetailActivity"); 
		MobclickAgent.onPause(this);
	}
}
