/*
 * Collects one work for publishing and uploads it: a main picture, up to three detail pictures, a
 * name, a story, a category and a year. Categories arrive asynchronously from a GET request, and
 * the category, subcategory and year pickers all draw on one list whose rows depend on choosetype.
 * Pictures come from a camera capture handled in onActivityResult, or from a gallery screen;
 * gallery picks are then processed in onRestart by DescGridAdapter.loading on a worker thread,
 * which reports back through a main-thread Handler. Picture state lives in the static Bimp lists
 * drr (source paths), bmp (compressed bitmaps) and bmpPath (saved copies), with Bimp.max counting
 * the drr entries already processed; onDestroy empties them. Publishing checks the fields, shows a
 * progress popup, builds a multipart request from the fields and saved files, and finishes the
 * screen once the server answers "success".
 */
package com.bralalin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dp.addphoto.utils.Bimp;
import com.dp.addphoto.utils.FileUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.HTTPUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.Interface.Interface;
import com.bralalin.R;
import com.bralalin.helputils.PictureUtil;
import com.bralalin.helputils.RequestCallBackListener;
import com.bralalin.helputils.UploadPicture;
import com.bralalin.model.Load_Picture_Success;
import com.bralalin.model.MineSamplereelsCategory;
import com.bralalin.model.MineSamplereelsCategoryChild;
import com.bralalin.photoutils.ImageBucketActivity;
import com.bralalin.photoutils.PhotoActivity;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the screen's buttons and for the rows of the
 * picture-source popup; onClick dispatches on the view id.
 */
