/*
 * Shows a title-less dialog about calibrating the gyroscope. Its close button, its OK button and a
 * touch outside the dialog all dismiss it, and it is drawn over a rounded background drawable.
 */
package com.zenronex.demoforceewauav.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenronex.demoforceewauav.R;

/**
 * 校准陀螺仪问题碎片
 */
public class QuestionForCalibrateGyroscopeFragment extends DialogFragment{

	private View rootView;
	private ImageButton closeBtn;
	private Button okBtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature must be requested before the view returned here becomes the
		// dialog's content, because a window feature requested later has no effect.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.fragmentdialog_questionforcalibrategyroscope, container, false);
        closeBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
        okBtn = (Button) rootView.findViewById(R.id.okBtn);
        return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The outside-touch cancel, the window background and both button listeners are applied on
		// every resume. Each listener simply dismisses the dialog.
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.question_layout_corner);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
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
