/*
 * Lets the user pick altitude, radius and a signed velocity on three numeric wheels and hands the
 * three values back to the host activity. Starting values come from the arguments bundle under
 * "altitude", "radius" and "vcircle". onResume reads the unit setting from shared preferences to
 * set each wheel's range, then positions the wheels. The wheel listeners store zero-based item
 * indexes, which become real values again by adding each range minimum when the close button is
 * pressed, the dialog is cancelled, or the fragment pauses.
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

public class CircleWheelDialogFragment extends DialogFragment {
	
	private AbstractWheel altitudeWheel, radiusWheel, vcircleWheel;
	
	private ImageButton closeBtn;
	
	private View rootView;
	
	/**
	 * These are the ranges for unit index 0; onResume resets them from the unit setting before it
	 * builds any adapter.
	 */
	private int minValue_Altitude = 5;
	private int maxValue_Altitude = 120;
	private int minValue_Radius = 5;
	private int maxValue_Radius = 100;
	private int minValue_Velocity = (-10);
	private int maxValue_Velocity = 10;

	/**
	 * After onResume these hold wheel item indexes, not real values; a real value is the index
	 * plus the matching minimum.
	 */
	private int altitudeValue, radiusValue, vcircleValue;
	
	private NumericWheelAdapter altitudeAdapter, radiusAdapter, vcircleAdapter;

	private int unitIndex;
	private SharedPreferences sharedPreferencesForSetting;
	
	private OnCircleWheelDialogDismissedListener onCircleWheelDialogDismissedListener;
	
	/**
	 * Implemented by the host activity, which gets real values in the current unit, not wheel
	 * indexes.
	 */
	public interface OnCircleWheelDialogDismissedListener{
		public void onCircleWheelDialogDismissed(int altitudeValue, int radiusValue, int vcircleValue);
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// The cast fails at attach time, so a host that lacks the listener is reported as soon
        	// as the dialog is added, not at the first close.
        	onCircleWheelDialogDismissedListener = (OnCircleWheelDialogDismissedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCircleWheelDialogDismissedListener");
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootView = inflater.inflate(R.layout.fragmentdialog_circlewheel, container, false);
		
		altitudeWheel = (AbstractWheel) rootView.findViewById(R.id.altitudeWheel);
		radiusWheel = (AbstractWheel) rootView.findViewById(R.id.radiusWheel);
		vcircleWheel = (AbstractWheel) rootView.findViewById(R.id.vcircleWheel);
		closeBtn = (ImageButton) rootView.findViewById(R.id.closeBtn);
		
		// newValue is the adapter item index, where 0 stands for the range minimum.
		altitudeWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				altitudeValue = newValue;
			}
		});
		
		radiusWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				radiusValue = newValue;
			}
		});
		
		vcircleWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				vcircleValue = newValue;
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 为DialogFragment设置style和theme
		// 样式stlye的种类：STYLE_NORMAL, STYLE_NO_TITLE, STYLE_NO_FRAME, STYLE_NO_INPUT
		// 主题theme的种类：各种android:style="@android:style/Theme_***"的主题
		// 下面是将style和theme都设置为0
		setStyle(0, 0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// 获取sharedPreferences
    	sharedPreferencesForSetting = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE);
		// 读取保存在sharedPreferences中的“设置”具体信息
        unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);
        // Index 0 keeps the base ranges, and index 1 scales each bound by 3.28 and rounds it:
        // altitude 5..120 becomes 16..394 (16.4 and 393.6 rounded), radius becomes 16..328, and
        // velocity -33..33 (Math.round(-32.8f) is -33). Any other index keeps the ranges already
        // in the fields.
        if(unitIndex==0){
        	minValue_Altitude = 5;
        	maxValue_Altitude = 120;
        	minValue_Radius = 5;
        	maxValue_Radius = 100;
        	minValue_Velocity = (-10);
        	maxValue_Velocity = 10;
        }else if(unitIndex==1){
        	minValue_Altitude = Math.round(5*3.28f);
        	maxValue_Altitude = Math.round(120*3.28f);
        	minValue_Radius = Math.round(5*3.28f);
        	maxValue_Radius = Math.round(100*3.28f);
        	minValue_Velocity = Math.round((-10)*3.28f);
        	maxValue_Velocity = Math.round(10*3.28f);
        }
        
		// The arguments hold real values in the current unit, and a missing key reads as 0.
		altitudeValue = getArguments().getInt("altitude");
		radiusValue = getArguments().getInt("radius");
		vcircleValue = getArguments().getInt("vcircle");
		
		getDialog().setCanceledOnTouchOutside(true);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes the dialog window to half the screen width and 70% of the screen height.
		getDialog().getWindow().setLayout(
				(int) (dm.widthPixels * 0.5), (int) (dm.heightPixels * 0.7));
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.layout_corner_wheel);
		
		altitudeAdapter = new NumericWheelAdapter(getActivity(), minValue_Altitude, maxValue_Altitude, "%2d");
		altitudeAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
		altitudeAdapter.setItemTextResource(R.id.text);
		altitudeWheel.setViewAdapter(altitudeAdapter);
		
		radiusAdapter = new NumericWheelAdapter(getActivity(), minValue_Radius, maxValue_Radius, "%2d");
		radiusAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
		radiusAdapter.setItemTextResource(R.id.text);
		radiusWheel.setViewAdapter(radiusAdapter);
		
		vcircleAdapter = new NumericWheelAdapter(getActivity(), minValue_Velocity, maxValue_Velocity, "%2d");
		vcircleAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
		vcircleAdapter.setItemTextResource(R.id.text);
		vcircleWheel.setViewAdapter(vcircleAdapter);
		
		// Real values become wheel indexes, so this step must follow the range setup above. For
		// example, altitude 20 with a minimum of 5 gives item 15.
		altitudeValue = altitudeValue-minValue_Altitude;
		radiusValue = radiusValue-minValue_Radius;
		vcircleValue = vcircleValue -minValue_Velocity;

		altitudeWheel.setCurrentItem(altitudeValue);
		radiusWheel.setCurrentItem(radiusValue);
		vcircleWheel.setCurrentItem(vcircleValue);

		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding the minimum back reports real values, so item 15 is sent as 20.
				// Dismissing does not trigger onCancel, so the listener fires once on this path.
				onCircleWheelDialogDismissedListener.onCircleWheelDialogDismissed(altitudeValue+minValue_Altitude, radiusValue+minValue_Radius,
						  vcircleValue+minValue_Velocity);
				getDialog().dismiss();
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Writes the picked real values into the arguments so the next onResume puts the wheels
		// back where the user left them.
		Bundle args = getArguments();
		args.putInt("altitude", altitudeValue+minValue_Altitude);
		args.putInt("radius", radiusValue+minValue_Radius);
		args.putInt("vcircle", vcircleValue+minValue_Velocity);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		onCircleWheelDialogDismissedListener.onCircleWheelDialogDismissed(altitudeValue+minValue_Altitude, 
				radiusValue+minValue_Radius, vcircleValue+minValue_Velocity);
	}

}
