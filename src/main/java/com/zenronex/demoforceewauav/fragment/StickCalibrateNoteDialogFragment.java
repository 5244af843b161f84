/*
 * Shows a modal note before stick calibration and reports the user's choice back to the hosting
 * activity, which must implement both listener interfaces declared here. onAttach binds the
 * activity as the two callbacks, onCreateView inflates the layout and looks up its three buttons,
 * and onResume wires those buttons, so clicks reach the host only after the dialog has resumed. OK
 * notifies the host and leaves the dialog open, while cancel and the close icon both go through
 * the cancel callback and then dismiss.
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

import com.zenronex.demoforceewauav.R;

public class StickCalibrateNoteDialogFragment extends DialogFragment {

    public interface OnStartCalibrateStickOkClickedListener {
        
        public void onStartCalibrateStickOkClicked();
    }
    
    private OnStartCalibrateStickOkClickedListener onStartCalibrateStickOkClickedListener;
    
    public interface OnStartCalibrateStickCancelClickedListener {
        
        public void OnStartCalibrateStickCancelClicked();
    }
    
    private OnStartCalibrateStickCancelClickedListener onStartCalibrateStickCancelClickedListener;
    
    private View rootView;
    private Button okBtn;
    private Button cancelBtn;
    private ImageButton closeDialogBtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts run at attach time, so a host missing either interface fails at once with a
        // message naming that interface, rather than on a later click.
        try {
            onStartCalibrateStickOkClickedListener = (OnStartCalibrateStickOkClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnStartCalibrateStickOkClickedListener");
        }
        
        try {
            onStartCalibrateStickCancelClickedListener = (OnStartCalibrateStickCancelClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnStartCalibrateStickCancelClickedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, which is why
        // this comes before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.fragmentdialog_stickcalibratenote, container, false);

        okBtn = (Button) rootView.findViewById(R.id.okBtn);
        cancelBtn = (Button) rootView.findViewById(R.id.cancelBtn);
        closeDialogBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
        
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // An outside tap does not cancel the dialog, so it has to be closed through its buttons or
        // other dialog controls.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.question_layout_corner);
        
        // The listeners are set on every resume, and each call replaces the previous listener on
        // the same button, so repeated resumes do not stack handlers.
        okBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; closing it after OK is left to the host.
                onStartCalibrateStickOkClickedListener.onStartCalibrateStickOkClicked();
            }
        });
        
        cancelBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onStartCalibrateStickCancelClickedListener.OnStartCalibrateStickCancelClicked();
                
                getDialog().dismiss();
            }
        });
        
        // The close icon behaves exactly like cancel: the host is told first, then the dialog is
        // dismissed.
        closeDialogBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onStartCalibrateStickCancelClickedListener.OnStartCalibrateStickCancelClicked();
                
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
