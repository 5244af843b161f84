/*
 * Drives the home screen's Bluetooth link against a StandInDrone under Robolectric, with the main
 * looper paused so each step runs only when idle advances the clock. Setup launches the home
 * screen, lets its first start show the device list, picks the first entry and waits for the link,
 * so every test begins from a linked drone. Commands go in as app broadcasts, and their results
 * are caught by the receivers that record registers. Downlink frames are built by frame and pushed
 * through the newest GATT client's callback by notifyApp. The drone's commands list holds what
 * reached it, in order.
 */
package com.zenronex.demoforceewauav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.host.PhoneHost;
import com.zenronex.demoforceewauav.host.StandInDrone;
import com.zenronex.demoforceewauav.tool.Tool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.videolan.libvlc.VLCApplication;

/** The drone link as the home screen starts it: pick the stand-in drone, then talk to it. */
@RunWith(RobolectricTestRunner.class)
public class DroneLinkTest {
	/**
	 * Name and address the drone object is built with; tests find its device and its GATT clients
	 * by this address.
	 */
	private static final String NAME = "Halo__RC_000001";
	private static final String ADDRESS = "00:11:22:AA:BB:01";
	private Application app;
	private StandInDrone drone;
	private HomeActivity activity;
	/**
	 * Every intent caught by the receivers that record registers, in arrival order; it is kept for
	 * the whole test, so last and isAltitudeShown see all of them.
	 */
	private final List<Intent> broadcasts = new ArrayList<Intent>();

	@Before
	public void pickTheDrone() throws Exception {
		app = RuntimeEnvironment.getApplication();
		PhoneHost.setUpPhone("HaloCam");
		drone = new StandInDrone(NAME, ADDRESS);
		// The launched activity is cast to HomeActivity, so the host must start the home screen.
		activity = (HomeActivity) PhoneHost.launch().get();
		// One second of main-looper time lets the first start open the list and run its scan
		// before the list is read.
		idle(1);
		// the first start opens the list and scans; the drone is in it
		DialogFragment list = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bluetoothlist");
		ListView listView = (ListView) list.getDialog().findViewById(R.id.listView);
		// Position 0 is the first entry, where the drone is expected; the view argument is null
		// because the list's handler works from the position.
		listView.performItemClick(null, 0, 0);
		// Three seconds give the link time to connect and exchange its first messages, so tests
		// start linked.
		idle(3);
	}

	private static void idle(int seconds) {
		// Runs the main-looper tasks that fall due within the given span and advances the paused
		// clock; idle(0) runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void record(String... actions) {
		// One filter carries every given action, so one receiver catches them all.
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		// Receivers are registered on the application, not the activity, and never unregistered,
		// so each call adds one more for the rest of the test.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Returns the latest recorded intent with that action, or null when none came, and a caller's
	 * getIntExtra on null throws.
	 */
	private Intent last(String action) {
		Intent found = null;
		for (Intent intent : broadcasts) {
			if (intent.getAction().equals(action)) {
				found = intent;
			}
		}
		return found;
	}

	/** A downlink frame as the drone builds it, with the given altitude in mm and subframe. */
	private static byte[] frame(int altitude, byte subframe) {
		// The frame stays zero apart from the head bytes, the altitude, the subframe byte and the
		// CRC.
		byte[] frame = new byte[Tool.FRAMELENGTH];
		frame[0] = (byte) 0xbe;
		frame[1] = (byte) 0xa0;
		// The four bytes from Tool.getBytes land at offsets 14 to 17; for 3333333 mm the screen
		// should show 3333.333 m.
		System.arraycopy(Tool.getBytes(altitude), 0, frame, 14, 4);
		frame[Tool.SUBFRAMEPOSITION] = subframe;
		// The CRC covers bytes 0 to 44 and is stored high byte first at 45 and 46, so a flipped
		// bit anywhere in those 45 bytes fails the check.
		char crc = Tool.CalculateCrc16(frame, 45);
		frame[45] = (byte) (crc >> 8);
		frame[46] = (byte) crc;
		return frame;
	}

	/** Hands notifications to the app's GATT client as the radio would. */
	private void notifyApp(byte[]... chunks) {
		// Each pick of the drone adds a GATT client for its device; the newest one is the live
		// link.
		List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts();
		BluetoothGatt gatt = gatts.get(gatts.size() - 1);
		// The characteristic is looked up in the first service by the Tool.HEART_RATE_MEASUREMENT
		// UUID.
		BluetoothGattCharacteristic characteristic = gatt.getServices().get(0).getCharacteristic(UUID.fromString(Tool.HEART_RATE_MEASUREMENT));
		for (byte[] chunk : chunks) {
			characteristic.setValue(chunk);
			// The callback is called directly on the test thread, one chunk per notification, so
			// the app must join the chunks itself; the tests idle afterwards so the broadcasts it
			// sends are delivered.
			shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, chunk);
		}
	}

