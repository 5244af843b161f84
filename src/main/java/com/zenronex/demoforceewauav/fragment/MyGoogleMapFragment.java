/*
 * Shows a Google map on which the user places, drags and edits waypoints for four flight modes,
 * and draws the drone, home and module positions that the host activity feeds in. onAttach casts
 * the host activity to five listener interfaces. The tap, drag and click handlers set in onResume
 * read the mode from shared preferences on every event, update the parameter lists, redraw markers
 * and route segments, and report the results through those interfaces; multi-point and track lists
 * also go to the application object. A drag ends with a broadcast that the inner receiver turns
 * into an icon reset, and for track follow into a bearing check that paints misdirected waypoints
 * red. Multi-point routes close back to their first point while track routes stay open; both key
 * their markers and segments in sparse arrays by zero-based index, which the delete code shifts
 * down so no gaps appear. onPause clears the overlays and onResume redraws them from the stored
 * state.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.tool.Tool;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.VLCApplication;

/**
 * Map fragment where the user places, drags and edits waypoints. The behaviour depends on the
 * index stored under "flightmodelindex" in the preferences "flightmodelindexformenudialog".
 * Indices 6, 8, 9 and 10 are handled; taps and drags under any other index change no waypoints.
 *
 * Draws waypoint overlays on the Google map for track follow, multi-point navigation, circling and
 * to-point modes. Each mode keeps its markers, marker options and polylines in sparse arrays keyed
 * by the zero-based waypoint index.
 *
 * 在google地图上画图
 *
 * Draws and updates the map markers and polylines for the drone, home point, module and
 * waypoints, and keeps the waypoint lists in step with those markers.
 */
