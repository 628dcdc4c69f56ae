/*
 * Shows an order's number, total and subject, taken from the starting Intent, and lets the user
 * pay for it through the WeChat or alipay channel using Ping++. Tapping confirm reads the selected
 * radio button and posts a charge request to the server. The charge text that comes back is passed
 * to the Ping++ PaymentActivity, and its pay_result returns through onActivityResult. There the
 * before layout is swapped for the after layout, which shows success, failure or cancel. On
 * failure or cancel the order is reported back to the server as cancelled.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.mineActivity.MineApplyActivity;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.PingppLog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述:支付页面
 */

public class PayActivity extends FragmentActivity implements View.OnClickListener{

    private TextView mTvSumbmit;
    //显示支付失败、支付成功时的界面
    private View mPayLayoutBefore, mPayLayoutAfter;
    private RadioGroup mRadioGroup;
    /**
     * Duration handed to ToastUtils for the WeChat-not-installed messages.
     */
    private int ToastTime = 1000;
    //交易相关
    private long memberId;
    /**
     * Unit price from the starting Intent. It is shown multiplied by number and sent to the server
     * in hundredths multiplied by number.
     */
    private double amount;
    private String orderNo;
    /**
     * setRadioPay overwrites this before every charge request, so the initial value is never sent
     * on its own.
     */
    private String channel = "wx";
    private String subject = "";

    //商品数量，默认为1
    private int number = 1;

    //显示订单信息
    private TextView mTvSn, mTvAmount, mTvSubject;
    private TextView mAfterTvApply;//查看报名信息、重新支付
    private ImageView mAfterImgResult;//支付成功、失败图标
    private TextView mAfterTvResult;//不同界面的标题


    /**
     * Ties the PaymentActivity launch in initPay to the branch that reads its result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PAYMENT = 111;
    private String intentJson;

    /**
     * These channel strings are sent as-is in the charge request.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";

    /**
     * Used only to check whether WeChat is installed before the wx channel is requested.
     */
    private IWXAPI mWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // 设置是否开启调试模式
        PingppLog.DEBUG = true;
        //微信
        mWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // memberId is read once here and sent with every charge request. If no id is stored it
        // stays 0.
        getID();

        //获取intent中数据
        Intent intentOrder = getIntent();
        // The starting Intent must carry extras holding the order number, price and subject. A
        // missing number defaults to 1.
        Bundle extras = intentOrder.getExtras();
        orderNo = extras.getString("订单号");
        amount = extras.getDouble("订单价格");
        subject = extras.getString("订单内容");
        number = extras.getInt("number", 1);

