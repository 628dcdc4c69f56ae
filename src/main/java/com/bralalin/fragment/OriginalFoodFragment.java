/*
 * Shows a paged, pull-to-refresh list of items loaded for memberId, and lets the user open an
 * item's detail screen or toggle its favorite state. onCreateView inflates the layout once and
 * then runs initUI, initListener and initData in that order. The listeners and the loader depend
 * on the views and adapter that initUI sets up. The loaders, click handlers and result handler all
 * read and change the shared mfoodViewData list, then call notifyDataSetChanged so ListViewAdapter
 * redraws from it. pageNumber and total carry paging state between requests, and isclickposition
 * links an opened item to the data returned in onActivityResult.
 */
package com.bralalin.fragment;

import android.annotation.SuppressLint;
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

public class OriginalFoodFragment extends Fragment {
	private View view = null;
	private View layout;
	/**
	 * Backing list for the adapter. The loaders replace or extend it, and the favorite and result
	 * handlers edit its elements in place, so each change is followed by notifyDataSetChanged.
	 */
	private List<OriginalDetailimformation> mfoodViewData = new ArrayList<OriginalDetailimformation>();
	private ListViewAdapter mListViewAdapter;
	private RelativeLayout rl_fail;
	private ProgressBar progressbar;
	private TextView tv_load_data;
	private RelativeLayout rl_list;
	private PullToRefreshListView ptr_listview;
	private ListView mListView;
	private LayoutInflater inflater;
	/**
	 * Next page to request. A value of 1 means a reload that replaces the list, and each
	 * successful load moves it on by one page.
	 */
	private int pageNumber = 1;
	private int pageSize = 8;
	/**
	 * Item count reported by the server on the first load. Pull-up compares it with pageSize *
	 * (pageNumber - 1) to decide whether more pages remain.
	 */
	private int total = 0;
	private long memberId;
	/**
	 * Index into mfoodViewData of the item last opened, so onActivityResult knows which element to
	 * update.
	 */
	private int isclickposition = 0;

	/**
	 * Public no-argument constructor, which Android uses to re-create the fragment.
	 */
	public OriginalFoodFragment() {
	}

