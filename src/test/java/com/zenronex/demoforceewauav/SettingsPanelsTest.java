/*
 * Robolectric tests drive the flight screen's settings and calibration panels against a
 * StandInDrone that is created before the activity starts, and check that values typed into the
 * panels reach the drone and come back when a panel asks for them again. Small helpers open a
 * panel by its button, type a value and press Done, read fields, find dialog fragments by tag and
 * read the drone's last command. Each test gets a newly built activity, and simulated time is
 * advanced through idle after every action. Round trips go through fromTheDrone, which empties a
 * field before reopening the panel so that only the drone's answer can fill it again.
 */
package com.zenronex.demoforceewauav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.zenronex.demoforceewauav.host.PhoneHost;
import com.zenronex.demoforceewauav.host.StandInDrone;
import com.zenronex.demoforceewauav.tool.Tool;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings and calibration panels of the flight screen, linked to the stand-in drone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SettingsPanelsTest {
	/**
	 * Used for shared preferences the panels write and for broadcasts that reach the activity's
	 * receivers.
	 */
	private Application app;
	/**
	 * Records each command byte it receives in commands and holds parameter blocks that can be
	 * read with param, so tests check what actually reached it.
	 */
	private StandInDrone drone;
	/**
	 * The activity under test, built and set up again before every test.
	 */
	private FlightActivity flight;

	@Before
	public void openTheFlightScreenLinked() throws Exception {
		// The drone is created before the activity, so the flight screen opens already linked to
		// it through the intent that LinkedHome builds.
		app = RuntimeEnvironment.getApplication();
		PhoneHost.setUpPhone("HaloCam");
		drone = new StandInDrone("Halo__RC_000001", "00:11:22:AA:BB:01");
		flight = Robolectric.buildActivity(FlightActivity.class, LinkedHome.pressFlight(LinkedHome.pickTheDrone())).setup().get();
		// One simulated second lets queued work run before any test reads a panel.
		idle(1);
	}

	/**
	 * Delegates to LinkedHome.idle, so every test moves time forward the same way.
	 */
	private static void idle(double seconds) {
		LinkedHome.idle(seconds);
	}

	/** A settings button of the flight screen and the panel it opens, with the drone's values in it. */
	private View open(int buttonId) {
		// After the click the panel is looked up in R.id.panelLayout, so each settings button is
		// expected to put its fragment there; the returned view is the root that the other helpers
		// search.
		flight.findViewById(buttonId).performClick();
		idle(1);
		Fragment panel = flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout);
		return panel.getView();
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Each click is followed by a second of idle time, so effects posted by the handler are
		// visible when the next line runs.
		idle(1);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Types a value into a field and presses the keyboard's Done. */
	private static void enter(View root, int id, String value) {
		EditText field = (EditText) root.findViewById(id);
		field.setText(value);
		// Setting the text alone commits nothing; only the Done action runs the panel's editor
		// listener. aDistanceLeftUnconfirmedStaysOffTheDrone depends on this.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle(1);
	}

	/** What the drone keeps for a field: the field is emptied, then the panel asks the drone again. */
	private String fromTheDrone(int buttonId, int fieldId) {
		((TextView) flight.findViewById(fieldId)).setText("");
		// The field is cleared through the activity's view tree before the panel is reopened, so a
		// non-empty result must come from the drone's stored value and not from text left behind
		// in the EditText.
		return text(open(buttonId), fieldId);
	}

	private DialogFragment dialog(String tag) {
		// Dialogs are found by their fragment tag, so a null result means that dialog has been
		// dismissed.
		return (DialogFragment) flight.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private View dialogView(String tag) {
		// Dialog fragments keep their layouts in their own window, so lookups start from that
		// window's decor view and not from the panel.
		return dialog(tag).getDialog().getWindow().getDecorView();
	}

	private byte lastCommand() {
		// Only the most recent byte is returned, so a calibration test proves its command came
		// last.
		return drone.commands.get(drone.commands.size() - 1);
	}

	private int drawable(View root, int id) {
		// Robolectric's shadow records which resource id a drawable was made from, which lets the
		// test compare it with R.drawable ids.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Opens a calibration page, with its live values. */
	private View calibrationPage(int pageLayoutId) {
		View panel = open(R.id.calibrateBtn);
		click(panel, pageLayoutId);
		// The panel root is returned, not the page, because every page's views sit under it and
		// later lookups need the whole panel.
		return panel;
	}

	/** A calibrate button opens its note, whose bottom bar starts the calibration. */
	private void calibrate(View panel, int buttonId, String noteTag) {
		click(panel, buttonId);
		dialogView(noteTag).findViewById(R.id.bottomLayout).performClick();
		// Two seconds of idle time leave room for the command to go out and its result to come
		// back before any assertion.
		idle(2);
	}

	// flight control

	@Test
	public void theAltitudeLimitGoesToTheDrone() {
		View panel = open(R.id.flightControlBtn);
		assertEquals("120", text(panel, R.id.altitudeLimitEditText));
		assertEquals("m", text(panel, R.id.altitudeUnitTextView));
		enter(panel, R.id.altitudeLimitEditText, "100");
		// A round trip: 100 is typed, and reopening the panel after the field is emptied must show
		// 100 again.
		assertEquals("100", fromTheDrone(R.id.flightControlBtn, R.id.altitudeLimitEditText));
	}

	@Test
	public void theDistanceLimitGoesToTheDrone() {
		View panel = open(R.id.flightControlBtn);
		assertEquals("300", text(panel, R.id.distanceLimitEditText));
		enter(panel, R.id.distanceLimitEditText, "500");
		assertEquals("500", fromTheDrone(R.id.flightControlBtn, R.id.distanceLimitEditText));
	}

	@Test
	public void theReturnAltitudeGoesToTheDrone() {
		View panel = open(R.id.flightControlBtn);
		assertEquals("20", text(panel, R.id.backAltLimitEditText));
		enter(panel, R.id.backAltLimitEditText, "50");
		// Besides reaching the drone, the return altitude is written to a preference file.
		assertEquals("50", fromTheDrone(R.id.flightControlBtn, R.id.backAltLimitEditText));
		// the return-home note reads it
		assertEquals(50, app.getSharedPreferences("backaltitudevalue_preferences", 0).getInt("backaltitudevalue", 0));
	}

	@Test
	public void theSpeedGoesToTheDrone() {
		View panel = open(R.id.flightControlBtn);
		assertEquals("8", text(panel, R.id.speedEditText));
		enter(panel, R.id.speedEditText, "10");
		assertEquals("10", fromTheDrone(R.id.flightControlBtn, R.id.speedEditText));
	}

	@Test
	public void theFollowAgilityGoesToTheDrone() {
		View panel = open(R.id.flightControlBtn);
		assertEquals("20", text(panel, R.id.agilityForFollowEditText));
		enter(panel, R.id.agilityForFollowEditText, "200");
		assertEquals("200", fromTheDrone(R.id.flightControlBtn, R.id.agilityForFollowEditText));
	}

	@Test
	public void theLoseControlActionGoesToTheDrone() {
		View panel = open(R.id.flightControlBtn);
		assertEquals("Go Home", text(panel, R.id.loseControlTextView));
		click(panel, R.id.loseControlLayout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle(1);
		// Item 0 of the list dialog is expected to be Hover, and the drone reports it back after
		// the panel is reopened.
		assertEquals("Hover", fromTheDrone(R.id.flightControlBtn, R.id.loseControlTextView));
	}

	@Test
	public void theSkillLevelSwitchGoesToTheDrone() {
		View panel = open(R.id.flightControlBtn);
		View skillLevel = panel.findViewById(R.id.skillLevelBtn);
		assertEquals(R.drawable.slide_on, drawable(panel, R.id.skillLevelBtn));
		long now = SystemClock.uptimeMillis();
		// The switch is driven by a touch-up event at (5, 5) rather than performClick, so the
		// panel is expected to act on touch events.
		skillLevel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		idle(1);
		assertEquals(R.drawable.slide_off, drawable(panel, R.id.skillLevelBtn));
		((ImageView) skillLevel).setImageResource(R.drawable.slide_on);
		// The image was set back to slide_on by hand, so seeing slide_off after reopening shows
		// the state came from the drone and not from the view.
		assertEquals(R.drawable.slide_off, drawable(open(R.id.flightControlBtn), R.id.skillLevelBtn));
	}

	@Test
	public void resettingPutsTheDefaultsBackOnTheDrone() {
		View panel = open(R.id.flightControlBtn);
		enter(panel, R.id.speedEditText, "12");
		click(panel, R.id.resetLayout);
		click(dialogView("resetflightparams"), R.id.okBtn);
		assertEquals("8", text(panel, R.id.speedEditText));
		assertEquals("8", fromTheDrone(R.id.flightControlBtn, R.id.speedEditText));
		// OK on the reset dialog must also dismiss it, so its tag finds no fragment afterwards.
		assertNull(dialog("resetflightparams"));
	}

	@Test
	public void afterAResetTheDroneAndTheNextEditHoldTheDefaults() {
		View panel = open(R.id.flightControlBtn);
		enter(panel, R.id.altitudeLimitEditText, "100");
		enter(panel, R.id.distanceLimitEditText, "500");
		enter(panel, R.id.agilityForFollowEditText, "200");
		click(panel, R.id.loseControlLayout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(panel, R.id.resetLayout);
		click(dialogView("resetflightparams"), R.id.okBtn);
		assertEquals("20", text(panel, R.id.agilityForFollowEditText));
		// the next edit goes under the default 120 m limit and sends the other defaults with it
		enter(panel, R.id.backAltLimitEditText, "110");
		assertEquals("120", fromTheDrone(R.id.flightControlBtn, R.id.altitudeLimitEditText));
		assertEquals("300", fromTheDrone(R.id.flightControlBtn, R.id.distanceLimitEditText));
		assertEquals("110", fromTheDrone(R.id.flightControlBtn, R.id.backAltLimitEditText));
		assertEquals("20", fromTheDrone(R.id.flightControlBtn, R.id.agilityForFollowEditText));
		assertEquals("Go Home", fromTheDrone(R.id.flightControlBtn, R.id.loseControlTextView));
	}

	// sticks

	@Test
	public void theStickModeIsChosenAndTheRemoteConfirmsIt() {
		View panel = open(R.id.stickBtn);
		click(panel, R.id.stickModelLayout);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.stickModelOneBtn).getVisibility());
		click(panel, R.id.questionBtn);
		// The tag keeps its spelling as written; a changed tag in the panel would make this lookup
		// return null.
		assertTrue(dialog("questionforstcikmodel").getDialog().isShowing());
		click(dialogView("questionforstcikmodel"), R.id.okBtn);
		click(panel, R.id.stickModelThreeImageView);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.stickModelThreeBtn).getVisibility());
		assertEquals(View.GONE, panel.findViewById(R.id.stickModelOneBtn).getVisibility());
		AlertDialog confirmed = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing a mode brings up an alert with the switch-mode message.
		assertEquals(flight.getString(R.string.messageforswitchstickmode), shadowOf(confirmed).getMessage().toString());
		// mode three (3) is sent, and the drone keeps the rest of its stick parameter
		assertArrayEquals(new byte[] {0, 0, 0, 0, 6, 0, 0, 3}, drone.param((byte) 0x09));
	}

	@Test
	public void theSticksAreCalibratedWithTheirLiveBars() {
		View panel = open(R.id.stickBtn);
		click(panel, R.id.calibrateStickLayout);
		TextView start = (TextView) panel.findViewById(R.id.startCalibrateStickBtn);
		start.performClick();
		idle(0.5);
		// The half-second wait lets the note appear before its OK button is clicked; the
		// neutral-point and scale-start commands are checked only after OK.
		click(dialogView("stickcalibratenote"), R.id.okBtn);
		assertNull(dialog("stickcalibratenote"));
		assertEquals(flight.getString(R.string.stopcalibratestick), start.getText().toString());
		assertTrue(drone.commands.containsAll(Arrays.asList(Tool.CMD_CALIB_RC_NEU, Tool.CMD_START_CALIB_RC_SCALE)));
		// mode one: the aileron (50 of 105) on the right stick's right bar
		assertEquals(50, ((ProgressBar) panel.findViewById(R.id.rightProgressBar_Right)).getProgress());
		// 50 of 105 is about 47.6 percent, shown rounded as 48%.
		assertEquals("48%", text(panel, R.id.rightTextView_Right));
		start.performClick();
		idle(1);
		// The second press on the same button stops the calibration, changes the label back and
		// empties the live bars.
		assertEquals(Tool.CMD_STOP_CALIB_RC_SCALE, lastCommand());
		assertEquals(flight.getString(R.string.startcalibratestick), start.getText().toString());
		assertEquals(0, ((ProgressBar) panel.findViewById(R.id.rightProgressBar_Right)).getProgress());
	}

	@Test
	public void theAgilitiesGoToTheDrone() {
		View panel = open(R.id.stickBtn);
		assertEquals("10", text(panel, R.id.agilityForDirectionEditText));
		assertEquals("2", text(panel, R.id.agilityForGimbalEditText));
		enter(panel, R.id.agilityForDirectionEditText, "12");
		enter(panel, R.id.agilityForGimbalEditText, "5");
		assertEquals("12", fromTheDrone(R.id.stickBtn, R.id.agilityForDirectionEditText));
		// The gimbal value is checked only in the field as it stands after Done, not read back
		// from the drone.
		assertEquals("5", text(panel, R.id.agilityForGimbalEditText));
	}

	@Test
	public void anAgilityTooLongForANumberIsNotSent() {
		View panel = open(R.id.stickBtn);
		enter(panel, R.id.agilityForDirectionEditText, "99999999999");
		// 99999999999 exceeds the int maximum of 2147483647, so the entry is dropped and the drone
		// keeps its 10.
		assertEquals("10", fromTheDrone(R.id.stickBtn, R.id.agilityForDirectionEditText));
	}

	@Test
	public void resettingTheSticksPutsTheDefaultsBackOnTheDrone() {
		View panel = open(R.id.stickBtn);
		enter(panel, R.id.agilityForDirectionEditText, "15");
		click(panel, R.id.resetParamsLayout);
		click(dialogView("resetstickparams"), R.id.okBtn);
		assertEquals("10", text(panel, R.id.agilityForDirectionEditText));
		assertEquals("10", fromTheDrone(R.id.stickBtn, R.id.agilityForDirectionEditText));
	}

	// calibrations: the command is cleared, sent, and its result shown on the page and the note

	@Test
	public void theDronesSensorsAreCalibrated() {
		View panel = calibrationPage(R.id.calibrateUavLayout);
		// 1 g, live from the drone
		assertEquals("10.00", text(panel, R.id.accelerateValueForUavTextView_Mod));
		click(panel, R.id.questionForCalibrateUavSensorBtn);
		// The question button opens a note under the same tag that the calibrate button uses
		// later.
		assertEquals(flight.getString(R.string.noteforcalibrateuavsensor_01), text(dialogView("noteforcalibrateuavsensor"), R.id.noteContentTextView));
		click(dialogView("noteforcalibrateuavsensor"), R.id.bottomLayout);
		calibrate(panel, R.id.calibrateForUavBtn, "noteforcalibrateuavsensor");
		// The page is expected to show the result on its button and also on the note.
		assertEquals(Tool.CMD_CALIB_GYRO_ACC_OF_DRONE, lastCommand());
		assertEquals(flight.getString(R.string.calibrate_success), text(panel, R.id.calibrateForUavBtn));
		assertEquals(flight.getString(R.string.calibrate_success), text(dialogView("noteforcalibrateuavsensor"), R.id.noteTextView));
	}

	@Test
	public void theDronesCompassIsCalibrated() {
		View panel = calibrationPage(R.id.calibrateUavLayout);
		calibrate(panel, R.id.startCalibrateMagneticForUavBtn, "noteforcalibrateuavmagnetic");
		assertEquals(Tool.CMD_CALIB_MAG_FOR_USER, lastCommand());
		assertEquals(flight.getString(R.string.calibrate_success), text(panel, R.id.startCalibrateMagneticForUavBtn));
		click(dialogView("noteforcalibrateuavmagnetic"), R.id.closeDialogBtn);
		click(panel, R.id.questionForCalibrateMagneticBtn);
		// The English picture is expected for the drone's compass note, found through its own tag,
		// not the calibration note's.
		assertEquals(R.drawable.noteforcalibrateuavmag_en, drawable(dialogView("noteforcalibratemagnetic"), R.id.desribeImageView));
	}

	@Test
	public void theRemotesSensorsAreCalibrated() {
		View panel = calibrationPage(R.id.calibrateModuleLayout);
		calibrate(panel, R.id.calibrateForModuleBtn, "noteforcalibratemodulesensor");
		assertEquals(Tool.CMD_CALIB_GYRO_ACC_OF_FOLLOWMODUAL, lastCommand());
		assertEquals(flight.getString(R.string.calibrate_success), text(panel, R.id.calibrateForModuleBtn));
		// The remote's live acceleration is shown on its own page with the same 10.00 reading as
		// the drone's.
		assertEquals("10.00", text(panel, R.id.accelerateValueForModuleTextView_Mod));
	}

	@Test
	public void theRemotesCompassIsCalibrated() {
		View panel = calibrationPage(R.id.calibrateModuleLayout);
		calibrate(panel, R.id.startCalibrateMagneticForModuleBtn, "noteforcalibratemodulemagnetic");
		assertEquals(Tool.CMD_CALIB_MAG_OF_FOLLOWMODUAL, lastCommand());
		assertEquals(flight.getString(R.string.calibrate_success), text(panel, R.id.startCalibrateMagneticForModuleBtn));
		click(dialogView("noteforcalibratemodulemagnetic"), R.id.closeDialogBtn);
		click(panel, R.id.questionForCalibrateModuleMagneticBtn);
		assertEquals(R.drawable.noteforcalibratemodulemag_en, drawable(dialogView("noteforcalibratemagnetic"), R.id.desribeImageView));
	}

	@Test
	public void theBarometerIsCalibrated() {
		View panel = calibrationPage(R.id.calibrateBarometerLayout);
		calibrate(panel, R.id.calibrateBarometerBtn, "noteforcalibratebarometer");
		assertEquals(Tool.CMD_CALIB_BAROMETER_OF_FOLLOWMODUAL, lastCommand());
		assertEquals(flight.getString(R.string.calibrate_success), text(panel, R.id.calibrateBarometerBtn));
		// home on the ground, the remote 1.5 m above it
		assertEquals("-1.5", text(panel, R.id.differenceValueOfAltTextView));
	}

	@Test
	public void theGimbalIsCalibrated() {
		View panel = calibrationPage(R.id.calibrateGimbalLayout);
		calibrate(panel, R.id.calibrateGimbalBtn, "noteforcalibrategimbal");
		assertEquals(Tool.CMD_CALIB_GIMBAL, lastCommand());
		assertEquals(flight.getString(R.string.calibrate_success), text(panel, R.id.calibrateGimbalBtn));
		click(panel, R.id.backBtn);
		// Back returns to the first calibration page, the drone's, whatever page was open.
		assertEquals(View.VISIBLE, panel.findViewById(R.id.calibrateUavLayout).getVisibility());
	}

	// battery, remote, other

	@Test
	public void theBatteryDataComesFromTheDrone() {
		View panel = open(R.id.batteryBtn);
		// Every battery field is filled from the drone once the panel opens, with nothing entered
		// by the test.
		assertEquals("12.33", text(panel, R.id.voltageValueTextView));
		assertEquals("4.11", text(panel, R.id.firstBatteryValueTextView));
		assertEquals(87, ((ProgressBar) panel.findViewById(R.id.firstBatteryProgressBar)).getProgress());
		assertEquals("4680", text(panel, R.id.currentBatteryQuantityValueTextView));
		assertEquals("5200", text(panel, R.id.batteryQuantityValueTextView));
		assertEquals("28", text(panel, R.id.temperatureValueTextView));
		assertEquals("95", text(panel, R.id.batteryLifeValueTextView));
		assertEquals("12", text(panel, R.id.recycleTimeValueTextView));
	}

	@Test
	public void aBatteryLostAsTheBatteryPanelOpensIsShownWithItsData() {
		// the receive service reports the battery lost just before the panel's view is made
		app.sendBroadcast(new Intent(Tool.MOTORSTATE_ACTION).putExtra("batterystate", Tool.LED_VPOWER_LOST));
		// The lost-battery broadcast arrives before the panel exists, and the panel must still
		// show its data.
		View panel = open(R.id.batteryBtn);
		assertEquals("12.33", text(panel, R.id.voltageValueTextView));
	}

	@Test
	public void theRemotesDataComesFromTheDrone() {
		View panel = open(R.id.moduleBtn);
		assertEquals("11", text(panel, R.id.satelliteCountForModuleTextView));
		assertEquals("80", text(panel, R.id.moduleBatteryLevelValueTextView));
		assertEquals(R.drawable.signal_full, drawable(panel, R.id.signalStateForModuleImageView));
		click(panel, R.id.closeDialogBtn);
		// Closing hides the fragment but keeps it in panelLayout, so it is still found there and
		// reports not visible.
		assertFalse(flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout).isVisible());
	}

	@Test
	public void theMapProviderAndStyleAreKept() {
		View panel = open(R.id.otherBtn);
		// no Play services on this phone: Google Maps is refused
		click(panel, R.id.googleRadioBtn);
		// The refusal comes as an alert, and the Baidu choice stays checked.
		assertEquals(flight.getString(R.string.nogoogleservice), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(((android.widget.RadioButton) panel.findViewById(R.id.baiduRadioBtn)).isChecked());
		click(panel, R.id.baiduRadioBtn);
		assertEquals(flight.getString(R.string.workafterrestartapp), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A default of -1 tells a stored 0 apart from a key that was never written.
		assertEquals(0, app.getSharedPreferences(Tool.SHAREDPERFERENCESFORSETTING, 0).getInt("mapchangeforsetting", -1));
		click(panel, R.id.satelliteRadioBtn);
		// Choosing satellite stores style 1 at once, with no restart note checked.
		assertEquals(1, app.getSharedPreferences(Tool.SHAREDPERFERENCESFORSETTING, 0).getInt("mapstyleforsetting", 0));
	}

	@Test
	public void tappingTheMapClosesTheSettingsPanel() {
		open(R.id.otherBtn);
		((MapView) flight.findViewById(R.id.mapView)).getMap().click(new LatLng(22.543, 113.95));
		idle(0.5);
		// The fragment stays in panelLayout but is hidden by the tap on the map.
		assertFalse(flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout).isVisible());
	}

	@Test
	public void theTimeIsSyncedToTheDrone() {
		click(open(R.id.otherBtn), R.id.syncTimeLayout);
		boolean isSent = false;
		for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
			// The or-assignment keeps isSent true once any recorded broadcast has the sync action;
			// the list is copied into an array before the loop.
			isSent |= Tool.SYNCTIME_ACTION.equals(intent.getAction());
		}
		assertTrue(isSent);
	}

	@Test
	public void aboutShowsTheVersions() {
		click(open(R.id.otherBtn), R.id.aboutLayout);
		View about = dialogView("showversion");
		assertEquals("1.2", text(about, R.id.droneVersionTextView));
		assertEquals("0.3", text(about, R.id.gimbalVersionTextView));
		assertEquals("0.5", text(about, R.id.moduleVersionTextView));
		assertEquals(flight.getString(R.string.version_rc), text(about, R.id.bleTypeTextView));
		assertEquals("0.7", text(about, R.id.bleVersionTextView));
		click(about, R.id.bottomLayout);
		// The bottom bar dismisses the about dialog, so its tag finds nothing afterwards.
		assertNull(dialog("showversion"));
	}

	@Test
	public void aDroneOnOldFirmwareIsNotedOnce() {
		// the receive service reports a drone without a version
		Intent oldDrone = new Intent(Tool.GETVERSIONVALUES_ACTION).putExtra("subframeindex", (byte) 0).putExtra("version_drone", (byte) 0);
		app.sendBroadcast(oldDrone);
		idle(0.5);
		// A version byte of 0 in subframe 0 brings up the update note.
		assertEquals(flight.getString(R.string.noteforupdate_02), text(dialogView("noteforupdatefirmware"), R.id.noteContentTextView));
		click(dialogView("noteforupdatefirmware"), R.id.okBtn);
		app.sendBroadcast(oldDrone);
		idle(0.5);
		// After OK, the same broadcast does not bring the note back, so it appears only once.
		assertNull(dialog("noteforupdatefirmware"));
	}

	// the rules the jobs rest on

	@Test
	public void limitsAreClampedToTheirRanges() {
		View panel = open(R.id.flightControlBtn);
		enter(panel, R.id.altitudeLimitEditText, "600");
		// 600 is clamped to 500, shown in red, and the altitude note opens; agreeing keeps 500 on
		// the drone.
		assertEquals("500", text(panel, R.id.altitudeLimitEditText));
		assertEquals(Color.RED, ((TextView) panel.findViewById(R.id.altitudeLimitEditText)).getCurrentTextColor());
		click(dialogView("noteforaltlimit"), R.id.agreeBtn);
		assertEquals("500", fromTheDrone(R.id.flightControlBtn, R.id.altitudeLimitEditText));
		// a reset brings back 120 m, within the normal range again
		click(panel, R.id.resetLayout);
		click(dialogView("resetflightparams"), R.id.okBtn);
		assertEquals(Color.WHITE, ((TextView) panel.findViewById(R.id.altitudeLimitEditText)).getCurrentTextColor());
		enter(panel, R.id.distanceLimitEditText, "20");
		// 20 is raised to the distance minimum of 50.
		assertEquals("50", fromTheDrone(R.id.flightControlBtn, R.id.distanceLimitEditText));
		// the return altitude stays under the altitude limit
		enter(panel, R.id.altitudeLimitEditText, "100");
		enter(panel, R.id.backAltLimitEditText, "110");
		// A return altitude of 110 above a limit of 100 is capped to 100.
		assertEquals("100", fromTheDrone(R.id.flightControlBtn, R.id.backAltLimitEditText));
	}

	@Test
	public void aDistanceLeftUnconfirmedStaysOffTheDrone() {
		View panel = open(R.id.flightControlBtn);
		((TextView) panel.findViewById(R.id.distanceLimitEditText)).setText("");
		enter(panel, R.id.altitudeLimitEditText, "100");
		// The emptied distance field had no Done, so the altitude edit does not send it, and the
		// drone keeps 300.
		assertEquals("300", fromTheDrone(R.id.flightControlBtn, R.id.distanceLimitEditText));
	}

	@Test
	public void aLimitTooLongForANumberIsNotSent() {
		View panel = open(R.id.flightControlBtn);
		enter(panel, R.id.altitudeLimitEditText, "99999999999");
		assertEquals("120", fromTheDrone(R.id.flightControlBtn, R.id.altitudeLimitEditText));
	}

	@Test
	public void anAltitudeLimitRefusedIsNotUploaded() {
		View panel = open(R.id.flightControlBtn);
		enter(panel, R.id.altitudeLimitEditText, "200");
		// 200, like 600, opens the altitude note; refusing puts both the field and the drone back
		// to 120.
		click(dialogView("noteforaltlimit"), R.id.refuseBtn);
		assertEquals("120", text(panel, R.id.altitudeLimitEditText));
		assertEquals("120", fromTheDrone(R.id.flightControlBtn, R.id.altitudeLimitEditText));
	}

	@Test
	public void aCalibrationTheDroneRefusesShowsItFailed() {
		drone.refuse(Tool.CMD_CALIB_GYRO_ACC_OF_DRONE);
		View panel = calibrationPage(R.id.calibrateUavLayout);
		calibrate(panel, R.id.calibrateForUavBtn, "noteforcalibrateuavsensor");
		// drone.refuse makes the drone reject this command, and the page and the note show the
		// failure text.
		assertEquals(flight.getString(R.string.calibrate_fail), text(panel, R.id.calibrateForUavBtn));
		View note = dialogView("noteforcalibrateuavsensor");
		assertEquals(flight.getString(R.string.calibrate_fail), text(note, R.id.noteTextView));
		// the note starts it again
		click(note, R.id.bottomLayout);
		// Pressing the note's bottom bar after a failure resets the button to its plain calibrate
		// label.
		assertEquals(flight.getString(R.string.calibrate), text(panel, R.id.calibrateForUavBtn));
	}

	@Test
	public void imperialUnitsShowFeetAndSendMetres() {
		click(open(R.id.otherBtn), R.id.imperialUnitRadioBtn);
		View panel = open(R.id.flightControlBtn);
		assertEquals("ft", text(panel, R.id.altitudeUnitTextView));
		// 300 m / 0.3048 is about 984.25, shown as 984; 20 m is about 65.6 ft, shown as 66.
		assertEquals("984", text(panel, R.id.distanceLimitEditText));
		assertEquals("66", text(panel, R.id.backAltLimitEditText));
		// 656 ft are 200 m on the drone
		enter(panel, R.id.distanceLimitEditText, "656");
		// The unit is switched back to metric directly, with a synchronous commit, so the reopened
		// panel shows the drone's value in metres: 656 × 0.3048 is about 199.95, read as 200.
		app.getSharedPreferences(Tool.SHAREDPERFERENCESFORSETTING, 0).edit().putInt(Tool.UNITFORSETTING, Tool.METRICUNIT).commit();
		assertEquals("200", fromTheDrone(R.id.flightControlBtn, R.id.distanceLimitEditText));
	}

	@Test
	public void aCalibrationPageShownAgainGetsLiveValuesAgain() {
		View panel = calibrationPage(R.id.calibrateUavLayout);
		// a tap on the map closes the panel, and the page's values stop
		((MapView) flight.findViewById(R.id.mapView)).getMap().click(new LatLng(22.543, 113.95));
		idle(1);
		open(R.id.calibrateBtn);
		((TextView) panel.findViewById(R.id.magneticValueForUavTextView_Mod)).setText("");
		idle(1);
		// The old panel reference still works after the reopen, so the panel keeps the same view;
		// a filled field after emptying it shows that live updates started again.
		assertFalse(text(panel, R.id.magneticValueForUavTextView_Mod).isEmpty());
	}

	@Test
	public void valuesEnteredInFeetReachTheDroneInMetres() {
		click(open(R.id.otherBtn), R.id.imperialUnitRadioBtn);
		View panel = open(R.id.flightControlBtn);
		// 33 ft/s; the drone's return altitude stays 20 m (66 ft)
		enter(panel, R.id.speedEditText, "33");
		// Still in feet: the untouched return altitude reads 66 ft, the drone's 20 m.
		assertEquals("66", fromTheDrone(R.id.flightControlBtn, R.id.backAltLimitEditText));
		// 200 ft, under the 120 m limit, are 61 m; the speed stays 10 m/s
		enter(panel, R.id.backAltLimitEditText, "200");
		app.getSharedPreferences(Tool.SHAREDPERFERENCESFORSETTING, 0).edit().putInt(Tool.UNITFORSETTING, Tool.METRICUNIT).commit();
		// 200 ft × 0.3048 is 60.96 m, read as 61; 33 ft/s × 0.3048 is about 10.06 m/s, read as 10.
		assertEquals("61", fromTheDrone(R.id.flightControlBtn, R.id.backAltLimitEditText));
		assertEquals("10", fromTheDrone(R.id.flightControlBtn, R.id.speedEditText));
	}
}
