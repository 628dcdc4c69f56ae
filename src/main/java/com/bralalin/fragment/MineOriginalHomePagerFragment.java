/*
 * Shows a member's original-works home page: a profile header (avatar, nickname, area, work count,
 * signature) above a pull-to-refresh list of works fetched page by page from the server.
 * onCreateView builds the layout once and starts the first request, and its response fills both
 * the header and the first page. Pull-down reloads page 1 and replaces the list, while pull-up
 * appends the page held in pageNumber until total is reached. All three responses write into the
 * same list the adapter reads, so each one calls notifyDataSetChanged, and tapping a row opens
 * that work's detail screen.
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.pulltorefresh.library.PullToRefreshBase;
import com.dp.pulltorefresh.library.PullToRefreshListView;
import com.dp.utils.ToastUtils;
import com.dp.utils.UILUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.activity.OriginalDetailActivity;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.helputils.Utils;
import com.bralalin.model.OriginalHomePagerDetail;
import com.bralalin.model.OriginalMember;
import com.bralalin.model.Originalhomepager;
import com.bralalin.model.Product;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 原创主页
 */

public class MineOriginalHomePagerFragment extends Fragment {

	/**
	 * Built once and reused when the view is recreated, so the data is not fetched again; the
	 * first request's error handler sets it back to null so the next onCreateView rebuilds the
	 * page and retries.
	 */
	private View layout;
	private PullToRefreshListView ptr_listview;
	private ListView mListView;
	private LayoutInflater inflater;
	/**
	 * Backing list shared by the adapter and the item click handler; header rows are not part of
	 * it.
	 */
	private List<OriginalHomePagerDetail> mOriginalMainListViewData = new ArrayList<OriginalHomePagerDetail>();
	private ListViewAdapter mListViewAdapter;
	/**
	 * Holder and row view are fragment fields that getView overwrites on each call, not per-row
	 * locals.
	 */
	private Holder mHolder = null;
	private View view = null;

	// 头布局控件
	private ImageView ima_user;
	private TextView tv_categroy;
	private TextView tv_address;
	private TextView tv_work_number;
	private TextView tv_personality;

	/**
	 * Next page to request, not the last one loaded: each load of page 1 sets it to 2, and each
	 * successful pull-up adds 1.
	 */
	private int pageNumber = 1; // 作品页码
	private int pageSize = 8; // 每页最多显示八个作品
	/**
	 * Filled from the first response only; pull-down does not refresh it.
	 */
	private int total = 0; // 最大作品数
	private long memberId; // 会员id

	// 列表项控件缓存
	class Holder {
		TextView tv_category;
		TextView tv_item_original_title;
		TextView tv_favorite_number;

		ImageView img_item_original;
		ImageView img_item_original_favorite;
	}

	/**
	 * The system recreates the fragment with this constructor; memberId then comes back from the
	 * arguments in onCreateView.
	 */
	public MineOriginalHomePagerFragment() {
		super();
	}

