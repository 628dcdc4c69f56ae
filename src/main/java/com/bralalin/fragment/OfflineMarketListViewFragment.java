/*
 * Shows a paged, pull-to-refresh list of offline markets inside OfflineActivity. onCreateView
 * inflates once and calls initUI, which builds the adapter and installs the listeners from
 * MarketRefreshL and MarketItemClickL, and then initData for page 1. Pull-down and pull-up set
 * PullDirection before calling initData, which either restarts at page 1 behind a loading overlay
 * or requests the next page. The response callback clears or appends mEntityList and advances
 * pageNumber. MarketAdapter draws each entry, and a tap opens OfflineMarketDetailActivity with the
 * market and member ids.
 */
package com.bralalin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshBase.Mode;
import com.dp.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.pulltorefresh.library.util.CircleImageView;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.activity.OfflineActivity;
import com.bralalin.activity.OfflineMarketDetailActivity;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.OfflineMarketEntityList;
import com.bralalin.model.OfflineMarketListJson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OfflineMarketListViewFragment extends Fragment implements OnClickListener{
	private OfflineActivity mActivity;
	private View layout;
	private LayoutInflater mInflater;
	private PullToRefreshListView mPtrListView;
	private ListView mListView;
	/**
	 * Rows shown by MarketAdapter; replaced when page 1 loads, extended by each later page that is
	 * accepted.
	 */
	private ArrayList<OfflineMarketEntityList> mEntityList = new ArrayList<OfflineMarketEntityList>();
	private ProgressBar mLoadPB;
	private View mLoadLayout;
	private View mLoadAgain;
	private MarketAdapter mMarketAdapter;
	private int mScreenWidth;
	private int ToastTime = 1000;
	
	/**
	 * Next page to request: reset to 1 by a pull-down load, increased by one after each page that
	 * falls within totalPages.
	 */
	private long pageNumber = 1;
	private long pageSize = 8;
	private long total,totalPages;
	/**
	 * Marker set by the refresh listener; only the pull-down text triggers the page reset and
	 * overlay in initData.
	 */
	private String PullDirection = "下拉刷新重新加载列表内容";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// The first call inflates and loads; later calls reuse the cached view and the list
		// already held.
		if (layout == null) {
			layout = mInflater.inflate(R.layout.fragment_offline_market_listview, container, false);
			mLoadLayout = layout.findViewById(R.id.load_layout);
			mLoadPB = (ProgressBar) layout.findViewById(R.id.load_ProgressBar);
			mLoadAgain = layout.findViewById(R.id.load_again);
			
			// Order matters: the initData callbacks touch mPtrListView and mMarketAdapter, which
			// initUI creates.
			initUI();
			initData();
		}
		return layout;
	}
	/********************************** 初始化数据 *****************************************/
	private void initData() {
		// 下拉刷新重新加载数据,process ui
		if (PullDirection.equals("下拉刷新重新加载列表内容")) {
			mLoadLayout.setVisibility(View.VISIBLE);
			mLoadPB.setVisibility(View.VISIBLE);
			mLoadAgain.setVisibility(View.GONE);
			// A pull-up skips this block, keeping pageNumber where the last accepted page left it
			// and the overlay hidden.
			pageNumber = 1;
		}
		// 获取集市列表数据
		HttpGetPost.GET_MARKET_DATA(getActivity(), pageNumber, pageSize, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				OfflineMarketListJson mOfflineMarketData = GsonUtils.parseJSON(response, OfflineMarketListJson.class);
				List<OfflineMarketEntityList> entityList = mOfflineMarketData.getEntityList();
				// A null list stops the refresh spinner, and a shown loading overlay swaps its
				// progress bar for the retry view.
				if (entityList == null) {
					mPtrListView.onRefreshComplete();
					mLoadPB.setVisibility(View.GONE);
					mLoadAgain.setVisibility(View.VISIBLE);
				} else {
					total = mOfflineMarketData.getTotal();
					totalPages = mOfflineMarketData.getTotalPages();
					// Example: on pageNumber 3 with totalPages 2 the else branch runs, showing the
					// toast and adding nothing. A page-1 response with totalPages 0 lands there
					// too, so the old rows stay.
					if (pageNumber <= totalPages) {
						if(pageNumber == 1){mEntityList.clear();}
						mEntityList.addAll(entityList);
						// pageNumber advances only after an accepted page, so a failed request or
						// a null list repeats the same page next time.
						pageNumber++;
						mMarketAdapter.notifyDataSetChanged();
					} else {
						ToastUtils.makeText(getActivity(), "没有更多集市了！", ToastTime).show();
					}
					mPtrListView.onRefreshComplete();
					mLoadLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the overlay is shown with the retry view, whatever the pull direction
				// was.
				mPtrListView.onRefreshComplete();
				mLoadLayout.setVisibility(View.VISIBLE);
				mLoadPB.setVisibility(View.GONE);
				mLoadAgain.setVisibility(View.VISIBLE);
			}
		});

	}

	/********************************** 初始化组件 *****************************************/
	private void initUI() {
		mActivity = (OfflineActivity) getActivity();
		BralalinApplication mApp = (BralalinApplication) mActivity.getApplication();
		// Screen width feeds the row and avatar sizes computed in MarketAdapter.
		mScreenWidth = mApp.getWindowWidth(mActivity);

		mPtrListView = (PullToRefreshListView) layout.findViewById(R.id.listview_Offline_Market);
		mListView = mPtrListView.getRefreshableView();

		mMarketAdapter = new MarketAdapter();
		mPtrListView.setAdapter(mMarketAdapter);
		// Mode BOTH lets the list fire both callbacks in MarketRefreshL.
		mPtrListView.setMode(Mode.BOTH);
		// setOnItemClickListener
		mPtrListView.setOnItemClickListener(MarketItemClickL());
		// setOnRefreshListener
		mPtrListView.setOnRefreshListener(MarketRefreshL());
		// LodingAgain OnClickListener
		mLoadAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PullDirection.equals("下拉刷新重新加载列表内容")) {}
				// Retry repeats the last direction: after a pull-down it restarts at page 1, after
				// a pull-up it asks again for the current pageNumber.
				initData();
			}
		});
	}
	/**
	 * Builds the refresh listener; each callback records the direction first, because initData
	 * reads PullDirection to choose between restart and next page.
	 */
	private OnRefreshListener2<ListView> MarketRefreshL(){
		return new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				PullDirection = "下拉刷新重新加载列表内容";
				initData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				PullDirection = "上拉刷新加载下一页";
				initData();
			}
		};
	}
	/**
	 * Builds the row-click listener; positions are one above mEntityList indices, so clicked
	 * position 1 reads entry 0.
	 */
	private OnItemClickListener MarketItemClickL(){
		return new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Long marketId = mEntityList.get(position-1).getMarketId(); //集市ID
				Long storeId = mEntityList.get(position-1).getMemberId();
				
				Intent intent = new Intent();
				intent.setClass(getActivity(), OfflineMarketDetailActivity.class);
				intent.putExtra("market_detail_id", marketId);
				intent.putExtra("storeId", storeId);
				startActivity(intent);
			}
		};
	}
	/********************************** 自定义适配器 *****************************************/
	private class MarketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mEntityList.size();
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

			ViewHolder mHolder = null;
			if (convertView == null) {
				mHolder = new ViewHolder();
				// Sizes are applied only at inflation; recycled rows keep them and only get new
				// content.
				convertView = mInflater.inflate(R.layout.item_offline_list_style3, null);
				/********************* Calculate item layout height *************************/
				mHolder.mLayout = convertView.findViewById(R.id.item_offline_list_style3_layout);
				// Half the screen width: a 720 px screen gives 360 px rows.
				mHolder.mLayout.getLayoutParams().height = (int) (mScreenWidth * 0.50);

				mHolder.mImgMain = (ImageView) convertView.findViewById(R.id.item_offline_list_style3_img_main);

				/********************* Calculate item thumb user image layout height and width *************************/
				mHolder.mImgThumb = (CircleImageView) convertView.findViewById(R.id.item_offline_list_style3_img_thumb);
				// The avatar is 4 px under its background circle: at 720 px both start from (int)
				// 64.8 = 64, giving 60 for the avatar and 64 for the ring.
				mHolder.mImgThumb.getLayoutParams().width = (int) (mScreenWidth * 0.09) - 4;
				mHolder.mImgThumb.getLayoutParams().height = (int) (mScreenWidth * 0.09) - 4;

				/********************* Calculate item user image background circle layout height and width *************************/
				mHolder.mImgThumbBg = (CircleImageView) convertView.findViewById(R.id.item_offline_list_style3_img_thumb_bg);
				mHolder.mImgThumbBg.getLayoutParams().width = (int) (mScreenWidth * 0.09);
				mHolder.mImgThumbBg.getLayoutParams().height = (int) (mScreenWidth * 0.09);

				mHolder.mTvUserName = (TextView) convertView.findViewById(R.id.item_offline_list_style3_tv_nickname);
				mHolder.mTvTitle = (TextView) convertView.findViewById(R.id.item_offline_list_style3_tv_title);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			OfflineMarketEntityList mMarketEntityList = mEntityList.get(position);
			// A null entry leaves a recycled row showing its previous contents.
			if (mMarketEntityList != null) {
				/******************** load image **********************************/
				String [] split = (mMarketEntityList.getMarketBanner()+"").split(",");
				UILUtils.displayImage("https://203.0.113.10"+split[0], mHolder.mImgMain);
				UILUtils.displayImage("https://203.0.113.10"+mMarketEntityList.getHeadImage(), mHolder.mImgThumb);
				/****************** load titel and deail info *********************/
				mHolder.mTvUserName.setText(mMarketEntityList.getNickName()+"");
				mHolder.mTvTitle.setText(mMarketEntityList.getMarketTitle()+"");
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views in its tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		View mLayout;
		ImageView mImgMain;
		CircleImageView mImgThumb, mImgThumbBg;
		TextView mTvUserName, mTvTitle;
	}
	// 滚动ListView到顶部
	public void LetFragmentListToTop(){
		// mListView is assigned in initUI, so this needs onCreateView to have run first.
		mListView.smoothScrollToPosition(0);
	}
	@Override
	public void onClick(View v) {
		// No view ids are handled; every click falls through to default.
		switch (v.getId()) {
			default:
				break;
		}
	}
	
	
	
		// 友盟页面统计
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same name so analytics can time visits to
		// this fragment.
		MobclickAgent.onPageStart("OfflineMarketListViewFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OfflineMarketListViewFragment");
	}

}
