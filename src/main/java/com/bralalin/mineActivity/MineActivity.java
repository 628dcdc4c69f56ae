/*
 * Builds the personal-centre screen: onCreate wires every row to one click handler and builds a
 * single shared popup. Each onResume rereads login state, member id and the partner flag from the
 * application's preference store mApp.sp, then refreshes the avatar, nickname and market row.
 * Clicks go through onClick, which opens another screen, sends the user to MineLoginActivity when
 * loginState is false, or runs one of two server checks. Each check parses the reply into
 * PostTypeUserState and stores its args in goto_type and the check kind in popType. The popup's
 * action button later reads both fields to pick the next screen, so they must be set before the
 * popup is shown.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.util.CircleImageView;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.activity.MainActivity;
import com.bralalin.activity.MineOriginalPersonalHomePagerActivity;
import com.bralalin.activity.MineOriginalSampleReelsEditActivity;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.PostTypeUserState;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的界面
 */

public class MineActivity extends AppCompatActivity implements View.OnClickListener {

    private CircleImageView mCirImgUserHead;
    private TextView mTvNickName;
    /**
     * Review rows for offline classes and the market; the market row is shown or hidden on every
     * resume, and the class row is briefly disabled by toastDelay after a tap.
     */
    private View mMineOfflineClass,mMineOfflineMarket;
    /** true为登录，false为未登录状态 */
    private boolean loginState;
    /**
     * Assigned only in initLoginState, that is on each resume; onCreate uses its own local
     * reference of the same type.
     */
    private BralalinApplication mApp;
    /**
     * Read in onCreate before initUI runs, because initUI sizes the header image from it.
     */
    private int mScreenWidth;
    private View mLayoutHomeImg;


    private PopupWindow mPopWindow;
    /**
     * Message text and action button inside the popup; each check rewrites the button's
     * visibility, and the class check also rewrites its label, before the popup is shown.
     */
    private TextView tv_imformation,tv_goto;
    private View mPopLayout;
    /**
     * Toast duration used by the class-permission check.
     */
    private int ToastTime=1000;
    private boolean isPartner;

    /**
     * Status code from the last successful server reply, -1 until one arrives; the popup button
     * switches on it, and it only has meaning for the check named in popType.
     */
    private int goto_type=-1;
    /**
     * Member id read from preferences, 0 when none is stored; it is sent with both permission
     * requests and passed to the launched screens.
     */
    private long memberId;
    /**
     * popType holds one of these two marker strings, compared with equals, so the popup button
     * knows which check opened it; while it is empty the button does nothing.
     */
    private String popTypeClass="判定课堂弹窗";
    private String popTypeOriginator="判定发布作品";
    private String popType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        BralalinApplication mApp = (BralalinApplication) getApplication();

