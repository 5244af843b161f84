package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.VLCApplication;

public class MyGoogleMapFragment extends Fragment implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
		GoogleMap.OnMyLocationButtonClickListener {

	/**
	 * Fastest interval 16 ms against a 5000 ms normal interval lets updates arrive far more often
	 * than requested when other clients ask for them. 100 is the value of
	 * LocationRequest.PRIORITY_HIGH_ACCURACY.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(5000L).setFastestInterval(16L).setPriority(100);

	private View rootView;

	/**
	 * 以下是一些地图的相关属性。
	 */
	private GoogleMap googleMap;
	private UiSettings uiSettingForGoogle;
	private VLCApplication vlcApplication;
	private MarkerOptions markerOptionsForGoogle;
	private PolylineOptions markersPolylineForGoogle;
	/**
	 * 当拖移某个标记结束并释放时，在此处会新生成一个标记，用于替换它之前在的位置。这里是获取它的序号。
	 */
	private int markerIdInDragging;
	private SharedPreferences flightModelIndexPreferences;
	private SharedPreferences sharedPreferencesForSetting;
	private int mapStyleForSetting;
	private GoogleApiClient mGoogleApiClient;
	private LatLng locateLatLng;
	private Bitmap markerIconBitmap;
	private float angleBetweenTwoPoints;
	private float distanceBetweenTwoPoints;



	private MapView mapView;


	/**
	 * 以下是创建航点后，航点标记的一些属性
	 */
	private Marker markerInDraggingForGoogle;
	/**
	 * 特用于轨迹跟随的拖移标记
	 */
	private Marker markerInDraggingForGoogleForTrack;
	private Marker newMarkerForGoogle;
	private Marker newMarkerForGoogleForTrack;
	private Marker uavMarkerForGoogle;
	private MarkerOptions uavMarkerOptionsForGoogle;
	private LatLng uavLatLngForGoogle;
	private Marker homeMarkerForGoogle;
	private MarkerOptions homeMarkerOptionsForGoogle;
	private LatLng homeLatLngForGoogle;
	private Marker moduleMarkerForGoogle;
	private MarkerOptions moduleMarkerOptionsForGoogle;
	private LatLng moduleLatLngForGoogle;
	private Marker toPointFollowMarkerForGoogle;
	private MarkerOptions toPointFollowMarkerOptionsForGoogle;
	private Marker setPointCircleFollowMarkerForGoogle;
	private MarkerOptions setPointCircleFollowMarkerOptionsForGoogle;
	private LatLng setPointCircleFollowLatLngForGoogle;
	private Polyline polylineOverlayForGoogle;
	private Polyline polylineOverlayForGoogleForTrack;
	private CameraUpdate cameraUpdateForGoogle;
	private List<LatLng> markersLatLngListForGoogle = new ArrayList<>();

	/**
	 * The ForTrack maps hold the track-follow markers and lines apart from the multi-point ones,
	 * so the two sets keep their own int keys.
	 */
	private SparseArray<Marker> markerOverlayMapForGoogle = new SparseArray<>();
	private SparseArray<Marker> markerOverlayMapForGoogleForTrack = new SparseArray<>();
	private SparseArray<MarkerOptions> markerOptionsMapForGoogle = new SparseArray<>();
	private SparseArray<MarkerOptions> markerOptionsMapForGoogleForTrack = new SparseArray<>();
	private SparseArray<Polyline> polylineOverlayMapForGoogle = new SparseArray<>();
	private SparseArray<Polyline> polylineOverlayMapForGoogleForTrack = new SparseArray<>();

	/**
	 * 计数
	 */
	private int count = 1;
	/**
	 * Kept separate from count so track-follow waypoints number from 1 on their own.
	 */
	private int trackFollowWaypointParameterCount = 1;
	private int flightModelIndex = 0;

	private TrackFollowWaypointParameterEditorFragment trackFollowWaypointParameterEditorFragment;
	private WaypointParameterEditorModelOne waypointParameterEditorModelOne;
	private WaypointParameterEditorModelTwo waypointParameterEditorModelTwo;

	private ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameterList = new ArrayList<>();
	private ArrayList<WayPointParameter> waypointParameterList = new ArrayList<>();
	private WayPointParameter toPointFollowWaypointParameter = new WayPointParameter();
	private WayPointParameter setPointCircleFollowWaypointParameter = new WayPointParameter();
	private List<Integer> errorWaypointIndexList = new ArrayList<>();

	private boolean isTrackFollowUploaded = false;
	private boolean isWaypointSetForTrackFollow = false;
	private boolean isWaypointSetForToPointFollow = false;
	private boolean isWaypointSetForSetPointCircle = false;
	private boolean isWaypointSetForMultiPointNavigateFollow = false;
	private boolean isMultiPointUploaded = false;
	private boolean isSignalPointCircleUploaded = false;
	private boolean isToPointUpoloaded = false;
	private boolean isSettingDialogVisiable = false;
	private boolean idFirstLocateToMobile = true;

	/**
	 * 警告提示框
	 */
	private Toast warnToast;
	private ImageView warnToastImageView;
	private LayoutInflater warnToastInflate;
	private TextView warnToastNoteTextView;
	private TextView warnToastReasonTextView;
	private View warnToastView;

	/**
	 * 回调接口
	 */
	private OnGoogleMapClickedListener onGoogleMapClickedListener;
	private OnMultiPointMarkersSetOnGoogleMapListener onMultiPointMarkersSetOnGoogleMapListener;
	private OnTrackMarkersSetOnGoogleMapListener onTrackMarkersSetOnGoogleMapListener;
	private OnToPointMarkerSetOnGoogleMapListener onToPointMarkerSetOnGoogleMapListener;
	private OnSignalPointCircleMarkerSetOnGoogleMapLietener onSignalPointCircleMarkerSetOnGoogleMapLietener;

	/**
	 * 用来接收拖动结束情况
	 */
	private BroadcastReceiver dragMarkerEndForGoogleReceiver;
	/**
	 * Broadcasts must use exactly this action string to reach the receiver registered in
	 * onCreateView.
	 */
	private static final String DRAGMARKERENDFORGOOGLEACTION = "android.action.dragmarkerendforgoogleaction";
	/**
	 * A single Intent object is kept and reused for drag-end broadcasts rather than building one
	 * each time.
	 */
	private Intent dragEndIntent = new Intent();

	public static interface OnGoogleMapClickedListener {
		public void onGoogleMapClicked();
	}

	public static interface OnMultiPointMarkersSetOnGoogleMapListener {
		public void onMultiPointMarkersSetOnGoogleMap(
				ArrayList<WayPointParameter> waypointParameterList);
	}

	public static interface OnToPointMarkerSetOnGoogleMapListener {
		public void onToPointMarkerSetOnGoogleMap(
				WayPointParameter toPointWaypointParameter,
				boolean isSetForToPointFollow, boolean isToPointUpoloaded);
	}

	public static interface OnTrackMarkersSetOnGoogleMapListener {
		public void onTrackMarkersSetOnGoogleMap(
				ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameterList);
	}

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
		// The host activity must implement all five listener interfaces below, otherwise attaching
		// throws a ClassCastException naming the first missing one.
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
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_map_google, container,
				false);

		mapView = (MapView) rootView.findViewById(R.id.googleMapView);
		// MapView needs the fragment's lifecycle calls forwarded to it, and onCreate must come
		// before getMap so the map can be built and restored from the saved state.
		mapView.onCreate(savedInstanceState);
		// Initialising here lets the maps factory classes be used before the map has been shown.
		MapsInitializer.initialize(getActivity());

		// getMap can return null when the map is not yet available, which is why the map type
		// calls below check for null.
		googleMap = mapView.getMap();
		sharedPreferencesForSetting = getActivity().getSharedPreferences(
				"sharedpreferencesforsetting", Context.MODE_PRIVATE);
		// With no stored value the style is 0, a normal map. 1 gives satellite, and any other
		// value leaves the map at its default type.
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
		uiSettingForGoogle.setZoomControlsEnabled(false);
		uiSettingForGoogle.setCompassEnabled(false);

		// This cast only works when the application class is VLCApplication or a subclass of it.
		vlcApplication = (VLCApplication) getActivity().getApplication();

		warnToastInflate = getActivity().getLayoutInflater();
		// Inflated with no parent because the view is handed to a Toast, so the layout's root
		// layout parameters are not applied.
		warnToastView = warnToastInflate.inflate(
				R.layout.layout_toastcontent, null);
		warnToastImageView = (ImageView) warnToastView
				.findViewById(R.id.warnToastImageView);
		warnToastNoteTextView = (TextView) warnToastView
				.findViewById(R.id.warnToastNoteTextView);
		warnToastReasonTextView = (TextView) warnToastView
				.findViewById(R.id.warnToastReasonTextView);

		warnToast = new Toast(getActivity().getApplicationContext());
		// Shows the warning on the right edge, vertically centred, offset 10 pixels on each axis.
		warnToast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 10, 10);
		warnToast.setDuration(Toast.LENGTH_SHORT);
		warnToast.setView(warnToastView);

		dragMarkerEndForGoogleReceiver = new DragMarkerEndForGoogleReceiver();
		IntentFilter dragMarkerEndForGoogleFilter = new IntentFilter();
		dragMarkerEndForGoogleFilter
				.addAction(DRAGMARKERENDFORGOOGLEACTION);
		// The receiver is registered on the activity, so it is tied to the activity's context
		// rather than the fragment's.
		getActivity().registerReceiver(
				dragMarkerEndForGoogleReceiver,
				dragMarkerEndForGoogleFilter);

		return rootView;
	}

}
