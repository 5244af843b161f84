/*
 * Edits the altitude of one line-following waypoint in a dialog. The waypoint index and altitude
 * arrive as the arguments "index" and "alt", and the saved unit setting decides whether the value
 * shows in metres or feet. The seek bar holds the altitude minus 10 metres, so 10 is added back
 * both for display and on save. The host activity must implement all four listener interfaces;
 * close, outside-cancel, delete and save are each reported to it, with delete and save passing the
 * waypoint index. onResume reads settings, fills views and wires listeners, and it runs again when
 * the fragment is shown after being hidden.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

import java.text.DecimalFormat;

public class TrackFollowWaypointParameterEditorFragment extends DialogFragment
{
	private View rootView;
	/**
	 * currentAltProgress is the seek-bar position, equal to the altitude in metres minus 10;
	 * unitIndex 0 means metres and 1 means feet.
	 */
	private int currentAltProgress = 0,unitIndex = 0,indexValue;
	private float altValue;
	private TextView altitudeUnitTextView,altitudeValueTextView;
	/**
	 * The pattern "#0" prints whole numbers without decimals, rounding away any fraction.
	 */
	private DecimalFormat formatVal = new DecimalFormat("#0");
	private RelativeLayout titleLayout;
	private SharedPreferences sharedPreferencesForSetting;
	private ImageButton closeBtn;
	private Button delBtn,saveBtn;
	private SeekBar altitudeSeekBar;
	/**
	 * This placeholder is replaced by the arguments bundle in onCreateView.
	 */
	private Bundle dataBundle = new Bundle();
	
	private OnCloseTrackFollowWaypointParameterEditorDialogClickedListener onCloseTrackFollowWaypointParameterEditorDialogClickedListener;
	private OnTrackFollowWaypointParameterEditorDialogOutsideClickedListener onTrackFollowWaypointParametereditorDialogOutsideClickedListener;
	private OnWaypointEditorTrackDeleteBtnClickedListener onWaypointEditorTrackDeleteBtnClickedListener;
	private OnWaypointEditorTrackSaveBtnClickedListener onWaypointEditorTrackSaveBtnClickedListener;

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		
		try {
			// Each cast throws, naming the missing interface, when the activity does not implement
			// it.
			onCloseTrackFollowWaypointParameterEditorDialogClickedListener = (OnCloseTrackFollowWaypointParameterEditorDialogClickedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() +" must implement OnCloseTrackFollowWaypointParameterEditorDialogClickedListener");
		}
		try {
			onTrackFollowWaypointParametereditorDialogOutsideClickedListener = (OnTrackFollowWaypointParameterEditorDialogOutsideClickedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() +" must implement OnTrackFollowWaypointParameterEditorDialogOutsideClickedListener");
		}
		try {
			onWaypointEditorTrackSaveBtnClickedListener = (OnWaypointEditorTrackSaveBtnClickedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() +" must implement OnWaypointEditorTrackSaveBtnClickedListener");
		}
		try {
			onWaypointEditorTrackDeleteBtnClickedListener = (OnWaypointEditorTrackDeleteBtnClickedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() +" must implement OnWaypointEditorTrackDeleteBtnClickedListener");
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//设置Style
		setStyle(DialogFragment.STYLE_NORMAL, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		//不显示title
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载布局文件
		rootView = inflater.inflate(R.layout.trackfollowwaypointparametereditor, container,false);
		titleLayout = (RelativeLayout)rootView.findViewById(R.id.titleLayout);
		closeBtn = (ImageButton)rootView.findViewById(R.id.closeDialogBtn);
		delBtn = (Button)rootView.findViewById(R.id.delTrackFollowWaypointBtn);
		saveBtn = (Button)rootView.findViewById(R.id.saveTrackFollowWaypointBtn);
		altitudeValueTextView = (TextView)rootView.findViewById(R.id.trackFollowAltValueTextView);
	  	altitudeSeekBar = (SeekBar)rootView.findViewById(R.id.trackFollowAltSeekBar);
	  	altitudeUnitTextView = (TextView)rootView.findViewById(R.id.altitudeUnitTextView);
	  	//获取bundle
		dataBundle = getArguments();
		indexValue = dataBundle.getInt("index");
		altValue = dataBundle.getFloat("alt");
		
		return rootView;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		//获取unitIndex
		sharedPreferencesForSetting = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE);
  		// The unit is read on every resume, so a unit change made elsewhere shows the next time
  		// the dialog resumes.
  		unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);
  		//判断单位
		if(unitIndex==0){
			if(altitudeUnitTextView!=null){
				altitudeUnitTextView.setText("m");
			}
			if(altitudeValueTextView!=null){
				altitudeValueTextView.setText(formatVal.format(altValue));
			}
		}else if(unitIndex==1){
			if(altitudeUnitTextView!=null){
				altitudeUnitTextView.setText("ft");
			}if(altitudeValueTextView!=null){
				// Feet are shown by multiplying metres by 3.28, so 25 m displays as 82.
				altitudeValueTextView.setText(formatVal.format(altValue*3.28f));
			}
		}
		
		// The stored altitude maps to a bar position by dropping the 10 m offset and rounding
		// down: 25.7 m gives progress 15, which later saves as 25.
		currentAltProgress = (int)Math.floor(altValue-10.0f);
		
		if(altitudeSeekBar!=null){
			altitudeSeekBar.setProgress(currentAltProgress);
		}
		//点击空白处dismiss
	  	getDialog().setCanceledOnTouchOutside(true);
	  	//设置布局背景
	  	getDialog().getWindow().setBackgroundDrawableResource(R.drawable.battery_layout_corner);
	  	if(titleLayout!=null){
	  		titleLayout.setBackgroundResource(R.drawable.waypointeditor_titlelayout_corner);
	  	}
	  	//Btn和SeekBar的事件监听
	  	closeBtn.setOnClickListener(new View.OnClickListener()
	  	{
			@Override
			public void onClick(View v)
			{
				onCloseTrackFollowWaypointParameterEditorDialogClickedListener.onCloseTrackFollowWaypointParameterEditorDialogClicked();
				getDialog().dismiss();
			}
		});
	  	
	  	altitudeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// The same value was already stored by onProgressChanged during the drag.
				currentAltProgress = seekBar.getProgress();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser)
			{
				currentAltProgress = progress;
				// Display adds the 10 m offset back, and in feet the sum is converted, so progress
				// 15 shows 25 m or 82 ft.
				if(unitIndex==0)altitudeValueTextView.setText(formatVal.format(currentAltProgress+10));//for10m
				else if(unitIndex==1)altitudeValueTextView.setText(formatVal.format((currentAltProgress+10)*3.28f));
				
			}
		});
		
	  	delBtn.setOnClickListener(new View.OnClickListener()
	  	{
			@Override
			public void onClick(View v)
			{
				// Delete only reports the index; unlike save, this path does not call the close
				// listener.
				onWaypointEditorTrackDeleteBtnClickedListener.onWaypointEditorTrackDeleteBtnClicked(indexValue);
				getDialog().dismiss();
			}
		});
	  	saveBtn.setOnClickListener(new View.OnClickListener()
	  	{
			@Override
			public void onClick(View v)
			{
				// The altitude is sent in whole metres as progress plus 10, narrowed to short, and
				// the close listener is then told just as the close button would.
				onWaypointEditorTrackSaveBtnClickedListener.onWaypointEditorTrackSaveBtnClicked(indexValue, (short)(currentAltProgress + 10));
				onCloseTrackFollowWaypointParameterEditorDialogClickedListener.onCloseTrackFollowWaypointParameterEditorDialogClicked();
				// dismiss does not count as a cancel, so onCancel and the outside-click listener
				// are not reached here.
				getDialog().dismiss();
			}
		});
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onHiddenChanged( boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again reruns onResume, which re-reads the unit setting, refills the
		// views and sets the listeners anew.
		if(!hidden){
			onResume();
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog){
		// Reached when a touch outside cancels the dialog, as enabled in onResume, and also on the
		// back key, since both cancel it.
		super.onCancel(dialog);
		//当点击空白处的时候,通知Activity
		onTrackFollowWaypointParametereditorDialogOutsideClickedListener.onTrackFollowWaypointParameterEditorDialogOutsideClicked();
	}
	
	public interface OnCloseTrackFollowWaypointParameterEditorDialogClickedListener{
		void onCloseTrackFollowWaypointParameterEditorDialogClicked();
	}
	public interface OnTrackFollowWaypointParameterEditorDialogOutsideClickedListener{
		void onTrackFollowWaypointParameterEditorDialogOutsideClicked();
	}
	
	public interface OnWaypointEditorTrackDeleteBtnClickedListener{
		void onWaypointEditorTrackDeleteBtnClicked(int indexValue);
	}
	
	public interface OnWaypointEditorTrackSaveBtnClickedListener{
		void onWaypointEditorTrackSaveBtnClicked(int indexValue,short alt);
	}
}
