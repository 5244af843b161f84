/*
 * Shows a non-cancellable landing dialog with a slide-to-confirm bar and a cancel area, and
 * reports the user's choice to the host activity. onAttach requires the activity to implement both
 * nested interfaces, so the callbacks exist before any view is built. onCreateView inflates a
 * Chinese or English layout depending on the locale. onResume sizes the window and the bar from
 * the screen size and wires both actions. Either action calls its host callback first and then
 * dismisses the dialog.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.view.SlideSeekBarView;

import java.util.Locale;

public class LandDialogFragment extends DialogFragment{
	
	private View rootView;
	private SlideSeekBarView slideSeekBarView;
	private LinearLayout cancelLandLayout;
	//onLandStart每一次滑到都会被执行
	private OnLandStartListener onLandStartListener;
	private OnCancelBtnForLandClickedListener onCancelBtnForLandClickedListener;

	/**
	 * Each cast is tried separately, so a host missing either interface fails right at attach with
	 * a message naming that interface, rather than later on a null listener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onLandStartListener = (OnLandStartListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnLandStartListener");
		}
		try {
			onCancelBtnForLandClickedListener = (OnCancelBtnForLandClickedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnCancelBtnForLandClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before the view is returned, because Android only accepts window feature requests
		// before the dialog's content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both layouts must define slideSeekBarView and cancelLandLayout, since onResume uses the
		// found views without null checks.
		if(isZh())
			rootView = inflater.inflate(R.layout.fragmentdialog_land_china, container, false);
		else
			rootView = inflater.inflate(R.layout.fragmentdialog_land_english, container, false);
		slideSeekBarView = (SlideSeekBarView) rootView.findViewById(R.id.slideSeekBarView);
		cancelLandLayout = (LinearLayout) rootView.findViewById(R.id.cancelLandLayout);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default dialog theme for STYLE_NORMAL.
		setStyle(STYLE_NORMAL, 0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the cancel area or a full slide closes the dialog; a tap outside does nothing.
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On a 1920x1080 screen the window becomes 960x756 pixels, and the bar below becomes
		// 960x162, as wide as the window.
		getDialog().getWindow().setLayout((int)(dm.widthPixels*0.5), (int)(dm.heightPixels*0.7));	
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.battery_layout_corner);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(dm.widthPixels*0.5), (int)(dm.heightPixels*0.15));
		slideSeekBarView.setLayoutParams(params);
		slideSeekBarView.setResource(getString(R.string.slidetoland));
		slideSeekBarView.setListener(onSeekBarFilledListener);
		// Runs on every resume, so each call replaces the previous click listener rather than
		// adding one.
		cancelLandLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCancelBtnForLandClickedListener.onCancelBtnForLandClicked();
				getDialog().dismiss();
			}
		});
	}
	
	/**
	 * Fires when the bar is slid full; the host hears about the landing before the dialog closes.
	 */
	private SlideSeekBarView.OnSeekBarFilledListener onSeekBarFilledListener = new SlideSeekBarView.OnSeekBarFilledListener() {
		
		@Override
		public void onSeekBarFilled() {
			onLandStartListener.onLandStart();
			getDialog().dismiss();
		}
	};
	
	/**
	 * True when the locale's language code ends with "zh", as "zh" itself does; any other language
	 * gets the English layout.
	 */
	private boolean isZh() {
		Locale local = getResources().getConfiguration().locale;
		String language = local.getLanguage();
		if(language.endsWith("zh"))
			return true;
		return false;
	}
	
	public interface OnLandStartListener {
		void onLandStart();
	}
	
	public interface OnCancelBtnForLandClickedListener {
		void onCancelBtnForLandClicked();
	}

}
