package com.zenronex.demoforceewauav.fragment;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.tool.Tool;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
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
 * Draws and updates the map markers and polylines for the drone, home point, module and
 * waypoints, and keeps the waypoint lists in step with those markers.
 */
public class MyGoogleMapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMyLocationButtonClickListener {

	private VLCApplication vlcApplication;
	private GoogleMap googleMap;
	private UiSettings uiSettingForGoogle;
	private Marker uavMarkerForGoogle;
	private MarkerOptions uavMarkerOptionsForGoogle;
	private Marker homeMarkerForGoogle; 
	private MarkerOptions homeMarkerOptionsForGoogle;
	private Marker moduleMarkerForGoogle;
	private MarkerOptions moduleMarkerOptionsForGoogle;
	private Bitmap markerIconBitmap;
	private CameraUpdate cameraUpdateForGoogle;
	private LatLng uavLatLngForGoogle, homeLatLngForGoogle, moduleLatLngForGoogle;

	private Polyline polylineOverlayForGoogle;
	private Marker toPointFollowMarkerForGoogle;
	private PolylineOptions markersPolylineForGoogle;

    
    /**
     * The marker options are built on the first call only. Later calls re-add the marker and set
     * its position and rotation. The camera moves to zoom 18 only when firstLocateUav is set and
     * both the position and the map are present.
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
			uavMarkerForGoogle.remove();
			
			if (this.googleMap!=null) {
				uavMarkerForGoogle=googleMap.addMarker(uavMarkerOptionsForGoogle);
			}
			
			uavMarkerForGoogle.setPosition(uavLatLngForGoogle);
			uavMarkerForGoogle.setRotation((float) heading);
		}
    	if (firstLocateUav&&uavLatLngForGoogle!=null&&googleMap!=null) {
			cameraUpdateForGoogle = CameraUpdateFactory.newLatLngZoom(uavLatLngForGoogle, 18);
			googleMap.animateCamera(cameraUpdateForGoogle); 
		}
    }

    public void setMarkerOverlayForHomePoint(LatLng latLng) {
    	homeLatLngForGoogle=latLng;
    	if (this.homeMarkerForGoogle==null) {
    		// drawTextToBitmap leaves its result in markerIconBitmap, and the next statement reads
    		// that field. This call must stay before the options are built.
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
			this.homeMarkerForGoogle.setPosition(homeLatLngForGoogle);
		}
    }
 
    public void setMarkerOverlayForModulePosition(LatLng latLng) {
    	moduleLatLngForGoogle=latLng;
    	if (this.moduleMarkerOptionsForGoogle==null) {
			// The icon is read from markerIconBitmap, which is filled by the call above. The
			// options are made once and reused for every later re-add.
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
	 * Position 0 selects the normal map and position 1 the satellite map. Any other value, or a
	 * map that is not ready, leaves the type unchanged.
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

	public void resetWaypointStateForTrack(ArrayList<TrackFollowWaypointParameter> trackFollowWaypointList,boolean isWaypointSetForTrackFollow) {
		// This is a shallow copy, so the list itself is separate from the caller's but the
		// waypoint objects are shared.
		this.trackFollowWaypointParameterList=(ArrayList<TrackFollowWaypointParameter>) trackFollowWaypointList.clone();
		this.isTrackFollowUploaded=isWaypointSetForTrackFollow;
	}
	public void resetWaypointStateForToPoint(WayPointParameter waypointForToPointFollow,boolean isWaypointSetForToPointFollow) {
		this.toPointFollowWaypointParameter=waypointForToPointFollow;
		this.isToPointUpoloaded=isWaypointSetForToPointFollow;
	}
	public void resetWaypointStateForSignalCircle(WayPointParameter waypointForPointCircle,boolean isWaypointSetForSignalPointCircle) {
		this.setPointCircleFollowWaypointParameter=waypointForPointCircle;
		this.isSignalPointCircleUploaded=isWaypointSetForSignalPointCircle;
	}
    
	public void setMapScrollable(boolean scrollable) {
		uiSettingForGoogle.setScrollGesturesEnabled(scrollable);
	}
    
	private int count=1;
	private ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameterList=new ArrayList<TrackFollowWaypointParameter>();
	private SparseArray<Marker> markerOverlayMapForGoogle=new SparseArray<Marker>();
	private WayPointParameter toPointFollowWaypointParameter=new WayPointParameter();
	private WayPointParameter setPointCircleFollowWaypointParameter=new WayPointParameter();
	private boolean isMultiPointUploaded;
	private boolean isToPointUpoloaded;
	private boolean isSignalPointCircleUploaded;
	private SparseArray<Polyline> polylineOverlayMapForGoogle=new SparseArray<Polyline>();
	private List<LatLng> markersLatLngListForGoogle=new ArrayList<LatLng>();
	private ArrayList<WayPointParameter> waypointParameterList=new ArrayList<WayPointParameter>();
	private boolean isTrackFollowUploaded=false;
	private boolean isWaypointSetForToPointFollow=false;
	private boolean isWaypointSetForMultiPointNavigateFollow=false;

	public void resetWaypointStateForMultiPoint(ArrayList<WayPointParameter> originalWaypointParameterList, boolean isUploadWaypointList) {
		// This list is kept by reference, so deletions made here also change the caller's list.
		this.waypointParameterList=originalWaypointParameterList;
		this.isMultiPointUploaded=isUploadWaypointList;
	}
	
	/**
	 * Both the upload flag and the set flag are cleared together with the marker.
	 */
	public void deleteToPointWaypoint() {
		isToPointUpoloaded=false;
		isWaypointSetForToPointFollow=false;
		toPointFollowMarkerForGoogle.remove();
	}
	