public class MyGoogleMapFragment extends Fragment implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
		GoogleMap.OnMyLocationButtonClickListener {

	/**
	 * Fastest interval 16 ms against a 5000 ms normal interval lets updates arrive far more often
	 * than requested when other clients ask for them. 100 is the value of
	 * LocationRequest.PRIORITY_HIGH_ACCURACY.
	 *
	 * This request is shared by all instances. The 16 ms fastest interval lets fixes requested
	 * elsewhere arrive far more often than the 5 s interval.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(5000L).setFastestInterval(16L).setPriority(100); // 5 seconds, 16 ms

	private View rootView;

	/**
	 * 以下是一些地图的相关属性。
	 */
	// MyGoogle
	/**
	 * Google Maps地图对象
	 */
	private GoogleMap googleMap;
	/**
	 * Kept so that taps, drag ends and setMapScrollable can switch scroll gestures on or off;
	 * onCreateView turns off the zoom buttons and compass on it once.
	 */
	private UiSettings uiSettingForGoogle;
	/**
	 * 应用对象，保存轨迹跟踪参数
	 */
	private VLCApplication vlcApplication;
	/**
	 * Options of the waypoint marker built most recently. Each tap or rebuild assigns a fresh
	 * object, and that same object is stored in the options array, so later position or icon edits
	 * made through the array change it in place.
	 */
	private MarkerOptions markerOptionsForGoogle;
	/**
	 * Built once, from the first segment drawn in either mode, and then reused only for its colour
	 * and width. The points it holds are never updated, so every later polyline added from it
	 * needs setPoints. Without setPoints it would repeat that first segment. Multi-point and track
	 * lines share this object.
	 *
	 * 轨迹跟踪折线元素
	 */
	private PolylineOptions markersPolylineForGoogle;
	/**
	 * 当拖移某个标记结束并释放时，在此处会新生成一个标记，用于替换它之前在的位置。这里是获取它的序号。
	 *
	 * Set in onMarkerDragStart and read in onMarkerDragEnd.
	 */
	private int markerIdInDragging;
	/**
	 * Read again on every tap, drag, marker click and drag-end broadcast, so a mode switched
	 * elsewhere takes effect at the next event without any call into this fragment.
	 */
	private SharedPreferences flightModelIndexPreferences;
	/**
	 * Holds the map style; onCreateView maps stored value 0 to the normal map and 1 to satellite,
	 * and any other value leaves the map type as the map created it.
	 */
	private SharedPreferences sharedPreferencesForSetting;
	private int mapStyleForSetting;
	/**
	 * Built once by setUpGoogleApiClientIfNeeded, connected in onResume and disconnected in
	 * onPause; onConnected then subscribes this fragment to location updates with the shared
	 * request.
	 */
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Latest phone position from onConnected or onLocationChanged. Only the first one moves the
	 * camera, and only while no drone position is known yet.
	 */
	private LatLng locateLatLng;
	/**
	 * Read as the numbered marker icon right after each drawTextToBitmap call.
	 *
	 * 覆盖物图标
	 */
	private Bitmap markerIconBitmap; //标志点Bitmap
	//上传航拍航点时用到一些参数
	private float angleBetweenTwoPoints; //两点之间的方向角
	/**
	 * This and the bearing field above are the outputs of getDistanceBetweenTwoPoints, which
	 * returns nothing; read them straight after the call, because the next call overwrites both.
	 */
	private float distanceBetweenTwoPoints; //两点之间的距离值



	/**
	 * Hosts the map. MapView needs the fragment's lifecycle forwarded, which onCreateView,
	 * onResume, onPause and onDestroy do through onCreate, onResume, onPause and onDestroy.
	 */
	private MapView mapView;


	/**
	 * 以下是创建航点后，航点标记的一些属性
	 */
	private Marker markerInDraggingForGoogle;
	/**
	 * 特用于轨迹跟随的拖移标记
	 */
	private Marker markerInDraggingForGoogleForTrack;
	/**
	 * Marker added last by a multi-point tap or by a rebuild of either route; it is copied into a
	 * marker array straight after addMarker and is not read anywhere else.
	 */
	private Marker newMarkerForGoogle;
	/**
	 * Track marker added last by a tap or by a one-point rebuild, stored into the track marker
	 * array straight away.
	 */
	private Marker newMarkerForGoogleForTrack;
	/**
	 * The drone marker is removed and re-added from uavMarkerOptionsForGoogle on each position
	 * update; the options keep the first position and the marker is then moved, so these three
	 * fields must stay in step.
	 */
	private Marker uavMarkerForGoogle;
	private MarkerOptions uavMarkerOptionsForGoogle;
	/**
	 * Last drone position. It stays null until drawPlanePosition runs, and while it is null the
	 * location callbacks may move the camera to the phone.
	 */
	private LatLng uavLatLngForGoogle;
	/**
	 * Written by both refreshHomePosition and setMarkerOverlayForHomePoint; whichever runs first
	 * creates the shared options object and marker.
	 */
	private Marker homeMarkerForGoogle;
	private MarkerOptions homeMarkerOptionsForGoogle;
	/**
	 * Target of locateToHome; null until a home position arrives, in which case locateToHome does
	 * nothing.
	 */
	private LatLng homeLatLngForGoogle;
	/**
	 * Follows the same remove-and-re-add pattern as the drone marker; clearModuleMarker takes it
	 * off the map but keeps the options.
	 */
	private Marker moduleMarkerForGoogle;
	private MarkerOptions moduleMarkerOptionsForGoogle;
	private LatLng moduleLatLngForGoogle;
	/**
	 * 两点跟踪Google Maps的覆盖物
	 */
	private Marker toPointFollowMarkerForGoogle;
	/**
	 * Built on the first placement and reused afterwards, so position, anchor and icon are reset
	 * on it rather than building a new one; a drag end also writes the dropped position back here.
	 */
	private MarkerOptions toPointFollowMarkerOptionsForGoogle;
	/**
	 * 环绕跟踪Google Maps的覆盖物
	 */
	private Marker setPointCircleFollowMarkerForGoogle;
	/**
	 * Same reuse rule as the to-point options: built once, then updated by taps, rebuilds and drag
	 * ends.
	 */
	private MarkerOptions setPointCircleFollowMarkerOptionsForGoogle;
	private LatLng setPointCircleFollowLatLngForGoogle;
	/**
	 * Segment added most recently to the multi-point route. Every draw reassigns it and stores it
	 * in polylineOverlayMapForGoogle, so code that needs a particular segment reads that array
	 * instead.
	 */
	private Polyline polylineOverlayForGoogle;
	/**
	 * 轨迹跟踪当前折线
	 */
	private Polyline polylineOverlayForGoogleForTrack;
	/**
	 * Reused for every zoom-18 camera move; drawPlanePosition, the location callbacks and the
	 * locate methods each overwrite it right before animating.
	 */
	private CameraUpdate cameraUpdateForGoogle;
	/**
	 * 轨迹跟踪折现集合容器
	 */
	private List<LatLng> markersLatLngListForGoogle = new ArrayList<>();

	/**
	 * The ForTrack maps hold the track-follow markers and lines apart from the multi-point ones,
	 * so the two sets keep their own int keys.
	 *
	 * Both marker maps are keyed by 0-based waypoint index, which is the snippet number minus 1.
	 *
	 * Keys are waypoint index, i.e. the 1-based count minus one. A polyline is keyed by the index
	 * of the point it starts from.
	 *
	 * 多点飞行Google Maps的覆盖物容器
	 */
	private SparseArray<Marker> markerOverlayMapForGoogle = new SparseArray<>();
	/**
	 * 轨迹跟踪Google Maps的覆盖物容器
	 * 跟踪期间坐标点以绘制覆盖物
	 */
	private SparseArray<Marker> markerOverlayMapForGoogleForTrack = new SparseArray<>();
	/**
	 * 多点飞行Google Maps的覆盖物元素容器
	 */
	private SparseArray<MarkerOptions> markerOptionsMapForGoogle = new SparseArray<>();
	/**
	 * 轨迹跟踪Google Maps的覆盖物元素容器
	 * 跟踪期间坐标点以绘制覆盖物元素
	 */
	private SparseArray<MarkerOptions> markerOptionsMapForGoogleForTrack = new SparseArray<>();
	/**
	 * Key i holds the segment that starts at waypoint i and ends at that waypoint's nextIndex. The
	 * add and drag code calls get(i).remove() before redrawing, so every linked point must already
	 * have its segment stored under its own index.
	 *
	 * 多点飞行Google Maps的折现容器
	 */
	private SparseArray<Polyline> polylineOverlayMapForGoogle = new SparseArray<>();
	/**
	 * 轨迹跟踪Google Maps的折现容器
	 * 跟踪期间坐标点以绘制折现
	 */
	private SparseArray<Polyline> polylineOverlayMapForGoogleForTrack = new SparseArray<>();

	/**
	 * 计数
	 *
	 * The 1-based number the next multi-point waypoint will get; list index and map keys use count
	 * - 1.
	 *
	 * One-based, so the number drawn on each icon matches its position in the list.
	 *
	 * 多点飞行覆盖物计数var
	 */
	private int count = 1;
	/**
	 * Kept separate from count so track-follow waypoints number from 1 on their own.
	 *
	 * The 1-based number the next track point will get; it stays one more than the track list size
	 * after each accepted tap.
	 *
	 * Track waypoint labels count from 1.
	 *
	 * 轨迹跟踪参数对象list当前集合大小
	 */
	private int trackFollowWaypointParameterCount = 1; //航点计数
	/**
	 * Copy of the stored mode index, refreshed from preferences at each event; it reads 0 when
	 * nothing is stored under the key.
	 */
	private int flightModelIndex = 0;

	/**
	 * The three editor dialogs are created on the first matching marker click and reused; each
	 * click replaces their arguments before show.
	 */
	private TrackFollowWaypointParameterEditorFragment trackFollowWaypointParameterEditorFragment;
	private WaypointParameterEditorModelOne waypointParameterEditorModelOne;
	private WaypointParameterEditorModelTwo waypointParameterEditorModelTwo;

	/**
	 * 轨迹跟踪参数对象list
	 */
	private ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameterList = new ArrayList<>();
	/**
	 * Entry i is waypoint i; its nextIndex byte names the point its segment leads to.
	 *
	 * 多点飞行参数list
	 */
	private ArrayList<WayPointParameter> waypointParameterList = new ArrayList<>();
	/**
	 * 两点跟踪参数对象
	 */
	private WayPointParameter toPointFollowWaypointParameter = new WayPointParameter();
	/**
	 * 环绕跟踪参数对象
	 */
	private WayPointParameter setPointCircleFollowWaypointParameter = new WayPointParameter();
	/**
	 * Zero-based indices of track waypoints whose incoming segment fails the bearing check.
	 * Cleared and refilled on every checkForTrackFollowBeforeUpload call, then used to paint those
	 * markers red.
	 */
	private List<Integer> errorWaypointIndexList = new ArrayList<>();

	/**
	 * Cleared whenever a track point is added or moved.
	 */
	//是否需要上传航点的标志
	private boolean isTrackFollowUploaded = false;
	//轨迹航线
	//标志航点（绿色H点）和飞行航点是否已经设置的标志
	/**
	 * 是否已设置轨迹跟踪覆盖物
	 */
	private boolean isWaypointSetForTrackFollow = false;
	/**
	 * 是否已设置两点跟踪覆盖物
	 */
	private boolean isWaypointSetForToPointFollow = false;
	/**
	 * 是否已设置环绕跟踪覆盖物
	 */
	private boolean isWaypointSetForSetPointCircle = false;
	/**
	 * 是否已设置多点飞行覆盖物
	 */
	private boolean isWaypointSetForMultiPointNavigateFollow = false;
	// 是否已经上传的标识：true表示已经上传，false表示没有
	/**
	 * 是否接收到多点飞行参数
	 */
	private boolean isMultiPointUploaded = false;
	/**
	 * 是否接收到环绕跟踪参数
	 */
	private boolean isSignalPointCircleUploaded = false;
	/**
	 * 是否接收到两点跟踪参数
	 */
	private boolean isToPointUpoloaded = false;
	/**
	 * Set through setSettingDialogVisilibity. While true, the next map tap only re-enables
	 * scrolling and tells the activity, and a drag only re-enables scrolling; both the tap and the
	 * drag end then reset it to false.
	 */
	private boolean isSettingDialogVisiable = false;
	/**
	 * Goes false after the first camera move to the phone position so later updates do not pull
	 * the camera away; nothing in this class sets it back to true.
	 */
	private boolean idFirstLocateToMobile = true;

	/**
	 * 警告提示框
	 */
	private Toast warnToast;
	/**
	 * The image, note and reason views come from one inflated toast layout; every warning sets the
	 * note text and hides the reason view, and the image view is only looked up.
	 */
	private ImageView warnToastImageView;
	private LayoutInflater warnToastInflate;
	private TextView warnToastNoteTextView;
	private TextView warnToastReasonTextView;
	private View warnToastView;

	/**
	 * 回调接口
	 */
	private OnGoogleMapClickedListener onGoogleMapClickedListener;
	/**
	 * All five listeners are the host activity, cast in onAttach, and are called from the map
	 * callbacks on the main thread.
	 */
	private OnMultiPointMarkersSetOnGoogleMapListener onMultiPointMarkersSetOnGoogleMapListener;
	private OnTrackMarkersSetOnGoogleMapListener onTrackMarkersSetOnGoogleMapListener;
	private OnToPointMarkerSetOnGoogleMapListener onToPointMarkerSetOnGoogleMapListener;
	private OnSignalPointCircleMarkerSetOnGoogleMapLietener onSignalPointCircleMarkerSetOnGoogleMapLietener;

	/**
	 * 用来接收拖动结束情况
	 */
	private BroadcastReceiver dragMarkerEndForGoogleReceiver;
	/**
	 * Filter action for the receiver registered in onCreateView. onMarkerDragEnd spells the same
	 * string out literally, so both must change together or the receiver never runs.
	 */
	private static final String DRAGMARKERENDFORGOOGLEACTION = "android.action.dragmarkerendforgoogleaction";
	/**
	 * A single Intent object is kept and reused for drag-end broadcasts rather than building one
	 * each time.
	 *
	 * Reused for every drag-end broadcast.
	 */
	private Intent dragEndIntent = new Intent();

	/**
	 * Called when a map tap closes the settings dialog instead of placing a waypoint.
	 */
	public static interface OnGoogleMapClickedListener {
		public void onGoogleMapClicked();
	}

	/**
	 * Receives the whole multi-point list after each tap that adds a point and each drag that
	 * moves one; the list passed is this fragment's own object, not a copy.
	 */
	public static interface OnMultiPointMarkersSetOnGoogleMapListener {
		public void onMultiPointMarkersSetOnGoogleMap(
				ArrayList<WayPointParameter> waypointParameterList);
	}

	/**
	 * Called after a to-point tap or drag with the set flag true; both call sites clear the
	 * uploaded flag just before, so it arrives as false.
	 */
	public static interface OnToPointMarkerSetOnGoogleMapListener {
		public void onToPointMarkerSetOnGoogleMap(
				WayPointParameter toPointWaypointParameter,
				boolean isSetForToPointFollow, boolean isToPointUpoloaded);
	}

	/**
	 * Receives the fragment's own track list object after each added point and each drag.
	 */
	public static interface OnTrackMarkersSetOnGoogleMapListener {
		public void onTrackMarkersSetOnGoogleMap(
				ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameterList);
	}

	/**
	 * Same contract as the to-point listener, for the circle point: set flag true, uploaded flag
	 * just cleared to false.
	 */
	public static interface OnSignalPointCircleMarkerSetOnGoogleMapLietener {
		public void OnSignalPointCircleMarkerSetOnGoogleMap(
				WayPointParameter setPointCircleWaypointParameter,
				boolean isSetForSetPointCircle,
				boolean isSignalPointCircleUploaded);
	}

	/**
	 * 这里并不会进行最初的映射等工作，那在onCreateView中进行
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast turns a missing interface into a ClassCastException that names it, so
		// attaching to an activity lacking any of the five fails here rather than at the first
		// callback.
		try {
			onGoogleMapClickedListener = (OnGoogleMapClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnGoogleMapClickedListener");
		}

		try {
			onTrackMarkersSetOnGoogleMapListener = (OnTrackMarkersSetOnGoogleMapListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnTrackMarkersSetOnGoogleMapListener");
		}

		try {
			onSignalPointCircleMarkerSetOnGoogleMapLietener = (OnSignalPointCircleMarkerSetOnGoogleMapLietener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnSignalPointCircleMarkerSetOnGoogleMapLietener");
		}

		try {
			onToPointMarkerSetOnGoogleMapListener = (OnToPointMarkerSetOnGoogleMapListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnToPointMarkerSetOnGoogleMapListener");
		}

		try {
			onMultiPointMarkersSetOnGoogleMapListener = (OnMultiPointMarkersSetOnGoogleMapListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnMultiPointMarkersSetOnGoogleMapListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching; the fragment manager adds rootView to the container itself.
		rootView = inflater.inflate(R.layout.fragment_map_google, container,
				false);

		mapView = (MapView) rootView.findViewById(R.id.googleMapView);
		// MapView must get the saved state before getMap is asked for the map.
		mapView.onCreate(savedInstanceState);
		// Initialising the maps library lets BitmapDescriptorFactory work before the map has been
		// shown; every icon in this class goes through it.
		MapsInitializer.initialize(getActivity());

		googleMap = mapView.getMap();
		sharedPreferencesForSetting = getActivity().getSharedPreferences(
				"sharedpreferencesforsetting", Context.MODE_PRIVATE);
		// Stored style 0 gives the normal map and 1 satellite; other values keep the map's default
		// type.
		mapStyleForSetting = sharedPreferencesForSetting.getInt(
				"mapstyleforsetting", 0);

		if (mapStyleForSetting == 0) {
			if (googleMap != null) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
		} else if (mapStyleForSetting == 1) {
			if (googleMap != null) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			}
		}

		uiSettingForGoogle = googleMap.getUiSettings();
		// Zoom buttons and compass are hidden; only scroll gestures are toggled later.
		uiSettingForGoogle.setZoomControlsEnabled(false);
		uiSettingForGoogle.setCompassEnabled(false);

		vlcApplication = (VLCApplication) getActivity().getApplication();

		// The warning toast is built once with a custom view and reused; each warning only changes
		// its texts before show.
		warnToastInflate = getActivity().getLayoutInflater();
		warnToastView = warnToastInflate.inflate(
				R.layout.layout_toastcontent, null);
		warnToastImageView = (ImageView) warnToastView
				.findViewById(R.id.warnToastImageView);
		warnToastNoteTextView = (TextView) warnToastView
				.findViewById(R.id.warnToastNoteTextView);
		warnToastReasonTextView = (TextView) warnToastView
				.findViewById(R.id.warnToastReasonTextView);

		warnToast = new Toast(getActivity().getApplicationContext());
		// Toast sits at the right edge, vertically centred, offset 10 px on both axes.
		warnToast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 10, 10);
		warnToast.setDuration(Toast.LENGTH_SHORT);
		warnToast.setView(warnToastView);

		// A recreated view would otherwise leave an earlier receiver registered as well;
		// unregistering first keeps one receiver per fragment.
		if (dragMarkerEndForGoogleReceiver != null) {
			getActivity().unregisterReceiver(dragMarkerEndForGoogleReceiver);
		}
		dragMarkerEndForGoogleReceiver = new DragMarkerEndForGoogleReceiver();
		IntentFilter dragMarkerEndForGoogleFilter = new IntentFilter();
		dragMarkerEndForGoogleFilter
				.addAction(DRAGMARKERENDFORGOOGLEACTION);
		// RECEIVER_NOT_EXPORTED exists from API 33, so older releases fall back to the
		// two-argument register call.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(
					dragMarkerEndForGoogleReceiver,
					dragMarkerEndForGoogleFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(
					dragMarkerEndForGoogleReceiver,
					dragMarkerEndForGoogleFilter);
		}

		return rootView;
	}

    @Override
    public void onResume() {
        super.onResume();
        // With the listener set, onMyLocationButtonClick decides what the my-location button does;
        // it returns false, which keeps the map's default behaviour.
        if (googleMap != null) {
            googleMap.setOnMyLocationButtonClickListener(this);
        }
        // The client is created at most once; connecting again after the disconnect in onPause
        // makes onConnected run again and request updates afresh.
        setUpGoogleApiClientIfNeeded();
        mGoogleApiClient.connect();

        flightModelIndexPreferences = getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);

        // Only the stored mode's overlay is redrawn, because onPause cleared every overlay; circle
        // and to-point are drawn only once a point has been placed.
        flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);

        // Track redraws from a clone of its own list, which survives onPause; multi-point redraws
        // from waypointParameterList, which clearForMultiPointNavigateFollow empties whenever it
        // runs with the set flag up.
        if (flightModelIndex == Tool.FLIGHTMODELINDEX_TRACK) {
            setOverlayForTrack(trackFollowWaypointParameterList, isTrackFollowUploaded);
        } else if (flightModelIndex == Tool.FLIGHTMODELINDEX_SIGNALCIRCLE && isPointPlaced(setPointCircleFollowWaypointParameter)) {
            // flag true gives the blue icon, so a point not yet uploaded shows blue and an
            // uploaded one green.
            setOverlayForSetPointCircleFollowForGoogle(setPointCircleFollowWaypointParameter, !isSignalPointCircleUploaded);
        }
        else if (flightModelIndex == Tool.FLIGHTMODELINDEX_TOPOINT && isPointPlaced(toPointFollowWaypointParameter)) {
            setOverlayForToPointFollowForGoogle(toPointFollowWaypointParameter, !isToPointUpoloaded);
        }else if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT) {
            setOverlayForMultiPositionNavigateForGoogle();
        }

        // The listeners below are set again on each resume; each setter replaces the previous
        // listener, so resuming twice does not stack handlers.
        mapView.onResume();

        // A tap either closes the settings dialog or adds a waypoint for the current mode:
        // multi-point and track append numbered points up to 30, while to-point and circle accept
        // one point until their set flag is cleared.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // While the dialog is up the tap is spent on closing it: scrolling comes back, the
                // flag drops and the activity is told, and no waypoint is placed.
                if (isSettingDialogVisiable) {
                    uiSettingForGoogle.setScrollGesturesEnabled(true);
                    isSettingDialogVisiable = false;
                    onGoogleMapClickedListener.onGoogleMapClicked();
                } else {
                    flightModelIndexPreferences = getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);

                    // Re-read on each tap, so a mode chosen in the menu applies at once.
                    flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);
                    if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT) {
                        // count is the number the new point will get, so points 1 to 30 are
                        // accepted and the 31st tap shows the limit toast.
                        if (count <= 30) {
                            // Any change voids an earlier upload; rebuilds show such points blue
                            // instead of green.
                            isMultiPointUploaded = false;
                            if (!isWaypointSetForMultiPointNavigateFollow) {
                                isWaypointSetForMultiPointNavigateFollow = true;
                            }
                            WayPointParameter newWaypointParameter = new WayPointParameter();
                            // This local list hides the field of the same name; it only ever holds
                            // this tap's segment points.
                            List<LatLng> markersLatLngListForGoogle = new ArrayList<>();

                            // The first point is both first and last, so its current and next
                            // index are both 0.
                            if (count == 1) {
                                drawTextToBitmap(R.drawable.circle_blue, String.valueOf(count),
                                        null);
                                markerOptionsForGoogle = new MarkerOptions()
                                        .draggable(true)
                                        .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
                                        .snippet(String.valueOf(count))
                                        .position(latLng)
                                        .anchor(0.5f, 0.5f);

                                newWaypointParameter.number = Tool.getByteFromInt(count);
                                newWaypointParameter.currentIndex = Tool.getByteFromInt(0);
                                newWaypointParameter.nextIndex = Tool.getByteFromInt(0);
                                newWaypointParameter.latitude = (float) latLng.latitude;
                                newWaypointParameter.longitude = (float) latLng.longitude;
                                // New multi-point waypoints start at altitude 30, velocity 5,
                                // climb rate 60 and mode 4, with 1 in the first task exec time and
                                // in duration and distance.
                                newWaypointParameter.altitude = 30f;
                                newWaypointParameter.velocity = (short) 5;
                                newWaypointParameter.duration = (short) 1;
                                newWaypointParameter.distance = (short) 1;
                                newWaypointParameter.property = 0;
                                newWaypointParameter.climbRate = 60;
                                newWaypointParameter.mode = (short) 4;
                                newWaypointParameter.task.execTime[0] = (short) 1;
                            } else {
                                // Appending: the previous last point, whose next index was 0, now
                                // leads to the new point, whose index is count - 1. E.g. on the
                                // third tap count is 3 and entry 1 gets next index 2.
                                waypointParameterList.get(waypointParameterList.size() - 1).nextIndex =
                                        Tool.getByteFromInt(count - 1);
                                drawTextToBitmap(R.drawable.circle_blue, String.valueOf(count),
                                        null);
                                markerOptionsForGoogle = new MarkerOptions()
                                        .draggable(true)
                                        .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
                                        .snippet(String.valueOf(count))
                                        .position(latLng)
                                        .anchor(0.5f, 0.5f);

                                newWaypointParameter.number = Tool.getByteFromInt(count);
                                // The new point becomes the last, and its next index 0 closes the
                                // route back to point 1.
                                newWaypointParameter.currentIndex = Tool.getByteFromInt(count - 1);
                                newWaypointParameter.nextIndex = Tool.getByteFromInt(0);
                                newWaypointParameter.latitude = (float) latLng.latitude;
                                newWaypointParameter.longitude = (float) latLng.longitude;
                                newWaypointParameter.altitude = 30f;
                                newWaypointParameter.duration = (short)1;
                                newWaypointParameter.velocity = (short) 5;
                                newWaypointParameter.distance = (short) 1;
                                newWaypointParameter.property = 0;
                                newWaypointParameter.climbRate = 60;
                                newWaypointParameter.mode = (short) 4;
                                newWaypointParameter.task.execTime[0] = (short) 1;
                            }
                            waypointParameterList.add(newWaypointParameter);
                            // Every entry's number is overwritten with the new total, so after the
                            // third tap all three entries hold 3.
                            int listSize = waypointParameterList.size();
                            for (int i = 0; i < listSize; i++) {
                                waypointParameterList.get(i).number = (byte) count;
                            }

                            // The application object and the activity both get the same list
                            // object after each change.
                            vlcApplication.setMultiPointWaypointList(waypointParameterList);

                            onMultiPointMarkersSetOnGoogleMapListener
                                    .onMultiPointMarkersSetOnGoogleMap(waypointParameterList);

                            if (googleMap != null) {
                                newMarkerForGoogle = googleMap.addMarker(markerOptionsForGoogle);
                            }
                            // Keys are count - 1, which equals the zero-based list index and is
                            // one less than the snippet that drag and click code parse back.
                            markerOverlayMapForGoogle.put(count - 1, newMarkerForGoogle);
                            markerOptionsMapForGoogle.put(count - 1, markerOptionsForGoogle);

                            markersLatLngListForGoogle.clear();

                            // Second point: draws 1 to 2 and the closing 2 to 1, each keyed by its
                            // start index, 0 and 1.
                            if (count == 2) {
                                double startLat = waypointParameterList.get(0).latitude;
                                double startLng = waypointParameterList.get(0).longitude;
                                LatLng startllForGoogle = new LatLng(startLat, startLng);
                                markersLatLngListForGoogle.add(startllForGoogle);

                                // Entry 0's next index was just set to 1, so this segment runs
                                // from point 1 to point 2.
                                int nextIndex =
                                        Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList
                                                .get(0).nextIndex));
                                if (nextIndex < waypointParameterList.size()) {
                                    double endLat = waypointParameterList.get(nextIndex).latitude;
                                    double endLng = waypointParameterList.get(nextIndex).longitude;
                                    LatLng endllForGoogle = new LatLng(endLat, endLng);
                                    markersLatLngListForGoogle.add(endllForGoogle);
                                    if (markersPolylineForGoogle == null) {
                                        markersPolylineForGoogle = new PolylineOptions()
                                                .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);
                                        if (googleMap != null) {
                                            polylineOverlayForGoogle =
                                                    googleMap.addPolyline(markersPolylineForGoogle);
                                        }
                                    } else {
                                        if (googleMap != null) {
                                            polylineOverlayForGoogle =
                                                    googleMap.addPolyline(markersPolylineForGoogle);
                                        }
                                        polylineOverlayForGoogle.setPoints(markersLatLngListForGoogle);
                                    }
                                    polylineOverlayMapForGoogle.put(0, polylineOverlayForGoogle);
                                }

                                startLat = waypointParameterList.get(1).latitude;
                                startLng = waypointParameterList.get(1).longitude;
                                LatLng startllForGoogle1 = new LatLng(startLat, startLng);
                                markersLatLngListForGoogle.add(startllForGoogle1);

                                // Entry count - 1 is the new last point; its next index 0 makes
                                // this the closing segment back to point 1.
                                nextIndex = Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList
                                        .get(count - 1).nextIndex));
                                if (nextIndex < waypointParameterList.size()) {
                                    double endLat = waypointParameterList.get(nextIndex).latitude;
                                    double endLng = waypointParameterList.get(nextIndex).longitude;
                                    LatLng endllForGoogle = new LatLng(endLat, endLng);
                                    markersLatLngListForGoogle.add(endllForGoogle);
                                    if (markersPolylineForGoogle == null) {
                                        markersPolylineForGoogle = new PolylineOptions()
                                                .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);
                                        if (googleMap != null) {
                                            polylineOverlayForGoogle =
                                                    googleMap.addPolyline(markersPolylineForGoogle);
                                        }
                                    } else {
                                        if (googleMap != null) {
                                            polylineOverlayForGoogle =
                                                    googleMap.addPolyline(markersPolylineForGoogle);
                                        }
                                        polylineOverlayForGoogle.setPoints(markersLatLngListForGoogle);
                                    }
                                    polylineOverlayMapForGoogle.put(1, polylineOverlayForGoogle);
                                }

                            } else if (count > 2) {

                                markersLatLngListForGoogle.clear();
                                // Key count - 2 holds the old closing segment from the previous
                                // last point back to point 1; it is removed before that point gets
                                // its segment to the new point. E.g. fourth tap: key 2 held 3 to 1
                                // and now receives 3 to 4.
                                polylineOverlayMapForGoogle.get(count - 2).remove();
                                int listSize1 = waypointParameterList.size();
                                // Finds the point whose next index is the new point, which is the
                                // previous last point after the relink above; break stops after
                                // the first match.
                                for (int i = 0; i < listSize1; i++) {
                                    int nextIndex =
                                            Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList
                                                    .get(i).nextIndex));
                                    if (nextIndex == count - 1) {
                                        double startLat = waypointParameterList
                                                .get(i).latitude;
                                        double startLng = waypointParameterList
                                                .get(i).longitude;
                                        LatLng startllForGoogle = new LatLng(startLat, startLng);
                                        markersLatLngListForGoogle.add(startllForGoogle);

                                        double endLat = waypointParameterList.get(nextIndex).latitude;
                                        double endLng = waypointParameterList.get(nextIndex).longitude;
                                        LatLng endllForGoogle = new LatLng(endLat, endLng);
                                        markersLatLngListForGoogle.add(endllForGoogle);
                                        if (markersPolylineForGoogle == null) {
                                            markersPolylineForGoogle = new PolylineOptions()
                                                    .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);
                                            if (googleMap != null) {
                                                polylineOverlayForGoogle =
                                                        googleMap.addPolyline(markersPolylineForGoogle);
                                            }
                                        } else {
                                            if (googleMap != null) {
                                                polylineOverlayForGoogle =
                                                        googleMap.addPolyline(markersPolylineForGoogle);
                                            }
                                            polylineOverlayForGoogle.setPoints(markersLatLngListForGoogle);
                                        }
                                        polylineOverlayMapForGoogle.remove(count - 2);
                                        polylineOverlayMapForGoogle.put(count - 2, polylineOverlayForGoogle);
                                        break;
                                    }
                                }

                                markersLatLngListForGoogle.clear();
                                // Closing segment from the new last point back to point 1, stored
                                // under the new point's key count - 1.
                                double startLat = waypointParameterList.get(waypointParameterList.size() - 1).latitude;
                                double startLng = waypointParameterList.get(waypointParameterList.size() - 1).longitude;
                                LatLng startllForGoogle = new LatLng(startLat, startLng);
                                markersLatLngListForGoogle.add(startllForGoogle);

                                double endLat = waypointParameterList.get(0).latitude;
                                double endLng = waypointParameterList.get(0).longitude;
                                LatLng endllForGoogle = new LatLng(endLat, endLng);
                                markersLatLngListForGoogle.add(endllForGoogle);
                                if (markersPolylineForGoogle == null) {
                                    markersPolylineForGoogle = new PolylineOptions()
                                            .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);
                                    if (googleMap != null) {
                                        polylineOverlayForGoogle = googleMap.addPolyline(markersPolylineForGoogle);
                                    }
                                } else {
                                    if (googleMap != null) {
                                        polylineOverlayForGoogle = googleMap.addPolyline(markersPolylineForGoogle);
                                    }
                                    polylineOverlayForGoogle.setPoints(markersLatLngListForGoogle);
                                }
                                polylineOverlayMapForGoogle.put((count - 1), polylineOverlayForGoogle);
                            }

                            // Removes and redraws every segment whose next index is the new point,
                            // each under its start point's key, so the segment ends exactly on the
                            // new marker and each start point keeps one stored segment.
                            if (count > 1) {

                                int listSize1 = waypointParameterList.size();
                                for (int i = 0; i < listSize1; i++) {
                                    int nextIndex =
                                            Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList
                                                    .get(i).nextIndex));

                                    if (nextIndex == count - 1) {
                                        markersLatLngListForGoogle.clear();
                                        polylineOverlayMapForGoogle.get(i).remove();
                                        double startLat = waypointParameterList.get(i).latitude;
                                        double startLng = waypointParameterList.get(i).longitude;
                                        LatLng startllForGoogle = new LatLng(startLat, startLng);
                                        markersLatLngListForGoogle.add(startllForGoogle);

                                        double endLat = waypointParameterList.get(count - 1).latitude;
                                        double endLng = waypointParameterList.get(count - 1).longitude;
                                        LatLng endllForGoogle = new LatLng(endLat, endLng);
                                        markersLatLngListForGoogle.add(endllForGoogle);
                                        if (markersPolylineForGoogle == null) {
                                            markersPolylineForGoogle = new PolylineOptions()
                                                    .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);
                                            if (googleMap != null) {
                                                polylineOverlayForGoogle =
                                                        googleMap.addPolyline(markersPolylineForGoogle);
                                            }
                                        } else {
                                            if (googleMap != null) {
                                                polylineOverlayForGoogle =
                                                        googleMap.addPolyline(markersPolylineForGoogle);
                                            }
                                            polylineOverlayForGoogle.setPoints(markersLatLngListForGoogle);
                                        }
                                        polylineOverlayMapForGoogle.remove(i);
                                        polylineOverlayMapForGoogle.put(i, polylineOverlayForGoogle);
                                    }
                                }
                            }

                            // Incremented only after everything has been keyed with count - 1, so
                            // the next tap gets the following number.
                            count++;
                        } else{
                            // The shared toast is reused; the reason line is hidden because only
                            // the note applies.
                            warnToastNoteTextView.setText(R.string.uptowaypointlimit);
                            warnToastReasonTextView.setVisibility(View.GONE);
                            warnToast.show();
                        }
                    }
                    else if (flightModelIndex == Tool.FLIGHTMODELINDEX_TRACK) {
                        // Same 30-point cap as multi-point, counted by the track counter.
                        if (trackFollowWaypointParameterCount <= 30) {
                            // Clearing this makes later rebuilds paint blue icons; markers already
                            // on the map are not recoloured here.
                            isTrackFollowUploaded = false;
                            if (!isWaypointSetForTrackFollow) {
                                isWaypointSetForTrackFollow = true;
                            }
                            TrackFollowWaypointParameter newTrackFollowWaypointParameter = new TrackFollowWaypointParameter();
                            List<LatLng> markersLatLngListForGoogle = new ArrayList<>();

                            // First track point: current and next index 0 and altitude 20; no
                            // velocity or climb rate is set for track points.
                            if (trackFollowWaypointParameterCount == 1) {
                                drawTextToBitmap(R.drawable.circle_blue, String.valueOf(trackFollowWaypointParameterCount),
                                        null);
                                markerOptionsForGoogle = new MarkerOptions()
                                        .draggable(true)
                                        .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
                                        .snippet(String.valueOf(trackFollowWaypointParameterCount))
                                        .position(latLng)
                                        .anchor(0.5f, 0.5f);

                                newTrackFollowWaypointParameter.number = Tool.getByteFromInt(trackFollowWaypointParameterCount);
                                newTrackFollowWaypointParameter.currentIndex = Tool.getByteFromInt(0);
                                newTrackFollowWaypointParameter.nextIndex = Tool.getByteFromInt(0);
                                newTrackFollowWaypointParameter.latitude = (float) latLng.latitude;
                                newTrackFollowWaypointParameter.longitude = (float) latLng.longitude;
                                newTrackFollowWaypointParameter.altitude = 20;
                            } else {
                                // The previous last point now leads to the new one. The new
                                // point's next index stays 0 but, unlike multi-point, no closing
                                // segment is drawn for it.
                                trackFollowWaypointParameterList.get
                                        (trackFollowWaypointParameterList.size() - 1).nextIndex =
                                        Tool.getByteFromInt(trackFollowWaypointParameterCount - 1);
                                drawTextToBitmap(R.drawable.circle_blue, String.valueOf(trackFollowWaypointParameterCount),
                                        null);
                                markerOptionsForGoogle = new MarkerOptions()
                                        .draggable(true)
                                        .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
                                        .snippet(String.valueOf(trackFollowWaypointParameterCount))
                                        .position(latLng)
                                        .anchor(0.5f, 0.5f);

                                newTrackFollowWaypointParameter.number = Tool.getByteFromInt(trackFollowWaypointParameterCount);
                                newTrackFollowWaypointParameter.currentIndex = Tool.getByteFromInt(trackFollowWaypointParameterCount - 1);
                                newTrackFollowWaypointParameter.nextIndex = Tool.getByteFromInt(0);
                                newTrackFollowWaypointParameter.latitude = (float) latLng.latitude;
                                newTrackFollowWaypointParameter.longitude = (float) latLng.longitude;
                                newTrackFollowWaypointParameter.altitude = 20;
                            }
                            trackFollowWaypointParameterList.add(newTrackFollowWaypointParameter);
                            int listSize = trackFollowWaypointParameterList.size();
                            // As with multi-point, number holds the total track count in every
                            // entry.
                            for (int i = 0; i < listSize; i++) {
                                trackFollowWaypointParameterList.get(i).number = (byte) trackFollowWaypointParameterCount;
                            }

                            // The application object and the activity get the fragment's own list
                            // object.
                            vlcApplication.setTrackFollowWaypointList(trackFollowWaypointParameterList);

                            onTrackMarkersSetOnGoogleMapListener
                                    .onTrackMarkersSetOnGoogleMap(trackFollowWaypointParameterList);

                            if (googleMap != null) {
                                newMarkerForGoogleForTrack = googleMap.addMarker(markerOptionsForGoogle);
                            }
                            // Stored under count - 1 in the track arrays, whose keys are separate
                            // from the multi-point ones.
                            markerOverlayMapForGoogleForTrack.put(trackFollowWaypointParameterCount - 1, newMarkerForGoogleForTrack);
                            markerOptionsMapForGoogleForTrack.put(trackFollowWaypointParameterCount - 1, markerOptionsForGoogle);

                            markersLatLngListForGoogle.clear();

                            // Second point: only the open segment 1 to 2 is drawn, under key 0.
                            if (trackFollowWaypointParameterCount == 2) {
                                double startLat = trackFollowWaypointParameterList.get(0).latitude;
                                double startLng = trackFollowWaypointParameterList.get(0).longitude;
                                LatLng startllForGoogle = new LatLng(startLat, startLng);
                                markersLatLngListForGoogle.add(startllForGoogle);

                                int nextIndex =
                                        Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList
                                                .get(0).nextIndex));
                                if (nextIndex < trackFollowWaypointParameterList.size()) {
                                    double endLat = trackFollowWaypointParameterList.get(nextIndex).latitude;
                                    double endLng = trackFollowWaypointParameterList.get(nextIndex).longitude;
                                    LatLng endllForGoogle = new LatLng(endLat, endLng);
                                    markersLatLngListForGoogle.add(endllForGoogle);
                                    if (markersPolylineForGoogle == null) {
                                        markersPolylineForGoogle = new PolylineOptions()
                                                .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);
                                        if (googleMap != null) {
                                            polylineOverlayForGoogleForTrack =
                                                    googleMap.addPolyline(markersPolylineForGoogle);
                                        }
                                    } else {
                                        if (googleMap != null) {
                                            polylineOverlayForGoogleForTrack =
                                                    googleMap.addPolyline(markersPolylineForGoogle);
                                        }
                                        polylineOverlayForGoogleForTrack.setPoints(markersLatLngListForGoogle);
                                    }
                                    polylineOverlayMapForGoogleForTrack.put(0, polylineOverlayForGoogleForTrack);
                                }

                            } else if (trackFollowWaypointParameterCount > 2) {

                                markersLatLngListForGoogle.clear();
                                int listSize1 = trackFollowWaypointParameterList.size();
                                // From the third point on, finds the previous last point, whose
                                // next index is the new one, and stores its segment under count -
                                // 2; there is no closing segment to take off first.
                                for (int i = 0; i < listSize1; i++) {
                                    int nextIndex =
                                            Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList
                                                    .get(i).nextIndex));
                                    if (nextIndex == trackFollowWaypointParameterCount - 1) {
                                        double startLat = trackFollowWaypointParameterList
                                                .get(i).latitude;
                                        double startLng = trackFollowWaypointParameterList
                                                .get(i).longitude;
                                        LatLng startllForGoogle = new LatLng(startLat, startLng);
                                        markersLatLngListForGoogle.add(startllForGoogle);

                                        double endLat = trackFollowWaypointParameterList.get(nextIndex).latitude;
                                        double endLng = trackFollowWaypointParameterList.get(nextIndex).longitude;
                                        LatLng endllForGoogle = new LatLng(endLat, endLng);
                                        markersLatLngListForGoogle.add(endllForGoogle);
                                        if (markersPolylineForGoogle == null) {
                                            markersPolylineForGoogle = new PolylineOptions()
                                                    .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);
                                            if (googleMap != null) {
                                                polylineOverlayForGoogleForTrack =
                                                        googleMap.addPolyline(markersPolylineForGoogle);
                                            }
                                        } else {
                                            if (googleMap != null) {
                                                polylineOverlayForGoogleForTrack =
                                                        googleMap.addPolyline(markersPolylineForGoogle);
                                            }
                                            polylineOverlayForGoogleForTrack.setPoints(markersLatLngListForGoogle);
                                        }
                                        polylineOverlayMapForGoogleForTrack.remove(trackFollowWaypointParameterCount - 2);
                                        polylineOverlayMapForGoogleForTrack.put(trackFollowWaypointParameterCount - 2,
                                                polylineOverlayForGoogleForTrack);
                                        break;
                                    }
                                }

                            }

                            // The counter still equals the new point's number here, so the bearing
                            // check runs once the list holds three or more points.
                            if (trackFollowWaypointParameterCount > 2) {
                                checkForTrackFollowBeforeUpload();
                            }

                            // The counter now exceeds the list size by one, ready for the next
                            // tap.
                            trackFollowWaypointParameterCount++;
                        }else{
                            warnToastNoteTextView.setText(R.string.uptowaypointlimit);
                            warnToastReasonTextView.setVisibility(View.GONE);
                            warnToast.show();
                        }
                    } else if (flightModelIndex == Tool.FLIGHTMODELINDEX_TOPOINT) {
                        // Only one to-point marker may exist; a second tap shows a toast until
                        // clearForToPointFollow, deleteToPointWaypoint, setFlagForToPoint or
                        // setWaypointForToPointFollow lowers the flag.
                        if (!isWaypointSetForToPointFollow) {
                            isToPointUpoloaded = false;
                            isWaypointSetForToPointFollow = true;
                            // The options object is built once and then updated, so position,
                            // anchor and icon from any earlier placement are overwritten.
                            if (toPointFollowMarkerOptionsForGoogle == null) {
                                toPointFollowMarkerOptionsForGoogle = new MarkerOptions()
                                        .position(latLng)
                                        .draggable(true)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_topoint))
                                        .anchor(0.5f, 0.5f)
                                        .snippet("topoint");
                            } else {
                                toPointFollowMarkerOptionsForGoogle.position(latLng);
                                toPointFollowMarkerOptionsForGoogle.anchor(0.5f, 0.5f);
                                toPointFollowMarkerOptionsForGoogle.icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_topoint));
                            }

                            if (googleMap != null) {
                                toPointFollowMarkerForGoogle = googleMap.addMarker(toPointFollowMarkerOptionsForGoogle);
                            }
                            toPointFollowWaypointParameter.latitude = (float) latLng.latitude;
                            toPointFollowWaypointParameter.longitude = (float) latLng.longitude;
                            // Defaults for a fresh point: altitude 30, velocity 5, climb rate 60,
                            // and indices 0 with number 1 because it is the only point.
                            toPointFollowWaypointParameter.altitude = 30f;
                            toPointFollowWaypointParameter.velocity = (short) 5;
                            toPointFollowWaypointParameter.currentIndex = 0;
                            toPointFollowWaypointParameter.nextIndex = 0;
                            toPointFollowWaypointParameter.number = 1;
                            toPointFollowWaypointParameter.property = 0;
                            toPointFollowWaypointParameter.climbRate = 60;
                            // Reports the set flag as true and the uploaded flag just cleared
                            // above.
                            onToPointMarkerSetOnGoogleMapListener
                                    .onToPointMarkerSetOnGoogleMap(toPointFollowWaypointParameter, true, isToPointUpoloaded);
                        } else {
                            warnToastNoteTextView.setText(getString(R.string.waypointsetfortopoint));
                            warnToastReasonTextView.setVisibility(View.GONE);
                            warnToast.show();
                        }
                    } else if (flightModelIndex == Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {

                        // Same single-point rule as to-point, guarded by the circle set flag.
                        if (!isWaypointSetForSetPointCircle) {
                            isSignalPointCircleUploaded = false;
                            isWaypointSetForSetPointCircle = true;
                            if (setPointCircleFollowMarkerOptionsForGoogle == null) {
                                setPointCircleFollowMarkerOptionsForGoogle = new MarkerOptions()
                                        .position(latLng)
                                        .draggable(true)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle))
                                        .anchor(0.5f, 0.5f)
                                        .snippet("circle");
                            } else {
                                setPointCircleFollowMarkerOptionsForGoogle.position(latLng);
                                setPointCircleFollowMarkerOptionsForGoogle.anchor(0.5f, 0.5f);
                                setPointCircleFollowMarkerOptionsForGoogle.icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle));
                            }

                            if (googleMap != null) {
                                setPointCircleFollowMarkerForGoogle = googleMap.addMarker(setPointCircleFollowMarkerOptionsForGoogle);
                            }
                            setPointCircleFollowWaypointParameter.latitude = (float) latLng.latitude;
                            setPointCircleFollowWaypointParameter.longitude = (float) latLng.longitude;
                            setPointCircleFollowWaypointParameter.altitude = 30f;
                            setPointCircleFollowWaypointParameter.velocity = (short) 5;
                            // vCircle 3 is positive, which the rebuild, refresh and receiver code
                            // show with the clockwise icon; the tap itself uses the plain icon.
                            // Radius starts at 5.
                            setPointCircleFollowWaypointParameter.vCircle = (short) 3;
                            setPointCircleFollowWaypointParameter.radius = (short) 5;
                            setPointCircleFollowWaypointParameter.property = 0;
                            setPointCircleFollowWaypointParameter.climbRate = 60;
                            setPointCircleFollowWaypointParameter.currentIndex = 0;
                            setPointCircleFollowWaypointParameter.nextIndex = 0;
                            setPointCircleFollowWaypointParameter.number = 1;
                            onSignalPointCircleMarkerSetOnGoogleMapLietener
                                    .OnSignalPointCircleMarkerSetOnGoogleMap(setPointCircleFollowWaypointParameter, true, isSignalPointCircleUploaded);
                        } else {
                            warnToastNoteTextView.setText(getString(R.string.waypointsetforsignalcircle));
                            warnToastReasonTextView.setVisibility(View.GONE);
                            warnToast.show();
                        }
                    }
                }
            }
        });

        // Drags take two steps: onMarkerDragStart records which waypoint moves, onMarkerDragEnd
        // writes its new position into the list and redraws the segments that touch it, then
        // broadcasts so the receiver resets the icon.
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                // Same settings-dialog rule as a tap: the drag only restores scrolling. The flag is
                // cleared at drag end, so that end skips the drag too.
                if (isSettingDialogVisiable) {
                    uiSettingForGoogle.setScrollGesturesEnabled(true);
                } else {
                    flightModelIndexPreferences = getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);

                    flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);
                    // Anchoring at the centre keeps the icon centred on the point while it moves.
                    marker.setAnchor(0.5f, 0.5f);
                    if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT) {
                        // The snippet holds the 1-based number, so snippet 3 gives index 2.
                        // markerIdInDragging is shared by both numbered modes and read back in
                        // onMarkerDragEnd and in the receiver.
                        markerIdInDragging = Integer.valueOf(marker.getSnippet()) - 1;
                        markerInDraggingForGoogle = markerOverlayMapForGoogle.get(markerIdInDragging);
                    }
                    if (flightModelIndex == Tool.FLIGHTMODELINDEX_TRACK) {
                        markerIdInDragging = Integer.valueOf(marker.getSnippet()) - 1;
                        markerInDraggingForGoogleForTrack = markerOverlayMapForGoogleForTrack.get(markerIdInDragging);
                    }
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // Ends a drag that began with the dialog up by restoring scroll and dropping the
                // flag; no waypoint data changes.
                if (isSettingDialogVisiable) {
                    uiSettingForGoogle.setScrollGesturesEnabled(true);
                    isSettingDialogVisiable = false;
                } else {

                    flightModelIndexPreferences = getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);

                    flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);

                    if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT) {

                        // This local list hides the field; only the multi-point branch uses it,
                        // while the track branch below uses the field.
                        List<LatLng> markersLatLngListForGoogle = new ArrayList<>();
                        isMultiPointUploaded = false;

                        // Looks up the marker recorded at drag start rather than the one passed
                        // in, so the index must still name an entry.
                        if (markerOverlayMapForGoogle.get(markerIdInDragging).isDraggable()) {

                            // Coordinates are kept as float, so they hold less precision than the
                            // marker's double position.
                            waypointParameterList.get(markerIdInDragging).latitude = (float) marker.getPosition().latitude;
                            waypointParameterList.get(markerIdInDragging).longitude = (float) marker.getPosition().longitude;

                            vlcApplication.setMultiPointWaypointList(waypointParameterList);

                            onMultiPointMarkersSetOnGoogleMapListener
                                    .onMultiPointMarkersSetOnGoogleMap(waypointParameterList);
                            // Marker, stored marker and stored options all take the dropped
                            // position, so later rebuilds from the options draw it there.
                            markerInDraggingForGoogle.setPosition(marker.getPosition());
                            markerInDraggingForGoogle.setAnchor(0.5f, 0.5f);
                            markerOverlayMapForGoogle.get(markerIdInDragging).setPosition(marker.getPosition());
                            markerOverlayMapForGoogle.get(markerIdInDragging).setAnchor(0.5f, 0.5f);

                            markerOptionsMapForGoogle.get(markerIdInDragging).
                                    position(marker.getPosition()).anchor(0.5f, 0.5f);

                            // A single point has no segments to redraw.
                            if (waypointParameterList.size() > 1) {
                                // Point 1 has two segments: its own, to its next point under key
                                // 0, and the closing one from the point whose next index is 0.
                                if (markerIdInDragging == 0) {
                                    markersLatLngListForGoogle.clear();
                                    int nextIndex =
                                            Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList
                                                    .get(0).nextIndex));
                                    // Removed before the bounds check, so key 0 must hold a
                                    // segment whenever two or more points exist.
                                    polylineOverlayMapForGoogle.get(0).remove();
                                    if (nextIndex <= waypointParameterList.size() - 1) {
                                        double startLat = waypointParameterList.get(0).latitude;
                                        double startLng = waypointParameterList.get(0).longitude;
                                        LatLng startllForGoogle = new LatLng(startLat, startLng);
                                        markersLatLngListForGoogle.add(startllForGoogle);
                                        double endLat = waypointParameterList.get(nextIndex).latitude;
                                        double endLng = waypointParameterList.get(nextIndex).longitude;

                                        LatLng endllForGoogle = new LatLng(endLat, endLng);
                                        markersLatLngListForGoogle.add(endllForGoogle);
                                        if (markersPolylineForGoogle == null) {
                                            markersPolylineForGoogle = new PolylineOptions()
                                                    .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);

                                            if (googleMap != null) {
                                                polylineOverlayForGoogle = googleMap.addPolyline(markersPolylineForGoogle);
                                            }

                                        } else {
                                            if (googleMap != null) {
                                                polylineOverlayForGoogle = googleMap.addPolyline(markersPolylineForGoogle);
                                            }
                                            polylineOverlayForGoogle.setPoints(markersLatLngListForGoogle);
                                        }
                                        polylineOverlayMapForGoogle.remove(0);
                                        polylineOverlayMapForGoogle.put(0, polylineOverlayForGoogle);

                                    }
                                    markersLatLngListForGoogle.clear();
                                    int listSize = waypointParameterList.size();
                                    // The last point's next index is 0, so this pass redraws the
                                    // closing segment that now ends at the moved point 1, under
                                    // that last point's key.
                                    for (int i = 0; i < listSize; i++) {
                                        int nextIndex1 =
                                                Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList
                                                        .get(i).nextIndex));
                                        if (nextIndex1 == 0) {

                                            polylineOverlayMapForGoogle.get(i).remove();
                                            double startLatForFollowOne = waypointParameterList.get(i).latitude;
                                            double startLngForFollowOne = waypointParameterList.get(i).longitude;
                                            LatLng startllForGoogle = new LatLng(startLatForFollowOne, startLngForFollowOne);
                                            markersLatLngListForGoogle.add(startllForGoogle);

                                            double endLatForFollowOne = waypointParameterList.get(nextIndex1).latitude;
                                            double endLngForFollowOne = waypointParameterList.get(nextIndex1).longitude;
                                            LatLng endllForGoogle = new LatLng(endLatForFollowOne, endLngForFollowOne);
                                            markersLatLngListForGoogle.add(endllForGoogle);
                                            if (markersPolylineForGoogle == null) {
                                                markersPolylineForGoogle = new PolylineOptions()
                                                        .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);
                                                if (googleMap != null) {
                                                    polylineOverlayForGoogle =
                                                            googleMap.addPolyline(markersPolylineForGoogle);

                                                }
                                            } else {
                                                if (googleMap != null) {
                                                    polylineOverlayForGoogle =
                                                            googleMap.addPolyline(markersPolylineForGoogle);

                                                }
                                                polylineOverlayForGoogle.setPoints(markersLatLngListForGoogle);
                                            }
                                            polylineOverlayMapForGoogle.remove(i);
                                            polylineOverlayMapForGoogle.put(i, polylineOverlayForGoogle);
                                        }

                                    }


                                } else if (!(markerIdInDragging == 0)) {

                                    // Any other point: first each segment that ends at it is
                                    // redrawn under its start's key, then its own outgoing segment
                                    // under its index. E.g. dragging index 2 of 4 redraws 1 to 2
                                    // under key 1 and 2 to 3 under key 2.
                                    int listSize = waypointParameterList.size();
                                    for (int i = 0; i < listSize; i++) {
                                        int nextIndex =
                                                Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList
                                                        .get(i).nextIndex));
                                        if (nextIndex == markerIdInDragging) {
                                            markersLatLngListForGoogle.clear();
                                            polylineOverlayMapForGoogle.get(i).remove();

                                            double startLatForFollowOne = waypointParameterList.get(i).latitude;
                                            double startLngForFollowOne = waypointParameterList.get(i).longitude;
                                            LatLng startllForGoogle = new LatLng(startLatForFollowOne, startLngForFollowOne);
                                            markersLatLngListForGoogle.add(startllForGoogle);

                                            double endLatForFollowOne = waypointParameterList.get(markerIdInDragging).latitude;
                                            double endLngForFollowOne = waypointParameterList.get(markerIdInDragging).longitude;
                                            LatLng endllForGoogle = new LatLng(endLatForFollowOne, endLngForFollowOne);
                                            markersLatLngListForGoogle.add(endllForGoogle);
                                            if (markersPolylineForGoogle == null) {
                                                markersPolylineForGoogle = new PolylineOptions()
                                                        .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);
                                                if (googleMap != null) {
                                                    polylineOverlayForGoogle =
                                                            googleMap.addPolyline(markersPolylineForGoogle);
                                                }
                                            } else {
                                                if (googleMap != null) {
                                                    polylineOverlayForGoogle =
                                                            googleMap.addPolyline(markersPolylineForGoogle);
                                                }
                                                polylineOverlayForGoogle.setPoints(markersLatLngListForGoogle);
                                            }
                                            polylineOverlayMapForGoogle.remove(i);
                                            polylineOverlayMapForGoogle.put(i, polylineOverlayForGoogle);
                                        }
                                    }

                                    markersLatLngListForGoogle.clear();

                                    int nextIndex =
                                            Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList
                                                    .get(markerIdInDragging).nextIndex));
                                    // For multi-point the last point's next index 0 passes this
                                    // test, so its closing segment to point 1 is redrawn too.
                                    if (nextIndex <= waypointParameterList.size() - 1) {
                                        polylineOverlayMapForGoogle.get(markerIdInDragging).remove();
                                        double startLatForFollowTwo = waypointParameterList.get(markerIdInDragging).latitude;
                                        double startLngForFollowTwo = waypointParameterList.get(markerIdInDragging).longitude;
                                        LatLng startllForGoogle = new LatLng(startLatForFollowTwo, startLngForFollowTwo);
                                        markersLatLngListForGoogle.add(startllForGoogle);

                                        double endLatForFollowTwo = waypointParameterList.get(nextIndex).latitude;
                                        double endLngForFollowTwo = waypointParameterList.get(nextIndex).longitude;
                                        LatLng endllForGoogle = new LatLng(endLatForFollowTwo, endLngForFollowTwo);
                                        markersLatLngListForGoogle.add(endllForGoogle);
                                        if (markersPolylineForGoogle == null) {
                                            markersPolylineForGoogle = new PolylineOptions()
                                                    .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);
                                            if (googleMap != null) {
                                                polylineOverlayForGoogle =
                                                        googleMap.addPolyline(markersPolylineForGoogle);
                                            }
                                        } else {
                                            if (googleMap != null) {
                                                polylineOverlayForGoogle =
                                                        googleMap.addPolyline(markersPolylineForGoogle);
                                            }
                                            polylineOverlayForGoogle.setPoints(markersLatLngListForGoogle);
                                        }
                                        polylineOverlayMapForGoogle.remove(markerIdInDragging);
                                        polylineOverlayMapForGoogle.put(markerIdInDragging, polylineOverlayForGoogle);
                                    }

                                }
                            }
                        }

                        // sendBroadcast queues delivery, so the receiver runs after this handler
                        // returns and reads markerIdInDragging then.
                        dragEndIntent.setAction("android.action.dragmarkerendforgoogleaction");
                        getActivity().sendBroadcast(dragEndIntent);
                    }
                    else if (flightModelIndex == Tool.FLIGHTMODELINDEX_TRACK) {
                        isTrackFollowUploaded = false;

                        // Track drags follow the multi-point steps, with the track arrays and the
                        // field list.
                        if (markerOverlayMapForGoogleForTrack.get(markerIdInDragging).isDraggable()) {

                            trackFollowWaypointParameterList.get(markerIdInDragging).latitude =
                                    (float) marker.getPosition().latitude;
                            trackFollowWaypointParameterList.get(markerIdInDragging).longitude =
                                    (float) marker.getPosition().longitude;

                            vlcApplication.setTrackFollowWaypointList(trackFollowWaypointParameterList);

                            onTrackMarkersSetOnGoogleMapListener
                                    .onTrackMarkersSetOnGoogleMap(trackFollowWaypointParameterList);
                            markerInDraggingForGoogleForTrack.setPosition(marker.getPosition());
                            markerInDraggingForGoogleForTrack.setAnchor(0.5f, 0.5f);
                            markerOverlayMapForGoogleForTrack.get(markerIdInDragging).setPosition(marker.getPosition());
                            markerOverlayMapForGoogleForTrack.get(markerIdInDragging).setAnchor(0.5f, 0.5f);

                            markerOptionsMapForGoogleForTrack.get(markerIdInDragging).
                                    position(marker.getPosition()).anchor(0.5f, 0.5f);

                            if (trackFollowWaypointParameterList.size() > 1) {

                                // Point 1 of a track only has an outgoing segment; nothing leads
                                // back to it.
                                if (markerIdInDragging == 0) {

                                    markersLatLngListForGoogle.clear();
                                    int nextIndex =
                                            Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(0).nextIndex));
                                    polylineOverlayMapForGoogleForTrack.get(0).remove();

                                    if (nextIndex <= trackFollowWaypointParameterList.size() - 1) {

                                        double startLat =
                                                trackFollowWaypointParameterList.get(0).latitude;
                                        double startLng =
                                                trackFollowWaypointParameterList.get(0).longitude;
                                        LatLng startllForGoogle = new LatLng(startLat, startLng);
                                        markersLatLngListForGoogle.add(startllForGoogle);

                                        double endLat =
                                                trackFollowWaypointParameterList.get(nextIndex).latitude;
                                        double endLng =
                                                trackFollowWaypointParameterList.get(nextIndex).longitude;
                                        LatLng endllForGoogle = new LatLng(endLat, endLng);
                                        markersLatLngListForGoogle.add(endllForGoogle);
                                        if (markersPolylineForGoogle == null) {
                                            markersPolylineForGoogle = new PolylineOptions()
                                                    .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);

                                            if (googleMap != null) {
                                                polylineOverlayForGoogleForTrack = googleMap.addPolyline(markersPolylineForGoogle);
                                            }

                                        } else {
                                            if (googleMap != null) {
                                                polylineOverlayForGoogleForTrack = googleMap.addPolyline(markersPolylineForGoogle);
                                            }
                                            polylineOverlayForGoogleForTrack.setPoints(markersLatLngListForGoogle);
                                        }
                                        polylineOverlayMapForGoogleForTrack.remove(0);
                                        polylineOverlayMapForGoogleForTrack.put(0, polylineOverlayForGoogleForTrack);

                                    }
                                } else if (!(markerIdInDragging == 0)) {

                                    // Redraws each segment whose next index is the dragged point,
                                    // under its start's key.
                                    int listSize = trackFollowWaypointParameterList.size();

                                    for (int i = 0; i < listSize; i++) {

                                        int nextIndex =
                                                Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(i).nextIndex));
                                        if (nextIndex == markerIdInDragging) {

                                            markersLatLngListForGoogle.clear();
                                            polylineOverlayMapForGoogleForTrack.get(i).remove();

                                            double startLatForFollowOne = trackFollowWaypointParameterList.get(i).latitude;
                                            double startLngForFollowOne = trackFollowWaypointParameterList.get(i).longitude;
                                            LatLng startllForGoogle = new LatLng(startLatForFollowOne, startLngForFollowOne);
                                            markersLatLngListForGoogle.add(startllForGoogle);

                                            double endLatForFollowOne = trackFollowWaypointParameterList.get(markerIdInDragging).latitude;
                                            double endLngForFollowOne = trackFollowWaypointParameterList.get(markerIdInDragging).longitude;
                                            LatLng endllForGoogle = new LatLng(endLatForFollowOne, endLngForFollowOne);
                                            markersLatLngListForGoogle.add(endllForGoogle);
                                            if (markersPolylineForGoogle == null) {
                                                markersPolylineForGoogle = new PolylineOptions()
                                                        .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);

                                                if (googleMap != null) {
                                                    polylineOverlayForGoogleForTrack = googleMap.addPolyline(markersPolylineForGoogle);
                                                }
                                            } else {
                                                if (googleMap != null) {
                                                    polylineOverlayForGoogleForTrack = googleMap.addPolyline(markersPolylineForGoogle);
                                                }
                                                polylineOverlayForGoogleForTrack.setPoints(markersLatLngListForGoogle);
                                            }
                                            polylineOverlayMapForGoogleForTrack.remove(i);
                                            polylineOverlayMapForGoogleForTrack.put(i, polylineOverlayForGoogleForTrack);
                                        }
                                    }

                                    markersLatLngListForGoogle.clear();

                                    int nextIndex =
                                            Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(markerIdInDragging).nextIndex));
                                    // The last track point has next index 0 and no outgoing
                                    // segment, so it is skipped here; this is where track and
                                    // multi-point drags differ.
                                    if (!(nextIndex == 0)) {
                                        if (nextIndex <= trackFollowWaypointParameterList.size() - 1) {
                                            polylineOverlayMapForGoogleForTrack.get(markerIdInDragging).remove();

                                            double startLatForFollow = trackFollowWaypointParameterList.get(markerIdInDragging).latitude;
                                            double startLngForFollow = trackFollowWaypointParameterList.get(markerIdInDragging).longitude;

                                            LatLng startllForGoogleForFollow = new LatLng(startLatForFollow, startLngForFollow);
                                            markersLatLngListForGoogle.add(startllForGoogleForFollow);

                                            double endLatForFollow = trackFollowWaypointParameterList.get(nextIndex).latitude;
                                            double endLngForFollow = trackFollowWaypointParameterList.get(nextIndex).longitude;
                                            LatLng endllForGoogleForFollow = new LatLng(endLatForFollow, endLngForFollow);
                                            markersLatLngListForGoogle.add(endllForGoogleForFollow);

                                            if (markersPolylineForGoogle == null) {
                                                markersPolylineForGoogle = new PolylineOptions()
                                                        .color(0xFF00C8FF).width(5).addAll(markersLatLngListForGoogle);

                                                if (googleMap != null) {
                                                    polylineOverlayForGoogleForTrack = googleMap.addPolyline(markersPolylineForGoogle);
                                                }
                                            } else {
                                                if (googleMap != null) {
                                                    polylineOverlayForGoogleForTrack = googleMap.addPolyline(markersPolylineForGoogle);
                                                }
                                                polylineOverlayForGoogleForTrack.setPoints(markersLatLngListForGoogle);
                                            }
                                            polylineOverlayMapForGoogleForTrack.
                                                    remove(markerIdInDragging);
                                            polylineOverlayMapForGoogleForTrack.
                                                    put(markerIdInDragging, polylineOverlayForGoogleForTrack);
                                        }
                                    }
                                }
                            }
                        }
                        // The counter exceeds 2 once two points exist, so bearings are rechecked
                        // with the new position; the receiver checks again after resetting the
                        // icon.
                        if (trackFollowWaypointParameterCount > 2) {
                            checkForTrackFollowBeforeUpload();
                        }

                        dragEndIntent.setAction("android.action.dragmarkerendforgoogleaction");
                        getActivity().sendBroadcast(dragEndIntent);
                    }
                    else if (flightModelIndex == Tool.FLIGHTMODELINDEX_TOPOINT) {
                        // The single to-point marker moves, its options and parameter follow, and
                        // the listener hears the point is set and not uploaded.
                        isToPointUpoloaded = false;
                        toPointFollowMarkerForGoogle.setPosition(marker.getPosition());
                        toPointFollowMarkerForGoogle.setAnchor(0.5f, 0.5f);
                        toPointFollowMarkerOptionsForGoogle.position(marker.getPosition())
                                .anchor(0.5f, 0.5f);
                        toPointFollowWaypointParameter.latitude = (float) marker.getPosition().latitude;
                        toPointFollowWaypointParameter.longitude = (float) marker.getPosition().longitude;

                        onToPointMarkerSetOnGoogleMapListener
                                .onToPointMarkerSetOnGoogleMap(toPointFollowWaypointParameter, true, isToPointUpoloaded);

                        dragEndIntent.setAction("android.action.dragmarkerendforgoogleaction");
                        getActivity().sendBroadcast(dragEndIntent);

                    } else if (flightModelIndex == Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {
                        // Same steps as the to-point drag, for the circle marker and parameter.
                        isSignalPointCircleUploaded = false;
                        setPointCircleFollowMarkerForGoogle.setPosition(marker.getPosition());
                        setPointCircleFollowMarkerForGoogle.setAnchor(0.5f, 0.5f);
                        setPointCircleFollowMarkerOptionsForGoogle.position(marker.getPosition())
                                .anchor(0.5f, 0.5f);
                        setPointCircleFollowWaypointParameter.latitude = (float) marker.getPosition().latitude;
                        setPointCircleFollowWaypointParameter.longitude = (float) marker.getPosition().longitude;

                        onSignalPointCircleMarkerSetOnGoogleMapLietener
                                .OnSignalPointCircleMarkerSetOnGoogleMap(setPointCircleFollowWaypointParameter, true, isSignalPointCircleUploaded);

                        dragEndIntent.setAction("android.action.dragmarkerendforgoogleaction");
                        getActivity().sendBroadcast(dragEndIntent);

                    }
                }
            }
        });

        // Clicking a waypoint opens the current mode's editor filled with that point's values;
        // drone, home and module markers are recognised by snippet and ignored.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker this class adds carries a snippet, which is what these string
                // compares rely on.
                if (!marker.getSnippet().equals("home") &&
                        !marker.getSnippet().equals("module") &&
                        !marker.getSnippet().equals("drone")) {

                    flightModelIndexPreferences = getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);

                    flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);

                    if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT) {
                        Bundle waypointEditorOneBundle = new Bundle();
                        if (waypointParameterEditorModelOne == null) {
                            waypointParameterEditorModelOne = new WaypointParameterEditorModelOne();
                        }
                        // The editor index is the snippet minus one; altitude goes in as int and
                        // velocity as short.
                        waypointEditorOneBundle.putInt("index", Integer.valueOf(marker.getSnippet()) - 1);
                        waypointEditorOneBundle.putInt("alt",
                                (int) waypointParameterList.get(Integer.valueOf(marker.getSnippet()) - 1).altitude);
                        waypointEditorOneBundle.putShort("velocity",
                                waypointParameterList.get(Integer.valueOf(marker.getSnippet()) - 1).velocity);
                        waypointParameterEditorModelOne.setArguments(waypointEditorOneBundle);
                        if (!waypointParameterEditorModelOne.isAdded()) {
                            waypointParameterEditorModelOne.show(getActivity().getSupportFragmentManager(),
                                    "waypointparametereditormodelone");
                        }
                    }
                    else if (flightModelIndex == Tool.FLIGHTMODELINDEX_TRACK) {
                        Bundle waypointEditorTrackBundle = new Bundle();
                        if (trackFollowWaypointParameterEditorFragment == null) {
                            trackFollowWaypointParameterEditorFragment = new TrackFollowWaypointParameterEditorFragment();
                        }
                        waypointEditorTrackBundle.putInt("index", Integer.valueOf(marker.getSnippet()) - 1);
                        // Track altitude is passed as a float under the same key name.
                        waypointEditorTrackBundle.putFloat("alt",
                                trackFollowWaypointParameterList.get(Integer.valueOf(marker.getSnippet()) - 1).altitude);
                        trackFollowWaypointParameterEditorFragment.setArguments(waypointEditorTrackBundle);
                        trackFollowWaypointParameterEditorFragment.show(getActivity().getSupportFragmentManager(),
                                "trackFollowwaypointparametereditor");

                    } else if (flightModelIndex == Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {
                        Bundle waypointEditorTwoBundle = new Bundle();
                        if (waypointParameterEditorModelTwo == null) {
                            waypointParameterEditorModelTwo = new WaypointParameterEditorModelTwo();
                        }
                        // No index is passed, since there is only one circle point.
                        waypointEditorTwoBundle.putInt("alt",
                                (int) setPointCircleFollowWaypointParameter.altitude);
                        waypointEditorTwoBundle.putShort("velocity",
                                setPointCircleFollowWaypointParameter.velocity);
                        waypointEditorTwoBundle.putShort("vcircle",
                                setPointCircleFollowWaypointParameter.vCircle);
                        waypointEditorTwoBundle.putShort("radius",
                                setPointCircleFollowWaypointParameter.radius);
                        waypointParameterEditorModelTwo.setArguments(waypointEditorTwoBundle);
                        waypointParameterEditorModelTwo.show(getActivity().getSupportFragmentManager(),
                                "waypointparametereditormodeltwo");
                    } else if (flightModelIndex == Tool.FLIGHTMODELINDEX_TOPOINT) {
                        Bundle waypointEditorOneBundle = new Bundle();
                        if (waypointParameterEditorModelOne == null) {
                            waypointParameterEditorModelOne = new WaypointParameterEditorModelOne();
                        }
                        // To-point reuses editor one, with index 0 for its single point.
                        waypointEditorOneBundle.putInt("index", 0);
                        waypointEditorOneBundle.putInt("alt",
                                (int) toPointFollowWaypointParameter.altitude);
                        waypointEditorOneBundle.putShort("velocity",
                                toPointFollowWaypointParameter.velocity);
                        waypointParameterEditorModelOne.setArguments(waypointEditorOneBundle);
                        waypointParameterEditorModelOne.show(getActivity().getSupportFragmentManager(),
                                "waypointparametereditormodelone");
                    }
                }
                // Returning false lets the map also run its default click behaviour, such as
                // centring the camera on the marker.
                return false;
            }
        });
    }


	/**
	 * A null parameter, or one at exactly 0,0 latitude and longitude, counts as not placed.
	 */
	private boolean isPointPlaced(WayPointParameter wp) {
		return wp != null && (wp.latitude != 0 || wp.longitude != 0);
	}


	/**
	 * The list is shallow-cloned: adding or removing entries later leaves the caller's list alone,
	 * but edits to entry fields are shared with it.
	 */
	public void setOverlayForTrack(ArrayList<TrackFollowWaypointParameter> list, boolean flag) {
		trackFollowWaypointParameterList = (ArrayList<TrackFollowWaypointParameter>) list.clone();
		isTrackFollowUploaded = flag;

		setOverlayForTrackFollowForGoogle();
	}


	/**
	 * 
	 * '航迹跟随'，在google上设置标记点-折线覆盖物
	 */
	private void setOverlayForTrackFollowForGoogle() {
		// Rebuilds the track from trackFollowWaypointParameterList, numbering from 1 and keying
		// markers and segments by list position.
		isWaypointSetForTrackFollow = true;
		// 把上次填到google地图上的覆盖物的clear掉
		markerOverlayMapForGoogleForTrack.clear();
		markerOptionsMapForGoogleForTrack.clear();
		polylineOverlayMapForGoogleForTrack.clear();
		// Emptying the arrays does not take markers already drawn off the map; onPause removes
		// them before onResume rebuilds.
		trackFollowWaypointParameterCount = 1;
		int listSize = trackFollowWaypointParameterList.size();

		// A single point gets a marker and no segment.
		if (listSize == 1) {
			TrackFollowWaypointParameter newTrackFollowWaypointParameter = trackFollowWaypointParameterList.get(0);
			LatLng trackFollowLatLngForGoogle = new LatLng(newTrackFollowWaypointParameter.latitude,
					newTrackFollowWaypointParameter.longitude);

			// 设置图标
			if (isTrackFollowUploaded) {
				// Green for an uploaded track, blue otherwise.
				drawTextToBitmap(R.drawable.circle_green, String.valueOf(trackFollowWaypointParameterCount), null);
			} else {
				drawTextToBitmap(R.drawable.circle_blue, String.valueOf(trackFollowWaypointParameterCount), null);
			}

			// 设置markerOptions
			markerOptionsForGoogle = new MarkerOptions().draggable(true)
					.icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
					.snippet(String.valueOf(trackFollowWaypointParameterCount)).position(trackFollowLatLngForGoogle)
					.anchor(0.5f, 0.5f);
			if (googleMap != null) {
				newMarkerForGoogleForTrack = googleMap.addMarker(markerOptionsForGoogle);
			}

			// 把newMarker放入数组中
			markerOverlayMapForGoogleForTrack.put(trackFollowWaypointParameterCount - 1, newMarkerForGoogleForTrack);
			// 把markerOptions放入数组中
			markerOptionsMapForGoogleForTrack.put(trackFollowWaypointParameterCount - 1, markerOptionsForGoogle);
			trackFollowWaypointParameterCount++;
		} else if (trackFollowWaypointParameterList.size() > 1) {
			// 如果列表中的个数大于1，就给连线

			for (int i = 0; i < listSize; i++) {
				TrackFollowWaypointParameter newTrackFollowWaypointParameter = trackFollowWaypointParameterList.get(i);
				LatLng trackFollowLatLngForGoogle = new LatLng(newTrackFollowWaypointParameter.latitude,
						newTrackFollowWaypointParameter.longitude);

				// 设置图标
				if (isTrackFollowUploaded) {
					drawTextToBitmap(R.drawable.circle_green, String.valueOf(trackFollowWaypointParameterCount), null);
				} else {
					drawTextToBitmap(R.drawable.circle_blue, String.valueOf(trackFollowWaypointParameterCount), null);
				}

				// 设置markerOptions
				markerOptionsForGoogle = new MarkerOptions().draggable(true)
						.icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
						.snippet(String.valueOf(trackFollowWaypointParameterCount)).position(trackFollowLatLngForGoogle)
						.anchor(0.5f, 0.5f);
				if (googleMap != null) {
					newMarkerForGoogle = googleMap.addMarker(markerOptionsForGoogle);
				}

				// 把newMarker放入数组中
				markerOverlayMapForGoogleForTrack.put(trackFollowWaypointParameterCount - 1, newMarkerForGoogle);
				// 把markerOptions放入数组中
				markerOptionsMapForGoogleForTrack.put(trackFollowWaypointParameterCount - 1, markerOptionsForGoogle);

				// 画线部分
				markersLatLngListForGoogle.clear();
				// The byte widens straight to int; next index 0 marks the last point, which draws
				// no segment.
				int nextIndexByte = newTrackFollowWaypointParameter.nextIndex;
				if (nextIndexByte != 0 && nextIndexByte < trackFollowWaypointParameterList.size()) {
					// 起点
					double startLat = newTrackFollowWaypointParameter.latitude;
					double startLng = newTrackFollowWaypointParameter.longitude;
					LatLng startllForGoogle = new LatLng(startLat, startLng);
					markersLatLngListForGoogle.add(startllForGoogle);
					// 下个点
					double endLat = trackFollowWaypointParameterList.get(nextIndexByte).latitude;
					double endLng = trackFollowWaypointParameterList.get(nextIndexByte).longitude;
					LatLng endllForGoogle = new LatLng(endLat, endLng);
					markersLatLngListForGoogle.add(endllForGoogle);

					// 需要先判断是否是第一次划线
					if (markersPolylineForGoogle == null) {
						// 因为是画的折线，不是画的多边形，所以start点和end点不需要一样的，画两個点就可以。
						markersPolylineForGoogle = new PolylineOptions().color(0xFF00C8FF).width(5.0f)
								.addAll(markersLatLngListForGoogle);
						if (googleMap != null) {
							polylineOverlayForGoogleForTrack = googleMap.addPolyline(markersPolylineForGoogle);
						}
					} else {
						// 已经划过一条线了，再往地图上添加线
						if (googleMap != null) {
							polylineOverlayForGoogleForTrack = googleMap.addPolyline(markersPolylineForGoogle);
						}
						polylineOverlayForGoogleForTrack.setPoints(markersLatLngListForGoogle);
					}

					// 把polyline对象加入到列表中
					polylineOverlayMapForGoogleForTrack.put(trackFollowWaypointParameterCount - 1,
							polylineOverlayForGoogleForTrack);
				}
				// After the loop the counter is list size + 1, ready for the next tap.
				trackFollowWaypointParameterCount++;
			}
		}

	}

	/**
	 * 
	 * '多点导航'，在google上设置标记点-折线覆盖物
	 */
	private void setOverlayForMultiPositionNavigateForGoogle() {
		// Rebuilds the multi-point route from waypointParameterList with the same numbering and
		// keys as the track rebuild.
		isWaypointSetForMultiPointNavigateFollow = true;
		// 把上次填到google地图上的覆盖物的clear掉
		markerOverlayMapForGoogle.clear();
		markerOptionsMapForGoogle.clear();
		polylineOverlayMapForGoogle.clear();
		count = 1;
		int listSize = waypointParameterList.size();

		// One point: a marker only; no segment, although its next index 0 would point at itself.
		if (listSize == 1) {
			WayPointParameter newWaypointParameter = waypointParameterList.get(0);
			LatLng multiPositionLatLngForGoogle = new LatLng(newWaypointParameter.latitude,
					newWaypointParameter.longitude);

			// 设置图标
			if (isMultiPointUploaded) {
				drawTextToBitmap(R.drawable.circle_green, String.valueOf(count), null);
			} else {
				drawTextToBitmap(R.drawable.circle_blue, String.valueOf(count), null);
			}

			// 设置markerOptions
			markerOptionsForGoogle = new MarkerOptions().draggable(true).anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap)).snippet(String.valueOf(count))
					.position(multiPositionLatLngForGoogle).anchor(0.5f, 0.5f);
			if (googleMap != null) {
				newMarkerForGoogle = googleMap.addMarker(markerOptionsForGoogle);
			}

			// 把newMarker放入数组中
			markerOverlayMapForGoogle.put(count - 1, newMarkerForGoogle);
			// 把markerOptions放入数组中
			markerOptionsMapForGoogle.put(count - 1, markerOptionsForGoogle);
			count++;
		} else {
			// 如果列表中的个数大于1，就给连线

			for (int i = 0; i < listSize; i++) {
				// An empty list also lands in this branch, drawing nothing while the set flag
				// above stays true.
				WayPointParameter newWaypointParameter = waypointParameterList.get(i);
				LatLng multiPositionLatLngForGoogle = new LatLng(newWaypointParameter.latitude,
						newWaypointParameter.longitude);

				// 设置图标
				if (isMultiPointUploaded) {
					drawTextToBitmap(R.drawable.circle_green, String.valueOf(count), null);
				} else {
					drawTextToBitmap(R.drawable.circle_blue, String.valueOf(count), null);
				}

				// 设置markerOptions
				markerOptionsForGoogle = new MarkerOptions().draggable(true)
						.icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap)).snippet(String.valueOf(count))
						.position(multiPositionLatLngForGoogle).anchor(0.5f, 0.5f);
				if (googleMap != null) {
					newMarkerForGoogle = googleMap.addMarker(markerOptionsForGoogle);
				}

				// 把newMarker放入数组中
				markerOverlayMapForGoogle.put(count - 1, newMarkerForGoogle);
				// 把markerOptions放入数组中
				markerOptionsMapForGoogle.put(count - 1, markerOptionsForGoogle);

				// 画线部分
				markersLatLngListForGoogle.clear();
				int nextIndexByte = newWaypointParameter.nextIndex;
				// Unlike the track rebuild, next index 0 is drawn, which gives the closing segment
				// from the last point back to point 1.
				if (nextIndexByte < waypointParameterList.size()) {
					// 起点
					double startLat = newWaypointParameter.latitude;
					double startLng = newWaypointParameter.longitude;
					LatLng startllForGoogle = new LatLng(startLat, startLng);
					markersLatLngListForGoogle.add(startllForGoogle);
					// 下个点
					double endLat = waypointParameterList.get(nextIndexByte).latitude;
					double endLng = waypointParameterList.get(nextIndexByte).longitude;
					LatLng endllForGoogle = new LatLng(endLat, endLng);
					markersLatLngListForGoogle.add(endllForGoogle);

					// 需要先判断是否是第一次划线
					if (markersPolylineForGoogle == null) {
						// 因为是画的折线，不是画的多边形，所以start点和end点不需要一样的，画两個点就可以。
						markersPolylineForGoogle = new PolylineOptions().color(0xFF00C8FF).width(5.0f)
								.addAll(markersLatLngListForGoogle);
						if (googleMap != null) {
							polylineOverlayForGoogle = googleMap.addPolyline(markersPolylineForGoogle);
						}
					} else {
						// 已经划过一条线了，再往地图上添加线
						if (googleMap != null) {
							polylineOverlayForGoogle = googleMap.addPolyline(markersPolylineForGoogle);
						}
						polylineOverlayForGoogle.setPoints(markersLatLngListForGoogle);
					}

					// 把polyline对象加入到列表中
					polylineOverlayMapForGoogle.put(count - 1, polylineOverlayForGoogle);
				}
				count++;
			}
		}
	}

	/**
	 * 
	 * '盘旋半径及方向'，在google上设置图标
	 */
	public void setOverlayForSetPointCircleFollowForGoogle(WayPointParameter wp, boolean flag) {
		// The icon is picked by the sign of vCircle, plain for 0, clockwise for positive and
		// anticlockwise for negative, and by flag, blue when true (not uploaded) and green when
		// false.
		if (wp != null) {

			isWaypointSetForSetPointCircle = true;
			// 设置坐标
			LatLng position = new LatLng(wp.latitude, wp.longitude);

			// The first call builds the options; later calls update the same object.
			if (setPointCircleFollowMarkerOptionsForGoogle == null) {
				// 设置Marker里面关于经纬度，图标等信息
				if (wp.vCircle == 0) {
					if (flag) {
						setPointCircleFollowMarkerOptionsForGoogle = new MarkerOptions().position(position)
								.draggable(true).snippet("circle").anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle));
					} else {
						setPointCircleFollowMarkerOptionsForGoogle = new MarkerOptions().position(position)
								.draggable(true).snippet("circle").anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_green_signalcircle));
					}
				} else if (wp.vCircle > 0) {
					// 顺时针方向
					if (flag) {
						setPointCircleFollowMarkerOptionsForGoogle = new MarkerOptions()
								.position(position)
								.draggable(true)
								.snippet("circle")
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.circle_blue_signalcircle_clockwise));
					} else {
						setPointCircleFollowMarkerOptionsForGoogle = new MarkerOptions()
								.position(position)
								.draggable(true)
								.snippet("circle")
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.circle_green_signalcircle_clockwise));
					}
				} else if (wp.vCircle < 0) {
					// 逆时针方向
					if (flag) {
						setPointCircleFollowMarkerOptionsForGoogle = new MarkerOptions()
								.position(position)
								.draggable(true)
								.snippet("circle")
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.circle_blue_signalcircle_anticlockwise));
					} else {
						setPointCircleFollowMarkerOptionsForGoogle = new MarkerOptions()
								.position(position)
								.draggable(true)
								.snippet("circle")
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.circle_green_signalcircle_anticlockwise));
					}
				}
			} else {
				// 设置Marker里面关于经纬度，图标等信息
				setPointCircleFollowMarkerOptionsForGoogle.position(position);

				if (wp.vCircle == 0) {
					if (flag) {
						setPointCircleFollowMarkerOptionsForGoogle.anchor(0.5f, 0.5f).snippet("circle")
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle));
					} else {
						setPointCircleFollowMarkerOptionsForGoogle.anchor(0.5f, 0.5f).snippet("circle")
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_green_signalcircle));
					}
				} else if (wp.vCircle > 0) {
					if (flag) {
						setPointCircleFollowMarkerOptionsForGoogle.anchor(0.5f, 0.5f).snippet("circle")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.circle_blue_signalcircle_clockwise));
					} else {
						setPointCircleFollowMarkerOptionsForGoogle.anchor(0.5f, 0.5f).snippet("circle")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.circle_green_signalcircle_clockwise));
					}
				} else if (wp.vCircle < 0) {
					if (flag) {
						setPointCircleFollowMarkerOptionsForGoogle.anchor(0.5f, 0.5f).snippet("circle")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.circle_blue_signalcircle_anticlockwise));
					} else {
						setPointCircleFollowMarkerOptionsForGoogle.anchor(0.5f, 0.5f).snippet("circle")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.circle_green_signalcircle_anticlockwise));
					}
				}
			}
			// 生成Marker
			if (googleMap != null) {
				// Adds a new marker without removing any earlier one; setSignalCircleOverlay
				// removes the old one before calling.
				setPointCircleFollowMarkerForGoogle = googleMap.addMarker(setPointCircleFollowMarkerOptionsForGoogle);
			}

			// 保存坐标信息
			setPointCircleFollowWaypointParameter.latitude = (float) position.latitude;
			// The position is written back into the stored parameter, which is wp itself when
			// called from setSignalCircleOverlay or onResume.
			setPointCircleFollowWaypointParameter.longitude = (float) position.longitude;
		}
	}


	/**
	 * flag true gives the blue icon (not uploaded), false the green one; the options are built
	 * once and updated afterwards, and the new marker is added without removing an earlier one.
	 */
	public void setOverlayForToPointFollowForGoogle(WayPointParameter wp, boolean flag) {
		if (wp != null) {
			isWaypointSetForToPointFollow = true;
			// 设置坐标
			LatLng position = new LatLng(wp.latitude, wp.longitude);

			// 设置Marker里面关于经纬度，图标等信息
			if (toPointFollowMarkerOptionsForGoogle == null) {
				if (flag) {
					toPointFollowMarkerOptionsForGoogle = new MarkerOptions().position(position).draggable(true)
							.snippet("topoint").anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_topoint));
				} else {
					toPointFollowMarkerOptionsForGoogle = new MarkerOptions().position(position).draggable(true)
							.snippet("topoint").anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_green_topoint));
				}
			} else {
				// 设置Marker里面关于经纬度，图标等信息
				toPointFollowMarkerOptionsForGoogle.position(position);
				if (flag) {
					toPointFollowMarkerOptionsForGoogle.anchor(0.5f, 0.5f).icon(
							BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_topoint));
				} else {
					toPointFollowMarkerOptionsForGoogle.anchor(0.5f, 0.5f).icon(
							BitmapDescriptorFactory.fromResource(R.drawable.circle_green_topoint));
				}
			}
			// 生成Marker
			if (googleMap != null) {
				// setToPointOverlay removes the old marker before calling; onResume relies on
				// onPause having cleared it.
				toPointFollowMarkerForGoogle = googleMap.addMarker(toPointFollowMarkerOptionsForGoogle);
			}

			// 保存坐标信息
			toPointFollowWaypointParameter.latitude = (float) position.latitude;
			toPointFollowWaypointParameter.longitude = (float) position.longitude;
		}
	}


    /**
     * 画文字到图片上
     *
     * @param drawableId
     * @param text
     * @param text2
     */
    private void drawTextToBitmap(int drawableId, String text, String text2) {
        // The result goes to markerIconBitmap instead of being returned; with no activity the
        // field keeps the previous icon, which the caller would then use.
        if (getActivity() != null) {
            Resources resources = getActivity().getResources();
            float scale = resources.getDisplayMetrics().density;
            // A fresh decode each call, so every marker gets its own bitmap object.
            markerIconBitmap = BitmapFactory.decodeResource(resources, drawableId);
            android.graphics.Bitmap.Config bitmapConfig = markerIconBitmap.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            markerIconBitmap = markerIconBitmap.copy(bitmapConfig, true);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(markerIconBitmap);

            canvas.drawBitmap(markerIconBitmap, 0, 0, paint);
            // 文字部分
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE); // text color
            // Sizes are scaled by screen density so the label keeps the same physical size; e.g.
            // density 2 gives 26 px text.
            textPaint.setTextSize((float) (13 * scale)); // text size
            textPaint.setFakeBoldText(true);
            textPaint.setShadowLayer(1f, 0f, 1f, Color.BLACK); // text shadow

            Rect textRect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textRect);
            // After offsetTo, top equals half the text height, which the y formulas below start
            // from.
            textRect.offsetTo(-6, (textRect.height() / 2));

            // 子标题部分
            Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            subTextPaint.setColor(Color.WHITE); // text color
            subTextPaint.setTextSize((int) (10 * scale)); // text size
            textPaint.setFakeBoldText(true);
            subTextPaint.setShadowLayer(1f, 0f, 1f, Color.BLACK); // text shadow

            Rect subTextRect;
            if (text2 != null) {
                subTextRect = new Rect();
                subTextPaint.getTextBounds(text2, 0, text2.length(), subTextRect);
                subTextRect.offsetTo(0, textRect.bottom + 2);
            } else {
                subTextRect = new Rect(0, 0, 0, 0);
            }

            // 总体的边界矩形
            Rect totalRect = new Rect(textRect);
            totalRect.union(subTextRect);

            // 绘制
            int x = (markerIconBitmap.getWidth() - totalRect.width()) / 2;
            // With no subtitle the subtitle rect is empty, so totalRect covers just the text.
            int y = textRect.top + (markerIconBitmap.getHeight() - totalRect.height()) / 2;

            totalRect.offsetTo(x, y - textRect.height());
            totalRect.set(totalRect.left - 6, totalRect.top - 6, totalRect.right + 6, totalRect.bottom + 6);

            x = (markerIconBitmap.getWidth() - textRect.width()) / 2;
            // Worked example, no subtitle: 48 by 48 icon, text bounds 16 wide and 18 high: top is
            // 9, y = 9 + (48 - 18) / 2 = 24, x = (48 - 16) / 2 = 16.
            y = textRect.top + (markerIconBitmap.getHeight() - (textRect.height() + subTextRect.height())) / 2;
            // drawText takes the baseline, so in the example above the text is drawn at 13, 32:
            // shifted 3 left and 8 down.
            canvas.drawText(text, x - 3, y + 8, textPaint);

            if (text2 != null) {
                int textNameX = (markerIconBitmap.getWidth() - subTextRect.width()) / 2;
                int textNameY = y + textRect.height() + 2;
            }
        }
    }


    /**
     * 上传前检查航拍航点的方向是否合法，不合法的航点改成红色；
     * 若所有航点都合法，直接返回0
     *
     * @return 0表示全部合法，1表示有不合法的航点
     */
    public int checkForTrackFollowBeforeUpload() {
        // Needs a non-empty list, since the reference bearing reads the first and last entries;
        // every caller guards with a size or counter test.
        if (trackFollowWaypointParameterList != null) {
            errorWaypointIndexList.clear();
            //求得第一个航点到最后一个航点的方位角
            getDistanceBetweenTwoPoints(trackFollowWaypointParameterList.get(trackFollowWaypointParameterList.size() - 1).longitude, trackFollowWaypointParameterList.get(trackFollowWaypointParameterList.size() - 1).latitude, trackFollowWaypointParameterList.get(0).longitude, trackFollowWaypointParameterList.get(0).latitude, 0);
            // Reference bearing from point 1 to the last point, clockwise from north in degrees
            // from 0 up to 360.
            float degreeA = angleBetweenTwoPoints;
            //逐段检查相邻航点的方位角与首尾方位角的差
            int count = trackFollowWaypointParameterList.size();
            for (int i = 0; i < count - 1; i++) {
                TrackFollowWaypointParameter startTrackFollowWaypointParameter = trackFollowWaypointParameterList.get(i);
                // Follows each point's next index, so for a straight chain this is point i + 1;
                // the loop stops before the last point, whose next index is 0.
                TrackFollowWaypointParameter endTrackFollowWaypointParameter = trackFollowWaypointParameterList.get(trackFollowWaypointParameterList.get(i).nextIndex);
                //求得当前航点到下一个航点的方位角
                getDistanceBetweenTwoPoints(endTrackFollowWaypointParameter.longitude, endTrackFollowWaypointParameter.latitude, startTrackFollowWaypointParameter.longitude, startTrackFollowWaypointParameter.latitude, 0);
                float degreeB = angleBetweenTwoPoints;
                // A segment whose bearing differs from the reference by 90 degrees or more marks
                // its end waypoint. For example, a reference of 30 with a segment of 100 passes
                // (70), while a segment of 130 fails (100). Bearings are measured the short way
                // round: 350 and 10 differ by 20.
                if (Math.abs(degreeA - degreeB) < 90 || Math.abs(degreeA - degreeB) > 270) {
                } else {
                    // The end point's stored currentIndex names it, so the red marker is the one
                    // the bad segment arrives at. E.g. a track heading north with a segment
                    // heading south differs by 180 and marks that segment's end.
                    errorWaypointIndexList.add(Integer.valueOf(endTrackFollowWaypointParameter.currentIndex));
                }
            }
            if (errorWaypointIndexList != null) {
                if (errorWaypointIndexList.size() > 0) {
                    for (int i = 0, iSize = errorWaypointIndexList.size(); i < iSize; i++) {
                        // Red icons keep the point's 1-based number. Points that pass are left as
                        // they are, so code that wants a stale red cleared sets blue before
                        // calling, as the drag-end receiver does.
                        drawTextToBitmap(R.drawable.circle_red, String.valueOf(errorWaypointIndexList.get(i) + 1), null);
                        markerOverlayMapForGoogleForTrack.get(errorWaypointIndexList.get(i)).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
                        markerOptionsMapForGoogleForTrack.get(errorWaypointIndexList.get(i)).icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
                    }
                    // 1 when any point failed, 0 when all passed.
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }


    /**
     * 求东北天坐标系下两点之间的方位角和距离
     */
    private void getDistanceBetweenTwoPoints(double endLontitude, double endLatitude, double startLontitude, double startLatitude, float defaultCourse) {
        // The results go to angleBetweenTwoPoints and distanceBetweenTwoPoints instead of a return
        // value.
        int R = 6371200;
        double lenghtN, lenghtE;
        // The factor turns degrees into radians, which Math.cos below needs.
        double lat1 = startLatitude * 0.01745329238474369;

        // North and east offsets on a flat local approximation. East is scaled by the cosine of
        // the start latitude, so a degree of longitude counts for less away from the equator; both
        // carry an extra factor of 1000.
        lenghtN = R * (endLatitude * 0.01745329238474369 - lat1) * 1000.0D;
        lenghtE = R * Math.cos(lat1) * (endLontitude * 0.01745329238474369 - startLontitude * 0.01745329238474369) * 1000.0D;

        int distance;
        // When both points coincide the offsets are 0 and defaultCourse is kept; every caller
        // passes 0.
        float angle = defaultCourse;
        if (lenghtE != 0 || lenghtN != 0) {
            // atan2(east, north) measures clockwise from north: a point due east gives 90 degrees,
            // due south 180, and due west -90, which the loop below turns into 270.
            angle = (float) Math.atan2(lenghtE, lenghtN);
            while (angle >= (float) (2 * Math.PI)) {
                angle -= (float) (2 * Math.PI);
            }
            while (angle < 0) {
                angle += (float) (2 * Math.PI);
            }
        }
        // The int cast drops everything below one thousandth of the final distance.
        distance = (int) Math.sqrt(lenghtE * lenghtE + lenghtN * lenghtN);

        angleBetweenTwoPoints = (float) Math.toDegrees(angle);
        // Dividing by 1000 undoes the factor applied to the offsets, keeping three decimals.
        distanceBetweenTwoPoints = (float) distance / 1000.0f;

    }


    /**
     * 清除当前飞行模式以外的标志
     */
    public void clearMarkersAndPolyline() {
        flightModelIndexPreferences = getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);
        // Only the overlay of the stored mode survives. Mode 6 keeps track follow, 8 keeps the
        // circle, 9 keeps to-point, 10 keeps multi-point, and any other value clears everything. getActivity()
        // must not be null here.
        flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);
        // Each branch clears the other three modes; the set flag inside each clear method makes
        // clearing a mode that has nothing drawn do nothing.
        if (flightModelIndex == Tool.FLIGHTMODELINDEX_TRACK) {
            clearForToPointFollow();
            clearForSingalCircleFollow();
            clearForMultiPointNavigateFollow();
        } else if (flightModelIndex == Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {
            clearForToPointFollow();
            clearForMultiPointNavigateFollow();
            clearForTrackFollow();
        } else if (flightModelIndex == Tool.FLIGHTMODELINDEX_TOPOINT) {
            clearForSingalCircleFollow();
            clearForMultiPointNavigateFollow();
            clearForTrackFollow();
        } else if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT) {
            clearForToPointFollow();
            clearForSingalCircleFollow();
            clearForTrackFollow();
        } else {
            clearAllMarkerAndPolyline();
        }
        // A track no longer shown is dropped, as the AMap's clearForTrackFollow does. onPause
        // keeps it, so the track comes back when the screen does.
        if (flightModelIndex != Tool.FLIGHTMODELINDEX_TRACK) {
            trackFollowWaypointParameterList.clear();
        }
    }


    /**
     * 清除全部的标志和航线
     */
    public void clearAllMarkerAndPolyline() {
        // Clears every mode; the multi-point clear also empties its list while the track clear
        // keeps its list.
        clearForSingalCircleFollow();
        clearForToPointFollow();
        clearForTrackFollow();
        clearForMultiPointNavigateFollow();
    }


    /**
     * 清除定点飞的标志
     */
    public void clearForToPointFollow() {
        // Only the marker and the set flag are reset; the parameter keeps its coordinates, so
        // isPointPlaced still sees the point and onResume draws it again.
        if (isWaypointSetForToPointFollow) {
            isWaypointSetForToPointFollow = false;
            if (toPointFollowMarkerForGoogle != null) {
                toPointFollowMarkerForGoogle.remove();
            }
        }
    }


    /**
     * 清除定圈飞的标志
     */
    public void clearForSingalCircleFollow() {
        // Same as the to-point clear: marker off, flag down, parameter kept; the flag being up is
        // what makes the marker field safe to use.
        if (isWaypointSetForSetPointCircle) {
            isWaypointSetForSetPointCircle = false;
            setPointCircleFollowMarkerForGoogle.remove();
        }
    }


    /**
     * 清除航拍模式的全部标志和航线
     */
    public void clearForTrackFollow() {
        // The removal loops call get(i) for i below size(), relying on keys running from 0 without
        // gaps, which is how the add and delete code stores them; the track list itself is kept.
        if (isWaypointSetForTrackFollow) {
            isWaypointSetForTrackFollow = false;
            trackFollowWaypointParameterCount = 1; //航拍航点计数
            for (int i = 0, iSize = markerOverlayMapForGoogleForTrack.size(); i < iSize; i++) {
                markerOverlayMapForGoogleForTrack.get(i).remove();
            }

            for (int i = 0, iSize = polylineOverlayMapForGoogleForTrack.size(); i < iSize; i++) {
                polylineOverlayMapForGoogleForTrack.get(i).remove();
            }
            markerOverlayMapForGoogleForTrack.clear();
            markerOptionsMapForGoogleForTrack.clear();
            polylineOverlayMapForGoogleForTrack.clear();
        }
    }


    /**
     * 清除多点飞行全部的标志和航线
     */
    public void clearForMultiPointNavigateFollow() {
        // Resets count so the next tap starts again at 1, and empties waypointParameterList as
        // well as the arrays.
        if (isWaypointSetForMultiPointNavigateFollow) {
            isWaypointSetForMultiPointNavigateFollow = false;
            count = 1;
            for (int i = 0, iSize = markerOverlayMapForGoogle.size(); i < iSize; i++) {
                markerOverlayMapForGoogle.get(i).remove();
            }

            for (int i = 0, iSize = polylineOverlayMapForGoogle.size(); i < iSize; i++) {
                polylineOverlayMapForGoogle.get(i).remove();
            }
            markerOverlayMapForGoogle.clear();
            markerOptionsMapForGoogle.clear();
            polylineOverlayMapForGoogle.clear();
            waypointParameterList.clear();
        }
    }


    /**
     * Takes the caller's list object itself, unlike setOverlayForTrack's clone, so later taps and
     * deletes change the caller's list too.
     */
    public void showOverlayForTrack(ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameters, boolean isTrackFollowUploaded) {
        this.trackFollowWaypointParameterList = trackFollowWaypointParameters;
        this.isTrackFollowUploaded = isTrackFollowUploaded;
        setOverlayForTrackFollowForGoogle(); //google实现

        // The bearing check only runs with three or more points.
        if (trackFollowWaypointParameterList.size() > 2) {
            checkForTrackFollowBeforeUpload();
        }
    }


    /**
     * Only records the state; the next tap or drag end resets it to false.
     */
    public void setSettingDialogVisilibity(boolean isSettingDialogVisiable){
        this.isSettingDialogVisiable = isSettingDialogVisiable;
    }


    /**
     * 刷新H点位置
     *
     * @param homeLat
     * @param homeLng
     */
    public void refreshHomePosition(double homeLat, double homeLng) {

        // The first call draws an H on a green icon and adds the marker; later calls just move it.
        // No anchor is set, so the icon's bottom centre sits on the point, unlike the centred
        // waypoint icons.
        homeLatLngForGoogle = new LatLng(homeLat, homeLng);
        if (homeMarkerOptionsForGoogle == null) {
            drawTextToBitmap(R.drawable.circle_green, String.valueOf('H'), null);
            homeMarkerOptionsForGoogle = new MarkerOptions().position(homeLatLngForGoogle).icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap)).snippet("home");
            if (googleMap != null) {
                homeMarkerForGoogle = googleMap.addMarker(homeMarkerOptionsForGoogle);
            }
        } else {
            homeMarkerOptionsForGoogle.position(homeLatLngForGoogle);
            homeMarkerForGoogle.setPosition(homeLatLngForGoogle);
        }
    }


    /**
     * 刷新定点飞航点的值
     *
     * @param altitude
     * @param velocity
     */
    public void refreshToPointWaypointData(int altitude, short velocity) {
        // Edited values mean the point must be uploaded again, shown by switching to the blue
        // icon; the marker must already exist.
        isToPointUpoloaded = false;
        toPointFollowWaypointParameter.altitude = altitude;
        toPointFollowWaypointParameter.velocity = velocity;
        toPointFollowMarkerForGoogle.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_topoint));
    }


    /**
     * 刷新多点飞航点的值
     *
     * @param index
     * @param altitude
     * @param velocity
     */
    public void refreshMultiWaypointData(int index, int altitude, short velocity) {
        // index is zero-based; the icon is redrawn blue with number index + 1, and the application
        // object gets the list again.
        isMultiPointUploaded = false;
        waypointParameterList.get(index).altitude = altitude;
        waypointParameterList.get(index).velocity = velocity;
        vlcApplication.setMultiPointWaypointList(waypointParameterList); //刷新的航点也保存到application中

        drawTextToBitmap(R.drawable.circle_blue, String.valueOf(index + 1), null);
        markerOverlayMapForGoogle.get(index).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
    }


    /**
     * 刷新定圈飞航点的值
     *
     * @param altitude
     * @param velocity
     * @param vcircle
     * @param radius
     */
    public void refreshSignalPointCircleWaypointData(int altitude, short velocity, short vcircle, short radius) {
        // Blue icon chosen by the new vCircle's sign, the same mapping as
        // setOverlayForSetPointCircleFollowForGoogle.
        isSignalPointCircleUploaded = false;
        setPointCircleFollowWaypointParameter.altitude = altitude;
        setPointCircleFollowWaypointParameter.velocity = velocity;
        setPointCircleFollowWaypointParameter.vCircle = vcircle;
        setPointCircleFollowWaypointParameter.radius = radius;
        if (setPointCircleFollowWaypointParameter.vCircle == 0) {
            setPointCircleFollowMarkerForGoogle.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle));
        } else if (setPointCircleFollowWaypointParameter.vCircle > 0) {
            setPointCircleFollowMarkerForGoogle.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle_clockwise));
        } else if (setPointCircleFollowWaypointParameter.vCircle < 0) {
            setPointCircleFollowMarkerForGoogle.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle_anticlockwise));
        }

    }


    /**
     * 修改航拍航点的高度
     *
     * @param index    航拍航点的序号，从0开始
     * @param altitude 航拍航点的高度米为单位
     */
    public void refreshTrackWaypoint(int index, short altitude) {
        // index is zero-based; the icon goes blue with number index + 1 and the bearing check
        // reruns once the counter exceeds 2.
        isTrackFollowUploaded = false;

        if (trackFollowWaypointParameterList != null && trackFollowWaypointParameterList.size() > 0) {
            //把新的高度赋值给该航点
            trackFollowWaypointParameterList.get(index).altitude = altitude;

            drawTextToBitmap(R.drawable.circle_blue, String.valueOf(index + 1), null);
            markerOverlayMapForGoogleForTrack.get(index).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
            //每次刷新航拍航点后都对航拍航点的方向检查一次
            if (trackFollowWaypointParameterCount > 2) {
                checkForTrackFollowBeforeUpload();
            }
        }
    }


    /**
     * 删除定圈飞航点
     */
    public void deleteSignalPointCircleWaypoint() {
        //删除定圈飞航点
        isSignalPointCircleUploaded = false;
        // Lowering the set flag lets the next tap place a new point; the parameter keeps its last
        // values.
        isWaypointSetForSetPointCircle = false;
        setPointCircleFollowMarkerForGoogle.remove();
    }


    /**
     * 删除航拍航点
     */
    public void deleteTrackWaypoint(int iSelectedIndex) {
        // A single point is cleared outright and the application's track list emptied; otherwise
        // delMarkerForGoogleForTrack shifts the rest down and the bearing check reruns.
        isTrackFollowUploaded = false;
        if (trackFollowWaypointParameterList != null && trackFollowWaypointParameterList.size() > 0) {
            if (trackFollowWaypointParameterList.size() == 1) {
                isWaypointSetForTrackFollow = false; //复原航点已设置的标志
                //把地图上的唯一航点清除
                markerOverlayMapForGoogleForTrack.get(0).remove();
                markerOverlayMapForGoogleForTrack.clear();
                //把存放航点参数的列表清除
                trackFollowWaypointParameterList.clear();
                //给航点计数重置，然后后面的顺序还是从1开始
                trackFollowWaypointParameterCount = 1;
                vlcApplication.clearTrackFollowWaypointList();
            } else {
                isWaypointSetForTrackFollow = true;
                //把地图上的该航点清除
                delMarkerForGoogleForTrack(iSelectedIndex);

                //每次删除一个航点后都对航拍航点的方向检查一次
                if (trackFollowWaypointParameterList.size() > 2) {
                    checkForTrackFollowBeforeUpload();
                } else if (trackFollowWaypointParameterList.size() == 2) {
                    //只剩两个航点时把第2个航点的图标恢复成蓝色
                    drawTextToBitmap(R.drawable.circle_blue, String.valueOf(2), null);
                    // With two points left there is no third to compare against, so the second
                    // icon goes back to blue in both the options and the marker.
                    markerOptionsMapForGoogleForTrack.get(1).icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
                    markerOverlayMapForGoogleForTrack.get(1).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
                }
            }
        }
    }

	
	/**
	 * 删除指定索引轨迹覆盖物
	 * 
	 * @param delIndex 删除第几个覆盖物 0为第一个覆盖物
	 */
	private void delMarkerForGoogleForTrack(int delIndex) {
		// Deleting the first point: every segment is removed, later points move down one in index,
		// number and key, then segments are redrawn from the shifted indices. E.g. deleting point
		// 1 of 4: points 2, 3, 4 become 1, 2, 3, and segments 1-2 and 2-3 are drawn under keys 0
		// and 1.
		if (delIndex == 0) {
			//删除第一个轨迹覆盖物
			int polylineListSize = polylineOverlayMapForGoogleForTrack.size();
			//删除线
			for (int index = 0; index < polylineListSize; index++) {
				// Every stored segment is taken off the map here and redrawn below under shifted
				// keys.
				polylineOverlayMapForGoogleForTrack.get(index).remove();
			}
			//清除删除过的线
			polylineOverlayMapForGoogleForTrack.clear();
			if(markerOverlayMapForGoogleForTrack.get(0) != null){
				markerOverlayMapForGoogleForTrack.get(0).remove();
				markerOverlayMapForGoogleForTrack.remove(0);
			}
			if (trackFollowWaypointParameterList.size() > 2) {
				int trackWaypointListSize = trackFollowWaypointParameterList.size();
				int currentIndex = 0;
				int nextIndex = 0;
				// Indices refer to the list before removal, so entry index holds the point that
				// will sit at index - 1.
				for (int index = delIndex+1; index < trackWaypointListSize; index++) {
					currentIndex = Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(index).currentIndex));
					trackFollowWaypointParameterList.get(index).currentIndex = Tool.getByteFromInt(currentIndex-1);
					nextIndex = Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(index).nextIndex));
					// Next index 0 marks the last point and stays 0; any other is lowered by one
					// to follow the shift.
					if(nextIndex != 0){
						trackFollowWaypointParameterList.get(index).nextIndex = Tool.getByteFromInt(nextIndex-1);
					}
					currentIndex = Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(index).currentIndex));
					drawTextToBitmap(R.drawable.circle_blue,
							String.valueOf(currentIndex + 1), null);
					markerOverlayMapForGoogleForTrack.get(index).setIcon(
							BitmapDescriptorFactory.fromBitmap(markerIconBitmap));// 设置覆盖物
					markerOverlayMapForGoogleForTrack.get(index).setSnippet(
							String.valueOf(currentIndex + 1));// 设置覆盖物数字snippet
					// Each marker moves down one key; the original at index is read before the
					// next pass overwrites that key, and the top key is removed at the end so no
					// duplicate remains.
					markerOverlayMapForGoogleForTrack.put(index-1, markerOverlayMapForGoogleForTrack.get(index));
					if(index == trackFollowWaypointParameterList.size()-1){
						markerOverlayMapForGoogleForTrack.remove(index);
					}
				}
				trackFollowWaypointParameterList.remove(0);
				trackWaypointListSize = trackFollowWaypointParameterList.size();
				// Only size - 1 segments are drawn because the last point of a track has none.
				for (int listIndex=0; listIndex < trackWaypointListSize-1; listIndex++) {
					markersLatLngListForGoogle.clear();
					// 获取两个点划线
					double latitude = trackFollowWaypointParameterList.get(listIndex).latitude;
					double longitude = trackFollowWaypointParameterList.get(
							listIndex).longitude;
					LatLng latLngForGoogle = new LatLng(latitude, longitude);
					markersLatLngListForGoogle.add(latLngForGoogle);
					nextIndex = Tool
							.getIntFromByteArray(Tool
									.byteToBytes(trackFollowWaypointParameterList
											.get(listIndex).nextIndex));
					if (nextIndex <= trackFollowWaypointParameterList.size()) {
						double latitudeNext = trackFollowWaypointParameterList
								.get(nextIndex).latitude;
						double longitudeNext = trackFollowWaypointParameterList
								.get(nextIndex).longitude;
						LatLng latLngForGoogleNext = new LatLng(latitudeNext,
								longitudeNext);
						markersLatLngListForGoogle.add(latLngForGoogleNext);
						if (markersPolylineForGoogle == null) {
							markersPolylineForGoogle = new PolylineOptions()
									.color(0xff00c8ff)
									.width(5)// 设置线宽
									.addAll(markersLatLngListForGoogle);// 依次放入点
							if (googleMap != null) {
								polylineOverlayForGoogleForTrack = googleMap
										.addPolyline(markersPolylineForGoogle);
							}
						} else {

							if (googleMap != null) {
								polylineOverlayForGoogleForTrack = googleMap
										.addPolyline(markersPolylineForGoogle);
							}
							polylineOverlayForGoogleForTrack
									.setPoints(markersLatLngListForGoogle);
						}
						polylineOverlayMapForGoogleForTrack.put(listIndex, polylineOverlayForGoogleForTrack);
					}
				}
			} else if(trackFollowWaypointParameterList.size() == 2){
				// Two points: the survivor becomes point 1, keeps next index 0 as the last point,
				// and has no segment since the only one was removed above.
				drawTextToBitmap(R.drawable.circle_blue,
						String.valueOf(1), null);
				markerOverlayMapForGoogleForTrack.get(1).setIcon(
						BitmapDescriptorFactory.fromBitmap(markerIconBitmap));// 设置覆盖物
				markerOverlayMapForGoogleForTrack.get(1).setSnippet(
						String.valueOf(1));// 设置覆盖物数字snippet
				markerOverlayMapForGoogleForTrack.put(0, markerOverlayMapForGoogleForTrack.get(1));
				markerOverlayMapForGoogleForTrack.remove(1);
				// The survivor becomes waypoint 0, as in the longer-list branch.
				trackFollowWaypointParameterList.get(1).currentIndex = 0;
				trackFollowWaypointParameterList.remove(0);
			}
			// The counter drops by one so it stays at list size + 1.
			trackFollowWaypointParameterCount--;
		} else if (delIndex == (trackFollowWaypointParameterList.size()-1)) {
			//删除最后一个轨迹覆盖物
			if(markerOverlayMapForGoogleForTrack.get(delIndex) != null){
				markerOverlayMapForGoogleForTrack.get(delIndex).remove();
				markerOverlayMapForGoogleForTrack.remove(delIndex);
			}
			// The last track point has no stored segment of its own; the segment leading into it
			// is removed by the loop below.
			if(polylineOverlayMapForGoogleForTrack.get(delIndex) != null){
				polylineOverlayMapForGoogleForTrack.get(delIndex).remove();
				polylineOverlayMapForGoogleForTrack.remove(delIndex);
			}
			int trackWaypointListSize = trackFollowWaypointParameterList.size();
			int nextIndex = 0;
			for (int index = 0; index < trackWaypointListSize - 1; index++) {
				nextIndex = Tool.getIntFromByteArray(Tool
						.byteToBytes(trackFollowWaypointParameterList
								.get(index).nextIndex));
				// The incoming segment is keyed by the point that leads here.
				if(nextIndex == delIndex){
					if(polylineOverlayMapForGoogleForTrack.get(index) != null){
						polylineOverlayMapForGoogleForTrack.get(index).remove();
						polylineOverlayMapForGoogleForTrack.remove(index);
					}
				}
			}
			trackFollowWaypointParameterList.remove(trackFollowWaypointParameterList.size()-1);
			// The new last point's next index becomes 0, ending the route there.
			trackFollowWaypointParameterList.get(trackFollowWaypointParameterList.size()-1).nextIndex = 0;
			trackFollowWaypointParameterCount--;
		} else {
			//删除指定位置轨迹覆盖物
			int polylineListSize = polylineOverlayMapForGoogleForTrack.size();
			//删除所有折线
			for (int index = 0; index < polylineListSize; index++) {
				// Deleting a middle point: all segments are removed and later redrawn, as in the
				// first-point case.
				polylineOverlayMapForGoogleForTrack.get(index).remove();
			}
			//清除已删除的折线
			polylineOverlayMapForGoogleForTrack.clear();
			//删除指定位置覆盖物
			if(markerOverlayMapForGoogleForTrack.get(delIndex) != null){
				markerOverlayMapForGoogleForTrack.get(delIndex).remove();
				markerOverlayMapForGoogleForTrack.remove(delIndex);
			}
			int trackWaypointListSize = trackFollowWaypointParameterList.size();
			int currentIndex = 0;
			int nextIndex = 0;
			// E.g. deleting index 1 of 0 to 3: entries 2 and 3 move to 1 and 2, next index 3
			// becoming 2; entry 0 keeps next index 1, which after removal names the old entry 2
			// and bridges the gap.
			for (int index = delIndex+1; index < trackWaypointListSize; index++) {
				//修改后一个覆盖物索引
				currentIndex = Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(index).currentIndex));
				trackFollowWaypointParameterList.get(index).currentIndex = Tool.getByteFromInt(currentIndex-1);
				nextIndex = Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(index).nextIndex));
				if(nextIndex != 0){
					trackFollowWaypointParameterList.get(index).nextIndex = Tool.getByteFromInt(nextIndex-1);
				}
				currentIndex = Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(index).currentIndex));
				drawTextToBitmap(R.drawable.circle_blue,
						String.valueOf(currentIndex + 1), null);//修改覆盖物字符
				markerOverlayMapForGoogleForTrack.get(index).setIcon(
						BitmapDescriptorFactory.fromBitmap(markerIconBitmap));// 设置覆盖物
				markerOverlayMapForGoogleForTrack.get(index).setSnippet(
						String.valueOf(currentIndex + 1));// 设置覆盖物数字snippet
				markerOverlayMapForGoogleForTrack.put(index-1, markerOverlayMapForGoogleForTrack.get(index));
				if(index == trackFollowWaypointParameterList.size()-1){
					markerOverlayMapForGoogleForTrack.remove(index);
				}
			}
			trackFollowWaypointParameterCount--;
			// The counter was lowered just before; the entry is removed only after the marker
			// loop, which needs the old size.
			trackFollowWaypointParameterList.remove(delIndex);
			trackWaypointListSize = trackFollowWaypointParameterList.size();
			for (int listIndex=0; listIndex < trackWaypointListSize-1; listIndex++) {
				markersLatLngListForGoogle.clear();
				// 获取两个点划线
				double latitude = trackFollowWaypointParameterList.get(listIndex).latitude;
				double longitude = trackFollowWaypointParameterList.get(
						listIndex).longitude;
				LatLng latLngForGoogle = new LatLng(latitude, longitude);
				markersLatLngListForGoogle.add(latLngForGoogle);
				nextIndex = Tool
						.getIntFromByteArray(Tool
								.byteToBytes(trackFollowWaypointParameterList
										.get(listIndex).nextIndex));
				if (nextIndex <= trackFollowWaypointParameterList.size()) {
					double latitudeNext = trackFollowWaypointParameterList
							.get(nextIndex).latitude;
					double longitudeNext = trackFollowWaypointParameterList
							.get(nextIndex).longitude;
					LatLng latLngForGoogleNext = new LatLng(latitudeNext,
							longitudeNext);
					markersLatLngListForGoogle.add(latLngForGoogleNext);
					if (markersPolylineForGoogle == null) {
						markersPolylineForGoogle = new PolylineOptions()
								.color(0xff00c8ff)
								.width(5)// 设置线宽
								.addAll(markersLatLngListForGoogle);// 依次放入点
						if (googleMap != null) {
							polylineOverlayForGoogleForTrack = googleMap
									.addPolyline(markersPolylineForGoogle);
						}
					} else {

						if (googleMap != null) {
							polylineOverlayForGoogleForTrack = googleMap
									.addPolyline(markersPolylineForGoogle);
						}
						polylineOverlayForGoogleForTrack
								.setPoints(markersLatLngListForGoogle);
					}
					polylineOverlayMapForGoogleForTrack.put(listIndex, polylineOverlayForGoogleForTrack);
				}
			}
		}
		int trackWaypointListSize = trackFollowWaypointParameterList.size();
		for (int index = 0; index < trackWaypointListSize; index++) {
			// number gets the new total, the counter minus one.
			trackFollowWaypointParameterList.get(index).number = (byte) (trackFollowWaypointParameterCount-1);
		}
		// The application gets the fragment's list after each delete.
		vlcApplication.setTrackFollowWaypointList(trackFollowWaypointParameterList);
	}


	
	
	/**
	 * 环绕跟踪覆盖物设置接口
	 * 
	 * @param waypointParameter 环绕跟踪waypointParameter
	 */
	public void setSignalCircleOverlay(WayPointParameter waypointParameter) {
		// Marks the point uploaded, so it is redrawn green (flag false), and stores the caller's
		// parameter object itself.
		this.isSignalPointCircleUploaded = true;
		setPointCircleFollowWaypointParameter = waypointParameter;
		if(setPointCircleFollowMarkerForGoogle != null){
			// An IllegalArgumentException from remove is swallowed so the redraw below still runs.
			try {
				setPointCircleFollowMarkerForGoogle.remove();
			} catch (IllegalArgumentException e) {
			}
		}
		setOverlayForSetPointCircleFollowForGoogle(this.setPointCircleFollowWaypointParameter, false);
	}


	/**
	 * 两点跟踪覆盖物设置接口
	 * 
	 * @param waypointParameter 两点跟踪waypointParameter
	 * 
	 */
	public void setToPointOverlay(WayPointParameter waypointParameter, boolean isUploaded) {
		// isUploaded true gives the green icon, false the blue one.
		this.isToPointUpoloaded = isUploaded;
		this.toPointFollowWaypointParameter = waypointParameter;
		if(toPointFollowMarkerForGoogle != null){
			try {
				toPointFollowMarkerForGoogle.remove();
			} catch (IllegalArgumentException e) {
			}
		}
		setOverlayForToPointFollowForGoogle(this.toPointFollowWaypointParameter, !isUploaded);
	}


	/**
	 * 多点飞行覆盖物设置接口
	 * 
	 * @param waypointParameterList 多点飞行waypointParameterList
	 * @param isuploaded 是否成功获取多点飞行参数的标识
	 */
	public void setMultiPointOverlay(
			ArrayList<WayPointParameter> waypointParameterList, boolean isuploaded) {
		// Keeps the caller's list object, unlike setOverlayForMultiPoint, which clones it.
		this.waypointParameterList = waypointParameterList;
		this.isMultiPointUploaded = isuploaded;
		setOverlayForMultiPositionNavigateForGoogle();
	}

	
	/**
	 * 清除覆盖物接口
	 */
	public void clearMarkersAndTracksForBaidu() {
		// Clears all four modes like clearAllMarkerAndPolyline, but also empties the track list,
		// and empties arrays and lists only when markers exist.
		if (isWaypointSetForToPointFollow) {// 清除两点跟踪峰覆盖物
			this.isWaypointSetForToPointFollow = false;
			toPointFollowMarkerForGoogle.remove();
		}
		if (isWaypointSetForSetPointCircle) {// 清除环绕跟踪峰覆盖物
			this.isWaypointSetForSetPointCircle = false;
			setPointCircleFollowMarkerForGoogle.remove();
		}
		if (isWaypointSetForTrackFollow) {// 判断是否存在轨迹跟踪设置
			this.isWaypointSetForTrackFollow = false;
			trackFollowWaypointParameterCount = 1;
			int mapSize;
			if (markerOverlayMapForGoogleForTrack != null && markerOverlayMapForGoogleForTrack.size() > 0) {// 扫描判空
				mapSize = markerOverlayMapForGoogleForTrack.size();// 获取圈字覆盖物集合大小
				// A single point has no segments, so only its marker is removed.
				if (mapSize == 1) {
					markerOverlayMapForGoogleForTrack.get(0).remove();
				} else {
					int polylineListSize = polylineOverlayMapForGoogleForTrack.size();
					for (int index = 0; index < mapSize; index++) {
						markerOverlayMapForGoogleForTrack.get(index).remove();// 删除圈字覆盖物
					}
					for (int index = 0; index < polylineListSize; index++) {
						polylineOverlayMapForGoogleForTrack.get(index).remove();// 删除线
					}
				}
				markerOverlayMapForGoogleForTrack.clear();// 清空圈字覆盖物
				markerOptionsMapForGoogleForTrack.clear();// 清空圈字覆盖物元素
				polylineOverlayMapForGoogleForTrack.clear();// 清空线
				trackFollowWaypointParameterList.clear();// 清空轨迹跟踪参数对象集合
			}
		}
		if (isWaypointSetForMultiPointNavigateFollow) {// 判断是否存在多点飞行成功获取
			this.isWaypointSetForMultiPointNavigateFollow = false;
			count = 1;
			int mapSize;
			if (markerOverlayMapForGoogle != null && markerOverlayMapForGoogle.size() > 0) {// 扫描判空
				mapSize = markerOverlayMapForGoogle.size();// 获取圈字覆盖物集合大小
				if (mapSize == 1) {
					markerOverlayMapForGoogle.get(0).remove();
				} else {
					for (int index = 0; index < mapSize; index++) {
						markerOverlayMapForGoogle.get(index).remove();// 删除圈字覆盖物
					}
					int polylineListSize = polylineOverlayMapForGoogle.size();
					for (int index = 0; index < polylineListSize; index++) {
						polylineOverlayMapForGoogle.get(index).remove();// 删除折线
					}
				}
				markerOptionsMapForGoogle.clear();// 清空圈字覆盖物元素集合
				markerOverlayMapForGoogle.clear();// 清空圈字覆盖物
				polylineOverlayMapForGoogle.clear();// 清空折现
				waypointParameterList.clear();// 清空多点飞行参数对象集合
			}
		}
	}

	public void setOverlayForMultiPoint(
			ArrayList<WayPointParameter> waypointParameterList,
			boolean isuploaded) {
		// Shallow clone: adding or removing entries leaves the caller's list alone, but entry
		// fields are shared.
		this.waypointParameterList = (ArrayList<WayPointParameter>) waypointParameterList
				.clone();// 获取多点飞行参数对象集合
		this.isMultiPointUploaded = isuploaded;// 存储多点飞行成功获取参数标识
		setOverlayForMultiPositionNavigateForGoogle();
	}


    
    /**
     * Draws or moves the drone marker rotated to heading; firstLocateUav also zooms the camera to
     * it at level 18.
     */
    public void drawPlanePosition(LatLng latlng, boolean firstLocateUav, double heading) {
    	uavLatLngForGoogle=latlng;
    	if (uavMarkerOptionsForGoogle==null) {
    		uavMarkerOptionsForGoogle = new MarkerOptions()
    		.position(uavLatLngForGoogle)
    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.zenronex_plane))
    		.anchor(0.5f, 0.5f).snippet("drone");
    		if (this.googleMap!=null) {
    			uavMarkerForGoogle=googleMap.addMarker(uavMarkerOptionsForGoogle);
        		uavMarkerForGoogle.setRotation((float) heading);
			}
		} else if (uavMarkerForGoogle!=null) {
			// Later calls remove the marker and add a new one from the options, which still hold
			// the first position, then move it to the new one.
			uavMarkerForGoogle.remove();
			
			if (this.googleMap!=null) {
				uavMarkerForGoogle=googleMap.addMarker(uavMarkerOptionsForGoogle);
			}
			
			uavMarkerForGoogle.setPosition(uavLatLngForGoogle);
			uavMarkerForGoogle.setRotation((float) heading);
		}
    	// The camera follows only when firstLocateUav is set; other updates leave it where the
    	// user put it.
    	if (firstLocateUav&&uavLatLngForGoogle!=null&&googleMap!=null) {
			cameraUpdateForGoogle = CameraUpdateFactory.newLatLngZoom(uavLatLngForGoogle, 18);
			googleMap.animateCamera(cameraUpdateForGoogle); 
		}
    }


    public void setMarkerOverlayForHomePoint(LatLng latLng) {
    	// Shares fields with refreshHomePosition: the marker is created once, and later calls
    	// remove it, re-add it from the options and move it.
    	homeLatLngForGoogle=latLng;
    	if (this.homeMarkerForGoogle==null) {
    		drawTextToBitmap(R.drawable.circle_green, '\u0048'+"", null);
    		if (this.homeMarkerOptionsForGoogle==null) {
    			this.homeMarkerOptionsForGoogle = new MarkerOptions()
    			.position(homeLatLngForGoogle)
    			.icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
    			.snippet("home");
    			if (googleMap!=null) {
    				homeMarkerForGoogle=googleMap.addMarker(homeMarkerOptionsForGoogle);
				}
			}
		}else {
			this.homeMarkerForGoogle.remove();
			if (googleMap!=null) {
				this.homeMarkerForGoogle=googleMap.addMarker(homeMarkerOptionsForGoogle);
			}
			// Needed because the options object still holds the first home position.
			this.homeMarkerForGoogle.setPosition(homeLatLngForGoogle);
		}
    }

 
    /**
     * Same pattern for the module marker, with a one-letter label on a green icon anchored at its
     * centre.
     */
    public void setMarkerOverlayForModulePosition(LatLng latLng) {
    	moduleLatLngForGoogle=latLng;
    	if (this.moduleMarkerOptionsForGoogle==null) {
			drawTextToBitmap(R.drawable.circle_green, '\u004D'+"", null);
			this.moduleMarkerOptionsForGoogle = new MarkerOptions()
			.position(moduleLatLngForGoogle)
			.icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
			.anchor(0.5f, 0.5f).snippet("module");
			if (this.googleMap!=null) {
				this.moduleMarkerForGoogle=this.googleMap.addMarker(this.moduleMarkerOptionsForGoogle);
			}
		}else {
			if (this.moduleMarkerForGoogle!=null) {
				this.moduleMarkerForGoogle.remove();
				if (this.googleMap!=null) {
					this.moduleMarkerForGoogle=this.googleMap.addMarker(this.moduleMarkerOptionsForGoogle);
				}
				this.moduleMarkerForGoogle.setPosition(moduleLatLngForGoogle);
				this.moduleMarkerForGoogle.setAnchor(0.5f, 0.5f);
			}
		}
    }

    

	/**
	 * Same 0 and 1 mapping as the stored style in onCreateView; other positions change nothing.
	 */
	public void setMapType(int position) {
		if (position==0) {
			if (googleMap!=null) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
		}else if (position==1) {
			if (googleMap!=null) {
				googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			}
		}
	}


	/**
	 * Replaces the list with a shallow clone and sets the uploaded flag without drawing; the next
	 * rebuild or onResume shows it.
	 */
	public void resetWaypointStateForTrack(ArrayList<TrackFollowWaypointParameter> trackFollowWaypointList,boolean isWaypointSetForTrackFollow) {
		this.trackFollowWaypointParameterList=(ArrayList<TrackFollowWaypointParameter>) trackFollowWaypointList.clone();
		this.isTrackFollowUploaded=isWaypointSetForTrackFollow;
	}

	/**
	 * Stores the object and uploaded flag without drawing anything.
	 */
	public void resetWaypointStateForToPoint(WayPointParameter waypointForToPointFollow,boolean isWaypointSetForToPointFollow) {
		this.toPointFollowWaypointParameter=waypointForToPointFollow;
		this.isToPointUpoloaded=isWaypointSetForToPointFollow;
	}

	/**
	 * Stores the object and uploaded flag; the circle icon follows on the next rebuild.
	 */
	public void resetWaypointStateForSignalCircle(WayPointParameter waypointForPointCircle,boolean isWaypointSetForSignalPointCircle) {
		this.setPointCircleFollowWaypointParameter=waypointForPointCircle;
		this.isSignalPointCircleUploaded=isWaypointSetForSignalPointCircle;
	}

    
	/**
	 * uiSettingForGoogle is set in onCreateView, so this may only be called once the view exists.
	 */
	public void setMapScrollable(boolean scrollable) {
		uiSettingForGoogle.setScrollGesturesEnabled(scrollable);
	}


	/**
	 * Keeps the caller's list object and flag without redrawing.
	 */
	public void resetWaypointStateForMultiPoint(ArrayList<WayPointParameter> originalWaypointParameterList, boolean isUploadWaypointList) {
		this.waypointParameterList=originalWaypointParameterList;
		this.isMultiPointUploaded=isUploadWaypointList;
	}

	
	/**
	 * The marker must exist; the parameter keeps its values after removal.
	 */
	public void deleteToPointWaypoint() {
		isToPointUpoloaded=false;
		isWaypointSetForToPointFollow=false;
		toPointFollowMarkerForGoogle.remove();
	}

	
	/**
	 * A single point is cleared outright and the application list emptied; otherwise
	 * delMarkerForGoogle shifts the rest and the application gets the list again.
	 */
	public void deleteMultiPointWaypoint(int index) {
		isMultiPointUploaded=false;
		if (waypointParameterList!=null&&waypointParameterList.size()>0) {
			if (waypointParameterList.size()==1) {
				isWaypointSetForMultiPointNavigateFollow=false;
				markerOverlayMapForGoogle.get(0).remove();
				markerOverlayMapForGoogle.clear();
				waypointParameterList.clear();
				count=1;
				vlcApplication.clearMultiPointWaypointList();
			}else {
				isWaypointSetForMultiPointNavigateFollow=true;
				delMarkerForGoogle(index);
				vlcApplication.setMultiPointWaypointList(waypointParameterList);
			}
		}
	}


	/** delete the specific waypoint */
	
	private void delMarkerForGoogle(int index) {
		// Deleting the first multi-point waypoint works like the track version, but every point
		// gets a segment again, including the last one's closing segment back to point 1.
		if (index==0) {
			int size=polylineOverlayMapForGoogle.size();
			for (int i = 0; i < size; i++) {
				polylineOverlayMapForGoogle.get(i).remove();
			}
			polylineOverlayMapForGoogle.clear();
			
			if (markerOverlayMapForGoogle.get(0)!=null) {
				markerOverlayMapForGoogle.get(0).remove();
				markerOverlayMapForGoogle.remove(0);
			}
			if (waypointParameterList.size()>2) {
				int size2=waypointParameterList.size();
				for (int i = index+1; i <size2; i++) {
					int currentIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).currentIndex));
					waypointParameterList.get(i).currentIndex=Tool.getByteFromInt(currentIndex-1);
					int nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
					if (nextIndex!=0) {
						waypointParameterList.get(i).nextIndex=Tool.getByteFromInt(nextIndex-1);
					}
					int currentIndex2=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).currentIndex));
					drawTextToBitmap(R.drawable.circle_blue, currentIndex2+1+"", null);
					markerOverlayMapForGoogle.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
					markerOverlayMapForGoogle.get(i).setSnippet(String.valueOf(currentIndex2+1));
					markerOverlayMapForGoogle.put(i-1, markerOverlayMapForGoogle.get(i));
					if (i==waypointParameterList.size()-1) {
						markerOverlayMapForGoogle.remove(i);
					}
				}
				waypointParameterList.remove(0);
				int size3=waypointParameterList.size();
				// All size points are drawn here, since the last one's next index 0 produces the
				// closing segment.
				for (int j = 0; j < size3; j++) {
					markersLatLngListForGoogle.clear();
					double startLatitude=waypointParameterList.get(j).latitude;
					double startLongitude=waypointParameterList.get(j).longitude;
					LatLng startLatLng=new LatLng(startLatitude, startLongitude);
					markersLatLngListForGoogle.add(startLatLng);
					int end=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(j).nextIndex));
					if (end<=waypointParameterList.size()) {
						double endLatitude=waypointParameterList.get(end).latitude;
						double endLongitude=waypointParameterList.get(end).longitude;
						LatLng endLatLng=new LatLng(endLatitude, endLongitude);
						markersLatLngListForGoogle.add(endLatLng);
						if (markersPolylineForGoogle==null) {
							markersPolylineForGoogle = new PolylineOptions().color(0xff00c8ff).width(5).addAll(markersLatLngListForGoogle);
							if (googleMap!=null) {
								polylineOverlayForGoogle=googleMap.addPolyline(markersPolylineForGoogle);
							}
						} else {
							if (googleMap!=null) {
								polylineOverlayForGoogle=googleMap.addPolyline(markersPolylineForGoogle);
							}
							polylineOverlayForGoogle.setPoints(markersLatLngListForGoogle);
						}
						polylineOverlayMapForGoogle.put(j, polylineOverlayForGoogle);
					}
				}
			} else if (waypointParameterList.size()==2) {
				// Two points: the survivor becomes point 1, keeps next index 0, and has no segment
				// left.
				drawTextToBitmap(R.drawable.circle_blue, 1+"", null);
				markerOverlayMapForGoogle.get(1).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
				markerOverlayMapForGoogle.get(1).setSnippet(String.valueOf(1));
				markerOverlayMapForGoogle.get(1).setAnchor(0.5f, 0.5f);
				markerOverlayMapForGoogle.put(0,markerOverlayMapForGoogle.get(1));
				markerOverlayMapForGoogle.remove(1);
				// The survivor becomes waypoint 0, as in the longer-list branch.
				waypointParameterList.get(1).currentIndex = 0;
				waypointParameterList.remove(0);
			}
			count--;
		} else if (index==waypointParameterList.size()-1) {
			// Deleting the last point: its closing segment under key index goes, the segment
			// leading into it goes, and a new closing segment is drawn from the new last point
			// back to point 1.
			if (markerOverlayMapForGoogle.get(index)!=null) {
				markerOverlayMapForGoogle.get(index).remove();
				markerOverlayMapForGoogle.remove(index);
			}
			if (polylineOverlayMapForGoogle.get(index)!=null) {
				polylineOverlayMapForGoogle.get(index).remove();
				polylineOverlayMapForGoogle.remove(index);
			}
			int size=waypointParameterList.size();
			for (int i = 0; i < size-1; i++) {
				int endIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
				if (endIndex==index&&polylineOverlayMapForGoogle.get(i)!=null) {
					polylineOverlayMapForGoogle.get(i).remove();
					polylineOverlayMapForGoogle.remove(i);
				}
			}
			waypointParameterList.remove(waypointParameterList.size()-1);
			// The new last point closes the route with next index 0.
			waypointParameterList.get((waypointParameterList.size()-1)).nextIndex=0;
			
			List<LatLng> markersLatLngList=new ArrayList<LatLng>();
			if (waypointParameterList.size()>1) {
				markersLatLngList.clear();
				double startLatitude=waypointParameterList.get((waypointParameterList.size()-1)).latitude;
				double startLongitude=waypointParameterList.get((waypointParameterList.size()-1)).longitude;
				LatLng startLatLng=new LatLng(startLatitude, startLongitude);
				markersLatLngList.add(startLatLng);
				double endLatitude=waypointParameterList.get(0).latitude;
				double endLongitude=waypointParameterList.get(0).longitude;
				LatLng endLatLng=new LatLng(endLatitude, endLongitude);
				markersLatLngList.add(endLatLng);
				// A fresh options object replaces markersPolylineForGoogle here, so later segments
				// take their style from it.
				markersPolylineForGoogle = new PolylineOptions().color(0xff00c8ff).width(5).addAll(markersLatLngList);
				if (googleMap!=null) {
					polylineOverlayForGoogle=googleMap.addPolyline(markersPolylineForGoogle);
				}
				// Stored under size - 1, the key of the removed incoming segment, since the new
				// last point is the one that led to the deleted point.
				polylineOverlayMapForGoogle.remove(waypointParameterList.size()-1);
				polylineOverlayMapForGoogle.put((waypointParameterList.size()-1), polylineOverlayForGoogle);
			}
			count--;
		} else {
			// Deleting a middle point: all segments are removed, later points shift down as in the
			// track version, and every point's segment is redrawn, closing segment included.
			int size2=polylineOverlayMapForGoogle.size();
			for (int i = 0; i < size2; i++) {
				polylineOverlayMapForGoogle.get(i).remove();
			}
			polylineOverlayMapForGoogle.clear();
			
			if (markerOverlayMapForGoogle.get(index)!=null) {
				markerOverlayMapForGoogle.get(index).remove();
				markerOverlayMapForGoogle.remove(index);
			}
			int size3=waypointParameterList.size();
			for (int i = index+1; i <size3; i++) {
				int currentIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).currentIndex));
				waypointParameterList.get(i).currentIndex=Tool.getByteFromInt(currentIndex-1);
				int nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
				if (nextIndex!=0) {
					waypointParameterList.get(i).nextIndex=Tool.getByteFromInt(nextIndex-1);
				}
				int currentIndex2=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).currentIndex));
				drawTextToBitmap(R.drawable.circle_blue, currentIndex2+1+"", null);
				markerOverlayMapForGoogle.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
				markerOverlayMapForGoogle.get(i).setSnippet(String.valueOf(currentIndex2+1));
				markerOverlayMapForGoogle.put(i-1, markerOverlayMapForGoogle.get(i));
				if (i==waypointParameterList.size()-1) {
					markerOverlayMapForGoogle.remove(i);
				}
			}
			count--;
			waypointParameterList.remove(index);
			int size4=waypointParameterList.size();
			for (int j = 0; j < size4; j++) {
				markersLatLngListForGoogle.clear();
				double startLatitude=waypointParameterList.get(j).latitude;
				double startLongitude=waypointParameterList.get(j).longitude;
				LatLng startLatLng=new LatLng(startLatitude, startLongitude);
				markersLatLngListForGoogle.add(startLatLng);
				int end=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(j).nextIndex));
				if (end<=waypointParameterList.size()) {
					double endLatitude=waypointParameterList.get(end).latitude;
					double endLongitude=waypointParameterList.get(end).longitude;
					LatLng endLatLng=new LatLng(endLatitude, endLongitude);
					markersLatLngListForGoogle.add(endLatLng);
					if (markersPolylineForGoogle==null) {
						markersPolylineForGoogle = new PolylineOptions().color(0xff00c8ff).width(5).addAll(markersLatLngListForGoogle);
						if (googleMap!=null) {
							polylineOverlayForGoogle=googleMap.addPolyline(markersPolylineForGoogle);
						}
					} else {
						if (googleMap!=null) {
							polylineOverlayForGoogle=googleMap.addPolyline(markersPolylineForGoogle);
						}
						polylineOverlayForGoogle.setPoints(markersLatLngListForGoogle);
					}
					polylineOverlayMapForGoogle.put(j, polylineOverlayForGoogle);
				}
			}
		}
		int size3=waypointParameterList.size();
		for (int i = 0; i < size3; i++) {
			// number holds the new total after the delete.
			waypointParameterList.get(i).number=(byte) (count-1);
		}
	}


	@Override
	public void onPause() {
		// Overlays are cleared on every pause and redrawn in onResume from stored state; that
		// clear empties the multi-point list while the track list survives.
		super.onPause();
		mapView.onPause();
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	    clearAllMarkerAndPolyline();
	}


	/**
	 * Runs after a drag end's broadcast and restores the dragged waypoint's blue icon for the
	 * current mode.
	 */
	private class DragMarkerEndForGoogleReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			flightModelIndexPreferences = getActivity().getSharedPreferences(
					"flightmodelindexformenudialog", Context.MODE_PRIVATE);
			flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);
			if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT) {
				// markerIdInDragging still holds the index recorded at drag start; the icon is
				// numbered index + 1 and set on both the marker and its options.
				drawTextToBitmap(R.drawable.circle_blue, String.valueOf(markerIdInDragging+1), null);
				markerOverlayMapForGoogle.get(markerIdInDragging).setIcon(
						BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
				markerOverlayMapForGoogle.get(markerIdInDragging).setAnchor(0.5f, 0.5f);
				markerOptionsMapForGoogle.get(markerIdInDragging).icon(
						BitmapDescriptorFactory.fromBitmap(markerIconBitmap)).anchor(0.5f, 0.5f);
			}
			
			if (flightModelIndex == Tool.FLIGHTMODELINDEX_TRACK) {
				if (markerIdInDragging != -1) {
					drawTextToBitmap(R.drawable.circle_blue, String.valueOf(markerIdInDragging+1), null);
					markerOverlayMapForGoogleForTrack.get(markerIdInDragging).setIcon(
							BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
					markerOverlayMapForGoogleForTrack.get(markerIdInDragging).setAnchor(0.5f, 0.5f);
					markerOptionsMapForGoogleForTrack.get(markerIdInDragging).icon(
							BitmapDescriptorFactory.fromBitmap(markerIconBitmap)).anchor(0.5f, 0.5f);
					// The icon goes blue first; the check then paints the point red again if its
					// segment still fails.
					if (trackFollowWaypointParameterCount>2) {
						checkForTrackFollowBeforeUpload();
					}					
				}
			}
			
			// To-point and circle go back to their blue icons, the circle's chosen by the sign of
			// vCircle.
			if (flightModelIndex == Tool.FLIGHTMODELINDEX_TOPOINT) {
				toPointFollowMarkerForGoogle.setIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.circle_blue_topoint));
				toPointFollowMarkerForGoogle.setAnchor(0.5f, 0.5f);
			}
			if (flightModelIndex == Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {
				if (setPointCircleFollowWaypointParameter.vCircle == 0) {
					setPointCircleFollowMarkerForGoogle.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.circle_blue_signalcircle));
				} 
				else if (setPointCircleFollowWaypointParameter.vCircle > 0) {
					setPointCircleFollowMarkerForGoogle.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.circle_blue_signalcircle_clockwise));
				}
				else if (setPointCircleFollowWaypointParameter.vCircle < 0) {
					setPointCircleFollowMarkerForGoogle.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.circle_blue_signalcircle_anticlockwise));
				}
				setPointCircleFollowMarkerForGoogle.setAnchor(0.5f, 0.5f);
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the map view and the receiver registered in onCreateView.
		mapView.onDestroy();
		getActivity().unregisterReceiver(dragMarkerEndForGoogleReceiver);
	}


	@Override
	public boolean onMyLocationButtonClick() {
		// false keeps the default behaviour of centring the camera on the device location.
		return false;
	}

	
	@Override
    public void onLocationChanged(Location location) {
		// Each update stores locateLatLng; the camera moves only for the first one and only while
		// no drone position exists, so drone tracking is not overridden.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			locateLatLng = new LatLng(location.getLatitude(), location.getLongitude());  
			if (uavLatLngForGoogle == null && idFirstLocateToMobile) {
				idFirstLocateToMobile = false;
				cameraUpdateForGoogle = CameraUpdateFactory.newLatLngZoom(locateLatLng, 18f);
				if (googleMap != null) {
					googleMap.animateCamera(cameraUpdateForGoogle);
				} 
			}
		}
	}

	
	/**
	 * Failure is ignored; no location updates arrive and the camera stays where it is.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	
	@Override
	public void onConnected(Bundle bundle) {
		// Updates are requested with the shared request before the last known location is read, so
		// the camera can move at once when a cached position exists.
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST, this);
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			if (mCurrentLocation != null) {
				locateLatLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());  
				if (uavLatLngForGoogle == null && idFirstLocateToMobile) {
					idFirstLocateToMobile = false;
					cameraUpdateForGoogle = CameraUpdateFactory.newLatLngZoom(locateLatLng, 18f);
					if (googleMap != null) {
						googleMap.animateCamera(cameraUpdateForGoogle);
					} 
				}
			}
		}
		
	}


	@Override
	public void onConnectionSuspended(int cause) {
		
	}

	
	private void setUpGoogleApiClientIfNeeded() {
		// Built once and reused across resumes; connect and disconnect happen in onResume and
		// onPause.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
			.addApi(LocationServices.API)
			.addConnectionCallbacks(this)
	        .addOnConnectionFailedListener(this)
			.build();
		}
	}

	
	public void clearModuleMarker() {
		// Removes the marker but keeps the options, so the next setMarkerOverlayForModulePosition
		// goes through its re-add branch.
		if (moduleMarkerForGoogle != null) {
			moduleMarkerForGoogle.remove();
		}
	}


	public void clearUavMarker() {
		// Removes the marker but keeps the options and position; the next drawPlanePosition
		// re-adds it.
		if (uavMarkerForGoogle != null) {
			uavMarkerForGoogle.remove();
		}
	}


	public void locateToUav() {
		// Does nothing until drawPlanePosition has stored a position.
		if (uavLatLngForGoogle != null){
			if (googleMap != null) {
				cameraUpdateForGoogle = CameraUpdateFactory.newLatLngZoom(uavLatLngForGoogle, 18f);
				googleMap.animateCamera(cameraUpdateForGoogle);
			}
		}
	}


	public void locateToHome() {
		// Does nothing until a home position has been stored.
		if (homeLatLngForGoogle != null && googleMap != null) {
			cameraUpdateForGoogle = CameraUpdateFactory.newLatLngZoom(homeLatLngForGoogle, 18f);
			googleMap.animateCamera(cameraUpdateForGoogle);
		}
	}


	// Map bearing is the given angle plus 90 degrees, kept non-negative for negative angles
	public void rotateMap(float rollDegreeAngle) {
		CameraPosition cp;
		if (googleMap == null) {
			return;
		} 
		// Adding 360 along with 90 keeps the bearing non-negative: -120 gives 330, while 45 gives
		// 135.
		if (rollDegreeAngle<0) {
			cp = new CameraPosition.Builder(
					googleMap.getCameraPosition()).bearing(
							450 + rollDegreeAngle).build();
		} 
		else {
			cp = new CameraPosition.Builder(
					googleMap.getCameraPosition()).bearing(
							90 + rollDegreeAngle).build();
		}
		CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);
		// Animates over 100 ms with no callback.
		googleMap.animateCamera(cu, 100, null);
	}

	 
	public void moveToUavPosition() {
		// A position exactly on the equator or the prime meridian is treated as missing and
		// skipped.
		if (uavLatLngForGoogle != null && uavLatLngForGoogle.latitude != 0.0d && uavLatLngForGoogle.longitude != 0.0d) {
			cameraUpdateForGoogle = CameraUpdateFactory.newLatLngZoom(uavLatLngForGoogle, 18f);
			if (googleMap != null) {
				googleMap.animateCamera(cameraUpdateForGoogle);
			}
		}
	}


	public void setFlagForSignalCirclePoint() {
		// Lets the next tap place another circle point; the current marker stays on the map.
		isWaypointSetForSetPointCircle = false;
	}


	public void setFlagForToPoint() {
		// Lets the next tap place another to-point marker; the current one stays on the map.
		isWaypointSetForToPointFollow = false;
	}

	
	public void setWaypointForSetPointCircleFollow(WayPointParameter waypoint, boolean flag, boolean isUploaded) {
		// Stores state only; nothing is drawn until a rebuild.
		setPointCircleFollowWaypointParameter = waypoint;
		isWaypointSetForSetPointCircle = flag;
		isSignalPointCircleUploaded = isUploaded;
	}


	public void setWaypointForToPointFollow(WayPointParameter waypoint, boolean flag, boolean isUploaded) {
		// Stores the object and both flags; nothing is drawn here.
		toPointFollowWaypointParameter = waypoint;
		isWaypointSetForToPointFollow = flag;
		isToPointUpoloaded = isUploaded;
	}

}
