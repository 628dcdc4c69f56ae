/*
 * Shows the signed-in user's profile, read from the application's shared preferences, and lets the
 * user edit it through popup windows built once in initUI. Confirming a popup updates the
 * on-screen label at once and sends the new value through HttpGetPost. Only when the reply's type
 * is "success" is the value written back to preferences, under the same key initGetSp reads. The
 * address popup uses three linked wheels fed by province, city and area maps parsed from the
 * bundled city.json asset. The head image comes from the gallery picker, through the static
 * Bimp.drr list, or from the camera, through mPhotoPath; it is resized, saved and uploaded from
 * onActivityResult.
 */
package com.bralalin.mineActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.addphoto.utils.Bimp;
import com.dp.addphoto.utils.FileUtils;
import com.dp.pulltorefresh.library.util.CircleImageView;
import com.dp.utils.DateChangeUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.helputils.PictureUtil;
import com.bralalin.helputils.RequestCallBackListener;
import com.bralalin.helputils.WheelTimeMain;
import com.bralalin.model.PostType;
import com.bralalin.model.PostTypeHeadImg;
import com.bralalin.photoutils.ImageBucketActivity;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import kankan.timewheel.widget.WheelTimeView;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both click handling for the profile rows and wheel-change handling for the three
 * address wheels, so onClick and onChanged each dispatch on which view fired.
 */
