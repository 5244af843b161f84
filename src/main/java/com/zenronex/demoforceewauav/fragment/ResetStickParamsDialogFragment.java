/*
 * Asks the user to confirm resetting the stick calibration parameters, using the same note layout
 * and sizing as the flight parameter reset dialog. onAttach captures the host activity as the
 * nested listener. In onResume, OK calls that listener and then dismisses the dialog, while cancel
 * only dismisses it.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

/**
 * Outside touches are ignored, so a reset needs an explicit button choice.
 */
public class ResetStickParamsDialogFragment extends DialogFragment{
	//整个fragment布局
	private View rootView;
	private TextView titleTextView;
	private ImageButton closeDialogBtn;
	private Button okBtn;
	private Button cancelBtn;
	private OnResetStickParamsOKBtnClickedListener onResetStickParamsOKBtnClickedListener;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {  
			 // A host that does not implement the listener fails at attach time with a message
			 // naming the missing interface.
			 onResetStickParamsOKBtnClickedListener = (OnResetStickParamsOKBtnClickedListener) activity;  
      }catch (ClassCastException e) {  
          throw new ClassCastException(activity.toString()  
                  + " must implement OnResetStickParamsOKBtnClickedListener");  
      } 
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Shares its layout with the flight parameter reset dialog. Only the title is set, and the
		// layout's close button is hidden.
		rootView = inflater.inflate(R.layout.fragmentdialog_noteforresetflightparams, container, false);
		titleTextView=(TextView)rootView.findViewById(R.id.titleTextView);
		closeDialogBtn=(ImageButton)rootView.findViewById(R.id.closeDialogBtn);
		okBtn=(Button)rootView.findViewById(R.id.okBtn);
		cancelBtn=(Button)rootView.findViewById(R.id.cancelBtn);
		titleTextView.setText(R.string.note);
		closeDialogBtn.setVisibility(View.GONE);
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Turned off so a stray touch cannot dismiss the prompt.
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm=new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Half the screen width and 70 percent of its height, for example 960x756 on a 1920x1080
    // display.
    getDialog().getWindow().setLayout((int)(dm.widthPixels*0.5), (int)(dm.heightPixels*0.7));
		//点击okBtn,执行重置摇杆标定参数的操作
		okBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The calibration reset happens in the host, and only after the user confirms.
				onResetStickParamsOKBtnClickedListener.onResetStickParamsOKBtnClicked();
				getDialog().dismiss();
			}		
		});
		//点击cancelBtn，直接关闭该dialogfragment
		cancelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Dismisses without notifying the host, leaving the calibration unchanged.
				getDialog().dismiss();
			}		
		});
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	public interface OnResetStickParamsOKBtnClickedListener{
		public void onResetStickParamsOKBtnClicked();
	}
}
