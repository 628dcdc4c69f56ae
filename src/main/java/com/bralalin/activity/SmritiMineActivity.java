/*
 * Collects a reply for one item: name, phone, WeChat, QQ and content fields, plus the member and
 * item ids from the Intent that SmritiDetailActivity sends. Publishing checks the required fields
 * in order, then posts them with both ids. It shows the server's message from the parsed response
 * and closes the page only when the response type is "success".
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.Load_Picture_Success;
import com.umeng.analytics.MobclickAgent;

public class SmritiMineActivity extends AppCompatActivity implements View.OnClickListener{

	private EditText edt_name, edt_phone, edt_wechar, edt_qq, edt_content;
	private long memberId;
	private long smritiId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smriti_mine);

		Intent intent = getIntent();
		memberId = intent.getLongExtra("memberId", 0);
		// The default here is -1, unlike the member default of 0, so a missing item id is sent as
		// -1.
		smritiId = intent.getLongExtra("smritiId", -1);

		initUI();
	}

	/**
	 * 初始化页面
	 */
	private void initUI() {
		findViewById(R.id.layout_foot_title_back_black).setOnClickListener(this);
		findViewById(R.id.layout_foot_title_publish).setOnClickListener(this);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_wechar = (EditText) findViewById(R.id.edt_wechar);
		edt_qq = (EditText) findViewById(R.id.edt_qq);
		edt_content = (EditText) findViewById(R.id.edt_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_foot_title_back_black:
			finish();
			break;
		case R.id.layout_foot_title_publish:// 上传
			upLoadData();
			break;
		}

	}

	/**
	 * 上传用户的想法
	 */
	private void upLoadData() {

		// Every value is trimmed, so a field holding only spaces counts as empty.
		String name = edt_name.getText().toString().trim();
		String mobile = edt_phone.getText().toString().trim();
		String weixin = edt_wechar.getText().toString().trim();
		String qq = edt_qq.getText().toString().trim();
		String content = edt_content.getText().toString().trim();

		// Checks run in order (name, phone, content) and stop at the first empty one with a toast.
		// WeChat and QQ may be left empty and are sent as empty strings.
		if ("".equals(name)) {
			ToastUtils.makeText(SmritiMineActivity.this, "请填写姓名", 1000).show();
		} else if ("".equals(mobile)) {
			ToastUtils.makeText(SmritiMineActivity.this, "请填写电话", 1000).show();
		} else if ("".equals(content)) {
			ToastUtils.makeText(SmritiMineActivity.this, "请填写你的想法", 1000).show();
		} else {
			HttpGetPost.POST_SMRITI_MINE(this, name, mobile, weixin, qq,
					content, memberId, smritiId, new VolleyListener() {

						@Override
						public void onResponse(String arg0) {
							// Logs the raw response body before it is parsed.
							Log.e("提示语", arg0);

							Load_Picture_Success parseJSON = GsonUtils
									.parseJSON(arg0, Load_Picture_Success.class);
							// Putting the literal first keeps a null type from throwing. Any other
							// type leaves the page open with the server's message, so the user can
							// edit and resend.
							if ("success".equals(parseJSON.getType())) {
								ToastUtils.makeText(SmritiMineActivity.this,
										parseJSON.getContent(), 1000).show();
								finish();// 关闭当前页面
							} else {
								ToastUtils.makeText(SmritiMineActivity.this,
										parseJSON.getContent(), 1000).show();
							}
						}

						@Override
						public void onErrorResponse(VolleyError arg0) {
							// A network error leaves the form filled in for another try.
							ToastUtils.makeText(SmritiMineActivity.this, "请重新提交", 1000).show();
						}
					});
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// The page name matches the one in onPause so the analytics SDK pairs start and end.
		MobclickAgent.onPageStart("SmritiMineActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SmritiMineActivity");
		MobclickAgent.onPause(this);
	}
}
