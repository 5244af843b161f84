/*
 * Shows a confirmation dialog for the signal circle with OK, cancel and a help button. OK notifies
 * the host activity through the interface it must implement, then dismisses. Cancel or a tap
 * outside only closes the dialog. Help shows a separate illustration dialog that is created on
 * first use and kept.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenronex.demoforceewauav.R;

public class NoteForSignalCircleDialogFragment extends DialogFragment{

	private View rootView;
	
	private Button okBtn;
	
	private Button cancelBtn;
	
	private ImageButton questionBtn;
	
	private SetPointCircleIllustrationDialogFragment setPointCircleIllustrationDialogFragment;
		
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast runs at attach time, so a host without the interface fails right away
			// rather than on the first OK click.
			onOkBtnOfNoteForSignalCircleClickedListener=(OnOkBtnOfNoteForSignalCircleClickedListener)activity;
		} catch (ClassCastException e) {
			 throw new ClassCastException(activity.toString()
					 +" must implement OnOkBtnOfNoteForSignalCircleClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//去掉默认标题栏
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Inflation comes after the title feature request, because window features must be
		// requested before content is added.
		rootView=inflater.inflate(R.layout.fragmentdialog_noteforsignal, container, false);
		
		okBtn=(Button)rootView.findViewById(R.id.okBtn);
		cancelBtn=(Button)rootView.findViewById(R.id.cancelBtn);
		questionBtn=(ImageButton)rootView.findViewById(R.id.questionBtn);
		
		
		
		return rootView;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				// Theme 0 makes the dialog fragment pick its default theme for the normal style.
				setStyle(DialogFragment.STYLE_NORMAL, 0);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume binds fresh handlers. OK calls the host and then dismisses; cancel only
		// dismisses.
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkBtnOfNoteForSignalCircleClickedListener.onOkBtnOfNoteForSignalCircleClicked();
				getDialog().dismiss();
			}
		});
		
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		
		questionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The illustration fragment is created on the first tap and reused afterwards. The
				// isAdded check skips show while it is already added.
				if (setPointCircleIllustrationDialogFragment==null) {
					setPointCircleIllustrationDialogFragment=new SetPointCircleIllustrationDialogFragment();
				}
				if (!setPointCircleIllustrationDialogFragment.isAdded()) {
					setPointCircleIllustrationDialogFragment.show(getActivity().getSupportFragmentManager(), "signalcircleillustrate");
				}
			}
		});
		
		   //设置点击dialog的外部虚拟区域，取消弹出框
       		getDialog().setCanceledOnTouchOutside(true);
       //获取系统分辨率 px
       		DisplayMetrics dm = new DisplayMetrics();
       		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
       		// The window takes half the screen width and 70% of the height in pixels; for example,
       		// 2560x1440 gives 1280x1008.
       		getDialog().getWindow().setLayout((int)(dm.widthPixels * 0.5), (int)(dm.heightPixels * 0.7));
       		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.battery_layout_corner);
                		
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	

	
	//=========================onOkBtnOfNoteForSignalCircleClickedListener=============================
	private OnOkBtnOfNoteForSignalCircleClickedListener onOkBtnOfNoteForSignalCircleClickedListener;
	public interface OnOkBtnOfNoteForSignalCircleClickedListener {
		public abstract void onOkBtnOfNoteForSignalCircleClicked();
	}



}
