package com.zenronex.demoforceewauav;

import android.app.Activity;

/**
 * The support screen. Nothing in the app says what it shows: it opens, and Back closes it.
 */
public class SupportActivity extends Activity {
}
