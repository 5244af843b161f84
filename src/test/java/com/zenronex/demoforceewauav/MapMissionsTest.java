/*
 * Robolectric tests of FlightActivity's map in a 640x360 landscape configuration, with a
 * StandInDrone linked through the home screen's Bluetooth list. Before each test, linkTheDrone
 * prepares the phone, creates the drone and picks it. Each test then opens the flight screen with
 * the intent that the Flight button sends, so the screen receives the same extras as in use. Tests
 * act through the map (AMap by default, the Google map where Play services are installed and the
 * setting chooses it), the mode menu, the marker editors and the confirm dialogs. They check
 * markers, polylines, dialog texts, the command bytes the drone received, and the waypoint lists
 * that VLCApplication holds. LinkedHome.idle advances the clock, so delayed work such as an upload
 * exchange gets to finish.
 */
package com.zenronex.demoforceewauav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.android.gms.maps.GoogleMap;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.host.PhoneHost;
import com.zenronex.demoforceewauav.host.StandInDrone;
import com.zenronex.demoforceewauav.tool.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/** The map of the flight screen, linked to the stand-in drone: its positions and the four missions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MapMissionsTest {
	// the stand-in drone waits at 22.543 N 113.95 E; its remote lies 1e-4 degree north-east of it
	private static final double LAT = 22.543, LNG = 113.95;
	private Application app;
	/**
	 * Its commands list collects, in order, the command bytes it receives. The list is never
	 * cleared within a test.
	 */
	private StandInDrone drone;
	/**
	 * Kept so that a test can bring the home screen back after the flight screen closes.
	 */
	private ActivityController<HomeActivity> home;
	/**
	 * Lets tests pause, stop, restart and resume the flight screen, to simulate the screen turning
	 * off and on.
	 */
	private ActivityController<FlightActivity> flightController;
	private FlightActivity flight;

	/**
	 * Runs before every test, so each one starts with the drone already picked.
	 */
	@Before
	public void linkTheDrone() throws Exception {
		app = RuntimeEnvironment.getApplication();
		PhoneHost.setUpPhone("HaloCam");
		drone = new StandInDrone("Halo__RC_000001", "00:11:22:AA:BB:01");
		home = LinkedHome.pickTheDrone();
	}

	private static void idle(double seconds) {
		LinkedHome.idle(seconds);
	}

	private void openFlightScreen() {
		// setup() takes the flight screen through create, start and resume, while pressFlight has
		// already paused and stopped the home screen behind it.
		flightController = Robolectric.buildActivity(FlightActivity.class, LinkedHome.pressFlight(home)).setup();
		flight = flightController.get();
		// The first test reads the drone's marker right after this call, so whatever arrives
		// within this second is what it sees.
		idle(1);
	}

	/** The flight screen with the Google map, as the settings choose it where Play services are. */
	private GoogleMap openTheGoogleMap() {
		// Both steps are needed: the Play services package and the setting SHOWGOOGLEMAP, each in
		// place before the screen opens.
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
		app.getSharedPreferences(Tool.SHAREDPERFERENCESFORSETTING, 0).edit().putInt(Tool.MAPCHANGEFORSETTING, Tool.SHOWGOOGLEMAP).commit();
		openFlightScreen();
		return ((com.google.android.gms.maps.MapView) flight.findViewById(R.id.googleMapView)).getMap();
	}

	/**
	 * Each value i taps i * 1e-3 degree north of the drone at the drone's longitude. For example,
	 * 1, 2, 3 give 22.544, 22.545 and 22.546. This scale is ten times that of the AMap tap, which
	 * also takes pairs.
	 */
	private static void tap(GoogleMap map, int... north) {
		for (int i : north) {
			map.click(new com.google.android.gms.maps.model.LatLng(LAT + i * 1e-3, LNG));
		}
	}

	private AMap map() {
		return ((MapView) flight.findViewById(R.id.mapView)).getMap();
	}

	/**
	 * Returns the first marker with the title, or null when there is none, which the tests use to
	 * check that a marker is absent.
	 */
	private Marker marker(String title) {
		for (Marker marker : map().getMarkers()) {
			if (title.equals(marker.getTitle())) {
				return marker;
			}
		}
		return null;
	}

	/** The titles of the mission's markers, in the order they were put on the map. */
	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map().getMarkers()) {
			// Leaves out the drone, module and home markers, keeping only mission points such as
			// "1", "2", "topoint" or "circle".
			if (!Arrays.asList("drone", "module", "home").contains(marker.getTitle())) {
				titles.add(marker.getTitle());
			}
		}
		return titles;
	}

	/**
	 * Google markers are found by their snippet, since the tests look them up as "drone", "2" or
	 * "3".
	 */
	private static com.google.android.gms.maps.model.Marker snippet(GoogleMap map, String snippet) {
		for (com.google.android.gms.maps.model.Marker marker : map.getMarkers()) {
			if (snippet.equals(marker.getSnippet())) {
				return marker;
			}
		}
		return null;
	}

	private DialogFragment dialog(String tag) {
		return (DialogFragment) flight.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private void click(DialogFragment dialog, int id) {
		dialog.getDialog().findViewById(id).performClick();
		idle(0.5);
	}

	private String text(DialogFragment dialog, int id) {
		return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
	}

	/** Chooses a mode in the flight screen's menu; OK on its note, if it has one. */
	private void chooseMode(int index) {
		flight.findViewById(R.id.flightModelBtn).performClick();
		// The item index is the mode constant itself, so these tests rely on the menu's item order
		// matching the Tool.FLIGHTMODELINDEX values.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle(0.5);
		// Whichever note the chosen mode shows gets closed with OK. The track mode shows none of
		// these.
		for (String note : new String[] {"noteformultipoint", "notefortopoint", "noteforsignalcircle"}) {
			if (dialog(note) != null) {
				click(dialog(note), R.id.okBtn);
			}
		}
	}

	/** Taps the map at the given offsets from the drone, in 1e-4 degrees. */
	private void tap(int... northEast) {
		// The arguments are read in pairs, north then east. For example, tap(10, 0, 10, 10, 0, 10)
		// gives (22.544, 113.95), (22.544, 113.951) and (22.543, 113.951). An odd count would read
		// past the array's end.
		for (int i = 0; i < northEast.length; i += 2) {
			map().click(new LatLng(LAT + northEast[i] * 1e-4, LNG + northEast[i + 1] * 1e-4));
			// A tenth of a second between taps lets each tap be handled before the next.
			idle(0.1);
		}
	}

	private DialogFragment tapMarker(String title, String editorTag) {
		map().clickMarker(marker(title));
		idle(0.5);
		// Returns the editor dialog that the marker opened, or null when none with that tag is
		// shown.
		return dialog(editorTag);
	}

	/** The user drags a seek bar of a dialog to a position. */
	private static void slide(DialogFragment dialog, int id, int progress) {
		SeekBar bar = (SeekBar) dialog.getDialog().findViewById(id);
		// Calling start tracking, setting the progress and calling stop tracking together matches
		// a real drag. A bare setProgress would only report a change that did not come from the
		// user.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onStopTrackingTouch(bar);
	}

	private void uploadMission(String confirmTag) {
		flight.findViewById(R.id.startMissionBtn).performClick();
		idle(0.5);
		click(dialog(confirmTag), R.id.okBtn);
		// Three seconds give the upload exchange with the drone time to finish.
		idle(3);
	}

	private List<Byte> commands() {
		return drone.commands;
	}

	private VLCApplication vlc() {
		return (VLCApplication) app;
	}

	private int progress() {
		return ((ProgressBar) flight.findViewById(R.id.missionProgressBar)).getProgress();
	}

	@Test
	public void theDroneItsHomeAndTheRemoteAreOnTheMap() {
		openFlightScreen();
		Marker drone = marker("drone");
		assertEquals(LAT, drone.getPosition().latitude, 1e-6);
		assertEquals(LNG, drone.getPosition().longitude, 1e-6);
		// the drone heads east; the first fix brings the camera to it
		assertEquals(-90, drone.getRotateAngle(), 0.1);
		assertEquals(LAT, map().getCameraPosition().target.latitude, 1e-6);
		assertEquals(LAT + 1e-4, marker("module").getPosition().latitude, 1e-6);
		// no home before the drone records one
		assertNull(marker("home"));
		// This broadcast records the module's position, 1e-4 degree north-east of the drone, as
		// home, which puts the home marker 1e-4 east of the drone.
		app.sendBroadcast(new Intent(Tool.SETMODULEPOSITIONASBACKPOSITION_ACTION));
		idle(2);
		assertEquals(LNG + 1e-4, marker("home").getPosition().longitude, 1e-6);
	}

	@Test
	public void theLocateButtonsBringTheDroneAndHomeIntoView() {
		openFlightScreen();
		app.sendBroadcast(new Intent(Tool.SETMODULEPOSITIONASBACKPOSITION_ACTION));
		idle(2);
		// After locateBtn, the home button centres on home at latitude LAT + 1e-4 with zoom 18,
		// and the plane button brings the camera back to LAT.
		flight.findViewById(R.id.locateBtn).performClick();
		flight.findViewById(R.id.locateToHomeBtn).performClick();
		assertEquals(LAT + 1e-4, map().getCameraPosition().target.latitude, 1e-6);
		assertEquals(18, map().getCameraPosition().zoom, 0);
		flight.findViewById(R.id.locateToPlaneBtn).performClick();
		assertEquals(LAT, map().getCameraPosition().target.latitude, 1e-6);
	}

	@Test
	public void theMapStyleFollowsTheSetting() {
		// The satellite style is saved before the screen opens, so the map starts in that style.
		app.getSharedPreferences(Tool.SHAREDPERFERENCESFORSETTING, 0).edit().putInt(Tool.MAPSTYLEFORSETTING, Tool.MAPSTYLEISSATELLITE).commit();
		openFlightScreen();
		assertEquals(AMap.MAP_TYPE_SATELLITE, map().getMapType());
		// what OtherFragment's normal and satellite buttons tell the flight screen
		flight.onShowNormalMapBtnClicked();
		assertEquals(AMap.MAP_TYPE_NORMAL, map().getMapType());
		flight.onShowSatelliteMapBtnClicked();
		assertEquals(AMap.MAP_TYPE_SATELLITE, map().getMapType());
	}

	@Test
	public void aMultiPointMissionIsPlannedEditedAndUploaded() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_MULTIPOINT);
		// Three points: 1 at 1e-3 north, 2 at 1e-3 north and 1e-3 east, 3 at 1e-3 east, each
		// relative to the drone.
		tap(10, 0, 10, 10, 0, 10);
		assertEquals(Arrays.asList("1", "2", "3"), titles());
		// a closed loop: 1-2, 2-3, 3-1
		assertEquals(3, map().getPolylines().size());
		DialogFragment editor = tapMarker("2", "waypointparametereditormodelone");
		// Seek bar progress 40 becomes an altitude of 50 in the uploaded point, an offset of 10.
		slide(editor, R.id.waypointAltSeekBar, 40);
		click(editor, R.id.saveWaypointBtn);
		flight.findViewById(R.id.startMissionBtn).performClick();
		idle(0.5);
		DialogFragment confirm = dialog("confirmformultipoint");
		// The confirm dialog counts three points and shows "90" for the remaining battery.
		assertEquals("3", text(confirm, R.id.waypointNumberValueTextView));
		assertEquals("90", text(confirm, R.id.remainBatteryValueTextView));
		// two sides of a square of 1e-3 degree and its diagonal: about 103 + 111 + 151 m
		double length = Double.parseDouble(text(confirm, R.id.routeLengthValueTextView));
		assertTrue(String.valueOf(length), length > 360 && length < 370);
		click(confirm, R.id.okBtn);
		idle(3);
		// The drone receives exactly two commands: first the mission type, then the command to
		// start it.
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_MULTI_INGROUND, Tool.CMD_GO_WAYPOINT_FROM_ZERO), commands());
		assertEquals(flight.getString(R.string.missionuploaded), ShadowToast.getTextOfLatestToast());
		assertEquals(100, progress());
		ArrayList<WayPointParameter> uploaded = vlc().getUploadedWaypointListForMulti();
		assertEquals(3, uploaded.size());
		assertEquals(50, uploaded.get(1).altitude, 0.01);
		// Uploading keeps the planned list at three points.
		assertEquals(3, vlc().getMultiPointWaypointList().size());
		// a point dragged, then the screen goes off and on: the map has dropped the route, and the flight screen's copy goes with it
		map().dragMarker(marker("2"), new LatLng(LAT + 2e-3, LNG + 1e-3));
		flightController.pause().stop().restart().start().resume();
		idle(0.5);
		flight.findViewById(R.id.startMissionBtn).performClick();
		// After the drag and the lifecycle round, pressing start finds no points and asks for
		// them.
		assertEquals(flight.getString(R.string.placepointsfirst), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMissionHandedBackHomeShowsAgainWhenItsModeIsChosen() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_MULTIPOINT);
		tap(10, 0, 10, 10, 0, 10);
		// Going back closes the flight screen, which passes the planned points to the home screen.
		flight.onBackPressed();
		idle(0.5);
		// The home screen returns, so that its Flight button sends the mission to a new flight
		// screen.
		home.restart().start().resume();
		idle(1);
		openFlightScreen();
		// a circle placed first is the user's own: gone with its mode, as on any screen
		chooseMode(Tool.FLIGHTMODELINDEX_SIGNALCIRCLE);
		tap(0, 10);
		chooseMode(Tool.FLIGHTMODELINDEX_TOPOINT);
		chooseMode(Tool.FLIGHTMODELINDEX_SIGNALCIRCLE);
		assertNull(marker("circle"));
		chooseMode(Tool.FLIGHTMODELINDEX_MULTIPOINT);
		// Choosing multi-point mode again brings back the three handed-back points.
		assertEquals(Arrays.asList("1", "2", "3"), titles());
	}

	@Test
	public void aToPointMissionIsPlannedEditedAndUploaded() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_TOPOINT);
		tap(10, 0);
		// one point only
		tap(20, 0);
		// After two taps in this mode, the map holds a single "topoint" marker.
		assertEquals(Arrays.asList("topoint"), titles());
		DialogFragment editor = tapMarker("topoint", "waypointparametereditormodelone");
		// Progress 7 shows as a speed of 8, an offset of 1.
		slide(editor, R.id.waypointVelocitySeekBar, 7);
		click(editor, R.id.saveWaypointBtn);
		flight.findViewById(R.id.startMissionBtn).performClick();
		idle(0.5);
		DialogFragment confirm = dialog("confirmfortopoint");
		assertEquals("8", text(confirm, R.id.velocityValueTextView));
		// The point lies 1e-3 degree north of the drone, about 111 m at this latitude.
		assertEquals("110.9", text(confirm, R.id.distanceValueTextView));
		click(confirm, R.id.okBtn);
		idle(3);
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_SINGLE_POINT, Tool.CMD_CRUISE_ONE_POINT), commands());
		assertEquals(flight.getString(R.string.missionuploaded), ShadowToast.getTextOfLatestToast());
		// A successful upload turns the point's icon green. The refused upload in a later test
		// leaves it blue.
		assertEquals(R.drawable.circle_green_topoint, marker("topoint").getIcon().getResourceId());
		assertEquals(100, progress());
	}

	@Test
	public void aFlyToPointIsPlacedAfterTheScreenGoesOffAndOn() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_TOPOINT);
		// The lifecycle round comes before any tap. Tapping afterwards must still place a point
		// that can be uploaded.
		flightController.pause().stop().restart().start().resume();
		idle(0.5);
		assertNull(marker("topoint"));
		tap(10, 0);
		uploadMission("confirmfortopoint");
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_SINGLE_POINT, Tool.CMD_CRUISE_ONE_POINT), commands());
	}

	@Test
	public void aCircleMissionIsPlannedEditedAndUploaded() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_SIGNALCIRCLE);
		tap(0, 10);
		DialogFragment editor = tapMarker("circle", "waypointparametereditormodeltwo");
		// Progress 15 shows as a radius of 20, an offset of 5.
		slide(editor, R.id.waypointRadiusSeekBar, 15);
		click(editor, R.id.saveWaypointBtn);
		flight.findViewById(R.id.startMissionBtn).performClick();
		idle(0.5);
		DialogFragment confirm = dialog("confirmforsignalcircle");
		assertEquals("20", text(confirm, R.id.radiusValueTextView));
		click(confirm, R.id.okBtn);
		idle(3);
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_CIRCLE_ONE_POINT, Tool.CMD_CIRCLE_ONE_POINT), commands());
		assertEquals(flight.getString(R.string.missionuploaded), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFlyToPointKeepsTheSpeedItsEditorShowsAfterTheScreenGoesOffAndOn() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_TOPOINT);
		tap(10, 0);
		DialogFragment editor = tapMarker("topoint", "waypointparametereditormodelone");
		slide(editor, R.id.waypointVelocitySeekBar, 7);
		// not saved: back on, the editor shows the point's 5 m/s again
		flightController.pause().stop().restart().start().resume();
		idle(0.5);
		// The slide happened before the lifecycle round, so saving now keeps the point's previous
		// speed.
		click(editor, R.id.saveWaypointBtn);
		flight.findViewById(R.id.startMissionBtn).performClick();
		idle(0.5);
		assertEquals("5", text(dialog("confirmfortopoint"), R.id.velocityValueTextView));
	}

	@Test
	public void aCircleKeepsTheRadiusItsEditorShowsAfterTheScreenGoesOffAndOn() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_SIGNALCIRCLE);
		tap(0, 10);
		DialogFragment editor = tapMarker("circle", "waypointparametereditormodeltwo");
		slide(editor, R.id.waypointRadiusSeekBar, 15);
		flightController.pause().stop().restart().start().resume();
		idle(0.5);
		click(editor, R.id.saveWaypointBtn);
		flight.findViewById(R.id.startMissionBtn).performClick();
		idle(0.5);
		// The unsaved slide to 15 is dropped, so the radius stays at 5.
		assertEquals("5", text(dialog("confirmforsignalcircle"), R.id.radiusValueTextView));
	}

	@Test
	public void aTrackIsDrawnEditedAndUploaded() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_TRACK);
		View panel = flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout).getView();
		// The track's start button stays disabled until points are on the map.
		assertFalse(panel.findViewById(R.id.startTrackBtn).isEnabled());
		tap(10, 0, 20, 5, 30, 0);
		assertTrue(panel.findViewById(R.id.startTrackBtn).isEnabled());
		// an open line: 1-2, 2-3
		assertEquals(2, map().getPolylines().size());
		DialogFragment editor = tapMarker("3", "trackFollowwaypointparametereditor");
		// Progress 25 becomes an altitude of 35 in the uploaded third point, an offset of 10.
		slide(editor, R.id.trackFollowAltSeekBar, 25);
		click(editor, R.id.saveTrackFollowWaypointBtn);
		panel.findViewById(R.id.startTrackBtn).performClick();
		idle(3);
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_TRACK_FOLLOW, Tool.CMD_TRACK_FOLLOW), commands());
		assertEquals(flight.getString(R.string.missionuploaded), ShadowToast.getTextOfLatestToast());
		// For tracks, upload progress appears on the panel's own bar, not on missionProgressBar.
		assertEquals(100, ((ProgressBar) panel.findViewById(R.id.downloadAndUploadWaypointForTrackProgressBar)).getProgress());
		ArrayList<TrackFollowWaypointParameter> uploaded = vlc().getUploadedWaypointListForTrack();
		assertEquals(3, uploaded.size());
		assertEquals(35, uploaded.get(2).altitude);
		// the screen goes off and on: the map has dropped the track, and the panel follows it
		flightController.pause().stop().restart().start().resume();
		idle(0.5);
		assertFalse(panel.findViewById(R.id.startTrackBtn).isEnabled());
	}

	@Test
	public void theGoogleMapShowsTheDroneAndTakesADraggedMission() {
		GoogleMap map = openTheGoogleMap();
		// The drone marker sits at the drone's longitude, and the camera follows it here just as
		// it does on AMap.
		assertEquals(LNG, snippet(map, "drone").getPosition().longitude, 1e-6);
		assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-6);
		chooseMode(Tool.FLIGHTMODELINDEX_MULTIPOINT);
		tap(map, 1, 2, 3);
		// Point 2 is dragged to 2e-3 north and 1e-3 east before the upload.
		map.dragMarker(snippet(map, "2"), new com.google.android.gms.maps.model.LatLng(LAT + 2e-3, LNG + 1e-3));
		idle(0.5);
		uploadMission("confirmformultipoint");
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_MULTI_INGROUND, Tool.CMD_GO_WAYPOINT_FROM_ZERO), commands());
		// The uploaded second point carries the dragged longitude, so the drag reached the mission
		// list.
		assertEquals(LNG + 1e-3, vlc().getUploadedWaypointListForMulti().get(1).longitude, 1e-5);
		assertEquals(flight.getString(R.string.missionuploaded), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGoogleTrackPointKeepsTheAltitudeItsEditorShowsAfterTheScreenGoesOffAndOn() {
		GoogleMap map = openTheGoogleMap();
		chooseMode(Tool.FLIGHTMODELINDEX_TRACK);
		tap(map, 1, 2, 3);
		map.clickMarker(snippet(map, "3"));
		idle(0.5);
		DialogFragment editor = dialog("trackFollowwaypointparametereditor");
		slide(editor, R.id.trackFollowAltSeekBar, 25);
		flightController.pause().stop().restart().start().resume();
		idle(0.5);
		// The slide to 25 was not saved, and after the lifecycle round the editor shows 20 again,
		// the altitude that is then uploaded.
		assertEquals("20", text(editor, R.id.trackFollowAltValueTextView));
		click(editor, R.id.saveTrackFollowWaypointBtn);
		flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout).getView().findViewById(R.id.startTrackBtn).performClick();
		idle(3);
		assertEquals(20, vlc().getUploadedWaypointListForTrack().get(2).altitude);
	}

	@Test
	public void aGooglePointDraggedWhileASettingsPanelIsOpenMovesNoOtherPoint() {
		GoogleMap map = openTheGoogleMap();
		chooseMode(Tool.FLIGHTMODELINDEX_MULTIPOINT);
		tap(map, 1, 2, 3);
		// Opens a settings panel before the drag.
		flight.findViewById(R.id.otherBtn).performClick();
		idle(0.5);
		map.dragMarker(snippet(map, "2"), new com.google.android.gms.maps.model.LatLng(LAT + 2e-3, LNG + 1e-3));
		// The first point stays at 1e-3 north after point 2 is dragged.
		assertEquals(LAT + 1e-3, vlc().getMultiPointWaypointList().get(0).latitude, 1e-5);
	}

	@Test
	public void aGoogleTrackLeftForAnotherModeIsNotKept() {
		GoogleMap map = openTheGoogleMap();
		chooseMode(Tool.FLIGHTMODELINDEX_TRACK);
		tap(map, 1, 2, 3);
		// Switching to multi-point mode and back leaves the first three track points behind.
		chooseMode(Tool.FLIGHTMODELINDEX_MULTIPOINT);
		chooseMode(Tool.FLIGHTMODELINDEX_TRACK);
		View panel = flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout).getView();
		tap(map, 4, 5);
		panel.findViewById(R.id.startTrackBtn).performClick();
		idle(3);
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_TRACK_FOLLOW, Tool.CMD_TRACK_FOLLOW), commands());
		// Only the two taps made after returning to track mode are uploaded.
		assertEquals(2, vlc().getUploadedWaypointListForTrack().size());
	}

	@Test
	public void everyMissionsHelpShowsItsIllustration() {
		openFlightScreen();
		int[] modes = {Tool.FLIGHTMODELINDEX_MULTIPOINT, Tool.FLIGHTMODELINDEX_TOPOINT, Tool.FLIGHTMODELINDEX_SIGNALCIRCLE, Tool.FLIGHTMODELINDEX_TRACK};
		// The track mode has no note dialog, so its help button is on the panel instead.
		String[] notes = {"noteformultipoint", "notefortopoint", "noteforsignalcircle", null};
		String[] tags = {"multipointillustrate", "topointillustrate", "signalcircleillustrate", "trackillustrate"};
		int[] images = {R.drawable.illustration_multipoint_english, R.drawable.illustration_topoint_english,
				R.drawable.illustration_signalcircle_english, R.drawable.illustration_track_english};
		for (int i = 0; i < modes.length; i++) {
			flight.findViewById(R.id.flightModelBtn).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(modes[i]);
			idle(0.5);
			if (notes[i] != null) {
				click(dialog(notes[i]), R.id.questionBtn);
			} else {
				flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout).getView().findViewById(R.id.questionBtn).performClick();
				idle(0.5);
			}
			ImageView illustration = (ImageView) dialog(tags[i]).getDialog().findViewById(R.id.illustrationImageView);
			assertEquals(images[i], shadowOf(illustration.getDrawable()).getCreatedFromResId());
			// Tapping the illustration closes its dialog.
			illustration.performClick();
			idle(0.5);
			assertNull(dialog(tags[i]));
			if (notes[i] != null) {
				click(dialog(notes[i]), R.id.okBtn);
				assertNull(dialog(notes[i]));
			}
		}
	}

	// the rules the missions rest on

	@Test
	public void aMultiPointMissionTakesThirtyPointsAtMost() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_MULTIPOINT);
		// Thirty-one taps go north in steps of 1e-4 degree, the first of them on the drone itself.
		for (int i = 0; i < 31; i++) {
			tap(i, 0);
		}
		// The thirty-first tap is refused, so the last title is "30".
		assertEquals(30, titles().size());
		assertEquals("30", titles().get(29));
		// The warning toast has its own view, so its text is read from warnToastNoteTextView.
		TextView note = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.warnToastNoteTextView);
		assertEquals(flight.getString(R.string.uptowaypointlimit), note.getText().toString());
	}

	@Test
	public void aTrackThatTurnsBackIsMarkedAndNotUploaded() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_TRACK);
		// north, then back south past the middle
		tap(10, 0, 30, 0, 20, 0);
		// The taps go north to 1e-3 and 3e-3, then back to 2e-3. The start press only shows
		// trackturnsback.
		flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout).getView().findViewById(R.id.startTrackBtn).performClick();
		idle(3);
		assertEquals(flight.getString(R.string.trackturnsback), ShadowToast.getTextOfLatestToast());
		// Nothing is sent to the drone.
		assertTrue(commands().isEmpty());
		// deleting the point that turns back lets the track go
		click(tapMarker("2", "trackFollowwaypointparametereditor"), R.id.delTrackFollowWaypointBtn);
		// With the point at 3e-3 deleted, the track runs 1e-3 then 2e-3, going north only, and the
		// upload goes through.
		flight.getSupportFragmentManager().findFragmentById(R.id.panelLayout).getView().findViewById(R.id.startTrackBtn).performClick();
		idle(3);
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_TRACK_FOLLOW, Tool.CMD_TRACK_FOLLOW), commands());
	}

	@Test
	public void deletingAPointRenumbersTheRest() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_MULTIPOINT);
		tap(10, 0, 20, 0, 30, 0);
		// Deleting point 1 of three renames the points at 2e-3 and 3e-3 to "1" and "2".
		click(tapMarker("1", "waypointparametereditormodelone"), R.id.delWaypointBtn);
		assertEquals(Arrays.asList("1", "2"), titles());
		assertEquals(2, map().getPolylines().size());
		List<WayPointParameter> kept = vlc().getMultiPointWaypointList();
		assertEquals(LAT + 2e-3, kept.get(0).latitude, 1e-5);
		// Indices follow the new order. Point 0 leads to 1, and point 1 leads back to 0.
		assertEquals(Arrays.asList(0, 1, 1, 0), Arrays.asList((int) kept.get(0).currentIndex, (int) kept.get(0).nextIndex,
				(int) kept.get(1).currentIndex, (int) kept.get(1).nextIndex));
		// from two points to one, then a new point after it
		click(tapMarker("1", "waypointparametereditormodelone"), R.id.delWaypointBtn);
		// After a second deletion leaves one point, a new tap becomes index 1 and is titled "2".
		tap(40, 0);
		kept = vlc().getMultiPointWaypointList();
		assertEquals(Arrays.asList(0, 1), Arrays.asList((int) kept.get(0).currentIndex, (int) kept.get(1).currentIndex));
		assertEquals(Arrays.asList("1", "2"), titles());
	}

	@Test
	public void aPointDraggedWhileASettingsPanelIsOpenMovesNoOtherPoint() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_MULTIPOINT);
		tap(10, 0, 10, 10, 0, 10);
		flight.findViewById(R.id.otherBtn).performClick();
		idle(0.5);
		// the first drag only ends the panel's hold on the map
		map().dragMarker(marker("2"), new LatLng(LAT + 2e-3, LNG + 1e-3));
		// After the first drag, both the stored first point and marker "1" are still at 1e-3
		// north.
		assertEquals(LAT + 1e-3, vlc().getMultiPointWaypointList().get(0).latitude, 1e-5);
		assertEquals(LAT + 1e-3, marker("1").getPosition().latitude, 1e-6);
	}

	@Test
	public void aRefusedUploadIsReportedAndTheMissionStaysUnsent() {
		// The drone refuses the fly-to command, so the upload fails at its second step.
		drone.refuse(Tool.CMD_CRUISE_ONE_POINT);
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_TOPOINT);
		tap(10, 0);
		uploadMission("confirmfortopoint");
		assertEquals(flight.getString(R.string.missionrefused), ShadowToast.getTextOfLatestToast());
		// A refused upload leaves the point's icon blue and shows missionrefused.
		assertEquals(R.drawable.circle_blue_topoint, marker("topoint").getIcon().getResourceId());
		flight.onBackPressed();
		idle(0.5);
		Intent handed = null;
		// Scans every broadcast and keeps the last one with the hand-back action, which is the one
		// the back press sent.
		for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
			handed = Tool.TRANSFERDATATOHOMEACTIVITY.equals(intent.getAction()) ? intent : handed;
		}
		// The home screen is told that the mission was not uploaded.
		assertFalse(handed.getBooleanExtra("uploadflag", true));
	}

	@Test
	public void theCircleModeKeepsItsCircleAndNoOtherPoint() {
		openFlightScreen();
		chooseMode(Tool.FLIGHTMODELINDEX_TOPOINT);
		tap(0, 10);
		chooseMode(Tool.FLIGHTMODELINDEX_SIGNALCIRCLE);
		// Choosing circle mode clears the fly-to point that was placed 1e-3 degree east.
		assertNull(marker("topoint"));
		tap(10, 0);
		// Choosing circle mode again keeps the circle placed by the tap at 1e-3 north.
		chooseMode(Tool.FLIGHTMODELINDEX_SIGNALCIRCLE);
		assertNotNull(marker("circle"));
		uploadMission("confirmforsignalcircle");
		assertEquals(Arrays.asList(Tool.CMD_WAYPOINT_TYPE_CIRCLE_ONE_POINT, Tool.CMD_CIRCLE_ONE_POINT), commands());
		// a circle the map no longer shows is not uploaded
		chooseMode(Tool.FLIGHTMODELINDEX_TOPOINT);
		chooseMode(Tool.FLIGHTMODELINDEX_SIGNALCIRCLE);
		// With the circle gone, start asks for points instead of uploading.
		flight.findViewById(R.id.startMissionBtn).performClick();
		assertEquals(flight.getString(R.string.placepointsfirst), ShadowToast.getTextOfLatestToast());
		// nor is the fly-to point that mode 8 cleared
		chooseMode(Tool.FLIGHTMODELINDEX_TOPOINT);
		flight.findViewById(R.id.startMissionBtn).performClick();
		idle(0.5);
		// In fly-to mode, start opens no confirm dialog, because no point is left.
		assertNull(dialog("confirmfortopoint"));
	}
}
