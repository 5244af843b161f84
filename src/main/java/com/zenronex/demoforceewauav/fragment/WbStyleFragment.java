/*
 * Shows eight tappable rows and highlights one of them by filling its paired indicator view with a
 * fixed color while clearing the other seven. The host activity must implement the nested listener
 * interface; onAttach captures it, and every row tap reports that row's index (0 to 7) through it.
 * The starting index comes from the "selectedindex" argument when the view is created, and the
 * host can later move the highlight with setSelectedIndex. A tap only records the index and
 * notifies the host, so the highlight moves only when setSelectedIndex is called.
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

/**
 * Each row LinearLayout is paired with an indicator View of the same suffix, and each pair shares
 * one index constant.
 */
public class WbStyleFragment extends Fragment {

	/**
	 * Tap targets, found in the inflated layout by initViews and given click handlers in
	 * setListeners. They must exist in the layout, because setListeners calls them without a null
	 * check.
	 */
	private LinearLayout wbStyleLayout_One;
	private LinearLayout wbStyleLayout_Two;
	private LinearLayout wbStyleLayout_Three;
	private LinearLayout wbStyleLayout_Four;
	private LinearLayout wbStyleLayout_Five;
	private LinearLayout wbStyleLayout_Six;
	private LinearLayout wbStyleLayout_Seven;
	private LinearLayout wbStyleLayout_Eight;
	/**
	 * Indicator views that setViewBackground recolors. Null checks there let a missing view be
	 * skipped.
	 */
	private View wbStyleView_One;
	private View wbStyleView_Two;
	private View wbStyleView_Three;
	private View wbStyleView_Four;
	private View wbStyleView_Five;
	private View wbStyleView_Six;
	private View wbStyleView_Seven;
	private View wbStyleView_Eight;
	
	/**
	 * Inflated layout that initViews searches, so it must be assigned before initViews runs.
	 */
	private View rootView;
	
	/**
	 * The host activity, stored by onAttach and called from every row's click handler.
	 */
	private OnWbStyleLayoutClickedListener onWbStyleLayoutClickedListener;
	
	/**
	 * Index of the current selection. It starts at 0 and is overwritten from the fragment
	 * arguments in onCreateView.
	 */
	private int clickPosition = 0;
	
	/**
	 * Row indices 0 to 7. They serve both as setViewBackground's switch cases and as the value
	 * passed to the listener, so they must stay distinct and in row order.
	 */
	private static final int WBSTYLELAYOUT_ONE = 0;
	private static final int WBSTYLELAYOUT_TWO = 1;
	private static final int WBSTYLELAYOUT_THREE = 2;
	private static final int WBSTYLELAYOUT_FOUR = 3;
	private static final int WBSTYLELAYOUT_FIVE = 4;
	private static final int WBSTYLELAYOUT_SIX = 5;
	private static final int WBSTYLELAYOUT_SEVEN = 6;
	private static final int WBSTYLELAYOUT_EIGHT = 7;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement the listener. Otherwise the cast fails at attach time rather
		// than on the first tap.
		try {
            onWbStyleLayoutClickedListener = (OnWbStyleLayoutClickedListener) activity;
	      } catch (ClassCastException e) {
	    	  // Rethrown with a message that names the activity and the interface it lacks.
	    	  throw new ClassCastException(activity.toString()
	            + " must implement OnWbStyleLayoutClickedListener");
	      }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment's container adds the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_wbstyle, container, false);
		
		// Must run before setViewBackground, which reads the indicator fields this fills in.
		initViews();
		
