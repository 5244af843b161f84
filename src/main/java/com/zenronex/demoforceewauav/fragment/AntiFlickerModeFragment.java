/*
 * Shows two selectable anti-flicker mode rows and colours the marker of the selected row while
 * clearing the other. The host activity must implement OnAntiFlickerModeLayoutClickedListener,
 * which onAttach enforces. Row clicks send position 0 or 1 to that listener. The starting position
 * comes from the "selectedindex" argument in onCreateView. The host can later set the position
 * directly with setSelectedIndex, which also repaints the markers. Click listeners are attached in
 * onResume, after the views have been looked up.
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

public class AntiFlickerModeFragment extends Fragment{

	/**
	 * Row positions; these values are stored in clickPosition and sent to the listener.
	 */
	private static final int ANTIFLICKERMODE_ONE = 0, ANTIFLICKERMODE_TWO = 1;

	private View rootView;

	private LinearLayout antiFlickerModeLayout_One, antiFlickerModeLayout_Two;
	private View antiFlickerModeView_One, antiFlickerModeView_Two;

	private int clickPosition = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Throws if the host activity lacks the interface; the message names the activity.
			onAntiFlickerModeLayoutClickedListener = (OnAntiFlickerModeLayoutClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnAntiFlickerModeLayoutClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_antiflickermode, container, false);
		initViews();

		Bundle bundle = getArguments();
		// A missing "selectedindex" argument gives 0, the first row.
		clickPosition = bundle.getInt("selectedindex");
		setViewBackground();

		return rootView;
	}


	private OnAntiFlickerModeLayoutClickedListener onAntiFlickerModeLayoutClickedListener;

	public interface OnAntiFlickerModeLayoutClickedListener {
		public void onAntiFlickerModeLayoutClicked(int clickPosition);
	}

	private void initViews() {

		antiFlickerModeLayout_One = (LinearLayout)rootView.findViewById(R.id.antiFlickerModeLayout_One);
		antiFlickerModeView_One = rootView.findViewById(R.id.antiFlickerModeView_One);

		antiFlickerModeLayout_Two = (LinearLayout)rootView.findViewById(R.id.antiFlickerModeLayout_Two);
		antiFlickerModeView_Two = rootView.findViewById(R.id.antiFlickerModeView_Two);
	}

	/**
	 * Called from onResume, so the listeners are set again each time the fragment resumes.
	 */
	private void setListeners() {
		antiFlickerModeLayout_One.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is recorded and the host notified, but the marker colours stay as
				// they were.
				clickPosition = ANTIFLICKERMODE_ONE;
				onAntiFlickerModeLayoutClickedListener.onAntiFlickerModeLayoutClicked(ANTIFLICKERMODE_ONE);
			}
		});

		antiFlickerModeLayout_Two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickPosition = ANTIFLICKERMODE_TWO;
				onAntiFlickerModeLayoutClickedListener.onAntiFlickerModeLayoutClicked(ANTIFLICKERMODE_TWO);
			}
		});
	}


	private void setViewBackground() {
		// The null checks let this run safely before the views have been looked up.
		switch (clickPosition) {
		case ANTIFLICKERMODE_ONE:
			if (antiFlickerModeView_One != null) {
				antiFlickerModeView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}

			if (antiFlickerModeView_Two != null) {
				antiFlickerModeView_Two.setBackgroundColor(Color.TRANSPARENT);
			}

			break;

		case ANTIFLICKERMODE_TWO:
			if (antiFlickerModeView_Two != null) {
				antiFlickerModeView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}

			if (antiFlickerModeView_One != null) {
				antiFlickerModeView_One.setBackgroundColor(Color.TRANSPARENT);
			}

			break;

		// A position other than 0 or 1 leaves both markers unchanged.
		default:
			
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setListeners();		
	}

	/**
	 * Takes a row position (0 or 1) directly, with no mapping; for example, 1 highlights row two.
	 */
	public void setSelectedIndex(int index) {
		clickPosition = index;
		setViewBackground();
	}

}
