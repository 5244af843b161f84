/*
 * Shows a full-screen illustration image, picking a Chinese or English drawable from the device
 * locale. The theme is set in onCreate and the view is inflated in onCreateView. onResume sets the
 * image, the background and the dismissal, and the dialog closes when the image or the area
 * outside it is tapped.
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

public class HoverAndAimIllustrationDialogFragment extends DialogFragment {
	private View rootView;
	private ImageView illustrationImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_hoverandaimillustration, container,false);
		illustrationImageView = (ImageView) rootView.findViewById(R.id.illustrationImageView);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A full-screen theme without a title bar lets the image cover the whole display.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
        // The drawable is picked again on each resume from the current locale.
        if(isZh())
        {
        	if(illustrationImageView!=null)
        		illustrationImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.illustration_hoverandaim_china));;
        }
        else {
        	if(illustrationImageView!=null)
        		illustrationImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.illustration_hoverandaim_english));;
		}
        getDialog().setCanceledOnTouchOutside(true);
        // A semi-transparent black background dims whatever lies behind the image.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xd2000000));
        illustrationImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	
	/**
	 * Returns true when the locale's language code ends in "zh", such as "zh" itself; every other
	 * language gets the English image.
	 */
	private boolean isZh() {
		  Locale local = getResources().getConfiguration().locale;
		  String language =local.getLanguage();
		  if (language.endsWith("zh"))
		    return true;
		  else
		  {
			return false;  
		  }
	}
}
