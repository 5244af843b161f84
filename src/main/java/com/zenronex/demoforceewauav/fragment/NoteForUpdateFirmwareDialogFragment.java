/*
 * Shows a note dialog whose text depends on firmware version bytes passed in the arguments and on
 * a BLE name stored in shared preferences. onCreateView binds the views, reads the
 * "version_drone", "version_watch" and "version_rc" bytes and opens the preferences. onResume then
 * sizes the window, reads the name, picks one of three note strings and wires OK to dismiss. The
 * lifecycle runs onCreateView before onResume, so the preferences field is set by the time
 * onResume reads it.
 */
package com.zenronex.demoforceewauav.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

public class NoteForUpdateFirmwareDialogFragment extends DialogFragment {
	private View rootView;
	private ImageButton closeDialogBtn;
	private Button okBtn;
	private TextView titleTextView;
	private TextView noteContentTextView;
	/**
	 * Starts empty and keeps its last value across resumes; when no branch in onResume matches,
	 * the dialog shows whatever this holds.
	 */
	private String updateInfoStr = "";
	private SharedPreferences sharedPreferencesForBleAddress;
	private String bleNameStr;
	/**
	 * A drone version of 0 is the only case in which onResume picks a note; Bundle.getByte also
	 * yields 0 for a key that was never put.
	 */
	private byte droneVersionByte = 0;
	private byte watchVersionByte = 0;
	private byte rcVersionByte = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_noteforupdatefirmware,
				container, false);
		okBtn = (Button) rootView.findViewById(R.id.okBtn);
		noteContentTextView = (TextView) rootView.findViewById(R.id.noteContentTextView);
		closeDialogBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
	
		droneVersionByte = getArguments().getByte("version_drone");
		watchVersionByte = getArguments().getByte("version_watch");
		rcVersionByte = getArguments().getByte("version_rc");
		// The close button is hidden, and onResume blocks outside touches, so OK is the dismiss
		// control left on screen.
		if (closeDialogBtn != null) {
			closeDialogBtn.setVisibility(View.INVISIBLE);
		}

		if (titleTextView != null) {
			titleTextView.setText(R.string.note);
		}
		sharedPreferencesForBleAddress = getActivity().getSharedPreferences(
				"sharedpreferencesforble", Context.MODE_PRIVATE);

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes the window to half the screen width and 70% of its height, truncated by the int
		// cast; a 1920x1080 display gives 960 by 756 pixels.
		getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5),
				(int) (dm.heightPixels * 0.7));

		bleNameStr = sharedPreferencesForBleAddress.getString("nameforble", "");

		// The device type is told apart by the length of the stored BLE name
		if (droneVersionByte == (byte) 0x00) {
			if (bleNameStr != null && !bleNameStr.equals("")) {
				// A 15-character name with rc version 0 gives noteforupdate_01, and a nonzero rc
				// version gives noteforupdate_02. An 18-character name checks the watch byte
				// instead, giving noteforupdate_03 or _02. Any other length leaves the text
				// unchanged.
				if (bleNameStr.length() == 15) {
					if (rcVersionByte == (byte) 0x00) {
						updateInfoStr = getString(R.string.noteforupdate_01);
					}
					else {
						updateInfoStr = getString(R.string.noteforupdate_02);
					}
				}
				else if (bleNameStr.length() == 18) {
					if (watchVersionByte == (byte) 0x00) {
						updateInfoStr = getString(R.string.noteforupdate_03);
					}
					else {
						updateInfoStr = getString(R.string.noteforupdate_02);
					}
				}
			}

		}
		if (noteContentTextView != null) {
			noteContentTextView.setText(updateInfoStr);
		}
		// Set on every resume; each call replaces the previous listener rather than adding a
		// second one.
		okBtn.setOnClickListener(new OnClickListener() {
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
}
