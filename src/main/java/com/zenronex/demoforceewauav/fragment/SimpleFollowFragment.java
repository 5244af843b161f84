/*
 * Shows the simple-follow screen with a start button and a help button. onAttach binds the host
 * activity as the click listener, onCreateView inflates the layout and finds the buttons, and
 * onResume wires them. The start button forwards to the activity, and the help button opens a
 * SimpleIllustrationDialogFragment.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zenronex.demoforceewauav.R;

public class SimpleFollowFragment extends Fragment {
	private View rootView;
	private LinearLayout rootLayout;
	public OnStartSimpleFollowButtonClickedListener onStartSimpleFollowButtonClickedListener;
	private Button startBtn;
	private ImageButton questionBtn;
	private SimpleIllustrationDialogFragment simpleIllustrationDialogFragment;
	
	/**
	 * The host activity receives the start-button click through this; the fragment does nothing
	 * else on that click.
	 */
	public interface OnStartSimpleFollowButtonClickedListener {
		public void onStartSimpleFollowButtonClicked();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onStartSimpleFollowButtonClickedListener = (OnStartSimpleFollowButtonClickedListener) activity;
		} catch (ClassCastException e) {
			// The attach fails immediately if the host lacks the interface. The message names the
			// activity, so the wrong host can be identified.
			throw new ClassCastException(activity.toString() + " must implement OnStartSimpleFollowButtonClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_simplefollow, container, false);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.rootLayout);
		rootLayout.setBackground(getResources().getDrawable(R.drawable.layout_background_flightmodel));
		initViews();
		return rootView;
	}
	
	private void initViews() {
		startBtn = (Button) rootView.findViewById(R.id.startSimpleFollowBtn);
		questionBtn = (ImageButton) rootView.findViewById(R.id.questionBtn);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Listeners are set on each resume, and each call replaces the previous listener on the
		// same button.
		startBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onStartSimpleFollowButtonClickedListener.onStartSimpleFollowButtonClicked();
			}
		});
		
		questionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One dialog instance is created lazily and reused. The isAdded check keeps a
				// repeated tap from showing the same fragment again while it is already added.
				if (null == simpleIllustrationDialogFragment) {
					simpleIllustrationDialogFragment = new SimpleIllustrationDialogFragment();
				}
				if (!simpleIllustrationDialogFragment.isAdded()) {
					simpleIllustrationDialogFragment.show(getActivity().getSupportFragmentManager(), "simpleillustrate");
				}
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void setDataForSimpleFollow() {
		
	}
	
	public void onClicked() {
		
	}
}
