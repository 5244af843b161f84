/*
 * Shows live gyroscope, accelerometer, magnetic-field and attitude readings for the aircraft, and
 * runs two calibration buttons: one for the gyro and accelerometer sensors, one for the compass.
 * The host activity must implement the three listener interfaces, and the public setters receive
 * Bundles whose values are read by fixed keys and written as formatted text into the views found
 * in initViews. Each button's label doubles as its state. The calibrate label lets a click request
 * calibration through a listener, the calibrating label ignores clicks, and a success or fail
 * label lets a click go back to the idle label. Once a result is shown and the host reports the
 * note dialog closed, in either order, a java.util.Timer waits 3 seconds and then posts a Message
 * to myHandler, which restores the idle label on the handler's thread. setConnectStateOfUav
 * enables both buttons only while the aircraft is connected and its motors are stopped.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view fields stay null until onCreateView runs initViews, which is why the public methods
 * check their views for null before writing to them.
 */
public class CalibrateForUavFragment extends Fragment {
	// 传感器校准类型
	private static final int DETECT_TYPE_SENSOR_FOR_UAV = 1;
	// 磁力校准类型
	private static final int DETECT_TYPE_MAGNETIC_FOR_UAV = 0;

	// 解决原始值由short类型转double类型后再转String类型
	private DecimalFormat formatValForAccelerate = new DecimalFormat("#0.00");
	/**
	 * Both formats keep a leading zero. The gyroscope format keeps one decimal and the
	 * acceleration format two, so 12.34 shows as "12.3" with the first and "12.34" with the
	 * second. formatValForGyroscope is also reused for the magnetic magnitude and the attitude
	 * angles.
	 */
	private DecimalFormat formatValForGyroscope = new DecimalFormat("#0.0");

	// 根视图
	private View rootView;

	// 四座标轴的陀螺仪数值的实时显示控件
	private TextView gyroscopeValueForUavTextView_X, gyroscopeValueForUavTextView_Y, gyroscopeValueForUavTextView_Z,
			gyroscopeValueForUavTextView_Mod;
	// 四座标轴的加速度数值的实时显示控件
	private TextView accelerateValueForUavTextView_X, accelerateValueForUavTextView_Y, accelerateValueForUavTextView_Z,
			accelerateValueForUavTextView_Mod;
	// 四座标轴的磁场数值的实时显示控件
	private TextView magneticValueForUavTextView_X, magneticValueForUavTextView_Y, magneticValueForUavTextView_Z,
			magneticValueForUavTextView_Mod;
	// 传感器校准按钮
	private Button calibrateSensorForUavBtn;
	// 磁力校准按钮
	private Button calibrateMagneticForUavBtn;

	// 无人机姿态(pitch,roll,heading)的实时显示控件
	private TextView postureValueForUavTextView_Pitch, postureValueForUavTextView_Roll,
			postureValueForUavTextView_Heading;

	// 四座标轴陀螺仪数值
	private short gyroscopeValueForUavShort_X, gyroscopeValueForUavShort_Y, gyroscopeValueForUavShort_Z;
	/**
	 * Scaled copies of the raw readings, overwritten by each call to setValueForGyroscopeForUav
	 * and read only inside that method.
	 */
	private double gyroscopeValueForUavDouble_X, gyroscopeValueForUavDouble_Y, gyroscopeValueForUavDouble_Z;
	/**
	 * Euclidean length of the three scaled gyroscope axes, shown in the fourth text view.
	 */
	private double gyroscopeValueForUav_Mod;
	// 四座标轴的加速度数据
	private short accelerateValueForUavShort_X, accelerateValueForUavShort_Y, accelerateValueForUavShort_Z;
	/**
	 * Acceleration readings scaled to hundredths, recomputed from the Bundle on every call.
	 */
	private double accelerateValueForUavDouble_X, accelerateValueForUavDouble_Y, accelerateValueForUavDouble_Z;
	/**
	 * Euclidean length of the three scaled acceleration axes.
	 */
	private double accelerateValueForUav_Mod;
	// 四座标轴磁场数据
	private short magneticValueForUav_X, magneticValueForUav_Y, magneticValueForUav_Z;
	/**
	 * Computed from the unscaled magnetic readings, unlike the gyroscope and acceleration
	 * magnitudes.
	 */
	private double magneticValueForUav_Mod;
	// 无人机姿态数据
	private double pitchValue, rollValue, headingValue;
	// 无人机连接状态
	private byte uavStateByte, motorStateByte;
	// 传感器校准的说明按钮
	private ImageButton questionForCalibrateUavSensorBtn;
	// 磁力校准的说明按钮
	private ImageButton questionForCalibrateMagneticBtn;
	// 接口对象，当无人机传感器校准得到返回结果时会通过接口对象回调方法通知到宿主Activity中
	private OnGetResultOfDetectionForCalibrateUavSensorListener onGetResultOfDetectionForCalibrateUavSensorListener;
	// 接口对象，当无人机磁力校准得到返回结果时会通过接口对象回调方法通知到宿主Activity中
	private OnGetResultOfDetectionForCalibrateUavMagneticListener onGetResultOfDetectionForCalibrateUavMagneticListener;
	// 接口对象，用户请求打开磁力校准说明界面时，会通过接口对象回调方法通知到宿主Activity中
	private OnCalibrateUavMagQuestionBtnClickedListener onCalibrateUavMagQuestionBtnClickedListener;

