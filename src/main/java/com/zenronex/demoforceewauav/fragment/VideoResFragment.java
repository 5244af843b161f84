/*
 * Lets the user pick one of six video resolution rows and reports each pick to the host activity,
 * which has to implement OnVideoResLayoutClickedListener. The starting selection comes from the
 * "selectedindex" argument, and setViewBackground marks the selected row by colouring its
 * indicator view and clearing the other five. A click stores the index and notifies the host but
 * does not repaint; the highlight moves only when setViewBackground runs, either from onCreateView
 * or from setSelectedIndex. The indices 0 to 5 are what the host receives and what it passes back.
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

public class VideoResFragment extends Fragment {
	/**
	 * Row indices 0 to 5, used both as the values sent to the listener and as the switch cases in
	 * setViewBackground.
	 */
	private static final int MEDIASIZELAYOUT_ONE = 0;
    private static final int MEDIASIZELAYOUT_TWO = 1;
    private static final int MEDIASIZELAYOUT_THREE = 2;
    private static final int MEDIASIZELAYOUT_FOUR = 3;
    private static final int MEDIASIZELAYOUT_FIVE = 4;
    private static final int MEDIASIZELAYOUT_SIX = 5;
    
	private View rootView;
	/**
	 * The host activity, cast in onAttach; every click is forwarded to it.
	 */
	private OnVideoResLayoutClickedListener onVideoResLayoutClickedListener;
    
	private LinearLayout videoResLayout_One, videoResLayout_Two, videoResLayout_Three;
	private LinearLayout videoResLayout_Four, videoResLayout_Five, videoResLayout_Six;
	/**
	 * Each of these views is the indicator whose background marks the matching row as selected.
	 */
	private View videoResView_One, videoResView_Two, videoResView_Three;
	private View videoResView_Four, videoResView_Five, videoResView_Six;
	
	/**
	 * The selected row index: it is set from arguments in onCreateView and changed by clicks and
	 * by setSelectedIndex.
	 */
	private int clickPosition = 0;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the interface fails here at attach time, with a message
		// naming the activity, rather than on the first click.
		try {
            onVideoResLayoutClickedListener = (OnVideoResLayoutClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnVideoResLayoutClickedListener");
        }
	}
	
	/**
	 * The framework recreates fragments through this public no-argument constructor, which is why
	 * the starting selection travels in the arguments bundle.
	 */
	public VideoResFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_videores,
				container, false);
		
		// Must run before setViewBackground, which reads the view fields filled here.
		initViews();
		
		// The caller must supply arguments, because getArguments() returns null otherwise; a
		// bundle without the key gives 0, the first row.
		clickPosition = getArguments().getInt("selectedindex");
		
		setViewBackground();
		
		return rootView;
	}
	
	private void initViews() {
		videoResLayout_One = (LinearLayout) rootView.findViewById(R.id.videoResLayout_One);
		videoResView_One = (View) rootView.findViewById(R.id.videoResView_One);
		videoResLayout_Two = (LinearLayout) rootView.findViewById(R.id.videoResLayout_Two);
		videoResView_Two = (View) rootView.findViewById(R.id.videoResView_Two);
		videoResLayout_Three = (LinearLayout) rootView.findViewById(R.id.videoResLayout_Three);
		videoResView_Three = (View) rootView.findViewById(R.id.videoResView_Three);
		videoResLayout_Four = (LinearLayout) rootView.findViewById(R.id.videoResLayout_Four);
		videoResView_Four = (View) rootView.findViewById(R.id.videoResView_Four);
		videoResLayout_Five = (LinearLayout) rootView.findViewById(R.id.videoResLayout_Five);
		videoResView_Five = (View) rootView.findViewById(R.id.videoResView_Five);
		videoResLayout_Six = (LinearLayout) rootView.findViewById(R.id.videoResLayout_Six);
		videoResView_Six = (View) rootView.findViewById(R.id.videoResView_Six);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The listeners are set on every resume, and each call replaces the view's previous
		// listener, so repeated resumes do not stack them.
		setListeners();
	}
	
	private void setListeners() {
		videoResLayout_One.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the index is recorded here; the highlight stays on the previous row until
				// the host calls setSelectedIndex.
				clickPosition = MEDIASIZELAYOUT_ONE;
				onVideoResLayoutClickedListener.onVideoResLayoutClicked(MEDIASIZELAYOUT_ONE);
			}
		});
		
		videoResLayout_Two.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = MEDIASIZELAYOUT_TWO;
				onVideoResLayoutClickedListener.onVideoResLayoutClicked(MEDIASIZELAYOUT_TWO);
			}
		});
		
		videoResLayout_Three.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = MEDIASIZELAYOUT_THREE;
				onVideoResLayoutClickedListener.onVideoResLayoutClicked(MEDIASIZELAYOUT_THREE);
			}
		});
		
		videoResLayout_Four.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = MEDIASIZELAYOUT_FOUR;
				onVideoResLayoutClickedListener.onVideoResLayoutClicked(MEDIASIZELAYOUT_FOUR);
			}
		});

		videoResLayout_Five.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = MEDIASIZELAYOUT_FIVE;
				onVideoResLayoutClickedListener.onVideoResLayoutClicked(MEDIASIZELAYOUT_FIVE);
			}
		});
		
		videoResLayout_Six.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickPosition = MEDIASIZELAYOUT_SIX;
				onVideoResLayoutClickedListener.onVideoResLayoutClicked(MEDIASIZELAYOUT_SIX);
			}
		});
	}
	
	private void setViewBackground() {
		// Each case colours exactly one indicator and clears the other five. An index outside 0 to
		// 5, for example 7, takes the default branch and highlights the first row, as 0 does,
		// while clickPosition itself stays 7.
		switch (clickPosition) {
		case MEDIASIZELAYOUT_ONE:
			if (videoResView_One != null) {
				videoResView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if (videoResView_Two != null) {
				videoResView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Three != null) {
				videoResView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Four != null) {
				videoResView_Four.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Five != null) {
				videoResView_Five.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResLayout_Six != null) {
				videoResView_Six.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case MEDIASIZELAYOUT_TWO:
			if (videoResView_One != null) {
				videoResView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Two != null) {
				videoResView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if (videoResView_Three != null) {
				videoResView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Four != null) {
				videoResView_Four.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Five != null) {
				videoResView_Five.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResLayout_Six != null) {
				videoResView_Six.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case MEDIASIZELAYOUT_THREE:
			if (videoResView_One != null) {
				videoResView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Two != null) {
				videoResView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Three != null) {
				videoResView_Three.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if (videoResView_Four != null) {
				videoResView_Four.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Five != null) {
				videoResView_Five.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResLayout_Six != null) {
				videoResView_Six.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case MEDIASIZELAYOUT_FOUR:
			if (videoResView_One != null) {
				videoResView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Two != null) {
				videoResView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Three != null) {
				videoResView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Four != null) {
				videoResView_Four.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if (videoResView_Five != null) {
				videoResView_Five.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResLayout_Six != null) {
				videoResView_Six.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case MEDIASIZELAYOUT_FIVE:
			if (videoResView_One != null) {
				videoResView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Two != null) {
				videoResView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Three != null) {
				videoResView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Four != null) {
				videoResView_Four.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Five != null) {
				videoResView_Five.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if (videoResLayout_Six != null) {
				videoResView_Six.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case MEDIASIZELAYOUT_SIX:
			if (videoResView_One != null) {
				videoResView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Two != null) {
				videoResView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Three != null) {
				videoResView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Four != null) {
				videoResView_Four.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Five != null) {
				videoResView_Five.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResLayout_Six != null) {
				videoResView_Six.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			break;
		default:
			if (videoResView_One != null) {
				videoResView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if (videoResView_Two != null) {
				videoResView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Three != null) {
				videoResView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Four != null) {
				videoResView_Four.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResView_Five != null) {
				videoResView_Five.setBackgroundColor(Color.TRANSPARENT);
			}
			if (videoResLayout_Six != null) {
				videoResView_Six.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * The host's way to move the highlight, for example setSelectedIndex(3) colours the fourth
	 * indicator. If it is called before onCreateView, the views are still null, nothing is
	 * painted, and onCreateView later replaces the index with the argument value.
	 */
	public void setSelectedIndex(int position) {
		clickPosition = position;
		setViewBackground();
	}
	
	/**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated to
     * the activity.
     */
	public interface OnVideoResLayoutClickedListener {
		/**
		 * Receives the index, 0 to 5, of the row that was clicked.
		 */
		public void onVideoResLayoutClicked(int mediaSizeIndex);
	}
}
