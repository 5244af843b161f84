/*
 * Shows four selectable photo stylize rows and highlights the chosen one. The host activity is
 * cast to OnPhotoStylizeLayoutClickedListener in onAttach. Each row click stores its index, 0 to
 * 3, in clickPosition and reports the same index to the host. onCreateView reads the starting
 * index from the "selectedindex" argument and paints the highlight, setSelectedIndex lets the host
 * repaint it for another index, and onResume attaches the click handlers.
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

public class PhotoStylizeFragment extends Fragment{
	
	private OnPhotoStylizeLayoutClickedListener onPhotoStylizeLayoutClickedListener;
	
	private View rootView;
	
	/**
	 * Clickable rows, each paired with the indicator view of the same suffix declared below.
	 */
	private LinearLayout photoStylizeLayout_One, photoStylizeLayout_Two, 
	photoStylizeLayout_Three, photoStylizeLayout_Four;
	private View photoStylizeView_One, photoStylizeView_Two,photoStylizeView_Three, 
	photoStylizeView_Four;
	
	/**
	 * Indices reported to the host; each equals the clickPosition value set by the same row's
	 * click.
	 */
	private static final int PHOTOSTYLIZELAYOUT_ONE = 0;
	private static final int PHOTOSTYLIZELAYOUT_TWO = 1;
	private static final int PHOTOSTYLIZELAYOUT_THREE = 2;
	private static final int PHOTOSTYLIZELAYOUT_FOUR = 3;
	
	/**
	 * Index of the highlighted row; values 0 to 3 select a row, and any other value leaves the
	 * colours as they are.
	 */
	private int clickPosition;
	
	public PhotoStylizeFragment(){}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// A host without this interface makes attaching fail, with a message naming the
			// activity.
			onPhotoStylizeLayoutClickedListener = (OnPhotoStylizeLayoutClickedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnPhotoStylizeLayoutClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_photostylize, container, false);
		
		initViews();
		
		// An arguments Bundle must be set; a missing "selectedindex" key yields 0, highlighting
		// the first row. Reading it after initViews lets setViewBackground reach the views.
		clickPosition = getArguments().getInt("selectedindex");
		
		setViewBackground();
		
		return rootView;
	}
	
	private void initViews(){
		photoStylizeLayout_One = (LinearLayout)rootView.findViewById(R.id.photoStylizeLayout_One);
		photoStylizeLayout_Two = (LinearLayout)rootView.findViewById(R.id.photoStylizeLayout_Two);
		photoStylizeLayout_Three = (LinearLayout)rootView.findViewById(R.id.photoStylizeLayout_Three);
		photoStylizeLayout_Four = (LinearLayout)rootView.findViewById(R.id.photoStylizeLayout_Four);
		photoStylizeView_One = rootView.findViewById(R.id.photoStylizeView_One);
		photoStylizeView_Two = rootView.findViewById(R.id.photoStylizeView_Two);
		photoStylizeView_Three = rootView.findViewById(R.id.photoStylizeView_Three);
		photoStylizeView_Four = rootView.findViewById(R.id.photoStylizeView_Four);
	}
	
	private void setListeners(){
		photoStylizeLayout_One.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the index and informs the host without repainting; the highlight follows
				// only when setViewBackground runs, for example via setSelectedIndex.
				clickPosition = 0;
				onPhotoStylizeLayoutClickedListener.onPhotoStylizeLayoutClicked(PHOTOSTYLIZELAYOUT_ONE);
			}
		});
		
		photoStylizeLayout_Two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = 1;
				onPhotoStylizeLayoutClickedListener.onPhotoStylizeLayoutClicked(PHOTOSTYLIZELAYOUT_TWO);
			}
		});
		
		photoStylizeLayout_Three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = 2;
				onPhotoStylizeLayoutClickedListener.onPhotoStylizeLayoutClicked(PHOTOSTYLIZELAYOUT_THREE);
			}
		});
		
		photoStylizeLayout_Four.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = 3;
				onPhotoStylizeLayoutClickedListener.onPhotoStylizeLayoutClicked(PHOTOSTYLIZELAYOUT_FOUR);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Repeated on each resume; every call replaces the earlier listener on each row instead of
		// stacking another.
		setListeners();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void setViewBackground(){
		// Gives the chosen indicator the highlight colour and turns the other three transparent;
		// for example, index 2 colours photoStylizeView_Three and clears One, Two and Four. Each
		// check tests the layout field, which initViews assigns in the same pass as the indicator
		// views. Before onCreateView all fields are null and nothing is painted.
		switch (clickPosition) {
		case 0:
			if(photoStylizeLayout_One != null){
				photoStylizeView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoStylizeLayout_Two != null){
				photoStylizeView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoStylizeLayout_Three != null){
				photoStylizeView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoStylizeLayout_Four != null){
				photoStylizeView_Four.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case 1:
			if(photoStylizeLayout_Two != null){
				photoStylizeView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoStylizeLayout_One != null){
				photoStylizeView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoStylizeLayout_Three != null){
				photoStylizeView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoStylizeLayout_Four != null){
				photoStylizeView_Four.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case 2:
			if(photoStylizeLayout_Three != null){
				photoStylizeView_Three.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoStylizeLayout_One != null){
				photoStylizeView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoStylizeLayout_Two != null){
				photoStylizeView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoStylizeLayout_Four != null){
				photoStylizeView_Four.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case 3:
			if(photoStylizeLayout_Four != null){
				photoStylizeView_Four.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoStylizeLayout_One != null){
				photoStylizeView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoStylizeLayout_Two != null){
				photoStylizeView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoStylizeLayout_Three != null){
				photoStylizeView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		// Indices outside 0 to 3 change no colours, so the previous highlight stays.
		default:
			break;
		}
	}
	
	/**
	 * Before onCreateView this only stores the index, which onCreateView then replaces with the
	 * argument value.
	 */
	public void setSelectedIndex(int selectedindex){
		clickPosition = selectedindex;
		setViewBackground();
	}
	
	/**
	 * Implemented by the host to receive the clicked row index, 0 to 3.
	 */
	public interface OnPhotoStylizeLayoutClickedListener{
		public void onPhotoStylizeLayoutClicked(int type);
	}
}