        Log.e("orderNo", "" + orderNo);
        Log.e("amount", "" + amount);
        Log.e("subject", "" + subject);
        Log.e("number", "" + number);
        // initUI must run after the extras are read, because it writes orderNo, amount*number and
        // subject into the text views.
        initUI();
    }

    /*获取SharedPreferences位置的memberId*/
    private void getID() {
        BralalinApplication mApp = (BralalinApplication) getApplication();
        // Reads the long stored under the key id in the application's shared preferences, or 0 if
        // none is stored.
        memberId = mApp.sp.getLong("id", 0);
    }

    private void initPay(String charge) {
        // The server's charge response is passed unchanged under the extra key that
        // PaymentActivity reads. The result comes back with REQUEST_CODE_PAYMENT.
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    private void initUI() {
        mTvSumbmit = (TextView) findViewById(R.id.layout_foot_title_tv_submit);
        mTvSumbmit.setOnClickListener(this);
        mTvSumbmit.setText("确认付款");
        findViewById(R.id.layout_foot_title_back_black_submit)
                .setOnClickListener(this);

        //before
        mRadioGroup = (RadioGroup) findViewById(R.id.pay_RadioGroup);
        mTvSn = (TextView) findViewById(R.id.pay_order_sn);
        mTvAmount = (TextView) findViewById(R.id.pay_order_amount);
        mTvSubject = (TextView) findViewById(R.id.pay_order_subject);
        mTvSn.setText(""+orderNo);
        // The displayed total is the raw double product, for example 12.5 × 2 shows 25.0. It is
        // not rounded the way the charged amount is.
        mTvAmount.setText(""+amount*number);
        mTvSubject.setText(""+subject);

        //after
        mPayLayoutBefore = findViewById(R.id.pay_layout_before);
        // Only one of these two layouts is visible at a time. onActivityResult and the retry
        // button swap them.
        mPayLayoutAfter = findViewById(R.id.pay_layout_after);

        findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("交易详情");
        mAfterTvApply = (TextView) findViewById(R.id.pay_after_tv_apply);
        mAfterImgResult = (ImageView) findViewById(R.id.pay_after_img_result);
        mAfterTvResult = (TextView) findViewById(R.id.pay_after_tv_result);

    }

    /*发送支付请求*/
    private void getPayCharge(final String channel){
        // The channel parameter hides the field of the same name. The request carries the member
        // id, the amount in hundredths, the order number, the channel, the subject and the fixed
        // body text.
        Log.e("memberId", "" + memberId);
        // The charge amount is sent in hundredths of the displayed price, rounded to the nearest
        // hundredth. For example, 12.5 × 100 = 1250, and × 2 units = 2500.
        int mAmount = (int) Math.round(amount*100) * number;
        Log.e("mAmount", "" + mAmount);
        Log.e("orderNo", "" + orderNo);
        Log.e("channel", "" + channel);
        Log.e("subject", "" + subject);
        HttpGetPost.PAY_CHARGE(this,memberId,mAmount,orderNo,channel,subject,"body",new VolleyListener() {
            @Override
            public void onResponse(String response) {
                Log.e("charge", "" + response);
                // The whole response string is treated as the charge that starts the Ping++
                // payment screen.
                initPay(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    /*根据所选渠道发送支付请求*/
    private void setRadioPay() {

        // When no button is checked getCheckedRadioButtonId returns -1. That matches no case, so
        // the tap sends nothing.
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.pay_radio_alipay:
                channel = CHANNEL_ALIPAY;
                getPayCharge(channel);
                break;
            case R.id.pay_radio_wechat:
                // The wx charge is requested only if WeChat is installed. Otherwise the user gets
                // a toast and no request is made.
                if (mWXAPI.isWXAppInstalled()) {
                    channel = CHANNEL_WECHAT;
                    getPayCharge(channel);
                } else {
                    ToastUtils.makeText(this,"您还未安装微信，请安装后重试",ToastTime).show();
                }
                break;
        }
    }

    /*支付返回值*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a REQUEST_CODE_PAYMENT result with RESULT_OK is handled. Its pay_result string
        // chooses one of four branches, and any other value is only logged.
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /** 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceld
                 * "invalid" - payment plugin not installed
                 */
                if(result.equals("success")){
                    //支付成功
                    mPayLayoutBefore.setVisibility(View.GONE);
                    // Hides the order form and shows the result layout with the success icon and
                    // title.
                    mPayLayoutAfter.setVisibility(View.VISIBLE);
                    mAfterTvApply.setText("查看报名信息");
                    mAfterImgResult.setImageResource(R.drawable.common_icon_success);
                    mAfterTvResult.setText("支付成功");
                    // After success this button opens MineApplyActivity and finishes this screen,
                    // so Back does not return to the paid order.
                    mAfterTvApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(PayActivity.this, MineApplyActivity.class));
                            finish();
                        }
                    });
                }else if(result.equals("fail")){
                    //支付失败
                    HttpGetPost.CANCELPAY(this, "" + orderNo, new VolleyListener() {
                        // Reports the order as cancelled by its number. Only the log line depends
                        // on the response.
                        @Override
                        public void onResponse(String response) {
                            Log.e("订单取消支付", response);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed cancel request is sent exactly once more. An error on that
                            // second attempt goes unhandled.
                            HttpGetPost.CANCELPAY(PayActivity.this, "" + orderNo, new VolleyListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.e("订单取消支付", response);
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            });
                        }
                    });
                    // The failure screen appears at once, without waiting for the cancel request
                    // to finish.
                    mPayLayoutBefore.setVisibility(View.GONE);
                    mPayLayoutAfter.setVisibility(View.VISIBLE);
                    mAfterTvApply.setText("重新支付");
                    mAfterImgResult.setImageResource(R.drawable.common_icon_fail);
                    mAfterTvResult.setText("支付失败");
                    // Retry only brings back the order layout. A new charge for the same orderNo
                    // is requested when confirm is tapped again.
                    mAfterTvApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPayLayoutBefore.setVisibility(View.VISIBLE);
                            mPayLayoutAfter.setVisibility(View.GONE);
                        }
                    });
                }else if(result.equals("cancel")){
                    //支付取消
                    HttpGetPost.CANCELPAY(this, "" + orderNo, new VolleyListener() {
                        // Same cancel-and-retry-once handling as the failure branch.
                        @Override
                        public void onResponse(String response) {
                            Log.e("订单取消支付", response);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            HttpGetPost.CANCELPAY(PayActivity.this, "" + orderNo, new VolleyListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.e("订单取消支付", response);
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            });
                        }
                    });
                    mPayLayoutBefore.setVisibility(View.GONE);
                    mPayLayoutAfter.setVisibility(View.VISIBLE);
                    mAfterTvApply.setText("重新支付");
                    mAfterImgResult.setImageResource(R.drawable.common_icon_fail);
                    // Differs from the failure screen only in this title text.
                    mAfterTvResult.setText("支付取消");
                    mAfterTvApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPayLayoutBefore.setVisibility(View.VISIBLE);
                            mPayLayoutAfter.setVisibility(View.GONE);
                        }
                    });
                }else if(result.equals("invalid")){
                    //微信未安装
                    ToastUtils.makeText(this,"您还未安装微信",ToastTime).show();
                }

                // Logged for every RESULT_OK outcome, including values that match no branch.
                Log.e("result", "" + result);
            }
        }
    }



    @Override
    public void onClick(View v) {
        // The top and bottom back buttons both just finish. The confirm button starts the channel
        // selection and charge flow.
        switch (v.getId()) {
            case R.id.title_back://标题返回键
                finish();
                break;
            case R.id.layout_foot_title_back_black_submit://底部返回键
                finish();
                break;
            case R.id.layout_foot_title_tv_submit://底部确认付款键
                setRadioPay();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause, so the analytics
        // page visits pair up.
        MobclickAgent.onPageStart("PayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PayActivity");
        MobclickAgent.onPause(this);
    }
}
