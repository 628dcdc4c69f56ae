/*
 * Shows one item's detail screen: a zoomable header image, the item's facts, a grid of members who
 * favourited it, and up to three comments. onCreate reads the intent extras, builds the views, the
 * share popup and the listeners, then calls initData. initData fetches the detail and retries once
 * if it fails; a successful response triggers initComment and refreshUI. Toggling the favourite
 * updates the count, the icons and the grid locally and flips ischange. Leaving by the back key or
 * the back button goes through setReturnImformation, which decides whether to return a result to
 * the caller.
 */
package com.bralalin.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.util.CircleImageView;
import com.dp.pulltozoomview.PullToZoomScrollViewEx;
import com.dp.utils.DataDistanceNowTimeUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.mineActivity.MineLoginActivity;
import com.bralalin.model.FavoriteMember;
import com.bralalin.model.Load_Picture_Success;
import com.bralalin.model.OriginalCommentEntityList;
import com.bralalin.model.OriginalCommentReply;
import com.bralalin.model.OriginalDetailgoodimformation;
import com.bralalin.tencent.QQShareUtil;
import com.bralalin.wxapi.WXShareUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OriginalDetailActivity extends FragmentActivity implements OnClickListener {
	/**
	 * A value of 0 means no logged-in member, which sends favourite, enjoy and comment actions to
	 * the login screen; onResume tries to fill it from shared preferences.
	 */
	private long memberId = 0;//当前用户
	private long good_id;
	private RelativeLayout rl_fail;
	private RelativeLayout rl_success;
	private ProgressBar progressbar;
	private TextView tv_load_data;
	private View mPopLayout;//弹出菜单布局
	private PopupWindow mPopWindow;//弹出菜单控制对象
	private ImageView layout_foot_title_img_favourite;//收藏图标 
	private PullToZoomScrollViewEx scroll_original_detail;
	private ImageView img_original_detail;
	private TextView tv_original_name;
	private TextView tv_original_time;
	private TextView tv_original_number;
	private ImageView img_original_favorite;
	private ImageView img_original_enjoy;
	private TextView tv_favorite_number;
	private LinearLayout ly_original_favorite;
	private TextView tv_user_name;
	private TextView tv_original_story;
	private TextView tv_detail;
	private OriginalDetailgoodimformation imformation;
	private ImageView img_original_detail_one;
	private ImageView img_original_detail_two;
	private ImageView img_original_detail_three;
	private GridView original_detail_gridView;
	/**
	 * Backing list for the favourite grid adapter; refreshUI replaces its contents from the
	 * detail, and a successful add or delete edits it in place.
	 */
	private List<FavoriteMember> mGridData = new ArrayList<>();
	private MyAdapter mAdapter;
	/**
	 * Both fields are filled by getWindowWidthHeight in onCreate, before any response can reach
	 * refreshUI, which scales images to mScreenWidth.
	 */
	private int mScreenHeight;
	private int mScreenWidth;
	private LayoutParams headerLayoutParams;
	private Intent intent;
	/**
	 * Flipped on every successful favourite add or delete, so an add followed by a delete leaves
	 * it false again.
	 */
	private boolean ischange = false;
	/**
	 * Member id of the item's owner, taken from the detail response and passed to the comment
	 * screen.
	 */
	private Long original_id;
	/**
	 * Holds the ';'-separated detail image entries from the last refreshUI; it starts as an empty
	 * array.
	 */
	private String[] mdetailImage = new String[] {};
	private CircleImageView ima_user_one;
	private TextView tv_use_name_one;
	private TextView tv_time_one;
	private TextView tv_comment_one;
	private RelativeLayout rl_reply_one;
	private TextView tv_reply_time_one;
	private TextView tv_content_one;
	private RelativeLayout rl_comment_more;
	private RelativeLayout rl_comment_one;
	private RelativeLayout rl_comment_two;
	private CircleImageView ima_user_two;
	private TextView tv_use_name_two;
	private TextView tv_time_two;
	private TextView tv_comment_two;
	private RelativeLayout rl_reply_two;
	private TextView tv_reply_time_two;
	private TextView tv_content_two;
	private View line_two;
	private RelativeLayout rl_comment_three;
	private CircleImageView ima_user_three;
	private TextView tv_use_name_three;
	private TextView tv_time_three;
	private TextView tv_comment_three;
	private RelativeLayout rl_reply_three;
	private TextView tv_reply_time_three;
	private TextView tv_content_three;
	private View line_three;
	private TextView tv_comment_num;
	private CircleImageView ima_user;
	/**
	 * Comment count from the last comment list response; it decides how many of the three comment
	 * rows are filled.
	 */
	private Integer total;
	private Long storeId;
	/**
	 * When true, a result is returned on exit once the detail has loaded, even if the favourite
	 * state did not change.
	 */
	private boolean isoriginal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_original_detail);
		// Fills the screen size fields that refreshUI needs later; initUI measures its own local
		// copy.
		getWindowWidthHeight();
		//接收intent传值
		Intent intent = getIntent();
		good_id = intent.getLongExtra("good_id", 0);
		// The logged-in member id arrives under the "storeId" key; if the extra is absent it stays
		// 0 until onResume reads the stored id.
		memberId = intent.getLongExtra("storeId", 0);
		isoriginal = intent.getBooleanExtra("isoriginal", false);
		// Views must be bound before the listeners and data loading use them, and initPopShare
		// must run before a share click can show mPopWindow.
		initUI();
		initListener();
		initPopShare();
		initData();
	}
