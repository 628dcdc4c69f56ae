/*
 * Shows a member's personal home page and lets the user replace its cover picture. onCreate reads
 * memberId from the launching intent, wires up the views and two full-screen popups, then fetches
 * the name, motto and cover image over HTTP. A new cover comes either from the camera, which
 * returns through onActivityResult into a fixed temp file, or from a gallery picker, whose chosen
 * path is read from the shared static list Bimp.drr in onRestart. Both sources run the same chain:
 * show the progress popup, shrink the image into decodeFile, save it with savePicture, build the
 * request with addData and post it with upload. decodeFile and mMainBigPicPath carry the image
 * between these steps, so savePicture has to run before addData.
 */
package com.bralalin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dp.addphoto.utils.Bimp;
import com.dp.addphoto.utils.FileUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.Interface.Interface;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.helputils.RequestCallBackListener;
import com.bralalin.helputils.UploadPicture;
import com.bralalin.model.Load_Picture_Success;
import com.bralalin.model.OriginalHomePagerImformation;
import com.bralalin.photoutils.ImageBucketActivity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人主页
 * 
 */
public class MineOriginalPersonalHomePagerActivity extends AppCompatActivity
        implements View.OnClickListener {
    private ImageView img_personal_homepager, mImgGuideFirst, mImgShow;
    private TextView tv_user_name, tv_user_motto, pop_TvTitle;
    private PopupWindow mPopWindowCameraPhoto, mPopUpdateWindow;
    private View mPopLayoutCameraPhoto, mPopUpdateLayout;
    private AnimationDrawable mAni;
    /**
     * Member whose page is shown; it is 0 when the launching intent has no "memberId" extra, and
     * it is sent to both the page request and the cover upload.
     */
    private long memberId;
    /**
     * Base file name written by the latest savePicture call; addData turns it into the path of the
     * file that is uploaded.
     */
    private String mMainBigPicPath = "";
    private File bralalinFolder = new File(
            Environment.getExternalStorageDirectory() + "/bralalin");
    /**
     * Shrunk bitmap of the chosen picture; it is uploaded through the saved file and shown as the
     * cover after a successful upload.
     */
    Bitmap decodeFile = null;
    /**
     * Filled from the page response and forwarded when the cover is tapped, so a tap before the
     * response arrives forwards an empty name.
     */
    private String nickName = "";

    /** 请求码 */
    private final static int PHOTO_CARMERA = 1;
    /**
     * The name is fixed once, when the activity object is built, so every camera shot in the same
     * activity instance writes to this same file.
     */
    private File tempFile = new File(
            Environment.getExternalStorageDirectory() + "/formats/",
            getPhotoFileName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_original_personal_home_pager);
        // mkdir creates only this last level and returns false without throwing if that fails.
        if (!bralalinFolder.exists()) {
            bralalinFolder.mkdir();// 创建文件夹
        }
        memberId = getIntent().getLongExtra("memberId", 0);
        initUI();
        initData();
    }

    /**
     * Loads the member's page data asynchronously; the views must already be bound by initUI,
     * which onCreate calls first.
     */
    private void initData() {
        HttpGetPost.GRT_ORIGINAL_PERSONALHOMEPAGER(this, memberId,
                new VolleyListener() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            // The response text is mapped onto OriginalHomePagerImformation, and
                            // its name, motto and image path drive the three header views.
                            OriginalHomePagerImformation originalHomePagerImformation = GsonUtils
                                    .parseJSON(response,
                                            OriginalHomePagerImformation.class);
                            nickName = originalHomePagerImformation.getNickName();
                            tv_user_name.setText(nickName);
                            String qianMing = originalHomePagerImformation.getQianMing();
                            tv_user_motto.setText(qianMing);
                            String indexImage = originalHomePagerImformation.getIndexImage();
                            // The server sends a relative image path that is appended to a fixed
                            // host prefix; a null path falls back to a bundled default cover.
                            if (indexImage != null) {
                                Log.e("indexImage", indexImage);
                                UILUtils.displayImage(
                                        "https://203.0.113.10" +indexImage,
                                        img_personal_homepager);
                            }else {
                                img_personal_homepager.setImageResource(R.drawable.personal_homepager_two);
                            }

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /** 创建上传弹窗 */
    @SuppressLint("InflateParams")
    private void popUpdate() {
        // Builds, but does not show, the progress popup; initAnima and the camera branch of
        // onActivityResult show it, and upload dismisses it.
        mPopUpdateLayout = getLayoutInflater()
                .inflate(R.layout.popwindow_custom_samplereels_edit_upload,
                        null);
        mPopUpdateWindow = new PopupWindow(mPopUpdateLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        // With a background drawable set, the focusable popup can be dismissed by the back key or
        // by touching outside it.
        mPopUpdateWindow.setBackgroundDrawable(new BitmapDrawable());
        mImgShow = ((ImageView) mPopUpdateLayout.findViewById(R.id.pop_img_show));
        pop_TvTitle = ((TextView) mPopUpdateLayout.findViewById(R.id.pop_upload_tv_title));
        pop_TvTitle.setText("信息提交中,请勿关闭");
    }

    /** 创建图片选择弹窗 */
    @SuppressLint("InflateParams")
    private void popPhotoCamera() {

        mPopLayoutCameraPhoto = getLayoutInflater().inflate(
                R.layout.popwindow_choose_camera_photo, null);
        // All four buttons in this popup route to this activity's onClick, which dismisses the
        // popup before any action.
        mPopWindowCameraPhoto = new PopupWindow(mPopLayoutCameraPhoto,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopWindowCameraPhoto.setBackgroundDrawable(new BitmapDrawable());
        // 取消
        mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel)
                .setOnClickListener(this);
        // 点击空白
        mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_cancel_all)
                .setOnClickListener(this);
        // 从相册中选择
        mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_photo)
                .setOnClickListener(this);
        // 拍照
        mPopLayoutCameraPhoto.findViewById(R.id.pop_choose_camera)
                .setOnClickListener(this);

    }

    /**
     * Both popups are inflated once here and reused for every later pick or upload.
     */
    private void initUI() {
        // 引导页
        booleanIsFirstIn();
        findViewById(R.id.img_personal_homepager).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.imv_photo_choose).setOnClickListener(this);
        tv_user_name = ((TextView) findViewById(R.id.tv_user_name));
        tv_user_motto = (TextView) findViewById(R.id.tv_user_motto);
        img_personal_homepager = ((ImageView) findViewById(R.id.img_personal_homepager));
        popPhotoCamera();
        popUpdate();

    }

    /** 判断是否第一次进入我的主页 */
    private void booleanIsFirstIn() {
        mImgGuideFirst = (ImageView) this.findViewById(R.id.guide_mine_home_img_isFirst);
        // 只在第一次进入时显示引导图片
        SharedPreferences sp = this.getSharedPreferences("GuideKindsOf",
                Context.MODE_PRIVATE);
        // The flag defaults to true, so the guide image stays visible on every visit until the
        // user taps it once.
        boolean isGuideFirst = sp.getBoolean("我的主页判定", true);
        if (isGuideFirst) {
            mImgGuideFirst.setVisibility(View.VISIBLE);
        } else {
            mImgGuideFirst.setVisibility(View.GONE);
        }

        mImgGuideFirst.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("GuideKindsOf",
                        MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("我的主页判定", false);
                // commit writes synchronously, so the flag is already stored when the guide is
                // hidden.
                edit.commit();

                mImgGuideFirst.setVisibility(View.GONE);

            }
        });

    }

    /** 点击事件 */
    @Override
    public void onClick(View v) {
        // One listener serves the page header and the picture-choice popup, told apart by view id.
        switch (v.getId()) {
        case R.id.img_back:
            finish();
            break;
        case R.id.img_personal_homepager:
            Intent intent = new Intent();
            intent.setClass(this, MineOriginalPersonalHomeActivity.class);
            // Hands the same member and the name loaded by initData to the next screen.
            intent.putExtra("memberId", memberId);
            intent.putExtra("nickName", nickName);
            startActivity(intent);
            break;
        case R.id.imv_photo_choose:
            mPopWindowCameraPhoto.showAtLocation(mPopLayoutCameraPhoto,
                    Gravity.CENTER, 0, 0);
            break;

        case R.id.pop_choose_cancel_all:
            mPopWindowCameraPhoto.dismiss();
            break;
        // The popup is dismissed before the picker or camera starts, so it is not left showing
        // when the user comes back.
        case R.id.pop_choose_photo:// 从相册中选取
            mPopWindowCameraPhoto.dismiss();
            startPick();

            break;
        case R.id.pop_choose_camera:// 拍照
            mPopWindowCameraPhoto.dismiss();
            startCamera();
            break;
        case R.id.pop_choose_cancel:// 取消本次操作
            mPopWindowCameraPhoto.dismiss();
            break;
        default:
            break;
        }
    }

    /**
     * The pattern gives the literal "PNG_", eight date digits, "_", six time digits, then ".png",
     * to the second of the moment it is called.
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".png";

    }

    /**
     * The camera writes the full photo into tempFile through EXTRA_OUTPUT, and onActivityResult
     * reads it back from that path.
     */
    protected void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        // Creates the parent folder before the camera app runs, so there is a place to write the
        // output file.
        tempFile.getParentFile().mkdirs();// 创建文件夹
        startActivityForResult(intent, PHOTO_CARMERA);

    }

    /**
     * The picker is started without a result request; the chosen path comes back through Bimp.drr,
     * which onRestart checks.
     */
    protected void startPick() {
        // Clearing the shared list first means that only a path chosen in this run of the picker
        // triggers an upload on return.
        Bimp.drr.clear();
        ConstantsDP.mAddPicTpye = "主图片";
        Intent intentPhoto = new Intent();
        // Limits the picker to one picture, because only element 0 of Bimp.drr is uploaded.
        intentPhoto.putExtra("图片可选择的数量", 1);
        intentPhoto.setClass(this, ImageBucketActivity.class);
        startActivity(intentPhoto);
    }

    /** 照相选中图片返回 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
        case PHOTO_CARMERA:
            // Only a successful capture is handled; a cancelled camera leaves the screen
            // unchanged.
            if (resultCode == RESULT_OK) {
                // 信息提交中,请稍后动画
                mPopUpdateWindow.showAtLocation(mPopUpdateLayout,
                        Gravity.CENTER, 0, 0);
                mImgShow.setImageResource(R.drawable.state_update);
                pop_TvTitle.setText("信息提交中,请勿关闭");
                mAni = (AnimationDrawable) mImgShow.getDrawable();
                // start does nothing on an animation that is already running, so stopping first
                // replays it from its first frame.
                mAni.stop();
                mAni.start();
                // If shrinking throws, savePicture is skipped and the upload below still runs with
                // whatever name an earlier save left.
                try {
                    decodeFile = Bimp.revitionImageSize(tempFile
                            .getPath());
                    savePicture();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                RequestParams params = new RequestParams();

                // 添加参数
                addData(params);

                // 上传
                upload(params);

            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on every return to this activity; a non-empty Bimp.drr means the picker has just handed
     * back a picture.
     */
    @Override
    protected void onRestart() {
        if (Bimp.drr.size() != 0) {
            String path = Bimp.drr.get(0);
            initAnima();

            // 压缩并保存图片
            try {
                // Element 0 is the only picture used, matching the limit of one set in startPick.
                decodeFile = Bimp.revitionImageSize(path);
                savePicture();
            } catch (IOException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams();
            // 添加参数
            addData(params);

            // 上传
            upload(params);

        }
        super.onRestart();
    }

    /**
     * Shows the progress popup with a restarted animation, the same steps the camera branch runs
     * inline.
     */
    private void initAnima() {

        mImgShow.setImageResource(R.drawable.state_update);
        pop_TvTitle.setText("信息提交中,请勿关闭");
        mPopUpdateWindow.showAtLocation(mPopUpdateLayout, Gravity.CENTER, 0, 0);

        mAni = (AnimationDrawable) mImgShow.getDrawable();
        mAni.stop();
        mAni.start();

    }

    // 将位图保存到本地
    private void savePicture() {

        // Using the current time in milliseconds gives each save a new name, so an earlier cover
        // file is not overwritten.
        String imgNewFileName = "xdupin_" + System.currentTimeMillis();

        mMainBigPicPath = imgNewFileName;

        FileUtils.saveBitmap(decodeFile, imgNewFileName);

    }

    /** 添加参数 */
    private void addData(RequestParams params) {

        // Rebuilds the saved file's path from FileUtils.SDPATH, the name from savePicture and a
        // ".JPEG" suffix; the upload reads whatever file is at that path.
        String marketBanner = FileUtils.SDPATH + mMainBigPicPath + ".JPEG";

        params.addBodyParameter("memberId", memberId + "");

        // The picture is sent as a file part next to memberId in the same request body.
        params.addBodyParameter("image", new File(marketBanner));

    }

    /** 上传服务器 */
    private void upload(RequestParams params) {
        // Posts the request to the home-page picture endpoint; the callbacks update the cover and
        // close the progress popup.
        UploadPicture.upload(this,
                Interface.MINE_HOMEPAGER_PICTURE, params,
                new RequestCallBackListener() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("responseInfo.result:", responseInfo.result);
                        Load_Picture_Success parseJSON = GsonUtils
                                .parseJSON(responseInfo.result,
                                        Load_Picture_Success.class);
                        // Only a reply of type "success" shows the new bitmap, closes the popup
                        // and clears Bimp.drr; any other reply leaves the popup open and the list
                        // as it was.
                        if ("success".equals(parseJSON.getType())) {
                            img_personal_homepager
                                .setImageBitmap(decodeFile);
                            pop_TvTitle.setText(parseJSON.getContent());
                            mImgShow.setImageResource(R.drawable.check_loading_approve10);
                            mPopUpdateWindow.dismiss();
                            // Emptying the list stops the next onRestart from uploading the same
                            // picture again.
                            Bimp.drr.clear();
                            

                        }

                    }

                    @Override
                    public void onFailure(String msg) {

                        // Bimp.drr is left as it was here, so the next onRestart starts the same
                        // upload again.
                        mPopUpdateWindow.dismiss();

                        Log.e("onFailure", "onFailure:" + msg);
                        Toast.makeText(
                                MineOriginalPersonalHomePagerActivity.this,
                                "发布失败请重新发布", Toast.LENGTH_SHORT)
                                .show();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Bimp's lists and counter are static and shared with the picker, so they are reset here
        // to let the next screen start empty.
        Bimp.drr.clear();
        Bimp.bmp.clear();
        Bimp.max = 0;
        Bimp.bmpPath.clear();
        super.onDestroy();
    }
    /**
     * 统计次数
     */
    @Override
    public void onResume() {
        // Page start and end are reported in pairs under the same page name, matched by onPause.
        super.onResume();
        MobclickAgent.onPageStart("MineOriginalPersonalHomePagerActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineOriginalPersonalHomePagerActivity");
        MobclickAgent.onPause(this);
    }

}
