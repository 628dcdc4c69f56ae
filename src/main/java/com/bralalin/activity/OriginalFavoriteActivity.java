/*
 * Shows a paged list of members who liked an item, whose id comes from the "Id" Intent extra.
 * initUi must run first, because initListener and initData use the list view and adapter it
 * creates. Each response is parsed with GsonUtils into an OriginalFavoriteList, and its members go
 * into mData, which backs MyAdapter. The initial load and pull-up append a page, and pull-down
 * resets to page 1 and replaces the list. pageNumber and total are shared by all three load paths
 * and decide whether pull-up may fetch more.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.pulltorefresh.library.util.CircleImageView;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.FavoriteMember;
import com.bralalin.model.OriginalFavoriteList;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢
 */
public class OriginalFavoriteActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * The initial load and pull-up append to this list, while pull-down clears and refills it.
     * Each change is followed by notifyDataSetChanged.
     */
    private List<FavoriteMember> mData = new ArrayList<FavoriteMember>();
    private MyAdapter mAdapter;
    private PullToRefreshListView original_favorite_listview;
    private ListView mListView;
    private long pageSize = 20;
    /**
     * Always holds the next page to request. It starts at 1, is reset to 1 on pull-down, and is
     * incremented after each non-null response.
     */
    private long pageNumber   = 1;    //页码
    /**
     * Defaults to 0 if the launching Intent has no "Id" extra.
     */
    private long Id=0;  //通稿列表id(点赞数通稿列表)
    /**
     * Item count from the latest response. It stays 0 until the first response arrives, so an
     * early pull-up checks 0 > 0 and reports the end.
     */
    private int total=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original_favorite);

        initUi();
        initListener();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        Id = intent.getLongExtra("Id",0);
        // The first page load does not call onRefreshComplete, because no pull gesture is in
        // progress.
        HttpGetPost.POST_FAVORITE_LIST(this, Id, pageSize, pageNumber, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                Log.e("点赞列表",response);
                if (response!= null){
                    // Incrementing here makes pageNumber point at the page after the one just
                    // received.
                    pageNumber++;
                    OriginalFavoriteList favoriteList = GsonUtils.parseJSON(response, OriginalFavoriteList.class);
                    total = Integer.valueOf(favoriteList.getTotal());
                    List<FavoriteMember> entityList = favoriteList.getEntityList();
                    mData.addAll(entityList);
                    mAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.makeText(OriginalFavoriteActivity.this,"网络不给力",1000).show();
            }
        });
    }

    private void initListener() {
        original_favorite_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reset happens before the request, but the list is cleared only when the
                // response arrives. Old rows stay visible until then.
                pageNumber = 1;
                HttpGetPost.POST_FAVORITE_LIST(OriginalFavoriteActivity.this, Id, pageSize, pageNumber, new VolleyListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("点赞列表",response);
                        if (response!= null){
                            pageNumber++;
                            OriginalFavoriteList favoriteList = GsonUtils.parseJSON(response, OriginalFavoriteList.class);
                            total = Integer.valueOf(favoriteList.getTotal());
                            List<FavoriteMember> entityList = favoriteList.getEntityList();
                            mData.clear();
                            mData.addAll(entityList);
                            mAdapter.notifyDataSetChanged();
                            original_favorite_listview.onRefreshComplete();
                        }
                    }
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error paths also end the refresh so the loading header goes away.
                        original_favorite_listview.onRefreshComplete();
                        ToastUtils.makeText(OriginalFavoriteActivity.this,"网络不给力",1000).show();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Fetches only if the server total exceeds the rows covered by the pages
                    // already requested. For example, with total 45 and pages 1 and 2 loaded,
                    // pageNumber is 3 and 45 > 40, so page 3 is fetched. After that pageNumber is
                    // 4, 45 > 60 is false, and the end toast shows.
                    if (total > pageSize * (pageNumber-1)) {        //判断是否有下一页数据
                        HttpGetPost.POST_FAVORITE_LIST(OriginalFavoriteActivity.this, Id, pageSize, pageNumber, new VolleyListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("点赞列表",response);
                                if (response!= null){
                                    pageNumber++;
                                    OriginalFavoriteList favoriteList = GsonUtils.parseJSON(response, OriginalFavoriteList.class);
                                    total = Integer.valueOf(favoriteList.getTotal());
                                    List<FavoriteMember> entityList = favoriteList.getEntityList();
                                    mData.addAll(entityList);
                                    mAdapter.notifyDataSetChanged();
                                    original_favorite_listview.onRefreshComplete();
                                }
                            }
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                original_favorite_listview.onRefreshComplete();
                                ToastUtils.makeText(OriginalFavoriteActivity.this,"网络不给力",1000).show();
                            }
                        });
                    }else {
                        ToastUtils.makeText(OriginalFavoriteActivity.this, "啊噢，到底了", 1000).show();
                        // Completion is posted 20 ms later rather than called inline, so it runs
                        // after this refresh callback has returned.
                        original_favorite_listview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                original_favorite_listview.onRefreshComplete();
                            }
                        }, 20L);
                    }
                }
        });
    }

    private void initUi() {

        findViewById(R.id.title_back).setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("喜欢此作品");

        original_favorite_listview = (PullToRefreshListView) findViewById(R.id.original_favorite_listview);
        // Rows and the adapter live on the inner ListView, while the wrapper handles the pull
        // gestures.
        mListView = original_favorite_listview.getRefreshableView();
        mListView.setDividerHeight(0);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the FavoriteMember. getView reads mData directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and its child views are read from the Holder stored as its
            // tag instead of being looked up again.
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = getLayoutInflater().inflate(R.layout.item_original_favorite_list, null);
                holder.ima_user = (CircleImageView) convertView.findViewById(R.id.ima_user);
                holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            FavoriteMember member = mData.get(position);
            // The member's head image path is appended to a fixed base URL before loading.
            UILUtils.displayImage("https://203.0.113.10"+member.getHeadImage(),holder.ima_user);
            holder.tv_nickname.setText(member.getNickname());
            return convertView;
        }

    }
    /**
     * Caches one row's avatar and nickname views. getView attaches it to the row with setTag.
     */
    class Holder {
        CircleImageView ima_user;
        TextView tv_nickname;
    }
}
