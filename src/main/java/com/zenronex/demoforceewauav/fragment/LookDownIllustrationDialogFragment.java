/*
 * Shows a full-screen help image for look-down follow, picking the Chinese or English image from
 * the current locale. The image is chosen in onResume, so it is set again every time the dialog
 * resumes. A tap on the image or outside it closes the dialog, and a dark translucent background
 * covers the screen behind it.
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

public class LookDownIllustrationDialogFragment extends DialogFragment{
	
	private View rootView;
	private ImageView illustrationImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_lookdownillustration, container, false);
		illustrationImageView = (ImageView) rootView.findViewById(R.id.illustrationImageView);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style 0 is STYLE_NORMAL, used with a full-screen theme that has no title bar, so the
		// image can fill the screen.
		setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The null checks cover only the image choice; the click listener below uses the view
		// directly.
		if(isZh()){
			if(illustrationImageView!=null)
				illustrationImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_lookdown_china));
		}
		else{
			if(illustrationImageView!=null)
				illustrationImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_lookdown_english));
		}
		getDialog().setCanceledOnTouchOutside(true);
		// The ARGB color 0xd2000000 is black with alpha 0xd2 (210 of 255), so the screen behind
		// stays faintly visible.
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
	 * Same locale test as in LandDialogFragment: a language code ending in "zh" selects the
	 * Chinese image.
	 */
	private boolean isZh() {
		Locale local = getResources().getConfiguration().locale;
		String language = local.getLanguage();
		if(language.endsWith("zh"))
			return true;
		return false;
	}

}
