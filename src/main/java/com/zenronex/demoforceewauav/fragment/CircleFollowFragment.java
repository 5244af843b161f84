/*
 * Shows and edits the altitude, radius and vcircle settings for a circle-follow flight, and hands
 * them to the hosting activity either to upload or to start the flight. The host must implement
 * both listener interfaces, and the fragment must be given an arguments bundle that says whether
 * to seed the fields from cached values or from defaults, along with two state bytes. Values reach
 * the three text views in three ways: setWaypointParameterData and setWaypointDataByCacheData
 * clamp raw values, and setDataFromWheel writes given values. Each path writes the numbers in
 * meters or in feet (×3.28), according to the unit stored in shared preferences. The click
 * handlers set in onResume read those texts back as numbers, so the texts are the state shared
 * between input and output. The host also drives the button label through setBtnText, and the
 * progress bar through setDownloadingProgress, setUploadingProgress and setClearPbFlag.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.view.DownloadAndUploadWaypointProgressBar;

import java.util.Locale;

public class CircleFollowFragment extends Fragment {

    /**
     * Both listeners are the hosting activity itself, assigned in onAttach; the start button calls
     * one or the other depending on isBtnIsStartState.
     */
    private OnStartCircleFollowClickedListener onStartCircleFollowClickedListener;
    private OnUploadForCircleClickedListener onUploadForCircleClickedListener;
    private DownloadAndUploadWaypointProgressBar upAndDownloadWaypointProgressBar;
    private View rootView;
    private RelativeLayout rootLayout;
    private RelativeLayout altitudeLayout;
    private RelativeLayout radiusLayout;
    private RelativeLayout vcircleLayout;
    private TextView altitudeValueTextView;
    private TextView radiusValueTextView;
    private TextView vcircleValueTextView;
    private Button startBtn;
    private ImageView circleRadiusImageView;
    private CircleWheelDialogFragment circleWheelDialogFragment;
    /**
     * True while the button offers starting the flight rather than upload; setBtnText writes new
     * text only when this flag flips.
     */
    private boolean isBtnIsStartState = false;

    /**
     * Raw inputs after type conversion, kept between the clamping steps of the two setter methods.
     */
    private float altValueFloat;
    private short vcircleValueShort;
    private short radiusValueShort;
    /**
     * Hold whichever was written last: clamped setter values, values given to setDataFromWheel, or
     * numbers parsed back from the text views by the click handlers.
     */
    private int altitudeValue;
    private int vcircleValue;
    private int radiusValue;

    /**
     * State bytes from the arguments, passed on to setBtnText when the view is created.
     */
    private byte digitalStateByte;
    private byte motorStateByte;

    /**
     * Equals (byte) 0xd0, so setDownloadingProgress accepts a 0xd1 subframe even if no 0xd0 has
     * been seen yet.
     */
    private byte lastSubframeIndex = -48;

    /**
     * One bundle is reused for every opening of the wheel dialog, and its three int entries are
     * overwritten each time.
     */
    private Bundle waypointDataBundle = new Bundle();

    private CircleIllustrationDialogFragment circleIllustrationDialogFragment;
    private ImageButton questionBtn;
    /**
     * 0 shows meters and 1 shows feet; it is read from shared preferences in onCreateView and
     * again in setWaypointDataByCacheData.
     */
    private int unitIndex;

    /**
     * When true, onResume resets the progress bar to zero; it is set from the arguments and by
     * setClearPbFlag.
     */
    private boolean clearPbFlag = false;

    private SharedPreferences sharedPreferencesForSetting;

    private TextView titleTextView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onStartCircleFollowClickedListener = (OnStartCircleFollowClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnStartCircleFollowClickedListener");
        }
        try {
            onUploadForCircleClickedListener = (OnUploadForCircleClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnUploadForCircleClickedListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_circlefollow, container, false);

        // The unit must be read before the defaults or cached values are written below, since both
        // branches choose meters or feet by it.
        sharedPreferencesForSetting = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE);
        unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);  // 0: m, 1: ft

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        rootLayout.setBackground(getResources().getDrawable(R.drawable.layout_background_flightmodel));

        // All views are looked up before the argument handling below, so
        // setWaypointDataByCacheData finds non-null text views and image view.
        altitudeLayout = (RelativeLayout) rootView.findViewById(R.id.altitudeLayout);
        radiusLayout = (RelativeLayout) rootView.findViewById(R.id.radiusLayout);
        vcircleLayout = (RelativeLayout) rootView.findViewById(R.id.vcircleLayout);
        altitudeValueTextView = (TextView) rootView.findViewById(R.id.altitudeValueTextView);
        radiusValueTextView = (TextView) rootView.findViewById(R.id.radiusValueTextView);
        vcircleValueTextView = (TextView) rootView.findViewById(R.id.vcircleValueTextView);
        startBtn = (Button) rootView.findViewById(R.id.startCircleFollowBtn);
        upAndDownloadWaypointProgressBar = (DownloadAndUploadWaypointProgressBar) rootView.findViewById(R.id.upAndDownloadWaypointProgressBar);
        circleRadiusImageView = (ImageView) rootView.findViewById(R.id.circleRadiusImageView);

        questionBtn = (ImageButton) rootView.findViewById(R.id.questionBtn);

        titleTextView = (TextView)rootView.findViewById(R.id.titleTextView);
        titleTextView.setText(getString(R.string.orbitfollow));

        // set waypointData
        if (getArguments().getBoolean("isfromcache")) {
            // getArguments() must not be null here. Cached altitude, vcircle and radius go through
            // the same clamping and unit conversion as device data.
            setWaypointDataByCacheData(getArguments().getFloat("altitude"), getArguments().getShort("vcircle"),
                    getArguments().getShort("radius"));
        } else {
            // Defaults are 10, 5 and 3 in meters; in feet they show as round(32.8)=33,
            // round(16.4)=16 and round(9.84)=10. Any other unitIndex writes nothing.
            if(unitIndex == 0){
                altitudeValueTextView.setText("10");
                radiusValueTextView.setText("5");
                vcircleValueTextView.setText("3");
            }else if(unitIndex == 1){
                altitudeValueTextView.setText(Integer.toString(Math.round(10f*3.28f)));
                radiusValueTextView.setText(Integer.toString(Math.round(5f*3.28f)));
                vcircleValueTextView.setText(Integer.toString(Math.round(3f*3.28f)));
            }
        }

        // When these keys are absent, Bundle returns false and 0, which leaves the button in
        // upload mode.
        clearPbFlag = getArguments().getBoolean("clearflag");
        digitalStateByte = getArguments().getByte("digitalstate");
        motorStateByte = getArguments().getByte("motorstate");
        // A new view shows the layout's upload text, so the flag starts false again for it.
        isBtnIsStartState = false;
        setBtnText(digitalStateByte, motorStateByte);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // clearPbFlag is acted on only here, so a clear requested while the fragment is hidden
        // takes effect when it resumes or is shown again through onHiddenChanged.
        if (clearPbFlag && (upAndDownloadWaypointProgressBar != null)) {
            upAndDownloadWaypointProgressBar.setProgress(0);
        }

        // click to show circlewheeldialogfragment
        altitudeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each text must hold a whole number, or Integer.valueOf throws
                // NumberFormatException. The numbers are taken in whatever unit is displayed.
                altitudeValue = Integer.valueOf(altitudeValueTextView.getText().toString());
                radiusValue = Integer.valueOf(radiusValueTextView.getText().toString());
                vcircleValue = Integer.valueOf(vcircleValueTextView.getText().toString());

                // The dialog is created once and reused; the isAdded check keeps a second tap from
                // showing it twice before it is dismissed.
                if (circleWheelDialogFragment == null) {
                    circleWheelDialogFragment = new CircleWheelDialogFragment();
                }

                waypointDataBundle.putInt("altitude", altitudeValue);
                waypointDataBundle.putInt("radius", radiusValue);
                waypointDataBundle.putInt("vcircle", vcircleValue);
                if (!circleWheelDialogFragment.isAdded()) {
                    circleWheelDialogFragment.setArguments(waypointDataBundle);
                    circleWheelDialogFragment.show(getActivity().getSupportFragmentManager(), "circlewheel");
                }
            }
        });

        // Same steps as the altitude row, so tapping any of the three rows opens the one dialog
        // seeded with all three values.
        radiusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                altitudeValue = Integer.valueOf(altitudeValueTextView.getText().toString());
                radiusValue = Integer.valueOf(radiusValueTextView.getText().toString());
                vcircleValue = Integer.valueOf(vcircleValueTextView.getText().toString());

                if (circleWheelDialogFragment == null) {
                    circleWheelDialogFragment = new CircleWheelDialogFragment();
                }

                waypointDataBundle.putInt("altitude", altitudeValue);
                waypointDataBundle.putInt("radius", radiusValue);
                waypointDataBundle.putInt("vcircle", vcircleValue);
                if (!circleWheelDialogFragment.isAdded()) {
                    circleWheelDialogFragment.setArguments(waypointDataBundle);
                    circleWheelDialogFragment.show(getActivity().getSupportFragmentManager(), "circlewheel");
                }
            }
        });

        // Identical to the two handlers above.
        vcircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                altitudeValue = Integer.valueOf(altitudeValueTextView.getText().toString());
                radiusValue = Integer.valueOf(radiusValueTextView.getText().toString());
                vcircleValue = Integer.valueOf(vcircleValueTextView.getText().toString());

                if (circleWheelDialogFragment == null) {
                    circleWheelDialogFragment = new CircleWheelDialogFragment();
                }

                waypointDataBundle.putInt("altitude", altitudeValue);
                waypointDataBundle.putInt("radius", radiusValue);
                waypointDataBundle.putInt("vcircle", vcircleValue);
                if (!circleWheelDialogFragment.isAdded()) {
                    circleWheelDialogFragment.setArguments(waypointDataBundle);
                    circleWheelDialogFragment.show(getActivity().getSupportFragmentManager(), "circlewheel");
                }
            }
        });

        // The displayed numbers are sent, in feet when unitIndex is 1. Altitude is parsed as
        // float, and vcircle and radius as short, so text with a fraction or outside -32768..32767
        // throws NumberFormatException.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isBtnIsStartState, kept by setBtnText, picks the listener: start when both state
                // bytes were nonzero, upload otherwise.
                if (isBtnIsStartState) {
                    onStartCircleFollowClickedListener.onStartCircleFollowClicked(Float.valueOf(altitudeValueTextView.getText().toString()),
                            Short.valueOf(vcircleValueTextView.getText().toString()), Short.valueOf(radiusValueTextView.getText().toString()));
                } else {
                    onUploadForCircleClickedListener.onUploadForCircleClicked(Float.valueOf(altitudeValueTextView.getText().toString()),
                            Short.valueOf(vcircleValueTextView.getText().toString()), Short.valueOf(radiusValueTextView.getText().toString()));
                }
            }
        });

        // The illustration dialog is also created once and guarded by isAdded against being shown
        // twice.
        questionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleIllustrationDialogFragment == null) {
                    circleIllustrationDialogFragment = new CircleIllustrationDialogFragment();
                }
                if (!circleIllustrationDialogFragment.isAdded()) {
                    circleIllustrationDialogFragment.show(getActivity().getSupportFragmentManager(), "circleillustrate");
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again after being hidden, onResume is run again so the click listeners are
        // set afresh and a pending clearPbFlag resets the bar.
        if (!hidden) {
            onResume();
        }
    }

    /**
     * Implemented by the host; receives altitude, vcircle and radius as displayed when the button
     * is in start state.
     */
    public interface OnStartCircleFollowClickedListener {
        void onStartCircleFollowClicked(float altitude, short vcircle, short radius);
    }

    public void onClicked() {
    }

    /**
     * Clamps device values for display: altitude to 5..120, vcircle to -10..10 after dividing by
     * 10, and radius to 5..100, then converts to feet when unitIndex is 1. Each view is
     * null-checked, so a call made before onCreateView only updates the fields.
     */
    public void setWaypointParameterData(WayPointParameter wp) {
        altValueFloat = (float) wp.altitude;
        // Divided by 10 before clamping; the sign is kept and picks the direction image below.
        vcircleValueShort = (short) (wp.vCircle / 10);
        radiusValueShort = (short) wp.radius;

        // Example: 37.6 rounds to 38, 2.0 gives 5 and 150 gives 120. A NaN altitude matches none
        // of the branches and leaves altitudeValue unchanged.
        if (altValueFloat <= 5) {
            altitudeValue = 5;
        } else if (altValueFloat >= 120) {
            altitudeValue = 120;
        } else if (altValueFloat > 5 && altValueFloat < 120) {
            altitudeValue = Math.round(altValueFloat);
        }
        if (altitudeValueTextView != null) {
            if (unitIndex == 0) {
                altitudeValueTextView.setText(String.valueOf(altitudeValue));
            } else if (unitIndex == 1) {
                // Example in feet: a clamped 120 shows round(393.6) = 394.
                altitudeValueTextView.setText(String.valueOf(Math.round(altitudeValue * 3.28f)));
            }
        }

        // A negative value shows the anticlockwise image, and zero or positive shows the clockwise
        // one. The test uses the unclamped value, which has the same sign as the clamped one.
        if (vcircleValueShort < 0) {
            if (circleRadiusImageView != null) {
                circleRadiusImageView.setBackgroundResource(R.drawable.circlefollow_red_anticlockwise);
            }
        } else {
            if (circleRadiusImageView != null) {
                circleRadiusImageView.setBackgroundResource(R.drawable.circlefollow_red_clockwise);
            }
        }

        // Example: -35 after the divide clamps to -10, which shows as -33 in feet.
        if (vcircleValueShort <= -10) {
            vcircleValue = -10;
        } else if (vcircleValueShort >= 10) {
            vcircleValue = 10;
        } else {
            vcircleValue = vcircleValueShort;
        }
        if (vcircleValueTextView != null) {
            if (unitIndex == 0) {
                vcircleValueTextView.setText(String.valueOf(vcircleValue));
            } else if (unitIndex == 1) {
                vcircleValueTextView.setText(String.valueOf(Math.round(vcircleValue * 3.28f)));
            }
        }

        // radiusValueShort is a whole number, so Math.round returns it unchanged. For example, 250
        // gives 100 and 3 gives 5.
        if (radiusValueShort <= 5) {
            radiusValue = 5;
        } else if (radiusValueShort >= 100) {
            radiusValue = 100;
        } else if (radiusValueShort > 5 && radiusValueShort < 100) {
            radiusValue = Math.round(radiusValueShort);
        }
        if (radiusValueTextView != null) {
            if (unitIndex == 0) {
                radiusValueTextView.setText(String.valueOf(radiusValue));
            } else if (unitIndex == 1) {
                radiusValueTextView.setText(String.valueOf(Math.round(radiusValue*3.28f)));
            }
        }
    }

    /**
     * Same clamping and display as setWaypointParameterData, but it first rereads the unit from
     * shared preferences because onCreateView calls it with the cached arguments. getActivity() is
     * used unguarded, so the fragment must be attached.
     */
    public void setWaypointDataByCacheData(float altitude, short vcircle, short radius) {

        sharedPreferencesForSetting = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE);
        unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);  // 0: m, 1: ft

        altValueFloat = (float) altitude;
        // vcircle is a short, so this integer division drops the fraction toward zero: 37 gives 3
        // and -37 gives -3.
        vcircleValueShort = (short) (vcircle / 10);
        radiusValueShort = (short) radius;

        if (altValueFloat <= 5) {
            altitudeValue = 5;
        } else if (altValueFloat >= 120) {
            altitudeValue = 120;
        } else if (altValueFloat > 5 && altValueFloat < 120) {
            altitudeValue = Math.round(altValueFloat);
        }
        if (altitudeValueTextView != null) {
            if (unitIndex == 0) {
                altitudeValueTextView.setText(String.valueOf(altitudeValue));
            } else if (unitIndex == 1) {
                altitudeValueTextView.setText(String.valueOf(Math.round(altitudeValue * 3.28f)));
            }
        }

        if (vcircleValueShort < 0) {
            if (circleRadiusImageView != null) {
                circleRadiusImageView.setBackgroundResource(R.drawable.circlefollow_red_anticlockwise);
            }
        } else {
            if (circleRadiusImageView != null) {
                circleRadiusImageView.setBackgroundResource(R.drawable.circlefollow_red_clockwise);
            }
        }

        if (vcircleValueShort <= -10) {
            vcircleValue = -10;
        } else if (vcircleValueShort >= 10) {
            vcircleValue = 10;
        } else {
            vcircleValue = vcircleValueShort;
        }
        if (vcircleValueTextView != null) {
            if (unitIndex == 0) {
                vcircleValueTextView.setText(String.valueOf(vcircleValue));
            } else if (unitIndex == 1) {
                vcircleValueTextView.setText(String.valueOf(Math.round(vcircleValue * 3.28f)));
            }
        }

        if (radiusValueShort <= 5) {
            radiusValue = 5;
        } else if (radiusValueShort >= 100) {
            radiusValue = 100;
        } else if (radiusValueShort > 5 && radiusValueShort < 100) {
            radiusValue = Math.round(radiusValueShort);
        }
        if (radiusValueTextView != null) {
            if (unitIndex == 0) {
                radiusValueTextView.setText(String.valueOf(radiusValue));
            } else if (unitIndex == 1) {
                radiusValueTextView.setText(String.valueOf(Math.round(radiusValue*3.28f)));
            }
        }
    }

    /**
     * The button is in the start state only when both bytes are nonzero. Otherwise it offers
     * upload. Text is written only when the state flips. If startBtn is null at that moment, the
     * flag still changes, and onCreateView starts it false again so the new button gets its text.
     */
    public void setBtnText(byte digitalStateByte, byte motorStateByte) {
        // Example: digital 1 with motor 0 gives upload, and digital 1 with motor 2 gives start.
        if (digitalStateByte == 0) {
            if (isBtnIsStartState) {
                isBtnIsStartState = false;
                if (startBtn != null) {
                    startBtn.setText(getResources().getString(R.string.uploadtowatch));
                }
            }
        }else{
            if (motorStateByte == 0) {
                if (isBtnIsStartState) {
                    isBtnIsStartState = false;
                    if (startBtn != null) {
                        startBtn.setText(getResources().getString(R.string.uploadtowatch));
                    }
                }
            } else {
                if (!isBtnIsStartState) {
                    isBtnIsStartState = true;
                    if (startBtn != null) {
                        startBtn.setText(getResources().getString(R.string.startflight));
                    }
                }
            }
        }
    }

    /**
     * Advances the download bar in steps of 20 for subframes 0xd0 to 0xd4. Each later step is
     * taken only if the previous subframe was the one just before it, so repeated or out-of-order
     * frames are ignored. Any other byte does nothing.
     */
    public void setDownloadingProgress(byte subframeByte) {
        switch (subframeByte) {
            case (byte) 0xd0:
                if (upAndDownloadWaypointProgressBar != null) {
                    upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(20, isZh());
                    lastSubframeIndex = (byte) 0xd0;
                }
                break;
            case (byte) 0xd1:
                if ((upAndDownloadWaypointProgressBar != null) && (lastSubframeIndex == (byte) 0xd0)) {
                    upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(40, isZh());
                    lastSubframeIndex = (byte) 0xd1;
                }
                break;
            case (byte) 0xd2:
                if ((upAndDownloadWaypointProgressBar != null) && (lastSubframeIndex == (byte) 0xd1)) {
                    upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(60, isZh());
                    lastSubframeIndex = (byte) 0xd2;
                }
                break;
            case (byte) 0xd3:
                if ((upAndDownloadWaypointProgressBar != null) && (lastSubframeIndex == (byte) 0xd2)) {
                    upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(80, isZh());
                    lastSubframeIndex = (byte) 0xd3;
                }
                break;
            case (byte) 0xd4:
                if ((upAndDownloadWaypointProgressBar != null) && (lastSubframeIndex == (byte) 0xd3)) {
                    upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(100, isZh());
                    // After reaching 100 the index returns to 0xd0, so the next download may begin
                    // with 0xd1 without a fresh 0xd0.
                    lastSubframeIndex = (byte) 0xd0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Upload subframes 0x50 to 0x54 map to 20..100 percent. No order is checked, so each byte sets
     * its percentage directly, whatever came before.
     */
    public void setUploadingProgress(byte subframeByte) {
        switch (subframeByte) {
            case (byte) 0x50:
                if (upAndDownloadWaypointProgressBar != null) {
                    upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(20, isZh());
                }
                break;
            case (byte) 0x51:
                if (upAndDownloadWaypointProgressBar != null) {
                    upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(40, isZh());
                }
                break;
            case (byte) 0x52:
                if (upAndDownloadWaypointProgressBar != null) {
                    upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(60, isZh());
                }
                break;
            case (byte) 0x53:
                if (upAndDownloadWaypointProgressBar != null) {
                    upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(80, isZh());
                }
                break;
            case (byte) 0x54:
                if (upAndDownloadWaypointProgressBar != null) {
                    upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(100, isZh());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the given values unchanged in feet mode, and divided by 3.28 and rounded in meters
     * mode; for example, 33 shows round(10.06) = 10. The int fields keep the given values, not the
     * displayed ones. If vcircleValueTextView is null, vcircleValue is not updated and the image
     * follows its older value.
     */
    public void setDataFromWheel(int altitude, int radius, int vcircle) {
        if (altitudeValueTextView != null) {
            altitudeValue = altitude;
            if(unitIndex == 0){
                altitudeValueTextView.setText(String.valueOf(Math.round(altitudeValue/3.28f)));
            }else if(unitIndex == 1){
                altitudeValueTextView.setText(String.valueOf(altitudeValue));
            }
        }
        if (radiusValueTextView != null) {
            radiusValue = radius;
            if(unitIndex == 0){
                radiusValueTextView.setText(String.valueOf(Math.round(radiusValue/3.28f)));
            }else if(unitIndex == 1){
                radiusValueTextView.setText(String.valueOf(radiusValue));
            }
        }
        if (vcircleValueTextView != null) {
            vcircleValue = vcircle;
            if(unitIndex == 0){
                vcircleValueTextView.setText(String.valueOf(Math.round(vcircleValue/3.28f)));
            }else if(unitIndex == 1){
                vcircleValueTextView.setText(String.valueOf(vcircleValue));
            }
        }
        if (vcircleValue >= 0) {
            if (circleRadiusImageView != null) {
                circleRadiusImageView.setBackground(getResources().getDrawable(R.drawable.circlefollow_red_clockwise));
            }
        } else {
            if (circleRadiusImageView != null) {
                circleRadiusImageView.setBackground(getResources().getDrawable(R.drawable.circlefollow_red_anticlockwise));
            }
        }
    }

    /**
     * Delegates to initProgressText on the bar when the view exists; the bar's value is set to 0
     * separately in onResume.
     */
    public void clearProgressValue() {
        if (upAndDownloadWaypointProgressBar != null) {
            upAndDownloadWaypointProgressBar.initProgressText();
        }
    }

    /**
     * Implemented by the host; called with the displayed values when the button is in upload
     * state.
     */
    public interface OnUploadForCircleClickedListener {
        void onUploadForCircleClicked(float altitude, short vcircle, short radius);
    }

    /**
     * Only when neither transfer is running is the bar's text reset now and its value marked for
     * reset on the next onResume. During a transfer the flag is cleared, so resuming keeps the
     * progress shown.
     */
    public void setClearPbFlag(boolean isUploadingFlag, boolean isDownloadingFlag) {
        if (!isUploadingFlag && !isDownloadingFlag) {
            clearProgressValue();
            clearPbFlag = true;
        } else {
            clearPbFlag = false;
        }
    }

    /**
     * Checks the locale's language code so the bar can choose its label language; endsWith matches
     * any code ending in zh.
     */
    private boolean isZh() {
        Locale local = getResources().getConfiguration().locale;
        return local.getLanguage().endsWith("zh");
    }

}
