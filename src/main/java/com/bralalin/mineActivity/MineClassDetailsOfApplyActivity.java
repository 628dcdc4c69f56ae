/*
 * Shows the details of one enrollment: it reads an id from the launching Intent, asks the server
 * for that enrollment's details together with the fixed type, and fills the labels from the parsed
 * reply. onCreate runs getID, then initUI, then initData, so the id and the view fields are set
 * before the request goes out and its callback writes into them. The payment rows shown depend on
 * the state value in the reply. The booth section and the button row are hidden during setup, and
 * nothing here shows them again. Analytics page tracking starts in onResume and ends in onPause.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.DateChangeUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.MineApplyDetailJson;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心_报名详情
 * 
 * 
 */
public class MineClassDetailsOfApplyActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Set once in getID from the launching Intent's extras and sent with the detail request. It is
	 * 0 when the extra is absent.
	 */
	private long enrollId;
	/**
	 * Sent unchanged with every detail request, next to enrollId.
	 */
	private String type = "courseUser";

	private TextView mTvOrder;//订单编号
	private TextView mTvTime;//报名详情日期
	private TextView mTvNickname;//昵称
	private TextView mTvTitle;//课堂名字
	private TextView mTvPaystate;//底部 付款状态	
	private TextView mTvPayMoney;//需要付款金额
	private TextView mTvPayWay;//付款途径
	private TextView mTvPayTime;//付款时间
	
	/**
	 * Parent of the booth section. initUI hides it and no later code makes it visible.
	 */
	private View mLayoutTanwei;//中部报名信息的一个部分 摊位
	private TextView mTvMineNickname;//中部报名信息的一个部分 提交材料的成员信息昵称
	private TextView mTvMineMobile;//中部报名信息的一个部分 提交材料的成员信息电话
	private TextView mTvMineTanweiNumber;//中部 摊位数量
	private TextView mTvMineTanweiName;//中部 摊位名称
	private TextView mTvMineTanweiType;//中部 摊位类别
	
	/**
	 * Button row. It is hidden in initUI, so the pay and close labels inside it are not visible.
	 */
	private View mLayoutBtn;
	private ImageView mImgHead;
	
	private TextView mTvPaybtn;
	private TextView mTvClosebtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_apply_detail);
		// Order matters: getID supplies enrollId for the request in initData, and initUI assigns
		// the view fields that the response callback writes to.
		getID();
		initUI();
		initData();
	}
	private void getID(){
		Intent i = getIntent();
		// The launching screen must use this exact key. With any other key, enrollId stays 0 and
		// the request is made for id 0.
		enrollId = i.getExtras().getLong("报名详情ID",0);
		Log.e("enrollId", ""+enrollId);
	}
	private void initData(){
		HttpGetPost.MINE_APPLY_DETAIL(this, enrollId, type, new VolleyListener() {
			@Override
			public void onResponse(String arg0) {
				Log.e("ofApply arg0", ""+arg0);
				// Every label set below reads from this parsed object.
				MineApplyDetailJson mMineDetailJson=GsonUtils.parseJSON(arg0, MineApplyDetailJson.class);
				mTvOrder.setText("订单编号:"+mMineDetailJson.getOrderNo());
				// The order date is formatted by DateChangeUtils.getDateToString2. Appending the
				// empty string hands setText a String.
				mTvTime.setText(DateChangeUtils.getDateToString2(mMineDetailJson.getOrderDate())+"");
				
				UILUtils.displayImage(mMineDetailJson.getHeadImage(), mImgHead);
				mTvNickname.setText(mMineDetailJson.getNickName()+"");
				mTvTitle.setText(mMineDetailJson.getTitle()+"");
				mTvPayMoney.setText("付款金额："+mMineDetailJson.getPrice()+"元");
				
				// The state picks the payment rows: 0 unpaid, 1 paid, 2 closed, 3 free. A value
				// outside 0–3 matches no case, so the status label and the row visibility keep
				// their layout defaults.
				int state = mMineDetailJson.getState();
				switch(state){
				case 0://未缴款
					mTvPaystate.setText("未付款");
					mTvPayTime.setVisibility(View.GONE);//付款时间
					mTvPayWay.setVisibility(View.GONE);//付款方式
					break;
				// Only the paid state shows the method and time rows. For example, state 1 with
				// payType "alipay" shows the first method label and the formatted pay date.
				case 1://已缴款
					mTvPaystate.setText("已付款");
					mTvPayTime.setVisibility(View.VISIBLE);//付款时间
					mTvPayWay.setVisibility(View.VISIBLE);//付款方式
					String payType = mMineDetailJson.getPayType();
					// The comparison is exact. Every payType other than "alipay", whatever its
					// case or spelling, falls to the else branch and gets the second label.
					if(payType.equals("alipay")){
						mTvPayWay.setText("付款方式："+"支付宝");
					}else{
						mTvPayWay.setText("付款方式："+"微信");
					}
					mTvPayTime.setText("付款时间："+DateChangeUtils.getDateToString2(mMineDetailJson.getPayDate()));
					break;
				case 2://课堂关闭
					mTvPaystate.setText("已关闭");
					mTvPayTime.setVisibility(View.GONE);//付款时间
					mTvPayWay.setVisibility(View.GONE);//付款方式
					break;
				// Only the free state hides the amount line, which was already filled above for
				// every state.
				case 3://免费活动
					mTvPayMoney.setVisibility(View.GONE);//付款金额
					mTvPaystate.setText("活动免费");
					mTvPayTime.setVisibility(View.GONE);//付款时间
					mTvPayWay.setVisibility(View.GONE);//付款方式
					break;
				}
				// These participant and booth labels are filled for every state, after the switch.
				mTvMineNickname.setText("昵称："+mMineDetailJson.getName());
				mTvMineMobile.setText("电话："+mMineDetailJson.getMobile());
				mTvMineTanweiNumber.setText("摊位数量："+mMineDetailJson.getBoothNum());
				mTvMineTanweiName.setText("摊位名称："+mMineDetailJson.getBoothName());
				mTvMineTanweiType.setText("作品类别："+mMineDetailJson.getProductType());
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		});
	}
	private void initUI(){
		// The back arrow is routed to onClick, which finishes the activity.
		findViewById(R.id.title_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("课堂报名信息");
		
		mLayoutTanwei=findViewById(R.id.mine_apply_detail_layout_tanwei);
		mLayoutTanwei.setVisibility(View.GONE);
		mLayoutBtn=findViewById(R.id.mine_apply_detail_layout_btn);
		mLayoutBtn.setVisibility(View.GONE);
		
		mTvOrder=(TextView)findViewById(R.id.mine_apply_detail_tv_order);//订单编号
		mTvTime=(TextView)findViewById(R.id.mine_apply_detail_tv_time);//报名详情日期
		mImgHead=(ImageView)findViewById(R.id.mine_apply_detail_cirImg_head);//报名详情头像
		mTvNickname=(TextView)findViewById(R.id.mine_apply_detail_tv_nickname);//昵称
		mTvTitle=(TextView)findViewById(R.id.mine_apply_detail_tv_title);//课堂名字
		mTvPaystate=(TextView)findViewById(R.id.mine_apply_detail_tv_payState);//付款状态
		
		mTvMineNickname=(TextView)findViewById(R.id.mine_apply_detail_tv_mine_nickname);
		mTvMineMobile=(TextView)findViewById(R.id.mine_apply_detail_tv_mine_mobile);
		mTvMineTanweiNumber=(TextView)findViewById(R.id.mine_apply_detail_tv_mine_tanweinumber);
		mTvMineTanweiName=(TextView)findViewById(R.id.mine_apply_detail_tv_mine_tanweiname);
		mTvMineTanweiType=(TextView)findViewById(R.id.mine_apply_detail_tv_mine_tanweitype);
		
		mTvPayMoney=(TextView)findViewById(R.id.mine_apply_detail_tv_paymoney);//付款金额
		mTvPayWay=(TextView)findViewById(R.id.mine_apply_detail_tv_payway);//付款方式
		mTvPayTime=(TextView)findViewById(R.id.mine_apply_detail_tv_paytime);//付款时间
		
		mTvClosebtn=(TextView)findViewById(R.id.mine_apply_detail_tv_closebtn);
		mTvClosebtn.setOnClickListener(this);
		mTvPaybtn=(TextView)findViewById(R.id.mine_apply_detail_tv_paybtn);
		mTvPaybtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the back arrow has a case. Any other view that uses this listener does nothing on
		// click.
		switch(v.getId()){
		case R.id.title_back:
			finish();
			break;
		}
	}
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one in onPageEnd so the analytics library can
		// pair the start and end of the visit.
		MobclickAgent.onPageStart("MineClassDetailsOfApplyActivity");//统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineClassDetailsOfApplyActivity");//保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
