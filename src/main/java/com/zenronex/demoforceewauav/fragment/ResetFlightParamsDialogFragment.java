/*
 * Shows a confirmation note with OK and cancel buttons before flight parameters are reset. The
 * host activity must implement the nested listener, which is captured in onAttach. OK calls the
 * listener and then dismisses the dialog. Cancel only dismisses it.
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
 * The dialog can only be closed with its buttons, because outside touches are turned off in
 * onResume.
 */
public class ResetFlightParamsDialogFragment extends DialogFragment{
	//整个fragment布局
	private View rootView;
	private TextView titleTextView;
	private ImageButton closeDialogBtn;
	private Button okBtn;
	private Button cancelBtn;
	private OnResetFlightParamsOKBtnClickedListener onResetFlightParamsOKBtnClickedListener;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {  
			 // Casting at attach time makes a host without the listener fail right away with a
			 // clear message.
			 onResetFlightParamsOKBtnClickedListener = (OnResetFlightParamsOKBtnClickedListener) activity;  
      }catch (ClassCastException e) {  
          throw new ClassCastException(activity.toString()  
                  + " must implement OnResetFlightParamsOKBtnClickedListener");  
      } 
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the generic note layout, setting only the title text and hiding its close button.
		rootView = inflater.inflate(R.layout.fragmentdialog_noteforresetflightparams, container, false);
		titleTextView=(TextView)rootView.findViewById(R.id.titleTextView);
		closeDialogBtn=(ImageButton)rootView.findViewById(R.id.closeDialogBtn);
		okBtn=(Button)rootView.findViewById(R.id.okBtn);
		cancelBtn=(Button)rootView.findViewById(R.id.cancelBtn);
		titleTextView.setText(R.string.note);
		// With the close button hidden, OK and cancel are the only ways out apart from the back
		// key.
		closeDialogBtn.setVisibility(View.GONE);
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Stops an accidental touch outside from closing the confirmation.
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm=new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Sized to half the screen width and 70 percent of its height, so 1920x1080 gives 960x756.
    getDialog().getWindow().setLayout((int)(dm.widthPixels*0.5), (int)(dm.heightPixels*0.7));
		//点击okBtn后执行重置飞参的操作
		okBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The host does the reset before the dialog closes, and it is called only when the
				// user confirms.
				onResetFlightParamsOKBtnClickedListener.onResetFlightParamsOKBtnClicked();
				getDialog().dismiss();
			}
			
		});
		//点击cancelBtn关闭该dialogfragment
		cancelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Closes without calling the host, so no parameters change.
				getDialog().dismiss();
			}
			
		});
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	public interface OnResetFlightParamsOKBtnClickedListener{
		public void onResetFlightParamsOKBtnClicked();
	}
}
