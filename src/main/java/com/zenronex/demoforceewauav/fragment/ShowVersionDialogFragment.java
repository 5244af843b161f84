/*
 * Shows a dialog listing the app version and the firmware versions of the gimbal, drone, module
 * and a Bluetooth-linked rc or watch. onCreateView reads the starting connection states from the
 * fragment arguments and cached versions from shared preferences, then calls
 * refreshVersionContentShown to fill the rows. onResume sizes the dialog and makes the bottom area
 * dismiss it. The host then pushes live data through setVersionValues and the four connect-state
 * setters, which update the shared fields and repaint the rows. Versions are integers in tenths,
 * so 12 is shown as 1.2, and 0 is shown as 1.0.
 */
package com.zenronex.demoforceewauav.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

public class ShowVersionDialogFragment extends DialogFragment {
	
	private int deviceTypeValue;
	/**
	 * Device type taken from subframe 1 in setVersionValues. 31 selects the watch branch of
	 * refresh and 32 the rc branch. The default 0 falls back to the saved BLE name length to
	 * decide which device row to draw.
	 */
	private int deviceTypeValue_Downloaded;
	
	/**
	 * gimbalVersionValue is the displayed value, seeded from preferences. The _Downloaded copy
	 * holds the last received byte and replaces the shown value only when it is nonzero and
	 * different. The watch, rc, drone and module triples below follow the same pattern.
	 */
	private int gimbalVersionValue;
	private int gimbalVersionValue_Downloaded;
	private String gimbalVersionValueStr;
	
	private int watchVersionVlue_Downloaded;
	private int watchVersionVlue;
	private String watchVersionVlueStr;
	
	private int rcVersionValue_Downloaded;
	private int rcVersionValue;
	private String rcVersionValueStr;
	
	private int droneVersionValue;
	private int droneVersionValue_Downloaded;
	private String droneVersionValueStr;
	
	private int moduleVersionValue;
	private int moduleVersionValue_Downloaded;
	private String moduleVersionValueStr;
	
	/**
	 * Saved BLE device name, or "" when none is stored. Its length (15 or 18) decides whether the
	 * rc or the watch version is loaded, and while no device type has arrived, which BLE row is
	 * drawn.
	 */
	private String bleNameStr;
	
	private View rootView;
	
	private TextView titleTextView;
	private ImageButton closeDialogBtn;
	private RelativeLayout bottomLayout;
	/**
	 * Raw connection states. For drone and module, any nonzero value shows the version; the gimbal
	 * row treats 0 and 1 specially (see refresh).
	 */
	private byte connectState_Drone;
	private byte connectState_Gimbal;
	private byte connectState_Module;
	private boolean isConnectedBle = false;
	
	private TextView appVersionTextView;
	private TextView gimbalVersionTextView;
	private TextView droneVersionTextView;
	private TextView moduleVersionTextView;
	private TextView bleTypeTextView;
	private TextView bleVersionTextView;
	
	private SharedPreferences sharedPreferencesForVersions;
	private SharedPreferences sharedPreferencesForBleAddress;
	
	/**
	 * Last states seen by the setters, used to skip repaints when the same state is reported
	 * again. They start at 0/false rather than at the argument values, so the first nonzero report
	 * after opening always repaints.
	 */
	private byte connectState_Drone_Last = 0;
	private byte connectState_Gimbal_Last = 0;
	private byte connectState_Module_Last = 0;
	private boolean isConnectedBle_Last = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Has to be requested before the dialog content is set, which DialogFragment does after
		// onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_showversionvalues, container, false);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		closeDialogBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottomLayout);
		appVersionTextView = (TextView) rootView.findViewById(R.id.appVersionTextView);
		gimbalVersionTextView = (TextView) rootView.findViewById(R.id.gimbalVersionTextView);
		droneVersionTextView = (TextView) rootView.findViewById(R.id.droneVersionTextView);
		moduleVersionTextView = (TextView) rootView.findViewById(R.id.moduleVersionTextView);
		bleTypeTextView = (TextView) rootView.findViewById(R.id.bleTypeTextView);
		bleVersionTextView = (TextView) rootView.findViewById(R.id.bleVersionTextView);
		
