/*
 * Confirms a class sign-up and submits it. The class id, member id, price flag and amount arrive
 * in the intent extras, and the nickname and mobile come from the application's shared
 * preferences. Pressing submit shows a full-screen popup with a loading animation and sends the
 * apply request. On success the popup switches to a done state, and after a short delay the screen
 * opens either the payment screen with the returned order or the user's sign-up list, then
 * finishes. On a rejected or failed request the popup closes and a toast explains why.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 课堂报名信息确认并提交
 */
public class OfflineClassApplyActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * These four values are read from extras in getInfo. A missing key yields 0, false or 0.0,
     * because none of the getters is given a default.
     */
    private long courseId;
    private long memberId;
    private boolean isNeedPrice;
    private double amount;
    /**
     * Used in milliseconds as the toast duration. Adding 500 to it gives the delay before leaving
     * the screen after success.
     */
    private int ToastTime = 1000;

    private TextView mTv_Submit;
    private TextView mTvPrice, mTvContent, mTvNickName, mTvMobile;

    //监听自身提交的加载等待动画图片
    private ImageView mPopUploadImgShow;
    private AnimationDrawable mAni;
    private TextView mPopUploadTvShow;
    private View mPopUploadLayout;
    private PopupWindow mPopUploadWindow;
    /**
     * First order of a successful response; the delayed runnable reads its number, amount and
     * subject to pass to the payment screen.
     */
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_class_apply);
        // initUI must precede getInfo, which writes into the text views that initUI looks up.
        initUI();
        getInfo();
    }


    public void getInfo() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        courseId = extras.getLong("class_detail_id");
        memberId = extras.getLong("存在本地的用户ID");
        isNeedPrice = extras.getBoolean("是否需要价格");
        amount = extras.getDouble("订单价格");
        Log.e("courseId", "" + courseId);
        Log.e("memberId", "" + memberId);
        Log.e("PAY.IS_NEED_PRICE", "" + isNeedPrice);
        Log.e("PAY.AMOUNT", "" + amount);

        // A paid class shows the double as text, so an amount of 99 appears as "99.0"; otherwise
        // the free label is shown.
        if (isNeedPrice)
            mTvPrice.setText("" + amount);
        else
            mTvPrice.setText("报名免费");

        mTvContent.setText("报课堂");

        BralalinApplication mApp = (BralalinApplication) this.getApplication();
        //获取登录用户对应的昵称
        String nickName = mApp.sp.getString("nickName", "");
        mTvNickName.setText("" + nickName);

        //获取登录用户对应的手机号
        String mobile = mApp.sp.getString("mobile", "");
        mTvMobile.setText("" + mobile);

    }


    private void initUI() {
        findViewById(R.id.layout_foot_title_back_black_submit).setOnClickListener(this);
        mTv_Submit = (TextView) findViewById(R.id.layout_foot_title_tv_submit);
        mTv_Submit.setOnClickListener(this);
        mTv_Submit.setText("提交信息");
        mTvPrice = (TextView) findViewById(R.id.offline_apply_show_info_tv_price);
        mTvContent = (TextView) findViewById(R.id.offline_apply_show_info_tv_content);
        mTvNickName = (TextView) findViewById(R.id.offline_apply_show_info_tv_nickname);
        mTvMobile = (TextView) findViewById(R.id.offline_apply_show_info_tv_mobile);

        popUpdate();
    }

    /**
     * Builds the submit popup once, full-screen and focusable, with its status text preset;
     * initUpdate only shows and updates it.
     */
    private void popUpdate() {
        mPopUploadLayout = getLayoutInflater().inflate(R.layout.popwindow_upload_info, null);
        mPopUploadWindow = new PopupWindow(mPopUploadLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopUploadImgShow = (ImageView) mPopUploadLayout.findViewById(R.id.pop_upload_info_img_show);

        mPopUploadTvShow = (TextView) mPopUploadLayout.findViewById(R.id.pop_upload_info_tv_show);
        mPopUploadTvShow.setText("信息提交中...");
    }

    private void initUpdate() {
        mPopUploadWindow.showAtLocation(mPopUploadLayout, Gravity.CENTER, 0, 0);
        // The popup image's drawable must be an AnimationDrawable for this cast. Stopping before
        // starting makes the animation restart from its first frame.
        mAni = (AnimationDrawable) mPopUploadImgShow.getDrawable();
        mAni.stop();
        mAni.start();

        //获取订单数据，来调去支付页面
        HttpGetPost.OFFLINE_CLASS_APPLY_ADD(this, memberId, courseId, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                PostTypeOrder mData = GsonUtils.parseJSON(response, PostTypeOrder.class);
                // Only the exact type "success" counts as accepted; any other type takes the
                // failure branch below.
                if (mData.getType().equals("success")) {
                    mAni.stop();
                    mPopUploadImgShow.setImageResource(R.drawable.check_loading_approve);
                    mAni.start();
                    mPopUploadTvShow.setText("信息已提交");
                    ToastUtils.makeText(OfflineClassApplyActivity.this, "" + mData.getContent(), ToastTime).show();

                    // A successful response must contain at least one order, because index 0 is
                    // read unconditionally.
                    order = mData.getOrder().get(0);

                    // Posting on a view runs the step on the UI thread after ToastTime + 500, 1500
                    // ms with the default, so the done state and toast are visible first.
                    mPopUploadTvShow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isNeedPrice) {
                                mPopUploadWindow.dismiss();
                                Intent intentPay = new Intent();
                                intentPay.setClass(OfflineClassApplyActivity.this, PayActivity.class);
                                intentPay.putExtra("订单号", "" + order.getSn());
                                intentPay.putExtra("订单价格", order.getAmount());
                                intentPay.putExtra("订单内容", "" + order.getSubject());
                                startActivity(intentPay);

                            } else {
                                startActivity(new Intent(OfflineClassApplyActivity.this, MineApplyActivity.class));
                            }
                            // Runs in both branches, so pressing back from the next screen does
                            // not return to this form.
                            finish();
                        }
                    }, ToastTime + 500);

                } else {
                    // A rejected submission shows the server's message and closes the popup,
                    // leaving the form open so it can be submitted again.
                    mAni.stop();
                    ToastUtils.makeText(OfflineClassApplyActivity.this, "" + mData.getContent(), ToastTime).show();
                    mPopUploadWindow.dismiss();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("initUpdate error arg0", "" + error);
                //结束加载动画
                mAni.stop();
                //隐藏加载Windows
                mPopUploadWindow.dismiss();
                ToastUtils.makeText(OfflineClassApplyActivity.this, "网络不给力！", ToastTime).show();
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
                // Each tap sends a new apply request through initUpdate.
                initUpdate();
                break;
        }
    }

    /**
     * onResume and onPause pair the page and session calls under this activity's name for the
     * analytics agent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OfflineClassApplyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OfflineClassApplyActivity");
        MobclickAgent.onPause(this);
    }
}
