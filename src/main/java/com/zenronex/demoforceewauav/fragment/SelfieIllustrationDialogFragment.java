/*
 * Full-screen dialog with no title that shows one illustration image, chosen by whether the device
 * language is Chinese. The style is set in onCreate, and the image, background and dismiss
 * handling are applied in onResume, so a locale change shows up the next time it resumes. A tap on
 * the image or outside the dialog closes it.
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

public class SelfieIllustrationDialogFragment extends DialogFragment
{

	private View rootView;
	private ImageView illustrationImageView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The title feature must be requested before the dialog's content is set, which is why it
		// comes before the inflate.
		this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		rootView = inflater.inflate(R.layout.fragmentdialog_selfieillustration, container, false);
		
		illustrationImageView = (ImageView) rootView.findViewById(R.id.illustrationImageView);
		
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The style has to be set in onCreate, before the dialog is built, or it has no effect.
		this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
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
		
		if (isZh())
		{
			illustrationImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_selfie_china));
		}
		else
		{
			illustrationImageView.setImageDrawable(getResources().getDrawable(R.drawable.illustration_selfie_english));
		}
		
		
		// These dialog settings are reapplied on each resume; getDialog() is non-null here only
		// while the fragment is shown as a dialog.
		this.getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xd2000000));
		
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

	private boolean isZh()
	{
		Locale lo = getResources().getConfiguration().locale;
		String curr = lo.getLanguage();

		return curr.endsWith("zh");
	}
}
