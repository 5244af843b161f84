package com.zenronex.demoforceewauav.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MyGoogleMapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMyLocationButtonClickListener {

	private SharedPreferences flightModelIndexPreferences;
	private int flightModelIndex = 0;
	private BroadcastReceiver dragMarkerEndForGoogleReceiver;
	private boolean isWaypointSetForToPointFollow = false;
	private boolean isWaypointSetForSetPointCircle = false;
	private LatLng locateLatLng; 
	private CameraUpdate cameraUpdateForGoogle;
	private GoogleMap googleMap;
	private MapView mapView;
	private Marker moduleMarkerForGoogle;
	private Marker setPointCircleFollowMarkerForGoogle;
	private Marker toPointFollowMarkerForGoogle;
	private LatLng uavLatLngForGoogle;
	private Marker uavMarkerForGoogle;
	private int trackFollowWaypointParameterCount = 1;
	private SparseArray<Marker> markerOverlayMapForGoogle = new SparseArray<Marker>(); 
	private SparseArray<Marker> markerOverlayMapForGoogleForTrack = new SparseArray<Marker>(); 
	private SparseArray<MarkerOptions> markerOptionsMapForGoogle = new SparseArray<MarkerOptions>(); 
	private SparseArray<MarkerOptions> markerOptionsMapForGoogleForTrack = new SparseArray<MarkerOptions>(); 
	private WayPointParameter toPointFollowWaypointParameter = new WayPointParameter();
	private WayPointParameter setPointCircleFollowWaypointParameter = new WayPointParameter();
	private boolean isSignalPointCircleUploaded = false;
	private boolean isToPointUpoloaded = false;
	private boolean idFirstLocateToMobile = true;

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// The location client is disconnected and all markers are cleared on every pause, not only
		// on destroy.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	    clearAllMarkerAndPolyline();
	}

	private Bitmap markerIconBitmap;
	private int markerIdInDragging;

	private class DragMarkerEndForGoogleReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The flight mode is read fresh on every broadcast, so the icon restored after a drag
			// matches the current mode.
			flightModelIndexPreferences = getActivity().getSharedPreferences(
					"flightmodelindexformenudialog", Context.MODE_PRIVATE);
			flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);
			if (flightModelIndex == 10) {
				// Labels are 1-based, so marker id 0 shows "1".
				drawTextToBitmap(R.drawable.circle_blue, String.valueOf(markerIdInDragging+1), null);
				markerOverlayMapForGoogle.get(markerIdInDragging).setIcon(
						BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
				markerOverlayMapForGoogle.get(markerIdInDragging).setAnchor(0.5f, 0.5f);
				// The stored MarkerOptions get the same icon and anchor, so markers rebuilt from
				// these options keep the restored look.
				markerOptionsMapForGoogle.get(markerIdInDragging).icon(
						BitmapDescriptorFactory.fromBitmap(markerIconBitmap)).anchor(0.5f, 0.5f);
			}
			
			if (flightModelIndex == 6) {
				// In track mode, -1 means no marker is being dragged.
				if (markerIdInDragging != -1) {
					drawTextToBitmap(R.drawable.circle_blue, String.valueOf(markerIdInDragging+1), null);
					markerOverlayMapForGoogleForTrack.get(markerIdInDragging).setIcon(
							BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
					markerOverlayMapForGoogleForTrack.get(markerIdInDragging).setAnchor(0.5f, 0.5f);
					markerOptionsMapForGoogleForTrack.get(markerIdInDragging).icon(
							BitmapDescriptorFactory.fromBitmap(markerIconBitmap)).anchor(0.5f, 0.5f);
					// The track is rechecked only when the counter, which starts at 1, is above 2.
					if (trackFollowWaypointParameterCount>2) {
						checkForTrackFollowBeforeUpload();
					}					
				}
			}
			
			if (flightModelIndex == 9) {
				toPointFollowMarkerForGoogle.setIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.circle_blue_topoint));
				toPointFollowMarkerForGoogle.setAnchor(0.5f, 0.5f);
			}
			if (flightModelIndex == 8) {
				// The sign of vCircle picks the icon. Zero shows no direction, positive shows
				// clockwise and negative shows anticlockwise.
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
		mapView.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if this receiver is not registered on
		// this activity.
		getActivity().unregisterReceiver(dragMarkerEndForGoogleReceiver);
	}

	@Override
	public boolean onMyLocationButtonClick() {
		// Returning false lets the map still run its default move to the device location.
		return false;
	}
	
	@Override
    public void onLocationChanged(Location location) {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			locateLatLng = new LatLng(location.getLatitude(), location.getLongitude());  
			// The map jumps to the phone only once, and only while no UAV position is known. The
			// flag is cleared before the null check on googleMap, so if the map is not ready yet,
			// this first fix is not retried.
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
	 * This request is shared by all instances. The 16 ms fastest interval lets fixes requested
	 * elsewhere arrive far more often than the 5 s interval.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)         // 5 seconds
            .setFastestInterval(16)    // 16 ms
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	private GoogleApiClient mGoogleApiClient;
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}
	
	@Override
	public void onConnected(Bundle bundle) {
		// Updates are requested before the connected check below. This callback only arrives once
		// the client has connected.
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST, this);
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			if (mCurrentLocation != null) {
				locateLatLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());  
				// This mirrors onLocationChanged. Either the cached fix or the first live update
				// can use up the one-time jump to the phone.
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
		// The client is built once and reused. Connecting it is left to the caller.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
			.addApi(LocationServices.API)
			.addConnectionCallbacks(this)
	        .addOnConnectionFailedListener(this)
			.build();
		}
	}

	public interface OnGoogleMapClickedListener {
		void onGoogleMapClicked();
	}
	
	public interface OnSignalPointCircleMarkerSetOnGoogleMapLietener {
		void OnSignalPointCircleMarkerSetOnGoogleMap(WayPointParameter setPointCircleFollowWaypointParameter, boolean isWaypointSetForSetPointCircle, boolean isSignalPointCircleUploaded);
	}
	
	public interface OnToPointMarkerSetOnGoogleMapListener {
		void onToPointMarkerSetOnGoogleMap(WayPointParameter toPointFollowWaypointParameter, boolean isWaypointSetForToPointFollow, boolean isToPointUpoloaded);
		
	}
	
	public interface OnMultiPointMarkersSetOnGoogleMapListener {
		void onMultiPointMarkersSetOnGoogleMap(ArrayList<WayPointParameter> wayPointParametersLinedList);
	}
	
	public interface OnTrackMarkersSetOnGoogleMapListener {
		void onTrackMarkersSetOnGoogleMap(ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameter);
	}
	
	public void clearModuleMarker() {
		if (moduleMarkerForGoogle != null) {
			moduleMarkerForGoogle.remove();
		}
	}

	public void clearUavMarker() {
		if (uavMarkerForGoogle != null) {
			uavMarkerForGoogle.remove();
		}
	}

	public void locateToUav() {
		if (uavLatLngForGoogle != null){
			if (googleMap != null) {
				cameraUpdateForGoogle = CameraUpdateFactory.newLatLngZoom(uavLatLngForGoogle, 18f);
				googleMap.animateCamera(cameraUpdateForGoogle);
			}
		}
	}

	// Map bearing is the given angle plus 90 degrees, kept non-negative for negative angles
	public void rotateMap(float rollDegreeAngle) {
		CameraPosition cp;
		if (googleMap == null) {
			return;
		} 
		// A negative angle gets 450 instead of 90 so the bearing never goes below zero. For
		// example, -30 gives 420, which points the same way as 60 once wrapped by 360.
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
		// The 100 ms animation keeps frequent attitude updates from stacking up long camera moves.
		googleMap.animateCamera(cu, 100, null);
	}
	 
	public void moveToUavPosition() {
		// A latitude or longitude of exactly 0.0 is treated as an unset UAV position. locateToUav
		// does not make this check.
		if (uavLatLngForGoogle != null && uavLatLngForGoogle.latitude != 0.0d && uavLatLngForGoogle.longitude != 0.0d) {
			cameraUpdateForGoogle = CameraUpdateFactory.newLatLngZoom(uavLatLngForGoogle, 18f);
			if (googleMap != null) {
				googleMap.animateCamera(cameraUpdateForGoogle);
			}
		}
	}

	public void setFlagForSignalCirclePoint() {
		// This only clears the set flag. The stored waypoint and upload flag stay as they are.
		isWaypointSetForSetPointCircle = false;
	}

	public void setFlagForToPoint() {
		isWaypointSetForToPointFollow = false;
	}
	
	public void setWaypointForSetPointCircleFollow(WayPointParameter waypoint, boolean flag, boolean isUploaded) {
		// The caller's object is kept by reference, not copied, so later changes to it show here.
		setPointCircleFollowWaypointParameter = waypoint;
		isWaypointSetForSetPointCircle = flag;
		isSignalPointCircleUploaded = isUploaded;
	}

	public void setWaypointForToPointFollow(WayPointParameter waypoint, boolean flag, boolean isUploaded) {
		toPointFollowWaypointParameter = waypoint;
		isWaypointSetForToPointFollow = flag;
		isToPointUpoloaded = isUploaded;
	}
}
