/*
 * Shows the detail page of one offline course inside a pull-to-zoom scroll view, with a banner
 * image as the zoom header and the course fields in the content view. onCreate measures the screen
 * and binds views, and initUI must run before initUIOther because it sets mLayout. Each onResume
 * reads the stored member id and login flag, takes the course and store ids from the launching
 * intent, and reloads the detail. The reply's first course and first member fill the header
 * height, text fields, up to three description images and the teacher block. The sign-up button
 * checks login and then the server-side apply state before opening the sign-up or phone-binding
 * screen.
 */
package com.bralalin.activity;

import android.content.ClipboardManager;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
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
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.fragment.ClassDetailBannerCenterFragment;
import com.bralalin.mineActivity.MineLoginActivity;
import com.bralalin.mineActivity.MineSMSPhoneActivity;
import com.bralalin.model.OfflineClassDetailsEntityList;
import com.bralalin.model.OfflineClassDetailsJson;
import com.bralalin.model.OfflineMember;
import com.bralalin.model.PostTypeUserState;
import com.bralalin.tencent.QQShareUtil;
import com.bralalin.wxapi.WXShareUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 线下课程的详情页面
 */
public class OfflineClassDetailActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Its header layout params are replaced once the detail reply arrives, so the banner height
	 * follows the image's aspect ratio.
	 */
	private PullToZoomScrollViewEx mScrollViewEx;
	/**
	 * Set in initUI to the inflated zoom view; it shows the banner image.
	 */
	private ImageView mImgMain;
	/**
	 * Content view inflated in initUI; every view bound in initUIOther is looked up inside it, so
	 * it must be set first.
	 */
	private View mLayout;
	private LayoutParams headerParams;

	/**
	 * Filled once in onCreate; the width is the base for every image height computed in initData.
	 */
	private int mScreenHeight;
	private int mScreenWidth;
	/**
	 * mMainTvCourseBtn is the sign-up button; it is disabled while the login check or the apply
	 * state request runs and re-enabled when that ends.
	 */
	private TextView mMainTvTitle,// 标题
			mMainTvDays, // 天前发布
			mMainTvTimeEnd, // 报名截止时间
			mMainTvLookNumber, // 浏览次数
			mMainTvPHL, // 价格、小时、限额
			mMainTvFavNumber, // 收藏次数
			mMainTvCourseBtn,
			mDetailTvClassTime, // 上课时间
			mDetailTvClassPlace, // 上课地点
			mDetailTvClassGet, // 所获
			mDetailTvIntroduction;// 介绍

	/**
	 * initData makes one of these visible for each entry in the course description, up to three.
	 */
	private ImageView mDetailImg1, mDetailImg2, mDetailImg3;// 图1、图2、图3

	/**
	 * setFavouriteState switches both icons together, one in the content view and one in the foot
	 * bar.
	 */
	private ImageView mMainImgFav, mFootImgFav;

	private CircleImageView mMemberImgUser;
	private TextView mMemberTvNickname, mMemberTvCity;

	/**
	 * Both are read from the intent extras on every onResume; Bundle.getLong gives 0 for a missing
	 * key.
	 */
	private long courseId;// 面对面课程的entityId（courseId）
	private long storeId;// 机构的storeId
	/**
	 * Local user id from the application preferences, 0 when none is stored; sent with the apply
	 * state request and to the homepage screen.
	 */
	private long memberId;
	/**
	 * Local favourite flag, starting false and flipped by either favourite control.
	 */
	private boolean isSetFav = false;

	/**
	 * Duration passed to ToastUtils for the sign-up flow messages.
	 */
	private int ToastTime = 1000;

	/**
	 * First course entity from the latest detail reply; stays null until a reply arrives, which
	 * booleanApplyNumber checks before opening sign-up.
	 */
	private OfflineClassDetailsEntityList mEntity;

	private void getWindowWidthHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_class_detail);

		// Must run before initData, whose image heights divide by these sizes.
		getWindowWidthHeight();

		initUI();
		initUIOther();

	}

	/**
	 * Refreshed by getMemberId on each resume and used to gate the sign-up click.
	 */
	private boolean loginState;

	/**
	 * Besides returning the stored id, this updates loginState as a side effect, so callers get
	 * both values from one call.
	 */
	private long getMemberId() {
		BralalinApplication App = (BralalinApplication) this.getApplication();
		long memberId = App.sp.getLong("id", 0);
		loginState = App.getLoginState();
		return memberId;
	}

	public void getCourseId() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		courseId = bundle.getLong("class_detail_id");
		storeId = bundle.getLong("storeId");
	}

	/**
	 * Errors are ignored, so a failed request leaves the page showing whatever it showed before.
	 */
	private void initData() {

		HttpGetPost.GET_CLASS_DETAIL_DATA(this, courseId,
				new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}

					@Override
					public void onResponse(String json) {
						Log.e("arg0", json + "");
						Gson mGson = new Gson();
						OfflineClassDetailsJson mEntityJson = mGson.fromJson(
								json, OfflineClassDetailsJson.class);
						// The reply must hold at least one entity and one member; only index 0 of
						// each list is used.
						OfflineClassDetailsEntityList entity = mEntityJson
								.getEntityList().get(0);
						mEntity = entity;
						OfflineMember mMember = mEntityJson.getMember().get(0);
						// courseBanner is "path,width*height"; for "/b.jpg,750*400" index 0 is the
						// path and "750*400" is split on a literal asterisk (the brackets escape
						// it) into 750 and 400.
						String[] spBanner = entity.getCourseBanner().split(",");
						String[] spWidthAndHeight = spBanner[1].split("[*]");
						float bannerWidth = Float
								.valueOf(spWidthAndHeight[0]);
						float bannerHeight = Float
								.valueOf(spWidthAndHeight[1]);
						// Height is screen width over banner width times banner height, in float;
						// a 1080 px screen with 750*400 gives 1.44 * 400 = 576 px.
						headerParams = new LayoutParams(
								mScreenWidth,
								(int) ((mScreenWidth / bannerWidth) * bannerHeight));
						mScrollViewEx.setHeaderLayoutParams(headerParams);
						mScrollViewEx.setParallax(true);

						// 服务器地址拼接
						UILUtils.displayImage(
								"https://203.0.113.10" + spBanner[0],
								mImgMain);

						// 标题
						mMainTvTitle
								.setText(entity.getCourseTitle() + "");
						// 天前
						mMainTvDays.setText(getDays(entity.getCreateDate()));
						// 报名截止时间
						Long userEnrollTime = entity.getUserEnrollTime();
						// 做一个逻辑判断，如果在当前时间大于截止时间的话，取消蒙层
						if (System.currentTimeMillis() >= userEnrollTime) {
							mLayoutAlphaFinish.setVisibility(View.GONE);
						}
						// userEnrollTime is in epoch milliseconds, the same unit as the
						// currentTimeMillis check above.
						mMainTvTimeEnd.setText(DateChangeUtils
								.getDateToStringDetails(userEnrollTime)
								+ "");

						// The price part appears only when the course asks for a price; price 100
						// with limits 5 and 20 gives "￥100 / 每课时 / 限额  5-20", otherwise just "限额
						// 5-20".
						if (entity.getIsUserPrice()) {
							Log.e("entity.getUserLimitMin()", entity.getUserLimitMin()+"");
							Log.e("entity.getUserLimitMax()", entity.getUserLimitMax()+"");
							mMainTvPHL.setText("￥" + entity.getCoursePrice() + " / 每课时 / " + "限额  " + entity.getUserLimitMin() + "-" + entity.getUserLimitMax());
						} else {
							mMainTvPHL.setText("限额 " + entity.getUserLimitMin() + "-" + entity.getUserLimitMax());
						}
						
						// 上课时间
						mDetailTvClassTime.setText(entity.getCourseTime() + "");
						// 上课地点
						mDetailTvClassPlace
								.setText(entity.getCoursePlace() + "");
						// 所获
						mDetailTvClassGet.setText(entity.getCourseMaterial()
								+ "");
						// 介绍
						mDetailTvIntroduction.setText(entity.getIntroduction()
								+ "");
						// 加简介(需要做分解)
						String courseDesc = entity.getCourseDesc();
						// courseDesc holds entries separated by ';', each "path,width*height" like
						// the banner; entries after the third are ignored.
						if (courseDesc != null && !courseDesc.equals("")) {
							Log.e("courseDesc", courseDesc+"");
							String[] splitDesc = courseDesc.split(";");
							// Needed even though the string is non-empty: a value made only of
							// separators, such as ";", splits to an empty array.
							if (splitDesc.length > 0) {
								// 图层显示
								mDetailImg1.setVisibility(View.VISIBLE);
								// 自定义图层，改变高度
								float width_desc1 = Float
										.valueOf(splitDesc[0].split("[,]")[1]
												.split("[*]")[0]);
								float height_desc1 = Float
										.valueOf(splitDesc[0].split("[,]")[1]
												.split("[*]")[1]);
								ViewGroup.LayoutParams LP_img_desc1 = mDetailImg1
										.getLayoutParams();
								// Same scaling as the banner; an entry sized 600*300 on a 1080 px
								// screen gets 1080 / 600 * 300 = 540 px.
								LP_img_desc1.height = (int) ((mScreenWidth / width_desc1) * height_desc1);
								// 加载图片
								UILUtils.displayImage(
										"https://203.0.113.10"
												+ splitDesc[0].split("[,]")[0], mDetailImg1);

								// The second image is shown only when there are at least two
								// entries, and the third only inside this block.
								if (splitDesc.length > 1) {
									mDetailImg2.setVisibility(View.VISIBLE);
									float width_desc2 = Float
											.valueOf(splitDesc[1].split("[,]")[1]
													.split("[*]")[0]);
									float height_desc2 = Float
											.valueOf(splitDesc[1].split("[,]")[1]
													.split("[*]")[1]);
									ViewGroup.LayoutParams LP_img_desc2 = mDetailImg2
											.getLayoutParams();
									LP_img_desc2.height = (int) ((mScreenWidth / width_desc2) * height_desc2);
									UILUtils.displayImage(
											"https://203.0.113.10"
													+ splitDesc[1].split("[,]")[0], mDetailImg2);

									if (splitDesc.length > 2) {
										mDetailImg3.setVisibility(View.VISIBLE);
										float width_desc3 = Float
												.valueOf(splitDesc[2].split("[,]")[1]
														.split("[*]")[0]);
										float height_desc3 = Float
												.valueOf(splitDesc[2].split("[,]")[1]
														.split("[*]")[1]);
										ViewGroup.LayoutParams LP_img_desc3 = mDetailImg3
												.getLayoutParams();
										LP_img_desc3.height = (int) ((mScreenWidth / width_desc3) * height_desc3);
										UILUtils.displayImage(
												"https://203.0.113.10"
														+ splitDesc[2].split("[,]")[0],
												mDetailImg3);
									}
								}
							}
						}

						// 添加老师信息 - 图片显示 + 文本显示
						UILUtils.displayImage(
								"https://203.0.113.10"
										+ mMember.getHeadImage(),
								mMemberImgUser);
						// Teacher avatar, nickname and area all come from the first member of the
						// reply.
						mMemberTvNickname
								.setText(mMember.getNickName() + "");
						mMemberTvCity.setText(mMember.getArea() + "");

					}

				});
	}

	/**
	 * 初始化事件 1、报名 2、加载其他信息
	 */
	private View mLayoutAlphaFinish;

	/**
	 * Binds the content views and registers this activity as click handler for the favourite area,
	 * sign-up button, avatar and the add-more icon.
	 */
	private void initUIOther() {
		mMainTvTitle = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_title);
		mMainTvDays = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_days);
		mMainTvTimeEnd = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_time_end);
		mMainTvLookNumber = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_look_number);
		mMainTvPHL = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_price_hour_limit);

		// The whole favourite layout takes the click, not only its icon.
		mLayout.findViewById(R.id.offline_class_detail_layout_fav)
				.setOnClickListener(this);
		mMainImgFav = (ImageView) mLayout
				.findViewById(R.id.offline_class_detail_img_fav);
		mMainTvFavNumber = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_favNumber);

		mMainTvCourseBtn = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_course);
		mMainTvCourseBtn.setOnClickListener(this);
		mDetailTvClassTime = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_class_time);
		mDetailTvClassPlace = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_class_address);
		mDetailTvClassGet = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_class_get);
		mDetailTvIntroduction = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_introduction);
		mDetailImg1 = (ImageView) mLayout
				.findViewById(R.id.offline_class_detail_img_desc1);
		mDetailImg2 = (ImageView) mLayout
				.findViewById(R.id.offline_class_detail_img_desc2);
		mDetailImg3 = (ImageView) mLayout
				.findViewById(R.id.offline_class_detail_img_desc3);
		mMemberImgUser = (CircleImageView) mLayout
				.findViewById(R.id.offline_class_detail_img_user);
		mMemberImgUser.setOnClickListener(this);
		mMemberTvNickname = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_member_address);
		mMemberTvCity = (TextView) mLayout
				.findViewById(R.id.offline_class_detail_tv_city);
		mLayout.findViewById(R.id.offline_class_detail_img_addmore)
				.setOnClickListener(this);
		mLayoutAlphaFinish = mLayout.findViewById(R.id.offline_alpha_finish);
		// The cover view starts hidden.
		mLayoutAlphaFinish.setVisibility(View.GONE);
	}

	/**
	 * 
	 * @param datetime
	 *            当前时间 - 开始时间 = 几天前、几天后
	 */
	public String getDays(long datetime) {
		// Whole days between now and datetime, truncated toward zero.
		String date = null;
		long nowTime = System.currentTimeMillis();
		long days = (nowTime - datetime) / (24 * 60 * 60 * 1000);
		// Java adds 1 + days before joining the text, so a course created 2.5 days ago gives days
		// 2 and "3天前".
		if (days > 0) {
			date = 1 + days + "天前";
		} else if (days == 0) {
			date = "今天开始";
		} else {
			// A start 1.5 days ahead gives days -1 and "1天后,敬请期待...".
			date = (0 - days) + "天后,敬请期待...";
		}
		return date;
	}

	/**
	 * Binds the foot bar, hides its favourite icon, and attaches the zoom header and the content
	 * view to the scroll container, keeping both in fields for later lookups.
	 */
	private void initUI() {
		findViewById(R.id.layout_foot_title_back_black).setOnClickListener(
				this);
		findViewById(R.id.layout_foot_title_favourite).setOnClickListener(this);
		mFootImgFav = (ImageView) findViewById(R.id.layout_foot_title_img_favourite);
		mFootImgFav.setVisibility(View.GONE);
		findViewById(R.id.layout_foot_title_share_to).setOnClickListener(this);
		mScrollViewEx = (PullToZoomScrollViewEx) findViewById(R.id.ScrollViewEx_class_detail);
		// 拉伸的部分
		ImageView detailZoomView = (ImageView) LayoutInflater.from(this)
				.inflate(R.layout.include_offline_class_detail_part_convert_img,
						null, false);
		detailZoomView.setFocusable(true);
		detailZoomView.setFocusableInTouchMode(true);
		detailZoomView.requestFocus();
		// 承载上下文的layout
		View detailContentView = LayoutInflater.from(this).inflate(
				R.layout.include_offline_class_detail_part_convert_all, null,
				false);
		mScrollViewEx.setZoomView(detailZoomView);
		mScrollViewEx.setScrollContentView(detailContentView);
		mScrollViewEx.setZoomEnabled(true);

		mImgMain = detailZoomView;
		mLayout = detailContentView;
	}

	/**
	 * Opens the applicant list for this course, marking the request with a fixed tag string.
	 */
	private void startToApplyList() {
		Intent intent = new Intent();
		intent.putExtra("offline_comment_tag", "offline_class_tag_user");
		intent.putExtra("offline_comment_detail_id", courseId);
		intent.setClass(this, OfflineApplyAllListActivity.class);
		startActivity(intent);
	}

	/**
	 * Filled icons when the flag is set, outline or gray icons otherwise.
	 */
	private void setFavouriteState() {
		if (isSetFav) {
			mMainImgFav.setImageResource(R.drawable.common_original_favorite_fullyellow);
			mFootImgFav
					.setImageResource(R.drawable.common_icon_favourite_yellow);
		} else {
			mMainImgFav.setImageResource(R.drawable.common_original_favorite_yellow);
			mFootImgFav.setImageResource(R.drawable.common_icon_favourite_gray);
		}
	}

	private PopupWindow mPopWindow;
	private View mPopLayout;

	/**
	 * Builds a new full-screen focusable popup each time share is tapped; every target button
	 * closes it after acting.
	 */
	private void initPopShare() {
		mPopLayout = getLayoutInflater()
				.inflate(R.layout.popwindow_share_to, null);
		mPopWindow = new PopupWindow(mPopLayout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		// A background drawable is set so back key and outside touches can close the popup on
		// platform versions that need one.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		// 全选取消
		mPopLayout.findViewById(R.id.pop_share_to_cancel_all)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopWindow.dismiss();
					}
				});

		// 取消框取消
		mPopLayout.findViewById(R.id.pop_share_to_cancel)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopWindow.dismiss();
					}
				});
		// 微信
		mPopLayout.findViewById(R.id.pop_share_to_tv_weixin)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The WeChat button passes 1 and the moments button passes 2 to the same
						// share call.
						WXShareUtil.WXShare(OfflineClassDetailActivity.this, 1);
						mPopWindow.dismiss();
					}
				});
		// 朋友圈
		mPopLayout.findViewById(R.id.pop_share_to_tv_friends)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						WXShareUtil.WXShare(OfflineClassDetailActivity.this, 2);
						mPopWindow.dismiss();
					}
				});
		// QQ
		mPopLayout.findViewById(R.id.pop_share_to_tv_qq)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						QQShareUtil.QQShare(OfflineClassDetailActivity.this);
						mPopWindow.dismiss();
					}
				});
		// 复制链接
		mPopLayout.findViewById(R.id.pop_share_to_tv_url)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						shareCopyUrl();
						mPopWindow.dismiss();
					}

				});

	}

	/**
	 * Copies a fixed share link to the clipboard and confirms with a one-second toast.
	 */
	private void shareCopyUrl() {
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText("http://www.share-site.example/");
		ToastUtils.makeText(this, "复制链接成功", 1000).show();
	}

	/**
	 * 判断用户购买课程
	 */
	private void booleanApplyNumber() {

		// 可以卖吗
		mMainTvCourseBtn.setEnabled(false);

		// The button stays disabled until this request ends; the error path and every reply path
		// re-enable it.
		HttpGetPost.OFFLINE_CLASS_APPLY_USER_STATE(this, memberId, courseId,
				new VolleyListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtils.makeText(
								OfflineClassDetailActivity.this, "网络不给力！",
								ToastTime).show();
						mMainTvCourseBtn.setEnabled(true);
					}

					@Override
					public void onResponse(String json) {
						Log.e("arg0", json + "");
						// Type "success" branches on args; type "error" shows the server's
						// content; any other type shows nothing.
						PostTypeUserState entity = GsonUtils.parseJSON(json,
								PostTypeUserState.class);
						if (entity.getType().equals("success")) {
							// Code 1 opens the sign-up screen once the detail has loaded, and code 3
							// opens phone binding. Any other code only shows the server's message.
							switch (entity.getArgs()) {
							case 1:
								// A null entity means the detail reply has not arrived, and its
								// price is needed for sign-up, so only a toast is shown.
								if (mEntity == null) {
									ToastUtils.makeText(
											OfflineClassDetailActivity.this, "网络不给力！",
											ToastTime).show();
									break;
								}
								// 能购买(1)，通过意图，跳转到报名界面
								Intent intentApply = new Intent();
								// 传递一个id
								intentApply.putExtra("class_detail_id",
										courseId);
								// 存在本地的用户ID
								intentApply.putExtra("存在本地的用户ID",
										memberId);
								// 是否需要价格
								intentApply.putExtra("是否需要价格",
										mEntity.getIsUserPrice());
								// 订单价格
								intentApply.putExtra("订单价格", mEntity.getCoursePrice());
								// 跳转页面

								intentApply
										.setClass(
												OfflineClassDetailActivity.this,
												OfflineClassApplyActivity.class);
								// The extra keys are the literal strings above, so any reader of
								// this intent must use exactly these keys.
								startActivity(intentApply);
								break;
							case 3:
								// 请绑定手机号（3），跳转到绑定手机号界面
								Intent intentSMS = new Intent();
								intentSMS.setClass(
										OfflineClassDetailActivity.this,
										MineSMSPhoneActivity.class);
								// The server's message is shown as well, after the phone-binding
								// screen has been started.
								startActivity(intentSMS);
								ToastUtils.makeText(
										OfflineClassDetailActivity.this,
										entity.getContent(), ToastTime).show();
								break;
							default:
								// 其余是不能购买
								ToastUtils.makeText(
										OfflineClassDetailActivity.this,
										entity.getContent(), ToastTime).show();
								break;
							}
						} else if (entity.getType().equals("error")) {
							ToastUtils.makeText(
									OfflineClassDetailActivity.this,
									entity.getContent(), ToastTime).show();
						}
						// Runs after every success or error reply, so the button does not stay
						// locked.
						mMainTvCourseBtn.setEnabled(true);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_foot_title_back_black:
			finish();
			break;
		case R.id.layout_foot_title_favourite:
			// Same as negating the flag; both favourite controls share this toggle.
			isSetFav = !isSetFav ? true : false;
			setFavouriteState();
			break;
		case R.id.layout_foot_title_share_to:
			// The popup is rebuilt on every tap before it is shown.
			initPopShare();
			mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
			break;
		case R.id.offline_class_detail_layout_fav:
			isSetFav = !isSetFav ? true : false;
			setFavouriteState();
			break;
		case R.id.offline_class_detail_tv_course:
			// Disabled before the login check; the logged-out path re-enables it at once, the
			// logged-in path leaves that to booleanApplyNumber.
			mMainTvCourseBtn.setEnabled(false);
			if (loginState) {
				booleanApplyNumber();
			} else {
				ToastUtils
						.makeText(this, "亲，报名请先登录！", ToastTime).show();
				startActivity(new Intent(this, MineLoginActivity.class));
				mMainTvCourseBtn.setEnabled(true);
			}
			break;
		case R.id.offline_class_detail_img_user:
			// 跳转到个人/机构主页
			Intent intentHomePager = new Intent();
			intentHomePager.setClass(this,
					OriginalPersonalHomepagerActivity.class);
			intentHomePager.putExtra("storeId", storeId);
			// This is the id from local preferences, not one taken from the course reply.
			intentHomePager.putExtra("memberId", memberId);
			startActivity(intentHomePager);
			break;

		case R.id.offline_class_detail_img_addmore:
			// 跳转到申请人列表
			startToApplyList();
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reading these on every resume means returning from login updates loginState and
		// memberId, and the detail is fetched again.
		memberId = getMemberId();
		getCourseId();

		Log.e("courseId", courseId + "");
		Log.e("storeId", storeId + "");
		Log.e("memberId", memberId + "");
		
		initData();

		// A new single-page adapter is set on every resume, so its fragment is built with the
		// current courseId.
		ViewPager mApplyPager = (ViewPager) findViewById(R.id.offline_class_detail_viewPager);
		FragmentManager fm = getSupportFragmentManager();
		ApplyPagerAdapter mApplyPagerAdapter = new ApplyPagerAdapter(fm);
		mApplyPager.setAdapter(mApplyPagerAdapter);

		// Starts the Umeng analytics session, ended by the matching call in onPause.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * One page holding a ClassDetailBannerCenterFragment for the current courseId, with an empty
	 * title.
	 */
	private class ApplyPagerAdapter extends FragmentPagerAdapter {

		public ApplyPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			return new ClassDetailBannerCenterFragment(courseId);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

	}
}
