package com.zenronex.demoforceewauav.fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.tool.Tool;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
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
 */
public class MyGoogleMapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        GoogleMap.OnMyLocationButtonClickListener {

    /**
     * Read as the numbered marker icon right after each drawTextToBitmap call.
     */
    private Bitmap markerIconBitmap;

    private VLCApplication vlcApplication;

    private GoogleMap googleMap;
    private MapView mapView;

    private UiSettings uiSettingForGoogle;

    private OnGoogleMapClickedListener onGoogleMapClickedListener;
    private OnTrackMarkersSetOnGoogleMapListener onTrackMarkersSetOnGoogleMapListener;
    private OnMultiPointMarkersSetOnGoogleMapListener onMultiPointMarkersSetOnGoogleMapListener;
    private OnToPointMarkerSetOnGoogleMapListener onToPointMarkerSetOnGoogleMapListener;

    private OnSignalPointCircleMarkerSetOnGoogleMapLietener onSignalPointCircleMarkerSetOnGoogleMapLietener;

    private GoogleApiClient mGoogleApiClient;

    private SharedPreferences flightModelIndexPreferences;

    /**
     * Cached copy only; each handler reloads it from preferences before branching.
     */
    private int flightModelIndex = 0;

    private WaypointParameterEditorModelOne waypointParameterEditorModelOne;
    private WaypointParameterEditorModelTwo waypointParameterEditorModelTwo;
    private TrackFollowWaypointParameterEditorFragment trackFollowWaypointParameterEditorFragment;

    private ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameterList =
            new ArrayList<TrackFollowWaypointParameter>();
    /**
     * Cleared whenever a track point is added or moved.
     */
    private boolean isTrackFollowUploaded = false;

    //轨迹航线
    private boolean isWaypointSetForTrackFollow = false;
    private boolean isWaypointSetForToPointFollow = false;
    private boolean isWaypointSetForSetPointCircle= false;
    private boolean isWaypointSetForMultiPointNavigateFollow = false;

    /**
     * The 1-based number the next track point will get; it stays one more than the track list size
     * after each accepted tap.
     */
    private int trackFollowWaypointParameterCount = 1;
    private Marker newMarkerForGoogleForTrack;

    private MarkerOptions markerOptionsForGoogle;
    private Marker markerInDraggingForGoogleForTrack;
    /**
     * Both marker maps are keyed by 0-based waypoint index, which is the snippet number minus 1.
     */
    private SparseArray<Marker> markerOverlayMapForGoogle = new SparseArray<Marker>();
    private SparseArray<Marker> markerOverlayMapForGoogleForTrack = new SparseArray<Marker>();
    private List<LatLng> markersLatLngListForGoogle = new ArrayList<LatLng>();
    private Marker newMarkerForGoogle;
    private SparseArray<MarkerOptions> markerOptionsMapForGoogle = new SparseArray<MarkerOptions>();
    private SparseArray<MarkerOptions> markerOptionsMapForGoogleForTrack =
            new SparseArray<MarkerOptions>();

    /**
     * Built once, from the first segment drawn in either mode, and then reused only for its colour
     * and width. The points it holds are never updated, so every later polyline added from it
     * needs setPoints. Without setPoints it would repeat that first segment. Multi-point and track
     * lines share this object.
     */
    private PolylineOptions markersPolylineForGoogle;
    private Polyline polylineOverlayForGoogle;
    private Polyline polylineOverlayForGoogleForTrack;

    /**
     * Key i holds the segment that starts at waypoint i and ends at that waypoint's nextIndex. The
     * add and drag code calls get(i).remove() before redrawing, so every linked point must already
     * have its segment stored under its own index.
     */
    private SparseArray<Polyline> polylineOverlayMapForGoogle = new SparseArray<Polyline>();
    private SparseArray<Polyline> polylineOverlayMapForGoogleForTrack =
            new SparseArray<Polyline>();

    /**
     * The 1-based number the next multi-point waypoint will get; list index and map keys use count
     * - 1.
     */
    private int count = 1;
    private boolean isMultiPointUploaded = false;
    /**
     * Entry i is waypoint i; its nextIndex byte names the point its segment leads to.
     */
    private ArrayList<WayPointParameter> waypointParameterList = new ArrayList<>();