	private boolean isAltitudeShown(double altitude) {
		for (Intent intent : broadcasts) {
			// Compares the uavalt extra exactly; frames carry altitude in mm, so 3333333 is looked
			// for as 3333.333.
			if (intent.getAction().equals(Tool.DATAFORSHOW_ACTION) && intent.getDoubleExtra("uavalt", 0) == altitude) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void pickingTheDroneLinksAndTheHomeScreenShowsIt() {
		ImageButton bluetoothBtn = (ImageButton) activity.findViewById(R.id.bluetoothBtn);
		// The icon is checked by the resource it was made from.
		assertEquals(R.drawable.bluetooth_home_blue, shadowOf(bluetoothBtn.getDrawable()).getCreatedFromResId());
		bluetoothBtn.performClick();
		// idle(0) runs the dialog's pending show without moving the clock.
		idle(0);
		DialogFragment list = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bluetoothlist");
		assertEquals(View.VISIBLE, list.getDialog().findViewById(R.id.connectedBleLayout).getVisibility());
		assertEquals(NAME, ((TextView) list.getDialog().findViewById(R.id.connectedBleNameTextView)).getText().toString());
		assertEquals(ADDRESS, ((TextView) list.getDialog().findViewById(R.id.connectedBleAddressTextView)).getText().toString());
	}

	@Test
	public void pickingTheDroneAgainClosesTheOldLink() {
		// Keeps the current link's client before the second pick adds a new one.
		List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts();
		BluetoothGatt old = gatts.get(gatts.size() - 1);
		activity.findViewById(R.id.bluetoothBtn).performClick();
		idle(1);
		DialogFragment list = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bluetoothlist");
		((ListView) list.getDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
		idle(1);
		assertTrue(shadowOf(old).isClosed());
	}

	@Test
	public void aLostLinkIsNoLongerRetriedOnceTheAppExits() throws Exception {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
		List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
		// Client count while linked; a retry shows up as one more.
		int linked = gatts.size();
		// the drone is switched off: the link drops and it takes no new one
		shadowOf(device).setGattConnectionInterceptor(gatt -> { });
		shadowOf(gatts.get(linked - 1)).notifyDisconnection(ADDRESS);
		// Waits up to 100 times 50 ms, about 5 s of real time, for the first retry to add a
		// client; the retry is awaited in real time, not by idling the main looper.
		for (int i = 0; i < 100 && gatts.size() == linked; i++) {
			Thread.sleep(50);
		}
		// Two back presses in a row are what leaves the app here.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1);
		// Client count once the app has left; any later retry would raise it.
		int exited = gatts.size();
		// the retries came every 3 seconds
		Thread.sleep(4000);
		assertEquals(exited, gatts.size());
	}

	@Test
	public void theVersionsTheDroneReportsAreKept() {
		SharedPreferences versions = app.getSharedPreferences("sharedpreferencesforversions", Context.MODE_PRIVATE);
		// The setup's link wrote these version strings, one per part, into their own preferences
		// file.
		assertEquals("3", versions.getString("version_gimbal", ""));
		assertEquals("12", versions.getString("version_drone", ""));
		assertEquals("7", versions.getString("version_rc", ""));
		assertEquals("5", versions.getString("version_module", ""));
	}

	@Test
	public void takeoffCommandsReachTheDroneAndTheirResultsComeBack() {
		record(Tool.RESULTFORMOTORRUN_ACTION, Tool.RESULTFORTAKEOFF_ACTION, Tool.MOTORSTART_ACTION);
		// This one broadcast yields both commands: motor run, then take off.
		app.sendBroadcast(new Intent(Tool.STARTMOTOR_ACTION));
		idle(1);
		assertEquals(Arrays.asList(Tool.CMD_MOTOR_RUN, Tool.CMD_TAKE_OFF), drone.commands);
		// Result extras use 1 for done; -1 is only the default when the extra is missing.
		assertEquals(1, last(Tool.RESULTFORMOTORRUN_ACTION).getIntExtra("resultformotorrun", -1));
		assertEquals(1, last(Tool.RESULTFORTAKEOFF_ACTION).getIntExtra("resultfortakeoff", -1));
		assertEquals(0, last(Tool.MOTORSTART_ACTION).getIntExtra("position", -1));
	}

	@Test
	public void followValuesGoUpEchoByEchoAndComeBack() {
		record(Tool.RESULTFORAUTOFOLLOWCOMMANDTWO_ACTION, Tool.DOWNLOADEDALLWAYPOINTS_ACTION);
		// Altitude, sweep angle and distance go out in the first broadcast; the result of the
		// second command comes back as resultforauto.
		app.sendBroadcast(new Intent(Tool.AUTOFOLLOWORDERONE_ACTION).putExtra("altitude", 12.5f).putExtra("sweepangle", 45).putExtra("distance", 20f));
		idle(1);
		// The waypoint values go to the drone before the follow command.
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_AUTO_FOLLOW, Tool.CMD_AUTO_FOLLOW), drone.commands);
		assertEquals(1, last(Tool.RESULTFORAUTOFOLLOWCOMMANDTWO_ACTION).getIntExtra("resultforauto", -1));
		// Asks the drone for the auto waypoint back by its download index.
		app.sendBroadcast(new Intent(Tool.DOWNLOADINGWAYPOINT_ACTION).putExtra("downloadingwaypointtype", Tool.AUTOINDEXFORDOWNLOAD));
		idle(1);
		WayPointParameter values = last(Tool.DOWNLOADEDALLWAYPOINTS_ACTION).getParcelableExtra("downloadedwaypointvalue");
		assertEquals(12.5f, values.altitude, 0);
		// 20 m away at 45 degrees: the north and east offsets the follow panels read back
		assertEquals(14.142f, values.latitude, 0.001);
		assertEquals(14.142f, values.longitude, 0.001);
	}

	@Test
	public void aCalibrationGoesOutOnceTheCommandIsCleared() {
		record(Tool.COMMANDCLEAREDBEFORECALIBRATESENSOROFUAV_ACTION, Tool.RESULTOFCALIBGYROANDACCFORDRONE_ACTION);
		app.sendBroadcast(new Intent(Tool.CALIBRATESENSORFORUAV_ACTION));
		idle(1);
		// The cleared notice must be the first broadcast caught, ahead of any result.
		assertEquals(Tool.COMMANDCLEAREDBEFORECALIBRATESENSOROFUAV_ACTION, broadcasts.get(0).getAction());
		assertEquals(Arrays.asList(Tool.CMD_CALIB_GYRO_ACC_OF_DRONE), drone.commands);
		assertEquals(1, last(Tool.RESULTOFCALIBGYROANDACCFORDRONE_ACTION).getIntExtra("calibgyroandaccresultfordrone", -1));
	}

	@Test
	public void aRefusedCommandComesBackAsAFailure() {
		record(Tool.RESULTFORCAPTUREPHOTO);
		// The drone answers this command code as refused.
		drone.refuse((byte) Tool.CMD_CAREMA_PHOTO);
		app.sendBroadcast(new Intent(Tool.CAPTUREPHOTO_ACTION));
		idle(1);
		// A refusal comes back as 0, not the 1 of a done command.
		assertEquals(0, last(Tool.RESULTFORCAPTUREPHOTO).getIntExtra("resultforcapturephoto", -1));
	}

	@Test
	public void onlyFramesWithTheirCrcAndTheAwaitedSubframeAreRead() {
		record(Tool.DATAFORSHOW_ACTION);
		// The subframe byte the app is waiting for right now, read from the application.
		byte awaited = ((VLCApplication) app).getSubframeByte();
		byte[] corrupted = frame(1111111, awaited);
		// Flipping one bit of byte 20 after the CRC was set makes the check fail.
		corrupted[20] ^= 0x10;
		// A valid CRC but the subframe after the awaited one.
		byte[] otherSubframe = frame(2222222, (byte) (awaited + 1));
		byte[] good = frame(3333333, awaited);
		for (byte[] frame : new byte[][] {corrupted, otherSubframe, good}) {
			// Each frame goes as chunks of 20, 20 and 7 bytes.
			notifyApp(Arrays.copyOfRange(frame, 0, 20), Arrays.copyOfRange(frame, 20, 40), Arrays.copyOfRange(frame, 40, 47));
		}
		idle(0);
		assertFalse(isAltitudeShown(1111.111));
		assertFalse(isAltitudeShown(2222.222));
		assertTrue(isAltitudeShown(3333.333));
	}

	@Test
	public void framesAreReassembledFromNotificationsCutAnywhere() {
		record(Tool.DATAFORSHOW_ACTION);
		byte awaited = ((VLCApplication) app).getSubframeByte();
		byte[] first = frame(4444444, awaited);
		byte[] second = frame(5555555, awaited);
		// head cut after 0xBE; then noise before the head
		notifyApp(new byte[] {(byte) 0xbe}, Arrays.copyOfRange(first, 1, 20), Arrays.copyOfRange(first, 20, 40), Arrays.copyOfRange(first, 40, 47));
		// Five bytes of noise followed by the first 15 bytes of the second frame, so the head sits
		// in the middle of a notification.
		byte[] noisy = new byte[5 + 15];
		noisy[0] = 0x11;
		noisy[1] = 0x22;
		noisy[2] = 0x33;
		noisy[3] = 0x44;
		noisy[4] = 0x55;
		System.arraycopy(second, 0, noisy, 5, 15);
		// The rest of the second frame comes as bytes 15 to 34, then 35 to 46.
		notifyApp(noisy, Arrays.copyOfRange(second, 15, 35), Arrays.copyOfRange(second, 35, 47));
		idle(0);
		assertTrue(isAltitudeShown(4444.444));
		assertTrue(isAltitudeShown(5555.555));
	}
}
