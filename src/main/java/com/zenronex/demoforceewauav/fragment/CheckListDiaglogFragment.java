/*
 * Shows a pre-flight checklist dialog with stick mode, compass and gimbal status, an altitude
 * difference and a barometer calibration button. onAttach requires the host activity to implement
 * the nested listener. onCreateView reads the starting BLE name and state bytes from the
 * arguments, and onResume attaches the click listeners and sizes the window. The host then pushes
 * updates through the public setters, which all read the cached connection, digital, module and
 * motor state to choose between a real value and the not-available text. A calibrate click calls
 * back into the host and switches the button to calibrating until setCalibrateResult restores it.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

import java.text.DecimalFormat;

/**
 * 检测清单界面
 * 
 */
public class CheckListDiaglogFragment extends DialogFragment {
	private View rootView;
	private ImageButton closeBtn;
	private TextView titleTextView;
	private RelativeLayout stickLayout;
	private Button calibrateBarometerBtn;
	private TextView stickModelValueTextView;
	private TextView compassValueTextView;
	private TextView gimbalStateTextView;
	private TextView noteForCompassTextView;
	private TextView noteForGimbalTextView;
	private TextView subValueOfAltTextView;

	private String bleName;
	/**
	 * These cached bytes and the connection flag gate every display setter: a zero digital or
	 * module byte, or a non-zero motor byte, makes calibration unavailable.
	 */
	private byte moduleStateByte;
	private byte motorStateByte;
	private byte digitalStateByte;
	private byte stickModeByte;
	private boolean isBleConnected;

	/**
	 * Holds the host activity itself, cast in onAttach, so it lives as long as that attachment.
	 */
	private OnCalibrateBarometerInCheckListBtnClickedListener onCalibrateBarometerInCheckListBtnClickedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails here at attach time with a message
			// naming the activity, not later on the first click.
			onCalibrateBarometerInCheckListBtnClickedListener = (OnCalibrateBarometerInCheckListBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement "
					+ "OnCalibrateBarometerInCheckListBtnClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_checklist,
				container, false);
		initViews();
		// The arguments must carry a "blename" string because its length is read below, while a
		// missing byte key reads as 0 from the Bundle.
		bleName = getArguments().getString("blename");
		motorStateByte = getArguments().getByte("motorstate");
		digitalStateByte = getArguments().getByte("digitalstate");
		moduleStateByte = getArguments().getByte("modulestate");
		isBleConnected = getArguments().getBoolean("isbleconnected");
		stickModeByte = getArguments().getByte("stickmode");

