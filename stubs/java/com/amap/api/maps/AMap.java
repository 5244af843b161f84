/*
 * Stand-in for the AMap maps SDK (a renderer, served by no public registry). It draws nothing. It
 * keeps the markers, polylines and camera the app gives it, asks the location source for the
 * phone's position when the my-location layer is on, and hands what the user does on the map
 * (click, clickMarker, dragMarker) to the listeners the app set.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int LOCATION_TYPE_LOCATE = 1;

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	private int mapType = MAP_TYPE_NORMAL;
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10, 0);
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMarkerDragListener onMarkerDragListener;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.applyTo(cameraPosition);
	}

	/** The camera moves at once. */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		onMarkerDragListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(polylines);
		polylines.add(polyline);
		return polyline;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Turning the layer on activates the location source; the stand-in draws no position dot. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled && !myLocationEnabled && locationSource != null) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
				}
			});
		} else if (!enabled && myLocationEnabled && locationSource != null) {
			locationSource.deactivate();
		}
		myLocationEnabled = enabled;
	}

	public void setMyLocationType(int type) {
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	/** The user taps the map at a place where there is no marker. */
	public void click(LatLng latLng) {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(latLng);
		}
	}

	/** The user taps a marker. */
	public void clickMarker(Marker marker) {
		if (onMarkerClickListener != null) {
			onMarkerClickListener.onMarkerClick(marker);
		}
	}

	/** The user presses a draggable marker and drops it at latLng. */
	public void dragMarker(Marker marker, LatLng latLng) {
		if (!marker.isDraggable()) {
			return;
		}
		if (onMarkerDragListener != null) {
			onMarkerDragListener.onMarkerDragStart(marker);
		}
		marker.setPosition(latLng);
		if (onMarkerDragListener != null) {
			onMarkerDragListener.onMarkerDrag(marker);
			onMarkerDragListener.onMarkerDragEnd(marker);
		}
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}
}
