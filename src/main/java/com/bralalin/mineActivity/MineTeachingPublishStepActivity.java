/*
 * Lets a member build a tutorial of up to ten steps, each with text and an optional picture, and
 * post it with a title and a category. Step one has its own layout, which also holds the title and
 * the category. Steps two to ten share one layout whose fields are refilled from per-step arrays,
 * indexed by pageNumber-1, whenever the user moves next or back. A picture from the camera or from
 * the picker screen is resized, saved to a file, shown and uploaded at once, and the image id the
 * server returns is kept for that step. Submitting sends the title, category number, step texts
 * and image ids in one request, and the screen closes on a success reply.
 */
package com.bralalin.mineActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp.addphoto.utils.Bimp;
import com.dp.addphoto.utils.FileUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.helputils.PictureUtil;
import com.bralalin.helputils.RequestCallBackListener;
import com.bralalin.model.PostType;
import com.bralalin.model.PostTypeImage;
import com.bralalin.photoutils.ImageBucketActivity;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.IOException;

/**
 * Handles every click on the screen itself; the three popups wire their own buttons.
 */
public class MineTeachingPublishStepActivity extends FragmentActivity implements OnClickListener {

	private View mLayoutStepOne,mLayoutStepOther;
	private TextView mTvBack,mTvNext,mTvSubmit;
	private ImageView mImgStepOneContent,mImgStepOtherContent;
	private EditText mEtStepOneContent,mEtStepOtherContent,mEtTitle;
	private TextView mTvStepOne,mTvStepOther;
	private long memberId;
	/**
	 * Server image ids per step. A slot is filled only when an upload for that step succeeds;
	 * slots with no upload stay null and are sent as they are.
	 */
	private String[] image=new String[10];
	/**
	 * Local file path of the picture saved for each step. booleanNext reads it to accept a step
	 * that has a picture but no text.
	 */
	private String[] imageList=new String[10];
	/**
	 * Bitmap kept for each step so the shared step layout can show it again when the user comes
	 * back to that step.
	 */
	private Bitmap[] imageListBp=new Bitmap[10];
	/**
	 * Text of each step. A step's text is stored only when the user leaves it with next or back,
	 * or submits from it.
	 */
	private String[] content=new String[10];
	/**
	 * One-based number of the step being shown, kept between 1 and 10 by onClick, so pageNumber-1
	 * is always a valid index into the ten-slot arrays.
	 */
	private int pageNumber=1;
	//Toast显示的时间
	private int ToastTime=1000;
	//屏幕的高度和宽度
	private int mScreenWidth,mScreenHeight;
	//添加步骤图片利用照相机的全局变量
	private String mPhotoPath="";
	//弹出窗口确认退出编辑
	private View mPopExitLayout;
	private PopupWindow mPopExitWindow;
	//弹出窗口选择类型
	private View mPopChooseLayout;
	private PopupWindow mPopChooseWindow;
	//弹出窗口选择拍照还是选择本地图片
	private View mPopLayoutCameraPhoto;
	private PopupWindow mPopWindowCameraPhoto;
	//类型选择
	private TextView mTvType;
	/**
	 * Passed to the picker screen as the number of pictures the user may choose.
	 */
	private int mIntentChooseSingle=1;

	/**
	 * Path of the most recently saved step picture. It is the file that gets uploaded.
	 */
	private String mStepImgUrl="";
	//类型选项
	private String [] strList={"艺术品","手工作品","着装","美食"};

	/**
	 * The screen size must be read before initUI, because the step fields are sized from
	 * mScreenHeight.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_teaching_publish_step);
		BralalinApplication mApp=(BralalinApplication) getApplication();
		mScreenWidth=mApp.getWindowWidth(MineTeachingPublishStepActivity.this);
		mScreenHeight=mApp.getWindowHeight(MineTeachingPublishStepActivity.this);
		memberId=getMemberId();

		initUI();
	}
	/**
	 * Reads the member id from the application's shared preferences; it is 0 when no "id" has been
	 * stored.
	 */
	private long getMemberId() {
		BralalinApplication mApp=(BralalinApplication) getApplication();
		long memberId=mApp.sp.getLong("id", 0);
		return memberId;
	}

