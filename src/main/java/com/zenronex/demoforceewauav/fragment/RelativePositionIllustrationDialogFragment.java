/*
 * Shows a full-screen dialog without a title, holding one illustration image. The image is chosen
 * by locale on each resume. Tapping the image or touching outside the dialog dismisses it.
 * onCreate sets the fullscreen style before onCreateView inflates the layout.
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

public class RelativePositionIllustrationDialogFragment extends DialogFragment {
	private View rootView;
	private ImageView illustrationImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requests the title-less window before the content view is inflated and returned.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(
				R.layout.fragmentdialog_relativepositionillustration,
				container, false);
		illustrationImageView = (ImageView) rootView
				.findViewById(R.id.illustrationImageView);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style has to be set here, before the dialog is created, or it does not take effect.
		setStyle(DialogFragment.STYLE_NORMAL,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The image is chosen again on every resume, so a locale change shows the next time the
		// dialog returns.
		if (isZh()) {
			illustrationImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.illustration_relativeposition_china));
		} else {
			illustrationImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.illustration_relativeposition_english));
		}

		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(0xd2000000));
		// Tapping the image dismisses the dialog, matching the outside-touch cancel set above.
		illustrationImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
		String language = local.getLanguage();
		return language.endsWith("zh");
	}

}
