/*
 * A dialog that edits one waypoint's altitude and velocity with two seek bars and reports the
 * result to the host activity. The host passes the waypoint's index, altitude and velocity as
 * arguments; onCreateView reads them and onResume turns them into seek bar offsets, shows them in
 * metres or feet according to the stored unit setting, and sets up every button and seek bar
 * listener. Save reports altitude as progress plus 10 and velocity as progress plus 1, and delete
 * reports only the index. Close, save, delete and cancel each reach the activity through one of
 * four callback interfaces that it must implement.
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

/**
 * Dialog for editing the altitude and velocity of a waypoint.
 */
public class WaypointParameterEditorModelOne extends DialogFragment {

	/**
	 * Called when the close button is tapped, and also after a save, just before the dialog is
	 * dismissed.
	 */
	public interface OnCloseWaypointParameterEditorModelOneDialogClickedListener {
		void OnCloseWaypointParameterEditorModelOneDialogClicked();
	}

	/**
	 * Called from onCancel, which runs on a touch outside the dialog because onResume enables
	 * that, or on back.
	 */
	public interface OnWaypointParameterEditorModelOneDialogOutsideClickedListener {
		void OnWaypointParameterEditorModelOneDialogOutsideClicked();
	}

	/**
	 * Receives the index exactly as it came in the "index" argument.
	 */
	public interface OnWaypointEditorOneDeleteBtnClickedListener {
		void onWaypointEditorOneDeleteBtnClicked(int deleteIndex);
	}

	/**
	 * Altitude and velocity are always in metre-based units, even when the dialog shows feet.
	 */
	public interface OnWaypointEditorOneSaveBtnClickedListener {
		void onWaypointEditorOneSaveBtnClicked(int index, int altitude,
				short velocity);
	}

