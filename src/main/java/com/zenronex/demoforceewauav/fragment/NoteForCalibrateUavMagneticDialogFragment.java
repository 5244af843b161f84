/*
 * Shows a note dialog for magnetic calibration in which the bottom label's text decides what a tap
 * on the bottom area does. onAttach binds three callbacks from the host activity, and onCreateView
 * reads "btnstate" and "uiposition" from the arguments. onResume sets the label from those values,
 * sizes the dialog and wires the click handlers. The host then pushes progress through
 * setNoteTextViewState_ForDigitalAndMotor and the result through setResultOfCalibrateUavSensor,
 * and those label changes decide what the next tap does.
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

public class NoteForCalibrateUavMagneticDialogFragment extends DialogFragment
{
	
	/** Nhan bat su kien cho button start calibrate */
	private OnStartCalibrateUavMagneticBtnClickedListener onStartCalibrateUavMagneticBtnClickedListener;
	/**
	 * Called when the bottom area is tapped in mode 0 while the label reads the calibrate string.
	 */
	public interface OnStartCalibrateUavMagneticBtnClickedListener  
	{
        public void onStartCalibrateUavMagneticBtnClicked();
    }
	
	private OnResetCalibrateUavMagneticBtnClickedListener onResetCalibrateUavMagneticBtnClickedListener;
	/**
	 * Called after a success or fail label is tapped, once the label has been put back to
	 * calibrate.
	 */
	public interface OnResetCalibrateUavMagneticBtnClickedListener
	{
		public void onResetCalibrateUavMagneticBtnClicked();
	}
	
	
	private OnCloseNoteForCalibrateUavMagneticDialogBtnClickedListener onCloseNoteForCalibrateUavMagneticDialogBtnClickedListener;
	/**
	 * Called by the close button after the dialog has been dismissed.
	 */
	public interface OnCloseNoteForCalibrateUavMagneticDialogBtnClickedListener
	{
		public void onCloseNoteForCalibrateUavMagneticDialogBtnClicked();
	}
	
	
	private View rootView;
	// define ui
	private TextView titleTextView;
	private ImageButton closeDialogBtn;
	private RelativeLayout bottomLayout;
	private TextView noteTextView;
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// Each cast throws a ClassCastException naming the missing interface, so the host activity
		// must implement all three interfaces.
		try 
		{
			onStartCalibrateUavMagneticBtnClickedListener = (OnStartCalibrateUavMagneticBtnClickedListener) activity;
		}
		catch(ClassCastException e) 
		{
			throw new ClassCastException(activity.toString() + " must implement OnStartCalibrateUavMagneticBtnClickedListener");
		}
		try 
		{
			onResetCalibrateUavMagneticBtnClickedListener = (OnResetCalibrateUavMagneticBtnClickedListener) activity;
		}
		catch(ClassCastException e) 
		{
			throw new ClassCastException(activity.toString() + " must implement OnResetCalibrateUavMagneticBtnClickedListener");
		}
		
		try 
		{
			onCloseNoteForCalibrateUavMagneticDialogBtnClickedListener = (OnCloseNoteForCalibrateUavMagneticDialogBtnClickedListener) activity;
		}
		catch(ClassCastException e) 
		{
			throw new ClassCastException(activity.toString() + " must implement OnCloseNoteForCalibrateUavMagneticDialogBtnClickedListener");
		}
		
	}
	/**
	 * Used only in mode 0; a value outside 0 to 3 leaves the layout's label text.
	 */
	private int btnState;
	/**
	 * Any value other than 0 or 1 skips both label branches and makes bottom taps do nothing.
	 */
	private int clickUiIndex = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// Must run before the dialog's content is added.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);	
		rootView = inflater.inflate(R.layout.fragmentdialog_noteforcalibrateuavmagnetic, container, false);		
		
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		closeDialogBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottomLayout);
		noteTextView = (TextView) rootView.findViewById(R.id.noteTextView);
		
		// getArguments() must not be null; a missing key reads as 0, which means the calibrate
		// label in mode 0.
		btnState = this.getArguments().getInt("btnstate");
		clickUiIndex = this.getArguments().getInt("uiposition");
		
		return rootView;
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// btn 0: thuc hien tinh nang calibrate
		// btn 1: thuc hien tinh nang ok
		if(clickUiIndex == 0)
		{
			// btnstate: 0: Calibrate
			// btnstate: 1: Calibrating
			// btnstate: 2: Calibrate success
			// btnstate: 3: Calibrate fail		
			if(btnState == 0)
			{
				// Every resume resets the label from the arguments, replacing any later progress
				// or result the host pushed.
				if(noteTextView != null)
				{
					noteTextView.setText(R.string.calibrate);
				}
			}
			else if(btnState == 1)
			{
				if(noteTextView != null)
				{
					noteTextView.setText(R.string.calibrating);
				}
			}
			else if(btnState == 2)
			{
				if(noteTextView != null)
				{
					noteTextView.setText(R.string.calibrate_success);
				}				
			}
			else if(btnState == 3)
			{
				if(noteTextView != null)
				{
					noteTextView.setText(R.string.calibrate_fail);
				}				
			}
			
		}
		else if(clickUiIndex == 1)
		{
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
		// Takes half the screen width and 70% of its height, truncated; for example, 1280x800
		// gives 640x560.
		getDialog().getWindow().setLayout((int) ((dm.widthPixels) * 0.5), (int) ((dm.heightPixels) * 0.7));
		
		titleTextView.setText(R.string.note);
		// setOnClickListener replaces the earlier handlers on each resume, so they do not pile up.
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
				
				onCloseNoteForCalibrateUavMagneticDialogBtnClickedListener.onCloseNoteForCalibrateUavMagneticDialogBtnClicked();
			}
		});
		
		bottomLayout.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// ID:1 : Dong thoi tat layout
				if(clickUiIndex == 1)
				{
					getDialog().dismiss();
				}
				else if(clickUiIndex == 0)
				{
					if(noteTextView != null)
					{
						// The text drives the action: ok dismisses, calibrate starts, and success
						// or fail goes back to calibrate and resets. The calibrating text matches
						// no branch, so taps are ignored during a run.
						if(noteTextView.getText().toString().equals(getString(R.string.ok)))
						{
							getDialog().dismiss();
						}
						else if(noteTextView.getText().equals(getString(R.string.calibrate)))
						{
							onStartCalibrateUavMagneticBtnClickedListener.onStartCalibrateUavMagneticBtnClicked();
						}
						else if(noteTextView.getText().equals(getString(R.string.calibrate_success)) || noteTextView.getText().equals(getString(R.string.calibrate_fail)))
						{
							noteTextView.setText(R.string.calibrate);
							
							onResetCalibrateUavMagneticBtnClickedListener.onResetCalibrateUavMagneticBtnClicked();
						}
					}
				}
			}
		});
	}
	/**
	 * 0 whitens the bottom area and shows calibrating; 1 greys it and shows calibrate; other
	 * values change nothing.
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
			setNoteTextView(getString(R.string.calibrate));
		}
	}
	/**
	 * Does nothing before onCreateView has found the view, so early calls from the host are
	 * dropped.
	 */
	public void setNoteTextView(String myString)
	{
		if(noteTextView != null)
		{
			noteTextView.setText(myString);
		}
	}
	/**
	 * true gives a white background and false a grey one; the call is skipped if the layout is not
	 * found yet.
	 */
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
	 * Reads the "calibmagfordrone" key from data, which must not be null; 1 shows success, 0 shows
	 * fail, and other values leave the label as is.
	 */
	public void setResultOfCalibrateUavSensor(Bundle data)
	{
		int resultOfCalibrate = data.getInt("calibmagfordrone");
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
