/*
 * Shows two selectable AEB count rows and marks the selected one by colouring its marker view
 * while clearing the other row's marker. The host activity must implement
 * OnAebCountLayoutClickedListener, which onAttach checks. A click on a row reports position 0 or 1
 * to the host. The starting position comes from the "selectedindex" argument read in onCreateView.
 * Later the host can pass a count of 3 or 5 to setSelectedIndex, which turns it into a position
 * and repaints. Click listeners are attached in onResume, after onCreateView has found the views.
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

public class AebCountFragment extends Fragment{
	
	/**
	 * Row positions 0 and 1, used both as clickPosition values and as the values reported to the
	 * listener.
	 */
	private static final int AUTOCIRCLEEXPOSURELAYOUT_ONE = 0, AUTOCIRCLEEXPOSURELAYOUT_TWO = 1;
	
	private View rootView;
	
	private LinearLayout aebCountLayout_One, aebCountLayout_Two;
	private View aebCountView_One, aebCountView_Two;
	
	/**
	 * Position of the selected row; setViewBackground paints any value other than 1 as row one.
	 */
	private int clickPosition = 0;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// The cast fails if the host activity does not implement the interface, and the new
			// exception names the activity so the cause shows in the trace.
			onAebCountLayoutClickedListener = (OnAebCountLayoutClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnAebCountLayoutClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_aebcount, container, false);
		// The views must be looked up before setViewBackground can paint them.
		initViews();
		
		Bundle bundle = getArguments();
		// If the "selectedindex" key is absent, getInt returns 0, which selects row one.
		clickPosition = bundle.getInt("selectedindex");
		setViewBackground();
		
		return rootView;
	}
	
	
	private OnAebCountLayoutClickedListener onAebCountLayoutClickedListener;
	
	public interface OnAebCountLayoutClickedListener {
		public void onAebCountLayoutClicked(int clickPosition);
	}
	
	private void initViews() {
		
		aebCountLayout_One = (LinearLayout)rootView.findViewById(R.id.aebCountLayout_One);
		aebCountView_One = rootView.findViewById(R.id.aebCountView_One);
		
		aebCountLayout_Two = (LinearLayout)rootView.findViewById(R.id.aebCountLayout_Two);
		aebCountView_Two = rootView.findViewById(R.id.aebCountView_Two);		
	}
	
	/**
	 * Runs on every onResume, so each resume sets fresh listeners on the same two rows.
	 */
	private void setListeners() {
		aebCountLayout_One.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the position and tells the host, but does not repaint the markers itself.
				clickPosition = AUTOCIRCLEEXPOSURELAYOUT_ONE;
				onAebCountLayoutClickedListener.onAebCountLayoutClicked(AUTOCIRCLEEXPOSURELAYOUT_ONE);
			}
		});
		
		aebCountLayout_Two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = AUTOCIRCLEEXPOSURELAYOUT_TWO;
				onAebCountLayoutClickedListener.onAebCountLayoutClicked(AUTOCIRCLEEXPOSURELAYOUT_TWO);
			}
		});		
	}
	
	
	private void setViewBackground() {
		// Each case colours one marker and clears the other; the null checks let this run before
		// initViews has set the views, as when setSelectedIndex is called before onCreateView.
		switch (clickPosition) {
		case AUTOCIRCLEEXPOSURELAYOUT_ONE:
			if (aebCountView_One != null) {
				aebCountView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			
			if (aebCountView_Two != null) {
				aebCountView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			
			break;
			
		case AUTOCIRCLEEXPOSURELAYOUT_TWO:
			if (aebCountView_One != null) {
				aebCountView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			
			if (aebCountView_Two != null) {
				aebCountView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			
			break;

		// Any position other than 0 or 1 is shown as if row one were selected.
		default:
			if (aebCountView_One != null) {
				aebCountView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			
			if (aebCountView_Two != null) {
				aebCountView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setListeners();		
	}

	@Override
	public void onPause() {
		super.onPause();		
	}
	
	// Maps an AEB count (3 or 5) to its layout position
	public void setSelectedIndex(int index) {
		int aeb = index;
        // For example, 5 gives position 1 and highlights row two; a value other than 3 or 5 keeps
        // the current position and only repaints.
        if (aeb == 3) {
            clickPosition = 0;
        } else if (aeb == 5) {
            clickPosition = 1;
        }
        setViewBackground();
	}

}
