/*
 * Hosts four paged list fragments behind a fixed icon tab strip, with a title bar, a one-time
 * guide overlay and buttons that scroll the visible list to the top, open the user screen, go back
 * or search. onCreate reads the stored member id from the application's preferences, then initUI
 * builds or reuses the four fragments and hands them to the pager adapter in a fixed order. The
 * pager listener tracks the selected page in fragmentPosition. The to-top button uses that index
 * to pick the fragment in the same slot, so the list order, the tabIcons order and the switch
 * cases must stay aligned.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.utils.ToastUtils;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.fragment.OriginalArtFragment;
import com.bralalin.fragment.OriginalFoodFragment;
import com.bralalin.fragment.OriginalHandFragment;
import com.bralalin.fragment.OriginalZhaoFragment;
import com.bralalin.mineActivity.MineActivity;
import com.bralalin.mineActivity.MineLoginActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OriginalActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager_original;
    /**
     * Page list read by the adapter: index i is both page i and tab i, and initUI fills it once.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FixedIndicatorView tabs_original;
    /**
     * Index of the selected page, set by the pager listener and read only by the to-top button; it
     * starts at 0 to match the pager's first page.
     */
    private int fragmentPosition = 0;
    /**
     * Typed references kept alongside the fragments list so the to-top button can call
     * setListViewSmoothTop without casts; they are set by onAttachFragment after a recreation,
     * otherwise by initUI.
     */
    private OriginalArtFragment artFragment;
    private OriginalHandFragment handFragment;
    private OriginalZhaoFragment zhaoFragment;
    private OriginalFoodFragment foodFragment;
    private LinearLayout ly_original_title;
    /**
     * Member id stored in the application's preferences under "id"; it is 0 when none is stored,
     * and each newly built fragment receives it.
     */
    private long memberId;
    private ImageView mImgGuideFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original);
        BralalinApplication App = (BralalinApplication) getApplication();
        // This must run before initUI, because the fragments are constructed with this id.
        memberId = App.sp.getLong("id", 0);
        initUI();

    }

    /** Keeps the restored pages, which the system attaches in super.onCreate, so "to top" acts on them. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof OriginalArtFragment) artFragment = (OriginalArtFragment) fragment;
        if (fragment instanceof OriginalHandFragment) handFragment = (OriginalHandFragment) fragment;
        if (fragment instanceof OriginalZhaoFragment) zhaoFragment = (OriginalZhaoFragment) fragment;
        if (fragment instanceof OriginalFoodFragment) foodFragment = (OriginalFoodFragment) fragment;
    }

    private void initUI() {
        booleanIsFirstIn();
        findViewById(R.id.main_img_to_top).setOnClickListener(this);
        findViewById(R.id.main_img_to_user).setOnClickListener(this);
        findViewById(R.id.original_title_back).setOnClickListener(this);
        findViewById(R.id.original_title_search).setOnClickListener(this);
        ly_original_title = (LinearLayout) findViewById(R.id.ly_original_title);
        viewPager_original = (ViewPager) findViewById(R.id.viewPager_original);
        tabs_original = (FixedIndicatorView) findViewById(R.id.tabs_original);
        ((TextView) findViewById(R.id.original_title)).setText("原创品");
        // After a recreation the pages the system restored (see onAttachFragment) are the ones shown.
        if (artFragment == null) artFragment = new OriginalArtFragment(memberId);
        if (handFragment == null) handFragment = new OriginalHandFragment(memberId);
        if (zhaoFragment == null) zhaoFragment = new OriginalZhaoFragment(memberId);
        if (foodFragment == null) foodFragment = new OriginalFoodFragment(memberId);
        // The order here fixes the page index (0 art, 1 hand, 2 zhao, 3 food), which must match
        // tabIcons and the cases in onClick.
        fragments.add(artFragment);
        fragments.add(handFragment);
        fragments.add(zhaoFragment);
        fragments.add(foodFragment);
        // Binds the tab strip to the pager, so tapping a tab switches the page and swiping moves
        // the tab highlight.
        IndicatorViewPager mIndicatorViewPager = new IndicatorViewPager(tabs_original, viewPager_original);
        FragmentManager fm = getSupportFragmentManager();
        mIndicatorViewPager.setAdapter(new OfflineIndicatorPagerAdapter(fm));
        // A limit of 4 with four pages keeps every page within range of the current one, so none
        // of the fragments is torn down as the user pages.
        viewPager_original.setOffscreenPageLimit(4);
        viewPager_original.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected index is kept; for example, swiping from page 0 to page 1 sets
                // 1, so the to-top button then acts on handFragment.
                fragmentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reads this screen's flag from the "GuideKindsOf" preferences file, defaulting to true, so
     * the overlay shows until it has been tapped once.
     */
    private void booleanIsFirstIn() {
        mImgGuideFirst = (ImageView) findViewById(R.id.guide_original_list_img_isfirst);
        SharedPreferences share = getSharedPreferences("GuideKindsOf",
                MODE_PRIVATE);
        boolean isGuideFirst = share.getBoolean("发现作品判定", true);
        if (isGuideFirst) {
            mImgGuideFirst.setVisibility(View.VISIBLE);
        } else {
            mImgGuideFirst.setVisibility(View.GONE);
        }
        mImgGuideFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences share = getSharedPreferences("GuideKindsOf",
                        MODE_PRIVATE);
                SharedPreferences.Editor edit = share.edit();
                edit.putBoolean("发现作品判定", false);
                // commit writes synchronously, so the false flag is stored before the overlay
                // hides and later visits skip it.
                edit.commit();
                mImgGuideFirst.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Supplies pages straight from the activity's fragments list and one icon tab per page;
     * getCount follows the list size, so tabIcons needs an entry for every page index.
     */
    private class OfflineIndicatorPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private int[] tabIcons = {R.drawable.tab_selector_art, R.drawable.tab_selector_hand, R.drawable.tab_selector_zhao,
                R.drawable.tab_selector_food};


        public OfflineIndicatorPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Inflates a tab view only when convertView is null; otherwise the view passed in is
            // reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tabs_original,
                        container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text_original);
            // Puts this position's drawable in the top slot, above the tab's label text.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);


            return convertView;
        }

    }

    /**
     * Hides the whole title bar, and setTitleLayoutShow reverses it; both rely on initUI having
     * set ly_original_title.
     */
    public void setTitleLayoutHide() {
        ly_original_title.setVisibility(View.GONE);
    }

    public void setTitleLayoutShow() {
        ly_original_title.setVisibility(View.VISIBLE);

    }

    /**
     * Picks the screen from the application's login state at click time: MineActivity when logged
     * in, otherwise MineLoginActivity.
     */
    private void initLoginState() {
        BralalinApplication App = (BralalinApplication) getApplication();
        if (App.getLoginState() == true) {
            startActivity(new Intent(this, MineActivity.class));
        } else {
            startActivity(new Intent(this, MineLoginActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_img_to_top:
                // An index outside 0..3 matches no case, so nothing scrolls.
                switch (fragmentPosition) {
                    case 0:
                        artFragment.setListViewSmoothTop();
                        break;
                    case 1:
                        handFragment.setListViewSmoothTop();
                        break;
                    case 2:
                        zhaoFragment.setListViewSmoothTop();
                        break;
                    case 3:
                        foodFragment.setListViewSmoothTop();
                        break;
                }
                break;
            case R.id.main_img_to_user:
                initLoginState();
                break;
            case R.id.original_title_back:
                finish();
                break;
            case R.id.original_title_search:
                ToastUtils.makeText(OriginalActivity.this, "改天再来吧！", 1000).show();
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // This pairs with the MobclickAgent.onPause call in onPause, so the analytics session
        // covers the time this screen is in front.
        MobclickAgent.onResume(this);
    }

    /**
     *  * 页面埋点
     *  */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
