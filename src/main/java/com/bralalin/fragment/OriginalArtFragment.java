/*
 * Shows a member's original works in a pull-to-refresh list. Pages come from
 * HttpGetPost.GET_ORIGINAL_GOOD and are kept in martViewData, which the adapter reads directly.
 * The first load, pull-down and the retry text all fetch page 1 and replace the list, while
 * pull-up appends the page named by pageNumber until total is covered. Tapping a row opens
 * OriginalDetailActivity and remembers the row, so onActivityResult can copy back its favorite
 * flag and hit count. Each row's favorite button toggles the favorite on the server, or opens the
 * login screen while memberId is 0; onActivityResult then reads the stored id and reloads.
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

import java.util.ArrayList;
import java.util.List;

public class OriginalArtFragment extends Fragment {

	private ListViewAdapter mListViewAdapter;
	private ListView mListView;
	private RelativeLayout rl_fail, rl_list;
	private ProgressBar progressbar;
	private TextView tv_load_data;
	/**
	 * Backing list for the adapter, which binds rows from it by index; each change to it is
	 * followed by notifyDataSetChanged so the list redraws.
	 */
	private List<OriginalDetailimformation> martViewData = new ArrayList<OriginalDetailimformation>();
	private LayoutInflater inflater;
	private View view = null;
	/**
	 * Next page to request on pull-up. It is set to 2 whenever page 1 is loaded and incremented
	 * after each appended page.
	 */
	private int pageNumber = 1;
	private int pageSize = 8;
	/**
	 * Total item count reported by the server on the first load, used to decide whether more pages
	 * remain.
	 */
	private int total = 0;
	/**
	 * Index into martViewData of the row last opened, so the detail screen's result can be applied
	 * to that entry.
	 */
	private int isclickposition = 0;
	private boolean isScroll = false;
	private int lastVisible = 0;
	private long memberId;
	private View layout;
	private PullToRefreshListView ptr_listview;
	private int firstVisible;

	public OriginalArtFragment() {
	}

	/**
	 * Also stores memberId in the arguments, because onCreateView reads it back from there. The
	 * no-argument constructor lets the framework re-create the fragment.
	 */
	public OriginalArtFragment(long memberId) {
		this.memberId = memberId;
		Bundle args = new Bundle();
		args.putLong("memberId", memberId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Re-read on every call so that an id saved into the arguments by onActivityResult
		// survives view re-creation.
		memberId = getArguments().getLong("memberId");
		// The inflated layout is cached in a field, so a re-created view returns the same views,
		// listeners and loaded rows without another request.
		if (layout == null) {
			this.inflater = inflater;
			layout = inflater.inflate(R.layout.fragment_original_art,
					container, false);
			initUI();
			initListener();
			// initData needs the views and adapter that initUI sets up, so these three calls must
			// run in this order.
			initData();
		}
		return layout;
	}

	/**
	 * 数据加载
	 */
	private void initData() {
		// The progress bar shows while the request is in flight; on error it is hidden and the
		// retry text appears, so tapping the text can try again.
		progressbar.setVisibility(View.VISIBLE);
		tv_load_data.setVisibility(View.GONE);
		HttpGetPost.GET_ORIGINAL_GOOD(getActivity(), 1, memberId, 1, pageSize,
				new VolleyListener() {

					@Override
					public void onResponse(String response) {
						Log.e("GET_ORIGINAL_GOOD", response);
						Gson gson = new Gson();
						OriginalDetail detail = gson.fromJson(response,
								OriginalDetail.class);
						// A null entity list leaves the screen as it is. Otherwise the failure
						// panel is hidden and page 1 replaces whatever was loaded before.
						List<OriginalDetailimformation> oi = detail.getEntityList();
						if (oi != null) {
							rl_fail.setVisibility(View.GONE);
							rl_list.setVisibility(View.VISIBLE);
							// Page 1 is now present, so the next pull-up asks for page 2.
							pageNumber = 2;
							total = Integer.valueOf(detail.getTotal());
							martViewData.clear();
							martViewData.addAll(oi);
							mListViewAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						progressbar.setVisibility(View.GONE);
						tv_load_data.setVisibility(View.VISIBLE);
					}
				});

	}

	private void initListener() {
		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down repeats the page-1 request and replaces the list, but unlike initData
				// it leaves total and the panels as they are.
				HttpGetPost.GET_ORIGINAL_GOOD(getActivity(), 1, memberId, 1, pageSize,
						new VolleyListener() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						OriginalDetail detail = gson.fromJson(response,
								OriginalDetail.class);
						List<OriginalDetailimformation> oi = detail.getEntityList();
						if (oi != null) {
							pageNumber = 2;
							martViewData.clear();
							martViewData.addAll(oi);
							mListViewAdapter.notifyDataSetChanged();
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

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// More pages remain while total exceeds the items covered by the pages before
				// pageNumber. With total 20 and pageSize 8: pageNumber 2 gives 20 > 8 and loads
				// page 2; pageNumber 3 gives 20 > 16 and loads page 3; pageNumber 4 gives 20 > 24,
				// which is false, so the end-of-list toast shows.
				if (total > ((pageNumber - 1) * pageSize)) {
					HttpGetPost.GET_ORIGINAL_GOOD(getActivity(), 1, memberId,
							pageNumber, pageSize, new VolleyListener() {

								@Override
								public void onResponse(String response) {
									Gson gson = new Gson();
									OriginalDetail detail = gson.fromJson(response,
											OriginalDetail.class);
									List<OriginalDetailimformation> oi = detail
											.getEntityList();
									if (oi != null) {
										// The page number advances only after a page arrives, so a
										// failed request retries the same page next time.
										pageNumber++;
										martViewData.addAll(oi);
										mListViewAdapter.notifyDataSetChanged();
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
				} else {
					ToastUtils.makeText(getActivity(), "啊噢，到底了", 1000).show();
					// onRefreshComplete is posted with a 20 ms delay rather than called directly,
					// so it runs after this callback has returned.
					ptr_listview.postDelayed(new Runnable() {
						@Override
						public void run() {
							ptr_listview.onRefreshComplete();
						}
					}, 20);
				}

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), OriginalDetailActivity.class);
				// Row positions are one ahead of martViewData indices, so position - 1 maps the
				// tapped row to its entry. The same index is saved in isclickposition.
				intent.putExtra("good_id",
						martViewData.get(position - 1).getId());
				intent.putExtra("storeId", memberId);
				intent.putExtra("isoriginal", true);
				isclickposition = position - 1;
				// This request code lets onActivityResult recognise the return from the detail
				// screen.
				startActivityForResult(intent, ConstantsDP.JUMP_CONSTANT.ORIGINALART_F_TO_ORIGINALDETAIL_A);
			}
		});
		
		// The retry text, which appears after a failed first load, reruns initData.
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
		ptr_listview = (PullToRefreshListView) layout.findViewById(R.id.original_listview);
		// The pull-to-refresh widget wraps a ListView. The adapter and the item click listener are
		// set on that inner list.
		mListView = ptr_listview.getRefreshableView();
		mListViewAdapter = new ListViewAdapter();
		mListView.setAdapter(mListViewAdapter);
	}

	/**
	 * Rows are bound straight from martViewData by position; getItem and getItemId return fixed
	 * values.
	 */
	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return martViewData.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder mHolder;
			// A new row is inflated and its Holder stored as the tag, while a recycled convertView
			// reuses the Holder from its tag, so findViewById runs once per row view.
			if (convertView == null) {
				view = inflater
						.inflate(R.layout.item_original_list_new, null);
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
			final OriginalDetailimformation oi = martViewData.get(position);
			mHolder.tv_category.setVisibility(View.VISIBLE);
			mHolder.tv_nickname.setText(oi.getNickName());
			// createDate is turned into a string by concatenation before DataDistanceNowTimeUtils
			// formats it.
			mHolder.tv_time.setText(DataDistanceNowTimeUtils
					.getStandardDate("" + oi.getCreateDate()));
			mHolder.tv_category.setText(oi.getProductCategory());
			// Both image paths get the same prefix and pass through Utils.switchAddress before
			// UILUtils loads them into the row.
			UILUtils.displayImage(Utils.switchAddress("https://203.0.113.10"
							+ oi.getImage()), mHolder.img_item_original);
			UILUtils.displayImage(Utils.switchAddress("https://203.0.113.10"
							+ oi.getHeadImage()), mHolder.ima_user);
			mHolder.tv_item_original_title.setText(oi.getName());
			mHolder.tv_favorite_number.setText(oi.getFavoriteNum() + "");
			mHolder.tv_look_number.setText(oi.getHits() + "");
			mHolder.tv_content.setText(oi.getIntroduction());
			// The favorite icon is set on every bind because a recycled row may still show the
			// previous entry's state.
			if (oi.getIsFavorite()) {
				mHolder.img_item_original_favorite
						.setImageResource(R.drawable.common_smriti_favourite_yellow);
			} else {
				mHolder.img_item_original_favorite
						.setImageResource(R.drawable.common_smriti_favourite_yellow_white);
			}
			// A new listener is set on each bind, so it captures this row's entry oi rather than
			// the entry the recycled view first showed.
			mHolder.rl_original_favorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a known member, the tap opens MineLoginActivity with request code 9.
					// onActivityResult then picks up the stored id.
					if (memberId == 0) {
						Intent intent = new Intent(getActivity(),
								MineLoginActivity.class);
						startActivityForResult(intent, 9);
					} else {
						addFavorite(oi);
					}
				}
			});

			return view;
		}
	}

	class Holder {
		RelativeLayout rl_original_favorite;
		ImageView img_item_original, ima_user, img_item_original_favorite;
		TextView tv_nickname, tv_category, tv_favorite_number,
				tv_item_original_title, tv_look_number, tv_content, tv_time;
	}

	/**
	 * Scrolls the inner list back to its first row; it is public so a host can call it.
	 */
	public void setListViewSmoothTop() {
		mListView.smoothScrollToPosition(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The favorite count moves by one only when the returned flag differs from the cached one,
		// so returning unchanged leaves the count alone. Hits are overwritten with the returned
		// value, or 0 if the extra is missing.
		if (requestCode == ConstantsDP.JUMP_CONSTANT.ORIGINALART_F_TO_ORIGINALDETAIL_A && resultCode == ConstantsDP.JUMP_CONSTANT.ORIGINALDETAILACTIVITY_RETURN) {
			if (data != null) {
				boolean isfavorite = data.getBooleanExtra("isfavorite", false);
				if (isfavorite != martViewData.get(isclickposition)
						.getIsFavorite()) {
					martViewData.get(isclickposition).setIsFavorite(isfavorite);
					if (isfavorite) {
						martViewData.get(isclickposition).setFavoriteNum(
								martViewData.get(isclickposition)
										.getFavoriteNum() + 1);
					} else {
						martViewData.get(isclickposition).setFavoriteNum(
								martViewData.get(isclickposition)
										.getFavoriteNum() - 1);
					}
				}
				long hit = data.getLongExtra("hits", 0);
				martViewData.get(isclickposition).setHits(hit);
				mListViewAdapter.notifyDataSetChanged();
			}
		}
		// This check runs after any result, not only the login one. While no member is known, the
		// id is read from the application's "id" preference and written back into the arguments so
		// onCreateView keeps it. The list reloads once that id is non-zero.
		if (memberId == 0) {
			BralalinApplication mBralaLinApplication = (BralalinApplication) getActivity()
					.getApplication();
			memberId = mBralaLinApplication.sp.getLong("id", 0);
			getArguments().putLong("memberId", memberId);
			if (memberId != 0) {
				initData();
			}
		}

	}
	

	// 收藏或取消收藏
	private void addFavorite(
			final OriginalDetailimformation originalDetailimformation) {
		// A delete request is sent when the entry is already a favorite, and an add request
		// otherwise. The local flag and count change, and the list redraws, only when the response
		// type is "success"; on a network error only a toast shows.
		if (originalDetailimformation.getIsFavorite()) {
			HttpGetPost.POST_DELETE_FAVORITE(getActivity(), memberId,
					originalDetailimformation.getId(), new VolleyListener() {
						@Override
						public void onResponse(String response) {
							Load_Picture_Success result = GsonUtils.parseJSON(
									response, Load_Picture_Success.class);
							if ("success".equals(result.getType())) {
								ToastUtils.makeText(getActivity(),
										result.getContent(), 1000).show();
								originalDetailimformation
										.setIsFavorite(false);
								originalDetailimformation
										.setFavoriteNum(originalDetailimformation
												.getFavoriteNum() - 1);
								mListViewAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtils.makeText(getActivity(), "网络不给力，请重试",
									1000).show();
						}
					});
		} else {
			HttpGetPost.POST_ADD_FAVORITE(getActivity(), memberId,
					originalDetailimformation.getId(), new VolleyListener() {
						@Override
						public void onResponse(String response) {
							Load_Picture_Success result = GsonUtils.parseJSON(
									response, Load_Picture_Success.class);
							if ("success".equals(result.getType())) {
								ToastUtils.makeText(getActivity(),
										result.getContent(), 1000).show();
								originalDetailimformation
										.setIsFavorite(true);
								originalDetailimformation
										.setFavoriteNum(originalDetailimformation
												.getFavoriteNum() + 1);
								mListViewAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtils.makeText(getActivity(), "网络不给力，请重试",
									1000).show();
						}
					});

		}
	}

}
