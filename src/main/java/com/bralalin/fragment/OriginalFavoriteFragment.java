/*
 * Shows a member's favorite items in a pull-to-refresh grid, loaded page by page from the server
 * and opened in a detail screen on tap. The first page loads when the view is first built; pulling
 * down reloads page one and pulling up appends the next page until the server's total is reached.
 * The listeners, the adapter and the result handler all share one list and its paging counters.
 * When the detail screen reports that an item is no longer a favorite, that item is removed from
 * the list without a new request.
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

public class OriginalFavoriteFragment extends Fragment {
	private View layout;
	private LayoutInflater inflater;
	private PullToRefreshGridView favorite_gridview;
	private GridView mGridView;

	/**
	 * Backs the adapter; every callback that changes it calls notifyDataSetChanged afterwards so
	 * the grid stays in step.
	 */
	private List<OriginalmyfavoriteDetail> mGridViewData = new ArrayList<OriginalmyfavoriteDetail>();
	private myGridViewAdapter mAdapter;

	private ImageView imv_null_content;
	private RelativeLayout rl_favorite;

	/**
	 * The next page to request; it is set to 2 after page one loads and goes up by one for each
	 * non-empty page appended.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	/**
	 * The server's item count, parsed from the response; pull-up compares it with the pages
	 * already loaded.
	 */
	private int total = 0;
	private long storeId;
	private long memberId;
	/**
	 * Remembers the tapped position so onActivityResult knows which entry to drop.
	 */
	private int isclickposition;

	class Holder {
		ImageView imv_left;
		TextView tv_left_title;
	}

	public OriginalFavoriteFragment() {
	}

	/**
	 * Puts the ids into the arguments Bundle as well as the fields, so a copy rebuilt by the
	 * platform through the no-argument constructor still has them.
	 */
	public OriginalFavoriteFragment(long storeId, long memberId) {
		this.storeId = storeId;
		this.memberId = memberId;
		Bundle args = new Bundle();
		args.putLong("storeId", storeId);
		args.putLong("memberId", memberId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read from the arguments each time, because the fields are unset when the fragment was
		// built without arguments.
		storeId = getArguments().getLong("storeId");
		memberId = getArguments().getLong("memberId");
		// The inflated layout is cached, so setup and the first request run only until a layout
		// exists; after that the same view is returned.
		if (layout == null) {
			this.inflater = inflater;
			layout = inflater.inflate(R.layout.fragment_original_favorite,
					container, false);
			initUI();
			initLinster();
			initData();
		}
		return layout;
	}

	private void initLinster() {
		favorite_gridview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
						// Always requests page 1 and, if it is not empty, replaces the whole list,
						// so items removed or added since the last load are picked up.
						HttpGetPost.GET_ORIGINAL_MYFAVORITE(getActivity(),
								storeId, 1, pageSize, new VolleyListener() {

									@Override
									public void onResponse(String arg0) {
										Log.e("arg0", arg0);
										Gson gson = new Gson();
										Originalmyfavorite originalmyfavorite = gson
												.fromJson(
														arg0,
														Originalmyfavorite.class);
										List<OriginalmyfavoriteDetail> newData = originalmyfavorite
												.getEntityList();
										// An empty page leaves the current list untouched; the
										// refresh indicator is still closed below.
										if (newData.size() != 0) {
											pageNumber = 2;
											total = Integer
													.valueOf(originalmyfavorite
															.getTotal());
											mGridViewData.clear();
											mGridViewData.addAll(newData);
											mAdapter.notifyDataSetChanged();
										}
										favorite_gridview
												.onRefreshComplete();
									}

									@Override
									public void onErrorResponse(
											VolleyError arg0) {
										ToastUtils.makeText(getActivity(),
												"网络不给力", 1000).show();
										favorite_gridview.onRefreshComplete();
									}
								});
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Loads more only while items remain: with total 25 and pageSize 10,
						// pageNumber 2 gives 25>10 and 3 gives 25>20, so both load, while 4 gives
						// 25>30 and shows the end-of-list toast.
						if (total > (pageNumber - 1) * pageSize) {
							HttpGetPost.GET_ORIGINAL_MYFAVORITE(getActivity(),
									storeId, pageNumber, pageSize,
									new VolleyListener() {

										@Override
										public void onResponse(String arg0) {
											Log.e("arg0", arg0);
											Gson gson = new Gson();
											Originalmyfavorite originalmyfavorite = gson
													.fromJson(
															arg0,
															Originalmyfavorite.class);
											List<OriginalmyfavoriteDetail> newData = originalmyfavorite
													.getEntityList();
											if (newData.size() != 0) {
												// The counter advances only on a non-empty page, so
												// an empty reply makes the next pull ask for the
												// same page again.
												pageNumber++;
												mGridViewData.addAll(newData);
												mAdapter.notifyDataSetChanged();
											}
											favorite_gridview
													.onRefreshComplete();

										}

										@Override
										public void onErrorResponse(
												VolleyError arg0) {
											ToastUtils.makeText(getActivity(),
													"网络不给力", 1000).show();
											favorite_gridview
													.onRefreshComplete();
										}
									});
						} else {
							ToastUtils.makeText(getActivity(), "啊噢，到底了",
									1000).show();
							// The indicator must be closed on every branch, or the grid stays in
							// its refreshing state.
							favorite_gridview.onRefreshComplete();
						}
					}
				});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), OriginalDetailActivity.class);
				// The detail screen receives the item id, and memberId is sent under the extra
				// named "storeId".
				intent.putExtra("good_id", mGridViewData.get(position).getId());
				intent.putExtra("storeId", memberId);
				isclickposition = position;
				// The request code lets onActivityResult react only to returns from this detail
				// screen.
				startActivityForResult(intent, ConstantsDP.JUMP_CONSTANT.MINE_ORIGINAL_FAVORITE_TO_DETAIL);

			}
		});
	}

	private void initData() {
		HttpGetPost.GET_ORIGINAL_MYFAVORITE(getActivity(), storeId, 1,
				pageSize, new VolleyListener() {

					@Override
					public void onResponse(String arg0) {
						Log.e("arg0", arg0);
						Gson gson = new Gson();
						Originalmyfavorite originalmyfavorite = gson.fromJson(
								arg0, Originalmyfavorite.class);
						List<OriginalmyfavoriteDetail> newData = originalmyfavorite
								.getEntityList();
						if (newData.size() != 0) {
							pageNumber = 2;
							total = Integer.valueOf(originalmyfavorite
									.getTotal());
							// With exactly 11 items, show 8 on the first page and page by 8
							if(total==11){
								pageSize = 8;
								newData.remove(9);
								newData.remove(8);
							}
							// A non-empty first page shows the grid and hides the empty-state
							// image; an empty one does the opposite.
							imv_null_content.setVisibility(View.GONE);
							rl_favorite.setVisibility(View.VISIBLE);
							mGridViewData.addAll(newData);
							mAdapter.notifyDataSetChanged();
						} else {
							imv_null_content.setVisibility(View.VISIBLE);
							rl_favorite.setVisibility(View.GONE);
						}
					}

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Clearing the cached layout makes the next onCreateView inflate again and
						// repeat the request.
						layout = null;
						ToastUtils.makeText(getActivity(), "网络不给力", 1000)
								.show();
					}
				});
	}

	private void initUI() {
		imv_null_content = (ImageView) layout
				.findViewById(R.id.imv_null_content);
		rl_favorite = (RelativeLayout) layout.findViewById(R.id.rl_favorite);
		favorite_gridview = (PullToRefreshGridView) layout
				.findViewById(R.id.favorite_gridview);
		mGridView = favorite_gridview.getRefreshableView();
		// The adapter reads mGridViewData directly, so it must exist before any request callback
		// calls notifyDataSetChanged.
		mAdapter = new myGridViewAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setSelector(getResources().getDrawable(R.color.color_none));

	}

	/**
	 * Only getCount and getView are used; the click listener reads mGridViewData itself, so
	 * getItem and getItemId return placeholders.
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
			Holder mHolder = null;
			// Holder pattern: child views are looked up once per inflated cell and reused through
			// the tag on recycled views.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_original_myfavorite_gridview, null);
				mHolder = new Holder();

				mHolder.imv_left = (ImageView) convertView
						.findViewById(R.id.imv_left);
				mHolder.tv_left_title = (TextView) convertView
						.findViewById(R.id.tv_left_title);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			OriginalmyfavoriteDetail mDetail = mGridViewData.get(position);
			// The image address is a fixed host prefix joined with the item's image path after
			// passing it through Utils.switchAddress.
			UILUtils.displayImage("https://203.0.113.10"
					+ Utils.switchAddress(mDetail.getImage()), mHolder.imv_left);
			mHolder.tv_left_title.setText(mDetail.getName());
			return convertView;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ConstantsDP.JUMP_CONSTANT.MINE_ORIGINAL_FAVORITE_TO_DETAIL && resultCode == ConstantsDP.JUMP_CONSTANT.ORIGINALDETAILACTIVITY_RETURN) {
			if (data != null) {
				// A missing extra counts as still a favorite, so the list is only changed when the
				// detail screen explicitly returns false.
				boolean isfavorite = data.getBooleanExtra("isfavorite", true);
				if (!isfavorite) {
					mGridViewData.remove(isclickposition);
					Log.e("mGridViewData.size():", mGridViewData.size() + "");
					// When the last favorite is removed, the empty-state image replaces the grid,
					// matching initData's empty case.
					if (mGridViewData.size() == 0) {
						imv_null_content.setVisibility(View.VISIBLE);
						rl_favorite.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so each visible period is
		// reported as one page view.
		MobclickAgent.onPageStart("OriginalFavoriteFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OriginalFavoriteFragment");
	}
}
