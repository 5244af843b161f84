/*
 * Shows a panel with a fixed title, a start button and a help button. onCreateView inflates the
 * layout, sets its background and looks up the views, and onResume then wires the two buttons. The
 * start button forwards each press to the host activity, which onAttach requires to implement the
 * listener interface. The help button shows an illustration dialog.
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
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

public class HoverAndAimFollowFragment extends Fragment {
	private View rootView;
	private Button startBtn;
	private ImageButton questionBtn;
	private LinearLayout rootLayout;
	private TextView titleTextView;
	private OnStartHoverAndAimFollowButtonClickedListener onStartHoverAndAimFollowButtonClickedListener;
	private HoverAndAimIllustrationDialogFragment hoverAndAimIllustrationDialogFragment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Attaching fails with a ClassCastException naming the activity if the host does not
			// implement the listener.
			onStartHoverAndAimFollowButtonClickedListener = (OnStartHoverAndAimFollowButtonClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnStartHoverAndAimFollowButtonClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_hoverandaimfollow, container, false);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.rootLayout);
		rootLayout.setBackground(getResources().getDrawable(R.drawable.layout_background_flightmodel));
		initViews();

		return rootView;
	}

	private void initViews() {
		startBtn = (Button) rootView.findViewById(R.id.startHoverAndAimBtn);
		questionBtn = (ImageButton) rootView.findViewById(R.id.questionBtn);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);

		titleTextView.setText(getString(R.string.hoverandaimfollow));
	}

	@Override
	public void onResume() {
		super.onResume();

		// Listeners are set on every resume using the views found in onCreateView, so onCreateView
		// must have run first.
		startBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onStartHoverAndAimFollowButtonClickedListener.onStartHoverAndAimFollowButtonClicked();
			}

		});
		questionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
					// The dialog is created once and kept in this field, so repeated taps reuse
					// one instance; the isAdded check skips showing it while it is already added,
					// which would otherwise add the same fragment twice.
					if (hoverAndAimIllustrationDialogFragment == null)
						hoverAndAimIllustrationDialogFragment = new HoverAndAimIllustrationDialogFragment();
					if (!hoverAndAimIllustrationDialogFragment.isAdded())
						hoverAndAimIllustrationDialogFragment.show(getActivity().getSupportFragmentManager(),
								"hoverandaimillustrate");
			}

		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onClicked() {
		
	}

	/**
	 * Implemented by the host activity, whose one method is called on each start button press.
	 */
	public interface OnStartHoverAndAimFollowButtonClickedListener {
		public void onStartHoverAndAimFollowButtonClicked();
	}
}
