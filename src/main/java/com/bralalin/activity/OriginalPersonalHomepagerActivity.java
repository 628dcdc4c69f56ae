/*
 * Shows a store's personal homepage. onCreate reads the store ID from the launching intent and the
 * logged-in member ID from the application's shared preferences, binds the views, then requests
 * the homepage data. The response fills in the name, motto and header image and stores nickName. A
 * tap on the image forwards nickName and both IDs to the store's home activity. Page start and end
 * are reported to the analytics agent in onResume and onPause.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.GsonUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.OriginalHomePagerImformation;
import com.umeng.analytics.MobclickAgent;

/**
 * 模块名：个人首页
 * 主要功能：个人信息等
 */
public class OriginalPersonalHomepagerActivity extends AppCompatActivity implements View.OnClickListener {

	private TextView tv_user_name;  //商家名称
	private TextView tv_user_motto;  //商家招牌
	private ImageView img_personal_homepager; //商家首页图片
	private String nickName;   // 用户昵称
	private long storeId;  //当前商家ID
	private long memberId; //当前登录用户ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_homepager);     
		// A missing extra yields 0, which is still sent as the store ID in the request.
		storeId = getIntent().getLongExtra("storeId", 0);
		BralalinApplication application=(BralalinApplication)getApplication();
		memberId=application.sp.getLong("id", 0);
		// initUI must run before initData, because the response callback writes into the views
		// that initUI looks up.
		initUI();
		initData();
	}

	
	/**
	 * 获取个人首页信息
	 */
	private void initData() {
		HttpGetPost.GRT_ORIGINAL_PERSONALHOMEPAGER(OriginalPersonalHomepagerActivity.this, storeId, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				OriginalHomePagerImformation mOriginalHomePagerImformation=GsonUtils.parseJSON(response, OriginalHomePagerImformation.class);
				nickName = mOriginalHomePagerImformation.getNickName(); 
				tv_user_name.setText(nickName);
				String qianMing = mOriginalHomePagerImformation.getQianMing();
				tv_user_motto.setText(qianMing);
				String indexImage = mOriginalHomePagerImformation.getIndexImage();
				// A null image path falls back to a bundled drawable; otherwise the path is
				// appended to a fixed host prefix and loaded asynchronously.
				if (indexImage != null) {
					UILUtils.displayImage("https://203.0.113.10" + indexImage, img_personal_homepager);	
				}else {
					img_personal_homepager.setImageResource(R.drawable.personal_homepager_two);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		findViewById(R.id.img_personal_homepager).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_share).setOnClickListener(this);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_motto = (TextView) findViewById(R.id.tv_user_motto);
		img_personal_homepager = (ImageView) findViewById(R.id.img_personal_homepager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back: //返回
			finish();
			break;
		case R.id.img_personal_homepager: //进入个人店铺首页
			Intent mPersonalHome=new Intent();
			mPersonalHome.setClass(OriginalPersonalHomepagerActivity.this, OriginalPersonalHomeActivity.class);
			mPersonalHome.putExtra("storeId", storeId);
			mPersonalHome.putExtra("memberId", memberId);
			// nickName is still null if the image is tapped before the homepage response has
			// arrived.
			mPersonalHome.putExtra("nickName", nickName);
			startActivity(mPersonalHome);
			break;
		default:
			break;
		}
	}
	
	
	public void onResume() {
		  super.onResume();
		  // Each page start here is paired with the page end in onPause under the same page name,
		  // so the time on this screen can be measured.
		  MobclickAgent.onPageStart("OriginalPersonalHomepagerActivity"); 
		  MobclickAgent.onResume(this);          //统计时长
		}
		public void onPause() {
		  super.onPause();
		  MobclickAgent.onPageEnd("OriginalPersonalHomepagerActivity"); 
		  MobclickAgent.onPause(this);
		}
}
