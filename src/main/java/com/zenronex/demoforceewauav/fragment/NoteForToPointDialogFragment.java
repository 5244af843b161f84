/*
 * Shows a confirmation dialog for flying to a point, with OK, cancel and a help button. OK calls
 * the host activity's listener, which onAttach requires, and then dismisses. Cancel or a tap
 * outside closes the dialog without a callback. Help opens a separate illustration dialog that is
 * built once and reused.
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

public class NoteForToPointDialogFragment extends DialogFragment{

	private View rootView;
	
	private Button okBtn;
	
	private Button cancelBtn;
	
	private ImageButton questionBtn;
	
	private ToPointIllustrationDialogFragment toPointIllustrationDialogFragment;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface makes this cast throw a
			// ClassCastException with the interface's name.
			onOkBtnOfNoteForToPointClickedLsitener=(OnOkBtnOfNoteForToPointClickedLsitener)activity;
		} catch (ClassCastException e) {
			 throw new ClassCastException(activity.toString()
					 +" must implement OnOkBtnOfNoteForToPointClickedLsitener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//去掉默认标题栏
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// This is inflated after the title feature was requested on the dialog, as window features
		// must be set before content.
		rootView=inflater.inflate(R.layout.fragmentdialog_notefortopoint, container, false);
		
		okBtn=(Button)rootView.findViewById(R.id.okBtn);
		cancelBtn=(Button)rootView.findViewById(R.id.cancelBtn);
		questionBtn=(ImageButton)rootView.findViewById(R.id.questionBtn);
		
				
		return rootView;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				// Theme 0 leaves the choice of theme to the dialog fragment's default for the
				// normal style.
				setStyle(DialogFragment.STYLE_NORMAL, 0);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Handlers are rebound each time the dialog resumes. OK notifies the host before the
		// dismiss.
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkBtnOfNoteForToPointClickedLsitener.onOkBtnOfNoteForToPointClicked();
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
				// The illustration fragment is lazily created and kept. Checking isAdded avoids a
				// second show while it is already up.
				if (toPointIllustrationDialogFragment==null) {
					toPointIllustrationDialogFragment=new ToPointIllustrationDialogFragment();
				}
				if (!toPointIllustrationDialogFragment.isAdded()) {
					toPointIllustrationDialogFragment.show(getActivity().getSupportFragmentManager(), "topointillustrate");
				}
			}
		});
		
		   //设置点击dialog的外部虚拟区域，取消弹出框
       		getDialog().setCanceledOnTouchOutside(true);
       //获取系统分辨率 px
       		DisplayMetrics dm = new DisplayMetrics();
       		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
       		// The dialog is sized to half the screen width and 70% of its height, truncated to
       		// whole pixels; for example, 1024x768 gives 512x537.
       		getDialog().getWindow().setLayout((int)(dm.widthPixels * 0.5), (int)(dm.heightPixels * 0.7));
       		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.battery_layout_corner);
                		
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	

	
	//=========================onOkBtnOfNoteForToPointClickedLsitener=============================
	private OnOkBtnOfNoteForToPointClickedLsitener onOkBtnOfNoteForToPointClickedLsitener;
	public interface OnOkBtnOfNoteForToPointClickedLsitener {
		public abstract void onOkBtnOfNoteForToPointClicked();
	}

	


}
