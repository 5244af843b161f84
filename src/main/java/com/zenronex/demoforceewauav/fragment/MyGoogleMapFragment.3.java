package com.zenronex.demoforceewauav.fragment;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws waypoint overlays on the Google map for track follow, multi-point navigation, circling and
 * to-point modes. Each mode keeps its markers, marker options and polylines in sparse arrays keyed
 * by the zero-based waypoint index.
 */
public class MyGoogleMapFragment extends Fragment implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener,
		GoogleMap.OnMyLocationButtonClickListener {
	// MyGoogle
	private GoogleMap googleMap;
	private MarkerOptions markerOptionsForGoogle;
	private Marker newMarkerForGoogle;
	private Marker newMarkerForGoogleForTrack;
	private List<LatLng> markersLatLngListForGoogle = new ArrayList<LatLng>();
	private PolylineOptions markersPolylineForGoogle;

	private MarkerOptions setPointCircleFollowMarkerOptionsForGoogle;
	private Marker setPointCircleFollowMarkerForGoogle;
	private MarkerOptions toPointFollowMarkerOptionsForGoogle;
	private Marker toPointFollowMarkerForGoogle;
	private Bitmap markerIconBitmap;

	private Polyline polylineOverlayForGoogle;
	private Polyline polylineOverlayForGoogleForTrack;
	private ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameterList = new ArrayList<TrackFollowWaypointParameter>();

	private boolean isTrackFollowUploaded = false;
	private boolean isWaypointSetForTrackFollow = false;
	private boolean isWaypointSetForToPointFollow = false;
	private boolean isWaypointSetForSetPointCircle = false;
	private boolean isWaypointSetForMultiPointNavigateFollow = false;
	private int trackFollowWaypointParameterCount = 1;
	/**
	 * Keys are waypoint index, i.e. the 1-based count minus one. A polyline is keyed by the index
	 * of the point it starts from.
	 */
	private SparseArray<Marker> markerOverlayMapForGoogle = new SparseArray<Marker>();
	private SparseArray<Marker> markerOverlayMapForGoogleForTrack = new SparseArray<Marker>();
	private SparseArray<MarkerOptions> markerOptionsMapForGoogle = new SparseArray<MarkerOptions>();
	private SparseArray<MarkerOptions> markerOptionsMapForGoogleForTrack = new SparseArray<MarkerOptions>();
	private SparseArray<Polyline> polylineOverlayMapForGoogle = new SparseArray<Polyline>();
	private SparseArray<Polyline> polylineOverlayMapForGoogleForTrack = new SparseArray<Polyline>();
	/**
	 * One-based, so the number drawn on each icon matches its position in the list.
	 */
	private int count = 1;
	// 是否已经上传的标识：true表示已经上传，false表示没有
	private boolean isMultiPointUploaded = false;

	private ArrayList<WayPointParameter> waypointParameterList = new ArrayList<WayPointParameter>();
	private WayPointParameter toPointFollowWaypointParameter = new WayPointParameter();
	private WayPointParameter setPointCircleFollowWaypointParameter = new WayPointParameter();

	public void setOverlayForTrack(ArrayList<TrackFollowWaypointParameter> list, boolean flag) {
		// The shallow copy keeps later changes to the caller's list out of this one, but both
		// lists share the same elements.
		trackFollowWaypointParameterList = (ArrayList<TrackFollowWaypointParameter>) list.clone();
		isTrackFollowUploaded = flag;

		setOverlayForTrackFollowForGoogle();
	}

	/**
	 * 
	 * '航迹跟随'，在google上设置标记点-折线覆盖物
	 */
	private void setOverlayForTrackFollowForGoogle() {
		// This is set even when nothing can be drawn because googleMap is null or the list is
		// empty.
		isWaypointSetForTrackFollow = true;
		// 把上次填到google地图上的覆盖物的clear掉
		markerOverlayMapForGoogleForTrack.clear();
		markerOptionsMapForGoogleForTrack.clear();
		polylineOverlayMapForGoogleForTrack.clear();
		// Reset so numbering restarts at 1 on every redraw. The key for point i is then i.
		trackFollowWaypointParameterCount = 1;
		int listSize = trackFollowWaypointParameterList.size();

		// An empty list matches neither branch, so nothing is drawn.
		if (listSize == 1) {
			TrackFollowWaypointParameter newTrackFollowWaypointParameter = trackFollowWaypointParameterList.get(0);
			LatLng trackFollowLatLngForGoogle = new LatLng(newTrackFollowWaypointParameter.latitude,
					newTrackFollowWaypointParameter.longitude);

			// 设置图标
			if (isTrackFollowUploaded) {
				// Uploaded points get the green icon and others the blue one. The options below
				// take their icon from markerIconBitmap, so this call comes first.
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
				// This branch writes newMarkerForGoogleForTrack, while the loop writes
				// newMarkerForGoogle. If googleMap is null, the put below stores whatever the
				// field held from an earlier call.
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
				// A segment is drawn only when nextIndex is non-zero and inside the list. For
				// example, point 2 with nextIndex 3 draws list[2]→list[3] under key 2, while
				// nextIndex 0 or 7 in a 5-point list draws nothing for that point.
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
				// Incremented for every point, whether or not a segment was drawn, so key and icon
				// number stay tied to the list index.
				trackFollowWaypointParameterCount++;
			}
		}

	}
	/**
	 * 
	 * '多点导航'，在google上设置标记点-折线覆盖物
	 */
	private void setOverlayForMultiPositionNavigateForGoogle() {
		isWaypointSetForMultiPointNavigateFollow = true;
		// 把上次填到google地图上的覆盖物的clear掉
		markerOverlayMapForGoogle.clear();
		markerOptionsMapForGoogle.clear();
		polylineOverlayMapForGoogle.clear();
		// Same numbering rule as track follow: the key for point i is i and its label is i+1.
		count = 1;
		int listSize = waypointParameterList.size();

		// The else branch also receives an empty list. The loop then does nothing, but the flag
		// above is already set.
		if (listSize == 1) {
			WayPointParameter newWaypointParameter = waypointParameterList.get(0);
			LatLng multiPositionLatLngForGoogle = new LatLng(newWaypointParameter.latitude,
					newWaypointParameter.longitude);

			// 设置图标
			if (isMultiPointUploaded) {
				// Green means uploaded and blue means not, matching the track-follow icons.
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
				// Unlike track follow, nextIndex 0 is accepted here, so a point whose nextIndex is
				// 0 gets a segment back to the first waypoint.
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
		// A null wp changes nothing, and the flag keeps its previous value.
		if (wp != null) {

			isWaypointSetForSetPointCircle = true;
			// 设置坐标
			LatLng position = new LatLng(wp.latitude, wp.longitude);

			// The options object is built on the first call and mutated in place afterwards.
			// Draggable stays true from creation, and each call adds a new marker from the updated
			// options.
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

				// Only position, anchor, snippet and icon are refreshed; draggable keeps its value
				// from creation.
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
				setPointCircleFollowMarkerForGoogle = googleMap.addMarker(setPointCircleFollowMarkerOptionsForGoogle);
			}

			// 保存坐标信息
			setPointCircleFollowWaypointParameter.latitude = (float) position.latitude;
			setPointCircleFollowWaypointParameter.longitude = (float) position.longitude;
		}
	}

	/**
	 * Places the single to-point target marker. The options are created once and then reused, and
	 * flag true gives the blue icon while false gives the green one.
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
				toPointFollowMarkerForGoogle = googleMap.addMarker(toPointFollowMarkerOptionsForGoogle);
			}

			// 保存坐标信息
			toPointFollowWaypointParameter.latitude = (float) position.latitude;
			toPointFollowWaypointParameter.longitude = (float) position.longitude;
		}
	}
}
