/*
 * Shows the positions of two sticks as bars and percentages, and runs a start/stop calibration
 * button for the host activity. Four signed channel values arrive through setStickData and are
 * stored as ints. setProgressValue then sends each value to one of the opposed up/down or
 * left/right bars of the left or right stick, choosing the layout by a stick mode from 1 to 4. The
 * host activity must implement three listener interfaces. A click in start state calls the start
 * listener; startCalibrate calls the confirm listener and switches the button to stop state, after
 * which a click clears the bars and calls the stop listener. Motor state 0 or 1 enables or greys
 * the button, and the device type saved in shared preferences restyles it on every resume.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.view.DownVerticalProgressBar;
import com.zenronex.demoforceewauav.view.LeftHorizontalProgressBar;
import com.zenronex.demoforceewauav.view.UpVerticalProgressBar;

public class StickCalibrateFragment extends Fragment {
	/**
	 * Selects which of the four channel-to-bar layouts setProgressValue draws. It is set from the
	 * fragment arguments, setStickData and setStickModel, and any value other than 1 to 4 makes
	 * setProgressValue draw nothing.
	 */
	private byte stickModelByte;
	private View rootView;
	/**
	 * Each stick has four one-directional bars. For every axis, setProgressValue fills only one
	 * bar of each opposed pair and sets the other to 0.
	 */
	private DownVerticalProgressBar downProgressBar_Left;
	private LeftHorizontalProgressBar leftProgressBar_Left;
	private ProgressBar rightProgressBar_Left;
	private UpVerticalProgressBar upProgressBar_Left;

	private DownVerticalProgressBar downProgressBar_Right;
	private LeftHorizontalProgressBar leftProgressBar_Right;
	private ProgressBar rightProgressBar_Right;
	private UpVerticalProgressBar upProgressBar_Right;

	/**
	 * Percentage labels that mirror the bar of the same side and direction.
	 */
	private TextView downTextView_Left;
	private TextView leftTextView_Left;
	private TextView rightTextView_Left;

	private TextView upTextView_Left;
	private TextView downTextView_Right;
	private TextView leftTextView_Right;
	private TextView rightTextView_Right;
	private TextView upTextView_Right;

	/**
	 * Raw signed bytes as taken from the Bundle in setStickData; they are only kept there before
	 * being widened to the int fields below.
	 */
	private byte aileronValueByte;
	private byte elevatorValueByte;
	private byte acceleratorValueByte;
	private byte rudderValueByte;

	/**
	 * The values actually drawn. initViews and the stop path of the button click reset them to 0,
	 * which empties every bar when a mode of 1 to 4 is set.
	 */
	private int aileronValueInt;
	private int elevatorValueInt;
	private int throttleValueInt;
	private int rudderValueInt;

	/**
	 * Full scale of all eight bars. The percentage formulas in setProgressValue use the literal
	 * 105 instead of this field, so the two must be changed together.
	 */
	private int maxOfProgress = 105;

	private Button startCalibrateStickBtn;
	/**
	 * True means the next click starts calibration; false, set only by startCalibrate, means the
	 * next click stops it.
	 */
	private boolean isStartCalibrateStickState = true;
	private OnStartCalibrateStickBtnClickedListener onStartCalibrateStickBtnClickedListener;
	private OnStopCalibrateStickBtnClickedListener onStopCalibrateStickBtnClickedListener;
	private OnConfirmCalibrateBtnClickedListener onConfirmCalibrateBtnClickedListener;
	/**
	 * Opened on each resume to read which kind of device is connected.
	 */
	private SharedPreferences sharedPreferencesForBleAddress;
	private String bleStyleConnectedStr;
	/**
	 * Only 0 and 1 have an effect: 0 enables the button with the selector background, 1 disables
	 * it with the grey background, and any other value leaves the button as it was.
	 */
	private byte motorStateByte;

	/**
	 * Called by startCalibrate before the fragment switches its button to the stop state.
	 */
	public interface OnConfirmCalibrateBtnClickedListener {
		public void onConfirmCalibrateBtnClicked();
	}

	/**
	 * Called when the button is clicked in start state. The fragment changes nothing itself on
	 * this path; the switch to stop state happens only in startCalibrate.
	 */
	public interface OnStartCalibrateStickBtnClickedListener {
		public void onStartCalibrateStickBtnClicked();
	}

	/**
	 * Called from the stop path of the click, after the fragment has already reset its state, text
	 * and bars.
	 */
	public interface OnStopCalibrateStickBtnClickedListener {
		public void onStopCalibrateStickBtnClicked();
	}

	/**
	 * Binds the host activity to all three listener fields. Each cast that fails raises a
	 * ClassCastException naming the missing interface, so a host must implement all three or
	 * attaching fails.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 这里使得MainActivity保持与该Fragment的通信
		try {
			onStartCalibrateStickBtnClickedListener = (OnStartCalibrateStickBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnStartCalibrateStickBtnClickedListener");
		}
		try {
			onConfirmCalibrateBtnClickedListener = (OnConfirmCalibrateBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnConfirmCalibrateBtnClickedListener");
		}
		try {
			onStopCalibrateStickBtnClickedListener = (OnStopCalibrateStickBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnStopCalibrateStickBtnClickedListener");
		}
	}

	/**
	 * initViews runs before the arguments are read, so the button already exists when the motor
	 * state styles it. The setProgressValue call inside initViews therefore sees stickModelByte
	 * before the arguments are applied; on a first creation that is 0, and nothing is drawn.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.viewpager_calibratestick_page,
				container, false);

		initViews();
		// 获取摇杆模式和电机状态
		Bundle args = getArguments();
		stickModelByte = args.getByte("stickmode");
		motorStateByte = args.getByte("motorstate");
		// The same 0/1 rule as setStickModel and setStateOfStartCalibrateBtn. The null check is
		// redundant here, because initViews has just bound the button.
		if (motorStateByte == (byte) 0) {
			if (startCalibrateStickBtn != null) {
				startCalibrateStickBtn.setEnabled(true);
				startCalibrateStickBtn
						.setBackgroundResource(R.drawable.selector_calibrate);
			}
		} else if (motorStateByte == (byte) 1) {
			if (startCalibrateStickBtn != null) {
				startCalibrateStickBtn.setEnabled(false);
				startCalibrateStickBtn
						.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
			}
		}
		return rootView;
	}

	/**
	 * Finds every bar, label and the button in the inflated layout. Each cast requires the view
	 * with that id to be of that class. All eight maxima are set before any progress is written,
	 * so no value is drawn against a different scale.
	 */
	private void initViews() {
		startCalibrateStickBtn = (Button) rootView
				.findViewById(R.id.startCalibrateStickBtn);

		downProgressBar_Left = (DownVerticalProgressBar) rootView
				.findViewById(R.id.downProgressBar_Left);
		downProgressBar_Right = (DownVerticalProgressBar) rootView
				.findViewById(R.id.downProgressBar_Right);

		leftProgressBar_Left = (LeftHorizontalProgressBar) rootView
				.findViewById(R.id.leftProgressBar_Left);
		leftProgressBar_Right = (LeftHorizontalProgressBar) rootView
				.findViewById(R.id.leftProgressBar_Right);

		rightProgressBar_Left = (ProgressBar) rootView
				.findViewById(R.id.rightProgressBar_Left);
		rightProgressBar_Right = (ProgressBar) rootView
				.findViewById(R.id.rightProgressBar_Right);

		upProgressBar_Left = (UpVerticalProgressBar) rootView
				.findViewById(R.id.upProgressBar_Left);
		upProgressBar_Right = (UpVerticalProgressBar) rootView
				.findViewById(R.id.upProgressBar_Right);

		upTextView_Left = (TextView) rootView.findViewById(R.id.upTextView_Left);
		downTextView_Left = (TextView) rootView
				.findViewById(R.id.downTextView_Left);
		leftTextView_Left = (TextView) rootView
				.findViewById(R.id.leftTextView_Left);
		rightTextView_Left = (TextView) rootView
				.findViewById(R.id.rightTextView_Left);

		upTextView_Right = (TextView) rootView
				.findViewById(R.id.upTextView_Right);
		downTextView_Right = (TextView) rootView
				.findViewById(R.id.downTextView_Right);
		leftTextView_Right = (TextView) rootView
				.findViewById(R.id.leftTextView_Right);
		rightTextView_Right = (TextView) rootView
				.findViewById(R.id.rightTextView_Right);

		upProgressBar_Left.setMax(maxOfProgress);
		downProgressBar_Left.setMax(maxOfProgress);
		leftProgressBar_Left.setMax(maxOfProgress);
		rightProgressBar_Left.setMax(maxOfProgress);
		upProgressBar_Right.setMax(maxOfProgress);
		downProgressBar_Right.setMax(maxOfProgress);
		leftProgressBar_Right.setMax(maxOfProgress);
		rightProgressBar_Right.setMax(maxOfProgress);

		// Starts every channel at 0 so a newly created view shows empty bars and "0%" labels
		// before any data arrives, provided the mode is 1 to 4.
		aileronValueInt = 0;
		elevatorValueInt = 0;
		throttleValueInt = 0;
		rudderValueInt = 0;

		setProgressValue();
	}

	/**
	 * Runs after onCreateView and on every later resume. The background it chooses replaces the
	 * one set from the motor state, but the enabled flag is left as the motor state set it. Both
	 * recognised device types also put the button back into start state with start text.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 获取付键值为nameforBLE的值，相应改变相关操作
		sharedPreferencesForBleAddress = getActivity()
				.getSharedPreferences("sharedpreferencesforble",
						getActivity().MODE_PRIVATE);
		// A missing key reads as "Watch". A stored value that is neither "Watch" nor "Joystick"
		// skips both branches and leaves state, text and background unchanged.
		bleStyleConnectedStr = sharedPreferencesForBleAddress.getString(
				"nameforble", "Watch");
		if (bleStyleConnectedStr.equals("Watch")) {
			isStartCalibrateStickState = true;
			if (startCalibrateStickBtn != null) {
				startCalibrateStickBtn
						.setText(getString(R.string.startcalibratestick));
				Drawable drawable = getResources().getDrawable(
						R.drawable.layout_background_forfollowmodel_gray);
				startCalibrateStickBtn.setBackground(drawable);
			}
		} else if (bleStyleConnectedStr.equals("Joystick")) {
			isStartCalibrateStickState = true;
			if (startCalibrateStickBtn != null) {
				startCalibrateStickBtn
						.setText(getString(R.string.startcalibratestick));
				Drawable drawable = getResources().getDrawable(
						R.drawable.selector_calibrate);
				startCalibrateStickBtn.setBackground(drawable);
			}
		}
		// The listener is attached again on every resume, replacing the previous one. It reads
		// isStartCalibrateStickState at click time, so a change made by startCalibrate or
		// cancelCalibrateStick between resumes is honoured. The button is used without a null
		// check, so a view must exist.
		startCalibrateStickBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle: in start state the click only notifies the host; in stop state it resets
				// locally and then notifies.
				if (isStartCalibrateStickState) {
					// 将点击事件传到Activity
					onStartCalibrateStickBtnClickedListener
							.onStartCalibrateStickBtnClicked();
				} else {
					// Resetting happens before the stop listener runs, so the host sees the
					// fragment already back in start state with every channel at 0 and the bars
					// emptied.
					isStartCalibrateStickState = true;
					startCalibrateStickBtn
							.setText(getString(R.string.startcalibratestick));
					aileronValueInt = 0;
					elevatorValueInt = 0;
					throttleValueInt = 0;
					rudderValueInt = 0;
					setProgressValue();
					onStopCalibrateStickBtnClickedListener
							.onStopCalibrateStickBtnClicked();
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The stored channel values are kept while the fragment is hidden, since setStickData still
	 * updates them. Redrawing on show makes the bars match the latest data and the current mode.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setProgressValue();
		}
	}

	/**
	 * Reads the keys "flap", "elevator", "accelerator" and "rudder" into aileron, elevator,
	 * throttle and rudder in that order. Missing keys read as 0. The mode passed in replaces the
	 * stored one before the redraw.
	 */
	public void setStickData(Bundle bundle, byte stickModelByte) {
		// 获取各个摇杆数据
		this.stickModelByte = stickModelByte;
		aileronValueByte = bundle.getByte("flap");
		elevatorValueByte = bundle.getByte("elevator");
		acceleratorValueByte = bundle.getByte("accelerator");
		rudderValueByte = bundle.getByte("rudder");
		// Widening a byte to int keeps its sign, so each channel ranges from -128 to 127. For
		// example, -21 stays -21, and setProgressValue later turns it into progress 21 on the
		// negative-direction bar.
		aileronValueInt = (int) aileronValueByte;
		elevatorValueInt = (int) elevatorValueByte;
		throttleValueInt = (int) acceleratorValueByte;
		rudderValueInt = (int) rudderValueByte;

		setProgressValue();
	}

	/**
	 * 根据摇杆模式，设置摇杆加载的值
	 */
	private void setProgressValue() {
		// Modes 1 and 3 put the elevator on the left vertical axis and throttle on the right;
		// modes 2 and 4 swap them. Modes 1 and 2 put rudder on the left horizontal axis and
		// aileron on the right; modes 3 and 4 swap those. Elevator fills the up bar when it is
		// zero or negative; throttle, rudder and aileron fill the up or right bar when zero or
		// positive. With any other mode no branch runs and the bars keep their previous contents.
		if (this.stickModelByte == 1) {
			// 左摇杆升降（判断正负，调用不同档）
			if (elevatorValueInt <= 0) {
				// 升
				if (upProgressBar_Left != null) {
					// Negating gives a non-negative progress. An elevator of -42 fills the up bar
					// to 42 out of 105.
					upProgressBar_Left.setProgress(-elevatorValueInt);
				}
				if (upTextView_Left != null) {
					// The label is the progress rescaled to 100 and rounded: 42 * 100 / 105 = 40,
					// shown as "40%". The label is not capped, so a value of -128 shows "122%".
					upTextView_Left.setText(String.valueOf(Math.round(-elevatorValueInt
							* 100f / 105f))
							+ "%");
				}

				if (downProgressBar_Left != null) {
					// Zeroing the opposite bar matters when the stick crosses the centre;
					// otherwise the last reading in the other direction would stay visible.
					downProgressBar_Left.setProgress(0);
				}
				if (downTextView_Left != null) {
					downTextView_Left.setText("0%");
				}
			} else {
				// 降
				if (upProgressBar_Left != null) {
					upProgressBar_Left.setProgress(0);
				}
				if (upTextView_Left != null) {
					upTextView_Left.setText("0%");
				}

				if (downProgressBar_Left != null) {
					downProgressBar_Left.setProgress(elevatorValueInt);
				}
				if (downTextView_Left != null) {
					downTextView_Left.setText(String
							.valueOf(Math.round(elevatorValueInt * 100f / 105f))
							+ "%");
				}
			}

			// 左摇杆左右输出（正为右，负为左）
			if (rudderValueInt >= 0) {
				if (rightProgressBar_Left != null) {
					// A rudder of 63 fills the right bar to 63 and shows round(60.0) = "60%". The
					// left bar is cleared below.
					rightProgressBar_Left.setProgress(rudderValueInt);
				}
				if (rightTextView_Left != null) {
					rightTextView_Left.setText(String.valueOf(Math
							.round(rudderValueInt * 100f / 105f))
							+ "%");
				}

				if (leftProgressBar_Left != null) {
					leftProgressBar_Left.setProgress(0);
				}
				if (leftTextView_Left != null) {
					leftTextView_Left.setText("0%");
				}
			} else {
				if (leftProgressBar_Left != null) {
					leftProgressBar_Left.setProgress(-rudderValueInt);
				}
				if (leftTextView_Left != null) {
					leftTextView_Left.setText(String.valueOf(Math.round(-rudderValueInt
							* 100f / 105f))
							+ "%");
				}

				if (rightProgressBar_Left != null) {
					rightProgressBar_Left.setProgress(0);
				}
				if (rightTextView_Left != null) {
					rightTextView_Left.setText("0%");
				}
			}

			// 右摇杆升降输出（正为升，负为降）
			if (throttleValueInt >= 0) {
				if (upProgressBar_Right != null) {
					// Throttle uses the opposite sign rule from elevator: a positive throttle
					// fills the up bar, while a positive elevator fills the down bar.
					upProgressBar_Right.setProgress(throttleValueInt);
				}
				if (upTextView_Right != null) {
					upTextView_Right.setText(String.valueOf(Math
							.round(throttleValueInt * 100f / 105f))
							+ "%");
				}

				if (downProgressBar_Right != null) {
					downProgressBar_Right.setProgress(0);
				}

				if (downTextView_Right != null) {
					downTextView_Right.setText("0%");
				}
			} else {
				if (upProgressBar_Right != null) {
					upProgressBar_Right.setProgress(0);
				}
				if (upTextView_Right != null) {
					upTextView_Right.setText("0%");
				}

				if (downProgressBar_Right != null) {
					downProgressBar_Right.setProgress(-throttleValueInt);
				}
				if (downTextView_Right != null) {
					downTextView_Right.setText(String
							.valueOf(Math.round(-throttleValueInt * 100f / 105f))
							+ "%");
				}
			}

			// 右摇杆左右输出（正为右，负为左）
			if (aileronValueInt >= 0) {
				if (leftProgressBar_Right != null) {
					leftProgressBar_Right.setProgress(0);
				}
				if (leftTextView_Right != null) {
					leftTextView_Right.setText("0%");
				}

				if (rightProgressBar_Right != null) {
					// In mode 1 the aileron drives the right stick's horizontal bars. A value of 0
					// takes this branch and leaves both bars empty.
					rightProgressBar_Right.setProgress(aileronValueInt);
				}
				if (rightTextView_Right != null) {
					rightTextView_Right.setText(String.valueOf(Math
							.round(aileronValueInt * 100f / 105f))
							+ "%");
				}
			} else {
				if (leftProgressBar_Right != null) {
					leftProgressBar_Right.setProgress(-aileronValueInt);
				}
				if (leftTextView_Right != null) {
					leftTextView_Right.setText(String
							.valueOf(Math.round(-aileronValueInt * 100f / 105f))
							+ "%");
				}

				if (rightProgressBar_Right != null) {
					rightProgressBar_Right.setProgress(0);
				}
				if (rightTextView_Right != null) {
					rightTextView_Right.setText("0%");
				}
			}
		} else if (this.stickModelByte == 2) {
			// 左摇杆升降（判断正负，调用不同档）
			if (throttleValueInt >= 0) {
				// 升
				if (upProgressBar_Left != null) {
					// Mode 2 puts throttle on the left stick's vertical bars, using the
					// positive-is-up rule, and keeps rudder on the left horizontal bars.
					upProgressBar_Left.setProgress(throttleValueInt);
				}
				if (upTextView_Left != null) {
					upTextView_Left.setText(String.valueOf(Math
							.round(throttleValueInt * 100f / 105f))
							+ "%");
				}

				if (downProgressBar_Left != null) {
					downProgressBar_Left.setProgress(0);
				}
				if (downTextView_Left != null) {
					downTextView_Left.setText("0%");
				}
			} else {
				// 降
				if (upProgressBar_Left != null) {
					upProgressBar_Left.setProgress(0);
				}
				if (upTextView_Left != null) {
					upTextView_Left.setText("0%");
				}

				if (downProgressBar_Left != null) {
					downProgressBar_Left.setProgress(-throttleValueInt);
				}
				if (downTextView_Left != null) {
					downTextView_Left.setText(String
							.valueOf(Math.round(-throttleValueInt * 100f / 105f))
							+ "%");
				}
			}
			// 左摇杆左右输出（正为右，负为左）
			if (rudderValueInt >= 0) {
				if (rightProgressBar_Left != null) {
					rightProgressBar_Left.setProgress(rudderValueInt);
				}
				if (rightTextView_Left != null) {
					rightTextView_Left.setText(String.valueOf(Math
							.round(rudderValueInt * 100f / 105f))
							+ "%");
				}

				if (leftProgressBar_Left != null) {
					leftProgressBar_Left.setProgress(0);
				}
				if (leftTextView_Left != null) {
					leftTextView_Left.setText("0%");
				}
			} else {
				if (rightProgressBar_Left != null) {
					rightProgressBar_Left.setProgress(0);
				}
				if (rightTextView_Left != null) {
					rightTextView_Left.setText("0%");
				}

				if (leftProgressBar_Left != null) {
					leftProgressBar_Left.setProgress(-rudderValueInt);
				}
				if (leftTextView_Left != null) {
					leftTextView_Left.setText(String
							.valueOf(Math.round(-rudderValueInt * 100f / 105f))
							+ "%");
				}
			}

			// 右摇杆升降（负为升，正为降）
			if (elevatorValueInt <= 0) {
				if (upProgressBar_Right != null) {
					// In mode 2 the elevator moves to the right stick but keeps its rule that zero
					// or negative fills the up bar.
					upProgressBar_Right.setProgress(-elevatorValueInt);
				}
				if (upTextView_Right != null) {
					upTextView_Right.setText(String.valueOf(Math
							.round(-elevatorValueInt * 100f / 105f))
							+ "%");
				}

				if (downProgressBar_Right != null) {
					downProgressBar_Right.setProgress(0);
				}
				if (downTextView_Right != null) {
					downTextView_Right.setText("0%");
				}
			} else {
				if (upProgressBar_Right != null) {
					upProgressBar_Right.setProgress(0);
				}
				if (upTextView_Right != null) {
					upTextView_Right.setText("0%");
				}

				if (downProgressBar_Right != null) {
					downProgressBar_Right.setProgress(elevatorValueInt);
				}
				if (downTextView_Right != null) {
					downTextView_Right.setText(String.valueOf(Math
							.round(elevatorValueInt * 100f / 105f))
							+ "%");
				}
			}
			// 右摇杆左右输出（正为右，负为左）
			if (aileronValueInt >= 0) {
				if (rightProgressBar_Right != null) {
					// Aileron stays on the right stick's horizontal bars in mode 2, as in mode 1.
					rightProgressBar_Right.setProgress(aileronValueInt);
				}
				if (rightTextView_Right != null) {
					rightTextView_Right.setText(String.valueOf(Math
							.round(aileronValueInt * 100f / 105f))
							+ "%");
				}

				if (leftProgressBar_Right != null) {
					leftProgressBar_Right.setProgress(0);
				}
				if (leftTextView_Right != null) {
					leftTextView_Right.setText("0%");
				}
			} else {
				if (rightProgressBar_Right != null) {
					rightProgressBar_Right.setProgress(0);
				}
				if (rightTextView_Right != null) {
					rightTextView_Right.setText("0%");
				}

				if (leftProgressBar_Right != null) {
					leftProgressBar_Right.setProgress(-aileronValueInt);
				}
				if (leftTextView_Right != null) {
					leftTextView_Right.setText(String
							.valueOf(Math.round(-aileronValueInt * 100f / 105f))
							+ "%");
				}
			}

		} else if (this.stickModelByte == 3) {
			// 左摇杆升降（判断正负，调用不同档）
			if (elevatorValueInt <= 0) {
				// 升
				if (upProgressBar_Left != null) {
					// Mode 3 keeps the elevator on the left vertical bars, as in mode 1, but moves
					// the aileron to the left horizontal bars.
					upProgressBar_Left.setProgress(-elevatorValueInt);
				}
				if (upTextView_Left != null) {
					upTextView_Left.setText(String.valueOf(Math
							.round(-elevatorValueInt * 100f / 105f))
							+ "%");
				}

				if (downProgressBar_Left != null) {
					downProgressBar_Left.setProgress(0);
				}
				if (downTextView_Left != null) {
					downTextView_Left.setText("0%");
				}
			} else {
				// 降
				if (upProgressBar_Left != null) {
					upProgressBar_Left.setProgress(0);
				}
				if (upTextView_Left != null) {
					upTextView_Left.setText("0%");
				}

				if (downProgressBar_Left != null) {
					downProgressBar_Left.setProgress(elevatorValueInt);
				}
				if (downTextView_Left != null) {
					downTextView_Left.setText(String.valueOf(Math
							.round(elevatorValueInt * 100f / 105f))
							+ "%");
				}
			}
			// 左摇杆左右输出（正为右，负为左）
			if (aileronValueInt >= 0) {
				if (leftProgressBar_Left != null) {
					leftProgressBar_Left.setProgress(0);
				}
				if (leftTextView_Left != null) {
					leftTextView_Left.setText("0%");
				}

				if (rightProgressBar_Left != null) {
					// Here a positive aileron fills the left stick's right bar. In modes 1 and 2
					// it filled the right stick's right bar.
					rightProgressBar_Left.setProgress(aileronValueInt);
				}
				if (rightTextView_Left != null) {
					rightTextView_Left.setText(String.valueOf(Math
							.round(aileronValueInt * 100f / 105f))
							+ "%");
				}
			} else {
				if (leftProgressBar_Left != null) {
					leftProgressBar_Left.setProgress(-aileronValueInt);
				}
				if (leftTextView_Left != null) {
					leftTextView_Left.setText(String
							.valueOf(Math.round(-aileronValueInt * 100f / 105f))
							+ "%");
				}

				if (rightProgressBar_Left != null) {
					rightProgressBar_Left.setProgress(0);
				}
				if (rightTextView_Left != null) {
					rightTextView_Left.setText("0%");
				}
			}

			// 右摇杆升降（正为升，负为降）
			if (throttleValueInt >= 0) {
				if (upProgressBar_Right != null) {
					// Throttle stays on the right stick's vertical bars in mode 3.
					upProgressBar_Right.setProgress(throttleValueInt);
				}
				if (upTextView_Right != null) {
					upTextView_Right.setText(String.valueOf(Math
							.round(throttleValueInt * 100f / 105f))
							+ "%");
				}

				if (downProgressBar_Right != null) {
					downProgressBar_Right.setProgress(0);
				}
				if (downTextView_Right != null) {
					downTextView_Right.setText("0%");
				}
			} else {
				if (upProgressBar_Right != null) {
					upProgressBar_Right.setProgress(0);
				}
				if (upTextView_Right != null) {
					upTextView_Right.setText("0%");
				}

				if (downProgressBar_Right != null) {
					downProgressBar_Right.setProgress(-throttleValueInt);
				}
				if (downTextView_Right != null) {
					downTextView_Right.setText(String
							.valueOf(Math.round(-throttleValueInt * 100f / 105f))
							+ "%");
				}
			}
			// 右摇杆左右输出（正为右，负为左）
			if (rudderValueInt >= 0) {
				if (leftProgressBar_Right != null) {
					leftProgressBar_Right.setProgress(0);
				}
				if (leftTextView_Right != null) {
					leftTextView_Right.setText("0%");
				}

				if (rightProgressBar_Right != null) {
					// Rudder moves to the right stick's horizontal bars in mode 3, with positive
					// values filling the right bar.
					rightProgressBar_Right.setProgress(rudderValueInt);
				}
				if (rightTextView_Right != null) {
					rightTextView_Right.setText(String.valueOf(Math
							.round(rudderValueInt * 100f / 105f))
							+ "%");
				}
			} else {
				if (leftProgressBar_Right != null) {
					leftProgressBar_Right.setProgress(-rudderValueInt);
				}
				if (leftTextView_Right != null) {
					leftTextView_Right.setText(String
							.valueOf(Math.round(-rudderValueInt * 100f / 105f))
							+ "%");
				}

				if (rightProgressBar_Right != null) {
					rightProgressBar_Right.setProgress(0);
				}
				if (rightTextView_Right != null) {
					rightTextView_Right.setText("0%");
				}
			}
		} else if (this.stickModelByte == 4) {
			// 左摇杆升降（判断正负，调用不同档）
			if (throttleValueInt >= 0) {
				// 升
				if (upProgressBar_Left != null) {
					// Mode 4 combines throttle on the left vertical bars, as in mode 2, with
					// aileron on the left horizontal bars, as in mode 3.
					upProgressBar_Left.setProgress(throttleValueInt);
				}
				if (upTextView_Left != null) {
					upTextView_Left.setText(String.valueOf(Math
							.round(throttleValueInt * 100f / 105f))
							+ "%");
				}

				if (downProgressBar_Left != null) {
					downProgressBar_Left.setProgress(0);
				}
				if (downTextView_Left != null) {
					downTextView_Left.setText("0%");
				}
			} else {
				// 降
				if (upProgressBar_Left != null) {
					upProgressBar_Left.setProgress(0);
				}
				if (upTextView_Left != null) {
					upTextView_Left.setText("0%");
				}

				if (downProgressBar_Left != null) {
					downProgressBar_Left.setProgress(-throttleValueInt);
				}
				if (downTextView_Left != null) {
					downTextView_Left.setText(String
							.valueOf(Math.round(-throttleValueInt * 100f / 105f))
							+ "%");
				}
			}
			// 左摇杆左右输出（正为右，负为左）
			if (aileronValueInt >= 0) {
				if (leftProgressBar_Left != null) {
					leftProgressBar_Left.setProgress(0);
				}
				if (leftTextView_Left != null) {
					leftTextView_Left.setText("0%");
				}

				if (rightProgressBar_Left != null) {
					// An aileron of 105 fills this bar completely and shows "100%".
					rightProgressBar_Left.setProgress(aileronValueInt);
				}
				if (rightTextView_Left != null) {
					rightTextView_Left.setText(String.valueOf(Math
							.round(aileronValueInt * 100f / 105f))
							+ "%");
				}
			} else {
				if (leftProgressBar_Left != null) {
					leftProgressBar_Left.setProgress(-aileronValueInt);
				}
				if (leftTextView_Left != null) {
					leftTextView_Left.setText(String
							.valueOf(Math.round(-aileronValueInt * 100f / 105f))
							+ "%");
				}

				if (rightProgressBar_Left != null) {
					rightProgressBar_Left.setProgress(0);
				}
				if (rightTextView_Left != null) {
					rightTextView_Left.setText("0%");
				}
			}

			// 右摇杆升降（负为升，正为降）
			if (elevatorValueInt <= 0) {
				if (upProgressBar_Right != null) {
					// In mode 4 the elevator is on the right stick, again with zero or negative
					// filling the up bar.
					upProgressBar_Right.setProgress(-elevatorValueInt);
				}
				if (upTextView_Right != null) {
					upTextView_Right.setText(String.valueOf(Math
							.round(-elevatorValueInt * 100f / 105f))
							+ "%");
				}

				if (downProgressBar_Right != null) {
					downProgressBar_Right.setProgress(0);
				}
				if (downTextView_Right != null) {
					downTextView_Right.setText("0%");
				}
			} else {
				if (upProgressBar_Right != null) {
					upProgressBar_Right.setProgress(0);
				}
				if (upTextView_Right != null) {
					upTextView_Right.setText("0%");
				}

				if (downProgressBar_Right != null) {
					downProgressBar_Right.setProgress(elevatorValueInt);
				}
				if (downTextView_Right != null) {
					downTextView_Right.setText(String.valueOf(Math
							.round(elevatorValueInt * 100f / 105f))
							+ "%");
				}
			}
			// 右摇杆左右输出（正为右，负为左）
			if (rudderValueInt >= 0) {
				if (leftProgressBar_Right != null) {
					leftProgressBar_Right.setProgress(0);
				}
				if (leftTextView_Right != null) {
					leftTextView_Right.setText("0%");
				}

				if (rightProgressBar_Right != null) {
					// Rudder is on the right stick's horizontal bars in mode 4, matching mode 3.
					rightProgressBar_Right.setProgress(rudderValueInt);
				}
				if (rightTextView_Right != null) {
					rightTextView_Right.setText(String.valueOf(Math
							.round(rudderValueInt * 100f / 105f))
							+ "%");
				}
			} else {
				if (leftProgressBar_Right != null) {
					leftProgressBar_Right.setProgress(-rudderValueInt);
				}
				if (leftTextView_Right != null) {
					leftTextView_Right.setText(String
							.valueOf(Math.round(-rudderValueInt * 100f / 105f))
							+ "%");
				}

				if (rightProgressBar_Right != null) {
					rightProgressBar_Right.setProgress(0);
				}
				if (rightTextView_Right != null) {
					rightTextView_Right.setText("0%");
				}
			}
		}
	}

	/**
	 * 开始校准，改变校准按钮状态
	 */
	public void startCalibrate() {
		// 先调用Activity为其赋值，然后置按钮及状态
		onConfirmCalibrateBtnClickedListener.onConfirmCalibrateBtnClicked();
		// The confirm listener runs first, then the button switches to stop state, so the next
		// click takes the stop path. The button is used directly, so this must be called only
		// after onCreateView has bound it.
		isStartCalibrateStickState = false;
		startCalibrateStickBtn
				.setText(getString(R.string.stopcalibratestick));
	}

	/**
	 * 当停止取消校准时，调用此函数
	 */
	public void cancelCalibrateStick() {
		// Only the state and the text are reset. Unlike the stop path of the click, the channel
		// values and bars are kept and no listener is called.
		isStartCalibrateStickState = true;
		startCalibrateStickBtn
				.setText(getString(R.string.startcalibratestick));
	}

	/**
	 * 设置摇杆模式和电机状态
	 * 
	 * @param stickModel
	 */
	public void setStickModel(byte stickModel, byte motorState) {
		// The new mode is stored but nothing is redrawn; it appears on the next setStickData or
		// when the fragment is shown again. The null checks let this run before a view exists, but
		// a view created later takes mode and motor state from the arguments instead.
		stickModelByte = stickModel;
		motorStateByte = motorState;
		if (motorStateByte == (byte) 0) {
			if (startCalibrateStickBtn != null) {
				startCalibrateStickBtn.setEnabled(true);
				startCalibrateStickBtn
						.setBackgroundResource(R.drawable.selector_calibrate);
			}
		} else if (motorStateByte == (byte) 1) {
			if (startCalibrateStickBtn != null) {
				startCalibrateStickBtn.setEnabled(false);
				startCalibrateStickBtn
						.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
			}
		}
	}

	/**
	 * Forces start state and a disabled grey button whatever motorStateByte holds, and does not
	 * change that field. A later setStateOfStartCalibrateBtn with 0 enables it again. The button
	 * is used without a null check, so a view must exist.
	 */
	public void setBtnTextWhenNotorIsRun() {
		isStartCalibrateStickState = true;
		startCalibrateStickBtn.setText(getString(R.string.startcalibratestick));
		startCalibrateStickBtn.setEnabled(false);
		// 设置灰色背景
		startCalibrateStickBtn
				.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
	}

	/**
	 * Applies only the motor-state rule, leaving the mode, channel values and calibration state
	 * untouched. Values other than 0 and 1 are stored but leave the button as it was.
	 */
	public void setStateOfStartCalibrateBtn(byte motorByte) {
		motorStateByte = motorByte;
		if (motorStateByte == (byte) 0) {
			if (startCalibrateStickBtn != null) {
				startCalibrateStickBtn.setEnabled(true);
				startCalibrateStickBtn
						.setBackgroundResource(R.drawable.selector_calibrate);
			}
		} else if (motorStateByte == (byte) 1) {
			if (startCalibrateStickBtn != null) {
				startCalibrateStickBtn.setEnabled(false);
				startCalibrateStickBtn
						.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
			}
		}
	}
}
