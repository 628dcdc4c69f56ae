/*
 * Shows a member's favorited originals in a pull-to-refresh grid, pages them from the server, and
 * opens a detail screen when an item is tapped. onCreateView builds the view once and runs initUI,
 * initLinster and initData in that order, because the listeners and the first load need the grid
 * and adapter to exist already. The first load and each pull-down fetch page 1 and replace the
 * list. Each pull-up appends the next page. mGridViewData is the one list that the adapter, the
 * click handler and onActivityResult all read and change, and pageNumber, pageSize and total are
 * shared between the loaders.
 */
package com.bralalin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshGridView;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.R;
import com.bralalin.activity.OriginalDetailActivity;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.helputils.Utils;
import com.bralalin.model.Originalmyfavorite;
import com.bralalin.model.OriginalmyfavoriteDetail;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineOriginalFavoriteFragment extends Fragment {
    /**
     * Backing list for the adapter. It is only changed in place (cleared, appended to, or one item
     * removed) and is never replaced, so the adapter always sees the current contents.
     */
    private List<OriginalmyfavoriteDetail> mGridViewData = new ArrayList<OriginalmyfavoriteDetail>();
    private View                           layout;
    private LayoutInflater                 inflater;
    private PullToRefreshGridView          favorite_gridview;
    private GridView                       mGridView;
    private myGridViewAdapter              mAdapter;
    /**
     * The next page a pull-up will request. Each successful page-1 load sets it to 2.
     */
    private int                            pageNumber = 1;
    private int                            pageSize = 10;
    /**
     * The server's count of favorites, taken from a page-1 response and used to decide whether a
     * pull-up has anything left to fetch.
     */
    private int                            total = 0;
    private long                           memberId;
    private ImageView                      imv_null_content;
    private RelativeLayout rl_favorite;
    /**
     * Grid position of the item last opened, kept so onActivityResult knows which entry to drop.
     */
    private int isclickposition;

    public MineOriginalFavoriteFragment() {
    }

    /**
     * Puts memberId into the arguments bundle, because onCreateView reads the id from there rather
     * than from the field.
     */
    public MineOriginalFavoriteFragment(long memberId) {
        this.memberId = memberId;
        Bundle args = new Bundle();
        args.putLong("memberId", memberId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        memberId = getArguments().getLong("memberId");
        // The view is built only once and reused on later calls, so a view recreation does not
        // reload the data. A failed first load clears layout so that the next call builds and
        // fetches again.
        if (layout == null) {
            this.inflater = inflater;
            layout = inflater.inflate(R.layout.fragment_mine_original_favorite, container, false);
            initUI();
            initLinster();
            initData();
        }
        return layout;
    }

    private void initLinster() {
        favorite_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Requests page 1 even if later pages were loaded, so a pull-down replaces the
                // list rather than appending to it.
                HttpGetPost.GET_ORIGINAL_MYFAVORITE(getActivity(), memberId, 1, pageSize, new VolleyListener() {

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        Originalmyfavorite originalmyfavorite = gson.fromJson(response, Originalmyfavorite.class);
                        List<OriginalmyfavoriteDetail> entityList = originalmyfavorite.getEntityList();
                        // An empty page leaves the current list and counters as they are, but
                        // onRefreshComplete still runs so the spinner stops.
                        if (entityList.size() != 0) {
                            pageNumber = 2;
                            total = Integer.valueOf(originalmyfavorite.getTotal());
                            mGridViewData.clear();
                            mGridViewData.addAll(entityList);
                            mAdapter.notifyDataSetChanged();
                        }
                        favorite_gridview.onRefreshComplete();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
                        favorite_gridview.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Checks whether items remain beyond those already requested. With total 25 and
                // pageSize 10, pageNumber 2 gives 25 > 10 and fetches, pageNumber 3 gives 25 > 20
                // and fetches, and pageNumber 4 gives 25 > 30, which is false, so the bottom toast
                // shows instead.
                if (total > (pageNumber - 1) * pageSize) {
                    HttpGetPost.GET_ORIGINAL_MYFAVORITE(getActivity(), memberId, pageNumber, pageSize, new VolleyListener() {

                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            Originalmyfavorite originalmyfavorite = gson.fromJson(response, Originalmyfavorite.class);
                            List<OriginalmyfavoriteDetail> entityList = originalmyfavorite.getEntityList();
                            if (entityList.size() != 0) {
                                // Advances only on a non-empty page, so a failed or empty request
                                // is retried at the same page on the next pull-up.
                                pageNumber++;
                                mGridViewData.addAll(entityList);
                                mAdapter.notifyDataSetChanged();
                            }
                            favorite_gridview.onRefreshComplete();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
                            favorite_gridview.onRefreshComplete();
                        }
                    });
                } else {
                    ToastUtils.makeText(getActivity(), "啊噢，到底了", 1000).show();
                    favorite_gridview.onRefreshComplete();
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), OriginalDetailActivity.class);
                intent.putExtra("good_id", mGridViewData.get(position).getId());
                intent.putExtra("storeId", memberId);
                // Stored before the detail activity starts, so the result can be matched back to
                // this item.
                isclickposition = position;
                startActivityForResult(intent, ConstantsDP.JUMP_CONSTANT.MINE_ORIGINAL_FAVORITE_TO_DETAIL);
            }
        });
    }

    private void initData() {
        // First load. Unlike a pull-down, it also switches between the empty-state image and the
        // grid container.
        HttpGetPost.GET_ORIGINAL_MYFAVORITE(getActivity(), memberId, 1, pageSize, new VolleyListener() {

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Originalmyfavorite originalmyfavorite = gson.fromJson(response, Originalmyfavorite.class);
                List<OriginalmyfavoriteDetail> entityList = originalmyfavorite.getEntityList();
                if (entityList.size() != 0) {
                    pageNumber = 2;
                    total = Integer.valueOf(originalmyfavorite.getTotal());
                    // 总数为11时，分页改为每页8个，首页只显示前8个
                    if (total == 11) {
                        pageSize = 8;
                        // Removes index 9 before index 8, so index 8 still points at the intended
                        // item. A 10-item first page becomes 8 items, and with pageSize now 8 and
                        // pageNumber 2, the next pull-up requests items 9 to 16, which returns the
                        // last three of the 11.
                        entityList.remove(9);
                        entityList.remove(8);
                    }
                    imv_null_content.setVisibility(View.GONE);
                    rl_favorite.setVisibility(View.VISIBLE);
                    mGridViewData.clear();
                    mGridViewData.addAll(entityList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    imv_null_content.setVisibility(View.VISIBLE);
                    rl_favorite.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the cached view makes onCreateView inflate and call initData again the
                // next time it runs.
                layout = null;
                ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
            }
        });
    }

    private void initUI() {
        imv_null_content = (ImageView) layout.findViewById(R.id.imv_null_content);
        rl_favorite = (RelativeLayout) layout.findViewById(R.id.rl_favorite);
        favorite_gridview = (PullToRefreshGridView) layout.findViewById(R.id.favorite_gridview);
        // Listeners and the adapter go on the inner GridView that the pull-to-refresh wrapper
        // holds, not on the wrapper itself.
        mGridView = favorite_gridview.getRefreshableView();
        mAdapter = new myGridViewAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setSelector(getResources().getDrawable(R.color.color_none));
    }

    /**
     * Reads straight from mGridViewData by position. getItem and getItemId are unused stubs, and
     * the click handler indexes the list directly.
     */
    class myGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mGridViewData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder mHolder;
            // Inflates and caches the views in a Holder only for new rows. Recycled rows reuse
            // their tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_original_myfavorite_gridview, null);
                mHolder = new Holder();
                mHolder.imv_left = (ImageView) convertView.findViewById(R.id.imv_left);
                mHolder.tv_left_title = (TextView) convertView.findViewById(R.id.tv_left_title);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }
            OriginalmyfavoriteDetail originalmyfavoriteDetail = mGridViewData.get(position);
            // The image path from the model goes through Utils.switchAddress and is joined to a
            // fixed host prefix before the loader fetches it.
            UILUtils.displayImage("https://203.0.113.10" + Utils.switchAddress(originalmyfavoriteDetail.getImage()), mHolder.imv_left);
            mHolder.tv_left_title.setText(originalmyfavoriteDetail.getName());
            return convertView;
        }
    }

    /**
     * Per-row cache of the child views, stored as the row view's tag.
     */
    class Holder {
        ImageView imv_left;
        TextView  tv_left_title;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ConstantsDP.JUMP_CONSTANT.MINE_ORIGINAL_FAVORITE_TO_DETAIL == requestCode && resultCode == ConstantsDP.JUMP_CONSTANT.ORIGINALDETAILACTIVITY_RETURN && data != null) {
            // A missing extra defaults to true, so the item is kept unless the detail screen
            // explicitly reports it was unfavorited.
            boolean isfavorite = data.getBooleanExtra("isfavorite", true);
            if (!isfavorite) {
                // Removes the item locally first so the grid updates at once, before the refresh
                // below reloads page 1.
                mGridViewData.remove(isclickposition);
                Log.e("mGridViewData.size():", mGridViewData.size()+"");
                // Once the last favorite is removed, the empty-state image replaces the grid, just
                // as an empty first load does.
                if (mGridViewData.size() == 0) {
                    imv_null_content.setVisibility(View.VISIBLE);
                    rl_favorite.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                // The server's pages have moved up by one, so page 1 is fetched again as a pull-down
                // does, which also sets pageNumber and total afresh for the next pull-up.
                favorite_gridview.setRefreshing();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking. The same page name must be passed to onPageEnd in onPause so that
        // the start and end calls pair up.
        MobclickAgent.onPageStart("MineOriginalFavoriteFragment"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineOriginalFavoriteFragment");
    }
}