		// Missing keys read as 0/false, so a component counts as disconnected until a setter
		// reports otherwise.
		connectState_Drone = getArguments().getByte("connectstate_drone");
		connectState_Gimbal = getArguments().getByte("connectstate_gimbal");
		connectState_Module = getArguments().getByte("connectstate_module");
		isConnectedBle = getArguments().getBoolean("connectstate_ble");
		
		sharedPreferencesForBleAddress = getActivity().getSharedPreferences("sharedpreferencesforble", Context.MODE_PRIVATE);
		bleNameStr = sharedPreferencesForBleAddress.getString("nameforble", "");
		
		sharedPreferencesForVersions = getActivity().getSharedPreferences("sharedpreferencesforversions", Context.MODE_PRIVATE);
		
		// The default "0" makes a never-cached version display as 1.0. If an empty string was
		// stored, the empty check leaves the field at its default 0.
		droneVersionValueStr = sharedPreferencesForVersions.getString("version_drone", "0");
		if ((null != droneVersionValueStr) && !droneVersionValueStr.equals("")) {
			droneVersionValue = Integer.valueOf(droneVersionValueStr);
		}
		
		gimbalVersionValueStr = sharedPreferencesForVersions.getString("version_gimbal", "0");
		if ((null != gimbalVersionValueStr) && !gimbalVersionValueStr.equals("")) {
			gimbalVersionValue = Integer.valueOf(gimbalVersionValueStr);
		}
		
		// Only the device matching the saved name is loaded: length 15 reads the rc version and 18
		// the watch version. Any other length loads neither, and both stay 0.
		if ((null != bleNameStr) && !bleNameStr.equals("")) {
			if (bleNameStr.length() == 15) {
				rcVersionValueStr = sharedPreferencesForVersions.getString("version_rc", "0");
				rcVersionValue = Integer.valueOf(rcVersionValueStr);
			}
			else if (bleNameStr.length() == 18) {
				watchVersionVlueStr = sharedPreferencesForVersions.getString("version_watch", "0");
				watchVersionVlue = Integer.valueOf(watchVersionVlueStr);
			}
		}
		
		moduleVersionValueStr = sharedPreferencesForVersions.getString("version_module", "0");
		moduleVersionValue = Integer.valueOf(moduleVersionValueStr);
		
