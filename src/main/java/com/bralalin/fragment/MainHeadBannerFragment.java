package com.bralalin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralalin.R;

/**
 * Shows one banner image whose drawable resource id is passed to the constructor and kept in the
 * arguments.
 */
public class MainHeadBannerFragment extends Fragment {
	
	private Integer img;
	private View layout;
	
	/**
	 * The id must come through this constructor, because setImageResource unboxes img. It is also
	 * kept in the arguments, which the system gives back to a recreated fragment.
	 */
	public MainHeadBannerFragment(Integer img) {
		
		Log.e("MainHeadBannerFragment + img", img+"");
		this.img = img;
		Bundle args = new Bundle();
		args.putInt("img", img);
		setArguments(args);
	}
	
	public MainHeadBannerFragment() {
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == layout) {	
	        // The view is created with attachToRoot false because the fragment manager adds it to
	        // container itself.
	        layout = inflater.inflate(R.layout.fragment_main_head_banner, container, false);
			initUI();
		}
		return layout;
	}

	private void initUI() {
		ImageView mImgBanner = (ImageView) layout.findViewById(R.id.main_head_banner_img);
		img = getArguments().getInt("img");
		mImgBanner.setImageResource(img);
		
	}
	
	
}
