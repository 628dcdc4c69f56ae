/*
 * Collects an application to publish an offline class: name, class address, store address, a
 * teacher introduction, up to three teaching pictures, an ID-card picture and a business-licence
 * picture, then uploads them as one multipart request. Teaching pictures live in the static Bimp
 * lists: drr holds original paths, bmp the decoded bitmaps shown in the grid, bmpPath the
 * compressed copies that are uploaded, and max counts how many drr entries have been processed.
 * Album picks are processed on a background thread in loading(), which reports back through the
 * adapter's Handler, while camera shots are processed directly in onActivityResult.
 * mChoosePicType, set by whichever view was tapped, decides whether a new picture joins the grid
 * or fills the ID-card or licence slot. Submitting runs booleanRule(), shows the upload popup and
 * posts the form; onDestroy empties the shared Bimp state.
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
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.bralalin.Interface.ConstantsDP;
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

/**
 * 申请发布课堂界面
 */
public class MineClassPublishApplyActivity extends FragmentActivity
		implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_class_publish_apply);
		// Must run before initUI(), which sizes the picture views from ScreenWidth.
		getMemberId();
		initUI();
	}

	private long memberId;
	private int ScreenWidth;
	private int ScreenHeight;

	/**
	 * 获取memberId
	 */
	public void getMemberId() {
		BralalinApplication mApp = (BralalinApplication) getApplication();
		// Reads the stored user id, falling back to 0 when none is saved; this value is sent as
		// memberId on submit.
		memberId = mApp.sp.getLong("id", 0);
		Log.e("memberId", "" + memberId);
		// 获取屏幕尺寸
		ScreenWidth = mApp.getWindowWidth(this);
		ScreenHeight = mApp.getWindowHeight(this);
	}

	private EditText mEtClassAddress, mEtAddress, mEtName, mEtHistory;
	private GridView mDescGridView;
	private OriginatorGridAdapter mDescAdapter;
	/**
	 * Upper limit on teaching pictures: it is passed to the album picker, caps camera additions
	 * and hides the grid's add cell once reached.
	 */
	private int mIntentChooseNumber = 3;
	/**
	 * Target drr size for a single-picture album pick, set to drr.size() + 1 just before the
	 * picker opens and compared again in handler cases 2 and 3.
	 */
	private int mIntentChooseSingle = 0;
	/**
	 * Set by createImageFile() before the camera starts, and read back in onActivityResult,
	 * because the capture intent writes to this file rather than returning the image.
	 */
	private String mPhotoPath = "";
	private ImageView mImgIDcard, mImgBusiness;
	private CheckBox mCBisPass;

	private void initUI() {
		// 编辑信息页，获得焦点；
		View activity_view = findViewById(R.id.publish_focus);
		activity_view.setFocusable(true);
		activity_view.setFocusableInTouchMode(true);
		activity_view.requestFocus();
		// 头部返回按钮
		findViewById(R.id.title_back).setOnClickListener(this);
		// 标题
		((TextView) findViewById(R.id.tv_title))
				.setText("申请发布课堂");
		// 上课地址
		mEtClassAddress = (EditText) findViewById(R.id.mine_class_publish_apply_et_class_address);
		// 店铺地址
		mEtAddress = (EditText) findViewById(R.id.mine_class_publish_apply_et_address);
		// 姓名
		mEtName = (EditText) findViewById(R.id.mine_class_publish_apply_et_name);
		// 提交按钮
		findViewById(R.id.mine_class_publish_apply_tv_submit)
				.setOnClickListener(this);
		// 适配GridView图片
		mDescGridView = (GridView) findViewById(R.id.mine_class_publish_apply_grid);
		mDescAdapter = new OriginatorGridAdapter(this);
		// 老师历史
		mEtHistory = (EditText) findViewById(R.id.mine_class_publish_apply_et_teacher_history);
		// 阅读该协议
		mCBisPass = (CheckBox) findViewById(R.id.mine_class_publish_apply_checkBox);
		// 跳转到规则界面//规则说明
		findViewById(R.id.mine_class_publish_apply_tv_rule)
				.setOnClickListener(this);
		mDescGridView.setAdapter(mDescAdapter);
		mDescGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Any grid tap, on a picture or on the add cell, switches later picks to
				// teaching-picture mode.
				mChoosePicType = choose3;
				ConstantsDP.mAddPicTpye = "详情图片";
				// The cell after the last bitmap is the add button, so with two pictures position
				// 2 opens the camera/album popup and positions 0 and 1 open that picture full
				// screen.
				if (position == Bimp.bmp.size()) {
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例
					if (imm.isActive()) {
						// 关闭软键盘
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					// 弹出选项框
					mPopWindowCameraPhoto.showAtLocation(
							mPopLayoutCameraPhoto, Gravity.CENTER, 0, 0);
				} else {
					Intent intent = new Intent(MineClassPublishApplyActivity.this,
							PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		// 身份证照片
		mImgIDcard = (ImageView) findViewById(R.id.mine_class_publish_apply_img_idcard);
		mImgIDcard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The ID-card and licence taps use the same popup as the grid; only this type
				// string tells the later steps which slot to fill.
				mChoosePicType = chooseIDcard;
				ConstantsDP.mAddPicTpye = "单张图片";
				// 弹出选项框
				mPopWindowCameraPhoto.showAtLocation(mPopLayoutCameraPhoto,
						Gravity.CENTER, 0, 0);
			}
		});
		// 营业照片
		mImgBusiness = (ImageView) findViewById(R.id.mine_class_publish_apply_img_business);
		mImgBusiness.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mChoosePicType = chooseBusiness;
				ConstantsDP.mAddPicTpye = "单张图片";
				// 弹出选项框
				mPopWindowCameraPhoto.showAtLocation(mPopLayoutCameraPhoto,
						Gravity.CENTER, 0, 0);
			}
		});
		// 设置宽高
		mImgIDcard.getLayoutParams().height = (ScreenWidth / 3 - 10);
		// Square of one third of the screen width less 10 px, e.g. 1080 / 3 - 10 = 350 px,
		// matching the grid cell height.
		mImgIDcard.getLayoutParams().width = (ScreenWidth / 3 - 10);
		mImgBusiness.getLayoutParams().height = (ScreenWidth / 3 - 10);
		mImgBusiness.getLayoutParams().width = (ScreenWidth / 3 - 10);

		// Both popups are built once here and only shown or dismissed later; the click handlers
		// assume they already exist.
		popPhotoCamera();
		popUpdate();
	}

	/**
	 * 创造一个路径给相机，以便创建的路径带有时间，使照片不被同名覆盖
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// 创建图片文件名称
		long currentTime = System.currentTimeMillis();
		// The millisecond timestamp gives each shot a distinct name, so a new photo does not
		// overwrite an earlier one in the album directory.
		String imageFileName = "xdupin_Class_" + currentTime + ".jpg";
		// 配置不同名的相片存储路径
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mPhotoPath = image.getAbsolutePath();
		Log.e("mPhotoPath", "" + mPhotoPath);
		return image;
	}

	/**
	 * 启动相机拍照
	 */
	private void getCamera() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// createImageFile() runs first and fills mPhotoPath; if it throws, the camera is not
			// started and mPhotoPath keeps its previous value.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent, ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开相册多选图片
	 */
	private void getCustomPhoto(int mChoose) {
		// 选择照片
		Intent intentPhoto = new Intent();
		// 可选择的图片数量
		intentPhoto.putExtra("图片可选择的数量", mChoose);
		// 跳转到多选图片界面
		intentPhoto.setClass(MineClassPublishApplyActivity.this,
				ImageBucketActivity.class);
		// Started without a result code: the chosen paths are picked up in onRestart through
		// isphoto and loading(), not in onActivityResult.
		startActivity(intentPhoto);
	}

	/**
	 * 获取选择时的图片类型
	 */
	private String choose3 = "选择3张图片", chooseIDcard = "选择身份证",
			chooseBusiness = "选择营业执照", mChoosePicType = choose3;
	/**
	 * Compressed file paths for the two single pictures; an empty string means no picture yet,
	 * which booleanRule rejects for the ID card and the upload skips for both.
	 */
	private String idcardimage = "", businesslicense = "";
	/**
	 * True only when the album was opened, so onRestart knows new entries may be waiting in drr;
	 * the camera path clears it because onActivityResult handles that picture.
	 */
	private boolean isphoto = false;

	/**
	 * 再次回到数据更新页面
	 */
	@Override
	protected void onRestart() {
		// After an album pick, loading() decodes the new drr entries; any other return only
		// redraws the grid from the current shared lists.
		if (isphoto) {
			isphoto = false;
			mDescAdapter.update();
		} else {
			mDescAdapter.notifyDataSetChanged();
		}
		super.onRestart();
	}

	/**
	 * Grid adapter over Bimp.bmp plus one trailing add cell; it also owns the background loading()
	 * thread and the Handler that applies its results on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	public class OriginatorGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public OriginatorGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public class ViewHolder {
			public ImageView image;
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// One extra cell for the add button, so an empty picture list still shows a single add
			// cell.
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

		private int selectedPosition = -1;

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * Reuses convertView through ViewHolder; every call resets visibility and bitmap, because
		 * a recycled cell may have been the hidden add cell or a different picture.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_gridview_add_pic, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_gridview_add_img);
				holder.image.getLayoutParams().height = (ScreenWidth / 3 - 10);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 复用的格子可能是隐藏了的添加按钮，先恢复可见
			holder.image.setVisibility(View.VISIBLE);
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(),
						R.drawable.common_add_pic_whiteframe));
				// With three pictures the add cell at position 3 is hidden, so no fourth picture
				// can be requested from the grid.
				if (position == mIntentChooseNumber) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}
			return convertView;
		}

		public void loading() {
			// Runs on a worker thread because decoding and saving bitmaps is slow; each result is
			// passed to the main thread as a Handler message instead of touching views here.
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						// Loop ends when every drr entry has been processed; the final message
						// code (1, 2 or 3) tells the handler which slot the pick was for.
						if (Bimp.max == Bimp.drr.size()) {
							if (mChoosePicType.equals(choose3)) {
								Message messages = new Message();
								messages.what = 1;
								handler.sendMessage(messages);
							} else if (mChoosePicType.equals(chooseIDcard)) {
								Message messages = new Message();
								messages.what = 2;
								handler.sendMessage(messages);
							} else if (mChoosePicType.equals(chooseBusiness)) {
								Message messages = new Message();
								messages.what = 3;
								handler.sendMessage(messages);
							}
							break;
						}
						try {
							if (mChoosePicType.equals(choose3)) {
								// drr[max] is the next unprocessed path; e.g. with max 1 and drr
								// size 3, paths 1 and 2 are decoded in turn and max ends at 3.
								String path = Bimp.drr.get(Bimp.max);
								Bitmap bm = Bimp.revitionImageSize(path);
								Bimp.bmp.add(bm);
								// 时间戳
								long currentTime = System.currentTimeMillis();
								// 保存的时候去除了.jpg这个，后面原来是要添加的
								String imageFileName = "xdupin_Class_Details_"
										+ currentTime;
								Log.e("imageFileName", "" + imageFileName);
								// Saved as a compressed copy under SDPATH with a .JPEG suffix;
								// this bmpPath entry, not the original drr path, is what gets
								// uploaded.
								FileUtils.saveBitmap(bm, "" + imageFileName);
								Bimp.bmpPath.add(FileUtils.SDPATH + imageFileName
										+ ".JPEG");
								// 每加载一张就刷新列表
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
							// In ID-card or licence mode the new entry is only counted, not
							// decoded; the handler then takes it out of drr.
							Bimp.max += 1;
						} catch (IOException e) {
							// 读不出的图片从drr中去掉，循环接着处理下一张，drr与bmp、bmpPath保持一致
							Bimp.drr.remove(Bimp.max);
							e.printStackTrace();
						}
					}
				}
			}).start();
		}

		/**
		 * Created while the adapter is built in onCreate, so it is bound to the main thread's
		 * looper and can safely update views from the loading thread's messages.
		 */
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Message 1 only redraws the grid from Bimp.bmp.
					mDescAdapter.notifyDataSetChanged();
					break;
				case 2:
					// Acts only when the pick added exactly one entry; e.g. drr held 2 teaching
					// paths, mIntentChooseSingle was 3, and one pick makes drr size 3.
					if (mIntentChooseSingle == Bimp.drr.size()) {

						String idcardImage = "";
						// The newest drr entry is the single pick; it is compressed into the
						// ID-card slot and then removed, and max is lowered, so drr and max again
						// cover only teaching pictures.
						try {
							// 转换为文件路径，进行压缩
							idcardImage = Bimp.drr.get(Bimp.max - 1);
							// 压缩后的存储路径
							Bitmap bm = Bimp.revitionImageSize(idcardImage);
							// 时间戳
							long currentTime = System.currentTimeMillis();
							String imageFileName = "xdupin_Class_Idcard_"
									+ currentTime;
							FileUtils.saveBitmap(bm, "" + imageFileName);
							idcardimage = FileUtils.SDPATH + imageFileName
									+ ".JPEG";
							Bimp.max -= 1;
							Bimp.drr.remove(Bimp.max);
							Log.e("idcardimage", "" + idcardimage);
							mImgIDcard.setImageBitmap(bm);
						} catch (IOException e) {
							// 读不出也要把这张从drr中去掉，不留在教学图片里
							Bimp.max -= 1;
							Bimp.drr.remove(Bimp.max);
							e.printStackTrace();
						}

					}
					break;
				case 3:
					// Same steps as case 2, but the compressed file fills businesslicense and the
					// licence view.
					if (mIntentChooseSingle == Bimp.drr.size()) {

						String businessImage = "";
						try {
							// 转换为文件路径，进行压缩
							businessImage = Bimp.drr.get(Bimp.max - 1);
							// 压缩后的存储路径
							Bitmap bm = Bimp.revitionImageSize(businessImage);
							// 时间戳
							long currentTime = System.currentTimeMillis();
							String imageFileName = "xdupin_Class_Business_"
									+ currentTime;
							FileUtils.saveBitmap(bm, "" + imageFileName);
							businesslicense = FileUtils.SDPATH + imageFileName
									+ ".JPEG";
							Bimp.max -= 1;
							Bimp.drr.remove(Bimp.max);
							Log.e("businesslicense", "" + businesslicense);
							mImgBusiness.setImageBitmap(bm);
						} catch (IOException e) {
							// 读不出也要把这张从drr中去掉，不留在教学图片里
							Bimp.max -= 1;
							Bimp.drr.remove(Bimp.max);
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Shared camera/album chooser; mChoosePicType must already be set by the tap that shows it.
	 */
	private PopupWindow mPopWindowCameraPhoto;
	private View mPopLayoutCameraPhoto;

	/**
	 * 弹出相机相册选框
	 */
	private void popPhotoCamera() {
		mPopLayoutCameraPhoto = getLayoutInflater().inflate(
				R.layout.popwindow_choose_camera_photo, null);
		mPopWindowCameraPhoto = new PopupWindow(mPopLayoutCameraPhoto,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// 设置弹出窗体的背景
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
						// Marks an album trip so onRestart runs loading() for the returned paths.
						isphoto = true;
						if (mChoosePicType.equals(choose3)) {
							getCustomPhoto(mIntentChooseNumber);
						} else if (mChoosePicType.equals(chooseIDcard)) {
							// Passes the current drr size plus one, which loading() and the
							// handler use to spot the single extra entry for this slot.
							mIntentChooseSingle = Bimp.drr.size() + 1;
							getCustomPhoto(mIntentChooseSingle);
						} else if (mChoosePicType.equals(chooseBusiness)) {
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
						// The camera result is processed in onActivityResult, so onRestart must
						// not run loading() as well.
						isphoto = false;
						getCamera();
						mPopWindowCameraPhoto.dismiss();
					}
				});
	}

	@Override
	protected void onDestroy() {
		Log.e("Bimp.bmp.clear();", "用到了没");
		// The Bimp lists are static and would otherwise carry pictures into the next opening of
		// this screen; max is reset so loading() starts from index 0.
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
		Bimp.bmpPath.clear();
		super.onDestroy();
	}

	/**
	 * 网络请求上传操作
	 */
	public void postClassPublishApply(Long memberId, String mName,
			String mCourseAddress, String mStoreAddress,
			String mIntroduction, RequestCallBackListener mResponse) {
		// 当前用户是上课人id和用户名
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId + "");
		params.addBodyParameter("name", mName + "");
		params.addBodyParameter("courseAddress", mCourseAddress + "");
		params.addBodyParameter("storeAddress", mStoreAddress + "");
		params.addBodyParameter("introduction", mIntroduction + "");
		// Sends bmpPath[i] for each drr index, relying on bmpPath holding one compressed path per
		// teaching picture in the same order, as loading() and onActivityResult add them.
		for (int i = 0; i < Bimp.drr.size(); i++) {
			params.addBodyParameter("detailimage" + i, new File(
					Bimp.bmpPath.get(i)));
		}
		// Each single picture is attached only when its slot has been filled; booleanRule requires
		// the ID card but not the licence.
		if (!idcardimage.equals("")) {
			params.addBodyParameter("idcardimage", new File(idcardimage));
		}
		if (!businesslicense.equals("")) {
			params.addBodyParameter("businesslicense", new File(businesslicense));
		}
		UploadPicture.upload(
				MineClassPublishApplyActivity.this,
				"https://203.0.113.10/api/personal/check/addCourse.do", params,
				mResponse);
	}

	private int ToastTime = 1000;

	/**
	 * 向服务器提交申请信息
	 */
	private void upLoadToServer() {
		// 姓名
		String mClassName = mEtName.getText().toString().trim();
		// 课堂地址
		String mClassAddress = mEtClassAddress.getText().toString()
				.trim();
		// 店铺地址
		String mAddress = mEtAddress.getText().toString().trim();
		// 老师简介
		String mClassIntroduction = mEtHistory.getText().toString()
				.trim();
		// 网络请求上传照片以及信息
		postClassPublishApply(memberId, mClassName, mClassAddress,
				mAddress, mClassIntroduction, new RequestCallBackListener() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 对返回的值解析，成功则关闭提示框并退出，失败则关闭提示框并吐司提示
						PublishType mPublishType = GsonUtils.parseJSON(
								responseInfo.result, PublishType.class);
						// Only the type string "success" counts as accepted; any other value
						// closes the popup and shows that value in a toast.
						if (mPublishType.getType().equals("success")) {
							Log.e("getType()", "" + mPublishType.getType());
							pop_TvTitle.setText("信息提交成功");
							mImgShow.setImageResource(R.drawable.check_loading_approve10);
							// Shows the success frame for ToastTime (1000 ms) before closing the
							// popup and finishing the activity.
							mImgShow.postDelayed(new Runnable() {

								@Override
								public void run() {
									// 延时后关闭提示框
									mPopUpdateWindow.dismiss();
									finish();
								}
							}, ToastTime);
						} else {
							Log.e("getType()", "" + mPublishType.getType());
							// The popup must be dismissed on every failure path, or it stays over
							// the form and the user cannot retry.
							mPopUpdateWindow.dismiss();
							ToastUtils.makeText(
									MineClassPublishApplyActivity.this,
									"请求成功-返回失败" + mPublishType.getType(),
									ToastTime).show();
						}
					}

					@Override
					public void onFailure(String msg) {
						mPopUpdateWindow.dismiss();
						Log.e("msg", "" + msg);
						ToastUtils.makeText(
								MineClassPublishApplyActivity.this, "网络不给力",
								ToastTime).show();
					}
				});

	}

	private View mPopUpdateLayout;
	private PopupWindow mPopUpdateWindow;
	// 动画控件
	private TextView pop_TvTitle;
	private Button pop_BtnOk, pop_BtnCancel;
	private ImageView mImgShow;
	// 定义动画
	private AnimationDrawable mAni;

	/**
	 * 弹出提交提示框
	 */
	private void popUpdate() {
		mPopUpdateLayout = getLayoutInflater().inflate(
				R.layout.popwindow_custom_upload, null);
		mPopUpdateWindow = new PopupWindow(mPopUpdateLayout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mImgShow = (ImageView) mPopUpdateLayout.findViewById(R.id.pop_img_show);
		// 标题
		pop_TvTitle = (TextView) mPopUpdateLayout.findViewById(R.id.pop_upload_tv_title);
		pop_TvTitle.setText("信息提交中...");
		// 确认按钮
		pop_BtnOk = (Button) mPopUpdateLayout.findViewById(R.id.pop_update_btn_OK);
		pop_BtnOk.setVisibility(Button.GONE);
		// 取消按钮
		pop_BtnCancel = (Button) mPopUpdateLayout.findViewById(R.id.pop_update_btn_cancel);
		pop_BtnCancel.setVisibility(Button.GONE);
	}

	/**
	 * 布尔值类型规则约束，
	 */
	private boolean booleanRule() {
		// Checks fields in a fixed order and toasts only the first problem, e.g. an empty name is
		// reported even when the pictures are also missing.
		boolean isTrue = true;
		// 获取页面内容
		String mName = mEtName.getText().toString().trim();
		String mClassAddress = mEtClassAddress.getText().toString()
				.trim();
		String mAddress = mEtAddress.getText().toString().trim();
		String mHistory = mEtHistory.getText().toString().trim();

		if (mName.equals("")) {
			ToastUtils.makeText(MineClassPublishApplyActivity.this, "请填写姓名",
					ToastTime).show();
			isTrue = false;
		} else if (mClassAddress.equals("")) {
			ToastUtils.makeText(MineClassPublishApplyActivity.this,
					"请填写上课地址", ToastTime).show();
			isTrue = false;
		} else if (mAddress.equals("")) {
			ToastUtils.makeText(MineClassPublishApplyActivity.this,
					"请填写店铺地址", ToastTime).show();
			isTrue = false;
		} else if (Bimp.drr.size() < 1) {
			ToastUtils.makeText(MineClassPublishApplyActivity.this,
					"请添加教学图片", ToastTime).show();
			isTrue = false;
		} else if (mHistory.equals("")) {
			ToastUtils.makeText(MineClassPublishApplyActivity.this,
					"讲两句老师的简介吧", ToastTime).show();
			isTrue = false;
		} else if (idcardimage.equals("")) {
			ToastUtils.makeText(MineClassPublishApplyActivity.this,
					"请上传身份证图片", ToastTime).show();
			isTrue = false;
		} else if (!mCBisPass.isChecked()) {
			ToastUtils.makeText(MineClassPublishApplyActivity.this,
					"请先阅读寻独品线下课堂协议", ToastTime).show();
			isTrue = false;
		}
		return isTrue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE) {
			// A camera shot joins the grid only in teaching mode, while fewer than three pictures
			// are held and the capture succeeded; a cancelled capture leaves the lists unchanged.
			if (mChoosePicType.equals(choose3)
					&& Bimp.drr.size() < mIntentChooseNumber
					&& resultCode == RESULT_OK) {
				// The path is added before decoding so drr, bmp and bmpPath grow together; it is
				// removed again if decoding fails.
				Bimp.drr.add(mPhotoPath);
				Log.e("mPhotoPath", "" + mPhotoPath);
				try {
					Bitmap bm = Bimp.revitionImageSize(mPhotoPath);
					Bimp.bmp.add(bm);
					// 时间戳
					long currentTime = System.currentTimeMillis();
					// 保存的时候去除了.jpg这个，后面原来是要添加的
					String imageFileName = "xdupin_headimg_" + currentTime;
					FileUtils.saveBitmap(bm, "" + imageFileName);
					Bimp.bmpPath.add(FileUtils.SDPATH + imageFileName
							+ ".JPEG");
					// Raising max keeps it equal to drr.size(), so a later loading() run does not
					// decode this shot a second time.
					Bimp.max += 1;
				} catch (IOException e1) {
					// 读不出的照片不保留，drr与bmpPath保持一致
					Bimp.drr.remove(mPhotoPath);
					e1.printStackTrace();
				}
			}
			// Single-picture camera shots only fill their slot and never enter drr, so the
			// teaching-picture count is unaffected.
			if (mChoosePicType.equals(chooseIDcard) && resultCode == RESULT_OK) {
				try {
					Bitmap bm = Bimp.revitionImageSize(mPhotoPath);
					// 时间戳
					long currentTime = System.currentTimeMillis();
					// 保存的时候去除了.jpg这个，后面原来是要添加的
					String imageFileName = "xdupin_headimg_" + currentTime;
					FileUtils.saveBitmap(bm, "" + imageFileName);
					idcardimage = FileUtils.SDPATH + imageFileName + ".JPEG";
					Log.e("mImgPathChooseIDcard", "" + idcardimage);
					mImgIDcard.setImageBitmap(bm);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Same as the ID-card branch, writing the compressed path to businesslicense instead.
			if (mChoosePicType.equals(chooseBusiness) && resultCode == RESULT_OK) {
				try {
					Bitmap bm = Bimp.revitionImageSize(mPhotoPath);
					// 时间戳
					long currentTime = System.currentTimeMillis();
					// 保存的时候去除了.jpg这个，后面原来是要添加的
					String imageFileName = "xdupin_Class_Business_" + currentTime;
					FileUtils.saveBitmap(bm, "" + imageFileName);
					businesslicense = FileUtils.SDPATH + imageFileName + ".JPEG";
					Log.e("mImgPathChooseBusiness", "" + businesslicense);
					mImgBusiness.setImageBitmap(bm);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intentToRule;
		switch (v.getId()) {
		case R.id.title_back:
			// 返回
			finish();
			break;
		case R.id.mine_class_publish_apply_tv_rule:
			// 规则说明，申请发布课堂的说明规则
			intentToRule = new Intent();
			intentToRule.putExtra("help_rule", 3);
			intentToRule.setClass(MineClassPublishApplyActivity.this,
					MineHlepRuleActivity.class);
			startActivity(intentToRule);
			break;
		case R.id.mine_class_publish_apply_tv_submit:
			// The popup and animation start only after validation passes, and the upload is sent
			// only then.
			if (booleanRule()) {
				// 弹出提示框
				mPopUpdateWindow.showAtLocation(mPopUpdateLayout,
						Gravity.CENTER, 0, 0);
				// 帧动画
				// 加载动画资源文件
				mAni = (AnimationDrawable) mImgShow.getDrawable();
				// 开始
				mAni.stop();
				// Stopping first makes the frame animation restart from its first frame; the cast
				// requires the popup image's drawable to be an AnimationDrawable.
				mAni.start();
				// 向服务器上传申请信息
				upLoadToServer();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each page start is paired with the page end in onPause so the analytics service can time
		// this screen.
		MobclickAgent.onPageStart("MineClassPublishApplyActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineClassPublishApplyActivity");
		MobclickAgent.onPause(this);

	}
}
