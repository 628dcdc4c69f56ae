/*
 * Shows a paged, pull-to-refresh list of offline classes inside OfflineActivity. onCreateView
 * inflates the layout once, wires the list, adapter and listeners in initUI, and then calls
 * initData to request the first page. initData and its response callback share pageNumber,
 * totalPages, mEntityList and PullDirection. A pull-down marks PullDirection so the next request
 * restarts at page 1 behind a loading overlay, while a pull-up requests the next page and appends
 * it. ClassAdapter renders mEntityList, and tapping a row opens OfflineClassDetailActivity with
 * that entry's course and member ids.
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
import com.bralalin.activity.OfflineClassDetailActivity;
import com.bralalin.factory.BralalinApplication;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.mineActivity.MineActivity;
import com.bralalin.model.OfflineClassEntityList;
import com.bralalin.model.OfflineClassListJson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OfflineClassListViewFragment extends Fragment implements OnClickListener{
	private ListView mListView;
	private OfflineActivity mActivity;
	private View layout;
	private LayoutInflater mInflater;
	
	
	private int mScreenWidth;
	private PullToRefreshListView mPtrListView;
	private ProgressBar mLoadPB;
	private View mLoadLayout;
	private View mLoadAgain;
	/**
	 * Backing rows for ClassAdapter; cleared only when page 1 arrives, otherwise each accepted
	 * page is appended.
	 */
	private List<OfflineClassEntityList> mEntityList = new ArrayList<OfflineClassEntityList>();
	private ClassAdapter mClassAdapger;
	private int ToastTime = 1000;
	// 分页操作参数
	private long pageNumber = 1;
	/**
	 * Rows requested per page; sent with pageNumber on every request.
	 */
	private long pageSize = 8;
	/**
	 * Copied from each response whose list is non-null; totalPages bounds how far pageNumber may
	 * advance.
	 */
	private long total,totalPages;
	/**
	 * Holds one of two marker strings set by the refresh listener; initData compares it with the
	 * pull-down text to decide whether to reset to page 1 and show the overlay. Starting with the
	 * pull-down value makes the first load behave as a fresh refresh.
	 */
	private String PullDirection = "下拉刷新重新加载列表内容";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// layout is kept in a field, so inflation, initUI and the first initData call happen only
		// once per fragment instance; later calls return the same view with its current rows.
		if (layout == null) {
			layout = mInflater.inflate(R.layout.fragment_offline_class_listview,container, false);
			mLoadLayout = layout.findViewById(R.id.load_layout);
			mLoadPB = (ProgressBar) layout.findViewById(R.id.load_ProgressBar);
			mLoadAgain = layout.findViewById(R.id.load_again);
			
			// initUI must run before initData, because the request callbacks use mPtrListView and
			// mClassAdapger, which initUI creates.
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
			// A pull-up skips this block, so pageNumber keeps the value left by the last accepted
			// page and the overlay is not reshown.
			pageNumber = 1;
		}
		// The request completes asynchronously; the callbacks below update list state and
		// visibility when it finishes.
		HttpGetPost.GET_CLASS_DATA(getActivity(), pageNumber, pageSize,true , new VolleyListener() {

			@Override
			public void onResponse(String response) {
				OfflineClassListJson mClassListData = GsonUtils.parseJSON(response, OfflineClassListJson.class);
				List<OfflineClassEntityList> entityList = mClassListData.getEntityList();
				// With a null list the refresh spinner stops, and a shown loading overlay swaps its
				// progress bar for the retry view.
				if (entityList == null) {
					mPtrListView.onRefreshComplete();
					mLoadPB.setVisibility(View.GONE);
					mLoadAgain.setVisibility(View.VISIBLE);
				} else {
					total = mClassListData.getTotal();
					totalPages = mClassListData.getTotalPages();
					// Example: with totalPages 3, pages 1, 2 and 3 each append and advance
					// pageNumber, leaving it at 4; the next pull-up fails this check, shows the
					// no-more toast and leaves the list unchanged.
					if (pageNumber <= totalPages) {
						// Page 1 means a restart, so old rows are dropped before the fresh ones
						// are added.
						if(pageNumber == 1){mEntityList.clear();}
						mEntityList.addAll(entityList);
						pageNumber++;
						mClassAdapger.notifyDataSetChanged();
					} else {
						ToastUtils.makeText(getActivity(), "没有更多课堂了！", ToastTime).show();
					}
					// Both branches end the refresh gesture and hide the whole overlay, retry view
					// included.
					mPtrListView.onRefreshComplete();
					mLoadLayout.setVisibility(View.GONE);
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the overlay is forced visible with the retry view, even after a
				// pull-up, and pageNumber is untouched so the same page is asked for again.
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
		// The screen width stored here drives the row and avatar sizes computed in ClassAdapter.
		mScreenWidth = mApp.getWindowWidth(mActivity);


		mPtrListView = (PullToRefreshListView) layout.findViewById(R.id.listview_creative_class);
		mListView = mPtrListView.getRefreshableView();
		mClassAdapger = new ClassAdapter();
		mPtrListView.setAdapter(mClassAdapger);
		// BOTH enables pull-down, which restarts from page 1, and pull-up, which loads the next
		// page.
		mPtrListView.setMode(Mode.BOTH);
		mPtrListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Clicked positions are one above mEntityList indices, so position 1 maps to entry
				// 0; both ids come from that entry and travel as extras.
				Long classDetailId = mEntityList.get(position - 1).getCourseId();
				Long storeId = mEntityList.get(position-1).getMemberId();
				Intent intent = new Intent();
				intent.setClass(getActivity(),OfflineClassDetailActivity.class);
				intent.putExtra("class_detail_id", classDetailId);
				intent.putExtra("storeId", storeId);
				startActivity(intent);
			}

		});
		// Pull up and Pull down refresh data
		mPtrListView.setOnRefreshListener(new OnRefreshListener2<ListView>(){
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
		});
		mLoadAgain.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (PullDirection.equals("下拉刷新重新加载列表内容")) {}
				// Retry reuses whatever PullDirection was set last, so after a failed pull-up it
				// requests the same next page rather than restarting at page 1.
				initData();
			}
		});
	}

	/********************************** 自定义适配器 *****************************************/
	private class ClassAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mEntityList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; rows are read from mEntityList directly
			// by position.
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
				// Sizes are set only when a row is first inflated; recycled rows keep them and
				// just get new content.
				convertView = mInflater.inflate(R.layout.item_offline_list_style3, null);
				// Calculate item layout height
				mHolder.mLayout = convertView.findViewById(R.id.item_offline_list_style3_layout);
				// Row height is half the screen width: a 1080 px screen gives 540 px rows.
				mHolder.mLayout.getLayoutParams().height = (int) (mScreenWidth * 0.50);

				mHolder.mImgMain = (ImageView) convertView.findViewById(R.id.item_offline_list_style3_img_main);

				// Calculate item thumb user image layout height and width
				mHolder.mImgThumb = (CircleImageView) convertView.findViewById(R.id.item_offline_list_style3_img_thumb);
				// The avatar is 4 px smaller than its circular background so a ring shows around
				// it: at 1080 px both start from (int) 97.2 = 97, giving 93 for the avatar and 97
				// for the background.
				mHolder.mImgThumb.getLayoutParams().width = (int) (mScreenWidth * 0.09) - 4;
				mHolder.mImgThumb.getLayoutParams().height = (int) (mScreenWidth * 0.09) - 4;

				// Calculate item user image background circle layout height and
				// width
				mHolder.mImgThumbBg = (CircleImageView) convertView.findViewById(R.id.item_offline_list_style3_img_thumb_bg);
				mHolder.mImgThumbBg.getLayoutParams().width = (int) (mScreenWidth * 0.09);
				mHolder.mImgThumbBg.getLayoutParams().height = (int) (mScreenWidth * 0.09);

				mHolder.mTvUserName = (TextView) convertView.findViewById(R.id.item_offline_list_style3_tv_nickname);
				mHolder.mTvTitle = (TextView) convertView.findViewById(R.id.item_offline_list_style3_tv_title);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			
			// Only the first comma-separated banner path is shown; split returns at least one
			// element, so split[0] exists even for an empty banner.
			String [] split = (mEntityList.get(position).getCourseBanner()+"").split(",");
			UILUtils.displayImage("https://203.0.113.10"+split[0], mHolder.mImgMain); //课堂封面图片
			UILUtils.displayImage("https://203.0.113.10"+mEntityList.get(position).getHeadImage(), mHolder.mImgThumb); //缩略图用户头像
			mHolder.mTvUserName.setText(mEntityList.get(position).getNickName()+"");//用户昵称
			mHolder.mTvTitle.setText(mEntityList.get(position).getCourseTitle()+""); //课堂标题
			
			return convertView;
		}

	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		View mLayout;
		ImageView mImgMain;
		CircleImageView mImgThumb, mImgThumbBg;
		TextView mTvUserName, mTvTitle;
	}
	/**
	 * Scrolls smoothly to the first row; mListView is set only once initUI has run from
	 * onCreateView.
	 */
	public void LetFragmentListToTop(){
		mListView.smoothScrollToPosition(0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_img_to_top:
			mListView.smoothScrollToPosition(0);
			break;
		case R.id.main_img_to_user:
			startActivity(new Intent(getActivity(), MineActivity.class));
			break;

		default:
			break;
		}
	}
	// 友盟页面统计	
	@Override
	public void onResume() {
		super.onResume();
		// Start and end are paired in onResume and onPause under the same page name so analytics
		// measures time on this fragment.
		MobclickAgent.onPageStart("OfflineClassListViewFragment"); //统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OfflineClassListViewFragment");
	}
}
