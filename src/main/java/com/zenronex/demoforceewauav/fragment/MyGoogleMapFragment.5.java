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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.VLCApplication;

public class MyGoogleMapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener,
		GoogleMap.OnMyLocationButtonClickListener {

	/**
	 * Google Maps地图对象
	 */
	private GoogleMap googleMap;

	/**
	 * 覆盖物图标
	 */
	private Bitmap markerIconBitmap;

	/**
	 * 轨迹跟踪折线元素
	 */
	private PolylineOptions markersPolylineForGoogle;

	/**
	 * 轨迹跟踪当前折线
	 */
	private Polyline polylineOverlayForGoogleForTrack;

	/**
	 * 两点跟踪参数对象
	 */
	private WayPointParameter toPointFollowWaypointParameter = new WayPointParameter();
	
	/**
	 * 环绕跟踪参数对象
	 */
	private WayPointParameter setPointCircleFollowWaypointParameter = new WayPointParameter();
	
	/**
	 * 是否接收到环绕跟踪参数
	 */
	private boolean isSignalPointCircleUploaded = false;
	
	/**
	 * 是否接收到两点跟踪参数
	 */
	private boolean isToPointUpoloaded = false;

	/**
	 * 多点飞行参数list
	 */
	private ArrayList<WayPointParameter> waypointParameterList = new ArrayList<WayPointParameter>();

	/**
	 * 两点跟踪Google Maps的覆盖物
	 */
	private Marker toPointFollowMarkerForGoogle;
	/**
	 * 环绕跟踪Google Maps的覆盖物
	 */
	private Marker setPointCircleFollowMarkerForGoogle;
	/**
	 * 应用对象，保存轨迹跟踪参数
	 */
	private VLCApplication vlcApplication;
	/**
	 * 轨迹跟踪参数对象list
	 */
	private ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameterList = new ArrayList<TrackFollowWaypointParameter>();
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
	/**
	 * 轨迹跟踪参数对象list当前集合大小
	 */
	private int trackFollowWaypointParameterCount = 1;
	/**
	 * 多点飞行Google Maps的覆盖物容器
	 */
	private SparseArray<Marker> markerOverlayMapForGoogle = new SparseArray<Marker>();
	/**
	 * 轨迹跟踪Google Maps的覆盖物容器
	 * 跟踪期间坐标点以绘制覆盖物
	 */
	private SparseArray<Marker> markerOverlayMapForGoogleForTrack = new SparseArray<Marker>();
	
	/**
	 * 轨迹跟踪折现集合容器
	 */
	private List<LatLng> markersLatLngListForGoogle = new ArrayList<LatLng>();
	
	/**
	 * 多点飞行Google Maps的覆盖物元素容器
	 */
	private SparseArray<MarkerOptions> markerOptionsMapForGoogle = new SparseArray<MarkerOptions>(); 
	
	/**
	 * 轨迹跟踪Google Maps的覆盖物元素容器
	 * 跟踪期间坐标点以绘制覆盖物元素
	 */
	private SparseArray<MarkerOptions> markerOptionsMapForGoogleForTrack = new SparseArray<MarkerOptions>();
	/**
	 * 多点飞行Google Maps的折现容器
	 */
	private SparseArray<Polyline> polylineOverlayMapForGoogle = new SparseArray<Polyline>();
	/**
	 * 轨迹跟踪Google Maps的折现容器
	 * 跟踪期间坐标点以绘制折现
	 */
	private SparseArray<Polyline> polylineOverlayMapForGoogleForTrack = new SparseArray<Polyline>();
	
	/**
	 * 多点飞行覆盖物计数var
	 */
	private int count = 1;
	
	/**
	 * 是否接收到多点飞行参数
	 */
	private boolean isMultiPointUploaded = false;
	
	/**
	 * 删除指定索引轨迹覆盖物
	 * 
	 * @param delIndex 删除第几个覆盖物 0为第一个覆盖物
	 */
	private void delMarkerForGoogleForTrack(int delIndex) {
		// Three cases, by where the removed waypoint sits: first, last or middle. After removal,
		// the remaining entries are renumbered so that currentIndex matches list position. Labels,
		// marker keys and segment keys are then shifted down by one to match.
		if (delIndex == 0) {
			//删除第一个轨迹覆盖物
			int polylineListSize = polylineOverlayMapForGoogleForTrack.size();
			//删除线
			for (int index = 0; index < polylineListSize; index++) {
				// Segments are looked up by key, so this relies on the track segment keys running
				// 0..size-1 with no gaps.
				polylineOverlayMapForGoogleForTrack.get(index).remove();
			}
			//清除删除过的线
			polylineOverlayMapForGoogleForTrack.clear();
			if(markerOverlayMapForGoogleForTrack.get(0) != null){
				markerOverlayMapForGoogleForTrack.get(0).remove();
				markerOverlayMapForGoogleForTrack.remove(0);
			}
			// With three or more points, two or more remain after removal, so the segments between
			// them are rebuilt.
			if (trackFollowWaypointParameterList.size() > 2) {
				int trackWaypointListSize = trackFollowWaypointParameterList.size();
				int currentIndex = 0;
				int nextIndex = 0;
				for (int index = delIndex+1; index < trackWaypointListSize; index++) {
					// currentIndex and nextIndex are stored as bytes and converted to int for the
					// arithmetic. Each later point moves one place down, e.g. currentIndex 3
					// becomes 2.
					currentIndex = Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(index).currentIndex));
					trackFollowWaypointParameterList.get(index).currentIndex = Tool.getByteFromInt(currentIndex-1);
					nextIndex = Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(index).nextIndex));
					// A nextIndex of 0 marks the end of the chain and stays 0. Any other link is
					// moved down with its target.
					if(nextIndex != 0){
						trackFollowWaypointParameterList.get(index).nextIndex = Tool.getByteFromInt(nextIndex-1);
					}
					currentIndex = Tool.getIntFromByteArray(Tool.byteToBytes(trackFollowWaypointParameterList.get(index).currentIndex));
					// The label is one-based: currentIndex 2 is shown as "3". The icon is taken
					// from markerIconBitmap right after this call, so the call must come first.
					drawTextToBitmap(R.drawable.circle_blue,
							String.valueOf(currentIndex + 1), null);
					markerOverlayMapForGoogleForTrack.get(index).setIcon(
							BitmapDescriptorFactory.fromBitmap(markerIconBitmap));// 设置覆盖物
					markerOverlayMapForGoogleForTrack.get(index).setSnippet(
							String.valueOf(currentIndex + 1));// 设置覆盖物数字snippet
					// Each marker is copied to the key one lower. The key it leaves is overwritten
					// on the next pass, so only the highest key needs removing.
					markerOverlayMapForGoogleForTrack.put(index-1, markerOverlayMapForGoogleForTrack.get(index));
					if(index == trackFollowWaypointParameterList.size()-1){
						markerOverlayMapForGoogleForTrack.remove(index);
					}
				}
				// The entry is removed only after the loop, because the loop indexes the list as
				// it was before removal.
				trackFollowWaypointParameterList.remove(0);
				trackWaypointListSize = trackFollowWaypointParameterList.size();
				for (int listIndex=0; listIndex < trackWaypointListSize-1; listIndex++) {
					// The point list is reused for every segment and holds just the start and end
					// of one segment.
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
						// The first segment creates the shared options. Later segments add a new
						// line from those options and then replace its points with the current
						// pair.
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
						// Each segment is keyed by the index of its starting waypoint.
						polylineOverlayMapForGoogleForTrack.put(listIndex, polylineOverlayForGoogleForTrack);
					}
				}
			} else if(trackFollowWaypointParameterList.size() == 2){
				drawTextToBitmap(R.drawable.circle_blue,
						String.valueOf(1), null);
				markerOverlayMapForGoogleForTrack.get(1).setIcon(
						BitmapDescriptorFactory.fromBitmap(markerIconBitmap));// 设置覆盖物
				markerOverlayMapForGoogleForTrack.get(1).setSnippet(
						String.valueOf(1));// 设置覆盖物数字snippet
				markerOverlayMapForGoogleForTrack.put(0, markerOverlayMapForGoogleForTrack.get(1));
				markerOverlayMapForGoogleForTrack.remove(1);
				trackFollowWaypointParameterList.remove(0);
			}
			// The count falls by one for every deletion, in each branch.
			trackFollowWaypointParameterCount--;
		} else if (delIndex == (trackFollowWaypointParameterList.size()-1)) {
			//删除最后一个轨迹覆盖物
			if(markerOverlayMapForGoogleForTrack.get(delIndex) != null){
				// The last point's own segment, if any, is removed here. The segment leading into
				// it is found through nextIndex below.
				markerOverlayMapForGoogleForTrack.get(delIndex).remove();
				markerOverlayMapForGoogleForTrack.remove(delIndex);
			}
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
				// Segments are keyed by their start point, so the one ending at the removed point
				// is the one whose nextIndex equals delIndex.
				if(nextIndex == delIndex){
					if(polylineOverlayMapForGoogleForTrack.get(index) != null){
						polylineOverlayMapForGoogleForTrack.get(index).remove();
						polylineOverlayMapForGoogleForTrack.remove(index);
					}
				}
			}
			// delIndex is never 0 here, so at least one entry is left after this removal.
			trackFollowWaypointParameterList.remove(trackFollowWaypointParameterList.size()-1);
			// The new last point gets nextIndex 0 so it ends the chain.
			trackFollowWaypointParameterList.get(trackFollowWaypointParameterList.size()-1).nextIndex = 0;
			trackFollowWaypointParameterCount--;
		} else {
			//删除指定位置轨迹覆盖物
			int polylineListSize = polylineOverlayMapForGoogleForTrack.size();
			//删除所有折线
			for (int index = 0; index < polylineListSize; index++) {
				// For a middle point, every segment is dropped and rebuilt, because the links on
				// both sides of the removed point change.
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
			// The order of these two lines does not matter; the renumbering above already used the
			// old list.
			trackFollowWaypointParameterCount--;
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
		// Every remaining waypoint gets the same number, count minus one. For example, a count of
		// 4 after deletion gives number 3.
		int trackWaypointListSize = trackFollowWaypointParameterList.size();
		for (int index = 0; index < trackWaypointListSize; index++) {
			trackFollowWaypointParameterList.get(index).number = (byte) (trackFollowWaypointParameterCount-1);
		}
		// The application object is handed the updated list after every deletion.
		vlcApplication.setTrackFollowWaypointList(trackFollowWaypointParameterList);
	}

	
	
	/**
	 * 环绕跟踪覆盖物设置接口
	 * 
	 * @param waypointParameter 环绕跟踪waypointParameter
	 */
	public void setSignalCircleOverlay(WayPointParameter waypointParameter) {
		// Unlike the to-point setter, this always marks the parameters as received.
		this.isSignalPointCircleUploaded = true;
		setPointCircleFollowWaypointParameter = waypointParameter;
		if(setPointCircleFollowMarkerForGoogle != null){
			// The old marker is removed before redrawing. An IllegalArgumentException from
			// remove() is ignored, so redrawing still goes ahead.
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
		this.isToPointUpoloaded = isUploaded;
		this.toPointFollowWaypointParameter = waypointParameter;
		if(toPointFollowMarkerForGoogle != null){
			try {
				toPointFollowMarkerForGoogle.remove();
			} catch (IllegalArgumentException e) {
			}
		}
		setOverlayForToPointFollowForGoogle(this.toPointFollowWaypointParameter, false);
	}

	/**
	 * 多点飞行覆盖物设置接口
	 * 
	 * @param waypointParameterList 多点飞行waypointParameterList
	 * @param isuploaded 是否成功获取多点飞行参数的标识
	 */
	public void setMultiPointOverlay(
			ArrayList<WayPointParameter> waypointParameterList, boolean isuploaded) {
		// The caller's list is kept by reference, so the clear below also empties the caller's
		// list. setOverlayForMultiPoint keeps a copy instead.
		this.waypointParameterList = waypointParameterList;
		this.isMultiPointUploaded = isuploaded;
		setOverlayForMultiPositionNavigateForGoogle();
	}
	
	/**
	 * 清除覆盖物接口
	 */
	public void clearMarkersAndTracksForBaidu() {
		if (isWaypointSetForToPointFollow) {// 清除两点跟踪峰覆盖物
			this.isWaypointSetForToPointFollow = false;
			// The flag being set implies the marker exists. These markers are removed, not nulled.
			toPointFollowMarkerForGoogle.remove();
		}
		if (isWaypointSetForSetPointCircle) {// 清除环绕跟踪峰覆盖物
			this.isWaypointSetForSetPointCircle = false;
			setPointCircleFollowMarkerForGoogle.remove();
		}
		if (isWaypointSetForTrackFollow) {// 判断是否存在轨迹跟踪设置
			this.isWaypointSetForTrackFollow = false;
			// Track numbering restarts at 1, matching the initial value.
			trackFollowWaypointParameterCount = 1;
			int mapSize;
			// The parameter list and option maps are cleared only when at least one track marker
			// exists.
			if (markerOverlayMapForGoogleForTrack != null && markerOverlayMapForGoogleForTrack.size() > 0) {// 扫描判空
				mapSize = markerOverlayMapForGoogleForTrack.size();// 获取圈字覆盖物集合大小
				// A single marker has no segments, so only the marker is removed.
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
			// Multi-point counting restarts at 1, matching the initial value.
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
		// ArrayList.clone is shallow. Later changes to the caller's list do not reach this one,
		// but the WayPointParameter objects are shared.
		this.waypointParameterList = (ArrayList<WayPointParameter>) waypointParameterList
				.clone();// 获取多点飞行参数对象集合
		this.isMultiPointUploaded = isuploaded;// 存储多点飞行成功获取参数标识
		setOverlayForMultiPositionNavigateForGoogle();
	}	
}
