/*
 * Collects a tip amount and message, lets the user pick a payment channel, then asks the server
 * for a charge and passes it to the Ping++ PaymentActivity. The order number, subject and memberId
 * come from the launching Intent in initUI. They are read before any click can start a payment.
 * Tapping the confirm button sends the amount and the current channel to HttpGetPost.PAY_CHARGE,
 * and the response body goes to initPay. onActivityResult reads the outcome and swaps the before
 * and after layouts. On a failed or cancelled payment it also asks the server to cancel the order.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.pingplusplus.android.PaymentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 底层界面打赏支付(原创详细界面)
 */
public class OriginalDetailEnjoyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Sent with the charge request, and again with each cancel request after a failed or cancelled
     * payment.
     */
    private String orderNo;       //订单编号
    private String subject;      //产品名称
    /**
     * Defaults to 0 when the Intent has no memberId extra, and is passed to PAY_CHARGE unchanged.
     */
    private long memberId;       //用户Id
    private ImageView img_alipay;
    private ImageView img_wechat;
    private EditText edt_money;
    private EditText edt_message;
    /**
     * Only the two channel rows change it, to "alipay" or "wx". Its value at the moment of the tap
     * goes into the charge request.
     */
    private String channel="alipay";  //渠道
    /**
     * onActivityResult hides the before layout and shows the after layout on success, fail or
     * cancel. The retry button swaps them back.
     */
    private LinearLayout mPayLayoutBefore, mPayLayoutAfter;           //付款前，付款后布局
    private TextView mAfterTvApply;
    private ImageView mAfterImgResult;
    private TextView mAfterTvResult;

    /**
     * Links the launch in initPay to the handling in onActivityResult. Results with any other
     * request code are ignored there.
     */
    private static final int REQUEST_CODE_PAYMENT = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original_detail_enjoy);

        initUI();
    }

    /**
     * 初始化视图
     */
    private void initUI() {
        // Every clickable control routes to this activity's onClick, which dispatches by view id.
        findViewById(R.id.countersign).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_wechat).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);

        // Missing extras leave orderNo and subject null and memberId 0. These values are still
        // passed on as they are.
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        subject = intent.getStringExtra("subject");
        memberId = intent.getLongExtra("memberId",0);

        edt_money = (EditText) findViewById(R.id.edt_money);
        edt_message = (EditText) findViewById(R.id.edt_message);
        img_alipay = (ImageView) findViewById(R.id.img_alipay);
        img_wechat = (ImageView) findViewById(R.id.img_wechat);
        mPayLayoutBefore = (LinearLayout) findViewById(R.id.pay_layout_before);
        mPayLayoutAfter = (LinearLayout) findViewById(R.id.pay_layout_after);
        mAfterTvApply = (TextView) findViewById(R.id.pay_after_tv_apply);
        mAfterImgResult = (ImageView) findViewById(R.id.pay_after_img_result);
        mAfterTvResult = (TextView) findViewById(R.id.pay_after_tv_result);
    }


    /**
     * 初始化Ping++支付
     */
    private void initPay(String charge) {
        // charge is the raw response body from PAY_CHARGE, put under the extra key that the Ping++
        // PaymentActivity reads. Its outcome comes back through onActivityResult.
        Intent intent = new Intent(OriginalDetailEnjoyActivity.this,
                com.pingplusplus.android.PaymentActivity.class);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",     charge);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * 支付结果
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {    //支付返回码
                // Ping++ reports the outcome as the "pay_result" string extra. A value other than
                // the four handled below is only logged.
                String result = data.getExtras().getString("pay_result");
                if (resultCode == RESULT_OK) {  //资源返回码
                    /* 处理返回值
                     * "success" - payment succeed
                     * "fail"    - payment failed
                     * "cancel"  - user canceld
                     * "invalid" - payment plugin not installed
                     */
                    if (result.equals("success")) {  //支付成功
                        // On success the form is replaced by the result panel, and its button
                        // becomes a plain back action that closes the screen.
                        mPayLayoutBefore.setVisibility(View.GONE);  //未支付点击按钮布局
                        mPayLayoutAfter.setVisibility(View.VISIBLE);    //弹出支付成功布局
                        mAfterTvApply.setText("返回");
                        mAfterImgResult.setImageResource(R.drawable.common_icon_success);
                        mAfterTvResult.setText("支付成功");
                        mAfterTvApply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });

                    } else if (result.equals("fail")) {     //支付失败

                        //状态为支付失败或点击取消

                        HttpGetPost.CANCELPAY(OriginalDetailEnjoyActivity.this, orderNo, new VolleyListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("订单取消支付", response);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed cancel request is sent once more with orderNo + "". An
                                // error on that second attempt is dropped silently.
                                HttpGetPost.CANCELPAY(OriginalDetailEnjoyActivity.this, orderNo + "", new VolleyListener() {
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

                        // The result panel shows at once, without waiting for the cancel request
                        // to finish.
                        mPayLayoutBefore.setVisibility(View.GONE);  //未支付点击按钮布局
                        mPayLayoutAfter.setVisibility(View.VISIBLE);    //弹出支付结果布局
                        mAfterTvApply.setText("重新支付");
                        mAfterImgResult.setImageResource(R.drawable.common_icon_fail);
                        mAfterTvResult.setText("支付失败");
                        // Retry only swaps the layouts back. The user must tap confirm again,
                        // which requests a fresh charge for the same orderNo.
                        mAfterTvApply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPayLayoutBefore.setVisibility(View.VISIBLE);  //未支付点击按钮布局
                                mPayLayoutAfter.setVisibility(View.GONE);    //隐藏支付结果布局
                            }
                        });
                    } else if (result.equals("cancel")) {   //取消支付
                        //状态为支付失败或点击取消
                        HttpGetPost.CANCELPAY(OriginalDetailEnjoyActivity.this, orderNo, new VolleyListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("订单取消支付", response);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Same single repeat of the cancel request as in the fail branch.
                                HttpGetPost.CANCELPAY(OriginalDetailEnjoyActivity.this, orderNo + "", new VolleyListener() {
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
                        // Cancel shows the fail icon and the retry button too. It differs from the
                        // fail branch only in the result text.
                        mPayLayoutBefore.setVisibility(View.GONE);  //未支付点击按钮布局
                        mPayLayoutAfter.setVisibility(View.VISIBLE);    //弹出支付结果布局
                        mAfterTvApply.setText("重新支付");
                        mAfterImgResult.setImageResource(R.drawable.common_icon_fail);
                        mAfterTvResult.setText("支付取消");
                        mAfterTvApply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPayLayoutBefore.setVisibility(View.VISIBLE);  //未支付点击按钮布局
                                mPayLayoutAfter.setVisibility(View.GONE);    //隐藏支付结果布局
                            }
                        });
                    } else if (result.equals("invalid")) {
                        // Leaves both layouts as they are. The toast text is fixed, whichever
                        // channel was chosen.
                        Toast.makeText(OriginalDetailEnjoyActivity.this,"您还未安装微信",Toast.LENGTH_SHORT).show();
                    }
                }
                // Logged for every RESULT_OK return, including unrecognized results.
                Log.e("result",""+result);
            }
        }
    }





    @Override
    public void onClick(View v) {
        // Both back controls just finish. The channel rows update the two check icons and channel,
        // and countersign starts a payment.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_back:
                finish();       //结束界面返回至阅读详细界面
                break;
            case R.id.rl_alipay:
                img_alipay.setImageResource(R.drawable.common_point_checked);
                img_wechat.setImageResource(R.drawable.common_point_unchecked);
                channel="alipay";
                break;
            case R.id.rl_wechat:
                img_alipay.setImageResource(R.drawable.common_point_unchecked);
                img_wechat.setImageResource(R.drawable.common_point_checked);
                channel="wx";
                break;
            case R.id.countersign:       //打赏
                // Trimmed, so an entry of only spaces counts as empty and is rejected before
                // parsing.
                String money = edt_money.getText().toString().trim();
                if ("".equals(money)){
                    ToastUtils.makeText(this,"请填写打赏金额",1000).show();
                    break;
                }
                String message = edt_message.getText().toString().trim();
                Integer amount;
                try {
                    // "12" parses to 12, while "12.5" or "abc" throws and shows the error toast.
                    amount = new Integer(money);
                } catch (NumberFormatException e) {
                    // 金额不是整数或超出范围
                    ToastUtils.makeText(this,"请填写正确的打赏金额",1000).show();
                    break;
                }
                Log.e("amount:",""+amount);
                // The amount is multiplied by 100 before sending, so an entry of 12 goes out as
                // 1200. A successful response body is treated as the charge and handed straight to
                // initPay. A request error shows nothing.
                HttpGetPost.PAY_CHARGE(this, memberId, amount * 100, orderNo, channel, subject, "打赏", new VolleyListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("charge", "" + response);
                        initPay(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end, and the session calls, are paired across onResume and onPause so the
        // Umeng analytics library records time spent on this screen.
        MobclickAgent.onPageStart("OriginalDetailEnjoyActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OriginalDetailEnjoyActivity");
        MobclickAgent.onPause(this);
    }




}
