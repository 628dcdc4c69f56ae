/*
 * Shows one item's detail page. onCreate registers the WeChat API and wires the foot bar and body
 * views. It then reads the logged-in member id from the application's shared preferences and the
 * item id from the launching Intent, builds the share popup, and requests the detail. The parsed
 * detail supplies an introduction path; joined to a fixed host, that link is loaded into the
 * WebView and reused by the WeChat, QQ and clipboard share actions. One onClick handles both the
 * page buttons and the popup buttons by view id, and the favourite toggle only flips a local flag
 * and swaps two icons.
 */
package com.bralalin.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.SmritiSampleDetailImformation;
import com.bralalin.tencent.QQShareUtil;
import com.bralalin.wxapi.WXShareUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class SmritiDetailActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Two icons show the same favourite state, one in the page body and one in the foot bar;
	 * setFavouriteState always updates both together.
	 */
	private ImageView mMainImgFav, mFootImgFav;
	/**
	 * Local favourite flag, starting false (hollow icons). It is toggled only in onClick and read
	 * only by setFavouriteState.
	 */
	private boolean isSetFav;
	private PopupWindow mPopWindow;
	private View mPopLayout;
	private IWXAPI mIWXAPI;
	private WebView mWebView;
	/**
	 * Logged-in member id, or 0 when the preference "id" is absent. It is passed on to
	 * SmritiMineActivity.
	 */
	private long memberId;
	/**
	 * Item id from the Intent extra "smriti_detail_id", or 0 when absent. It is sent with the
	 * detail request and passed on to SmritiMineActivity.
	 */
	private long smritiId;
	/**
	 * Stays null until the detail request returns a body that parses. The share button checks it
	 * before opening the popup.
	 */
	private SmritiSampleDetailImformation smritiSampleDetailImformation;

	public SmritiDetailActivity() {
		isSetFav = false;
		memberId = 0;
		smritiId = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smriti_detail);

		// 初始化微信分享类
		mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// 将应用的appId注册到微信
		mIWXAPI.registerApp("YOUR_WX_APP_ID");

		// Both view setups must run before initData, because the response callback writes to
		// mWebView, which initUI assigns.
		initFootTitle();
		initUI();

		// 初始化用户信息以及智禅ID
		memberId = getImformation();
		// smritiId must be set before initData, which sends it in the detail request.
		smritiId = getID();

		// 初始化分享框
		initPopShare();

		// 初始化详细信息
		initData();
	}

	/** 获得用户信息
	 * @return 用户ID
	 */
	private long getImformation() {
		BralalinApplication application = (BralalinApplication) getApplication();
		return application.sp.getLong("id", 0);
	}

	/**获取ID
	 * @return 智禅ID
	 */
	public long getID() {
		return getIntent().getLongExtra("smriti_detail_id", 0);// 0代表默认值
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// 智禅详细信息描述
		HttpGetPost.GET_SMRITI_GOOD_DETAIL(this, smritiId, new VolleyListener() {

			@Override
			public void onResponse(String arg0) {
				// A null body leaves the detail null, which keeps the share popup from opening.
				if (arg0 != null) {
					smritiSampleDetailImformation = GsonUtils.parseJSON(arg0,
							SmritiSampleDetailImformation.class);
					if (smritiSampleDetailImformation != null) {
						// Builds the WebView URL as the fixed host plus the relative path from the
						// response; a path "/a/1.html" yields the host followed by "/a/1.html".
						String introduction = "https://203.0.113.10"
								+ smritiSampleDetailImformation
										.getIntroductionUrl();
						mWebView.loadUrl(introduction);
						// Link clicks inside the loaded page go through this client, so they load
						// in the same WebView.
						mWebView.setWebViewClient(new webViewClient());
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {

			}
		});

	}

	private void initUI() {
		findViewById(R.id.smriti_layout_fav).setOnClickListener(this);
		mMainImgFav = (ImageView) findViewById(R.id.smriti_img_fav);
		GridView mGridView = (GridView) findViewById(R.id.smriti_gridView);
		SmritiGridAdapter mSmritiGridAdapter = new SmritiGridAdapter();
		mGridView.setAdapter(mSmritiGridAdapter);

		mWebView = (WebView) findViewById(R.id.smriti_WebView);

		findViewById(R.id.smriti_tv_to).setOnClickListener(this);
	}

	private void initFootTitle() {
		findViewById(R.id.layout_foot_title_share_to).setOnClickListener(this);
		findViewById(R.id.layout_foot_title_back_black).setOnClickListener(
				this);
		// The foot bar's favourite button is hidden, which leaves smriti_layout_fav as the visible
		// toggle; mFootImgFav is still updated with it.
		findViewById(R.id.layout_foot_title_favourite).setVisibility(
				View.GONE);
		mFootImgFav = (ImageView) findViewById(R.id.layout_foot_title_img_favourite);
	}

	private void initPopShare() {
		mPopLayout = getLayoutInflater().inflate(R.layout.popwindow_share_to,
				null);
		// The popup fills the screen and is focusable (last argument true), so it receives touches
		// and the back key while it is open.
		mPopWindow = new PopupWindow(mPopLayout, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());// 点击popwindow外面消失
		// Both cancel views and all four share targets route to this activity's onClick.
		mPopLayout.findViewById(R.id.pop_share_to_cancel_all).setOnClickListener(
				this);
		mPopLayout.findViewById(R.id.pop_share_to_cancel).setOnClickListener(this);
		mPopLayout.findViewById(R.id.pop_share_to_tv_weixin).setOnClickListener(
				this);
		mPopLayout.findViewById(R.id.pop_share_to_tv_friends).setOnClickListener(
				this);
		mPopLayout.findViewById(R.id.pop_share_to_tv_qq).setOnClickListener(this);
		mPopLayout.findViewById(R.id.pop_share_to_tv_url).setOnClickListener(this);
	}

	private void setFavouriteState() {
		if (isSetFav) {// 收藏
			mMainImgFav
					.setImageResource(R.drawable.common_original_favorite_fullyellow);
			mFootImgFav
					.setImageResource(R.drawable.common_icon_favourite_yellow);

		} else {// 空心
			mMainImgFav
					.setImageResource(R.drawable.common_original_favorite_yellow);
			mFootImgFav
					.setImageResource(R.drawable.common_icon_favourite_gray);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_foot_title_share_to:// 分享
			// Sharing needs the detail, so the popup opens only once it has loaded.
			if (smritiSampleDetailImformation != null) {
				mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.layout_foot_title_back_black:// 返回
			finish();
			break;
		case R.id.smriti_layout_fav:
		case R.id.layout_foot_title_favourite:// 收藏
			// Flips the flag; for example, false becomes true and both icons switch to their
			// filled yellow images.
			isSetFav = isSetFav ? false : true;
			setFavouriteState();
			break;
		case R.id.smriti_tv_to:
			Intent intent = new Intent();
			intent.setClass(this, SmritiMineActivity.class);
			// SmritiMineActivity reads these two values back under the same keys, "memberId" and
			// "smritiId".
			intent.putExtra("memberId", memberId);
			intent.putExtra("smritiId", smritiId);
			startActivity(intent);
			break;
			
		case R.id.pop_share_to_tv_weixin:// 微信好友
			// The share cases read smritiSampleDetailImformation, which is set only after a
			// successful detail response; the popup is not shown before it.
			WXShareUtil.WXShare(this, 1,smritiSampleDetailImformation.getTitle(),
					smritiSampleDetailImformation.getContent(),"https://203.0.113.10" + smritiSampleDetailImformation.getIntroductionUrl());
			// The popup closes after the share call returns; every share case ends the same way.
			mPopWindow.dismiss();
			break;
		case R.id.pop_share_to_tv_friends:// 微信朋友圈
			// Same call as the friend case except for the second argument, 2, which selects the
			// other WeChat target.
			WXShareUtil.WXShare(this, 2,smritiSampleDetailImformation.getTitle(),
					smritiSampleDetailImformation.getContent(),"https://203.0.113.10" + smritiSampleDetailImformation.getIntroductionUrl());

			mPopWindow.dismiss();
			break;
		case R.id.pop_share_to_tv_qq:// qq
			// QQ sharing takes the same title, content and full link, but no target code.
			QQShareUtil.QQShare(this,smritiSampleDetailImformation.getTitle(),
					smritiSampleDetailImformation.getContent(),"https://203.0.113.10" + smritiSampleDetailImformation.getIntroductionUrl());
			
			mPopWindow.dismiss();
			break;
		case R.id.pop_share_to_tv_url:// url
			// setText replaces whatever the clipboard held before.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the full link, with the host prefix the WebView uses.
			cmb.setText("https://203.0.113.10" + smritiSampleDetailImformation.getIntroductionUrl());
			ToastUtils.makeText(SmritiDetailActivity.this, "复制链接成功", 1000).show();
			mPopWindow.dismiss();
			break;
		// Both cancel ids only dismiss the popup; no share runs.
		case R.id.pop_share_to_cancel:// 取消
			mPopWindow.dismiss();
			break;
		case R.id.pop_share_to_cancel_all:
			mPopWindow.dismiss();
			break;
		}

	}

	/**
	 * Takes over every navigation by loading the URL itself and returning true, so links never
	 * leave the WebView for the system browser.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	};

	class SmritiGridAdapter extends BaseAdapter {

		public int getCount() {
			return 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return getLayoutInflater().inflate(
					R.layout.item_smriti_grid_comment, null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd receive the same name so the analytics SDK can pair them into
		// one page view.
		MobclickAgent.onPageStart("SmritiDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SmritiDetailActivity");
		MobclickAgent.onPause(this);
	}
}
