/*
 * Shows a module's gyroscope, accelerometer and magnetometer readings and drives its two
 * calibration buttons, one for the sensors and one for the compass. The host activity must
 * implement all three listener interfaces; taps are forwarded to it, and it pushes readings,
 * connection and motor state, and calibration results back through the public setters, mostly as
 * Bundles. Each button's label doubles as its state: default, then calibrating, then success or
 * fail, then default again. The return to default happens either on a tap or through a 3-second
 * Timer whose task posts to myHandler. That timer starts only once both a result has arrived and
 * the matching note-dialog flag has been set, in whichever order those two calls come.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class CalibrateForModuleFragment extends Fragment
{

    private View rootView;

    private TextView gyroscopeValueForModuleTextView_X, gyroscopeValueForModuleTextView_Y,
            gyroscopeValueForModuleTextView_Z, gyroscopeValueForModuleTextView_Mod;

    private TextView accelerateValueForModuleTextView_X, accelerateValueForModuleTextView_Y,
            accelerateValueForModuleTextView_Z, accelerateValueForModuleTextView_Mod;

    private TextView magneticValueForModuleTextView_X, magneticValueForModuleTextView_Y,
            magneticValueForModuleTextView_Z, magneticValueForModuleTextView_Mod;

    private Button calibrateSensorForModuleBtn, calibrateMagneticForModuleBtn;

    private ImageButton questionForCalibrateModuleSensorBtn, questionForCalibrateModuleMagneticBtn;

    /**
     * Raw axis readings as delivered in the Bundle; the Double fields below hold them divided by
     * 100 for display.
     */
    private short gyroscopeValueForModuleShort_X, gyroscopeValueForModuleShort_Y,
            gyroscopeValueForModuleShort_Z;
    private double gyroscopeValueForModuleDouble_X, gyroscopeValueForModuleDouble_Y,
            gyroscopeValueForModuleDouble_Z;
    /**
     * Euclidean length of the three scaled gyroscope axes, shown in the Mod text view.
     */
    private double gyroscopeValueForModule_Mod;

    private short accelerateValueForModuleShort_X, accelerateValueForModuleShort_Y,
            accelerateValueForModuleShort_Z;
    private double accelerateValueForModuleDouble_X, accelerateValueForModuleDouble_Y,
            accelerateValueForModuleDouble_Z;
    private double accelerateValueForModule_Mod;

    /**
     * Magnetometer readings are shown unscaled, unlike the gyroscope and accelerometer values.
     */
    private short magneticValueForModule_X, magneticValueForModule_Y, magneticValueForModule_Z;
    private double magneticValueForModule_Mod;

    /**
     * Always one integer digit and exactly two decimals, so 0.5 becomes "0.50" and -9.814 becomes
     * "-9.81".
     */
    private DecimalFormat formatValForAccelerate = new DecimalFormat("#0.00");

    /**
     * One decimal place; also used for the magnetometer magnitude, so a magnitude of 500 shows as
     * "500.0".
     */
    private DecimalFormat formatValForGyroscope = new DecimalFormat("#0.0");

    /**
     * Zero here disables both buttons unless uavStateByte is already zero; see
     * setConnectStateOfModule.
     */
    private byte moduleConnectState;

    /**
     * Any nonzero value disables both buttons and blocks the sensor calibration request in the
     * click handler.
     */
    private byte motorStateByte;

    /**
     * Zero disables both buttons before any other state is checked.
     */
    private byte uavStateByte;

    /**
     * Pending label-reset task for the sensor button; null means no reset is scheduled.
     */
    private TimerTask resetCalibrateSensorBtnTask;

    private TimerTask resetCalibrateMagneticBtnTask;

    /**
     * Non-null only while a sensor reset is pending; the task, a tap on a result label, or
     * resetCalibrateSensorBtn sets it back to null.
     */
    private Timer resetCalibrateSensorBtnTimer;

    private Timer resetCalibrateMagneticBtnTimer;

    private OnGetResultOfDetectionForCalibrateModuleSensorListener onGetResultOfDetectionForCalibrateModuleSensorListener;

    private OnGetResultOfDetectionForCalibrateModuleMagneticListener onGetResultOfDetectionForCalibrateModuleMagneticListener;

    private OnCalibrateModuleMagQuestionBtnClickedListener onCalibrateModuleMagQuestionBtnClickedListener;

    /**
     * Set when the host reports the note dialog closed; cleared once it has been used to start a
     * reset timer or when a new round begins.
     */
    private boolean isNoteForCalibrateModuleSensorDialogClosed = false;

    private boolean isNoteForCalibrateModuleMagneticDialogClosed = false;


    /**
     * The fragment calls this with (1, 0) from the calibrate button and (0, 1) from the question
     * button; the host decides what the two ints mean.
     */
    public interface OnGetResultOfDetectionForCalibrateModuleSensorListener
    {
        public void onGetResultOfDetectionForCalibrateModuleSensor(int whatToFlyMode,
                int whatToDoText);
    }

    /**
     * The fragment only ever passes (0, 0), from the compass calibrate button.
     */
    public interface OnGetResultOfDetectionForCalibrateModuleMagneticListener
    {
        public void onGetResultOfDetectionForCalibrateModuleMagnetic(int intSafeMagnetic,
                int fullSafeMagnetic);
    }

    public interface OnCalibrateModuleMagQuestionBtnClickedListener
    {
        public void onCalibrateModuleMagQuestionBtnClicked();
    }

    // Restores the default button labels once a calibration result has been shown
    Handler myHandler = new Handler()
    {
        // what 0 targets the sensor button and what 1 the compass button, matching the values the
        // timer tasks send. This runs on the handler's looper rather than the Timer thread, so the
        // view is touched from there.
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    if (calibrateSensorForModuleBtn != null)
                    {
                        calibrateSensorForModuleBtn.setText(R.string.calibrate);
                    }
                    break;
                case 1:
                    if (calibrateMagneticForModuleBtn != null)
                    {
                        calibrateMagneticForModuleBtn.setText(R.string.calibratecompass);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CalibrateForModuleFragment()
    {

    }

    /**
     * Casts the activity to each listener interface in turn; a failed cast is rethrown with the
     * missing interface named, so attaching fails unless the host implements all three.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            onGetResultOfDetectionForCalibrateModuleSensorListener = (OnGetResultOfDetectionForCalibrateModuleSensorListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(
                    activity.toString()
                            + " must implement OnGetResultOfDetectionForCalibrateModuleSensorListener");
        }
        try
        {
            onGetResultOfDetectionForCalibrateModuleMagneticListener = (OnGetResultOfDetectionForCalibrateModuleMagneticListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(
                    activity.toString()
                            + " must implement OnGetResultOfDetectionForCalibrateModuleMagneticListener");
        }
        try
        {
            onCalibrateModuleMagQuestionBtnClickedListener = (OnCalibrateModuleMagQuestionBtnClickedListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCalibrateModuleMagQuestionBtnClickedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.viewpager_calibrateformodule, container, false);
        // Must run before setConnectStateOfModule below, which only changes buttons that have
        // already been looked up.
        initViews();
        // getArguments() must not be null; a missing key reads as 0, and a zero digitalstate
        // leaves both buttons disabled.
        moduleConnectState = getArguments().getByte("modulestate");
        motorStateByte = getArguments().getByte("motorstate");
        uavStateByte = getArguments().getByte("digitalstate");
        setConnectStateOfModule(moduleConnectState, motorStateByte, uavStateByte);
        return rootView;
    }

    /**
     * Looks up every widget once. The setters null-check these fields, so a call that arrives
     * before onCreateView only stores values.
     */
    private void initViews()
    {
        gyroscopeValueForModuleTextView_X = (TextView) rootView
                .findViewById(R.id.gyroscopeValueForModuleTextView_X);
        gyroscopeValueForModuleTextView_Y = (TextView) rootView
                .findViewById(R.id.gyroscopeValueForModuleTextView_Y);
        gyroscopeValueForModuleTextView_Z = (TextView) rootView
                .findViewById(R.id.gyroscopeValueForModuleTextView_Z);
        gyroscopeValueForModuleTextView_Mod = (TextView) rootView
                .findViewById(R.id.gyroscopeValueForModuleTextView_Mod);

        accelerateValueForModuleTextView_X = (TextView) rootView
                .findViewById(R.id.accelerateValueForModuleTextView_X);
        accelerateValueForModuleTextView_Y = (TextView) rootView
                .findViewById(R.id.accelerateValueForModuleTextView_Y);
        accelerateValueForModuleTextView_Z = (TextView) rootView
                .findViewById(R.id.accelerateValueForModuleTextView_Z);
        accelerateValueForModuleTextView_Mod = (TextView) rootView
                .findViewById(R.id.accelerateValueForModuleTextView_Mod);

        magneticValueForModuleTextView_X = (TextView) rootView
                .findViewById(R.id.magneticValueForModuleTextView_X);
        magneticValueForModuleTextView_Y = (TextView) rootView
                .findViewById(R.id.magneticValueForModuleTextView_Y);
        magneticValueForModuleTextView_Z = (TextView) rootView
                .findViewById(R.id.magneticValueForModuleTextView_Z);
        magneticValueForModuleTextView_Mod = (TextView) rootView
                .findViewById(R.id.magneticValueForModuleTextView_Mod);

        calibrateSensorForModuleBtn = (Button) rootView.findViewById(R.id.calibrateForModuleBtn);
        calibrateMagneticForModuleBtn = (Button) rootView
                .findViewById(R.id.startCalibrateMagneticForModuleBtn);

        questionForCalibrateModuleSensorBtn = (ImageButton) rootView
                .findViewById(R.id.questionForCalibrateModuleSensorBtn);

        questionForCalibrateModuleMagneticBtn = (ImageButton) rootView
                .findViewById(R.id.questionForCalibrateModuleMagneticBtn);
    }

    /**
     * Called from onResume, so the listeners are installed again on every resume; each
     * setOnClickListener call replaces the previous listener.
     */
    private void setListeners()
    {
        calibrateSensorForModuleBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Only the default label starts a request; while the label reads "calibrating",
                // neither branch matches and the tap does nothing.
                if (calibrateSensorForModuleBtn.getText().toString()
                        .equals(getString(R.string.calibrate)))
                {
                    // The request is sent only when uavStateByte is nonzero and motorStateByte is
                    // zero; otherwise the tap is dropped silently.
                    if (uavStateByte != 0)
                    {
                        if (motorStateByte == 0)
                        {
                            onGetResultOfDetectionForCalibrateModuleSensorListener
                                    .onGetResultOfDetectionForCalibrateModuleSensor(1, 0);
                        }
                    }
                } else
                {
                    // Tapping a success or fail label returns it to default at once.
                    if (calibrateSensorForModuleBtn.getText().toString()
                            .equals(getString(R.string.calibrate_success))
                            || calibrateSensorForModuleBtn.getText().toString()
                                    .equals(getString(R.string.calibrate_fail)))
                    {
                        if (calibrateSensorForModuleBtn != null)
                        {
                            calibrateSensorForModuleBtn.setText(R.string.calibrate);
                        }
                        // Clears the flag so a dialog closed in this round cannot start a reset
                        // timer for the next result.
                        isNoteForCalibrateModuleSensorDialogClosed = false;
                        // Cancels any pending reset so it cannot fire later and overwrite a label
                        // set after this tap.
                        if (resetCalibrateSensorBtnTimer != null)
                        {
                            resetCalibrateSensorBtnTimer.cancel();
                            resetCalibrateSensorBtnTask = null;
                            resetCalibrateSensorBtnTimer = null;
                        }
                    }
                }
            }
        });
        calibrateMagneticForModuleBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Unlike the sensor button, no state bytes are checked here; whether the button
                // can be tapped depends only on the enablement set by setConnectStateOfModule.
                if (calibrateMagneticForModuleBtn.getText().toString()
                        .equals(getString(R.string.calibratecompass)))
                {
                    onGetResultOfDetectionForCalibrateModuleMagneticListener
                            .onGetResultOfDetectionForCalibrateModuleMagnetic(0, 0);
                    // Starts a new round with the flag cleared, so only a dialog close reported
                    // after this point can start the reset timer.
                    isNoteForCalibrateModuleMagneticDialogClosed = false;
                } else
                {
                    if (calibrateMagneticForModuleBtn.getText().toString()
                            .equals(getString(R.string.calibrate_success))
                            || calibrateMagneticForModuleBtn.getText().toString()
                                    .equals(getString(R.string.calibrate_fail)))
                    {
                        if (calibrateMagneticForModuleBtn != null)
                        {
                            calibrateMagneticForModuleBtn
                                    .setText(getString(R.string.calibratecompass));
                        }
                        isNoteForCalibrateModuleMagneticDialogClosed = false;
                        if (resetCalibrateMagneticBtnTimer != null)
                        {
                            resetCalibrateMagneticBtnTimer.cancel();
                            resetCalibrateMagneticBtnTask = null;
                            resetCalibrateMagneticBtnTimer = null;
                        }
                    }
                }
            }
        });

        // Reuses the sensor-detection listener with (0, 1) instead of a dedicated question
        // callback.
        questionForCalibrateModuleSensorBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                onGetResultOfDetectionForCalibrateModuleSensorListener
                        .onGetResultOfDetectionForCalibrateModuleSensor(0, 1);
            }
        });

        questionForCalibrateModuleMagneticBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                onCalibrateModuleMagQuestionBtnClickedListener
                        .onCalibrateModuleMagQuestionBtnClicked();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setListeners();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Index 2 is the sensor button and 3 the compass button; any other value is ignored. It forces
     * the default label, disables the button and greys its background. Any pending reset timer is
     * left running, and when it fires it sets the same default label.
     */
    public void setBtnTextWhenMotorIsRun(int btnIndex)
    {
        switch (btnIndex)
        {
            case 2:
                if (calibrateSensorForModuleBtn != null)
                {
                    calibrateSensorForModuleBtn.setText(getString(R.string.calibrate));
                    calibrateSensorForModuleBtn.setEnabled(false);
                    calibrateSensorForModuleBtn
                            .setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
                }
                break;
            case 3:
                if (calibrateMagneticForModuleBtn != null)
                {
                    calibrateMagneticForModuleBtn.setText(getString(R.string.calibratecompass));
                    calibrateMagneticForModuleBtn.setEnabled(false);
                    calibrateMagneticForModuleBtn
                            .setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
                }
                break;
        }
    }

    /**
     * Key value 0 shows fail and 1 shows success; any other value leaves the label unchanged but
     * still goes on to the flag check. A missing key reads as 0 and so shows fail.
     */
    public void setResuleForSensor(Bundle bundle)
    {
        if (calibrateSensorForModuleBtn != null)
        {
            if (bundle.getInt("calibgyroandaccresultformodule") == 0)
            {
                if (calibrateSensorForModuleBtn != null)
                {
                    calibrateSensorForModuleBtn.setText(getString(R.string.calibrate_fail));
                }
            } else if (bundle.getInt("calibgyroandaccresultformodule") == 1)
            {
                if (calibrateSensorForModuleBtn != null)
                {
                    calibrateSensorForModuleBtn.setText(getString(R.string.calibrate_success));
                }
            }
            // If the dialog was closed before this result arrived, the reset starts now. Otherwise
            // setCloseNoteForCalibrateSensorDialogFlag starts it later, when it finds the success
            // or fail label.
            if (isNoteForCalibrateModuleSensorDialogClosed)
            {
                isNoteForCalibrateModuleSensorDialogClosed = false;
                // The null check keeps at most one sensor reset pending, so a second result inside
                // the 3 seconds does not schedule another.
                if (resetCalibrateSensorBtnTimer == null)
                {
                    // Runs on the Timer's own thread, so it posts what 0 to myHandler instead of
                    // setting the text itself.
                    resetCalibrateSensorBtnTask = new TimerTask()
                    {

                        @Override
                        public void run()
                        {
                            Message msg = new Message();
                            msg.what = 0;
                            myHandler.sendMessage(msg);
                            // Reads the field into a local before cancelling. Cancelling from
                            // inside run lets this run finish and then ends the Timer's thread;
                            // the fields are then nulled so a later result can schedule a fresh
                            // timer.
                            Timer timer = resetCalibrateSensorBtnTimer;
                            if (timer != null)
                            {
                                timer.cancel();
                            }
                            resetCalibrateSensorBtnTask = null;
                            resetCalibrateSensorBtnTimer = null;
                        }
                    };
                    resetCalibrateSensorBtnTimer = new Timer();
                    // Fires once, 3000 ms after scheduling.
                    resetCalibrateSensorBtnTimer.schedule(resetCalibrateSensorBtnTask, 3000);
                }
            }
        }
    }

    /**
     * Compass counterpart of setResuleForSensor, keyed on "calibmagformodule" and resetting
     * through what 1.
     */
    public void setResultForMag(Bundle bundle)
    {
        if (calibrateMagneticForModuleBtn != null)
        {
            if (bundle.getInt("calibmagformodule") == 0)
            {
                if (calibrateMagneticForModuleBtn != null)
                {
                    calibrateMagneticForModuleBtn.setText(getString(R.string.calibrate_fail));
                }
            } else if (bundle.getInt("calibmagformodule") == 1)
            {
                if (calibrateMagneticForModuleBtn != null)
                {
                    calibrateMagneticForModuleBtn.setText(getString(R.string.calibrate_success));
                }
            }
            if (isNoteForCalibrateModuleMagneticDialogClosed)
            {
                isNoteForCalibrateModuleMagneticDialogClosed = false;
                if (resetCalibrateMagneticBtnTimer == null)
                {
                    resetCalibrateMagneticBtnTask = new TimerTask()
                    {

                        @Override
                        public void run()
                        {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                            Timer timer = resetCalibrateMagneticBtnTimer;
                            if (timer != null)
                            {
                                timer.cancel();
                            }
                            resetCalibrateMagneticBtnTask = null;
                            resetCalibrateMagneticBtnTimer = null;
                        }
                    };
                    resetCalibrateMagneticBtnTimer = new Timer();
                    resetCalibrateMagneticBtnTimer.schedule(resetCalibrateMagneticBtnTask, 3000);
                }
            }
        }
    }

    /**
     * Scales each raw short by 100, so a raw 1234 becomes 12.34 and is shown as "12.3". The
     * magnitude uses the scaled values: axes 3.00, 4.00 and 0.00 give 5.00, shown as "5.0".
     */
    public void setValueForGyroscopeForModule(Bundle bundle)
    {
        gyroscopeValueForModuleShort_X = bundle.getShort("gyroscopeformodulex");
        gyroscopeValueForModuleShort_Y = bundle.getShort("gyroscopeformoduley");
        gyroscopeValueForModuleShort_Z = bundle.getShort("gyroscopeformodulez");

        gyroscopeValueForModuleDouble_X = gyroscopeValueForModuleShort_X / 100.0;
        gyroscopeValueForModuleDouble_Y = gyroscopeValueForModuleShort_Y / 100.0;
        gyroscopeValueForModuleDouble_Z = gyroscopeValueForModuleShort_Z / 100.0;

        gyroscopeValueForModule_Mod = Math
                .sqrt(gyroscopeValueForModuleDouble_X * gyroscopeValueForModuleDouble_X
                        + gyroscopeValueForModuleDouble_Y * gyroscopeValueForModuleDouble_Y
                        + gyroscopeValueForModuleDouble_Z * gyroscopeValueForModuleDouble_Z);
        if (gyroscopeValueForModuleTextView_X != null)
        {
            gyroscopeValueForModuleTextView_X.setText(formatValForGyroscope
                    .format(gyroscopeValueForModuleDouble_X));
        }
        if (gyroscopeValueForModuleTextView_Y != null)
        {
            gyroscopeValueForModuleTextView_Y.setText(formatValForGyroscope
                    .format(gyroscopeValueForModuleDouble_Y));
        }
        if (gyroscopeValueForModuleTextView_Z != null)
        {
            gyroscopeValueForModuleTextView_Z.setText(formatValForGyroscope
                    .format(gyroscopeValueForModuleDouble_Z));
        }
        if (gyroscopeValueForModuleTextView_Mod != null)
        {
            gyroscopeValueForModuleTextView_Mod.setText(formatValForGyroscope
                    .format(gyroscopeValueForModule_Mod));
        }
    }

    /**
     * Same scaling as the gyroscope with two decimals: a raw -981 becomes -9.81, and axes 0, 0 and
     * -981 give a magnitude of 9.81.
     */
    public void setValueForAccelerateForModule(Bundle bundle)
    {
        accelerateValueForModuleShort_X = bundle.getShort("accelerateformodulex");
        accelerateValueForModuleShort_Y = bundle.getShort("accelerateformoduley");
        accelerateValueForModuleShort_Z = bundle.getShort("accelerateformodulez");

        accelerateValueForModuleDouble_X = accelerateValueForModuleShort_X / 100.0;
        accelerateValueForModuleDouble_Y = accelerateValueForModuleShort_Y / 100.0;
        accelerateValueForModuleDouble_Z = accelerateValueForModuleShort_Z / 100.0;

        accelerateValueForModule_Mod = Math
                .sqrt(accelerateValueForModuleDouble_X * accelerateValueForModuleDouble_X
                        + accelerateValueForModuleDouble_Y * accelerateValueForModuleDouble_Y
                        + accelerateValueForModuleDouble_Z * accelerateValueForModuleDouble_Z);
        if (accelerateValueForModuleTextView_X != null)
        {
            accelerateValueForModuleTextView_X.setText(formatValForAccelerate
                    .format(accelerateValueForModuleDouble_X));
        }
        if (accelerateValueForModuleTextView_Y != null)
        {
            accelerateValueForModuleTextView_Y.setText(formatValForAccelerate
                    .format(accelerateValueForModuleDouble_Y));
        }
        if (accelerateValueForModuleTextView_Z != null)
        {
            accelerateValueForModuleTextView_Z.setText(formatValForAccelerate
                    .format(accelerateValueForModuleDouble_Z));
        }
        if (accelerateValueForModuleTextView_Mod != null)
        {
            accelerateValueForModuleTextView_Mod.setText(formatValForAccelerate
                    .format(accelerateValueForModule_Mod));
        }
    }

    /**
     * Each axis is read from the Bundle only when its text view exists; otherwise the previously
     * stored value stays and still feeds the magnitude. Axes 300, 400 and 0 give a magnitude of
     * 500, shown as "500.0".
     */
    public void setMagneticValueForModule(Bundle bundle)
    {
        if (magneticValueForModuleTextView_X != null)
        {
            magneticValueForModule_X = bundle.getShort("magneticformodulex");
            magneticValueForModuleTextView_X.setText(String.valueOf(magneticValueForModule_X));
        }
        if (magneticValueForModuleTextView_Y != null)
        {
            magneticValueForModule_Y = bundle.getShort("magneticformoduley");
            magneticValueForModuleTextView_Y.setText(String.valueOf(magneticValueForModule_Y));
        }
        if (magneticValueForModuleTextView_Z != null)
        {
            magneticValueForModule_Z = bundle.getShort("magneticformodulez");
            magneticValueForModuleTextView_Z.setText(String.valueOf(magneticValueForModule_Z));
        }
        magneticValueForModule_Mod = Math.sqrt(magneticValueForModule_X * magneticValueForModule_X
                + magneticValueForModule_Y * magneticValueForModule_Y
                + magneticValueForModule_Z * magneticValueForModule_Z);
        if (magneticValueForModuleTextView_Mod != null)
        {
            magneticValueForModuleTextView_Mod.setText(formatValForGyroscope
                    .format(magneticValueForModule_Mod));
        }
    }

    /**
     * Stores the three states, then checks them in order: uav zero, then module zero, then motor
     * nonzero. Each of these disables both buttons with a grey background. Only uav nonzero,
     * module nonzero and motor zero enables both with the calibrate selector; for example
     * setConnectStateOfModule(1, 0, 1) enables both, and (0, 0, 1) disables them.
     */
    public void setConnectStateOfModule(byte modulestate, byte motorstate, byte digitalstate)
    {
        moduleConnectState = modulestate;
        motorStateByte = motorstate;
        uavStateByte = digitalstate;
        if (uavStateByte == 0)
        {
            if (calibrateSensorForModuleBtn != null)
            {
                calibrateSensorForModuleBtn.setEnabled(false);
                calibrateSensorForModuleBtn
                        .setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
            }
            if (calibrateMagneticForModuleBtn != null)
            {
                calibrateMagneticForModuleBtn.setEnabled(false);
                calibrateMagneticForModuleBtn
                        .setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
            }
        } else if (moduleConnectState == 0)
        {
            if (calibrateSensorForModuleBtn != null)
            {
                calibrateSensorForModuleBtn.setEnabled(false);
                calibrateSensorForModuleBtn
                        .setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
            }
            if (calibrateMagneticForModuleBtn != null)
            {
                calibrateMagneticForModuleBtn.setEnabled(false);
                calibrateMagneticForModuleBtn
                        .setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
            }
        } else
        {
            if (motorStateByte != 0)
            {
                if (calibrateSensorForModuleBtn != null)
                {
                    calibrateSensorForModuleBtn.setEnabled(false);
                    calibrateSensorForModuleBtn
                            .setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
                }
                if (calibrateMagneticForModuleBtn != null)
                {
                    calibrateMagneticForModuleBtn.setEnabled(false);
                    calibrateMagneticForModuleBtn
                            .setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
                }
            } else
            {
                if (calibrateSensorForModuleBtn != null)
                {
                    calibrateSensorForModuleBtn.setEnabled(true);
                    calibrateSensorForModuleBtn
                            .setBackgroundResource(R.drawable.selector_calibrate);
                }
                if (calibrateMagneticForModuleBtn != null)
                {
                    calibrateMagneticForModuleBtn.setEnabled(true);
                    calibrateMagneticForModuleBtn
                            .setBackgroundResource(R.drawable.selector_calibrate);
                }
            }
        }
    }

    /**
     * Same effect as setConnectStateOfModule but takes the arguments as digital, motor, module and
     * reorders them for that call.
     */
    public void setConnectStateOfUavAndModule(byte digital, byte motorstate, byte modulestate)
    {
        uavStateByte = digital;
        motorStateByte = motorstate;
        moduleConnectState = modulestate;
        setConnectStateOfModule(moduleConnectState, motorStateByte, uavStateByte);
    }

    /**
     * Affects only the compass button. The "calibrating" label also makes its click handler ignore
     * taps until a result replaces the label.
     */
    public void setBtnStateCalibrating()
    {
        if (calibrateMagneticForModuleBtn != null)
        {
            calibrateMagneticForModuleBtn.setText(R.string.calibrating);
        }
    }

    /**
     * Sensor counterpart of setBtnStateCalibrating.
     */
    public void setBtnStateCalibrate_Sensor()
    {
        if (calibrateSensorForModuleBtn != null)
        {
            calibrateSensorForModuleBtn.setText(R.string.calibrating);
        }
    }

    /**
     * Records that the note dialog has closed. If a success or fail label is already showing, the
     * flag is consumed and the 3-second reset starts immediately. Otherwise the flag waits for
     * setResuleForSensor, so either order of the two calls ends with a single reset timer.
     */
    public void setCloseNoteForCalibrateSensorDialogFlag()
    {
        isNoteForCalibrateModuleSensorDialogClosed = true;
        if (calibrateSensorForModuleBtn != null)
        {
            if ((calibrateSensorForModuleBtn.getText().toString()
                    .equals(getString(R.string.calibrate_success)) || calibrateSensorForModuleBtn
                    .getText().toString().equals(getString(R.string.calibrate_fail))))
            {
                isNoteForCalibrateModuleSensorDialogClosed = false;
                if (resetCalibrateSensorBtnTimer == null)
                {
                    // Same task as in setResuleForSensor: it posts what 0 to myHandler, cancels
                    // its own Timer and nulls both fields.
                    resetCalibrateSensorBtnTask = new TimerTask()
                    {

                        @Override
                        public void run()
                        {
                            Message msg = new Message();
                            msg.what = 0;
                            myHandler.sendMessage(msg);
                            Timer timer = resetCalibrateSensorBtnTimer;
                            if (timer != null)
                            {
                                timer.cancel();
                            }
                            resetCalibrateSensorBtnTask = null;
                            resetCalibrateSensorBtnTimer = null;
                        }
                    };
                    resetCalibrateSensorBtnTimer = new Timer();
                    resetCalibrateSensorBtnTimer.schedule(resetCalibrateSensorBtnTask, 3000);
                }
            }
        }
    }

    /**
     * Changes the label and cancels a pending reset timer, so it cannot overwrite a later
     * calibrating label.
     */
    public void resetCalibrateSensorBtn()
    {
        if (resetCalibrateSensorBtnTimer != null)
        {
            resetCalibrateSensorBtnTimer.cancel();
            resetCalibrateSensorBtnTask = null;
            resetCalibrateSensorBtnTimer = null;
        }
        if (calibrateSensorForModuleBtn != null)
        {
            calibrateSensorForModuleBtn.setText(R.string.calibrate);
        }
    }

    /**
     * Compass counterpart of setCloseNoteForCalibrateSensorDialogFlag, starting the reset that
     * posts what 1.
     */
    public void setCloseNoteForCalibrateMagneticDialogFlag()
    {
        isNoteForCalibrateModuleMagneticDialogClosed = true;
        if (calibrateMagneticForModuleBtn != null)
        {
            if ((calibrateMagneticForModuleBtn.getText().toString()
                    .equals(getString(R.string.calibrate_success)) || calibrateMagneticForModuleBtn
                    .getText().toString().equals(getString(R.string.calibrate_fail))))
            {
                isNoteForCalibrateModuleMagneticDialogClosed = false;
                if (resetCalibrateMagneticBtnTimer == null)
                {
                    resetCalibrateMagneticBtnTask = new TimerTask()
                    {

                        @Override
                        public void run()
                        {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                            Timer timer = resetCalibrateMagneticBtnTimer;
                            if (timer != null)
                            {
                                timer.cancel();
                            }
                            resetCalibrateMagneticBtnTask = null;
                            resetCalibrateMagneticBtnTimer = null;
                        }
                    };
                    resetCalibrateMagneticBtnTimer = new Timer();
                    resetCalibrateMagneticBtnTimer.schedule(resetCalibrateMagneticBtnTask, 3000);
                }
            }
        }
    }

    /**
     * Sets the default compass label. Unlike resetCalibrateSensorBtn, any pending compass reset
     * timer stays scheduled, and when it fires it sets this same label again.
     */
    public void resetCalibrateMagneticBtn()
    {
        if (calibrateMagneticForModuleBtn != null)
        {
            calibrateMagneticForModuleBtn.setText(R.string.calibratecompass);
        }
    }
}