		// 蓝牙名称长度区分是否带摇杆
		if (bleName.length() == 18) {
			stickLayout.setVisibility(View.GONE);
		} else if (bleName.length() == 15) {
			// With a 15-character name, a stick byte of 1 to 4 picks the matching label and any
			// other value shows not available; names of any length other than 15 or 18 keep the
			// layout's inflated visibility.
			stickLayout.setVisibility(View.VISIBLE);
			if (stickModelValueTextView != null) {
				if (stickModeByte == 1) {
					stickModelValueTextView.setText(R.string.stickmodel_one);
				} else if (stickModeByte == 2) {
					stickModelValueTextView.setText(R.string.stickmodel_two);
				} else if (stickModeByte == 3) {
					stickModelValueTextView.setText(R.string.stickmodel_three);
				} else if (stickModeByte == 4) {
					stickModelValueTextView.setText(R.string.stickmodel_four);
				} else {
					stickModelValueTextView.setText(R.string.notavailable);
				}
			}
		}
		// Runs after the argument bytes are read so the first background matches the starting
		// state.
		setBtnBackground();
		return rootView;
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		closeBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		stickLayout = (RelativeLayout) rootView.findViewById(R.id.stickLayout);
		calibrateBarometerBtn = (Button) rootView
				.findViewById(R.id.calibrateBarometerInCheckListBtn);
		stickModelValueTextView = (TextView) rootView
				.findViewById(R.id.stickModelValueTextView);
		compassValueTextView = (TextView) rootView
				.findViewById(R.id.compassValueTextView);
		gimbalStateTextView = (TextView) rootView
				.findViewById(R.id.gimbalStateTextView);
		noteForCompassTextView = (TextView) rootView
				.findViewById(R.id.noteForCompassTextView);
		noteForGimbalTextView = (TextView) rootView
				.findViewById(R.id.noteForGimbalTextView);
		subValueOfAltTextView = (TextView) rootView
				.findViewById(R.id.subValueOfAltTextView);
		titleTextView.setText(getString(R.string.checklist));
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		// Called from onResume, so the listeners are set again on every resume and replace the
		// earlier ones.
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		
		calibrateBarometerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fires only when the motor byte is 0, the digital and module bytes are non-zero
				// and the button still reads the calibrate string; switching the text to
				// calibrating then ignores repeat clicks until setCalibrateResult puts the
				// calibrate text back.
				if (motorStateByte == 0&&digitalStateByte!=0&&moduleStateByte!=0&&calibrateBarometerBtn.getText().toString()!=null&&!calibrateBarometerBtn.getText().equals("")&&calibrateBarometerBtn.getText().toString().equals(getString(R.string.calibrate)))
				{
				  onCalibrateBarometerInCheckListBtnClickedListener.onCalibrateBarometerInCheckListBtnClicked();
				   calibrateBarometerBtn.setText(R.string.calibrating);
				}
			}
		});
	}

	/**
	 * 作用:调整对话框尺寸
	 */
	@Override
	public void onResume() {
		super.onResume();
		setListeners();
		// Touches outside the dialog do not dismiss it, so the close button is the way out.
		getDialog().setCanceledOnTouchOutside(false);
		// The window takes 75% of the display width and 70% of its height, e.g. a 1080x1920
		// display gives 810x1344 pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		getDialog().getWindow().setLayout(
				(int) (dm.widthPixels * 0.75),
				(int) (dm.heightPixels * 0.7));
		getDialog().getWindow().setBackgroundDrawableResource(
				R.drawable.battery_layout_corner);
	}



	@Override
	public void onPause() {
		super.onPause();
	}



	/**
	 * 判断电机状态作用:设置校准天气压按钮背景
	 * 
	 * 无人机通信正常时，按钮选择器背景； 否则为按钮不可用背景
	 */
	private void setBtnBackground() {
		// The selector background is used only when connected with non-zero digital and module
		// bytes and a motor byte of 0; every other combination gets the not-available background,
		// and the null checks let this run before the views exist.
		if (isBleConnected) {
			if (digitalStateByte != 0) {
				if (moduleStateByte != 0) {
					if (motorStateByte == 0) {
						if (calibrateBarometerBtn != null) {
							calibrateBarometerBtn
									.setBackgroundResource(R.drawable.selector_background_forcalibratebtninchecklist);
						}
					} else {
						if (calibrateBarometerBtn != null) {
							calibrateBarometerBtn
									.setBackgroundResource(R.drawable.layout_background_calibratenotavailable);
						}
					}
				} else {
					if (calibrateBarometerBtn != null) {
						calibrateBarometerBtn
								.setBackgroundResource(R.drawable.layout_background_calibratenotavailable);
					}
				}
			} else {
				if (calibrateBarometerBtn != null) {
					calibrateBarometerBtn
							.setBackgroundResource(R.drawable.layout_background_calibratenotavailable);
				}
			}
		} else {
			if (calibrateBarometerBtn != null) {
				calibrateBarometerBtn
						.setBackgroundResource(R.drawable.layout_background_calibratenotavailable);
			}
		}
	}

	/**
	 * Only the button background is refreshed here; compass, gimbal, altitude and stick texts keep
	 * their old values until their own setters are called with the new state.
	 */
	public void setMotorStateByte(byte motorState, byte digitalState,
			byte moduleState, boolean bleState) {
		motorStateByte = motorState;
		digitalStateByte = digitalState;
		moduleStateByte = moduleState;
		isBleConnected = bleState;
		setBtnBackground();
	}

	/**
	 * The result value is not read: any call restores the calibrate text, which makes the button
	 * clickable again.
	 */
	public void setCalibrateResult(int result) {
		if (calibrateBarometerBtn != null) {
			calibrateBarometerBtn.setText(R.string.calibrate);
		}
	}

	/**
	 * Unlike setStickModeState this does not store the byte, and when connected a value outside 1
	 * to 4 leaves the previous label showing.
	 */
	public void setStickModel(byte stickModel) {
		if (isBleConnected) {
			if (stickModelValueTextView != null) {
				if (stickModel == 1) {
					stickModelValueTextView.setText(R.string.stickmodel_one);
				} else if (stickModel == 2) {
					stickModelValueTextView.setText(R.string.stickmodel_two);
				} else if (stickModel == 3) {
					stickModelValueTextView
							.setText(R.string.stickmodel_three);
				} else if (stickModel == 4) {
					stickModelValueTextView.setText(R.string.stickmodel_four);
				}
			}
		} else {
			if (stickModelValueTextView != null) {
				stickModelValueTextView.setText(R.string.notavailable);
			}
		}
	}

	/**
	 * State 0 shows white normal text and hides the note, state 1 shows red error text and shows
	 * the note, and any other value leaves the current display unchanged.
	 */
	public void setCompassState(byte state) {
		if (isBleConnected&&digitalStateByte != 0) {
			if (compassValueTextView != null) {
				if (state == 0) {
					compassValueTextView.setTextColor(Color.WHITE);
					compassValueTextView.setText(R.string.rightformagnetic);
					if (noteForCompassTextView != null) {
						noteForCompassTextView.setVisibility(View.GONE);
					}
				} else if (state == 1) {
					compassValueTextView.setTextColor(Color.RED);
					compassValueTextView.setText(R.string.errorformagnetic);
					if (noteForCompassTextView != null) {
						noteForCompassTextView.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			if (compassValueTextView != null) {
				compassValueTextView.setText(R.string.notavailable);
			}
		}
	}

	/**
	 * Gimbal states 0, 1 and 2 all count as normal and only 3 counts as an error, reusing the
	 * compass strings; other values leave the display unchanged.
	 */
	public void setGimbalState(byte state) {
		if (isBleConnected&&digitalStateByte != 0) {
			if (gimbalStateTextView != null) {
				if (state == 0
						|| state == 1
						|| state == 2) {
					gimbalStateTextView.setTextColor(Color.WHITE);
					gimbalStateTextView.setText(R.string.rightformagnetic);
					if (noteForGimbalTextView != null) {
						noteForGimbalTextView.setVisibility(View.GONE);
					}
				} else if (state == 3) {
					gimbalStateTextView.setTextColor(Color.RED);
					gimbalStateTextView.setText(R.string.errorformagnetic);
					if (noteForGimbalTextView != null) {
						noteForGimbalTextView.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			if (gimbalStateTextView != null) {
				gimbalStateTextView.setText(R.string.notavailable);
			}
		}
	}

	/**
	 * Keeps one decimal place with at least one integer digit, e.g. 15.27 becomes "5.3" after
	 * subtracting 10.0.
	 */
	private DecimalFormat formatValForGyroscope = new DecimalFormat("#0.0");

	/**
	 * Shows the aircraft altitude minus the module altitude, only while connected with non-zero
	 * digital and module bytes.
	 */
	public void setSubValueOfAlt(double uavAlt, double moduleAlt) {
		if (subValueOfAltTextView != null) {
			if (digitalStateByte != 0
					&& moduleStateByte != 0&&isBleConnected) {
				subValueOfAltTextView.setText(formatValForGyroscope
						.format(uavAlt - moduleAlt));
			} else {
				subValueOfAltTextView.setText(R.string.notavailable);
			}
		}
	}

	/**
	 * Uses the bleState argument rather than the cached flag, stores the byte only when connected,
	 * and has no null check, so it must be called after onCreateView has found the text view.
	 */
	public void setStickModeState(boolean bleState, byte stickMode) {
		if (bleState) {
			stickModeByte = stickMode;
			if (stickModeByte == 1) {
				stickModelValueTextView.setText(R.string.stickmodel_one);
			} else if (stickModeByte == 2) {
				stickModelValueTextView.setText(R.string.stickmodel_two);
			} else if (stickModeByte == 3) {
				stickModelValueTextView.setText(R.string.stickmodel_three);
			} else if (stickModeByte == 4) {
				stickModelValueTextView.setText(R.string.stickmodel_four);
			} else {
				stickModelValueTextView.setText(R.string.notavailable);
			}
		} else {
			stickModelValueTextView.setText(R.string.notavailable);
		}
	}

	/**
	 * 作用:检测清单中点击气压计校准按钮时回调
	 */
	public interface OnCalibrateBarometerInCheckListBtnClickedListener {
		/**
		 * Called once per accepted calibrate click; the button keeps its calibrating text until
		 * setCalibrateResult is called.
		 */
		void onCalibrateBarometerInCheckListBtnClicked();
	}
}