	private OnCloseWaypointParameterEditorModelOneDialogClickedListener onCloseWaypointParameterEditorModelOneDialogClickedListener;
	private OnWaypointParameterEditorModelOneDialogOutsideClickedListener onWaypointParameterEditorModelOneDialogOutsideClickedListener;
	private OnWaypointEditorOneDeleteBtnClickedListener onWaypointEditorOneDeleteBtnClickedListener;
	private OnWaypointEditorOneSaveBtnClickedListener onWaypointEditorOneSaveBtnClickedListener;
	private View rootView;
	private ImageButton closeBtn;
	private Button delBtn, saveBtn;
	private RelativeLayout titleLayout;
	private SeekBar altitudeSeekBar, velocitySeekBar;
	private TextView altitudeValueTextView, velocityValueTextView,
			altitudeUnitTextView, velocityUnitTextView;
	/**
	 * The progress values are offsets from each bar's minimum: shown altitude is progress + 10 and
	 * shown velocity is progress + 1, so an altitude of 50 is held as progress 40.
	 */
	private int currentAltProgress = 0, currentVelocityProgress = 0,
			altitudeData, velocityData, unitIndex, indexData; // 记录seekbar变化后的值，以altitudeData，velocityData传递过来的Waypoint的参数进行初始化并显示,index传递过来的Waypoint的index
	private SharedPreferences sharedPreferencesForSetting;
	private Bundle dataBundle = new Bundle();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast that fails is rethrown with the name of the missing interface, so attaching to
		// an activity that lacks any of the four interfaces fails here.
		try {
			this.onCloseWaypointParameterEditorModelOneDialogClickedListener = (OnCloseWaypointParameterEditorModelOneDialogClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnCloseWaypointParameterEditorModelOneDialogClickedListener");
		}
		try {
			this.onWaypointParameterEditorModelOneDialogOutsideClickedListener = (OnWaypointParameterEditorModelOneDialogOutsideClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnWaypointParameterEditorModelOneDialogOutsideClickedListener");
		}
		try {
			this.onWaypointEditorOneSaveBtnClickedListener = (OnWaypointEditorOneSaveBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement oOnWaypointEditorOneSaveBtnClickedListener");
		}
		try {
			this.onWaypointEditorOneDeleteBtnClickedListener = (OnWaypointEditorOneDeleteBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnWaypointEditorOneDeleteBtnClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before the dialog's content is shown, which is why it is in onCreateView and
		// not onResume.
		this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.waypointparametereditormodelone, container, false);
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.titleLayout);
		closeBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		delBtn = (Button) rootView.findViewById(R.id.delWaypointBtn);
		saveBtn = (Button) rootView.findViewById(R.id.saveWaypointBtn);
		altitudeValueTextView = (TextView) rootView
				.findViewById(R.id.waypointAltValueTextView);

		altitudeSeekBar = (SeekBar) rootView
				.findViewById(R.id.waypointAltSeekBar);
		velocityValueTextView = (TextView) rootView
				.findViewById(R.id.waypointVelocityValueTextView);
		velocitySeekBar = (SeekBar) rootView
				.findViewById(R.id.waypointVelocitySeekBar);
		altitudeUnitTextView = (TextView) rootView
				.findViewById(R.id.altitudeUnitTextView);
		velocityUnitTextView = (TextView) rootView
				.findViewById(R.id.velocityUnitTextView);
		// Arguments must be set before the dialog is shown, or this is null and the next line
		// throws; a key that is absent reads as 0, and "velocity" must be stored as a short.
		dataBundle = this.getArguments();
		indexData = dataBundle.getInt("index");
		altitudeData = dataBundle.getInt("alt");
		velocityData = dataBundle.getShort("velocity");
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		sharedPreferencesForSetting = getActivity().getSharedPreferences(
				"sharedpreferencesforsetting",
				Context.MODE_PRIVATE);
		// 0 selects metres and is the default when unset, and 1 selects feet; for any other value
		// the unit and value labels keep their layout text, but the seek bars are still set.
		unitIndex = sharedPreferencesForSetting.getInt(
				"unitforsetting", 0);
		// altitudeData 10 and velocityData 1 both map to progress 0; a value below that gives a
		// negative progress, which SeekBar clamps to 0.
		currentAltProgress = (int) Math.floor(altitudeData - 10);
		currentVelocityProgress = (int) Math.floor(velocityData - 1);
		if (unitIndex == 0) {
			if (altitudeUnitTextView != null) {
				altitudeUnitTextView.setText("m");
			}
			if (velocityUnitTextView != null) {
				velocityUnitTextView
						.setText("m/s");
			}
			if (altitudeValueTextView != null) {
				altitudeValueTextView.setText(altitudeData + "");
			}
			if (velocityValueTextView != null) {
				velocityValueTextView.setText(velocityData + "");
			}
		} else if (unitIndex == 1) {
			if (altitudeUnitTextView != null) {
				altitudeUnitTextView.setText("ft");
			}
			if (velocityUnitTextView != null) {
				velocityUnitTextView
						.setText("ft/s");
			}
			if (altitudeValueTextView != null) {
				// Feet are the metre value times 3.28, rounded: 50 m shows 164 and 5 m/s shows 16.
				altitudeValueTextView.setText(Math.round(altitudeData * 3.28f)
						+ "");
			}
			if (velocityValueTextView != null) {
				velocityValueTextView.setText(Math.round(velocityData * 3.28f)
						+ "");
			}
		}
		// On a first resume the change listeners are not yet set, so this does not trigger
		// onProgressChanged and the labels set above stand.
		if (altitudeSeekBar != null) {
			altitudeSeekBar.setProgress(currentAltProgress);
		}
		if (velocitySeekBar != null) {
			velocitySeekBar.setProgress(currentVelocityProgress);
		}

		// This makes an outside touch cancel the dialog, which leads to onCancel and the
		// outside-click callback.
		getDialog().setCanceledOnTouchOutside(true);
		this.getDialog().getWindow()
				.setBackgroundDrawableResource(R.drawable.battery_layout_corner);
		if (titleLayout != null) {
			titleLayout
					.setBackgroundResource(R.drawable.waypointeditor_titlelayout_corner);
		}
		// Each onResume creates new listeners that replace the previous ones, so repeated calls do
		// not stack handlers.
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCloseWaypointParameterEditorModelOneDialogClickedListener
						.OnCloseWaypointParameterEditorModelOneDialogClicked();
				getDialog().dismiss();
			}
		});
		altitudeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Repeats the last progress seen in onProgressChanged, so the stored value
						// matches the bar when the drag ends.
						currentAltProgress = seekBar.getProgress();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Updates the label live as the bar moves: progress 40 shows 50 in metres
						// or round(50 × 3.28) = 164 in feet.
						currentAltProgress = progress;
						if (altitudeValueTextView != null) {
							if (unitIndex == 0) {
								altitudeValueTextView
										.setText((currentAltProgress + 10) + "");
							} else if (unitIndex == 1) {
								altitudeValueTextView
										.setText(Math
												.round((currentAltProgress + 10) * 3.28f)
												+ "");
							}
						}
					}
				});
		velocitySeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						currentVelocityProgress = seekBar.getProgress();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Progress 4 shows 5 in metres or round(5 × 3.28) = 16 in feet.
						currentVelocityProgress = progress;
						if (velocityValueTextView != null) {
							if (unitIndex == 0) {
								velocityValueTextView
										.setText((currentVelocityProgress + 1) + "");
							} else if (unitIndex == 1) {
								velocityValueTextView
										.setText(Math
												.round((currentVelocityProgress + 1) * 3.28f)
												+ "");
							}
						}
					}

				});
		delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike save, delete does not call the close callback before dismissing.
				onWaypointEditorOneDeleteBtnClickedListener
						.onWaypointEditorOneDeleteBtnClicked(indexData);
				getDialog().dismiss();
			}
		});
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adds the offsets back, so altitude progress 40 and velocity progress 4 are sent
				// as 50 and 5, then the close callback runs and the dialog closes.
				onWaypointEditorOneSaveBtnClickedListener
						.onWaypointEditorOneSaveBtnClicked(indexData,
								currentAltProgress + 10,
								(short) (currentVelocityProgress + 1));
				onCloseWaypointParameterEditorModelOneDialogClickedListener
						.OnCloseWaypointParameterEditorModelOneDialogClicked();
				getDialog().dismiss();
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again re-runs onResume, which re-reads the unit setting and resets
		// both bars from the original arguments, so unsaved edits are lost.
		if (!hidden) {
			onResume();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A theme of 0 lets the dialog use the default theme for STYLE_NORMAL.
		setStyle(DialogFragment.STYLE_NORMAL, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// This runs only on cancel (an outside touch or back); the dismiss() calls in the button
		// handlers do not reach it.
		super.onCancel(dialog);
		onWaypointParameterEditorModelOneDialogOutsideClickedListener
				.OnWaypointParameterEditorModelOneDialogOutsideClicked();
	}
}
