/*
 * Shows one welcome image picked by position from a four-image array, and only on position 3 shows
 * a button that opens MainActivity and finishes the host UserActivity. Position is read from the
 * arguments and the host from getActivity, so both are correct after the system recreates the
 * fragment.
 */
package com.bralalin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralalin.R;
import com.bralalin.activity.MainActivity;
import com.bralalin.activity.UserActivity;

public class WelcomeFragment extends Fragment {
	/**
	 * Indexed by position, so only positions 0 to 3 are valid.
	 */
	private int[] img = {R.drawable.welcome_one,R.drawable.welcome_two,R.drawable.welcome_three,R.drawable.welcome_four};
	private int position;
	private UserActivity context;
	private View inflate;
	private ImageView btn_goto;
	
	/**
	 * The system recreates the fragment with this constructor and gives back the arguments, which
	 * hold position; context is then read from the host activity.
	 */
	public WelcomeFragment() {
		super();
	}
	
	public WelcomeFragment(Context context, int position) {
		super();
		this.position = position;
		this.context = (UserActivity) context;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so initUI runs once per fragment
		// instance.
		if(inflate==null){
		inflate = inflater.inflate(R.layout.fragment_welcome, container, false);	
		initUI();
		}
		return inflate;
	}

	private void initUI() {
		position = getArguments().getInt("position");
		context = (UserActivity) getActivity();
		ImageView img_welcome = (ImageView) inflate.findViewById(R.id.img_welcome);
		img_welcome.setImageResource(img[position]);
		btn_goto = (ImageView) inflate.findViewById(R.id.btn_goto);
		// Position 3 is the last image in the array, the only page with the enter button.
		if(position==3){
			btn_goto.setVisibility(View.VISIBLE);
		}else {
			btn_goto.setVisibility(View.GONE);
		}
		btn_goto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//进入首页
				startActivity(new Intent(context, MainActivity.class));
				context.finish();
			}
		});
		
	}
	
	

}
