/*
 * Shows a full-screen, title-less illustration over a dimmed background, with the image chosen by
 * the device language. The picture and window settings are applied each time the dialog resumes,
 * and tapping either the image or the area outside closes it.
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

public class ToPointIllustrationDialogFragment extends DialogFragment
{
	private ImageView illustrationImageView;
	
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		//不显示头部
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		rootView = inflater.inflate(R.layout.fragmentdialog_topointillustration, container, false);
		
		illustrationImageView = (ImageView)rootView.findViewById(R.id.illustrationImageView);
		
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The full-screen black no-title theme makes the dialog cover the whole screen; onResume
		// then replaces the window background.
		super.onCreate(savedInstanceState);
		//设置Style
		setStyle(DialogFragment.STYLE_NORMAL,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(isZh()==true){
			illustrationImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_topoint_china));
		}else{
			illustrationImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_topoint_english));
		}
		
		//点击空白处dismiss
	  	getDialog().setCanceledOnTouchOutside(true);
	  	// The colour is ARGB with alpha in the high byte, so the layer behind the image is a
	  	// mostly opaque black.
	  	getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xd2000000));
	  	// Tapping the image also closes the dialog, in addition to taps outside it.
	  	illustrationImageView.setOnClickListener(new View.OnClickListener()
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
	/**判断使用的语言是不是中文*/
	private boolean isZh() 
	{
		Locale local = getResources().getConfiguration().locale;
		String language = local.getLanguage();
		if (language.endsWith("zh")) {
			return true;
		}else {
			return false;
		}
	}
}