	/**
	 * Any change to the route clears the uploaded flag. Removing the only waypoint clears the
	 * markers and the list and resets count to 1. Otherwise the waypoint is deleted and the
	 * shortened list is handed to vlcApplication.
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
		// The marker and polyline maps are keyed by waypoint position, so after a delete every
		// later key must shift down by one to match the list again. The first, last and middle
		// waypoints are handled separately.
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
					// Indexes are stored as bytes, decoded with Tool, decremented and re-encoded.
					// For example, the waypoint at position 3 with currentIndex 3 becomes
					// currentIndex 2.
					int currentIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).currentIndex));
					waypointParameterList.get(i).currentIndex=Tool.getByteFromInt(currentIndex-1);
					int nextIndex=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).nextIndex));
					// A nextIndex of 0 links back to the first waypoint, so it is kept as is
					// rather than turned into -1.
					if (nextIndex!=0) {
						waypointParameterList.get(i).nextIndex=Tool.getByteFromInt(nextIndex-1);
					}
					int currentIndex2=Tool.getIntFromByteArray(Tool.byteToBytes(waypointParameterList.get(i).currentIndex));
					// Labels are one-based while indexes are zero-based. A currentIndex of 2 after
					// the shift is labelled "3".
					drawTextToBitmap(R.drawable.circle_blue, currentIndex2+1+"", null);
					markerOverlayMapForGoogle.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
					markerOverlayMapForGoogle.get(i).setSnippet(String.valueOf(currentIndex2+1));
					// The marker moves from key i to key i-1. The highest key is dropped once
					// copied, so no marker sits under two keys.
					markerOverlayMapForGoogle.put(i-1, markerOverlayMapForGoogle.get(i));
					if (i==waypointParameterList.size()-1) {
						markerOverlayMapForGoogle.remove(i);
					}
				}
				// The list entry is removed only after the renumbering loop, because that loop
				// reads waypoints by their old positions.
				waypointParameterList.remove(0);
				int size3=waypointParameterList.size();
				for (int j = 0; j < size3; j++) {
					// The point list is cleared on each pass, so every polyline has exactly two
					// points: a waypoint and the waypoint its nextIndex names.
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
						// The PolylineOptions are built once and reused. Later lines take their
						// points from setPoints rather than from the options.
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
						// Each line is stored under the position of the waypoint it starts from.
						polylineOverlayMapForGoogle.put(j, polylineOverlayForGoogle);
					}
				}
			} else if (waypointParameterList.size()==2) {
				drawTextToBitmap(R.drawable.circle_blue, 1+"", null);
				markerOverlayMapForGoogle.get(1).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
				markerOverlayMapForGoogle.get(1).setSnippet(String.valueOf(1));
				markerOverlayMapForGoogle.get(1).setAnchor(0.5f, 0.5f);
				markerOverlayMapForGoogle.put(0,markerOverlayMapForGoogle.get(1));
				markerOverlayMapForGoogle.remove(1);
				waypointParameterList.remove(0);
			}
			count--;
		} else if (index==waypointParameterList.size()-1) {
			if (markerOverlayMapForGoogle.get(index)!=null) {
				markerOverlayMapForGoogle.get(index).remove();
				markerOverlayMapForGoogle.remove(index);
			}
			// Drop the line that starts at the deleted last waypoint, then any line that ends at
			// it.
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
			// The new last waypoint now links back to the first, and the closing line below draws
			// that link.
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
				markersPolylineForGoogle = new PolylineOptions().color(0xff00c8ff).width(5).addAll(markersLatLngList);
				if (googleMap!=null) {
					polylineOverlayForGoogle=googleMap.addPolyline(markersPolylineForGoogle);
				}
				// The closing line replaces whatever line was stored under the new last waypoint's
				// key.
				polylineOverlayMapForGoogle.remove(waypointParameterList.size()-1);
				polylineOverlayMapForGoogle.put((waypointParameterList.size()-1), polylineOverlayForGoogle);
			}
			count--;
		} else {
			// Deleting a middle waypoint shifts the index of every waypoint after it. All lines
			// are therefore removed and every link is redrawn from the updated list.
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
			// Every waypoint gets the same number, count-1, cast to a byte.
			waypointParameterList.get(i).number=(byte) (count-1);
		}
	}

}
