/*
 * Shows a full-screen help picture chosen by the device language, closed by tapping the picture or
 * outside it. onCreate sets a full-screen, title-less style, and onCreateView inflates the layout
 * and finds the image view. onResume picks the Chinese or English picture, dims the window
 * background and attaches the dismiss listener.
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

public class SimpleIllustrationDialogFragment extends DialogFragment {
	private View rootView;
	private ImageView illustrationImageView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_simpleillustration, container, false);
		illustrationImageView = (ImageView) rootView.findViewById(R.id.illustrationImageView);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set before the dialog is created, which is why this call sits in
		// onCreate rather than in onResume.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (isZh()) {
			if (null != illustrationImageView) {
				illustrationImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_simple_china));
			}
		}
		else {
			if (null != illustrationImageView) {
				illustrationImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_simple_english));
			}
		}
		getDialog().setCanceledOnTouchOutside(true);
		// Translucent black behind the picture: alpha 0xd2 out of 0xff, over black.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xd2000000));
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
	
	private boolean isZh() {
		Locale local = getResources().getConfiguration().locale;
		// Only the language code is compared, so "zh" gives true and "en" gives false. The region
		// is ignored, so zh_CN and zh_TW both match.
		return local.getLanguage().endsWith("zh");
	}
}
