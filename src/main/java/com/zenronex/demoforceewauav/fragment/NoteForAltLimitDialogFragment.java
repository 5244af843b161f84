/*
 * Asks the user to confirm radius and altitude limits that the caller passes in as arguments. The
 * host Activity must implement both listener interfaces. Agree passes the two limits back through
 * one interface, and refuse calls the other; both then close the dialog. The limits are read from
 * the arguments in onCreateView, and the size and buttons are set up in onResume.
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

public class NoteForAltLimitDialogFragment extends DialogFragment {

	private ImageButton closeDialogBtn;
	private Button agreeBtn;
	private Button refuseBtn;
	private TextView titleTextView;
	
	private OnOkBtnOfNoteForAltLimitClickedListener onOkBtnOfNoteForAltLimitClickedListener;
	private OnCancelBtnOfNoteForAltLimitClickedListener onCancelBtnOfNoteForAltLimitClickedListener;
	

	/**
	 * Limits are kept as shorts, taken from the "altlimit" and "radiuslimit" arguments; if a key
	 * is absent, Bundle.getShort returns 0.
	 */
	private short altLimitValue;
	private short radiusLimitValue;
	private View rootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Both casts target the same Activity, and each throws its own message, so the error
			// names the first interface the host is missing.
			onOkBtnOfNoteForAltLimitClickedListener = (OnOkBtnOfNoteForAltLimitClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnOkBtnOfNoteForAltLimitClickedListener");
		}
		try {
			onCancelBtnOfNoteForAltLimitClickedListener = (OnCancelBtnOfNoteForAltLimitClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnCancelBtnOfNoteForAltLimitClickedListener");
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_noteforaltlimit,
				container, false);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		closeDialogBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		agreeBtn = (Button) rootView.findViewById(R.id.agreeBtn);
		refuseBtn = (Button) rootView.findViewById(R.id.refuseBtn);
		
		// getArguments() must be non-null here, so the caller has to set an arguments Bundle
		// before the dialog is shown.
		radiusLimitValue = getArguments().getShort("radiuslimit");
		altLimitValue = getArguments().getShort("altlimit");
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		DisplayMetrics dm = new DisplayMetrics();
		 getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		 // The dialog is sized from the screen: on a 1920 by 1080 display this gives 960 by 756
		 // pixels.
		 int x = (int) (dm.widthPixels * 0.5);
		 int y = (int) (dm.heightPixels * 0.7);
		 getDialog().getWindow().setLayout(x, y);
		getDialog().setCanceledOnTouchOutside(false);
		titleTextView.setText(R.string.note);
		// The close button is hidden and outside touches are ignored, which leaves agree and
		// refuse as the on-screen ways to close the dialog.
		closeDialogBtn.setVisibility(View.GONE);
		setListeners();
	}

	@Override
	public void onPause() {
		super.onPause();

	}
	
	private void setListeners()
	{
		agreeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The radius goes first and the altitude second, matching the rl and al order of
				// the interface method.
				onOkBtnOfNoteForAltLimitClickedListener.onOkBtnOfNoteForAltLimitClicked(
						radiusLimitValue,altLimitValue);
				getDialog().dismiss();
			}
		});
		
		refuseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelBtnOfNoteForAltLimitClickedListener
					.onCancelBtnOfNoteForAltLimitClicked();
				getDialog().dismiss();
			}
		});
	}
	public interface OnOkBtnOfNoteForAltLimitClickedListener {
		public void onOkBtnOfNoteForAltLimitClicked(short rl,short al);
	}
	public interface OnCancelBtnOfNoteForAltLimitClickedListener {
		public void onCancelBtnOfNoteForAltLimitClicked();
	}

}
