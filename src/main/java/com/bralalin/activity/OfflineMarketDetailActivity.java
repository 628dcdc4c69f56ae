/*
 * Shows one offline market's detail page: a zoomable banner, the enrollment windows and prices for
 * users and sellers, up to three description images, the member attached to the market, and two
 * tabs listing sign-ups. onCreate inflates the header and content into the pull-to-zoom scroll
 * view and binds their views. onResume then rereads the stored user id, the login flag and the
 * market id from the launching intent. While isRefresh is true, it fetches the detail JSON, whose
 * reply fills the views through getData and rebuilds the tabs through initIndicator. The two
 * sign-up buttons ask the server whether the user may enroll, then open a form, a phone screen or
 * just a message depending on the reply code.
 */
package com.bralalin.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.util.CircleImageView;
import com.dp.pulltozoomview.PullToZoomScrollViewEx;
import com.dp.utils.DateChangeUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.dp.viewpagertabs.PagerSlidingTabStrip;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.fragment.MarketDetailBannerLeftFragment;
import com.bralalin.fragment.MarketDetailBannerRightFragment;
import com.bralalin.mineActivity.MineLoginActivity;
import com.bralalin.mineActivity.MineSMSPhoneActivity;
import com.bralalin.model.OfflineMarketDetailsEntityList;
import com.bralalin.model.OfflineMarketDetailsJson;
import com.bralalin.model.OfflineMember;
import com.bralalin.model.PostTypeUserState;
import com.bralalin.tencent.QQShareUtil;
import com.bralalin.wxapi.WXShareUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every view it registers, dispatching on the view id in onClick.
 */