public class MineSettingPersonalDataActivity extends AppCompatActivity implements OnClickListener,
OnWheelChangedListener{

	/**
	 * Root layout used as the anchor for every popup shown at the bottom of the screen.
	 */
	private View mLayoutMinePersonal;
	/**
	 * Dimming overlay toggled by setAlpha: shown when the signature, nickname/name or gender popup
	 * opens, and hidden again by popOnDismissListener.
	 */
	private View mLayoutAlpha;

	/**
	 * 选择图片
	 */
	private PopupWindow mPopWindowCameraPhoto;
	private View mPopLayoutCameraPhoto;

	private View mLayoutPhone;
	private ImageView mImgPhoneIsPass;

	// personal data data 
	private TextView mTvNickName;
	private TextView mTvName;
	private TextView mTvGender;
	private TextView mTvBirth;
	/**
	 * Input field inside the signature popup, read only when its OK button is pressed.
	 */
	private EditText mETsignature;
	private TextView mTvAccount;
	private TextView mTvPhone;
	private TextView mTvCity;
	private TextView mTvSignature;
	private CircleImageView mCirImgUserHead;

	/**
	 * Parsed city.json, alive only between initCityJsonData and the end of initCityDatas, which
	 * sets it back to null after copying everything into the maps.
	 */
	private JSONObject mJsonObj;
	/**
	 * Index i holds the "p" name of citylist entry i, which is also item i of the province wheel,
	 * so updateCities can map a wheel index straight to a name.
	 */
	private String[] mProvinceDatas;// 省的名称

	private WheelView mPopArea;
	private WheelView mPopCity;
	private WheelView mPopProvince;

	// 时间选择
	private WheelTimeMain mWheelTimeMain;
	private WheelTimeView mPopDay;
	private WheelTimeView mPopMonth;
	private WheelTimeView mPopYear;

	// 年月日时的pop
	private View mPopLayoutDate;
	private PopupWindow mPopWindowDate;

	private PopupWindow mPopWindowAddress;
	private View mPopLayoutAddress;

	private PopupWindow mPopWindowSignature;
	private View mPopLayoutSignature;

	private View mPopLayoutNickname;
	private PopupWindow mPopWindowNickname;

	private View mPopLayoutGender;
	private PopupWindow mPopWindowGender;

	private RadioGroup mRadioGroup;

	/**
	 * Keyed by province name; a province whose entry has no "c" array never gets an entry, and
	 * updateCities then shows a single empty city.
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();// 省 -> 市
	/**
	 * Keyed by city name alone, so if two provinces contain a city with the same name, the later
	 * put replaces the earlier area list.
	 */
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();// 市 -> 区
	private String mCurrentProviceName;// 当前省份名称
	private String mCurrentCityName;// 当前城市名称
	/**
	 * Starts as "" and is set only in onChanged, so confirming the address before any wheel moves
	 * yields "province-city-" with an empty area part.
	 */
	private String mCurrentAreaName = "";// 当前区的名称
	/**
	 * One input field shared by the nickname and the name edits; nameType decides which field the
	 * confirmed text goes to.
	 */
	private EditText mEtInput;

	/**
	 * Editor on the application's preferences, created in getMemberId; each success callback puts
	 * one value and commits it immediately.
	 */
	private SharedPreferences.Editor mSpEditor;

	/**
	 * Member id read from preferences key "id"; it is 0 when nothing is stored, and it is sent
	 * with every update request.
	 */
	private long memberId;

	/**
	 * Local path of the most recently resized head image, built in onActivityResult and passed to
	 * dataHeadImg.
	 */
	private String mHeadImgUrl = "";

	private BralalinApplication mApp;

	/**
	 * Scratch string built in initGetSp from the login flags, then reset to "" at the end of that
	 * method.
	 */
	private String LOGIN_ID="";//登录方式

	/**
	 * Duration passed to every toast on this screen.
	 */
	private int ToastTime=1000;

	/**
	 * Absolute path of the camera output file; createImageFile sets it and the RESULT_CAMERA_IMAGE
	 * branch reads it back.
	 */
	private  String mPhotoPath = "";// path
	/**
	 * Count passed to the gallery picker so that exactly one image is chosen.
	 */
	private int mIntentChooseSingle=1;//拍照、相册只能选一张照片

	private String chooseHeadPic="\u9009\u62e9\u5934\u50cf";
	private String mChoosePicType=chooseHeadPic;
	/**
	 * Set by onClick just before the shared nickname popup opens; any value other than 1 or 2
	 * makes the OK button only dismiss.
	 */
	private int nameType;//1-昵称；2-姓名

	/**
	 * Set from the "isMobile" preference in initGetSp; onClick uses it to choose the phone-change
	 * screen or the verification screen.
	 */
	private boolean booleanIsMobile =false;


	/**
	 * Order matters here: getMemberId also creates mApp and mSpEditor, which later callbacks use.
	 * The city JSON must be parsed before initUI builds the address popup, and preferences are
	 * shown only after initUI has found the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_setting_personal_data);  
		memberId = getMemberId();
		Log.e("", ""+memberId);
		// initUI reaches initCityDatas through popShowWindowAddress, and that method reads
		// mJsonObj, so the asset must already be loaded.
		initCityJsonData();
		initUI();
		initGetSp();
	}

	/**
	 * 获取memberid存在本地
	 */
	private long getMemberId() {
		// Besides returning the id, this caches the application and opens the shared editor as
		// side effects; both fields are needed before any update request can finish.
		mApp = (BralalinApplication) getApplication();
		mSpEditor = mApp.sp.edit();
		long memberId = mApp.sp.getLong("id", 0);
		return memberId;
	}

	/**
	 * 生日
	 * @param birth birth  Long
	 */
	private void dataBirth(Long birth) {
		// Sends the birth date in milliseconds. On "success" it stores the same value under
		// "birth", which initGetSp formats with DateChangeUtils on the next visit. The caller has
		// already set the label, so a failed request leaves the label showing the new date while
		// the preference keeps the old one.
		HttpGetPost.MINE_DATA_BIRTH(MineSettingPersonalDataActivity.this, 
				memberId, birth, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				Log.e("birth + arg0", ""+response);
				// Both success and server-side failure toast the server's content text; only a
				// transport error shows the fixed local message.
				PostType result = GsonUtils.parseJSON(response, PostType.class);
				if(result.getType().equals("success")){
					ToastUtils.makeText(MineSettingPersonalDataActivity.this, ""+result.getContent(), ToastTime).show();
					mSpEditor.putLong("birth", birth); 
					mSpEditor.commit();
				}else {
					ToastUtils.makeText(MineSettingPersonalDataActivity.this, ""+result.getContent(), ToastTime).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.makeText(MineSettingPersonalDataActivity.this, "\u8bf7\u6c42\u5931\u8d25", ToastTime).show();
			}
		});
	}


	/**
	 * 签名
	 * @param qianMing qianMing
	 */
	private void dataQianMing(final String qianMing) {
		// The signature is stored under "qianMing" only after the server accepts it; the popup
		// never calls this with an empty string.
		HttpGetPost.MINE_DATA_QIANMING(MineSettingPersonalDataActivity.this, 
				memberId, qianMing, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				PostType result = GsonUtils.parseJSON(response, PostType.class);
				if(result.getType().equals("success")){
					ToastUtils.makeText(MineSettingPersonalDataActivity.this, ""+result.getContent(), ToastTime).show();
					mSpEditor.putString("qianMing",  qianMing); 
					mSpEditor.commit();

				}else {
					ToastUtils.makeText(MineSettingPersonalDataActivity.this, ""+result.getContent(), ToastTime).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.makeText(MineSettingPersonalDataActivity.this, "\u8bf7\u6c42\u5931\u8d25", ToastTime).show();
			}
		});
	}


	/**
	 * 性别
	 * @param gender gender
	 */
	private void dataGender(String gender) {
		// Receives the literal "male" or "female" from the gender popup and stores it unchanged
		// under "gender", where initGetSp compares it against "male".
		HttpGetPost.MINE_DATA_GENDER(MineSettingPersonalDataActivity.this, 
				memberId, gender, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				Log.e("gender + arg0", ""+response);
				PostType result = GsonUtils.parseJSON(response, PostType.class);
				if(result.getType().equals("success")){
					ToastUtils.makeText(MineSettingPersonalDataActivity.this, ""+result.getContent(), ToastTime).show();
					mSpEditor.putString("gender",  ""+gender); 
					mSpEditor.commit();
				}else {
					ToastUtils.makeText(MineSettingPersonalDataActivity.this, ""+result.getContent(), ToastTime).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.makeText(MineSettingPersonalDataActivity.this, "\u8bf7\u6c42\u5931\u8d25", ToastTime).show();
			}
		});
	}

	/**
	 * 昵称
	 * @param nickName nickName
	 */
	private void dataNickName(final String nickName) {
		// Stores the confirmed nickname under "nickName", the key initGetSp puts into mTvNickName.
		HttpGetPost.MINE_DATA_NICKNAME(MineSettingPersonalDataActivity.this, 
				memberId, nickName, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				Log.e("nickName + arg0", ""+response);
				PostType result = GsonUtils.parseJSON(response, PostType.class);
				if(result.getType().equals("success")){
					ToastUtils.makeText(MineSettingPersonalDataActivity.this, ""+result.getContent(), ToastTime).show();
					mSpEditor.putString("nickName",  ""+nickName); 
					mSpEditor.commit();
				}else {
					ToastUtils.makeText(MineSettingPersonalDataActivity.this, ""+result.getContent(), ToastTime).show();
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.makeText(MineSettingPersonalDataActivity.this, "\u8bf7\u6c42\u5931\u8d25", ToastTime).show();
			}
		});
	}


	/**
	 * 姓名
	 * @param name name
	 */
	private void dataName(final String name) {
		// Same request-and-store pattern as dataNickName, but through the name endpoint and the
		// "name" key.
		HttpGetPost.MINE_DATA_NAME(MineSettingPersonalDataActivity.this, 
				memberId, name, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				Log.e("nickName + arg0", ""+response);
				PostType result = GsonUtils.parseJSON(response, PostType.class);
				if(result.getType().equals("success")){
					ToastUtils.makeText(MineSettingPersonalDataActivity.this, ""+result.getContent(), ToastTime).show();
					mSpEditor.putString("name",  ""+name); 
					mSpEditor.commit();
				}else {
					ToastUtils.makeText(MineSettingPersonalDataActivity.this, ""+result.getContent(), ToastTime).show();
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.makeText(MineSettingPersonalDataActivity.this, "\u8bf7\u6c42\u5931\u8d25", ToastTime).show();
			}
		});
	}

	/**
	 * 头像
	 * @param image String
	 */
	private void dataHeadImg(String image) {
		// Uploads a local file path, not a URL, and uses the RequestCallBackListener callback
		// instead of VolleyListener. On success the server's headImageUrl is stored under
		// "headImage_url", and initGetSp prefixes it with a host before loading it. The toast is
		// shown whatever the reply type is.
		HttpGetPost.MINE_DATA_HEADIMG(MineSettingPersonalDataActivity.this, 
				memberId, image, new RequestCallBackListener(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String detail = responseInfo.result;
				PostTypeHeadImg result = GsonUtils.parseJSON(detail, PostTypeHeadImg.class);
				if(result.getType().equals("success")){
					String headImageUrl = result.getHeadImageUrl();
					mSpEditor.putString("headImage_url",  ""+headImageUrl); 
					mSpEditor.commit();
				}
				ToastUtils.makeText(MineSettingPersonalDataActivity.this, ""+result.getContent(), ToastTime).show();
			}

			@Override
			public void onFailure(String msg) {
				Log.e("image + msg", ""+msg);
				ToastUtils.makeText(MineSettingPersonalDataActivity.this, "\u8bf7\u6c42\u5931\u8d25", ToastTime).show();
			}
		});
	}

	/**
	 * 背景显示弹窗开启和关闭
	 * @param alphaShow boolean
	 */
	private void setAlpha(boolean alphaShow){
		// Only the overlay's visibility changes, and it changes immediately; true shows the
		// overlay and false removes it from the layout.
		if(alphaShow==true){
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation.setDuration(1000);
			mLayoutAlpha.setVisibility(View.VISIBLE);
		}else{
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(1000);
			mLayoutAlpha.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化UI①
	 */
	private void initUI() {
		// Wires every profile row to this activity's onClick and finds the label views, then
		// builds all six popups once; later clicks only show the already built windows.
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.mine_personal_headportrait).setOnClickListener(this);
		findViewById(R.id.mine_personal_signature).setOnClickListener(this);
		findViewById(R.id.mine_personal_nickname).setOnClickListener(this);
		findViewById(R.id.mine_personal_name).setOnClickListener(this);
		findViewById(R.id.mine_personal_gender).setOnClickListener(this);
		findViewById(R.id.mine_personal_birthday).setOnClickListener(this);
		findViewById(R.id.mine_personal_city).setOnClickListener(this);
		findViewById(R.id.layout_account).setOnClickListener(this);
		mLayoutPhone=findViewById(R.id.mine_personal_phone);
		mLayoutPhone.setOnClickListener(this);
		mImgPhoneIsPass=(ImageView) findViewById(R.id.mine_personal_img_phone_ispass);

		((TextView) findViewById(R.id.tv_title)).setText("\u4e2a\u4eba\u8d44\u6599");//标题

		mCirImgUserHead = (CircleImageView) findViewById(R.id.mine_personal_cirimg_headportrait);
		mTvSignature = (TextView) findViewById(R.id.mine_personal_tv_signature);
		mTvNickName=(TextView) findViewById(R.id.mine_personal_tv_nickname);
		mTvName=(TextView) findViewById(R.id.mine_personal_tv_name);
		mTvGender=(TextView) findViewById(R.id.mine_personal_tv_gender);
		mTvBirth=(TextView) findViewById(R.id.mine_personal_tv_birthday);
		mTvCity=(TextView) findViewById(R.id.mine_personal_tv_city);
		mTvAccount=(TextView) findViewById(R.id.mine_personal_tv_account);
		mTvPhone=(TextView) findViewById(R.id.mine_personal_tv_phone);

		mLayoutAlpha=findViewById(R.id.mine_personal_layout_alpha);
		mLayoutMinePersonal=findViewById(R.id.mine_personal_layout);

		popShowWindowAddress();
		popShowWindowDate();
		popShowWindowSignature();
		popShowWindowNickname();
		popShowWindowGender();
		popPhotoCamera();
	}

	/**
	 * 初始化 sp
	 */
	private void initGetSp() {
		// Fills the labels from the values saved at login or by earlier edits; missing keys fall
		// back to 0 or "".
		BralalinApplication App = (BralalinApplication) getApplication();
		App.sp.getLong("id", 0);
		long BIRTH = App.sp.getLong("birth", 0);
		String NICK_NAME = App.sp.getString("nickName", "");
		String NAME = App.sp.getString("name", "");
		String QIAN_MING = App.sp.getString("qianMing", "");
		String HEAD_IMAGE_URL = App.sp.getString("headImage_url", "");
		String GENDER = App.sp.getString("gender", "");
		String MOBILE = App.sp.getString("mobile", "");
		String AREA = App.sp.getString("area", "");
		String IS_WEIXIN = App.sp.getString("isWeixin", "");
		String IS_QQ = App.sp.getString("isQq", "");
		String IS_MOBILE = App.sp.getString("isMobile", "");
		App.sp.getString("mobileCode", "");
		App.sp.getString("weixinCode", "");
		App.sp.getString("qqCode", "");
		mTvNickName.setText(NICK_NAME);

		// The name label is set only for a non-empty value, so the layout's own text stays when no
		// name is saved.
		if(!NAME.equals("")&&NAME!=null){
			mTvName.setText(NAME);
		}

		// With no stored birth date, 0 is passed to the formatter.
		mTvBirth.setText(DateChangeUtils.getDateToString(BIRTH));

		// The stored value is the path returned by the head-image upload, so it is joined to the
		// host before display; an empty value leaves the default image.
		if(!HEAD_IMAGE_URL.equals("")){
			UILUtils.displayImage("https://203.0.113.10"+HEAD_IMAGE_URL, mCirImgUserHead);
		}
		mTvSignature.setText(QIAN_MING);
		mTvCity.setText(AREA);
		
		// Any value other than "male", including an empty string, falls into the second label.
		if(GENDER.equals("male")){
			mTvGender.setText("\u7537");
		}else {
			mTvGender.setText("\u5973");
		}
		
		// Each true flag prepends its label to LOGIN_ID, so later flags end up first: with both
		// the first and the third flag true, the third flag's label is placed before the first
		// one's.
		if(IS_WEIXIN.equals("true")){
			LOGIN_ID="\u5fae\u4fe1"+LOGIN_ID;
			mTvAccount.setText(""+LOGIN_ID);
			mTvAccount.setText(""+LOGIN_ID);
		}
		if(IS_QQ.equals("true")){
			LOGIN_ID="QQ"+LOGIN_ID;
			mTvAccount.setText(""+LOGIN_ID);
		}
		// A bound phone also fills the phone label with the stored mobile number and switches the
		// phone row to its change screen.
		if(IS_MOBILE.equals("true")){
			LOGIN_ID="\u624b\u673a"+LOGIN_ID;
			mTvAccount.setText(""+LOGIN_ID);
			mTvPhone.setText("\u5df2\u7ed1\u5b9a\uff1a"+MOBILE);
			booleanIsMobile=true;
			
		}else {
			booleanIsMobile=false;
		}
		
		// Reset so that a later call starts building the account label from empty again.
		LOGIN_ID="";

	}

	/**
	 * popWindow
	 * 个性签名的数据
	 * 
	 * 1.获取popView对象,2.获取popWindow（三个参数：宽、高、是否）,3.设置背景
	 * 4.设置弹框的输入模式。5.设置弹框获取焦点；6.设置弹框背景点击事件不改变输入法位置
	 */
	private void popShowWindowSignature() {
		// Focusable with INPUT_METHOD_NEEDED and ADJUST_RESIZE, so the soft keyboard can open for
		// the signature field while the popup is shown. Tapping outside dismisses it, which runs
		// popOnDismissListener and hides the overlay.
		mPopLayoutSignature = getLayoutInflater().inflate(R.layout.popwindow_mine_signature, null);
		mPopWindowSignature = new PopupWindow(mPopLayoutSignature, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// 需要设置一下此参数，点击外边可消失
		mPopWindowSignature.setBackgroundDrawable(new BitmapDrawable());
		mPopWindowSignature.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopWindowSignature.setFocusable(true);
		mPopWindowSignature.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopWindowSignature.setOnDismissListener(new popOnDismissListener());

		//设置按钮关闭弹窗
		mPopLayoutSignature.findViewById(R.id.pop_signature_cancel_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindowSignature.dismiss();
			}
		});

		// 设置按钮确认关闭弹窗
		mPopLayoutSignature.findViewById(R.id.pop_signature_ok_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is updated even for an empty trimmed string, but the request below is
				// only sent for a non-empty one.
				String qianMing = mETsignature.getText().toString().trim();
				mTvSignature.setText(""+qianMing);
				if(!qianMing.equals("")){
					dataQianMing(""+qianMing);
				}
				mPopWindowSignature.dismiss();
			}
		});

		// Looked up after the listener is registered; this works because the listener reads the
		// field only on a later click.
		mETsignature = (EditText) mPopLayoutSignature.findViewById(R.id.pop_signature_et_signature);
	}

	/**
	 * 性别
	 */
	private void popShowWindowGender() {
		mPopLayoutGender = getLayoutInflater().inflate(R.layout.popwindow_mine_gender, null);
		mPopWindowGender = new PopupWindow(mPopLayoutGender, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// 需要设置一下此参数，点击外边可消失
		mPopWindowGender.setBackgroundDrawable(new BitmapDrawable());
		mPopWindowGender.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopWindowGender.setFocusable(true);
		mPopWindowGender.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopWindowGender.setOnDismissListener(new popOnDismissListener());

		mRadioGroup = (RadioGroup)mPopLayoutGender.findViewById(R.id.pop_mine_gender_radioGroup);

		//设置按钮关闭弹窗
		mPopLayoutGender.findViewById(R.id.pop_mine_gender_cancel_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindowGender.dismiss();
			}
		});

		// 设置按钮确认关闭弹窗
		mPopLayoutGender.findViewById(R.id.pop_mine_gender_ok_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When neither radio button is checked, the id is -1 and the default case applies,
				// so the popup just closes and nothing is sent.
				switch (mRadioGroup.getCheckedRadioButtonId()) {

				case R.id.pop_mine_gender_radio_man:
					mTvGender.setText("\u7537");
					dataGender("male");
					break;
				case R.id.pop_mine_gender_radio_woman:
					mTvGender.setText("\u5973");
					dataGender("female");
					break;

				default:
					break;
				}
				mPopWindowGender.dismiss();
			}
		});

	}


	/**
	 * 昵称、姓名
	 */
	private void popShowWindowNickname() {
		// One popup serves both the nickname and the name edits; nameType, set in onClick, selects
		// the target on confirm.
		mPopLayoutNickname = getLayoutInflater().inflate(R.layout.popwindow_mine_nickname, null);
		// 创建一个PopuWidow对象
		mPopWindowNickname = new PopupWindow(mPopLayoutNickname, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// 需要设置一下此参数，点击外边可消失
		mPopWindowNickname.setBackgroundDrawable(new BitmapDrawable());
		mPopWindowNickname.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopWindowNickname.setFocusable(true);
		mPopWindowNickname.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopWindowNickname.setOnDismissListener(new popOnDismissListener());

		mEtInput = (EditText) mPopLayoutNickname.findViewById(R.id.pop_nickname_et_nickname);

		//设置按钮关闭弹窗
		mPopLayoutNickname.findViewById(R.id.pop_nickname_cancel_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindowNickname.dismiss();
			}
		});

		// 设置按钮确认关闭弹窗
		mPopLayoutNickname.findViewById(R.id.pop_nickname_ok_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the signature popup, there is no empty check here, so an empty trimmed
				// input is still shown and sent.
				String nickNameorName = mEtInput.getText().toString().trim();
				switch (nameType) {
				case 1://昵称
					// The hint is changed only on confirm, so it affects how the field looks the
					// next time the popup opens.
					mEtInput.setHint("\u586b\u5199\u6635\u79f0");
					mTvNickName.setText(""+nickNameorName);
					dataNickName(nickNameorName);
					break;
				case 2://姓名
					mEtInput.setHint("\u586b\u5199\u59d3\u540d");
					mTvName.setText(""+nickNameorName);
					dataName(nickNameorName);
					break;

				default:
					break;
				}
				mPopWindowNickname.dismiss();
			}
		});
	}

	/**
	 * 日期的时间选择的pop
	 */
	@SuppressLint("InflateParams")
	private void popShowWindowDate() {
		// Full-screen date popup; WheelTimeMain builds its wheels inside mPopLayoutDate, and
		// getTime later returns the selected date as a string.
		mPopLayoutDate = getLayoutInflater().inflate(R.layout.popwindow_choose_date, null);
		mPopWindowDate = new PopupWindow(mPopLayoutDate, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 需要设置一下此参数，点击外边可消失
		mPopWindowDate.setBackgroundDrawable(new BitmapDrawable());
		mWheelTimeMain = new WheelTimeMain(mPopLayoutDate);
		mWheelTimeMain.initDateTimePicker();

		// 设置按钮取消滚动消失
		mPopLayoutDate.findViewById(R.id.pop_date_cancel_all).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindowDate.dismiss();
			}
		});

		// 设置按钮取消消失
		mPopLayoutDate.findViewById(R.id.pop_date_cancel_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindowDate.dismiss();
			}
		});

		// 设置按钮确定选择日期
		mPopLayoutDate.findViewById(R.id.pop_date_ok_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel's string is converted to epoch milliseconds. A date not earlier than
				// the current time shows a toast and keeps the popup open, so nothing is sent.
				long birth = DateChangeUtils.getStringToDate(mWheelTimeMain.getTime());
				if (birth<System.currentTimeMillis()) {
					mTvBirth.setText(""+mWheelTimeMain.getTime());
					dataBirth(birth);
					mPopWindowDate.dismiss();
				}else {
					ToastUtils.makeText(MineSettingPersonalDataActivity.this, "\u65e5\u5b50\u8fd8\u6ca1\u5230\uff01", ToastTime).show();
				}
			}
		});


	}

	/**
	 * 选择拍照、相册
	 */
	private void popPhotoCamera() {

		// Unlike the edit popups, this one has no dismiss listener, and onClick does not show the
		// overlay for it.
		mPopLayoutCameraPhoto = getLayoutInflater().inflate(R.layout.popwindow_choose_camera_photo, null);
		mPopWindowCameraPhoto = new PopupWindow(mPopLayoutCameraPhoto, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopWindowCameraPhoto.setBackgroundDrawable(new BitmapDrawable());

		// 退出窗口
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindowCameraPhoto.dismiss();
			}
		});

		// pop弹窗
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel_all).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindowCameraPhoto.dismiss();
			}
		});


		// 打开相册
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_photo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery returns its choice through Bimp.drr rather than the result Intent;
				// see onActivityResult.
				getCustomPhoto(mIntentChooseSingle);
				mPopWindowCameraPhoto.dismiss();
			}
		});

		// 打开相机
		mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_camera).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getCamera();
				mPopWindowCameraPhoto.dismiss();
			}
		});
	}


	/**
	 * popWindow
	 * 地址
	 * 
	 * 1.获取popView对象,2.获取popWindow（三个参数：宽、高、是否）,3.设置背景
	 * 4.设置弹框的输入模式。5.设置弹框获取焦点；6.设置弹框背景点击事件不改变输入法位置
	 */
	@SuppressLint("InflateParams")
	private void popShowWindowAddress() {
		// Full-screen address picker. Confirming writes getCurrentAll's "province-city-area" text
		// into the city label.
		mPopLayoutAddress = getLayoutInflater().inflate(R.layout.popwindow_choose_address, null);
		mPopWindowAddress = new PopupWindow(mPopLayoutAddress, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 需要设置一下此参数，点击外边可消失
		mPopWindowAddress.setBackgroundDrawable(new BitmapDrawable());

		// 设置按钮取消滚动消失
		mPopLayoutAddress.findViewById(R.id.pop_address_cancel_all).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindowAddress.dismiss();
			}
		});

		// 设置按钮取消消失
		mPopLayoutAddress.findViewById(R.id.pop_address_cancel_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindowAddress.dismiss();
			}
		});

		// 设置按钮地址选择
		mPopLayoutAddress.findViewById(R.id.pop_address_ok_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String currentAll = getCurrentAll();
				mTvCity.setText(""+currentAll);
				mPopWindowAddress.dismiss();
			}
		});

		mPopProvince = (WheelView) mPopLayoutAddress.findViewById(R.id.pop_address_id_province);
		mPopCity = (WheelView) mPopLayoutAddress.findViewById(R.id.pop_address_id_city);
		mPopArea = (WheelView) mPopLayoutAddress.findViewById(R.id.pop_address_id_area);

		initCityDatas();
		// initCityDatas must fill mProvinceDatas first, or the province wheel would get a null
		// array.
		mPopProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		// 添加change事件
		mPopProvince.addChangingListener(this);
		// 添加change事件
		mPopCity.addChangingListener(this);
		// 添加change事件
		mPopArea.addChangingListener(this);
		// 设置可见条目数量
		mPopProvince.setVisibleItems(5);
		mPopCity.setVisibleItems(5);
		mPopArea.setVisibleItems(5);

		mPopProvince.setWheelBackground(R.drawable.wheel_mine_bg);
		mPopProvince.setWheelForeground(R.drawable.wheel_mine_val);
		mPopCity.setWheelBackground(R.drawable.wheel_mine_bg);
		mPopCity.setWheelForeground(R.drawable.wheel_mine_val);
		mPopArea.setWheelBackground(R.drawable.wheel_mine_bg);
		mPopArea.setWheelForeground(R.drawable.wheel_mine_val);
		// Fills the city wheel for province index 0 and, through updateCities, the area wheel for
		// that province's first city.
		updateCities();
		updateAreas();

	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// Uses mCurrentProviceName, so updateCities must set it before calling this method. The
		// current city name is taken from the city wheel index and used to look up that city's
		// areas.
		int pCurrent = mPopCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// If the province has no city list, the city name becomes "", its area lookup returns
		// null, and the wheel falls back to one empty item.
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mAreaDatasMap.get(mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
		mPopArea.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mPopArea.setCurrentItem(0);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// Reads the province wheel index, shows that province's cities starting at index 0, then
		// refreshes the areas for that first city.
		int pCurrent = mPopProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mPopCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mPopCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * address  当WheelView中的item改变的时候回调的方法
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province or city change resets the area to the first entry of the new city's list. An
		// area change indexes that list with newValue; for example, scrolling to item 2 selects
		// the third "s" name of the current city.
		if (wheel == mPopProvince) {
			updateCities();
			// 区
			mCurrentAreaName = mAreaDatasMap.containsKey(mCurrentCityName) ? mAreaDatasMap.get(mCurrentCityName)[0] : "";
		} else if (wheel == mPopCity) {
			updateAreas();
			// 区
			mCurrentAreaName = mAreaDatasMap.containsKey(mCurrentCityName) ? mAreaDatasMap.get(mCurrentCityName)[0] : "";

		} else if (wheel == mPopArea) {
			mCurrentAreaName = mAreaDatasMap.containsKey(mCurrentCityName) ? mAreaDatasMap.get(mCurrentCityName)[newValue] : "";

		}
	}

	/**
	 * address
	 * 初始化mJsonObj
	 */
	private void initCityJsonData() {
		// Reads the whole city.json asset into one string and parses it; on an I/O or JSON error
		// the trace is printed and mJsonObj stays null.
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = getAssets().open("city.json");
			int len = -1;
			byte[] buf = new byte[is.available()];
			while ((len = is.read(buf)) != -1) {
				sb.append(new String(buf, 0, len));
			}
			is.close();
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * address
	 */
	private String getCurrentAll() {
		// Joins the three current names with "-", for example a province P, city C and no area
		// chosen give "P-C-".
		String currentAll=mCurrentProviceName + "-" + mCurrentCityName + "-"
				+ mCurrentAreaName;
		return currentAll;
	}

	/**
	 * address 
	 * 初始化城市数据
	 */
	private void initCityDatas() {
		// Expects citylist entries shaped as {p, c:[{n, a:[{s}]}]} and flattens them into
		// mProvinceDatas plus the two name-keyed maps.
		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
			mProvinceDatas = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
				String province = jsonP.getString("p");// 省名字

				// The province name is recorded before its "c" array is checked, so a province
				// without cities still appears on the wheel.
				mProvinceDatas[i] = province;

				JSONArray jsonCs = null;
				try {
					/**
					 * Throws JSONException if the mapping doesn't exist or is not a
					 * JSONArray.
					 */
					jsonCs = jsonP.getJSONArray("c");
				} catch (Exception e1) {
					// Skips the put below, so this province has no entry in mCitisDatasMap.
					continue;
				}
				String[] mCitiesDatas = new String[jsonCs.length()];
				for (int j = 0; j < jsonCs.length(); j++) {
					JSONObject jsonCity = jsonCs.getJSONObject(j);
					String city = jsonCity.getString("n");// 市名字
					mCitiesDatas[j] = city;
					JSONArray jsonAreas = null;
					try {
						/**
						 * Throws JSONException if the mapping doesn't exist or is not a
						 * JSONArray.
						 */
						jsonAreas = jsonCity.getJSONArray("a");
					} catch (Exception e) {
						// The city name stays in its province's list, but it gets no entry in
						// mAreaDatasMap.
						continue;
					}

					String[] mAreasDatas = new String[jsonAreas.length()];// 当前市的所有区
					for (int k = 0; k < jsonAreas.length(); k++) {
						String area = jsonAreas.getJSONObject(k).getString("s");// 区域的名称
						mAreasDatas[k] = area;
					}
					mAreaDatasMap.put(city, mAreasDatas);
				}

				mCitisDatasMap.put(province, mCitiesDatas);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Released because all the data now lives in the arrays and maps.
		mJsonObj = null;

	}


	/**
	 * 跳转相册
	 */
	private void getCustomPhoto(int mIntentChooseNumber) {
		// Opens the image bucket screen with the maximum selection count as an int extra; the
		// result code is RESULT_PHOTO_IMAGE.
		Intent intentPhoto = new Intent();
		intentPhoto.putExtra("\u56fe\u7247\u53ef\u9009\u62e9\u7684\u6570\u91cf", mIntentChooseNumber);
		intentPhoto.setClass(this, ImageBucketActivity.class);
		startActivityForResult(intentPhoto, ConstantsDP.COMMON_INT.RESULT_PHOTO_IMAGE);
	}

	/**
	 * 跳转拍照界面
	 */
	private void getCamera() {
		// EXTRA_OUTPUT makes the camera write the full image to the prepared file, so the result
		// branch reads mPhotoPath and never the returned Intent. If the file cannot be prepared,
		// the IOException is printed and the camera is not started.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Create the File where the photo should go
		// 创建一个文件的照片应该去
		try {
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent, ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE);

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 拍照
	 * @return
	 * @throws IOException
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Create an image file name
		long mTimeStamp = System.currentTimeMillis();
		// A millisecond timestamp keeps each capture's name distinct; only the File object is
		// built here, and its path is recorded for the camera's result.
		String imageFileName = "xdupin_HeadImg_" + mTimeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * 处理拍照返回的图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both image branches resize the picture, save it under a new timestamped name, rebuild
		// its path as FileUtils.SDPATH + name + ".JPEG", show it and upload it.
		super.onActivityResult(requestCode, resultCode, data);
		long mTimeStamp;
		switch (requestCode) {
		case ConstantsDP.COMMON_INT.RESULT_PHOTO_IMAGE:
			Log.e("RESULT_PHOTO_IMAGE", "RESULT_PHOTO_IMAGE");
			// The gallery branch does not check resultCode; it acts only when the picker has left
			// at least one path in Bimp.drr, and it reads the entry at index Bimp.max.
			if (Bimp.drr.size() > 0) {
				try {
					String path = Bimp.drr.get(Bimp.max); // 原路径
					Bitmap bm = Bimp.revitionImageSize(path);// 新bitmap

					mTimeStamp = System.currentTimeMillis();
					String imgNewFileName = "xdupin_headImg_" + mTimeStamp;
					FileUtils.saveBitmap(bm, "" + imgNewFileName);
					mHeadImgUrl = FileUtils.SDPATH + imgNewFileName + ".JPEG";
					Log.e("idcardimage", "" + mHeadImgUrl);

					mCirImgUserHead.setImageBitmap(bm);
					dataHeadImg(mHeadImgUrl);
					// Cleared so that a later return from the picker cannot upload this same
					// selection again.
					Bimp.drr.clear();

				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			break;
		// Matches the request code used in onClick when the unbound phone row opens the
		// verification screen.
		case 123://修改手机成功
			String mobile = mApp.sp.getString("mobile", "");
			if(mobile!=""){
			int between = mobile.length()/2;
			String StringMobile = mobile.substring(0, (between-2))+"****"+mobile.substring(between+2, mobile.length());
			}
			break;
		case ConstantsDP.COMMON_INT.RESULT_CAMERA_IMAGE://拍照
			// Only a successful capture is processed; after a cancelled capture, mPhotoPath may
			// name a file that was never written.
			if (resultCode == RESULT_OK) {
				try {
					Bitmap bm = Bimp.revitionImageSize(mPhotoPath);

					mTimeStamp = System.currentTimeMillis();
					String imgNewFileName = "xdupin_headImg_" + mTimeStamp;
					FileUtils.saveBitmap(bm, "" + imgNewFileName);
					mHeadImgUrl = FileUtils.SDPATH + imgNewFileName + ".JPEG";
					Log.e("mImgPathChooseBusiness", "" + mHeadImgUrl);

					mCirImgUserHead.setImageBitmap(bm);
					dataHeadImg(mHeadImgUrl);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			break;
		default:
			break;
		}
	}

	//页面销毁清除图片和地址
	@Override
	protected void onDestroy() {
		// Bimp's lists and index are static and shared with the picker, so they are reset before
		// this screen goes away to keep the next use from seeing stale picks.
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.max = 0;
		Bimp.bmpPath.clear();
		super.onDestroy();
	}

	/**
	 * Dispatches on the clicked row's id; each edit row only shows its prebuilt popup, and the
	 * real work happens in that popup's buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back://返回
			finish();
			break;
		case R.id.mine_personal_headportrait:
			//头像
			mPopWindowCameraPhoto.showAtLocation(mLayoutMinePersonal, Gravity.BOTTOM, 0, 0);//设置PopWindow外布局父类（随便一个布局即可）
			break;
		case R.id.mine_personal_signature:
			//签名
			mPopWindowSignature.showAtLocation(mLayoutMinePersonal, Gravity.BOTTOM, 0, 0);//设置PopWindow外布局父类（随便一个布局即可）
			setAlpha(true);
			break;
		// nameType is set before showing because the same popup handles both nickname and name.
		case R.id.mine_personal_nickname:
			//昵称
			nameType=1;
			mPopWindowNickname.showAtLocation(mLayoutMinePersonal, Gravity.BOTTOM, 0, 0);//设置PopWindow外布局父类（随便一个布局即可）
			setAlpha(true);
			break;
		case R.id.mine_personal_name:
			//姓名
			nameType=2;
			mPopWindowNickname.showAtLocation(mLayoutMinePersonal, Gravity.BOTTOM, 0, 0);//设置PopWindow外布局父类（随便一个布局即可）
			setAlpha(true);
			break;
		case R.id.mine_personal_gender:
			//性别
			mPopWindowGender.showAtLocation(mLayoutMinePersonal, Gravity.BOTTOM, 0, 0);//设置PopWindow外布局父类（随便一个布局即可）
			setAlpha(true);
			break;
		// The date and address popups are full-screen and anchored to their own inflated layouts
		// rather than to the page root.
		case R.id.mine_personal_birthday:
			//生日--时间
			mPopWindowDate.showAtLocation(mPopLayoutDate, Gravity.CENTER, 0, 0);
			break;
		case R.id.mine_personal_city:
			//家乡
			mPopWindowAddress.showAtLocation(mPopLayoutAddress, Gravity.CENTER, 0, 0);
			break;
		// A bound phone opens the change screen without waiting for a result; an unbound one opens
		// verification with request code 123, which onActivityResult handles.
		case R.id.mine_personal_phone:
			//验证手机
			if(booleanIsMobile){
				Intent intentSMSChange = new Intent();
				intentSMSChange.putExtra("\u5b58\u5728\u672c\u5730\u7684\u7528\u6237ID", memberId);
				intentSMSChange.setClass(MineSettingPersonalDataActivity.this, MineSMSPhoneChangeActivity.class);
				startActivity(intentSMSChange);
			}else {
				Intent intentSMS = new Intent();
				intentSMS.putExtra("\u5b58\u5728\u672c\u5730\u7684\u7528\u6237ID", memberId);
				intentSMS.setClass(MineSettingPersonalDataActivity.this, MineSMSPhoneActivity.class);
				startActivityForResult(intentSMS,123);//短信验证完成 - 修改
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Attached to the signature, gender and nickname popups so that every way of closing them,
	 * including a tap outside, hides the overlay.
	 */
	private class popOnDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			setAlpha(false);
		}
	}

	//友盟统计
	@Override
	protected void onResume() {
		// Page start and page end are reported under the same page name and must stay paired
		// between onResume and onPause.
		super.onResume();
		MobclickAgent.onPageStart("MineSettingPersonalDataActivity");
		MobclickAgent.onResume(this);
	}           
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineSettingPersonalDataActivity");
		MobclickAgent.onPause( this);
	} 
}
