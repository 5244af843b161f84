/*
 * Shows firmware upgrade progress in a dialog that an outside tap cannot close, with its progress
 * and result pushed in from outside. The caller shows the dialog, then calls setUpgradeProgress as
 * the upgrade advances, setResultOfUpgradeProgress with the final status code, and setOKBtnEnable
 * so the user can close it through okBtn. Each setter null-checks its views, so a call made before
 * onCreateView has filled the fields changes nothing. onResume sizes the window in pixels by
 * screen density band and sets the dismiss action on okBtn.
 */
package com.zenronex.demoforceewauav.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

public class UpgradeFirmwareDialogFragment extends DialogFragment {

	private ProgressBar upgradeProgressBar;
	private TextView upgradeProgressValueTextView;
	private TextView noteForUpgradeTextView;
	private Button okBtn;
	private LinearLayout okLayout;
	
	/**
	 * Holds the int densityDpi as a float; it is read only within onResume.
	 */
	private float density;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View rootView = inflater.inflate(R.layout.fragmentdialog_upgradefirmware, container, false);
		noteForUpgradeTextView = (TextView) rootView.findViewById(R.id.noteForUpgradeTextView);
		upgradeProgressBar = (ProgressBar) rootView.findViewById(R.id.upgradeProgressBar);
		upgradeProgressValueTextView = (TextView) rootView.findViewById(R.id.upgradeProgressValueTextView);
		okBtn = (Button) rootView.findViewById(R.id.okBtn);
		okLayout = (LinearLayout) rootView.findViewById(R.id.okLayout);
		
		return rootView;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NORMAL, 0);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		getDialog().setCanceledOnTouchOutside(false);
		
		density = getActivity().getResources().getDisplayMetrics().densityDpi;
		
		// Pixel sizes per density band; 480 dpi, for example, gets 900x450. Below 240 dpi no
		// branch matches and the window keeps its default size.
		if (density >= 240 && density < 320) {
			getDialog().getWindow().setLayout(450, 225);
		} else if (density >= 320 && density < 480) {
			getDialog().getWindow().setLayout(600, 300);
		} else if (density >= 480 && density < 640) {
			getDialog().getWindow().setLayout(900, 450);
		} else if (density >= 640) {
			getDialog().getWindow().setLayout(1200, 600);
		}
		
		getDialog().getWindow().setBackgroundDrawableResource(
				R.drawable.battery_layout_corner);
		
		okBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
	}
	
	/**
	 * The same value drives both the bar and the label; for example 42 sets the bar to 42 and the
	 * text to "42%".
	 */
	public void setUpgradeProgress(int value) {
		if (upgradeProgressBar!= null) {
			upgradeProgressBar.setProgress(value);
		}
		if (upgradeProgressValueTextView != null) {
			upgradeProgressValueTextView.setText(new StringBuilder(String.valueOf(value)).append("%").toString());
		}
	}
	
	// 4 means the upgrade failed, 3 means it succeeded
	public void setResultOfUpgradeProgress(int value) {
        // Codes other than 3 and 4 leave the note text unchanged. getString needs the fragment to
        // be attached when this runs.
        if (value == 4) {
            if (noteForUpgradeTextView != null) {
            	noteForUpgradeTextView.setText(getString(R.string.camerafirmware_fail));
            }
        } else if (value == 3) {
            if (noteForUpgradeTextView != null) {
            	noteForUpgradeTextView.setText(getString(R.string.camerafirmware_success));
            }
        }
    }
	
	/**
	 * Nothing else in this class enables okBtn, so its starting state comes from the layout until
	 * this is called.
	 */
	public void setOKBtnEnable() {
		if (okLayout != null) {
			okLayout.setBackgroundResource(R.drawable.selector_background_fortakeofflandback);
		}
		if (okBtn != null) {
			okBtn.setEnabled(true);
		}
	}
	
}
