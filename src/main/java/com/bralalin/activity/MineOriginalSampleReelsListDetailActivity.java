/*
 * Shows one category of the member's original works as a pull-to-refresh list, loaded page by page
 * from the server through HttpGetPost and parsed with Gson. initData loads page 1 and records the
 * total count. Pull-down reloads page 1 and replaces the list, while pull-up appends the page
 * named by pageNumber until total is reached. Every load path shares mListViewData, pageNumber and
 * the adapter; the adapter draws each row in a normal, edit or delete-confirmation layout, chosen
 * by isClickEdit and position. Favorite toggles, deletes and results from the detail screen change
 * list items in place and then redraw the adapter.
 */
package com.bralalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.R;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.helputils.Utils;
import com.bralalin.model.Load_Picture_Success;
import com.bralalin.model.MineOriginalSampleReelsListDetail;
import com.bralalin.model.OriginalSampleReelsEntityList;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *  个人中心-原创样卷-列表详情
 */
public class MineOriginalSampleReelsListDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_edit;
    private PullToRefreshListView original_listview;
    private ListView listView;
    /**
     * Backing list for the adapter; every load, delete and favorite change edits this list in
     * place and then calls notifyDataSetChanged.
     */
    private List<OriginalSampleReelsEntityList> mListViewData = new ArrayList<OriginalSampleReelsEntityList>();
    private ListViewAdapter mAdapter;
    /**
     * Read from the launching intent (0 if absent); sent with list and favorite requests and
     * passed as storeId to the detail screen.
     */
    private long memberId;
    /**
     * Category id from the launching intent (0 if absent), sent with every list request.
     */
    private int CId;
    /**
     * Next page for pull-up to request; set to 2 once page 1 is loaded and incremented after each
     * appended page.
     */
    private int pageNumber = 1;
    /**
     * Total item count from the server; only initData sets it, and pull-up compares against it to
     * detect the end.
     */
    private int total;
    private int pageSize = 8;
    /**
     * True while the list is in edit mode, where each row shows its change and delete buttons.
     */
    private boolean isClickEdit = false;
    /**
     * Adapter index of the row showing the delete-confirmation panel, or -1 when no row does.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_original_sample_reels_list_detail);

        // Views must be bound first, because the listeners and the first request's callbacks use
        // tv_title, original_listview and mAdapter.
        initUI();
        initLinstener();
        initData();
    }

    /**
     * Data index of the row last opened in the detail screen; onActivityResult applies the
     * returned favorite state to this row.
     */
    private int isclickposition;

    private void initLinstener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(MineOriginalSampleReelsListDetailActivity.this, OriginalDetailActivity.class);
                // The clicked list position is treated as one past its data index, so position 1
                // opens mListViewData item 0.
                intent.putExtra("good_id", mListViewData.get(position - 1).getId());
                intent.putExtra("storeId", memberId);
                isclickposition = position - 1;
                // The request code lets onActivityResult recognize the return from this detail
                // screen.
                startActivityForResult(intent, ConstantsDP.JUMP_CONSTANT.ORIGINALSAMPLEREELS_A_TO_ORIGINALDETAIL_A);
            }
        });
        original_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新..
                BralalinApplication application = (BralalinApplication) getApplication();

                // Requests page 1 again, using the current user id from the application
                // preferences (0 if unset).
                HttpGetPost.GET_MINE_SAMPLERELLSLISTDETAIL(MineOriginalSampleReelsListDetailActivity.this, memberId, CId, application.sp.getLong("id", 0), 1, pageSize, new VolleyListener() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        MineOriginalSampleReelsListDetail originalSampleReelsListDetail = gson.fromJson(response, MineOriginalSampleReelsListDetail.class);
                        List<OriginalSampleReelsEntityList> entityList = originalSampleReelsListDetail.getEntityList();

                        if (entityList != null) {
                            // Resets paging so the next pull-up asks for page 2; clearing before
                            // addAll makes the refresh replace the list rather than append to it.
                            pageNumber = 2;
                            mListViewData.clear();
                            mListViewData.addAll(entityList);
                            mAdapter.notifyDataSetChanged();
                            original_listview.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.makeText(MineOriginalSampleReelsListDetailActivity.this, "网络不给力", 1000).show();
                        original_listview.onRefreshComplete();
                    }
                });

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载..
                if (total > (pageNumber - 1) * pageSize) {
                    BralalinApplication application = (BralalinApplication) getApplication();
                    // Requests page pageNumber. Only a non-null list advances pageNumber, so after
                    // a failed request the same page is asked for again.
                    HttpGetPost.GET_MINE_SAMPLERELLSLISTDETAIL(MineOriginalSampleReelsListDetailActivity.this, memberId, CId, application.sp.getLong("id", 0), pageNumber, pageSize, new VolleyListener() {
                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            MineOriginalSampleReelsListDetail originalSampleReelsListDetail = gson.fromJson(response, MineOriginalSampleReelsListDetail.class);
                            List<OriginalSampleReelsEntityList> entityList = originalSampleReelsListDetail.getEntityList();
                            if (entityList != null) {
                                pageNumber++;
                                mListViewData.addAll(entityList);
                                mAdapter.notifyDataSetChanged();
                                original_listview.onRefreshComplete();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtils.makeText(MineOriginalSampleReelsListDetailActivity.this, "网络不给力", 1000).show();
                            original_listview.onRefreshComplete();
                        }
                    });

                } else {
                    ToastUtils.makeText(MineOriginalSampleReelsListDetailActivity.this, "啊噢，到底了", 1000).show();
                    // Ends the refresh animation 50 ms later on the view's queue, not
                    // synchronously inside the refresh callback.
                    original_listview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            original_listview.onRefreshComplete();
                        }
                    }, 50);
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras default to 0, and the category text from the intent becomes the screen
        // title.
        memberId = intent.getLongExtra("memberId", 0);
        String leibie = intent.getStringExtra("leibie");
        CId = intent.getIntExtra("CId", 0);
        tv_title.setText(leibie);
        BralalinApplication application = (BralalinApplication) getApplication();

        HttpGetPost.GET_MINE_SAMPLERELLSLISTDETAIL(MineOriginalSampleReelsListDetailActivity.this, memberId, CId, application.sp.getLong("id", 0), 1, pageSize, new VolleyListener() {
            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                MineOriginalSampleReelsListDetail originalSampleReelsListDetail = gson.fromJson(s, MineOriginalSampleReelsListDetail.class);
                // The total is converted with Integer.valueOf and kept for pull-up's end check.
                total = Integer.valueOf(originalSampleReelsListDetail.getTotal());
                List<OriginalSampleReelsEntityList> entityList = originalSampleReelsListDetail.getEntityList();
                if (entityList != null) {
                    pageNumber = 2;
                    // Appends without clearing because this first load fills the list.
                    mListViewData.addAll(entityList);
                    mAdapter.notifyDataSetChanged();
                    original_listview.onRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.makeText(MineOriginalSampleReelsListDetailActivity.this, "网络不给力", 1000).show();
                original_listview.onRefreshComplete();
            }
        });
    }

    private void initUI() {
        // Both header buttons are handled in onClick by view id.
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_edit).setOnClickListener(this);

        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        original_listview = (PullToRefreshListView) findViewById(R.id.original_listview);
        // The inner ListView gets the adapter and the item-click listener; the wrapper only
        // handles the refresh gestures.
        listView = original_listview.getRefreshableView();
        mAdapter = new ListViewAdapter();
        listView.setAdapter(mAdapter);
    }

    /**
     * The item's current favorite flag picks the request: remove if already a favorite, add
     * otherwise. On success the flag flips and the count moves by one, e.g. favorite with count 3
     * becomes not favorite with count 2. The item is the same object held in mListViewData, so
     * redrawing shows the change.
     */
    private void Favorite(final OriginalSampleReelsEntityList originalDetailimformation) {

        if (originalDetailimformation.getIsFavorite()) {

            HttpGetPost.POST_DELETE_FAVORITE(MineOriginalSampleReelsListDetailActivity.this, memberId, originalDetailimformation.getId(), new VolleyListener() {
                @Override
                public void onResponse(String response) {
                    Load_Picture_Success load_Picture_Success = GsonUtils.parseJSON(response, Load_Picture_Success.class);
                    // Only a response whose type is "success" shows the toast and changes the
                    // item; any other reply or a network error leaves the item as it is.
                    if ("success".equals(load_Picture_Success.getType())) {
                        ToastUtils.makeText(MineOriginalSampleReelsListDetailActivity.this, load_Picture_Success.getContent(), 1000).show();
                        originalDetailimformation.setIsFavorite(false);
                        originalDetailimformation.setFavoriteNum(originalDetailimformation.getFavoriteNum() - 1);
                        mAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        } else {

            HttpGetPost.POST_ADD_FAVORITE(MineOriginalSampleReelsListDetailActivity.this, memberId, originalDetailimformation.getId(), new VolleyListener() {
                @Override
                public void onResponse(String response) {
                    Load_Picture_Success load_Picture_Success = GsonUtils.parseJSON(response, Load_Picture_Success.class);
                    if ("success".equals(load_Picture_Success.getType())) {
                        ToastUtils.makeText(MineOriginalSampleReelsListDetailActivity.this, load_Picture_Success.getContent(), 1000).show();
                        originalDetailimformation.setIsFavorite(true);
                        originalDetailimformation.setFavoriteNum(originalDetailimformation.getFavoriteNum() + 1);

                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back: // 返回
                finish();
                break;
            case R.id.rl_edit: // 编辑
                // Each tap toggles edit mode. Entering it resets position to -1, which closes any
                // open confirmation panel, and both branches redraw all rows.
                isClickEdit = !isClickEdit;
                if (isClickEdit) {
                    tv_edit.setText("取消");
                    position = -1;
                } else {
                    tv_edit.setText("编辑");
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Adapter over mListViewData. getItem returns null and getItemId returns 0, so click handling
     * reads the list directly by index.
     */
    class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListViewData.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder mHolder;
            // On first use a row is inflated and its child views are cached in a Holder stored as
            // the view's tag; recycled rows reuse that Holder.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_original_list_edit, null);
                mHolder = new Holder();
                mHolder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
                mHolder.tv_item_original_title = (TextView) convertView.findViewById(R.id.tv_item_original_title);
                mHolder.tv_favorite_number = (TextView) convertView.findViewById(R.id.tv_favorite_number);
                mHolder.img_item_original = (ImageView) convertView.findViewById(R.id.img_item_original);
                mHolder.img_item_original_favorite = (ImageView) convertView.findViewById(R.id.img_item_original_favorite);
                mHolder.rl_edit = (RelativeLayout) convertView.findViewById(R.id.rl_edit);
                mHolder.tv_change = (TextView) convertView.findViewById(R.id.tv_change);
                mHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);

                mHolder.rl_delete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
                mHolder.tv_cacel = (TextView) convertView.findViewById(R.id.tv_cacel);
                mHolder.tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }

            // Listeners below capture this item object rather than its index, so their later
            // callbacks act on this item even if the list changes.
            final OriginalSampleReelsEntityList originalDetailimformation = mListViewData.get(position);

            mHolder.tv_category.setVisibility(View.VISIBLE);
            mHolder.tv_category.setText(originalDetailimformation.getProductCategory());
            // The image URL is a fixed host prefix followed by the path returned by
            // Utils.switchAddress.
            UILUtils.displayImage("https://203.0.113.10" + Utils.switchAddress(originalDetailimformation.getImage()), mHolder.img_item_original);
            mHolder.tv_item_original_title.setText(originalDetailimformation.getName());
            mHolder.tv_favorite_number.setText(originalDetailimformation.getFavoriteNum() + "");
            if (originalDetailimformation.getIsFavorite()) {
                mHolder.img_item_original_favorite.setImageResource(R.drawable.common_favorite_fullwhite);//点赞
            } else {
                mHolder.img_item_original_favorite.setImageResource(R.drawable.common_favorite_white);//没有点赞
            }

            // Visibility and listeners are set on every bind because a recycled view may still
            // carry another row's panel state. Edit mode shows only the edit panel; outside edit
            // mode only the marked row shows the confirmation panel.
            if (isClickEdit) {
                mHolder.rl_edit.setVisibility(View.VISIBLE);
                mHolder.rl_delete.setVisibility(View.GONE);
                mHolder.tv_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.makeText(MineOriginalSampleReelsListDetailActivity.this, "暂时不支持修改哦！", 1000).show();
                    }
                });
                // Marks this row for confirmation and leaves edit mode. The redraw then takes the
                // non-edit branch, where only this row shows rl_delete.
                mHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineOriginalSampleReelsListDetailActivity.this.position = position;
                        isClickEdit = false;
                        tv_edit.setText("编辑");
                        mAdapter.notifyDataSetChanged();
                    }
                });

            } else {
                mHolder.rl_edit.setVisibility(View.GONE);
                // Compares this adapter index with the marked one, e.g. after delete is tapped on
                // row 2, position is 2 and only row 2 shows the panel.
                if (position == MineOriginalSampleReelsListDetailActivity.this.position) {
                    mHolder.rl_delete.setVisibility(View.VISIBLE);
                    mHolder.tv_cacel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MineOriginalSampleReelsListDetailActivity.this.position = -1;
                            mAdapter.notifyDataSetChanged();

                        }
                    });
                    mHolder.tv_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes by the captured item's id; on a "success" reply that exact
                            // object is removed from the list.
                            HttpGetPost.POST_MINE_DELETE_WORKS(MineOriginalSampleReelsListDetailActivity.this, originalDetailimformation.getId(), new VolleyListener() {
                                @Override
                                public void onResponse(String s) {
                                    Load_Picture_Success parseJSON = GsonUtils.parseJSON(s, Load_Picture_Success.class);
                                    if ("success".equals(parseJSON.getType())) {
                                        ToastUtils.makeText(MineOriginalSampleReelsListDetailActivity.this, parseJSON.getContent(), 1000).show();
                                        // The confirmed item itself is removed, whatever row
                                        // the saved index marks by the time the response arrives.
                                        mListViewData.remove(originalDetailimformation);
                                        // Clears the mark after removal, because later rows move
                                        // up an index and would otherwise inherit the panel.
                                        MineOriginalSampleReelsListDetailActivity.this.position = -1;
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtils.makeText(MineOriginalSampleReelsListDetailActivity.this, parseJSON.getContent(), 1000).show();
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // On a network error the panel closes too, and the item stays
                                    // in the list.
                                    ToastUtils.makeText(MineOriginalSampleReelsListDetailActivity.this, "下架失败！请重试", 1000).show();
                                    MineOriginalSampleReelsListDetailActivity.this.position = -1;
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                } else {
                    mHolder.rl_delete.setVisibility(View.GONE);
                }
            }

            // The favorite icon works in every mode and always acts on the item bound to this row.
            mHolder.img_item_original_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Favorite(originalDetailimformation);
                }
            });
            return convertView;
        }
    }

    /**
     * Per-row cache of child views, stored as the row's tag so rebinding skips findViewById.
     */
    class Holder {
        TextView tv_category;
        TextView tv_item_original_title;
        TextView tv_favorite_number;
        ImageView img_item_original;
        ImageView img_item_original_favorite;
        RelativeLayout rl_edit;
        TextView tv_change;
        TextView tv_delete;
        RelativeLayout rl_delete;
        TextView tv_cacel;
        TextView tv_confirm;

    }


    /**
     * Applies the favorite state returned by the detail screen to the row recorded in
     * isclickposition. Only this request code, the detail screen's return code and non-null data
     * are handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ConstantsDP.JUMP_CONSTANT.ORIGINALSAMPLEREELS_A_TO_ORIGINALDETAIL_A && resultCode == ConstantsDP.JUMP_CONSTANT.ORIGINALDETAILACTIVITY_RETURN && data != null) {
            boolean booleanExtra = data.getBooleanExtra("isfavorite", false);
            // The returned flag replaces the item's flag; true adds one to the count and false
            // subtracts one, e.g. 5 becomes 6 when true is returned.
            mListViewData.get(isclickposition).setIsFavorite(booleanExtra);
            if (booleanExtra) {
                mListViewData.get(isclickposition).setFavoriteNum(mListViewData.get(isclickposition).getFavoriteNum() + 1);
            } else {
                mListViewData.get(isclickposition).setFavoriteNum(mListViewData.get(isclickposition).getFavoriteNum() - 1);
            }
            System.out.println("martViewData====isclickposition:" + isclickposition + "==booleanExtra:" + booleanExtra);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts analytics page tracking for this screen; onPause ends it.
        MobclickAgent.onPageStart("MineOriginalSampleReelsListDetailActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the analytics page tracking started in onResume.
        MobclickAgent.onPageEnd("MineOriginalSampleReelsListDetailActivity");
        MobclickAgent.onPause(this);
    }
}
