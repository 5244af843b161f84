/*
 * Shows a note dialog about calibrating the aircraft's sensors and passes its clicks to the host
 * activity through three callback interfaces. The activity must implement all three. The caller
 * supplies two ints: which button opened the dialog (0 or 1) and a detection result. onResume
 * picks the message and the bottom-button text from them. From then on, the bottom text acts as
 * the dialog's state: the host changes it through the public setters, and each click reads it to
 * decide whether to dismiss, start or reset.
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

public class NoteForCalibrateUavSensorDialogFragment extends DialogFragment{
	
	private View rootView;
	//标题栏
	private TextView titleTextView;
	//关闭弹出框按键
	private ImageButton closeDialogBtn;
	
	//底层布局
	private RelativeLayout bottomLayout;
	//文本提示框
	private TextView noteTextView;
	//内容文本框
	private TextView noteContentTextView;
	
	
	//用户点击的位置 0：启动校准按键   1：关闭弹窗按键      默认是0
	private int clickUiIndex=0;
	//0：不需要校准  其他:需要校准
	private int resultOfDetection;
	

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Each cast fails with a ClassCastException that names the missing interface, so the
			// attach stops unless the activity implements all three listeners the click handlers
			// call.
			onStartCalibrateUavSensorBtnClickedListener =(OnStartCalibrateUavSensorBtnClickedListener)activity;
		} catch (ClassCastException e) {
			 throw new ClassCastException(activity.toString() + " must implement OnStartCalibrateUavSensorBtnClickedListener");
		}
		
		try {
			onResetCalibrateUavSensorBtnClickedListener =(OnResetCalibrateUavSensorBtnClickedListener)activity;
		} catch (ClassCastException e) {
			 throw new ClassCastException(activity.toString() + " must implement OnResetCalibrateUavSensorBtnClickedListener");
		}
		
		try {
			onCloseNoteForCalibrateUavSensorDialogBtnClickedListener =(OnCloseNoteForCalibrateUavSensorDialogBtnClickedListener)activity;
		} catch (ClassCastException e) {
			 throw new ClassCastException(activity.toString() + " must implement OnCloseNoteForCalibrateUavSensorDialogBtnClickedListener");
		}

	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//去掉默认标题栏
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The title feature is requested on the dialog just before this because a window feature
		// has to be requested before content is added.
		rootView=inflater.inflate(R.layout.fragmentdialog_noteforcalibrateuavsensor, container, false);
		
		titleTextView=(TextView)rootView.findViewById(R.id.titleTextView);
		closeDialogBtn=(ImageButton)rootView.findViewById(R.id.closeDialogBtn);
		bottomLayout=(RelativeLayout)rootView.findViewById(R.id.bottomLayout);
		
		noteTextView=(TextView)rootView.findViewById(R.id.noteTextView);
		noteContentTextView=(TextView)rootView.findViewById(R.id.noteContentTextView);
		
		
		// Both values are read from the arguments Bundle, so one must be set before showing. A
		// missing key reads as 0, which gives the calibrate-button, no-calibration-needed case.
		resultOfDetection=getArguments().getInt("detectionresult");
		clickUiIndex=getArguments().getInt("uiposition");
		

		return rootView;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		
		//当用户点击 启动校准按钮时，需要去检测当前UAV的校准状态
		if (clickUiIndex==0) {
			// Opened from the calibrate button: a result of 0 shows the not-needed text with OK.
			// Any other value, such as 3, shows the calibration note with the start text that the
			// bottom click matches on.
			if (resultOfDetection==0) { //不需要校准
				//显示内容
				if (noteContentTextView!=null) {
					noteContentTextView.setText(R.string.calibrateisneedless);
				}
				//显示OK按钮
				if (noteTextView!=null) {
					noteTextView.setText(R.string.ok);
				}
				
			}else { //需要校准
				//显示内容
				if (noteContentTextView!=null) {
					noteContentTextView.setText(R.string.noteforcalibrateuavsensor_02);
				}
				//显示启动校准按钮
				if (noteTextView!=null) {
					noteTextView.setText(R.string.calibrateaccelerate);
				}

			}
			
		}else if (clickUiIndex==1) {
			//显示内容
			if (noteContentTextView!=null) {
				noteContentTextView.setText(R.string.noteforcalibrateuavsensor_01);
			}
			//显示OK按钮
			if (noteTextView!=null) {
				noteTextView.setText(R.string.ok);
			}
		}
	
		//设置点击dialog的外部虚拟区域，不取消弹出框
		getDialog().setCanceledOnTouchOutside(false);
		//设置dialog的大小
		DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the window to half the screen width and 70% of its height in pixels; for example,
        // 1920x1080 gives 960x756.
        getDialog().getWindow().setLayout((int)(dm.widthPixels * 0.5), (int)(dm.heightPixels * 0.7));
        titleTextView.setText(R.string.note);
        
		//设置监听
		setListeners();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	

	/**
	 * 设置监听
	 */
	private void setListeners() {
		
		// Listeners are rebound on every resume. Close dismisses and then notifies the host, while
		// the bottom OK path dismisses without that callback.
		closeDialogBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
				//回调
				onCloseNoteForCalibrateUavSensorDialogBtnClickedListener.onCloseNoteForCalibrateUavSensorDialogBtnClicked();
			}
		});
		
		
		// With index 1, every click dismisses. With index 0, the action depends on the current
		// text matched against string resources, so unmatched text such as the calibrating text
		// makes the click do nothing.
		bottomLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//OK
				if (clickUiIndex==1) {
					getDialog().dismiss();
				}
				
				else if (clickUiIndex==0) {
					if (noteTextView!=null) {
						if (noteTextView.getText().toString().equals(getString(R.string.ok))) {
							getDialog().dismiss();
						}else if (noteTextView.getText().equals(getString(R.string.calibrateaccelerate))) {
							//开始校准
							onStartCalibrateUavSensorBtnClickedListener.onStartCalibrateUavSensorBtnClicked();
						}
						//校准完成后，重新校准界面
						else if (noteTextView.getText().equals(getString(R.string.calibrate_success))
								||noteTextView.getText().equals(getString(R.string.calibrate_fail))) {
							// The start text is restored before the host is told to reset, so the
							// next click begins a new calibration.
							noteTextView.setText(R.string.calibrateaccelerate);
							//重置校准UAV传感器界面
							onResetCalibrateUavSensorBtnClickedListener.onResetCalibrateUavSensorBtnClicked();
						}
					}
				}
				
			}
		});
		
		
	}
	
	/**
	 * 启动校准数字罗盘  --- 马达 按钮状态（true：正在启动校准   false：启动校准）
	 * @param state(0 :正在校准， 1：启动校准
	 */
	public void setNoteTextViewState_ForDigitalAndMotor(int state) {
		//正在校准
		if (state==0) {
			//不能点击
			setBottomLayoutState(true);
			// The calibrating text matches no click branch, so bottom clicks are ignored until the
			// host changes it.
			setNoteTextView(getString(R.string.calibrating));
		}
		//启动校准
		else if (state==1) {
			//可以点击
			setBottomLayoutState(false);
			// A state other than 0 or 1 changes nothing.
			setNoteTextView(getString(R.string.calibrateaccelerate));
		}
		
	}
	
	
	/*
	 * 当不是启动校准Button时的状态设置
	 */
	public void setNoteTextView(String calibrateInfo) {
		// The null check lets the host call this before the view exists. The text set here is what
		// the bottom click handler reads.
		if (noteTextView!=null) {
			noteTextView.setText(calibrateInfo);
		}
	}
	
	/**
	 * 设置按键状态(true:不可点击 ，false：可以点击)
	 * @param isEnable
	 */
	public void setBottomLayoutState(boolean isEnable) {
		// Only the background color changes: true paints it white, false paints it #5B5B5B.
		if (isEnable) {
			if (bottomLayout!=null) {
				bottomLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		}else {
			if (bottomLayout!=null) {
				bottomLayout.setBackgroundColor(Color.parseColor("#5B5B5B"));
			}
		}
	}
	
	
	
	//===============================================set校准UAV传感器的 结果============================
	//校准UAV传感器的结果   (0:表示校准不成功，1：表示校准成功)
	public void setResultOfCalibrateUavSensor(Bundle dataFromUav) {
		// A value of 1 shows the success text and 0 shows the failure text; a missing key also
		// reads as 0, and other values leave the text as it is. Either message makes the next
		// bottom click reset.
		if (dataFromUav.getInt("calibgyroandaccresultfordrone")==1) {//表示校准成功
			if (getString(R.string.calibrate_success)!=null) {
				setNoteTextView(getString(R.string.calibrate_success));
			}			
		}else if (dataFromUav.getInt("calibgyroandaccresultfordrone")==0) {
			if (getString(R.string.calibrate_fail)!=null) {
				setNoteTextView(getString(R.string.calibrate_fail));
			}			
		}
	}
	
	
	
	//================================= onCloseNoteForCalibrateUavSensorDialogBtnClickedListener======================================
	//当用户点击关闭弹窗按键时，发出事件回调
	private OnCloseNoteForCalibrateUavSensorDialogBtnClickedListener onCloseNoteForCalibrateUavSensorDialogBtnClickedListener;
	public interface OnCloseNoteForCalibrateUavSensorDialogBtnClickedListener{
		public abstract void onCloseNoteForCalibrateUavSensorDialogBtnClicked();
	}

	//=================================OnResetCalibrateUavSensorBtnClickedListener
	private OnResetCalibrateUavSensorBtnClickedListener onResetCalibrateUavSensorBtnClickedListener;

	public interface OnResetCalibrateUavSensorBtnClickedListener{
		public abstract void onResetCalibrateUavSensorBtnClicked();
	}
	
	
	
	//=================================OnStartCalibrateUavSensorBtnClickedListener
	private OnStartCalibrateUavSensorBtnClickedListener onStartCalibrateUavSensorBtnClickedListener;

	/**
	 * Fired while the start text is shown; the dialog stays open so the host can push progress and
	 * results back.
	 */
	public interface OnStartCalibrateUavSensorBtnClickedListener{
		public abstract void onStartCalibrateUavSensorBtnClicked();
	}
	
	

	

}
