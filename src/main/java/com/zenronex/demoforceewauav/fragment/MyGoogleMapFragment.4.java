package com.zenronex.demoforceewauav.fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.VLCApplication;

/**
 * 在google地图上画图
 */
public class MyGoogleMapFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        GoogleMap.OnMyLocationButtonClickListener {
    private GoogleMap googleMap;
    private int flightModelIndex = 0;
    private ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameterList = new ArrayList<>();

    //是否需要上传航点的标志
    private boolean isTrackFollowUploaded = false;

    //标志航点（绿色H点）和飞行航点是否已经设置的标志
    private boolean isWaypointSetForTrackFollow = false;
    private boolean isWaypointSetForToPointFollow = false;
    private boolean isWaypointSetForSetPointCircle = false;
    private boolean isWaypointSetForMultiPointNavigateFollow = false;
    /**
     * Track waypoint labels count from 1.
     */
    private int trackFollowWaypointParameterCount = 1; //航点计数

    //上传航拍航点时用到一些参数
    private float angleBetweenTwoPoints; //两点之间的方向角
    /**
     * The value is in meters. It is set by getDistanceBetweenTwoPoints together with
     * angleBetweenTwoPoints.
     */
    private float distanceBetweenTwoPoints; //两点之间的距离值

    private SparseArray<Marker> markerOverlayMapForGoogle = new SparseArray<Marker>();
    private SparseArray<Marker> markerOverlayMapForGoogleForTrack = new SparseArray<Marker>();
    private SparseArray<MarkerOptions> markerOptionsMapForGoogle = new SparseArray<MarkerOptions>();
    private SparseArray<MarkerOptions> markerOptionsMapForGoogleForTrack = new SparseArray<MarkerOptions>();
    private SparseArray<Polyline> polylineOverlayMapForGoogle = new SparseArray<>();
    private SparseArray<Polyline> polylineOverlayMapForGoogleForTrack = new SparseArray<>();
    private VLCApplication vlcApplication;
    private SharedPreferences flightModelIndexPreferences;
    private Marker homeMarkerForGoogle;
    private LatLng homeLatLngForGoogle;
    private MarkerOptions homeMarkerOptionsForGoogle;
    private int count = 1;
    private boolean isMultiPointUploaded = false;
    private ArrayList<WayPointParameter> waypointParameterList = new ArrayList<>();
    private Marker toPointFollowMarkerForGoogle;
    private WayPointParameter toPointFollowWaypointParameter = new WayPointParameter();
    private Marker setPointCircleFollowMarkerForGoogle;
    private WayPointParameter setPointCircleFollowWaypointParameter = new WayPointParameter();
    private boolean isSignalPointCircleUploaded = false;
    private boolean isToPointUpoloaded = false;
    private boolean isSettingDialogVisiable = false;

    private Bitmap markerIconBitmap; //标志点Bitmap
    private List<Integer> errorWaypointIndexList = new ArrayList<>();

