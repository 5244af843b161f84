/*
 * Offers two tappable rows and highlights one by coloring its paired indicator view while clearing
 * the other. The host activity must implement the nested listener, which onAttach captures and
 * each tap calls with index 0 or 1. The initial index comes from the "selectedindex" argument. A
 * tap only records and reports the index, and the highlight moves only when the host calls
 * setSelectedIndex.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenronex.demoforceewauav.R;

public class WifiVideoResFragment extends Fragment {
	
	private LinearLayout wifiVideoResLayout_One;
	private LinearLayout wifiVideoResLayout_Two;
	
	private View wifiVideoResView_One;
	private View wifiVideoResView_Two;
	
	private View rootView;
	
	private OnWifiVideoResLayoutClickedListener onWifiVideoResLayoutClickedListener;
	
	/**
	 * No initializer, so it holds Java's default 0 until onCreateView reads the argument.
	 */
	private int clickPosition;
	
	/**
	 * Serve as both the switch cases and the values sent to the listener.
	 */
	private static final int WIFIVIDEORESLAYOUT_ONE = 0;
	private static final int WIFIVIDEORESLAYOUT_TWO = 1;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
            // A host that lacks the interface fails here with a ClassCastException that names it.
            onWifiVideoResLayoutClickedListener = (OnWifiVideoResLayoutClickedListener) activity;
	      } catch (ClassCastException e) {
	    	  throw new ClassCastException(activity.toString()
	            + " must implement OnWifiVideoResLayoutClickedListener");
	      }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_wifivideores, container, false);
		
		initViews();
		
		// Requires an arguments Bundle. A missing key gives 0, which selects the first row.
		clickPosition = getArguments().getInt("selectedindex");
		setViewBackground();
		return rootView;
	}
	
	private void initViews()
	{
		wifiVideoResLayout_One = (LinearLayout)rootView.findViewById(R.id.wifiVideoResLayout_One);
		wifiVideoResLayout_Two = (LinearLayout)rootView.findViewById(R.id.wifiVideoResLayout_Two);
		
		wifiVideoResView_One = (View)rootView.findViewById(R.id.wifiVideoResView_One);
		wifiVideoResView_Two = (View)rootView.findViewById(R.id.wifiVideoResView_Two);
		
	}
	
	/**
	 * Handlers store the index and notify the host but do not repaint.
	 */
	private void setListeners()
	{
		wifiVideoResLayout_One.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				clickPosition = WIFIVIDEORESLAYOUT_ONE;
				onWifiVideoResLayoutClickedListener.onWifiVideoResLayoutClicked(WIFIVIDEORESLAYOUT_ONE);
			}
		});		
		
		wifiVideoResLayout_Two.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				clickPosition = WIFIVIDEORESLAYOUT_TWO;
				onWifiVideoResLayoutClickedListener.onWifiVideoResLayoutClicked(WIFIVIDEORESLAYOUT_TWO);
			}
		});		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Re-registering on each resume replaces the old listeners instead of adding to them.
		setListeners();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Colors the selected indicator and clears the other. Null checks skip views not yet inflated.
	 */
	private void setViewBackground()
	{
		switch(clickPosition)
	    {
	        case WIFIVIDEORESLAYOUT_ONE:
	        	if(wifiVideoResView_One != null)
	        		wifiVideoResView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
	        	if(wifiVideoResView_Two != null)
	        		wifiVideoResView_Two.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	            break;
	        case WIFIVIDEORESLAYOUT_TWO:
	        	if(wifiVideoResView_One != null)
	        		wifiVideoResView_One.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wifiVideoResView_Two != null)
	        		wifiVideoResView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));
	            break;
	        // Any index other than 0 or 1 leaves both colors unchanged.
	        default:
	            break;
	    }
	}
	
	/**
	 * Updates the selection and repaints. Before onCreateView, the value is later replaced by the
	 * argument.
	 */
	public void setSelectedIndex(int index)
	{
		clickPosition = index;
		setViewBackground();
	}
	
	public interface OnWifiVideoResLayoutClickedListener
	{
		public void onWifiVideoResLayoutClicked(int position);
	}
}
