/*
 * A note dialog that drives barometer calibration from a single tappable bottom area whose message
 * text acts as the state. The arguments "uiposition" and "btnstate" pick the first message. Taps
 * then start a calibration, reset after a result, or close the dialog, each reported to the host
 * Activity through one of three listener interfaces. The host updates the dialog through the
 * public setters, for example with setResultOfCalibrateUavSensor when a result arrives.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.graphics.Color;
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

public class NoteForCalibrateBarometerDialogFragment extends DialogFragment {
	private ImageButton closeDialogBtn;
	private RelativeLayout bottomLayout;
	private TextView titleTextView;
	private TextView noteTextView;
	private OnStartCalibrateBarometerBtnClickedListener onStartCalibrateBarometerBtnClickedListener;
	private OnCloseNoteForCalibrateBarometerDialogBtnClickedListener onCloseNoteForCalibrateBarometerDialogBtnClickedListener;
	private OnResetCalibrateBarometerBtnClickedListener onResetCalibrateBarometerBtnClickedListener;

	/**
	 * btnState is the starting step, 0 to 3: calibrate, calibrating, success or fail. clickUiIndex
	 * chooses the calibration flow (0) or a plain OK note (1).
	 */
	private int btnState;
	private int clickUiIndex = 0;

	private View rootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onStartCalibrateBarometerBtnClickedListener = (OnStartCalibrateBarometerBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnStartCalibrateBarometerBtnClickedListener");
		}
		try {
			onResetCalibrateBarometerBtnClickedListener = (OnResetCalibrateBarometerBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnResetCalibrateBarometerBtnClickedListener");
		}
		try {
			onCloseNoteForCalibrateBarometerDialogBtnClickedListener = (OnCloseNoteForCalibrateBarometerDialogBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnCloseNoteForCalibrateBarometerDialogBtnClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater
				.inflate(R.layout.fragmentdialog_noteforcalibratebarometer,
						container, false);

		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		closeDialogBtn = (ImageButton) rootView
				.findViewById(R.id.closeDialogBtn);
		bottomLayout = (RelativeLayout) rootView
				.findViewById(R.id.bottomLayout);
		noteTextView = (TextView) rootView.findViewById(R.id.noteTextView);
		btnState = getArguments().getInt("btnstate");
		clickUiIndex = getArguments().getInt("uiposition");
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The chosen text is what the bottom-area click handler later compares against, so it
		// decides what the first tap does. A btnState outside 0 to 3 leaves the layout's own text
		// in place.
		if (clickUiIndex == 0) {
			if (btnState == 0) {
				if (noteTextView != null)
					noteTextView.setText(R.string.calibrate);
			} else if (btnState == 1) {
				if (noteTextView != null)
					noteTextView.setText(R.string.calibrating);
			} else if (btnState == 2) {
				if (noteTextView != null)
					noteTextView.setText(R.string.calibrate_success);
			} else if (btnState == 3) {
				if (noteTextView != null)
					noteTextView.setText(R.string.calibrate_fail);
			}
		} else if (clickUiIndex == 1) {
			if (noteTextView != null)
				noteTextView.setText(R.string.ok);
		}
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The same half-width by 70 percent height sizing is used, for example 960 by 756 on a
		// 1920 by 1080 screen.
		int x = (int) (dm.widthPixels * 0.5);
		int y = (int) (dm.heightPixels * 0.7);
		getDialog().getWindow().setLayout(x, y);
		titleTextView.setText(R.string.note);
		setListeners();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private void setListeners() {
		closeDialogBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the host is told, so the host's callback runs
				// with this dialog already closing.
				getDialog().dismiss();
				onCloseNoteForCalibrateBarometerDialogBtnClickedListener
						.onCloseNoteForCalibrateBarometerDialogBtnClicked();
			}
		});

		bottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the calibration flow, the current message selects the action. "calibrate"
				// asks the host to start. A success or fail result resets the text to "calibrate"
				// and tells the host to reset. "calibrating" matches no branch, so taps are
				// ignored while a calibration runs.
				if (clickUiIndex == 1)
					getDialog().dismiss();
				else if (clickUiIndex == 0) {
					if (noteTextView != null) {
						if (noteTextView.getText().toString()
								.equals(getString(R.string.ok)))
							getDialog().dismiss();
						else if (noteTextView.getText()
								.equals(getString(R.string.calibrate))) {
							onStartCalibrateBarometerBtnClickedListener
									.onStartCalibrateBarometerBtnClicked();
						} else if (noteTextView.getText().equals(
								getString(R.string.calibrate_success))
								|| noteTextView.getText().equals(
										getString(R.string.calibrate_fail))) {
							noteTextView.setText(getString(R.string.calibrate));
							onResetCalibrateBarometerBtnClickedListener
									.onResetCalibrateBarometerBtnClicked();
						}
					}
				}
			}
		});
	}

	/**
	 * 0 marks calibration as in progress (first background, "calibrating"), and 1 returns to the
	 * idle state (second background, "calibrate"); other values change nothing.
	 */
	public void setNoteTextViewState_ForDigitalAndMotor(int i) {
		if (i == 0) {
			setBottomLayoutState(true);
			setNoteTextView(getString(R.string.calibrating));
		} else if (i == 1) {
			setBottomLayoutState(false);
			setNoteTextView(getString(R.string.calibrate));
		}
	}

	public void setNoteTextView(String str) {
		if (noteTextView != null)
			noteTextView.setText(str);
	}

	/**
	 * true and false pick two different background colours, which set the bottom area apart while
	 * calibrating and while idle.
	 */
	public void setBottomLayoutState(boolean flag) {
		if (flag) {
			if (bottomLayout != null)
				bottomLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			if (bottomLayout != null)
				bottomLayout.setBackgroundColor(Color.parseColor("#5B5B5B"));
		}
	}

	/**
	 * The "calibbarometer" value 1 shows success and 0 shows failure. Because Bundle.getInt
	 * returns 0 for a missing key, a Bundle without that key is shown as a failure. Any other
	 * value leaves the text unchanged.
	 */
	public void setResultOfCalibrateUavSensor(Bundle out) {
		if (out.getInt("calibbarometer") == 1) {
			if (getString(R.string.calibrate_success) != null)
				setNoteTextView(getString(R.string.calibrate_success));
		} else if (out.getInt("calibbarometer") == 0) {
			if (getString(R.string.calibrate_fail) != null)
				setNoteTextView(getString(R.string.calibrate_fail));
		}
	}

	public interface OnStartCalibrateBarometerBtnClickedListener {
		public void onStartCalibrateBarometerBtnClicked();
	}

	public interface OnCloseNoteForCalibrateBarometerDialogBtnClickedListener {
		public void onCloseNoteForCalibrateBarometerDialogBtnClicked();
	}

	public interface OnResetCalibrateBarometerBtnClickedListener {
		public void onResetCalibrateBarometerBtnClicked();
	}
}
