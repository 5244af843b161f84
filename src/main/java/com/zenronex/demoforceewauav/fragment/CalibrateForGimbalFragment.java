/*
 * Drives a gimbal calibration page whose single calibrate button cycles its label from calibrate
 * to calibrating, then to success or fail, and back. The host activity must implement the listener
 * interface to receive button presses, and it feeds state and results in through the public
 * setters. Click handling branches on the label text, so the label serves as the page's state.
 * Once a result is shown and the note dialog has closed, in either order, a one-shot Timer posts
 * to myHandler, which resets the label after three seconds if that timer is still current.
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

import com.zenronex.demoforceewauav.R;

import java.util.Timer;
import java.util.TimerTask;

public class CalibrateForGimbalFragment extends Fragment {
	
	private View rootView;
	private Button calibrateGimbalBtn;
	private ImageButton questionForCalibrateGimbalBtn;
	
	/**
	 * The button is enabled only when the uav state is nonzero and both the motor and sd link
	 * states are zero.
	 */
	private byte uavStateByte,sdLinkStateByte,motorStateByte;	
	
	/**
	 * Whichever of setResultForGimbal and setCloseNoteForCalibrateGimbalDialogFlag finds both
	 * conditions met resets the flag and starts the timer.
	 */
	private boolean isNoteForCalibrateGimbalDialogClosed = false;																//Note窗口关闭之后调整标志位为true
	
	/**
	 * Non-null only while a reset is pending; a null field is what lets a new timer be scheduled.
	 */
	private Timer resetCalibrateGimbalBtnTimer;
	private TimerTask resetCalibrateGimbalBtnTask;
	
	public static interface OnGetResultOfDetectionForCalibrateGimbalListener{																											//定义接口用来通知Activity开始校准云台或显示说明
		/**
		 * which is 0 for a calibrate press and 1 for the question button; enterTotalTimes is
		 * always 0 from this fragment.
		 */
		public void onGetResultOfDetectionForCalibrateGimbal(int which,int enterTotalTimes) ;
	}
	private OnGetResultOfDetectionForCalibrateGimbalListener onGetResultOfDetectionForCalibrateGimbalListener;
	
	Handler myHandler = new Handler()     
    {  
        @Override  
        public void handleMessage(Message msg) 
        {  
            switch (msg.what)   
            {  
				case 0:
					// Drops messages from a timer that was cancelled and cleared after it had
					// already posted, so only the current timer resets the label.
					if (msg.obj != resetCalibrateGimbalBtnTimer){
						break;
					}
					resetCalibrateGimbalBtnTask = null;
					resetCalibrateGimbalBtnTimer = null;
					if (calibrateGimbalBtn != null){
						calibrateGimbalBtn.setText(R.string.calibrate);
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
			onGetResultOfDetectionForCalibrateGimbalListener = (OnGetResultOfDetectionForCalibrateGimbalListener)activity;
		}catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnGetResultOfDetectionForCalibrateGimbalListener");
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.viewpager_calibrateforgimbal, container, false);
		
		calibrateGimbalBtn = (Button)rootView.findViewById(R.id.calibrateGimbalBtn);
		questionForCalibrateGimbalBtn = (ImageButton)rootView.findViewById(R.id.questionForCalibrateGimbalBtn);
		
		// A missing key reads as 0 from Bundle.getByte, which disables the button; getArguments
		// must not be null.
		uavStateByte = getArguments().getByte("uavstate");
		motorStateByte = getArguments().getByte("motorstate");
		sdLinkStateByte = getArguments().getByte("sdlinkstate");
		setConnectStateOfUavAndModule(uavStateByte, motorStateByte, sdLinkStateByte);
		 
		return rootView;
	}
	
	public void onResume(){
		super.onResume();
		
		// Attached on each resume; a press while the label reads calibrating, or any other label
		// not handled here, does nothing.
		calibrateGimbalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calibrateGimbalBtn.getText().toString().equals(getString(R.string.calibrate))){							//按钮上的字符为“校准”时，通知Activity开始校准
						onGetResultOfDetectionForCalibrateGimbalListener.onGetResultOfDetectionForCalibrateGimbal(0, 0);
				}else if ((calibrateGimbalBtn.getText().toString().equals(getString(R.string.calibrate_success)) || calibrateGimbalBtn.getText().toString().equals(getString(R.string.calibrate_fail)))){			//如果按钮上的字符为校准成功或者校准失败，则立即将按钮上的字符改为校准，并取消定时器
					if (calibrateGimbalBtn != null){
						calibrateGimbalBtn.setText(getString(R.string.calibrate));
						isNoteForCalibrateGimbalDialogClosed = false;
						// Cancelling and nulling lets the handler ignore any message already sent,
						// and lets the next result schedule a new timer.
						if (resetCalibrateGimbalBtnTimer != null){
							resetCalibrateGimbalBtnTimer.cancel();
							resetCalibrateGimbalBtnTask = null;
							resetCalibrateGimbalBtnTimer = null;
						}
					}
				}
			}
		});
		
		questionForCalibrateGimbalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onGetResultOfDetectionForCalibrateGimbalListener.onGetResultOfDetectionForCalibrateGimbal(1, 0);
			}
		});
	}
	
	public void onPause(){
		super.onPause();
	}
	
	public void setBtnTextWhenMotorIsRun(){																											//电机启动之后，校准按钮需要变成不可点击状态
		// Only the view changes; the stored state bytes stay, so a later
		// setConnectStateOfUavAndModule call can re-enable the button.
		if (calibrateGimbalBtn != null){
			calibrateGimbalBtn.setText(getString(R.string.calibrate));
			calibrateGimbalBtn.setEnabled(false);
			calibrateGimbalBtn.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
		}
	}
	
	public void setResultForGimbal(Bundle resultForGimbalBundle){										//将云台的校准结果显示在按钮上
		if (calibrateGimbalBtn != null){
			if (resultForGimbalBundle.getInt("resultforcalibrategimbal") == 0){															//校准结果为失败，在界面上显示“校准失败”的文字
				calibrateGimbalBtn.setText(getString(R.string.calibrate_fail));
			}else if (resultForGimbalBundle.getInt("resultforcalibrategimbal") == 1){
				calibrateGimbalBtn.setText(getString(R.string.calibrate_success));
			}
			
			// Checked for any result code; a code other than 0 or 1 leaves the label unchanged but
			// can still start the timer.
			if (isNoteForCalibrateGimbalDialogClosed){
				isNoteForCalibrateGimbalDialogClosed = false;
				if (resetCalibrateGimbalBtnTimer == null){										//定时器，3s之后将校准按钮上的字体修改为校准
					final Timer resetTimer = new Timer();
					resetCalibrateGimbalBtnTask = new TimerTask() {
						@Override
						public void run() {
							Message resetCalibrateGimbalBtnMessage = new Message();
							resetCalibrateGimbalBtnMessage.what = 0;
							// Tagging the message with its timer is what myHandler compares
							// against the field.
							resetCalibrateGimbalBtnMessage.obj = resetTimer;
							myHandler.sendMessage(resetCalibrateGimbalBtnMessage);
							// The task stops its own timer; the fields are cleared on the
							// handler's thread so the next result can schedule again.
							resetTimer.cancel();
						}
					};
					resetCalibrateGimbalBtnTimer = resetTimer;
					resetCalibrateGimbalBtnTimer.schedule(resetCalibrateGimbalBtnTask, 3000);
				}
			}
		}
	}
	
	public void setConnectStateOfUavAndModule(byte uavStateByte,byte motorStateByte,byte sdLinkStateByte){
		this.uavStateByte = uavStateByte;
		this.motorStateByte = motorStateByte;
		this.sdLinkStateByte = sdLinkStateByte;
		// For example, uav 1 with motor 0 and sd link 0 enables the button, while sd link 1 with
		// the others unchanged disables it.
		if (this.uavStateByte == 0 || this.motorStateByte != 0 || this.sdLinkStateByte != 0){							//如果无人机未连接、电机已启动或sdLinkState不为0，则需要将校准按钮设置成不可点击
			if (calibrateGimbalBtn != null){
				calibrateGimbalBtn.setEnabled(false);
				calibrateGimbalBtn.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
			}
		}else {
			if (calibrateGimbalBtn != null){
				calibrateGimbalBtn.setEnabled(true);
				calibrateGimbalBtn.setBackgroundResource(R.drawable.selector_calibrate);
			}
		}
	}
	
	public void setBtnStateCalibrating(){																					//将校准按钮的字符改为“校准中”
		if (calibrateGimbalBtn != null){
			calibrateGimbalBtn.setText(R.string.calibrating);
		}
	}
	
	/**
	 * When a result is already shown, the flag is consumed and the timer starts now; otherwise the
	 * flag waits for setResultForGimbal.
	 */
	public void setCloseNoteForCalibrateGimbalDialogFlag() {
		isNoteForCalibrateGimbalDialogClosed = true;
		if (calibrateGimbalBtn != null){
			if (calibrateGimbalBtn.getText().toString().equals(getString(R.string.calibrate_success)) || calibrateGimbalBtn.getText().toString().equals(getString(R.string.calibrate_fail))){
				isNoteForCalibrateGimbalDialogClosed = false;
				if (resetCalibrateGimbalBtnTimer == null){
					final Timer resetTimer = new Timer();
					resetCalibrateGimbalBtnTask = new TimerTask() {
						@Override
						public void run() {
							Message resetCalibrateGimbalBtnMessage = new Message();
							resetCalibrateGimbalBtnMessage.what = 0;
							resetCalibrateGimbalBtnMessage.obj = resetTimer;
							myHandler.sendMessage(resetCalibrateGimbalBtnMessage);
							resetTimer.cancel();
						}
					};

					resetCalibrateGimbalBtnTimer = resetTimer;
					resetCalibrateGimbalBtnTimer.schedule(resetCalibrateGimbalBtnTask,3000);
				}
			}
		}
	}

	/**
	 * Changes the text and cancels a pending reset, so it cannot overwrite a later calibrating
	 * text; the enabled state stays unchanged.
	 */
	public void resetCalibrateGimbal() {
		// Nulling both fields after cancelling also makes myHandler drop a message the timer
		// already posted.
		if (resetCalibrateGimbalBtnTimer != null){
			resetCalibrateGimbalBtnTimer.cancel();
			resetCalibrateGimbalBtnTask = null;
			resetCalibrateGimbalBtnTimer = null;
		}
		if (calibrateGimbalBtn != null){
			calibrateGimbalBtn.setText(R.string.calibrate);
		}
	}
	
	
	
}
