/*
 * Shows a full-screen, title-less dialog holding one illustration image, picking the Chinese or
 * English drawable in onResume from the device language. onCreate sets the fullscreen theme,
 * onCreateView inflates the layout and keeps the image view, and onResume fills the image, dims
 * the window and makes a tap on the image or outside the dialog close it.
 */
package com.zenronex.demoforceewauav.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zenronex.demoforceewauav.R;

import java.util.Locale;

public class TrackIllustrationDialogFragment extends DialogFragment {

	private View rootView;
    private ImageView illustrationImageView;
    
	
	public TrackIllustrationDialogFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The no-title feature has to be requested before the dialog's content is set, and
		// onCreateView runs before that happens.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_trackillustration,
				container, false);
		
		illustrationImageView = (ImageView) rootView.findViewById(R.id.illustrationImageView);
		
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NORMAL,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (isZh()) {
			if (illustrationImageView != null) {
				illustrationImageView.setImageDrawable(getResources()
						.getDrawable(R.drawable.illustration_track_china));
			}
		} else {
			if (illustrationImageView!= null) {
				illustrationImageView.setImageDrawable(getResources()
						.getDrawable(R.drawable.illustration_track_english));
			}
		}
		
		getDialog().setCanceledOnTouchOutside(true);
		// The alpha byte 0xd2 (210 of 255) gives a mostly opaque black backdrop.
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(0xd2000000));
		
		illustrationImageView.setOnClickListener(new OnClickListener() {
			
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
	
	private boolean isZh() {
		Locale local = getResources().getConfiguration().locale;
		// Only the language code is tested, so a locale such as zh_TW also matches, while en_US
		// picks the English drawable.
		return local.getLanguage().endsWith("zh");
	}
	
}
