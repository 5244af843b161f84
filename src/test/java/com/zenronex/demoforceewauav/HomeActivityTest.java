/*
 * Robolectric tests that start HomeActivity through PhoneHost.launch and check what the home
 * screen shows, which preferences it writes, which services it starts and which screens it opens.
 * Before each test, setUp prepares the phone with the Wi-Fi name "HaloCam". Then start() builds
 * the activity and drains the main looper, so work posted during creation has run before any
 * assertion. startedServices empties the application's started-service queue, so a test that calls
 * it once right after start() later sees only the services started by its own actions. advertise
 * feeds Bluetooth LE scan results by calling each registered scan callback directly.
 */
package com.zenronex.demoforceewauav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.host.PhoneHost;
import com.zenronex.demoforceewauav.service.AccMagToOrientationService;
import com.zenronex.demoforceewauav.service.FlightDataService;
import com.zenronex.demoforceewauav.service.HandleDataPacketService;
import com.zenronex.demoforceewauav.service.MoniteSocketForReceiveService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.VLCApplication;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * The Robolectric application object, used for preferences and the started-service queue. One
	 * test casts it to VLCApplication, so that is the application class these tests run with.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// This name is what the home screen later shows after "WIFI:\t", as the first test checks.
		PhoneHost.setUpPhone("HaloCam");
	}

	/**
	 * Kept in a field so that tests can drive the lifecycle after start, for example pause, stop
	 * and restart.
	 */
	private ActivityController<HomeActivity> controller;

	@SuppressWarnings("unchecked")
	private HomeActivity start() throws Exception {
		// PhoneHost.launch returns a controller whose type parameter is not known here, so the
		// cast is unchecked and the warning is suppressed.
		controller = (ActivityController<HomeActivity>) PhoneHost.launch();
		// Without this, work that the activity posts during creation, such as showing the
		// Bluetooth list or starting the scan, would not have run when the tests assert.
		idle();
		return controller.get();
	}

	private static void idle() {
		// Runs only the tasks already due on the main looper. Delayed tasks need the clock
		// advanced, as LinkedHome.idle(seconds) does.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private List<String> startedServices() {
		List<String> names = new ArrayList<String>();
		Intent intent;
		// getNextStartedService removes each intent it returns, so this loop leaves the queue
		// empty and a later call lists only newer starts, in the order they started.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			names.add(intent.getComponent().getClassName());
		}
		return names;
	}

	private BluetoothDevice advertise(String name, String address) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		// Every scan callback the activity has registered gets the device with RSSI -40 and an
		// empty scan record. If no scan is running there are no callbacks, and nothing reaches the
		// list.
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
			callback.onLeScan(device, -40, new byte[0]);
		}
		idle();
		return device;
	}

	@Test
	public void firstStartShowsWifiNameWritesDefaultsAndScans() throws Exception {
		HomeActivity activity = start();
		assertEquals(HomeActivity.class, activity.getClass());
		assertEquals("WIFI:\tHaloCam", ((TextView) activity.findViewById(R.id.wifiStateTextView)).getText().toString());
		// The first start writes 20 under backaltitudevalue. The default of 0 here would show if
		// nothing had been written.
		assertEquals(20, prefs("backaltitudevalue_preferences").getInt("backaltitudevalue", 0));
		// no Play services on this phone: the AMap map
		assertEquals(0, prefs("sharedpreferencesforsetting").getInt("mapchangeforsetting", -1));
		// No starttimes value is saved in this test, and the Bluetooth list opens without a button
		// press. The tests that save starttimes 1 find no list.
		DialogFragment list = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bluetoothlist");
		assertTrue(list.getDialog().isShowing());
		// At least one LE scan callback is registered, so the list is scanning as it opens.
		assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		List<String> services = startedServices();
		assertTrue(services.contains(FlightDataService.class.getName()));
	}

	@Test
	public void startRulesPlayServicesWifiAndSavedDevice() throws Exception {
		// Installing a package under the Play services name is what flips mapchangeforsetting to 1
		// below. In the first test, without it, the value is 0.
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		// Bluetooth is off, but a device address is already saved.
		prefs("sharedpreferencesforble").edit().putString("addressforble", "00:11:22:33:44:55").commit();
		// With this model set, the activity starts AccMagToOrientationService, as the last
		// assertion checks.
		ShadowBuild.setModel("GT-I9500");
		((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);

		HomeActivity activity = start();
		assertEquals(1, prefs("sharedpreferencesforsetting").getInt("mapchangeforsetting", -1));
		// With Wi-Fi disabled, the label shows the nowificonnected string instead of "WIFI:\t" and
		// a name.
		assertEquals(activity.getString(R.string.nowificonnected), ((TextView) activity.findViewById(R.id.wifiStateTextView)).getText().toString());
		// a saved device with Bluetooth off: the app asks to turn it on instead of linking
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.noteofopenbluetooth), shadowOf(dialog).getMessage().toString());
		List<String> services = startedServices();
		// Bluetooth is off, so the saved device does not start the send service.
		assertFalse(services.contains(HandleDataPacketService.class.getName()));
		// this phone's orientation sensor is not used: the fusion service stands in
		assertTrue(services.contains(AccMagToOrientationService.class.getName()));
	}

	@Test
	public void bluetoothButtonScansAndPickingTheRemoteStartsTheLink() throws Exception {
		// starttimes 1 marks an earlier start, so the Bluetooth list stays closed until the button
		// is pressed.
		prefs("starttimesforproject").edit().putInt("starttimes", 1).commit();
		HomeActivity activity = start();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("bluetoothlist"));
		// Drains the services started by start(), so the final assertion sees only what the pick
		// starts.
		startedServices();

		activity.findViewById(R.id.bluetoothBtn).performClick();
		idle();
		advertise("Halo__RC_123456", "00:11:22:33:44:55");
		DialogFragment list = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bluetoothlist");
		ListView listView = (ListView) list.getDialog().findViewById(R.id.listView);
		// One advertised device gives exactly one row.
		assertEquals(1, listView.getAdapter().getCount());
		TextView name = (TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.nameTextView);
		assertEquals("Halo__RC_123456", name.getText().toString());

		// A null view is passed because the item-click path only needs position 0.
		listView.performItemClick(null, 0, 0);
		idle();
		// Picking a device saves both its address and its name under sharedpreferencesforble.
		assertEquals("00:11:22:33:44:55", prefs("sharedpreferencesforble").getString("addressforble", ""));
		assertEquals("Halo__RC_123456", prefs("sharedpreferencesforble").getString("nameforble", ""));
		// the send service starts, and binds the receive service
		assertEquals(List.of(HandleDataPacketService.class.getName(), MoniteSocketForReceiveService.class.getName()), startedServices());
	}

	@Test
	public void onlyHaloRemotesAndWatchesArePicked() throws Exception {
		prefs("starttimesforproject").edit().putInt("starttimes", 1).commit();
		HomeActivity activity = start();
		startedServices();
		// Each name here is turned down: a non-digit in the number, a kind other than RC or watch,
		// a misspelt prefix, a single underscore with five digits, and the empty string.
		for (String wrong : new String[] {"Halo__RC_12345x", "Halo__TV_123456", "Hola__RC_123456", "Halo_RC_12345", ""}) {
			activity.onBluetoothItemClicked(wrong, "00:11:22:33:44:66");
			// The name is used as the assertion message, so a failure says which name was wrongly
			// accepted.
			assertEquals(wrong, "", prefs("sharedpreferencesforble").getString("addressforble", ""));
		}
		assertTrue(startedServices().isEmpty());
		// A watch name with six digits is accepted. Called directly like this, it starts only
		// HandleDataPacketService, while the list pick in the previous test also started
		// MoniteSocketForReceiveService.
		activity.onBluetoothItemClicked("Halo__watch_654321", "00:11:22:33:44:77");
		assertEquals("00:11:22:33:44:77", prefs("sharedpreferencesforble").getString("addressforble", ""));
		assertEquals(List.of(HandleDataPacketService.class.getName()), startedServices());
	}

	@Test
	public void flightAndSupportButtonsOpenTheirScreens() throws Exception {
		HomeActivity activity = start();
		activity.findViewById(R.id.flightBtn).performClick();
		Intent flight = shadowOf(activity).getNextStartedActivity();
		assertEquals(FlightActivity.class.getName(), flight.getComponent().getClassName());
		// On the first press, times is 0 and connectstate is false, since no device is linked in
		// this test.
		assertEquals(0, flight.getIntExtra("times", -1));
		assertFalse(flight.getBooleanExtra("connectstate", true));
		// The Flight click leaves the support button disabled until the full lifecycle round
		// below.
		assertFalse(activity.findViewById(R.id.supportBtn).isEnabled());

		controller.pause().stop().restart().start().resume();
		activity.findViewById(R.id.supportBtn).performClick();
		assertEquals(SupportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// SupportActivity can be built and set up on its own, without extras.
		assertNotNull(Robolectric.buildActivity(SupportActivity.class).setup().get());
	}

	@Test
	public void theMissionComesBackToTheHomeScreen() throws Exception {
		HomeActivity activity = start();
		activity.findViewById(R.id.flightBtn).performClick();
		// Pausing and stopping the home screen has the same effect as the flight screen being in
		// front.
		controller.pause().stop();
		// the flight screen left a multi-point mission in mode 10
		prefs("flightmodelindexformenudialog").edit().putInt("flightmodelindex", 10).commit();
		// A one-point mission with altitude 30, set on the application object, is what the home
		// screen should pass on.
		ArrayList<WayPointParameter> mission = new ArrayList<WayPointParameter>();
		WayPointParameter point = new WayPointParameter();
		point.altitude = 30;
		mission.add(point);
		((VLCApplication) app).setMultiPointWaypointList(mission);

		// Restarting the home screen makes it read the saved mode and the application's mission
		// list again.
		controller.restart();
		idle();
		activity.findViewById(R.id.flightBtn).performClick();
		Intent flight = shadowOf(activity).getNextStartedActivity();
		// The second press of Flight sends times 1.
		assertEquals(1, flight.getIntExtra("times", -1));
		// The mission goes to the flight screen as the "multipoint" extra, with its altitude of 30
		// intact, and uploadflag false.
		ArrayList<WayPointParameter> handed = flight.getParcelableArrayListExtra("multipoint");
		assertEquals(30, handed.get(0).altitude, 0);
		assertFalse(flight.getBooleanExtra("uploadflag", true));
	}

	@Test
	public void secondBackWithinTwoSecondsExits() throws Exception {
		HomeActivity activity = start();
		// The first back press only shows the noteforexitmap toast. The clock is not advanced
		// before the second press, which keeps both presses inside the two-second window.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.noteforexitmap), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		// Leaving raises starttimes from its missing value 0 to 1.
		assertEquals(1, prefs("starttimesforproject").getInt("starttimes", 0));
	}
}