    private WayPointParameter toPointFollowWaypointParameter = new WayPointParameter();

    private WayPointParameter setPointCircleFollowWaypointParameter = new WayPointParameter();

    private MarkerOptions toPointFollowMarkerOptionsForGoogle;
    private Marker toPointFollowMarkerForGoogle;
    private MarkerOptions setPointCircleFollowMarkerOptionsForGoogle;
    private Marker setPointCircleFollowMarkerForGoogle;
    private boolean isSignalPointCircleUploaded = false;
    private boolean isToPointUpoloaded = false;

    /**
     * Reused for every drag-end broadcast.
     */
    private Intent dragEndIntent = new Intent();

    private Marker markerInDraggingForGoogle;
    /**
     * Set in onMarkerDragStart and read in onMarkerDragEnd.
     */
    private int markerIdInDragging;
    private Toast warnToast;
    private TextView warnToastNoteTextView;
    private TextView warnToastReasonTextView;
    /**
     * While true, the next tap or marker drag on the map restores scrolling and clears this flag
     * instead of editing waypoints.
     */
    private boolean isSettingDialogVisiable = false;
    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment for my-location button clicks when the map is available.
        if (googleMap != null) {
            googleMap.setOnMyLocationButtonClickListener(this);
        }
        // Setup runs first so that mGoogleApiClient refers to a client before connect() is called.
        setUpGoogleApiClientIfNeeded();
        mGoogleApiClient.connect();

