/*
 * Shows a dialog with three number wheels for altitude, distance and velocity. The wheels start
 * from values passed in the fragment arguments, and the chosen values go back to the hosting
 * activity. The wheel change listeners keep zero-based item indexes in altitudeValue,
 * distanceValue and velocityValue. onResume turns the incoming real values into indexes by
 * subtracting each range minimum. The close button, cancelling and onPause all add the minimum
 * back, so callers and the arguments only ever see real values.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import com.zenronex.demoforceewauav.R;
import com.zenronex.wheel.AbstractWheel;
import com.zenronex.wheel.OnWheelChangedListener;
import com.zenronex.wheel.adapter.NumericWheelAdapter;

public class SelfieWheelDialogFragment extends DialogFragment
{
	private AbstractWheel altitudeWheel;
	private AbstractWheel distanceWheel;
	private AbstractWheel velocityWheel;
	private NumericWheelAdapter altitudeAdapter;
	private NumericWheelAdapter distanceAdapter;
	private NumericWheelAdapter velocityAdapter;
	/**
	 * These range bounds feed the NumericWheelAdapters, but onResume sets them again from the unit
	 * setting before any adapter is built.
	 */
	private int minValue_Altitude = 0;
	private int maxValue_Altitude = 50;
	private int minValue_Distance = 5;
	private int maxValue_Distance = 100;
	private int minValue_Velocity = 1;
	private int maxValue_Velocity = 10;
	/**
	 * These hold wheel item indexes, except briefly in onResume between reading the arguments and
	 * subtracting the minimums.
	 */
	private int altitudeValue;
	private int distanceValue;
	private int velocityValue;
	private View rootView;
	private ImageButton closeBtn;
	private OnSelfieWheelDialogDismissedListener onSelfieWheelDialogDismissedListener;
	private SharedPreferences sharedPreferencesForSetting;
	private int unitIndex;
	@Override
	 public void onAttach(Activity activity) 
	 {
        super.onAttach(activity);
        
        try 
        {
        	// The host activity must implement the listener, or attaching fails with a
        	// ClassCastException naming the activity.
        	onSelfieWheelDialogDismissedListener=(OnSelfieWheelDialogDismissedListener)activity;
        } 
        catch (ClassCastException e) 
        {
            throw new ClassCastException(activity.toString() + " must implement OnSelfieWheelDialogDismissedListener");
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
	{
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_selfiewheel,container,false);
		altitudeWheel=(AbstractWheel)rootView.findViewById(R.id.altitudeWheel);
		distanceWheel=(AbstractWheel)rootView.findViewById(R.id.distanceWheel);
		velocityWheel=(AbstractWheel)rootView.findViewById(R.id.velocityWheel);
		closeBtn=(ImageButton)rootView.findViewById(R.id.closeBtn);
		// newValue is the item index within the adapter range, not the displayed number.
		altitudeWheel.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) 
			{
				altitudeValue=newValue;
			}
		});
		
		distanceWheel.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) 
			{
				distanceValue=newValue;
			}
		});
		
		velocityWheel.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) 
			{
				velocityValue=newValue;
			}
		});
		
        return rootView;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, 0);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// The unit setting is read on every resume, so the ranges follow the current setting each
		// time the dialog comes back.
		sharedPreferencesForSetting=getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE);
		unitIndex=sharedPreferencesForSetting.getInt("unitforsetting", 0);
		// Index 0 restores the default ranges. An index other than 0 or 1 leaves whatever ranges
		// the fields already hold.
		if(unitIndex==0)//公制
	    {
			minValue_Altitude=0;
			maxValue_Altitude=50;
			minValue_Distance=5;
			maxValue_Distance=100;
			minValue_Velocity=1;
			maxValue_Velocity=10;
	    }
	    else if(unitIndex==1)//英制
	    {
	    	// After rounding, the ranges are 0 to 164, 16 to 328 and 3 to 33.
	    	minValue_Altitude=Math.round(0.0f);
	    	maxValue_Altitude=Math.round(164.0f);
	    	minValue_Distance=Math.round(16.4f);
	    	maxValue_Distance=Math.round(328.0f);
	    	minValue_Velocity=Math.round(3.28f);
	    	maxValue_Velocity=Math.round(32.8f);
	    }
		
		// The arguments must be set before the dialog is shown. Bundle.getInt yields 0 for an
		// absent key.
		altitudeValue=getArguments().getInt("altitude");
		distanceValue=getArguments().getInt("distance");
		velocityValue=getArguments().getInt("velocity");
		
		getDialog().setCanceledOnTouchOutside(true);
		DisplayMetrics dm=new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes the dialog window to half the screen width and 70% of its height.
		getDialog().getWindow().setLayout((int)(0.5*(float)dm.widthPixels), (int)(0.7*(float)dm.heightPixels));
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.layout_corner_wheel);
		
		altitudeAdapter=new NumericWheelAdapter(getActivity(),minValue_Altitude,maxValue_Altitude,"%2d");
		altitudeAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
		altitudeAdapter.setItemTextResource(R.id.text);
		altitudeWheel.setViewAdapter(altitudeAdapter);
		
		distanceAdapter=new NumericWheelAdapter(getActivity(),minValue_Distance,maxValue_Distance,"%2d");
		distanceAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
		distanceAdapter.setItemTextResource(R.id.text);
		distanceWheel.setViewAdapter(distanceAdapter);
		
		velocityAdapter=new NumericWheelAdapter(getActivity(),minValue_Velocity,maxValue_Velocity,"%2d");
		velocityAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
		velocityAdapter.setItemTextResource(R.id.text);
		velocityWheel.setViewAdapter(velocityAdapter);
		
		// This converts real values to item indexes. Example: a metric distance of 20 with minimum
		// 5 selects item 15, and reporting adds 5 to give 20 again.
		altitudeValue=altitudeValue-minValue_Altitude;
		distanceValue=distanceValue-minValue_Distance;
		velocityValue=velocityValue-minValue_Velocity;
		altitudeWheel.setCurrentItem(altitudeValue);
		distanceWheel.setCurrentItem(distanceValue);
		velocityWheel.setCurrentItem(velocityValue);
		
		closeBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Reports real values in the order altitude, distance, velocity. Dismissing the
				// dialog does not trigger onCancel, so the listener is called once on this path.
				onSelfieWheelDialogDismissedListener.onSelfieWheelDialogDismissed(altitudeValue+minValue_Altitude,distanceValue+minValue_Distance,velocityValue+minValue_Velocity);
				getDialog().dismiss();
			}
		});
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		// Writing the real values back lets the next onResume put the wheels where the user left
		// them rather than at the first values.
		getArguments().putInt("altitude", altitudeValue+minValue_Altitude);
		getArguments().putInt("distance", distanceValue+minValue_Distance);
		getArguments().putInt("velocity", velocityValue+minValue_Velocity);
	}
	
	@Override
    public void onCancel(DialogInterface dialog)
	{
        // Cancelling, by the back key or a touch outside, still reports the current selection.
        super.onCancel(dialog);
        
        //注意：第一个参数为altitude，第二个参数为distance，第三个参数为velocity
        onSelfieWheelDialogDismissedListener.onSelfieWheelDialogDismissed(altitudeValue+minValue_Altitude,distanceValue+minValue_Distance,velocityValue+minValue_Velocity);
    }
	
	/**
	 * The host activity receives the three real values when the dialog is closed or cancelled.
	 */
	public interface OnSelfieWheelDialogDismissedListener
	{
		//注意：第一个参数为altitude，第二个参数为distance，第三个参数为velocity
		public void onSelfieWheelDialogDismissed(int altitude,int distance,int velocity);
	}
}
