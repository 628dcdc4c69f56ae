/*
 * Shows a fixed stall payment screen. It sets the review state to success, starts the image's
 * frame animation and fills in a fixed amount. Tapping confirm reads that amount back from its
 * text view and shows a toast naming the selected channel. No payment request is made.
 */
package com.bralalin.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dp.utils.ToastUtils;
import com.bralalin.R;

/**
 * 类描述:摊位付款页面
 */


public class PayTanweiActivity extends FragmentActivity implements View.OnClickListener{

    private RadioGroup mRadioGroup;

    //金钱总额
    private TextView mTvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_tanwei);
        
        initUI();
    }

    private void initUI() {
        TextView mTvSumbmit = (TextView) findViewById(R.id.layout_foot_title_tv_submit);
        mTvSumbmit.setOnClickListener(this);
        mTvSumbmit.setText("确认付款");
        findViewById(R.id.layout_foot_title_back_black_submit)
                .setOnClickListener(this);

        //审核状态：成功
        TextView mTvState = (TextView) findViewById(R.id.pay_tanwei_tv_state);
        mTvState.setText("审核成功");

        //动画
        ImageView mImgShowAni = (ImageView) findViewById(R.id.pay_tanwei_img_showAni);
        // The layout must give this ImageView an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable mAni = (AnimationDrawable) mImgShowAni.getDrawable();
        mAni.start();

        //付款金额，单位元
        mTvMoney = (TextView) findViewById(R.id.pay_tanwei_money);
        mRadioGroup = (RadioGroup) findViewById(R.id.pay_RadioGroup);
        //金钱总额
        mTvMoney.setText("345.0");
    }


    /*根据所选渠道提示付款信息*/
    private void setRadioPay() {
        // The amount comes from the text view rather than a field, so the toast shows whatever
        // text initUI put there.
        String money = mTvMoney.getText().toString().trim();
        // With no button checked the id is -1 and no toast appears.
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.pay_radio_alipay:
                ToastUtils.makeText(this, "支付宝付款:" + money + "元", 1000).show();
                break;
            case R.id.pay_radio_wechat:
                ToastUtils.makeText(this, "微信付款:" + money + "元", 1000).show();
                break;
            case R.id.pay_radio_bank:
                ToastUtils.makeText(this, "银行卡付款-暂无", 1000).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_foot_title_back_black_submit://底部返回键
                finish();
                break;
            case R.id.layout_foot_title_tv_submit://底部确认付款键
                setRadioPay();
                break;
        }
    }
}
