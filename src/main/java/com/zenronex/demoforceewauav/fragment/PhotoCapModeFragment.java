/*
 * Shows three selectable photo capture mode rows and highlights the chosen one. The host activity
 * must implement OnPhotoCapModeLayoutClickedListener, which onAttach stores. A row click stores
 * the row index in clickPosition and passes the same index, 0 to 2, to the host. onCreateView
 * reads the starting index from the "selectedindex" argument and paints the highlight, and
 * setSelectedIndex lets the host move it later.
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

public class PhotoCapModeFragment extends Fragment{
	
	private OnPhotoCapModeLayoutClickedListener onPhotoCapModeLayoutClickedListener;
	
	private View rootView;
	private LinearLayout photoCapModeLayout_One, photoCapModeLayout_Two, photoCapModeLayout_Three;
	private View photoCapModeView_One, photoCapModeView_Two, photoCapModeView_Three;
	/**
	 * Indices sent to the host; each equals the value the same row's click stores in
	 * clickPosition.
	 */
	private static final int PHOTOCAPMODELAYOUT_ONE = 0;
	private static final int PHOTOCAPMODELAYOUT_TWO = 1;
	private static final int PHOTOCAPMODELAYOUT_THREE = 2;
	
	/**
	 * Index of the highlighted row; only 0, 1 and 2 change any colours.
	 */
	private int clickPosition;
	
	public PhotoCapModeFragment(){}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// The cast fails at attach time if the host lacks the callback, and the rethrown
			// exception names the activity.
			onPhotoCapModeLayoutClickedListener = (OnPhotoCapModeLayoutClickedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnPhotoCapModeLayoutClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_photocapmode, container,false);
		
		initViews();
		
		// The fragment needs an arguments Bundle; a missing "selectedindex" key reads as 0 under
		// Bundle.getInt, so the first row is highlighted. This runs after initViews so that
		// setViewBackground finds the views.
		clickPosition = getArguments().getInt("selectedindex");
		
		setViewBackground();
		
		return rootView;
	}
	
	private void initViews(){
		photoCapModeLayout_One = (LinearLayout)rootView.findViewById(R.id.photoCapModeLayout_One);
		photoCapModeLayout_Two = (LinearLayout)rootView.findViewById(R.id.photoCapModeLayout_Two);
		photoCapModeLayout_Three = (LinearLayout)rootView.findViewById(R.id.photoCapModeLayout_Three);
		photoCapModeView_One = rootView.findViewById(R.id.photoCapModeView_One);
		photoCapModeView_Two = rootView.findViewById(R.id.photoCapModeView_Two);
		photoCapModeView_Three = rootView.findViewById(R.id.photoCapModeView_Three);
	}
	
	private void setListeners(){
		photoCapModeLayout_One.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click only records the index and notifies the host; the highlight is
				// repainted only when setViewBackground runs, for example through
				// setSelectedIndex.
				clickPosition = 0;
				onPhotoCapModeLayoutClickedListener.onPhotoCapModeLayoutClicked(PHOTOCAPMODELAYOUT_ONE);
			}
		});
		
		photoCapModeLayout_Two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = 1;
				onPhotoCapModeLayoutClickedListener.onPhotoCapModeLayoutClicked(PHOTOCAPMODELAYOUT_TWO);
			}
		});
		
		photoCapModeLayout_Three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = 2;
				onPhotoCapModeLayoutClickedListener.onPhotoCapModeLayoutClicked(PHOTOCAPMODELAYOUT_THREE);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume; each setOnClickListener call replaces the earlier listener, so
		// rows never hold more than one handler.
		setListeners();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void setViewBackground(){
		// Exactly one indicator gets the highlight colour and the other two turn transparent; for
		// example, index 1 colours photoCapModeView_Two and clears One and Three. The null checks
		// let this run before onCreateView has looked up the views. Any other index leaves all
		// colours unchanged.
		switch (clickPosition) {
		case 0:
			if(photoCapModeView_One != null){
				photoCapModeView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoCapModeView_Two != null){
				photoCapModeView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoCapModeView_Three != null){
				photoCapModeView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case 1:
			if(photoCapModeView_Two != null){
				photoCapModeView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoCapModeView_One != null){
				photoCapModeView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoCapModeView_Three != null){
				photoCapModeView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case 2:
			if(photoCapModeView_Three != null){
				photoCapModeView_Three.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoCapModeView_One != null){
				photoCapModeView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoCapModeView_Two != null){
				photoCapModeView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Before onCreateView the views are null, so only the index is kept, and onCreateView then
	 * overwrites it with the argument value.
	 */
	public void setSelectedIndex(int selectedindex){
		clickPosition = selectedindex;
		setViewBackground();
	}
	
	public interface OnPhotoCapModeLayoutClickedListener{
		public void onPhotoCapModeLayoutClicked(int type);
	}

}
