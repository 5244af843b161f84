/*
 * Hosts an AMap map view where the user places, drags, edits and deletes flight waypoints for four
 * modes, and where the aircraft, home and module positions are shown. The active mode is read from
 * shared preferences at every tap, drag and marker click, so each handler branches on it: taps add
 * waypoints, drags move them and marker clicks open editor dialogs. Waypoint parameters live in
 * lists whose positions match the SparseArray keys of their markers and of the line starting at
 * that waypoint, and adds and deletes renumber all of them together. Changes reach the host
 * activity through five callback interfaces and the application object through its setters.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.VLCApplication;

/**
 * Implements LocationSource so the map pulls phone location through activate and deactivate, and
 * AMapLocationListener to receive those fixes. The android Location callbacks and the radio group
 * callback have empty bodies.
 */
public class MyAMapFragment extends Fragment implements LocationSource,AMapLocationListener,RadioGroup.OnCheckedChangeListener{
	
	/**
	 * Callbacks into the host activity, all filled in onAttach by casting it. Waypoint changes
	 * leave the fragment through them, and no call site checks them for null.
	 */
	private OnBaiduMapClickedListener onBaiduMapClickedListener;
	private OnTrackMarkersSetListener onTrackMarkersSetListener;
	private OnSignalPointCircleMarkerSetLietener onSignalPointCircleMarkerSetLietener;
	private OnToPointMarkerSetListener onToPointMarkerSetListener;
	private OnMultiPointMarkersSetListener onMultiPointMarkersSetListener;
	
    private AMap aMap;
    private MapView mapView;
    private OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    private UiSettings uiSettingForAMap;
    
    private View rootView;
  
    /**
     * Last known positions of aircraft, phone fix, home and module. uavLatLngForBaidu stays null
     * until drawPlanePosition runs; onResume and the first phone fix use that null to decide
     * whether they may move the camera.
     */
    private LatLng uavLatLngForBaidu,locateLatLng,homeLatLngForBaidu,moduleLatLngForBaidu;
    /**
     * Map objects for the single markers and the last-added route markers. The two
     * markerInDragging fields hold the marker picked in onMarkerDragStart so onMarkerDragEnd can
     * update it.
     */
    private Marker uavMarkerForBaidu,newMarkerForBaidu,newMarkerForBaiduForTrack,homeMarkerForBaidu,moduleMarkerForBaidu,
    				toPointFollowMarkerForBaidu,setPointCircleFollowMarkerForBaidu,markerInDraggingForBaidu,markerInDraggingForBaiduForTrack;
    /**
     * Options are kept after creation so later calls can re-add the same drone, home or module
     * marker, or keep the stored position in step with a moved marker.
     */
    private MarkerOptions uavMarkerOptionsForBadidu,markerOptionsForBaidu,toPointFollowMarkerOptionsForBaidu,setPointCircleFollowMarkerOptionsForBaidu,
    						homeMarkerOptionsForBaidu,moduleMarkerOptionsForBaidu;
    /**
     * Scratch options and the most recently added lines. Every new segment is built here and then
     * filed in a SparseArray, so these fields only ever point at the latest one.
     */
    private PolylineOptions markersPolylineForBaidu;
    private Polyline polylineOverlayForBaidu,polylineOverlayForBaiduForTrack;
    
    /**
     * Output slots written by transform.
     */
    double testLat,testLng;
    /**
     * Constants read only by transform and its two helper polynomials.
     */
    static final double pi = 3.1415926535897932384626;  
    static final double semiMajorAxis = 6378245.0;
    static final double ee = 0.00669342162296594323;
    
    /**
     * Result slot of getDistanceBetweenTwoPoints, a bearing in degrees from 0 up to but not
     * including 360. Callers read it right after each call, before the next call overwrites it.
     */
    private float angleBetweenTwoPoints;
    
    /**
     * Current flight mode, compared against the Tool constants. It is re-read from the
     * "flightmodelindex" preference at each map event rather than pushed in, so a mode chosen
     * elsewhere applies at the next tap.
     */
    private int flightModelIndex=0;
    private SharedPreferences flightModelIndexPreferences;
    
    /**
     * Map style preference: 0 selects the normal map and 1 satellite, both here and in setMapType.
     */
    private SharedPreferences sharedPreferencesForSetting;
    private int mapStyleForSetting;
    
    /**
     * Editor dialogs are created lazily on the first marker click and reused afterwards; their
     * arguments are replaced before each show.
     */
    private WaypointParameterEditorModelOne waypointParameterEditorModelOne;
    private WaypointParameterEditorModelTwo waypointParameterEditorModelTwo;
    private TrackFollowWaypointParameterEditorFragment trackFollowWaypointParameterEditorFragment;
    
    /**
     * One toast built in onCreateView and reused for every warning; each caller sets the note text
     * and hides the reason line before show.
     */
    private Toast warnToast;
    private ImageView warnToastImageView;
    private TextView warnToastNoteTextView,warnToastReasonTextView;
    private LayoutInflater warnToastInflate;
    private View warnToastView;
    
    /**
     * Shared output of drawTextToBitmap. Each caller must turn it into an icon before the next
     * drawTextToBitmap call overwrites it.
     */
    private Bitmap markerIconBitmap;
    
    /**
     * Multi-point counter: the 1-based number the next tapped waypoint will get. Adds, deletes and
     * redraws keep it at the waypoint count plus one, and the 30-point limit is tested against it.
     */
    private int count=1;
    /**
     * Uploaded flag for the multi-point route: any edit clears it, and redraws use it to choose
     * green (uploaded) or blue icons. The set flag guards the clear methods.
     */
    private boolean isMultiPointUploaded=false;
    private boolean isWaypointSetForMultiPointNavigateFollow=false;
    
    /**
     * Track counterpart of count, with its own uploaded and set flags used the same way.
     */
    private int trackFollowWaypointParameterCount=1;
    private boolean isTrackFollowUploaded=false;
    private boolean isWaypointSetForTrackFollow=false;
    
    /**
     * Multi-point overlays keyed by 0-based waypoint index: markers, their options, and the line
     * that starts at that waypoint. Keys stay contiguous from 0 because several loops walk them
     * with get(i) for i below size().
     */
    private SparseArray<Marker> markerOverlayMapForBaidu = new SparseArray<Marker>();
    private SparseArray<MarkerOptions> markerOptionsMapForBaidu = new SparseArray<MarkerOptions>();
    /**
     * Parameters and plain positions for the multi-point route, index-aligned with the maps above.
     * Each nextIndex names the following waypoint and the last one points back to 0, closing the
     * loop.
     */
    private ArrayList<WayPointParameter> waypointParameterList = new ArrayList<WayPointParameter>();
    private List<LatLng> waypointLatLngListForBaidu = new ArrayList<LatLng>();
    private SparseArray<Polyline> polylineOverlayMapForBaidu = new SparseArray<Polyline>();
    
    /**
     * Same layout for the track route, except the last waypoint keeps nextIndex 0 with no line
     * drawn, so the path stays open.
     */
    private ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameterList = new ArrayList<TrackFollowWaypointParameter>();
    private List<LatLng> trackFollowWaypointLatLngList = new ArrayList<LatLng>();
    private SparseArray<Marker> markerOverlayMapForBaiduForTrack = new SparseArray<Marker>();
    private SparseArray<MarkerOptions> markerOptionsMapForBaiduForTrack = new SparseArray<MarkerOptions>();
    private SparseArray<Polyline> polylineOverlayMapForBaiduForTrack = new SparseArray<Polyline>();
    
    /**
     * Filled by checkForTrackFollowBeforeUpload with the currentIndex of each waypoint whose
     * incoming segment turns too far from the overall direction.
     */
    private List<Integer> errorWaypointIndexList=new ArrayList<Integer>();
    
    /**
     * Single-point modes: the set flags block a second tap, the BeforePause copies survive onPause
     * clearing so onResume can redraw, and the uploaded flags choose blue or green icons.
     */
    private boolean isWaypointSetForToPointFollow=false;
    private boolean isWaypointSetForSetPointCircle=false;
    private boolean isSetPointCircleSetBeforePause=false;
    private boolean isToPointSetBeforePause=false;
    private boolean isSignalPointCircleUploaded=false;
    private boolean isToPointUpoloaded=false;
    /**
     * These parameter objects outlive marker removal; the clear methods only take the marker off
     * the map, which is what lets onResume redraw it.
     */
    private WayPointParameter toPointFollowWaypointParameter=new WayPointParameter();
    private WayPointParameter setPointCircleFollowWaypointParameter=new WayPointParameter();
    
    private VLCApplication vlcApplication;
    
    /**
     * Set by the host through setSettingDialogVisilibity. While true, the next map tap or drag end
     * only ends that state instead of editing waypoints.
     */
    private boolean isSettingDialogVisiable=false;
    
    /**
     * 0-based index taken from the dragged marker's title at drag start and read again at drag
     * end.
     */
    private int markerIdInDragging;
    
    /**
     * Lets the first phone fix center the camera once per fragment instance; nothing sets it back
     * to true.
     */
    private boolean idFirstLocateToMobile=true;
    
