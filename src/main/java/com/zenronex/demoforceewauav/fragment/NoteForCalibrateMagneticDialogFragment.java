/*
 * Shows a dialog holding a single instruction image for magnetic sensor calibration, picked in
 * onCreateView from the "index" argument and the device language. Index 0 selects the UAV image
 * and any other index selects the module image, each in a Chinese or English variant. onResume
 * sizes the window and makes the close button dismiss it, with no callback to the host.
 */
package com.zenronex.demoforceewauav.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

import java.util.Locale;

public class NoteForCalibrateMagneticDialogFragment extends DialogFragment {

	private TextView titleTextView;
	private ImageButton closeDialogBtn;
	private ImageView desribeImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View rootView = inflater.inflate(
				R.layout.fragmentdialog_noteforcalibratemagnetic, container,
				false);

		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		closeDialogBtn = (ImageButton) rootView
				.findViewById(R.id.closeDialogBtn);
		desribeImageView = (ImageView) rootView
				.findViewById(R.id.desribeImageView);
		// getArguments() must be non-null here; a missing "index" reads as 0, which gives the UAV
		// image.
		int index = getArguments().getInt("index");

		if (isZh()) {
			// chinese
			if (index == 0) {
				desribeImageView
						.setImageResource(R.drawable.noteforcalibrateuavmag_ch);
			} else {
				desribeImageView
						.setImageResource(R.drawable.noteforcalibratemodulemag_ch);
			}
		} else {
			// english
			if (index == 0) {
				desribeImageView
						.setImageResource(R.drawable.noteforcalibrateuavmag_en);
			} else {
				desribeImageView
						.setImageResource(R.drawable.noteforcalibratemodulemag_en);
			}
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The window takes 80% of each screen dimension; for example, 1920x1080 gives 1536x864.
		getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8),
				(int) (dm.heightPixels * 0.8));

		titleTextView.setText(R.string.note);

		closeDialogBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
	}

	private boolean isZh() {
		// Chinese images are used when the configured locale's language code ends in "zh", such as
		// "zh" itself; every other language gets the English ones.
		Locale local = getResources().getConfiguration().locale;
		return local.getLanguage().endsWith("zh");
	}
}