	// 标志位变量，用于标记校准说明对话框是否已经关闭
	private boolean isNoteForCalibrateUavSensorDialogClosed = false;
	/**
	 * Each flag is set true when the host reports its note dialog closed before a result is on the
	 * button. The next result then starts the 3 second reset and clears the flag; clicking a
	 * result label also clears it.
	 */
	private boolean isNoteForCalibrateUavMagneticDialogClosed = false;

	// 传感器校准按钮延迟定时器
	private TimerTask resetCalibrateSensorBtnTask;
	/**
	 * Non-null only while a 3 second reset is pending. Every scheduling site checks it for null
	 * first, so at most one sensor reset timer exists at a time.
	 */
	private Timer resetCalibrateSensorBtnTimer;
	// 磁力校准按钮延迟定时器
	private TimerTask resetCalibrateMagneticBtnTask;
	/**
	 * Compass counterpart, scheduled and cleared the same way, with message code 1.
	 */
	private Timer resetCalibrateMagneticBtnTimer;

	/**
	 * detectType is 1 for these calls. detectStep is 0 when the calibrate label is clicked and 1
	 * when the sensor question button is clicked.
	 */
	public interface OnGetResultOfDetectionForCalibrateUavSensorListener {
		public void onGetResultOfDetectionForCalibrateUavSensor(int detectType, int detectStep);
	}

	/**
	 * Called only with detectType 0 and detectStep 0, from a click on the compass label.
	 */
	public interface OnGetResultOfDetectionForCalibrateUavMagneticListener {
		public void onGetResultOfDetectionForCalibrateUavMagnetic(int detectType, int detectStep);
	}

	/**
	 * Fired by the compass question button and carries no arguments. The sensor question button
	 * instead reuses the sensor listener with step 1.
	 */
	public interface OnCalibrateUavMagQuestionBtnClickedListener {
		public void onCalibrateUavMagQuestionBtnClicked();
	}

	/**
	 * The activity is cast to each interface separately, so an activity lacking any one of them
	 * fails at attach time with a ClassCastException naming the activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 获取接口对象，当无人机传感器校准得到返回结果时会通过接口对象回调方法通知到宿主Activity中
		try {
			onGetResultOfDetectionForCalibrateUavSensorListener = (OnGetResultOfDetectionForCalibrateUavSensorListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString() + " must implement OnCalibrateSensorBtnForUavClickedListener");
		}

		// 获取接口对象，当无人机磁力校准得到返回结果时会通过接口对象回调方法通知到宿主Activity中
		try {
			onGetResultOfDetectionForCalibrateUavMagneticListener = (OnGetResultOfDetectionForCalibrateUavMagneticListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString() + " must implement OnGetResultOfDetectionForCalibrateUavMagneticListener");
		}

		// 获取接口对象，用户请求打开磁力校准说明界面时，会通过接口对象回调方法通知到宿主Activity中
		try {
			onCalibrateUavMagQuestionBtnClickedListener = (OnCalibrateUavMagQuestionBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString() + " must implement OnCalibrateUavMagQuestionBtnClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 初始化界面
		rootView = inflater.inflate(R.layout.viewpager_calibrateforuav, container, false);
		// 初始化所有控件
		initViews();
		// 从Bundle对象中得到无人机连接状态信息（连接状态及马达是否转动）
		uavStateByte = getArguments().getByte("uavstate");
		// Bundle.getByte returns 0 for a missing key, and a uavstate of 0 disables both buttons in
		// the call below. That call must follow initViews so the buttons exist to be changed.
		// These argument values also replace any state the host set before the view existed.
		motorStateByte = getArguments().getByte("motorstate");
		// 刷新无人机连接状态
		setConnectStateOfUav(uavStateByte, motorStateByte);

		return rootView;
	}

	/**
	 * Function: 初始化界面上的所有控件
	 * 
	 * @param 无
	 * @return 无
	 */
	private void initViews() {
		// 初始化四座标轴的陀螺仪数值的实时显示控件
		gyroscopeValueForUavTextView_X = (TextView) rootView.findViewById(R.id.gyroscopeValueForUavTextView_X);
		// findViewById returns null for an id not under rootView; the null checks in the setters
		// tolerate that.
		gyroscopeValueForUavTextView_Y = (TextView) rootView.findViewById(R.id.gyroscopeValueForUavTextView_Y);
		gyroscopeValueForUavTextView_Z = (TextView) rootView.findViewById(R.id.gyroscopeValueForUavTextView_Z);
		gyroscopeValueForUavTextView_Mod = (TextView) rootView.findViewById(R.id.gyroscopeValueForUavTextView_Mod);
		// 初始化四座标轴的加速度数值的实时显示控件
		accelerateValueForUavTextView_X = (TextView) rootView.findViewById(R.id.accelerateValueForUavTextView_X);
		accelerateValueForUavTextView_Y = (TextView) rootView.findViewById(R.id.accelerateValueForUavTextView_Y);
		accelerateValueForUavTextView_Z = (TextView) rootView.findViewById(R.id.accelerateValueForUavTextView_Z);
		accelerateValueForUavTextView_Mod = (TextView) rootView.findViewById(R.id.accelerateValueForUavTextView_Mod);
		// 初始化四座标轴的磁场数值的实时显示控件
		magneticValueForUavTextView_X = (TextView) rootView.findViewById(R.id.magneticValueForUavTextView_X);
		magneticValueForUavTextView_Y = (TextView) rootView.findViewById(R.id.magneticValueForUavTextView_Y);
		magneticValueForUavTextView_Z = (TextView) rootView.findViewById(R.id.magneticValueForUavTextView_Z);
		magneticValueForUavTextView_Mod = (TextView) rootView.findViewById(R.id.magneticValueForUavTextView_Mod);
		// 初始化传感器校准按钮
		calibrateSensorForUavBtn = (Button) rootView.findViewById(R.id.calibrateForUavBtn);
		// 初始化磁力校准按钮
		calibrateMagneticForUavBtn = (Button) rootView.findViewById(R.id.startCalibrateMagneticForUavBtn);
		// 初始化无人机姿态(pitch,roll,heading)的实时显示控件
		postureValueForUavTextView_Pitch = (TextView) rootView.findViewById(R.id.postureValueForUavTextView_Pitch);
		postureValueForUavTextView_Roll = (TextView) rootView.findViewById(R.id.postureValueForUavTextView_Roll);
		postureValueForUavTextView_Heading = (TextView) rootView.findViewById(R.id.postureValueForUavTextView_Heading);
		// 初始化传感器校准的说明按钮
		questionForCalibrateUavSensorBtn = (ImageButton) rootView.findViewById(R.id.questionForCalibrateUavSensorBtn);
		// 初始化磁力校准的说明按钮
		questionForCalibrateMagneticBtn = (ImageButton) rootView.findViewById(R.id.questionForCalibrateMagneticBtn);
	}

