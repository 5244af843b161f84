/*
 * A full-screen dialog that shows an illustration for multi-point navigation, in Chinese or
 * English depending on the device locale. Tapping the image or touching outside it closes the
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

public class MultiPointNavigateIllustrationDialogFragment extends DialogFragment {
	private ImageView illustrationImageView;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// requestWindowFeature must run before content is added to the window, so it comes before
		// the layout is inflated.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(
				R.layout.fragmentdialog_multipointillustration, container,
				false);
		illustrationImageView = (ImageView) rootView
				.findViewById(R.id.illustrationImageView);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set in onCreate, before the dialog is built, so that the full-screen
		// theme without a title bar applies to it.
		this.setStyle(DialogFragment.STYLE_NORMAL,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The picture is chosen on each resume, so a locale change is picked up the next time the
		// dialog comes to the front.
		if (isZh()) {
			if (illustrationImageView != null)
				illustrationImageView.setImageDrawable(getResources()
						.getDrawable(R.drawable.illustration_multipoint_china));
		} else {
			if (illustrationImageView != null)
				illustrationImageView.setImageDrawable(getResources()
						.getDrawable(
								R.drawable.illustration_multipoint_english));

		}
		getDialog().setCanceledOnTouchOutside(true);
		// The window background is replaced with a single ColorDrawable, so the area around the
		// image shows that colour.
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(0xd2000000));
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
	 * Compares only the language code: "zh" returns true, and "en" or any other code returns
	 * false.
	 */
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}
}
