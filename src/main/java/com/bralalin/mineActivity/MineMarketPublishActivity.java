/*
 * Lets a signed-in member fill in and publish an offline market: a main image, a name, optional
 * stall and activity sections (each with a deadline, an optional fee and a limit), detail images
 * and an introduction. Images come either from the system camera, handled in onActivityResult, or
 * from a picker screen whose picks land in Bimp's static lists; DescGridAdapter's background
 * thread turns those picks into bitmaps and saved copies when this screen restarts. Bimp.drr,
 * Bimp.bmp, Bimp.bmpPath and Bimp.max are shared state that the camera path, the loading thread
 * and the upload all read, so they must stay in step. mChoosePicType decides whether an incoming
 * image becomes the main image or a detail image. Tapping the finish button runs booleanRule, then
 * shows a progress popup and sends everything as one multipart request, whose callback either
 * unlocks or closes that popup.
 */
package com.bralalin.mineActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp.addphoto.utils.Bimp;
import com.dp.addphoto.utils.FileUtils;
import com.dp.utils.DateChangeUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.R;
import com.bralalin.activity.OfflineActivity;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.helputils.PictureUtil;
import com.bralalin.helputils.RequestCallBackListener;
import com.bralalin.helputils.UploadPicture;
import com.bralalin.helputils.WheelTimeYMDHM;
import com.bralalin.model.PublishType;
import com.bralalin.photoutils.ImageBucketActivity;
import com.bralalin.photoutils.PhotoActivity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * 集市发布 界面
 */
