package com.zenronex.demoforceewauav;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.zenronex.demoforceewauav.host.PhoneHost;

import java.time.Duration;

import org.robolectric.android.controller.ActivityController;

/** The tests' way onto the flight screen: the home screen, the stand-in drone picked, the Flight button. */
final class LinkedHome {

	static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The home screen started on the phone, and the stand-in drone picked from its Bluetooth list. */
	@SuppressWarnings("unchecked")
	static ActivityController<HomeActivity> pickTheDrone() throws Exception {
		ActivityController<HomeActivity> home = (ActivityController<HomeActivity>) PhoneHost.launch();
		idle(1);
		DialogFragment list = (DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("bluetoothlist");
		((ListView) list.getDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
		idle(3);
		return home;
	}

	/** The intent that the home screen's Flight button starts, the home screen going to the background. */
	static Intent pressFlight(ActivityController<HomeActivity> home) {
		home.get().findViewById(R.id.flightBtn).performClick();
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		home.pause().stop();
		return intent;
	}
}
