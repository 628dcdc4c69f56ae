/*
 * Collects a market booth application: booth name, applicant name, shop address, a work category
 * picked from a popup list, whether power is needed, up to three detail pictures and front and
 * back ID pictures. It then posts everything as one multipart upload. Pictures arrive from the
 * camera through onActivityResult or from a gallery screen started by getCustomPhoto. In the
 * gallery case, onRestart makes the grid adapter's loading thread process new Bimp.drr paths past
 * Bimp.max, and a Handler applies the results on the UI thread. mChoosePicType must be set before
 * the camera/album popup opens, because it decides whether a picture goes to the grid or to an ID
 * slot. Submitting validates the form, shows an animated progress popup and rewrites it from the
 * request callback, and onDestroy resets the class-level Bimp lists.
 */
package com.bralalin.activity;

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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dp.addphoto.utils.Bimp;
import com.dp.addphoto.utils.FileUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.Interface.Interface;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.helputils.PictureUtil;
import com.bralalin.helputils.RequestCallBackListener;
import com.bralalin.helputils.UploadPicture;
import com.bralalin.model.PublishType;
import com.bralalin.photoutils.ImageBucketActivity;
import com.bralalin.photoutils.PhotoActivity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class OfflineTanweiNewActivity extends FragmentActivity implements View.OnClickListener {

	private TextView mTvTanweiType;
	private EditText mTvTanweiName, mTvUserName, mTvAddress;
	private RadioGroup mRGisNeedPower;
	private GridView mDescGridView;
	private OriginatorGridAdapter mDescAdapter;
	private int ScreenWidth, ScreenHeight;
	private View mPopLayoutCameraPhoto, mPopChooseLayout;
	private PopupWindow mPopWindowCameraPhoto, mPopChooseWindow;
	private TextView mTv_Submit;
	/**
	 * Order matters: getProductType maps indexes 0, 1 and 2 to category ids 1, 2 and 3, and any
	 * other text, including the fourth entry, maps to 4. The popup list shows the entries in this
	 * same order.
	 */
	private String[] strList = { "艺术品", "手工作品", "着装", "美食" };
	private String mTanweiPopType = "intList";
	/**
	 * This is the cap on detail pictures. The grid hides its add cell once three thumbnails exist,
	 * camera shots are accepted only while Bimp.drr holds fewer than three, and the value is
	 * passed to the gallery.
	 */
	private int mIntentChooseNumber = 3;
	/**
	 * For ID picks this is set to Bimp.drr.size() + 1 before the gallery opens, and Handler cases
	 * 2 and 3 act only if drr has reached exactly that size. Example: 2 detail paths gives 3, and
	 * after one gallery pick drr.size() is 3.
	 */
	private int mIntentChooseSingle = 0;
	private ImageView mImgIDFront, mImgIDBehind;
	private long memberId;
	// 弹出窗口
	private View mPopUpdateLayout;
	private PopupWindow mPopUpdateWindow;
	private ImageView mImgShow;
	private AnimationDrawable mAni;
	/**
	 * The camera writes into the file given as EXTRA_OUTPUT, so the path is remembered here by
	 * createImageFile and read back in onActivityResult. Each launch overwrites it.
	 */
	private String mPhotoPath = "";
	private int ToastTime = 1000;
	private String choose3 = "选择3张图片";
	private String chooseIDFront = "身份证正面";
	private String chooseIDBehind = "身份证反面";
	// 图片类型选择标识
	private String mChoosePicType = choose3;
	// 图片保存地址
	private String idcardfront = "";
	/**
	 * Both ID paths stay "" until a picture has been saved. booleanIsPass and
	 * postClassPublishApply treat "" as not chosen.
	 */
	private String idcardbehind = "";
	// 控制返回图片更新
	private boolean isphoto = false;
	// 控制RadioBtn
	boolean isPowerSupply = false;
	// 弹出窗口
	private TextView pop_TvTitle, pop_TvResult;
	private Button pop_BtnOk, pop_BtnCancel;
	private ImageView pop_ImgClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_tanwei_apply_new);
		// This must run before initUI, which sizes the ID images from ScreenWidth.
		getMemberId();
		initUI();
	}

	public void getMemberId() {
		BralalinApplication mApp = (BralalinApplication) getApplication();
		// The lookup uses 0 as the default when no "id" is stored.
		memberId = mApp.sp.getLong("id", 0);
		ScreenWidth = mApp.getWindowWidth(OfflineTanweiNewActivity.this);
		ScreenHeight = mApp.getWindowHeight(OfflineTanweiNewActivity.this);
		Log.e("memberId", "" + memberId);
	}

	private void initUI() {
		// 让scrollView一开始不能自动获取焦点
		View mFocus = findViewById(R.id.offline_tanwei_focus);
		mFocus.setFocusable(true);
		mFocus.setFocusableInTouchMode(true);
		mFocus.requestFocus();

		findViewById(R.id.title_back).setOnClickListener(this);
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("申请抢摊位");

		findViewById(R.id.offline_tanwei_apply_tv_submit).setOnClickListener(this);
		findViewById(R.id.offline_tanwei_layout_type).setOnClickListener(this);
		mTvTanweiType = (TextView) findViewById(R.id.offline_tanwei_type);
		mTvTanweiName = (EditText) findViewById(R.id.offline_tanwei_name);
		mTvUserName = (EditText) findViewById(R.id.offline_tanwei_username);
		mTvAddress = (EditText) findViewById(R.id.offline_tanwei_address);
		mRGisNeedPower = (RadioGroup) findViewById(R.id.offline_tanwei_radioGroup);
		mDescGridView = (GridView) findViewById(R.id.offline_tanwei_grid);
		mDescAdapter = new OriginatorGridAdapter(this);
		mDescGridView.setAdapter(mDescAdapter);
		mDescGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 添加图片pop
				mChoosePicType = choose3;
				ConstantsDP.mAddPicTpye = "详情图片";
				// getCount is bmp.size() + 1, so the last position is the add cell. Example: with
				// two pictures, positions 0 and 1 open PhotoActivity with that index, and position
				// 2 opens the camera/album popup.
				if (position == Bimp.bmp.size()) {
					mPopWindowCameraPhoto.showAtLocation(mPopLayoutCameraPhoto, Gravity.CENTER, 0, 0);
				} else {
					Intent intent = new Intent(OfflineTanweiNewActivity.this, PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		// 上传身份证正面
		mImgIDFront = (ImageView) findViewById(R.id.offline_tanwei_img_idcard_front);
		mImgIDFront.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mChoosePicType = chooseIDFront;
				ConstantsDP.mAddPicTpye = "单张图片";
				mPopWindowCameraPhoto.showAtLocation(mPopLayoutCameraPhoto, Gravity.CENTER, 0, 0);
			}
		});
		// 上传身份证反面
		mImgIDBehind = (ImageView) findViewById(R.id.offline_tanwei_img_idcard_behind);
		mImgIDBehind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mChoosePicType = chooseIDBehind;
				ConstantsDP.mAddPicTpye = "单张图片";
				mPopWindowCameraPhoto.showAtLocation(mPopLayoutCameraPhoto, Gravity.CENTER, 0, 0);
			}
		});
		// 设置身份证图片尺寸
		mImgIDFront.getLayoutParams().height = ScreenWidth / 3 - 10;
		mImgIDFront.getLayoutParams().width = ScreenWidth / 3 - 10;
		mImgIDBehind.getLayoutParams().height = ScreenWidth / 3 - 10;
		mImgIDBehind.getLayoutParams().width = ScreenWidth / 3 - 10;
		// 图片相册相机pop
		popPhotoCamera();
		// 选择作品类型
		popChooseTypeCount();
		// 上传提示pop
		popUpdate();
	}

	private void popUpdate() {

		mPopUpdateLayout = getLayoutInflater().inflate(R.layout.popwindow_custom_upload, null);
		// The popup is full screen and focusable, so it blocks the form while a request runs. Its
		// buttons and close icon start hidden.
		mPopUpdateWindow = new PopupWindow(mPopUpdateLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mImgShow = (ImageView) mPopUpdateLayout.findViewById(R.id.pop_img_show);
		pop_TvTitle = (TextView) mPopUpdateLayout.findViewById(R.id.pop_upload_tv_title);
		pop_TvTitle.setText("信息提交中...");
		pop_BtnOk = (Button) mPopUpdateLayout.findViewById(R.id.pop_update_btn_OK);
		pop_BtnOk.setVisibility(View.GONE);
		pop_BtnCancel = (Button) mPopUpdateLayout.findViewById(R.id.pop_update_btn_cancel);
		pop_BtnCancel.setVisibility(View.GONE);
		pop_TvResult = (TextView) mPopUpdateLayout.findViewById(R.id.pop_update_tv_result);
		// 关闭按钮
		pop_ImgClose = (ImageView) mPopUpdateLayout.findViewById(R.id.pop_upload_img_close);
		// The close icon becomes visible only after a successful submit, and closing also finishes
		// the activity.
		pop_ImgClose.setVisibility(View.GONE);
		pop_ImgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopUpdateWindow.dismiss();
				finish();
			}
		});
	}

	private void upLoadToServer() {

		// 获取当前数据
		String boothName = mTvTanweiName.getText().toString().trim();
		String name = mTvUserName.getText().toString().trim();
		String storeAddress = mTvAddress.getText().toString().trim();
		String tanweiType = mTvTanweiType.getText().toString().trim();
		// 获取作品类别id
		int productCategoryId = getProductType(tanweiType);
		// 筛选YN
		switch (mRGisNeedPower.getCheckedRadioButtonId()) {
		// When no radio button is checked, the default branch leaves isPowerSupply at its previous
		// value, which is false on the first submit.
		case R.id.offline_tanwei_radio_yes:
			isPowerSupply = true;
			break;
		case R.id.offline_tanwei_raido_no:
			isPowerSupply = false;
			break;
		default:
			break;
		}
		// 判断是否通过
		boolean isPass = booleanIsPass(boothName, name, storeAddress, tanweiType);
		// On failure booleanIsPass has already shown its toast, so nothing more happens here.
		if (isPass) {
			// 上传动画
			mPopUpdateWindow.showAtLocation(mPopUpdateLayout, Gravity.CENTER, 0, 0);
			// stop() before start() makes the frame animation restart from its first frame if the
			// user submits again.
			mAni = (AnimationDrawable) mImgShow.getDrawable();
			mAni.stop();
			mAni.start();
			postClassPublishApply(memberId, name, boothName, storeAddress, productCategoryId, isPowerSupply, new RequestCallBackListener() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Only a parsed type equal to "success" counts as accepted. Any other type
					// closes the popup and shows that type in a toast.
					PublishType mPublishType = GsonUtils.parseJSON(responseInfo.result, PublishType.class);
					if (mPublishType.getType().equals("success")) {
						Log.e("getType()", "" + mPublishType.getType());
						pop_TvTitle.setText("信息提交成功");
						mImgShow.setImageResource(R.drawable.check_loading_approve10);
						pop_TvResult.setText("通过之后就能抢摊位哦！");
						pop_TvResult.setVisibility(View.VISIBLE);
						pop_ImgClose.setVisibility(View.VISIBLE);
					} else {
						Log.e("getType()", "" + mPublishType.getType());
						mPopUpdateWindow.dismiss();
						ToastUtils.makeText(OfflineTanweiNewActivity.this, "请求成功-返回失败" + mPublishType.getType(), ToastTime).show();
					}
				}

				@Override
				public void onFailure(String msg) {
					// A transport failure also closes the progress popup, leaving the form filled
					// so the user can retry.
					mPopUpdateWindow.dismiss();
					Log.e("msg", "" + msg);
					ToastUtils.makeText(OfflineTanweiNewActivity.this, "网络不给力", ToastTime).show();
				}
			});
		}
	}

	/**
	 * Every scalar is sent as text through "" + value, so a boolean becomes "true" or "false" and
	 * the boxed memberId becomes its digits.
	 */
	public void postClassPublishApply(Long memberId, String name, String boothName, String storeAddress, int productCategoryId,
			boolean isPowerSupply, RequestCallBackListener requestCallBack) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", "" + memberId);
		params.addBodyParameter("name", "" + name);
		params.addBodyParameter("boothName", "" + boothName);
		params.addBodyParameter("storeAddress", "" + storeAddress);
		params.addBodyParameter("productCategoryId", "" + productCategoryId);
		params.addBodyParameter("isPowerSupply", "" + isPowerSupply);
		Log.e("memberId", "" + memberId);
		Log.e("name", "" + name);
		Log.e("boothName", "" + boothName);
		Log.e("storeAddress", "" + storeAddress);
		Log.e("productCategoryId", "" + productCategoryId);
		Log.e("isPowerSupply", "" + isPowerSupply);
		// The loop runs over Bimp.drr's count but reads Bimp.bmpPath, so the two lists must stay
		// the same length. Files go out as detailimage0, detailimage1 and so on.
		for (int i = 0; i < Bimp.drr.size(); i++) {

			params.addBodyParameter("detailimage" + i, new File(Bimp.bmpPath.get(i)));
			Log.e("detailimage + i", "" + Bimp.bmpPath.get(i));
		}
		// Each ID file is attached only when a path was saved, and validation already requires
		// both.
		if (!idcardfront.equals("")) {
			params.addBodyParameter("idcardfront", new File(idcardfront));
			Log.e("idcardfront", "" + idcardfront);
		}
		if (!idcardbehind.equals("")) {
			params.addBodyParameter("idcardbehind", new File(idcardbehind));
			Log.e("idcardbehind", "" + idcardbehind);
		}

		UploadPicture.upload(OfflineTanweiNewActivity.this, Interface.MINE_MARKET_PUBLISH_APPLY,
				params, requestCallBack);
	}

	private int getProductType(String tanweiType) {
		// This walks strList in order. Example: "手工作品" gives 2, while "美食", an empty string or
		// unknown text fall to 4.
		int productType = 4;
		if (tanweiType.equals(strList[0])) {
			productType = 1;
		} else if (tanweiType.equals(strList[1])) {
			productType = 2;
		} else if (tanweiType.equals(strList[2])) {
			productType = 3;
		} else {
			productType = 4;
		}
		return productType;
	}

	private boolean booleanIsPass(String boothName, String name, String storeAddress, String tanweiType) {
		// The checks run in a fixed order, and only the first failing one shows a toast. Example:
		// with both the booth name and the address empty, only the booth name message appears.
		boolean mIsPass = false;
		// 判断是否正确
		if (boothName.equals("")) {
			ToastUtils.makeText(OfflineTanweiNewActivity.this, "请填写摊位名称", ToastTime).show();
		} else if (tanweiType.equals("")) {
			ToastUtils.makeText(OfflineTanweiNewActivity.this, "请选择作品类别", ToastTime).show();
		} else if (name.equals("")) {
			ToastUtils.makeText(OfflineTanweiNewActivity.this, "请填写真实姓名", ToastTime).show();
		} else if (storeAddress.equals("")) {
			ToastUtils.makeText(OfflineTanweiNewActivity.this, "请填写店铺地址", ToastTime).show();
		} else if (Bimp.drr.size() < 1) {
			ToastUtils.makeText(OfflineTanweiNewActivity.this, "请选择产品图片", ToastTime).show();
		} else if (idcardfront.equals("")) {
			ToastUtils.makeText(OfflineTanweiNewActivity.this, "请选择身份证正面", ToastTime).show();
		} else if (idcardbehind.equals("")) {
			ToastUtils.makeText(OfflineTanweiNewActivity.this, "请选择身份证反面", ToastTime).show();
		} else {
			mIsPass = true;
		}
		return mIsPass;
	}

	// 调用相机拍照
	private void getCamera() {

		// If creating the target file throws, the exception is printed and the camera is not
		// launched.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Create the File where the photo should go
		try {
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent, ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Create an image file name
		long timeStamp = System.currentTimeMillis();
		// The name uses the current milliseconds, so successive shots do not overwrite each other
		// on disk.
		String imageFileName = "xdupin_tanwei_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mPhotoPath = image.getAbsolutePath();
		Log.e("mPhotoPath", "" + mPhotoPath);
		return image;
	}

	@Override
	protected void onRestart() {

		// isphoto is true only after the album choice, so only a return from the gallery runs the
		// loading thread. Returns from the camera or PhotoActivity just redraw the grid.
		if (isphoto) {
			isphoto = false;
			mDescAdapter.update();
		} else {
			mDescAdapter.notifyDataSetChanged();
		}
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// These Bimp fields are reached through the class, so they outlive this activity. Clearing
		// them and zeroing max lets the next opening start with an empty grid.
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
		Bimp.bmpPath.clear();
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	public class OriginatorGridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public OriginatorGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {

			loading();
		}

		public int getCount() {
			// The extra cell is the add-picture button that follows the thumbnails.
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
		 * GridView Item设置
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gridview_add_pic, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_gridview_add_img);
				holder.image.getLayoutParams().height = ScreenWidth / 3 - 10;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// When bmp already holds three pictures, the add cell's position equals
			// mIntentChooseNumber and it is hidden.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.common_add_pic_whiteframe));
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
		 * The adapter is built in initUI on the UI thread, so this Handler runs messages there.
		 * Case 1 redraws the grid, and cases 2 and 3 turn the last gallery path into the front or
		 * back ID picture.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					mDescAdapter.notifyDataSetChanged();
					break;
				case 2:
					// 压缩IDcardFront
					if (mIntentChooseSingle == Bimp.drr.size()) {
						try {
							String path = Bimp.drr.get(Bimp.max - 1);
							Bimp.max--;
							Bimp.drr.remove(Bimp.max);
							Bitmap bm = Bimp.revitionImageSize(path);
							long timeStamp = System.currentTimeMillis();
							String imageFileName = "xdupin_tanwei_" + timeStamp;
							FileUtils.saveBitmap(bm, "" + imageFileName);
							// The path is built with the same SDPATH + name + ".JPEG" pattern used
							// wherever this class records a saved bitmap.
							idcardfront = FileUtils.SDPATH + imageFileName + ".JPEG";
							Log.e("idcardimage", "" + idcardfront);
							mImgIDFront.setImageBitmap(bm);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					break;
				case 3:
					// 压缩IDcardBehind
					if (mIntentChooseSingle == Bimp.drr.size()) {
						try {
							String path = Bimp.drr.get(Bimp.max - 1);
							Bimp.max--;
							Bimp.drr.remove(Bimp.max);
							Bitmap bm = Bimp.revitionImageSize(path);
							// The back side is saved under the bare millisecond value, without the
							// prefix used for the front.
							String timeStamp = System.currentTimeMillis() + "";
							FileUtils.saveBitmap(bm, "" + timeStamp);
							idcardbehind = FileUtils.SDPATH + timeStamp + ".JPEG";
							Log.e("businesslicense", "" + idcardbehind);
							mImgIDBehind.setImageBitmap(bm);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * This runs on a worker thread over the drr entries from index max to the end. For detail
		 * pictures it decodes each one, adds the bitmap, saves a copy and records its path. For ID
		 * types it only advances max and leaves the work to the Handler.
		 */
		public void loading() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The loop ends when max catches up with drr. A failed entry is removed
					// instead of counted, which shrinks drr so the two still meet.
					while (Bimp.max != Bimp.drr.size()) {
						try {
							if (mChoosePicType.equals(choose3)) {

								String path = Bimp.drr.get(Bimp.max);
								System.out.println(path);
								Bitmap bm = Bimp.revitionImageSize(path);
								Bimp.bmp.add(bm);

								long timeStamp = System.currentTimeMillis();
								String imageFileName = "" + timeStamp;
								Log.e("imageFileName", "" + imageFileName);

								FileUtils.saveBitmap(bm, "" + imageFileName);

								Bimp.bmpPath.add(FileUtils.SDPATH + imageFileName + ".JPEG");

								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
							// For ID types max is still advanced. Handler case 2 or 3 then reads
							// drr.get(max - 1) as the newly picked path.
							Bimp.max += 1;
						} catch (IOException e) {
							e.printStackTrace();
							// 读不出的图片移出列表，循环接着处理下一张
							Bimp.drr.remove(Bimp.max);
						}
					}
					// One final message per run tells the Handler which kind of pick just
					// finished.
					if (mChoosePicType.equals(choose3)) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					} else if (mChoosePicType.equals(chooseIDFront)) {
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
					} else if (mChoosePicType.equals(chooseIDBehind)) {
						Message message = new Message();
						message.what = 3;
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}

	private void popPhotoCamera() {
		mPopLayoutCameraPhoto = getLayoutInflater().inflate(R.layout.popwindow_choose_camera_photo, null);
		mPopWindowCameraPhoto = new PopupWindow(mPopLayoutCameraPhoto, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// An empty BitmapDrawable background lets the PopupWindow react to outside touches and the
		// back key on older Android versions.
		mPopWindowCameraPhoto.setBackgroundDrawable(new BitmapDrawable());
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindowCameraPhoto.dismiss();
			}
		});
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel_all).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindowCameraPhoto.dismiss();
			}
		});
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_photo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Setting isphoto makes onRestart run the loading thread once the gallery closes.
				isphoto = true;
				if (mChoosePicType.equals(choose3)) {
					getCustomPhoto(mIntentChooseNumber);
				} else if (mChoosePicType.equals(chooseIDFront)) {
					// The value passed is the expected drr size after one more path, and Handler
					// case 2 checks against it.
					mIntentChooseSingle = Bimp.drr.size() + 1;
					getCustomPhoto(mIntentChooseSingle);
				} else if (mChoosePicType.equals(chooseIDBehind)) {
					mIntentChooseSingle = Bimp.drr.size() + 1;
					getCustomPhoto(mIntentChooseSingle);
				}
				mPopWindowCameraPhoto.dismiss();
			}
		});
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_camera).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Camera results are handled in onActivityResult, so onRestart must only redraw
				// the grid.
				isphoto = false;
				getCamera();
				mPopWindowCameraPhoto.dismiss();
			}
		});
	}

	/**
	 * 打开相册选择图片
	 * 
	 * @param intentChooseNumber
	 */
	private void getCustomPhoto(int intentChooseNumber) {
		Intent intentPhoto = new Intent();
		// The gallery receives the count under this key.
		intentPhoto.putExtra("图片可选择的数量", intentChooseNumber);
		intentPhoto.setClass(OfflineTanweiNewActivity.this, ImageBucketActivity.class);
		startActivity(intentPhoto);
	}

	private void popChooseTypeCount() {

		mPopChooseLayout = getLayoutInflater().inflate(R.layout.popwindow_offline_tanwei_choose, null, false);
		ListView mPopChooseListView = (ListView) mPopChooseLayout.findViewById(R.id.pop_tanwei_choose_listView);
		// The popup wraps its content and closes on an outside touch.
		mPopChooseWindow = new PopupWindow(mPopChooseLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// 设置其他属性信息
		mPopChooseWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopChooseWindow.setOutsideTouchable(true);
		mPopChooseWindow.setTouchable(true);
		mPopChooseWindow.setFocusable(true);
		BaseAdapter mChooseAdapter = tanweiChooseAdapter();
		mPopChooseListView.setAdapter(mChooseAdapter);
		mPopChooseListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The chosen label is shown as text, and upLoadToServer maps it back to a category
				// id.
				mTvTanweiType.setText("" + strList[position]);

				mPopChooseWindow.dismiss();
			}
		});
	}

	private BaseAdapter tanweiChooseAdapter() {

		return new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// A fresh row is inflated for each of the four entries, without reusing
				// convertView.
				View layout = getLayoutInflater().inflate(R.layout.item_popwindow_tanwei_choose, null, false);
				TextView tv_show = (TextView) layout.findViewById(R.id.item_pop_tanwei_choose_tv_show);
				tv_show.setText("" + strList[position]);
				return layout;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return strList.length;
			}
		};
	}

	// 拍照返回处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE: // 拍照返回

			// Detail shots are taken only with RESULT_OK while fewer than three are held. The
			// path, bitmap, saved copy and max are all updated together, so a later loading run
			// finds nothing pending. Example: size 2 is accepted, while size 3 is ignored.
			if (mChoosePicType.equals(choose3) && Bimp.drr.size() < mIntentChooseNumber && resultCode == RESULT_OK) {
				Log.e("mPhotoPath", "" + mPhotoPath);
				try {
					Bitmap bm = Bimp.revitionImageSize(mPhotoPath);
					Bimp.drr.add(mPhotoPath);
					Bimp.bmp.add(bm);

					long timeStamp = System.currentTimeMillis();
					String imageFileName = "xdupin_tanwei_" + timeStamp;
					FileUtils.saveBitmap(bm, "" + imageFileName);

					Bimp.bmpPath.add(FileUtils.SDPATH + imageFileName + ".JPEG");

					Bimp.max += 1;

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// ID shots bypass Bimp entirely and only set the saved path and the preview image.
			if (mChoosePicType.equals(chooseIDFront) && resultCode == RESULT_OK) {
				try {
					Bitmap bm = Bimp.revitionImageSize(mPhotoPath);
					long timeStamp = System.currentTimeMillis();
					String imageFileName = "xdupin_tanwei_" + timeStamp;
					FileUtils.saveBitmap(bm, "" + imageFileName);
					idcardfront = FileUtils.SDPATH + imageFileName + ".JPEG";
					Log.e("mImgPathChooseIDcard", "" + idcardfront);
					mImgIDFront.setImageBitmap(bm);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (mChoosePicType.equals(chooseIDBehind) && resultCode == RESULT_OK) {
				try {
					Bitmap bm = Bimp.revitionImageSize(mPhotoPath);
					long timeStamp = System.currentTimeMillis();
					String imageFileName = "xdupin_tanwei_" + timeStamp;
					FileUtils.saveBitmap(bm, "" + imageFileName);
					idcardbehind = FileUtils.SDPATH + imageFileName + ".JPEG";
					Log.e("mImgPathChooseBusiness", "" + idcardbehind);
					mImgIDBehind.setImageBitmap(bm);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.title_back:

			finish();
			break;
		case R.id.offline_tanwei_layout_type:

			mTanweiPopType = "strList";
			// The category list drops down directly below the type text.
			mPopChooseWindow.showAsDropDown(mTvTanweiType, 0, 0);
			break;
		case R.id.offline_tanwei_apply_tv_submit:

			upLoadToServer();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is paired: start in onResume and end in onPause.
		MobclickAgent.onPageStart("OfflineTanweiNewActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OfflineTanweiNewActivity");
		MobclickAgent.onPause(this);
	}
}
