/*
 * Shows up to four people who signed up for a class, fetched by id each time the fragment resumes.
 * The constructor stores id in the arguments, and onCreateView reads it back and builds the layout
 * and adapter once, keeping the inflated view across view recreations. onResume then calls
 * initData, whose Volley callback parses the reply with Gson into UserRegister, refills mListUser
 * and notifies the adapter, which reads that same list for its rows. Page start and end are
 * reported to Umeng analytics in onResume and onPause.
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

public class ClassDetailBannerCenterFragment extends Fragment{

    /**
     * Inflated once and then held, so later onCreateView calls return this same view instead of
     * building a new one.
     */
    private View layout;
	private LayoutInflater mInflater;
	private BaseAdapter mUserAdapter;
	/**
	 * Filled by the response callback and read by the adapter; it is created here so the adapter
	 * never sees null.
	 */
	private List<UserApplyEntityList> mListUser = new ArrayList<UserApplyEntityList>();
	private Long id;
	private TextView mTvHasSign;
	
	/**
	 * putLong unboxes id, so a null id throws here; the arguments copy is the one onCreateView
	 * actually uses.
	 */
	public ClassDetailBannerCenterFragment(Long id) {
		this.id = id;
		Bundle args = new Bundle();
		args.putLong("id", id);
		setArguments(args);
	}
	
	/**
	 * The framework uses this no-argument constructor to recreate the fragment, and id then comes
	 * back from the arguments in onCreateView.
	 */
	public ClassDetailBannerCenterFragment() {
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mInflater = inflater;
		// Read on every call, so id comes from the arguments even after the framework rebuilds the
		// fragment through the empty constructor.
		id = getArguments().getLong("id");
        if (null == layout) {
        	initUI();
        	Log.e("this.id", id+"");
        }
        return layout;
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Fetching here rather than in onCreateView requests the list again each time the page
        // returns to the foreground.
        initData();
        MobclickAgent.onPageStart("ClassDetailBannerCenterFragment");

	}
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("ClassDetailBannerCenterFragment");

	}

	private void initData() {
		
		// The reply arrives later through one of the two listener methods below.
		HttpGetPost.GET_CLASS_USER_REGISTER_DATA(getActivity(), id, new VolleyListener() {

            @Override
            public void onResponse(String response) {
            	  Gson gson = new Gson();
                  UserRegister fromJson = gson.fromJson(response, UserRegister.class);
                  // Each entry supplies the nickname, mobile number and creation time shown in a
                  // row.
                  List<UserApplyEntityList> UserRegisterList = fromJson.getEntityList();
                  // The list is emptied only when the reply arrives, together with the change
                  // notice, so repeated resumes do not append the same sign-ups twice.
                  mListUser.clear();
                  mListUser.addAll(UserRegisterList);
                  mUserAdapter.notifyDataSetChanged();


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure mListUser keeps whatever the last successful reply put in it.
                ToastUtils.makeText(getActivity(), "网络不给力", 1000).show();
            }
        });
		
	}

	
private void initUI() {
	// The same page and row layouts are used by MarketDetailBannerLeftFragment.
	layout = mInflater.inflate(R.layout.fragment_offline_market_detail_banner_left, null);
	ListView mListViewLeft = (ListView) layout.findViewById(R.id.listViewLeft);
	mTvHasSign = (TextView) layout.findViewById(R.id.offline_has_sign_up);

	mTvHasSign.setText("抓紧时间报名哦！");
	mUserAdapter = new BaseAdapter() {
		
		class ViewHolder {
			TextView tv_name;
			TextView tv_phone;
			TextView tv_time;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when the ListView has no recycled view, and its text views
			// are kept in a holder tag so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_market_detail_banner_left, null);
				
				holder.tv_name = (TextView) convertView.findViewById(R.id.item_market_detail_banner_left_text_name);
			    holder.tv_phone = (TextView) convertView.findViewById(R.id.item_market_detail_banner_left_text_phone);
			    holder.tv_time = (TextView) convertView.findViewById(R.id.item_market_detail_banner_left_text_time);
				
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(mListUser.size()>0) {
				
			holder.tv_name.setText(mListUser.get(position).getNickName()+"");
			holder.tv_phone.setText(mListUser.get(position).getMobile()+"");
			// The trailing + "" on these texts turns a null value into the text "null" rather than
			// throwing.
			Long createDate = mListUser.get(position).getCreateDate();
			
			String dateToStringDays = DateChangeUtils.getDateToStringDays(createDate);
			holder.tv_time.setText(dateToStringDays+"");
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
		
		// With seven sign-ups, for example, this returns 4, so getView is asked only for positions
		// 0 to 3 and the rest of mListUser is not drawn.
		@Override
		public int getCount() {
			// at most four sign-ups are shown
			return mListUser.size()<4?mListUser.size():4;
		}
	};
	mListViewLeft.setAdapter(mUserAdapter);
}

}
