/*
 * Shows a dialog with two number wheels for an altitude and a distance, seeded from the fragment
 * arguments "altitude" and "distance" and reported back to the host activity when the dialog
 * closes. The wheels hold item indices, not the shown numbers. onResume subtracts each range
 * minimum from the argument before selecting an item, the changing listeners store the new index,
 * and every report or save adds the minimum back. onAttach has to succeed first, because it
 * captures the activity as the listener. The ranges are rebuilt from the stored unit setting each
 * time the dialog resumes.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import com.zenronex.demoforceewauav.R;
import com.zenronex.wheel.AbstractWheel;
import com.zenronex.wheel.OnWheelChangedListener;
import com.zenronex.wheel.adapter.NumericWheelAdapter;

public class AutoWheelDialogFragment extends DialogFragment{
	
	private View rootView;
	private ImageButton closeBtn;
	/**
	 * Set in onAttach to the host activity; both the close button and cancelling report through
	 * it.
	 */
	private OnAutoWheelDialogDismissedListener onAutoWheelDialogDismissedListener;
	
	/**
	 * The defaults match unit index 0. onResume overwrites them for index 0 or 1 and leaves them
	 * as they are for any other index.
	 */
	private int minValue_Altitude=5,maxValue_Altitude=120;
	private int minValue_Distance=5,maxValue_Distance=100;
	private int unitIndex;
	private AbstractWheel altitudeWheel;
	private AbstractWheel distanceWheel;

	private NumericWheelAdapter altitudeAdapter;

	private NumericWheelAdapter distanceAdapter;
	
	/**
	 * These hold the selected wheel index, except between the argument read and the subtraction in
	 * onResume, where they briefly hold the shown number.
	 */
	private int altitudeValue;
	private int distanceValue;
	private SharedPreferences sharedPreferencesForSetting;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try{
			onAutoWheelDialogDismissedListener=(OnAutoWheelDialogDismissedListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement OnAutoWheelDialogDismissedListener");
		}
		
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Must run before the dialog content is set, which happens after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView=inflater.inflate(R.layout.fragmentdialog_autowheel, container, false);
		altitudeWheel=(AbstractWheel) rootView.findViewById(R.id.altitudeWheel);
		distanceWheel=(AbstractWheel) rootView.findViewById(R.id.distanceWheel);
		closeBtn=(ImageButton) rootView.findViewById(R.id.closeBtn);
		//add listeners
		altitudeWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// newValue is the item index; the altitude itself is this plus minValue_Altitude.
				altitudeValue=newValue;
			}
		});
		
		distanceWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				distanceValue=newValue;
			}
		});
		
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
		
		sharedPreferencesForSetting=getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE);
		unitIndex=sharedPreferencesForSetting.getInt("unitforsetting", 0);
		
		if(unitIndex==0){
			minValue_Altitude=5;
			maxValue_Altitude=120;
			minValue_Distance=5;
			maxValue_Distance=100;
		}else if(unitIndex==1){
			// Index 1 scales both ranges by 3.28: 5*3.28=16.4 rounds to 16, 393.6 (which is
			// 120*3.28) rounds to 394, and 100*3.28 gives 328.
			minValue_Altitude=Math.round(5*3.28f);
			maxValue_Altitude=Math.round(393.6f);
			minValue_Distance=Math.round(5*3.28f);
			maxValue_Distance=Math.round(100*3.28f);
		}
		
		DisplayMetrics dm=new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes the dialog to half the screen width and half the screen height.
		getDialog().getWindow().setLayout((int)(dm.widthPixels*0.5), (int)(dm.heightPixels*0.5));
		
		altitudeValue=getArguments().getInt("altitude");
		distanceValue=getArguments().getInt("distance");
		
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.layout_corner_wheel);
		altitudeAdapter = new NumericWheelAdapter(getActivity(), minValue_Altitude, maxValue_Altitude, "%2d");
		altitudeAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);                  
		altitudeAdapter.setItemTextResource(R.id.text);                                           
		altitudeWheel.setViewAdapter(altitudeAdapter);                                            

		distanceAdapter = new NumericWheelAdapter(getActivity(), minValue_Distance, maxValue_Distance, "%2d");
		distanceAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);                  
		distanceAdapter.setItemTextResource(R.id.text);                                           
		distanceWheel.setViewAdapter(distanceAdapter);
		
		//set current item
		altitudeValue=altitudeValue-minValue_Altitude;
		distanceValue=distanceValue-minValue_Distance;
		
		// Selects the indices computed just above. For example, an altitude argument of 30 with a
		// minimum of 5 gives item 25, and closing reports 25+5=30 again.
		altitudeWheel.setCurrentItem(altitudeValue);
		distanceWheel.setCurrentItem(distanceValue);

		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Converts the indices back to shown numbers before reporting, then dismisses; a
				// plain dismiss does not go through onCancel, so this path reports once.
				onAutoWheelDialogDismissedListener.onAutoWheelDialogDismissed(altitudeValue+minValue_Altitude, distanceValue+minValue_Distance);
				getDialog().dismiss();
			}
		});
	}



	@Override
	public void onPause() {
		super.onPause();
		// Writes the current shown numbers back into the arguments so the next onResume reselects
		// the same items.
		getArguments().putInt("altitude", altitudeValue+minValue_Altitude);
		getArguments().putInt("distance", distanceValue+minValue_Distance);
	}



	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancelling, such as by the outside touch enabled in onResume, also reports the current
		// values.
		onAutoWheelDialogDismissedListener.onAutoWheelDialogDismissed(altitudeValue+minValue_Altitude, distanceValue+minValue_Distance);
	}


	/**
	 * Implemented by the host activity to receive the chosen altitude and distance as shown
	 * numbers, not as indices.
	 */
	public interface OnAutoWheelDialogDismissedListener{
		public void onAutoWheelDialogDismissed(int altitudeValue,int distanceValue);
	}
}