public class MineMarketPublishActivity extends FragmentActivity implements OnClickListener {
	private TextView mPopDateTvTitle;
	/**
	 * Each checkbox is a switch; onClick shows or hides the layout that belongs to it, and
	 * booleanRule only checks fields whose switches are on.
	 */
	private CheckBox mSbTanweiLayout, mSbTanweiPrice, mSbHuodongLayout,
			mSbHuodongPrice;;
	private View mLayoutTanwei, mLayoutTanweiPrice, mLayoutHuodong,
			mLayoutHuodongPrice;;
	private EditText mEtMarketName, mEtTanweiPrice, mEtTanweiLimit,
			mEtHuodongPrice, mEtHuodongLimit, mEtIntroduction;
	private ImageView mImgAddMain;
	private GridView mDsecGridView;
	private DescGridAdapter mDescAdapter;
	private TextView mTvTanweiTime, mTvHuodongTime;
	private View mLayoutTanweiTime, mLayoutHuodongTime;
	/**
	 * Read once in onCreate and used only to size the detail grid and its cells.
	 */
	private int ScreenWidth, ScreenHeight;
	/**
	 * Set in onCreate, but upLoadToServer looks the id up again into a local instead of reading
	 * this field.
	 */
	private long memberId;
	/**
	 * The same string is shown as the date popup's title, and getPopCurrentTime compares against
	 * the stall label to pick the text view that receives the chosen time.
	 */
	private String mDateType = "摊位报名截止"; // pop界面 时间 类型：摊位截至时间和活动时间
	private View mPopLayoutDate, mPopUpdateLayout;
	private WheelTimeYMDHM mWheelTimeYMDHM;
	private PopupWindow mPopWindowDate, mPopWindowCameraPhoto, mPopUpdateWindow;
	/**
	 * Set by createImageFile just before the camera starts and read back in onActivityResult to
	 * find the captured file.
	 */
	private String mPhotoPath = "";
	/**
	 * 设置选择图片的类型：多张（最多3张）和单张
	 */
	private String choose3 = "选择3张图片";
	private String choose1 = "选择1张图片";
	/**
	 * Written by the grid click and the main-image click, then read by the picker button,
	 * onActivityResult and the loading thread to route the next image.
	 */
	private String mChoosePicType = choose3;
	/**
	 * Stays empty until a main image has been saved; booleanRule blocks submission while it is
	 * empty, and the upload sends the file at this path.
	 */
	private String mMainBigPicPath = "";
	/**
	 * Caps the detail images at three: onActivityResult stops adding at this count and getView
	 * hides the add cell when it reaches this position.
	 */
	private int mIntentChooseNumber = 3;
	/**
	 * Set to drr.size() + 1 when the picker is opened for the main image; handler case 2 acts only
	 * when drr ends up exactly this size.
	 */
	private int mIntentChooseSingle = 0;
	/**
	 * True only between opening the picker and the next onRestart, so that restart runs the full
	 * loading pass rather than a plain refresh.
	 */
	private boolean isphoto = false;
	private ImageView mImgShow;
	private TextView pop_TvTitle;
	private Button pop_BtnOk, pop_BtnCancel;
	private AnimationDrawable mAni;
	private View mPopLayoutCameraPhoto;
	/**
	 * Duration passed to every toast on this screen.
	 */
	private int ToastTime = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_market_publish);
		// Screen size must be known before initUI, because the grid height and the cell heights
		// are computed from ScreenWidth.
		getWindowWidthHeight();
		memberId = getMemberId();
		initUI();
	}
	// 得到用户id
	private long getMemberId() {
		// Reads the member id from the application's shared preferences, falling back to 0 when no
		// id is stored.
		BralalinApplication mApp = (BralalinApplication) getApplication(); // 全局变量
		long memberId = mApp.sp.getLong("id", 0);
		return memberId;
	}

	// ////////////////////////////////////////////////初始化UI//////////////////////////////////////////////
	private void initUI() {
		// 先让背景框获得焦点
		final View mFocus = findViewById(R.id.mine_market_publish_focus);
		// The background view takes focus so that no text field is focused when the screen opens.
		mFocus.setFocusable(true);
		mFocus.setFocusableInTouchMode(true);
		mFocus.requestFocus();
		findViewById(R.id.include_mine_title_publish_back)
				.setOnClickListener(this);
		TextView typeTv = (TextView) findViewById(R.id.include_mine_title_publish_tv_title);
		typeTv.setText("线下集市-发布");
		final TextView mTvOkbtn = (TextView) findViewById(R.id.include_mine_title_publish_tv_okbtn);
		mTvOkbtn.setText("完 成");
		mTvOkbtn.setOnClickListener(this);
		// 摊位
		mSbTanweiLayout = (CheckBox) findViewById(R.id.mine_market_publish_sb_tanwei_layout);
		mSbTanweiLayout.setOnClickListener(this);
		mLayoutTanwei = findViewById(R.id.mine_market_publish_layout_tanwei);
		mSbTanweiPrice = (CheckBox) findViewById(R.id.mine_market_publish_sb_tanwei_price);
		mSbTanweiPrice.setOnClickListener(this);
		mLayoutTanweiPrice = findViewById(R.id.mine_market_publish_layout_tanwei_price);
		// 活动报名
		mSbHuodongLayout = (CheckBox) findViewById(R.id.mine_market_publish_sb_huodong_layout);
		mSbHuodongLayout.setOnClickListener(this);
		mLayoutHuodong = findViewById(R.id.mine_market_publish_layout_huodong);
		mSbHuodongPrice = (CheckBox) findViewById(R.id.mine_market_publish_sb_huodong_price);
		mSbHuodongPrice.setOnClickListener(this);
		mLayoutHuodongPrice = findViewById(R.id.mine_market_publish_layout_huodong_price);

		// 集市名称，并添加主图
		mImgAddMain = (ImageView) findViewById(R.id.mine_market_publish_add_main_pic);
		mEtMarketName = (EditText) findViewById(R.id.mine_market_publish_et_marketname);

		// 摊位测信息
		mLayoutTanweiTime = findViewById(R.id.mine_market_publish_layout_tanwei_time);
		mLayoutTanweiTime.setOnClickListener(this);
		mTvTanweiTime = (TextView) findViewById(R.id.mine_market_publish_tv_tanwei_time);
		mEtTanweiPrice = (EditText) findViewById(R.id.mine_market_publish_et_tanwei_price);
		mEtTanweiLimit = (EditText) findViewById(R.id.mine_market_publish_et_tanwei_limit);
		// 活动信息
		mLayoutHuodongTime = findViewById(R.id.mine_market_publish_layout_huodong_time);
		mLayoutHuodongTime.setOnClickListener(this);
		mTvHuodongTime = (TextView) findViewById(R.id.mine_market_publish_tv_huodong_time);
		mEtHuodongPrice = (EditText) findViewById(R.id.mine_market_publish_et_huodong_price);
		mEtHuodongLimit = (EditText) findViewById(R.id.mine_market_publish_et_huodong_limit);
		// 摊位介绍
		mEtIntroduction = (EditText) findViewById(R.id.mine_market_publish_et_introduction);
		// 添加详情图片
		mDsecGridView = (GridView) findViewById(R.id.mine_market_publish_grid_add_other_pic);
		// The grid is sized for one row of three cells. For example, on a 1080 px screen the grid
		// is 370 px tall and each cell is 355 px (see getView).
		mDsecGridView.getLayoutParams().height = (ScreenWidth / 3) + 10;
		mDescAdapter = new DescGridAdapter(this);
		mDsecGridView.setAdapter(mDescAdapter);
		// //////////////////////点击进入2个框添加图片界面：1和3框
		mDsecGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any image that comes back from this tap is routed to the detail list; the mode
				// is also recorded in ConstantsDP.mAddPicTpye.
				mChoosePicType = choose3;
				ConstantsDP.mAddPicTpye = "详情图片";
				// getCount adds one trailing cell after the bitmaps, so this position is the add
				// frame. With two images, positions 0 and 1 open PhotoActivity with that index as
				// "ID", and position 2 opens the camera/photo popup.
				if (position == Bimp.bmp.size()) {
					hideKeyboard(view);
					mPopWindowCameraPhoto.showAtLocation(
							mPopLayoutCameraPhoto, Gravity.CENTER, 0, 0);

				} else {
					Intent intent = new Intent(MineMarketPublishActivity.this,
							PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);

				}
			}
		});
		mImgAddMain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to single-image mode so that the next capture or pick becomes the main
				// image instead of a detail image.
				mChoosePicType = choose1;
				ConstantsDP.mAddPicTpye = "单张图片";
				hideKeyboard(v);
				mPopWindowCameraPhoto.showAtLocation(mPopLayoutCameraPhoto,
						Gravity.CENTER, 0, 0);

			}
		});
		// 加载pop 弹出框
		popWindowDate();
		popPhotoCamera();
		popUpdate();
	}

	/**
	 * 软键盘点击屏蔽
	 */
	private void hideKeyboard(View view) {
		// The keyboard is hidden before each popup is shown, and only when the input method is
		// active.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(
					view.getWindowToken(), 0);
		}
	}

	/**
	 * 当所有信息填完以后，提交到服务器
	 */
	private void upLoadToServer() {
		// Every field is read whatever its switch state; the switch flags are sent next to the
		// values so the receiving side can tell which ones apply.
		Long memberId = getMemberID();
		/** 集市名称 */
		String marketTitle = mEtMarketName.getText().toString();
		/** true：摊位开关有否开启 */
		boolean isSellerEnroll = mSbTanweiLayout.isChecked();
		/** 摊位报名截止时间 **/
		String strSellerEnrollTime = mTvTanweiTime.getText().toString();
		// The deadline text is converted to a timestamp here; if no time was ever picked, the text
		// view still holds its initial text.
		long sellerEnrollTime = DateChangeUtils
				.getStringDetailToDate(strSellerEnrollTime);
		/** true：摊位是否收费 */
		boolean isSellerPrice = mSbTanweiPrice.isChecked();
		/** 摊位收费 */
		String sellerPrice = mEtTanweiPrice.getText().toString();
		/** 摊位限额 */
		String marketSellerLimit = mEtTanweiLimit.getText().toString();
		/** true：活动开关有否开启 */
		boolean isUserEnroll = mSbHuodongLayout.isChecked();
		/** 活动报名截止时间 **/
		String strUserEnrollTime = mTvHuodongTime.getText().toString();
		long userEnrollTime = DateChangeUtils
				.getStringDetailToDate(strUserEnrollTime);
		/** true：活动是否收费 */
		boolean isUserPrice = mSbHuodongPrice.isChecked();
		/** 活动收费 */
		String userPrice = mEtHuodongPrice.getText().toString();
		/** 活动限额 */
		String marketUserLimit = mEtHuodongLimit.getText().toString();
		/** String 集市介绍 ：必填 */
		String introduction = mEtIntroduction.getText().toString();
		Log.e("introduction", ""+introduction);
		// The callback below runs once the upload completes and either unlocks the progress popup
		// or closes it.
		POST_MARKET_PUBLISH_UPLOAD(memberId, marketTitle, isSellerEnroll,
				sellerEnrollTime, isSellerPrice, sellerPrice, marketSellerLimit,
				isUserEnroll, userEnrollTime, isUserPrice, userPrice,
				marketUserLimit, introduction,
				new RequestCallBackListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("responseInfo", ""+responseInfo.result);
						// The response is parsed into PublishType; only the type "success" counts
						// as success, and any other type shows the returned content in a toast.
						PublishType parseJSON = GsonUtils.parseJSON(responseInfo.result, PublishType.class);
						// type 为success正常,error 错误 content为返回的内容
						if(parseJSON.getType().equals("success")){
							Log.e("getType()", ""+parseJSON.getType());
							// On success the popup stays open, the animation is replaced by a
							// static image, and the two buttons that popUpdate disabled become the
							// only way off this screen.
							pop_TvTitle.setText("信息提交成功");
							mImgShow.setImageResource(R.drawable.check_loading_approve10);
							pop_BtnOk.setEnabled(true);
							pop_BtnCancel.setEnabled(true);
						}else{
							// On a rejected request the popup is closed so the user can correct
							// the form and submit again.
							mPopUpdateWindow.dismiss();
							ToastUtils.makeText(MineMarketPublishActivity.this, parseJSON.getContent(), ToastTime)
							.show();
						}

					}

					@Override
					public void onFailure(String msg) {
						Log.e("msg", ""+msg);
						mPopUpdateWindow.dismiss();
						ToastUtils.makeText(MineMarketPublishActivity.this,
								"请求失败" + msg,ToastTime).show();

					}
				});

	}

	// 得到用户id
	private long getMemberID() {
		BralalinApplication App = (BralalinApplication) getApplication(); // 全局变量
		// Same preference lookup as getMemberId: key "id", default 0.
		long memberId = App.sp.getLong("id", 0);
		return memberId;
	}

	/**
	 * 发布的时候，调用后台上传的方法
	 * 
	 * @param memberId
	 *            用户id
	 * @param marketTitle
	 *            集市名称
	 * @param isSellerEnroll
	 *            true：摊位开关有否开启
	 * @param isSellerPrice
	 *            true：摊位是否收费
	 * @param isUserEnroll
	 *            true：活动开关有否开启
	 * @param isUserPrice
	 *            true：活动是否收费
	 * @param introduction
	 *            String 集市介绍 ：必填
	 * @param requestCallBack
	 */
	public void POST_MARKET_PUBLISH_UPLOAD(Long memberId, String marketTitle,
			boolean isSellerEnroll, Long sellerEnrollTime,
			boolean isSellerPrice, String sellerPrice, String marketSellerLimit,
			boolean isUserEnroll, Long userEnrollTime, boolean isUserPrice,
			String userPrice, String marketUserLimit, String introduction,
			RequestCallBackListener requestCallBack) {
		// Each value is sent as a string through "" + value, so a Long becomes its decimal text
		// and a null reference becomes "null".
		RequestParams params = new RequestParams();
		/** 集市发布人的唯一ID */
		params.addBodyParameter("memberId", "" + memberId);
		/** 集市名称 */
		params.addBodyParameter("marketTitle", "" + marketTitle);
		/** true：摊位开关有否开启 */
		params.addBodyParameter("isSellerEnroll", "" + isSellerEnroll);
		/** 摊位报名截止时间 **/
		params.addBodyParameter("sellerEnrollTime", "" + sellerEnrollTime);
		/** true：摊位是否收费 */
		params.addBodyParameter("isSellerPrice", "" + isSellerPrice);
		/** 摊位收费 */
		params.addBodyParameter("sellerPrice", "" + sellerPrice);
		/**  摊位限额 */
		params.addBodyParameter("marketSellerLimit", "" + marketSellerLimit);
		/** true：活动开关有否开启 */
		params.addBodyParameter("isUserEnroll", "" + isUserEnroll);
		/** 活动报名截止时间 **/
		params.addBodyParameter("userEnrollTime", "" + userEnrollTime);
		/** true：活动是否收费 */
		params.addBodyParameter("isUserPrice", "" + isUserPrice);
		/** 活动收费 */
		params.addBodyParameter("userPrice", "" + userPrice);
		/** 活动限额 */
		params.addBodyParameter("marketUserLimit", "" + marketUserLimit);
		/** String 集市介绍 ：必填 */
		params.addBodyParameter("introduction", "" + introduction);
		// 单张主图片
		Log.e("mMainBigPicPath", mMainBigPicPath);
		// The main image is sent as a file part named "image", using the saved copy that
		// mMainBigPicPath points to.
		params.addBodyParameter("image", new File(mMainBigPicPath));
		// 3张详细图片
		for (int i = 0; i < Bimp.drr.size(); i++) {
			String bmpPath = Bimp.bmpPath.get(i);
			Log.e("Bimp.bmpPath.get(i)", "" + bmpPath);
			params.addBodyParameter("detailimage" + i, new File(bmpPath));
		}
		// 返回数据tyoe 为success正常,error 错误 content为返回的内容
		UploadPicture.upload(this,
				"https://203.0.113.10/api/activitymarket/add.do", params, requestCallBack);

	}

	// 跳到系统相机界面，拿到数据后，初始化数据，界面上设置数据
	private void getCamera() {

		// The captured photo is written to the file created here, and onActivityResult picks it up
		// through mPhotoPath.
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Create the File where the photo should go
		File photoFile = null;
		try {
			// If building the file fails, the camera is not started and nothing changes.
			photoFile = createImageFile();
			takePictureIntent.putExtra(
					MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(takePictureIntent,
					ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Bimp's lists and counter are static, so they are reset here; otherwise the next publish
		// screen would start with this screen's images.
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
		Bimp.bmpPath.clear();
		super.onDestroy();
	}

	// 创建文件名，路径名等参数，写成系统文件
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Create an image file name
		long currentTimeMillis = System.currentTimeMillis();
		// The name carries the current time in milliseconds; for example, a time of 123456 gives
		// xdupin_Market_123456.jpg inside PictureUtil.getAlbumDir().
		String imageFileName = "xdupin_Market_" + currentTimeMillis
				+ ".jpg";
		File imgFile = new File(PictureUtil.getAlbumDir(),
				imageFileName);
		// Recorded here because the camera result does not return the path; onActivityResult reads
		// it back.
		mPhotoPath = imgFile.getAbsolutePath();
		Log.e("mPhotoPath", ""+mPhotoPath);
		return imgFile;
	}

	/**
	 * 跳到发布界面之前，先判断摊位是否打开。打开了，集市名称，摊位信息上面的时间、价格、限额要验证。
	 * 活动信息上面的时间、价格、限额一并要验证是否填写完整。 如果没打开，就不验证，默认为不存在摊位和活动信息。
	 * 最下面的是“简单说说你的集市吧”和，关于图片数量最少要1张图片
	 * 
	 * @return boolean 值
	 */
	private boolean booleanRule() {
		// Checks run in a fixed order: main image, name, stall section, activity section, detail
		// images, introduction. The first failure shows its toast and returns false, so only one
		// message appears at a time.
		boolean valid = false;
		String marketTitle = mEtMarketName.getText().toString();
		String strSellerEnrollTime = mTvTanweiTime.getText().toString();
		String sellerPrice = mEtTanweiPrice.getText().toString();
		String marketSellerLimit = mEtTanweiLimit.getText().toString();
		String strUserEnrollTime = mTvHuodongTime.getText().toString();
		String userPrice = mEtHuodongPrice.getText().toString();
		String marketUserLimit = mEtHuodongLimit.getText().toString();
		String introduction = mEtIntroduction.getText().toString();

		// The main image is checked first, so a form missing both the image and the name only
		// reports the image.
		if (mMainBigPicPath == "") {
			ToastUtils.makeText(this, "请上传活动主图！",ToastTime)
					.show();
		} else if (marketTitle.equals("")) {
			ToastUtils.makeText(this, "请完善集市名称！",ToastTime)
					.show();
		} else {
			// Inside the stall section the deadline and the limit are always required, but the fee
			// is required only when the fee switch is on. The activity section below follows the
			// same rule.
			if (mSbTanweiLayout.isChecked()) {
				if (strSellerEnrollTime.equals("")) {
					ToastUtils.makeText(this, "请完善摊位截止时间！",ToastTime)
							.show();
					return valid;
				}
				if (mSbTanweiPrice.isChecked() && sellerPrice.equals("")) {
					ToastUtils.makeText(this, "请完善摊位费用！",ToastTime)
							.show();
					return valid;
				}
				if (marketSellerLimit.equals("")) {
					ToastUtils.makeText(this, "请完善摊位限额！",ToastTime)
							.show();
					return valid;
				}
			}
			if (mSbHuodongLayout.isChecked()) {
				if (strUserEnrollTime.equals("")) {
					ToastUtils.makeText(this,
							"请完善活动截止时间！",ToastTime)
							.show();
					return valid;
				}
				if (mSbHuodongPrice.isChecked() && userPrice.equals("")) {
					ToastUtils.makeText(this, "请完善活动费用！",ToastTime)
							.show();
					return valid;
				}
				if (marketUserLimit.equals("")) {
					ToastUtils.makeText(this, "请完善活动限额！",ToastTime)
							.show();
					return valid;
				}
			}
			// At least one detail image is required, counted from drr, whether or not its bitmap
			// has been loaded yet.
			if (Bimp.drr.size() < 1) {
				ToastUtils.makeText(this, "请添加详情图片！",ToastTime).show();
				return valid;
			}
			if (introduction.equals("")) {
				ToastUtils.makeText(this, "简单说说你的集市吧！",ToastTime)
						.show();
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * 确认选择的时间：需大于当前时间，才设置到对应的时间栏并关闭pop
	 */
	private void getPopCurrentTime() {
		// The wheel's time string is converted to a timestamp and compared with the current clock.
		long systemTime = System.currentTimeMillis();
		String currentTime = mWheelTimeYMDHM.getCurrentTime();
		long timeStampBaoming = DateChangeUtils
				.getStringDetailToDate(currentTime);
		// The chosen time must be strictly later than now; a time equal to the current millisecond
		// is rejected, and the popup stays open so the user can choose again.
		if (timeStampBaoming <= systemTime) {
			ToastUtils.makeText(this,
					"亲！报名截止时间要大于当前时间",ToastTime).show();
		} else {
			// Any value other than the stall label goes to the activity deadline.
			if (mDateType.equals("摊位报名截止")) {
				mTvTanweiTime.setText("" + currentTime);
			} else {
				mTvHuodongTime.setText("" + currentTime);
			}
			mPopWindowDate.dismiss();
		}
	}

	// 活动时间，摊位报名截止时间pop
	private void popWindowDate() {
		// A single date popup and wheel serve both deadlines; mDateType, set in onClick just
		// before showing it, decides which field is filled.
		mPopLayoutDate = getLayoutInflater().inflate(
				R.layout.popwindow_choose_date_and_time, null);
		mPopWindowDate = new PopupWindow(mPopLayoutDate,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// Setting a background drawable lets a focusable PopupWindow be closed by an outside touch
		// or the back key.
		mPopWindowDate.setBackgroundDrawable(new BitmapDrawable());
		mWheelTimeYMDHM = new WheelTimeYMDHM(
				mPopLayoutDate);
		// The wheel is initialised once; its state carries over between openings of the popup.
		mWheelTimeYMDHM.initDateTimePicker();
		// 设置监听按钮
		mPopLayoutDate.findViewById(R.id.pop_date_cancel_all)
				.setOnClickListener(this);
		mPopLayoutDate.findViewById(R.id.pop_date_cancel_button)
				.setOnClickListener(this);
		mPopLayoutDate.findViewById(R.id.pop_date_ok_button)
				.setOnClickListener(this);
		mPopDateTvTitle = (TextView) mPopLayoutDate
				.findViewById(R.id.pop_date_tv_title);

	}

	// pop照相、选择照片界面
	private void popPhotoCamera() {
		// The same camera/photo popup serves both the main image and the detail images;
		// mChoosePicType, set before it opens, tells the two cases apart.
		mPopLayoutCameraPhoto = getLayoutInflater().inflate(
				R.layout.popwindow_choose_camera_photo, null);
		mPopWindowCameraPhoto = new PopupWindow(mPopLayoutCameraPhoto,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		mPopWindowCameraPhoto.setBackgroundDrawable(new BitmapDrawable());
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopWindowCameraPhoto.dismiss();

					}
				});
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel_all)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopWindowCameraPhoto.dismiss();

					}
				});
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_photo)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Makes the next onRestart run DescGridAdapter.update, which processes
						// whatever the picker added to drr.
						isphoto = true;
						if (mChoosePicType.equals(choose3)) {
							getCustomPhoto(mIntentChooseNumber);
						} else if (mChoosePicType.equals(choose1)) {
							// The picker is given a count one above the current detail list. For
							// example, with two detail images it gets 3; if one pick raises drr to
							// 3, handler case 2 takes that entry as the main image.
							mIntentChooseSingle = Bimp.drr.size() + 1;
							getCustomPhoto(mIntentChooseSingle);
						}
						mPopWindowCameraPhoto.dismiss();

					}
				});
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_camera)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						 // A camera return is handled by onActivityResult, so the next onRestart
						 // only refreshes the grid.
						 isphoto = false;
						getCamera();
						mPopWindowCameraPhoto.dismiss();
					}
				});

	}

	/**
	 * Both buttons start disabled so the user cannot leave the progress popup until the server
	 * answers with success.
	 */
	private void popUpdate() {
		mPopUpdateLayout = getLayoutInflater().inflate(
				R.layout.popwindow_custom_upload, null);
		mPopUpdateWindow = new PopupWindow(mPopUpdateLayout,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		mImgShow = (ImageView) mPopUpdateLayout
				.findViewById(R.id.pop_img_show);
		pop_TvTitle = (TextView) mPopUpdateLayout
				.findViewById(R.id.pop_upload_tv_title);
		pop_TvTitle.setText("信息提交中...");
		pop_BtnOk = (Button) mPopUpdateLayout
				.findViewById(R.id.pop_update_btn_OK);
		pop_BtnOk.setText("线下活动");
		pop_BtnOk.setEnabled(false);
		pop_BtnOk.setOnClickListener(this);
		pop_BtnCancel = (Button) mPopUpdateLayout
				.findViewById(R.id.pop_update_btn_cancel);
		pop_BtnCancel.setEnabled(false);
		pop_BtnCancel.setText("返回上级");
		pop_BtnCancel.setOnClickListener(this);

	}

	/**
	 * 获得屏幕的宽度和高度
	 */
	public void getWindowWidthHeight() {
		// Reads the sizes through the application object, using this activity as the context.
		BralalinApplication mApp = (BralalinApplication) getApplication();
		ScreenWidth = mApp.getWindowWidth(this);
		ScreenHeight = mApp.getWindowHeight(this);
	}

	// ////////////////////////////////////////
	// ///////////选择照片
	// ///////////////////////////////////////////
	private void getCustomPhoto(int mIntentChooseNumber) {
		// Started with startActivity, not for a result, so picks come back only through Bimp's
		// lists and are processed in onRestart.
		Intent intentPhoto = new Intent();
		intentPhoto.putExtra("图片可选择的数量", mIntentChooseNumber);
		intentPhoto.setClass(this, ImageBucketActivity.class);
		startActivity(intentPhoto);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the camera request is handled; a cancelled capture (resultCode not RESULT_OK)
		// changes nothing.
		switch (requestCode) {
		// 选择系统相机照片
		case ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE:
			// ////////////////1 张图片/////////////////////////
			if (mChoosePicType.equals(choose1) && resultCode == RESULT_OK) {
				// The photo is registered with the gallery, then a bitmap is read from it and
				// saved again under a new timestamped name, and that new path is what gets
				// uploaded.
				PictureUtil.galleryAddPic(this, mPhotoPath);
				Bitmap bm;
				try {
					bm = Bimp.revitionImageSize(mPhotoPath);
					// 创建新图片路径以及新图片名称
					long currentTimeMillis = System.currentTimeMillis();
					String imgNewFileName = "xdupin_Market_"
							+ currentTimeMillis;
					// The stored path is SDPATH + name + ".JPEG". It must stay in step with the
					// naming used by FileUtils.saveBitmap, or the upload in POST_MARKET_PUBLISH_UPLOAD will point at
					// a missing file.
					mMainBigPicPath = FileUtils.SDPATH +imgNewFileName+".JPEG";
					Log.e("mMainBigPicPath", "" +mMainBigPicPath);
					FileUtils.saveBitmap(bm, "" + imgNewFileName);
					mImgAddMain.setImageBitmap(bm);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} // ////////////////3 张图片////////////////////////
			else if (Bimp.drr.size() < mIntentChooseNumber
					&& resultCode == RESULT_OK) {
				// drr, bmp and bmpPath each gain one entry here, so the lists stay aligned for the
				// upload loop.
				Bimp.drr.add(mPhotoPath);
				Log.e("mPhotoPath", ""+mPhotoPath);
				try {
					Bitmap bm = Bimp.revitionImageSize(mPhotoPath);
					Bimp.bmp.add(bm);
					long currentTimeMillis = System.currentTimeMillis();
					String imgNewFileName = "xdupin_Market_"
							+ currentTimeMillis;
					FileUtils.saveBitmap(bm, "" + imgNewFileName);
					// 拿到的是绝对路径
					Bimp.bmpPath.add(FileUtils.SDPATH+imgNewFileName+".JPEG");
					Log.e("Bimp.bmpPath", ""+FileUtils.SDPATH+imgNewFileName+".JPEG");
					// Bumping max keeps it equal to drr.size(), so a later loading pass does not
					// decode this photo a second time.
					Bimp.max += 1;
				} catch (IOException e) {
					// A photo that cannot be read is dropped, so drr stays in step with bmpPath.
					Bimp.drr.remove(mPhotoPath);
					e.printStackTrace();
				}
			}
			break;
		}

	}

	@Override
	protected void onRestart() {
		// After the picker, a background pass decodes the new picks; after any other return, the
		// grid is just redrawn from the current bitmaps.
		if (isphoto) {
			isphoto = false;
			mDescAdapter.update();
		} else {
			mDescAdapter.notifyDataSetChanged();
		}
		super.onRestart();
	}

	

	@Override
	public void onClick(View v) {
		// Switch clicks, the date popup buttons, the title bar buttons and the upload popup
		// buttons all arrive in this one handler, told apart by view id.
		switch (v.getId()) {
		case R.id.mine_market_publish_sb_tanwei_layout:
			// By the time onClick runs, the CheckBox has already toggled, so isChecked gives the
			// new state.
			if (mSbTanweiLayout.isChecked()) {
				mLayoutTanwei.setVisibility(View.VISIBLE);
			} else {
				mLayoutTanwei.setVisibility(View.GONE);
			}
			break;
		case R.id.mine_market_publish_layout_tanwei_time:
			mDateType = "摊位报名截止";
			mPopDateTvTitle.setText("" + mDateType);
			hideKeyboard(mLayoutTanweiTime);
			mPopWindowDate.showAtLocation(mPopLayoutDate, Gravity.CENTER, 0, 0);
			break;
		case R.id.mine_market_publish_sb_tanwei_price:
			if (mSbTanweiPrice.isChecked()) {
				mLayoutTanweiPrice.setVisibility(View.VISIBLE);
			} else {
				mLayoutTanweiPrice.setVisibility(View.GONE);
			}
			break;
		case R.id.mine_market_publish_sb_huodong_layout:
			if (mSbHuodongLayout.isChecked()) {
				mLayoutHuodong.setVisibility(View.VISIBLE);
			} else {
				mLayoutHuodong.setVisibility(View.GONE);
			}
			break;
		case R.id.mine_market_publish_layout_huodong_time:
			mDateType = "活动报名截止";
			mPopDateTvTitle.setText("" + mDateType);
			hideKeyboard(mLayoutHuodongTime);
			mPopWindowDate.showAtLocation(mPopLayoutDate, Gravity.CENTER, 0, 0);
			break;
		case R.id.mine_market_publish_sb_huodong_price:
			if (mSbHuodongPrice.isChecked()) {
				mLayoutHuodongPrice.setVisibility(View.VISIBLE);
			} else {
				mLayoutHuodongPrice.setVisibility(View.GONE);
			}
			break;
		case R.id.include_mine_title_publish_back:
			finish();
			break;
		case R.id.include_mine_title_publish_tv_okbtn:
			// 判断必填项是否都填写完毕，否则true提交数据
			if (booleanRule()) {
				// The progress popup is shown before the request starts so the user cannot edit
				// the form while the upload runs.
				mPopUpdateWindow.showAtLocation(mPopUpdateLayout,
						Gravity.CENTER, 0, 0);
				// The progress image's drawable is used as an AnimationDrawable; stopping it first
				// makes start() begin again from the first frame on a second submission.
				mAni = (AnimationDrawable) mImgShow.getDrawable();
				mAni.stop();
				mAni.start();
				upLoadToServer();
			}
			break;
		case R.id.pop_date_cancel_all:
		case R.id.pop_date_cancel_button:
			mPopWindowDate.dismiss();
			break;
		case R.id.pop_date_ok_button:
			getPopCurrentTime();
			break;
		// Both buttons close this screen; cancel opens MineClassActivity, while OK opens
		// OfflineActivity.
		case R.id.pop_update_btn_cancel:
			mPopUpdateWindow.dismiss();
			finish();
			startActivity(new Intent(this,
					MineClassActivity.class));
			break;
		case R.id.pop_update_btn_OK:
			mPopUpdateWindow.dismiss();
			finish();
			startActivity(new Intent(this,
					OfflineActivity.class));
			break;
		default:
			break;
		}
	}

	// ////////////////////////////////////////////////////grideview
	// adapter/////////////////////////////////
	@SuppressLint("HandlerLeak")
	public class DescGridAdapter extends BaseAdapter {

		/**
		 * Grid cells show the bitmaps in Bimp.bmp plus one add frame after them.
		 */
		private LayoutInflater inflater;
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public DescGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// Counts bitmaps rather than drr entries, so picks that are still loading do not
			// appear until the handler refreshes the grid.
			return (Bimp.bmp.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			// The click listener works from the position alone, so items and ids are never looked
			// up.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public class ViewHolder {
			public ImageView image;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gridview_add_pic,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_gridview_add_img);

				// Cell height is a third of the screen width minus 5; for example, a 1080 px
				// screen gives 355 px.
				holder.image.getLayoutParams().height = (ScreenWidth / 3) - 5;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled cell may be the hidden add frame, so each cell is shown again first.
			holder.image.setVisibility(View.VISIBLE);
			// The cell just after the last bitmap is the add frame.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.common_add_pic_whiteframe));
				// With three bitmaps, the add frame falls at position 3 and is hidden, so no more
				// detail images can be added from the grid.
				if (position == mIntentChooseNumber) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}
			return convertView;
		}

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Redraws the grid after each decoded detail image and once more when loading
				// finishes.
				case 1:
					mDescAdapter.notifyDataSetChanged();
					break;
				case 2:
					// Acts only when drr grew to exactly the size requested in popPhotoCamera, meaning
					// one path was picked for the main image. That path is moved out of the detail
					// list: max is decremented and drr.remove(max) drops the last entry. This
					// keeps drr, bmp and bmpPath the same length.
					if (mIntentChooseSingle == Bimp.drr.size()) {
						try {
							// In single-image mode the loading pass advanced max past the new
							// entries without decoding them, so max - 1 is the index of the last
							// pick.
							String path = Bimp.drr.get(Bimp.max - 1);
							Bitmap bm = Bimp.revitionImageSize(path);
							// 创建新图片路径以及新图片名称
							long currentTimeMillis = System.currentTimeMillis();
							String imgNewFileName = "xdupin_Market_"
									+ currentTimeMillis;
							FileUtils.saveBitmap(bm, "" + imgNewFileName);
							mMainBigPicPath =FileUtils.SDPATH+imgNewFileName+".JPEG";
							Bimp.max--;
							Bimp.drr.remove(Bimp.max);
							Log.e("idcardimage", ""+mMainBigPicPath);
							mImgAddMain.setImageBitmap(bm);
						} catch (IOException e) {
							// A path that cannot be read is dropped all the same, so it is not
							// left in the detail list.
							Bimp.max--;
							Bimp.drr.remove(Bimp.max);
							e.printStackTrace();
						}
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Runs off the main thread, advancing Bimp.max over the drr entries added since the last
		 * pass, and reports progress through handler.
		 */
		public void loading() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The only exit is the branch where max equals drr.size(). If an IOException
					// is caught, the failed path is removed from drr, so it is skipped rather than
					// retried forever, and drr stays in step with bmp and bmpPath.
					while (true) {
						// Finished once every drr entry has been counted; the message that follows
						// depends on the current mode.
						if (Bimp.max == Bimp.drr.size()) {
							if (mChoosePicType.equals(choose3)) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} else if (mChoosePicType.equals(choose1)) {
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);
							}
							break;
						} else {
							try {

								// In single-image mode no bitmap is made here; the entry is only
								// counted, and handler case 2 processes it.
								if (mChoosePicType.equals(choose3)) {
									String path = Bimp.drr.get(Bimp.max);
									System.out.println(path);
									Bitmap bm = Bimp.revitionImageSize(path);
									Bimp.bmp.add(bm);
									// 创建新图片路径以及新图片名称
									long currentTimeMillis = System
											.currentTimeMillis();
									String imgNewFileName = "xdupin_Market_"
											+ currentTimeMillis;
									Log.e("imageFileName", ""+imgNewFileName);
									FileUtils.saveBitmap(bm, "" + imgNewFileName);
									// 拿到的是绝对路径
									Bimp.bmpPath.add(FileUtils.SDPATH
											+imgNewFileName+".JPEG");

									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								}
								// max only advances after an entry succeeds, so bmp and bmpPath
								// get exactly one entry for each decoded detail path.
								Bimp.max += 1;

							} catch (IOException e) {
								Bimp.drr.remove(Bimp.max);
								e.printStackTrace();
							}

						}
					}
				}
			}).start();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and resume/pause are paired with the same page name so the analytics
		// library records the time spent on this screen.
		MobclickAgent.onPageStart("MineMarketPublishActivity"); 
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume; the page name must match the one passed to onPageStart.
		MobclickAgent.onPageEnd("MineMarketPublishActivity");
		MobclickAgent.onPause(this);
	}
}
