/*
 * Shows a dialog asking to confirm a return home. Filling a slide seek bar confirms, and tapping a
 * cancel layout backs out; each is reported to the host activity, and then the dialog closes. The
 * layout depends on whether the device language is Chinese. The note text depends on the arguments
 * "altitudeofuav" and "distanceofuavandhome", a stored return altitude and the stored unit
 * setting. The host activity must implement both listener interfaces, which onAttach checks. Views
 * are found in onCreateView and filled in onResume, so each resume rebuilds the note and the
 * listeners.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.view.SlideSeekBarView;

import java.util.Locale;

public class BackDialogFragment extends DialogFragment {
	
	private View rootView;
	private OnBackBtnClickedListener onBackBtnClickedListener;
	private OnCancelBtnForBackClickedListener onCancelBtnForBackClickedListener;
	private SlideSeekBarView slideSeekBarView;
	private LinearLayout cancelBackLayout;
	private TextView noteForBackTextView;

	private SharedPreferences sharedPreferencesForSetting;
	private SharedPreferences backAltValuePreferences;
	
	/**
	 * Stored as an int but narrowed to short here; it defaults to 20 when nothing is saved.
	 */
	private short backAltValue;
	private double altitudeOfUav;
	private double distanceValueOfUavAndHome;
	
	private int unitIndex;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			onBackBtnClickedListener=(OnBackBtnClickedListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement OnStartAutoFollowClickedListener");
		}
		
		try{
			onCancelBtnForBackClickedListener=(OnCancelBtnForBackClickedListener)activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement OnCancelBtnForBackClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Missing keys give 0.0, which selects the near-home branch in onResume.
		altitudeOfUav=getArguments().getDouble("altitudeofuav");
		distanceValueOfUavAndHome=getArguments().getDouble("distanceofuavandhome");
		
		if(isZh()){
			rootView=inflater.inflate(R.layout.fragmentdialog_back_china, container, false);
		}else{
			rootView=inflater.inflate(R.layout.fragmentdialog_back_english, container, false);
		}
		slideSeekBarView=(SlideSeekBarView) rootView.findViewById(R.id.slideSeekBarView);
		cancelBackLayout=(LinearLayout) rootView.findViewById(R.id.cancelBackLayout);
		noteForBackTextView=(TextView) rootView.findViewById(R.id.noteForBackTextView);
		return rootView;
	}

	/** Restore the style of the dialog back to normal
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Touches outside the dialog do not close it.
		getDialog().setCanceledOnTouchOutside(false);
		
		DisplayMetrics dm=new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		getDialog().getWindow().setLayout((int)(dm.widthPixels*0.5), (int)(dm.heightPixels*0.7));
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.battery_layout_corner);
		
		// The slider spans half the screen width, matching the dialog width set above, and 15% of
		// the screen height.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(dm.widthPixels*0.5), (int)(dm.heightPixels*0.15));
		slideSeekBarView.setLayoutParams(params);
		slideSeekBarView.setResource(getString(R.string.slidetogohome));
		slideSeekBarView.setListener(onSeekBarFilledListener);
		
		sharedPreferencesForSetting=getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE);
		unitIndex=sharedPreferencesForSetting.getInt("unitforsetting", 0);
		
		backAltValuePreferences=getActivity().getSharedPreferences("backaltitudevalue_preferences", Context.MODE_PRIVATE);
		backAltValue=(short) (backAltValuePreferences.getInt("backaltitudevalue", 20));
		// Beyond 5.0 the note compares the altitude with the stored return altitude. Otherwise it
		// compares the altitude with 5.0 and uses fixed strings.
		if(distanceValueOfUavAndHome>5.0){
			if(altitudeOfUav>=backAltValue){
				if(unitIndex==0){
					noteForBackTextView.setText(getString(R.string.noteforback_three)+" "+backAltValue+getString(R.string.noteforback_four));
				}else if(unitIndex==1){
					// Unit index 1 shows the return altitude scaled by 3.28 and rounded, so the
					// default 20 shows as 66 (65.6 rounded). Any other unit index leaves the note
					// text unchanged.
					noteForBackTextView.setText(getString(R.string.noteforback_three)+Math.round(backAltValue*3.28f)+" "+getString(R.string.noteforback_four_imperial));
				}
			}else{
				// Below the return altitude, the value appears twice in the note.
				if(unitIndex==0){
					noteForBackTextView.setText(getString(R.string.noteforback_five)+" "+backAltValue+getString(R.string.noteforback_six)+backAltValue+getString(R.string.noteforback_seven));
				}else if(unitIndex==1){
					noteForBackTextView.setText(getString(R.string.noteforback_five)+Math.round(backAltValue*3.28f)+getString(R.string.noteforback_six_imperial)+" "+Math.round(backAltValue*3.28f)+getString(R.string.noteforback_seven_imperial));
				}
			}
		}else{
			if(altitudeOfUav>=5.0){
				if(unitIndex==0){
					noteForBackTextView.setText(R.string.noteforback_one);
				}else if(unitIndex==1){
					noteForBackTextView.setText(R.string.noteforback_one_imperial);
				}
			}else{
				if(unitIndex==0){
					noteForBackTextView.setText(R.string.noteforback_two);
				}else if(unitIndex==1){
					noteForBackTextView.setText(R.string.noteforback_two_imperial);	
				}
			}
		}
		
		// The host is told of the cancel first, then the dialog closes.
		cancelBackLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCancelBtnForBackClickedListener.onCancelBtnForBackClicked();
				getDialog().dismiss();
			}
		});
	}
	
	/**
	 * Called by the slider once it is filled. The return is reported and then the dialog is
	 * closed.
	 */
	private SlideSeekBarView.OnSeekBarFilledListener onSeekBarFilledListener=new SlideSeekBarView.OnSeekBarFilledListener() {
		
		@Override
		public void onSeekBarFilled() {
			onBackBtnClickedListener.onBackBtnClicked();
			getDialog().dismiss();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * True for a language code ending in "zh", such as plain "zh"; this drives the layout choice
	 * in onCreateView.
	 */
	private boolean isZh(){ 
		Locale local = getResources().getConfiguration().locale; 
		String language = local.getLanguage(); 
		if(language.endsWith("zh")) 
		return true; 
		else 
		return false; 
	}
	
	/**
	 * Implemented by the host activity and called when the slider is filled.
	 */
	public interface OnBackBtnClickedListener{
		public void onBackBtnClicked();
	}
	
	/**
	 * Implemented by the host activity and called when the cancel layout is tapped.
	 */
	public interface OnCancelBtnForBackClickedListener{
		public void onCancelBtnForBackClicked();
	}
}
