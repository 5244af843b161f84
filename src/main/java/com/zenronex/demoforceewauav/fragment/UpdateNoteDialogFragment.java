/*
 * Shows a small dialog whose text comes from the "updateinfo" argument and which closes only
 * through its button. onCreateView reads the argument and fills the text view, and onResume turns
 * off closing on an outside tap, sizes the window in pixels by screen density band, sets a
 * background drawable and wires the button to dismiss.
 */
package com.zenronex.demoforceewauav.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

public class UpdateNoteDialogFragment extends DialogFragment {

	private View rootView;
    private Button knowBtn;
    private TextView noteTextView;
    private String updateInfoStr;
    
    float density;
    
	
	public UpdateNoteDialogFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_updatenote,
				container, false);
		
		knowBtn = (Button) rootView.findViewById(R.id.knowBtn);
		noteTextView = (TextView) rootView.findViewById(R.id.noteTextView);
		
		// The caller must pass arguments before showing the dialog, because getArguments() returns
		// null when none were set; a missing key yields null text.
		updateInfoStr = getArguments().getString("updateinfo");
		if (noteTextView != null) {
			noteTextView.setText(updateInfoStr);
		}
		
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NORMAL, 0);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		getDialog().setCanceledOnTouchOutside(false);
		
		// densityDpi is an int, stored here as a float for the band comparisons below.
		density = getActivity().getResources().getDisplayMetrics().densityDpi;
		
		// Sizes are raw pixels per density band; for example 320 dpi falls in the second band and
		// gets 600x467. Below 240 dpi no branch matches, so the window keeps its default size.
		if (density >= 240 && density < 320) {
			getDialog().getWindow().setLayout(450, 233);
		} else if (density >= 320 && density < 480) {
			getDialog().getWindow().setLayout(600, 467);
		} else if (density >= 480 && density < 640) {
			getDialog().getWindow().setLayout(900, 700);
		} else if (density >= 640) {
			getDialog().getWindow().setLayout(1200, 933);
		}
		
		getDialog().getWindow().setBackgroundDrawableResource(
				R.drawable.layout_background_bluetoothlist);
		
		knowBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		
	}
	
	

	@Override
	public void onPause() {
		super.onPause();
	}
	
	
}
