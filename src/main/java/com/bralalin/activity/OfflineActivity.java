/*
 * Shows a two-page pager of offline market and class lists, with a tab strip bound to it and a
 * floating button that scrolls the visible list to the top. The page listener stores the selected
 * position in fragmentID, and onClick uses it to choose which fragment type to cast and scroll.
 * The user button opens either the profile screen or the login screen, depending on the
 * application's login state. onResume and onPause pair the analytics agent's session calls.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dp.viewpagertabs.PagerSlidingTabStrip;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.fragment.OfflineClassListViewFragment;
import com.bralalin.fragment.OfflineMarketListViewFragment;
import com.bralalin.mineActivity.MineActivity;
import com.bralalin.mineActivity.MineLoginActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 用于展示线下集市/课堂的活动
 */
public class OfflineActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Scroll-to-top button; its click is routed through onClick, which acts on the page recorded
     * in fragmentID.
     */
    public ImageView mImgToTop;
    /**
     * The array length sets the adapter's page count, and each entry is that page's tab title, so
     * a new entry adds a page.
     */
    private String[] titles = {" 集 市 ", " 课 堂 "};
    /**
     * Index of the last selected page. It starts at 0 to match the pager's first page and changes
     * only in onPageSelected.
     */
    private int fragmentID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        initUI();
        initData();
    }

    private void initData() {

    }

    private void initUI() {
        mImgToTop = (ImageView) findViewById(R.id.main_img_to_top);
        mImgToTop.setOnClickListener(this);
        findViewById(R.id.main_img_to_user).setOnClickListener(this);
        findViewById(R.id.offline_title_img_back).setOnClickListener(this);

        // The adapter is set on the pager first, and only then is the strip bound to that pager.
        PagerSlidingTabStrip mTabsIndicator = (PagerSlidingTabStrip) findViewById(R.id.offline_tabs);
        ViewPager mPager = (ViewPager) findViewById(R.id.offline_viewPager);
        FragmentManager fm = getSupportFragmentManager();
        OfflinePageAdapter mIndicatorAdapter = new OfflinePageAdapter(fm);
        mPager.setAdapter(mIndicatorAdapter);
        mTabsIndicator.setViewPager(mPager);
        mTabsIndicator.setTabBackground(0);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selection is tracked; scroll offsets and state changes are ignored.
                fragmentID = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Picks the destination from the application's login flag: the profile screen when logged in,
     * the login screen otherwise.
     */
    private void initLoginState() {
        BralalinApplication App = (BralalinApplication) this.getApplication();
        if (App.getLoginState()) {
            startActivity(new Intent(this, MineActivity.class));
        } else {
            startActivity(new Intent(this, MineLoginActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_img_to_top:
                Log.e("OfflineActivity", "main_img_to_top");
                FragmentManager fm = getSupportFragmentManager();
                // The cast below assumes the manager's fragment list holds the market fragment at
                // index 0 and the class fragment at index 1, in page order.
                Fragment fragment = fm.getFragments().get(fragmentID);
                switch (fragmentID) {
                    case 0:
                        OfflineMarketListViewFragment marketFragment = (OfflineMarketListViewFragment) fragment;
                        marketFragment.LetFragmentListToTop();
                        break;
                    case 1:
                        OfflineClassListViewFragment classFragment = (OfflineClassListViewFragment) fragment;
                        classFragment.LetFragmentListToTop();
                        break;
                }
                break;
            case R.id.main_img_to_user:
                Log.e("OfflineActivity", "main_img_to_user");
                initLoginState();
                break;
            case R.id.offline_title_img_back://返回上一界面
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the manager does not already hold a fragment
     * for a position, so each call builds a new instance.
     */
    private class OfflinePageAdapter extends FragmentPagerAdapter {

        public OfflinePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new OfflineMarketListViewFragment();
                    break;
                // Any position other than 0 yields the class list; with two titles, that is
                // position 1.
                default:
                    fragment = new OfflineClassListViewFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager asks only for positions below getCount, so the index stays within titles.
            return titles[position];
        }
    }
}
