/*
 * Shows a module's battery level, satellite count and signal strength in a panel, and tells the
 * hosting Activity when its close button is pressed. The host must implement
 * OnModuleDataCloseClickedListener, or attaching fails. The views are looked up in onCreateView,
 * and the close listener is set in onResume. setModuleData and clearModuleData can be called at
 * any time: each view is updated only once it has been inflated, and calls made before that do
 * nothing.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

public class ModuleDataFragment extends Fragment {
	private ImageButton closeDialogBtn;
	private TextView titleTextView;
	/**
	 * Holds the attached Activity, cast in onAttach; the close button's click handler calls it.
	 */
	private OnModuleDataCloseClickedListener onModuleDataCloseClickedListener;
	
	private TextView moduleBatteryLevelValueTextView;
	private TextView satelliteCountForModuleTextView;
	private ImageView signalStateForModuleImageView;

	private View rootView;

	/**
	 * The two arguments are not stored, so this builds the same fragment as the no-argument
	 * constructor.
	 */
	public ModuleDataFragment(int rootViewX, int rootViewY) {
	}

	public ModuleDataFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host Activity itself is the listener, so a host that does not implement the
			// interface gets a ClassCastException that names the missing interface.
			onModuleDataCloseClickedListener = (OnModuleDataCloseClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnModuleDataCloseClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_moduledata, container,
				false);

		closeDialogBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		
		moduleBatteryLevelValueTextView = (TextView) rootView.findViewById(R.id.moduleBatteryLevelValueTextView);
		satelliteCountForModuleTextView = (TextView) rootView.findViewById(R.id.satelliteCountForModuleTextView);
		signalStateForModuleImageView = (ImageView) rootView.findViewById(R.id.signalStateForModuleImageView);

		// The title comes from a string resource, so the layout can be shared with dialogs that
		// show other titles.
		titleTextView.setText(getString(R.string.moduledataforsetting));
		
		return rootView;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Setting the listener on each resume replaces the previous one, so the button never holds
		// more than one handler.
		closeDialogBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onModuleDataCloseClickedListener.onModuleDataCloseClicked();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();

	}
	
	/**
	 * Arguments come in the order satellites, battery, signal. The two numbers are shown as
	 * decimal text. signalState 0 to 4 picks one of five signal drawables, from blank to full; any
	 * other value leaves the current image unchanged.
	 */
	public void setModuleData(byte satelliteNum, byte batterLevel, byte signalState)
	{
		if(moduleBatteryLevelValueTextView != null)
			this.moduleBatteryLevelValueTextView.setText(String.valueOf(batterLevel));
		if(satelliteCountForModuleTextView != null)
			this.satelliteCountForModuleTextView.setText(String.valueOf(satelliteNum));
		if(signalStateForModuleImageView != null)
		{
			if(signalState == 0)
			{
				if(signalStateForModuleImageView!=null)
					signalStateForModuleImageView.setImageDrawable(getResources().getDrawable(R.drawable.signal_blank));
			}
			else if(signalState== 1)
			{
				if(signalStateForModuleImageView!=null)
					signalStateForModuleImageView.setImageDrawable(getResources().getDrawable(R.drawable.signal_one));
			}
			else if(signalState == 2)
			{
				if(signalStateForModuleImageView!=null)
					signalStateForModuleImageView.setImageDrawable(getResources().getDrawable(R.drawable.signal_two));
			}
			else if(signalState == 3)
			{
				if(signalStateForModuleImageView!=null)
					signalStateForModuleImageView.setImageDrawable(getResources().getDrawable(R.drawable.signal_three));
			}
			else if(signalState ==4)
			{
				if(signalStateForModuleImageView!=null)
					signalStateForModuleImageView.setImageDrawable(getResources().getDrawable(R.drawable.signal_full));
			}
		}
	}
	
	/**
	 * Only the two text fields are reset to the "not available" string; the signal image keeps
	 * whatever setModuleData last set.
	 */
	public void clearModuleData()
	{
		if(moduleBatteryLevelValueTextView != null)
			this.moduleBatteryLevelValueTextView.setText(R.string.notavailable);
		if(satelliteCountForModuleTextView != null)
			this.satelliteCountForModuleTextView.setText(R.string.notavailable);
	}

	public interface OnModuleDataCloseClickedListener {
		public void onModuleDataCloseClicked();
	}
}
