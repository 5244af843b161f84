/*
 * Shows a confirmation dialog with a route's length, waypoint count and remaining battery, and
 * tells the host activity when the user accepts. onCreateView reads the values from the arguments
 * and finds the views. onResume then formats the values, fills the text views according to the
 * unit setting in shared preferences, attaches the button handlers and sizes the window. OK
 * dismisses the dialog and then notifies the host, Cancel only dismisses it, and a touch outside
 * the dialog does nothing.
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

import java.text.DecimalFormat;

public class ConfirmForMultiPointDialogFragment extends DialogFragment{
	
	private SharedPreferences sharedPreferencesForSetting;
	private int unitIndex;
	
	private TextView routeLengthValueTextView, waypointNumberValueTextView, remainBatteryValueTextView;
	private Button okBtn, cancelBtn;
	
	private String routeLengthValueStr, waypointNumberValueStr, remainBatteryValueStr;
	private double routeLengthValueDouble;
	private int waypointNumberValueInt;
	private short remainBatteryValueShort;
	
	/**
	 * Gives one decimal place and at least one integer digit: 1234.56 becomes "1234.6" and 0.04
	 * becomes "0.0".
	 */
	private DecimalFormat formatVal = new DecimalFormat("#0.0");
	
	private OnOkBtnOfConfirmForMultiPointClickedListener onOkBtnOfConfirmForMultiPointClickedListener;
	
	/**
	 * Implemented by the host activity and called only from the OK button.
	 */
	public interface OnOkBtnOfConfirmForMultiPointClickedListener{
		public void onOkBtnOfConfirmForMultiPointClicked();
	}
	
	private View rootView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails at attach time, so a host that lacks the listener is reported when
			// the dialog is added.
			onOkBtnOfConfirmForMultiPointClickedListener = (OnOkBtnOfConfirmForMultiPointClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnOkBtnOfConfirmForMultiPointClickedListener");
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	    rootView = inflater.inflate(R.layout.fragmentdialog_confirmformultipoint, container, false);
	    
	    // A missing key reads as 0, so the dialog shows "0.0", "0" and "0".
	    routeLengthValueDouble = getArguments().getDouble("routelength");
	    waypointNumberValueInt = getArguments().getInt("waypointnumber");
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
		
		routeLengthValueTextView = (TextView) rootView.findViewById(R.id.routeLengthValueTextView);
		waypointNumberValueTextView = (TextView) rootView.findViewById(R.id.waypointNumberValueTextView);
		remainBatteryValueTextView = (TextView) rootView.findViewById(R.id.remainBatteryValueTextView);
		
	}
	
	/**
	 * Runs from onResume, so the handlers are set again on every resume; each set replaces the
	 * last one, so clicks are never handled twice.
	 */
	private void setListeners(){
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host callback runs after the dialog has already been dismissed.
				getDialog().dismiss();
				onOkBtnOfConfirmForMultiPointClickedListener.onOkBtnOfConfirmForMultiPointClicked();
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
		
		// This preformatted length is shown only for unit index 0; unit 1 formats a converted
		// value instead.
		routeLengthValueStr = formatVal.format(routeLengthValueDouble);
		waypointNumberValueStr = String.valueOf(waypointNumberValueInt);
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
        // Unit 1 multiplies the length by 3.28 before formatting, so 100.0 shows as "328.0". For
        // any other index the length view keeps its layout text, while waypoints and battery are
        // always shown unconverted.
        if(unitIndex==0){
    		if(routeLengthValueTextView!=null){
    			routeLengthValueTextView.setText(routeLengthValueStr);
    		}
        }else if(unitIndex==1){
        	if(routeLengthValueTextView!=null){
        		routeLengthValueTextView.setText(formatVal.format(routeLengthValueDouble*3.28f));
    		}
        }
		if(waypointNumberValueTextView!=null){
			waypointNumberValueTextView.setText(waypointNumberValueStr);
		}
		if(remainBatteryValueTextView!=null){
			remainBatteryValueTextView.setText(remainBatteryValueStr);
		}
	}
}