	/**
	 * Function: 对传感器校准按钮，磁力校准按钮，传感器校准说明按钮，磁力校准说明按钮进行监听，当这些按钮被点击后做出处理
	 * 
	 * @param 无
	 * @return 无
	 */
	private void setListeners() {
		// 监听传感器校准按钮的点击事件
		calibrateSensorForUavBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's current label acts as the state. Calibrate requests calibration, a
				// success or fail label returns to calibrate, and any other label, such as
				// calibrating, makes the click do nothing.
				if (calibrateSensorForUavBtn.getText().toString().equals(getString(R.string.calibrate))) {
					// Requests calibration only when uavStateByte is non-zero (connected) and
					// motorStateByte is 0 (motors stopped). This is the same condition under which
					// setConnectStateOfUav enables the button.
					if ((uavStateByte != 0) && (motorStateByte == 0)) {
						// 回调方法通知到宿主activity中(detectType=1)
						onGetResultOfDetectionForCalibrateUavSensorListener
								.onGetResultOfDetectionForCalibrateUavSensor(DETECT_TYPE_SENSOR_FOR_UAV, 0);
					}
				} else if (calibrateSensorForUavBtn.getText().toString().equals(getString(R.string.calibrate_success))
						|| calibrateSensorForUavBtn.getText().toString().equals(getString(R.string.calibrate_fail))) {
					if (calibrateSensorForUavBtn != null) {
						// 传感器校准控件按钮 显示为[校准]
						calibrateSensorForUavBtn.setText(R.string.calibrate);
						// Clearing the flag means a dialog closed earlier cannot start a reset for
						// the next result.
						isNoteForCalibrateUavSensorDialogClosed = false;
						// Cancels any pending 3 second reset so it cannot fire after the user has
						// already gone back to the idle label. Timer.cancel also ends the timer's
						// background thread.
						if (resetCalibrateSensorBtnTimer != null) {
							resetCalibrateSensorBtnTimer.cancel(); // 关闭定时器
							resetCalibrateSensorBtnTask = null; // 清除定时器
							resetCalibrateSensorBtnTimer = null; // 清除定时器
						}
					}
				}
			}
		});
		// 监听用于磁力校准按钮的点击事件
		calibrateMagneticForUavBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This branch has no connection test of its own; whether it can be reached depends
				// on the enabled state set by setConnectStateOfUav and setBtnTextWhenMotorIsRun.
				if (calibrateMagneticForUavBtn.getText().toString().equals(getString(R.string.calibratecompass))) {

					// 回调方法通知到宿主activity中(detectType=0)
					onGetResultOfDetectionForCalibrateUavMagneticListener
							.onGetResultOfDetectionForCalibrateUavMagnetic(DETECT_TYPE_MAGNETIC_FOR_UAV, 0);
					// 标志位变量，标记校准说明对话框尚未关闭
					isNoteForCalibrateUavMagneticDialogClosed = false;
				} else if (calibrateMagneticForUavBtn.getText().toString().equals(getString(R.string.calibrate_success))
						|| calibrateMagneticForUavBtn.getText().toString().equals(getString(R.string.calibrate_fail))) {
					// Same reset as the sensor branch: idle label restored, flag cleared, pending
					// timer cancelled.
					if (calibrateMagneticForUavBtn != null) {
						// 磁力校准控件按钮 显示为[磁力校准]
						calibrateMagneticForUavBtn.setText(R.string.calibratecompass);
						isNoteForCalibrateUavMagneticDialogClosed = false;
						if (resetCalibrateMagneticBtnTimer != null) {
							resetCalibrateMagneticBtnTimer.cancel(); // 关闭定时器
							resetCalibrateMagneticBtnTask = null; // 清除定时器
							resetCalibrateMagneticBtnTimer = null;// 清除定时器
						}
					}
				}
			}
		});
		// 监听用于打开传感器校准说明界面的按钮
		questionForCalibrateUavSensorBtn.setOnClickListener(new View.OnClickListener() {
			// Step 1 marks a request for the sensor note, as opposed to step 0, a calibration
			// request on the same callback.
			@Override
			public void onClick(View v) {
				// 回调方法通知到宿主activity中(detectType=1)
				onGetResultOfDetectionForCalibrateUavSensorListener
						.onGetResultOfDetectionForCalibrateUavSensor(DETECT_TYPE_SENSOR_FOR_UAV, 1);
			}
		});
		// 监听用于打开磁力校准说明界面的按钮
		questionForCalibrateMagneticBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 回调方法通知到宿主activity中
				onCalibrateUavMagQuestionBtnClickedListener.onCalibrateUavMagQuestionBtnClicked();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are attached on every resume. setOnClickListener replaces the previous
		// listener, so repeated resumes do not stack handlers, and before the first onResume the
		// buttons have no listener at all.
		setListeners();
	}

	@Override
	public void onPause() {
		// No work beyond the superclass; pending reset timers are left running.
		super.onPause();
	}

	/**
	 * Function: 当无人机马达开始运转时,改变校准相关按钮的状态以及背景
	 * 
	 * @param btnIndex
	 *            : 0-传感器校准按钮，1-磁力校准按钮
	 * @return 无
	 */
	public void setBtnTextWhenMotorIsRun(int btnIndex) {
		// Index 0 is the sensor button and 1 the compass button; any other value changes nothing.
		// The label goes back to idle and the button is disabled and greyed. Only
		// setConnectStateOfUav enables it again.
		switch (btnIndex) {
		case 0: {
			if (calibrateSensorForUavBtn != null) {
				calibrateSensorForUavBtn.setText(getString(R.string.calibrate));
				calibrateSensorForUavBtn.setEnabled(false);
				calibrateSensorForUavBtn.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
			}
			break;
		}

		case 1: {
			if (calibrateMagneticForUavBtn != null) {
				calibrateMagneticForUavBtn.setText(getString(R.string.calibratecompass));
				calibrateMagneticForUavBtn.setEnabled(false);
				calibrateMagneticForUavBtn.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Function: 显示宿主活动传入的传感器校准结果，校准成功或是失败
	 * 
	 * @param bundle
	 *            : 携带有传感器校准结果的Bundle对象
	 * @return 无
	 */
	public void setResultOfSensor(Bundle bundle) {
		if (calibrateSensorForUavBtn != null) {
			// Bundle.getInt returns 0 for a missing key, so a Bundle without
			// calibgyroandaccresultfordrone shows the fail label. Values other than 0 and 1 leave
			// the label unchanged.
			if (bundle.getInt("calibgyroandaccresultfordrone") == 1) {
				if (calibrateSensorForUavBtn != null) {
					calibrateSensorForUavBtn.setText(getString(R.string.calibrate_success));
				}
			} else if (bundle.getInt("calibgyroandaccresultfordrone") == 0) {
				if (calibrateSensorForUavBtn != null) {
					calibrateSensorForUavBtn.setText(getString(R.string.calibrate_fail));
				}
			}
			// 判断校准说明对话框是否已经关闭.关闭时3秒后恢复校准按钮的文字
			if (isNoteForCalibrateUavSensorDialogClosed) {
				// Both conditions now hold, result shown and dialog closed, so the flag is
				// consumed and the 3 second reset begins. Example: dialog closed at t=0 and result
				// at t=5 s gives the calibrate label back at about t=8 s.
				isNoteForCalibrateUavSensorDialogClosed = false;
				// A pending timer is left alone rather than replaced, so a repeated result does
				// not extend the delay.
				if (resetCalibrateSensorBtnTimer == null) {
					resetCalibrateSensorBtnTask = new TimerTask() {
						public void run() {
							// The TimerTask runs on the Timer's own thread, so it only posts a
							// message; myHandler changes the label.
							Message msg = new Message();
							msg.what = 0;
							// The task itself travels in obj so the handler can tell whether it is
							// still the current task.
							msg.obj = this;
							myHandler.sendMessage(msg);
							// The handler cancels the timer and clears both fields on the main
							// thread, so the next result can schedule a fresh one.
						}
					};
					resetCalibrateSensorBtnTimer = new Timer();
					// A one-shot delay of 3000 ms; this Timer gets no further tasks.
					resetCalibrateSensorBtnTimer.schedule(resetCalibrateSensorBtnTask, 3000);
				} else {
					return;
				}
			} else {
				// The dialog is still open, so the label keeps the result until
				// setCloseNoteForCalibrateSensorDialogFlag is called.
				return;
			}
		}
	}

	/**
	 * Function: 显示宿主活动传入的磁力校准结果，校准成功或是失败
	 * 
	 * @param bundle
	 *            : 携带有磁力校准结果的Bundle对象
	 * @return 无
	 */
	public void setResuleForMag(Bundle bundle) {
		if (calibrateMagneticForUavBtn != null) {
			// Same flow as setResultOfSensor, using key calibmagfordrone, message code 1 and the
			// compass label. A missing key here also shows the fail label.
			if (bundle.getInt("calibmagfordrone") == 1) {
				if (calibrateMagneticForUavBtn != null) {
					calibrateMagneticForUavBtn.setText(getString(R.string.calibrate_success));
				}
			} else if (bundle.getInt("calibmagfordrone") == 0) {
				if (calibrateMagneticForUavBtn != null) {
					calibrateMagneticForUavBtn.setText(getString(R.string.calibrate_fail));
				}
			}
			// 判断校准说明对话框是否已经关闭.关闭时3秒后恢复校准按钮的文字
			if (isNoteForCalibrateUavMagneticDialogClosed) {
				isNoteForCalibrateUavMagneticDialogClosed = false;
				if (resetCalibrateMagneticBtnTimer == null) {
					resetCalibrateMagneticBtnTask = new TimerTask() {
						public void run() {
							Message msg = new Message();
							// Code 1 routes the message to the compass branch of myHandler.
							msg.what = 1;
							msg.obj = this;
							myHandler.sendMessage(msg);
						}
					};
					resetCalibrateMagneticBtnTimer = new Timer();
					resetCalibrateMagneticBtnTimer.schedule(resetCalibrateMagneticBtnTask, 3000);
				} else {
					return;
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Function: 显示宿主活动传入的实时陀螺仪数据(四座标轴上的)
	 * 
	 * @param bundle
	 *            : 携带有无人机各座标轴陀螺仪实时数值的Bundle对象
	 * @return 无
	 */
	public void setValueForGyroscopeForUav(Bundle bundle) {

		// 获得四座标轴上的实时陀螺仪原始数据值
		gyroscopeValueForUavShort_X = bundle.getShort("gyroscopeforuavx");
		// Bundle.getShort returns 0 for a missing key, which displays as 0.0.
		gyroscopeValueForUavShort_Y = bundle.getShort("gyroscopeforuavy");
		gyroscopeValueForUavShort_Z = bundle.getShort("gyroscopeforuavz");

		// 将四座标轴上的实时陀螺仪原始数据值格式转换并计算得到实际的实时数据(四座标轴上的)
		gyroscopeValueForUavDouble_X = (double) gyroscopeValueForUavShort_X / 100.0;
		// Casting before dividing makes this a floating-point division. Raw units are hundredths,
		// so raw 1234 becomes 12.34, and the short range maps to -327.68 through 327.67.
		gyroscopeValueForUavDouble_Y = (double) gyroscopeValueForUavShort_Y / 100.0;
		gyroscopeValueForUavDouble_Z = (double) gyroscopeValueForUavShort_Z / 100.0;
		// Magnitude of the scaled vector: raw (300, 400, 0) becomes (3.0, 4.0, 0.0), giving 5.0,
		// shown as "5.0".
		gyroscopeValueForUav_Mod = Math.sqrt((gyroscopeValueForUavDouble_X * gyroscopeValueForUavDouble_X)
				+ (gyroscopeValueForUavDouble_Y * gyroscopeValueForUavDouble_Y)
				+ (gyroscopeValueForUavDouble_Z * gyroscopeValueForUavDouble_Z));

		// 将四座标轴的实时陀螺仪数值显示到对应控件上
		if (gyroscopeValueForUavTextView_X != null) {
			// Shown with one decimal, so 12.34 appears as 12.3. DecimalFormat rounds half-even by
			// default.
			gyroscopeValueForUavTextView_X.setText(formatValForGyroscope.format(gyroscopeValueForUavDouble_X));
		}
		if (gyroscopeValueForUavTextView_Y != null) {
			gyroscopeValueForUavTextView_Y.setText(formatValForGyroscope.format(gyroscopeValueForUavDouble_Y));
		}
		if (gyroscopeValueForUavTextView_Z != null) {
			gyroscopeValueForUavTextView_Z.setText(formatValForGyroscope.format(gyroscopeValueForUavDouble_Z));
		}
		if (gyroscopeValueForUavTextView_Mod != null) {
			gyroscopeValueForUavTextView_Mod.setText(formatValForGyroscope.format(gyroscopeValueForUav_Mod));
		}
	}

	/**
	 * Function: 显示宿主活动传入的实时加速度数据(四座标轴上的)
	 * 
	 * @param bundle
	 *            : 携带有无人机各座标轴上加速度仪实时数值的Bundle对象
	 * @return 无
	 */
	public void setValueForAccelerateForUav(Bundle bundle) {
		// 获得四座标轴上的实时加速度原始数据值
		accelerateValueForUavShort_X = bundle.getShort("accelerateforuavx");
		accelerateValueForUavShort_Y = bundle.getShort("accelerateforuavy");
		accelerateValueForUavShort_Z = bundle.getShort("accelerateforuavz");
		// 将四座标轴上的实时加速度原始数据值格式转换并计算得到实际的实时加速度数值(四座标轴上的)
		accelerateValueForUavDouble_X = (double) accelerateValueForUavShort_X / 100;
		// Same hundredths scaling as the gyroscope. The cast comes first, so raw 981 gives 9.81
		// rather than a truncated 9.
		accelerateValueForUavDouble_Y = (double) accelerateValueForUavShort_Y / 100;
		accelerateValueForUavDouble_Z = (double) accelerateValueForUavShort_Z / 100;

		// 计算模值
		accelerateValueForUav_Mod = Math.sqrt((accelerateValueForUavDouble_X * accelerateValueForUavDouble_X)
				+ (accelerateValueForUavDouble_Y * accelerateValueForUavDouble_Y)
				+ (accelerateValueForUavDouble_Z * accelerateValueForUavDouble_Z));

		// 将四座标轴的实时加速度数值显示到对应控件上
		if (accelerateValueForUavTextView_X != null) {
			// Two decimals here, so raw (0, 0, 981) shows 0.00, 0.00, 9.81 and a magnitude of
			// 9.81.
			accelerateValueForUavTextView_X.setText(formatValForAccelerate.format(accelerateValueForUavDouble_X));
		}
		if (accelerateValueForUavTextView_Y != null) {
			accelerateValueForUavTextView_Y.setText(formatValForAccelerate.format(accelerateValueForUavDouble_Y));
		}
		if (accelerateValueForUavTextView_Z != null) {
			accelerateValueForUavTextView_Z.setText(formatValForAccelerate.format(accelerateValueForUavDouble_Z));
		}
		if (accelerateValueForUavTextView_Mod != null) {
			accelerateValueForUavTextView_Mod.setText(formatValForAccelerate.format(accelerateValueForUav_Mod));
		}
	}

	/**
	 * Function: 显示宿主活动传入的实时磁场数据(四座标轴上的)
	 * 
	 * @param bundle
	 *            : 携带有无人机各座标轴上磁场数据的Bundle对象
	 * @return 无
	 */
	public void setMagneticValueForUav(Bundle bundle) {
		// 获得四座标轴上的实时磁场数据值
		magneticValueForUav_X = bundle.getShort("magneticforuavx");
		magneticValueForUav_Y = bundle.getShort("magneticforuavy");
		magneticValueForUav_Z = bundle.getShort("magneticforuavz");
		// 计算模值
		magneticValueForUav_Mod = Math.sqrt(
				magneticValueForUav_X * magneticValueForUav_X + magneticValueForUav_Y * magneticValueForUav_Y
						+ magneticValueForUav_Z * magneticValueForUav_Z);
		// 将四座标轴上的实时磁场数据值显示到对应控件上
		if (magneticValueForUavTextView_X != null) {
			// Magnetic axes are not scaled; they are shown as plain integers through
			// String.valueOf.
			magneticValueForUavTextView_X.setText(new StringBuilder(String.valueOf(magneticValueForUav_X)).toString());
		}
		if (magneticValueForUavTextView_Y != null) {
			magneticValueForUavTextView_Y.setText(new StringBuilder(String.valueOf(magneticValueForUav_Y)).toString());
		}
		if (magneticValueForUavTextView_Z != null) {
			magneticValueForUavTextView_Z.setText(new StringBuilder(String.valueOf(magneticValueForUav_Z)).toString());
		}
		if (magneticValueForUavTextView_Mod != null) {
			// Magnitude of the raw vector with one decimal: (3, 4, 12) gives 13.0, shown as
			// "13.0".
			magneticValueForUavTextView_Mod.setText(formatValForGyroscope.format(magneticValueForUav_Mod));
		}
	}

	/**
	 * Function: 显示宿主活动传入的实时姿态数据(pitch,roll,heading)
	 * 
	 * @param bundle
	 *            : 携带有无人机pitch,roll,heading的Bundle对象
	 * @return 无
	 */
	public void setPostureValue(Bundle bundle) {
		// 获得PRH角原始数据值
		pitchValue = bundle.getDouble("pitch");
		// getDouble returns 0.0 for a missing key. The angles are shown as given, only rounded to
		// one decimal, so 45.678 becomes "45.7".
		rollValue = bundle.getDouble("roll");
		headingValue = bundle.getDouble("heading");
		// 将Pitch,Roll,Heading角数值显示到对应控件上
		if (postureValueForUavTextView_Roll != null) {
			postureValueForUavTextView_Roll.setText(formatValForGyroscope.format(rollValue));
		}

		if (postureValueForUavTextView_Pitch != null) {
			postureValueForUavTextView_Pitch.setText(formatValForGyroscope.format(pitchValue));
		}

		if (postureValueForUavTextView_Heading != null) {
			postureValueForUavTextView_Heading.setText(formatValForGyroscope.format(headingValue));
		}

	}

	/**
	 * Function: 刷新校准类控件按钮的背景和可用状态
	 * 
	 * @param uavState:
	 *            无人机连接状态：0-未连接，非0-已连接
	 * @param motorState:
	 *            无人机马达转动状态
	 * @return 无
	 */
	public void setConnectStateOfUav(byte uavState, byte motorState) {
		// The bytes are cached so the sensor click handler can recheck the connection;
		// onCreateView also sets them from the arguments.
		uavStateByte = uavState;
		motorStateByte = motorState;

		// There are three outcomes. Disconnected (0) disables and greys both buttons, and so does
		// connected with a non-zero motor byte. Connected with motors stopped enables both with
		// the selector_calibrate background.
		if (uavStateByte == (byte) 0) {
			// 禁用传感器校准按钮
			if (calibrateSensorForUavBtn != null) {
				calibrateSensorForUavBtn.setEnabled(false);
				calibrateSensorForUavBtn.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
			}
			// 禁用磁力校准按钮
			if (calibrateMagneticForUavBtn != null) {
				calibrateMagneticForUavBtn.setEnabled(false);
				calibrateMagneticForUavBtn.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
			}
		} else {
			if (motorState != (byte) 0) {
				// 禁用传感器校准按钮
				if (calibrateSensorForUavBtn != null) {
					calibrateSensorForUavBtn.setEnabled(false);
					calibrateSensorForUavBtn.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
				}
				// 禁用磁力校准按钮
				if (calibrateMagneticForUavBtn != null) {
					calibrateMagneticForUavBtn.setEnabled(false);
					calibrateMagneticForUavBtn.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
				}
			} else {
				// 启用传感器校准按钮
				if (calibrateSensorForUavBtn != null) {
					// Enabling does not touch the label, so a success or fail label stays until it
					// is clicked or reset.
					calibrateSensorForUavBtn.setEnabled(true);
					calibrateSensorForUavBtn.setBackgroundResource(R.drawable.selector_calibrate);
				}
				// 启用磁力校准按钮
				if (calibrateMagneticForUavBtn != null) {
					calibrateMagneticForUavBtn.setEnabled(true);
					calibrateMagneticForUavBtn.setBackgroundResource(R.drawable.selector_calibrate);
				}
			}
		}
	}

	/**
	 * Function: 刷新磁力校准控件按钮上的字符
	 * 
	 * @param 无
	 * @return 无
	 */
	public void setBtnStateCalibrating() {
		// 磁力校准控件按钮 显示为[校准中...]
		if (calibrateMagneticForUavBtn != null) {
			// While the label reads calibrating, neither click branch matches, so clicks are
			// ignored until a result or reset changes the label.
			calibrateMagneticForUavBtn.setText(R.string.calibrating);
		}
	}

	/**
	 * Sensor counterpart of setBtnStateCalibrating.
	 */
	public void setBtnStateCalibrating_Sensor() {
		// 传感器校准控件按钮 显示为[校准中...]
		if (calibrateSensorForUavBtn != null) {
			calibrateSensorForUavBtn.setText(R.string.calibrating);
		}
	}

	/**
	 * Function: 设置用于标志传感器校准说明对话框是否已经关闭的标志位变量
	 * 
	 * @param 无
	 * @return 无
	 */
	public void setCloseNoteForCalibrateSensorDialogFlag() {
		// Records that the sensor note dialog has closed. If a result label is already showing,
		// the reset starts now and the flag is cleared. Otherwise the flag stays true and the next
		// setResultOfSensor starts the reset.
		isNoteForCalibrateUavSensorDialogClosed = true;
		if (calibrateSensorForUavBtn != null) {
			if (calibrateSensorForUavBtn.getText().toString().equals(getString(R.string.calibrate_success))
					|| calibrateSensorForUavBtn.getText().toString().equals(getString(R.string.calibrate_fail))) {
				isNoteForCalibrateUavSensorDialogClosed = false;
				// Same scheduling as in setResultOfSensor; whichever of the two calls comes second
				// starts the single reset timer.
				if (resetCalibrateSensorBtnTimer == null) {
					resetCalibrateSensorBtnTask = new TimerTask() {
						public void run() {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = this;
							myHandler.sendMessage(msg);
						}
					};
					resetCalibrateSensorBtnTimer = new Timer();
					resetCalibrateSensorBtnTimer.schedule(resetCalibrateSensorBtnTask, 3000);
				} else {
					return;
				}
			} else {
				// The label still reads calibrate or calibrating, so only the flag is kept.
				return;
			}
		}
	}

	/**
	 * Function: 立即将传感器校准控件按钮显示为[校准]
	 * 
	 * @param 无
	 * @return 无
	 */
	public void resetCalibrateUavSensorBtn() {
		// Changes the text and cancels a pending 3 second reset, so it cannot overwrite a later
		// calibrating text.
		if (resetCalibrateSensorBtnTimer != null) {
			resetCalibrateSensorBtnTimer.cancel(); // 关闭定时器
			resetCalibrateSensorBtnTask = null; // 清除定时器
			resetCalibrateSensorBtnTimer = null; // 清除定时器
		}
		if (calibrateSensorForUavBtn != null) {
			// 将传感器校准控件按钮显示为[校准]
			calibrateSensorForUavBtn.setText(R.string.calibrate);
		}
	}

	/**
	 * Function: 设置用于标志磁力校准说明对话框是否已经关闭的标志位变量
	 * 
	 * @param 无
	 * @return 无
	 */
	public void setCloseNoteForCalibrateMagneticDialogFlag() {
		// Compass counterpart of setCloseNoteForCalibrateSensorDialogFlag, paired with
		// setResuleForMag and message code 1.
		isNoteForCalibrateUavMagneticDialogClosed = true;
		if (calibrateMagneticForUavBtn != null) {
			if (calibrateMagneticForUavBtn.getText().toString().equals(getString(R.string.calibrate_success))
					|| calibrateMagneticForUavBtn.getText().toString().equals(getString(R.string.calibrate_fail))) {
				isNoteForCalibrateUavMagneticDialogClosed = false;
				if (resetCalibrateMagneticBtnTimer == null) {
					resetCalibrateMagneticBtnTask = new TimerTask() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = this;
							myHandler.sendMessage(msg);
						}
					};
					resetCalibrateMagneticBtnTimer = new Timer();
					resetCalibrateMagneticBtnTimer.schedule(resetCalibrateMagneticBtnTask, 3000);
				} else {
					return;
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Function: 立即将磁力校准控件按钮显示为[磁力校准]
	 * 
	 * @param 无
	 * @return 无
	 */
	public void resetCalibrateUavMagneticBtn() {
		// Changes only the label.
		if (calibrateMagneticForUavBtn != null) {
			// 将磁力校准控件按钮显示为[磁力校准]
			calibrateMagneticForUavBtn.setText(R.string.calibratecompass);
		}
	}

	// 在主线程中将校准按钮恢复为初始文字
	Handler myHandler = new Handler() {
		// The Handler is created along with the fragment, and the no-argument constructor binds it
		// to the Looper of the thread that creates it. handleMessage therefore runs there rather
		// than on a Timer thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Only the task still pending resets; a message from a cancelled task is ignored.
				if (msg.obj == resetCalibrateSensorBtnTask && resetCalibrateSensorBtnTimer != null) {
					// Cancelling ends the Timer's thread even though its single task has already
					// run. Clearing both fields lets the next result schedule a new timer.
					resetCalibrateSensorBtnTimer.cancel(); // 关闭定时器
					resetCalibrateSensorBtnTask = null; // 清除定时器
					resetCalibrateSensorBtnTimer = null;// 清除定时器
					if (calibrateSensorForUavBtn != null) {
						calibrateSensorForUavBtn.setText(R.string.calibrate);// 将传感器校准按钮显示为[校准]
					}
				}
				break;
			}

			case 1: {
				// Compass messages pass the same identity check against
				// resetCalibrateMagneticBtnTask, so a message from a task already cleared by a
				// click is dropped.
				if (msg.obj == resetCalibrateMagneticBtnTask && resetCalibrateMagneticBtnTimer != null) {
					resetCalibrateMagneticBtnTimer.cancel(); // 关闭定时器
					resetCalibrateMagneticBtnTask = null; // 清除定时器
					resetCalibrateMagneticBtnTimer = null;// 清除定时器
					if (calibrateMagneticForUavBtn != null) {
						calibrateMagneticForUavBtn.setText(R.string.calibratecompass);// 将磁力校准按钮显示为[磁力校准]
					}
				}
				break;
			}

			}
		}
	};

}