		// The fragment must be created with an arguments Bundle, or getArguments() returns null
		// and this line fails. If the key is absent, getInt yields 0, so row one is highlighted.
		clickPosition = getArguments().getInt("selectedindex");
		// Paints the initial highlight for the argument index before the view is returned.
		setViewBackground();
		return rootView;
	}
	
	/**
	 * Resolves each row and indicator from rootView by id. An id that is not in the layout leaves
	 * its field null.
	 */
	private void initViews()
	{
		wbStyleLayout_One = (LinearLayout)rootView.findViewById(R.id.wbStyleLayout_One);
		wbStyleView_One = (View)rootView.findViewById(R.id.wbStyleView_One);
		wbStyleLayout_Two = (LinearLayout)rootView.findViewById(R.id.wbStyleLayout_Two);
		wbStyleView_Two = (View)rootView.findViewById(R.id.wbStyleView_Two);
		wbStyleLayout_Three = (LinearLayout)rootView.findViewById(R.id.wbStyleLayout_Three);
		wbStyleView_Three = (View)rootView.findViewById(R.id.wbStyleView_Three);
		wbStyleLayout_Four = (LinearLayout)rootView.findViewById(R.id.wbStyleLayout_Four);
		wbStyleView_Four = (View)rootView.findViewById(R.id.wbStyleView_Four);
		wbStyleLayout_Five = (LinearLayout)rootView.findViewById(R.id.wbStyleLayout_Five);
		wbStyleView_Five = (View)rootView.findViewById(R.id.wbStyleView_Five);
		wbStyleLayout_Six = (LinearLayout)rootView.findViewById(R.id.wbStyleLayout_Six);
		wbStyleView_Six = (View)rootView.findViewById(R.id.wbStyleView_Six);
		wbStyleLayout_Seven = (LinearLayout)rootView.findViewById(R.id.wbStyleLayout_Seven);
		wbStyleView_Seven = (View)rootView.findViewById(R.id.wbStyleView_Seven);
		wbStyleLayout_Eight = (LinearLayout)rootView.findViewById(R.id.wbStyleLayout_Eight);
		wbStyleView_Eight = (View)rootView.findViewById(R.id.wbStyleView_Eight);
		
		
	}
	
	/**
	 * Each handler stores its own constant in clickPosition and forwards it to the host. The
	 * handlers do not call setViewBackground.
	 */
	private void setListeners()
	{
		wbStyleLayout_One.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Recorded so a later setViewBackground would paint this row, but nothing is
				// repainted here.
				clickPosition = WBSTYLELAYOUT_ONE;
				// The host receives 0 for the first row. The same pattern repeats for each row
				// below, up to 7 for the eighth.
				onWbStyleLayoutClickedListener.onWbStyleLayoutClicked(WBSTYLELAYOUT_ONE);
			}
		});		
		
		wbStyleLayout_Two.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				clickPosition = WBSTYLELAYOUT_TWO;
				onWbStyleLayoutClickedListener.onWbStyleLayoutClicked(WBSTYLELAYOUT_TWO);
			}
		});		
		
		wbStyleLayout_Three.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				clickPosition = WBSTYLELAYOUT_THREE;
				onWbStyleLayoutClickedListener.onWbStyleLayoutClicked(WBSTYLELAYOUT_THREE);
			}
		});		
		
		wbStyleLayout_Four.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				clickPosition = WBSTYLELAYOUT_FOUR;
				onWbStyleLayoutClickedListener.onWbStyleLayoutClicked(WBSTYLELAYOUT_FOUR);
			}
		});		
		
		wbStyleLayout_Five.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				clickPosition = WBSTYLELAYOUT_FIVE;
				onWbStyleLayoutClickedListener.onWbStyleLayoutClicked(WBSTYLELAYOUT_FIVE);
			}
		});		
		
		wbStyleLayout_Six.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				clickPosition = WBSTYLELAYOUT_SIX;
				onWbStyleLayoutClickedListener.onWbStyleLayoutClicked(WBSTYLELAYOUT_SIX);
			}
		});		
		
		wbStyleLayout_Seven.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				clickPosition = WBSTYLELAYOUT_SEVEN;
				onWbStyleLayoutClickedListener.onWbStyleLayoutClicked(WBSTYLELAYOUT_SEVEN);
			}
		});		
		
		wbStyleLayout_Eight.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				clickPosition = WBSTYLELAYOUT_EIGHT;
				onWbStyleLayoutClickedListener.onWbStyleLayoutClicked(WBSTYLELAYOUT_EIGHT);
			}
		});		
	}
	
	/**
	 * Highlights exactly one indicator and makes the other seven transparent, so the previous
	 * highlight is always cleared. For example, clickPosition 2 colors view Three and clears One,
	 * Two and Four through Eight.
	 */
	private void setViewBackground()
	{
		// Each case sets the chosen view first and then clears the rest. Every case touches all
		// eight views, so the outcome does not depend on which row was highlighted before.
		switch(clickPosition)
	    {
	        case WBSTYLELAYOUT_ONE:
	        	// Null checks let this run safely before onCreateView, while the view fields are
	        	// still null.
	        	if(wbStyleView_One != null)
	        		wbStyleView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
	        	if(wbStyleView_Two != null)
	        		wbStyleView_Two.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Three != null)
	        		wbStyleView_Three.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Four != null)
	        		wbStyleView_Four.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	
	        	if(wbStyleView_Five != null)
	        		wbStyleView_Five.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Six != null)
	        		wbStyleView_Six.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Seven != null)
	        		wbStyleView_Seven.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Eight != null)
	        		wbStyleView_Eight.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	            break;
	        case WBSTYLELAYOUT_TWO:
	        	if(wbStyleView_Two != null)
	        		wbStyleView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));
	        	if(wbStyleView_One != null)
	        		wbStyleView_One.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Three != null)
	        		wbStyleView_Three.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Four != null)
	        		wbStyleView_Four.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	
	        	if(wbStyleView_Five != null)
	        		wbStyleView_Five.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Six != null)
	        		wbStyleView_Six.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Seven != null)
	        		wbStyleView_Seven.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Eight != null)
	        		wbStyleView_Eight.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	            break;
	        case WBSTYLELAYOUT_THREE:
	        	if(wbStyleView_Three != null)
	        		wbStyleView_Three.setBackgroundColor(Color.parseColor("#C800C8FF"));
	        	if(wbStyleView_One != null)
	        		wbStyleView_One.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Two != null)
	        		wbStyleView_Two.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Four != null)
	        		wbStyleView_Four.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	
	        	if(wbStyleView_Five != null)
	        		wbStyleView_Five.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Six != null)
	        		wbStyleView_Six.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Seven != null)
	        		wbStyleView_Seven.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Eight != null)
	        		wbStyleView_Eight.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	            break;
	        case WBSTYLELAYOUT_FOUR:
	        	if(wbStyleView_Four != null)
	        		wbStyleView_Four.setBackgroundColor(Color.parseColor("#C800C8FF"));
	        	if(wbStyleView_One != null)
	        		wbStyleView_One.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Two != null)
	        		wbStyleView_Two.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Three != null)
	        		wbStyleView_Three.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	
	        	if(wbStyleView_Five != null)
	        		wbStyleView_Five.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Six != null)
	        		wbStyleView_Six.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Seven != null)
	        		wbStyleView_Seven.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Eight != null)
	        		wbStyleView_Eight.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	            break;
	        case WBSTYLELAYOUT_FIVE:
	        	if(wbStyleView_Five != null)
	        		wbStyleView_Five.setBackgroundColor(Color.parseColor("#C800C8FF"));
	        	if(wbStyleView_One != null)
	        		wbStyleView_One.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Two != null)
	        		wbStyleView_Two.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Three != null)
	        		wbStyleView_Three.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	
	        	if(wbStyleView_Four != null)
	        		wbStyleView_Four.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Six != null)
	        		wbStyleView_Six.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Seven != null)
	        		wbStyleView_Seven.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Eight != null)
	        		wbStyleView_Eight.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	            break;
	        case WBSTYLELAYOUT_SIX:
	        	if(wbStyleView_Six != null)
	        		wbStyleView_Six.setBackgroundColor(Color.parseColor("#C800C8FF"));
	        	if(wbStyleView_One != null)
	        		wbStyleView_One.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Two != null)
	        		wbStyleView_Two.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Three != null)
	        		wbStyleView_Three.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	
	        	if(wbStyleView_Four != null)
	        		wbStyleView_Four.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Five != null)
	        		wbStyleView_Five.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Seven != null)
	        		wbStyleView_Seven.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Eight  != null)
	        		wbStyleView_Eight.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	            break;
	        case WBSTYLELAYOUT_SEVEN:
	        	if(wbStyleView_Seven != null)
	        		wbStyleView_Seven.setBackgroundColor(Color.parseColor("#C800C8FF"));
	        	if(wbStyleView_One != null)
	        		wbStyleView_One.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Two != null)
	        		wbStyleView_Two.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Three != null)
	        		wbStyleView_Three.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	
	        	if(wbStyleView_Four != null)
	        		wbStyleView_Four.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Five != null)
	        		wbStyleView_Five.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Six != null)
	        		wbStyleView_Six.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Eight != null)
	        		wbStyleView_Eight.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	            break;
	        case WBSTYLELAYOUT_EIGHT:
	        	if(wbStyleView_Eight != null)
	        		wbStyleView_Eight.setBackgroundColor(Color.parseColor("#C800C8FF"));
	        	if(wbStyleView_One != null)
	        		wbStyleView_One.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Two != null)
	        		wbStyleView_Two.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Three != null)
	        		wbStyleView_Three.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	
	        	if(wbStyleView_Four != null)
	        		wbStyleView_Four.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Five != null)
	        		wbStyleView_Five.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Six != null)
	        		wbStyleView_Six.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	        	if(wbStyleView_Seven != null)
	        		wbStyleView_Seven.setBackgroundColor(android.graphics.Color.TRANSPARENT);
	            break;
	        // An index outside 0 to 7, such as 8 or -1, changes no colors, so whatever was
	        // highlighted before stays.
	        default:
	            break;
	    }
	}
	
	/**
	 * Listeners are registered on every resume. setOnClickListener replaces the previous listener,
	 * so handlers do not stack up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		setListeners();
	}
	
	/**
	 * Stores the index and repaints. If called before onCreateView, only clickPosition changes,
	 * and onCreateView then replaces it with the argument value.
	 */
	public void setSelectedIndex(int index)
	{
		clickPosition = index;
		setViewBackground();
	}
	
	/**
	 * Contract the host activity must implement. Position is the row index from 0 to 7.
	 */
	public interface OnWbStyleLayoutClickedListener
	{
		public void onWbStyleLayoutClicked(int position);
	}
}