    /**
     * Each cast fails at attach time with a message naming the missing interface, so the host
     * activity must implement all five; the handlers below call these fields without any null
     * check.
     */
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	try {
			onBaiduMapClickedListener=(OnBaiduMapClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnBaiduMapClickedListener");
		}
    	
    	try {
			onTrackMarkersSetListener=(OnTrackMarkersSetListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnTrackMarkersSetListener");
		}
    	try {
			onSignalPointCircleMarkerSetLietener=(OnSignalPointCircleMarkerSetLietener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSignalPointCircleMarkerSetLietener");
		}
    	try {
			onToPointMarkerSetListener=(OnToPointMarkerSetListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnToPointMarkerSetListener");
		}
    	try {
			onMultiPointMarkersSetListener=(OnMultiPointMarkersSetListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnMultiPointMarkersSetListener");
		}
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	// mapView.onCreate must run before getMap; the remaining MapView lifecycle calls are
    	// forwarded from onResume, onPause, onSaveInstanceState and onDestroy.
    	rootView=inflater.inflate(R.layout.fragment_map_amap, container,false);
    	mapView=(MapView) rootView.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        aMap=mapView.getMap();
        
        // Stored map style: 0 selects normal, 1 satellite, and any other value keeps the map's
        // default type.
        sharedPreferencesForSetting=getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE);
		mapStyleForSetting=sharedPreferencesForSetting.getInt("mapstyleforsetting", 0);
        
        if (aMap!=null) {
        	// Compass and zoom buttons are hidden; zooming stays available through gestures and
        	// the camera moves made in code.
        	uiSettingForAMap=aMap.getUiSettings();
        	uiSettingForAMap.setCompassEnabled(false);
        	uiSettingForAMap.setZoomControlsEnabled(false);
		}
        
        if (aMap!=null) {
        	if (mapStyleForSetting==0) {
        		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			}
        	else if (mapStyleForSetting==1) {
				aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
			}
		}
        
        // The application object must be a VLCApplication; it receives the multi-point and track
        // lists whenever they change.
        vlcApplication=(VLCApplication) getActivity().getApplication();
        
        warnToastInflate=getActivity().getLayoutInflater();
		// The toast layout is inflated without a parent because it is handed to the Toast rather
		// than added to this fragment's view tree.
		warnToastView=warnToastInflate.inflate(R.layout.layout_toastcontent, null);
		
		warnToastImageView=(ImageView) warnToastView.findViewById(R.id.warnToastImageView);
		warnToastNoteTextView=(TextView) warnToastView.findViewById(R.id.warnToastNoteTextView);
		warnToastReasonTextView=(TextView) warnToastView.findViewById(R.id.warnToastReasonTextView);
		
		warnToast=new Toast(getActivity().getApplicationContext());
		// Placed at the right edge, centred vertically, offset 10 pixels on each axis.
		warnToast.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT, 10, 10);
		warnToast.setDuration(Toast.LENGTH_SHORT);
		warnToast.setView(warnToastView);
        
        return rootView;
    }
    
    /**
     * Rebuilds map state at each resume: fallback camera, location source, the current mode's
     * overlays, and the tap, drag and marker-click listeners.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	// Zoom level 4 is a wide fallback view used only while no aircraft position has arrived;
    	// drawPlanePosition and the first phone fix later move in to zoom 18.
    	if (aMap!=null && uavLatLngForBaidu==null) {
    		aMap.moveCamera(CameraUpdateFactory.zoomTo(4));
		}
    	// Makes this fragment the location source; the map then calls activate, which starts the
    	// location requests that onPause stops again through deactivate.
    	setUpMap();
    	
    	flightModelIndexPreferences=getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);
        flightModelIndex=flightModelIndexPreferences.getInt("flightmodelindex", 0);
        
        // onPause cleared the overlays and, for a route whose set flag was on, its list too, so
        // the route modes redraw from whatever the list fields hold now, for example lists put
        // back through resetWaypointStateForTrack.
        if (flightModelIndex==Tool.FLIGHTMODELINDEX_TRACK) {
        	setOverlayForTrack(trackFollowWaypointParameterList, isTrackFollowUploaded);
		}
        else if (flightModelIndex==Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {
        	// The single-point modes rely on the flags saved in onPause. The second argument
        	// inverts the uploaded flag: a waypoint not yet uploaded gets the blue icon and an
        	// uploaded one the green icon.
        	if (isSetPointCircleSetBeforePause||isWaypointSetForSetPointCircle) {
        		setOverlayForSetPointCircleFollowForBaidu(setPointCircleFollowWaypointParameter,isSignalPointCircleUploaded==false?true:false);
        	}
		}
        else if (flightModelIndex==Tool.FLIGHTMODELINDEX_TOPOINT) {
        	if (isToPointSetBeforePause||isWaypointSetForToPointFollow) {
        		setOverlayForToPointFollowForBaidu(toPointFollowWaypointParameter,isToPointUpoloaded==false?true:false);
        	}
		}
        else if (flightModelIndex==Tool.FLIGHTMODELINDEX_MULTIPOINT) {
        	// Does nothing when the multi-point list is empty.
        	setOverlayForMultiPositionNavigateForBaidu();
		}
        
        mapView.onResume();
        
        // Map taps add waypoints. The listener is set again on each resume, replacing the previous
        // one.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
            public void onMapClick(LatLng latLng) {
				
				// The first tap after the host reported its settings dialog open only restores
				// scrolling, clears the flag and tells the host; no waypoint is added by that tap.
				if (isSettingDialogVisiable==true) {
					uiSettingForAMap.setScrollGesturesEnabled(true);
					isSettingDialogVisiable=false;
					onBaiduMapClickedListener.onBaiduMapClicked();
				}
				else {
					flightModelIndexPreferences=getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);
			        flightModelIndex=flightModelIndexPreferences.getInt("flightmodelindex", 0);
			        
			        if (flightModelIndex==Tool.FLIGHTMODELINDEX_MULTIPOINT) {
			        	// At most 30 waypoints: count runs from 1 to 30 for accepted taps, and
			        	// once 30 exist count is 31, so the next tap shows the limit warning
			        	// instead.
			        	if (count<=30) {
							// Any new point marks the route as not uploaded.
							isMultiPointUploaded=false;
							if (isWaypointSetForMultiPointNavigateFollow==false) {
								isWaypointSetForMultiPointNavigateFollow=true;
							}
							WayPointParameter newWaypointParameter=new WayPointParameter();
							List<LatLng> markersLatLngListForBaidu=new ArrayList<LatLng>();
							
							// The first waypoint has currentIndex 0 and nextIndex 0, pointing at
							// itself; every tap-added waypoint gets altitude 30, velocity 5, climb
							// rate 60 and mode 4.
							if (count==1) {
								drawTextToBitmap(R.drawable.circle_blue,String.valueOf(count),null);
								
								markerOptionsForBaidu=new MarkerOptions()
								.position(latLng)
								.draggable(true)
								.icon(BitmapDescriptorFactory
									.fromBitmap(markerIconBitmap))
								.title(String.valueOf(count))
								.anchor(0.5f, 0.5f)
								.zIndex(2);
								
								newWaypointParameter.number=Tool.getByteFromInt(count);
								newWaypointParameter.currentIndex=Tool.getByteFromInt(0);
								newWaypointParameter.nextIndex=Tool.getByteFromInt(0);
								newWaypointParameter.latitude=(float) latLng.latitude;
								newWaypointParameter.longitude=(float) latLng.longitude;
								newWaypointParameter.altitude=30;
								newWaypointParameter.velocity=5;
								newWaypointParameter.duration=1;
								newWaypointParameter.distance=1;
								newWaypointParameter.property=0;
								newWaypointParameter.climbRate=60;
								newWaypointParameter.mode=4;
								newWaypointParameter.task.execTime[0]=1;
							}
							else {
								// Links the previous last waypoint to the new one, whose 0-based
								// index is count-1. The new waypoint takes nextIndex 0 below,
								// closing the route back to the first point. After three taps:
								// 0→1, 1→2, 2→0.
								waypointParameterList.get(waypointParameterList.size()-1).nextIndex=Tool.getByteFromInt(count-1);
								drawTextToBitmap(R.drawable.circle_blue,String.valueOf(count),null);
								
								markerOptionsForBaidu=new MarkerOptions()
								.position(latLng)
								.draggable(true)
								.icon(BitmapDescriptorFactory
									.fromBitmap(markerIconBitmap))
								.title(String.valueOf(count))
								.anchor(0.5f, 0.5f)
								.zIndex(2);
								
								newWaypointParameter.number=Tool.getByteFromInt(count);
								newWaypointParameter.currentIndex=Tool.getByteFromInt(count-1);
								newWaypointParameter.nextIndex=Tool.getByteFromInt(0);
								newWaypointParameter.latitude=(float) latLng.latitude;
								newWaypointParameter.longitude=(float) latLng.longitude;
								newWaypointParameter.altitude=30;
								newWaypointParameter.duration=1;
								newWaypointParameter.velocity=5;
								newWaypointParameter.distance=1;
								newWaypointParameter.property=0;
								newWaypointParameter.climbRate=60;
								newWaypointParameter.mode=4;
								newWaypointParameter.task.execTime[0]=1;
							}
							
							waypointParameterList.add(newWaypointParameter);
							waypointLatLngListForBaidu.add(latLng);
							
							int waypointListSize=waypointParameterList.size();
							// number carries the route length into every entry, so after the third
							// tap all three entries hold 3.
							for (int i = 0; i < waypointListSize; i++) {
								waypointParameterList.get(i).number=(byte) count;
							}
							
							// Passes the live list object to the application and the host; drag
							// end passes clones instead.
							vlcApplication.setMultiPointWaypointList(waypointParameterList);
							onMultiPointMarkersSetListener.onMultiPointMarkersSet(waypointParameterList);
							
							// The marker is keyed by its 0-based index, and its title holds the
							// 1-based number that the drag and click handlers parse back into that
							// key.
							if (aMap!=null) {newMarkerForBaidu=aMap.addMarker(markerOptionsForBaidu);}
							markerOverlayMapForBaidu.put(count-1, newMarkerForBaidu);
							markerOptionsMapForBaidu.put(count-1, markerOptionsForBaidu);
							
							markersLatLngListForBaidu.clear();
							if (count==2) {
								double startLat=waypointLatLngListForBaidu.get(0).latitude;
						    	double startLng=waypointLatLngListForBaidu.get(0).longitude;
						    	LatLng startllForBaidu=new LatLng(startLat,startLng);
						    	markersLatLngListForBaidu.add(startllForBaidu);
						    	
						    	int nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(0).nextIndex));

								if (nextIndex<waypointParameterList.size()) {
									double endLat=waypointLatLngListForBaidu.get(nextIndex).latitude;
									double endLng=waypointLatLngListForBaidu.get(nextIndex).longitude;
									LatLng endllForBaidu=new LatLng(endLat, endLng);
									markersLatLngListForBaidu.add(endllForBaidu);
									markersPolylineForBaidu=new PolylineOptions()
					                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
									if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
									polylineOverlayMapForBaidu.put(0, polylineOverlayForBaidu);
								}
								
								startLat=waypointLatLngListForBaidu.get(1).latitude;
								startLng=waypointLatLngListForBaidu.get(1).longitude;
								LatLng startllForBaidu1=new LatLng(startLat,startLng);
								markersLatLngListForBaidu.add(startllForBaidu1);
								
								nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(count-1).nextIndex));

								if (nextIndex<waypointParameterList.size()) {
									double endLat=waypointLatLngListForBaidu.get(nextIndex).latitude;
									double endLng=waypointLatLngListForBaidu.get(nextIndex).longitude;
									LatLng endllForBaidu=new LatLng(endLat, endLng);
									markersLatLngListForBaidu.add(endllForBaidu);
									markersPolylineForBaidu=new PolylineOptions()
					                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
									if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
									polylineOverlayMapForBaidu.put(1, polylineOverlayForBaidu);
								}
							}
							else if (count>2) {
								markersLatLngListForBaidu.clear();
								polylineOverlayMapForBaidu.get(count-2).remove();
								
								int listSize=waypointParameterList.size();
								for (int i = 0; i < listSize; i++) {
									int nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
									if (nextIndex==count-1) {
										double startLat=waypointLatLngListForBaidu.get(i).latitude;
								    	double startLng=waypointLatLngListForBaidu.get(i).longitude;
								    	LatLng startllForBaidu=new LatLng(startLat,startLng);
								    	markersLatLngListForBaidu.add(startllForBaidu);
								    	
										double endLat=waypointLatLngListForBaidu.get(nextIndex).latitude;
										double endLng=waypointLatLngListForBaidu.get(nextIndex).longitude;
										LatLng endllForBaidu=new LatLng(endLat, endLng);
										markersLatLngListForBaidu.add(endllForBaidu);
										markersPolylineForBaidu=new PolylineOptions()
						                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
										if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
										polylineOverlayMapForBaidu.remove(count-2);
										polylineOverlayMapForBaidu.put(count-2, polylineOverlayForBaidu);
										break;
									}
								}
								
								markersLatLngListForBaidu.clear();
								double startLat=waypointLatLngListForBaidu.get(waypointParameterList.size()-1).latitude;
						    	double startLng=waypointLatLngListForBaidu.get(waypointParameterList.size()-1).longitude;
						    	LatLng startllForBaidu=new LatLng(startLat,startLng);
						    	markersLatLngListForBaidu.add(startllForBaidu);
						    	
								double endLat=waypointLatLngListForBaidu.get(0).latitude;
								double endLng=waypointLatLngListForBaidu.get(0).longitude;
								LatLng endllForBaidu=new LatLng(endLat, endLng);
								markersLatLngListForBaidu.add(endllForBaidu);
								markersPolylineForBaidu=new PolylineOptions()
				                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
								if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
								polylineOverlayMapForBaidu.put(count-1, polylineOverlayForBaidu);
							}
							
							// Redraws every line that ends at the new point, replacing the entry
							// under its start waypoint's key; on the second tap this rebuilds key
							// 0, later taps rebuild key count-2.
							if (count>1) {
								int listSize=waypointParameterList.size();
								for (int i = 0; i < listSize; i++) {
									int nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
									if (nextIndex==count-1) {
										markersLatLngListForBaidu.clear();
										polylineOverlayMapForBaidu.get(i).remove();
										
										double startLat=waypointLatLngListForBaidu.get(i).latitude;
										double startLng=waypointLatLngListForBaidu.get(i).longitude;
										LatLng startllForBaidu=new LatLng(startLat,startLng);
										markersLatLngListForBaidu.add(startllForBaidu);
										
										double endLat=waypointLatLngListForBaidu.get(count-1).latitude;
										double endLng=waypointLatLngListForBaidu.get(count-1).longitude;
										LatLng endllForBaidu=new LatLng(endLat, endLng);
										markersLatLngListForBaidu.add(endllForBaidu);
										markersPolylineForBaidu=new PolylineOptions()
						                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
										if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
										polylineOverlayMapForBaidu.remove(i);
										polylineOverlayMapForBaidu.put(i, polylineOverlayForBaidu);
									}
								}
							}
							
							// Advances only after a successful add, so a refused tap leaves the
							// counter at 31.
							count++;
						}
						else {
							warnToastNoteTextView.setText(R.string.uptowaypointlimit);
							warnToastReasonTextView.setVisibility(View.GONE);
							warnToast.show();
						}
					}
			        else if (flightModelIndex==Tool.FLIGHTMODELINDEX_TRACK) {
			        	// Track mode follows the multi-point steps with the same 30-point cap, but
			        	// waypoints default to altitude 20 and the route stays open: the last
			        	// waypoint keeps nextIndex 0 and no closing line is drawn.
			        	if (trackFollowWaypointParameterCount<=30) {
							isTrackFollowUploaded=false;
							if (isWaypointSetForTrackFollow==false) {
								isWaypointSetForTrackFollow=true;
							}
							TrackFollowWaypointParameter newTrackFollowWaypointParameter=new TrackFollowWaypointParameter();
							List<LatLng> markersLatLngListForBaidu=new ArrayList<LatLng>();
							
							if (trackFollowWaypointParameterCount==1) {
								drawTextToBitmap(R.drawable.circle_blue,String.valueOf(trackFollowWaypointParameterCount),null);
								
								markerOptionsForBaidu=new MarkerOptions()
								.position(latLng)
								.draggable(true)
								.icon(BitmapDescriptorFactory
									.fromBitmap(markerIconBitmap))
								.title(String.valueOf(trackFollowWaypointParameterCount))
								.anchor(0.5f, 0.5f)
								.zIndex(2);
								
								newTrackFollowWaypointParameter.number=Tool.getByteFromInt(trackFollowWaypointParameterCount);
								newTrackFollowWaypointParameter.currentIndex=Tool.getByteFromInt(0);
								newTrackFollowWaypointParameter.nextIndex=Tool.getByteFromInt(0);
								newTrackFollowWaypointParameter.latitude=(float) latLng.latitude;
								newTrackFollowWaypointParameter.longitude=(float) latLng.longitude;
								newTrackFollowWaypointParameter.altitude=20;
							}
							else {
								trackFollowWaypointParameterList.get(trackFollowWaypointParameterList.size()-1).nextIndex=Tool.getByteFromInt(trackFollowWaypointParameterCount-1);
								drawTextToBitmap(R.drawable.circle_blue,String.valueOf(trackFollowWaypointParameterCount),null);
								
								markerOptionsForBaidu=new MarkerOptions()
								.position(latLng)
								.draggable(true)
								.icon(BitmapDescriptorFactory
									.fromBitmap(markerIconBitmap))
								.title(String.valueOf(trackFollowWaypointParameterCount))
								.anchor(0.5f, 0.5f)
								.zIndex(2);
								
								newTrackFollowWaypointParameter.number=Tool.getByteFromInt(trackFollowWaypointParameterCount);
								newTrackFollowWaypointParameter.currentIndex=Tool.getByteFromInt(trackFollowWaypointParameterCount-1);
								newTrackFollowWaypointParameter.nextIndex=Tool.getByteFromInt(0);
								newTrackFollowWaypointParameter.latitude=(float) latLng.latitude;
								newTrackFollowWaypointParameter.longitude=(float) latLng.longitude;
								newTrackFollowWaypointParameter.altitude=20;
							}
							
							trackFollowWaypointParameterList.add(newTrackFollowWaypointParameter);
							trackFollowWaypointLatLngList.add(latLng);
							
							int waypointListSize=trackFollowWaypointParameterList.size();
							for (int i = 0; i < waypointListSize; i++) {
								trackFollowWaypointParameterList.get(i).number=(byte) trackFollowWaypointParameterCount;
							}
							
							vlcApplication.setTrackFollowWaypointList(trackFollowWaypointParameterList);
							onTrackMarkersSetListener.onTrackMarkersSet(trackFollowWaypointParameterList);
							
							if (aMap!=null) {newMarkerForBaiduForTrack=aMap.addMarker(markerOptionsForBaidu);}
							markerOverlayMapForBaiduForTrack.put(trackFollowWaypointParameterCount-1, newMarkerForBaiduForTrack);
							markerOptionsMapForBaiduForTrack.put(trackFollowWaypointParameterCount-1, markerOptionsForBaidu);
							
							markersLatLngListForBaidu.clear();
							if (trackFollowWaypointParameterCount==2) {
								double startLat=trackFollowWaypointLatLngList.get(0).latitude;
								double startLng=trackFollowWaypointLatLngList.get(0).longitude;
								LatLng startllForBaidu=new LatLng(startLat,startLng);
								markersLatLngListForBaidu.add(startllForBaidu);
								
								int nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(0).nextIndex));

								if (nextIndex<trackFollowWaypointParameterList.size()) {
									double endLat=trackFollowWaypointLatLngList.get(nextIndex).latitude;
									double endLng=trackFollowWaypointLatLngList.get(nextIndex).longitude;
									LatLng endllForBaidu=new LatLng(endLat, endLng);
									markersLatLngListForBaidu.add(endllForBaidu);
									markersPolylineForBaidu=new PolylineOptions()
									.color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
									if (aMap!=null) {polylineOverlayForBaiduForTrack=aMap.addPolyline(markersPolylineForBaidu);}
									polylineOverlayMapForBaiduForTrack.put(0, polylineOverlayForBaiduForTrack);
								}
							}
							else if (trackFollowWaypointParameterCount>2) {
								markersLatLngListForBaidu.clear();
								int listSize=trackFollowWaypointParameterList.size();
								for (int i = 0; i < listSize; i++) {
									int nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(i).nextIndex));
									if (nextIndex==trackFollowWaypointParameterCount-1) {
										
										double startLat=trackFollowWaypointLatLngList.get(i).latitude;
										double startLng=trackFollowWaypointLatLngList.get(i).longitude;
										LatLng startllForBaidu=new LatLng(startLat,startLng);
										markersLatLngListForBaidu.add(startllForBaidu);
										
										double endLat=trackFollowWaypointLatLngList.get(nextIndex).latitude;
										double endLng=trackFollowWaypointLatLngList.get(nextIndex).longitude;
										LatLng endllForBaidu=new LatLng(endLat, endLng);
										markersLatLngListForBaidu.add(endllForBaidu);
										markersPolylineForBaidu=new PolylineOptions()
										.color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
										if (aMap!=null) {polylineOverlayForBaiduForTrack=aMap.addPolyline(markersPolylineForBaidu);}
										polylineOverlayMapForBaiduForTrack.remove(trackFollowWaypointParameterCount-2);
										polylineOverlayMapForBaiduForTrack.put(trackFollowWaypointParameterCount-2, polylineOverlayForBaiduForTrack);
										break;
									}
								}
							}
							
							// From the third point on the turn check may paint waypoints red; it
							// runs before the counter advances, so here the counter equals the new
							// point's number.
							if (trackFollowWaypointParameterCount>2) {
								checkForTrackFollowBeforeUpload();
							}
							
							trackFollowWaypointParameterCount++;
						}
						else {
							warnToastNoteTextView.setText(R.string.uptowaypointlimit);
							warnToastReasonTextView.setVisibility(View.GONE);
							warnToast.show();
						}
					}
			        else if (flightModelIndex==Tool.FLIGHTMODELINDEX_TOPOINT) {
			        	// Only one to-point waypoint at a time: the set flag blocks further taps
			        	// until a clear, delete or setFlagForToPoint resets it.
			        	if (isWaypointSetForToPointFollow==false) {
			        		isToPointUpoloaded=false;
			        		isWaypointSetForToPointFollow=true;
							// Its title "topoint" is not numeric, which is why the marker-click
							// handler passes index 0 to the editor for this mode.
							toPointFollowMarkerOptionsForBaidu=new MarkerOptions()
					        .position(latLng)
					        .draggable(true)
					        .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_topoint))
					        .anchor(0.5f, 0.5f)
					        .zIndex(2)
					        .title("topoint");
							if (aMap!=null) {toPointFollowMarkerForBaidu=aMap.addMarker(toPointFollowMarkerOptionsForBaidu);}
							toPointFollowWaypointParameter.latitude=(float) latLng.latitude;
							toPointFollowWaypointParameter.longitude=(float) latLng.longitude;
							toPointFollowWaypointParameter.altitude=30.0f;
							toPointFollowWaypointParameter.velocity=5;
							toPointFollowWaypointParameter.currentIndex=0;
							toPointFollowWaypointParameter.nextIndex=0;
							toPointFollowWaypointParameter.number=1;
							toPointFollowWaypointParameter.property=0;
							toPointFollowWaypointParameter.climbRate=60;
							// isNew is true for a fresh placement, and the uploaded flag was just
							// cleared above.
							onToPointMarkerSetListener.onToPointMarkerSet(toPointFollowWaypointParameter,true,isToPointUpoloaded);
						}
						else {
							warnToastNoteTextView.setText(getString(R.string.waypointsetfortopoint));
							warnToastReasonTextView.setVisibility(View.GONE);
							warnToast.show();
						}
					}
			        else if (flightModelIndex==Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {
			        	// The circle mode keeps the same single-point rule, adding vCircle 3 and
			        	// radius 5 to the defaults.
			        	if (isWaypointSetForSetPointCircle==false) {
			        		isSignalPointCircleUploaded=false;
			        		isWaypointSetForSetPointCircle=true;
							setPointCircleFollowMarkerOptionsForBaidu=new MarkerOptions()
					        .position(latLng)
					        .draggable(true)
					        .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle))
					        .anchor(0.5f, 0.5f)
					        .zIndex(2)
					        .title("circle");
							if (aMap!=null) {setPointCircleFollowMarkerForBaidu=aMap.addMarker(setPointCircleFollowMarkerOptionsForBaidu);}
							
							setPointCircleFollowWaypointParameter.latitude=(float) latLng.latitude;
							setPointCircleFollowWaypointParameter.longitude=(float) latLng.longitude;
							setPointCircleFollowWaypointParameter.altitude=30.0f;
							setPointCircleFollowWaypointParameter.velocity=5;
							setPointCircleFollowWaypointParameter.vCircle=3;
							setPointCircleFollowWaypointParameter.radius=5;
							setPointCircleFollowWaypointParameter.property=0;
							setPointCircleFollowWaypointParameter.climbRate=60;
							setPointCircleFollowWaypointParameter.currentIndex=0;
							setPointCircleFollowWaypointParameter.nextIndex=0;
							setPointCircleFollowWaypointParameter.number=1;
							onSignalPointCircleMarkerSetLietener.OnSignalPointCircleMarkerSet(setPointCircleFollowWaypointParameter,true,isSignalPointCircleUploaded);
						}
						else {
							warnToastNoteTextView.setText(getString(R.string.waypointsetforsignalcircle));
							warnToastReasonTextView.setVisibility(View.GONE);
							warnToast.show();
						}
					}
				}
			}
		});
        
        // Drag start records which waypoint moves; drag end writes the new position into the
        // parameters and redraws only the affected lines.
        aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {  
			
			@Override  
            public void onMarkerDragStart(Marker marker)  
            {
				// The flag is cleared at drag end, so that end skips the drag too.
				if (isSettingDialogVisiable==true) {
					uiSettingForAMap.setScrollGesturesEnabled(true);
				}
				else {
					flightModelIndexPreferences=getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);
			        flightModelIndex=flightModelIndexPreferences.getInt("flightmodelindex", 0);
			        
			        // Re-applied at drag start and end so the icon stays centred on the point.
			        marker.setAnchor(0.5f, 0.5f);
			        
			        if (flightModelIndex==Tool.FLIGHTMODELINDEX_MULTIPOINT) {
			        	// Title minus one gives the key into the overlay maps, since waypoint
			        	// titles are the 1-based numbers set when the marker was added.
			        	markerIdInDragging=Integer.valueOf(marker.getTitle())-1;
			        	markerInDraggingForBaidu=markerOverlayMapForBaidu.get(markerIdInDragging);
			        	waypointLatLngListForBaidu.set(markerIdInDragging, marker.getPosition());
					}
			        if (flightModelIndex==Tool.FLIGHTMODELINDEX_TRACK) {
			        	markerIdInDragging=Integer.valueOf(marker.getTitle())-1;
			        	// Guards against a title of "0", which would give key -1.
			        	if (markerIdInDragging!=-1) {
			        		markerInDraggingForBaiduForTrack=markerOverlayMapForBaiduForTrack.get(markerIdInDragging);
						}
					}
				}
            } 
            @Override  
            public void onMarkerDrag(Marker marker)  
            {
            }
              
            @Override  
            public void onMarkerDragEnd(Marker marker)  
            {  
            	// While the settings state is on, a drag ends by restoring scrolling and clearing
            	// the flag, so the next tap edits normally.
            	if (isSettingDialogVisiable==true) {
					uiSettingForAMap.setScrollGesturesEnabled(true);
					isSettingDialogVisiable=false;
				}
            	else {
            		flightModelIndexPreferences=getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);
    		        flightModelIndex=flightModelIndexPreferences.getInt("flightmodelindex", 0);
    		        
    		        marker.setAnchor(0.5f, 0.5f);
    		        
                	// Multi-point drag end: updates the parameter, republishes copies, moves the
                	// stored marker and redraws its number in blue as an unuploaded change, then
                	// rebuilds only the lines that touch the moved point.
                	if (flightModelIndex==Tool.FLIGHTMODELINDEX_MULTIPOINT) {
                		int nextIndex;
                		List<LatLng> markersLatLngListForBaidu=new ArrayList<LatLng>();
                		
                		isMultiPointUploaded=false;
                		if (markerOverlayMapForBaidu.get(markerIdInDragging).isDraggable()) {
                			waypointParameterList.get(markerIdInDragging).latitude=(float) marker.getPosition().latitude;
    						waypointParameterList.get(markerIdInDragging).longitude=(float) marker.getPosition().longitude;
							
							// ArrayList.clone is shallow: each receiver gets its own list, but the
							// WayPointParameter objects inside are shared with this fragment.
							onMultiPointMarkersSetListener.onMultiPointMarkersSet((ArrayList<WayPointParameter>) waypointParameterList.clone());
							vlcApplication.setMultiPointWaypointList((ArrayList<WayPointParameter>) waypointParameterList.clone());
							
							waypointLatLngListForBaidu.set(markerIdInDragging, marker.getPosition());
    						
							// markerInDraggingForBaidu came from the map entry at the same key in
							// drag start, so this block and the next normally update one marker.
							markerInDraggingForBaidu.setPosition(marker.getPosition());
							drawTextToBitmap(R.drawable.circle_blue,String.valueOf(markerIdInDragging+1),null);
							
							markerInDraggingForBaidu.setIcon(BitmapDescriptorFactory
	                				.fromBitmap(markerIconBitmap));
							markerInDraggingForBaidu.setAnchor(0.5f, 0.5f);
							markerInDraggingForBaidu.setZIndex(2);
							
							markerOverlayMapForBaidu.get(markerIdInDragging).setPosition(marker.getPosition());
							markerOverlayMapForBaidu.get(markerIdInDragging).setIcon(BitmapDescriptorFactory
	                				.fromBitmap(markerIconBitmap));
							
							markerOverlayMapForBaidu.get(markerIdInDragging).setAnchor(0.5f, 0.5f);
							markerOverlayMapForBaidu.get(markerIdInDragging).setZIndex(2);
							
							// The stored options follow the move so a later rebuild from options
							// matches what is on the map.
							markerOptionsMapForBaidu.get(markerIdInDragging).position(marker.getPosition()).anchor(0.5f, 0.5f).zIndex(2);
							
							// A single waypoint has no lines, so there is nothing to rebuild.
							if (waypointParameterList.size()>1) {
								// Moving waypoint 0 affects its outbound line under key 0 and
								// every line ending at 0, which is the last waypoint's closing
								// line. With 0→1→2→0, moving 0 rebuilds keys 0 and 2.
								if (markerIdInDragging==0) {
									markersLatLngListForBaidu.clear();
									
									nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(0).nextIndex));
									polylineOverlayMapForBaidu.get(0).remove();
									if (nextIndex<=(waypointParameterList.size()-1)) {
										double startLat=waypointLatLngListForBaidu.get(0).latitude;
								    	double startLng=waypointLatLngListForBaidu.get(0).longitude;
								    	LatLng startllForBaidu=new LatLng(startLat,startLng);
								    	markersLatLngListForBaidu.add(startllForBaidu);
								    	
										double endLat=waypointLatLngListForBaidu.get(nextIndex).latitude;
										double endLng=waypointLatLngListForBaidu.get(nextIndex).longitude;
										LatLng endllForBaidu=new LatLng(endLat, endLng);
										markersLatLngListForBaidu.add(endllForBaidu);
										markersPolylineForBaidu=new PolylineOptions()
						                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
										if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
										polylineOverlayMapForBaidu.remove(0);
										polylineOverlayMapForBaidu.put(0, polylineOverlayForBaidu);
									}
							        markersLatLngListForBaidu.clear();
							        
									int listSize=waypointParameterList.size();
									for (int i = 0; i < listSize; i++) {
										nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
										if (nextIndex==0) {
											polylineOverlayMapForBaidu.get(i).remove();
											
											double startLat=waypointLatLngListForBaidu.get(i).latitude;
									    	double startLng=waypointLatLngListForBaidu.get(i).longitude;
									    	LatLng startllForBaidu=new LatLng(startLat,startLng);
									    	markersLatLngListForBaidu.add(startllForBaidu);
									    	
											double endLat=waypointLatLngListForBaidu.get(nextIndex).latitude;
											double endLng=waypointLatLngListForBaidu.get(nextIndex).longitude;
											LatLng endllForBaidu=new LatLng(endLat, endLng);
											markersLatLngListForBaidu.add(endllForBaidu);
											markersPolylineForBaidu=new PolylineOptions()
							                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
											if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
											polylineOverlayMapForBaidu.remove(i);
											polylineOverlayMapForBaidu.put(i, polylineOverlayForBaidu);
										}
									}
								}
								else if (markerIdInDragging!=0) {
									int listSize=waypointParameterList.size();
									for (int i = 0; i < listSize; i++) {
										nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
										if (nextIndex==markerIdInDragging) {
											markersLatLngListForBaidu.clear();
											polylineOverlayMapForBaidu.get(i).remove();
											
											double startLat=waypointLatLngListForBaidu.get(i).latitude;
									    	double startLng=waypointLatLngListForBaidu.get(i).longitude;
									    	LatLng startllForBaidu=new LatLng(startLat,startLng);
									    	markersLatLngListForBaidu.add(startllForBaidu);
									    	
											double endLat=waypointLatLngListForBaidu.get(markerIdInDragging).latitude;
											double endLng=waypointLatLngListForBaidu.get(markerIdInDragging).longitude;
											LatLng endllForBaidu=new LatLng(endLat, endLng);
											markersLatLngListForBaidu.add(endllForBaidu);
											markersPolylineForBaidu=new PolylineOptions()
							                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
											if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
											polylineOverlayMapForBaidu.remove(i);
											polylineOverlayMapForBaidu.put(i, polylineOverlayForBaidu);
										}
									}
								
									markersLatLngListForBaidu.clear();
									nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(markerIdInDragging).nextIndex));
									if (nextIndex<=(waypointParameterList.size()-1)) {
										polylineOverlayMapForBaidu.get(markerIdInDragging).remove();
										
										double startLat=waypointLatLngListForBaidu.get(markerIdInDragging).latitude;
								    	double startLng=waypointLatLngListForBaidu.get(markerIdInDragging).longitude;
								    	LatLng startllForBaidu=new LatLng(startLat,startLng);
								    	markersLatLngListForBaidu.add(startllForBaidu);
								    	
										double endLat=waypointLatLngListForBaidu.get(nextIndex).latitude;
										double endLng=waypointLatLngListForBaidu.get(nextIndex).longitude;
										LatLng endllForBaidu=new LatLng(endLat, endLng);
										markersLatLngListForBaidu.add(endllForBaidu);
										markersPolylineForBaidu=new PolylineOptions()
						                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
										if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
										polylineOverlayMapForBaidu.remove(markerIdInDragging);
										polylineOverlayMapForBaidu.put(markerIdInDragging, polylineOverlayForBaidu);
									}
									return;
								}
							}
						}
					}
			        else if(flightModelIndex==Tool.FLIGHTMODELINDEX_TRACK){
			        	// Track drag end uses the same rebuild without a closing line: the
			        	// outbound redraw skips nextIndex 0 because the last waypoint has no line.
			        	isTrackFollowUploaded=false;
			        	if (markerOverlayMapForBaiduForTrack.get(markerIdInDragging).isDraggable()) {
			        		List<LatLng> markersLatLngListForBaidu=new ArrayList<LatLng>();
			        		
			        		int nextIndex;
			        		
							trackFollowWaypointParameterList.get(markerIdInDragging).latitude=(float) marker.getPosition().latitude;
							trackFollowWaypointParameterList.get(markerIdInDragging).longitude=(float) marker.getPosition().longitude;
							vlcApplication.setTrackFollowWaypointList(trackFollowWaypointParameterList);
							onTrackMarkersSetListener.onTrackMarkersSet(trackFollowWaypointParameterList);
							trackFollowWaypointLatLngList.set(markerIdInDragging, marker.getPosition());
							
							markerInDraggingForBaiduForTrack.setAnchor(0.5f, 0.5f);
	                		markerInDraggingForBaiduForTrack.setZIndex(2);
	                		markerOverlayMapForBaiduForTrack.get(markerIdInDragging).setPosition(marker.getPosition());
	                		markerOverlayMapForBaiduForTrack.get(markerIdInDragging).setAnchor(0.5f, 0.5f);
	                		markerOverlayMapForBaiduForTrack.get(markerIdInDragging).setZIndex(2);
	                		
	                		markerOptionsMapForBaiduForTrack.get(markerIdInDragging).position(marker.getPosition()).anchor(0.5f, 0.5f).zIndex(2);
	                		
	                		if (trackFollowWaypointParameterList.size()>1) {
	                			if (markerIdInDragging==0) {
	                				markersLatLngListForBaidu.clear();
									nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(0).nextIndex));
									polylineOverlayMapForBaiduForTrack.get(0).remove();
									if (nextIndex<=(trackFollowWaypointParameterList.size()-1)) {
										double startLat=trackFollowWaypointLatLngList.get(0).latitude;
										double startLng=trackFollowWaypointLatLngList.get(0).longitude;
										LatLng startllForBaidu=new LatLng(startLat,startLng);
										markersLatLngListForBaidu.add(startllForBaidu);
										
										double endLat=trackFollowWaypointLatLngList.get(nextIndex).latitude;
										double endLng=trackFollowWaypointLatLngList.get(nextIndex).longitude;
										LatLng endllForBaidu=new LatLng(endLat, endLng);
										markersLatLngListForBaidu.add(endllForBaidu);
										markersPolylineForBaidu=new PolylineOptions()
										.color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
										if (aMap!=null) {polylineOverlayForBaiduForTrack=aMap.addPolyline(markersPolylineForBaidu);}
										polylineOverlayMapForBaiduForTrack.remove(0);
										polylineOverlayMapForBaiduForTrack.put(0, polylineOverlayForBaiduForTrack);
									}
								}
	                			else if (markerIdInDragging!=0) {
	                				int listSize=trackFollowWaypointParameterList.size();
									for (int i = 0; i < listSize; i++) {
										nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(i).nextIndex));
										if (nextIndex==markerIdInDragging) {
											markersLatLngListForBaidu.clear();
											polylineOverlayMapForBaiduForTrack.get(i).remove();
											
											double startLat=trackFollowWaypointLatLngList.get(i).latitude;
									    	double startLng=trackFollowWaypointLatLngList.get(i).longitude;
									    	LatLng startllForBaidu=new LatLng(startLat,startLng);
									    	markersLatLngListForBaidu.add(startllForBaidu);
									    	
											double endLat=trackFollowWaypointLatLngList.get(markerIdInDragging).latitude;
											double endLng=trackFollowWaypointLatLngList.get(markerIdInDragging).longitude;
											LatLng endllForBaidu=new LatLng(endLat, endLng);
											markersLatLngListForBaidu.add(endllForBaidu);
											markersPolylineForBaidu=new PolylineOptions()
											.color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
											if (aMap!=null) {polylineOverlayForBaiduForTrack=aMap.addPolyline(markersPolylineForBaidu);}
											polylineOverlayMapForBaiduForTrack.remove(i);
											polylineOverlayMapForBaiduForTrack.put(i, polylineOverlayForBaiduForTrack);
										}
									}
				                	
				                	markersLatLngListForBaidu.clear();
									nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(markerIdInDragging).nextIndex));
									if (nextIndex!=0&&nextIndex<=(trackFollowWaypointParameterList.size()-1)) {
										polylineOverlayMapForBaiduForTrack.get(markerIdInDragging).remove();
										
										double startLat=trackFollowWaypointLatLngList.get(markerIdInDragging).latitude;
								    	double startLng=trackFollowWaypointLatLngList.get(markerIdInDragging).longitude;
								    	LatLng startllForBaidu=new LatLng(startLat,startLng);
								    	markersLatLngListForBaidu.add(startllForBaidu);
								    	
										double endLat=trackFollowWaypointLatLngList.get(nextIndex).latitude;
										double endLng=trackFollowWaypointLatLngList.get(nextIndex).longitude;
										LatLng endllForBaidu=new LatLng(endLat, endLng);
										markersLatLngListForBaidu.add(endllForBaidu);
										markersPolylineForBaidu=new PolylineOptions()
										.color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
										if (aMap!=null) {polylineOverlayForBaiduForTrack=aMap.addPolyline(markersPolylineForBaidu);}
										polylineOverlayMapForBaiduForTrack.remove(markerIdInDragging);
										polylineOverlayMapForBaiduForTrack.put(markerIdInDragging, polylineOverlayForBaiduForTrack);
									}
	                			}
							}
			        	}
                		// Resets every track marker to its blue numbered icon, then the turn check
                		// repaints failing ones red; running the check first would have its red
                		// icons erased by this reset.
                		int listSize=markerOverlayMapForBaiduForTrack.size();
                		for (int i = 0; i < listSize; i++) {
                			drawTextToBitmap(R.drawable.circle_blue,markerOverlayMapForBaiduForTrack.get(i).getTitle(),null);
							markerOverlayMapForBaiduForTrack.get(i).setIcon(BitmapDescriptorFactory
                				.fromBitmap(markerIconBitmap));
							markerOptionsMapForBaiduForTrack.get(i).icon(BitmapDescriptorFactory
                				.fromBitmap(markerIconBitmap));
						}
                		
                		// The counter sits one above the number of points here, so the check runs
                		// once two or more points exist.
                		if (trackFollowWaypointParameterCount>2) {
                			checkForTrackFollowBeforeUpload();
						} 
                		return;
			        }
			        else if (flightModelIndex==Tool.FLIGHTMODELINDEX_TOPOINT) {
			        	// To-point drag end: stores the new position, tells the host, and resets
			        	// the icon to blue because the uploaded flag was cleared.
			        	isToPointUpoloaded=false;
			        	toPointFollowWaypointParameter.latitude=(float) marker.getPosition().latitude;
						toPointFollowWaypointParameter.longitude=(float) marker.getPosition().longitude;
						onToPointMarkerSetListener.onToPointMarkerSet(toPointFollowWaypointParameter,true,isToPointUpoloaded);
						
						toPointFollowMarkerForBaidu.setPosition(marker.getPosition());
						toPointFollowMarkerForBaidu.setAnchor(0.5f, 0.5f);
						toPointFollowMarkerForBaidu.setZIndex(2);
						toPointFollowMarkerForBaidu.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_topoint));
						
						toPointFollowMarkerOptionsForBaidu.position(marker.getPosition());
						toPointFollowMarkerOptionsForBaidu.anchor(0.5f, 0.5f).zIndex(2);
					}
			        else if(flightModelIndex==Tool.FLIGHTMODELINDEX_SIGNALCIRCLE){
			        	// The circle icon follows the sign of vCircle: 0 gives the plain icon,
			        	// positive the clockwise one, negative the anticlockwise one, all in blue.
			        	isSignalPointCircleUploaded=false;
			        	if (setPointCircleFollowWaypointParameter.vCircle==0) {
			        		setPointCircleFollowMarkerForBaidu.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle));
						}
			        	else if (setPointCircleFollowWaypointParameter.vCircle>0) {
							setPointCircleFollowMarkerForBaidu.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle_clockwise));
						}
			        	else if (setPointCircleFollowWaypointParameter.vCircle<0) {
			        		setPointCircleFollowMarkerForBaidu.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle_anticlockwise));
						}
						setPointCircleFollowWaypointParameter.latitude=(float) marker.getPosition().latitude;
						setPointCircleFollowWaypointParameter.longitude=(float) marker.getPosition().longitude;
						onSignalPointCircleMarkerSetLietener.OnSignalPointCircleMarkerSet(setPointCircleFollowWaypointParameter,true,isSignalPointCircleUploaded);
						
						setPointCircleFollowMarkerOptionsForBaidu.position(marker.getPosition()).anchor(0.5f, 0.5f).zIndex(2);
						
						setPointCircleFollowMarkerForBaidu.setPosition(marker.getPosition());
						setPointCircleFollowMarkerForBaidu.setAnchor(0.5f, 0.5f);
						setPointCircleFollowMarkerForBaidu.setZIndex(2);
					}
				}
            }  
        });  
		
        // Marker clicks open the editor dialog for the current mode, passing the waypoint's
        // current values as arguments.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			  
            @Override  
            public boolean onMarkerClick(Marker marker)  
            {  
            	if (marker!=null) {
            		// Home, module and drone markers open no editor.
            		if (!marker.getTitle().equals("home")&&!marker.getTitle().equals("module")&&!marker.getTitle().equals("drone")) {
                		flightModelIndexPreferences=getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);
                        flightModelIndex=flightModelIndexPreferences.getInt("flightmodelindex", 0);
                        if (flightModelIndex==Tool.FLIGHTMODELINDEX_MULTIPOINT) {
                        	// The editor gets the 0-based index from the title, the altitude cast
                        	// to int, and the velocity; the refresh methods below take the same
                        	// fields back.
                        	Bundle waypointEditorOneBundle=new Bundle();
                        	if (waypointParameterEditorModelOne==null) {
                    			waypointParameterEditorModelOne=new WaypointParameterEditorModelOne();
							}
                        	waypointEditorOneBundle.putInt("index", Integer.valueOf(marker.getTitle())-1);
                        	waypointEditorOneBundle.putInt("alt", (int) waypointParameterList.get(Integer.valueOf(marker.getTitle())-1).altitude);
                        	waypointEditorOneBundle.putShort("velocity", waypointParameterList.get(Integer.valueOf(marker.getTitle())-1).velocity);
                        	waypointParameterEditorModelOne.setArguments(waypointEditorOneBundle);
                        	// Guarded so a click while the dialog is already added does not show
                        	// it a second time.
                        	if (!waypointParameterEditorModelOne.isAdded()) {
                        		waypointParameterEditorModelOne.show(getActivity().getSupportFragmentManager(), "waypointparametereditormodelone");
							}
                		}
                        else if (flightModelIndex==Tool.FLIGHTMODELINDEX_TRACK) {
                        	Bundle waypointEditorTrackBundle=new Bundle();
                        	if (trackFollowWaypointParameterEditorFragment==null) {
                        		trackFollowWaypointParameterEditorFragment=new TrackFollowWaypointParameterEditorFragment();
							}
                    		waypointEditorTrackBundle.putInt("index", Integer.valueOf(marker.getTitle())-1);
                    		// The track editor receives the altitude as a float instead of an int.
                    		waypointEditorTrackBundle.putFloat("alt", (float) trackFollowWaypointParameterList.get(Integer.valueOf(marker.getTitle())-1).altitude);
                    		trackFollowWaypointParameterEditorFragment.setArguments(waypointEditorTrackBundle);
                    		trackFollowWaypointParameterEditorFragment.show(getActivity().getSupportFragmentManager(), "trackFollowwaypointparametereditor");
		        		}
                        else if (flightModelIndex==Tool.FLIGHTMODELINDEX_TOPOINT) {
                        	Bundle waypointEditorOneBundle=new Bundle();
                        	if (waypointParameterEditorModelOne==null) {
                    			waypointParameterEditorModelOne=new WaypointParameterEditorModelOne();
							}
                        	waypointEditorOneBundle.putInt("index", 0);
                        	waypointEditorOneBundle.putInt("alt", (int) toPointFollowWaypointParameter.altitude);
                        	waypointEditorOneBundle.putShort("velocity", toPointFollowWaypointParameter.velocity);
                        	waypointParameterEditorModelOne.setArguments(waypointEditorOneBundle);
                        	waypointParameterEditorModelOne.show(getActivity().getSupportFragmentManager(), "waypointparametereditormodelone");
		        		}
                        else if (flightModelIndex==Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {
                            Bundle waypointEditorTwoBundle=new Bundle();
                        	if (waypointParameterEditorModelTwo==null) {
                    			waypointParameterEditorModelTwo=new WaypointParameterEditorModelTwo();
							}
                        	waypointEditorTwoBundle.putInt("alt", (int) setPointCircleFollowWaypointParameter.altitude);
                        	waypointEditorTwoBundle.putShort("velocity", setPointCircleFollowWaypointParameter.velocity);
                        	waypointEditorTwoBundle.putShort("vcircle", setPointCircleFollowWaypointParameter.vCircle);
                        	waypointEditorTwoBundle.putShort("radius", setPointCircleFollowWaypointParameter.radius);
                        	waypointParameterEditorModelTwo.setArguments(waypointEditorTwoBundle);
                        	waypointParameterEditorModelTwo.show(getActivity().getSupportFragmentManager(), "waypointparametereditormodeltwo");
		        		}
					}
				}
                // Returning true consumes the click so the map's default marker handling does not
                // run.
                return true;  
            }  
        }); 
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Forwards state so the map view can restore its own state in onCreate.
    	mapView.onSaveInstanceState(outState);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	mapView.onPause();
    	// Stops location updates while paused; onResume's setUpMap leads the map to call activate
    	// again.
    	deactivate();
    	// Copies the set flags before clearAllMarkerAndPolyline resets them, so onResume can tell
    	// whether a single-point marker existed.
    	isSetPointCircleSetBeforePause=isWaypointSetForSetPointCircle;
    	isToPointSetBeforePause=isWaypointSetForToPointFollow;
        clearAllMarkerAndPolyline();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	mapView.onDestroy();
    }
    
    /**
     * Draws a number centred on a copy of the given drawable and leaves the result in
     * markerIconBitmap; it returns nothing, so callers read the field right after. Without an
     * attached activity the field keeps its previous bitmap. name only affects the layout maths,
     * and every caller in this class passes null.
     */
    private void drawTextToBitmap(int resourceId,String number,String name) 
    { 
		if (getActivity()!=null) {
			Resources resources = getActivity().getResources(); 
			
			float scale = resources.getDisplayMetrics().density; 
			// Resource bitmaps decode as immutable and Canvas needs a mutable one, hence the copy
			// below; a missing config falls back to ARGB_4444.
			markerIconBitmap = (Bitmap) BitmapFactory.decodeResource(resources, resourceId); 
			
			android.graphics.Bitmap.Config bitmapConfig = 
			    markerIconBitmap.getConfig(); 
			if(bitmapConfig == null) { 
			    bitmapConfig = android.graphics.Bitmap.Config.ARGB_4444; 
			}
			
		
			markerIconBitmap = markerIconBitmap.copy(bitmapConfig, true); 
			
			Paint paint0 = new Paint(); 
			Canvas canvas = new Canvas(markerIconBitmap); 
			canvas.drawBitmap(markerIconBitmap, 0, 0, paint0);
			
			Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG); 
			paint1.setColor(Color.WHITE); 
			// Text size scales with screen density: density 2 gives 26 pixels.
			paint1.setTextSize(13 * scale); 
			paint1.setFakeBoldText(true);
			paint1.setShadowLayer(1f, 0f, 1f, Color.BLACK);
			Rect namereltativebounds=new Rect();
			paint1.getTextBounds(number, 0, number.length(), namereltativebounds);
			// Moves the text bounds so their top sits at half the text height, which feeds the
			// vertical centring below.
			namereltativebounds.offsetTo(-6, namereltativebounds.height()/2);
			
			Paint dpaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
			dpaint.setColor(Color.WHITE); 
			dpaint.setTextSize((int) (10 * scale)); 
			paint1.setFakeBoldText(true);
			dpaint.setShadowLayer(1f, 0f, 1f, Color.BLACK);
			
			Rect deparelativebounds;
			if (name!=null) {
				deparelativebounds=new Rect();
				dpaint.getTextBounds(name, 0, name.length(), deparelativebounds);
				deparelativebounds.offsetTo(0, namereltativebounds.bottom+2);
			}
			else{
				deparelativebounds=new Rect(0,0,0,0);
			}
			
			Rect bddd=new Rect(namereltativebounds);
			bddd.union(deparelativebounds);
			int X=(markerIconBitmap.getWidth()-bddd.width())/2;
			int Y=(int) namereltativebounds.top
					+((markerIconBitmap.getHeight()-bddd.height())/2);
			bddd.offsetTo(X,Y-namereltativebounds.height());
			bddd.set(bddd.left-6, bddd.top-6, bddd.right+6, bddd.bottom+6);
			
			// Horizontal centring: an icon 40 wide and text 14 wide give X = 13. Vertically, with
			// no name, Y is half the text height plus half the leftover height: text 18 high on a
			// 40-high icon gives 9 + 11 = 20.
			X=(markerIconBitmap.getWidth()-namereltativebounds.width())/2;
			Y=namereltativebounds.top
						+((markerIconBitmap.getHeight()-
							(namereltativebounds.height()+deparelativebounds.height()))/2);
			
			// Drawn 3 pixels left and 8 pixels down from that point as the baseline; with the
			// numbers above the text starts at x 10 on baseline 28.
			canvas.drawText(number, X-3, Y+5+3, paint1);
			
			if (name!=null) {
				X=(markerIconBitmap.getWidth()-deparelativebounds.width())/2;
				Y=namereltativebounds.height()+Y+2;
			}
		}
    }
    
    /**
     * Flags sharp turns on the track. The reference bearing runs from the first waypoint to the
     * last; each segment from i to its nextIndex, for i below size−1, is compared with it, and a
     * segment differing by 90 to 270 degrees puts its end waypoint's currentIndex on the error
     * list. Flagged markers get red icons. Returns 1 when something was flagged and 0 when nothing
     * was. The list must not be empty, since the last entry is read first.
     */
    public int checkForTrackFollowBeforeUpload(){
    	int waypointListSize;
    	if (trackFollowWaypointParameterList!=null) {
    		errorWaypointIndexList.clear();
    		
    		Log.e("AMAPFRAGMENT", "@@@@@@@@trackFollowWaypointParameterList.size------------>"+trackFollowWaypointParameterList.size());
    		getDistanceBetweenTwoPoints(trackFollowWaypointParameterList.get(trackFollowWaypointParameterList.size()-1).longitude, trackFollowWaypointParameterList.get(trackFollowWaypointParameterList.size()-1).latitude, trackFollowWaypointParameterList.get(0).longitude, trackFollowWaypointParameterList.get(0).latitude, 0);
    		
    		// Copied out because the next getDistanceBetweenTwoPoints call overwrites the shared
    		// field.
    		float degreeA=angleBetweenTwoPoints;
    		float degreeB;
    		waypointListSize=trackFollowWaypointParameterList.size();
    		// The last waypoint is left out because its nextIndex of 0 would compare the line back
    		// to the start.
    		for (int i = 0; i < waypointListSize-1; i++) {
    			
				TrackFollowWaypointParameter startTrackFollowWaypointParameter=trackFollowWaypointParameterList.get(i);
				// nextIndex is a byte used directly as the list position.
				TrackFollowWaypointParameter endTrackFollowWaypointParameter=trackFollowWaypointParameterList.get((int) trackFollowWaypointParameterList.get(i).nextIndex);
				getDistanceBetweenTwoPoints(endTrackFollowWaypointParameter.longitude, endTrackFollowWaypointParameter.latitude, startTrackFollowWaypointParameter.longitude, startTrackFollowWaypointParameter.latitude, 0);
				degreeB=angleBetweenTwoPoints;
				// Example: a reference of 45° with a segment at 120° differs by 75° and passes.
				// The same reference with a segment at 160° differs by 115°, and that segment's
				// end is flagged. Bearings are measured the short way round: 350° and 10° differ by 20°.
				if (Math.abs(degreeA-degreeB)<90||Math.abs(degreeA-degreeB)>270) {
				}
				else {
					errorWaypointIndexList.add(Integer.valueOf(endTrackFollowWaypointParameter.currentIndex));
				}
			}
    		
    		if (errorWaypointIndexList!=null) {
    			if (errorWaypointIndexList.size()>0) {
    				int errorListSize=errorWaypointIndexList.size();
    				for (int i = 0; i < errorListSize; i++) {
    					// The label is the flagged index plus one, matching the marker titles, and
    					// the stored options get the same red icon.
    					drawTextToBitmap(R.drawable.circle_red, String.valueOf(errorWaypointIndexList.get(i)+1), null);
    					markerOverlayMapForBaiduForTrack.get(errorWaypointIndexList.get(i)).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
    					markerOptionsMapForBaiduForTrack.get(errorWaypointIndexList.get(i)).icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
					}
    				return 1;
				}
        		return 0;
			}
		}
    	return 1;
	}
	
    /**
     * Computes a bearing from start to end, clockwise from north, into angleBetweenTwoPoints. The
     * latitude and longitude differences become local north and east distances, with east scaled
     * by the cosine of the start latitude, and atan2(East, North) gives the angle. Due east gives
     * 90, due south 180. The radius and the factor 1000 scale both parts alike, so they leave the
     * angle unchanged.
     */
    private void getDistanceBetweenTwoPoints(double endLng, double endLat, 
    		double startLng, double startLat, float courseDefault)
    {

    	float D_2_R = (float) (Math.PI / 180);
    	double r_major = 6371200.0;
    	float twoPi = (float) (Math.PI*2);
    	
    	float course;
    	
        double startLatRad = startLat*D_2_R;
        
        double North = r_major*(endLat*D_2_R - startLatRad)*1000;
        double East = r_major*Math.cos(startLatRad)*(endLng*D_2_R - startLng*D_2_R)*1000;
        // Identical points give no direction, so the caller's default is used; every call here
        // passes 0.
        if(East==0 && North == 0){
        	course = courseDefault;
        }
        else{
	        // atan2 returns a value from −π to π, and the loops fold it into 0 to 2π. South-west
	        // gives −3π/4, which becomes 5π/4, or 225 degrees.
	        course = (float) Math.atan2(East, North);
	        while(course >= twoPi)
	        {
	        	course -= twoPi;
	        }
	        while(course < 0 )
	        {
	        	course += twoPi;
	        }
        }
        angleBetweenTwoPoints = (float) Math.toDegrees(course);
    }
    
    /**
     * Which overlays are cleared depends on the mode in preferences. Mode 6 keeps the track, mode
     * 8 keeps the circle, mode 9 keeps the to-point marker and mode 10 keeps the multi-point
     * route. Any unlisted value clears all four.
     */
    public void clearMarkersAndPolyline(){
    	// Each clear method checks its own set flag first, so clearing a mode that has nothing
    	// drawn does nothing.
    	flightModelIndexPreferences=getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);
        flightModelIndex=flightModelIndexPreferences.getInt("flightmodelindex", 0);
        
    	if (flightModelIndex==Tool.FLIGHTMODELINDEX_TRACK) {
    		clearForToPointFollow();
    		clearForSingalCircleFollow();
    		clearForMultiPointNavigateFollow();
		}
    	else if (flightModelIndex==Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {
			clearForToPointFollow();
			clearForMultiPointNavigateFollow();
			clearForTrackFollow();
		}
    	else if (flightModelIndex==Tool.FLIGHTMODELINDEX_TOPOINT) {
    		clearForSingalCircleFollow();
			clearForMultiPointNavigateFollow();
			clearForTrackFollow();
		}
    	else if (flightModelIndex==Tool.FLIGHTMODELINDEX_MULTIPOINT) {
			clearForToPointFollow();
			clearForSingalCircleFollow();
			clearForTrackFollow();
		}
    	else {
    		clearAllMarkerAndPolyline();
		}
        
	}
    
    /**
     * Clears every mode; onPause relies on it. The order is free because each mode's state is
     * separate.
     */
    public void clearAllMarkerAndPolyline(){
		clearForSingalCircleFollow();
		clearForToPointFollow();
		clearForTrackFollow();
		clearForMultiPointNavigateFollow();
	}
    
    public void clearForMultiPointNavigateFollow(){
		// Only runs while the set flag is on; it resets the counter, removes markers and lines
		// from the map, then empties both maps, the options map and both lists.
		if (isWaypointSetForMultiPointNavigateFollow == true) {
			isWaypointSetForMultiPointNavigateFollow = false;
			count = 1;
			
			if (markerOverlayMapForBaidu != null) {
	    		int markerListSize=markerOverlayMapForBaidu.size();
	    		for(int i=0;i<markerListSize;i++){
					// Walks keys 0 to size−1, relying on the contiguous keys kept by adds and
					// deletes.
					markerOverlayMapForBaidu.get(i).remove();
				}
			}
			
			if (polylineOverlayMapForBaidu != null) {
				int polylineListSize=polylineOverlayMapForBaidu.size();
	    		for(int i=0;i<polylineListSize;i++){
	    			if (polylineOverlayMapForBaidu.get(i)!=null) {
	    				polylineOverlayMapForBaidu.get(i).remove();
					}
				}
			}
			
			if (markerOptionsMapForBaidu != null) {
				markerOptionsMapForBaidu.clear();
			}
			if (markerOverlayMapForBaidu != null) {
				markerOverlayMapForBaidu.clear();
			}
			if (polylineOverlayMapForBaidu != null) {
				polylineOverlayMapForBaidu.clear();
			}
			if (waypointLatLngListForBaidu != null) {
				waypointLatLngListForBaidu.clear();
			}
			if (waypointParameterList != null) {
				waypointParameterList.clear();
			}
		}
	}
    
    public void clearForTrackFollow(){
    	// Track counterpart: resets the counter, removes markers and lines from the map, then
    	// empties every track map and list.
    	if (isWaypointSetForTrackFollow) {
    		isWaypointSetForTrackFollow=false;
    		trackFollowWaypointParameterCount=1;
    		for (int i = 0; i < markerOverlayMapForBaiduForTrack.size(); i++) {
				markerOverlayMapForBaiduForTrack.get(i).remove();
			}
    		for (int i = 0; i < polylineOverlayMapForBaiduForTrack.size(); i++) {
    			polylineOverlayMapForBaiduForTrack.get(i).remove();
			}
    		markerOverlayMapForBaiduForTrack.clear();
	    	markerOptionsMapForBaiduForTrack.clear();
	    	polylineOverlayMapForBaiduForTrack.clear();
	    	trackFollowWaypointLatLngList.clear();
	    	trackFollowWaypointParameterList.clear();
	    	
		}
	}
    
    /**
     * Only removes the marker; toPointFollowWaypointParameter stays, which onResume needs to
     * redraw it.
     */
    public void clearForToPointFollow(){
    	if (isWaypointSetForToPointFollow) {
			isWaypointSetForToPointFollow=false;
			if (toPointFollowMarkerForBaidu!=null) {toPointFollowMarkerForBaidu.remove();}
    	}
	}
    
    public void clearForSingalCircleFollow(){
    	if (isWaypointSetForSetPointCircle) {
			isWaypointSetForSetPointCircle=false;
			if (setPointCircleFollowMarkerForBaidu!=null) {setPointCircleFollowMarkerForBaidu.remove();}
    	}
	}
    
    /**
     * Takes a shallow copy of the list, so adds and removes here leave the caller's list alone
     * while the waypoint objects stay shared. Draws, then runs the turn check once more than two
     * points exist.
     */
    public void showOverlayForTrack(ArrayList<TrackFollowWaypointParameter> waypointParameterList,boolean isTrackFollowUploaded){
		this.trackFollowWaypointParameterList=(ArrayList<TrackFollowWaypointParameter>) waypointParameterList.clone();
		this.isTrackFollowUploaded=isTrackFollowUploaded;
		setOverlayForTrackFollowForBaidu();
		if (trackFollowWaypointParameterList.size()>2) {
			checkForTrackFollowBeforeUpload();
		}
	}
    
    /**
     * Draws markers and lines from trackFollowWaypointParameterList. The maps are emptied without
     * removing their old overlays, so callers clear the map first, as onPause does. Titles run 1
     * to n, icons are green when uploaded and blue otherwise, and a line is drawn for each nonzero
     * nextIndex inside the list, filed under its start waypoint's key. An empty list draws nothing
     * but still sets the set flag.
     */
    private void setOverlayForTrackFollowForBaidu()
	{
       int listSize = trackFollowWaypointParameterList.size();
       isWaypointSetForTrackFollow=true;

       markerOverlayMapForBaiduForTrack.clear();
   	   markerOptionsMapForBaiduForTrack.clear();
       polylineOverlayMapForBaiduForTrack.clear();
       trackFollowWaypointLatLngList.clear();
   	   
       trackFollowWaypointParameterCount=1;
       // A single point gets its marker but no line.
       if (listSize==1) {
        	TrackFollowWaypointParameter newTrackFollowWaypointParameter=trackFollowWaypointParameterList.get(0);
			if (isTrackFollowUploaded==true) {
				drawTextToBitmap(R.drawable.circle_green,String.valueOf(trackFollowWaypointParameterCount),null);
			}
			else {
				drawTextToBitmap(R.drawable.circle_blue,String.valueOf(trackFollowWaypointParameterCount),null);
			}
			LatLng trackFollowLatLngForGps=new LatLng(newTrackFollowWaypointParameter.latitude,newTrackFollowWaypointParameter.longitude);
			trackFollowWaypointLatLngList.add(trackFollowLatLngForGps);
			markerOptionsForBaidu=new MarkerOptions()
	        .position(trackFollowLatLngForGps)
	        .draggable(true)
	        .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
	        .title(String.valueOf(trackFollowWaypointParameterCount))
	        .anchor(0.5f, 0.5f);
			if (aMap!=null) {newMarkerForBaiduForTrack = aMap.addMarker(markerOptionsForBaidu);}
			markerOverlayMapForBaiduForTrack.put(trackFollowWaypointParameterCount-1, newMarkerForBaiduForTrack);
			markerOptionsMapForBaiduForTrack.put(trackFollowWaypointParameterCount-1, markerOptionsForBaidu);
			
			trackFollowWaypointParameterCount++;
		}
        else {
        	List<LatLng> markersLatLngListForBaidu=new ArrayList<LatLng>();
			for (int i = 0; i < listSize; i++) {
				TrackFollowWaypointParameter newTrackFollowWaypointParameter=trackFollowWaypointParameterList.get(i);
				if (isTrackFollowUploaded==true) {
					drawTextToBitmap(R.drawable.circle_green,String.valueOf(trackFollowWaypointParameterCount),null);
				}
				else {
					drawTextToBitmap(R.drawable.circle_blue,String.valueOf(trackFollowWaypointParameterCount),null);
				}
				LatLng trackFollowLatLngForGps=new LatLng(newTrackFollowWaypointParameter.latitude,newTrackFollowWaypointParameter.longitude);
				trackFollowWaypointLatLngList.add(trackFollowLatLngForGps);
				markerOptionsForBaidu=new MarkerOptions()
		        .position(trackFollowLatLngForGps)
		        .draggable(true)
		        .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
		        .title(String.valueOf(trackFollowWaypointParameterCount))
		        .anchor(0.5f, 0.5f);
				if (aMap!=null) {newMarkerForBaiduForTrack = aMap.addMarker(markerOptionsForBaidu);}
				markerOverlayMapForBaiduForTrack.put(trackFollowWaypointParameterCount-1, newMarkerForBaiduForTrack);
				markerOptionsMapForBaiduForTrack.put(trackFollowWaypointParameterCount-1, markerOptionsForBaidu);
				
				markersLatLngListForBaidu.clear();
				int nextIndexByte=newTrackFollowWaypointParameter.nextIndex;
				if (nextIndexByte!=0&&nextIndexByte<trackFollowWaypointParameterList.size()) {
					double startLat=newTrackFollowWaypointParameter.latitude;
					double startLng=newTrackFollowWaypointParameter.longitude;
					LatLng startllForBaidu=new LatLng(startLat,startLng);
		        	markersLatLngListForBaidu.add(startllForBaidu);
		        	
		        	double endLat=trackFollowWaypointParameterList.get(nextIndexByte).latitude;
		        	double endLng=trackFollowWaypointParameterList.get(nextIndexByte).longitude;
		        	LatLng endllForBaidu=new LatLng(endLat, endLng);
		        	markersLatLngListForBaidu.add(endllForBaidu);
		        	markersPolylineForBaidu=new PolylineOptions()
		            .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
		        	if (aMap!=null) {polylineOverlayForBaiduForTrack=aMap.addPolyline(markersPolylineForBaidu);}
		        	polylineOverlayMapForBaiduForTrack.put(trackFollowWaypointParameterCount-1, polylineOverlayForBaiduForTrack);
				}
				
				trackFollowWaypointParameterCount++;
			}
        }
	}
    
    /**
     * The host calls this when its settings dialog opens or closes; see the tap and drag handlers
     * for how the flag is consumed.
     */
    public void setSettingDialogVisilibity(boolean dialogVisilibity){
    	isSettingDialogVisiable=dialogVisilibity;
	}
    
    /**
     * The first call builds the "H" marker; later calls only move it. The branch depends on the
     * stored options, whereas setMarkerOverlayForHomePoint checks the marker itself.
     */
    public void refreshHomePosition(double homeLatitude,double homeLongitude){
    	homeLatLngForBaidu =new LatLng(homeLatitude,homeLongitude);
    	if (homeMarkerOptionsForBaidu==null) {
			drawTextToBitmap(R.drawable.circle_green,String.valueOf('H'),null);
			homeMarkerOptionsForBaidu = new MarkerOptions().position(homeLatLngForBaidu)
					.icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap)).title("home");
			if (aMap!=null) {homeMarkerForBaidu = aMap.addMarker(homeMarkerOptionsForBaidu);} 
		}
		else {
			homeMarkerOptionsForBaidu.position(homeLatLngForBaidu);
    		homeMarkerForBaidu.setPosition(homeLatLngForBaidu);
		}
	}
    
    /**
     * Needs the to-point marker on the map. The blue icon marks an edit that is not yet uploaded.
     */
    public void refreshToPointWaypointData(int altitude,short velocity){
    	isToPointUpoloaded=false;
    	toPointFollowWaypointParameter.altitude=altitude;
    	toPointFollowWaypointParameter.velocity=velocity;
		toPointFollowMarkerForBaidu.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_topoint));
	}
    
    /**
     * index is 0-based and must be inside the list. The list is republished and the marker
     * relabelled in blue.
     */
    public void refreshMultiWaypointData(int index,int altitude,short velocity){
    	isMultiPointUploaded=false;
    	waypointParameterList.get(index).altitude=altitude;
		waypointParameterList.get(index).velocity=velocity;
		vlcApplication.setMultiPointWaypointList(waypointParameterList);
		drawTextToBitmap(R.drawable.circle_blue, String.valueOf(index+1), null);
		markerOverlayMapForBaidu.get(index).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
	}
    
    /**
     * Needs the circle marker on the map. The icon follows the new vCircle sign, always blue
     * because the edit clears the uploaded flag.
     */
    public void refreshSignalPointCircleWaypointData(int altitude,short velocity,short vcircle,short radius){
    	isSignalPointCircleUploaded=false;
    	setPointCircleFollowWaypointParameter.altitude=altitude;
    	setPointCircleFollowWaypointParameter.velocity=velocity;
    	setPointCircleFollowWaypointParameter.vCircle=vcircle;
    	setPointCircleFollowWaypointParameter.radius=radius;
    	if (setPointCircleFollowWaypointParameter.vCircle==0) {
    		setPointCircleFollowMarkerForBaidu.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle));
		}
    	else if(setPointCircleFollowWaypointParameter.vCircle>0) {
			setPointCircleFollowMarkerForBaidu.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle_clockwise));
		}
    	else if (setPointCircleFollowWaypointParameter.vCircle<0) {
    		setPointCircleFollowMarkerForBaidu.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle_anticlockwise));
		}
	}
    
    /**
     * Altitude does not change bearings, but the check repaints red icons that the blue redraw
     * below would otherwise replace. The counter test passes once two or more points exist.
     */
    public void refreshTrackWaypoint(int index,short altitude){
    	isTrackFollowUploaded=false;
    	if (trackFollowWaypointParameterList!=null&&trackFollowWaypointParameterList.size()>0) {
    		trackFollowWaypointParameterList.get(index).altitude=altitude;
    		drawTextToBitmap(R.drawable.circle_blue,String.valueOf(index+1), null);
    		markerOverlayMapForBaiduForTrack.get(index).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
    		if (trackFollowWaypointParameterCount>2) {
				checkForTrackFollowBeforeUpload();
			}
		}
	}
    
    /**
     * Needs the marker on the map; the parameter object is kept.
     */
    public void deleteSignalPointCircleWaypoint(){
    	isSignalPointCircleUploaded=false;
    	isWaypointSetForSetPointCircle=false;
    	setPointCircleFollowMarkerForBaidu.remove();
	}
	
    /**
     * Deleting the only point empties everything and tells the application to clear its list.
     * Otherwise delMarkerForBaiduForTrack renumbers; afterwards three or more points are
     * re-checked, while with two left the second marker is repainted plain blue, clearing any red
     * left from before since no check runs here for two points.
     */
    public void deleteTrackWaypoint(int index){
    	isTrackFollowUploaded=false;
    	if (trackFollowWaypointParameterList!=null&&trackFollowWaypointParameterList.size()>0) {
    		if (trackFollowWaypointParameterList.size()==1) {
    			isWaypointSetForTrackFollow=false;
    			markerOverlayMapForBaiduForTrack.get(0).remove();
    			markerOverlayMapForBaiduForTrack.clear();
    			trackFollowWaypointParameterList.clear();
    			trackFollowWaypointLatLngList.clear();
    			trackFollowWaypointParameterCount=1;
    			vlcApplication.clearTrackFollowWaypointList();
			}
    		else {
				isWaypointSetForTrackFollow=true;
				delMarkerForBaiduForTrack(index);
				if (trackFollowWaypointParameterList.size()>2) {
					checkForTrackFollowBeforeUpload();
				}
				else if (trackFollowWaypointParameterList.size()==2) {
					drawTextToBitmap(R.drawable.circle_blue,String.valueOf(2),null);
					markerOptionsMapForBaiduForTrack.get(1).icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
					markerOverlayMapForBaiduForTrack.get(1).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
				}
			}
		}
	}
    
    /**
     * Needs the marker on the map; the parameter object is kept.
     */
    public void deleteToPointWaypoint(){
    	isToPointUpoloaded=false;
    	isWaypointSetForToPointFollow=false;
		toPointFollowMarkerForBaidu.remove();
	}
    
    /**
     * Same split as the track delete: a last remaining point clears everything and the
     * application's list, otherwise delMarkerForBaidu renumbers and the list is republished.
     */
    public void deleteMultiPointWaypoint(int index){
    	isMultiPointUploaded=false;
    	if (waypointParameterList!=null&&waypointParameterList.size()>0) {
    		if (waypointParameterList.size()==1) {
    			isWaypointSetForMultiPointNavigateFollow=false;
    			markerOverlayMapForBaidu.get(0).remove();
    			markerOverlayMapForBaidu.clear();
    			waypointParameterList.clear();
    			waypointLatLngListForBaidu.clear();
    			count=1;
    			vlcApplication.clearMultiPointWaypointList();
			}
    		else {
				isWaypointSetForMultiPointNavigateFollow=true;
				delMarkerForBaidu(index);
				vlcApplication.setMultiPointWaypointList(waypointParameterList);
			}
		}
	}
	
	/**
	 * Removes one multi-point waypoint and renumbers the rest so list positions, map keys, titles,
	 * currentIndex and nextIndex stay aligned. There are three cases: the first, the last and a
	 * middle waypoint; each lowers count by one, and the loop at the end writes the new total into
	 * every number field. The caller handles a single remaining waypoint itself.
	 */
	private void delMarkerForBaidu(int delIndex){
		int listSize;
		
		// Deleting waypoint 0 shifts every later index down, so all lines are removed and rebuilt
		// rather than patched.
		if (delIndex==0) {
			listSize=polylineOverlayMapForBaidu.size();
			for (int i = 0; i < listSize; i++) {
				polylineOverlayMapForBaidu.get(i).remove();
			}
			polylineOverlayMapForBaidu.clear();
			
			if (markerOverlayMapForBaidu.get(0)!=null) {
				markerOverlayMapForBaidu.get(0).remove();
				markerOverlayMapForBaidu.remove(0);
			}
			if (waypointParameterList.size()>2) {
				int currentIndex; 
				int nextIndex;
				listSize=waypointParameterList.size();
				// Each later waypoint loses one from currentIndex and nextIndex; a nextIndex of 0
				// stays 0 because it already names the first waypoint. The marker is relabelled
				// and moved down one key. Example: 0→1→2→3→0 minus 0 leaves 0→1→2→0.
				for (int i = delIndex+1; i < listSize; i++) {
					currentIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).currentIndex))-1;
					waypointParameterList.get(i).currentIndex=Tool.getByteFromInt(currentIndex);
					
					nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
					if (nextIndex!=0) {
						nextIndex--;
						waypointParameterList.get(i).nextIndex=Tool.getByteFromInt(nextIndex);
					}
					
					currentIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).currentIndex));
					drawTextToBitmap(R.drawable.circle_blue,String.valueOf(currentIndex+1),null);
					markerOverlayMapForBaidu.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
					markerOverlayMapForBaidu.get(i).setTitle(String.valueOf(currentIndex+1));
					
					markerOverlayMapForBaidu.put(i-1, markerOverlayMapForBaidu.get(i));
					
					// On the last iteration that entry has been copied to i−1, so the old top key
					// is dropped to keep keys contiguous.
					if (i==waypointParameterList.size()-1) {
						markerOverlayMapForBaidu.remove(i);
					}
				}
				waypointParameterList.remove(0);
				waypointLatLngListForBaidu.remove(0);
				
				// Rebuilds every line from nextIndex, including the closing line into 0.
				listSize=waypointParameterList.size();
				List<LatLng> markersLatLngListForBaidu=new ArrayList<LatLng>();
				for (int i = 0; i < listSize; i++) {
					markersLatLngListForBaidu.clear();
					double startLat=waypointLatLngListForBaidu.get(i).latitude;
			    	double startLng=waypointLatLngListForBaidu.get(i).longitude;
			    	LatLng startllForBaidu=new LatLng(startLat,startLng);
			    	markersLatLngListForBaidu.add(startllForBaidu);
			    	
			    	nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
					if (nextIndex<=waypointParameterList.size()) {
						double endLat=waypointLatLngListForBaidu.get(nextIndex).latitude;
						double endLng=waypointLatLngListForBaidu.get(nextIndex).longitude;
						LatLng endllForBaidu=new LatLng(endLat, endLng);
						markersLatLngListForBaidu.add(endllForBaidu);
						markersPolylineForBaidu=new PolylineOptions()
		                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
						if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
						polylineOverlayMapForBaidu.put(i, polylineOverlayForBaidu);
					}
				}
			}
			else if (waypointParameterList.size()==2) {
				drawTextToBitmap(R.drawable.circle_blue,String.valueOf(1),null);
				
				markerOverlayMapForBaidu.get(1).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
				markerOverlayMapForBaidu.get(1).setTitle(String.valueOf(1));
				markerOverlayMapForBaidu.put(0, markerOverlayMapForBaidu.get(1));

				markerOverlayMapForBaidu.remove(1);
				// The survivor becomes waypoint 0, as in the longer-list branch.
				waypointParameterList.get(1).currentIndex=0;
				waypointParameterList.remove(0);
				waypointLatLngListForBaidu.remove(0);
			}
			count--;
		}
		else if (delIndex==waypointParameterList.size()-1) {
			if (markerOverlayMapForBaidu.get(delIndex)!=null) {
				markerOverlayMapForBaidu.get(delIndex).remove();
				markerOverlayMapForBaidu.remove(delIndex);
			}
			if (polylineOverlayMapForBaidu.get(delIndex)!=null) {
				polylineOverlayMapForBaidu.get(delIndex).remove();
				polylineOverlayMapForBaidu.remove(delIndex);
			}
			
			listSize=waypointParameterList.size();
			for (int i = 0; i < listSize-1; i++) {
				int nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
				if (nextIndex==delIndex) {
					if ((polylineOverlayMapForBaidu.get(i))!=null) {
						polylineOverlayMapForBaidu.get(i).remove();
						polylineOverlayMapForBaidu.remove(i);
					}
				}
			}
			waypointParameterList.remove(waypointParameterList.size()-1);
			waypointLatLngListForBaidu.remove(waypointLatLngListForBaidu.size()-1);
			waypointParameterList.get(waypointParameterList.size()-1).nextIndex=0;
			
			List<LatLng> markersLatLngListForBaidu=new ArrayList<LatLng>();
			// A single survivor needs no closing line.
			if (waypointParameterList.size()>1) {
				markersLatLngListForBaidu.clear();
				double startLat=waypointLatLngListForBaidu.get(waypointParameterList.size()-1).latitude;
		    	double startLng=waypointLatLngListForBaidu.get(waypointParameterList.size()-1).longitude;
		    	LatLng startllForBaidu=new LatLng(startLat,startLng);
		    	markersLatLngListForBaidu.add(startllForBaidu);
		    	
				double endLat=waypointLatLngListForBaidu.get(0).latitude;
				double endLng=waypointLatLngListForBaidu.get(0).longitude;
				LatLng endllForBaidu=new LatLng(endLat, endLng);
				markersLatLngListForBaidu.add(endllForBaidu);
				markersPolylineForBaidu=new PolylineOptions()
                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
				if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
				polylineOverlayMapForBaidu.remove(waypointParameterList.size()-1);
				polylineOverlayMapForBaidu.put(waypointParameterList.size()-1, polylineOverlayForBaidu);
			}
			count--;
		}
		else {
			listSize=polylineOverlayMapForBaidu.size();
			for (int i = 0; i < listSize; i++) {
				polylineOverlayMapForBaidu.get(i).remove();
			}
			polylineOverlayMapForBaidu.clear();
			if (markerOverlayMapForBaidu.get(delIndex)!=null) {
				markerOverlayMapForBaidu.get(delIndex).remove();
				markerOverlayMapForBaidu.remove(delIndex);
			}
			
			listSize=waypointParameterList.size();
			int currentIndex; 
			int nextIndex;
			for (int i = delIndex+1; i < listSize; i++) {
				currentIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).currentIndex))-1;
				waypointParameterList.get(i).currentIndex=Tool.getByteFromInt(currentIndex);
				
				nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
				if (nextIndex!=0) {
					nextIndex--;
					waypointParameterList.get(i).nextIndex=Tool.getByteFromInt(nextIndex);
				}
				
				currentIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).currentIndex));
				drawTextToBitmap(R.drawable.circle_blue,String.valueOf(currentIndex+1),null);
				markerOverlayMapForBaidu.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
				markerOverlayMapForBaidu.get(i).setTitle(String.valueOf(currentIndex+1));
				
				markerOverlayMapForBaidu.put(i-1, markerOverlayMapForBaidu.get(i));
				
				if (i==waypointParameterList.size()-1) {
					markerOverlayMapForBaidu.remove(i);
				}
			}
			count--;
			
			waypointParameterList.remove(delIndex);
			waypointLatLngListForBaidu.remove(delIndex);
			
			listSize=waypointParameterList.size();
			List<LatLng> markersLatLngListForBaidu=new ArrayList<LatLng>();
			for (int i = 0; i < listSize; i++) {
				markersLatLngListForBaidu.clear();
				double startLat=waypointLatLngListForBaidu.get(i).latitude;
		    	double startLng=waypointLatLngListForBaidu.get(i).longitude;
		    	LatLng startllForBaidu=new LatLng(startLat,startLng);
		    	markersLatLngListForBaidu.add(startllForBaidu);
		    	
		    	nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
				if (nextIndex<=waypointParameterList.size()) {
					double endLat=waypointLatLngListForBaidu.get(nextIndex).latitude;
					double endLng=waypointLatLngListForBaidu.get(nextIndex).longitude;
					LatLng endllForBaidu=new LatLng(endLat, endLng);
					markersLatLngListForBaidu.add(endllForBaidu);
					markersPolylineForBaidu=new PolylineOptions()
	                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
					if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
					polylineOverlayMapForBaidu.put(i, polylineOverlayForBaidu);
				}
			}
		}
		
		// count is now one above the remaining total, so number becomes that total: four waypoints
		// minus one gives 3.
		int waypointListSize=waypointParameterList.size();
		for (int i = 0; i < waypointListSize; i++) {
			waypointParameterList.get(i).number=(byte) (count-1);
		}
	}
    
	/**
	 * Track counterpart of delMarkerForBaidu for an open path: the rebuild loops stop before the
	 * last waypoint, which has no line, and deleting the last point removes only the line leading
	 * into it. It ends by republishing the list to the application.
	 */
	private void delMarkerForBaiduForTrack(int delIndex){
		int listSize;
		
		if (delIndex==0) {
			listSize=polylineOverlayMapForBaiduForTrack.size();
			for (int i = 0; i < listSize; i++) {
				polylineOverlayMapForBaiduForTrack.get(i).remove();
			}
			polylineOverlayMapForBaiduForTrack.clear();
			if (markerOverlayMapForBaiduForTrack.get(0)!=null) {
				markerOverlayMapForBaiduForTrack.get(0).remove();
				markerOverlayMapForBaiduForTrack.remove(0);
			}
			if (trackFollowWaypointParameterList.size()>2) {
				int currentIndex; 
				int nextIndex;
				listSize=trackFollowWaypointParameterList.size();
				for (int i = delIndex+1; i < listSize; i++) {
					currentIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(i).currentIndex))-1;
					trackFollowWaypointParameterList.get(i).currentIndex=Tool.getByteFromInt(currentIndex);
					
					nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(i).nextIndex));
					if (nextIndex!=0) {
						nextIndex--;
						trackFollowWaypointParameterList.get(i).nextIndex=Tool.getByteFromInt(nextIndex);
					}
					
					currentIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(i).currentIndex));
					drawTextToBitmap(R.drawable.circle_blue,String.valueOf(currentIndex+1),null);
					markerOverlayMapForBaiduForTrack.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
					markerOverlayMapForBaiduForTrack.get(i).setTitle(String.valueOf(currentIndex+1));
					
					markerOverlayMapForBaiduForTrack.put(i-1, markerOverlayMapForBaiduForTrack.get(i));
					
					if (i==trackFollowWaypointParameterList.size()-1) {
						markerOverlayMapForBaiduForTrack.remove(i);
					}
				}
				trackFollowWaypointParameterList.remove(0);
				trackFollowWaypointLatLngList.remove(0);
				
				listSize=trackFollowWaypointParameterList.size();
				List<LatLng> markersLatLngListForBaidu=new ArrayList<LatLng>();
				// Stops one short because the last waypoint has no outgoing line.
				for (int i = 0; i < listSize-1; i++) {
					markersLatLngListForBaidu.clear();
					double startLat=trackFollowWaypointLatLngList.get(i).latitude;
			    	double startLng=trackFollowWaypointLatLngList.get(i).longitude;
			    	LatLng startllForBaidu=new LatLng(startLat,startLng);
			    	markersLatLngListForBaidu.add(startllForBaidu);
			    	
			    	nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(i).nextIndex));
					if (nextIndex<=trackFollowWaypointParameterList.size()) {
						double endLat=trackFollowWaypointLatLngList.get(nextIndex).latitude;
						double endLng=trackFollowWaypointLatLngList.get(nextIndex).longitude;
						LatLng endllForBaidu=new LatLng(endLat, endLng);
						markersLatLngListForBaidu.add(endllForBaidu);
						markersPolylineForBaidu=new PolylineOptions()
		                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
						if (aMap!=null) {polylineOverlayForBaiduForTrack=aMap.addPolyline(markersPolylineForBaidu);}
						polylineOverlayMapForBaiduForTrack.put(i, polylineOverlayForBaiduForTrack);
					}
				}
			}
			else if (trackFollowWaypointParameterList.size()==2) {
				drawTextToBitmap(R.drawable.circle_blue,String.valueOf(1),null);
				
				markerOverlayMapForBaiduForTrack.get(1).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
				markerOverlayMapForBaiduForTrack.get(1).setTitle(String.valueOf(1));
				markerOverlayMapForBaiduForTrack.put(0, markerOverlayMapForBaiduForTrack.get(1));

				markerOverlayMapForBaiduForTrack.remove(1);
				// The survivor becomes waypoint 0, as in the longer-list branch.
				trackFollowWaypointParameterList.get(1).currentIndex=0;
				trackFollowWaypointParameterList.remove(0);
				trackFollowWaypointLatLngList.remove(0);
			}
			trackFollowWaypointParameterCount--;
		}
		else if (delIndex==trackFollowWaypointParameterList.size()-1) {
			if (markerOverlayMapForBaiduForTrack.get(delIndex)!=null) {
				markerOverlayMapForBaiduForTrack.get(delIndex).remove();
				markerOverlayMapForBaiduForTrack.remove(delIndex);
			}
			// With n points there are n−1 lines keyed 0 to n−2, so the top key is the line into
			// the deleted last point. Example: four points, delete 3, key 2 (2→3) goes.
			if (polylineOverlayMapForBaiduForTrack.get(polylineOverlayMapForBaiduForTrack.size()-1)!=null) {
				polylineOverlayMapForBaiduForTrack.get(polylineOverlayMapForBaiduForTrack.size()-1).remove();
				polylineOverlayMapForBaiduForTrack.remove(polylineOverlayMapForBaiduForTrack.size()-1);
			}
			
			trackFollowWaypointParameterList.remove(trackFollowWaypointParameterList.size()-1);
			trackFollowWaypointLatLngList.remove(trackFollowWaypointLatLngList.size()-1);
			// The new last point ends the open path.
			trackFollowWaypointParameterList.get(trackFollowWaypointParameterList.size()-1).nextIndex=0;
			trackFollowWaypointParameterCount--;
		}
		else {
			listSize=polylineOverlayMapForBaiduForTrack.size();
			for (int i = 0; i < listSize; i++) {
				polylineOverlayMapForBaiduForTrack.get(i).remove();
			}
			polylineOverlayMapForBaiduForTrack.clear();
			if (markerOverlayMapForBaiduForTrack.get(delIndex)!=null) {
				markerOverlayMapForBaiduForTrack.get(delIndex).remove();
				markerOverlayMapForBaiduForTrack.remove(delIndex);
			}
			
			listSize=trackFollowWaypointParameterList.size();
			int currentIndex; 
			int nextIndex;
			for (int i = delIndex+1; i < listSize; i++) {
				currentIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(i).currentIndex))-1;
				trackFollowWaypointParameterList.get(i).currentIndex=Tool.getByteFromInt(currentIndex);
				
				nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(i).nextIndex));
				if (nextIndex!=0) {
					nextIndex--;
					trackFollowWaypointParameterList.get(i).nextIndex=Tool.getByteFromInt(nextIndex);
				}
				
				currentIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(i).currentIndex));
				drawTextToBitmap(R.drawable.circle_blue,String.valueOf(currentIndex+1),null);
				markerOverlayMapForBaiduForTrack.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
				markerOverlayMapForBaiduForTrack.get(i).setTitle(String.valueOf(currentIndex+1));
				
				markerOverlayMapForBaiduForTrack.put(i-1, markerOverlayMapForBaiduForTrack.get(i));
				
				if (i==trackFollowWaypointParameterList.size()-1) {
					markerOverlayMapForBaiduForTrack.remove(i);
				}
			}
			trackFollowWaypointParameterCount--;
			
			trackFollowWaypointParameterList.remove(delIndex);
			trackFollowWaypointLatLngList.remove(delIndex);
			
			listSize=trackFollowWaypointParameterList.size();
			List<LatLng> markersLatLngListForBaidu=new ArrayList<LatLng>();
			for (int i = 0; i < listSize-1; i++) {
				markersLatLngListForBaidu.clear();
				double startLat=trackFollowWaypointLatLngList.get(i).latitude;
		    	double startLng=trackFollowWaypointLatLngList.get(i).longitude;
		    	LatLng startllForBaidu=new LatLng(startLat,startLng);
		    	markersLatLngListForBaidu.add(startllForBaidu);
		    	
		    	nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(i).nextIndex));
				if (nextIndex<=trackFollowWaypointParameterList.size()) {
					double endLat=trackFollowWaypointLatLngList.get(nextIndex).latitude;
					double endLng=trackFollowWaypointLatLngList.get(nextIndex).longitude;
					LatLng endllForBaidu=new LatLng(endLat, endLng);
					markersLatLngListForBaidu.add(endllForBaidu);
					markersPolylineForBaidu=new PolylineOptions()
	                .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
					if (aMap!=null) {polylineOverlayForBaiduForTrack=aMap.addPolyline(markersPolylineForBaidu);}
					polylineOverlayMapForBaiduForTrack.put(i, polylineOverlayForBaiduForTrack);
				}
			}
		}
		
		int waypointListSize=trackFollowWaypointParameterList.size();
		for (int i = 0; i < waypointListSize; i++) {
			// As in the multi-point delete, number becomes the remaining total.
			trackFollowWaypointParameterList.get(i).number=(byte) (trackFollowWaypointParameterCount-1);
		}
		vlcApplication.setTrackFollowWaypointList(trackFollowWaypointParameterList);
	}
    
    /**
     * Stores the caller's object as the parameter without copying it, then redraws. An
     * IllegalArgumentException from removing the old marker is ignored. The second argument is
     * inverted so a waypoint not yet uploaded shows blue.
     */
    public void setSignalCircleOverlay(WayPointParameter waypoint,boolean isWaypointUploaded){
    	isSignalPointCircleUploaded=isWaypointUploaded;
    	setPointCircleFollowWaypointParameter=waypoint;
    	if (setPointCircleFollowMarkerForBaidu!=null) {
    		try {
    			setPointCircleFollowMarkerForBaidu.remove();
			} catch (IllegalArgumentException e) {
			}
		}
    	setOverlayForSetPointCircleFollowForBaidu(setPointCircleFollowWaypointParameter,!isWaypointUploaded);
	}
    
    /**
     * To-point counterpart: stores the caller's object, removes the old marker ignoring
     * IllegalArgumentException, and redraws with blue for not uploaded.
     */
    public void setToPointOverlay(WayPointParameter waypoint,boolean isWaypointUploaded){
    	isToPointUpoloaded=isWaypointUploaded;
    	toPointFollowWaypointParameter=waypoint;
    	if (toPointFollowMarkerForBaidu!=null) {
    		try {
    			toPointFollowMarkerForBaidu.remove();
			} catch (IllegalArgumentException e) {
			}
		}
    	setOverlayForToPointFollowForBaidu(toPointFollowWaypointParameter,!isWaypointUploaded);
	}
    
    /**
     * Shallow copy of the list, then a full redraw; an empty list draws nothing and leaves the
     * counter and maps unchanged.
     */
    public void setMultiPointOverlay(ArrayList<WayPointParameter> waypointList,boolean isWaypointUploaded){
    	waypointParameterList=(ArrayList<WayPointParameter>) waypointList.clone();
    	isMultiPointUploaded=isWaypointUploaded;
    	setOverlayForMultiPositionNavigateForBaidu();
	}
    
    /**
     * Adds a marker only, so any existing to-point marker must be removed first or both stay on
     * the map. true selects the blue icon and false the green one. Copying latitude and longitude
     * changes nothing when waypoint is the stored object itself.
     */
    public void setOverlayForToPointFollowForBaidu(WayPointParameter waypoint,boolean isWaypointUploaded){
    	if(waypoint!=null)
		{
			isWaypointSetForToPointFollow=true;
	    	isToPointUpoloaded=true;
	    	LatLng position=new LatLng(waypoint.latitude, waypoint.longitude);
	    	if (isWaypointUploaded) {
	    		toPointFollowMarkerOptionsForBaidu=new MarkerOptions()
	            .position(position)
	            .draggable(true)
	            .title("topoint")
		        .anchor(0.5f, 0.5f)
	            .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_topoint));
			}
	    	else {
	    		toPointFollowMarkerOptionsForBaidu=new MarkerOptions()
	            .position(position)
	            .draggable(true)
	            .title("topoint")
		        .anchor(0.5f, 0.5f)
	            .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_green_topoint));
			}
	    	if (aMap!=null) {toPointFollowMarkerForBaidu=aMap.addMarker(toPointFollowMarkerOptionsForBaidu);}
	    	toPointFollowWaypointParameter.latitude=waypoint.latitude;
	    	toPointFollowWaypointParameter.longitude=waypoint.longitude;
		}
    }
    
    /**
     * Adds the circle marker; its icon depends on the sign of vCircle and on the argument, blue
     * for true and green for false. An existing marker must be removed first.
     */
    public void setOverlayForSetPointCircleFollowForBaidu(WayPointParameter waypoint,boolean isWaypointUploaded){
    	if (waypoint!=null) {
    		isWaypointSetForSetPointCircle=true;
    		isSignalPointCircleUploaded=true;
    		
    		LatLng position=new LatLng(waypoint.latitude, waypoint.longitude);
    		if (waypoint.vCircle==0) {
    			if (isWaypointUploaded) {
    				setPointCircleFollowMarkerOptionsForBaidu=new MarkerOptions()
                    .position(position)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle))
                    .anchor(0.5f, 0.5f)
                    .title("circle");
				}
    			else {
    				setPointCircleFollowMarkerOptionsForBaidu=new MarkerOptions()
                    .position(position)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_green_signalcircle))
                    .anchor(0.5f, 0.5f)
                    .title("circle");
				}
			}
    		else if (waypoint.vCircle>0) {
    			if (isWaypointUploaded) {
    				setPointCircleFollowMarkerOptionsForBaidu=new MarkerOptions()
                    .position(position)
                    .title("circle")
                    .anchor(0.5f, 0.5f)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle_clockwise));
				}
    			else {
    				setPointCircleFollowMarkerOptionsForBaidu=new MarkerOptions()
                    .position(position)
                    .title("circle")
                    .anchor(0.5f, 0.5f)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_green_signalcircle_clockwise));
				}
			}
    		else if (waypoint.vCircle<0) {
				if (isWaypointUploaded) {
					setPointCircleFollowMarkerOptionsForBaidu=new MarkerOptions()
                    .position(position)
                    .title("circle")
                    .draggable(true)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_blue_signalcircle_anticlockwise));
				}
				else {
					setPointCircleFollowMarkerOptionsForBaidu=new MarkerOptions()
                    .position(position)
                    .title("circle")
                    .draggable(true)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle_green_signalcircle_anticlockwise));
				}
			}
    		
    		if (aMap!=null&&setPointCircleFollowMarkerOptionsForBaidu!=null) {
    			setPointCircleFollowMarkerForBaidu=aMap.addMarker(setPointCircleFollowMarkerOptionsForBaidu);
    		}
			setPointCircleFollowWaypointParameter.latitude=waypoint.latitude;
			setPointCircleFollowWaypointParameter.longitude=waypoint.longitude;
		}
    }
    
    /**
     * Draws the multi-point route from waypointParameterList. As in the track version, the maps
     * are emptied without removing old overlays. count restarts at 1 and ends one past the list
     * size. Lines are drawn for every nextIndex inside the list, 0 included, so the closing line
     * appears: 0→1, 1→2, 2→0 fill keys 0, 1 and 2.
     */
    private void setOverlayForMultiPositionNavigateForBaidu()
    {
    	int listSize = waypointParameterList.size();
    	if (listSize>0) {
    		isWaypointSetForMultiPointNavigateFollow=true;
	        
	    	markerOptionsMapForBaidu.clear();
	    	markerOverlayMapForBaidu.clear();
	    	polylineOverlayMapForBaidu.clear();
	    	waypointLatLngListForBaidu.clear();
	    	count=1;
	    	if (waypointParameterList.size()==1) {
	    		WayPointParameter newWaypointParameter=waypointParameterList.get(0);
				if (isMultiPointUploaded==true) {
					drawTextToBitmap(R.drawable.circle_green,String.valueOf(count),null);
				}
				else {
					drawTextToBitmap(R.drawable.circle_blue,String.valueOf(count),null);
				}
				LatLng multiPositionLatLngForGps=new LatLng(newWaypointParameter.latitude,newWaypointParameter.longitude);
				waypointLatLngListForBaidu.add(multiPositionLatLngForGps);
				markerOptionsForBaidu=new MarkerOptions()
		        .position(multiPositionLatLngForGps)
		        .draggable(true)
		        .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
		        .title(String.valueOf(count))
		        .anchor(0.5f, 0.5f);
				if (aMap!=null) {newMarkerForBaidu = aMap.addMarker(markerOptionsForBaidu);}
				markerOverlayMapForBaidu.put(count-1, newMarkerForBaidu);
				markerOptionsMapForBaidu.put(count-1, markerOptionsForBaidu);
				
				count++;
			}
	    	else {
	    		int nextIndexByte;
	    		for (int i = 0; i < listSize; i++) {
	    			WayPointParameter newWaypointParameter=waypointParameterList.get(i);
					if (isMultiPointUploaded==true) {
						drawTextToBitmap(R.drawable.circle_green,String.valueOf(count),null);
					}
					else {
						drawTextToBitmap(R.drawable.circle_blue,String.valueOf(count),null);
					}
					LatLng multiPositionLatLngForGps=new LatLng(newWaypointParameter.latitude,newWaypointParameter.longitude);
					waypointLatLngListForBaidu.add(multiPositionLatLngForGps);
					markerOptionsForBaidu=new MarkerOptions()
			        .position(multiPositionLatLngForGps)
			        .draggable(true)
			        .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
			        .title(String.valueOf(count))
			        .anchor(0.5f, 0.5f);
					if (aMap!=null) {newMarkerForBaidu = aMap.addMarker(markerOptionsForBaidu);}
					markerOverlayMapForBaidu.put(count-1, newMarkerForBaidu);
					markerOptionsMapForBaidu.put(count-1, markerOptionsForBaidu);
					
					List<LatLng> markersLatLngListForBaidu=new ArrayList<LatLng>();
					markersLatLngListForBaidu.clear();
					nextIndexByte=newWaypointParameter.nextIndex;
					if (nextIndexByte<waypointParameterList.size()) {
						double startLat=newWaypointParameter.latitude;
						double startLng=newWaypointParameter.longitude;
						LatLng startllForBaidu=new LatLng(startLat,startLng);
			        	markersLatLngListForBaidu.add(startllForBaidu);
			        	
			        	double endLat=waypointParameterList.get(nextIndexByte).latitude;
			        	double endLng=waypointParameterList.get(nextIndexByte).longitude;
			        	LatLng endllForBaidu=new LatLng(endLat, endLng);
			        	markersLatLngListForBaidu.add(endllForBaidu);
			        	markersPolylineForBaidu=new PolylineOptions()
			            .color(0xff00c8ff).width(5).addAll(markersLatLngListForBaidu);
			        	if (aMap!=null) {polylineOverlayForBaidu=aMap.addPolyline(markersPolylineForBaidu);}
			        	polylineOverlayMapForBaidu.put(count-1, polylineOverlayForBaidu);
					}
					
					count++;
				}
	    	}
		}
    }
	
    
    /**
     * Removes overlays for all four modes. Unlike the clearFor methods, the single-point branches
     * call remove without a null check, so a set flag must mean the marker exists.
     */
    public void clearMarkersAndTracksForBaidu(){
    	int listSize;
        
    	if (isWaypointSetForToPointFollow) {
			isWaypointSetForToPointFollow=false;
	    	toPointFollowMarkerForBaidu.remove();
    	}
    	
    	if (isWaypointSetForSetPointCircle) {
			isWaypointSetForSetPointCircle=false;
			setPointCircleFollowMarkerForBaidu.remove();
    	}
    	
    	if (isWaypointSetForTrackFollow) {
			isWaypointSetForTrackFollow=false;
			trackFollowWaypointParameterCount=1;
			
			if (markerOverlayMapForBaiduForTrack!=null&&markerOverlayMapForBaiduForTrack.size()>0) {
				listSize=markerOverlayMapForBaiduForTrack.size();
				// A route with one marker has no lines, so only that marker is removed.
				if (listSize!=1) {
					int polylineListSize = polylineOverlayMapForBaiduForTrack.size();
					for (int i = 0; i < listSize; i++) {
						markerOverlayMapForBaiduForTrack.get(i).remove();
					}
					for (int i = 0; i < polylineListSize; i++) {
						polylineOverlayMapForBaiduForTrack.get(i).remove();
					}
				}
				else {
					markerOverlayMapForBaiduForTrack.get(0).remove();
				}

				markerOverlayMapForBaiduForTrack.clear();
				markerOptionsMapForBaiduForTrack.clear();
				polylineOverlayMapForBaiduForTrack.clear();
				trackFollowWaypointParameterList.clear();
				trackFollowWaypointLatLngList.clear();
			}
    	}
    	
    	if (isWaypointSetForMultiPointNavigateFollow) {
			isWaypointSetForMultiPointNavigateFollow=false;
			count=1;
			
			if (markerOverlayMapForBaidu!=null&&markerOverlayMapForBaidu.size()>0) {
				listSize=markerOverlayMapForBaidu.size();
				if (listSize!=1) {
					for (int i = 0; i < listSize; i++) {
						markerOverlayMapForBaidu.get(i).remove();
					}
					listSize=polylineOverlayMapForBaidu.size();
					for (int i = 0; i < listSize; i++) {
						polylineOverlayMapForBaidu.get(i).remove();
					}
				}
				else {
					markerOverlayMapForBaidu.get(0).remove();
				}
				
				markerOptionsMapForBaidu.clear();
				markerOverlayMapForBaidu.clear();
				polylineOverlayMapForBaidu.clear();
				waypointParameterList.clear();
				waypointLatLngListForBaidu.clear();
			}
    	}
	}
	
    /**
     * Same as showOverlayForTrack without the turn check. onResume passes the field itself, which
     * is then replaced by its own copy.
     */
    public void setOverlayForTrack(ArrayList<TrackFollowWaypointParameter> waypointList,boolean isTrackFollowUploaded){
    	trackFollowWaypointParameterList=(ArrayList<TrackFollowWaypointParameter>) waypointList.clone();
		this.isTrackFollowUploaded=isTrackFollowUploaded;
		setOverlayForTrackFollowForBaidu();
	}
	
    /**
     * Same as setMultiPointOverlay: a shallow copy, then a full redraw.
     */
    public void setOverlayForMultiPoint(ArrayList<WayPointParameter> waypointList,boolean isMultiPointUploaded){
    	waypointParameterList=(ArrayList<WayPointParameter>) waypointList.clone();
		this.isMultiPointUploaded=isMultiPointUploaded;
		setOverlayForMultiPositionNavigateForBaidu();
	}
    
    /**
     * The first call builds the drone marker options; later calls remove the marker, add it again
     * from those options, then move it and apply the heading. zIndex 0 keeps the drone beneath the
     * module at 1 and waypoints at 2. With isLocateToPlane the camera jumps to the aircraft at
     * zoom 18.
     */
    public void drawPlanePosition(LatLng point,boolean isLocateToPlane,double uavHeading) {
		uavLatLngForBaidu = new LatLng(point.latitude,point.longitude);

		if (uavMarkerOptionsForBadidu == null) {
			uavMarkerOptionsForBadidu = new MarkerOptions().position(uavLatLngForBaidu)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.zenronex_plane))
					.anchor(0.5f, 0.5f)
					.zIndex(0)
					.title("drone");
			if (aMap!=null) {
				uavMarkerForBaidu = aMap.addMarker(uavMarkerOptionsForBadidu);
				uavMarkerForBaidu.setRotateAngle((float) -uavHeading);
			} 
		} 
		else {
			if (uavMarkerForBaidu!=null) {
				uavMarkerForBaidu.remove();
				if (aMap!=null) {uavMarkerForBaidu = aMap.addMarker(uavMarkerOptionsForBadidu);}
				uavMarkerForBaidu.setPosition(uavLatLngForBaidu);
				uavMarkerForBaidu.setZIndex(0);
				uavMarkerForBaidu.setRotateAngle((float) -uavHeading);
			}
		}
		if (isLocateToPlane&&uavLatLngForBaidu!=null) {
			if (aMap!=null) {aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(uavLatLngForBaidu, 18f));}
		}
	}
    
    /**
     * Applies a fixed coordinate offset to a latitude and longitude and stores the result in
     * testLat and testLng; inputs outside the box tested in outOfChina leave those fields
     * untouched. The offsets come from transformLat and transformLon evaluated relative to 105
     * east, 35 north, then are turned into degrees by dividing by the meridian and parallel radii
     * built from semiMajorAxis and ee.
     */
    public void transform(double wgLat, double wgLon) {
		if (outOfChina(wgLat, wgLon)) {
			return;
		}
		double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
		double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
		double radLat = wgLat / 180.0 * pi;
		double magic = Math.sin(radLat);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - ee)) / (magic * sqrtMagic) * pi);
		dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
		testLat = wgLat + dLat;
		testLng = wgLon + dLon;
	}
    
    /**
     * A plain latitude and longitude rectangle; points on the edges count as inside.
     */
    private boolean outOfChina(double lat, double lon) {
		if (lon < 72.004 || lon > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	}

    /**
     * A polynomial in x (longitude minus 105) and y (latitude minus 35) plus sine terms; at x = y
     * = 0 every sine vanishes and the result is −100.
     */
    private double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;

		return ret;
	}

    /**
     * Longitude counterpart; at x = y = 0 it gives 300.
     */
    private double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
		return ret;
	}
    
    /**
     * When the marker exists it is removed and re-added from the stored options, which keep the
     * first position, then moved. If no bitmap has been drawn yet, no marker is created and the
     * next call tries again.
     */
    public void setMarkerOverlayForHomePoint(LatLng homeLatLngForBaidu){
    	this.homeLatLngForBaidu=homeLatLngForBaidu;
    	if (homeMarkerForBaidu==null) {
    		drawTextToBitmap(R.drawable.circle_green,String.valueOf('H'),null);
    		if (markerIconBitmap!=null) {
    			homeMarkerOptionsForBaidu = new MarkerOptions()
    		        .position(this.homeLatLngForBaidu)
    		        .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
    		        .title("home");
    			if (aMap!=null) {homeMarkerForBaidu=aMap.addMarker(homeMarkerOptionsForBaidu);}
    		}
		}
    	else{
    		homeMarkerForBaidu.remove();
    		if (aMap!=null) {homeMarkerForBaidu=aMap.addMarker(homeMarkerOptionsForBaidu);}
    		homeMarkerForBaidu.setPosition(this.homeLatLngForBaidu);
		}
	}
    
    /**
     * The first call builds the "M" marker at zIndex 1; later calls remove it, re-add it from the
     * stored options and move it. After clearModuleMarker the marker field is still non-null, so
     * the next call takes the re-add branch.
     */
    public void setMarkerOverlayForModulePosition(LatLng moduleLatLngForBaidu){
    	this.moduleLatLngForBaidu=moduleLatLngForBaidu;
    	if (moduleMarkerOptionsForBaidu==null) {
    		drawTextToBitmap(R.drawable.circle_green,String.valueOf('M'),null);
    	    moduleMarkerOptionsForBaidu = new MarkerOptions()
    	        .position(this.moduleLatLngForBaidu)
    	        .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
    	        .anchor(0.5f, 0.5f)
    	        .zIndex(1)
    	        .title("module");
    	    if (aMap!=null) {moduleMarkerForBaidu = aMap.addMarker(moduleMarkerOptionsForBaidu);}
		}
    	else if (moduleMarkerForBaidu!=null){
    		moduleMarkerForBaidu.remove();
    		if (aMap!=null) {moduleMarkerForBaidu = aMap.addMarker(moduleMarkerOptionsForBaidu);}
    		moduleMarkerForBaidu.setPosition(this.moduleLatLngForBaidu);
    		moduleMarkerForBaidu.setAnchor(0.5f, 0.5f);
    		moduleMarkerForBaidu.setZIndex(1);
		}
	}

    /**
     * Values other than 0 and 1 are ignored.
     */
    public void setMapType(int type){
    	if (type==0) {
    		if (aMap!=null) {aMap.setMapType(AMap.MAP_TYPE_NORMAL);}
		}
    	else if (type==1) {
    		if (aMap!=null) {aMap.setMapType(AMap.MAP_TYPE_SATELLITE);}
		}
	}
    
    /**
     * Swaps in the caller's list object without copying or redrawing, so later edits here change
     * that list; onResume draws from it.
     */
    public void resetWaypointStateForMultiPoint(ArrayList<WayPointParameter> waypointList,boolean isUploaded){
		waypointParameterList=waypointList;
		isMultiPointUploaded=isUploaded;
	}
    
    public void resetWaypointStateForTrack(ArrayList<TrackFollowWaypointParameter> waypointList,boolean isUploaded){
		trackFollowWaypointParameterList=waypointList;
		isTrackFollowUploaded=isUploaded;
	}
    
    public void resetWaypointStateForToPoint(WayPointParameter waypoint,boolean isUploaded){
    	toPointFollowWaypointParameter=waypoint;
    	isToPointUpoloaded=isUploaded;
	}
    
    public void resetWaypointStateForSignalCircle(WayPointParameter waypoint,boolean isUploaded){
    	setPointCircleFollowWaypointParameter=waypoint;
		isSignalPointCircleUploaded=isUploaded;
	}
    
    /**
     * Needs onCreateView to have found a map, since the UiSettings field is set only then.
     */
    public void setMapScrollable(boolean isScrollable){
    	uiSettingForAMap.setScrollGesturesEnabled(isScrollable);
	}
    
    /**
     * Turns on the my-location layer with this fragment as its source and hides the built-in
     * location button.
     */
    private void setUpMap(){
        if(aMap != null) {  
            aMap.setLocationSource(this);  
            aMap.getUiSettings().setMyLocationButtonEnabled(false);  
            aMap.setMyLocationEnabled(true);  
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);  
        }  
    }
	
    @Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}
	/**
	 * Passes fixes with error code 0 on to the map's location layer. The first such fix, if no
	 * aircraft position exists yet, centres the camera on the phone at zoom 18.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener!=null&&amapLocation != null) {
			if (amapLocation != null &&amapLocation.getAMapException().getErrorCode() == 0) {
				
				mListener.onLocationChanged(amapLocation);
				locateLatLng=new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				if (uavLatLngForBaidu==null&&aMap!=null&&idFirstLocateToMobile) {
					idFirstLocateToMobile=false;
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locateLatLng, 18f));
				}
			}
		}
		
		
	}
	
	/**
	 * Starts network location requests with 60000 ms and 10 m as the time and distance arguments,
	 * once per manager; deactivate drops the manager so the next activate starts a fresh one.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener=listener;
		if (mAMapLocationManager==null) {
			mAMapLocationManager=LocationManagerProxy.getInstance(getActivity());
			mAMapLocationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 60000, 10, this);
		}
	}
	
	@Override
	public void deactivate() {
		mListener=null;
		if (mAMapLocationManager!=null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager=null;
	}
	
	public void clearModuleMarker(){
		if (moduleMarkerForBaidu!=null) {
			moduleMarkerForBaidu.remove();
		}
	}
	
	public void clearUavMarker(){
		if (uavMarkerForBaidu!=null) {
			uavMarkerForBaidu.remove();
		}
	}
	
	public void locateToUav(){
		if (uavLatLngForBaidu!=null&&aMap!=null) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(uavLatLngForBaidu, 18f));
		}
	}
	
	public void locateToHome(){
		if (homeLatLngForBaidu!=null&&aMap!=null) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(homeLatLngForBaidu, 18f));
		}
	}
	
	/**
	 * Implemented by the host activity; called when a map tap ends the settings-dialog state.
	 */
	public static interface OnBaiduMapClickedListener{
		public void onBaiduMapClicked();
	}
	
	/**
	 * Receives the track list after each tap-add and each drag end.
	 */
	public static interface OnTrackMarkersSetListener{
		public void onTrackMarkersSet(ArrayList<TrackFollowWaypointParameter> waypointList);
	}
	
	/**
	 * isNew is true in every call made from this class.
	 */
	public static interface OnSignalPointCircleMarkerSetLietener{
		public void OnSignalPointCircleMarkerSet(WayPointParameter waypoint,boolean isNew,boolean isWaypointUploaded);
	}
	
	/**
	 * isNew is true in every call made from this class.
	 */
	public static interface OnToPointMarkerSetListener{
		public void onToPointMarkerSet(WayPointParameter waypoint,boolean isNew,boolean isWaypointUploaded);
	}
	
	/**
	 * Receives the multi-point list after each tap-add and, as a clone, after each drag end.
	 */
	public static interface OnMultiPointMarkersSetListener{
		public void onMultiPointMarkersSet(ArrayList<WayPointParameter> waypointList);
	}
	
	/**
	 * Both branches give 90 plus heading modulo 360; the non-positive branch adds a further 360 so
	 * the value stays positive. Heading −100 gives 350, heading 0 gives 450, heading 30 gives 120.
	 */
	public void rotateMap(float heading){
		if (aMap!=null) {
			CameraPosition cp;
			if (heading<=0) {
				cp = new CameraPosition.Builder(aMap.getCameraPosition()).bearing(450+heading).build();
			}
			else { 
				cp = new CameraPosition.Builder(aMap.getCameraPosition()).bearing(90+heading).build();
			}
			CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);    
			aMap.animateCamera(cu, 100, null);
		}
	}
	
	/**
	 * Unlike locateToUav, a position with either coordinate exactly 0 is skipped.
	 */
	public void moveToUavPosition(){
		if (aMap!=null&&uavLatLngForBaidu!=null) {
			if (uavLatLngForBaidu.latitude!=0&&uavLatLngForBaidu.longitude!=0) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(uavLatLngForBaidu, 18f));
			}
		}
	}
	
	/**
	 * Reopens the tap guard without removing the marker, so the next tap in this mode adds a new
	 * marker while the old one stays.
	 */
	public void setFlagForSignalCirclePoint(){
		isWaypointSetForSetPointCircle=false;
	}
	
	/**
	 * Same as setFlagForSignalCirclePoint for the to-point marker.
	 */
	public void setFlagForToPoint(){
		isWaypointSetForToPointFollow=false;
	}
	
	/**
	 * Stores the caller's object and flags without drawing; onResume redraws when the flag is true
	 * and the mode matches.
	 */
	public void setWaypointForSetPointCircleFollow(WayPointParameter waypoint,boolean isWaypointSetForSetPointCircle,boolean isWaypointUploaded){
		setPointCircleFollowWaypointParameter=waypoint;
		this.isWaypointSetForSetPointCircle=isWaypointSetForSetPointCircle;
		isSignalPointCircleUploaded=isWaypointUploaded;
	}
	
	/**
	 * To-point counterpart, used the same way by onResume.
	 */
	public void setWaypointForToPointFollow(WayPointParameter waypoint,boolean isWaypointSetForToPointFollow,boolean isWaypointUploaded){
		toPointFollowWaypointParameter=waypoint;
		this.isWaypointSetForToPointFollow=isWaypointSetForToPointFollow;
		isToPointUpoloaded=isWaypointUploaded;
	}
	
}
