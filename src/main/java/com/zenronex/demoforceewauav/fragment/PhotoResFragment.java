/*
 * Shows three selectable photo resolution rows and highlights the chosen one. The host activity
 * supplies the OnPhotoResLayoutClickedListener in onAttach. A row click stores its index in
 * clickPosition and sends the same index, 0 to 2, to the host. onCreateView takes the starting
 * index from the "selectedindex" argument, setSelectedIndex moves the highlight later, and click
 * handlers are attached in onResume once the views exist.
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

public class PhotoResFragment extends Fragment {
	
	private OnPhotoResLayoutClickedListener onPhotoResLayoutClickedListener;
	
	private View rootView;
	private LinearLayout photoResLayout_One,photoResLayout_Two, photoResLayout_Three;
	private View photoResView_One, photoResView_Two, photoResView_Three;
	/**
	 * Values reported to the host; each matches the clickPosition value its row's click sets.
	 */
	private final static int PHOTOSIZELAYOUT_ONE = 0;
	private final static int PHOTOSIZELAYOUT_TWO = 1;
	private final static int PHOTOSIZELAYOUT_THREE = 2;
	
	/**
	 * The initial 0 is replaced in onCreateView by the argument value.
	 */
	private int clickPosition = 0;
	
	public PhotoResFragment(){
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// If the activity doesn't implement the callback, attaching fails with a message
			// naming the activity.
			onPhotoResLayoutClickedListener = (OnPhotoResLayoutClickedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onPhotoResLayoutClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_photores, container, false);
		
		initViews();
		
		// Requires an arguments Bundle; with no "selectedindex" key, getInt yields 0. It is read
		// after initViews, so the first paint can reach the views.
		clickPosition = getArguments().getInt("selectedindex");
		setViewBackground();
		
		return rootView;
	}
	
	private void initViews(){
		photoResLayout_One = (LinearLayout)rootView.findViewById(R.id.photoResLayout_One);
		photoResView_One = rootView.findViewById(R.id.photoResView_One);
		photoResLayout_Two = (LinearLayout)rootView.findViewById(R.id.photoResLayout_Two);
		photoResView_Two = rootView.findViewById(R.id.photoResView_Two);
		photoResLayout_Three = (LinearLayout)rootView.findViewById(R.id.photoResLayout_Three);
		photoResView_Three = rootView.findViewById(R.id.photoResView_Three);
	}
	
	private void setListeners(){
		photoResLayout_One.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Records the index and notifies the host; the colours change only on a later
				// setViewBackground call, such as through setSelectedIndex.
				clickPosition = 0;
				onPhotoResLayoutClickedListener.onPhotoResLayoutClicked(PHOTOSIZELAYOUT_ONE);
			}
		});
		
		photoResLayout_Two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = 1;
				onPhotoResLayoutClickedListener.onPhotoResLayoutClicked(PHOTOSIZELAYOUT_TWO);
			}
		});
		
		photoResLayout_Three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = 2;
				onPhotoResLayoutClickedListener.onPhotoResLayoutClicked(PHOTOSIZELAYOUT_THREE);
			}
		});
	}
	
	private void setViewBackground(){
		// Paints one indicator with the highlight colour and clears the others. Unlike cases 0 to
		// 2, the default branch also highlights the first row, so setSelectedIndex(5) or (-1)
		// colours photoResView_One. The null checks skip views not yet looked up.
		switch (clickPosition) {
		case 0:
			if(photoResView_One != null){
				photoResView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoResView_Two != null){
				photoResView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoResView_Three != null){
				photoResView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			
			break;

		case 1:
			if(photoResView_One != null){
				photoResView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoResView_Two != null){
				photoResView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoResView_Three != null){
				photoResView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case 2:
			if(photoResView_One != null){
				photoResView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoResView_Two != null){
				photoResView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoResView_Three != null){
				photoResView_Three.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			break;

		default:
			if(photoResView_One != null){
				photoResView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoResView_Two != null){
				photoResView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoResView_Three != null){
				photoResView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Called on every resume; setting a listener again replaces the old one rather than adding
		// a second.
		setListeners();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * If this runs before onCreateView, nothing is painted and the stored index is later
	 * overwritten from the arguments.
	 */
	public void setSelectedIndex(int selectedindex){
		clickPosition = selectedindex;
		setViewBackground();
	}
	
	/**
	 * The host receives the clicked row index, 0 to 2.
	 */
	public interface OnPhotoResLayoutClickedListener{
		public void onPhotoResLayoutClicked(int type);
	}
}
