/*
 * Drives the flight screen, opened from a linked home screen through LinkedHome, against a
 * StandInDrone in a 640 by 360 dp landscape configuration. Each test opens the screen and then
 * acts as a user would: it taps buttons, slides the confirm bars, picks flight modes from the menu
 * and drags value wheels, idling the main looper after each step so commands reach the drone and
 * their results come back. Checks read the drone's commands list, the latest toast, the texts in
 * panels and dialogs, and the values the application caches for each follow mode. The last tests
 * cover refusals and imperial units, where the screen shows feet but the cache holds metres.
 */
package com.zenronex.demoforceewauav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.host.PhoneHost;
import com.zenronex.demoforceewauav.host.StandInDrone;
import com.zenronex.demoforceewauav.tool.Tool;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.VLCApplication;

/** The flight screen as the home screen opens it, linked to the stand-in drone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class FlightActivityTest {
	private Application app;
	private StandInDrone drone;
	/**
	 * The linked home screen's controller, kept so backToHome can bring it back through restart,
	 * start and resume.
	 */
	private ActivityController<HomeActivity> home;
	/**
	 * Set by openFlightScreen; its lifecycle is driven by hand in backToHome and in the pause
	 * test.
	 */
	private ActivityController<FlightActivity> flightController;
	private FlightActivity flight;

	@Before
	public void linkTheDrone() throws Exception {
		app = RuntimeEnvironment.getApplication();
		PhoneHost.setUpPhone("HaloCam");
		drone = new StandInDrone("Halo__RC_000001", "00:11:22:AA:BB:01");
		// Picks the drone on the home screen and waits for the link; every test starts from here.
		home = LinkedHome.pickTheDrone();
	}

	private static void idle(double seconds) {
		// The same looper helper the home screen uses; fractional seconds let a step wait half a
		// second.
		LinkedHome.idle(seconds);
	}

	/** The home screen's Flight button and the flight screen it opens. */
	private void openFlightScreen() {
		// pressFlight presses Flight on the home screen and returns the intent it started;
		// building the flight screen from that intent gives it the same extras.
		flightController = Robolectric.buildActivity(FlightActivity.class, LinkedHome.pressFlight(home)).setup();
		flight = flightController.get();
		idle(1);
	}

	/** Back on the flight screen, as the phone goes back to the home screen. */
	private void backToHome() {
		// Back runs first on the live screen, then its lifecycle is ended and the home screen is
		// brought back, as happens when the phone returns to it.
		flight.onBackPressed();
		idle(0.5);
		flightController.pause().stop().destroy();
		home.restart().start().resume();
		idle(1);
	}

	private void click(int id) {
		flight.findViewById(id).performClick();
		idle(0.5);
	}

	/**
	 * Returns null once a dialog is gone, which the help test relies on.
	 */
	private DialogFragment dialog(String tag) {
		return (DialogFragment) flight.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and each event goes straight to the view.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Drags the dialog's slide bar to its end. */
	private void slide(String tag) {
		View bar = dialog(tag).getDialog().findViewById(R.id.slideSeekBarView);
		// The bar is drawn once into a throwaway bitmap before any touch, as a laid-out screen
		// would have drawn it.
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
		int height = bar.getHeight();
		// Presses at three eighths of the height plus 100 px from the left, at mid height; for an
		// 80 px bar that is x = 130.
		touch(bar, MotionEvent.ACTION_DOWN, height * 3 / 8 + 100, height / 2);
		// Moving to the full width and letting go there drags the thumb to the end.
		touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth(), height / 2);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth(), height / 2);
		// Three seconds cover the commands the slide sends and their results.
		idle(3);
	}

	private void takeOff() {
		// Takes off through the button and its confirm bar; the drone then holds motor run and
		// take off at indices 0 and 1, which is why later tests read subList(2, 4).
		click(R.id.takeoffBtn);
		slide("takeoff");
	}

	/** Chooses a flight mode in the mode menu; the panel it shows. */
	private View chooseMode(int index) {
		click(R.id.flightModelBtn);
		// The index is the menu row, taken from Tool's FLIGHTMODELINDEX constants.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle(1);
		Fragment panel = flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout);
		// Null when the mode shows no panel in panelLayout.
		return panel == null ? null : panel.getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private byte lastCommand() {
		// Throws when the drone has had no command yet.
		return drone.commands.get(drone.commands.size() - 1);
	}

	/** Drags a wheel of the dialog up to its last item, then closes the dialog with its button. */
	private void turnWheelToTheEnd(String tag, int wheelId) {
		dragWheelToTheEnd(tag, wheelId);
		// The close button is what hands the wheel's value to the panel.
		dialog(tag).getDialog().findViewById(R.id.closeBtn).performClick();
		idle(0.5);
	}

	/** Drags a wheel of the dialog up to its last item. */
	private void dragWheelToTheEnd(String tag, int wheelId) {
		View wheel = dialog(tag).getDialog().getWindow().getDecorView().findViewById(wheelId);
		// Presses at the bottom of the wheel, then moves up in 500 px steps down to -20000; for a
		// 200 px wheel that is 41 moves, far past the last item.
		touch(wheel, MotionEvent.ACTION_DOWN, 10, wheel.getHeight());
		for (int y = wheel.getHeight(); y > -20000; y -= 500) {
			touch(wheel, MotionEvent.ACTION_MOVE, 10, y);
		}
		touch(wheel, MotionEvent.ACTION_UP, 10, -20000);
		// Two seconds let the wheel come to rest.
		idle(2);
	}

	private VLCApplication caches() {
		// The application also keeps the last values each follow mode used.
		return (VLCApplication) app;
	}

	@Test
	public void slidingToTakeOffStartsTheMotorsThenTakesOff() {
		openFlightScreen();
		takeOff();
		assertEquals(Arrays.asList(Tool.CMD_MOTOR_RUN, Tool.CMD_TAKE_OFF), drone.commands);
		assertEquals(flight.getString(R.string.flight_takeoffstarted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void slidingToLandLandsTheFlyingDrone() {
		openFlightScreen();
		takeOff();
		click(R.id.landBtn);
		slide("land");
		assertEquals(Tool.CMD_LANDING, lastCommand());
		assertEquals(flight.getString(R.string.flight_landstarted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void returningHomeNotesTheWayHomeAndFliesHome() {
		openFlightScreen();
		takeOff();
		click(R.id.goHomeBtn);
		// the drone hovers 10 m over its home
		assertEquals(flight.getString(R.string.noteforback_one), text(dialog("back").getDialog().getWindow().getDecorView(), R.id.noteForBackTextView));
		slide("back");
		assertEquals(Tool.CMD_GO_HOME, lastCommand());
		assertEquals(flight.getString(R.string.flight_gohomestarted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theChecklistShowsTheDronesStateAndCalibratesTheBarometer() {
		openFlightScreen();
		click(R.id.checklistBtn);
		idle(1);
		View checklist = dialog("checklist").getDialog().getWindow().getDecorView();
		// The rows show what the drone reported over the setup's link.
		assertEquals(flight.getString(R.string.stickmodel_one), text(checklist, R.id.stickModelValueTextView));
		assertEquals(flight.getString(R.string.rightformagnetic), text(checklist, R.id.compassValueTextView));
		assertEquals(flight.getString(R.string.rightformagnetic), text(checklist, R.id.gimbalStateTextView));
		// home on the ground, the remote 1.5 m above it
		assertEquals("-1.5", text(checklist, R.id.subValueOfAltTextView));
		checklist.findViewById(R.id.calibrateBarometerInCheckListBtn).performClick();
		// The button reads calibrating while the command is out and goes back to calibrate once
		// its result has come, two seconds on.
		assertEquals(flight.getString(R.string.calibrating), text(checklist, R.id.calibrateBarometerInCheckListBtn));
		idle(2);
		assertEquals(Tool.CMD_CALIB_BAROMETER_OF_FOLLOWMODUAL, lastCommand());
		assertEquals(flight.getString(R.string.calibrate), text(checklist, R.id.calibrateBarometerInCheckListBtn));
	}

	@Test
	public void simpleHoverAndAimAndLookDownFollowStart() {
		openFlightScreen();
		takeOff();
		int[] modes = {Tool.FLIGHTMODELINDEX_SIMPLE, Tool.FLIGHTMODELINDEX_HOVERANDAIM, Tool.FLIGHTMODELINDEX_LOOKDOWN};
		int[] startButtons = {R.id.startSimpleFollowBtn, R.id.startHoverAndAimBtn, R.id.startLookDownBtn};
		byte[] commands = {Tool.CMD_FOLLOW_MANUAL, Tool.CMD_HOLD_POINT_FOLLOW, Tool.CMD_HOLD_POINT_LOOK_DOWN};
		for (int i = 0; i < modes.length; i++) {
			// Cleared each round so the toast checked is the one this mode's start made.
			ShadowToast.reset();
			// The start button sends the follow at once because the drone is flying.
			chooseMode(modes[i]).findViewById(startButtons[i]).performClick();
			idle(1);
			assertEquals(commands[i], lastCommand());
			assertEquals(flight.getString(R.string.flight_followstarted), ShadowToast.getTextOfLatestToast());
			// The chosen mode index is saved for the menu.
			assertEquals(modes[i], app.getSharedPreferences(Tool.FLIGHTMODELINDEXFORMENUDIALOG, 0).getInt(Tool.FLIGHTMODELINDEX, -1));
		}
	}

	@Test
	public void relativePositionFollowStartsWithItsValues() {
		openFlightScreen();
		takeOff();
		View panel = chooseMode(Tool.FLIGHTMODELINDEX_RELATIVEPOSITION);
		assertEquals(flight.getString(R.string.startflight), text(panel, R.id.startRelativePositionBtn));
		panel.findViewById(R.id.startRelativePositionBtn).performClick();
		idle(2);
		// The waypoint values go out before the follow command.
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_RELATIVE_POSITION_FOLLOW, Tool.CMD_RELATIVE_POSITION_FOLLOW), drone.commands.subList(2, 4));
		assertEquals(flight.getString(R.string.flight_followstarted), ShadowToast.getTextOfLatestToast());
		// 5 m up, 10 m away straight ahead
		assertEquals(5f, caches().getCacheDataForRelativePosition().getAltitude(), 0.01);
		// Relative position defaults: 5 m up and 10 m out.
		assertEquals(10f, caches().getCacheDataForRelativePosition().getLatitude(), 0.01);
	}

	@Test
	public void aPanelMadeAsTheLinkIsReportedOffersWhatItsButtonDoes() {
		openFlightScreen();
		takeOff();
		click(R.id.flightModelBtn);
		// the link's notice is handled before the chosen panel's view is made
		app.sendBroadcast(new Intent(Tool.BLEISCONNECTED_ACTION));
		// The panel is made after the link notice, and its button must still read start flight.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Tool.FLIGHTMODELINDEX_SELFIE);
		idle(1);
		View panel = flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout).getView();
		assertEquals(flight.getString(R.string.startflight), text(panel, R.id.startSelfieBtn));
	}

	@Test
	public void theFollowRingsShowTheDroneOnEveryDrawBeforeATouch() {
		openFlightScreen();
		// A one-element array so the anonymous canvas can raise the count.
		final int[] drawn = new int[1];
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				// Counts each bitmap draw instead of drawing it.
				drawn[0]++;
			}
		};
		int[] modes = {Tool.FLIGHTMODELINDEX_AUTO, Tool.FLIGHTMODELINDEX_RELATIVEPOSITION};
		int[] rings = {R.id.autoCircleView, R.id.relativePositionCircleView};
		// the person (twice on the auto ring, with its arrow) and the drone on the ring
		int[] bitmaps = {4, 2};
		for (int i = 0; i < modes.length; i++) {
			View ring = chooseMode(modes[i]).findViewById(rings[i]);
			// The first draw goes uncounted; the second, still with no touch, must draw the same
			// bitmaps again.
			ring.draw(canvas);
			drawn[0] = 0;
			ring.draw(canvas);
			assertEquals(bitmaps[i], drawn[0]);
		}
	}

	@Test
	public void autoFollowStartsWithItsValues() {
		openFlightScreen();
		takeOff();
		View panel = chooseMode(Tool.FLIGHTMODELINDEX_AUTO);
		panel.findViewById(R.id.startAutoFollowBtn).performClick();
		idle(2);
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_AUTO_FOLLOW, Tool.CMD_AUTO_FOLLOW), drone.commands.subList(2, 4));
		assertEquals(flight.getString(R.string.flight_followstarted), ShadowToast.getTextOfLatestToast());
		// Auto defaults: 5 m up and 10 m out.
		assertEquals(5f, caches().getCacheDataForAuto().getAltitude(), 0.01);
		assertEquals(10f, caches().getCacheDataForAuto().getLatitude(), 0.01);
	}

	@Test
	public void aModeChosenOverACalibrationPageClosesItAndFollows() {
		openFlightScreen();
		// Opens the drone's calibration page, so the mode is picked over it.
		click(R.id.calibrateBtn);
		click(R.id.calibrateUavLayout);
		View panel = chooseMode(Tool.FLIGHTMODELINDEX_AUTO);
		// the drone's motor state comes again, so the panel starts the follow once flying
		takeOff();
		panel.findViewById(R.id.startAutoFollowBtn).performClick();
		idle(2);
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_AUTO_FOLLOW, Tool.CMD_AUTO_FOLLOW), drone.commands.subList(2, 4));
	}

	@Test
	public void selfieFollowStartsWithItsValues() {
		openFlightScreen();
		takeOff();
		View panel = chooseMode(Tool.FLIGHTMODELINDEX_SELFIE);
		panel.findViewById(R.id.startSelfieBtn).performClick();
		idle(2);
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_SELFIE_FOLLOW, Tool.CMD_SELFIE_FOLLOW), drone.commands.subList(2, 4));
		assertEquals(flight.getString(R.string.flight_followstarted), ShadowToast.getTextOfLatestToast());
		// Selfie defaults: 10 m distance, 10 m altitude, speed 3.
		assertEquals(10f, caches().getCacheDataForSelfie().getDistance(), 0.01);
		assertEquals(10f, caches().getCacheDataForSelfie().getAltitude(), 0.01);
		assertEquals(3, caches().getCacheDataForSelfie().getVelocity());
	}

	@Test
	public void circleFollowUploadsWhileLandedAndStartsOnceFlying() {
		openFlightScreen();
		View panel = chooseMode(Tool.FLIGHTMODELINDEX_CIRCLE);
		Button start = (Button) panel.findViewById(R.id.startCircleFollowBtn);
		// While landed the button offers an upload, not a start.
		assertEquals(flight.getString(R.string.uploadtowatch), start.getText().toString());
		start.performClick();
		idle(2);
		// the values are on board, the mode is not started
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_CIRCLE_FOLLOW), drone.commands);
		// The progress bar reaches 100 once the upload is done.
		assertEquals(100, ((ProgressBar) panel.findViewById(R.id.upAndDownloadWaypointProgressBar)).getProgress());
		assertEquals(5, caches().getCacheDataForCircle().getRadius());
		assertEquals(30, caches().getCacheDataForCircle().getVcircle());
		takeOff();
		// Taking off turns the same button into start.
		assertEquals(flight.getString(R.string.startflight), start.getText().toString());
		start.performClick();
		idle(2);
		assertEquals(Tool.CMD_CIRCLE_FOLLOW, lastCommand());
		assertEquals(flight.getString(R.string.flight_followstarted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWheelValueReachesItsPanel() {
		openFlightScreen();
		View panel = chooseMode(Tool.FLIGHTMODELINDEX_RELATIVEPOSITION);
		panel.findViewById(R.id.altitudeLayout).performClick();
		idle(0.5);
		turnWheelToTheEnd("relativepositionwheel", R.id.altitudeWheel);
		// The altitude wheel ends at 120; the untouched distance keeps its 10.
		assertEquals("120", text(panel, R.id.altitudeValueTextView));
		assertEquals("10", text(panel, R.id.distanceValueTextView));
	}

	@Test
	public void aWheelValueOutlivesAPauseOfTheScreen() {
		openFlightScreen();
		View panel = chooseMode(Tool.FLIGHTMODELINDEX_CIRCLE);
		panel.findViewById(R.id.radiusLayout).performClick();
		idle(0.5);
		dragWheelToTheEnd("circlewheel", R.id.radiusWheel);
		// another app comes over the open dialog and goes
		flightController.pause().resume();
		idle(0.5);
		// The dialog closes only after the pause, so the dragged value must survive it.
		dialog("circlewheel").getDialog().findViewById(R.id.closeBtn).performClick();
		idle(0.5);
		// The radius wheel ends at 100.
		assertEquals("100", text(panel, R.id.radiusValueTextView));
	}

	@Test
	public void followValuesComeBackFromTheDroneThenFromTheCache() {
		openFlightScreen();
		View panel = chooseMode(Tool.FLIGHTMODELINDEX_AUTO);
		panel.findViewById(R.id.altitudeLayout).performClick();
		idle(0.5);
		// Sets the auto altitude to 120 and starts, so the drone holds 120 and 10.
		turnWheelToTheEnd("autowheel", R.id.altitudeWheel);
		panel.findViewById(R.id.startAutoFollowBtn).performClick();
		idle(2);
		for (int run = 0; run < 2; run++) {
			// Two rounds: go back home, open the flight screen again, pick auto and wait for its
			// values.
			backToHome();
			openFlightScreen();
			panel = chooseMode(Tool.FLIGHTMODELINDEX_AUTO);
			idle(2);
			assertEquals("120", text(panel, R.id.altitudeValueTextView));
			assertEquals("10", text(panel, R.id.distanceValueTextView));
		}
		// the first two screens asked the drone, the third found the values in the cache
		int downloads = 0;
		// Counts every download request broadcast over the whole test.
		for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
			downloads += Tool.DOWNLOADINGWAYPOINT_ACTION.equals(intent.getAction()) ? 1 : 0;
		}
		assertEquals(2, downloads);
	}

	@Test
	public void everyHelpButtonShowsItsIllustration() {
		openFlightScreen();
		// Menu indices that have a help button; 6 is left out.
		int[] modes = {0, 1, 2, 3, 4, 5, 7};
		String[] tags = {"simpleillustrate", "hoverandaimillustrate", "relativepositionillustrate", "autoillustrate", "circleillustrate", "selfieillustrate", "lookdownillustrate"};
		int[] images = {R.drawable.illustration_simple_english, R.drawable.illustration_hoverandaim_english, R.drawable.illustration_relativeposition_english,
				R.drawable.illustration_auto_english, R.drawable.illustration_circle_english, R.drawable.illustration_selfie_english, R.drawable.illustration_lookdown_english};
		for (int i = 0; i < modes.length; i++) {
			chooseMode(modes[i]).findViewById(R.id.questionBtn).performClick();
			idle(0.5);
			ImageView illustration = (ImageView) dialog(tags[i]).getDialog().findViewById(R.id.illustrationImageView);
			assertEquals(images[i], shadowOf(illustration.getDrawable()).getCreatedFromResId());
			// Tapping the picture closes its dialog, so the tag finds nothing afterwards.
			illustration.performClick();
			idle(0.5);
			assertNull(dialog(tags[i]));
		}
	}

	@Test
	public void theMissionIsHandedBackToTheHomeScreen() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_MULTIPOINT);
		// the map (not in this build) uploads its points
		ArrayList<WayPointParameter> points = new ArrayList<WayPointParameter>();
		for (int i = 0; i < 2; i++) {
			WayPointParameter point = new WayPointParameter();
			point.latitude = 22.544f + i * 0.001f;
			point.longitude = 113.95f;
			point.altitude = 30;
			points.add(point);
		}
		// Sends the upload broadcast with the list under waypointlist.
		app.sendBroadcast(new Intent(Tool.MULTIPOINTNAVIGATEFOLLOWORDERTWO_ACTION).putParcelableArrayListExtra("waypointlist", points));
		idle(3);
		backToHome();
		home.get().findViewById(R.id.flightBtn).performClick();
		// The Flight press starts the flight screen; that intent carries the mission under
		// multipoint, with uploadflag set.
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		ArrayList<WayPointParameter> handed = intent.getParcelableArrayListExtra("multipoint");
		assertEquals(2, handed.size());
		assertEquals(30, handed.get(1).altitude, 0.01);
		assertTrue(intent.getBooleanExtra("uploadflag", false));
	}

	// the rules the jobs rest on

	@Test
	public void whatTheDroneRefusesIsReported() {
		// Refusing motor run stops the chain before take off.
		drone.refuse(Tool.CMD_MOTOR_RUN);
		openFlightScreen();
		takeOff();
		assertEquals(Arrays.asList(Tool.CMD_MOTOR_RUN), drone.commands);
		assertEquals(flight.getString(R.string.flight_motornotstart), ShadowToast.getTextOfLatestToast());
		// landing on the ground
		click(R.id.landBtn);
		// Landing is asked while the drone is still on the ground after the failed start.
		slide("land");
		assertEquals(flight.getString(R.string.flight_landfailed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imperialUnitsShowFeetAndSendMetres() {
		// Imperial units are set before the flight screen opens, so it reads them from the start.
		app.getSharedPreferences(Tool.SHAREDPERFERENCESFORSETTING, 0).edit().putInt(Tool.UNITFORSETTING, Tool.IMPERIALUNIT).commit();
		openFlightScreen();
		takeOff();
		View panel = chooseMode(Tool.FLIGHTMODELINDEX_SELFIE);
		// Selfie's 10 m altitude shows as 10 / 0.3048 = 32.8, rounded to 33 ft.
		assertEquals("33", text(panel, R.id.altitudeValueTextView));
		panel.findViewById(R.id.distanceLayout).performClick();
		idle(0.5);
		turnWheelToTheEnd("selfiewheel", R.id.distanceWheel);
		// The distance wheel ends at 328 ft.
		assertEquals("328", text(panel, R.id.distanceValueTextView));
		panel.findViewById(R.id.startSelfieBtn).performClick();
		idle(2);
		// The cache holds 100 m within 0.01, so not 328 × 0.3048 = 99.97.
		assertEquals(100f, caches().getCacheDataForSelfie().getDistance(), 0.01);
		// The untouched 33 ft goes out as 33 × 0.3048 = 10.0584 m, about 10.06, not the 10 m it
		// started from.
		assertEquals(10.06f, caches().getCacheDataForSelfie().getAltitude(), 0.01);
		assertEquals(3, caches().getCacheDataForSelfie().getVelocity());
		click(R.id.goHomeBtn);
		// The note for going home is the imperial text.
		assertEquals(flight.getString(R.string.noteforback_one_imperial), text(dialog("back").getDialog().getWindow().getDecorView(), R.id.noteForBackTextView));
	}

	@Test
	public void aUnitSwitchReachesAnOpenPanelAndTheDroneGetsMetres() {
		openFlightScreen();
		// In metric the auto altitude shows 5.
		assertEquals("5", text(chooseMode(Tool.FLIGHTMODELINDEX_AUTO), R.id.altitudeValueTextView));
		click(R.id.otherBtn);
		// The other panel's imperial button switches units while the flight screen stays open.
		flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout).getView().findViewById(R.id.imperialUnitRadioBtn).performClick();
		View panel = chooseMode(Tool.FLIGHTMODELINDEX_AUTO);
		// 5 m shows as 5 / 0.3048 = 16.4, rounded to 16 ft.
		assertEquals("16", text(panel, R.id.altitudeValueTextView));
		panel.findViewById(R.id.altitudeLayout).performClick();
		idle(0.5);
		turnWheelToTheEnd("autowheel", R.id.altitudeWheel);
		// The wheel's end shows 394 ft.
		assertEquals("394", text(panel, R.id.altitudeValueTextView));
		panel.findViewById(R.id.startAutoFollowBtn).performClick();
		idle(2);
		// 394 × 0.3048 = 120.09 m, within 0.2 of 120.
		assertEquals(120f, caches().getCacheDataForAuto().getAltitude(), 0.2);
	}
}
