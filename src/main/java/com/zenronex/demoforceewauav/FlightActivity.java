package com.zenronex.demoforceewauav;

import android.support.v4.app.FragmentActivity;

/**
 * The flight screen.
 */
public class FlightActivity extends FragmentActivity {
}