	/**
	 * Keeps the id in the argument bundle as well, so a fragment recreated through the empty
	 * constructor still finds it.
	 */
	public MineOriginalHomePagerFragment(long memberId) {
		super();
		this.memberId = memberId;
		Bundle args = new Bundle();
		args.putLong("memberId", memberId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read on every call, so memberId always matches the arguments even when the cached layout
		// is returned.
		memberId = getArguments().getLong("memberId");
		if (layout == null) {
			this.inflater = inflater;
			layout = inflater.inflate(R.layout.fragment_mine_home_pager,
					container, false);
			// initUI must run first, since initListener and initData use the views and adapter it
			// creates.
			initUI();
			initListener();
			initData();
		}

		return layout;
	}

	// 初始化网络数据
	private void initData() {
		// Requests page 1 with the member id passed for both id parameters.
		HttpGetPost.GET_ORIGINAL_HOMEPAGER_MAIN(getActivity(), memberId,
				memberId, 1, pageSize, new VolleyListener() {

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						Originalhomepager originalhomepager = gson.fromJson(
								response, Originalhomepager.class);
						if (originalhomepager != null) {
							pageNumber = 2;
							// 设置头像
							OriginalMember member = originalhomepager
									.getMember();
							// The image path from the member record is appended to a fixed server
							// prefix.
							UILUtils.displayImage("https://203.0.113.10"+member
									.getHeadImage(), ima_user);

							// 设置相关信息
							if (member.getNickName() == null) {
								tv_categroy.setText("未设置");
							} else {
								tv_categroy.setText(member.getNickName());
							}
							if (member.getArea() == null) {
								tv_address.setText("未设置");
							} else {
								tv_address.setText(member.getArea());
							}
							tv_work_number.setText(originalhomepager
									.getProduct().get(0).getTotal()
									+ "件作品");
							// The first product entry's total text is parsed as the work count;
							// the pull-up check compares it with pages loaded.
							total = Integer.valueOf(originalhomepager
									.getProduct().get(0).getTotal()); // 最大作品数
							tv_personality.setText(member.getQianMing());

							// 作品列表显示
							List<OriginalHomePagerDetail> entityList = originalhomepager
									.getProduct().get(0).getEntityList();
							mOriginalMainListViewData.addAll(entityList);
							mListViewAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						layout = null;
						ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
					}
				});
	}

	// 初始化事件监听
	private void initListener() {
		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				HttpGetPost.GET_ORIGINAL_HOMEPAGER_MAIN(getActivity(),
						memberId, memberId, 1, pageSize, new VolleyListener() {

							@Override
							public void onResponse(String response) {
								Gson gson = new Gson();
								Originalhomepager originalhomepager = gson
										.fromJson(response,
												Originalhomepager.class);
								if (originalhomepager != null) {
									pageNumber = 2;
									// Pull-down discards appended pages and starts over from page
									// 1, leaving the header unchanged.
									mOriginalMainListViewData.clear();
									List<OriginalHomePagerDetail> entityList = originalhomepager
											.getProduct().get(0)
											.getEntityList();
									mOriginalMainListViewData
											.addAll(entityList);
									mListViewAdapter.notifyDataSetChanged();
									ptr_listview.onRefreshComplete();
								}

							}

							@Override
							public void onErrorResponse(VolleyError error) {
								ToastUtils.makeText(getActivity(), "网络不给力",
										1000).show();
								ptr_listview.onRefreshComplete();
							}
						});
			}

			// 上拉刷新
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Fetches only while total is above the works already covered. Example with
				// pageSize 8 and total 20: pageNumber 2 gives 20 > 8 and fetches page 2;
				// pageNumber 3 gives 20 > 16 and fetches page 3; pageNumber 4 gives 20 > 24 false,
				// so the end toast is shown.
				if (total > (pageNumber - 1) * pageSize) { // 数据没有到底
					HttpGetPost.GET_ORIGINAL_HOMEPAGER_MAIN(getActivity(),
							memberId, memberId, pageNumber, pageSize,
							new VolleyListener() {

								@Override
								public void onResponse(String response) {
									Gson gson = new Gson();
									Originalhomepager originalhomepager = gson
											.fromJson(response,
													Originalhomepager.class);
									if (originalhomepager != null) {
										pageNumber++;
										List<OriginalHomePagerDetail> entityList = originalhomepager
												.getProduct().get(0)
												.getEntityList();
										mOriginalMainListViewData
												.addAll(entityList);
										mListViewAdapter.notifyDataSetChanged();
										ptr_listview.onRefreshComplete();
									}
								}

								@Override
								public void onErrorResponse(VolleyError error) {
									ToastUtils.makeText(getActivity(), "网络不给力",
											1000).show();
									ptr_listview.onRefreshComplete();
								}
							});
				} else {
					ToastUtils.makeText(getActivity(), "啊噢，到底了", 1000).show();
					// No request is made here, so the refresh state is ended by a short delayed
					// task on the view instead of by a response callback.
					ptr_listview.postDelayed(new Runnable() {

						@Override
						public void run() {
							ptr_listview.onRefreshComplete();
						}
					}, 20);
				}

			}
		});

		//各个条目设置事件点击
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are header rows, so a list row maps to index position minus 2;
				// position 2 opens the first work.
				if (position > 1) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), OriginalDetailActivity.class);
					intent.putExtra("good_id",
							mOriginalMainListViewData.get(position - 2).getId());
					// The member id is also sent as the store id for the detail screen.
					intent.putExtra("storeId",memberId);
					startActivity(intent);
				}
			}
		});
	}

	// 初始化UI
	private void initUI() {
		ptr_listview = (PullToRefreshListView) layout
				.findViewById(R.id.original_listview);
		mListView = ptr_listview.getRefreshableView();
		// Inflated without a parent and added with addHeaderView before setAdapter is called.
		View headview = inflater.inflate(
				R.layout.original_homepager_list_head, null);
		initHeadViewUI(headview);
		mListView.addHeaderView(headview);
		mListViewAdapter = new ListViewAdapter();
		mListView.setAdapter(mListViewAdapter);
	}

	// 初始化头布局UI
	private void initHeadViewUI(View headview) {
		ima_user = (ImageView) headview.findViewById(R.id.ima_user);
		tv_categroy = (TextView) headview.findViewById(R.id.tv_categroy);
		tv_address = (TextView) headview.findViewById(R.id.tv_address);
		tv_work_number = (TextView) headview.findViewById(R.id.tv_work_number);
		tv_personality = (TextView) headview.findViewById(R.id.tv_personality);
	}

	class ListViewAdapter extends BaseAdapter {

		/**
		 * Counts only works; the list view adds the header rows on top of this count.
		 */
		public int getCount() {
			return mOriginalMainListViewData.size();
		};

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
			// Inflates and caches the child views only when no recycled row is given; a recycled
			// row brings back its Holder through the tag.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_original_list, null);
				mHolder = new Holder();
				// 初始化listview的item
				mHolder.tv_category = (TextView) view
						.findViewById(R.id.tv_category);
				mHolder.tv_item_original_title = (TextView) view
						.findViewById(R.id.tv_item_original_title);
				mHolder.tv_favorite_number = (TextView) view.findViewById(R.id.tv_favorite_number);
				mHolder.img_item_original = (ImageView) view
						.findViewById(R.id.img_item_original);
				mHolder.img_item_original_favorite = (ImageView) view
						.findViewById(R.id.img_item_original_favorite);
				view.setTag(mHolder);
			} else {
				view = convertView;
				mHolder = (Holder) view.getTag();
			}

			OriginalHomePagerDetail originalHomePagerDetail = mOriginalMainListViewData
					.get(position);
			// 设置作品类别
			mHolder.tv_category.setVisibility(View.VISIBLE);
			mHolder.tv_category.setText(originalHomePagerDetail
					.getProductCategory());

			// 作品图片
			UILUtils.displayImage("https://203.0.113.10"+
					Utils.switchAddress(originalHomePagerDetail.getImage()),
					mHolder.img_item_original);

			// 主题(作品名称)
			mHolder.tv_item_original_title.setText(originalHomePagerDetail
					.getName());
			return view;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page timing, which onPause ends under the same name.
		MobclickAgent.onPageStart("MineOriginalHomePagerFragment"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineOriginalHomePagerFragment");
	}
}
