/*
 * Shows two selectable layouts and highlights the indicator view of the chosen one, starting from
 * the "selectedindex" argument. A click records its position and tells the host activity, which
 * must implement the listener interface checked in onAttach. The highlight itself changes only
 * through setViewBackground, which is called on view creation and from setSelectedIndex.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenronex.demoforceewauav.R;

public class BWModeFragment extends Fragment{
	
	private static final int BWMODELAYOUT_ONE=0;
	private static final int BWMODELAYOUT_TWO=1;
	
	private View rootView;
	private LinearLayout bwModeLayout_One;
	private View bwModeView_One;
	private LinearLayout bwModeLayout_Two;
	private View bwModeView_Two;
	
	private OnBWModeLayoutClickedListener onBWModeLayoutClickedListener;
	/**
	 * Index of the selected layout, matching BWMODELAYOUT_ONE and BWMODELAYOUT_TWO.
	 */
	private int clickPosition=0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try{
			onBWModeLayoutClickedListener=(OnBWModeLayoutClickedListener)activity;
		}catch(ClassCastException cc){
			throw new ClassCastException(activity.toString()+" must implement OnBWModeLayoutClickedListener");
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView=inflater.inflate(R.layout.fragment_bwmode, container, false);
		initViews();
		// Read after initViews so that setViewBackground finds the views; this also replaces any
		// index set through setSelectedIndex before the view existed.
		clickPosition=getArguments().getInt("selectedindex");
		setViewBackground();
		return rootView;
	}

	private void initViews() {
		bwModeLayout_One=(LinearLayout) rootView.findViewById(R.id.bwModeLayout_One);
		bwModeView_One=rootView.findViewById(R.id.bwModeView_One);
		bwModeLayout_Two=(LinearLayout) rootView.findViewById(R.id.bwModeLayout_Two);
		bwModeView_Two=rootView.findViewById(R.id.bwModeView_Two);
	}
	
	private void setListeners(){
		bwModeLayout_One.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only records the position and notifies the host; the highlight is not redrawn
				// here.
				clickPosition=0;
				onBWModeLayoutClickedListener.onBWModeLayoutClicked(BWMODELAYOUT_ONE);
			}
		});
		
		bwModeLayout_Two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition=1;
				onBWModeLayoutClickedListener.onBWModeLayoutClicked(BWMODELAYOUT_TWO);
			}
		});
	}

	private void setViewBackground(){
		// The null checks let setSelectedIndex run before onCreateView has found the views, in
		// which case nothing is drawn.
		switch (clickPosition) {
			case 0:
				if(bwModeView_One!=null){
					bwModeView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
				}
				if(bwModeView_Two!=null){
					bwModeView_Two.setBackgroundColor(Color.TRANSPARENT);
				}
				break;
			case 1:
				if(bwModeView_One!=null){
					bwModeView_One.setBackgroundColor(Color.TRANSPARENT);
				}
				if(bwModeView_Two!=null){
					bwModeView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));
				}
				break;
	
			// Positions other than 0 and 1 fall back to highlighting the first layout.
			default:
				if(bwModeView_One!=null){
					bwModeView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
				}
				if(bwModeView_Two!=null){
					bwModeView_Two.setBackgroundColor(Color.TRANSPARENT);
				}
				break;
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are attached on each resume and replace the previous ones, so clicks do
		// nothing until the fragment has resumed.
		setListeners();
	}



	/**
	 * Lets the host move the highlight from outside, for example after handling a click.
	 */
	public void setSelectedIndex(int index){
		clickPosition=index;
		setViewBackground();
	}

	public interface OnBWModeLayoutClickedListener{
		public void onBWModeLayoutClicked(int position);
	}
}