    /**
     * 画文字到图片上
     *
     * @param drawableId
     * @param text
     * @param text2
     */
    private void drawTextToBitmap(int drawableId, String text, String text2) {
        if (getActivity() != null) {
            Resources resources = getActivity().getResources();
            float scale = resources.getDisplayMetrics().density;
            // The resource is decoded again on every call, so each marker gets its own bitmap. The
            // result is left in markerIconBitmap, and if getActivity() is null the previous bitmap
            // stays.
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
            // The text size is in pixels scaled by screen density. At a density of 2.0 it is 26
            // px.
            textPaint.setTextSize((float) (13 * scale)); // text size
            textPaint.setFakeBoldText(true);
            textPaint.setShadowLayer(1f, 0f, 1f, Color.BLACK); // text shadow

            Rect textRect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textRect);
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
            int y = textRect.top + (markerIconBitmap.getHeight() - totalRect.height()) / 2;

            totalRect.offsetTo(x, y - textRect.height());
            totalRect.set(totalRect.left - 6, totalRect.top - 6, totalRect.right + 6, totalRect.bottom + 6);

            x = (markerIconBitmap.getWidth() - textRect.width()) / 2;
            y = textRect.top + (markerIconBitmap.getHeight() - (textRect.height() + subTextRect.height())) / 2;
            // drawText takes the baseline, not the top of the text. The small offsets nudge the
            // label onto the centre of the circle image.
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
        // The list must hold at least one waypoint, because the first and last entries are read
        // before any size check. The reference bearing runs from the first waypoint to the last.
        if (trackFollowWaypointParameterList != null) {
            errorWaypointIndexList.clear();
            //求得第一个航点到最后一个航点的方位角
            getDistanceBetweenTwoPoints(trackFollowWaypointParameterList.get(trackFollowWaypointParameterList.size() - 1).longitude, trackFollowWaypointParameterList.get(trackFollowWaypointParameterList.size() - 1).latitude, trackFollowWaypointParameterList.get(0).longitude, trackFollowWaypointParameterList.get(0).latitude, 0);
            // angleBetweenTwoPoints is a shared field that every call to
            // getDistanceBetweenTwoPoints overwrites, so it must be copied right after the call.
            float degreeA = angleBetweenTwoPoints;
            //逐段检查相邻航点的方位角与首尾方位角的差
            int count = trackFollowWaypointParameterList.size();
            for (int i = 0; i < count - 1; i++) {
                TrackFollowWaypointParameter startTrackFollowWaypointParameter = trackFollowWaypointParameterList.get(i);
                // A segment runs from entry i to the entry named by its nextIndex, not simply to i
                // + 1.
                TrackFollowWaypointParameter endTrackFollowWaypointParameter = trackFollowWaypointParameterList.get(trackFollowWaypointParameterList.get(i).nextIndex);
                //求得当前航点到下一个航点的方位角
                getDistanceBetweenTwoPoints(endTrackFollowWaypointParameter.longitude, endTrackFollowWaypointParameter.latitude, startTrackFollowWaypointParameter.longitude, startTrackFollowWaypointParameter.latitude, 0);
                float degreeB = angleBetweenTwoPoints;
                // A segment whose bearing differs from the reference by 90 degrees or more marks
                // its end waypoint. For example, a reference of 30 with a segment of 100 passes
                // (70), while a segment of 130 fails (100).
                if (Math.abs(degreeA - degreeB) < 90) {
                } else {
                    // The stored key is the waypoint's currentIndex, which also keys the track
                    // marker arrays, so the map label shown is that value plus one.
                    errorWaypointIndexList.add(endTrackFollowWaypointParameter.currentIndex);
                }
            }
            if (errorWaypointIndexList != null) {
                if (errorWaypointIndexList.size() > 0) {
                    for (int i = 0, iSize = errorWaypointIndexList.size(); i < iSize; i++) {
                        drawTextToBitmap(R.drawable.circle_red, String.valueOf(errorWaypointIndexList.get(i) + 1), null);
                        // drawTextToBitmap leaves its result in markerIconBitmap, so it must run
                        // right before the bitmap is read.
                        markerOverlayMapForGoogleForTrack.get(errorWaypointIndexList.get(i)).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
                        // The red icon is also written into the stored MarkerOptions, so a marker
                        // rebuilt from those options stays red.
                        markerOptionsMapForGoogleForTrack.get(errorWaypointIndexList.get(i)).icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
                    }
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
        // This treats the ground as flat around the start point, with a fixed earth radius in
        // meters. 0.01745329238474369 converts degrees to radians, and the extra factor of 1000
        // gives millimetres. For example, 0.001 degrees of latitude gives about 111197 mm, which
        // is 111.197 m.
        int R = 6371200;
        double lenghtN, lenghtE;
        double lat1 = startLatitude * 0.01745329238474369;

        lenghtN = R * (endLatitude * 0.01745329238474369 - lat1) * 1000.0D;
        // The east offset is scaled by the cosine of the start latitude, because lines of
        // longitude draw closer together away from the equator.
        lenghtE = R * Math.cos(lat1) * (endLontitude * 0.01745329238474369 - startLontitude * 0.01745329238474369) * 1000.0D;

        int distance;
        float angle = defaultCourse;
        // When both points coincide, atan2 has no direction, so defaultCourse is used instead. It
        // passes through toDegrees below, so it is read as radians.
        if (lenghtE != 0 || lenghtN != 0) {
            // atan2(east, north) gives a bearing measured clockwise from north. Due east gives
            // pi/2, which is 90 degrees. Due west gives -pi/2, which the loops below turn into 270
            // degrees. The result always ends up in [0, 2*pi).
            angle = (float) Math.atan2(lenghtE, lenghtN);
            while (angle >= (float) (2 * Math.PI)) {
                angle -= (float) (2 * Math.PI);
            }
            while (angle < 0) {
                angle += (float) (2 * Math.PI);
            }
        }
        // The distance is truncated to whole millimetres. Java's double-to-int cast saturates, so
        // offsets beyond about 2147 km become Integer.MAX_VALUE.
        distance = (int) Math.sqrt(lenghtE * lenghtE + lenghtN * lenghtN);

        angleBetweenTwoPoints = (float) Math.toDegrees(angle);
        // Dividing by 1000 gives meters with millimetre resolution.
        distanceBetweenTwoPoints = (float) distance / 1000.0f;

    }

    /**
     * 清除当前飞行模式以外的标志
     */
    public void clearMarkersAndPolyline() {
        flightModelIndexPreferences = getActivity().getSharedPreferences("flightmodelindexformenudialog", Context.MODE_PRIVATE);
        // Only the overlay of the stored mode survives. Mode 6 keeps track follow, 8 and 9 keep
        // to-point, 10 keeps multi-point, and any other value clears everything. getActivity()
        // must not be null here.
        flightModelIndex = flightModelIndexPreferences.getInt("flightmodelindex", 0);
        if (flightModelIndex == 6) {
            clearForToPointFollow();
            clearForSingalCircleFollow();
            clearForMultiPointNavigateFollow();
        } else if (flightModelIndex == 8) {
            clearForSingalCircleFollow();
            clearForMultiPointNavigateFollow();
            clearForTrackFollow();
        } else if (flightModelIndex == 9) {
            clearForSingalCircleFollow();
            clearForMultiPointNavigateFollow();
            clearForTrackFollow();
        } else if (flightModelIndex == 10) {
            clearForToPointFollow();
            clearForSingalCircleFollow();
            clearForTrackFollow();
        } else {
            clearAllMarkerAndPolyline();
        }
    }

    /**
     * 清除全部的标志和航线
     */
    public void clearAllMarkerAndPolyline() {
        clearForSingalCircleFollow();
        clearForToPointFollow();
        clearForTrackFollow();
        clearForMultiPointNavigateFollow();
    }

    /**
     * 清除定点飞的标志
     */
    public void clearForToPointFollow() {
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
        if (isWaypointSetForSetPointCircle) {
            isWaypointSetForSetPointCircle = false;
            // The marker is not null-checked, so the flag must only be set once this marker
            // exists.
            setPointCircleFollowMarkerForGoogle.remove();
        }
    }

    /**
     * 清除航拍模式的全部标志和航线
     */
    public void clearForTrackFollow() {
        if (isWaypointSetForTrackFollow) {
            isWaypointSetForTrackFollow = false;
            trackFollowWaypointParameterCount = 1; //航拍航点计数
            // get(i) assumes the marker keys run from 0 to size-1 with no gaps. A missing key
            // would return null here.
            for (int i = 0, iSize = markerOverlayMapForGoogleForTrack.size(); i < iSize; i++) {
                markerOverlayMapForGoogleForTrack.get(i).remove();
            }

            for (int i = 0, iSize = polylineOverlayMapForGoogleForTrack.size(); i < iSize; i++) {
                polylineOverlayMapForGoogleForTrack.get(i).remove();
            }
            // The overlays are removed from the map first, because once the arrays are cleared
            // their references are lost.
            markerOverlayMapForGoogleForTrack.clear();
            markerOptionsMapForGoogleForTrack.clear();
            polylineOverlayMapForGoogleForTrack.clear();
        }
    }

    /**
     * 清除多点飞行全部的标志和航线
     */
    public void clearForMultiPointNavigateFollow() {
        if (isWaypointSetForMultiPointNavigateFollow) {
            isWaypointSetForMultiPointNavigateFollow = false;
            count = 1;
            // This has the same rule as the track arrays: keys must run from 0 to size-1.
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

    public void showOverlayForTrack(ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameters, boolean isTrackFollowUploaded) {
        this.trackFollowWaypointParameterList = trackFollowWaypointParameters;
        this.isTrackFollowUploaded = isTrackFollowUploaded;
        setOverlayForTrackFollowForGoogle(); //google实现

        // With only two points, the single segment is the reference line itself, so the check
        // starts at three.
        if (trackFollowWaypointParameterList.size() > 2) {
            checkForTrackFollowBeforeUpload();
        }
    }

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

        homeLatLngForGoogle = new LatLng(homeLat, homeLng);
        // The options and marker are built once. Later calls only move the existing marker.
        if (homeMarkerOptionsForGoogle == null) {
            drawTextToBitmap(R.drawable.circle_green, String.valueOf('H'), null);
            homeMarkerOptionsForGoogle = new MarkerOptions().position(homeLatLngForGoogle).icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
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
        // Editing a waypoint clears the uploaded flag, so the changed values have to be uploaded
        // again.
        isToPointUpoloaded = false;
        toPointFollowWaypointParameter.altitude = altitude;
        toPointFollowWaypointParameter.velocity = velocity;
        // The icon changes to show that the waypoint has been edited since the last upload.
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
        isMultiPointUploaded = false;
        // The index is zero-based, while the label drawn below is index + 1.
        waypointParameterList.get(index).altitude = altitude;
        waypointParameterList.get(index).velocity = velocity;
        // The edited list is also stored in the application so that other screens see the same
        // values.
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
        isSignalPointCircleUploaded = false;
        setPointCircleFollowWaypointParameter.altitude = altitude;
        setPointCircleFollowWaypointParameter.velocity = velocity;
        setPointCircleFollowWaypointParameter.vCircle = vcircle;
        setPointCircleFollowWaypointParameter.radius = radius;
        // The sign of vCircle picks the icon. Zero gives the plain circle, positive gives
        // clockwise, and negative gives anticlockwise.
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
        isTrackFollowUploaded = false;

        // The index is zero-based and must be within the list. It is not range-checked.
        if (trackFollowWaypointParameterList != null && trackFollowWaypointParameterList.size() > 0) {
            //把新的高度赋值给该航点
            trackFollowWaypointParameterList.get(index).altitude = altitude;

            // The waypoint is reset to blue first. The check below paints it red again if it still
            // fails.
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
        isWaypointSetForSetPointCircle = false;
        setPointCircleFollowMarkerForGoogle.remove();
    }

    /**
     * 删除航拍航点
     */
    public void deleteTrackWaypoint(int iSelectedIndex) {
        if (trackFollowWaypointParameterList != null && trackFollowWaypointParameterList.size() > 0) {
            // The last remaining point is removed directly, and the counter is reset so new labels
            // start again at 1.
            if (trackFollowWaypointParameterList.size() == 1) {
                isWaypointSetForTrackFollow = false; //复原航点已设置的标志
                //把地图上的唯一航点清除
                markerOverlayMapForGoogleForTrack.get(0).remove();
                markerOverlayMapForGoogleForTrack.clear();
                //把存放航点参数的列表清除
                trackFollowWaypointParameterList.clear();
                //给航点计数重置，然后后面的顺序还是从1开始
                trackFollowWaypointParameterCount = 1;
            } else {
                // At least one waypoint remains, so the set flag stays true.
                isWaypointSetForTrackFollow = true;
                //把地图上的该航点清除
                delMarkerForGoogleForTrack(iSelectedIndex);

                //每次删除一个航点后都对航拍航点的方向检查一次
                if (trackFollowWaypointParameterList.size() > 2) {
                    // The marker icons are rechecked after each removal, since taking out a point
                    // changes the segments.
                    checkForTrackFollowBeforeUpload();
                } else if (trackFollowWaypointParameterList.size() == 2) {
                    //只剩两个航点时把第2个航点的图标恢复成蓝色
                    drawTextToBitmap(R.drawable.circle_blue, String.valueOf(2), null);
                    // With two points the check no longer runs and could never reset a red icon.
                    // So the second point (key 1, label "2") is set back to blue in both the
                    // options and the live marker.
                    markerOptionsMapForGoogleForTrack.get(1).icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
                    markerOverlayMapForGoogleForTrack.get(1).setIcon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
                }
            }
        }
    }

}