@SuppressLint("InflateParams")
public class MineOriginalSampleReelsEditActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Pixel size of the default display. getWindowWidthHeight fills it before initUI, which uses
	 * the width to size the detail grid and its cells.
	 */
	private int ScreenWidth, ScreenHeight;
	private ImageView mine_original_add_main_pic;
	private GridView gv_good_detail;
	private DescGridAdapter mDetailAdapter;

	private EditText edt_name;
	private TextView tv_category, tv_category_detail;
	private TextView tv_year;
	private EditText edt_story;

	private View mPopChooseLayout, mPopUpdateLayout, mPopLayoutCameraPhoto;
	private ImageView mImgShow;
	private TextView pop_TvTitle;
	
	private ImageView mImgGuideFirst;

	private PopupWindow mPopChooseWindow, mPopUpdateWindow, mPopChooseWindowyear, mPopWindowCameraPhoto;

	/**
	 * Sent as productCategoryId. Picking a category replaces it with that category's first child
	 * id, and picking a subcategory replaces it with the child's id.
	 */
	private long productCategoryId = 5;
	/**
	 * Selects what the shared picker list shows and what a tap on a row does: 1 is categories, 2
	 * is children of category detailCategoryNumber, and 3 is years.
	 */
	private int choosetype = 1;
	/**
	 * Year sent with the upload; it also serves as the top row of the year list, so position p
	 * stands for 2016 - p.
	 */
	private int year = 2016;
	/**
	 * Read from the launching intent; it falls back to 0 when the extra is absent.
	 */
	private Long memberId;
	/**
	 * Guards against a double submit. It is false from the moment the upload starts until a
	 * callback answers.
	 */
	private boolean ispublish = true;
	/**
	 * Caps the detail pictures: the camera path stops adding at this count, the grid hides its add
	 * cell at this position, and the gallery is offered this many.
	 */
	private int mIntentChooseNumber = 3;
	private String mPhotoPath = "";// 拍照路径
	/**
	 * Holds a bare file name under FileUtils.SDPATH, without directory or ".JPEG"; addData
	 * rebuilds the full path. An empty value blocks publishing.
	 */
	private String mMainBigPicPath = "";// 主图片路径
	/**
	 * Either "主图片" or "详情图片". It decides whether the next camera or gallery picture becomes the
	 * main picture or a detail picture, and the worker thread in loading reads it too.
	 */
	private String mAddPicTpye = "主图片";
	/**
	 * Set when the gallery is chosen, so the next onRestart processes new Bimp.drr entries instead
	 * of only redrawing.
	 */
	private boolean isphoto = false;
	/**
	 * Size of Bimp.drr taken just before the gallery opens for a main picture. The handler
	 * compares it with the new size to find the one added path.
	 */
	private int detail_picture_num = 0;

	private List<MineSamplereelsCategory> mCategoryData = new ArrayList<>();
	/**
	 * Index into mCategoryData of the category whose children the subcategory list shows; it is 0
	 * until a category row is tapped.
	 */
	private int detailCategoryNumber = 0;

	private AnimationDrawable mAni;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_original_sample_reels_edit);
		// Must run before initUI, which reads ScreenWidth.
		getWindowWidthHeight();
		memberId = getIntent().getLongExtra("memberId", 0l);
		initUI();
		initListener();
		initData();
	}

	/**
	 * Fills mCategoryData from the server. It tries the request once more after a first error and
	 * shows a toast only when both attempts fail.
	 */
	private void initData(){
		Log.e("Interface.MINE_CATEGORY_LIST:", "请求分类接口：" + Interface.MINE_CATEGORY_LIST);

		HTTPUtils.get(MineOriginalSampleReelsEditActivity.this, Interface.MINE_CATEGORY_LIST, new VolleyListener() {

			@Override
			public void onResponse(String arg0){
				Log.e("", arg0);
				if(arg0 != null){
					Type listType = new TypeToken<List<MineSamplereelsCategory>>() {
					}.getType();
					List<MineSamplereelsCategory> parseJSONArray = (List<MineSamplereelsCategory>) GsonUtils.parseJSONArray(arg0, listType);
					// Appends, so the pickers see the categories only after this callback; until
					// then their category lists have no rows.
					mCategoryData.addAll(parseJSONArray);
				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0){
				// 失败后重试一次
				HTTPUtils.get(MineOriginalSampleReelsEditActivity.this, Interface.MINE_CATEGORY_LIST, new VolleyListener() {

					@Override
					public void onResponse(String arg0){
						Log.e("", arg0);
						if(arg0 != null){
							Type listType = new TypeToken<List<MineSamplereelsCategory>>() {
							}.getType();
							List<MineSamplereelsCategory> parseJSONArray = (List<MineSamplereelsCategory>) GsonUtils.parseJSONArray(arg0, listType);
							mCategoryData.addAll(parseJSONArray);
						}
					}

					@Override
					public void onErrorResponse(VolleyError arg0){
						// After the second failure mCategoryData stays empty for the life of the
						// screen.
						ToastUtils.makeText(MineOriginalSampleReelsEditActivity.this, "网络不给力", 1000).show();
					}
				});
			}
		});
	}

	private void initListener(){
		gv_good_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				mAddPicTpye = "详情图片";
				// Bimp.bmp.size() is the index of the trailing add cell, so a tap there opens the
				// source popup and any smaller index opens that picture.
				if (position == Bimp.bmp.size()) {
					// The keyboard is hidden first so it does not stay over the full-screen popup.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					mPopWindowCameraPhoto.showAtLocation(mPopLayoutCameraPhoto, Gravity.CENTER, 0, 0);
				} else {
					Intent intent = new Intent(MineOriginalSampleReelsEditActivity.this, PhotoActivity.class);
					// Passes the tapped grid index, which is also the index into Bimp.bmp.
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Uses the deprecated Display size getters, which report pixels.
	 */
	public void getWindowWidthHeight(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		ScreenHeight = wm.getDefaultDisplay().getHeight();
	}

	private void initUI(){
		booleanIsFirstIn();
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.tv_publish).setOnClickListener(this);
		findViewById(R.id.ll_year).setOnClickListener(this);
		findViewById(R.id.rl_category1).setOnClickListener(this);
		findViewById(R.id.rl_category_detail).setOnClickListener(this);
		mine_original_add_main_pic = (ImageView) findViewById(R.id.mine_original_add_main_pic);
		mine_original_add_main_pic.setOnClickListener(this);
		gv_good_detail = (GridView) findViewById(R.id.gv_good_detail);
		mDetailAdapter = new DescGridAdapter(this);
		LinearLayout.LayoutParams lpGrid = (LinearLayout.LayoutParams) gv_good_detail.getLayoutParams();
		// The grid is one row tall: on a 1080-pixel-wide screen it gets 1080 / 3 + 10 = 370
		// pixels, and each cell image gets 1080 / 3 - 8 = 352.
		lpGrid.height = ScreenWidth / 3 + 10;
		gv_good_detail.setAdapter(mDetailAdapter);
		edt_name = (EditText) findViewById(R.id.edt_name);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_category_detail = (TextView) findViewById(R.id.tv_category_detail);
		tv_year = (TextView) findViewById(R.id.tv_year);
		edt_story = (EditText) findViewById(R.id.edt_story);

		// The popups are built once here and reused each time they are shown.
		initPopChoose();
		popPhotoCamera();
		popUpdate();
	}
	
	private void booleanIsFirstIn() {
		// 是否是首次进入
		mImgGuideFirst = (ImageView) findViewById(R.id.guide_original_publish_isFirst);
		SharedPreferences mSp = getSharedPreferences("GuideKindsOf", Context.MODE_PRIVATE);
		// A missing key counts as a first visit, so the guide overlay shows.
		boolean isGuideFirst = mSp.getBoolean("发布作品判定", true);
		if (isGuideFirst) {
			mImgGuideFirst.setVisibility(View.VISIBLE);
		} else {
			mImgGuideFirst.setVisibility(View.GONE);
		}
		mImgGuideFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("GuideKindsOf", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				// Once the overlay is tapped, the stored false keeps it hidden on later visits;
				// commit writes synchronously.
				edit.putBoolean("发布作品判定", false);
				edit.commit();
                mImgGuideFirst.setVisibility(View.GONE);
			}
		});
	}

	// 初始化拍照或选择本地相片的弹窗
	private void popPhotoCamera(){
		mPopLayoutCameraPhoto = getLayoutInflater().inflate(R.layout.popwindow_choose_camera_photo, null);
		// Full-screen and focusable; the pop_choose_cancel_all area covers the empty space, so a
		// tap outside the buttons dismisses it.
		mPopWindowCameraPhoto = new PopupWindow(mPopLayoutCameraPhoto, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopWindowCameraPhoto.setBackgroundDrawable(new BitmapDrawable());
		// 取消
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel).setOnClickListener(this);
		// 点击空白区域消失之空白区域
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel_all).setOnClickListener(this);
		// 从图库获取
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_photo).setOnClickListener(this);
		// 使用照相机拍照
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_camera).setOnClickListener(this);
	}

	private void initPopChoose(){
		mPopChooseLayout = getLayoutInflater().inflate(R.layout.popwindow_offline_tanwei_choose, null, false);
		ListView mPopChooseListView = (ListView) mPopChooseLayout.findViewById(R.id.pop_tanwei_choose_listView);
		// The category window and the year window below share mPopChooseLayout and its ListView,
		// so only one of them can be on screen at a time.
		mPopChooseWindow = new PopupWindow(mPopChooseLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// The year window is capped at the padding_200 height, so its list of years scrolls.
		mPopChooseWindowyear = new PopupWindow(mPopChooseLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) getResources().getDimension(R.dimen.padding_200), true);
		mPopChooseWindowyear.setBackgroundDrawable(new BitmapDrawable());
		mPopChooseWindowyear.setOutsideTouchable(true);
		mPopChooseWindowyear.setTouchable(true);
		mPopChooseWindow.setFocusable(true);

		mPopChooseWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopChooseWindow.setOutsideTouchable(true);
		mPopChooseWindow.setTouchable(true);
		mPopChooseWindow.setFocusable(true);

		BaseAdapter mChooseAdapter = tanweiChooseAdapter();
		mPopChooseListView.setAdapter(mChooseAdapter);
		mPopChooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// This branch matches getView for the same choosetype, so position is valid in the
				// list being shown.
				if (choosetype == 1) {
					tv_category.setText(mCategoryData.get(position).getName());

					// Remembered so that a later subcategory pick lists this category's children.
					detailCategoryNumber = position;
					// The first child becomes the default subcategory, which requires each
					// category to have at least one child.
					MineSamplereelsCategoryChild mineSamplereelsCategoryChild = mCategoryData.get(position).getChildren().get(0);

					productCategoryId = mineSamplereelsCategoryChild.getId();
					tv_category_detail.setText(mineSamplereelsCategoryChild.getName());

					mPopChooseWindow.dismiss();

				} else if (choosetype == 2) {
					// Before any category is chosen, detailCategoryNumber is 0, so this list shows
					// the first category's children.
					MineSamplereelsCategoryChild mineSamplereelsCategory = mCategoryData.get(detailCategoryNumber).getChildren().get(position);

					productCategoryId = mineSamplereelsCategory.getId();
					tv_category_detail.setText(mineSamplereelsCategory.getName());

					mPopChooseWindow.dismiss();
				} else {
					// Example: a tap on position 5 gives year 2011.
					year = 2016 - position;
					tv_year.setText(year + "");
					mPopChooseWindowyear.dismiss();
				}
			}
		});
	}
	
	private BaseAdapter tanweiChooseAdapter(){
		return new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent){
				View layout = getLayoutInflater().inflate(R.layout.item_popwindow_tanwei_choose, null, false);
				TextView tv_show = (TextView) layout.findViewById(R.id.item_pop_tanwei_choose_tv_show);
				if (choosetype == 1) {
					tv_show.setText(mCategoryData.get(position).getName());
				} else if (choosetype == 2) {
					tv_show.setText(mCategoryData.get(detailCategoryNumber).getChildren().get(position).getName());
				} else {
					tv_show.setText(2016 - position + "");
				}
				return layout;
			}

			@Override
			public long getItemId(int position){
				return 0;
			}

			@Override
			public Object getItem(int position){
				return null;
			}

			@Override
			public int getCount(){
				// Must match getView and onItemClick for the same choosetype. For the year list,
				// 27 rows run from 2016 (position 0) down to 1990 (position 26). Before the
				// categories have loaded, both category lists are empty.
				return choosetype == 3 ? 27 : choosetype == 2 ? (mCategoryData.isEmpty() ? 0 : mCategoryData.get(detailCategoryNumber).getChildren().size()) : mCategoryData.size();
			}
		};
	}

	private void popUpdate(){
		mPopUpdateLayout = getLayoutInflater().inflate(R.layout.popwindow_custom_samplereels_edit_upload, null);
		mPopUpdateWindow = new PopupWindow(mPopUpdateLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopUpdateWindow.setBackgroundDrawable(new BitmapDrawable());
		mImgShow = (ImageView) mPopUpdateLayout.findViewById(R.id.pop_img_show);
		pop_TvTitle = (TextView) mPopUpdateLayout.findViewById(R.id.pop_upload_tv_title);
		pop_TvTitle.setText("信息提交中,请勿关闭");
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.tv_publish:
				// A second tap while an upload is running only shows a toast.
				if (ispublish) {
					upDataToServe();
				} else {
					Toast.makeText(this, "请勿重复发布，正在上传中", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.mine_original_add_main_pic:
				// 点击添加主图片
				mAddPicTpye = "主图片";
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(mine_original_add_main_pic.getWindowToken(), 0);
				}
				// Shown after mAddPicTpye is set, so the chosen source knows where the picture
				// goes.
				mPopWindowCameraPhoto.showAtLocation(mPopLayoutCameraPhoto, Gravity.CENTER, 0, 0);
				break;
			case R.id.rl_category1:
				choosetype = 1;
				// Both category pickers open below their TextView, 20 pixels down; the year picker
				// opens at -50, -20 from tv_year.
				mPopChooseWindow.showAsDropDown(tv_category, 0, 20);
				break;
			case R.id.rl_category_detail:
				choosetype = 2;
				mPopChooseWindow.showAsDropDown(tv_category_detail, 0, 20);
				break;
			case R.id.ll_year:
				choosetype = 3;
				mPopChooseWindowyear.showAsDropDown(tv_year, -50, -20);
				break;
			case R.id.pop_choose_cancel_all:
				// 空白取消
				mPopWindowCameraPhoto.dismiss();
				break;
			case R.id.pop_choose_photo:
				// 从图库获取
				isphoto = true;
				// A main picture goes through getSystemPhoto, which records the current drr size;
				// detail pictures go through getCustomPhoto.
				if (mAddPicTpye.equals("主图片")) {
					getSystemPhoto();
				} else {
					getCustomPhoto();
				}
				mPopWindowCameraPhoto.dismiss();
				break;
			case R.id.pop_choose_camera:
				// 使用照相机拍照
				isphoto = false;
				mPopWindowCameraPhoto.dismiss();
				// The popup is dismissed before the camera activity starts.
				getCamera();
				break;
			case R.id.pop_choose_cancel:
				mPopWindowCameraPhoto.dismiss();
				break;
		}
	}

	private void upDataToServe(){
		String name = edt_name.getText().toString();
		// The year sent is the one chosen in the popup (the field), 2016 before a choice.
		String year = this.year + "";
		String story = edt_story.getText().toString();
		// Checks run in order: main picture, then name, then story, and only the first failing
		// check is reported. Only an exactly empty string fails, so text made of spaces passes.
		if ("".equals(mMainBigPicPath)) {
			ToastUtils.makeText(this, "请选择需要上传的作品图片", 1000).show();
		} else if (name.equals("")) {
			ToastUtils.makeText(this, "请填写作品名称再发布", 1000).show();
		} else if ("".equals(story)) {
			ToastUtils.makeText(this, "请填写作品故事后再上传", 1000).show();
		} else {
			// 关闭输入键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hidden before the full-screen progress popup covers the form.
			imm.hideSoftInputFromWindow(edt_story.getWindowToken(), 0);
			// 提交中
			mPopUpdateWindow.showAtLocation(mPopUpdateLayout, Gravity.CENTER, 0, 0);
			mAni = (AnimationDrawable) mImgShow.getDrawable();
			// stop before start makes the loading animation restart from its first frame; start
			// alone leaves a running animation as it is.
			mAni.stop();
			mAni.start();
			// 发布作品上传
			ispublish = false;
			RequestParams params = new RequestParams();
			addData(name, year, story, params);

			Log.e("上传图片", "memberId:" + memberId + "===year:" + year + "===productCategoryId:" + productCategoryId + "==name:" + name + "===Interface.MINE_LOAD_GOOD:" + Interface.MINE_LOAD_GOOD);

			uplaod(params);
		}
	}

	/**
	 * Adds the text fields and the files to the multipart body. The main image goes under "image"
	 * and each detail file under "detailimage" plus its index, e.g. detailimage0, detailimage1.
	 */
	private void addData(String name, String year, String story, RequestParams params){
		params.addBodyParameter("year", year);
		params.addBodyParameter("introduction", story);
		params.addBodyParameter("name", name);
		params.addBodyParameter("memberId", memberId + "");
		params.addBodyParameter("productCategoryId", productCategoryId + "");
		Log.e("mMainBigPicPath", FileUtils.SDPATH + mMainBigPicPath + ".JPEG");
		// Rebuilds the path that savePicture and the handler save to from the bare name in
		// mMainBigPicPath.
		String marketBanner = FileUtils.SDPATH + mMainBigPicPath + ".JPEG";
		params.addBodyParameter("image", new File(marketBanner));
		// Bimp.bmpPath holds the saved compressed copies, not the original picture paths.
		for (int i = 0; i < Bimp.bmpPath.size(); i++) {
			String path = Bimp.bmpPath.get(i);
			Log.e("FileUtils.SDPATH", "detail" + "image" + i + path);
			params.addBodyParameter("detail" + "image" + i, new File(path));
		}
	}

	/**
	 * Sends the request built by addData; the result parses into Load_Picture_Success, whose type
	 * and content drive the outcome.
	 */
	private void uplaod(RequestParams params){
		UploadPicture.upload(this, Interface.MINE_LOAD_GOOD, params, new RequestCallBackListener() {
			// 上传成功
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo){
				Log.e("responseInfo.result:", responseInfo.result);
				Load_Picture_Success parseJSON = GsonUtils.parseJSON(responseInfo.result, Load_Picture_Success.class);
				// Only the exact type "success" counts as published; any other type shows the
				// server's content text and leaves the form open for another try.
				if ("success".equals(parseJSON.getType())) {
					pop_TvTitle.setText("发布成功");
					mImgShow.setImageResource(R.drawable.check_loading_approve10);
					// Reset on "success", on any other answer and in onFailure alike.
					ispublish = true;
					finish();
				} else {
					ispublish = true;
					mPopUpdateWindow.dismiss();
					ToastUtils.makeText(MineOriginalSampleReelsEditActivity.this, parseJSON.getContent(), 1000).show();
				}
			}

			// 上传失败
			@Override
			public void onFailure(String msg){
				ispublish = true;
				mPopUpdateWindow.dismiss();
				Log.e("onFailure", "onFailure:" + msg);
				Toast.makeText(MineOriginalSampleReelsEditActivity.this, "发布失败请重新发布", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException{
		// 创建图片的名称
		String imageFileName = "xdupin_" + System.currentTimeMillis() + ".jpg";
		// 在相册目录下创建图片文件
		File imgFile = new File(PictureUtil.getAlbumDir(), imageFileName);
		// 记录拍照路径
		mPhotoPath = imgFile.getAbsolutePath();
		return imgFile;
	}

	// 从图库获取相片
	private void getSystemPhoto(){
		// Taken before the gallery opens, so handler case 2 can tell that exactly one path was
		// added. The allowed count is this size plus one.
		detail_picture_num = Bimp.drr.size();
		// The mode is stored both in the shared ConstantsDP field and here.
		ConstantsDP.mAddPicTpye = "主图片";
		mAddPicTpye = "主图片";
		Intent intentPhoto = new Intent();
		intentPhoto.putExtra("图片可选择的数量", detail_picture_num + 1);
		intentPhoto.setClass(MineOriginalSampleReelsEditActivity.this, ImageBucketActivity.class);
		startActivity(intentPhoto);
	}

	// 选择作品详情图片
	private void getCustomPhoto(){
		ConstantsDP.mAddPicTpye = "详情图片";
		mAddPicTpye = "详情图片";
		Intent intentPhoto = new Intent();
		// Offers the full cap of 3 at each gallery visit.
		intentPhoto.putExtra("图片可选择的数量", mIntentChooseNumber);
		intentPhoto.setClass(MineOriginalSampleReelsEditActivity.this, ImageBucketActivity.class);
		startActivity(intentPhoto);
	}

	private void getCamera(){
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			File file = createImageFile();
			// The capture result is written to this file URI.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(takePictureIntent, ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
			case ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE:// 来自相机的图片
				// A cancelled main-picture capture falls to the else branch, where the RESULT_OK
				// test still keeps it out.
				if (mAddPicTpye.equals("主图片") && resultCode == RESULT_OK) {
					PictureUtil.galleryAddPic(this, mPhotoPath);
					// 压缩后保存为主图片
					try {
						// The compressed bitmap is saved and shown; the full-size capture stays at
						// mPhotoPath.
						Bitmap bm = Bimp.revitionImageSize(mPhotoPath);
						savePicture(bm);
						mine_original_add_main_pic.setImageBitmap(bm);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// A detail photo is kept only while fewer than mIntentChooseNumber (3) are held.
					if (Bimp.drr.size() < mIntentChooseNumber && resultCode == RESULT_OK) {
						Bimp.drr.add(mPhotoPath);
						Log.e("mPhotoPath", mPhotoPath + "");
						try {
							Bitmap bm = Bimp.revitionImageSize(mPhotoPath);
							Bimp.bmp.add(bm);
							String imgNewFileName = "xdupin_" + System.currentTimeMillis();
							FileUtils.saveBitmap(bm, "" + imgNewFileName);
							Bimp.bmpPath.add(FileUtils.SDPATH + imgNewFileName + ".JPEG");
							// Kept equal to Bimp.drr.size(), so a later loading pass does not
							// process this entry again.
							Bimp.max += 1;
							mDetailAdapter.notifyDataSetChanged();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
		}
		// The superclass is called for every request code, including unhandled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The file name carries the current time, so each save gets a new name; only the bare name is
	 * stored.
	 */
	private void savePicture(Bitmap bm){
		String imgNewFileName = "xdupin_" + System.currentTimeMillis();
		mMainBigPicPath = imgNewFileName;
		FileUtils.saveBitmap(bm, imgNewFileName);
	}

	@Override
	protected void onDestroy(){
		// Resets the static picture lists, so the next editing session starts with an empty grid.
		mMainBigPicPath = "";
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
		Bimp.bmpPath.clear();
		super.onDestroy();
	}

	@Override
	protected void onRestart(){
		// After a gallery visit the new drr entries are processed in the background; after any
		// other return the grid only redraws from Bimp.bmp as it stands.
		if (isphoto) {
			isphoto = false;
			mDetailAdapter.update();
		} else {
			mDetailAdapter.notifyDataSetChanged();
		}
		super.onRestart();
	}

	@SuppressLint("HandlerLeak")
	public class DescGridAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public class ViewHolder {
			public ImageView image;
		}

		public DescGridAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}

		private boolean shape;

		public boolean isShape(){
			return shape;
		}

		public void setShape(boolean shape){
			this.shape = shape;
		}

		public void update(){
			loading();
		}

		public int getCount(){
			// One cell more than the pictures, for the add cell.
			return (Bimp.bmp.size() + 1);
		}

		public Object getItem(int arg0){
			return null;
		}

		public long getItemId(int arg0){
			return 0;
		}

		private int selectedPosition = -1;

		public void setSelectedPosition(int position){
			selectedPosition = position;
		}

		public int getSelectedPosition(){
			return selectedPosition;
		}

		@SuppressLint({"ResourceAsColor", "InflateParams"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder holder;
			// ViewHolder pattern: a recycled cell keeps its ImageView in the tag, and its height
			// is set only when first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gridview_add_pic, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_gridview_add_img);
				holder.image.getLayoutParams().height = ScreenWidth / 3 - 8;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The last position is the add cell, which shows the add-frame drawable.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.common_add_pic_whiteframe));
				// When three pictures are held, the add cell sits at position 3 and is hidden, so
				// no more can be added from the grid.
				if (position == mIntentChooseNumber) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}
			return convertView;
		}

		// 在后台线程处理已选图片，处理完通知刷新
		public void loading(){
			// Works through Bimp.drr from index Bimp.max until max equals its size, then sends
			// message 1 in detail mode or message 2 in main mode. The bitmaps are decoded off the
			// UI thread, and the Handler does every view update.
			new Thread(new Runnable() {
				public void run(){
					while (true) {
						// The end test is checked first, so an empty drr or one already fully
						// processed sends the final message at once.
						if (Bimp.max == Bimp.drr.size()) {
							if (mAddPicTpye.equals("详情图片")) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);
							}
							break;
						} else {
							try {
								// In main-picture mode the entry is only counted here; handler
								// case 2 then decodes and removes it.
								if (mAddPicTpye.equals("详情图片")) {
									String path = Bimp.drr.get(Bimp.max);
									System.out.println(path);
									Bitmap bm = Bimp.revitionImageSize(path);
									Bimp.bmp.add(bm);
									String imgNewFileName = "xdupin_" + System.currentTimeMillis();
									FileUtils.saveBitmap(bm, "" + imgNewFileName);
									Bimp.bmpPath.add(FileUtils.SDPATH + imgNewFileName + ".JPEG");
									Message message = new Message();
									message.what = 1;
									// One message per processed picture lets the grid grow as each
									// one finishes.
									handler.sendMessage(message);
								}
								Bimp.max += 1;
							} catch (IOException e) {
								e.printStackTrace();
								// An unreadable picture is dropped, so the loop goes on to the next
								// entry and the three lists stay aligned.
								Bimp.drr.remove(Bimp.max);
							}
						}
					}
				}
			}).start();
		}

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			public void handleMessage(Message msg){
				switch (msg.what) {
					// Message 1 redraws the grid after a detail picture is added or after the pass
					// ends.
					case 1:
						Log.e("刷新", "刷新");
						mDetailAdapter.notifyDataSetChanged();
						break;
					case 2:
						// Acts only when drr has grown by exactly one since getSystemPhoto.
						// Example: two detail pictures held gives detail_picture_num 2; one
						// gallery pick makes drr size 3 and max 3, so 2 == 3 - 1 holds.
						if (detail_picture_num == Bimp.drr.size() - 1) {
							try {
								// max - 1 is the index of the newly added path, the last entry.
								String path = Bimp.drr.get(Bimp.max - 1);
								Bitmap bm2 = Bimp.revitionImageSize(path);
								String imgNewFileName = "xdupin_" + System.currentTimeMillis();
								FileUtils.saveBitmap(bm2, "" + imgNewFileName);
								mMainBigPicPath = imgNewFileName;
								// Decrementing max and then removing that index takes the main
								// picture out of drr, so max again equals drr.size() and it never
								// shows as a detail picture.
								Bimp.max--;
								Bimp.drr.remove(Bimp.max);
								mine_original_add_main_pic.setImageBitmap(bm2);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						break;
				}
				super.handleMessage(msg);
			}
		};
	}// end DescGridAdapter

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("MineOriginalSampleReelsEditActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("MineOriginalSampleReelsEditActivity");
		MobclickAgent.onPause(this);
	}
}
