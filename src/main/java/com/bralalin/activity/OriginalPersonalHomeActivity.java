/*
 * Shows an author's home screen as five swipeable fragment tabs under the author's nickname.
 * storeId, memberId and nickName are read from the launching Intent before initUI runs. The
 * fragments get the ids through their constructors and go into pages in a fixed order.
 * MyFragmentPagerAdapter serves them to a ViewPager, and a PagerSlidingTabStrip is linked to it.
 * Tab titles come from titles by the same position, so both lists must keep the same order and
 * length.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dp.viewpagertabs.PagerSlidingTabStrip;
import com.bralalin.R;
import com.bralalin.fragment.OriginalArticleFragment;
import com.bralalin.fragment.OriginalFavoriteFragment;
import com.bralalin.fragment.OriginalHomePagerFragment;
import com.bralalin.fragment.OriginalMyStoryFragment;
import com.bralalin.fragment.OriginalSampleReelsFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者个人主页
 */
public class OriginalPersonalHomeActivity extends AppCompatActivity implements View.OnClickListener {

    private List<Fragment> pages = new ArrayList<>();
    /**
     * getPageTitle indexes this array by page position, so it must stay in step with the order
     * fragments are added to pages.
     */
    private  final String[] titles = { "主页", "我的故事", "作品集", "文章", "喜欢的" };
    private long     storeId;                //通稿id
    private long     memberId;             //通稿作者id
    private String  nickName;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original_persion);
        Intent intent = getIntent();
        // Both ids default to 0 when missing and are passed to the fragments as they are.
        storeId = intent.getLongExtra("storeId", 0);
        memberId = intent.getLongExtra("memberId", 0);
        nickName = intent.getStringExtra("nickName");

        initUI();
    }

    private void initUI() {
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(nickName);

        // All fragments are built once here with their ids. OriginalMyStoryFragment takes only
        // storeId.
        OriginalHomePagerFragment ohf=new OriginalHomePagerFragment(storeId,memberId);                 //主页
        OriginalMyStoryFragment oif=new OriginalMyStoryFragment(storeId);                                //我的故事
        OriginalSampleReelsFragment osf=new OriginalSampleReelsFragment(storeId,memberId);                  //作品集
        OriginalArticleFragment otf=new OriginalArticleFragment(storeId,memberId);                         //文章
        OriginalFavoriteFragment off=new OriginalFavoriteFragment(storeId,memberId);                       //喜欢的作品

        pages.add(ohf);
        pages.add(oif);
        pages.add(osf);
        pages.add(otf);
        pages.add(off);

        //Fragment的ViewPager
        ViewPager viewpager = (ViewPager)findViewById(R.id.viewpager);
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        // Opens on the first tab, the home page.
        viewpager.setCurrentItem(0);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        tabs.setViewPager(viewpager);    //菜单关联
        tabs.setTabBackground(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Serves the prebuilt fragments from pages by position, and takes the tab count from
     * pages.size().
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
        @Override
        public int getCount() {
            return pages.size();
        }
        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only session timing is reported here. No page start or end calls are made.
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
