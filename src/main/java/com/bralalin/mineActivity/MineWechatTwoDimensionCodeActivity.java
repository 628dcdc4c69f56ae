/*
 * Shows two square QR code images and lets the user save either one to the gallery. A long press
 * on an image decodes that image's drawable into the shared `bitmap` field and opens a full-screen
 * confirm popup. The popup's OK button hands whatever `bitmap` currently holds to
 * `ScannerUtils.saveImageToGallery`, and both of its buttons dismiss it. `initPopSave` must run
 * before any long press can happen, because both long-press listeners call `mPopWindowSave`
 * directly; it is the last step of `initUI`, which `onCreate` calls.
 */
package com.bralalin.mineActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.helputils.ScannerUtils;

public class MineWechatTwoDimensionCodeActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Filled from the application in `onCreate` before `initUI` runs; this class reads only the
     * height, to size the images.
     */
    private int mScreenWidth,mScreenHeight;

    private ImageView mImgWechatFuwu,mImgWechatDingyue;

    private View mPopLayoutSave;
    private PopupWindow mPopWindowSave;

    /**
     * The image the popup will save, shared between the two long-press listeners and the OK
     * button; each long press replaces it, so OK always saves the image pressed most recently.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wechat_two_dimension_code);

        // The window size has to be read before `initUI`, because `initUI` sizes both images from
        // `mScreenHeight`.
        BralalinApplication mApp = (BralalinApplication) getApplication();
        mScreenWidth = mApp.getWindowWidth(this);
        mScreenHeight = mApp.getWindowHeight(this);

        initUI();

    }

    private void initUI() {
        findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("微信公众号");

        mImgWechatFuwu = (ImageView) findViewById(R.id.mine_wechat_img_fuwu);
        // Width and height both use a third of the screen height, so the image is square, for
        // example 640 by 640 on a screen 1920 pixels high; the layout params are changed in place
        // before the first layout pass.
        mImgWechatFuwu.getLayoutParams().width = mScreenHeight / 3;
        mImgWechatFuwu.getLayoutParams().height = mScreenHeight / 3;
        mImgWechatFuwu.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Decodes a fresh bitmap from resources on every long press rather than reading
                // what the ImageView shows.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_bralalin_two_dimension_code_fuwu);

                mPopWindowSave.showAtLocation(mPopLayoutSave, Gravity.CENTER, 0, 0);
                // Returning false leaves the long click marked as not consumed.
                return false;
            }

        });
        // Set up exactly like the image above, but with the other QR drawable.
        mImgWechatDingyue = (ImageView) findViewById(R.id.mine_wechat_img_dingyue);
        mImgWechatDingyue.getLayoutParams().width = mScreenHeight / 3;
        mImgWechatDingyue.getLayoutParams().height = mScreenHeight / 3;
        mImgWechatDingyue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_bralalin_two_dimension_code_dingyue);

                mPopWindowSave.showAtLocation(mPopLayoutSave, Gravity.CENTER, 0, 0);
                return false;
            }
        });

        //对话弹出框
        initPopSave();
    }

    /**
     * Builds one popup that both images reuse; only the `bitmap` field differs between the two
     * cases.
     */
    private void initPopSave() {
        mPopLayoutSave = getLayoutInflater().inflate(R.layout.popwindow_exit_login, null);
        // MATCH_PARENT for both sizes makes the popup cover the window, and the final `true` makes
        // it focusable so it takes input while shown.
        mPopWindowSave = new PopupWindow(mPopLayoutSave, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A non-null background drawable is what lets a PopupWindow close on a back press or an
        // outside touch on older platform versions.
        mPopWindowSave.setBackgroundDrawable(new BitmapDrawable());

        ((TextView)mPopLayoutSave.findViewById(R.id.pop_tv_title)).setText("保存图片");

        mPopLayoutSave.findViewById(R.id.pop_tv_OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the `bitmap` field as it stands at tap time, which is the image whose long
                // press opened this popup.
                ScannerUtils.saveImageToGallery(MineWechatTwoDimensionCodeActivity.this,bitmap, ScannerUtils.ScannerType.RECEIVER);
                mPopWindowSave.dismiss();
            }
        });
        mPopLayoutSave.findViewById(R.id.pop_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindowSave.dismiss();
            }
        });
    }


    /**
     * Only the title bar's back button is handled here; every other id falls through to the empty
     * default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }
}
