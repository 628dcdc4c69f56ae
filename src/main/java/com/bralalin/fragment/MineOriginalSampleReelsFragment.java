/*
 * Shows a member's original works as a grid of up to four category tiles (art, handwork, clothing,
 * handmade food), each with its work count, and lets the member open a category or start a new
 * work. initData fetches the counts for memberId and fills three parallel lists that myAdapter
 * reads by position. Tapping a tile passes the category name and a numeric CId to the list-detail
 * screen. The found button asks the server whether the member may publish, and the reply's args
 * value, kept in goto_type, chooses between the popup and the edit screen. Every screen opened
 * here uses request code 3, so onActivityResult reloads the counts whenever one of them returns.
 */
package com.bralalin.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.GsonUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.activity.MineOriginalSampleReelsEditActivity;
import com.bralalin.activity.MineOriginalSampleReelsListDetailActivity;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.mineActivity.MineOriginatorPublishActivity;
import com.bralalin.model.OriginalSampleReels;
import com.bralalin.model.PostTypeUserState;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的原创--作品
 */
public class MineOriginalSampleReelsFragment extends Fragment{
	
	/**
	 * Read back from the arguments on every onCreateView, so it has the right value even after the
	 * system recreated the fragment with the empty constructor.
	 */
	private long memberId;
	/**
	 * Kept across onCreateView calls, so the view is built and the data requested only once per
	 * instance. It is reset to null after a failed load, so the next onCreateView builds it again
	 * and retries the request.
	 */
	private View layout;
	private ImageView imv_null_content;
	private RelativeLayout rl_samplerells;
	private GridView samplerells_gridview;
	private LayoutInflater inflater;
	private Holder mHolder;
	private myAdapter mAdapter;
	private int[] ima = {R.drawable.original_samplereels_art,R.drawable.original_samplereels_hand,R.drawable.original_samplereels_zhao,R.drawable.original_samplereels_food};
	/**
	 * Category counts as strings from the server. Index i in this list, mFGridViewnameData and
	 * mFGridViewimgData describes the same tile, so the three lists are always cleared and
	 * appended together.
	 */
	public List<String> mFGridViewData = new ArrayList<String>();
	public List<String> mFGridViewnameData = new ArrayList<String>();
	public List<Integer> mFGridViewimgData = new ArrayList<Integer>();
	private TextView tv_found;
	
	private View mPopLayout;
	private PopupWindow mPopWindow;
	private TextView tv_goto;
	/**
	 * The server-chosen action for the found button, kept so the popup's goto button knows what to
	 * do. It stays -1 until a successful reply arrives; for -1 or any value other than 0 and 3,
	 * the goto button does nothing.
	 */
	private int goto_type = -1;
	private TextView tv_imformation;
	
	public MineOriginalSampleReelsFragment() {
		super();
	}