        flightModelIndexPreferences = getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);

        // A missing key reads as 0. That matches none of the handled modes, so taps and drags then
        // change no waypoints.
        flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);

        // Redraws the current mode's stored waypoints when the fragment resumes. Modes 8 and 9
        // pass the negated uploaded flag, while mode 6 passes its flag as is, so keep each
        // polarity matched to the method it is given to.
        if (flightModelIndex == 6) {
            setOverlayForTrack(trackFollowWaypointParameterList, isTrackFollowUploaded);
        } else if (flightModelIndex == 8) {
            setOverlayForSetPointCircleFollowForGoogle(setPointCircleFollowWaypointParameter, !isSignalPointCircleUploaded);
        }
        else if (flightModelIndex == 9) {
            setOverlayForToPointFollowForGoogle(toPointFollowWaypointParameter, !isToPointUpoloaded);
        }else if (flightModelIndex == 10) {
            setOverlayForMultiPositionNavigateForGoogle();
        }

        // A MapView needs its host to forward lifecycle calls; without onResume the map stays
        // paused.
        mapView.onResume();

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // While the settings dialog is marked visible, a tap only restores map scrolling,
                // clears the flag and notifies the listener. That tap adds no waypoint.
                if (isSettingDialogVisiable) {
                    uiSettingForGoogle.setScrollGesturesEnabled(true);
                    isSettingDialogVisiable = false;
                    onGoogleMapClickedListener.onGoogleMapClicked();
                } else {
                    // The mode is read from preferences again on every tap rather than taken from
                    // the field. A value written elsewhere while the map stays open therefore
                    // applies from the next tap.
                    flightModelIndexPreferences = getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);

                    flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);
                    if (flightModelIndex == 10) {
                        // At most 30 points are accepted, numbered 1 to 30. The number shown on
                        // the icon and kept in the snippet is count itself.
                        if (count <= 30) {
                            isMultiPointUploaded = false;
                            if (!isWaypointSetForMultiPointNavigateFollow) {
                                isWaypointSetForMultiPointNavigateFollow = true;
                            }
                            WayPointParameter newWaypointParameter = new WayPointParameter();
                            // This local list hides the field of the same name, so the segment
                            // points built below never reach the field.
                            List<LatLng> markersLatLngListForGoogle = new ArrayList<>();

                            if (count == 1) {
                                drawTextToBitmap(R.drawable.circle_blue, String.valueOf(count),
                                        null);
                                // The snippet carries the 1-based number as text. The drag and
                                // click handlers parse it back and subtract 1 to get the list
                                // index and SparseArray key. The 0.5, 0.5 anchor centres the
                                // circular icon on the tapped spot.
                                markerOptionsForGoogle = new MarkerOptions()
                                        .draggable(true)
                                        .icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap))
                                        .snippet(String.valueOf(count))
                                        .position(latLng)
                                        .anchor(0.5f, 0.5f);

                                // The first point's own index is 0. Its nextIndex of 0 points at
                                // itself until a second tap relinks it.
                                newWaypointParameter.number = Tool.getByteFromInt(count);
                                newWaypointParameter.currentIndex = Tool.getByteFromInt(0);
                                newWaypointParameter.nextIndex = Tool.getByteFromInt(0);
                                // Coordinates are narrowed to float. Near latitude 45 one float
                                // step is about 3.8e-6 degrees, roughly 0.4 m, so the stored
                                // position can differ from the tapped one by that much.
                                newWaypointParameter.latitude = (float) latLng.latitude;
                                newWaypointParameter.longitude = (float) latLng.longitude;
                                // Every new multi-point waypoint starts with the same fixed
                                // values. Only number, the two indexes and the position differ
                                // between the first point and later ones.
                                newWaypointParameter.altitude = 30f;
                                newWaypointParameter.velocity = (short) 5;
                                newWaypointParameter.duration = (short) 1;
                                newWaypointParameter.distance = (short) 1;
                                newWaypointParameter.property = 0;
                                newWaypointParameter.climbRate = 60;
                                newWaypointParameter.mode = (short) 4;
                                newWaypointParameter.task.execTime[0] = (short) 1;
                            } else {
                                // Relinks the route before the new point is added: the previous
                                // last point stops pointing back at index 0 and points at the new
                                // point's index, count - 1. For example, on the third tap the
                                // point at index 1 gets nextIndex 2. This has to run before add(),
                                // while size() - 1 still refers to the previous last point.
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
                                // currentIndex is the point's own 0-based index, which is one less
                                // than the number in its snippet.
                                newWaypointParameter.currentIndex = Tool.getByteFromInt(count - 1);
                                // A new point always points back at index 0, so the multi-point
                                // route is a closed loop: 0 → 1 → ... → count - 1 → 0. Segments
                                // are drawn along these nextIndex links, not along list order.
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
                            int listSize = waypointParameterList.size();
                            // Every entry's number is rewritten to the total point count, not to
                            // its own position, so after the third tap all three entries carry 3.
                            // The byte cast cannot overflow, because count is at most 30 here.
                            for (int i = 0; i < listSize; i++) {
                                waypointParameterList.get(i).number = (byte) count;
                            }

                            // The list is pushed to the application object and to the listener
                            // after every accepted tap, before the marker is drawn.
                            vlcApplication.setMultiPointWaypointList(waypointParameterList);

                            onMultiPointMarkersSetOnGoogleMapListener
                                    .onMultiPointMarkersSetOnGoogleMap(waypointParameterList);

                            if (googleMap != null) {
                                newMarkerForGoogle = googleMap.addMarker(markerOptionsForGoogle);
                            }
                            // The marker and its options are stored under the 0-based index count
                            // - 1. This matches the snippet number minus 1 that the drag and click
                            // handlers use.
                            markerOverlayMapForGoogle.put(count - 1, newMarkerForGoogle);
                            markerOptionsMapForGoogle.put(count - 1, markerOptionsForGoogle);

                            markersLatLngListForGoogle.clear();

                            // With two points the loop has two segments: key 0 for 0 → 1, and key
                            // 1 for 1 → 0, the closing edge.
                            if (count == 2) {
                                double startLat = waypointParameterList.get(0).latitude;
                                double startLng = waypointParameterList.get(0).longitude;
                                LatLng startllForGoogle = new LatLng(startLat, startLng);
                                markersLatLngListForGoogle.add(startllForGoogle);

                                int nextIndex =
                                        Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList
                                                .get(0).nextIndex));
                                // nextIndex is stored as a byte and read back as an int through
                                // Tool. The bound check keeps get() inside the list.
                                if (nextIndex < waypointParameterList.size()) {
                                    double endLat = waypointParameterList.get(nextIndex).latitude;
                                    double endLng = waypointParameterList.get(nextIndex).longitude;
                                    LatLng endllForGoogle = new LatLng(endLat, endLng);
                                    markersLatLngListForGoogle.add(endllForGoogle);
                                    // The options are created only on the first segment and carry
                                    // its points already. On later segments the else branch adds a
                                    // polyline from the old options and then replaces its points.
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

                                // From the third point on, the old closing segment is removed. It
                                // is stored at key count - 2 and runs from the previous last point
                                // to index 0. The previous last point is then drawn to the new
                                // point under that same key. For example, at count 4 key 2 changes
                                // from 2 → 0 to 2 → 3.
                                markersLatLngListForGoogle.clear();
                                polylineOverlayMapForGoogle.get(count - 2).remove();
                                int listSize1 = waypointParameterList.size();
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
                                        // Only the first match is redrawn. In the route built
                                        // here, exactly one point, the previous last one, points
                                        // at count - 1.
                                        break;
                                    }
                                }

                                // The new closing segment, from the new last point back to index
                                // 0, is stored under key count - 1, the new point's own index.
                                markersLatLngListForGoogle.clear();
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

                            // This pass redraws, under its own key i, every segment that ends at
                            // the new point. At count 2 it redraws key 0 as 0 → 1. At later counts
                            // it draws again the segment just stored at key count - 2.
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

                            // count advances only after a point is accepted, so it is always the
                            // next point's 1-based number. A 31st tap falls into the warning
                            // branch.
                            count++;
                        } else{
                            warnToastNoteTextView.setText(R.string.uptowaypointlimit);
                            warnToastReasonTextView.setVisibility(View.GONE);
                            warnToast.show();
                        }
                    }
                    else if (flightModelIndex == 6) {
                        // Track points follow the same 30-point limit, with their own counter.
                        if (trackFollowWaypointParameterCount <= 30) {
                            isTrackFollowUploaded = false;
                            if (!isWaypointSetForTrackFollow) {
                                isWaypointSetForTrackFollow = true;
                            }
                            TrackFollowWaypointParameter newTrackFollowWaypointParameter = new TrackFollowWaypointParameter();
                            List<LatLng> markersLatLngListForGoogle = new ArrayList<>();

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
                                // Track points start at altitude 20 and carry only number, indexes
                                // and position.
                                newTrackFollowWaypointParameter.altitude = 20;
                            } else {
                                // Same relink as the multi-point route: the previous last track
                                // point now points at the new index.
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
                                // The new last track point also points back at index 0. Unlike the
                                // multi-point route, no segment back to index 0 is drawn, so the
                                // track is shown as an open line.
                                newTrackFollowWaypointParameter.nextIndex = Tool.getByteFromInt(0);
                                newTrackFollowWaypointParameter.latitude = (float) latLng.latitude;
                                newTrackFollowWaypointParameter.longitude = (float) latLng.longitude;
                                newTrackFollowWaypointParameter.altitude = 20;
                            }
                            trackFollowWaypointParameterList.add(newTrackFollowWaypointParameter);
                            int listSize = trackFollowWaypointParameterList.size();
                            for (int i = 0; i < listSize; i++) {
                                // As in the multi-point route, every entry's number becomes the
                                // total track point count.
                                trackFollowWaypointParameterList.get(i).number = (byte) trackFollowWaypointParameterCount;
                            }

                            vlcApplication.setTrackFollowWaypointList(trackFollowWaypointParameterList);

                            onTrackMarkersSetOnGoogleMapListener
                                    .onTrackMarkersSetOnGoogleMap(trackFollowWaypointParameterList);

                            if (googleMap != null) {
                                newMarkerForGoogleForTrack = googleMap.addMarker(markerOptionsForGoogle);
                            }
                            markerOverlayMapForGoogleForTrack.put(trackFollowWaypointParameterCount - 1, newMarkerForGoogleForTrack);
                            markerOptionsMapForGoogleForTrack.put(trackFollowWaypointParameterCount - 1, markerOptionsForGoogle);

                            markersLatLngListForGoogle.clear();

                            // With two track points, only key 0 (0 → 1) is drawn.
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

                                // For later track points, the previous last point is joined to the
                                // new one under key count - 2. Nothing was stored there before,
                                // because this mode draws no closing segment.
                                markersLatLngListForGoogle.clear();
                                int listSize1 = trackFollowWaypointParameterList.size();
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

                            // Runs only once at least three track points exist.
                            // trackFollowWaypointParameterCount still equals the number of the
                            // point just added.
                            if (trackFollowWaypointParameterCount > 2) {
                                checkForTrackFollowBeforeUpload();
                            }

                            trackFollowWaypointParameterCount++;
                        }else{
                            warnToastNoteTextView.setText(R.string.uptowaypointlimit);
                            warnToastReasonTextView.setVisibility(View.GONE);
                            warnToast.show();
                        }
                    } else if (flightModelIndex == 9) {
                        // Only one target point exists. Once it is set, further taps show a
                        // warning instead, and this handler never clears the flag.
                        if (!isWaypointSetForToPointFollow) {
                            isToPointUpoloaded = false;
                            isWaypointSetForToPointFollow = true;
                            // The options object is kept and updated in place on later placements.
                            // MarkerOptions setters change the object they are called on.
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
                                // This marker's snippet is "topoint", not a number, which is why
                                // the drag start handler parses snippets only in modes 10 and 6.
                                toPointFollowMarkerForGoogle = googleMap.addMarker(toPointFollowMarkerOptionsForGoogle);
                            }
                            toPointFollowWaypointParameter.latitude = (float) latLng.latitude;
                            toPointFollowWaypointParameter.longitude = (float) latLng.longitude;
                            toPointFollowWaypointParameter.altitude = 30f;
                            toPointFollowWaypointParameter.velocity = (short) 5;
                            toPointFollowWaypointParameter.currentIndex = 0;
                            toPointFollowWaypointParameter.nextIndex = 0;
                            toPointFollowWaypointParameter.number = 1;
                            toPointFollowWaypointParameter.property = 0;
                            toPointFollowWaypointParameter.climbRate = 60;
                            // The uploaded flag was just reset, so the listener is told here that
                            // the new point is not uploaded yet.
                            onToPointMarkerSetOnGoogleMapListener
                                    .onToPointMarkerSetOnGoogleMap(toPointFollowWaypointParameter, true, isToPointUpoloaded);
                        } else {
                            warnToastNoteTextView.setText(getString(R.string.waypointsetfortopoint));
                            warnToastReasonTextView.setVisibility(View.GONE);
                            warnToast.show();
                        }
                    } else if (flightModelIndex == 8) {

                        // Same single-point rule for the circle point: one placement, then only
                        // warnings.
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
                                // This marker's snippet is "circle", not numeric. The handlers
                                // below treat it only through the mode 8 branches.
                                setPointCircleFollowMarkerForGoogle = googleMap.addMarker(setPointCircleFollowMarkerOptionsForGoogle);
                            }
                            setPointCircleFollowWaypointParameter.latitude = (float) latLng.latitude;
                            setPointCircleFollowWaypointParameter.longitude = (float) latLng.longitude;
                            setPointCircleFollowWaypointParameter.altitude = 30f;
                            setPointCircleFollowWaypointParameter.velocity = (short) 5;
                            setPointCircleFollowWaypointParameter.vCircle = (short) 3;
                            setPointCircleFollowWaypointParameter.radius = (short) 5;
                            setPointCircleFollowWaypointParameter.property = 0;
                            setPointCircleFollowWaypointParameter.climbRate = 60;
                            setPointCircleFollowWaypointParameter.currentIndex = 0;
                            setPointCircleFollowWaypointParameter.nextIndex = 0;
                            setPointCircleFollowWaypointParameter.number = 1;
                            // As with the target point, the uploaded flag has just been cleared
                            // before the listener is called.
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

        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                // Same settings-dialog rule as a tap: the drag only restores scrolling and clears
                // the flag. markerIdInDragging keeps its old value.
                if (isSettingDialogVisiable) {
                    uiSettingForGoogle.setScrollGesturesEnabled(true);
                    isSettingDialogVisiable = false;
                } else {
                    flightModelIndexPreferences = getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);

                    flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);
                    // Keeps the icon centred on the point while it moves.
                    marker.setAnchor(0.5f, 0.5f);
                    if (flightModelIndex == 10) {
                        // The dragged marker's index comes from its snippet and is kept in
                        // markerIdInDragging for onMarkerDragEnd. The end handler relies on this
                        // start handler having run for the same marker in the same mode.
                        markerIdInDragging = Integer.valueOf(marker.getSnippet()) - 1;
                        markerInDraggingForGoogle = markerOverlayMapForGoogle.get(markerIdInDragging);
                    }
                    if (flightModelIndex == 6) {
                        markerIdInDragging = Integer.valueOf(marker.getSnippet()) - 1;
                        markerInDraggingForGoogleForTrack = markerOverlayMapForGoogleForTrack.get(markerIdInDragging);
                    }
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                if (isSettingDialogVisiable) {
                    uiSettingForGoogle.setScrollGesturesEnabled(true);
                    isSettingDialogVisiable = false;
                } else {

                    flightModelIndexPreferences = getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);

                    flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);

                    if (flightModelIndex == 10) {

                        List<LatLng> markersLatLngListForGoogle = new ArrayList<>();
                        isMultiPointUploaded = false;

                        // Only a marker still flagged draggable moves its waypoint and its lines.
                        // The uploaded flag is cleared and the broadcast is sent either way.
                        if (markerOverlayMapForGoogle.get(markerIdInDragging).isDraggable()) {

                            // Same float narrowing as on placement, about 0.4 m near latitude 45.
                            waypointParameterList.get(markerIdInDragging).latitude = (float) marker.getPosition().latitude;
                            waypointParameterList.get(markerIdInDragging).longitude = (float) marker.getPosition().longitude;

                            vlcApplication.setMultiPointWaypointList(waypointParameterList);

                            onMultiPointMarkersSetOnGoogleMapListener
                                    .onMultiPointMarkersSetOnGoogleMap(waypointParameterList);
                            // The remembered marker, the map entry and the stored options all move
                            // together, so anything later built from markerOptionsMapForGoogle
                            // uses the new position.
                            markerInDraggingForGoogle.setPosition(marker.getPosition());
                            markerInDraggingForGoogle.setAnchor(0.5f, 0.5f);
                            markerOverlayMapForGoogle.get(markerIdInDragging).setPosition(marker.getPosition());
                            markerOverlayMapForGoogle.get(markerIdInDragging).setAnchor(0.5f, 0.5f);

                            markerOptionsMapForGoogle.get(markerIdInDragging).
                                    position(marker.getPosition()).anchor(0.5f, 0.5f);

                            // A single point has no segments to redraw.
                            if (waypointParameterList.size() > 1) {
                                // Dragging index 0 touches two kinds of segment. One is its own,
                                // key 0, to its nextIndex. The others are every segment whose
                                // nextIndex is 0, which is the closing one from the last point.
                                // With four points, keys 0 (0 → 1) and 3 (3 → 0) are redrawn.
                                if (markerIdInDragging == 0) {
                                    markersLatLngListForGoogle.clear();
                                    int nextIndex =
                                            Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList
                                                    .get(0).nextIndex));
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

                                    // For any other index, every segment ending at the dragged
                                    // point is redrawn first, then the one leaving it. With four
                                    // points and index 2 dragged, keys 1 (1 → 2) and 2 (2 → 3) are
                                    // redrawn.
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
                                    // For the last point nextIndex is 0, so this redraws its
                                    // closing segment back to index 0.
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

                        // The same Intent object is reused for every drag end; only its action is
                        // set before each send.
                        dragEndIntent.setAction("android.action.dragmarkerendforgoogleaction");
                        getActivity().sendBroadcast(dragEndIntent);
                    }
                    else if (flightModelIndex == 6) {
                        // Moving a track point marks the track as not uploaded, even if the marker
                        // turns out not to be draggable.
                        isTrackFollowUploaded = false;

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

                                // Dragging index 0 of a track redraws only segment 0, since no
                                // track segment ends at index 0.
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
                                    // A nextIndex of 0 marks the last track point, which has no
                                    // outgoing segment, so nothing is removed or drawn for it.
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
                        // Runs after every track drag once three or more points exist, whether or
                        // not the marker actually moved.
                        if (trackFollowWaypointParameterCount > 2) {
                            checkForTrackFollowBeforeUpload();
                        }

                        dragEndIntent.setAction("android.action.dragmarkerendforgoogleaction");
                        getActivity().sendBroadcast(dragEndIntent);
                    }
                    else if (flightModelIndex == 9) {
                        // The marker, the stored options and the parameter are moved together. The
                        // listener learns the new position before the broadcast goes out. This
                        // relies on a mode 9 tap having created the marker.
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

                    } else if (flightModelIndex == 8) {
                        // Same handling for the circle point: its marker, options and parameter
                        // move together and it is marked not uploaded.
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

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers with the snippets "home", "module" and "drone" open no editor. Every
                // other snippet is parsed as a number in modes 10 and 6.
                if (!marker.getSnippet().equals("home") &&
                        !marker.getSnippet().equals("module") &&
                        !marker.getSnippet().equals("drone")) {

                    flightModelIndexPreferences = getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);

                    flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);

                    if (flightModelIndex == 10) {
                        Bundle waypointEditorOneBundle = new Bundle();
                        if (waypointParameterEditorModelOne == null) {
                            waypointParameterEditorModelOne = new WaypointParameterEditorModelOne();
                        }
                        // The editor receives the 0-based index. Altitude is truncated to int for
                        // this dialog, so 30.7 becomes 30, while the track editor receives the
                        // float itself.
                        waypointEditorOneBundle.putInt("index", Integer.valueOf(marker.getSnippet()) - 1);
                        waypointEditorOneBundle.putInt("alt",
                                (int) waypointParameterList.get(Integer.valueOf(marker.getSnippet()) - 1).altitude);
                        waypointEditorOneBundle.putShort("velocity",
                                waypointParameterList.get(Integer.valueOf(marker.getSnippet()) - 1).velocity);
                        waypointParameterEditorModelOne.setArguments(waypointEditorOneBundle);
                        // show() is skipped while the dialog is already added, so the same
                        // fragment is never added twice from here.
                        if (!waypointParameterEditorModelOne.isAdded()) {
                            waypointParameterEditorModelOne.show(getActivity().getSupportFragmentManager(),
                                    "waypointparametereditormodelone");
                        }
                    }
                    else if (flightModelIndex == 6) {
                        Bundle waypointEditorTrackBundle = new Bundle();
                        if (trackFollowWaypointParameterEditorFragment == null) {
                            trackFollowWaypointParameterEditorFragment = new TrackFollowWaypointParameterEditorFragment();
                        }
                        waypointEditorTrackBundle.putInt("index", Integer.valueOf(marker.getSnippet()) - 1);
                        waypointEditorTrackBundle.putFloat("alt",
                                trackFollowWaypointParameterList.get(Integer.valueOf(marker.getSnippet()) - 1).altitude);
                        trackFollowWaypointParameterEditorFragment.setArguments(waypointEditorTrackBundle);
                        trackFollowWaypointParameterEditorFragment.show(getActivity().getSupportFragmentManager(),
                                "trackFollowwaypointparametereditor");

                    } else if (flightModelIndex == 8) {
                        Bundle waypointEditorTwoBundle = new Bundle();
                        if (waypointParameterEditorModelTwo == null) {
                            waypointParameterEditorModelTwo = new WaypointParameterEditorModelTwo();
                        }
                        // The circle editor gets no index, because mode 8 keeps a single parameter
                        // object.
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
                    } else if (flightModelIndex == 9) {
                        Bundle waypointEditorOneBundle = new Bundle();
                        if (waypointParameterEditorModelOne == null) {
                            waypointParameterEditorModelOne = new WaypointParameterEditorModelOne();
                        }
                        // Mode 9 has only one point, so the index passed is always 0.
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
                // Returning false lets the map also run its default marker handling, centring on
                // the marker and opening its info window.
                return false;
            }
        });
    }
}
