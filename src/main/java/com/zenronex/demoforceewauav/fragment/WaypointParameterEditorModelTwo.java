/*
 * A dialog edits four numeric settings of a waypoint (altitude, velocity, vCircle and radius)
 * through seek bars. The values arrive in the fragment's arguments and are read in onCreateView.
 * Each time it resumes, it shows them in metres or feet, sets each seek bar from its value, and
 * attaches listeners. The host activity must implement all four listener interfaces, which
 * onAttach checks. Save turns the seek bar positions back into metric values and reports them;
 * close and delete notify the host and dismiss; cancelling the dialog reports an outside click.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

public class WaypointParameterEditorModelTwo extends DialogFragment{

    private ImageButton closeBtn;
    private Button delBtn, saveBtn;
    private SeekBar altitudeSeekBar, velocitySeekBar, vCircleSeekBar, radiusSeekBar;
    private TextView altitudeValueTextView, velocityValueTextView, vCircleValueTextView,
            radiusValueTextView, altitudeUnitTextView, velocityUnitTextView, vcircleUnitTextView, radiusUnitTextView;
    /**
     * The current*Progress fields hold seek bar positions, not values: value = progress + 10 for
     * altitude, + 1 for velocity, - 10 for vCircle and + 5 for radius. unitIndex 0 shows metric
     * units and 1 shows feet.
     */
    private int altitudeValue, currentAltProgress = 0, unitIndex, currentVelocityProgress = 0, currentvCircleProgress = 0, currentRadiusProgress = 0;
    /**
     * Values from the arguments, kept in metric units; feet appear only on screen, by multiplying
     * by 3.28.
     */
    private short velocityValue, vCircleValue, radiusValue;
    private View rootView;
    private RelativeLayout titleLayout;
    private SharedPreferences sharedPreferencesForSetting;

    /**
     * Replaced by getArguments() in onCreateView, so this empty Bundle is only the value before
     * the view exists.
     */
    private Bundle dataBundle = new Bundle();

    public interface OnCloseWaypointParameterEditorModelTwoDialogClickedListener{
        void OnCloseWaypointParameterEditorModelTwoDialogClicked();
    }

    /**
     * Called by both the close button and the save button.
     */
    private OnCloseWaypointParameterEditorModelTwoDialogClickedListener onCloseWaypointParameterEditorModelOneDialogClickedListener;

    public interface OnWaypointParameterEditorModelTwoDialogOutsideClickedListener{
        void OnWaypointParameterEditorModelTwoDialogOutsideClicked();
    }

    /**
     * Called only from onCancel, when the dialog is cancelled instead of dismissed.
     */
    private OnWaypointParameterEditorModelTwoDialogOutsideClickedListener onWaypointParameterEditorModelOneDialogOutsideClickedListener;

    public interface OnWaypointEditorTwoSaveBtnClickedListener{
        void onWaypointEditorTwoSaveBtnClicked(int alt, short velocity, short vcircle, short radius);
    }

    private OnWaypointEditorTwoSaveBtnClickedListener onWaypointEditorTwoSaveBtnClickedListener;


    public interface OnWaypointEditorTwoDeleteBtnClickedListener{
        void onWaypointEditorTwoDeleteBtnClicked();
    }

    private OnWaypointEditorTwoDeleteBtnClickedListener onWaypointEditorTwoDeleteBtnClickedListener;

    /**
     * Casts the host to each interface in turn, so the error names the first one it is missing.
     * After this method succeeds, none of the four listener fields is null.
     */
    @Override
    public void onAttach(Activity activity) {
       super.onAttach(activity);

        try{
            this.onCloseWaypointParameterEditorModelOneDialogClickedListener = (OnCloseWaypointParameterEditorModelTwoDialogClickedListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnCloseWaypointParameterEditorModelTwoDialogClickedListener");
        }

        try{
            this.onWaypointParameterEditorModelOneDialogOutsideClickedListener = (OnWaypointParameterEditorModelTwoDialogOutsideClickedListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnWaypointParameterEditorModelTwoDialogOutsideClickedListener");
        }

        try{
            this.onWaypointEditorTwoSaveBtnClickedListener = (OnWaypointEditorTwoSaveBtnClickedListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnWaypointEditorTwoSaveBtnClickedListener");
        }

        try{
            this.onWaypointEditorTwoDeleteBtnClickedListener = (OnWaypointEditorTwoDeleteBtnClickedListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnWaypointEditorTwoDeleteBtnClickedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Removes the dialog's title bar. This must be requested before the dialog gets its
        // content view, which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.waypointparametereditormodeltwo, container,false);
        this.titleLayout = (RelativeLayout)rootView.findViewById(R.id.titleLayout);
        this.closeBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
        this.delBtn = (Button)rootView.findViewById(R.id.delWaypointBtn);
        this.saveBtn = (Button)rootView.findViewById(R.id.saveWaypointBtn);
        this.altitudeValueTextView = (TextView)rootView.findViewById(R.id.waypointAltValueTextView);
        this.altitudeSeekBar = (SeekBar)rootView.findViewById(R.id.waypointAltSeekBar);
        this.velocityValueTextView = (TextView)rootView.findViewById(R.id.waypointVelocityValueTextView);
        this.velocitySeekBar = (SeekBar)rootView.findViewById(R.id.waypointVelocitySeekBar);
        this.vCircleValueTextView = (TextView)rootView.findViewById(R.id.waypointvCircleValueTextView);
        this.vCircleSeekBar = (SeekBar)rootView.findViewById(R.id.waypointvCircleSeekBar);
        this.radiusValueTextView = (TextView)rootView.findViewById(R.id.waypointRadiusValueTextView);
        this.radiusSeekBar = (SeekBar)rootView.findViewById(R.id.waypointRadiusSeekBar);
        this.altitudeUnitTextView = (TextView)rootView.findViewById(R.id.altitudeUnitTextView);
        this.velocityUnitTextView = (TextView)rootView.findViewById(R.id.velocityUnitTextView);
        this.vcircleUnitTextView = (TextView)rootView.findViewById(R.id.vcircleUnitTextView);
        this.radiusUnitTextView = (TextView)rootView.findViewById(R.id.radiusUnitTextView);

        // The fragment needs arguments before it is shown. A key that is missing from them reads
        // as 0.
        dataBundle = getArguments();
        this.altitudeValue = dataBundle.getInt("alt");
        this.velocityValue = dataBundle.getShort("velocity");
        this.vCircleValue = dataBundle.getShort("vcircle");
        this.radiusValue = dataBundle.getShort("radius");


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The unit preference is read again on every resume, so a change made elsewhere shows up
        // when the dialog reappears. It defaults to 0 (metric). Any other index leaves the unit
        // and value texts as the layout sets them.
        sharedPreferencesForSetting = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context
                .MODE_PRIVATE);
        unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);

        if(unitIndex == 0){

            if(altitudeUnitTextView != null){
                altitudeUnitTextView.setText("m");
            }if(velocityUnitTextView != null){
                velocityUnitTextView.setText("m/s");
            }if(vcircleUnitTextView != null){
                vcircleUnitTextView.setText("m/s");
            }if(radiusUnitTextView != null){
                radiusUnitTextView.setText("m");
            }if(altitudeValueTextView != null){
                altitudeValueTextView.setText(altitudeValue + "");
            }if(velocityValueTextView != null){
                velocityValueTextView.setText(velocityValue + "");
            }if(vCircleValueTextView != null){
                vCircleValueTextView.setText(vCircleValue + "");
            }if(radiusValueTextView != null){
                radiusValueTextView.setText(radiusValue + "");
            }
        }else if(unitIndex == 1){

            if(altitudeUnitTextView != null){
                altitudeUnitTextView.setText("ft");
            }if(velocityUnitTextView != null){
                velocityUnitTextView.setText("ft/s");
            }if(vcircleUnitTextView != null){
                vcircleUnitTextView.setText("ft/s");
            }if(radiusUnitTextView != null){
                radiusUnitTextView.setText("ft");
            }if(altitudeValueTextView != null){
                // Display only, rounded to the nearest whole unit: altitude 30 m shows as
                // round(98.4) = 98 ft.
                altitudeValueTextView.setText(Math.round(3.28f * altitudeValue) + "");
            }if(velocityValueTextView != null){
                velocityValueTextView.setText(Math.round(3.28f * velocityValue) + "");
            }if(vCircleValueTextView != null){
                vCircleValueTextView.setText(Math.round(3.28f * vCircleValue) + "");
            }if(radiusValueTextView != null){
                radiusValueTextView.setText(Math.round(3.28f * radiusValue) + "");
            }
        }


        // Reverses the display offsets. Examples: altitude 30 gives progress 20, velocity 5 gives
        // 4, vCircle -3 gives 7 and radius 10 gives 5.
        this.currentAltProgress = (int)Math.floor(altitudeValue - 10);
        this.currentVelocityProgress = (int)Math.floor(velocityValue - 1);
        // vCircle 0 maps to progress 10, which is the same result the general formula gives.
        if(vCircleValue == 0){
            this.currentvCircleProgress = 10;
        }else{
            this.currentvCircleProgress = vCircleValue + 10;
        }
        this.currentRadiusProgress = radiusValue - 5;

        // On the first resume no seek bar listener is attached yet, so these calls do not fire
        // onProgressChanged. On later resumes the listeners from the previous pass do fire.
        if(altitudeSeekBar != null){
            altitudeSeekBar.setProgress(currentAltProgress);
        }
        if(velocitySeekBar != null){
            velocitySeekBar.setProgress(currentVelocityProgress);
        }
        if(vCircleSeekBar != null){
            vCircleSeekBar.setProgress(currentvCircleProgress);
        }
        if(radiusSeekBar != null){
            radiusSeekBar.setProgress(currentRadiusProgress);
        }

        // Touching outside now cancels the dialog, which leads to onCancel and the outside-click
        // listener.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.battery_layout_corner);

        if(titleLayout != null){
            titleLayout.setBackgroundResource(R.drawable.waypointeditor_titlelayout_corner);
        }

        // The host is notified before the dismiss, while the dialog still exists.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseWaypointParameterEditorModelOneDialogClickedListener.OnCloseWaypointParameterEditorModelTwoDialogClicked();
                getDialog().dismiss();
            }
        });

        // Keeps currentAltProgress up to date, which save reads. For example, progress 20 shows 30
        // m, or round(3.28 × 30) = 98 ft.
        altitudeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                currentAltProgress = progress;

                if(altitudeValueTextView != null){
                    if(unitIndex == 0){
                        altitudeValueTextView.setText((currentAltProgress + 10) + "");
                    }else if(unitIndex == 1){
                        altitudeValueTextView.setText(Math.round(3.28f * (currentAltProgress + 10)) + "");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reads back the same progress that the last onProgressChanged already stored.
                currentAltProgress = seekBar.getProgress();
            }
        });

        // Velocity is offset by +1, so progress 0 shows 1 m/s, or round(3.28) = 3 ft/s.
        velocitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                currentVelocityProgress = progress;

                if(velocityValueTextView != null){
                    if(unitIndex == 0){
                        velocityValueTextView.setText((currentVelocityProgress + 1) + "");
                    }else if(unitIndex == 1){
                        velocityValueTextView.setText(Math.round(3.28f * (currentVelocityProgress + 1)) + "");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentVelocityProgress = seekBar.getProgress();
            }
        });

        // The -10 offset lets this value go negative. Progress 7 shows -3 m/s, and in feet it
        // shows round(-9.84) = -10 ft/s.
        vCircleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                currentvCircleProgress = progress;

                if(vCircleValueTextView != null){
                    if(unitIndex == 0){
                        vCircleValueTextView.setText((currentvCircleProgress - 10) + "");
                    }else if(unitIndex == 1){
                        vCircleValueTextView.setText(Math.round(3.28f * (currentvCircleProgress - 10)) + "");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Nothing is re-read here, because onProgressChanged alone keeps
            // currentvCircleProgress current.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Radius is offset by +5, so progress 5 shows 10 m, or round(32.8) = 33 ft.
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentRadiusProgress = progress;

                if(radiusValueTextView != null){
                    if(unitIndex == 0){
                        radiusValueTextView.setText((currentRadiusProgress + 5) + "");
                    }else if(unitIndex == 1){
                        radiusValueTextView.setText(Math.round(3.28f * (currentRadiusProgress + 5)) + "");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentRadiusProgress = seekBar.getProgress();
            }
        });

        // Calling dismiss() does not count as a cancel, so onCancel and the outside-click listener
        // are not triggered.
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWaypointEditorTwoDeleteBtnClickedListener.onWaypointEditorTwoDeleteBtnClicked();
                getDialog().dismiss();
            }
        });

        // Sends metric values whatever unit is on screen, by applying the offsets to the progress
        // fields. For example, progress 20, 4, 7 and 5 saves as 30, 5, -3 and 10. The close
        // listener is then called as well, so the host gets both events in that order.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWaypointEditorTwoSaveBtnClickedListener.onWaypointEditorTwoSaveBtnClicked(currentAltProgress + 10,
                        (short)(currentVelocityProgress + 1), (short)(currentvCircleProgress - 10), (short)(currentRadiusProgress + 5));
                onCloseWaypointParameterEditorModelOneDialogClickedListener.OnCloseWaypointParameterEditorModelTwoDialogClicked();
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * When the fragment is shown again, onResume is re-run. This re-reads the unit, resets the
     * seek bars from the stored argument values rather than from any unsaved seek bar edits, and
     * installs fresh listeners.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(hidden == false){
            onResume();
        }
    }

    /**
     * Runs when the dialog is cancelled, either by an outside touch (enabled in onResume) or by
     * the back key. The host is told after the superclass has handled the cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onWaypointParameterEditorModelOneDialogOutsideClickedListener.OnWaypointParameterEditorModelTwoDialogOutsideClicked();
    }
}