		// The text views were found above, so this first refresh can draw every row from the
		// values just loaded.
		refreshVersionContentShown();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume, so tapping outside never closes the dialog; only the bottom
		// area does.
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sized from the activity's display; for example, 1920x1080 gives 1152x756 pixels.
		getDialog().getWindow().setLayout((int)(dm.widthPixels*0.6), (int)(dm.heightPixels*0.7));
		if (null != titleTextView) {
			titleTextView.setText(R.string.note);
		}
		if (null != closeDialogBtn) {
			// The close button is hidden; the bottom layout's click listener set below takes over
			// dismissing the dialog.
			closeDialogBtn.setVisibility(View.INVISIBLE);
		}
		bottomLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Redraws the rows from the current fields. The app version is always written. The other rows
	 * are written only when the device type is 31 (watch) or 32 (rc), or it is 0 and the saved BLE
	 * name has length 15 (rc) or 18 (watch). Otherwise the other rows keep their previous text.
	 * Each row is null-checked, so a call before the views exist changes nothing on screen.
	 */
	private void refreshVersionContentShown() {
		try {
			if (null != appVersionTextView) {
				// versionName of this app's own package. If the lookup fails, only a stack trace
				// is printed and the text is left unchanged.
				appVersionTextView.setText(getActivity().getPackageManager().getPackageInfo("com.zenronex.demoforceewauav", 0).versionName + "");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (deviceTypeValue_Downloaded == 31) {
			// Gimbal row rules: state 0 with a nonzero drone state shows the version; state 0 with
			// the drone at 0, or state 1, shows not available. Any other gimbal state leaves the
			// text as it was.
			if (connectState_Gimbal == 0) {
				if (connectState_Drone != 0) {
					if (null != gimbalVersionTextView) {
						if (gimbalVersionValue == 0) {
							gimbalVersionTextView.setText("1.0");
						}
						else {
							// Tenths to text: for example, 15/10.0f concatenated with "" gives
							// "1.5".
							gimbalVersionTextView.setText(gimbalVersionValue/10.0f+"");
						}
					}
				}
				else {
					if (null != gimbalVersionTextView) {
						gimbalVersionTextView.setText(getString(R.string.notavailable));
					}
				}
			}
			else if (connectState_Gimbal == 1) {
				if (null != gimbalVersionTextView) {
					gimbalVersionTextView.setText(getString(R.string.notavailable));
				}
			}
			
			// The drone row depends only on the drone state, unlike the gimbal row, which also
			// checks the drone.
			if (connectState_Drone != 0) {
				if (null != droneVersionTextView) {
					if (droneVersionValue == 0) {
						droneVersionTextView.setText("1.0");
					}
					else {
						droneVersionTextView.setText(droneVersionValue/10.0f+"");
					}
				}
			}
			else {
				if (null != droneVersionTextView) {
					droneVersionTextView.setText(getString(R.string.notavailable));
				}
			}
			
			// The module row follows the same rule as the drone row, using its own state.
			if (connectState_Module != 0) {
				if (null != moduleVersionTextView) {
					if (moduleVersionValue == 0) {
						moduleVersionTextView.setText("1.0");
					}
					else {
						moduleVersionTextView.setText(moduleVersionValue/10.0f+"");
					}
				}
			}
			else {
				if (null != moduleVersionTextView) {
					moduleVersionTextView.setText(getString(R.string.notavailable));
				}
			}
			
			// In the watch branch, the BLE row is labelled as the watch and filled from
			// watchVersionVlue, but only while BLE is connected.
			if (null != bleTypeTextView) {
				bleTypeTextView.setText(getString(R.string.version_watch));
			}
			if (null != bleVersionTextView) {
				if (isConnectedBle) {
					if (watchVersionVlue == 0) {
						bleVersionTextView.setText("1.0");
					}
					else {
						bleVersionTextView.setText(watchVersionVlue/10.0f+"");
					}
				}
				else {
					bleVersionTextView.setText(getString(R.string.notavailable));
				}
			}
		}
		else if (deviceTypeValue_Downloaded == 32) {
			if (connectState_Gimbal == 0) {
				if (connectState_Drone != 0) {
					if (null != gimbalVersionTextView) {
						if (gimbalVersionValue == 0) {
							gimbalVersionTextView.setText("1.0");
						}
						else {
							gimbalVersionTextView.setText(gimbalVersionValue/10.0f+"");
						}
					}
				}
				else {
					if (null != gimbalVersionTextView) {
						gimbalVersionTextView.setText(getString(R.string.notavailable));
					}
				}
			}
			else if (connectState_Gimbal == 1) {
				if (null != gimbalVersionTextView) {
					gimbalVersionTextView.setText(getString(R.string.notavailable));
				}
			}
			
			if (connectState_Drone != 0) {
				if (null != droneVersionTextView) {
					if (droneVersionValue == 0) {
						droneVersionTextView.setText("1.0");
					}
					else {
						droneVersionTextView.setText(droneVersionValue/10.0f+"");
					}
				}
			}
			else {
				if (null != droneVersionTextView) {
					droneVersionTextView.setText(getString(R.string.notavailable));
				}
			}
			
			if (connectState_Module != 0) {
				if (null != moduleVersionTextView) {
					if (moduleVersionValue == 0) {
						moduleVersionTextView.setText("1.0");
					}
					else {
						moduleVersionTextView.setText(moduleVersionValue/10.0f+"");
					}
				}
			}
			else {
				if (null != moduleVersionTextView) {
					moduleVersionTextView.setText(getString(R.string.notavailable));
				}
			}
			
			if (null != bleTypeTextView) {
				bleTypeTextView.setText(getString(R.string.version_rc));
			}
			if (null != bleVersionTextView) {
				if (isConnectedBle) {
					if (rcVersionValue == 0) {
						bleVersionTextView.setText("1.0");
					}
					else {
						bleVersionTextView.setText(rcVersionValue/10.0f+"");
					}
				}
				else {
					bleVersionTextView.setText(getString(R.string.notavailable));
				}
			}
		}
		else if ((deviceTypeValue_Downloaded == 0) && (null != bleNameStr) && !bleNameStr.equals("")) {
			if (bleNameStr.length() == 15) {//rc
				if (connectState_Gimbal == 0) {
					if (connectState_Drone != 0) {
						if (null != gimbalVersionTextView) {
							if (gimbalVersionValue == 0) {
								gimbalVersionTextView.setText("1.0");
							}
							else {
								gimbalVersionTextView.setText(gimbalVersionValue/10.0f+"");
							}
						}
					}
					else {
						if (null != gimbalVersionTextView) {
							gimbalVersionTextView.setText(getString(R.string.notavailable));
						}
					}
				}
				else if (connectState_Gimbal == 1) {
					if (null != gimbalVersionTextView) {
						gimbalVersionTextView.setText(getString(R.string.notavailable));
					}
				}
				
				if (connectState_Drone != 0) {
					if (null != droneVersionTextView) {
						if (droneVersionValue == 0) {
							droneVersionTextView.setText("1.0");
						}
						else {
							droneVersionTextView.setText(droneVersionValue/10.0f+"");
						}
					}
				}
				else {
					if (null != droneVersionTextView) {
						droneVersionTextView.setText(getString(R.string.notavailable));
					}
				}
				
				if (connectState_Module != 0) {
					if (null != moduleVersionTextView) {
						if (moduleVersionValue == 0) {
							moduleVersionTextView.setText("1.0");
						}
						else {
							moduleVersionTextView.setText(moduleVersionValue/10.0f+"");
						}
					}
				}
				else {
					if (null != moduleVersionTextView) {
						moduleVersionTextView.setText(getString(R.string.notavailable));
					}
				}
				
				if (null != bleTypeTextView) {
					bleTypeTextView.setText(getString(R.string.version_rc));
				}
				if (null != bleVersionTextView) {
					if (isConnectedBle) {
						if (rcVersionValue == 0) {
							bleVersionTextView.setText("1.0");
						}
						else {
							bleVersionTextView.setText(rcVersionValue/10.0f+"");
						}
					}
					else {
						bleVersionTextView.setText(getString(R.string.notavailable));
					}
				}
			}
			else if (bleNameStr.length() == 18) {//watch
				if (connectState_Gimbal == 0) {
					if (connectState_Drone != 0) {
						if (null != gimbalVersionTextView) {
							if (gimbalVersionValue == 0) {
								gimbalVersionTextView.setText("1.0");
							}
							else {
								gimbalVersionTextView.setText(gimbalVersionValue/10.0f+"");
							}
						}
					}
					else {
						if (null != gimbalVersionTextView) {
							gimbalVersionTextView.setText(getString(R.string.notavailable));
						}
					}
				}
				else if (connectState_Gimbal == 1) {
					if (null != gimbalVersionTextView) {
						gimbalVersionTextView.setText(getString(R.string.notavailable));
					}
				}
				
				if (connectState_Drone != 0) {
					if (null != droneVersionTextView) {
						if (droneVersionValue == 0) {
							droneVersionTextView.setText("1.0");
						}
						else {
							droneVersionTextView.setText(droneVersionValue/10.0f+"");
						}
					}
				}
				else {
					if (null != droneVersionTextView) {
						droneVersionTextView.setText(getString(R.string.notavailable));
					}
				}
				
				if (connectState_Module != 0) {
					if (null != moduleVersionTextView) {
						if (moduleVersionValue == 0) {
							moduleVersionTextView.setText("1.0");
						}
						else {
							moduleVersionTextView.setText(moduleVersionValue/10.0f+"");
						}
					}
				}
				else {
					if (null != moduleVersionTextView) {
						moduleVersionTextView.setText(getString(R.string.notavailable));
					}
				}
				
				if (null != bleTypeTextView) {
					bleTypeTextView.setText(getString(R.string.version_watch));
				}
				if (null != bleVersionTextView) {
					if (isConnectedBle) {
						if (watchVersionVlue == 0) {
							bleVersionTextView.setText("1.0");
						}
						else {
							bleVersionTextView.setText(watchVersionVlue/10.0f+"");
						}
					}
					else {
						bleVersionTextView.setText(getString(R.string.notavailable));
					}
				}
			}
		}
	}
	
	/**
	 * Applies one received frame, chosen by its subframeindex: 0 carries gimbal and drone, 1 the
	 * device type and its version, 2 the module. Missing keys read as 0, and a 0 version is
	 * ignored, so a field only changes on a nonzero new value. Each change repaints separately, so
	 * a frame changing both gimbal and drone repaints twice.
	 */
	public void setVersionValues(Bundle versionsBundle) {
		if (versionsBundle.getByte("subframeindex") == 0) {
			gimbalVersionValue_Downloaded = versionsBundle.getByte("version_gimbal");
			droneVersionValue_Downloaded = versionsBundle.getByte("version_drone");
			
			if ((gimbalVersionValue_Downloaded != 0) && (gimbalVersionValue_Downloaded != gimbalVersionValue)) {
				gimbalVersionValue = gimbalVersionValue_Downloaded;
				refreshVersionContentShown();
			}
			if ((droneVersionValue_Downloaded != 0) && (droneVersionValue_Downloaded != droneVersionValue)) {
				droneVersionValue = droneVersionValue_Downloaded;
				refreshVersionContentShown();
			}
		}
		else if (versionsBundle.getByte("subframeindex")== 1) {
			// Stored before the version check. A new type arriving with an unchanged version is
			// therefore only drawn at the next repaint.
			deviceTypeValue_Downloaded = versionsBundle.getByte("type_device");
			if (deviceTypeValue_Downloaded == 31) {
				// The same version_device key holds the watch version here and the rc version for
				// type 32.
				watchVersionVlue_Downloaded = versionsBundle.getByte("version_device");
				if ((watchVersionVlue_Downloaded != 0) && (watchVersionVlue_Downloaded != watchVersionVlue)) {
					watchVersionVlue = watchVersionVlue_Downloaded;
					refreshVersionContentShown();
				}
			}
			else if (deviceTypeValue_Downloaded == 32) {
				rcVersionValue_Downloaded = versionsBundle.getByte("version_device");
				if ((rcVersionValue_Downloaded != 0) && (rcVersionValue_Downloaded != rcVersionValue)) {
					rcVersionValue = rcVersionValue_Downloaded;
					refreshVersionContentShown();
				}
			}
		}
		else if (versionsBundle.getByte("subframeindex") == 2) {
			moduleVersionValue_Downloaded = versionsBundle.getByte("version_module");
			if ((moduleVersionValue_Downloaded != 0) && (moduleVersionValue_Downloaded != moduleVersionValue)) {
				moduleVersionValue = moduleVersionValue_Downloaded;
				refreshVersionContentShown();
			}
		}
	}
	
	/**
	 * Repaints only when the state differs from the last one seen by this setter. The last value
	 * is updated after the repaint.
	 */
	public void setDroneConnectState(byte connectState_drone) {
		connectState_Drone = connectState_drone;
		if (connectState_Drone_Last != connectState_Drone) {
			refreshVersionContentShown();
			connectState_Drone_Last = connectState_Drone;
		}
	}
	
	public void setGimbalConnectState(byte connectState_gimbal) {
		connectState_Gimbal = connectState_gimbal;
		if (connectState_Gimbal_Last != connectState_Gimbal) {
			refreshVersionContentShown();
			connectState_Gimbal_Last = connectState_Gimbal;
		}
	}
	
	public void setModuleConnectState(byte connectState_module) {
		connectState_Module = connectState_module;
		if (connectState_Module_Last != connectState_Module) {
			refreshVersionContentShown();
			connectState_Module_Last = connectState_Module;
		}
	}
	
	/**
	 * Repaints on every call, and a second time when the state differs from the previous call.
	 */
	public void setBleConnectState(boolean isconnectedBle) {
		isConnectedBle = isconnectedBle;
		refreshVersionContentShown();
		if (isConnectedBle_Last != isConnectedBle) {
			refreshVersionContentShown();
			isConnectedBle_Last = isConnectedBle;
		}
	}
}
