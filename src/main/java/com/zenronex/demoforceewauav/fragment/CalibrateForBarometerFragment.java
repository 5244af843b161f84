/*
 * Drives a barometer calibration page. The page shows the altitude difference between the aircraft
 * and the barometer module, and has a calibrate button whose label goes from calibrate to
 * calibrating, then to success or fail, and back to calibrate. The host activity must implement
 * the listener interface; it feeds data in through the public setters and receives the button
 * presses. Click handling branches on the current label text, so the label doubles as the page's
 * state. A result label returns to calibrate three seconds after both the result has arrived and
 * the note dialog has closed, in either order, through a one-shot Timer whose task posts to
 * myHandler.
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

public class CalibrateForBarometerFragment extends Fragment {
	
	private View rootView;
	private TextView differenceValueOfAltTextView;
	private Button calibrateBarometerBtn;
	private ImageButton questionForCalibrateBarometerBtn;
	
	/**
	 * Formats to one decimal place with at least one integer digit; for example 0.5 becomes "0.5"
	 * and 12 becomes "12.0".
	 */
	private DecimalFormat formatValForGyroscope = new DecimalFormat("#0.0");
	
	/**
	 * A zero uav or module state, or a nonzero motor state, disables calibration;
	 * setValueForBarometer also reads the first two.
	 */
	private byte uavStateByte,moduleStateByte,motorStateByte;																	//uavState代表无人机与APP连接状态，moduleState代表无人机与气压板连接的状态，motorState代表电机状态
	private double uavAltDouble,moduleAltDouble;
	
	/**
	 * Consumed, by being set back to false, by whichever of
	 * setCloseNoteForCalibrateBarometerDialogFlag or setResultForBarometer starts the reset timer.
	 */
	private boolean isNoteForCalibrateBarometerDialogClosed = false;															//Note窗口关闭之后调整标志位为true

	/**
	 * Non-null only while a three-second label reset is pending; each timer is used once, and a
	 * null field is what lets the next one be scheduled.
	 */
	private Timer resetCalibrateBarometerBtnTimer;
	private TimerTask resetCalibrateBarometerBtnTask;
	
	public static interface OnGetResultOfDetectionForCalibrateBarometerListener{																											//定义接口用来通知Activity开始校准气压板或显示说明
		/**
		 * which is 0 for a calibrate press and 1 for the question button; this fragment always
		 * passes 0 for enterTotalTimes.
		 */
		public void onGetResultOfDetectionForCalibrateBarometer(int which,int enterTotalTimes) ;
	}
	private OnGetResultOfDetectionForCalibrateBarometerListener onGetResultOfDetectionForCalibrateBarometerListener;
	
	Handler myHandler = new Handler()     
    {  
        @Override  
        public void handleMessage(Message msg) 
        {  
            switch (msg.what)   
            {  
				case 0:
					// Only the timer still held in the field may reset the label. A message from a
					// timer that a click has already cancelled and cleared is dropped, since
					// cancelling a Timer does not recall a message its task has already posted.
					if (msg.obj != resetCalibrateBarometerBtnTimer){
						break;
					}
					resetCalibrateBarometerBtnTask = null;
					resetCalibrateBarometerBtnTimer = null;
					if (calibrateBarometerBtn != null){
						calibrateBarometerBtn.setText(R.string.calibrate);
					}
                     break;
                 default:
                     break;
            }  
        }  
    };
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		try{
			// The cast fails at attach time when the activity lacks the interface, rather than on
			// the first button press.
			onGetResultOfDetectionForCalibrateBarometerListener = (OnGetResultOfDetectionForCalibrateBarometerListener)activity;
		}catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnGetResultOfDetectionForCalibrateBarometerListener");
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.viewpager_calibrateforbarometer, container, false);
		
		differenceValueOfAltTextView = (TextView)rootView.findViewById(R.id.differenceValueOfAltTextView);
		calibrateBarometerBtn = (Button)rootView.findViewById(R.id.calibrateBarometerBtn);
		questionForCalibrateBarometerBtn = (ImageButton)rootView.findViewById(R.id.questionForCalibrateBarometerBtn);
		
		// Bundle.getByte returns 0 for a missing key, so absent arguments read as a disconnected
		// aircraft and the button starts disabled; getArguments itself must not be null.
		uavStateByte = getArguments().getByte("uavstate");
		motorStateByte = getArguments().getByte("motorstate");
		moduleStateByte = getArguments().getByte("modulestate");
		setConnectStateOfUavAndModule(uavStateByte, motorStateByte, moduleStateByte);
		 
		return rootView;
	}
	
	public void onResume(){
		super.onResume();
		
		// Listeners are attached on each resume, replacing the earlier ones; a press while the
		// label reads calibrating does nothing.
		calibrateBarometerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calibrateBarometerBtn.getText().toString().equals(getString(R.string.calibrate))){							//按钮上的字符为“校准”时，通知Activity开始校准
						onGetResultOfDetectionForCalibrateBarometerListener.onGetResultOfDetectionForCalibrateBarometer(0, 0);
						// Clearing the flag makes the reset timer wait for a note close that comes
						// after this new start.
						isNoteForCalibrateBarometerDialogClosed = false;
				}else if ((calibrateBarometerBtn.getText().toString().equals(getString(R.string.calibrate_success)) || calibrateBarometerBtn.getText().toString().equals(getString(R.string.calibrate_fail)))){			//如果按钮上的字符为校准成功或者校准失败，则立即将按钮上的字符改为校准，并取消定时器
					if (calibrateBarometerBtn != null){
						calibrateBarometerBtn.setText(getString(R.string.calibrate));
						isNoteForCalibrateBarometerDialogClosed = false;
						// Cancelling and clearing both fields makes the handler ignore any message
						// this timer already sent, and lets a later result schedule a new timer.
						if (resetCalibrateBarometerBtnTimer != null){
							resetCalibrateBarometerBtnTimer.cancel();
							resetCalibrateBarometerBtnTask = null;
							resetCalibrateBarometerBtnTimer = null;
						}
					}
				}
			}
		});
		
		questionForCalibrateBarometerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onGetResultOfDetectionForCalibrateBarometerListener.onGetResultOfDetectionForCalibrateBarometer(1, 0);
			}
		});
	}
	
	public void onPause(){
		super.onPause();
	}
	
	public void setBtnTextWhenMotorIsRun(){																											//电机启动之后，校准按钮需要变成不可点击状态
		// Only the view changes; the stored state bytes stay as they were, so a later
		// setConnectStateOfUavAndModule call can enable the button again.
		if (calibrateBarometerBtn != null){
			calibrateBarometerBtn.setText(getString(R.string.calibrate));
			calibrateBarometerBtn.setEnabled(false);
			calibrateBarometerBtn.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
		}
	}
	
	public void setResultForBarometer(Bundle resultForBarometerBundle){										//将气压板的校准结果显示在按钮上
		if (calibrateBarometerBtn != null){
			if (resultForBarometerBundle.getInt("calibbarometer") == 0){															//校准结果为失败，在界面上显示“校准失败”的文字
				if (calibrateBarometerBtn != null){
					calibrateBarometerBtn.setText(getString(R.string.calibrate_fail));
				}
			}else if (resultForBarometerBundle.getInt("calibbarometer") == 1){
				if (calibrateBarometerBtn != null){
					calibrateBarometerBtn.setText(getString(R.string.calibrate_success));
				}
			}
			// Runs for any result code, including codes other than 0 and 1 that leave the label
			// unchanged.
			if (isNoteForCalibrateBarometerDialogClosed){
				isNoteForCalibrateBarometerDialogClosed = false;
				if (resetCalibrateBarometerBtnTimer == null){										//定时器，3s之后将校准按钮上的字体修改为校准
					final Timer resetTimer = new Timer();
					resetCalibrateBarometerBtnTask = new TimerTask() {
						@Override
						public void run() {
							Message resetCalibrateBarometerBtnMessage = new Message();
							resetCalibrateBarometerBtnMessage.what = 0;
							// The message carries its own timer so myHandler can tell whether this
							// reset is still current.
							resetCalibrateBarometerBtnMessage.obj = resetTimer;
							myHandler.sendMessage(resetCalibrateBarometerBtnMessage);
							// The task stops its own timer; the fields are cleared on the
							// handler's thread so the next result can schedule again.
							resetTimer.cancel();
						}
					};
					resetCalibrateBarometerBtnTimer = resetTimer;
					resetCalibrateBarometerBtnTimer.schedule(resetCalibrateBarometerBtnTask, 3000);
				}
			}
		}
	}
	
	public void setValueForBarometer(Bundle valueForBarometerBundle){
		uavAltDouble = valueForBarometerBundle.getDouble("uavalt");
		moduleAltDouble = valueForBarometerBundle.getDouble("modulealt");
		// Availability uses the state bytes last stored, not anything in this bundle; the
		// altitudes are still kept when the text shows unavailable.
		if (moduleStateByte == 0 || uavStateByte == 0){
			if (differenceValueOfAltTextView != null){
				differenceValueOfAltTextView.setText(R.string.notavailable);
			}
		}else {
			if (differenceValueOfAltTextView != null){
				// Differences within 0.1 of zero show as 0.0. For example, uav 10.0 and module 9.5
				// gives "0.5", while 10.00 and 10.04 gives -0.04 and shows "0.0" rather than -0.0.
				if ((uavAltDouble - moduleAltDouble) >= 0.1 || (uavAltDouble - moduleAltDouble) <= -0.1){
					differenceValueOfAltTextView.setText(formatValForGyroscope.format(uavAltDouble-moduleAltDouble)+"");
				}else {
					differenceValueOfAltTextView.setText("0.0");
				}
			}
		}
	}
	
	public void setConnectStateOfUavAndModule(byte uavStateByte,byte motorStateByte,byte moduleStateByte){
		// The bytes are stored even before the button is inflated, so setValueForBarometer sees
		// them later.
		this.uavStateByte = uavStateByte;
		this.motorStateByte = motorStateByte;
		this.moduleStateByte = moduleStateByte;
		if (this.uavStateByte == 0 || this.moduleStateByte == 0 || this.motorStateByte != 0){							//如果无人机和气压板其中任何一个的连接状态不正常或电机已启动，则需要将校准按钮设置成不可点击
			if (calibrateBarometerBtn != null){
				calibrateBarometerBtn.setEnabled(false);
				calibrateBarometerBtn.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
			}
		}else {
			if (calibrateBarometerBtn != null){
				calibrateBarometerBtn.setEnabled(true);
				calibrateBarometerBtn.setBackgroundResource(R.drawable.selector_calibrate);
			}
		}
	}
	
	public void setBtnStateCalibrating(){																					//将校准按钮的字符改为“校准中”
		if (calibrateBarometerBtn != null){
			calibrateBarometerBtn.setText(R.string.calibrating);
		}
	}
	
	/**
	 * If a result is already showing, the flag is consumed at once and the timer starts; otherwise
	 * the flag stays true and setResultForBarometer starts the timer when the result arrives.
	 */
	public void setCloseNoteForCalibrateBarometerDialogFlag() {
		isNoteForCalibrateBarometerDialogClosed = true;
		if (calibrateBarometerBtn != null){
			if (calibrateBarometerBtn.getText().toString().equals(getString(R.string.calibrate_success)) || calibrateBarometerBtn.getText().toString().equals(getString(R.string.calibrate_fail))){
				isNoteForCalibrateBarometerDialogClosed = false;
				if (resetCalibrateBarometerBtnTimer == null){
					final Timer resetTimer = new Timer();
					resetCalibrateBarometerBtnTask = new TimerTask() {
						@Override
						public void run() {
							Message resetCalibrateBarometerBtnMessage = new Message();
							resetCalibrateBarometerBtnMessage.what = 0;
							resetCalibrateBarometerBtnMessage.obj = resetTimer;
							myHandler.sendMessage(resetCalibrateBarometerBtnMessage);
							resetTimer.cancel();
						}
					};

					resetCalibrateBarometerBtnTimer = resetTimer;
					resetCalibrateBarometerBtnTimer.schedule(resetCalibrateBarometerBtnTask,3000);
				}
			}
		}
	}

	public void resetCalibrateBarometerBtn() {
		// Sets only the label; the enabled state, the flag and any pending reset timer stay as
		// they are.
		if (calibrateBarometerBtn != null){
			calibrateBarometerBtn.setText(R.string.calibrate);
		}
	}
	
	
	
}
