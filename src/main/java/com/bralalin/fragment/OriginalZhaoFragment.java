/*
 * Shows one member's original works as a paged pull-to-refresh list: pages of pageSize items are
 * fetched with GET_ORIGINAL_GOOD, added to mzhaoViewData and drawn by the inner adapter.
 * onCreateView builds the layout once, and initUI must run before initListener and initData
 * because both use the views it finds. pageNumber holds the next page to request: initData loads
 * page 1 and sets it to 2, pull-down resets it to 1, and each successful getMostImformation
 * increments it. Tapping a row opens the detail screen for a result, and onActivityResult copies
 * the returned like state and hits back into that row. The like button sends add or delete
 * requests, or opens login when memberId is 0.
 */
package com.bralalin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.utils.DataDistanceNowTimeUtils;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.Interface.ConstantsDP;
import com.bralalin.R;
import com.bralalin.activity.OriginalDetailActivity;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.helputils.Utils;
import com.bralalin.mineActivity.MineLoginActivity;
import com.bralalin.model.Load_Picture_Success;
import com.bralalin.model.OriginalDetail;
import com.bralalin.model.OriginalDetailimformation;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OriginalZhaoFragment extends Fragment {
    /**
     * Backing list for the adapter, shared by the load callbacks, the row click, onActivityResult
     * and the like callbacks; it is changed in place so the adapter keeps the same reference.
     */
    private List<OriginalDetailimformation> mzhaoViewData = new ArrayList<OriginalDetailimformation>();
    /**
     * Row view being built in getView; reassigned on every call and returned from it.
     */
    private View view = null;
    private LayoutInflater inflater;
    private View layout;
    private ListView mListView;
    private ListViewAdapter mListViewAdapter;
    /**
     * Next page to request, counted from 1.
     */
    private int pageNumber = 1;
    private int pageSize = 8;
    private PullToRefreshListView ptr_listview;
    /**
     * Item count reported by the server; pull-up compares it against what has been requested to
     * decide whether another page exists.
     */
    private int total = 0;
    private RelativeLayout rl_fail;
    private ProgressBar progressbar;
    private TextView tv_load_data;
    private RelativeLayout rl_list;
    /**
     * Logged-in member id; 0 means not logged in, which the like button and onActivityResult both
     * check.
     */
    private long memberId;
    /**
     * Data index of the row last opened; set before the detail screen starts so onActivityResult
     * knows which item to update.
     */
    private int isclickposition=0;

    public OriginalZhaoFragment() {
    }

    /**
     * memberId is also put into the arguments so a recreated fragment can read it back in
     * onCreateView.
     */
    public OriginalZhaoFragment(long memberId) {
        this.memberId = memberId;
        Bundle args = new Bundle();
        args.putLong("memberId", memberId);
        setArguments(args);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reread on every call, so the id that onActivityResult later writes into the arguments is
        // picked up.
        memberId = getArguments().getLong("memberId");
        // layout outlives the view, so inflating, listener setup and the first load happen only
        // once per fragment instance.
        if (null == layout) {
            this.inflater = inflater;
            layout = inflater.inflate(R.layout.fragment_original_art, container, false);
            initUI();
            initListener();
            initData();
        }
        return layout;
    }

    private void initData() {
        progressbar.setVisibility(View.VISIBLE);
        tv_load_data.setVisibility(View.GONE);
        // Always asks for page 1, whatever pageNumber holds; the literal 3 and memberId are passed
        // through unchanged to the request helper.
        HttpGetPost.GET_ORIGINAL_GOOD(getActivity(), 3, memberId, 1, pageSize, new VolleyListener() {
            @Override public void onResponse(String arg0) {
                Gson gson = new Gson();
                OriginalDetail mOriginalDetail = gson.fromJson(arg0, OriginalDetail.class);
                List<OriginalDetailimformation> entityList = mOriginalDetail.getEntityList();
                if (null != entityList) {
                    rl_fail.setVisibility(View.GONE);
                    rl_list.setVisibility(View.VISIBLE);
                    // Page 1 is now loaded, so the next pull-up asks for page 2.
                    pageNumber = 2;
                    // Integer.valueOf throws if the reported total is not a plain integer.
                    total = Integer.valueOf(mOriginalDetail.getTotal());
                    // Clearing first means a retry replaces the first page instead of adding it a
                    // second time.
                    mzhaoViewData.clear();
                    mzhaoViewData.addAll(entityList);
                    mListViewAdapter.notifyDataSetChanged();
                }

            }

            // The spinner is swapped for the tap-to-retry text, whose click handler calls initData
            // again.
            @Override public void onErrorResponse(VolleyError arg0) {
                progressbar.setVisibility(View.GONE);
                tv_load_data.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initListener() {
        ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // With pageNumber at 1, the success handler in getMostImformation sees it become 2 and
            // clears the list before adding the fresh first page.
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                getMostImformation();

            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Items already requested are (pageNumber - 1) * pageSize; with total 20 and
                // pageSize 8, pageNumber 3 gives 16 < 20 so page 3 is fetched, while pageNumber 4
                // gives 24 and the end-of-list toast shows.
                if (total > (pageNumber - 1) * pageSize) {
                    getMostImformation();
                } else {
                    ToastUtils.makeText(getActivity(), "啊噢，到底了", 1000).show();
                    // No request was started, so the pull-up state is ended here, posted 20 ms
                    // later on the list's message queue.
                    ptr_listview.postDelayed(new Runnable() {
                        @Override public void run() {
                            ptr_listview.onRefreshComplete();
                        }
                    }, 20);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入原创详情界面
                Intent intent=new Intent();
                intent.setClass(getActivity(), OriginalDetailActivity.class);
                // The clicked position is offset by one from the data index by the pull-to-refresh
                // list's header, so the first item arrives as position 1 and maps to index 0.
                intent.putExtra("good_id", mzhaoViewData.get(position - 1).getId());
                intent.putExtra("storeId", memberId);
                intent.putExtra("isoriginal", true);
                isclickposition=position-1;
                // Started from the fragment itself so the result is delivered to this fragment's
                // onActivityResult with this request code.
                OriginalZhaoFragment.this.startActivityForResult(intent, ConstantsDP.JUMP_CONSTANT.ORIGINALZHAO_F_TO_ORIGINALDETAIL_A);
            }
        });
        //点击加载网络
        tv_load_data.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                initData();
            }
        });
    }

    private void initUI() {
        rl_fail = (RelativeLayout) layout.findViewById(R.id.rl_fail);
        progressbar = (ProgressBar) layout.findViewById(R.id.progressbar);
        tv_load_data = (TextView) layout.findViewById(R.id.tv_load_data);
        rl_list = (RelativeLayout) layout.findViewById(R.id.rl_list);
        ptr_listview = (PullToRefreshListView) layout.findViewById(R.id.original_listview);
        // The inner ListView takes the adapter and item clicks; the wrapper handles the pull
        // gestures.
        mListView = ptr_listview.getRefreshableView();
        mListViewAdapter = new ListViewAdapter();
        mListView.setAdapter(mListViewAdapter);

    }

    // 刷新到顶部
    public void setListViewSmoothTop() {
        // Smoothly scrolls the inner list to its first row; mListView is only set once
        // onCreateView has run.
        mListView.smoothScrollToPosition(0);
    }
    /**
     * Row count comes straight from mzhaoViewData, and item clicks index that list directly rather
     * than going through getItem.
     */
    class ListViewAdapter extends BaseAdapter {

        @Override public int getCount() {
            return mzhaoViewData.size();
        }

        @Override public Object getItem(int position) {
            return null;
        }

        @Override public long getItemId(int position) {
            return 0;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            Holder mHolder = null;
            // View-holder reuse: a new row is inflated and its child views cached in a Holder tag,
            // while a recycled row just reads that tag back.
            if (null == convertView) {
                view = inflater.inflate(R.layout.item_original_list_new, null);
                mHolder = new Holder();
                mHolder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                mHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                mHolder.tv_category = (TextView) view.findViewById(R.id.tv_category);
                mHolder.rl_original_favorite = (RelativeLayout) view.findViewById(R.id.rl_original_favorite);
                mHolder.tv_item_original_title = (TextView) view.findViewById(R.id.tv_item_original_title);
                mHolder.tv_favorite_number = (TextView) view.findViewById(R.id.tv_favorite_number);
                mHolder.tv_look_number = (TextView) view.findViewById(R.id.tv_look_number);
                mHolder.img_item_original = (ImageView) view.findViewById(R.id.img_item_original);
                mHolder.ima_user = (ImageView) view.findViewById(R.id.ima_user);
                mHolder.img_item_original_favorite = (ImageView) view.findViewById(R.id.img_item_original_favorite);
                mHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(mHolder);
            } else {
                view = convertView;
                mHolder = (Holder) view.getTag();
            }
            final OriginalDetailimformation originalDetailimformation = mzhaoViewData.get(position);
            // Every field is set on each bind because a recycled row may still show another item's
            // values.
            mHolder.tv_category.setVisibility(View.VISIBLE);
            mHolder.tv_nickname.setText(originalDetailimformation.getNickName());
            // createDate is turned into a string before being formatted relative to the current
            // time.
            mHolder.tv_time.setText(DataDistanceNowTimeUtils.getStandardDate(originalDetailimformation.getCreateDate() + ""));
            mHolder.tv_category.setText(originalDetailimformation.getProductCategory());
            // Image paths from the server are appended to a fixed host prefix and passed through
            // Utils.switchAddress before loading.
            UILUtils.displayImage(Utils.switchAddress("https://203.0.113.10" + originalDetailimformation.getImage()), mHolder.img_item_original);
            UILUtils.displayImage(Utils.switchAddress("https://203.0.113.10" + originalDetailimformation.getHeadImage()), mHolder.ima_user);
            mHolder.tv_item_original_title.setText(originalDetailimformation.getName());
            mHolder.tv_favorite_number.setText(originalDetailimformation.getFavoriteNum() + "");
            mHolder.tv_look_number.setText(originalDetailimformation.getHits() + "");
            mHolder.tv_content.setText(originalDetailimformation.getIntroduction());
            if (originalDetailimformation.getIsFavorite()) {
                mHolder.img_item_original_favorite.setImageResource(R.drawable.common_smriti_favourite_yellow);
            } else {
                mHolder.img_item_original_favorite.setImageResource(R.drawable.common_smriti_favourite_yellow_white);

            }
            // A new listener is set on each bind so the click captures this row's item, not the
            // item the recycled row showed before.
            mHolder.rl_original_favorite.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    // Logged-out users go to login with request code 9; onActivityResult then
                    // rereads memberId and reloads the list.
                    if (memberId == 0) {
                        Intent intent = new Intent(getActivity(), MineLoginActivity.class);
                        startActivityForResult(intent, 9);
                    } else {
                        //点击点赞
                        Favorite(originalDetailimformation);
                    }
                }
            });

            return view;
        }

    }

    /**
     * Cached child views of one list row, stored as that row's tag.
     */
    class Holder {
        TextView tv_nickname, tv_time, tv_category, tv_item_original_title, tv_favorite_number, tv_look_number, tv_content;
        RelativeLayout rl_original_favorite;
        ImageView img_item_original, ima_user, img_item_original_favorite;

    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the detail screen with the expected result code and non-null data
        // updates the clicked row.
        if (requestCode == ConstantsDP.JUMP_CONSTANT.ORIGINALZHAO_F_TO_ORIGINALDETAIL_A && resultCode == ConstantsDP.JUMP_CONSTANT.ORIGINALDETAILACTIVITY_RETURN && null!=data) {
            boolean booleanExtra = data.getBooleanExtra("isfavorite", false);
            // The count changes only when the state actually flipped: unliked with 5 likes
            // becoming liked gives 6, while an unchanged state leaves the count alone.
            if(booleanExtra!=mzhaoViewData.get(isclickposition).getIsFavorite()){
                mzhaoViewData.get(isclickposition).setIsFavorite(booleanExtra);
                if(booleanExtra){
                    mzhaoViewData.get(isclickposition).setFavoriteNum(mzhaoViewData.get(isclickposition).getFavoriteNum()+1);
                }else {
                    mzhaoViewData.get(isclickposition).setFavoriteNum(mzhaoViewData.get(isclickposition).getFavoriteNum()-1);
                }
            }
            // Hits are replaced by the returned value, and become 0 when the extra is absent.
            long hits = data.getLongExtra("hits", 0);
            mzhaoViewData.get(isclickposition).setHits(hits);
            System.out.println("mzhaoViewData===isclickposition:"+isclickposition+"==booleanExtra:"+booleanExtra);
            mListViewAdapter.notifyDataSetChanged();
        }
        // Runs for every request code, including login's 9: the id saved in the application's
        // shared preferences is reread into the arguments, and the list reloads once a non-zero id
        // appears.
        if (memberId == 0) {
            BralalinApplication application = (BralalinApplication) getActivity().getApplication();
            memberId = application.sp.getLong("id", 0);
            getArguments().putLong("memberId", memberId);
            if (memberId != 0) {
                initData();
            }
        }
    }

    /**
     * Requests pageNumber for both pull-down and pull-up; the list is cleared only when that page
     * was page 1.
     */
    private void getMostImformation() {
        HttpGetPost.GET_ORIGINAL_GOOD(getActivity(), 3, memberId, this.pageNumber, this.pageSize, new VolleyListener() {
            @Override public void onResponse(String arg0) {
                Gson gson = new Gson();
                OriginalDetail mOriginalDetail = gson.fromJson(arg0, OriginalDetail.class);
                List<OriginalDetailimformation> entityList = mOriginalDetail.getEntityList();
                if (null != entityList) {
                    // Incrementing first means pageNumber equals 2 exactly when page 1 has just
                    // arrived, which marks a pull-down refresh.
                    pageNumber++;
                    if (pageNumber == 2) {
                        mzhaoViewData.clear();
                    }
                    mzhaoViewData.addAll(entityList);
                    mListViewAdapter.notifyDataSetChanged();
                    ptr_listview.onRefreshComplete();
                }
            }

            @Override public void onErrorResponse(VolleyError arg0) {
                ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
                ptr_listview.onRefreshComplete();
            }
        });
    }

    //点赞
    private void Favorite(OriginalDetailimformation originalDetailimformation) {
        // Toggles the like: a liked item sends a delete request, an unliked one an add request.
        if (originalDetailimformation.getIsFavorite()) {//已是点赞的，就取消点赞
            deleteFavorite(originalDetailimformation);
        } else {
            //不是点赞的，就点赞
            addFavorite(originalDetailimformation);
        }
    }

    //删除点赞
    private void deleteFavorite(final OriginalDetailimformation originalDetailimformation) {
        // The item and its count change only after a reply whose type is "success"; any other
        // reply leaves the row as it was.
        HttpGetPost.POST_DELETE_FAVORITE(getActivity(), memberId, originalDetailimformation.getId(), new VolleyListener() {
            @Override
            public void onResponse(String arg0) {
                Load_Picture_Success load_Picture_Success = GsonUtils.parseJSON(arg0, Load_Picture_Success.class);
                if ("success".equals(load_Picture_Success.getType())) {
                    ToastUtils.makeText(getActivity(), load_Picture_Success.getContent(), 1000).show();
                    originalDetailimformation.setIsFavorite(false);
                    originalDetailimformation.setFavoriteNum(originalDetailimformation.getFavoriteNum()-1);
                    mListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtils.makeText(getActivity(), "网络不给力，请重试", 1000).show();
            }
        });
    }

    //添加点赞
    private void addFavorite(final OriginalDetailimformation originalDetailimformation) {
        // Mirrors deleteFavorite: on a "success" reply the item becomes liked and its count rises
        // by one.
        HttpGetPost.POST_ADD_FAVORITE(getActivity(), memberId, originalDetailimformation.getId(), new VolleyListener() {
            @Override
            public void onResponse(String arg0) {
                Load_Picture_Success load_Picture_Success = GsonUtils.parseJSON(arg0, Load_Picture_Success.class);
                if ("success".equals(load_Picture_Success.getType())) {
                    ToastUtils.makeText(getActivity(), load_Picture_Success.getContent(), 1000).show();
                    originalDetailimformation.setIsFavorite(true);
                    originalDetailimformation.setFavoriteNum(originalDetailimformation.getFavoriteNum()+1);
                    mListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network failure leaves the item unchanged and only shows a retry toast.
                ToastUtils.makeText(getActivity(), "网络不给力，请重试", 1000).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired under the same name so the analytics
        // agent times each visit to this fragment.
        MobclickAgent.onPageStart("OriginalZhaoFragment"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OriginalZhaoFragment");
    }

}