/**
 * 获取手机宽高
 */
	private void getWindowWidthHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
	}

	private void initData() {

		// Asks for the detail of good_id as seen by memberId. If the first attempt fails, one
		// retry is sent with the same arguments; a second failure shows tv_load_data, whose click
		// starts initData again.
		HttpGetPost.GET_ORIGINAL_GOOD_DETAIL(this, good_id, memberId, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				// The comment list is requested whichever attempt succeeds; the retry branch below
				// calls initComment too.
				initComment();
				Gson gson = new Gson();
				// If Gson yields null, the failure layout stays in place and refreshUI is not
				// called.
				imformation = gson.fromJson(response, OriginalDetailgoodimformation.class);
				if (imformation != null) {
					// The same member id that refreshUI later stores in storeId.
					original_id = imformation.getMember().getMemberId();
					rl_success.setVisibility(View.VISIBLE);
					rl_fail.setVisibility(View.GONE);
					refreshUI();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// The retry uses an identical success handler; only its error handler changes the
				// screen.
				HttpGetPost.GET_ORIGINAL_GOOD_DETAIL(OriginalDetailActivity.this, good_id, memberId,
						new VolleyListener() {

							@Override
							public void onResponse(String response) {
								initComment();
								Gson gson = new Gson();
								imformation = gson.fromJson(response, OriginalDetailgoodimformation.class);
								if (imformation != null) {
									original_id = imformation.getMember().getMemberId();
									rl_success.setVisibility(View.VISIBLE);
									rl_fail.setVisibility(View.GONE);
									refreshUI();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								// Reached only after both attempts fail, so the progress bar gives
								// way to the reload text.
								progressbar.setVisibility(View.GONE);
								tv_load_data.setVisibility(View.VISIBLE);
							}
						});

			}
		});
	}

	/**
	 * 评论列表
	 */
	private void initComment() {
		// Sends good_id with the arguments 1 and 3, which matches the three comment rows the
		// layout holds; an error leaves the rows as they were.
		HttpGetPost.POST_ORIGINAL_COMMENT_LIST_DETAIL(this, good_id, 1, 3, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				Log.e("评价列表", response);
				final OriginalCommentReply originalCommetReply = GsonUtils.parseJSON(response,
						OriginalCommentReply.class);
				if (originalCommetReply != null) {
					total = originalCommetReply.getTotal();
					tv_comment_num.setText("(共" + originalCommetReply.getTotal() + "条)");
					List<OriginalCommentEntityList> entityList = originalCommetReply.getEntityList();
					// total picks how many rows are filled from entityList positions 0 to 2. For
					// example, total 2 fills rows one and two, and total 5 fills all three and
					// shows the "more" row. When total is 0, only the "(共0条)" count is shown. The
					// list must hold at least min(total, 3) entries.
					if (total == 1) {
						// 第一个
						initCommentOne(entityList);
					} else if (total == 2) {
						// 第二个
						initCommentOne(entityList);
						initCommentTwo(entityList);
					} else if (total == 3) {
						// 第三个
						initCommentOne(entityList);
						initCommentTwo(entityList);
						initCommentThree(entityList);
					} else if (total > 3) {
						// 第三个以后
						initCommentOne(entityList);
						initCommentTwo(entityList);
						initCommentThree(entityList);
						rl_comment_more.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}

			// Fills row one from entry 0. The avatar URL is the host prefix plus the member's head
			// image path, and the date is formatted from the string form of createDate. Only the
			// first reply is shown, and only when the reply list is non-empty.
			private void initCommentOne(List<OriginalCommentEntityList> entityList) {
				OriginalCommentEntityList comment = entityList.get(0);
				rl_comment_one.setVisibility(View.VISIBLE);
				UILUtils.displayImage("https://203.0.113.10" + comment.getMember().getHeadImage(), ima_user_one);
				tv_use_name_one.setText(comment.getMember().getNickName());
				tv_time_one.setText(DataDistanceNowTimeUtils.getStandardDate("" + comment.getCreateDate()));
				tv_comment_one.setText(comment.getContent());
				if (comment.getReplyConsultations().size() != 0) {
					rl_reply_one.setVisibility(View.VISIBLE);
					tv_reply_time_one.setText(DataDistanceNowTimeUtils.getStandardDate(""
							+ comment.getReplyConsultations().get(0).getCreateDate()));
					tv_content_one.setText(comment.getReplyConsultations().get(0).getContent());
				}
			}

			// Same as row one for entry 1, and it also reveals the divider line_two.
			private void initCommentTwo(List<OriginalCommentEntityList> entityList) {
				OriginalCommentEntityList comment = entityList.get(1);
				rl_comment_two.setVisibility(View.VISIBLE);
				UILUtils.displayImage("https://203.0.113.10" + comment.getMember().getHeadImage(), ima_user_two);
				tv_use_name_two.setText(comment.getMember().getNickName());
				tv_time_two.setText(DataDistanceNowTimeUtils.getStandardDate("" + comment.getCreateDate()));
				tv_comment_two.setText(comment.getContent());
				line_two.setVisibility(View.VISIBLE);
				if (comment.getReplyConsultations().size() != 0) {
					rl_reply_two.setVisibility(View.VISIBLE);
					tv_reply_time_two.setText(DataDistanceNowTimeUtils.getStandardDate(""
							+ comment.getReplyConsultations().get(0).getCreateDate()));
					tv_content_two.setText(comment.getReplyConsultations().get(0).getContent());
				}
			}

			// Same as row one for entry 2, and it also reveals the divider line_three.
			private void initCommentThree(List<OriginalCommentEntityList> entityList) {
				OriginalCommentEntityList comment = entityList.get(2);
				rl_comment_three.setVisibility(View.VISIBLE);
				UILUtils.displayImage("https://203.0.113.10" + comment.getMember().getHeadImage(), ima_user_three);
				tv_use_name_three.setText(comment.getMember().getNickName());
				tv_time_three.setText(DataDistanceNowTimeUtils.getStandardDate("" + comment.getCreateDate()));
				tv_comment_three.setText(comment.getContent());
				line_three.setVisibility(View.VISIBLE);
				if (comment.getReplyConsultations().size() != 0) {

					rl_reply_three.setVisibility(View.VISIBLE);
					tv_reply_time_three.setText(DataDistanceNowTimeUtils.getStandardDate(""
							+ comment.getReplyConsultations().get(0).getCreateDate()));
					tv_content_three.setText(comment.getReplyConsultations().get(0).getContent());
				}
			}
		});
	}

	/**
	 * 刷新UI
	 */
	private void refreshUI() {
		// Used when the owner's avatar is clicked, to open that member's homepage.
		storeId = imformation.getMember().getMemberId();
		// The list is cleared and refilled, not reassigned, because the adapter reads mGridData
		// directly.
		mGridData.clear();
		mGridData.addAll(imformation.getFavoriteMembers());
		mAdapter.notifyDataSetChanged();
		tv_original_name.setText(imformation.getName());
		tv_user_name.setText(imformation.getMember().getNickName());
		// Shown as "category/year".
		tv_original_time.setText(imformation.getCategoryName() + "/" + imformation.getYear());
		String area = imformation.getMember().getArea();
		// For example, a member with 12 works and no area set shows "12件作品/未设置地区".
		if (area == null) {
			area = "未设置地区";
		}
		tv_original_story.setText(imformation.getMember().getProductNum() + "件作品/" + area);

		// The image field has the form "path,width*height". The ratio part is split with "[*]"
		// because a bare * is a regex metacharacter.
		String image = imformation.getImage();
		String[] imgAndRatio = image.split(",");
		String[] widthAndHeight = imgAndRatio[1].split("[*]");
		float imgWidth = Float.valueOf(widthAndHeight[0]);
		float imgHeight = Float.valueOf(widthAndHeight[1]);
		// The header is full width and keeps the image's aspect ratio. For example,
		// "a.jpg,800*600" on a 1080-pixel-wide screen gives 1080 / 800 * 600 = 810 pixels of
		// height.
		headerLayoutParams = new LayoutParams(mScreenWidth, (int) (mScreenWidth / imgWidth * imgHeight));
		scroll_original_detail.setHeaderLayoutParams(headerLayoutParams);
		scroll_original_detail.setParallax(true);
		UILUtils.displayImage("https://203.0.113.10" + imgAndRatio[0], img_original_detail);
		UILUtils.displayImage("https://203.0.113.10" + imformation.getMember().getHeadImage(), ima_user);
		// A favourited item gets the filled yellow icon in the content area and the yellow icon in
		// the bottom bar; otherwise it gets the outlined yellow and gray icons.
		if (imformation.getIsFavorite()) {
			img_original_favorite.setImageResource(R.drawable.common_original_favorite_fullyellow);
			layout_foot_title_img_favourite.setImageResource(R.drawable.common_icon_favourite_yellow);
		} else {
			layout_foot_title_img_favourite.setImageResource(R.drawable.common_icon_favourite_gray);
			img_original_favorite.setImageResource(R.drawable.common_original_favorite_yellow);

		}
		tv_favorite_number.setText("" + imformation.getFavoriteNum());

		tv_original_number.setText("" + imformation.getHits() + "人浏览过");

		tv_detail.setText(imformation.getIntroduction());
		// detailImage holds ';'-separated entries in the same "path,width*height" form. Only the
		// first three are shown, each sized to screen width with the same ratio arithmetic as the
		// header.
		String detailImage = imformation.getDetailImage();
		if (detailImage != null) {
			mdetailImage = detailImage.split(";");
			if (mdetailImage.length > 0) {
				img_original_detail_one.setVisibility(View.VISIBLE);
				String[] imgAndRatio1 = mdetailImage[0].split(",");
				String[] widthAndHeight1 = imgAndRatio1[1].split("[*]");
				float imgWidth1 = Float.valueOf(widthAndHeight1[0]);
				float imgHeight1 = Float.valueOf(widthAndHeight1[1]);
				// The height is written straight into the existing layout params before the image
				// loads, so the space is reserved at the right size.
				img_original_detail_one.getLayoutParams().height = (int) (mScreenWidth / imgWidth1 * imgHeight1);
				UILUtils.displayImage("https://203.0.113.10" + imgAndRatio1[0], img_original_detail_one);
				if (mdetailImage.length > 1) {
					img_original_detail_two.setVisibility(View.VISIBLE);
					String[] imgAndRatio2 = mdetailImage[1].split(",");
					String[] widthAndHeight2 = imgAndRatio2[1].split("[*]");
					float imgWidth2 = Float.valueOf(widthAndHeight2[0]);
					float imgHeight2 = Float.valueOf(widthAndHeight2[1]);
					img_original_detail_two.getLayoutParams().height = (int) (mScreenWidth / imgWidth2 * imgHeight2);
					UILUtils.displayImage("https://203.0.113.10" + imgAndRatio2[0], img_original_detail_two);
					if (mdetailImage.length > 2) {
						img_original_detail_three.setVisibility(View.VISIBLE);
						String[] imgAndRatio3 = mdetailImage[2].split(",");
						String[] widthAndHeight3 = imgAndRatio3[1].split("[*]");
						float imgWidth3 = Float.valueOf(widthAndHeight3[0]);
						float imgHeight3 = Float.valueOf(widthAndHeight3[1]);
						img_original_detail_three.getLayoutParams().height = (int) (mScreenWidth / imgWidth3
								* imgHeight3);
						UILUtils.displayImage("https://203.0.113.10" + imgAndRatio3[0], img_original_detail_three);
					}
				}

			}
		}
	}

	/**
	 * 事件监听
	 */
	private void initListener() {
		// Manual reload after both automatic attempts failed: the progress bar comes back and the
		// whole detail request starts again.
		tv_load_data.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				progressbar.setVisibility(View.VISIBLE);
				tv_load_data.setVisibility(View.GONE);
				initData();
			}
		});
		img_original_enjoy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-in member opens the enjoy screen with the item's sn as "orderNo" and
				// its name as "subject"; otherwise the login screen opens.
				if (memberId != 0) {
					Intent intent = new Intent(OriginalDetailActivity.this, OriginalDetailEnjoyActivity.class);
					intent.putExtra("memberId", memberId);

					intent.putExtra("orderNo", imformation.getSn());
					intent.putExtra("subject", imformation.getName());
					startActivity(intent);
				} else {
					Intent intent = new Intent(OriginalDetailActivity.this, MineLoginActivity.class);
					startActivity(intent);
				}

			}
		});
		ly_original_favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setFavotite();
			}
		});
		original_detail_gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Cells 0 to 5 open the clicked member's homepage. Cell 6, drawn by the adapter as
				// the "more" icon, opens the full favourite list for the item id.
				if (position < 6) {
					intent.setClass(OriginalDetailActivity.this, OriginalPersonalHomepagerActivity.class);
					intent.putExtra("storeId", mGridData.get(position).getId());
					intent.putExtra("memberId", memberId);
					startActivity(intent);
				} else {
					intent.setClass(OriginalDetailActivity.this, OriginalFavoriteActivity.class);
					intent.putExtra("Id", imformation.getId());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 点击收藏/取消收藏
	 */
	private void setFavotite() {
		// A member id of 0 sends the user to login. Otherwise the current favourite state decides
		// between the delete and add requests, so nothing is sent before imformation has loaded.
		if (memberId != 0) {
			// Clicks are ignored until the detail has loaded, because the current favourite flag
			// decides which request to send.
			if (imformation == null) {
				return;
			}
			//已经收藏——》取消收藏
			if (imformation.getIsFavorite()) {
				HttpGetPost.POST_DELETE_FAVORITE(this, memberId, good_id, new VolleyListener() {

					@Override
					public void onResponse(String response) {
						Log.e("POST_DELETE_FAVORITE", response);
						final Load_Picture_Success load = GsonUtils.parseJSON(response, Load_Picture_Success.class);
						// Only a response of type "success" changes state. The count, both icons
						// and the flag are then updated locally, with no refetch of the detail.
						if ("success".equals(load.getType())) {
							ToastUtils.makeText(OriginalDetailActivity.this, load.getContent(),
									1000).show();
							imformation.setFavoriteNum(imformation.getFavoriteNum() - 1);
							tv_favorite_number.setText("" + imformation.getFavoriteNum());
							layout_foot_title_img_favourite.setImageResource(R.drawable.common_icon_favourite_gray);
							img_original_favorite.setImageResource(R.drawable.common_original_favorite_yellow);
							imformation.setIsFavorite(false);
							// Toggling rather than setting true lets a later add cancel this
							// delete, so setReturnImformation sees only a net change.
							ischange = ischange ? false : true;
							// Removes the first grid entry whose id equals the current member and
							// stops there; if no entry matches, the grid is left unchanged.
							for (int i = 0; i < mGridData.size(); i++) {
								if (memberId == mGridData.get(i).getId()) {
									mGridData.remove(i);
									mAdapter.notifyDataSetChanged();
									return;
								}
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.makeText(OriginalDetailActivity.this, "网络不给力，请重试", 1000)
								.show();
					}
				});
				//点击收藏——》收藏
			} else {
				HttpGetPost.POST_ADD_FAVORITE(this, memberId, good_id, new VolleyListener() {

					@Override
					public void onResponse(String response) {
						Log.e("POST_ADD_FAVORITE", response);
						final Load_Picture_Success load = GsonUtils.parseJSON(response, Load_Picture_Success.class);
						if ("success".equals(load.getType())) {
							ToastUtils.makeText(OriginalDetailActivity.this, load.getContent(),
									1000).show();
							imformation.setFavoriteNum(imformation.getFavoriteNum() + 1);
							tv_favorite_number.setText("" + imformation.getFavoriteNum());
							layout_foot_title_img_favourite.setImageResource(R.drawable.common_icon_favourite_yellow);
							img_original_favorite.setImageResource(R.drawable.common_original_favorite_fullyellow);
							imformation.setIsFavorite(true);
							ischange = ischange ? false : true;
							// Builds a grid entry for the current user from the head image path
							// stored in shared preferences under "headImage_url" (empty if
							// missing) and the member id.
							FavoriteMember member = new FavoriteMember();
							BralalinApplication application = (BralalinApplication) getApplication();
							String headImage_url = application.sp.getString("headImage_url", "");
							member.setHeadImage(headImage_url);
							member.setId(memberId);
							// Inserting at index 0 places the user in the first visible cell,
							// ahead of the six-avatar limit.
							mGridData.add(0, member);
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.makeText(OriginalDetailActivity.this, "网络不给力，请重试", 1000)
								.show();
					}
				});
			}
		} else {
			startActivity(new Intent(OriginalDetailActivity.this, MineLoginActivity.class));
		}
	}

	private void initUI() {
		rl_fail = (RelativeLayout) findViewById(R.id.rl_fail);
		rl_success = (RelativeLayout) findViewById(R.id.rl_success);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		tv_load_data = (TextView) findViewById(R.id.tv_load_data);
		// 底部条
		findViewById(R.id.layout_foot_title_share_to).setOnClickListener(this);
		findViewById(R.id.layout_foot_title_back_black).setOnClickListener(this);
		findViewById(R.id.layout_foot_title_favourite).setOnClickListener(this);
		// The letter button is hidden but still wired to onClick; the comment button is made
		// visible.
		FrameLayout layout_foot_title_letter = (FrameLayout) findViewById(R.id.layout_foot_title_letter);
		layout_foot_title_letter.setVisibility(View.GONE);
		layout_foot_title_letter.setOnClickListener(this);
		FrameLayout layout_foot_title_comment = (FrameLayout) findViewById(R.id.layout_foot_title_comment);
		layout_foot_title_comment.setVisibility(View.VISIBLE);
		layout_foot_title_comment.setOnClickListener(this);
		layout_foot_title_img_favourite = (ImageView) findViewById(R.id.layout_foot_title_img_favourite);

		// 下拉缩放view
		scroll_original_detail = (PullToZoomScrollViewEx) findViewById(R.id.scroll_original_detail);
		// The zoom header and the scroll content are inflated separately, so every content field
		// below is looked up in contentView rather than in the activity layout.
		ImageView localView = (ImageView) LayoutInflater.from(this).inflate(R.layout.original_detail_headima, null, false);
		View contentView = LayoutInflater.from(this).inflate(R.layout.original_detail_imformation, null, false);
		scroll_original_detail.setZoomView(localView);
		scroll_original_detail.setScrollContentView(contentView);
		// 头部图片
		img_original_detail = (ImageView) localView.findViewById(R.id.img_original_detail);
		tv_original_name = (TextView) contentView.findViewById(R.id.tv_original_name);
		tv_original_time = (TextView) contentView.findViewById(R.id.tv_original_time);
		tv_original_number = (TextView) contentView.findViewById(R.id.tv_original_number);
		img_original_favorite = (ImageView) contentView.findViewById(R.id.img_original_favorite);
		tv_favorite_number = (TextView) contentView.findViewById(R.id.tv_favorite_number);
		ly_original_favorite = (LinearLayout) contentView.findViewById(R.id.ly_original_favorite);
		original_detail_gridView = (GridView) contentView.findViewById(R.id.original_detail_gridView);
		mAdapter = new MyAdapter();
		original_detail_gridView.setAdapter(mAdapter);
		ima_user = (CircleImageView) contentView.findViewById(R.id.ima_user);
		ima_user.setOnClickListener(this);
		tv_user_name = (TextView) contentView.findViewById(R.id.tv_user_name);
		tv_original_story = (TextView) contentView.findViewById(R.id.tv_original_story);
		tv_detail = (TextView) contentView.findViewById(R.id.tv_detail);
		// 图片详情
		img_original_detail_one = (ImageView) contentView.findViewById(R.id.img_original_detail_one);
		// All three detail images start hidden; refreshUI reveals as many as detailImage has
		// entries.
		img_original_detail_one.setVisibility(View.GONE);
		img_original_detail_two = (ImageView) contentView.findViewById(R.id.img_original_detail_two);
		img_original_detail_two.setVisibility(View.GONE);
		img_original_detail_three = (ImageView) contentView.findViewById(R.id.img_original_detail_three);
		img_original_detail_three.setVisibility(View.GONE);

		img_original_enjoy = (ImageView) contentView.findViewById(R.id.img_original_enjoy);
		// These locals shadow the screen size fields and are used only for the placeholder header
		// below.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenHeight = dm.heightPixels;
		int mScreenWidth = dm.widthPixels;

		// Placeholder header: width / 16 * 16 equals the width, so the header is square (1080 ×
		// 1080 on a 1080-pixel screen) until refreshUI applies the image's real ratio.
		headerLayoutParams = new LayoutParams(mScreenWidth, (int) (mScreenWidth / 16f * 16f));
		scroll_original_detail.setHeaderLayoutParams(headerLayoutParams);
		scroll_original_detail.setParallax(true);

		// 评论
		tv_comment_num = (TextView) contentView.findViewById(R.id.tv_comment_num);
		rl_comment_one = (RelativeLayout) contentView.findViewById(R.id.rl_comment_one);
		ima_user_one = (CircleImageView) contentView.findViewById(R.id.ima_user_one);
		tv_use_name_one = (TextView) contentView.findViewById(R.id.tv_use_name_one);
		tv_time_one = (TextView) contentView.findViewById(R.id.tv_time_one);
		tv_comment_one = (TextView) contentView.findViewById(R.id.tv_comment_one);

		// 回复
		rl_reply_one = (RelativeLayout) contentView.findViewById(R.id.rl_reply_one);
		tv_reply_time_one = (TextView) contentView.findViewById(R.id.tv_reply_time_one);
		tv_content_one = (TextView) contentView.findViewById(R.id.tv_content_one);

		// 评论
		line_two = contentView.findViewById(R.id.line_two);
		rl_comment_two = (RelativeLayout) contentView.findViewById(R.id.rl_comment_two);
		ima_user_two = (CircleImageView) contentView.findViewById(R.id.ima_user_two);
		tv_use_name_two = (TextView) contentView.findViewById(R.id.tv_use_name_two);
		tv_time_two = (TextView) contentView.findViewById(R.id.tv_time_two);
		tv_comment_two = (TextView) contentView.findViewById(R.id.tv_comment_two);

		// 回复
		rl_reply_two = (RelativeLayout) contentView.findViewById(R.id.rl_reply_two);
		tv_reply_time_two = (TextView) contentView.findViewById(R.id.tv_reply_time_two);
		tv_content_two = (TextView) contentView.findViewById(R.id.tv_content_two);
		line_three = contentView.findViewById(R.id.line_three);

		// 评论
		rl_comment_three = (RelativeLayout) contentView.findViewById(R.id.rl_comment_three);
		ima_user_three = (CircleImageView) contentView.findViewById(R.id.ima_user_three);
		tv_use_name_three = (TextView) contentView.findViewById(R.id.tv_use_name_three);
		tv_time_three = (TextView) contentView.findViewById(R.id.tv_time_three);
		tv_comment_three = (TextView) contentView.findViewById(R.id.tv_comment_three);

		// 回复
		rl_reply_three = (RelativeLayout) contentView.findViewById(R.id.rl_reply_three);
		tv_reply_time_three = (TextView) contentView.findViewById(R.id.tv_reply_time_three);
		tv_content_three = (TextView) contentView.findViewById(R.id.tv_content_three);

		//更多评论
		rl_comment_more = (RelativeLayout) contentView.findViewById(R.id.rl_comment_more);
		// The "more" row shares the comment button's case in onClick.
		rl_comment_more.setOnClickListener(this);

	}

	/**
	 * 初始化弹出菜单
	 */
	private void initPopShare() {
		mPopLayout = getLayoutInflater().inflate(R.layout.popwindow_share_to, null);

		// A full-screen, focusable popup. It is given a background drawable, which PopupWindow
		// needs on older Android versions to close on an outside touch or the back key.
		mPopWindow = new PopupWindow(mPopLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());

		// Both cancel views simply dismiss the popup in onClick.
		mPopLayout.findViewById(R.id.pop_share_to_cancel_all).setOnClickListener(this);

		mPopLayout.findViewById(R.id.pop_share_to_cancel).setOnClickListener(this);
		mPopLayout.findViewById(R.id.pop_share_to_tv_friends).setOnClickListener(this);
		mPopLayout.findViewById(R.id.pop_share_to_tv_qq).setOnClickListener(this);
		mPopLayout.findViewById(R.id.pop_share_to_tv_weixin).setOnClickListener(this);
		mPopLayout.findViewById(R.id.pop_share_to_tv_url).setOnClickListener(this);
	}

	/**
	 * Shows at most 7 cells. For example, 10 members give six avatars plus a seventh cell with the
	 * "more" icon, and 4 members give four avatars. With exactly 7 members, the seventh still
	 * shows the "more" icon instead of an avatar.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGridData.size() < 7 ? mGridData.size() : 7;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view and holder are inflated on every call; convertView is never reused and
			// the holder is not stored as a tag.
			Holder mHolder = new Holder();
			convertView = getLayoutInflater().inflate(R.layout.item_original_favorite_grid, null);
			mHolder.ima_favorite_user = (CircleImageView) convertView.findViewById(R.id.ima_favorite_user);
			if (position < 6) {
				Log.e("position", "position:" + position + "ID:" + mGridData.get(position).getId());
				UILUtils.displayImage("https://203.0.113.10" + mGridData.get(position).getHeadImage(),
						mHolder.ima_favorite_user);
			} else {
				Log.e("position", "position:" + position);
				mHolder.ima_favorite_user.setImageDrawable(getResources().getDrawable(
						R.drawable.common_smriti_click_more));
			}
			return convertView;
		}

	}

	class Holder {
		CircleImageView ima_favorite_user;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setReturnImformation();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Result code 8 returns the current favourite flag and hit count to the caller. It is sent
	 * when the favourite state has a net change or when the screen was opened with isoriginal and
	 * the detail has loaded; otherwise the activity just closes.
	 */
	private void setReturnImformation() {
		Log.e("ischange", ischange + "");
		// The explicit extras carry the favourite flag and hit count so the caller can update its
		// own list entry without refetching.
		if (ischange) {
			Intent intent = new Intent();
			intent.putExtra("isfavorite", imformation.getIsFavorite());
			intent.putExtra("hits", imformation.getHits());
			setResult(ConstantsDP.JUMP_CONSTANT.ORIGINALDETAILACTIVITY_RETURN, intent);
			finish();
		} else if (isoriginal && imformation != null) {
			Intent intent = new Intent();
			intent.putExtra("isfavorite", imformation.getIsFavorite());
			intent.putExtra("hits", imformation.getHits());
			setResult(ConstantsDP.JUMP_CONSTANT.ORIGINALDETAILACTIVITY_RETURN, intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking, paired with onPageEnd and onPause in onPause.
		MobclickAgent.onPageStart("OriginalDetailActivity");
		MobclickAgent.onResume(OriginalDetailActivity.this);
		// Picks up a login made from this screen. If a stored id now exists, the detail is fetched
		// again so the favourite state reflects that member. This also runs on the first resume
		// after onCreate when the extra was 0.
		if (memberId == 0) {
			BralalinApplication appliccation = (BralalinApplication) getApplication();
			memberId = appliccation.sp.getLong("id", 0);
			if (memberId != 0) {
				initData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A single Intent is created lazily and reused by the avatar and comment cases, each of
		// which sets the target class and its extras before starting.
		if (intent == null) {
			intent = new Intent();
		}
		switch (v.getId()) {
		case R.id.pop_share_to_cancel_all:
			mPopWindow.dismiss();
			break;
		case R.id.pop_share_to_cancel:
			mPopWindow.dismiss();
			break;
		case R.id.pop_share_to_tv_friends:
			// Both WeChat entries call WXShareUtil.WXShare and differ only in the integer
			// argument; each share entry dismisses the popup afterwards.
			WXShareUtil.WXShare(this, 2);
			mPopWindow.dismiss();
			break;
		case R.id.pop_share_to_tv_qq:
			QQShareUtil.QQShare(this);
			mPopWindow.dismiss();
			break;
		case R.id.pop_share_to_tv_weixin:
			WXShareUtil.WXShare(this, 1);
			mPopWindow.dismiss();
			break;
		case R.id.pop_share_to_tv_url:
			// Puts a fixed shop link on the clipboard through the android.content ClipboardManager
			// and confirms it with a toast.
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText("http://www.shop.example/");
			ToastUtils.makeText(this, "复制链接成功", 1000).show();

			mPopWindow.dismiss();
			break;
		case R.id.ima_user:
			intent.setClass(OriginalDetailActivity.this, OriginalPersonalHomepagerActivity.class);
			intent.putExtra("storeId", storeId);
			intent.putExtra("memberId", memberId);
			startActivity(intent);
			break;
		case R.id.layout_foot_title_back_black:
			setReturnImformation();
			break;
		case R.id.layout_foot_title_favourite:
			Log.e("下面的点击事件", "下面的点击事件");
			setFavotite();
			break;
		case R.id.layout_foot_title_share_to:
			mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
			break;
		// The bottom comment button and the "more" row both open the comment screen for a result
		// with request code 1, so that onActivityResult can refresh the list.
		case R.id.layout_foot_title_comment:
		case R.id.rl_comment_more:
			if (memberId != 0) {
				intent.setClass(OriginalDetailActivity.this, OriginalCommentActivity.class);
				intent.putExtra("good_id", good_id);
				intent.putExtra("original_id", original_id);
				intent.putExtra("memberId", memberId);
				startActivityForResult(intent, 1);
			} else {
				startActivity(new Intent(OriginalDetailActivity.this, MineLoginActivity.class));
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from that request reloads the comment list; other results change
		// nothing.
		if (requestCode == 1 && resultCode == 1) {
			// 刷新评论
			initComment();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OriginalDetailActivity");
		MobclickAgent.onPause(OriginalDetailActivity.this);
	}
}
