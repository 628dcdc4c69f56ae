/*
 * Lets a signed-in member submit an original work: a story text, up to mIntentChooseNumber (three)
 * pictures and agreement to the rules, sent to the server as one multipart request. Pictures come
 * from an album picker activity or from the camera, and both feed the static lists in Bimp: drr
 * holds source paths, bmp the scaled bitmaps, bmpPath the re-saved copies, and max counts the drr
 * entries already processed. The grid adapter shows bmp plus a trailing add cell, and onRestart
 * starts a background pass that processes drr from index max onward. Submit validates the form,
 * shows a progress popup, builds the request from bmpPath and allows another submit only after a
 * callback. onDestroy empties the shared Bimp lists.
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dp.addphoto.utils.Bimp;
import com.dp.addphoto.utils.FileUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.helputils.PictureUtil;
import com.bralalin.helputils.RequestCallBackListener;
import com.bralalin.helputils.UploadPicture;
import com.bralalin.model.Load_Picture_Success;
import com.bralalin.photoutils.ImageBucketActivity;
import com.bralalin.photoutils.PhotoActivity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.IOException;

public class MineOriginatorPublishActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Agreement box; submission is refused while it is unchecked.
	 */
	private CheckBox mCheckBox;
	/**
	 * Story text; it is trimmed, must be non-empty and is sent as productStory.
	 */
	private EditText mEtHistory;
	private GridView mDescGridView;
	private OriginatorGridAdapter mDescAdapter;
	/** 可选择的图片数量 */
	private int mIntentChooseNumber = 3;
	/** 拍摄图片的路径 */
	private String mPhotoPath = "", mAddPicTpye = "我的发布集市详情图片";
	/**
	 * Album, camera and cancel choices, shown when the trailing add cell is tapped.
	 */
	private PopupWindow mPopWindowCameraPhoto;
	private View mPopLayoutCameraPhoto;
	/** 屏幕高度，屏幕宽度 */
	private int ScreenHeight, ScreenWidth, ToastTime = 1000;
	/** 上面一个动画小图片，显示悬浮窗口 **/
	private ImageView mImgShow;
	/** 上传窗口 */
	private PopupWindow mPopUpdateWindow;
	/**
	 * Progress popup layout; its mImgShow drawable must be an AnimationDrawable, because onClick
	 * casts it before starting the animation.
	 */
	private View mPopUpdateLayout;
	/** 图片上传提交动画 */
	private AnimationDrawable mAni;

	/** 上传动画的头部的标题 */
	private TextView pop_TvTitle;
	/**
	 * Guards against double submission: cleared when a request starts and set back in every upload
	 * callback branch.
	 */
	private boolean ispublish = true;
	/**
	 * Read once in onCreate from the application preferences key "id", giving 0 when nothing is
	 * stored.
	 */
	private long memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_originator_publish);
		// Must run before initUI, because getView sizes each grid cell from ScreenWidth.
		getWindowWidthHeight();
		memberId = getMemberId();
		initUI();
	}

	private long getMemberId() {
		BralalinApplication mApp = (BralalinApplication) getApplication();
		long memberId = mApp.sp.getLong("id", 0);
		return memberId;
	}

	/** 初始化控件 */
	private void initUI() {
		// Gives the initial focus to a placeholder view so the story field does not take focus
		// when the screen opens.
		View mFocus = findViewById(R.id.mine_originator_publish_focus);
		mFocus.setFocusable(true);
		mFocus.setFocusableInTouchMode(true);
		mFocus.requestFocus();

		findViewById(R.id.title_back).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText("申请发布原创品");
		mCheckBox = (CheckBox) findViewById(R.id.mine_originator_publish_checkBox);
		findViewById(R.id.mine_originator_publish_tv_submit)
				.setOnClickListener(this);
		findViewById(R.id.mine_originator_publish_tv_rule).setOnClickListener(
				this);

		mEtHistory = (EditText) findViewById(R.id.mine_originator_publish_et_history);
		mDescGridView = (GridView) findViewById(R.id.mine_originator_publish_grid);
		mDescAdapter = new OriginatorGridAdapter(this);
		mDescGridView.setAdapter(mDescAdapter);
		mDescGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mAddPicTpye = "我的发布集市详情图片";

						// The cell at index bmp.size() is the add cell: with two pictures,
						// positions 0 and 1 open a preview and position 2 opens the chooser. The
						// keyboard is hidden first so it does not cover the popup.
						if (position == Bimp.bmp.size()) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										view.getWindowToken(), 0);
							}
							mPopWindowCameraPhoto.showAtLocation(
									mPopLayoutCameraPhoto, Gravity.CENTER, 0,
									0);
						} else {
							Intent intent = new Intent(
									MineOriginatorPublishActivity.this,
									PhotoActivity.class);
							// PhotoActivity receives the tapped index under "ID".
							intent.putExtra("ID", position);
							startActivity(intent);
						}
					}
				});

		// 悬浮窗
		popUpdate();
		// 弹出相机相册的Pop
		popPhotoCamera();

	}

	/** 弹出上传窗口 */
	private void popUpdate() {
		mPopUpdateLayout = getLayoutInflater().inflate(
				R.layout.popwindow_custom_samplereels_edit_upload, null);
		mPopUpdateWindow = new PopupWindow(mPopUpdateLayout,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		mPopUpdateWindow.setBackgroundDrawable(new BitmapDrawable());

		mImgShow = (ImageView) mPopUpdateLayout
				.findViewById(R.id.pop_img_show);
		pop_TvTitle = (TextView) mPopUpdateLayout
				.findViewById(R.id.pop_upload_tv_title);
		pop_TvTitle.setText("信息提交中,请勿关闭");
	}

	/**
	 * Checks run in order, and only the first failing one shows its message; true is returned only
	 * when all three pass.
	 */
	private boolean booleanRule() {
		if (mCheckBox.isChecked() == false) {
			Toast.makeText(this, "请您先阅读发布原创品协议！", ToastTime).show();
		} else if (mEtHistory.getText().toString().trim().equals("")) {
			Toast.makeText(this, "讲讲你的创作故事吧！", ToastTime).show();
		} else if (Bimp.drr.size() < 1) {
			Toast.makeText(this, "请添加作品图片！", ToastTime).show();
		} else
			return true;
		return false;
	}

	/** 获取自定义相册的图片 */
	private void getCustomPhoto() {
		// Started without a result request; when the user comes back, onRestart refreshes the grid
		// through update().
		Intent intentPhoto = new Intent();
		intentPhoto.putExtra("图片可选择的数量", mIntentChooseNumber);
		intentPhoto.setClass(this, ImageBucketActivity.class);
		startActivity(intentPhoto);
	}

	/** 调用相机获取照片 */
	private void getCamera() {
		// The capture is written to the file from createImageFile, whose path stays in mPhotoPath
		// for onActivityResult. If creating the file throws, the camera is not launched.
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile = null;
		try {
			photoFile = createImageFile();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			startActivityForResult(takePictureIntent, ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 弹出相机相册的窗口 */
	private void popPhotoCamera() {
		mPopLayoutCameraPhoto = getLayoutInflater().inflate(
				R.layout.popwindow_choose_camera_photo, null);
		mPopWindowCameraPhoto = new PopupWindow(mPopLayoutCameraPhoto,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		mPopWindowCameraPhoto.setBackgroundDrawable(new BitmapDrawable());
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel)
				.setOnClickListener(this);
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel_all)
				.setOnClickListener(this);
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_photo)
				.setOnClickListener(this);
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_camera)
				.setOnClickListener(this);
	}

	/** 获取手机屏幕的宽度和高度 */
	public void getWindowWidthHeight() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Both values are in pixels for the default display.
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		ScreenHeight = wm.getDefaultDisplay().getHeight();
	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {

		// Create an image file name
		long timeStamp = System.currentTimeMillis();
		// The millisecond timestamp makes each name distinct per call.
		String imageFileName = "xdupin_original_" + timeStamp + ".jpg";
		File imgFile = new File(PictureUtil.getAlbumDir(), imageFileName);
		// Overwritten on every camera launch, so only the latest capture is recorded.
		mPhotoPath = imgFile.getAbsolutePath();
		Log.e("mPhotoPath", "" + mPhotoPath);
		return imgFile;
	}

	@Override
	protected void onRestart() {
		// This runs after returning from the picker, the preview or the camera. It is skipped in
		// camera mode because onActivityResult has already handled the photo.
		if (mAddPicTpye.equals("我的发布集市详情图片")) {
			mDescAdapter.update();
		}
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		Log.e("Bimp.bmp.clear();", "用到了没");
		// These lists are static and shared, so clearing them keeps this screen's pictures out of
		// the next screen that uses Bimp. max goes back to 0 so loading starts again from the
		// first path.
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
		Bimp.bmpPath.clear();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE:
			// A cancelled capture (result not OK), or one taken when three paths are already held,
			// is dropped.
			if (Bimp.drr.size() < mIntentChooseNumber && resultCode == RESULT_OK) {
				// 更新数据到list集合
				Bimp.drr.add(mPhotoPath);
				Log.e("mPhotoPath", "" + mPhotoPath);
				try {
				
						// The scaled bitmap is saved again under SDPATH with a new timestamp name
						// and a ".JPEG" suffix; that copy is what gets uploaded.
						Bitmap bm = Bimp.revitionImageSize(mPhotoPath);
						Bimp.bmp.add(bm);
						long timeStamp = System.currentTimeMillis();
						String imgNewFileName = "xdupin_original_" + timeStamp;
						FileUtils.saveBitmap(bm, ""
								+ imgNewFileName);
						Bimp.bmpPath
								.add(FileUtils.SDPATH + imgNewFileName + ".JPEG");
						// Keeping max equal to drr.size() stops a later loading() pass from
						// processing this photo again.
						Bimp.max += 1;
						mDescAdapter.notifyDataSetChanged();
				
				} catch (IOException e) {
					// 读不出的照片不保留，drr与bmpPath保持一致
					Bimp.drr.remove(mPhotoPath);
					e.printStackTrace();
				}
			}
			break;
		
		}
	}

	/**
	 * onSuccess parses the reply into Load_Picture_Success. Type "success" shows the message and
	 * closes the screen; any other type dismisses the popup and shows the server's content. Every
	 * outcome re-enables submit.
	 */
	private void uplaod(RequestParams params) {
		String url = "https://203.0.113.10/api/personal/check/addProduct.do";
		UploadPicture.upload(this, url, params,
				new RequestCallBackListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("responseInfo.result:", responseInfo.result);
						Load_Picture_Success mLoad = GsonUtils
								.parseJSON(responseInfo.result,
										Load_Picture_Success.class);
						if ("success".equals(mLoad.getType())) {
							pop_TvTitle.setText("发布成功");
							
							
							
							ToastUtils.makeText(
									MineOriginatorPublishActivity.this,
									mLoad.getContent(), 1 * 1000).show();
							// 这里是上传成功播放的画面。
							mImgShow.setImageResource(R.drawable.check_loading_approve10);
							ispublish = true;
							// Closing the screen leads to onDestroy, which empties the shared
							// picture lists.
							finish();
						} else {
							ispublish = true;
							mPopUpdateWindow.dismiss();
							Toast.makeText(MineOriginatorPublishActivity.this,
									mLoad.getContent(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(String msg) {
						ispublish = true;
						mPopUpdateWindow.dismiss();
						Log.e("onFailure", "onFailure:" + msg);
						ToastUtils.makeText(
								MineOriginatorPublishActivity.this,
								"发布失败请重新发布", 1 * 1000).show();
					}
				});

	}

	/**
	 * memberId is read again from preferences, giving 0 if absent. Each bmpPath file becomes a
	 * numbered part: two pictures give detailimage0 and detailimage1.
	 */
	private void addData(String productStory, RequestParams params) {
		BralalinApplication application = (BralalinApplication) getApplication();
		params.addBodyParameter("memberId",
				"" + application.sp.getLong("id", 0));
		params.addBodyParameter("productStory", productStory);
		Log.e("productStory", productStory);
		for (int i = 0; i < Bimp.bmpPath.size(); i++) {
			String filePath = Bimp.bmpPath.get(i);
			Log.e("detailimage" + i + "==FileUtils.SDPATH", filePath);
			params.addBodyParameter("detailimage" + i, new File(filePath));
		}
		Log.e("添加数据", "productStory:" + productStory + "--memberId："
				+ application.sp.getLong("id", 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		case R.id.mine_originator_publish_tv_rule:
			Intent intentToRule = new Intent();
			intentToRule.putExtra("help_rule", 0);
			intentToRule.setClass(this, MineHlepRuleActivity.class);
			startActivity(intentToRule);
			break;

		case R.id.mine_originator_publish_tv_submit:
			// While a request is pending ispublish is false, so further taps do nothing.
			if (booleanRule() == true && ispublish) {
				mPopUpdateWindow.showAtLocation(mPopUpdateLayout,
						Gravity.CENTER, 0, 0);
				// Stopping before starting replays the animation from its first frame.
				mAni = (AnimationDrawable) mImgShow.getDrawable();
				mAni.stop();
				mAni.start();
				ispublish = false;
				RequestParams params = new RequestParams();
				addData(mEtHistory.getText().toString().trim(), params);
				uplaod(params);
			}
			break;
		// Both cancel views simply close the chooser.
		case R.id.pop_choose_cancel_all:
		case R.id.pop_choose_cancel:
			mPopWindowCameraPhoto.dismiss();
			break;
		case R.id.pop_choose_photo:
			mAddPicTpye = "我的发布集市详情图片";
			getCustomPhoto();
			mPopWindowCameraPhoto.dismiss();
			break;
		case R.id.pop_choose_camera:
			// 拍照的图片在onActivityResult中处理，回来时不再启动加载线程
			mAddPicTpye = "我的发布集市详情拍照";
			getCamera();
			mPopWindowCameraPhoto.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * Reads Bimp directly instead of holding its own data; the grid always has bmp.size() + 1
	 * cells.
	 */
	@SuppressLint("HandlerLeak")
	public class OriginatorGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private boolean shape;

		private int selectedPosition = -1;

		/**
		 * Bound to the thread that builds the adapter (the main thread, in onCreate), so the
		 * loading thread can ask for refreshes; what == 1 means notifyDataSetChanged.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mDescAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public OriginatorGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		// 刷新GridView
		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			return (Bimp.bmp.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			// getView never calls this and reads Bimp.bmp by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gridview_add_pic,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_gridview_add_img);
				/** 动态设置ImageView的高度 */
				holder.image.getLayoutParams().height = ScreenWidth / 3
						- 10;
				// The holder caches the image view, which is looked up only when a cell is first
				// inflated.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 复用的格子可能是隐藏了的添加按钮，先恢复可见
			holder.image.setVisibility(View.VISIBLE);
			/**
			 * 最后一格显示添加图片按钮，图片数量达到上限时隐藏。
			 * */
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.common_add_pic_whiteframe));
				// When the limit is reached the add cell is hidden: with three bitmaps, positions
				// 0 to 2 show pictures and position 3 is gone.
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
		 * Works through drr from index max, one path per loop. For each path it decodes the
		 * picture, adds it to bmp and bmpPath, increments max and posts a refresh. When max equals
		 * drr.size() it posts a last refresh and ends. Example: drr holds 3 paths and max is 1, so
		 * indices 1 and 2 are processed and the thread stops at max 3.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.drr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							try {
								// After a failed read, the path at max is removed, so the next
								// pass retries the same index against the shortened list.
								String path = Bimp.drr.get(Bimp.max);
								System.out.println(path);
								Bitmap bm = Bimp.revitionImageSize(path);
								Bimp.bmp.add(bm);
								long timeStamp = System.currentTimeMillis();
								String imgNewFileName = "xdupin_original_"
										+ timeStamp;
								Log.e("imageFileName", "" + imgNewFileName);
								FileUtils.saveBitmap(bm, ""
										+ imgNewFileName);
								Bimp.bmpPath.add(FileUtils.SDPATH
										+ imgNewFileName + ".JPEG");
								Bimp.max += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (IOException e) {
								// 读不出的图片从drr中去掉，循环接着处理下一张，drr与bmp、bmpPath保持一致
								Bimp.drr.remove(Bimp.max);
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
		}
	}
}
