/*
 * Shows a confirmation dialog with a velocity, a radius and the remaining battery, and tells the
 * host activity when the user accepts. onCreateView reads the three short values from the
 * arguments and finds the views. onResume then turns them into text, converts velocity and radius
 * when the unit setting in shared preferences asks for it, attaches the buttons and sizes the
 * window. OK notifies the host and then dismisses the dialog, Cancel only dismisses it, and a
 * touch outside the dialog does nothing.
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
import android.widget.Button;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

public class ConfirmForSignalCircleDialogFragment extends DialogFragment{
	
	private SharedPreferences sharedPreferencesForSetting;
	private int unitIndex;
	
	private TextView velocityValueTextView, radiusValueTextView, remainBatteryValueTextView;
	private Button okBtn, cancelBtn;
	
	private String velocityValueStr, radiusValueStr, remainBatteryValueStr;
	/**
	 * These are read as shorts from the arguments, and a missing key gives 0.
	 */
	private short velocityValueShort, radiusValueShort, remainBatteryValueShort;
	
	private OnOkBtnOfConfirmForSignalCircleClickedListener onOkBtnOfConfirmForSignalCircleClickedListener;
	
	/**
	 * Implemented by the host activity and called only from the OK button.
	 */
	public interface OnOkBtnOfConfirmForSignalCircleClickedListener{
		public void onOkBtnOfConfirmForSignalCircleClicked();
	}
	
	private View rootView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails at attach time, so a host that lacks the listener is reported when
			// the dialog is added.
			onOkBtnOfConfirmForSignalCircleClickedListener = (OnOkBtnOfConfirmForSignalCircleClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnOkBtnOfConfirmForSignalCircleClickedListener");
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	    rootView = inflater.inflate(R.layout.fragmentdialog_confirmforsignal, container, false);
	    
	    velocityValueShort = getArguments().getShort("velocity");
	    radiusValueShort = getArguments().getShort("radius");
	    remainBatteryValueShort = getArguments().getShort("remainbattery");
	    
	    
	    initViews();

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
	
	private void initViews(){
		okBtn = (Button) rootView.findViewById(R.id.okBtn);
		cancelBtn = (Button) rootView.findViewById(R.id.cancelBtn);
		
		velocityValueTextView = (TextView) rootView.findViewById(R.id.velocityValueTextView);
		radiusValueTextView = (TextView) rootView.findViewById(R.id.radiusValueTextView);
		remainBatteryValueTextView = (TextView) rootView.findViewById(R.id.remainBatteryValueTextView);
		
	}
	
	private void setListeners(){
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host is notified while the dialog is still showing, and it is dismissed
				// afterwards.
				onOkBtnOfConfirmForSignalCircleClickedListener.onOkBtnOfConfirmForSignalCircleClicked();
				getDialog().dismiss();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The velocity and radius strings are used only for unit index 0, while the battery string
		// is always shown.
		velocityValueStr = String.valueOf(velocityValueShort);
		radiusValueStr = String.valueOf(radiusValueShort);
		remainBatteryValueStr = String.valueOf(remainBatteryValueShort);
		setProgressValues();

		setListeners();
		
		// Outside touches are ignored, so the user must choose OK or Cancel (or press back).
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		getDialog().getWindow().setLayout(
				(int) (dm.widthPixels * 0.5), (int) (dm.heightPixels * 0.7));
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.battery_layout_corner);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Reads the unit setting on each call, so a changed unit shows up at the next resume.
	 */
	private void setProgressValues(){
		// 获取sharedPreferences
    	sharedPreferencesForSetting = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE);
		// 读取保存在sharedPreferences中的“设置”具体信息
        unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);
        // Unit 1 multiplies by 3.28 and rounds to a whole number, so velocity 5 shows as 16 (16.4)
        // and radius 30 as 98 (98.4). For any other index both views keep their layout text.
        if(unitIndex==0){
        	if(velocityValueTextView!=null){
        		velocityValueTextView.setText(velocityValueStr);
        	}
        	if(radiusValueTextView!=null){
        		radiusValueTextView.setText(radiusValueStr);
        	}
        }else if(unitIndex==1){
        	if(velocityValueTextView!=null){
        		velocityValueTextView.setText(Math.round(velocityValueShort*3.28f)+"");
        	}
        	if(radiusValueTextView!=null){
        		radiusValueTextView.setText(Math.round(radiusValueShort*3.28f)+"");
        	}
        }
		if(remainBatteryValueTextView!=null){
			remainBatteryValueTextView.setText(remainBatteryValueStr);
		}
	}
}
