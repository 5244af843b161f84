/*
 * Shows a full-screen, title-less dialog holding one illustration image, picked by the device
 * language each time the dialog resumes. Tapping the image or the area outside it dismisses the
 * dialog.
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

public class AutoIllustrationDialogFragment extends DialogFragment{

	private View rootView;
	private ImageView illustrationImageView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The title feature has to be requested before the dialog's content is set, which is why
		// this runs before inflating.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	    rootView = inflater.inflate(R.layout.fragmentdialog_autoillustration, container, false);
		illustrationImageView = (ImageView) rootView.findViewById(R.id.illustrationImageView);
		
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style has to be set in onCreate, before the dialog is built, for the full-screen
		// theme to apply.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Choosing the drawable on resume rather than on create lets a language change take effect
		// the next time the dialog is shown.
		if(isZh()){
			illustrationImageView.setImageDrawable(
					getResources().getDrawable(R.drawable.illustration_auto_china));
		}else{
			illustrationImageView.setImageDrawable(
					getResources().getDrawable(R.drawable.illustration_auto_english));
		}
		 getDialog().setCanceledOnTouchOutside(true);
		 // semi-transparent black background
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
	
	/**
	 * True when the current configuration locale's language code ends with "zh".
	 */
	private boolean isZh() {  
		  Locale local = getResources().getConfiguration().locale;  
		  return local.getLanguage().endsWith("zh");  
	}
	
}
