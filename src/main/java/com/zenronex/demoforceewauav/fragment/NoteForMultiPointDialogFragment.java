/*
 * Shows a confirmation dialog for multi-point navigation with OK, cancel and a help button. OK
 * calls the host activity, which must implement the callback interface, and then dismisses. Cancel
 * or a tap outside only closes the dialog. Help opens a separate illustration dialog that is
 * created once and reused.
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

public class NoteForMultiPointDialogFragment extends DialogFragment{

	private View rootView;
	
	private Button okBtn;
	
	private Button cancelBtn;
	
	private ImageButton questionBtn;
	
	private MultiPointNavigateIllustrationDialogFragment multiPointNavigateIllustrationDialogFragment;


	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host lacks the interface, attaching fails with a ClassCastException, so the
			// OK handler can call the field directly.
			onOkBtnOfNoteForMultiPointClickedListener=(OnOkBtnOfNoteForMultiPointClickedListener)activity;
		} catch (ClassCastException e) {
			 throw new ClassCastException(activity.toString()
					 +" must implement OnOkBtnOfNoteForMultiPointClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//去掉默认标题栏
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// This is inflated after the title feature was requested, since window features must be
		// requested before content is added.
		rootView=inflater.inflate(R.layout.fragmentdialog_noteformultipoint, container, false);
		
		okBtn=(Button)rootView.findViewById(R.id.okBtn);
		cancelBtn=(Button)rootView.findViewById(R.id.cancelBtn);
		questionBtn=(ImageButton)rootView.findViewById(R.id.questionBtn);
		
		
		return rootView;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				// Theme 0 lets the dialog fragment choose its default theme for the normal style.
				setStyle(DialogFragment.STYLE_NORMAL, 0);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		
		
		// Handlers are rebound on every resume, replacing earlier ones. OK calls the host first
		// and then dismisses.
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkBtnOfNoteForMultiPointClickedListener.onOkBtnOfNoteForMultiPointClicked();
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
				// The illustration fragment is built lazily and kept. The isAdded check stops a
				// second tap from showing it again while it is already up.
				if (multiPointNavigateIllustrationDialogFragment==null) {
					multiPointNavigateIllustrationDialogFragment=new MultiPointNavigateIllustrationDialogFragment();
				}
				if (!multiPointNavigateIllustrationDialogFragment.isAdded()) {
					multiPointNavigateIllustrationDialogFragment.show(getActivity().getSupportFragmentManager(), "multipointillustrate");
				}
			}
		});
		
		   //设置点击dialog的外部虚拟区域，取消弹出框
       		getDialog().setCanceledOnTouchOutside(true);
       //获取系统分辨率 px
       		DisplayMetrics dm = new DisplayMetrics();
       		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
       		// The window is half the screen width and 70% of its height in pixels; for example,
       		// 1280x800 gives 640x560.
       		getDialog().getWindow().setLayout((int)(dm.widthPixels * 0.5), (int)(dm.heightPixels * 0.7));
       		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.battery_layout_corner);
                		
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	

	
	//=========================onOkBtnOfNoteForMultiPointClickedListener=============================
	private OnOkBtnOfNoteForMultiPointClickedListener onOkBtnOfNoteForMultiPointClickedListener;
	public interface OnOkBtnOfNoteForMultiPointClickedListener {
		public abstract void onOkBtnOfNoteForMultiPointClicked();
	}

	

}
