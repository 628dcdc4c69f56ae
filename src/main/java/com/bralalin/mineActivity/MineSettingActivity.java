/*
 * Settings screen from which the user can open profile editing, open the about page, clear cached
 * data or log out. Login state is read once in onCreate, and both confirmation popups are built
 * there and reused on each show. Every click, including those on popup buttons, goes through the
 * single onClick switch. The cache-size label is refreshed on each resume and after clearing.
 * Logging out wipes the app's shared preferences and replaces this screen with the login screen.
 */
package com.bralalin.mineActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp.utils.ToastUtils;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.helputils.DataCleanManager;

/**
 * 我的---设置<br/>
 * 1.退出登录<br/>
 * 2.完善个人资料<br/>
 * 3.清除数据<br/>
 * 4.关于<br/>
 */
public class MineSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built once by popExit and shown or dismissed from onClick.
     */
    private PopupWindow mPopExitWindow;
    private View mPopExitLayout;
    private ImageView mImgShow;//展现内容图片控件

    /**
     * Shows the string returned by DataCleanManager.getTotalCacheSize.
     */
    private TextView mTvNumber;//缓存数据大小
    /**
     * Built once by popCleanData; its OK button triggers clearCacheData.
     */
    private PopupWindow mPopCleanWindow;
    private View mPopCleanLayout;
    /**
     * Captured only in onCreate, so a login change while this activity stays alive is not seen
     * until it is recreated.
     */
    private boolean loginState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
        //登录状态
        BralalinApplication mApp = (BralalinApplication) getApplication();
        loginState = mApp.getLoginState();
        initUI();
        popExit();
        popCleanData();
    }

    private void initUI() {
        findViewById(R.id.layout_personaldata).setOnClickListener(this);
        findViewById(R.id.layout_privacy).setOnClickListener(this);
        findViewById(R.id.layout_cleardata).setOnClickListener(this);
        findViewById(R.id.layout_about).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("设置");
        findViewById(R.id.mine_setting_exit_login).setOnClickListener(this);
        mTvNumber = (TextView) findViewById(R.id.layout_cleardata_tv_number);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the size reflects data written while other screens were
        // open.
        getCacheData();
    }

    /**
     * 获取缓存数据
     */
    private void getCacheData() {
        // Any exception is printed and the label keeps its previous text.
        try {
            mTvNumber.setText(DataCleanManager.getTotalCacheSize(this) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The label is refreshed both before and after clearing, so it ends showing the size measured
     * after clearAllCache.
     */
    private void clearCacheData() {
        //缓存数据
        getCacheData();
        //清除缓存
        DataCleanManager.clearAllCache(this);
        //获取缓存大小数字此时应为0
        getCacheData();
    }

    /**
     * 退出登录popWindow
     */
    private void popExit() {
        mPopExitLayout = getLayoutInflater().inflate(R.layout.popwindow_exit_login, null);
        // Full-screen and focusable, so the popup covers the activity and takes input while shown.
        mPopExitWindow = new PopupWindow(mPopExitLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // Popups are commonly given a background so that touches outside them and the back key can
        // dismiss them on older Android versions.
        mPopExitWindow.setBackgroundDrawable(new BitmapDrawable());
        mImgShow = (ImageView) mPopExitLayout.findViewById(R.id.pop_img_show);
        TextView mTvTitle = (TextView) mPopExitLayout.findViewById(R.id.pop_tv_title);
        mTvTitle.setText("确定退出么");
        mPopExitLayout.findViewById(R.id.pop_tv_OK).setOnClickListener(this);
        mPopExitLayout.findViewById(R.id.pop_tv_cancel).setOnClickListener(this);
    }

    /**
     * 清除缓存popWindow
     */
    private void popCleanData() {
        mPopCleanLayout = getLayoutInflater().inflate(R.layout.popwindow_clean_data, null);
        mPopCleanWindow = new PopupWindow(mPopCleanLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopCleanWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopCleanLayout.findViewById(R.id.pop_clean_tv_OK).setOnClickListener(this);
        mPopCleanLayout.findViewById(R.id.pop_clean_tv_cancel).setOnClickListener(this);
    }

    private void ExitLogin() {
        BralalinApplication App = (BralalinApplication) getApplication();
        SharedPreferences.Editor edit = App.sp.edit();
        // The in-memory flag is reset along with the stored data.
        App.setLoginState(false);
        // Removes every key in App.sp, including "id", which the phone-change screen then reads as
        // its default 0.
        edit.clear();
        // commit writes synchronously, so the data is already cleared before the login screen
        // starts.
        edit.commit();
        ToastUtils.makeText(this, "已退出登录", 1000).show();
        // Dismissed before finish so the popup's window is not left attached to a finished
        // activity.
        mPopExitWindow.dismiss();
        startActivity(new Intent(this, MineLoginActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.layout_personaldata:// 完善个人资料
                // Uses the state cached in onCreate.
                if (loginState) {
                    startActivity(new Intent(this, MineSettingPersonalDataActivity.class));
                } else {
                    ToastUtils.makeText(this, "您还未登录！", 1000).show();
                }
                break;
            case R.id.layout_about:// 关于
                startActivity(new Intent(this, MineSettingAboutActivity.class));
                break;
            case R.id.layout_cleardata://清除数据
                mPopCleanWindow.showAtLocation(mPopExitLayout, Gravity.CENTER, 0, 0);
                break;
            case R.id.mine_setting_exit_login://退出登录
                mPopExitWindow.showAtLocation(mPopExitLayout, Gravity.CENTER, 0, 0);
                break;
            case R.id.pop_clean_tv_OK:
                // Clears first, then hides the popup.
                clearCacheData();
                mPopCleanWindow.dismiss();
                break;
            case R.id.pop_clean_tv_cancel:
                mPopCleanWindow.dismiss();
                break;
            case R.id.pop_tv_OK:
                ExitLogin();
                break;
            case R.id.pop_tv_cancel:
                mPopExitWindow.dismiss();
                break;
            default:
                break;
        }
    }
}
