/*
 * Shows the auto-follow screen, where the user sets altitude, distance and a sweep angle, then
 * either uploads them or starts following. The host activity must implement both click-listener
 * interfaces, because the start button hands the shown values and the current angle to one of
 * them. The host also pushes data in from outside: waypoint coordinates via
 * setWaypointParameterData or the creation arguments, wheel picks via setDataFromWheel, state
 * bytes via setBtnText, and subframe bytes that move the progress bar. onResume re-binds every
 * click listener and runs again whenever the fragment is un-hidden.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.view.AngleCircleForAutoFollowView;
import com.zenronex.demoforceewauav.view.DownloadAndUploadWaypointProgressBar;

import java.util.Locale;

public class AutoFollowFragment extends Fragment {
	
	private View rootView;
	private RelativeLayout rootLayout;
	
	private AngleCircleForAutoFollowView angleCircleView;
	private RelativeLayout altitudeLayout;
	private RelativeLayout distanceLayout;
	private Button startBtn;
	private ImageButton questionBtn;
	private TextView titleTextView;
	private DownloadAndUploadWaypointProgressBar upAndDownloadWaypointProgressBar;
	private TextView altitudeValueTextView;
	private TextView distanceValueTextView;
	
	private boolean isBtnIsStartState = false;
	
	/**
	 * Raw altitude from the last waypoint fed in, before clamping to the 5..120 range.
	 */
	private float currentAltFloat;
	
	/**
	 * Straight-line length of the last (latitude, longitude) pair fed in, before clamping to the
	 * 5..100 range.
	 */
	private float currentDistanceFloat;
	
	/**
	 * Altitude as last clamped or picked, kept in metres for the clamped case; the text views, not
	 * these fields, are what the start button sends.
	 */
	private int altitudeValue;
	private int distanceValue;
	
	private double downloadLat;
	private double downloadLng;
	
	/**
	 * Sweep angle in degrees, written by the circle view's listener and by both waypoint setters,
	 * and read when the start button is pressed.
	 */
	private int currentAngleValue = 0;
	
	private OnStartAutoFollowClickedListener onStartAutoFollowClickedListener;
	private OnUploadForAutoBtnClickedListener onUploadForAutoBtnClickedListener;
	
	private AutoWheelDialogFragment autoWheelDialogFragment;
	private AutoIllustrationDialogFragment autoIllustrationDialogFragment;
	
	private byte digitalStateByte;
	private byte motorStateByte;
	
	private byte lastSubframeIndex = (byte)0xd0;// last accepted download subframe index
	
	/**
	 * One bundle is shared by both layout clicks and passed again as the wheel dialog's arguments,
	 * so it always holds the most recent altitude and distance pair.
	 */
	private Bundle waypointDataBundle = new Bundle();
	
	private boolean clearPbFlag = false;// whether the progress bar should be reset on resume
	
	private int unitIndex;// 0 = metric, 1 = imperial
	
	private SharedPreferences sharedPreferencesForSetting;
	
	
	private AngleCircleForAutoFollowView.OnCircleViewChangedListener onCircleViewChangedListener = 
			new AngleCircleForAutoFollowView.OnCircleViewChangedListener() {
				@Override
				public void onCircleViewChanged(int sweepAngle) {
					currentAngleValue = sweepAngle;
				}
			};
	
	public interface OnStartAutoFollowClickedListener{
		public void onStartAutoFollowClicked(float altitude,int sweepAngle,
				float distance); 
	}
	
	public interface OnUploadForAutoBtnClickedListener{
		public void onUploadForAutoBtnClicked(float altitude,int sweepAngle,
				float distance); 
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			onStartAutoFollowClickedListener = (OnStartAutoFollowClickedListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+
					" must implement OnStartAutoFollowClickedListener");
		}
		try{
			onUploadForAutoBtnClickedListener = (OnUploadForAutoBtnClickedListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+
					" must implement OnUploadForAutoBtnClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() must be non-null here, since the flags, coordinates and state bytes are
		// all read from it below.
		rootView = inflater.inflate(R.layout.fragment_autofollow, 
				container,false);
		
		sharedPreferencesForSetting = getActivity().getSharedPreferences(
				"sharedpreferencesforsetting", Context.MODE_PRIVATE);
		// Key "unitforsetting" defaults to 0 (metric) when never saved.
		unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);
		
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
		rootLayout.setBackground(getResources().getDrawable(R.drawable.layout_background_flightmodel));
		
		angleCircleView = (AngleCircleForAutoFollowView) rootView.findViewById(R.id.autoCircleView);
		altitudeLayout = (RelativeLayout) rootView.findViewById(R.id.altitudeLayout);
		distanceLayout = (RelativeLayout) rootView.findViewById(R.id.distanceLayout);
		altitudeValueTextView = (TextView) rootView.findViewById(R.id.altitudeValueTextView);
		distanceValueTextView = (TextView) rootView.findViewById(R.id.distanceValueTextView);
		startBtn = (Button) rootView.findViewById(R.id.startAutoFollowBtn);
		upAndDownloadWaypointProgressBar = (DownloadAndUploadWaypointProgressBar) 
				rootView.findViewById(R.id.upAndDownloadWaypointProgressBar);
		questionBtn = (ImageButton) rootView.findViewById(R.id.questionBtn);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		titleTextView.setText(getString(R.string.absolutefollow));
		// Cached coordinates fill the fields through the same clamping path as downloaded ones;
		// otherwise defaults of 5 and 10 are shown, which in imperial become round(5*3.28)=16 and
		// round(10*3.28)=33.
		if(getArguments().getBoolean("isfromcache")){
			setWaypointDataByCacheData(
					getArguments().getFloat("latitude"), 
					getArguments().getFloat("longitude"), 
					getArguments().getFloat("altitude"));
		}else{
			if(unitIndex == 0){
				altitudeValueTextView.setText("5");
				distanceValueTextView.setText("10");
			}else if(unitIndex == 1){
				altitudeValueTextView.setText(new StringBuilder(
						String.valueOf(Math.round(5*3.28f))).toString());
				distanceValueTextView.setText(new StringBuilder(
						String.valueOf(Math.round(10*3.28f))).toString());
			}
		}
		clearPbFlag = getArguments().getBoolean("clearflag");
		digitalStateByte = getArguments().getByte("digitalstate");
		motorStateByte = getArguments().getByte("motorstate");
		// Must run after startBtn is bound; otherwise setBtnText can flip the state without
		// updating any label. A new view shows the layout's upload text, so the flag starts false.
		isBtnIsStartState = false;
		setBtnText(digitalStateByte,motorStateByte);
		return rootView;
	}
	
	@Override
	public void onResume() {
		// Also called directly from onHiddenChanged, so everything below must tolerate running
		// more than once; each run replaces the previous listeners rather than adding to them.
		super.onResume();
		
		// clearPbFlag is never reset here, so once set it clears the bar on every resume until
		// setClearPbFlag turns it off.
		if(clearPbFlag){
			clearProgressValue();
		}
		angleCircleView.resumeRobotAndArrow();
		setListener();
		
		altitudeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Integer.valueOf throws NumberFormatException for non-integer text; every value
				// written into these views in this class comes from a rounded int.
				altitudeValue = 
						Integer.valueOf(altitudeValueTextView.getText().toString());
				distanceValue = 
						Integer.valueOf(distanceValueTextView.getText().toString());
				// The wheel dialog is created once and reused; arguments are only replaced when it
				// isn't currently shown.
				if(autoWheelDialogFragment == null){
					autoWheelDialogFragment = new AutoWheelDialogFragment();
				}
				waypointDataBundle.putInt("altitude", altitudeValue);
				waypointDataBundle.putInt("distance", distanceValue);
				if(!(autoWheelDialogFragment.isAdded())){
					autoWheelDialogFragment.setArguments(waypointDataBundle);
					autoWheelDialogFragment
					.show(getActivity().getSupportFragmentManager(),"autowheel");
				}
			}
		});
		
		// Same handler as the altitude layout: either tap opens the one wheel dialog seeded with
		// both current values.
		distanceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				altitudeValue = 
						Integer.valueOf(altitudeValueTextView.getText().toString());
				distanceValue = 
						Integer.valueOf(distanceValueTextView.getText().toString());
				if(autoWheelDialogFragment == null){
					autoWheelDialogFragment = new AutoWheelDialogFragment();
				}
				waypointDataBundle.putInt("altitude", altitudeValue);
				waypointDataBundle.putInt("distance", distanceValue);
				if(!(autoWheelDialogFragment.isAdded())){
					autoWheelDialogFragment.setArguments(waypointDataBundle);
					autoWheelDialogFragment
					.show(getActivity().getSupportFragmentManager(),"autowheel");
				}
			}
		});
		
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parsing the visible text means the values sent are in whatever unit is on
				// screen, metric or imperial, not the stored int fields.
				if(isBtnIsStartState){
					onStartAutoFollowClickedListener
					.onStartAutoFollowClicked(
							Float.valueOf(altitudeValueTextView.getText().toString()),
							currentAngleValue,
							Float.valueOf(distanceValueTextView.getText().toString())
							);
				}else{
					onUploadForAutoBtnClickedListener
					.onUploadForAutoBtnClicked(
							Float.valueOf(altitudeValueTextView.getText().toString()),
							currentAngleValue,
							Float.valueOf(distanceValueTextView.getText().toString())
							);
				}
			}
		});
		
		questionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(autoIllustrationDialogFragment == null){
					autoIllustrationDialogFragment = new AutoIllustrationDialogFragment();
				}
				if(!(autoIllustrationDialogFragment.isAdded())){
					autoIllustrationDialogFragment
					.show(getActivity().getSupportFragmentManager(), "autoillustrate");
				}
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Hiding and showing the fragment skips the normal lifecycle, so un-hiding calls onResume by
	 * hand to refresh the circle view and re-bind the listeners.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			onResume();
		}
	}
	
	private void setListener() {
		angleCircleView.setOnCircleViewChangedListener(onCircleViewChangedListener);
	}

	public void onClicked(){

	}
	
	/**
	 * Turns a waypoint offset into display values: distance is sqrt(lat²+lng²) and the angle is
	 * atan2(lng, lat) in degrees. For example, lat=30, lng=40 gives distance 50 and angle 53;
	 * lat=0, lng=-10 gives -90, which is shifted to 270. Before onCreateView binds the views, only
	 * the fields change.
	 */
	public void setWaypointParameterData(WayPointParameter wp){
		
		
		downloadLat = wp.latitude;
		downloadLng = wp.longitude;
		
		currentDistanceFloat = (float) Math.sqrt(downloadLat*downloadLat+downloadLng*downloadLng);
		currentAngleValue = (int) Math.round(Math.toDegrees(Math.atan2(downloadLng, downloadLat)));
		
		// The shift also moves an exact 0 to 360: with lat=10, lng=0, atan2 gives 0, the second
		// clause holds, and the angle becomes 360.
		if(((downloadLat <= 0 && downloadLng <= 0) || 
				(downloadLat >= 0 && downloadLng <= 0)) && currentAngleValue <= 0){// shift non-positive angles into the 0..360 range
			currentAngleValue += 360;
		}
		currentAltFloat = wp.altitude;
		
		// Clamps the altitude to 5..120 with rounding in between, e.g. 3 gives 5, 47.6 gives 48
		// and 200 gives 120; the imperial display then multiplies by 3.28, so 48 shows as 157.
		if(currentAltFloat <= 5){
			
			altitudeValue = 5;
			
		}else if(currentAltFloat > 5 && currentAltFloat < 120){
			
			altitudeValue = Math.round(currentAltFloat);
			
		}else if(currentAltFloat >= 120){
			altitudeValue = 120;
		}
		
		if(altitudeValueTextView != null){
			if(unitIndex == 0){
				altitudeValueTextView.setText(new StringBuilder(
						String.valueOf(altitudeValue)).toString());
			}else if(unitIndex == 1){
				altitudeValueTextView.setText(new StringBuilder(
						String.valueOf(Math.round(altitudeValue*3.28f))).toString());
			}
		}
		
		
		// Distance clamps to 5..100 the same way, e.g. lat=3, lng=4 gives exactly 5 and stays 5,
		// and 150 becomes 100.
		if(currentDistanceFloat <= 5){
			
			distanceValue = 5;
			
		}else if(currentDistanceFloat > 5 && currentDistanceFloat < 100){
			
			distanceValue = Math.round(currentDistanceFloat);
			
		}else if(currentDistanceFloat >= 100){
			
			distanceValue = 100;
		}
		
		if(distanceValueTextView != null){
			if(unitIndex == 0){
				distanceValueTextView.setText(new StringBuilder(
						String.valueOf(distanceValue)).toString());
			}else if(unitIndex == 1){
				distanceValueTextView.setText(new StringBuilder(
						String.valueOf(Math.round(distanceValue*3.28f))).toString());
			}
		}
		if(angleCircleView != null){
			
			angleCircleView.drawViewByFileData(currentAngleValue, 0);
		}
	}
	
	/**
	 * Same conversion as setWaypointParameterData, but it reads the unit setting itself, so the
	 * display follows the stored preference whichever caller runs it. getActivity() must be
	 * non-null, so the fragment has to be attached.
	 */
	public void setWaypointDataByCacheData(float latitude,
			float longitude,
			float altitude){
		
		sharedPreferencesForSetting = getActivity().getSharedPreferences(
				"sharedpreferencesforsetting", Context.MODE_PRIVATE);
		unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);
		
		downloadLat = latitude;
		downloadLng = longitude;
		
		currentDistanceFloat = (float) Math.sqrt(downloadLat*downloadLat+downloadLng*downloadLng);
		currentAngleValue = (int) Math.round(Math.toDegrees(Math.atan2(downloadLng, downloadLat)));
		
		if(((downloadLat <= 0 && downloadLng <= 0) || 
				(downloadLat >= 0 && downloadLng <= 0)) && currentAngleValue <= 0){// shift non-positive angles into the 0..360 range
			currentAngleValue += 360;
		}
		currentAltFloat = (float) altitude;
		
		if(currentAltFloat <= 5){
			
			altitudeValue = 5;
			
		}else if(currentAltFloat > 5 && currentAltFloat < 120){
			
			altitudeValue = Math.round(currentAltFloat);
			
		}else if(currentAltFloat >= 120){
			
			altitudeValue = 120;
		}
		
		if(altitudeValueTextView != null){
			if(unitIndex == 0){
				altitudeValueTextView.setText(new StringBuilder(
						String.valueOf(altitudeValue)).toString());
			}else if(unitIndex == 1){
				altitudeValueTextView.setText(new StringBuilder(
						String.valueOf(Math.round(altitudeValue*3.28f))).toString());
			}
		}
		
		if(currentDistanceFloat <= 5){
			
			distanceValue = 5;
			
		}else if(currentDistanceFloat > 5 && currentDistanceFloat < 100){
			
			distanceValue = Math.round(currentDistanceFloat);
			
		}else if(currentDistanceFloat >= 100){
			
			distanceValue = 100;
		}
		
		if(distanceValueTextView != null){
			if(unitIndex == 0){
				distanceValueTextView.setText(new StringBuilder(
						String.valueOf(distanceValue)).toString());
			}else if(unitIndex == 1){
				distanceValueTextView.setText(new StringBuilder(
						String.valueOf(Math.round(distanceValue*3.28f))).toString());
			}
		}
		if(angleCircleView != null){
			
			angleCircleView.drawViewByFileData(currentAngleValue, 0);
		}
	}
	
	/**
	 * The label changes only on a transition: start state is entered only when both bytes are
	 * non-zero, and any zero byte leaves it. Repeated calls with the same bytes do nothing.
	 */
	public void setBtnText(byte digitalStateByte,byte motorStateByte){
		
		// cases:
		// digitalStateByte == 0
		// digitalStateByte != 0, motorStateByte == 0
		// digitalStateByte != 0, motorStateByte != 0, isBtnIsStartState == true
		// digitalStateByte != 0, motorStateByte != 0, isBtnIsStartState == false
		if(digitalStateByte == 0){
			if(isBtnIsStartState){
				isBtnIsStartState = false;
				if(startBtn != null){
					startBtn.setText(getResources().getString(R.string.uploadtowatch));
				}
			}
		}else{
			if(motorStateByte == 0){
				if(isBtnIsStartState){
					isBtnIsStartState = false;
					if(startBtn != null){
						startBtn.setText(getResources().getString(R.string.uploadtowatch));
					}
				}
			}else{
				if(!isBtnIsStartState){
					isBtnIsStartState = true;
					if(startBtn != null){
						startBtn.setText(getResources().getString(R.string.startflight));
					}
				}
			}
		}
	}
	
	/**
	 * Download progress moves in steps of 20 only when subframes arrive in order; a byte out of
	 * sequence is ignored and leaves both the bar and lastSubframeIndex as they were. The first
	 * value in the switch is always accepted, so it restarts the sequence, and the last value sets
	 * the index back to that first value for the next download.
	 */
	public void setDownloadingProgress(byte subframeByte){
		
		switch(subframeByte){
			case (byte)0xd0: if(
					upAndDownloadWaypointProgressBar !=null){ 
					upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(20, isZh());
					lastSubframeIndex = (byte)0xd0;
				}break;
			case (byte)0xd1: if(
					upAndDownloadWaypointProgressBar !=null && 
					lastSubframeIndex == (byte)0xd0){ 
					upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(40, isZh());
					lastSubframeIndex = (byte)0xd1;
				}break;
			case (byte)0xd2: if(
					upAndDownloadWaypointProgressBar !=null &&
					lastSubframeIndex == (byte)0xd1){ 
					upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(60, isZh());
					lastSubframeIndex = (byte)0xd2;
				}break;
			case (byte)0xd3: if(
					upAndDownloadWaypointProgressBar !=null && 
					lastSubframeIndex == (byte)0xd2){ 
					upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(80, isZh());
					lastSubframeIndex = (byte)0xd3;
				}break;
			case (byte)0xd4: if(
					upAndDownloadWaypointProgressBar !=null && 
					lastSubframeIndex == (byte)0xd3){ 
					upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(100, isZh());
					lastSubframeIndex = (byte)0xd0;
				}break;
		}
		
	}
	
	/**
	 * Unlike downloads, upload subframes are not order-checked: each recognised byte sets its
	 * fixed percentage directly, and unknown bytes are ignored.
	 */
	public void setUploadingProgress(byte subframeByte){
		
		switch(subframeByte){
			case (byte)0x50: if(
					upAndDownloadWaypointProgressBar !=null){ 
					upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(20, isZh());
				}break;
			case (byte)0x51: if(
					upAndDownloadWaypointProgressBar !=null){ 
					upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(40, isZh());
				}break;
			case (byte)0x52: if(
					upAndDownloadWaypointProgressBar !=null){ 
					upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(60, isZh());
				}break;
			case (byte)0x53: if(
					upAndDownloadWaypointProgressBar !=null){ 
					upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(80, isZh());
				}break;
			case (byte)0x54: if(
					upAndDownloadWaypointProgressBar !=null){ 
					upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(100, isZh());
				}break;
		}
		
	}
	
	/**
	 * Wheel values are shown unchanged in imperial and divided by 3.28 and rounded in metric, e.g.
	 * 33 becomes 10; the fields keep the undivided wheel value.
	 */
	public void setDataFromWheel(int altitude,int distance){
		if(altitudeValueTextView != null){
			altitudeValue = altitude;
			if(unitIndex == 0){
				altitudeValueTextView.setText(new StringBuilder(
						String.valueOf(
								Math.round(altitudeValue/3.28f))).toString());
			}else if(unitIndex == 1){
				altitudeValueTextView.setText(new StringBuilder(String.valueOf(altitudeValue)).toString());
			}
		}
		if(distanceValueTextView != null){
			distanceValue = distance;
			if(unitIndex == 0){
				distanceValueTextView.setText(new StringBuilder(
						String.valueOf(Math.round(distanceValue/3.28f))).toString());
			}else if(unitIndex == 1){
				distanceValueTextView.setText(new StringBuilder(
						String.valueOf(distanceValue)).toString());
			}
		}
	}
	
	public void clearProgressValue(){
		
		if(upAndDownloadWaypointProgressBar!= null){
			upAndDownloadWaypointProgressBar.initProgressText();
		}
	}
	
	public void setClearPbFlag(boolean isUploadingFlag,boolean isDownloadingFlag){// reset progress only when neither uploading nor downloading
		if(!isUploadingFlag && !isDownloadingFlag){
			clearProgressValue();
			clearPbFlag = true;
		}else{
			clearPbFlag = false;
		}
	}
	
	/**
	 * Compares only the language code of the current configuration locale, so any Chinese region
	 * variant counts.
	 */
	private boolean isZh() {  
		  Locale local = getResources().getConfiguration().locale;  
		  return local.getLanguage().endsWith("zh");  
	}
}