	private void initUI() {
		findViewById(R.id.mine_teaching_container);
		initStepOne();
		initStepOther();
		mTvBack=(TextView) findViewById(R.id.footbar_next_submit_tv_back);
		mTvBack.setText("上一步");
		mTvBack.setVisibility(View.GONE);
		mTvBack.setOnClickListener(this);
		mTvNext=(TextView) findViewById(R.id.footbar_next_submit_tv_next);
		mTvNext.setText("下一步");
		mTvNext.setOnClickListener(this);
		mTvSubmit=(TextView) findViewById(R.id.footbar_next_submit_tv_submit);
		mTvSubmit.setText("完  成");
		mTvSubmit.setVisibility(View.GONE);
		mTvSubmit.setOnClickListener(this);
		findViewById(R.id.footbar_next_submit_back).setOnClickListener(this);
		popFinishEdit();
		popPhotoCamera();
		popChooseType();
	}

	/**
	 * The shared layout for steps two to ten starts hidden. Its text field takes 40% and its
	 * picture 30% of the screen height, so on a 1920 px screen they are 768 and 576 px tall.
	 */
	private void initStepOther() {
		mLayoutStepOther=findViewById(R.id.mine_teaching_step);
		mLayoutStepOther.setVisibility(View.GONE);
		mTvStepOther=(TextView) findViewById(R.id.mine_teaching_publish_step_tv_step);
		mEtStepOtherContent=(EditText) findViewById(R.id.mine_teaching_publish_step_et_content);
		mEtStepOtherContent.getLayoutParams().height=(int) (mScreenHeight*0.4);
		mImgStepOtherContent=(ImageView) findViewById(R.id.mine_teaching_publish_step_img_content);
		mImgStepOtherContent.getLayoutParams().height=(int) (mScreenHeight*0.3);
		mImgStepOtherContent.setOnClickListener(this);
	}

