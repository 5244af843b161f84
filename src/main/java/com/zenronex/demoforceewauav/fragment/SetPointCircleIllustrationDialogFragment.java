/*
 * Shows a full-screen dialog with one illustration image, picked by the device language: the
 * Chinese image for a Chinese locale, otherwise the English one. Tapping the image or touching
 * outside the dialog dismisses it.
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

public class SetPointCircleIllustrationDialogFragment extends DialogFragment
{
    private View rootView;
	private ImageView illustrationImageView;
	
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
    {
    	getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.fragmentdialog_signalcircleillustration,container,false);
        illustrationImageView=(ImageView)rootView.findViewById(R.id.illustrationImageView);
        return rootView;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The full-screen no-title theme makes the dialog cover the whole screen.
		setStyle(DialogFragment.STYLE_NORMAL,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
        // The image is chosen on each resume, from the locale in the current resource
        // configuration.
        if(isZh())
        {
	        if(illustrationImageView!=null)
	        {
	        	illustrationImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_signalcircle_chia));
	        }
        }
        else
        {
        	if(illustrationImageView!=null)
	        {
        		illustrationImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_signalcircle_english));
	        }
        }
        
        // The listener is attached here, so it is in place once the view from onCreateView exists.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xD2000000));
        
        illustrationImageView.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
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
	 * Returns true when the current configuration locale's language code ends with "zh". "en" and
	 * every other code that does not end with "zh" give false.
	 */
	private boolean isZh()
	{
		Locale local=getResources().getConfiguration().locale;
		String language=local.getLanguage();
		return language.endsWith("zh");
	}
}
