/*
 * Drives the flight and media screens against a camera made fresh for each test, with a new
 * temporary directory as its card. openFlightScreen builds the activity, waits for the live view,
 * then hands the surface's creation to its callbacks itself. The camera answers on its own thread
 * and its reports reach the views through the main looper, so waitFor and settle sleep and idle
 * that looper. Tests act through the camera menu, its panels and its dialogs. They then check the
 * card's files, the download folders, toasts and the marks of the pickers.
 */
package com.zenronex.demoforceewauav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenronex.demoforceewauav.fragment.VideoFragment;
import com.zenronex.demoforceewauav.host.PhoneHost;
import com.zenronex.demoforceewauav.host.StandInCamera;
import com.zenronex.demoforceewauav.host.StandInDrone;
import com.zenronex.demoforceewauav.tool.Tool;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The camera on the flight screen and the media screen: the flight screen finds the stand-in camera
 * on the phone's Wi-Fi network, and libfpv_net's stand-in serves it at that address of this machine.
 * FlightActivityTest's configuration: libfpv_net loads in one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class CameraTest {
	/**
	 * Marker colour of the picked row. isPicked compares against it exactly and needs the marker's
	 * background to be a ColorDrawable.
	 */
	private static final int PICKED = Color.parseColor("#C800C8FF");
	private Application app;
	private String cardSetting;
	private File card;
	private FlightActivity flight;
	private StandInCamera camera;

	@Before
	public void putTheCameraOnThePhonesNetwork() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The phone is set up before any activity is built, so the flight screen's search runs
		// against it from the start.
		PhoneHost.setUpPhone("HaloCam");
		card = Files.createTempDirectory("camera-sd").toFile();
		// setProperty returns the previous value, which is kept so putTheCardBack can put it back.
		cardSetting = System.setProperty("fpv_net.sdcard", card.getPath());
		// Tests that need no camera, or another kind, close this one first and replace the field.
		// putTheCardBack closes whichever is current.
		camera = new StandInCamera("halocam.000001");
	}

	@After
	public void putTheCardBack() {
		camera.close();
		System.setProperty("fpv_net.sdcard", cardSetting);
	}

	private static void idle(double seconds) {
		LinkedHome.idle(seconds);
	}

	/** Lets the camera's own thread answer: its reports reach the screen through the main looper. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls at most 500 times at 10 ms, about 5 s, and returns quietly on timeout. Each caller
		// asserts its condition again, so a timeout fails there.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A moment for the camera's report after a command. */
	private static void settle() throws InterruptedException {
		// A fixed 100 ms of sleeping and idling, for steps with no condition to wait on.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The flight screen once its search for the camera is over, and its live view's surface as the phone creates it. */
	private FlightActivity openFlightScreen(Intent intent) throws InterruptedException {
		// Each call replaces flight, so every helper below works on the newest screen.
		flight = Robolectric.buildActivity(FlightActivity.class, intent).setup().get();
		// The live view appears once the search for the camera is over.
		waitFor(() -> video() != null);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video()).getFakeSurfaceHolder();
		// The callback list is copied first, so a callback that registers or removes another can't
		// disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		settle();
		return flight;
	}

	private FlightActivity openFlightScreen() throws InterruptedException {
		return openFlightScreen(new Intent(app, FlightActivity.class));
	}

	private SurfaceView video() {
		return (SurfaceView) flight.findViewById(R.id.video);
	}

	private CharSequence[] cameraMenu() {
		// Each press opens a new dialog, and getLatestAlertDialog returns that one.
		flight.findViewById(R.id.cameraMenuBtn).performClick();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
	}

	private boolean cameraMenuShows(int item) {
		boolean shows = Arrays.asList(cameraMenu()).contains(flight.getString(item));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return shows;
	}

	/** Picks an item of the camera menu; the panel it shows. */
	private View chooseInCameraMenu(int item) {
		List<CharSequence> items = Arrays.asList(cameraMenu());
		// Items are found by their label, not their position, so the menu's order can change.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items.indexOf(flight.getString(item)));
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the item shows no panel, as taking a photo does.
		Fragment panel = flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout);
		return panel == null ? null : panel.getView();
	}

	private static boolean isPicked(View panel, int markerId) {
		return ((ColorDrawable) panel.findViewById(markerId).getBackground()).getColor() == PICKED;
	}

	/** Taps a row of a picker; true once the camera's report has moved the picker's mark to it. */
	private boolean pick(View panel, int rowId, int markerId) throws InterruptedException {
		panel.findViewById(rowId).performClick();
		// A tap only sends the command; the mark moves when the camera's report arrives, hence the
		// wait.
		waitFor(() -> isPicked(panel, markerId));
		return isPicked(panel, markerId);
	}

	private DialogFragment dialog(String tag) {
		return (DialogFragment) flight.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private List<String> cardFiles() {
		// Leaves out the thumbnail folder and sorts the names, since File.list gives no order.
		List<String> names = new ArrayList<String>(Arrays.asList(card.list((dir, name) -> !name.equals("thumbnail"))));
		names.sort(null);
		return names;
	}

	private static File downloads(String folder) {
		// Reads the download folder path from VideoFragment's static field of that name.
		return new File((String) ReflectionHelpers.getStaticField(VideoFragment.class, folder));
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** The drone linked through the home screen, as FlightActivityTest does; the flight screen. */
	private StandInDrone linkTheDroneAndOpenTheFlightScreen() throws Exception {
		// The drone exists before the home screen picks it and is returned so tests can read the
		// commands it got.
		StandInDrone drone = new StandInDrone("Halo__RC_000001", "00:11:22:AA:BB:01");
		openFlightScreen(LinkedHome.pressFlight(LinkedHome.pickTheDrone()));
		idle(1);
		return drone;
	}

	@Test
	public void theLiveViewReachesTheCameraAndItsReportSetsThePickers() throws Exception {
		openFlightScreen();
		assertTrue(pick(chooseInCameraMenu(R.string.cameramenu_iso), R.id.isoLayout_Four, R.id.isoView_Four));
		// a new flight screen learns the camera's ISO from the camera itself
		openFlightScreen();
		View iso = chooseInCameraMenu(R.string.cameramenu_iso);
		// Waits for the camera's answer and checks that row One is unmarked, so the mark comes
		// from the report and not from a default.
		waitFor(() -> isPicked(iso, R.id.isoView_Four));
		assertTrue(isPicked(iso, R.id.isoView_Four));
		assertFalse(isPicked(iso, R.id.isoView_One));
	}

	@Test
	public void aCameraOfTheVlcKindPlaysItsStream() throws Exception {
		camera.close();
		// Only this camera answers, so the flight screen takes its other path.
		camera = new StandInCamera("lx520.000001.p2p.rakwireless.com");
		openFlightScreen();
		// Half a second for the player to report the stream's frame size.
		idle(0.5);
		// the player reported the stream's frame size: the live view fills the screen
		assertEquals(flight.getWindowManager().getDefaultDisplay().getWidth(), video().getLayoutParams().width);
		// The media button starts no activity for this kind of camera.
		flight.findViewById(R.id.mediaBtn).performClick();
		assertNull(shadowOf(flight).getNextStartedActivity());
	}

	@Test
	public void takingAPhotoPutsItOnTheCamerasCard() throws Exception {
		openFlightScreen();
		chooseInCameraMenu(R.string.cameramenu_capturephoto);
		// The card is fresh for each test, so the first photo is IMG_0001.jpg.
		assertEquals(Arrays.asList("IMG_0001.jpg"), cardFiles());
		assertEquals(flight.getString(R.string.camera_phototaken), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordingStartsAndStopsAVideo() throws Exception {
		openFlightScreen();
		chooseInCameraMenu(R.string.cameramenu_recordvideo);
		assertEquals(flight.getString(R.string.camera_recordingstarted), ShadowToast.getTextOfLatestToast());
		// the camera reports that it records
		waitFor(() -> cameraMenuShows(R.string.cameramenu_stoprecording));
		// The menu offers stop recording only after the camera reports that it records.
		// cameraMenuShows opens and closes the menu on each poll until then.
		chooseInCameraMenu(R.string.cameramenu_stoprecording);
		assertEquals(flight.getString(R.string.camera_recordingstopped), ShadowToast.getTextOfLatestToast());
		// The video reaches the card only once recording stops.
		assertEquals(Arrays.asList("VID_0001.mp4"), cardFiles());
	}

	@Test
	public void everyPickerSetsTheCameraAndShowsWhatItTook() throws Exception {
		openFlightScreen();
		// Each row holds the menu label, then the last row and its marker, then the first row and
		// its marker.
		int[][] pickers = {
				{R.string.cameramenu_photores, R.id.photoResLayout_Three, R.id.photoResView_Three, R.id.photoResLayout_One, R.id.photoResView_One},
				{R.string.cameramenu_videores, R.id.videoResLayout_Six, R.id.videoResView_Six, R.id.videoResLayout_One, R.id.videoResView_One},
				{R.string.cameramenu_burstcount, R.id.burstCountLayout_Three, R.id.burstCountView_Three, R.id.burstCountLayout_One, R.id.burstCountView_One},
				{R.string.cameramenu_aebcount, R.id.aebCountLayout_Two, R.id.aebCountView_Two, R.id.aebCountLayout_One, R.id.aebCountView_One},
				{R.string.cameramenu_photocapmode, R.id.photoCapModeLayout_Three, R.id.photoCapModeView_Three, R.id.photoCapModeLayout_One, R.id.photoCapModeView_One},
				{R.string.cameramenu_photostylize, R.id.photoStylizeLayout_Four, R.id.photoStylizeView_Four, R.id.photoStylizeLayout_One, R.id.photoStylizeView_One},
				{R.string.cameramenu_wifivideores, R.id.wifiVideoResLayout_Two, R.id.wifiVideoResView_Two, R.id.wifiVideoResLayout_One, R.id.wifiVideoResView_One},
				{R.string.cameramenu_iso, R.id.isoLayout_Twelve, R.id.isoView_Twelve, R.id.isoLayout_One, R.id.isoView_One},
				{R.string.cameramenu_shutter, R.id.shutterLayout_Fourteen, R.id.shutterView_Fourteen, R.id.shutterLayout_One, R.id.shutterView_One},
				{R.string.cameramenu_wbstyle, R.id.wbStyleLayout_Eight, R.id.wbStyleView_Eight, R.id.wbStyleLayout_One, R.id.wbStyleView_One},
				{R.string.cameramenu_antiflickermode, R.id.antiFlickerModeLayout_Two, R.id.antiFlickerModeView_Two, R.id.antiFlickerModeLayout_One, R.id.antiFlickerModeView_One},
				{R.string.cameramenu_bwmode, R.id.bwModeLayout_Two, R.id.bwModeView_Two, R.id.bwModeLayout_One, R.id.bwModeView_One}};
		for (int[] picker : pickers) {
			// Each assertion carries the picker's label, so a failure names the picker.
			View panel = chooseInCameraMenu(picker[0]);
			// the last row, then back to the first: the mark moves only on the camera's report
			assertTrue(flight.getString(picker[0]), pick(panel, picker[1], picker[2]));
			assertTrue(flight.getString(picker[0]), pick(panel, picker[3], picker[4]));
		}
	}

	@Test
	public void theManualSettingsReachTheCamera() throws Exception {
		openFlightScreen();
		View panel = chooseInCameraMenu(R.string.cameramenu_manualsetting);
		int[] bars = {R.id.brightnessSeekBar, R.id.contrastSeekBar, R.id.sharpnessSeekBar, R.id.saturationSeekBar, R.id.zoomSeekBar};
		// The zoom value 3 equals the zoom bar's max, which is checked below.
		int[] progress = {300, 10, 20, 30, 3};
		for (int i = 0; i < bars.length; i++) {
			SeekBar bar = (SeekBar) panel.findViewById(bars[i]);
			bar.setProgress(progress[i]);
			// The screen acts on the end of a drag, so the test calls the bar's listener after
			// setting the progress.
			shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		}
		TextView zoom = (TextView) panel.findViewById(R.id.zoomValueTextView);
		// the zoom bar's last step is 4x; the camera's report says so
		assertEquals(progress[4], ((SeekBar) panel.findViewById(R.id.zoomSeekBar)).getMax());
		// Zoom progress 3 reads as "4" once the camera's report comes in.
		waitFor(() -> zoom.getText().toString().equals("4"));
		assertEquals("4", zoom.getText().toString());
		// a new flight screen shows the camera's values
		openFlightScreen();
		View again = chooseInCameraMenu(R.string.cameramenu_manualsetting);
		// Zoom is sent last, so once it shows 3 the other bars are checked too.
		waitFor(() -> ((SeekBar) again.findViewById(R.id.zoomSeekBar)).getProgress() == 3);
		for (int i = 0; i < bars.length; i++) {
			assertEquals(progress[i], ((SeekBar) again.findViewById(bars[i])).getProgress());
		}
		// The brightness text shows the camera's figure for progress 300, not the bar's progress.
		assertEquals("45", ((TextView) again.findViewById(R.id.brightnessValueTextView)).getText().toString());
	}

	@Test
	public void timedPhotosAreTakenUntilTurnedOff() throws Exception {
		openFlightScreen();
		View panel = chooseInCameraMenu(R.string.cameramenu_photoatfixtime);
		// Row One starts timed photos, and within 10.5 s of idling the card holds exactly two.
		panel.findViewById(R.id.photoAtFixTimeLayout_One).performClick();
		idle(10.5);
		assertEquals(Arrays.asList("IMG_0001.jpg", "IMG_0002.jpg"), cardFiles());
		// Row Four turns them off, and 30 more seconds add no photo.
		panel.findViewById(R.id.photoAtFixTimeLayout_Four).performClick();
		idle(30);
		assertEquals(2, cardFiles().size());
	}

	@Test
	public void resettingTheCameraBringsBackItsFactorySettings() throws Exception {
		openFlightScreen();
		View iso = chooseInCameraMenu(R.string.cameramenu_iso);
		assertTrue(pick(iso, R.id.isoLayout_Five, R.id.isoView_Five));
		chooseInCameraMenu(R.string.cameramenu_resetcameraparams);
		// Confirms the reset in its dialog, which must be gone afterwards.
		dialog("resetcameraparams").getDialog().findViewById(R.id.okBtn).performClick();
		// The reset report moves the mark back to row One.
		waitFor(() -> isPicked(iso, R.id.isoView_One));
		assertTrue(isPicked(iso, R.id.isoView_One));
		assertNull(dialog("resetcameraparams"));
	}

	@Test
	public void lensDistortionCorrectionTurnsOnAndOff() throws Exception {
		openFlightScreen();
		for (int i = 0; i < 2; i++) {
			// The menu shows one of two labels; picking it must bring up the other once the camera
			// reports. Two rounds cover both directions.
			boolean wasOn = cameraMenuShows(R.string.cameramenu_ldcon);
			chooseInCameraMenu(wasOn ? R.string.cameramenu_ldcon : R.string.cameramenu_ldc);
			int now = wasOn ? R.string.cameramenu_ldc : R.string.cameramenu_ldcon;
			waitFor(() -> cameraMenuShows(now));
			assertTrue(cameraMenuShows(now));
		}
	}

	@Test
	public void theCameraFirmwareIsUpgradedWithItsProgressShown() throws Exception {
		// firmware.bin on the card is what the upgrade sends.
		Files.write(new File(card, "firmware.bin").toPath(), new byte[] {1, 2, 3});
		openFlightScreen();
		chooseInCameraMenu(R.string.cameramenu_upgradefirmware);
		View upgrade = dialog("upgradefirmware").getDialog().getWindow().getDecorView();
		// OK stays disabled while the upgrade runs and enables when it ends, which is why the wait
		// polls it.
		assertFalse(upgrade.findViewById(R.id.okBtn).isEnabled());
		waitFor(() -> upgrade.findViewById(R.id.okBtn).isEnabled());
		assertEquals(flight.getString(R.string.camerafirmware_success), ((TextView) upgrade.findViewById(R.id.noteForUpgradeTextView)).getText().toString());
		assertEquals(100, ((ProgressBar) upgrade.findViewById(R.id.upgradeProgressBar)).getProgress());
		assertEquals("100%", ((TextView) upgrade.findViewById(R.id.upgradeProgressValueTextView)).getText().toString());
		upgrade.findViewById(R.id.okBtn).performClick();
		idle(0.5);
		assertNull(dialog("upgradefirmware"));
	}

	@Test
	public void allPhotosAndVideosAreDownloadedWithTheirThumbnails() throws Exception {
		openFlightScreen();
		chooseInCameraMenu(R.string.cameramenu_capturephoto);
		chooseInCameraMenu(R.string.cameramenu_recordvideo);
		waitFor(() -> cameraMenuShows(R.string.cameramenu_stoprecording));
		chooseInCameraMenu(R.string.cameramenu_stoprecording);
		// Each entry is a VideoFragment field name and a file name, split at the slash.
		String[] files = {"PATHFORDCIM/IMG_0001.jpg", "PATHFORDCIMTHUMBNAIL/IMG_0001.jpg", "PATHFORVIDEO/VID_0001.mp4", "PATHFORVIDEOTHUMBNAIL/VID_0001.jpg"};
		for (String file : files) {
			// Deleted first, so a file left by an earlier run can't pass the check.
			new File(downloads(file.split("/")[0]), file.split("/")[1]).delete();
		}
		chooseInCameraMenu(R.string.cameramenu_downloadphotos);
		chooseInCameraMenu(R.string.cameramenu_downloadvideos);
		for (String file : files) {
			File downloaded = new File(downloads(file.split("/")[0]), file.split("/")[1]);
			waitFor(() -> downloaded.length() > 0);
			assertTrue(file, downloaded.length() > 0);
		}
		// The downloaded photo must match the card's bytes exactly.
		assertArrayEquals(Files.readAllBytes(new File(card, "IMG_0001.jpg").toPath()),
				Files.readAllBytes(new File(downloads("PATHFORDCIM"), "IMG_0001.jpg").toPath()));
	}

	@Test
	public void theMediaScreenShowsTheCamerasPictures() throws Exception {
		openFlightScreen();
		chooseInCameraMenu(R.string.cameramenu_capturephoto);
		chooseInCameraMenu(R.string.cameramenu_capturephoto);
		flight.findViewById(R.id.mediaBtn).performClick();
		Intent intent = shadowOf(flight).getNextStartedActivity();
		// The media screen is built from the intent the flight screen started.
		MediaKitActivity media = Robolectric.buildActivity(MediaKitActivity.class, intent).setup().get();
		GridView pictures = (GridView) media.findViewById(R.id.pictureGridView);
		media.findViewById(R.id.picLayout).performClick();
		List<String> shown = new ArrayList<String>();
		// The list is rebuilt on each poll while the adapter fills from the camera's answers. It
		// is done once every card file name appears.
		waitFor(() -> {
			shown.clear();
			for (int i = 0; i < pictures.getAdapter().getCount(); i++) {
				shown.add(((File) pictures.getAdapter().getItem(i)).getName());
			}
			return shown.containsAll(cardFiles());
		});
		assertTrue(shown.containsAll(Arrays.asList("IMG_0001.jpg", "IMG_0002.jpg")));
		// The grid's first cell is an ImageView.
		assertTrue(pictures.getAdapter().getView(0, null, pictures) instanceof android.widget.ImageView);
	}

	@Test
	public void thePicturesButtonAsksAgainAfterAnEmptyCard() throws Exception {
		// The thumbnail path is MediaKitActivity's PATHFORDCIM plus "/thumbnail". It is deleted so
		// the first press finds no picture.
		File thumbnail = new File(ReflectionHelpers.getStaticField(MediaKitActivity.class, "PATHFORDCIM") + "/thumbnail", "IMG_0001.jpg");
		thumbnail.delete();
		openFlightScreen();
		flight.findViewById(R.id.mediaBtn).performClick();
		MediaKitActivity media = Robolectric.buildActivity(MediaKitActivity.class, shadowOf(flight).getNextStartedActivity()).setup().get();
		GridView pictures = (GridView) media.findViewById(R.id.pictureGridView);
		media.findViewById(R.id.picLayout).performClick();
		// The first press runs against a card with no photos.
		settle();
		// then the camera's own button takes a photo
		Files.write(new File(card, "IMG_0001.jpg").toPath(), new byte[] {1});
		// The thumbnail is written too, since the pictures listed are thumbnails.
		Files.write(new File(card, "thumbnail/IMG_0001.jpg").toPath(), new byte[] {1});
		// The second press must ask the camera again and not keep the empty answer.
		media.findViewById(R.id.picLayout).performClick();
		List<Object> shown = new ArrayList<Object>();
		waitFor(() -> {
			shown.clear();
			for (int i = 0; i < pictures.getAdapter().getCount(); i++) {
				shown.add(pictures.getAdapter().getItem(i));
			}
			return shown.contains(thumbnail);
		});
		assertTrue(shown.contains(thumbnail));
	}

	@Test
	public void tappingTheLiveViewHidesAndShowsTheButtons() throws Exception {
		openFlightScreen();
		// These are the expected visibilities of both button rows after each of three taps, in
		// turn.
		int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE};
		for (int visibility : shown) {
			touch(video(), MotionEvent.ACTION_DOWN, 100, 100);
			touch(video(), MotionEvent.ACTION_UP, 100, 100);
			idle(1);
			assertEquals(visibility, flight.findViewById(R.id.settingBtnLayout).getVisibility());
			assertEquals(visibility, flight.findViewById(R.id.commandBtnLayout).getVisibility());
		}
	}

	@Test
	public void longPressingAndDraggingTheLiveViewTurnsTheDroneToThePhone() throws Exception {
		StandInDrone drone = linkTheDroneAndOpenTheFlightScreen();
		touch(video(), MotionEvent.ACTION_DOWN, 100, 100);
		// The second between down and move makes it a long press before the drag.
		idle(1);
		touch(video(), MotionEvent.ACTION_MOVE, 160, 120);
		touch(video(), MotionEvent.ACTION_UP, 160, 120);
		idle(1);
		// The drone got exactly one command, to face the phone.
		assertEquals(Arrays.asList(Tool.CMD_CRUISE_HEADING_FACE_TO_GCS), drone.commands);
	}

	// the rules the camera's jobs rest on

	@Test
	public void withoutTheWifiCameraTheDroneTakesThePhoto() throws Exception {
		// With no camera answering, the photo command goes to the linked drone.
		camera.close();
		StandInDrone drone = linkTheDroneAndOpenTheFlightScreen();
		chooseInCameraMenu(R.string.cameramenu_capturephoto);
		idle(1);
		// Exactly one photo byte reaches the drone, the toast still shows, and the card stays
		// empty.
		assertEquals(Arrays.asList((byte) Tool.CMD_CAREMA_PHOTO), drone.commands);
		assertEquals(flight.getString(R.string.camera_phototaken), ShadowToast.getTextOfLatestToast());
		assertTrue(cardFiles().isEmpty());
	}

	@Test
	public void anUpgradeWithoutFirmwareOnTheCardFails() throws Exception {
		openFlightScreen();
		chooseInCameraMenu(R.string.cameramenu_upgradefirmware);
		View upgrade = dialog("upgradefirmware").getDialog().getWindow().getDecorView();
		waitFor(() -> upgrade.findViewById(R.id.okBtn).isEnabled());
		assertEquals(flight.getString(R.string.camerafirmware_fail), ((TextView) upgrade.findViewById(R.id.noteForUpgradeTextView)).getText().toString());
	}

	@Test
	public void anUpgradeWithNoCameraAnsweringFails() throws Exception {
		camera.close();
		openFlightScreen();
		chooseInCameraMenu(R.string.cameramenu_upgradefirmware);
		View upgrade = dialog("upgradefirmware").getDialog().getWindow().getDecorView();
		// With no camera answering, OK is already enabled when the dialog opens, and the note
		// shows the failure.
		assertTrue(upgrade.findViewById(R.id.okBtn).isEnabled());
		assertEquals(flight.getString(R.string.camerafirmware_fail), ((TextView) upgrade.findViewById(R.id.noteForUpgradeTextView)).getText().toString());
	}

	@Test
	public void aThumbnailTheCameraCannotFindIsSkippedAndAFailedOneIsTold() throws Exception {
		openFlightScreen();
		chooseInCameraMenu(R.string.cameramenu_capturephoto);
		chooseInCameraMenu(R.string.cameramenu_capturephoto);
		// the card lost the first photo's thumbnail; the second's can't be read
		new File(card, "thumbnail/IMG_0001.jpg").delete();
		// A directory under the thumbnail's name exists but can't be read as a file.
		File unreadable = new File(card, "thumbnail/IMG_0002.jpg");
		unreadable.delete();
		unreadable.mkdir();
		new File(downloads("PATHFORDCIM"), "IMG_0001.jpg").delete();
		new File(downloads("PATHFORDCIMTHUMBNAIL"), "IMG_0001.jpg").delete();
		chooseInCameraMenu(R.string.cameramenu_downloadphotos);
		File photo = new File(downloads("PATHFORDCIM"), "IMG_0001.jpg");
		// The photo still downloads while its missing thumbnail is skipped.
		waitFor(photo::exists);
		assertTrue(photo.exists());
		assertFalse(new File(downloads("PATHFORDCIMTHUMBNAIL"), "IMG_0001.jpg").exists());

		flight.findViewById(R.id.mediaBtn).performClick();
		MediaKitActivity media = Robolectric.buildActivity(MediaKitActivity.class, shadowOf(flight).getNextStartedActivity()).setup().get();
		// Clears earlier toasts, so the count covers only the pictures button.
		ShadowToast.reset();
		media.findViewById(R.id.picLayout).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		// Exactly one toast, for the unreadable thumbnail. The missing one passes without a word.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