	@SuppressLint("ValidFragment")
	public OriginalFoodFragment(long memberId) {
		// memberId is set here (and kept in the arguments for a recreated fragment) and in
		// onActivityResult; 0 sends favorite clicks to the login screen.
		this.memberId = memberId;
		Bundle args = new Bundle();
		args.putLong("memberId", memberId);
		setArguments(args);
	}

	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Re-read on every call, so a memberId that onActivityResult saved into the arguments
		// survives view re-creation.
		memberId = getArguments().getLong("memberId");
		// The inflated layout is kept in a field and returned again on later calls, so views,
		// listeners and the first load are set up only once per fragment instance.
		if (layout == null) {
			this.inflater = inflater;
			layout = inflater.inflate(R.layout.fragment_original_art, container,
					false);
			initUI();
			initListener();
			initData();
		}
		return layout;
	}

	private void initData() {
		progressbar.setVisibility(View.VISIBLE);
		tv_load_data.setVisibility(View.GONE);
		// Always requests page 1, whatever pageNumber holds. The progress bar is shown and the
		// retry text hidden before the request goes out.
		HttpGetPost.GET_ORIGINAL_GOOD(getActivity(), 4, memberId, 1, pageSize,
				new VolleyListener() {
					@Override
					public void onResponse(String response) {
						// 原创出品数据
						Gson gson = new Gson();
						OriginalDetail originalDetail = gson.fromJson(
								response, OriginalDetail.class);
						List<OriginalDetailimformation> originalDetailList = originalDetail
								.getEntityList();
						// Only a non-null entity list changes state; otherwise the views stay as
						// they are.
						if (originalDetailList != null) {
							rl_fail.setVisibility(View.GONE);
							rl_list.setVisibility(View.VISIBLE);
							// Page 1 is now in the list, so the next pull-up requests page 2.
							pageNumber = 2;
							// 总数且为下一次加载数据准备
							total = Integer.valueOf(originalDetail.getTotal());
							mfoodViewData.clear();
							mfoodViewData.addAll(originalDetailList);
							mListViewAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// The retry text appears, and tapping it calls initData again.
						progressbar.setVisibility(View.GONE);
						tv_load_data.setVisibility(View.VISIBLE);
					}
				});
	}

	// 按当前页码加载数据，页码为1时替换原有数据
	private void addMostData() {
		HttpGetPost.GET_ORIGINAL_GOOD(getActivity(), 4, memberId, pageNumber,
				pageSize, new VolleyListener() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						OriginalDetail originalDetail = gson.fromJson(
								response, OriginalDetail.class);
						List<OriginalDetailimformation> originalDetailList = originalDetail
								.getEntityList();
						if (originalDetailList != null) {
							// pageNumber is advanced before the check. A pull-down first sets it
							// to 1, so here it becomes 2 and the old rows are cleared before the
							// new ones are added. A pull-up from 2 makes it 3, and the new rows
							// are appended.
							pageNumber++;
							if (pageNumber == 2)
								mfoodViewData.clear();
							mfoodViewData.addAll(originalDetailList);
							mListViewAdapter.notifyDataSetChanged();
							// Ends the pull indicator after a parsed reply; the error branch below
							// ends it too.
							ptr_listview.onRefreshComplete();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.makeText(getActivity(), "网络不给力", 1000)
								.show();
						ptr_listview.onRefreshComplete();
					}
				});
	}

	private void initListener() {
		// 上拉和下拉监听
		ptr_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 刷新最新的数据
						pageNumber = 1;
						addMostData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pages already requested cover pageSize * (pageNumber - 1) items. With
						// total 20 and pageSize 8, pageNumber 3 gives 20 > 16, so page 3 is
						// loaded. At pageNumber 4, 20 > 24 fails, and the end-of-list toast shows
						// instead.
						if (total > pageSize * (pageNumber - 1)) {
							// 上拉刷新加载更多的数据
							addMostData();
						} else {
							ToastUtils.makeText(getActivity(), "\u554a\u5662\uff0c\u5230\u5e95\u4e86",
									1000).show();
							// The refresh state is ended after a short delay rather than straight
							// away.
							ptr_listview.postDelayed(new Runnable() {
								public void run() {
									// 稍作延时再结束刷新状态
									ptr_listview.onRefreshComplete();
								}
							}, 20L);
						}
					}
				});
		// item点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), OriginalDetailActivity.class);
				// The click position is one higher than the data index, so position 1 opens
				// element 0. The same shifted index is stored in isclickposition.
				intent.putExtra("good_id",
						mfoodViewData.get(position - 1).getId());
				intent.putExtra("storeId", memberId);
				intent.putExtra("isoriginal", true);
				isclickposition = position - 1;
				// Started for a result so that onActivityResult can copy back the favorite flag
				// and hit count the detail screen returns.
				startActivityForResult(intent, ConstantsDP.JUMP_CONSTANT.ORIGINALFOOD_F_TO_ORIGINALDETAIL_A);
			}
		});
		// 数据加载失败
		tv_load_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	private void initUI() {
		rl_fail = (RelativeLayout) layout.findViewById(R.id.rl_fail);
		progressbar = (ProgressBar) layout.findViewById(R.id.progressbar);
		tv_load_data = (TextView) layout.findViewById(R.id.tv_load_data);
		rl_list = (RelativeLayout) layout.findViewById(R.id.rl_list);
		ptr_listview = (PullToRefreshListView) layout
				.findViewById(R.id.original_listview);
		// The adapter and the item click listener are attached to the inner ListView taken from
		// the pull-to-refresh wrapper.
		mListView = ptr_listview.getRefreshableView();
		mListViewAdapter = new ListViewAdapter();
		mListView.setAdapter(mListViewAdapter);
	}

	// 返回顶部
	public void setListViewSmoothTop() {
		mListView.smoothScrollToPosition(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the detail screen that carries data updates the clicked item.
		if (requestCode == ConstantsDP.JUMP_CONSTANT.ORIGINALFOOD_F_TO_ORIGINALDETAIL_A && resultCode == ConstantsDP.JUMP_CONSTANT.ORIGINALDETAILACTIVITY_RETURN && data != null) {
			boolean booleanExtra = data.getBooleanExtra("isfavorite", false);
			// The count changes only when the flag differs, so a visit that left the favorite as
			// it was keeps the count. For example, false before and true after turns a count of 5
			// into 6.
			if (booleanExtra != mfoodViewData.get(isclickposition)
					.getIsFavorite()) {
				mfoodViewData.get(isclickposition).setIsFavorite(booleanExtra);
				if (booleanExtra) {
					mfoodViewData.get(isclickposition).setFavoriteNum(
							mfoodViewData.get(isclickposition)
									.getFavoriteNum() + 1);
				} else {
					mfoodViewData.get(isclickposition).setFavoriteNum(
							mfoodViewData.get(isclickposition)
									.getFavoriteNum() - 1);
				}
			}
			// The hit count is replaced rather than adjusted, and becomes 0 if the extra is
			// absent.
			long hits = data.getLongExtra("hits", 0);
			mfoodViewData.get(isclickposition).setHits(hits);
			System.out.println("mfoodViewData=======isclickposition:"
					+ isclickposition + "==booleanExtra:" + booleanExtra);
			mListViewAdapter.notifyDataSetChanged();
		}
		// Runs after any result while no member is known, including a return from the login screen
		// opened with request code 9. It reads the stored id, saves it into the arguments and
		// reloads page 1 if the id is now nonzero.
		if (memberId == 0) {
			BralalinApplication application = (BralalinApplication) getActivity()
					.getApplication();
			memberId = application.sp.getLong("id", 0);
			getArguments().putLong("memberId", memberId);
			if (memberId != 0) {
				initData();
			}
		}
	}

	/**
	 * Holds a row's child views so a recycled row skips the findViewById lookups. It is attached
	 * to the row view as its tag.
	 */
	class Holder {

		ImageView img_item_original;
		ImageView ima_user;
		TextView tv_nickname;
		TextView tv_time;
		TextView tv_category;
		TextView tv_item_original_title;
		ImageView img_item_original_favorite;
		RelativeLayout rl_original_favorite;
		TextView tv_favorite_number;
		TextView tv_look_number;
		TextView tv_content;
	}

	/**
	 * Draws one row for each element of mfoodViewData.
	 */
	class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mfoodViewData.size();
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
			if (convertView == null) {
				// A new row gets a Holder built and attached as its tag, while a recycled row
				// reads its Holder back from the tag.
				view = inflater.inflate(R.layout.item_original_list_new, null);
				mHolder = new Holder();
				mHolder.tv_nickname = (TextView) view
						.findViewById(R.id.tv_nickname);
				mHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				mHolder.tv_category = (TextView) view
						.findViewById(R.id.tv_category);
				mHolder.rl_original_favorite = (RelativeLayout) view
						.findViewById(R.id.rl_original_favorite);
				mHolder.tv_item_original_title = (TextView) view
						.findViewById(R.id.tv_item_original_title);
				mHolder.tv_favorite_number = (TextView) view
						.findViewById(R.id.tv_favorite_number);
				mHolder.tv_look_number = (TextView) view
						.findViewById(R.id.tv_look_number);
				mHolder.img_item_original = (ImageView) view
						.findViewById(R.id.img_item_original);
				mHolder.ima_user = (ImageView) view.findViewById(R.id.ima_user);
				mHolder.img_item_original_favorite = (ImageView) view
						.findViewById(R.id.img_item_original_favorite);
				mHolder.tv_content = (TextView) view
						.findViewById(R.id.tv_content);
				view.setTag(mHolder);
			} else {
				view = convertView;
				mHolder = (Holder) view.getTag();
			}
			final OriginalDetailimformation originalDetailimformation = mfoodViewData
					.get(position);
			// Every property is set on each bind, because a recycled row still shows the last item
			// it held.
			mHolder.tv_category.setVisibility(View.VISIBLE);
			mHolder.tv_nickname.setText(originalDetailimformation.getNickName());
			mHolder.tv_time.setText(DataDistanceNowTimeUtils
					.getStandardDate(originalDetailimformation.getCreateDate()
							+ ""));
			mHolder.tv_category.setText(originalDetailimformation
					.getProductCategory());
			// Both image paths are relative, so a fixed host prefix is added and the result is
			// passed through Utils.switchAddress before loading.
			UILUtils.displayImage(
					Utils.switchAddress("https://203.0.113.10"
							+ originalDetailimformation.getImage()),
					mHolder.img_item_original);
			UILUtils.displayImage(
					Utils.switchAddress("https://203.0.113.10"
							+ originalDetailimformation.getHeadImage()),
					mHolder.ima_user);
			mHolder.tv_item_original_title.setText(originalDetailimformation
					.getName());
			mHolder.tv_favorite_number.setText(""
					+ originalDetailimformation.getFavoriteNum());
			mHolder.tv_look_number.setText(""
					+ originalDetailimformation.getHits());
			mHolder.tv_content.setText(originalDetailimformation
					.getIntroduction());
			if (originalDetailimformation.getIsFavorite()) {
				mHolder.img_item_original_favorite
						.setImageResource(R.drawable.common_smriti_favourite_yellow);
			} else {
				mHolder.img_item_original_favorite
						.setImageResource(R.drawable.common_smriti_favourite_yellow_white);
			}
			// A new listener is set on each bind and captures this row's item, so a click acts on
			// what the row now shows. With no member it opens login instead, and onActivityResult
			// picks up the id afterwards.
			mHolder.rl_original_favorite.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
					if (memberId == 0) {
						Intent intent = new Intent(getActivity(),
								MineLoginActivity.class);
						startActivityForResult(intent, 9);
					} else {
						addFavorite(originalDetailimformation);
					}
				}
			});
			return view;
		}
	}

	// 添加收藏和取消收藏请求
	private void addFavorite(
			final OriginalDetailimformation originalDetailimformation) {
		// The current flag chooses the request: an item already in favorites is removed, otherwise
		// it is added. Local state changes only when the reply's type equals "success". Then the
		// flag flips and the count moves by one; any other reply leaves the row unchanged.
		if (originalDetailimformation.getIsFavorite()) {// 如果收藏了就取消收藏
			HttpGetPost.POST_DELETE_FAVORITE(getActivity(), memberId, originalDetailimformation.getId(),
					new VolleyListener() {
						@Override
						public void onResponse(String response) {
							Load_Picture_Success load_Picture_Success = GsonUtils
									.parseJSON(response,
											Load_Picture_Success.class);
							if ("success".equals(load_Picture_Success.getType())) {
								ToastUtils.makeText(getActivity(),
										load_Picture_Success.getContent(), 1000)
										.show();
								originalDetailimformation
										.setIsFavorite(false);// 取消收藏
								originalDetailimformation
										.setFavoriteNum(originalDetailimformation
												.getFavoriteNum() - 1);// 收藏数-1
								mListViewAdapter.notifyDataSetChanged();
							}
						}

						// On a network failure only a toast is shown; the item keeps its flag and
						// count.
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtils.makeText(getActivity(), "网络不给力，请重试", 1000)
									.show();
						}
					});
		} else {
			HttpGetPost.POST_ADD_FAVORITE(getActivity(), memberId, originalDetailimformation.getId(),
					new VolleyListener() {
						@Override
						public void onResponse(String response) {
							Load_Picture_Success load_Picture_Success = GsonUtils
									.parseJSON(response,
											Load_Picture_Success.class);
							if ("success".equals(load_Picture_Success.getType())) {
								ToastUtils.makeText(getActivity(),
										load_Picture_Success.getContent(), 1000)
										.show();
								originalDetailimformation.setIsFavorite(true);// 收藏成功
								originalDetailimformation
										.setFavoriteNum(originalDetailimformation
												.getFavoriteNum() + 1);// 收藏数+1
								mListViewAdapter.notifyDataSetChanged();
							}
						}

						// As above, on failure the item keeps its flag and count.
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtils.makeText(getActivity(), "网络不给力，请重试", 1000)
									.show();
						}
					});
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page span covers the time this
		// fragment is resumed.
		MobclickAgent.onPageStart("OriginalFoodFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OriginalFoodFragment");
	}
}