	/**
	 * Step one starts visible. Its views are never refilled by stepNext or stepBack, so they keep
	 * what the user typed or picked.
	 */
	private void initStepOne() {
		mLayoutStepOne=findViewById(R.id.mine_teaching_step_one);
		mLayoutStepOne.setVisibility(View.VISIBLE);
		mEtTitle=(EditText) findViewById(R.id.mine_teaching_publish_step1_et_title);
		mTvType=(TextView) findViewById(R.id.mine_teaching_publish_step1_tv_type);
		mTvType.setOnClickListener(this);
		mTvStepOne=(TextView) findViewById(R.id.mine_teaching_publish_step1_tv_step);
		mTvStepOne.setText("第 1 步");
		mEtStepOneContent=(EditText) findViewById(R.id.mine_teaching_publish_step1_et_content);
		mEtStepOneContent.getLayoutParams().height=(int) (mScreenHeight*0.4);
		mImgStepOneContent=(ImageView) findViewById(R.id.mine_teaching_publish_step1_img_content);
		mImgStepOneContent.getLayoutParams().height=(int) (mScreenHeight*0.3);
		mImgStepOneContent.setOnClickListener(this);
	}
	/**
	 * Back does not close the screen. It opens the exit confirmation, and only its OK button calls
	 * finish.
	 */
	@Override
	public void onBackPressed() {
		mPopExitWindow.showAtLocation(mPopExitLayout, Gravity.CENTER, 0, 0);
	}
	private void popFinishEdit() {
		mPopExitLayout = getLayoutInflater().inflate(R.layout.popwindow_exit_login, null);
		// The popup covers the whole screen and takes focus. The empty background drawable lets it
		// be dismissed by back or by a touch outside.
		mPopExitWindow = new PopupWindow(mPopExitLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopExitWindow.setBackgroundDrawable(new BitmapDrawable());
		((TextView)mPopExitLayout.findViewById(R.id.pop_tv_title)).setText("您正在编辑，确定退出么！");
		mPopExitLayout.findViewById(R.id.pop_tv_OK).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopExitWindow.dismiss();
				finish();
			}
		});
		mPopExitLayout.findViewById(R.id.pop_tv_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mPopExitWindow.dismiss();
			}
		});

	}
	/**
	 * Saves the text of the step being left, moves one step forward and loads that step's stored
	 * bitmap and text into the shared layout. For example, on step 1 the text goes to content[0],
	 * pageNumber becomes 2, and slot 1 is shown, with the add icon when no bitmap is stored.
	 */
	private void stepNext() {
		//保存当前步骤的内容
		if(pageNumber==1){
			String content1=mEtStepOneContent.getText().toString().trim();
			content[0]=content1;
		}else{
			String contentOther=mEtStepOtherContent.getText().toString().trim();
			// On steps two and up, the text comes from the shared field, because step one's field
			// is no longer on screen.
			content[pageNumber-1]=contentOther;
		}
		pageNumber++;
		for(int i=0;i<imageListBp.length;i++){
			Log.e("imageListBp["+i+"]", ""+imageListBp[i]);
		}
		if(imageListBp[pageNumber-1]!=null&&!imageListBp[pageNumber-1].equals("")){
			mImgStepOtherContent.setImageBitmap(imageListBp[pageNumber-1]);
		}else{
			mImgStepOtherContent.setImageResource(R.drawable.common_add_big);
		}
		if(content[pageNumber-1]!=null&&!content[pageNumber-1].equals("")){
			mEtStepOtherContent.setText(""+content[pageNumber-1]);
		}else{
			mEtStepOtherContent.setText("");
		}
		mTvStepOther.setText("第"+pageNumber+"步");
	}

	/**
	 * Only called when pageNumber>1, so the shared field holds the step being left and its text is
	 * saved before the page changes. Moving back from step 2 to 1 relabels step one's own title,
	 * whose text and picture were never cleared.
	 */
	private void stepBack() {
		String contentOther=mEtStepOtherContent.getText().toString().trim();
		content[pageNumber-1]=contentOther;
		pageNumber--;
		if(content[pageNumber-1]!=null&&!content[pageNumber-1].equals("")){
			mEtStepOtherContent.setText(""+content[pageNumber-1]);
		}else{
			mEtStepOtherContent.setText("");
		}

		if(imageListBp[pageNumber-1]!=null&&!imageListBp[pageNumber-1].equals("")){
			mImgStepOtherContent.setImageBitmap(imageListBp[pageNumber-1]);
		}else{
			mImgStepOtherContent.setImageResource(R.drawable.common_add_big);
		}
		if(pageNumber==1){
			mTvStepOne.setText("第"+pageNumber+"步");
		}else{
			mTvStepOther.setText("第"+pageNumber+"步");
		}
	}
	//设置相对应的步骤布局可见
	private void setVisibilityView(int pageNumber) {
		if(pageNumber==1){
			mLayoutStepOne.setVisibility(View.VISIBLE);
			mLayoutStepOther.setVisibility(View.GONE);
			mTvBack.setVisibility(View.GONE);
			mTvNext.setVisibility(View.VISIBLE);
			mTvSubmit.setVisibility(View.GONE);
		}else if(pageNumber>1&&pageNumber<10){
			mLayoutStepOne.setVisibility(View.GONE);
			mLayoutStepOther.setVisibility(View.VISIBLE);
			mTvBack.setVisibility(View.VISIBLE);
			mTvNext.setVisibility(View.VISIBLE);
			mTvSubmit.setVisibility(View.VISIBLE);
		}else if (pageNumber==10) {
			mLayoutStepOne.setVisibility(View.GONE);
			mLayoutStepOther.setVisibility(View.VISIBLE);
			mTvBack.setVisibility(View.VISIBLE);
			mTvNext.setVisibility(View.GONE);
			mTvSubmit.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Step 1 needs a title. Every step needs either text or a stored picture path, and a toast
	 * names the step that is missing both. Returns false to block the move forward.
	 */
	private boolean booleanNext() {
		if(pageNumber==1){
			if(mEtTitle.getText().toString().trim().equals("")){
				ToastUtils.makeText(MineTeachingPublishStepActivity.this,  "请输入标题", ToastTime).show();				
				return false;
			}else if (mEtStepOneContent.getText().toString().trim().equals("")&&(imageList[pageNumber-1]==null||equals(""))) {
				ToastUtils.makeText(MineTeachingPublishStepActivity.this, "请完善第一步(图片或者文字)", ToastTime).show();
				return false;
			}
		}else {
			if(mEtStepOtherContent.getText().toString().trim().equals("")&&(imageList[pageNumber-1]==null||equals(""))){
				ToastUtils.makeText(MineTeachingPublishStepActivity.this, "请完善第"+pageNumber+"步(图片或者文字)", ToastTime).show();
				return false;
			}
		}
		return true;
	}
	//编辑类型
	private void popChooseType() {
		// A wrap-content dropdown under the type label that lists strList; picking a row writes
		// its label into mTvType.
		mPopChooseLayout = getLayoutInflater().inflate(R.layout.popwindow_offline_tanwei_choose, null,false);
		ListView mPopChooseListView=(ListView) mPopChooseLayout.findViewById(R.id.pop_tanwei_choose_listView);
		mPopChooseWindow = new PopupWindow(mPopChooseLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mPopChooseWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹出窗体可点击
		mPopChooseWindow.setOutsideTouchable(true);
		mPopChooseWindow.setTouchable(true);
		mPopChooseWindow.setFocusable(true);
		//适配器
		BaseAdapter mChooseAdapter=TypeChooseAdapter();
		mPopChooseListView.setAdapter(mChooseAdapter);
		mPopChooseListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				mTvType.setText(""+strList[position]);
				mPopChooseWindow.dismiss();
			}
		});
	}
	/**
	 * Maps the label shown in mTvType to a category number by its position in strList. For
	 * example, the second label gives 2, and any text that matches none of the first three labels,
	 * including the label's initial text, gives 4.
	 */
	private int getProductType(String ChooseType) {
		int productType=1;
		if(ChooseType.equals(strList[0])){
			productType=1;
		}else if (ChooseType.equals(strList[1])) {
			productType=2;
		}else if (ChooseType.equals(strList[2])) {
			productType=3;
		}else {
			productType=4;
		}
		return productType;
	}

	/**
	 * Inflates a new row for each position without reusing convertView. getItem and getItemId
	 * return placeholders, because the click listener reads strList by position directly.
	 */
	private BaseAdapter TypeChooseAdapter() {
		BaseAdapter mChooseAdapter=new BaseAdapter() {
			public View getView(int position, View convertView, ViewGroup parent) {
				View layout =getLayoutInflater().inflate( R.layout.item_popwindow_tanwei_choose,null,false);
				TextView tv_show=(TextView) layout.findViewById(R.id.item_pop_tanwei_choose_tv_show);
				tv_show.setText(""+strList[position]);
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
		return mChooseAdapter;
	}

	/**
	 * A full-screen popup with two cancel buttons, a gallery choice that opens the picker for one
	 * picture, and a camera choice. Each choice also closes the popup.
	 */
	private void popPhotoCamera() {
		mPopLayoutCameraPhoto = getLayoutInflater().inflate(R.layout.popwindow_choose_camera_photo, null);
		mPopWindowCameraPhoto = new PopupWindow(mPopLayoutCameraPhoto, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopWindowCameraPhoto.setBackgroundDrawable(new BitmapDrawable());
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindowCameraPhoto.dismiss();
			}
		});
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel_all).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindowCameraPhoto.dismiss();
			}
		});
		// 自定义图片选择
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_photo).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getCustomPhoto(mIntentChooseSingle);
				mPopWindowCameraPhoto.dismiss();
			}
		});
		// 跳转到系统照相机
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_camera).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getCamera();
				mPopWindowCameraPhoto.dismiss();
			}
		});
	}

	/**
	 * The picker screen leaves its selection in Bimp.drr, which onActivityResult reads under
	 * RESULT_PHOTO_IMAGE.
	 */
	private void getCustomPhoto(int mIntentChooseNumber) {
		Intent intentPhoto=new Intent();
		intentPhoto.putExtra("图片可选择的数量", mIntentChooseNumber);
		intentPhoto.setClass(MineTeachingPublishStepActivity.this, ImageBucketActivity.class);
		startActivityForResult(intentPhoto, ConstantsDP.COMMON_INT.RESULT_PHOTO_IMAGE);
	}
	// 调用系统相机
	private void getCamera() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File imgFile;
		try {
			imgFile = createImageFile();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
			startActivityForResult(takePictureIntent, ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		File imgFile;
		long time=System.currentTimeMillis();
		String imageFileName = "xdupin_imageId_"+time+".jpg";
		imgFile = new File(PictureUtil.getAlbumDir(), imageFileName);
		mPhotoPath = imgFile.getAbsolutePath();
		return imgFile;
	}
	//提交图片返回图片id
	private void dataStepImg(String stepImage) {
		// The returned image id is written to the slot of the step shown when the upload started,
		// so leaving the step before the reply lands does not move the id to another step.
		final int step=pageNumber-1;
		HttpGetPost.UPLOAD_IMG(MineTeachingPublishStepActivity.this, memberId, stepImage,new RequestCallBackListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				Log.e("result", ""+result);
				PostTypeImage parseJSON = GsonUtils.parseJSON(result, PostTypeImage.class);
				if(parseJSON.getType().equals("success")){
					long imageId = parseJSON.getImageId();
					image[step]=imageId+"";
					Log.e("image", ""+image[step]);
				}
				ToastUtils.makeText(MineTeachingPublishStepActivity.this, ""+parseJSON.getContent(), ToastTime).show();
			}
			@Override
			public void onFailure(String msg) {
				Log.e("image + msg", ""+msg);
				ToastUtils.makeText(MineTeachingPublishStepActivity.this, "请求失败", ToastTime).show();
			}
		});
	}
	/**
	 * Sends the title, the category number and the full ten-slot content and image arrays to
	 * TUTORIAL_ADD. The screen closes only when the reply type is "success".
	 */
	private void postToServer() {
		String ChooseType=mTvType.getText().toString().trim();
		int category = getProductType(ChooseType);
		String title = mEtTitle.getText().toString().trim();
		Log.e("memberId", ""+memberId);
		Log.e("title", ""+title);
		for(int i=0;i<content.length;i++){
			Log.e("content"+i, ""+content[i]);
		}
		for(int i=0;i<image.length;i++){
			Log.e("image"+i, ""+image[i]);
		}
		Log.e("category", ""+category);
		HttpGetPost.TUTORIAL_ADD(MineTeachingPublishStepActivity.this, memberId, title,content, image, category,new RequestCallBackListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				Log.e("result", ""+result);
				PostType parseJSON = GsonUtils.parseJSON(result, PostType.class);
				if(parseJSON.getType().equals("success")){
					finish();
				}
				ToastUtils.makeText(MineTeachingPublishStepActivity.this, ""+parseJSON.getContent(), ToastTime).show();
			}
			@Override
			public void onFailure(String msg) {
				ToastUtils.makeText(MineTeachingPublishStepActivity.this, "请求失败", ToastTime).show();
			}
		});
	}
	/**
	 * Both branches resize the picture, save it under FileUtils.SDPATH with a time-based name and
	 * a .JPEG suffix, show it on the current step's view, start the upload, and record the path
	 * and bitmap in slot pageNumber-1.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bm=null;
		switch (requestCode) {
		case ConstantsDP.COMMON_INT.RESULT_PHOTO_IMAGE:
			Log.e("RESULT_PHOTO_IMAGE", "RESULT_PHOTO_IMAGE");
			//自定义图片选择
			if (Bimp.drr.size() > 0) {
				try {
					String path=Bimp.drr.get(Bimp.max);
					bm = Bimp.revitionImageSize(path);
					String imgNewFileName="xdupin_stepImg_" + System.currentTimeMillis();
					FileUtils.saveBitmap(bm,""+imgNewFileName);
					//赋予全局变量
					mStepImgUrl=FileUtils.SDPATH+imgNewFileName+".JPEG";
					Log.e("idcardimage", ""+mStepImgUrl);
					if(pageNumber==1){
						mImgStepOneContent.setImageBitmap(bm);
					}else {
						mImgStepOtherContent.setImageBitmap(bm);
					}
					dataStepImg(mStepImgUrl);
					imageList[pageNumber-1]=mStepImgUrl;
					imageListBp[pageNumber-1]=bm;
					Bimp.drr.clear();
				} catch (IOException e1) {
					// An unreadable pick is dropped too, so the next pick is not read from its slot.
					Bimp.drr.clear();
					e1.printStackTrace();
				}
			}
			break;
		case ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE:
			// The camera branch runs only on RESULT_OK and reads the photo from mPhotoPath, which
			// getCamera set before launching the camera.
			if (resultCode == RESULT_OK) {
				//系统相机返回图片
				try {
					bm = Bimp.revitionImageSize(mPhotoPath);
					long time=System.currentTimeMillis();
					String imgNewFileName="xdupin_stepImg_" + time;
					FileUtils.saveBitmap(bm,""+imgNewFileName);
					//赋予全局变量
					mStepImgUrl=FileUtils.SDPATH+imgNewFileName+".JPEG";
					Log.e("mImgPathChooseBusiness", ""+mStepImgUrl);
					if(pageNumber==1){
						mImgStepOneContent.setImageBitmap(bm);
					}else {
						mImgStepOtherContent.setImageBitmap(bm);
					}
					dataStepImg(mStepImgUrl);
					imageList[pageNumber-1]=mStepImgUrl;
					imageListBp[pageNumber-1]=bm;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footbar_next_submit_back:
			mPopExitWindow.showAtLocation(mPopExitLayout, Gravity.CENTER, 0, 0);
			break;
		case R.id.footbar_next_submit_tv_back:
			if(pageNumber>1){
				stepBack();
				setVisibilityView(pageNumber);
			}
			break;
		case R.id.footbar_next_submit_tv_next:
			// Validation runs first and shows its own toast, and the page limit keeps pageNumber
			// at 10 or below.
			if(booleanNext()&&(pageNumber<10)){	//booleanNext()会自动提示
				stepNext();
				setVisibilityView(pageNumber);
			}
			break;
		case R.id.footbar_next_submit_tv_submit:
			// Submit works only from step 3 on. The current step's text is saved here first,
			// because stepNext has not run for it.
			if(pageNumber>2){
				//保存当前步骤的内容
				content[pageNumber-1]=mEtStepOtherContent.getText().toString().trim();
				postToServer();
			}
			break;
		case R.id.mine_teaching_publish_step_img_content:
			// The anchor view only supplies the window; the popup is full screen either way.
			mPopWindowCameraPhoto.showAtLocation(mLayoutStepOther, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.mine_teaching_publish_step1_tv_type:
			mPopChooseWindow.showAsDropDown(mTvType, 0, 0);
			break;
		case R.id.mine_teaching_publish_step1_img_content:
			// The step-one picture opens the same camera or gallery popup. The result goes to step
			// one because pageNumber is 1.
			mPopWindowCameraPhoto.showAtLocation(mLayoutStepOther, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}
}