public class OfflineMarketDetailActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Comes from the launching intent and is only passed on to the member profile screen.
	 */
	private long storeId;
	/**
	 * Locally stored id of the signed-in user, 0 when none is saved. It is refreshed on every
	 * onResume and sent with both sign-up checks.
	 */
	private long memberId;
	/**
	 * Id of the market shown, read from the intent extra market_detail_id on each resume.
	 */
	private long marketId;
	/**
	 * Copied from the application on each resume. It decides whether the sign-up buttons call the
	 * server or open the login screen.
	 */
	private boolean mAppLoginState;
	private int ToastTime = 1000;
	/**
	 * Filled from the first entry of the detail reply and null until the first successful load, so
	 * the sign-up handlers must check it before reading prices.
	 */
	private OfflineMarketDetailsEntityList mMarketDetails;
	private OfflineMember mMember;
	private PullToZoomScrollViewEx mScrollViewEx;
	private View mLayout;
	private ImageView mFootImgFav;
	private ImageView mImgMain;
	private TextView mMainTvTitle;
	private TextView mMainTvDays;
	private TextView mMainTvTanweiStopTime;
	private View mMainLayoutTanweiStopTime;
	private TextView mMainTvHuodongStopTime;
	private View mMainLayoutHuodongStopTime;
	private TextView mMainTvTanweiPriceLimit;
	private TextView mMainTvHuodongPriceLimit;
	private TextView mMainTvTanweiBtn;
	private TextView mMainTvHuodongBtn;
	private View mMainTvDiverIsShow;
	private CircleImageView mMemberImgUser;
	private TextView mMemberTvNickname;
	private TextView mMemberTvCity;
	private TextView mMainTvIntroduction;
	private ImageView mMainImgDesc1;
	private ImageView mMainImgDesc2;
	private ImageView mMainImgDesc3;
	private LinearLayout.LayoutParams mHeaderLayoutParams;
	/**
	 * Display size in pixels, read once in onCreate. The width scales the banner height and every
	 * description image height.
	 */
	private int mScreenHeight;
	private int mScreenWidth;
	/**
	 * Sent to the full sign-up list so it opens on the user or seller side. It follows the
	 * selected tab and starts on the user value, matching page 0.
	 */
	public String mBannerTag = "offline_market_tag_user";
	private ImageView mMainImgFav;
	private TextView mMainTvFavNumber;
	private boolean isSetFav = false;
	private TextView mMainTvLookNumber;
	private OfflinePageAdapter mIndicatorAdapter;
	private String[] applyTitles = { "用户报名 ", "商家报名" };
	private View mPopLayout;
	private PopupWindow mPopWindow;
	private String userState;
	/**
	 * Tab titles for the sign-up pager; the list's size is the page count. onCreate seeds two
	 * plain titles, and each detail reply replaces them with counted ones.
	 */
	private List<String> applyCount = new ArrayList<String>();
	/**
	 * When true, the next onResume reloads the detail. It starts true so the first resume loads,
	 * and only the full-list click sets it false.
	 */
	private boolean isRefresh = true;
	private int currentPage = 0;

	/**
	 * Caches the screen height and width from the default display metrics.
	 */
	private void getWindowWidthHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI must run before initUIOther, because the latter searches the content layout that
		// initUI inflates and stores in mLayout. No data is fetched here; loading waits for
		// onResume.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_market_detail);
		getWindowWidthHeight();

		// Placeholder titles, so the list already holds two entries before any counts arrive.
		applyCount.add(0, "活动报名");
		applyCount.add(1, "商家报名 ");

		initUI();
		initUIOther();
	}

	/**
	 * 拿到listview列表点击item所传的id
	 */
	public void getMarketId() {
		// getLong returns 0 for a missing key, so a launch without these extras gives market id 0
		// and store id 0.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		marketId = extras.getLong("market_detail_id");
		storeId = extras.getLong("storeId");
	}

	/**
	 * 拿到本地保存的用户ID，并读取登录状态
	 */
	private long getMemberId() {
		// Besides returning the stored id, this updates mAppLoginState as a side effect. The id
		// defaults to 0 when the preference key id is absent.
		BralalinApplication App = (BralalinApplication) getApplication();// 这里是判断登录没
		mAppLoginState = App.getLoginState();
		Log.e("mAppLoginState", "" + mAppLoginState);
		return App.sp.getLong("id", 0L);
	}

	private void initUIOther() {
		// Every lookup here searches mLayout, the content view inflated in initUI, so initUI must
		// already have run.
		mMainTvTitle = (TextView) mLayout
				.findViewById(R.id.offline_market_detail_tv_title);
		mMainTvDays = (TextView) mLayout
				.findViewById(R.id.offline_market_detail_tv_days);
		mMainTvTanweiStopTime = (TextView) mLayout
				.findViewById(R.id.offline_market_detail_tv_tanwei_stop_time);
		mMainLayoutTanweiStopTime = mLayout
				.findViewById(R.id.offline_market_detail_layout_tanwei_stop_time);
		mMainTvHuodongStopTime = (TextView) mLayout
				.findViewById(R.id.offline_market_detail_tv_huodong_stop_time);
		mMainLayoutHuodongStopTime = mLayout
				.findViewById(R.id.offline_market_detail_layout_huodong_stop_time);
		mMainTvTanweiPriceLimit = (TextView) mLayout
				.findViewById(R.id.offline_market_detail_tv_tanwei_price_limit);
		mMainTvHuodongPriceLimit = (TextView) mLayout
				.findViewById(R.id.offline_market_detail_tv_huodong_price_limit);
		mMainTvTanweiBtn = (TextView) mLayout
				.findViewById(R.id.offline_market_detail_tv_tanwei);
		// Both sign-up labels route through onClick, which disables them until the server replies.
		mMainTvTanweiBtn.setOnClickListener(this);
		mMainTvHuodongBtn = (TextView) mLayout
				.findViewById(R.id.offline_market_detail_tv_huodong);
		mMainTvHuodongBtn.setOnClickListener(this);
		mMainTvDiverIsShow = mLayout
				.findViewById(R.id.offline_market_detail_diver);

		// 用户信息
		mMemberImgUser = (CircleImageView) mLayout
				.findViewById(R.id.offline_market_detail_img_member_user);
		mMemberImgUser.setOnClickListener(this);
		mMemberTvNickname = (TextView) mLayout
				.findViewById(R.id.offline_market_detail_tv_member_nickname);
		mMemberTvCity = (TextView) mLayout
				.findViewById(R.id.offline_market_detail_tv_city);

		// 其他信息
		mMainTvIntroduction = (TextView) mLayout
				.findViewById(R.id.offline_market_detail_tv_introduction);
		mMainImgDesc1 = (ImageView) mLayout
				.findViewById(R.id.offline_market_detail_img_desc1);
		mMainImgDesc2 = (ImageView) mLayout
				.findViewById(R.id.offline_market_detail_img_desc2);
		mMainImgDesc3 = (ImageView) mLayout
				.findViewById(R.id.offline_market_detail_img_desc3);

		// Looked up on the activity root rather than mLayout; it opens the full sign-up list.
		findViewById(R.id.offline_market_detail_img_addmore)
				.setOnClickListener(this);

	}

	private void initData() {
		// Fetches the detail for marketId asynchronously. The reply callback writes to views, so
		// the views must be bound before this runs, as the onCreate-then-onResume order ensures.
		HttpGetPost.GET_MARKET_DETAIL_DATA(this, marketId, new VolleyListener() {
			@Override
			public void onResponse(String arg0) {
				Gson gson = new Gson();
				OfflineMarketDetailsJson fromJson = gson.fromJson(arg0,
						OfflineMarketDetailsJson.class);
				// Only the first entity and the first member are used. getData reads both fields,
				// so they are assigned before it is called.
				mMarketDetails = fromJson.getEntityList().get(0);
				mMember = fromJson.getMember().get(0);
				getData();

				Long userEnrollNum = fromJson.getUserEnrollNum();
				Long sellerEnrollNum = fromJson.getSellerEnrollNum();
				// Rebuilds both titles in the same order, keeping index 0 as the user tab and
				// index 1 as the seller tab to match getItem. A count of 0 gives the bare title,
				// while 12 gives the title followed by ( 12 ).
				applyCount.clear();

				if (userEnrollNum == 0) {
					applyCount.add(0, "活动报名");
				} else {
					applyCount.add(0, "活动报名 ( " + userEnrollNum + " )");
				}
				if (sellerEnrollNum == 0) {
					applyCount.add(1, "商家报名");
				} else {
					applyCount.add(1, "商家报名 ( " + sellerEnrollNum + " )");
				}
				// A fresh adapter is attached on every successful load, so the tabs show the new
				// titles.
				initIndicator();
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A failed request only shows a toast; the views keep whatever they held before.
				ToastUtils.makeText(OfflineMarketDetailActivity.this, "网络不给力",
						ToastTime).show();
			}
		});
	}

	private void getData() {
		mMainTvTitle.setText("" + mMarketDetails.getMarketTitle());
		// getDays turns the creation time into a relative label.
		mMainTvDays.setText("" + getDays(mMarketDetails.getCreateDate()));

		// 分割 圖片服務器數據和圖片 比例
		String[] spBanner = mMarketDetails.getMarketBanner().split(",");
		// The banner field has the form path,W*H, and the second part is the image's own width and
		// height. The asterisk sits in a character class because split takes a regular expression
		// and a bare * is not valid.
		String[] spWidthAndHeight = spBanner[1].split("[*]");

		/**
		 * 设置banner高度。为了使banner图片能达到全铺满效果，因此在动态控制他的高度
		 */
		float bannerWidth = Float.valueOf(spWidthAndHeight[0]);
		float bannerHeight = Float.valueOf(spWidthAndHeight[1]);
		// Keeps the banner's aspect ratio at full screen width. For 750*400 on a 1080 px screen:
		// 1080 / 750 = 1.44, and 1.44 × 400 = 576 px. The division is done in float because
		// bannerWidth is a float.
		mHeaderLayoutParams = new LinearLayout.LayoutParams(mScreenWidth,
				(int) ((mScreenWidth / bannerWidth) * bannerHeight));
		mScrollViewEx.setHeaderLayoutParams(mHeaderLayoutParams);
		mScrollViewEx.setParallax(true);

		// Image paths from the server are relative and get appended to a fixed host prefix. Every
		// image on this page uses the same prefix.
		UILUtils.displayImage("https://203.0.113.10" + spBanner[0], mImgMain);
		Long huodongEnrollTime = mMarketDetails.getUserEnrollTime();
		Long tanweiEnrollTime = mMarketDetails.getSellerEnrollTime();
		// A null enrollment time leaves that stop-time text as the layout set it.
		if (huodongEnrollTime != null) {
			mMainTvHuodongStopTime.setText(""
					+ DateChangeUtils.getDateToString2(huodongEnrollTime));
		}
		if (tanweiEnrollTime != null) {
			mMainTvTanweiStopTime.setText(""
					+ DateChangeUtils.getDateToString2(tanweiEnrollTime));
		}

		// Boxed values are concatenated straight into text, so a price of 20 shows as 20.0.
		Double tanweiPrice = mMarketDetails.getSellerPrice();
		Integer marketTanweiLimit = mMarketDetails.getMarketSellerLimit();
		Double huodongPrice = mMarketDetails.getUserPrice();
		Integer marketHuodongLimit = mMarketDetails.getMarketUserLimit();

		// 商家报名
		if (mMarketDetails.getIsSellerEnroll()) {
			mMainLayoutTanweiStopTime.setVisibility(View.VISIBLE);
			mMainTvTanweiPriceLimit.setVisibility(View.VISIBLE);
			mMainTvTanweiBtn.setVisibility(View.VISIBLE);

			if (mMarketDetails.getIsSellerPrice()) {
				mMainTvTanweiPriceLimit.setText("摊位 ￥" + tanweiPrice + "  /  限额 "
						+ marketTanweiLimit);
			} else {
				mMainTvTanweiPriceLimit.setText("摊位限额 " + marketTanweiLimit);
			}
		} else {
			mMainLayoutTanweiStopTime.setVisibility(View.GONE);
			mMainTvTanweiPriceLimit.setVisibility(View.GONE);
			mMainTvTanweiBtn.setVisibility(View.GONE);
		}

		// 用户报名
		if (mMarketDetails.getIsUserEnroll()) {
			mMainLayoutHuodongStopTime.setVisibility(View.VISIBLE);
			mMainTvHuodongPriceLimit.setVisibility(View.VISIBLE);
			mMainTvHuodongBtn.setVisibility(View.VISIBLE);
			if (mMarketDetails.getIsUserPrice()) {
				mMainTvHuodongPriceLimit.setText("活动 ￥" + huodongPrice + "  /  限额 "
						+ marketHuodongLimit);
			} else {
				mMainTvHuodongPriceLimit.setText("活动限额 " + marketHuodongLimit);
			}
		} else {
			mMainLayoutHuodongStopTime.setVisibility(View.GONE);
			mMainTvHuodongPriceLimit.setVisibility(View.GONE);
			mMainTvHuodongBtn.setVisibility(View.GONE);
		}

		// 分界线
		if (mMarketDetails.getIsUserEnroll() && mMarketDetails.getIsSellerEnroll()) {
			mMainTvDiverIsShow.setVisibility(View.VISIBLE);
		} else {
			mMainTvDiverIsShow.setVisibility(View.GONE);
		}

		mMainTvIntroduction.setText(""+mMarketDetails.getIntroduction());

		// 分割 圖片服務器數據和圖片 比例
		String marketDesc = mMarketDetails.getMarketDesc();
		Log.e("marketDesc", ""+marketDesc);
	
		/**
		 * 圖片转换
		 */
		String[] imgAndRatioList = marketDesc.split(";");
		Log.e("imgAndRatioList", "" + imgAndRatioList);
		if (imgAndRatioList.length == 1) {
			// 第一个  img,ratio;
			String[] imgAndRatio1 = imgAndRatioList[0].split(",");
			String[] widthAndHeight1 = imgAndRatio1[1].split("[*]");
			
			/**
			 * 设置imageview高度。为了使图片能达到全铺满效果，因此在动态控制他的高度
			 */
			float imgWidth1 = Float.valueOf(widthAndHeight1[0]);
			float imgHeight1 = Float.valueOf(widthAndHeight1[1]);
			// Scaled like the banner: screen width divided by the stated width, times the stated
			// height.
			mMainImgDesc1.getLayoutParams().height = (int) ((mScreenWidth / imgWidth1) * imgHeight1);
			UILUtils.displayImage("https://203.0.113.10" + imgAndRatio1[0], mMainImgDesc1);
			// Unused slots are hidden: with one entry both the second and third images go, with
			// two only the third.
			mMainImgDesc2.setVisibility(View.GONE);
			mMainImgDesc3.setVisibility(View.GONE);
		}

		if (imgAndRatioList.length == 2) {
			// 第1个
			String[] imgAndRatio1 = imgAndRatioList[0].split(",");
			String[] widthAndHeight1 = imgAndRatio1[1].split("[*]");
			
			float imgWidth1 = Float.valueOf(widthAndHeight1[0]);
			float imgHeight1 = Float.valueOf(widthAndHeight1[1]);
			mMainImgDesc1.getLayoutParams().height = (int) ((mScreenWidth / imgWidth1) * imgHeight1);
			UILUtils.displayImage("https://203.0.113.10" + imgAndRatio1[0], mMainImgDesc1);
			
			// 第2个
			String[] imgAndRatio2 = imgAndRatioList[1].split(",");
			String[] widthAndHeight2 = imgAndRatio2[1].split("[*]");
			float imgWidth2 = Float.valueOf(widthAndHeight2[0]);
			float imgHeight2 = Float.valueOf(widthAndHeight2[1]);
			mMainImgDesc2.getLayoutParams().height = (int) ((mScreenWidth / imgWidth2) * imgHeight2);
			UILUtils.displayImage("https://203.0.113.10" + imgAndRatio2[0], mMainImgDesc2);
			mMainImgDesc3.setVisibility(View.GONE);
		}

		if (imgAndRatioList.length == 3) {
			// 第一个
			String[] imgAndRatio1 = imgAndRatioList[0].split(",");
			String[] widthAndHeight1 = imgAndRatio1[1].split("[*]");
			float imgWidth1 = Float.valueOf(widthAndHeight1[0]);
			float imgHeight1 = Float.valueOf(widthAndHeight1[1]);
			mMainImgDesc1.getLayoutParams().height = (int) ((mScreenWidth / imgWidth1) * imgHeight1);
			UILUtils.displayImage("https://203.0.113.10" + imgAndRatio1[0], mMainImgDesc1);
			
			// 第二个
			String[] imgAndRatio2 = imgAndRatioList[1].split(",");
			String[] widthAndHeight2 = imgAndRatio2[1].split("[*]");
			float imgWidth2 = Float.valueOf(widthAndHeight2[0]);
			float imgHeight2 = Float.valueOf(widthAndHeight2[1]);
			mMainImgDesc2.getLayoutParams().height = (int) ((mScreenWidth / imgWidth2) * imgHeight2);
			UILUtils.displayImage("https://203.0.113.10" + imgAndRatio2[0], mMainImgDesc2);
			
			// 第三个
			String[] imgAndRatio3 = imgAndRatioList[2].split(",");
			String[] widthAndHeight3 = imgAndRatio3[1].split("[*]");
			float imgWidth3 = Float.valueOf(widthAndHeight3[0]);
			float imgHeight3 = Float.valueOf(widthAndHeight3[1]);
			mMainImgDesc3.getLayoutParams().height = (int) ((mScreenWidth / imgWidth3) * imgHeight3);
			UILUtils.displayImage("https://203.0.113.10" + imgAndRatio3[0], mMainImgDesc3);
		}
		/**
		 * 用戶信息顯示
		 */
		UILUtils.displayImage("https://203.0.113.10" + mMember.getHeadImage(), mMemberImgUser);
		// Avatar, city and nickname come from mMember, which the same reply sets.
		mMemberTvCity.setText("" + mMember.getArea());
		mMemberTvNickname.setText("" + mMember.getNickName());

	}

	/**
	 * 转化时间
	 */
	public String getDays(long time) {
		// Counts whole days between now and the given time, truncating toward zero. A start 2.5
		// days ago gives day 2 and returns 3天前, counting the start day itself. Anything under 24
		// hours either side gives day 0 and 今天开始. A start 30 hours ahead gives day -1 and
		// 1天后,敬请期待....
		long mTime = System.currentTimeMillis();
		long dTime = mTime - time; // 毫秒钟
		long day = (dTime / 1000 / 60 / 60 / 24); // 使用了一整天了
		if (day > 0) {
			return (1 + day) + "天前";
		} else if (day == 0) {
			return "今天开始";
		} else {
			return (-day) + "天后,敬请期待...";
		}
	}

	/**
	 * 初始化报名列表的标签页
	 */
	private void initIndicator() {
		PagerSlidingTabStrip mTabsIndicator = (PagerSlidingTabStrip) findViewById(R.id.offline_details_tabs);
		ViewPager mPager = (ViewPager) findViewById(R.id.offline_details_pager);
		FragmentManager fm = getSupportFragmentManager();
		// Called on every successful load, so each reload builds a new adapter for the same pager.
		mIndicatorAdapter = new OfflinePageAdapter(fm);
		mPager.setAdapter(mIndicatorAdapter);
		mTabsIndicator.setViewPager(mPager);
		mTabsIndicator.setTabBackground(0);

		/**
		 * 作為標記記錄，商家和使用者看的界面
		 */
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrolled(int pos, float arg1, int arg2) {
			}

			// Page 0 is the user sign-up tab and every other page is the seller tab. The chosen
			// tag is what startToApplyAllList passes on.
			public void onPageSelected(int pos) {
				if (pos == 0) {
					mBannerTag = "offline_market_tag_user";
				} else {
					mBannerTag = "offline_market_tag_store";
				}
			}

			public void onPageScrollStateChanged(int pos) {
			}
		});

	}

	/**
	 * offline市场详情，内容viewpager的adapter
	 * 
	 */
	private class OfflinePageAdapter extends FragmentPagerAdapter {

		public OfflinePageAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Position 0 builds the user-side fragment and any other position the seller-side one,
		 * each given the market id. FragmentPagerAdapter calls this only when it holds no fragment
		 * for that position yet.
		 */
		@Override
		public Fragment getItem(int position) {
			// 拿到市场ID
			return (position == 0 ? new MarketDetailBannerLeftFragment(marketId)
					: new MarketDetailBannerRightFragment(marketId));
		}

		@Override
		public int getCount() {
			// Equals the number of titles, so pages and titles stay paired. That is two once the
			// list is filled.
			return applyCount.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return applyCount.get(position);
		}
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		findViewById(R.id.layout_foot_title_back_black).setOnClickListener(this);
		findViewById(R.id.layout_foot_title_favourite).setOnClickListener(this);
		mFootImgFav = (ImageView) findViewById(R.id.layout_foot_title_img_favourite);
		// The favourite icon in the bottom bar starts hidden.
		mFootImgFav.setVisibility(View.GONE);
		findViewById(R.id.layout_foot_title_share_to).setOnClickListener(this);
		mScrollViewEx = (PullToZoomScrollViewEx) findViewById(R.id.ScrollViewEx_market_detail);
		ImageView zoomView = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.include_offline_market_detail_part_convert_img, null, false);
		zoomView.setFocusable(true);
		zoomView.setFocusableInTouchMode(true);
		zoomView.requestFocus();
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.include_offline_market_detail_part_convert_all, null, false);
		mScrollViewEx.setZoomView(zoomView);
		mScrollViewEx.setScrollContentView(contentView);
		mScrollViewEx.setZoomEnabled(true);

		// Kept so getData can load the banner into the header, and initUIOther can search the
		// content view.
		mImgMain = zoomView;
		mLayout = contentView;
	}

	private void startToApplyAllList() {
		Intent intent = new Intent();
		// Carries the current tab tag and market id to the full list screen.
		intent.putExtra("offline_comment_tag", mBannerTag);
		intent.putExtra("offline_comment_detail_id", marketId);
		intent.setClass(this, OfflineApplyAllListActivity.class);
		startActivity(intent);
	}

	/**
	 * 分享弹窗
	 */
	private void initPopShare() {
		// Built anew on each share tap, replacing any earlier popup. It fills the screen and is
		// focusable so it receives key events.
		mPopLayout = getLayoutInflater().inflate(R.layout.popwindow_share_to,
				null);
		mPopWindow = new PopupWindow(mPopLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		// A background drawable is set because PopupWindow needs one on older platform versions
		// for outside taps and the back key to dismiss it.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		// Both cancel targets only dismiss. Each share target starts its share first and then
		// dismisses.
		mPopLayout.findViewById(R.id.pop_share_to_cancel_all)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopWindow.dismiss();
					}
				});
		mPopLayout.findViewById(R.id.pop_share_to_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopWindow.dismiss();
					}
				});
		mPopLayout.findViewById(R.id.pop_share_to_tv_weixin)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The two WeChat entries call the same helper with different integer
						// arguments: 1 here and 2 for the friends entry.
						WXShareUtil.WXShare(OfflineMarketDetailActivity.this, 1);
						mPopWindow.dismiss();
					}
				});
		mPopLayout.findViewById(R.id.pop_share_to_tv_friends)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WXShareUtil.WXShare(OfflineMarketDetailActivity.this, 2);
						mPopWindow.dismiss();
					}
				});
		mPopLayout.findViewById(R.id.pop_share_to_tv_qq).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QQShareUtil.QQShare(OfflineMarketDetailActivity.this);
						mPopWindow.dismiss();
					}
				});
		mPopLayout.findViewById(R.id.pop_share_to_tv_url).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareCopyUrl();
						mPopWindow.dismiss();
					}
				});
	}

	/**
	 * 复制url
	 */
	private void shareCopyUrl() {
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Copies a fixed link rather than one specific to this market, then confirms with a toast.
		cmb.setText("http://www.market.example/");
		ToastUtils.makeText(this, "复制链接成功", 1000).show();
	}

	/**
	 * 跳转活动报名
	 */
	private void booleanApplyNumberHuodong() {
		// Asks the server whether memberId may enroll as a user in marketId. A success reply
		// branches on its numeric args, an error reply shows its content, and any other type shows
		// nothing. Every reply path and the failure path re-enable the button at the end.
		HttpGetPost.OFFLINE_MARKET_APPLY_NUMBER_HUODONG(this, memberId, marketId, new VolleyListener() {
			@Override
			public void onResponse(String arg0) {
				Log.e("arg0 booleanApplyNumberHuodong", "" + arg0);
				PostTypeUserState parseJSON = GsonUtils.parseJSON(arg0, PostTypeUserState.class);
				if (parseJSON.getType().equals("success")) {
					// Reply code 1 opens the activity sign-up form once the detail has loaded, and 3
					// opens MineSMSPhoneActivity. Any other code only shows the server's message.
					switch (parseJSON.getArgs()) {
					case 1:
						if (mMarketDetails == null) {
							ToastUtils.makeText(OfflineMarketDetailActivity.this, "网络不给力！", ToastTime).show();
							break;
						}
						Intent intentHuodong = new Intent();
						// The extras carry the user id, the market id, whether a fee applies and
						// the user fee, all taken from the loaded detail.
						intentHuodong.putExtra("存在本地的用户ID", memberId);
						intentHuodong.putExtra("market_detail_id", marketId); // 希望带过去市场ID
						intentHuodong.putExtra("是否需要价格", mMarketDetails.getIsUserPrice());
						Log.e("mMarketDetails.getIsUserPrice()", ""+mMarketDetails.getIsUserPrice());
						intentHuodong.putExtra("订单价格", mMarketDetails.getUserPrice());
						intentHuodong.setClass(OfflineMarketDetailActivity.this, OfflineMarketApplyHuodongActivity.class);
						startActivity(intentHuodong);
						break;
					case 3:
						Intent intentLogin = new Intent();
						intentLogin.setClass(OfflineMarketDetailActivity.this, MineSMSPhoneActivity.class);
						startActivity(intentLogin);
						ToastUtils.makeText(OfflineMarketDetailActivity.this,parseJSON.getContent(), ToastTime).show();
						break;
					default:
						ToastUtils.makeText(OfflineMarketDetailActivity.this,parseJSON.getContent(), ToastTime).show();
						break;
					}
				} else if (parseJSON.getType().equals("error")) {
					ToastUtils.makeText(OfflineMarketDetailActivity.this, parseJSON.getContent(),ToastTime).show();
				}
				mMainTvHuodongBtn.setEnabled(true);
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtils.makeText(OfflineMarketDetailActivity.this, "网络不给力！", ToastTime).show();
				mMainTvHuodongBtn.setEnabled(true);
			}
		});
	}

	/**
	 * 跳转摊位报名
	 */
	private void booleanApplyNumberTanwei() {
		// Seller counterpart of booleanApplyNumberHuodong. It sends the same ids and re-enables
		// the stall button when done.
		HttpGetPost.OFFLINE_MARKET_APPLY_NUMBER_TANWEI(this, memberId, marketId, new VolleyListener() {
			@Override
			public void onResponse(String arg0) {
				Log.e("arg0 booleanApplyNumberTanwei", "" + arg0);
				PostTypeUserState parseJSON = GsonUtils.parseJSON(arg0,PostTypeUserState.class);
				if (parseJSON.getType().equals("success")) {
					// Reply code 1 opens the stall form once the detail has loaded, 3 opens
					// MineSMSPhoneActivity and 4 opens OfflineTanweiNewActivity. Every other code
					// only shows the server's message.
					switch (parseJSON.getArgs()) {
					case 1:
							if (mMarketDetails == null) {
								ToastUtils.makeText(OfflineMarketDetailActivity.this, "网络不给力！", ToastTime).show();
								break;
							}
							Intent intentTanwei = new Intent();
							intentTanwei.putExtra("存在本地的用户ID", memberId);
							intentTanwei.putExtra("market_detail_id", marketId);
							// Uses the seller fee fields rather than the user ones.
							intentTanwei.putExtra("是否需要价格", mMarketDetails.getIsSellerPrice());
							intentTanwei.putExtra("订单价格", mMarketDetails.getSellerPrice());
							intentTanwei.setClass(OfflineMarketDetailActivity.this,OfflineTanweiStep3Activity.class);
							startActivity(intentTanwei);
						break;
					case 3:
						Intent intentLogin = new Intent();
						intentLogin.setClass(OfflineMarketDetailActivity.this, MineSMSPhoneActivity.class);
						startActivity(intentLogin);
						ToastUtils.makeText(OfflineMarketDetailActivity.this,parseJSON.getContent(), ToastTime).show();
						break;
					case 4:
						Intent intent = new Intent(OfflineMarketDetailActivity.this,OfflineTanweiNewActivity.class);
						startActivity(intent);
						ToastUtils.makeText(OfflineMarketDetailActivity.this,parseJSON.getContent(), ToastTime).show();
						break;
					case 6:
						ToastUtils.makeText(OfflineMarketDetailActivity.this,parseJSON.getContent(), ToastTime).show();
						break;
					default:
						ToastUtils.makeText(OfflineMarketDetailActivity.this,parseJSON.getContent(), ToastTime).show();
						break;
					}
				} else if (parseJSON.getType().equals("error")) {
					ToastUtils.makeText(OfflineMarketDetailActivity.this, parseJSON.getContent(),ToastTime).show();
				}
				mMainTvTanweiBtn.setEnabled(true);
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtils.makeText(OfflineMarketDetailActivity.this,"网络不给力！", ToastTime).show();
				mMainTvTanweiBtn.setEnabled(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_foot_title_back_black:
			finish();
			break;

		case R.id.layout_foot_title_share_to:
			initPopShare();
			// The popup is rebuilt right before each show, so its listeners always belong to the
			// window being shown.
			mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
			break;
		// 摊位报名
		case R.id.offline_market_detail_tv_tanwei:
			// Flags a reload for the next resume, so the sign-up counts refresh after returning
			// from a sign-up screen.
			isRefresh = true;

			// Disabled until the reply arrives, with the same re-enable rules as the activity
			// button below.
			mMainTvTanweiBtn.setEnabled(false);
			if (mAppLoginState) {
				booleanApplyNumberTanwei();
			} else {
				ToastUtils.makeText(this, "请先登录哦！", ToastTime).show();
				// After login, onResume rereads the login flag and the stored id.
				startActivity(new Intent(this, MineLoginActivity.class));
				mMainTvTanweiBtn.setEnabled(true);
			}
			break;
		// 活动报名
		case R.id.offline_market_detail_tv_huodong:
			isRefresh = true;

			// The button is disabled to block repeat taps while a request is pending. The
			// not-logged-in path re-enables it immediately; otherwise onResponse or
			// onErrorResponse re-enables it.
			mMainTvHuodongBtn.setEnabled(false);
			if (mAppLoginState) {
				booleanApplyNumberHuodong();
			} else {
				ToastUtils.makeText(this, "请先登录哦！", ToastTime).show();
				startActivity(new Intent(this, MineLoginActivity.class));
				mMainTvHuodongBtn.setEnabled(true);
			}
			break;

		case R.id.offline_market_detail_img_member_user:
			Intent intentHomePager = new Intent();
			intentHomePager.setClass(OfflineMarketDetailActivity.this,OriginalPersonalHomepagerActivity.class);
			// storeId comes from the launching intent, and memberId is the stored id of the
			// signed-in user rather than a field of mMember.
			intentHomePager.putExtra("storeId", storeId);
			intentHomePager.putExtra("memberId", memberId);
			startActivity(intentHomePager);
			break;

		case R.id.offline_market_detail_img_addmore:
			// Returning from the full list then skips the reload in onResume.
			isRefresh = false;
			startToApplyAllList();
			break;
		}
	}

	@Override
	protected void onResume() {
		// Ids and login state are reread on every resume, so changes made on the login screen take
		// effect on return.
		super.onResume();
		// 從sp文件夾中獲取暫時存在本地的member ID
		memberId = getMemberId();
		// 拿到listview列表點擊進入所帶過來的市場ID
		getMarketId();

		Log.e("marketId", "" + marketId);
		Log.e("storeId", "" + storeId);
		Log.e("memberId", "" + memberId);

		// isRefresh is not cleared after loading, so later resumes reload too unless the full-list
		// click has cleared it.
		if (isRefresh) {
			initData();
		}
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
