/*
 * Runs the form for publishing an offline class: text fields, a sign-up deadline picked in a date
 * popup, one main picture and up to three detail pictures, all sent to the server in one multipart
 * request. Detail pictures live in the static lists of Bimp: drr holds picked paths, bmp the
 * scaled bitmaps, bmpPath the saved copies, and max counts how many drr entries are already
 * processed. Album picks come back through onRestart, which starts DescGridAdapter.loading on a
 * worker thread, and its Handler then updates the grid or the main picture on the UI thread.
 * Camera shots come back through onActivityResult. onDestroy resets that shared Bimp state.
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
 * 我的-线下课堂-发布
 * 
 */
public class MineClassPublishActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Form inputs read twice, first by booleanRule to check them and then by upLoadToServer to
	 * build the request, so both must keep reading the same views.
	 */
	private EditText mEtClassPlace;
	private EditText mEtClassName;
	private TextView mTvTimeBaoming;
	private TextView mPopDateTvTitle;

	private CheckBox mSbPrice;
	private View mLayoutShowPrice;
	private EditText mEtPrice;
	private EditText mEtNumberLimitMin;
	private EditText mEtNumberLimitMax;
	private EditText mEtTimeShangke;
	private EditText mEtOtherThing;
	private EditText mEtAboutYour;

	private View mPopLayoutDate;
	private PopupWindow mPopWindowDate;
	private PopupWindow mPopWindowCameraPhoto;
	private WheelTimeYMDHM mWheelTimeYMDHM;
	private View mPopLayoutCameraPhoto;

	private DescGridAdapter mDescAdapter;
	private GridView mDsecGridView;

	private ImageView mImgAddMain; // 主图
	/**
	 * Screen size from the application, used to size the detail grid and its cells as thirds of
	 * the width.
	 */
	private int ScreenWidth;
	private int ScreenHeight;

	private AnimationDrawable mAni;
	private PopupWindow mPopUpdateWindow;
	private View mPopUpdateLayout;
	private ImageView mImgShow;

	private TextView pop_TvTitle;
	private Button pop_BtnOk, pop_BtnCancel;

	private int ToastTime = 1000;
	/**
	 * Absolute path of the file the camera writes to, set by createImageFile before the camera
	 * starts and read back in onActivityResult.
	 */
	private String mPhotoPath = "";
	/**
	 * Cap on detail pictures: the album picker gets it as its limit, camera shots stop adding at
	 * it, and the grid hides its add tile once this many pictures are shown.
	 */
	private int mIntentChooseNumber = 3; // 可选择图片的数量
	/**
	 * Limit handed to the album picker for the main picture, one more than drr held at that
	 * moment; the handler later takes the pick only if drr has exactly this size.
	 */
	private int mIntentChooseSingle = 0;
	/**
	 * 选择图片：单张或三张
	 */
	private String choose1 = "选择一张图片", choose3 = "选择3张图片";
	/**
	 * Tells the camera result, the loading thread and its handler whether a new picture goes to
	 * the main image (choose1) or to the detail list (choose3).
	 */
	private String mChoosePicType = choose1;

	/* 传给服务器的图片 */
	private String mMainBigPicPath = "";

	/**
	 * True only while the album picker is open, so onRestart knows it must process new paths in
	 * drr rather than just redraw.
	 */
	private boolean isphoto=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_class_publish);

		// Screen size is read before initUI because the grid height set there depends on
		// ScreenWidth.
		BralalinApplication App = (BralalinApplication) getApplication();
		ScreenWidth = App.getWindowWidth(this);
		ScreenHeight = App.getWindowHeight(this);

		initUI();
	}

	private void popWindowDate() {
		mPopLayoutDate = getLayoutInflater().inflate(R.layout.popwindow_choose_date_and_time, null);
		// Each popup fills the screen and is focusable; giving it a background drawable is what
		// lets a PopupWindow close on back or an outside touch.
		mPopWindowDate = new PopupWindow(mPopLayoutDate, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopWindowDate.setBackgroundDrawable(new BitmapDrawable());

		// The wheel picker is built over the popup layout, and getPopCurrentTime later reads the
		// chosen value from it as a string.
		mWheelTimeYMDHM = new WheelTimeYMDHM(mPopLayoutDate); // 获取定义view
		mWheelTimeYMDHM.initDateTimePicker(); // 初始化时间选择器

		mPopLayoutDate.findViewById(R.id.pop_date_cancel_all).setOnClickListener(this);
		mPopLayoutDate.findViewById(R.id.pop_date_cancel_button).setOnClickListener(this);
		mPopLayoutDate.findViewById(R.id.pop_date_ok_button).setOnClickListener(this);
		mPopDateTvTitle = (TextView) mPopLayoutDate.findViewById(R.id.pop_date_tv_title);

	}

	private void popPhotoCamera() {
		mPopLayoutCameraPhoto = getLayoutInflater().inflate(R.layout.popwindow_choose_camera_photo, null);
		mPopWindowCameraPhoto = new PopupWindow(mPopLayoutCameraPhoto, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopWindowCameraPhoto.setBackgroundDrawable(new BitmapDrawable());

		// 取消照相或选择图片
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindowCameraPhoto.dismiss();
			}
		});
		// 取消照相或选择图片
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel_all).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindowCameraPhoto.dismiss();
			}
		});
		// 选取手机相册
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_photo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the album route so that onRestart runs the loading thread when the picker
				// returns.
				isphoto=true;
				if (mChoosePicType.equals(choose3)) {
					getCustomPhoto(mIntentChooseNumber);
				} else if (mChoosePicType.equals(choose1)) {
					// For the main picture the picker may only add one entry on top of what drr
					// holds; for example, with two detail paths the limit becomes 3.
					mIntentChooseSingle = Bimp.drr.size() + 1;
					getCustomPhoto(mIntentChooseSingle);
				}
				mPopWindowCameraPhoto.dismiss();
			}
		});
		// 照相
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_camera).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera route has its result handled in onActivityResult, so onRestart only
				// needs to redraw the grid.
				isphoto=false;
				getCamera();
				mPopWindowCameraPhoto.dismiss();
			}
		});
	}

	/**
	 * Wires the title bar, form fields, detail grid and main picture, then builds the three
	 * popups; the listeners only use the popups after a tap, when they already exist.
	 */
	private void initUI() {
		findViewById(R.id.include_mine_title_publish_back).setOnClickListener(this);
		((TextView) findViewById(R.id.include_mine_title_publish_tv_title)).setText("线下课堂-发布");

		TextView mTvOkbtn = (TextView) findViewById(R.id.include_mine_title_publish_tv_okbtn);
		mTvOkbtn.setText("完 成");
		mTvOkbtn.setOnClickListener(this);

		mEtClassName = (EditText) findViewById(R.id.mine_class_publish_classname);
		findViewById(R.id.mine_class_publish_layout_baoming).setOnClickListener(this);
		mTvTimeBaoming = (TextView) findViewById(R.id.mine_class_publish_tv_baoming);

		mSbPrice = (CheckBox) findViewById(R.id.mine_class_publish_sb_price);
		mSbPrice.setOnClickListener(this);
		mLayoutShowPrice = findViewById(R.id.mine_class_publish_layout_show_price);
		mEtPrice = (EditText) findViewById(R.id.mine_class_publish_et_price);

		mEtNumberLimitMin = (EditText) findViewById(R.id.mine_class_publish_number_limit_min);
		mEtNumberLimitMax = (EditText) findViewById(R.id.mine_class_publish_number_limit_max);

		mEtTimeShangke = (EditText) findViewById(R.id.mine_class_publish_et_time_shangke);
		mEtClassPlace = (EditText) findViewById(R.id.mine_class_publish_address);
		mEtOtherThing = (EditText) findViewById(R.id.mine_class_publish_thing);
		mEtAboutYour = (EditText) findViewById(R.id.mine_class_publish_about_your);

		mDsecGridView = (GridView) findViewById(R.id.mine_class_publish_grid_desc);
		// The grid gets one row of height, for example 1080 / 3 + 10 = 370 pixels on a
		// 1080-pixel-wide screen.
		mDsecGridView.getLayoutParams().height = ScreenWidth / 3 + 10;
		mDescAdapter = new DescGridAdapter(this);
		mDsecGridView.setAdapter(mDescAdapter);
		mDsecGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any tap on the grid switches to detail mode, so a camera shot or album pick made
				// from here goes to the detail list.
				mChoosePicType = choose3;
				ConstantsDP.mAddPicTpye = "详情图片";
				// The last cell, at index bmp.size(), is the add tile and opens the source popup;
				// any other cell opens PhotoActivity with its index.
				if (position == Bimp.bmp.size()) {
					hideKeyboard(view);
					mPopWindowCameraPhoto.showAtLocation(mPopLayoutCameraPhoto, Gravity.CENTER, 0, 0);
				} else {
					Intent intent = new Intent(MineClassPublishActivity.this, PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

		mImgAddMain = (ImageView) findViewById(R.id.mine_class_publish_add_main_pic);
		mImgAddMain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Main-picture mode makes onActivityResult and the loading handler put the next
				// picture into mImgAddMain and mMainBigPicPath.
				mChoosePicType = choose1;
				ConstantsDP.mAddPicTpye = "单张图片";

				hideKeyboard(v);
				mPopWindowCameraPhoto.showAtLocation(mPopLayoutCameraPhoto, Gravity.CENTER, 0, 0);
			}
		});

		popWindowDate();
		popPhotoCamera();
		popUpdate();
	}

	/**
	 * 隐藏输入框
	 */
	private void hideKeyboard(View view) {
		// Hides the soft keyboard before a popup opens over the form.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 照相
	 */
	private void getCamera() {
		// The camera writes the full photo into the file from createImageFile instead of returning
		// a thumbnail; if that file cannot be made, no camera starts.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent, ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the album picker with a limit on how many pictures may be chosen; the picked paths are
	 * only handled later in onRestart.
	 */
	private void getCustomPhoto(int mIntentChooseNumber) {
		Intent intentPhoto = new Intent();
		intentPhoto.putExtra("图片可选择的数量", mIntentChooseNumber);
		intentPhoto.setClass(this, ImageBucketActivity.class);
		startActivity(intentPhoto);
	}

	/**
	 * 创建拍照图片文件
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Create an image file name
		long currentTimeMillis = System.currentTimeMillis();
		// The file name carries the current time in milliseconds, so each shot gets a new file.
		String imageFileName = "xdupin_Course_" + currentTimeMillis + ".jpg";
		File imgFile = new File(PictureUtil.getAlbumDir(), imageFileName);
		// Saved in a field because the camera result arrives later in onActivityResult, which
		// reads this path.
		mPhotoPath = imgFile.getAbsolutePath();
		Log.e("mPhotoPath", "" + mPhotoPath);

		return imgFile;
	}

	/**
	 * 校验
	 */
	private boolean booleanRule() {
		// Checks the fields in a fixed order and toasts only the first problem found, returning
		// true only when every check passes.
		boolean valid = false;
		String className = mEtClassName.getText().toString();
		String timeBaoming = mTvTimeBaoming.getText().toString();
		String price = mEtPrice.getText().toString();
		String UserLimitMin = mEtNumberLimitMin.getText().toString();
		String UserLimitMax = mEtNumberLimitMax.getText().toString();
		String timeShangke = mEtTimeShangke.getText().toString();
		String classPlace = mEtClassPlace.getText().toString();
		String otherThing = mEtOtherThing.getText().toString();
		String aboutYour = mEtAboutYour.getText().toString();

		if (mMainBigPicPath.equals("")) {
			ToastUtils.makeText(this, "请上传课堂主图", ToastTime).show();
		} else if (className.equals("")) {
			ToastUtils.makeText(this, "请完善课堂名称", ToastTime).show();
		} else if (timeBaoming.equals("")) {
			ToastUtils.makeText(this, "请完善报名截止时间", ToastTime).show();
		} else if (mSbPrice.isChecked() && price.equals("")) {
			ToastUtils.makeText(this, "请完善课时费用", ToastTime).show();
		} else if (UserLimitMin.equals("") || UserLimitMax.equals("")) {
			ToastUtils.makeText(this, "请完善限制名额", ToastTime).show();
		} else if (Integer.valueOf(UserLimitMin) > Integer.valueOf(UserLimitMax)) {
			ToastUtils.makeText(this, "名额范围不对哦！", ToastTime).show();
		} else if (timeShangke.equals("")) {
			ToastUtils.makeText(this, "请完善上课时间", ToastTime).show();
		} else if (classPlace.equals("")) {
			ToastUtils.makeText(this, "请完善上课地点", ToastTime).show();
		} else if (otherThing.equals("")) {
			ToastUtils.makeText(this, "请完善准备材料", ToastTime).show();
		} else if (aboutYour.equals("")) {
			ToastUtils.makeText(this, "请简单说说您的课堂吧！", ToastTime).show();
		} else if (Bimp.drr.size() < 1) {
			ToastUtils.makeText(this, "请添加教学图片", ToastTime).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 获取memberId
	 */
	private long getMemberID() {
		// Member id from the application's stored values, with 0 as the fallback when no "id" is
		// saved.
		BralalinApplication App = (BralalinApplication) getApplication();
		long memberId = App.sp.getLong("id", 0);
		return memberId;
	}

	/**
	 * 提交课堂信息到服务器
	 */
	private void upLoadToServer() {
		// Gathers the form values and sends them; the sign-up deadline text from the date popup is
		// turned back into a timestamp.
		long memberID = getMemberID();
		String courseTitle = mEtClassName.getText().toString();
		String timeBaoming = mTvTimeBaoming.getText().toString();

		long userEnrollTime = DateChangeUtils.getStringDetailToDate(timeBaoming);
		String coursePrice = mEtPrice.getText().toString();
		String UserLimitMin = mEtNumberLimitMin.getText().toString();
		String UserLimitMax = mEtNumberLimitMax.getText().toString();
		String courseTime = mEtTimeShangke.getText().toString();
		String coursePlace = mEtClassPlace.getText().toString();
		String courseMaterial = mEtOtherThing.getText().toString();
		String introduction = mEtAboutYour.getText().toString();

		// Enrolment is always sent as true, and the charge flag is sent even when unticked,
		// together with whatever price text is in the field.
		POST_CLASS_PUBLISH_UPLOAD(memberID, courseTitle, userEnrollTime, mSbPrice.isChecked(), coursePrice,
				UserLimitMin, UserLimitMax, courseTime, coursePlace, courseMaterial, introduction, true,
				new RequestCallBackListener() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("responseInfo", "" + responseInfo.result);
						PublishType parseJSON = GsonUtils.parseJSON(responseInfo.result, PublishType.class);
						// Only a "success" type enables the two buttons. They start disabled in
						// popUpdate, so on failure or any other type the dialog is dismissed and
						// the user is told instead.
						if (parseJSON.getType().equals("success")) {
							Log.e("getType()", "" + parseJSON.getType());
							pop_TvTitle.setText("信息提交成功");
							mImgShow.setImageResource(R.drawable.check_loading_approve10);

							pop_BtnOk.setEnabled(true);
							pop_BtnCancel.setEnabled(true);

						} else {
							Log.e("getType()", "" + parseJSON.getType());
							mPopUpdateWindow.dismiss();
							ToastUtils.makeText(MineClassPublishActivity.this, parseJSON.getContent(), ToastTime).show();
						}

					}

					@Override
					public void onFailure(String msg) {
						Log.e("msg", "" + msg);
						mPopUpdateWindow.dismiss();
						ToastUtils.makeText(MineClassPublishActivity.this, "请求失败" + msg, ToastTime).show();
					}
				});
	}

	/**
	 * 上传服务器
	 * 
	 * @param memberId
	 *            Long,MemberId
	 * @param courseTitle
	 *            String,课程名称
	 * @param userEnrollTime
	 *            Long,报名截止时间
	 * @param isUserPrice
	 *            boolean,是否收费,true=收费|false=不收费
	 * @param coursePrice
	 *            String,课时费
	 * @param UserLimitMin
	 *            String,报名最低数量
	 * @param UserLimitMax
	 *            String,报名最高数量
	 * @param courseTime
	 *            String,上课时间
	 * @param coursePlace
	 *            String,上课地点
	 * @param courseMaterial
	 *            String,课程资料
	 * @param introduction
	 *            String,课程介绍
	 * @param isUserEnroll
	 *            boolean,是否报名中
	 * @param requestCallBack
	 *            获取信息回调
	 */
	public void POST_CLASS_PUBLISH_UPLOAD(
			// -------要上传的参数------------
			Long memberId, String courseTitle, Long userEnrollTime, boolean isUserPrice, String coursePrice,
			String UserLimitMin, String UserLimitMax, String courseTime, String coursePlace, String courseMaterial,
			String introduction, boolean isUserEnroll,
			// -------获取信息回调--------------
			RequestCallBackListener requestCallBack) {

		// Builds a multipart body: the member id, the main picture file, one file per detail
		// picture, and the text fields.
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId + "");
		if (mMainBigPicPath != "") {
			params.addBodyParameter("image", new File(mMainBigPicPath));
		}
		// Detail files are named detailimage0, detailimage1 and so on, one per drr entry, read
		// from bmpPath at the same index, so those two lists must stay the same length.
		for (int i = 0; i < Bimp.drr.size(); i++) {
			params.addBodyParameter("detailimage" + i, new File(Bimp.bmpPath.get(i)));
		}
		params.addBodyParameter("courseTitle", courseTitle);
		params.addBodyParameter("userEnrollTime", userEnrollTime + "");
		params.addBodyParameter("isUserPrice", isUserPrice + "");
		// Number and boolean values are turned into strings with + "" because every body field is
		// sent as text.
		params.addBodyParameter("coursePrice", coursePrice + "");
		params.addBodyParameter("UserLimitMin", UserLimitMin + "");
		params.addBodyParameter("UserLimitMax", UserLimitMax + "");
		params.addBodyParameter("courseTime", courseTime);
		params.addBodyParameter("coursePlace", coursePlace);
		params.addBodyParameter("courseMaterial", courseMaterial);
		params.addBodyParameter("introduction", introduction);
		params.addBodyParameter("isUserEnroll", isUserEnroll + "");

		// UploadPicture.upload sends the request and reports to the callback from upLoadToServer.
		UploadPicture.upload(this, "https://203.0.113.10/api/activitycourse/add.do", params, requestCallBack);
	}

	/**
	 * 获取popupWindow中选择的时间
	 */
	private void getPopCurrentTime() {
		// Accepts the wheel value only if it is later than now; otherwise the popup stays open
		// with a toast so the user can pick again.
		long systemTime = System.currentTimeMillis();
		String currentTime = mWheelTimeYMDHM.getCurrentTime();
		long timeStampBaoming = DateChangeUtils.getStringDetailToDate(currentTime);
		if (timeStampBaoming <= systemTime) {
			ToastUtils.makeText(this, "亲！报名截止时间要大于当前时间", ToastTime).show();
		} else {
			// The deadline is kept as the picker's text and turned into a timestamp only at upload
			// time.
			mTvTimeBaoming.setText("" + currentTime);
			mPopWindowDate.dismiss();
		}
	}

	/**
	 * 拍照返回后缩放并保存图片。
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the camera request is handled here; album picks come back through onRestart.
		switch (requestCode) {
		case ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE: // 照相
			// In main-picture mode a successful shot is added to the gallery, scaled, saved as a
			// new copy and shown, and that copy becomes mMainBigPicPath.
			if (mChoosePicType.equals(choose1) && resultCode == RESULT_OK) {
				PictureUtil.galleryAddPic(this, mPhotoPath);
				try {
					Bitmap bm = Bimp.revitionImageSize(mPhotoPath); // 获取缩放的图
					long currentTimeMillis = System.currentTimeMillis();
					String imgNewFileName = "xdupin_Course_" + currentTimeMillis;
					// The upload path is built from the same prefix, time and extension that
					// saveBitmap is given on the next lines.
					mMainBigPicPath = FileUtils.SDPATH + imgNewFileName + ".JPEG";
					Log.e("mMainBigPicPath", "" + mMainBigPicPath);
					FileUtils.saveBitmap(bm, "" + imgNewFileName);
					mImgAddMain.setImageBitmap(bm);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// In detail mode the shot is added only while fewer than mIntentChooseNumber paths
				// exist, so a fourth shot is dropped.
				if (Bimp.drr.size() < mIntentChooseNumber && resultCode == RESULT_OK) {
					Bimp.drr.add(mPhotoPath); // 图片路径
					Log.e("mPhotoPath", "" + mPhotoPath);
					try {
						Bitmap bm = Bimp.revitionImageSize(mPhotoPath); // 获取缩放的图
						Bimp.bmp.add(bm);
						long currentTimeMillis = System.currentTimeMillis();
						String imgNewFileName = "xdupin_Course_" + currentTimeMillis;
						FileUtils.saveBitmap(bm, "" + imgNewFileName);
						Bimp.bmpPath.add(FileUtils.SDPATH + imgNewFileName + ".JPEG");
						Log.e("Bimp.bmpPath", FileUtils.SDPATH + imgNewFileName + ".JPEG");
						// Moving max forward marks this shot as processed, so a later loading run
						// does not scale it again.
						Bimp.max += 1;
					} catch (IOException e) {
						// A photo that cannot be read is dropped, so drr stays in step with bmpPath.
						Bimp.drr.remove(mPhotoPath);
						e.printStackTrace();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 详情图片的网格适配器
	 */
	@SuppressLint("HandlerLeak")
	public class DescGridAdapter extends BaseAdapter {

		/**
		 * Stores a selected index and a flag for callers; nothing in this class reads them.
		 */
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		private LayoutInflater inflater;

		public DescGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Processes the paths the album picker added to drr, on a worker thread.
		 */
		public void update() {
			loading();
		}

		/**
		 * One cell per bitmap plus the add tile; with two pictures the grid shows three cells.
		 */
		public int getCount() {
			return (Bimp.bmp.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * Reuses cells through ViewHolder and sizes each image to a third of the width less 5
		 * pixels, for example 355 on a 1080-pixel screen.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gridview_add_pic, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_gridview_add_img);
				holder.image.getLayoutParams().height = ScreenWidth / 3 - 5;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled cell may be the hidden add tile, so each cell is shown again first.
			holder.image.setVisibility(View.VISIBLE);
			// The cell just past the last bitmap is the add tile.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.common_add_pic_whiteframe));
				// When three pictures are shown the add tile would be the fourth cell, so it is
				// hidden to keep the count at the cap.
				if (position == mIntentChooseNumber) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Walks drr from index max to the end, so only entries not yet processed are handled.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						// Once every entry is processed, the loop sends 1 to redraw the grid in
						// detail mode, or 2 to take the main picture, and then ends.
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
								// In detail mode each new path is scaled, saved as a copy and
								// added to bmp and bmpPath, and the grid is redrawn after each
								// picture.
								if (mChoosePicType.equals(choose3)) {
									String path = Bimp.drr.get(Bimp.max);
									System.out.println(path);
									Bitmap bm = Bimp.revitionImageSize(path);
									Bimp.bmp.add(bm);
									long currentTimeMillis = System.currentTimeMillis();
									String imgNewFileName = "xdupin_Course_" + currentTimeMillis;
									Log.e("imageFileName", "" + imgNewFileName);
									FileUtils.saveBitmap(bm, "" + imgNewFileName);
									Bimp.bmpPath.add(FileUtils.SDPATH + imgNewFileName + ".JPEG");

									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								}
								// In main-picture mode no bitmap is made here; max just moves past
								// the new path so message 2 can find it at index max - 1.
								Bimp.max += 1;

							} catch (IOException e) {
								// A path that cannot be read is dropped from drr, so the loop goes
								// on with the next one and drr stays in step with bmp and bmpPath.
								Bimp.drr.remove(Bimp.max);
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
		}

		/**
		 * Created on the UI thread with the adapter, so the grid and mImgAddMain are changed only
		 * here and not on the worker thread.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mDescAdapter.notifyDataSetChanged();
					break;
				case 2:
					// The main picture is taken only if drr reached the size set when the picker
					// opened, that is, exactly one path was added.
					if (mIntentChooseSingle == Bimp.drr.size()) {
						try {
							// The added path is the last processed one, at max - 1; it is scaled
							// and saved as the main picture copy.
							String path = Bimp.drr.get(Bimp.max - 1);
							Bitmap bm = Bimp.revitionImageSize(path);
							String imgNewFileName = "xdupin_Market_" + System.currentTimeMillis();
							FileUtils.saveBitmap(bm, "" + imgNewFileName);
							mMainBigPicPath = FileUtils.SDPATH + imgNewFileName + ".JPEG";
							// max goes down and the path is removed at that index, so the main
							// picture does not stay in the detail list and max again equals
							// drr.size().
							Bimp.max -= 1;
							Bimp.drr.remove(Bimp.max);

							Log.e("idcardimage", "" + mMainBigPicPath);
							mImgAddMain.setImageBitmap(bm);
						} catch (IOException e) {
							// The picked path is dropped all the same, so it is not left in the
							// detail list.
							Bimp.max -= 1;
							Bimp.drr.remove(Bimp.max);
							e.printStackTrace();
						}

					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Builds the progress popup shown during upload; both buttons start disabled and only the
	 * success callback enables them.
	 */
	private void popUpdate() {
		mPopUpdateLayout = getLayoutInflater().inflate(R.layout.popwindow_custom_upload, null);
		mPopUpdateWindow = new PopupWindow(mPopUpdateLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopUpdateWindow.setBackgroundDrawable(new BitmapDrawable());

		mImgShow = (ImageView) mPopUpdateLayout.findViewById(R.id.pop_img_show);
		pop_TvTitle = (TextView) mPopUpdateLayout.findViewById(R.id.pop_upload_tv_title);
		pop_TvTitle.setText("信息提交中...");

		pop_BtnOk = (Button) mPopUpdateLayout.findViewById(R.id.pop_update_btn_OK);
		pop_BtnOk.setText("线下活动");
		pop_BtnOk.setEnabled(false);
		pop_BtnOk.setOnClickListener(this);

		pop_BtnCancel = (Button) mPopUpdateLayout.findViewById(R.id.pop_update_btn_cancel);
		pop_BtnCancel.setEnabled(false);
		pop_BtnCancel.setText("返回上级");
		pop_BtnCancel.setOnClickListener(this);
	}

	/**
	 * Bimp's lists and counter are static, so they are emptied here, or the next opening of this
	 * screen would start with these pictures.
	 */
	protected void onDestroy() {
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
		Bimp.bmpPath.clear();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		// Returning from the album runs loading to process the new paths; returning from anywhere
		// else, such as the camera or PhotoActivity, only redraws the grid.
		if (isphoto) {
			isphoto=false;
			mDescAdapter.update();
		} else {
			mDescAdapter.notifyDataSetChanged();
		}
		super.onRestart();
	}

	/**
	 * Handles the title bar, date popup, price box, submit and upload-result buttons through one
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_mine_title_publish_back: // 返回
			finish();
			break;
		case R.id.pop_date_cancel_all: // 取消
		case R.id.pop_date_cancel_button:
			mPopWindowDate.dismiss();
			break;
		case R.id.pop_date_ok_button: // 确认报名截止时间
			getPopCurrentTime();
			break;
		case R.id.mine_class_publish_layout_baoming: // 获取截至时间
			mPopDateTvTitle.setText("报名截止时间");
			mPopWindowDate.showAtLocation(mPopLayoutDate, Gravity.CENTER, 0, 0);
			break;
		case R.id.mine_class_publish_sb_price:
			// The price row is shown only while the box is ticked, matching the check in
			// booleanRule.
			if (mSbPrice.isChecked()) {
				mLayoutShowPrice.setVisibility(View.VISIBLE);
			} else {
				mLayoutShowPrice.setVisibility(View.GONE);
			}
			break;

		case R.id.include_mine_title_publish_tv_okbtn:
			Log.e("mSbPrice.isChecked()", "" + mSbPrice.isChecked());
			// Only a form that passes booleanRule opens the progress popup and starts the upload.
			if (booleanRule()) {
				mPopUpdateWindow.showAtLocation(mPopUpdateLayout, Gravity.CENTER, 0, 0);
				// The popup image is used as an AnimationDrawable; stopping it before start makes
				// it run from the first frame each time.
				mAni = (AnimationDrawable) mImgShow.getDrawable();
				mAni.stop();
				mAni.start();
				upLoadToServer();
			}
			break;
		// After a successful upload both buttons close this screen; this one opens
		// MineClassActivity.
		case R.id.pop_update_btn_cancel:
			mPopUpdateWindow.dismiss();
			finish();
			startActivity(new Intent(this, MineClassActivity.class));
			break;
		// Opens OfflineActivity after closing this screen.
		case R.id.pop_update_btn_OK:
			mPopUpdateWindow.dismiss();
			finish();
			startActivity(new Intent(this, OfflineActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the analytics page record named after this screen; onPause ends it under the same
	 * name.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MineClassPublishActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * Ends the page record begun in onResume under the same name.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineClassPublishActivity");
		MobclickAgent.onPause(this);
	}

}
