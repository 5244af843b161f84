/*
 * Shows a note dialog that walks the user through calibrating the module's magnetic sensor, with
 * the same step handling as the gimbal note. The activity it attaches to supplies start, restart
 * and close callbacks. The arguments set the initial step and mode, and onResume renders them and
 * binds the clicks. The host later calls setNoteTextViewState_ForDigitalAndMotor and
 * setResultOfCalibrateUavSensor to move the text forward, and each tap on the bottom area acts on
 * whatever text is showing.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

public class NoteForCalibrateModuleMagneticDialogFragment extends
		DialogFragment {

	private View rootView;

	private TextView titleTextView;
	private ImageButton closeDialogBtn;
	private TextView noteTextView;
	private RelativeLayout bottomLayout;

	/**
	 * Initial step read from "btnstate": 0 calibrate, 1 calibrating, 2 success, 3 fail; other
	 * values leave the layout text unchanged.
	 */
	private int btnState;
	/**
	 * Mode read from "uiposition": 0 is the calibration flow, and 1 is a plain ok note.
	 */
	private int clickUiIndex = 0;

	/**************************************
	 * *******声明开始校准模块磁场传感器Listener************
	 ***************************************/
	public interface OnStartCalibrateModuleMagneticBtnClickedListener {
		// 需要实现的接口
		public void onStartCalibrateModuleMagneticBtnClicked();
	}

	/**
	 * Points at the host activity after onAttach, as do the restart and close listener fields.
	 */
	private OnStartCalibrateModuleMagneticBtnClickedListener onStartCalibrateModuleMagneticBtnClickedListener;

	/*****************************************
	 * *******声明重新校准模块磁场传感器Listener***************
	 *****************************************/
	public interface OnResetCalibrateModuleMagneticBtnClickedListener {
		// 需要实现的接口
		public void onResetCalibrateModuleMagneticBtnClicked();
	}

	private OnResetCalibrateModuleMagneticBtnClickedListener onResetCalibrateModuleMagneticBtnClickedListener;

	/******************************************
	 * *******声明关闭校准模块磁场传感器Listener****************
	 *****************************************/
	public interface OnCloseNoteForCalibrateModuleMagneticDialogBtnClickedListener {
		// 需要实现的接口
		public void onCloseNoteForCalibrateModuleMagneticDialogBtnClicked();
	}

	private OnCloseNoteForCalibrateModuleMagneticDialogBtnClickedListener onCloseNoteForCalibrateModuleMagneticDialogBtnClickedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// 初始化开始校准模块磁场传感器Listener
		try {
			// A host that does not implement this interface gets a ClassCastException naming it,
			// and attachment stops at the first missing interface.
			onStartCalibrateModuleMagneticBtnClickedListener = (OnStartCalibrateModuleMagneticBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnStartCalibrateModuleMagneticBtnClickedListener");
		}

		// 初始化重新校准模块磁场传感器Listener
		try {
			onResetCalibrateModuleMagneticBtnClickedListener = (OnResetCalibrateModuleMagneticBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnResetCalibrateModuleMagneticBtnClickedListener");
		}

		// 初始化关闭校准模块磁场传感器Listener
		try {
			onCloseNoteForCalibrateModuleMagneticDialogBtnClickedListener = (OnCloseNoteForCalibrateModuleMagneticDialogBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnCloseNoteForCalibrateModuleMagneticDialogBtnClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This must happen before the dialog receives its content view, hence its place ahead of
		// the inflate.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootView = inflater.inflate(
				R.layout.fragmentdialog_noteforcalibratemodulemagnetic,
				container, false);

		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		closeDialogBtn = (ImageButton) rootView
				.findViewById(R.id.closeDialogBtn);
		bottomLayout = (RelativeLayout) rootView
				.findViewById(R.id.bottomLayout);
		noteTextView = (TextView) rootView.findViewById(R.id.noteTextView);

		// Requires an arguments bundle; absent keys default to 0, so the dialog opens in
		// calibration mode at the calibrate step.
		btnState = getArguments().getInt("btnstate");
		clickUiIndex = getArguments().getInt("uiposition");

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so any text the host pushed since creation is overwritten with the
		// initial step again.
		if (clickUiIndex == 0) {
			if (btnState == 0) {
				if (noteTextView != null) {
					noteTextView.setText(R.string.calibrate);
				}
			} else if (btnState == 1) {
				if (noteTextView != null) {
					noteTextView.setText(R.string.calibrating);
				}
			} else if (btnState == 2) {
				if (noteTextView != null) {
					noteTextView.setText(R.string.calibrate_success);
				}
			} else if (btnState == 3) {
				if (noteTextView != null) {
					noteTextView.setText(R.string.calibrate_fail);
				}
			}
		} else if (clickUiIndex == 1) {
			if (noteTextView != null) {
				noteTextView.setText(R.string.ok);
			}
		}

		// Taps outside the window are ignored, leaving the close button and the ok-mode bottom
		// area as ways out.
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The size is 50% of screen width by 70% of height; for example, 1280x720 yields 640x504.
		getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5),
				(int) (dm.heightPixels * 0.7));

		titleTextView.setText(R.string.note);

		// Rebinding here on each resume replaces the listeners set by the previous resume.
		setListeners();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// 初始化监听器
	private void setListeners() {
		closeDialogBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close callback fires after the dismiss call, so the host hears of the close
				// once the dialog is going away.
				getDialog().dismiss();
				onCloseNoteForCalibrateModuleMagneticDialogBtnClickedListener
						.onCloseNoteForCalibrateModuleMagneticDialogBtnClicked();
			}

		});

		bottomLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mode 1 closes on any tap, while mode 0 branches on the current note text.
				if (clickUiIndex == 1) {
					getDialog().dismiss();
				} else if (clickUiIndex == 0) {
					if (noteTextView != null) {
						// Ok closes the dialog, and calibrate triggers the start callback. Success
						// or fail switch the text back to calibrate and then trigger the restart
						// callback. While calibrating is shown, no branch matches and the tap is
						// ignored.
						if (noteTextView.getText().toString()
								.equals(getString(R.string.ok))) {
							getDialog().dismiss();
						} else if (noteTextView.getText().equals(
								getString(R.string.calibrate))) {
							// 开始校准
							onStartCalibrateModuleMagneticBtnClickedListener
									.onStartCalibrateModuleMagneticBtnClicked();
						} else if (noteTextView.getText().equals(
								getString(R.string.calibrate_success))
								|| noteTextView.getText().equals(
										getString(R.string.calibrate_fail))) {
							// 再次校准
							noteTextView.setText(R.string.calibrate);
							// 重新校准
							onResetCalibrateModuleMagneticBtnClickedListener
									.onResetCalibrateModuleMagneticBtnClicked();
						}
					}
				}
			}

		});
	}

	// 设置noteTextView状态(校准中或待校准)
	public void setNoteTextViewState_ForDigitalAndMotor(int state) {
		// 0 sets calibrating with a white bottom area, and 1 sets calibrate with a gray one; any
		// other state is ignored.
		if (state == 0) {
			// 设为校准中
			setBottomLayoutState(true);
			setNoteTextView(getString(R.string.calibrating));
		} else if (state == 1) {
			// 设为待校准
			setBottomLayoutState(false);
			setNoteTextView(getString(R.string.calibrate));
		}
	}

	// 设置noteTextView的文本
	public void setNoteTextView(String text) {
		// Calls that arrive before the view is inflated find a null field and do nothing.
		if (null != noteTextView) {
			noteTextView.setText(text);
		}
	}

	// 根据是否可用设置底部Layout的背景颜色
	public void setBottomLayoutState(boolean isEnable) {
		if (isEnable) {
			if (null != bottomLayout) {
				// White is used for state 0 of setNoteTextViewState_ForDigitalAndMotor, and gray
				// for state 1.
				bottomLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		} else {
			if (null != bottomLayout) {
				bottomLayout.setBackgroundColor(Color.parseColor("#5B5B5B"));
			}
		}
	}

	// 设置校准结果
	public void setResultOfCalibrateUavSensor(Bundle bundle) {
		// Reads "calibmagformodule": 1 shows success and 0 shows fail. A bundle without that key
		// reads as 0 and shows fail, and other values change nothing.
		if (bundle.getInt("calibmagformodule") == 1) {
			// 校准成功
			if (getString(R.string.calibrate_success) != null) {
				setNoteTextView(getString(R.string.calibrate_success));
			}
		} else if (bundle.getInt("calibmagformodule") == 0) {
			// 校准失败
			if (getString(R.string.calibrate_fail) != null) {
				setNoteTextView(getString(R.string.calibrate_fail));
			}
		}
	}
}
