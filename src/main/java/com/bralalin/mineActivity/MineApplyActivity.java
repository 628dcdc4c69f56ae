/*
 * Shows the member's sign-ups in three swipeable tabs: classes, market activities and market
 * stalls. onCreate first reads the member id from the application's preference store, then sets up
 * a ViewPager whose adapter makes one fragment per tab, each built with that id, and binds the tab
 * strip to the pager. The back button finishes the activity, and resume and pause report to Umeng
 * analytics.
 */
package com.bralalin.mineActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dp.viewpagertabs.PagerSlidingTabStrip;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.fragment.MineApplyClassFragment;
import com.bralalin.fragment.MineApplyMarketHuodongFragment;
import com.bralalin.fragment.MineApplyMarketTanweiFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的报名的Activity
 */
public class MineApplyActivity extends FragmentActivity implements View.OnClickListener {


    /**报名类型的标签标题 */
    private final String[] titles = {"课堂活动", "集市活动", "集市摊位"};
    /**
     * Read once in onCreate; it is 0 when no id is stored, and in that case the fragments receive
     * 0.
     */
    private long memberId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply);
        //得到memberid用来传递到下个fragment界面
        getID();
        Log.e("memberId",""+memberId);
        initUI();
    }
    /**
     * Must run before initUI, so the id is set by the time the pager first asks the adapter for
     * fragments.
     */
    private void getID(){
        BralalinApplication App = (BralalinApplication)getApplication();
        memberId=App.sp.getLong("id",0);
    }
    private void initUI() {
        ((TextView)findViewById(R.id.tv_title)).setText("我的报名");
        findViewById(R.id.title_back).setOnClickListener(this);

        PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) findViewById(R.id.mine_apply_tabs);
        ViewPager mPager = (ViewPager) findViewById(R.id.mine_apply_pager);
        mPager.setAdapter(new MineApplyPageAdapter(getSupportFragmentManager()));
        mTabs.setViewPager(mPager);
        //不需要设置其默认的背景色
        mTabs.setTabBackground(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions that have no fragment yet, so each
     * fragment gets the member id once, when it is first created.
     */
    private class MineApplyPageAdapter extends FragmentPagerAdapter {
        public MineApplyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            //按位置创建课堂活动、集市活动、集市摊位的fragment
            switch (position) {
                case 0://课堂活动
                    return new MineApplyClassFragment(memberId);
                case 1://集市活动
                    return new MineApplyMarketHuodongFragment(memberId);
                case 2://集市摊位
                    return new MineApplyMarketTanweiFragment(memberId);
                // Reached only for a position outside 0 to 2, which getCount of 3 rules out; this
                // fragment would get no member id.
                default:
                    return new MineApplyClassFragment();
            }
        }

        @Override
        public int getCount() {
            // The tab count follows titles, so a new tab needs both a title and a case in getItem.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from titles by index, matching the fragment order in getItem.
            return titles[position];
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
}
