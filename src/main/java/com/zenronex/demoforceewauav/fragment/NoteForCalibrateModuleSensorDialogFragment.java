/*
 * Shows a note dialog for sensor calibration in which the text of the bottom label decides what a
 * tap on the bottom area does. onAttach binds three callbacks from the host activity, and
 * onCreateView reads "detectionresult" and "uiposition" from the arguments. onResume sets the
 * label from those values, sizes the dialog and wires the click handlers. The host then pushes
 * progress through setNoteTextViewState_ForDigitalAndMotor and the outcome through
 * setResultOfCalibrateUavSensor, and those label changes steer later taps.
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

public class NoteForCalibrateModuleSensorDialogFragment extends DialogFragment
{

	
	/** Nhan bat su kien cho button start calibrate */
	private OnStartCalibrateModuleSensorBtnClickedListener onStartCalibrateModuleSensorBtnClickedListener;
	/**
	 * Called when the bottom area is tapped in mode 0 while the label reads the
	 * calibrateaccelerate string.
	 */
	public interface OnStartCalibrateModuleSensorBtnClickedListener  
	{
        public void onStartCalibrateModuleSensorBtnClicked();
    }
	private OnResetCalibrateModuleSensorBtnClickedListener onResetCalibrateModuleSensorBtnClickedListener;
	/**
	 * Called when the bottom area is tapped after a success or fail label was shown, right after
	 * the label is put back to calibrateaccelerate.
	 */
	public interface OnResetCalibrateModuleSensorBtnClickedListener
	{
		public void onResetCalibrateModuleSensorBtnClicked();
	}
	private OnCloseNoteForCalibrateModuleSensorDialogBtnClickedListener onCloseNoteForCalibrateModuleSensorDialogBtnClickedListener;
	/**
	 * Called by the close button after the dialog has been dismissed.
	 */
	public interface OnCloseNoteForCalibrateModuleSensorDialogBtnClickedListener
	{
		public void onCloseNoteForCalibrateModuleSensorDialogBtnClicked();
	}
	private View rootView;
	// define ui
	private TextView titleTextView;
	private ImageButton closeDialogBtn;
	private RelativeLayout bottomLayout;
	private TextView noteTextView;
	private TextView noteContentTextView;
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// Each cast throws a ClassCastException naming the missing interface, so the host activity
		// must implement all three interfaces or attaching fails.
		try 
		{
			onStartCalibrateModuleSensorBtnClickedListener = (OnStartCalibrateModuleSensorBtnClickedListener) activity;
		}
		catch(ClassCastException e) 
		{
			throw new ClassCastException(activity.toString() + " must implement OnStartCalibrateModuleSensorBtnClickedListener");
		}
		try 
		{
			onResetCalibrateModuleSensorBtnClickedListener = (OnResetCalibrateModuleSensorBtnClickedListener) activity;
		}
		catch(ClassCastException e) 
		{
			throw new ClassCastException(activity.toString() + " must implement OnResetCalibrateModuleSensorBtnClickedListener");
		}	
		try 
		{
			onCloseNoteForCalibrateModuleSensorDialogBtnClickedListener = (OnCloseNoteForCalibrateModuleSensorDialogBtnClickedListener) activity;
		}
		catch(ClassCastException e) 
		{
			throw new ClassCastException(activity.toString() + " must implement OnCloseNoteForCalibrateModuleSensorDialogBtnClickedListener");
		}			
	}
	/**
	 * Only 0 selects the calibrateisneedless text with an ok label; any other value offers
	 * calibration.
	 */
	private int resultOfDetection;
	/**
	 * 0 and 1 select the two modes; any other value leaves the layout's texts as they are and
	 * makes bottom taps do nothing.
	 */
	private int clickUiIndex = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// Must run before the dialog's content is added, so it stays first in onCreateView.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_noteforcalibratemodulesensor, container, false);		
		
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		closeDialogBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottomLayout);
		noteTextView = (TextView) rootView.findViewById(R.id.noteTextView);
		noteContentTextView = (TextView) rootView.findViewById(R.id.noteContentTextView);
		
		// getArguments() must not be null; a missing key reads as 0 through Bundle.getInt.
		resultOfDetection = this.getArguments().getInt("detectionresult");
		clickUiIndex = this.getArguments().getInt("uiposition");
		
		return rootView;
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Runs on every resume, so returning to the fragment overwrites any progress or result
		// label the host set earlier.
		if(clickUiIndex == 0)
		{
			if(resultOfDetection == 0)
			{
				if(noteContentTextView != null)
				{
					noteContentTextView.setText(R.string.calibrateisneedless);
				}
				
				if(noteTextView != null)
				{
					noteTextView.setText(R.string.ok);
				}
			}
			else
			{
				if(noteContentTextView != null)
				{
					noteContentTextView.setText(R.string.noteforcalibratemodulesensor_02);
				}
				
				if(noteTextView != null)
				{
					noteTextView.setText(R.string.calibrateaccelerate);
				}	
			}
		}
		else if(clickUiIndex == 1)
		{
			if(noteContentTextView != null)
			{
				noteContentTextView.setText(R.string.noteforcalibratemodulesensor_01);
			}
			
			if(noteTextView != null)
			{
				noteTextView.setText(R.string.ok);
			}
		}
		
		// set noncancel for dialog
		getDialog().setCanceledOnTouchOutside(false);
		
		// set size of dialog
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Takes half the screen width and 70% of its height, truncated; for example, 1920x1080
		// gives 960x756.
		getDialog().getWindow().setLayout((int) ((dm.widthPixels) * 0.5), (int) ((dm.heightPixels) * 0.7));
		
		titleTextView.setText(R.string.note);
		// setOnClickListener replaces the previous handler, so repeated resumes do not stack
		// listeners.
		setListeners();
	}
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	private void setListeners()
	{	
		closeDialogBtn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				getDialog().dismiss();
				
				onCloseNoteForCalibrateModuleSensorDialogBtnClickedListener.onCloseNoteForCalibrateModuleSensorDialogBtnClicked();
			}
		});
		
		bottomLayout.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Mode 1 only closes the dialog and fires no callback.
				if(clickUiIndex == 1)
				{
					getDialog().dismiss();
				}
				else if(clickUiIndex == 0)
				{
					if(noteTextView != null)
					{
						// The label text serves as the state: ok dismisses, calibrateaccelerate
						// starts, success or fail resets, and calibrating matches no branch, so
						// taps are ignored while it shows.
						if(noteTextView.getText().toString().equals(getString(R.string.ok)))
						{
							getDialog().dismiss();
						}
						else if(noteTextView.getText().equals(getString(R.string.calibrateaccelerate)))
						{
							onStartCalibrateModuleSensorBtnClickedListener.onStartCalibrateModuleSensorBtnClicked();
						}
						else if(noteTextView.getText().equals(getString(R.string.calibrate_success)) || noteTextView.getText().equals(getString(R.string.calibrate_fail)))
						{
							noteTextView.setText(R.string.calibrateaccelerate);
							
							onResetCalibrateModuleSensorBtnClickedListener.onResetCalibrateModuleSensorBtnClicked();
						}
					}
				}
			}
		});
	}
	/**
	 * 0 gives a white bottom area with the calibrating label; 1 gives a grey area with the
	 * calibrateaccelerate label; other values change nothing.
	 */
	public void setNoteTextViewState_ForDigitalAndMotor(int resultOfDialog)
	{
		if(resultOfDialog == 0)
		{
			setBottomLayoutState(true);
			setNoteTextView(getString(R.string.calibrating));
		}
		else if(resultOfDialog == 1)
		{
			setBottomLayoutState(false);
			setNoteTextView(getString(R.string.calibrateaccelerate));
		}
	}
	/**
	 * The null check lets the host call this before onCreateView without a NullPointerException.
	 */
	public void setNoteTextView(String myString)
	{
		if(noteTextView != null)
		{
			noteTextView.setText(myString);
		}
	}
	public void setBottomLayoutState(boolean flag)
	{
		if(flag == true)
		{
			if(bottomLayout != null)
			{
				bottomLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		}
		else
		{
			if(bottomLayout != null)
			{
				bottomLayout.setBackgroundColor(Color.parseColor("#5B5B5B"));
			}
		}
	}
	/**
	 * data must not be null; 1 shows the success label, 0 the fail label, and any other value
	 * leaves the label unchanged.
	 */
	public void setResultOfCalibrateUavSensor(Bundle data)
	{
		int resultOfCalibrate = data.getInt("calibgyroandaccresultformodule");
		// case success
		if(resultOfCalibrate == 1)
		{
			if(getString(R.string.calibrate_success) != null)
			{
				setNoteTextView(getString(R.string.calibrate_success));
			}
		}
		else if(resultOfCalibrate == 0)
		{
			// case fail
			if(getString(R.string.calibrate_fail) != null)
			{
				setNoteTextView(getString(R.string.calibrate_fail));
			}
		}
	}
}
