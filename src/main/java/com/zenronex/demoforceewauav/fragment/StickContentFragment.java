/*
 * Hosts the stick settings page, where three tappable rows forward clicks to the activity and two
 * text fields take agility values for direction and gimbal. The activity must implement all five
 * listener interfaces: onAttach binds them, onCreateView inflates the views and looks them up, and
 * onResume installs the handlers through setListeners. When Done is pressed in a field, the text
 * is cut at any decimal point and clamped to 2–15 for direction or 1–10 for gimbal. The clamped
 * value is written back to the field and stored as a byte, which is then passed to the host.
 * Public methods let the activity push values in, blank the fields on signal loss, or overwrite
 * the shown text.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zenronex.demoforceewauav.R;

public class StickContentFragment extends Fragment {

    public interface OnStickModelLayoutClickedListener {

        public void onStickModelLayoutClicked();
    }
    
    private OnStickModelLayoutClickedListener onStickModelLayoutClickedListener;

    public interface OnStickCalibrateLayoutClickedListener {

        public void onStickCalibrateLayoutClicked();
    }
    
    private OnStickCalibrateLayoutClickedListener onStickCalibrateLayoutClickedListener;

    public interface OnResetStickParamsLayoutClickedListener {
        public void onResetStickParamsLayoutClicked();
    }

    private OnResetStickParamsLayoutClickedListener onResetStickParamsLayoutClickedListener;

    /**
     * Receives the direction agility from the editor handler, which has already clamped it to
     * 2–15.
     */
    public interface OnDirectionAgilityDoneBtnClickedListener {
        public void onDirectionAgilityDoneBtnClicked(byte agility);
    }

    private OnDirectionAgilityDoneBtnClickedListener onDirectionAgilityDoneBtnClickedListener;

    public interface OnGimbalAgilityDoneBtnClickedListener {
        public void onGimbalAgilityDoneBtnClicked(byte agility);
    }

    private OnGimbalAgilityDoneBtnClickedListener onGimbalAgilityDoneBtnClickedListener;
    
    private View rootView;
    private RelativeLayout stickModelLayout;
    private RelativeLayout calibrateStickLayout;
    private RelativeLayout resetParamsLayout;

    private EditText agilityForDirectionEditText;
    /**
     * Last direction value, set either by the editor handler or by setDirectionAgilityValue; it is
     * the value sent to the host.
     */
    private byte agilityForDirectionByte;

    private EditText agilityForGimbalEditText;
    /**
     * Last gimbal value, set either by the editor handler or by setGimbalAgilityValue.
     */
    private byte agilityForGimbalByte;
    
    /**
     * These hold the integer part of the typed text between truncation and parsing.
     */
    private String agilityForGimbalStr;
    private String agilityForDirectionStr;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast fails fast with a message naming the missing interface, so a host that lacks
        // any of the five is caught when the fragment is attached.
        try {
            onStickModelLayoutClickedListener = (OnStickModelLayoutClickedListener) activity;
        } catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnStickModelLayoutClickedListener");
        }
        
        try {
            onStickCalibrateLayoutClickedListener = (OnStickCalibrateLayoutClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnStickCalibrateLayoutClickedListener");
        }
        
        try {
            onResetStickParamsLayoutClickedListener = (OnResetStickParamsLayoutClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnResetStickParamsLayoutClickedListener");
        }
        
        try {
            onDirectionAgilityDoneBtnClickedListener = (OnDirectionAgilityDoneBtnClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnDirectionAgilityDoneBtnClickedListener");
        }

        try {
            onGimbalAgilityDoneBtnClickedListener = (OnGimbalAgilityDoneBtnClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnGimbalAgilityDoneBtnClickedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.viewpager_stick_page, container, false);

        stickModelLayout = (RelativeLayout) rootView.findViewById(R.id.stickModelLayout);
        calibrateStickLayout = (RelativeLayout) rootView.findViewById(R.id.calibrateStickLayout);
        resetParamsLayout = (RelativeLayout) rootView.findViewById(R.id.resetParamsLayout);

        agilityForGimbalEditText = (EditText) rootView.findViewById(R.id.agilityForGimbalEditText);
        agilityForDirectionEditText = (EditText) rootView.findViewById(R.id.agilityForDirectionEditText);

        // Both fields start out enabled; clearDataWhenLoseSignal disables them, and the two value
        // setters enable them again.
        agilityForGimbalEditText.setEnabled(true);
        agilityForDirectionEditText.setEnabled(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Handlers are installed on each resume, and each one replaces the earlier handler on the
        // same view.
        setListeners();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }
    
    private void setListeners() {
        stickModelLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onStickModelLayoutClickedListener.onStickModelLayoutClicked();
            }
        });

        calibrateStickLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onStickCalibrateLayoutClickedListener.onStickCalibrateLayoutClicked();
            }
        });

        resetParamsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onResetStickParamsLayoutClickedListener.onResetStickParamsLayoutClicked();
            }
        });

        agilityForDirectionEditText.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action on an enabled field is handled; while the field is disabled
                // after signal loss, nothing happens.
                if (agilityForDirectionEditText != null && agilityForDirectionEditText.isEnabled()
                        && actionId == EditorInfo.IME_ACTION_DONE) {
                    // The not-available placeholder is excluded so that it is never parsed as a
                    // number.
                    if (agilityForDirectionEditText.getText().toString() != null && !agilityForDirectionEditText.getText().toString().equals("")
                            && !agilityForDirectionEditText.getText().toString().equals(getString(R.string.notavailable))) {
                        // Decimals are truncated, not rounded, so "7.9" becomes "7". A leading
                        // point, as in ".5", leaves no integer part, and the minimum 2 is used
                        // instead.
                        if (agilityForDirectionEditText.getText().toString().contains(".")) {
                            if (agilityForDirectionEditText.getText().toString().indexOf(".") == 0) {
                                agilityForDirectionStr = "2";
                            }
                            else {
                                agilityForDirectionStr = agilityForDirectionEditText.getText().toString().substring(0, agilityForDirectionEditText.getText().toString().indexOf("."));
                            }
                        }
                        else {
                            agilityForDirectionStr = agilityForDirectionEditText.getText().toString();
                        }
                        
                        try {
                        // Clamping examples: "20" gives 15 and the field shows "15"; "0" or "-3"
                        // gives 2; "9" stays 9. Text that is not an integer, or that is too large
                        // for an int, throws NumberFormatException, and the handler returns
                        // without notifying the host.
                        if (Integer.valueOf(agilityForDirectionStr) >= 2 && Integer.valueOf(agilityForDirectionStr) <= 15) {
                            // Byte.valueOf cannot overflow here, because the range check keeps the
                            // value between 2 and 15. Writing the value back also normalizes text,
                            // so "007" is shown as "7".
                            agilityForDirectionByte = Byte.valueOf(agilityForDirectionStr);
                            
                            if (agilityForDirectionEditText != null) {
                                agilityForDirectionEditText.setText(agilityForDirectionByte + "");
                            }
                        }
                        else if (Integer.valueOf(agilityForDirectionStr) > 15) {
                            agilityForDirectionByte = 15;
                            agilityForDirectionEditText.setText("15");
                        }
                        else if (Integer.valueOf(agilityForDirectionStr) < 2) {
                            agilityForDirectionByte = 2;
                            agilityForDirectionEditText.setText("2");
                        }
                        } catch (NumberFormatException e) {
                            return false;
                        }
                        
                        // The host is notified only on this path, after the text was non-empty,
                        // not the placeholder, and parsed.
                        onDirectionAgilityDoneBtnClickedListener.onDirectionAgilityDoneBtnClicked(agilityForDirectionByte);
                        

                    } else {
                        // An empty field is reset to the minimum 2 without notifying the host.
                        // Placeholder text is left unchanged.
                        if (agilityForDirectionEditText.getText().toString().equals("")) {
                            agilityForDirectionByte = 2;
                            agilityForDirectionEditText.setText("2");
                        }
                    }
                }

                // Returning false leaves the event unconsumed, so the editor's default Done
                // behaviour still runs.
                return false;
            }
        });

        agilityForGimbalEditText.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (agilityForGimbalEditText != null && agilityForGimbalEditText.isEnabled()
                        && actionId == EditorInfo.IME_ACTION_DONE) {
                    if (agilityForGimbalEditText.getText().toString() != null && !agilityForGimbalEditText.getText().toString().equals("")
                            && !agilityForGimbalEditText.getText().toString().equals(getString(R.string.notavailable))) {
                        if (agilityForGimbalEditText.getText().toString().contains(".")) {
                            if (agilityForGimbalEditText.getText().toString().indexOf(".") == 0) {
                                // The gimbal handler mirrors the direction handler but uses the
                                // range 1–10: ".5" gives "1", and "12.3" gives "12", which then
                                // clamps to 10.
                                agilityForGimbalStr = "1";
                            }
                            else {
                                agilityForGimbalStr = agilityForGimbalEditText.getText().toString().substring(0, agilityForGimbalEditText.getText().toString().indexOf("."));
                            }
                        }
                        else {
                            agilityForGimbalStr = agilityForGimbalEditText.getText().toString();
                        }

                        try {
                        if (Integer.valueOf(agilityForGimbalStr) >= 1 && Integer.valueOf(agilityForGimbalStr) <= 10) {
                            agilityForGimbalByte = Byte.valueOf(agilityForGimbalStr);

                            if (agilityForGimbalEditText != null) {
                                agilityForGimbalEditText.setText(agilityForGimbalByte + "");
                            }
                        }
                        else if (Integer.valueOf(agilityForGimbalStr) > 10) {
                            agilityForGimbalByte = 10;
                            agilityForGimbalEditText.setText("10");
                        }
                        else if (Integer.valueOf(agilityForGimbalStr) < 1) {
                            agilityForGimbalByte = 1;
                            agilityForGimbalEditText.setText("1");
                        }
                        } catch (NumberFormatException e) {
                            return false;
                        }
                    }
                    else {
                        // An empty field becomes the minimum 1, and the notification below still
                        // runs with that value.
                        if (agilityForGimbalEditText.getText().toString().equals("")) {
                            agilityForGimbalByte = 1;
                            agilityForGimbalEditText.setText("1");
                        }
                    }

                    // This call sits outside the text check, so it also runs after an empty field
                    // was reset to 1, and after placeholder text, with the stored byte left
                    // unchanged.
                    onGimbalAgilityDoneBtnClickedListener.onGimbalAgilityDoneBtnClicked(agilityForGimbalByte);
                }

                return false;
            }
        });
    }
    
    @Override
    public void onPause() {
        super.onPause();
    
    }
    
    /**
     * Reads the byte stored under "agility_direction"; Bundle.getByte returns 0 when the key is
     * absent. The value is shown as received, and the field is enabled again, undoing
     * clearDataWhenLoseSignal.
     */
    public void setDirectionAgilityValue(Bundle bundle) {
        agilityForDirectionByte = bundle.getByte("agility_direction");

        // Before onCreateView has run, only the byte is stored, because the field does not exist
        // yet.
        if (agilityForDirectionEditText != null) {
            agilityForDirectionEditText.setText(agilityForDirectionByte + "");
            agilityForDirectionEditText.setEnabled(true);
        }
    }
    
    /**
     * Works like setDirectionAgilityValue but reads the "agility_gimbal" key and updates the
     * gimbal field.
     */
    public void setGimbalAgilityValue(Bundle bundle) {
        agilityForGimbalByte = bundle.getByte("agility_gimbal");
        
        if (agilityForGimbalEditText != null) {
            agilityForGimbalEditText.setText(agilityForGimbalByte + "");
            agilityForGimbalEditText.setEnabled(true);
        }
    }

    /**
     * Shows the not-available text and disables both fields, so the editor handlers ignore Done
     * until a value setter enables the fields again.
     */
    public void clearDataWhenLoseSignal() {
        if (agilityForGimbalEditText != null) {
            agilityForGimbalEditText.setText(R.string.notavailable);
            agilityForGimbalEditText.setEnabled(false);
        }
        
        if (agilityForDirectionEditText != null) {
            agilityForDirectionEditText.setText(R.string.notavailable);
            agilityForDirectionEditText.setEnabled(false);
        }
    }

    /**
     * Only the shown text changes, with gimbal set to "2" and direction to "10". The stored bytes
     * stay as they are until the user presses Done or a setter runs.
     */
    public void resetParamsValues() {
        if (agilityForGimbalEditText != null) {
            agilityForGimbalEditText.setText("2");
        }

        if (agilityForDirectionEditText != null) {
            agilityForDirectionEditText.setText("10");
        }
    }

    /**
     * Writes the given values into the fields without touching the stored bytes or the fields'
     * enabled state.
     */
    public void setParamsValuesAfterDisconnect(byte agilityForDirection, byte agilityForGimbal) {
        if (agilityForDirectionEditText != null) {
            agilityForDirectionEditText.setText(agilityForDirection + "");
        }

        if (agilityForGimbalEditText != null) {
            agilityForGimbalEditText.setText(agilityForGimbal + "");
        }
    }
}
