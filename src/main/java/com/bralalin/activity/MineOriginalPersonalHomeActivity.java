/*
 * Shows a member's personal home as five fragment tabs in a ViewPager joined to a
 * PagerSlidingTabStrip, built from the memberId and nickName extras. The edit button rl_edit is
 * shown only while the article tab (index 3) is selected. It toggles that fragment's edit mode and
 * swaps its own label between 编辑 and 取消. articleFragment is first set in initUI and later replaced
 * by the instance the fragment manager actually shows. pages must be filled before the adapter is
 * set, because getCount reads its size.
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
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp.utils.ToastUtils;
import com.dp.viewpagertabs.PagerSlidingTabStrip;
import com.bralalin.R;
import com.bralalin.fragment.MineOriginalArticleFragment;
import com.bralalin.fragment.MineOriginalFavoriteFragment;
import com.bralalin.fragment.MineOriginalHomePagerFragment;
import com.bralalin.fragment.MineOriginalMyStoryFragment;
import com.bralalin.fragment.MineOriginalSampleReelsFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 */
public class MineOriginalPersonalHomeActivity extends AppCompatActivity 
implements View.OnClickListener{
    /**
     * Falls back to 0 when missing; every page fragment is built with it.
     */
    private long memberId;
    private String nickName;
    
    private TextView title;
    private RelativeLayout rl_edit;
    private TextView tv_edit;
    private MineOriginalArticleFragment articleFragment ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_original_personal_home);
        Intent intent = getIntent();
        memberId = intent.getLongExtra("memberId", 0);
        nickName = intent.getStringExtra("nickName");
        initUI();
    }
    
    private void initUI(){
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        // Hidden at start because page 0 is selected first, and the listener below only reacts to
        // later page changes.
        rl_edit.setVisibility(View.GONE);
        rl_edit.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(nickName);
        
        MineOriginalHomePagerFragment homePager = 
                new MineOriginalHomePagerFragment(memberId);
        MineOriginalMyStoryFragment myStoryFragment =
                new MineOriginalMyStoryFragment(memberId);
        MineOriginalSampleReelsFragment sampleReelsFragment =
                new MineOriginalSampleReelsFragment(memberId);
        articleFragment =
                new MineOriginalArticleFragment(memberId);
        MineOriginalFavoriteFragment favoriteFragment =
                new MineOriginalFavoriteFragment(memberId);
        // The order of these adds fixes each tab's index. It must match titles, and index 3 is
        // assumed to be the article page in onPageSelected and instantiateItem.
        pages.add(homePager);
        pages.add(myStoryFragment);
        pages.add(sampleReelsFragment);
        pages.add(articleFragment);
        pages.add(favoriteFragment);
        
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new MyFragmentPagerAdapter(
                getSupportFragmentManager()));
        viewpager.setCurrentItem(0);
        PagerSlidingTabStrip tabs =
                (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(viewpager);
        tabs.setTabBackground(0);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // 编辑按钮只在文章页显示
                if(arg0 == 3){
                    rl_edit.setVisibility(View.VISIBLE);
                }else{
                    rl_edit.setVisibility(View.GONE);
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
    }
    
    /**
     * Resets the button label to 编辑 without changing the fragment's edit state.
     */
    public void setTextEdit(){
        tv_edit.setText("编辑");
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
            case R.id.rl_edit:
                // With no articles the toggle is refused. Otherwise the label is chosen from
                // getIsedit, read before setEditArticle runs: true gives 编辑 and false gives 取消.
                if(articleFragment.getListSize() == 0){
                    ToastUtils.makeText(MineOriginalPersonalHomeActivity.this
                            , "您当前没有可以操作的文章", 1000).show();
                }else{
                    if(articleFragment.getIsedit()){
                        tv_edit.setText("编辑");
                    }else{
                        tv_edit.setText("取消");
                    }
                    articleFragment.setEditArticle();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Filled once in initUI. getItem returns these same instances rather than creating new
     * fragments; after a recreation the manager's restored fragments are shown instead.
     */
    private List<Fragment> pages = new ArrayList<Fragment>();
    /**
     * Indexed by page position, so it must hold one title for each entry in pages. Five pages need
     * five titles.
     */
    private final String[] titles = { "主页", "我的故事", "作品集", "文章","喜欢的" };

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the last title would throw here, so adding a page needs a matching
            // title.
            return titles[position];
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the manager holds no fragment for the
            // position yet.
            return pages.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the manager gives back the restored fragment, not pages' new one,
            // so the edit button must act on the instance that is shown.
            Object item = super.instantiateItem(container, position);
            // The cast relies on page 3 being the MineOriginalArticleFragment added in initUI.
            if (position == 3) {
                articleFragment = (MineOriginalArticleFragment) item;
            }
            return item;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Only activity-level analytics is reported here, with no page name as the other two
        // screens send.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
