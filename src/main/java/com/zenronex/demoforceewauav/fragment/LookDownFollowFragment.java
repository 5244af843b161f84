/*
 * Shows the look-down follow mode page: a title, a start button and a help button. The host
 * activity must implement the nested interface, which onAttach checks, and a tap on start is
 * forwarded to it. Tapping help opens a LookDownIllustrationDialogFragment. One dialog instance is
 * kept and reused across taps.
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

public class LookDownFollowFragment extends Fragment {
	
	private View rootView;
	private LinearLayout rootLayout;
	private TextView titleTextView;
	private Button startBtn;
	private ImageButton questionBtn;

	private OnStartLookDownFollowButtonClickedListener onStartLookDownFollowButtonClickedListener;
	/**
	 * Created on the first help tap and kept, so later taps reuse the same dialog.
	 */
	private LookDownIllustrationDialogFragment lookDownIllustrationDialogFragment;

	/**
	 * A host that lacks the interface fails here, at attach, with a message naming it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onStartLookDownFollowButtonClickedListener = (OnStartLookDownFollowButtonClickedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnStartLookDownFollowButtonClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_lookdownfollow, container, false);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.rootLayout);
		// The background is set in code, so it replaces whatever background the layout declares
		// for rootLayout.
		rootLayout.setBackground(getResources().getDrawable(R.drawable.layout_background_flightmodel));
		initViews();
		return rootView;
	}

	private void initViews() {
		startBtn = (Button) rootView.findViewById(R.id.startLookDownBtn);
		questionBtn = (ImageButton) rootView.findViewById(R.id.questionBtn);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		// Replaces any title text from the layout with the freezefollow string.
		titleTextView.setText(getString(R.string.freezefollow));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Listeners are set on every resume; each call replaces the previous one on the same
		// button.
		startBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onStartLookDownFollowButtonClickedListener.onStartLookDownFollowButtonClicked();
			}
		});
		
		//点击显示俯视跟随说明
		questionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lookDownIllustrationDialogFragment==null)
					lookDownIllustrationDialogFragment = new LookDownIllustrationDialogFragment();
				// The isAdded check keeps repeated taps from showing the same dialog again while
				// it is still attached under the "lookdownillustrate" tag.
				if(!lookDownIllustrationDialogFragment.isAdded())
					lookDownIllustrationDialogFragment.show(getActivity().getSupportFragmentManager(), "lookdownillustrate");
			}
		});
	}
	
	 @Override  
     public void onPause() {  
        super.onPause();  
    }

	public void onClicked(){
		
	}
	
	public interface OnStartLookDownFollowButtonClickedListener {
		void onStartLookDownFollowButtonClicked();
	}

}
