/*
 * Shows how many sample works a store has in each of four fixed categories, as a grid in which
 * only non-empty categories appear. onCreateView inflates the layout once, then initUI,
 * initListener and initData run in that order, and the network response fills three parallel lists
 * that the adapter reads by position. A tap maps the tapped category's label to a category id from
 * 1 to 4 and opens the detail screen with the store id. A failed request clears the cached layout,
 * so the next onCreateView builds the view and sends the request again.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.activity.OriginalSampleReelsListDetailActivity;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.OriginalSampleReels;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * description：原创 样带样
 */
public class OriginalSampleReelsFragment extends Fragment{
	
	private LayoutInflater inflater;
	private View layout;
	private Holder mHolder;
	private ImageView imv_null_content;
	private RelativeLayout rl_samplerells;
	private GridView samplerells_gridview;
	private myAdapter mAdapter;
	/**
	 * Drawables in the same order as the four categories checked in onResponse; index 0 goes with
	 * the first category and index 3 with the fourth.
	 */
	private int[] ima = {R.drawable.original_samplereels_art,
			R.drawable.original_samplereels_hand,
			R.drawable.original_samplereels_zhao,
			R.drawable.original_samplereels_food};
	
	/**
	 * Count strings, labels and images share one index: each category branch in onResponse adds to
	 * all three lists together, so position N in the grid reads the same category from each.
	 */
	public List<String> mFGridViewData = new ArrayList<String>();
	public List<String> mFGridViewnameData = new ArrayList<String>();
	public List<Integer> mFGridViewimgData = new ArrayList<Integer>();
	private long storeId;
	private long memberId;
	
	public OriginalSampleReelsFragment() {
	}

	/**
	 * The arguments Bundle lets the values survive when the system recreates the fragment through
	 * the no-arg constructor.
	 */
	public OriginalSampleReelsFragment(long sId, long uId) {
		storeId = sId;
		memberId = uId;
		Bundle args = new Bundle();
		args.putLong("storeId", storeId);
		args.putLong("memberId", memberId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires arguments to have been set; getArguments() returns null for an instance built
		// with the no-arg constructor and no setArguments call.
		storeId = getArguments().getLong("storeId");
		memberId = getArguments().getLong("memberId");
		// The view is built and the data requested only once; later calls return the cached layout
		// unchanged.
		if (layout == null) {
			this.inflater = inflater;
			layout = inflater.inflate(R.layout.fragment_original_sample_reels, container,
					false);
			initUI();
			initListener();
			initData();
		}
		return layout;
	}
	
	private void initListener(){
		samplerells_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						OriginalSampleReelsListDetailActivity.class);
				intent.putExtra("storeId", storeId);
				intent.putExtra("leibie", mFGridViewnameData.get(position));
				int CId = 1;
				// The id comes from the label, not the grid position. Example: totals "0", "5",
				// "0", "2" give the grid two cells, and tapping position 1 reads the fourth label
				// and sends CId 4. An unmatched label keeps the default of 1.
				if(mFGridViewnameData.get(position).equals("艺术品")){
					CId = 1;
				}else if(mFGridViewnameData.get(position).equals("手工作品")){
					CId = 2;
				}else if(mFGridViewnameData.get(position).equals("衣着")){
					CId = 3;
				}else if(mFGridViewnameData.get(position).equals("手工食品")){
					CId = 4;
				}
				intent.putExtra("CId", CId);
				startActivity(intent);
			}
		});
	}
	
	private void initData(){
		HttpGetPost.GET_ORIGINAL_SAMPLERELLS(getActivity(),storeId,new VolleyListener() {

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				OriginalSampleReels oReels = gson.fromJson(response,
						OriginalSampleReels.class);
				// Each total is compared as a string, so a category is skipped only when its total
				// is exactly "0". Each getter must return non-null, or equals throws.
				if (!oReels.getYishuTotal().equals("0")) {
					mFGridViewData.add(oReels.getYishuTotal());
					mFGridViewnameData.add("艺术品");
					mFGridViewimgData.add(ima[0]);
				}
				if (!oReels.getShougongTotal().equals("0")) {
					mFGridViewData.add(oReels.getShougongTotal());
					mFGridViewnameData.add("手工作品");
					mFGridViewimgData.add(ima[1]);
				}
				if (!oReels.getYizhuoTotal().equals("0")) {
					mFGridViewData.add(oReels.getYizhuoTotal());
					mFGridViewnameData.add("衣着");
					mFGridViewimgData.add(ima[2]);				
				}
				if (!oReels.getShipinTotal().equals("0")) {
					mFGridViewData.add(oReels.getShipinTotal());
					mFGridViewnameData.add("手工食品");
					mFGridViewimgData.add(ima[3]);
				}
				// If all four totals are "0", nothing is added and the visibility set in initUI
				// stays as it is, so the grid is shown with no cells.
				if(mFGridViewData.size() != 0){
					imv_null_content.setVisibility(View.GONE);
					rl_samplerells.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// The layout currently on screen stays in place, but clearing the field makes the
				// next onCreateView inflate again and retry the request.
				layout = null;
				ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
			}
		});
		
	}
	
	private void initUI(){
		imv_null_content = (ImageView) layout.findViewById(R.id.imv_null_content);
		rl_samplerells = (RelativeLayout) layout.findViewById(R.id.rl_samplerells);
		samplerells_gridview = (GridView) layout.findViewById(R.id.samplerells_gridview);
		// The grid starts visible and the empty-content image hidden before any response arrives.
		imv_null_content.setVisibility(View.GONE);
		rl_samplerells.setVisibility(View.VISIBLE);
		mAdapter = new myAdapter();
		samplerells_gridview.setAdapter(mAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Opens an analytics page session under this name; the onPageEnd call in onPause closes
		// it.
		MobclickAgent.onPageStart("OriginalSampleReelsFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OriginalSampleReelsFragment");
	}


	/**
	 * GridView Adapter
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows the count list, which onResponse keeps the same length as the
			// label and image lists.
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
			// The Holder is stored as the row view's tag, so a recycled view skips the
			// findViewById lookups. mHolder is only scratch space for the current call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_original_samplereels_gridview, null);
				mHolder = new Holder();
				mHolder.imv_category = (ImageView) convertView.findViewById(R.id.imv_category);
				mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				mHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			mHolder.imv_category.setImageResource(mFGridViewimgData.get(position));
			mHolder.tv_title.setText(mFGridViewnameData.get(position));
			// The count string gets a fixed suffix, for example "5" becomes "5件作品".
			mHolder.tv_number.setText(mFGridViewData.get(position)+"件作品");
			return convertView;
		}

	}

	class Holder {
		ImageView imv_category;
		TextView tv_title,tv_number;
	}


}
