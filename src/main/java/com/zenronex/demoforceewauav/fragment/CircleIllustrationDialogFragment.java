/*
 * Shows a full-screen dialog holding one illustration image, picked by the device language, and
 * closes it when the image or the area outside is tapped. onCreate sets a no-title fullscreen
 * theme, onCreateView inflates the layout and keeps the image view, and onResume picks the
 * drawable and wires the closing behaviour each time the dialog returns to the foreground.
 */
package com.zenronex.demoforceewauav.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zenronex.demoforceewauav.R;

import java.util.Locale;

public class CircleIllustrationDialogFragment extends DialogFragment{
	
	private ImageView illustrationImageView;
	
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A window feature has to be requested before the dialog gets its content, so this comes
		// before the inflate.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_circleillustration, container, false);
		
		illustrationImageView = (ImageView) rootView.findViewById(R.id.illustrationImageView);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if(isZh()){
			if(illustrationImageView!=null){
				illustrationImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_circle_china));
			}
		}else{
			if(illustrationImageView!=null){
				illustrationImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_circle_english));
			}
		}
		getDialog().setCanceledOnTouchOutside(true);
		// The colour is ARGB, so an alpha of 0xd2 (210 of 255) gives a black backdrop that is
		// about 82% opaque.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xd2000000));
		
		// The listener is attached again on every resume, and each call replaces the previous one,
		// so taps never pile up handlers.
		illustrationImageView.setOnClickListener(new View.OnClickListener() {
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
	
	/**
	 * Reads the language code of the current configuration locale: "zh" selects the Chinese
	 * drawable and any other language selects the English one.
	 */
	private boolean isZh(){
		Locale local = getResources().getConfiguration().locale;
		String test = local.getLanguage();
		return test.endsWith("zh");
	}
}
