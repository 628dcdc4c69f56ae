/*
 * Shows the wallet balance for the member whose id arrives as the "memberId" intent extra, with 0
 * if the extra is absent. The balance is fetched once at creation, and the detail screen opens
 * with the same id. Top-up and withdraw only toast a message.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.Load_Picture_Success;

/**
 *  集市钱包
 */
public class MineMoneyActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_money;
    private long memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_money);
        memberId = getIntent().getLongExtra("memberId", 0);
        initUI();
        // initUI runs first so that tv_money exists before the network response can arrive.
        initData();
    }

    /**
     * The reply is parsed with the Load_Picture_Success model, and its content field is shown as
     * the balance with a ￥ prefix. A network error only toasts, leaving the previous text in
     * place.
     */
    private void initData() {
        HttpGetPost.POST_MINE_MONEY(MineMoneyActivity.this, memberId, new VolleyListener() {
            @Override
            public void onResponse(String arg0) {
                Load_Picture_Success load_picture_success = GsonUtils.parseJSON(arg0, Load_Picture_Success.class);
                // A null parse result or a null type falls through to the check below without
                // throwing, and then the balance text stays unchanged.
                String type = load_picture_success == null ? null : load_picture_success.getType();
                if ("success".equals(type)) {
                    tv_money.setText("￥" + load_picture_success.getContent());
                }

            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtils.makeText(MineMoneyActivity.this, "网络不给力", 1000).show();
            }
        });
    }

    private void initUI() {
        findViewById(R.id.tv_detail).setOnClickListener(this);
        findViewById(R.id.tv_topup).setOnClickListener(this);
        findViewById(R.id.tv_withdraw).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_detail:
                Intent intent = new Intent();
                intent.setClass(MineMoneyActivity.this, MineMoneyDetailActivity.class);
                // The detail screen receives the same member id, including 0 when none was passed
                // in.
                intent.putExtra("memberId", memberId);
                startActivity(intent);
                break;
            case R.id.tv_topup:
                ToastUtils.makeText(MineMoneyActivity.this, "研发中。。。", 1000).show();
                break;
            case R.id.tv_withdraw:
                ToastUtils.makeText(MineMoneyActivity.this, "研发中。。。", 1000).show();
                break;
            default:
                break;
        }
    }
}
