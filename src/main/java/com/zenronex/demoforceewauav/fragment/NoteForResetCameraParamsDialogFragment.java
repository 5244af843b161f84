/*
 * Asks the user to confirm resetting the camera parameters. OK notifies the host activity and then
 * dismisses, while cancel only dismisses. The host must implement the callback interface, or
 * onAttach throws. The dialog hides its own close button, ignores taps outside, and sizes its
 * window in fixed pixels chosen by screen density.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

public class NoteForResetCameraParamsDialogFragment extends DialogFragment{
	
	private View rootView;
	
	private Button okBtn;
	
	private Button cancelBtn;

	//标题栏
	private TextView titleTextView;
	//关闭弹出框按键
	private ImageButton closeDialogBtn;


	private float density;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host without this interface fails here with a ClassCastException, which keeps the
			// OK handler's call from reaching an unset field.
			onResetCameraParamsOKBtnClickedListener = (OnResetCameraParamsOKBtnClickedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnResetCameraParamsOKBtnClickedListener");
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//去掉默认标题栏
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootView=inflater.inflate(R.layout.fragmentdialog_noteforresetcameraparams, container, false);
		
		okBtn=(Button)rootView.findViewById(R.id.okBtn);
		cancelBtn=(Button)rootView.findViewById(R.id.cancelBtn);
		closeDialogBtn=(ImageButton)rootView.findViewById(R.id.closeDialogBtn);
		titleTextView=(TextView)rootView.findViewById(R.id.titleTextView);

		// INVISIBLE keeps the button's space in the layout, so the title row stays in place while
		// the user has to pick OK or cancel.
		if (closeDialogBtn!=null) {
			closeDialogBtn.setVisibility(View.INVISIBLE);
		}

		if (titleTextView!=null) {
			titleTextView.setText(R.string.note);
		}

		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, 0);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		 //设置点击dialog的外部虚拟区域，不取消弹出框
        getDialog().setCanceledOnTouchOutside(false);
      //获取屏幕密度 dpi，按密度设置dialog的大小
        density=(float)getActivity().getResources().getDisplayMetrics().densityDpi;
       
        // Sizes are chosen by dpi bucket: 240–319 gives 450x375 px, 320–479 gives 600x500, 480–639
        // gives 900x750, and 640 or more gives 1200x1000. For example, 420 dpi falls in the second
        // bucket. Below 240, no size is set and the window keeps its default.
        if (density>=240&&density<320) {
			getDialog().getWindow().setLayout(450, 375);
		}else if (density>=320&&density<480) {
			getDialog().getWindow().setLayout(600, 500);
		}
        else if (density>=480&&density<640) {
			getDialog().getWindow().setLayout(900, 750);
		}
		else if (density>=640) {
			getDialog().getWindow().setLayout(1200, 1000);
		}

		// OK reports to the host before dismissing. Both listeners are rebound on every resume.
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onResetCameraParamsOKBtnClickedListener.onResetCameraParamsOKBtnClicked();
				getDialog().dismiss();
			}
		});
		
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
                		
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
    

	//======动态重置相机参数监听器
	private OnResetCameraParamsOKBtnClickedListener onResetCameraParamsOKBtnClickedListener;
	
	public interface OnResetCameraParamsOKBtnClickedListener{
		public abstract void onResetCameraParamsOKBtnClicked();
	}
}