        // Must happen before initUI, which uses mScreenWidth for the header height.
        mScreenWidth = mApp.getWindowWidth(this);
        // Views are bound here, before the first onResume, because initLoginState changes the
        // visibility of mMineOfflineMarket.
        initUI();
        // Builds the popup once; booleanPermitClass touches tv_goto before any request, so this
        // must finish before the user can tap a row.
        popIsPermit();
    }
    /** 申请的用户是否登录 */
    private void initLoginState() {
        mApp = (BralalinApplication) getApplication();
        loginState = mApp.getLoginState();
        // A stored id of 0 means no member; the homepage click applies the same test.
        memberId=mApp.sp.getLong("id",0);
        isPartner=mApp.sp.getBoolean("集市合作用户",false);
        // The partner flag controls the market-review row, and GONE also removes it from the
        // layout.
        if(isPartner){
            mMineOfflineMarket.setVisibility(View.VISIBLE);
        }else {
            mMineOfflineMarket.setVisibility(View.GONE);
        }
        Log.e("memberId",""+memberId);
        // Logged in: show the stored avatar and nickname.
        if(loginState){
            Log.e("loginState + if",""+loginState);
            String HEAD_IMAGE_URL =mApp.sp.getString("headImage_url","");
            String NICK_NAME =mApp.sp.getString("nickName","");
            // Stored avatar paths are relative, so the server base is prefixed; an empty path
            // leaves the current image in place.
            if(!HEAD_IMAGE_URL.equals("")){
                UILUtils.displayImage("https://203.0.113.10" + HEAD_IMAGE_URL, mCirImgUserHead);
            }
            mTvNickName.setText(NICK_NAME);
        } else {
            Log.e("loginState + else",""+loginState);
            mCirImgUserHead.setImageResource(R.drawable.common_default);
            mTvNickName.setText("用户名");
        }
    }
    /**
     * 初始化视图
     */
    private void initUI() {
        /** 发布作品、个人主页、消息 */
        findViewById(R.id.mine_homepager).setOnClickListener(this);
        findViewById(R.id.mine_publishworks).setOnClickListener(this);
        findViewById(R.id.mine_message).setOnClickListener(this);
        /** 我的报名、活动资料 */
        findViewById(R.id.mine_apply).setOnClickListener(this);
        findViewById(R.id.mine_money).setOnClickListener(this);
        /**课堂活动审核 */
        mMineOfflineClass = findViewById(R.id.mine_offline_class);
        mMineOfflineClass.setOnClickListener(this);
        /**集市活动审核*/
        mMineOfflineMarket = findViewById(R.id.mine_offline_market);
        mMineOfflineMarket.setOnClickListener(this);
        /** 帮助、设置、公众号*/
        findViewById(R.id.mine_help).setOnClickListener(this);
        findViewById(R.id.mine_setting).setOnClickListener(this);
        findViewById(R.id.mine_wechat).setOnClickListener(this);
        /**顶部背景调整 */
        mLayoutHomeImg = findViewById(R.id.mine_home_img_bg);
        mLayoutHomeImg.setOnClickListener(this);
        // The header height is width divided by 1.7; for example, a 1080 px wide screen gives 1080
        // / 1.7 = 635.29, cut to 635 by the int cast.
        mLayoutHomeImg.getLayoutParams().height = (int) (mScreenWidth / 1.7);
        /**顶部返回主页 */
        findViewById(R.id.mine_return).setOnClickListener(this);
        findViewById(R.id.mine_main).setOnClickListener(this);
        /**原创审核 */
        findViewById(R.id.mine_apply_original).setOnClickListener(this);
        /**直接显示个人资料*/
        mCirImgUserHead = (CircleImageView) findViewById(R.id.ima_user);
        mTvNickName = (TextView) findViewById(R.id.tv_username);
    }
    //判定是否有该权限
    private void booleanPermitClass(){
        // Set before the request so that a later button press takes the class branch of the popup
        // handler.
        popType=popTypeClass;
        // The button starts hidden; only codes 4, 0 and 3 show it again.
        tv_goto.setVisibility(View.GONE);
        // The request is asynchronous, and the popup or navigation happens only in the callback
        // below.
        HttpGetPost.MINE_CLASS_PERMIT_PUBLISH(this, memberId, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }

            @Override
            public void onResponse(String arg0) {
                Log.e("arg0",""+arg0);
                // Gson fills type, args and content; only when type is "success" is args read as
                // the permission state.
                PostTypeUserState userState = GsonUtils.parseJSON(arg0,PostTypeUserState.class);
                //判断是否能发布课堂
                String type=userState.getType();
                if(type.equals("success")){
                    // Stored in the field because the popup button reads it later, after this
                    // callback has returned.
                    goto_type=userState.getArgs();
                    String content=userState.getContent();
                    tv_imformation.setText(content);
                    // Codes 4, 0 and 3 show the popup with an action label, 1 shows only the
                    // message, 2 opens MineClassActivity at once, 5 only toasts the content, and
                    // any other code does nothing.
                    switch (goto_type){
                        case 4://未绑定手机号
                            mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
                            tv_goto.setText("绑定手机");
                            tv_goto.setVisibility(View.VISIBLE);
                            break;
                        case 0:  //没有申请
                            mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
                            tv_goto.setText("去申请");
                            tv_goto.setVisibility(View.VISIBLE);
                            break;
                        case 1: //申请等待审核中
                            tv_goto.setVisibility(View.GONE);
                            mPopWindow.showAtLocation(mPopLayout,Gravity.CENTER, 0, 0);
                            break;
                        case 3://将要到期
                            mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
                            tv_goto.setText("重新申请");
                            tv_goto.setVisibility(View.VISIBLE);
                            break;
                        case 2://申请通过
                            startActivity(new Intent(MineActivity.this,MineClassActivity.class));
                            break;
                        case 5://申请的权限过期
                            ToastUtils.makeText(MineActivity.this,""+userState.getContent(),ToastTime).show();

                            break;
                    }

                }else {
                    // Any type other than success shows the server's content as a toast, and no
                    // popup opens.
                    ToastUtils.makeText(MineActivity.this,""+userState.getContent(),ToastTime).show();

                }

            }
        });
    }

    private void booleanIsOriginal(){
        // Follows the same steps as the class check but for publishing works; popType switches the
        // popup button to the originator branch.
        popType=popTypeOriginator;
        HttpGetPost.POST_MINE_ISOGIGINAL(this, memberId, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtils.makeText(MineActivity.this,"网络不给力",1000).show();
            }

            @Override
            public void onResponse(String arg0) {
                // The reply has the same shape as in the class check: type, args and content.
                PostTypeUserState userState = GsonUtils.parseJSON(arg0,PostTypeUserState.class);

                String type=userState.getType();
                //判断是否还未登录
                Log.e("类型",arg0);
                if("success".equals(type)){
                    goto_type = userState.getArgs();
                    String content = userState.getContent();
                    /**判断状态 */
                    tv_goto.setVisibility(View.VISIBLE);
                    // Codes 0 and 3 show the message with the button, 1 shows the message alone, 2
                    // opens the works editor with the member id, and any other code does nothing.
                    switch (goto_type){
                        case 0:
                            tv_imformation.setText(content);
                            mPopWindow.showAtLocation(mPopLayout,Gravity.CENTER, 0, 0);
                            break;
                        case 2:
                            Intent intent = new Intent(MineActivity.this,MineOriginalSampleReelsEditActivity.class);
                            intent.putExtra("memberId",memberId);
                            // Request code 0x3 is also used by the apply screens started from the
                            // popup button.
                            startActivityForResult(intent, 0x3);
                            break;
                        case 1:
                            tv_imformation.setText(content);
                            tv_goto.setVisibility(View.GONE);
                            mPopWindow.showAtLocation(mPopLayout,Gravity.CENTER, 0, 0);
                            break;
                        case 3:
                            tv_imformation.setText(content);
                            mPopWindow.showAtLocation(mPopLayout,Gravity.CENTER, 0, 0);
                            break;
                    }
                }else {
                    // Any type other than success is answered with a request to log in again, and
                    // the server content is not shown.
                    ToastUtils.makeText(MineActivity.this,"请重新登录！",1000).show();

                }
            }
        });
    }
    /**跳转界面*/
    private void popIsPermit() {

        // Inflated with no parent, so its size comes from the PopupWindow below: full width and
        // content height.
        mPopLayout = getLayoutInflater().inflate(R.layout.popwindow_choose_originaledit, null);
        // The last argument makes the popup focusable, so it receives key events while it is
        // shown.
        mPopWindow = new PopupWindow(mPopLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());//这句代码，不能用mPopWindow.setBackgroundDrawable(null)来代替，否则就又回去了点击PopWindow之外，PopWindow不会消失的状态 了！
        mPopWindow.setOutsideTouchable(true);
        tv_imformation = (TextView)mPopLayout.findViewById(R.id.tv_imformation);
        tv_goto = (TextView)mPopLayout.findViewById(R.id.tv_goto);
        // Routes on popType, then on goto_type. The originator branch starts the apply screen with
        // the member id and request code 0x3 for codes 0 and 3, and dismisses only then. The class
        // branch opens the phone-binding screen (4) or the apply screen (0, 3) and always
        // dismisses, even for codes that start no screen.
        tv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if(popType.equals(popTypeOriginator)){
                    switch (goto_type){
                        case 0:
                            intent.setClass(MineActivity.this,MineOriginatorPublishActivity.class);
                            intent.putExtra("memberId",memberId);//申请权限
                            startActivityForResult(intent, 0x3);
                            mPopWindow.dismiss();
                            break;
                        case 3:
                            intent.setClass(MineActivity.this,MineOriginatorPublishActivity.class);
                            intent.putExtra("memberId",memberId);//申请权限
                            startActivityForResult(intent, 0x3);
                            mPopWindow.dismiss();
                            break;
                    }
                } else if(popType.equals(popTypeClass)){
                    switch (goto_type){
                        case 4://未绑定手机号
                            startActivity(new Intent(MineActivity.this, MineSMSPhoneActivity.class));
                            break;
                        case 0:  //没有申请
                            startActivity(new Intent(MineActivity.this,MineClassPublishApplyActivity.class));
                            break;
                        case 3://将要到期
                            startActivity(new Intent(MineActivity.this,MineClassPublishApplyActivity.class));
                            break;
                    }
                    mPopWindow.dismiss();
                }

            }
        });
        // The close icon and both cancel areas only dismiss; goto_type and popType keep their
        // values until the next check overwrites them.
        mPopLayout.findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        mPopLayout.findViewById(R.id.pop_choose_cancel_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();

            }
        });
        mPopLayout.findViewById(R.id.pop_choose_cancel_all1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();

            }
        });

    }
    /**预防重复点击 */
    private void toastDelay(final View view) {
        // Disables the view, then re-enables it from a runnable posted to the view 2000 ms later,
        // so taps in that window are ignored.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        // Most rows check loginState, which the last onResume set, and open MineLoginActivity when
        // it is false.
        switch (v.getId()) {
            //登录或者跳转设置界面 【授权】
            case R.id.mine_home_img_bg:
                if (loginState) {
                    startActivity(new Intent(MineActivity.this, MineSettingActivity.class));
                } else {
                    startActivity(new Intent(MineActivity.this, MineLoginActivity.class));
                }
                break;
            /** 返回 */
            case R.id.mine_return:
                finish();
                break;
            // Starts MainActivity and finishes this screen, so it isn't left under the main screen
            // in the back stack.
            case R.id.mine_main:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            //个人主页 【授权】
            case R.id.mine_homepager:
                // The check here is a non-zero stored id rather than loginState, and that id is
                // passed to the homepage screen.
                BralalinApplication App = (BralalinApplication) getApplication();
                long id = App.sp.getLong("id",0);
                if (id == 0){
                    ToastUtils.makeText(this,"请登录...",1000).show();

                }else {
                    Intent intent = new Intent();
                    intent.setClass(MineActivity.this,MineOriginalPersonalHomePagerActivity.class);
                    intent.putExtra("memberId",id);
                    startActivity(intent);
                    return;
                }
                break;
            //发布作品
            case R.id.mine_publishworks:
                // No loginState check here; the server reply decides, and a reply that isn't
                // success produces the log-in-again toast.
                booleanIsOriginal();  //判定权限
                break;
            //消息【授权】
            case R.id.mine_message:
                if (loginState) {
                    startActivity(new Intent(MineActivity.this, MineMessageActivity.class));
                } else {
                    startActivity(new Intent(MineActivity.this, MineLoginActivity.class));
                }
                break;
            //我的报名【授权】
            case R.id.mine_apply:
                if (loginState) {
                    startActivity(new Intent(MineActivity.this, MineApplyActivity.class));
                } else {
                    startActivity(new Intent(MineActivity.this, MineLoginActivity.class));
                }
                break;
            //活动资料【授权】
            case R.id.mine_money:
                // The id read here is passed on whenever loginState is true, so a stored id of 0
                // would be passed as it is.
                BralalinApplication App1 = (BralalinApplication) getApplication();
                long miId = App1.sp.getLong("id",0);
                if (loginState) {
                    Intent intent = new Intent(MineActivity.this, MineMoneyActivity.class);
                    intent.putExtra("memberId",miId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(MineActivity.this, MineLoginActivity.class));
                }
                break;
            case R.id.mine_offline_class://课堂活动审核【授权】
                if (loginState) {
                    // Disabling the row first means that repeated taps within 2 s can't send
                    // duplicate permission requests.
                    toastDelay(mMineOfflineClass);
                    booleanPermitClass();
                } else {
                    startActivity(new Intent(MineActivity.this, MineLoginActivity.class));
                }
                break;
            case R.id.mine_offline_market://集市活动类型
                if (loginState) {
                    startActivity(new Intent(MineActivity.this, MineMarketPublishActivity.class));

                } else {
                    startActivity(new Intent(MineActivity.this, MineLoginActivity.class));
                }
                break;
            //帮助【授权】
            case R.id.mine_help:
                if (loginState) {
                    startActivity(new Intent(MineActivity.this, MineHelpActivity.class));
                } else {
                    startActivity(new Intent(MineActivity.this, MineLoginActivity.class));
                }
                break;
            //设置
            case R.id.mine_setting:
                // Settings open without a login check, unlike most rows.
                startActivity(new Intent(MineActivity.this, MineSettingActivity.class));
                break;
            /**原创审核【授权】 */
            case R.id.mine_apply_original:
                if (loginState) {
                    startActivity(new Intent(MineActivity.this, MineApproveAllActivity.class));
                } else {
                    startActivity(new Intent(MineActivity.this, MineLoginActivity.class));
                }
                break;
            /**二维码关注公众号 【生成二维码】*/
            case R.id.mine_wechat:
                // Opens without a login check.
                startActivity(new Intent(MineActivity.this, MineWechatTwoDimensionCodeActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // State is reread on every resume, so coming back from login, logout or settings updates
        // the header and the partner row.
        initLoginState();
        // Umeng page and session tracking; start and resume here pair with end and pause in
        // onPause under the same page name.
        MobclickAgent.onPageStart("OfflineApplyAllListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Must use the same page name as onPageStart in onResume for the page time to be recorded.
        MobclickAgent.onPageEnd("OfflineApplyAllListActivity");
        MobclickAgent.onPause(this);
    }
}
