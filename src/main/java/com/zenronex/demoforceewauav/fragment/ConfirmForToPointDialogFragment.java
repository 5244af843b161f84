/*
 * Shows a confirmation dialog with a distance, a velocity and a remaining battery value passed in
 * its arguments. onAttach binds the host activity as the listener. onCreateView reads the three
 * argument values and looks up the views. onResume formats the values, fills the text views in the
 * unit chosen in shared settings, wires the buttons and sizes the window. Pressing OK notifies the
 * host and then dismisses, while Cancel only dismisses.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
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

public class ConfirmForToPointDialogFragment extends DialogFragment {
	private View rootView;
	private Button okBtn;
	private Button cancelBtn;
	private TextView distanceValueTextView;
	private TextView velocityValueTextView;
	private TextView remainBatteryValueTextView;
	private double distanceValueDouble;
	private String distanceValueStr;
	private short velocityValueShort;
	private String velocityValueStr;
	private short remainBatteryValueShort;
	private String remainBatteryValueStr;
	private OnOkBtnOfConfirmForToPointClickedListener onOkBtnOfConfirmForToPointClickedListener;
	/**
	 * The pattern keeps at least one integer digit and exactly one decimal, so 12.34 becomes
	 * "12.3" and 7 becomes "7.0".
	 */
	private DecimalFormat formatVal = new DecimalFormat("#0.0");
	/**
	 * Read from settings on each resume: 0 shows the values as given, 1 converts them to feet, and
	 * any other value leaves the distance and velocity text as laid out.
	 */
	private int unitIndex;
	private SharedPreferences sharedPreferencesForSetting;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The host activity must implement the listener, or the cast fails and attaching
			// throws with a message naming the activity.
			onOkBtnOfConfirmForToPointClickedListener = (OnOkBtnOfConfirmForToPointClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnOkBtnOfConfirmForToPointClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_confirmfortopoint, container, false);
		// Arguments must be set before showing, since getArguments() is null otherwise; a missing
		// key reads as 0.
		distanceValueDouble = getArguments().getDouble("topointlength");
		velocityValueShort = getArguments().getShort("velocity");
		remainBatteryValueShort = getArguments().getShort("remainbattery");
		initViews();

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, 0);
	}

	private void initViews() {
		okBtn = (Button) rootView.findViewById(R.id.okBtn);
		cancelBtn = (Button) rootView.findViewById(R.id.cancelBtn);
		distanceValueTextView = (TextView) rootView.findViewById(R.id.distanceValueTextView);
		velocityValueTextView = (TextView) rootView.findViewById(R.id.velocityValueTextView);
		remainBatteryValueTextView = (TextView) rootView.findViewById(R.id.remainBatteryValueTextView);
	}

	private void setListeners() {
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK is the only path that reaches the host listener, because Cancel below only
				// closes the dialog.
				onOkBtnOfConfirmForToPointClickedListener.onOkBtnOfConfirmForToPointClicked();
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
		// The string forms are rebuilt on each resume before setProgressValues reads them; the
		// feet branch ignores them and converts the raw numbers instead.
		distanceValueStr = formatVal.format(distanceValueDouble);
		velocityValueStr = String.valueOf(velocityValueShort);
		remainBatteryValueStr = String.valueOf(remainBatteryValueShort);
		setProgressValues();
		// Listeners are attached here rather than in onCreateView, so each resume replaces the
		// previous click handlers.
		setListeners();

		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The window is sized relative to the screen, so a 1920 by 1080 display gives a 960 by 756
		// pixel dialog.
		getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), (int) (dm.heightPixels * 0.70));
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.battery_layout_corner);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void setProgressValues() {
		sharedPreferencesForSetting = getActivity().getSharedPreferences("sharedpreferencesforsetting", Activity.MODE_PRIVATE);
		unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);
		// With unit 0 a distance of 12.34 shows as "12.3" and a velocity of 5 shows as "5".
		if (unitIndex == 0) {
			if (distanceValueTextView != null)
				distanceValueTextView.setText(distanceValueStr);
			if (velocityValueTextView != null)
				velocityValueTextView.setText(velocityValueStr);
		} else if (unitIndex == 1) {
			// metres to feet
			if (distanceValueTextView != null)
				distanceValueTextView.setText(String.valueOf(Math.round(distanceValueDouble * 3.28f)));
			// The distance is a double, so rounding yields a long, and 12.34 times 3.28 gives
			// 40.48, shown as 40; the velocity times a float stays a float, so 5 gives 16.4, shown
			// as 16.
			if (velocityValueTextView != null)
				velocityValueTextView.setText(String.valueOf(Math.round(velocityValueShort * 3.28f)));
		}
		// The battery value is shown unchanged whatever the unit setting.
		if (remainBatteryValueTextView != null)
			remainBatteryValueTextView.setText(remainBatteryValueStr);
	}

	public interface OnOkBtnOfConfirmForToPointClickedListener {
		public void onOkBtnOfConfirmForToPointClicked();

	}

}
