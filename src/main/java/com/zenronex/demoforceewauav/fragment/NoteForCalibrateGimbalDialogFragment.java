/*
 * Shows a note dialog for gimbal calibration whose text reflects the current calibration step and
 * whose bottom area drives the next action. The host activity must implement all three listener
 * interfaces, which onAttach checks. onCreateView reads the starting step and mode from the
 * arguments, and onResume turns them into text, sizes the window and wires the clicks. Later
 * progress is pushed in by the host through setNoteTextViewState_ForDigitalAndMotor and
 * setResultOfCalibrateGimbal. A bottom-area click then reads the displayed text to choose between
 * starting, restarting or dismissing.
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

public class NoteForCalibrateGimbalDialogFragment extends DialogFragment {

	private View rootView;

	private TextView titleTextView;
	private ImageButton closeDialogBtn;
	private TextView noteTextView;
	private RelativeLayout bottomLayout;

	/**
	 * Starting step from the "btnstate" argument: 0 shows calibrate, 1 calibrating, 2 success and
	 * 3 fail; any other value keeps the layout's own text.
	 */
	private int btnState;
	/**
	 * Mode from the "uiposition" argument: 0 runs the calibration flow, and 1 shows only an ok
	 * note that any bottom-area click dismisses.
	 */
	private int clickUiIndex = 0;

	/**************************************
	 * *********声明开始校准云台Listener************
	 * *****************************
	 ***************************************/
	public interface OnStartCalibrateGimbalBtnClickedListener {
		// 需要实现的接口
		public void onStartCalibrateGimbalBtnClicked();
	}

	/**
	 * Set in onAttach to the host activity, and the same object fills all three listener fields.
	 */
	private OnStartCalibrateGimbalBtnClickedListener onStartCalibrateGimbalBtnClickedListener;

	/*****************************************
	 * *******声明重新校准云台Listener***************
	 * *********************************
	 *****************************************/
	public interface OnResetCalibrateGimbalBtnClickedListener {
		// 需要实现的接口
		public void onResetCalibrateGimbalBtnClicked();
	}

	private OnResetCalibrateGimbalBtnClickedListener onResetCalibrateGimbalBtnClickedListener;

	/******************************************
	 * *******声明关闭对话框Listener****************
	 * **********************************
	 *****************************************/
	public interface OnCloseNoteForCalibrateGimbalDialogBtnClickedListener {
		// 需要实现的接口
		public void onCloseNoteForCalibrateGimbalDialogBtnClicked();
	}

	private OnCloseNoteForCalibrateGimbalDialogBtnClickedListener onCloseNoteForCalibrateGimbalDialogBtnClickedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// 初始化开始校准云台Listener
		try {
			// Each cast fails with a ClassCastException that names the interface the activity
			// lacks, so the fragment cannot attach to an activity missing any of the three.
			onStartCalibrateGimbalBtnClickedListener = (OnStartCalibrateGimbalBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnStartCalibrateGimbalBtnClickedListener");
		}

		// 初始化重新校准云台Listener
		try {
			onResetCalibrateGimbalBtnClickedListener = (OnResetCalibrateGimbalBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnResetCalibrateGimbalBtnClickedListener");
		}

		// 初始化关闭对话框Listener
		try {
			onCloseNoteForCalibrateGimbalDialogBtnClickedListener = (OnCloseNoteForCalibrateGimbalDialogBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnCloseNoteForCalibrateGimbalDialogBtnClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Window features must be requested before the dialog's content is set, which is why this
		// runs before the view is returned.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootView = inflater.inflate(
				R.layout.fragmentdialog_noteforcalibrategimbal, container,
				false);

		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		closeDialogBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottomLayout);
		noteTextView = (TextView) rootView.findViewById(R.id.noteTextView);

		// getArguments() must be non-null here; a missing key reads as 0, which means the
		// calibrate step in calibration mode.
		btnState = getArguments().getInt("btnstate");
		clickUiIndex = getArguments().getInt("uiposition");

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Text is rebuilt from the starting values on every resume, so text the host set later is
		// replaced by the initial step after a pause and resume.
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

		// Outside touches do not close the dialog; the close button does, and so does the bottom
		// area in ok mode.
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The window is half the screen width and 70% of its height; for example, a 1920x1080
		// display gives 960x756.
		getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5),
				(int) (dm.heightPixels * 0.7));

		titleTextView.setText(R.string.note);

		// Click listeners are set again on each resume, replacing the earlier ones.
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
				// Dismisses first, then tells the host the dialog was closed.
				getDialog().dismiss();
				onCloseNoteForCalibrateGimbalDialogBtnClickedListener.onCloseNoteForCalibrateGimbalDialogBtnClicked();
			}

		});

		bottomLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In mode 1 any click closes the dialog; in mode 0 the action depends on the text
				// now shown.
				if (clickUiIndex == 1) {
					getDialog().dismiss();
				} else if (clickUiIndex == 0) {
					if (noteTextView != null) {
						// Ok dismisses, and calibrate asks the host to start. Success or fail
						// resets the text to calibrate before asking the host to recalibrate. The
						// calibrating text matches no branch, so clicks during calibration do
						// nothing.
						if (noteTextView.getText().toString()
								.equals(getString(R.string.ok))) {
							getDialog().dismiss();
						} else if (noteTextView.getText().equals(
								getString(R.string.calibrate))) {
							// 开始校准
							onStartCalibrateGimbalBtnClickedListener
									.onStartCalibrateGimbalBtnClicked();
						} else if (noteTextView.getText().equals(
								getString(R.string.calibrate_success))
								|| noteTextView.getText().equals(
										getString(R.string.calibrate_fail))) {
							// 再次校准
							noteTextView.setText(R.string.calibrate);
							// 重新校准
							onResetCalibrateGimbalBtnClickedListener
									.onResetCalibrateGimbalBtnClicked();
						}
					}
				}
			}

		});
	}

	// 设置noteTextView状态(校准中或待校准)
	public void setNoteTextViewState_ForDigitalAndMotor(int state) {
		// State 0 shows calibrating on a white bottom area, and state 1 shows calibrate on a gray
		// one; other values change nothing.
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
		// Before onCreateView the view is still null, so text pushed that early is dropped.
		if (null != noteTextView) {
			noteTextView.setText(text);
		}
	}

	// 根据是否可用设置底部Layout的背景颜色
	public void setBottomLayoutState(boolean isEnable) {
		if (isEnable) {
			if (null != bottomLayout) {
				bottomLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		} else {
			if (null != bottomLayout) {
				bottomLayout.setBackgroundColor(Color.parseColor("#5B5B5B"));
			}
		}
	}

	// 设置校准结果
	public void setResultOfCalibrateGimbal(Bundle bundle) {
		// Result code 1 shows success and 0 shows fail. A missing key reads as 0, and any other
		// value leaves the text as it is.
		if (bundle.getInt("resultforcalibrategimbal") == 1) {
			// 校准成功
			if (getString(R.string.calibrate_success) != null) {
				setNoteTextView(getString(R.string.calibrate_success));
			}
		} else if (bundle.getInt("resultforcalibrategimbal") == 0) {
			// 校准失败
			if (getString(R.string.calibrate_fail) != null) {
				setNoteTextView(getString(R.string.calibrate_fail));
			}
		}
	}
}
