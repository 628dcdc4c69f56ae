/*
 * Lists up to four stores that signed up for a market, requested by market id on every resume. The
 * id is kept in the arguments, and onCreateView reads it back and builds the layout and a named
 * adapter only once. initData sends the request, and the Volley callback parses the reply with
 * Gson, replaces the contents of mListUser and calls notifyDataSetChanged. The UserBaseAdapter
 * inner class reads that list and also toggles the sign-up prompt. Umeng analytics gets page start
 * and end from onResume and onPause.
 */
package com.bralalin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dp.utils.DateChangeUtils;
import com.dp.utils.ToastUtils;
import com.dp.utils.VolleyListener;
import com.bralalin.R;
import com.bralalin.factory.HttpGetPost;
import com.bralalin.model.UserApplyEntityList;
import com.bralalin.model.UserRegister;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MarketDetailBannerRightFragment extends Fragment{

	/**
	 * Inflated once in initUI and returned by each later onCreateView.
	 */
	private View layout;
	private LayoutInflater mInflater;
	/**
	 * Typed as the inner adapter class; it reads mListUser directly from the enclosing fragment.
	 */
	private UserBaseAdapter mUserAdapter;
	private List<UserApplyEntityList> mListUser = new ArrayList<UserApplyEntityList>();
	private Long id;
	private TextView mTvHasSign;
	
	/**
	 * The id goes into the arguments, which the system keeps when it recreates the fragment; a
	 * null id fails here on unboxing.
	 */
	public MarketDetailBannerRightFragment(Long id) {
		this.id = id;
		Bundle args = new Bundle();
		args.putLong("id", id);
		setArguments(args);
	}
	
	/**
	 * The framework uses this no-argument constructor to recreate the fragment, and id then comes
	 * back from the arguments in onCreateView.
	 */
	public MarketDetailBannerRightFragment() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
        initData();
        MobclickAgent.onPageStart("MarketDetailBannerRightFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("MarketDetailBannerRightFragment");

	}
	private void initData() {
		
		
		// This request uses the market store sign-up endpoint, unlike the left page, which uses
		// the user sign-up one.
		HttpGetPost.GET_MARKET_STORE_REGISTER_DATA(getActivity(), id, new VolleyListener() {

            @Override
            public void onResponse(String response) {
            	  Gson gson = new Gson();
                  UserRegister fromJson = gson.fromJson(response, UserRegister.class);
                  List<UserApplyEntityList> UserRegisterList = fromJson.getEntityList();
                  // The old rows are removed only once new data is in hand, right before the
                  // adapter is told to redraw.
                  mListUser.clear();
	              	mListUser.addAll(UserRegisterList);
	                mUserAdapter.notifyDataSetChanged();


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows a toast and leaves the previous list in place.
                ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
            }
        });
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mInflater = inflater;
		id = getArguments().getLong("id");
        if (null == layout) {
        	initUI();
        	Log.e("this.id", id+"");
        }
        return layout;
	}
	
	
	private void initUI() {
		// This page has its own layout, but its rows reuse the item layout of the left page.
		layout = mInflater.inflate(R.layout.fragment_offline_market_detail_banner_right, null);
		ListView mListViewRight = (ListView) layout.findViewById(R.id.listViewRight);
		mTvHasSign = (TextView) layout.findViewById(R.id.offline_has_sign_up);
		
		mTvHasSign.setText("抓紧时间报名哦！");
		mUserAdapter = new UserBaseAdapter();
		
		mListViewRight.setAdapter(mUserAdapter);
	}
	
	/**
	 * Works from the fragment's fields: mListUser for row data, mInflater for row views and
	 * mTvHasSign for the prompt.
	 */
	private class UserBaseAdapter extends BaseAdapter {

		class ViewHolder {
			TextView tv_name;
			TextView tv_phone;
			TextView tv_time;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and tags a new row only when nothing is recycled, so findViewById runs once
			// per row view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_market_detail_banner_left, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.item_market_detail_banner_left_text_name);
			    holder.tv_phone = (TextView) convertView.findViewById(R.id.item_market_detail_banner_left_text_phone);
			    holder.tv_time = (TextView) convertView.findViewById(R.id.item_market_detail_banner_left_text_time);
				
				
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			
			// While any sign-ups exist the prompt is hidden; it is shown again only in the else
			// branch.
			if(mListUser.size()>0) {
				mTvHasSign.setVisibility(View.GONE);
			
			holder.tv_name.setText(mListUser.get(position).getNickName()+"");
			holder.tv_phone.setText(mListUser.get(position).getMobile()+"");
			Long createDate = mListUser.get(position).getCreateDate();
			
			// DateChangeUtils turns the Long creation time into a day string.
			String dateToString = DateChangeUtils.getDateToStringDays(createDate);
			holder.tv_time.setText(dateToString+"");
			}else {
				mTvHasSign.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		/**
		 * Returns at most four: with two entries it returns 2, and with six it returns 4.
		 */
		@Override
		public int getCount() {
			// at most four sign-ups are shown
			return mListUser.size()<4?mListUser.size():4;
		}
		
	}
	
}