	/**
	 * memberId is also kept in the arguments, so the no-argument constructor, which the system
	 * uses when it recreates the fragment, gets it back in onCreateView.
	 */
	public MineOriginalSampleReelsFragment(long memberId) {
		super();
		this.memberId = memberId ;
		Bundle args = new Bundle();
		args.putLong("memberId", memberId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		memberId = getArguments().getLong("memberId");
		if (layout == null) {
			this.inflater = inflater;
			layout = inflater.inflate(R.layout.fragment_mine_original_sample_reels, container,false);
			
			initUI();
			initListener();
			initData();
			
			// Built once together with the view, because the found-button reply handler later
			// fills and shows these popup views.
			popPhotoCamera();
		}
		return layout;
	}
	
	private void popPhotoCamera() {
		mPopLayout = inflater.inflate(R.layout.popwindow_choose_originaledit, null);
		// A focusable popup whose non-null background drawable and outside-touchable flag let a
		// touch outside it, or the back key, dismiss it.
		mPopWindow = new PopupWindow(mPopLayout, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setOutsideTouchable(true);
		tv_imformation = (TextView) mPopLayout.findViewById(R.id.tv_imformation);
		tv_goto = (TextView) mPopLayout.findViewById(R.id.tv_goto);
		tv_goto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Values 0 and 3 both open the publish screen and close the popup; any other value
				// leaves the popup open.
				switch (goto_type) {
				case 0:
					intent.setClass(getActivity(), MineOriginatorPublishActivity.class);
					intent.putExtra("memberId", memberId);
					startActivityForResult(intent,3);
					mPopWindow.dismiss();
					break;
				case 3:
					intent.setClass(getActivity(), MineOriginatorPublishActivity.class);
					intent.putExtra("memberId", memberId);
					startActivityForResult(intent,3);
					mPopWindow.dismiss();
					break;
				}
			}
		});
		// The close icon and both cancel areas only dismiss the popup.
		mPopLayout.findViewById(R.id.imv_close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});
		mPopLayout.findViewById(R.id.pop_choose_cancel_all).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});
		mPopLayout.findViewById(R.id.pop_choose_cancel_all1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});
		
	}

	private void initListener() {
		samplerells_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MineOriginalSampleReelsListDetailActivity.class);
				intent.putExtra("memberId", memberId);
				intent.putExtra("leibie", mFGridViewnameData.get(position));
				// Maps the tile's category name back to a numeric id, because empty categories are
				// skipped and position alone doesn't identify a category. Example: with art 0,
				// handwork 2, clothing 5 and food 0, the grid shows handwork then clothing, so
				// position 1 gives "衣着" and CId 3. CId stays 1 if no name matches.
				int CId = 1;
				if (mFGridViewnameData.get(position).equals("艺术品")) {
					CId = 1;
				}else if (mFGridViewnameData.get(position).equals("手工作品")) {
					CId = 2;
				}else if (mFGridViewnameData.get(position).equals("衣着")) {
					CId = 3;
				}else if (mFGridViewnameData.get(position).equals("手工食品")) {
					CId = 4;
				}
				intent.putExtra("CId", CId);
				startActivityForResult(intent,3);
			}
		});
		tv_found.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HttpGetPost.POST_MINE_ISOGIGINAL(getActivity(), memberId,
						new VolleyListener() {
							
							@Override
							public void onResponse(String response) {
								PostTypeUserState state = GsonUtils.parseJSON(response, PostTypeUserState.class);
								String type = state.getType();
								Log.e("类型", response);
								if ("success".equals(type)) {
									// The args value picks the action: 0 and 3 show the content in
									// the popup with the goto button, 1 shows the content with the
									// goto button hidden, and 2 skips the popup and opens the edit
									// screen directly.
									goto_type = state.getArgs();
									String content = state.getContent();
									// Made visible again on each reply, because case 1 hides it
									// and the same popup is reused.
									tv_goto.setVisibility(View.VISIBLE);
									
									switch (goto_type) {
									case 0:
										tv_imformation.setText(content);
										mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
										break;
										
									case 1:
										tv_imformation.setText(content);
										tv_goto.setVisibility(View.GONE);
										mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
										break;
										
									case 2:
										Intent intent = new Intent(getActivity(),MineOriginalSampleReelsEditActivity.class);
										intent.putExtra("memberId", memberId);
										startActivityForResult(intent, 3);
										break;
									case 3:
										tv_imformation.setText(content);
										mPopWindow.showAtLocation(mPopLayout, Gravity.CENTER, 0, 0);
										break;
									}
								}else {
									ToastUtils.makeText(getActivity(), "请重新登录！", 1000).show();
								}
							}
							
							@Override
							public void onErrorResponse(VolleyError error) {
								ToastUtils.makeText(getActivity(), "网络不给力",1000).show();
							}
				});
			}
		});
	}
	@SuppressWarnings("deprecation")
	private void initData() {
		HttpGetPost.GET_ORIGINAL_SAMPLERELLS(getActivity(), memberId, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				// Clearing first makes a reload after returning from another screen replace the
				// tiles rather than add to them.
				mFGridViewData.clear();
				mFGridViewnameData.clear();
				mFGridViewimgData.clear();
				Gson gson = new Gson();
				OriginalSampleReels reels = gson.fromJson(response, OriginalSampleReels.class);
				
				// Categories are appended in the fixed order art, handwork, clothing, food, and a
				// category whose total is the string "0" gets no tile.
				if (!reels.getYishuTotal().equals("0")) {
					mFGridViewData.add(reels.getYishuTotal());
					mFGridViewnameData.add("艺术品");
					mFGridViewimgData.add(R.drawable.original_samplereels_art);
				}
				if (!reels.getShougongTotal().equals("0")) {
					mFGridViewData.add(reels.getShougongTotal());
					mFGridViewnameData.add("手工作品");
					mFGridViewimgData.add(R.drawable.original_samplereels_hand);
				}
				if (!reels.getYizhuoTotal().equals("0")) {
					mFGridViewData.add(reels.getYizhuoTotal());
					mFGridViewnameData.add("衣着");
					mFGridViewimgData.add(R.drawable.original_samplereels_zhao);
				}
				if (!reels.getShipinTotal().equals("0")) {
					mFGridViewData.add(reels.getShipinTotal());
					mFGridViewnameData.add("手工食品");
					mFGridViewimgData.add(R.drawable.original_samplereels_food);
				}
				// The adapter is refreshed only when there is at least one tile; with none, the
				// whole grid container is hidden and the placeholder image is shown instead.
				if (mFGridViewData.size() != 0) {
					Log.e("mFGridViewData.size()", "mFGridViewData.size():" + mFGridViewData.size());
					imv_null_content.setVisibility(View.GONE);
					rl_samplerells.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
				}else {
					imv_null_content.setVisibility(View.VISIBLE);
					rl_samplerells.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				layout = null;
				ToastUtils.makeText(getActivity(), "网络不给力",1000).show();	
			}
		});
	}

	private void initUI() {
		imv_null_content = (ImageView) layout
				.findViewById(R.id.imv_null_content);
		rl_samplerells = (RelativeLayout) layout
				.findViewById(R.id.rl_samplerells);
		samplerells_gridview = (GridView) layout
				.findViewById(R.id.samplerells_gridview);
		tv_found = (TextView) layout.findViewById(R.id.tv_found);
		// The grid starts out shown and the placeholder hidden until the first reply decides which
		// one stays.
		imv_null_content.setVisibility(View.GONE);
		rl_samplerells.setVisibility(View.VISIBLE);
		
		mAdapter = new myAdapter();
		samplerells_gridview.setAdapter(mAdapter);	
		
	}
	
	/**
	 * Reads the three parallel lists by position, so getCount follows mFGridViewData. getItem and
	 * getItemId return fixed values because this fragment works only with positions.
	 */
	class myAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mFGridViewData.size();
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
			// A recycled cell brings its Holder in its tag, so child views are looked up only once
			// per inflated cell. mHolder is overwritten on each call and means something only
			// inside that call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_original_samplereels_gridview, null);
				mHolder = new Holder();
				mHolder.imv_category = (ImageView) convertView.findViewById(R.id.imv_category);
				mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				mHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				convertView.setTag(mHolder);
			}else{
				mHolder = (Holder) convertView.getTag();
			}
			mHolder.imv_category.setImageResource(mFGridViewimgData.get(position));
			mHolder.tv_title.setText(mFGridViewnameData.get(position));
			// For example, a count of "5" shows as "5件作品".
			mHolder.tv_number.setText(mFGridViewData.get(position) + "件作品");
			return convertView;
		}	
	}
	
	class Holder {
		ImageView imv_category;
		TextView tv_title;
		TextView tv_number;
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Every screen this fragment starts uses request code 3, so any return reloads the
            // counts, whatever the resultCode.
            if (requestCode == 3) {
				initData();
			}
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// The same page name is passed to onPageStart here and to onPageEnd in onPause, so the
		// analytics measure the time this page is visible.
		MobclickAgent.onPageStart("MineOriginalSampleReelsFragment"); //统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineOriginalSampleReelsFragment"); 
	}
}
