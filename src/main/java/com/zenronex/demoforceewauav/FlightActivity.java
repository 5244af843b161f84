package com.zenronex.demoforceewauav;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenronex.demoforceewauav.cache.CacheForAutoFollow;
import com.zenronex.demoforceewauav.cache.CacheForCircleFollow;
import com.zenronex.demoforceewauav.cache.CacheForRelativePositionFollow;
import com.zenronex.demoforceewauav.cache.CacheForSelfie;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.fragment.AutoFollowFragment;
import com.zenronex.demoforceewauav.fragment.AutoWheelDialogFragment;
import com.zenronex.demoforceewauav.fragment.BackDialogFragment;
import com.zenronex.demoforceewauav.fragment.CheckListDiaglogFragment;
import com.zenronex.demoforceewauav.fragment.CircleFollowFragment;
import com.zenronex.demoforceewauav.fragment.CircleWheelDialogFragment;
import com.zenronex.demoforceewauav.fragment.ConfirmForMultiPointDialogFragment;
import com.zenronex.demoforceewauav.fragment.ConfirmForSignalCircleDialogFragment;
import com.zenronex.demoforceewauav.fragment.ConfirmForToPointDialogFragment;
import com.zenronex.demoforceewauav.fragment.HoverAndAimFollowFragment;
import com.zenronex.demoforceewauav.fragment.LandDialogFragment;
import com.zenronex.demoforceewauav.fragment.LookDownFollowFragment;
import com.zenronex.demoforceewauav.fragment.MyAMapFragment;
import com.zenronex.demoforceewauav.fragment.MyGoogleMapFragment;
import com.zenronex.demoforceewauav.fragment.NoteForMultiPointDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForSignalCircleDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForToPointDialogFragment;
import com.zenronex.demoforceewauav.fragment.RelativePositionFollowFragment;
import com.zenronex.demoforceewauav.fragment.RelativePositionWheelDialogFragment;
import com.zenronex.demoforceewauav.fragment.SelfieFollowFragment;
import com.zenronex.demoforceewauav.fragment.SelfieWheelDialogFragment;
import com.zenronex.demoforceewauav.fragment.SimpleFollowFragment;
import com.zenronex.demoforceewauav.fragment.TakeoffDialogFragment;
import com.zenronex.demoforceewauav.fragment.TrackFollowFragment;
import com.zenronex.demoforceewauav.fragment.TrackFollowWaypointParameterEditorFragment;
import com.zenronex.demoforceewauav.fragment.WaypointParameterEditorModelOne;
import com.zenronex.demoforceewauav.fragment.WaypointParameterEditorModelTwo;
import com.zenronex.demoforceewauav.tool.SysApplication;
import com.zenronex.demoforceewauav.tool.Tool;
import com.zenronex.demoforceewauav.view.DownloadAndUploadWaypointProgressBar;
import com.zenronex.demoforceewauav.view.LocateExpandView;

import org.videolan.libvlc.VLCApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 飞行界面: the flight screen. Containers: videoLayout (live view), mapLayout (map), panelLayout
 * (the side panels: flight modes, settings, camera pickers; shown one at a time by showPanel).
 * The drone's broadcasts are kept in the fields below and handed to the panels and dialogs by one
 * receiver each; the commands go to HandleDataPacketService as the action broadcasts of Tool.
 */
public class FlightActivity extends FragmentActivity implements
		// 飞行指令
		TakeoffDialogFragment.OnTakeoffStartListener, TakeoffDialogFragment.OnCancelBtnForTakeoffClickedListener,
		LandDialogFragment.OnLandStartListener, LandDialogFragment.OnCancelBtnForLandClickedListener,
		BackDialogFragment.OnBackBtnClickedListener, BackDialogFragment.OnCancelBtnForBackClickedListener,
		CheckListDiaglogFragment.OnCalibrateBarometerInCheckListBtnClickedListener,
		// 跟随模式
		SimpleFollowFragment.OnStartSimpleFollowButtonClickedListener,
		HoverAndAimFollowFragment.OnStartHoverAndAimFollowButtonClickedListener,
		LookDownFollowFragment.OnStartLookDownFollowButtonClickedListener,
		RelativePositionFollowFragment.OnStartRelativePositionFollowClickedListener,
		RelativePositionFollowFragment.OnUploadForRelativePositionBtnClickedListener,
		AutoFollowFragment.OnStartAutoFollowClickedListener, AutoFollowFragment.OnUploadForAutoBtnClickedListener,
		CircleFollowFragment.OnStartCircleFollowClickedListener, CircleFollowFragment.OnUploadForCircleClickedListener,
		SelfieFollowFragment.OnStartSelfieFollowClickedListener, SelfieFollowFragment.OnUploadForSelfieBtnClickedListener,
		RelativePositionWheelDialogFragment.OnRelativePositionWheelDialogDismissedListener,
		AutoWheelDialogFragment.OnAutoWheelDialogDismissedListener,
		CircleWheelDialogFragment.OnCircleWheelDialogDismissedListener,
		SelfieWheelDialogFragment.OnSelfieWheelDialogDismissedListener,
		// 地图定位
		LocateExpandView.OnLocateToPlaneBtnClickedListener, LocateExpandView.OnLocateToHomeBtnClickedListener,
		// 地图与地图任务
		MyAMapFragment.OnBaiduMapClickedListener, MyAMapFragment.OnTrackMarkersSetListener,
		MyAMapFragment.OnSignalPointCircleMarkerSetLietener, MyAMapFragment.OnToPointMarkerSetListener,
		MyAMapFragment.OnMultiPointMarkersSetListener,
		MyGoogleMapFragment.OnGoogleMapClickedListener, MyGoogleMapFragment.OnTrackMarkersSetOnGoogleMapListener,
		MyGoogleMapFragment.OnSignalPointCircleMarkerSetOnGoogleMapLietener, MyGoogleMapFragment.OnToPointMarkerSetOnGoogleMapListener,
		MyGoogleMapFragment.OnMultiPointMarkersSetOnGoogleMapListener,
		NoteForMultiPointDialogFragment.OnOkBtnOfNoteForMultiPointClickedListener,
		NoteForToPointDialogFragment.OnOkBtnOfNoteForToPointClickedLsitener,
		NoteForSignalCircleDialogFragment.OnOkBtnOfNoteForSignalCircleClickedListener,
		WaypointParameterEditorModelOne.OnCloseWaypointParameterEditorModelOneDialogClickedListener,
		WaypointParameterEditorModelOne.OnWaypointParameterEditorModelOneDialogOutsideClickedListener,
		WaypointParameterEditorModelOne.OnWaypointEditorOneSaveBtnClickedListener,
		WaypointParameterEditorModelOne.OnWaypointEditorOneDeleteBtnClickedListener,
		WaypointParameterEditorModelTwo.OnCloseWaypointParameterEditorModelTwoDialogClickedListener,
		WaypointParameterEditorModelTwo.OnWaypointParameterEditorModelTwoDialogOutsideClickedListener,
		WaypointParameterEditorModelTwo.OnWaypointEditorTwoSaveBtnClickedListener,
		WaypointParameterEditorModelTwo.OnWaypointEditorTwoDeleteBtnClickedListener,
		TrackFollowWaypointParameterEditorFragment.OnCloseTrackFollowWaypointParameterEditorDialogClickedListener,
		TrackFollowWaypointParameterEditorFragment.OnTrackFollowWaypointParameterEditorDialogOutsideClickedListener,
		TrackFollowWaypointParameterEditorFragment.OnWaypointEditorTrackSaveBtnClickedListener,
		TrackFollowWaypointParameterEditorFragment.OnWaypointEditorTrackDeleteBtnClickedListener,
		ConfirmForMultiPointDialogFragment.OnOkBtnOfConfirmForMultiPointClickedListener,
		ConfirmForToPointDialogFragment.OnOkBtnOfConfirmForToPointClickedListener,
		ConfirmForSignalCircleDialogFragment.OnOkBtnOfConfirmForSignalCircleClickedListener,
		TrackFollowFragment.OnStartTrackButtonClickedListener {

	private VLCApplication vlcApplication;
	private SharedPreferences sharedPreferencesForSetting;
	private SharedPreferences flightModelIndexPreferences;
	private int flightModelIndex = 0;

	/**从主界面传来的航点 (第二次进入起)*/
	private ArrayList<TrackFollowWaypointParameter> trackFollowWaypointList;
	private WayPointParameter signalCircleWaypoint;
	private WayPointParameter toPointWaypoint;
	private ArrayList<WayPointParameter> multiPointWaypointList;
	private boolean isWaypointUploaded;

	/**飞机状态*/
	private boolean isBleConnected;
	private byte digitalStateByte;
	private byte motorStateByte;
	private byte moduleStateByte;
	private byte ahrsStateByte;
	private byte stickModelByte;
	private double uavLat, uavLng, uavAlt;
	private double homeLat, homeLng;
	private double uavHeading;
	private short remainBatteryShort;
	private boolean isUploading;
	private boolean isDownloading;

	/**右侧面板*/
	private Fragment currentPanel;
	private SimpleFollowFragment simpleFollowFragment;
	private HoverAndAimFollowFragment hoverAndAimFollowFragment;
	private LookDownFollowFragment lookDownFollowFragment;
	private RelativePositionFollowFragment relativePositionFollowFragment;
	private AutoFollowFragment autoFollowFragment;
	private CircleFollowFragment circleFollowFragment;
	private SelfieFollowFragment selfieFollowFragment;
	private CheckListDiaglogFragment checkListDiaglogFragment;
	private TrackFollowFragment trackFollowFragment;

	/**地图: 设置中 mapchangeforsetting 为 1 时用 Google 地图, 否则用高德地图; 另一个为 null*/
	private MyGoogleMapFragment googleMapFragment;
	private MyAMapFragment aMapFragment;

	private List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_flight);
		vlcApplication = (VLCApplication) getApplication();
		sharedPreferencesForSetting = getSharedPreferences(Tool.SHAREDPERFERENCESFORSETTING, MODE_PRIVATE);
		flightModelIndexPreferences = getSharedPreferences(Tool.FLIGHTMODELINDEXFORMENUDIALOG, MODE_PRIVATE);
		flightModelIndex = flightModelIndexPreferences.getInt(Tool.FLIGHTMODELINDEX, 0);

		Intent intent = getIntent();
		isBleConnected = intent.getBooleanExtra("connectstate", false);
		if (intent.getIntExtra("times", 0) > 0) {
			isWaypointUploaded = intent.getBooleanExtra("uploadflag", false);
			trackFollowWaypointList = intent.getParcelableArrayListExtra("trackfollow");
			signalCircleWaypoint = intent.getParcelableExtra("signalcircle");
			toPointWaypoint = intent.getParcelableExtra("topoint");
			multiPointWaypointList = intent.getParcelableArrayListExtra("multipoint");
		}

		if (sharedPreferencesForSetting.getInt(Tool.MAPCHANGEFORSETTING, Tool.SHOWBAIDUMAP) == Tool.SHOWGOOGLEMAP) {
			googleMapFragment = new MyGoogleMapFragment();
		} else {
			aMapFragment = new MyAMapFragment();
		}
		getSupportFragmentManager().beginTransaction()
				.add(R.id.mapLayout, googleMapFragment != null ? googleMapFragment : aMapFragment).commit();

		setCommandButtons();
		registerReceivers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (BroadcastReceiver receiver : receivers) {
			unregisterReceiver(receiver);
		}
	}

	/**返回主界面前把当前模式的航点交给主界面*/
	@Override
	public void onBackPressed() {
		transferDataToHomeActivity();
		super.onBackPressed();
	}

	private void transferDataToHomeActivity() {
		Intent transferIntent = new Intent(Tool.TRANSFERDATATOHOMEACTIVITY);
		if (flightModelIndex == Tool.FLIGHTMODELINDEX_TRACK) {
			transferIntent.putParcelableArrayListExtra("trackfollow", trackFollowWaypointList);
		} else if (flightModelIndex == Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {
			transferIntent.putExtra("signalcircle", signalCircleWaypoint);
		} else if (flightModelIndex == Tool.FLIGHTMODELINDEX_TOPOINT) {
			transferIntent.putExtra("topoint", toPointWaypoint);
		} else if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT) {
			transferIntent.putParcelableArrayListExtra("multipoint", multiPointWaypointList);
		} else {
			return;
		}
		transferIntent.putExtra("uploadflag", isWaypointUploaded);
		sendBroadcast(transferIntent);
	}

	private void setCommandButtons() {
		findViewById(R.id.takeoffBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String bleName = getSharedPreferences(Tool.SHAREDPERFERENCESFORBLE, MODE_PRIVATE).getString(Tool.NAMEOFBLE, "");
				Bundle bundle = new Bundle();
				bundle.putByte("ahrsstate", ahrsStateByte);
				bundle.putString("blename", bleName.length() == Tool.LENGTHOFBLENAME_WATCH ? Tool.NAMEOFBLEFORWATCH : Tool.NAMEOFBLEFORJOYSTICK);
				showDialog(new TakeoffDialogFragment(), bundle, "takeoff");
			}
		});
		findViewById(R.id.landBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(new LandDialogFragment(), new Bundle(), "land");
			}
		});
		findViewById(R.id.goHomeBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float[] distance = new float[1];
				Location.distanceBetween(uavLat, uavLng, homeLat, homeLng, distance);
				Bundle bundle = new Bundle();
				bundle.putDouble("altitudeofuav", uavAlt);
				bundle.putDouble("distanceofuavandhome", distance[0]);
				showDialog(new BackDialogFragment(), bundle, "back");
			}
		});
		findViewById(R.id.checklistBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("blename", getSharedPreferences(Tool.SHAREDPERFERENCESFORBLE, MODE_PRIVATE).getString(Tool.NAMEOFBLE, ""));
				bundle.putByte("motorstate", motorStateByte);
				bundle.putByte("digitalstate", digitalStateByte);
				bundle.putByte("modulestate", moduleStateByte);
				bundle.putBoolean("isbleconnected", isBleConnected);
				bundle.putByte("stickmode", stickModelByte);
				checkListDiaglogFragment = new CheckListDiaglogFragment();
				showDialog(checkListDiaglogFragment, bundle, "checklist");
				send(Tool.CHANGESUBFRAMEFORCHECKLIST_ACTION);
				// 遥控器有摇杆模式
				if (bundle.getString("blename").length() == Tool.LENGTHOFBLENAME_RC) {
					send(Tool.DOWNLOADDATAFORSTICKMODEL_ACTION);
				}
			}
		});
		findViewById(R.id.startMissionBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putShort("remainbattery", remainBatteryShort);
				if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT && multiPointWaypointList != null && !multiPointWaypointList.isEmpty()) {
					// 多点航线是闭合的: 最后一点飞回第一点
					double routeLength = 0;
					for (int i = 0; i < multiPointWaypointList.size(); i++) {
						routeLength += distance(multiPointWaypointList.get(i), multiPointWaypointList.get((i + 1) % multiPointWaypointList.size()));
					}
					bundle.putDouble("routelength", routeLength);
					bundle.putInt("waypointnumber", multiPointWaypointList.size());
					showDialog(new ConfirmForMultiPointDialogFragment(), bundle, "confirmformultipoint");
				} else if (flightModelIndex == Tool.FLIGHTMODELINDEX_TOPOINT && toPointWaypoint != null) {
					WayPointParameter uav = new WayPointParameter();
					uav.latitude = (float) uavLat;
					uav.longitude = (float) uavLng;
					bundle.putDouble("topointlength", distance(uav, toPointWaypoint));
					bundle.putShort("velocity", toPointWaypoint.velocity);
					showDialog(new ConfirmForToPointDialogFragment(), bundle, "confirmfortopoint");
				} else if (flightModelIndex == Tool.FLIGHTMODELINDEX_SIGNALCIRCLE && signalCircleWaypoint != null) {
					bundle.putShort("velocity", signalCircleWaypoint.velocity);
					bundle.putShort("radius", signalCircleWaypoint.radius);
					showDialog(new ConfirmForSignalCircleDialogFragment(), bundle, "confirmforsignalcircle");
				} else {
					toast(R.string.placepointsfirst);
				}
			}
		});
		findViewById(R.id.flightModelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(FlightActivity.this)
				.setTitle(R.string.flight_flightmodel)
				.setItems(R.array.flight_flightmodels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						flightModelIndex = which;
						flightModelIndexPreferences.edit().putInt(Tool.FLIGHTMODELINDEX, which).commit();
						showFlightModelPanel(which);
					}
				}).show();
			}
		});
	}

	private void showDialog(android.support.v4.app.DialogFragment dialog, Bundle arguments, String tag) {
		if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
			dialog.setArguments(arguments);
			dialog.show(getSupportFragmentManager(), tag);
		}
	}

	/**在右侧容器中显示一个面板, null 收起当前面板*/
	public void showPanel(Fragment panel) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentPanel != null && currentPanel != panel) {
			transaction.hide(currentPanel);
		}
		if (panel != null) {
			if (panel.isAdded()) {
				transaction.show(panel);
			} else {
				transaction.add(R.id.panelLayout, panel);
			}
		}
		transaction.commit();
		currentPanel = panel;
	}

	/**模式 6, 8, 9, 10 是地图任务: 地图上只留下所选任务的航点, 点击地图放置航点*/
	private void showFlightModelPanel(int index) {
		if (googleMapFragment != null) {
			googleMapFragment.clearMarkersAndPolyline();
		} else {
			aMapFragment.clearMarkersAndPolyline();
		}
		findViewById(R.id.missionLayout).setVisibility(index >= Tool.FLIGHTMODELINDEX_SIGNALCIRCLE ? View.VISIBLE : View.GONE);
		switch (index) {
		case Tool.FLIGHTMODELINDEX_TRACK:
			if (trackFollowFragment == null) {
				trackFollowFragment = new TrackFollowFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("clearprogressflag", false);
				bundle.putInt("fragmentindex", trackFollowWaypointList != null && trackFollowWaypointList.size() >= 2 ? 0 : 1);
				trackFollowFragment.setArguments(bundle);
			}
			showPanel(trackFollowFragment);
			break;
		case Tool.FLIGHTMODELINDEX_SIGNALCIRCLE:
			showPanel(null);
			showDialog(new NoteForSignalCircleDialogFragment(), new Bundle(), "noteforsignalcircle");
			break;
		case Tool.FLIGHTMODELINDEX_TOPOINT:
			showPanel(null);
			showDialog(new NoteForToPointDialogFragment(), new Bundle(), "notefortopoint");
			break;
		case Tool.FLIGHTMODELINDEX_MULTIPOINT:
			showPanel(null);
			showDialog(new NoteForMultiPointDialogFragment(), new Bundle(), "noteformultipoint");
			break;
		case Tool.FLIGHTMODELINDEX_SIMPLE:
			if (simpleFollowFragment == null) {
				simpleFollowFragment = new SimpleFollowFragment();
			}
			showPanel(simpleFollowFragment);
			break;
		case Tool.FLIGHTMODELINDEX_HOVERANDAIM:
			if (hoverAndAimFollowFragment == null) {
				hoverAndAimFollowFragment = new HoverAndAimFollowFragment();
			}
			showPanel(hoverAndAimFollowFragment);
			break;
		case Tool.FLIGHTMODELINDEX_LOOKDOWN:
			if (lookDownFollowFragment == null) {
				lookDownFollowFragment = new LookDownFollowFragment();
			}
			showPanel(lookDownFollowFragment);
			break;
		case Tool.FLIGHTMODELINDEX_RELATIVEPOSITION:
			if (relativePositionFollowFragment == null) {
				relativePositionFollowFragment = new RelativePositionFollowFragment();
				Bundle bundle = followArguments(Tool.ISFIRSTSHOWRELATIVEPOSITIONFOLLOW, Tool.RELATIVEPOSITIONINDEXFORDOWNLOAD);
				CacheForRelativePositionFollow cache = vlcApplication.getCacheDataForRelativePosition();
				bundle.putFloat("latitude", cache.getLatitude());
				bundle.putFloat("longitude", cache.getLongitude());
				bundle.putFloat("altitude", cache.getAltitude());
				relativePositionFollowFragment.setArguments(bundle);
			}
			showPanel(relativePositionFollowFragment);
			break;
		case Tool.FLIGHTMODELINDEX_AUTO:
			if (autoFollowFragment == null) {
				autoFollowFragment = new AutoFollowFragment();
				Bundle bundle = followArguments(Tool.ISFIRSTSHOWAUTOFOLLOW, Tool.AUTOINDEXFORDOWNLOAD);
				CacheForAutoFollow cache = vlcApplication.getCacheDataForAuto();
				bundle.putFloat("latitude", cache.getLatitude());
				bundle.putFloat("longitude", cache.getLongitude());
				bundle.putFloat("altitude", cache.getAltitude());
				autoFollowFragment.setArguments(bundle);
			}
			showPanel(autoFollowFragment);
			break;
		case Tool.FLIGHTMODELINDEX_CIRCLE:
			if (circleFollowFragment == null) {
				circleFollowFragment = new CircleFollowFragment();
				Bundle bundle = followArguments(Tool.ISFIRSTSHOWCIRCLEFOLLOW, Tool.CIRCLEINDEXFORDOWNLOAD);
				CacheForCircleFollow cache = vlcApplication.getCacheDataForCircle();
				bundle.putFloat("altitude", cache.getAltitude());
				bundle.putShort("vcircle", cache.getVcircle());
				bundle.putShort("radius", cache.getRadius());
				circleFollowFragment.setArguments(bundle);
			}
			showPanel(circleFollowFragment);
			break;
		case Tool.FLIGHTMODELINDEX_SELFIE:
			if (selfieFollowFragment == null) {
				selfieFollowFragment = new SelfieFollowFragment();
				Bundle bundle = followArguments(Tool.ISFIRSTSHOWSELFIEFOLLOW, Tool.SELFIEINDEXFORDOWNLOAD);
				CacheForSelfie cache = vlcApplication.getCacheDataForSelfie();
				bundle.putFloat("distance", cache.getDistance());
				bundle.putFloat("altitude", cache.getAltitude());
				bundle.putShort("velocity", cache.getVelocity());
				selfieFollowFragment.setArguments(bundle);
			}
			showPanel(selfieFollowFragment);
			break;
		default:
			showPanel(null);
			break;
		}
	}

	/**
	 * Arguments of a panel with values: the first time in this run of the app the values come
	 * from the drone (downloadingwaypoint), afterwards from VLCApplication's caches.
	 */
	private Bundle followArguments(String isFirstShowKey, int downloadIndex) {
		boolean isFirstShow = getSharedPreferences(Tool.SHAREDPREFERENCESFORSHOWFLIGHTFOLLOW, MODE_PRIVATE).getBoolean(isFirstShowKey, true);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isfromcache", !isFirstShow);
		bundle.putBoolean("clearflag", !isUploading && !isDownloading);
		bundle.putByte("digitalstate", digitalStateByte);
		bundle.putByte("motorstate", motorStateByte);
		if (isFirstShow) {
			isDownloading = true;
			Intent intent = new Intent(Tool.DOWNLOADINGWAYPOINT_ACTION);
			intent.putExtra("downloadingwaypointtype", downloadIndex);
			sendBroadcast(intent);
		}
		return bundle;
	}

	/**面板上的数值 (英制为英尺) 换成米*/
	private float toMetre(float value) {
		return sharedPreferencesForSetting.getInt(Tool.UNITFORSETTING, Tool.METRICUNIT) == Tool.IMPERIALUNIT ? value / Tool.METRICTOIMPERIAL : value;
	}

	/**
	 * The panels' setDataFromWheel divide by 3.28 in metric mode, so a metric wheel value goes in
	 * multiplied by 3.28.
	 */
	private int toPanel(int wheelValue) {
		return sharedPreferencesForSetting.getInt(Tool.UNITFORSETTING, Tool.METRICUNIT) == Tool.METRICUNIT ? Math.round(wheelValue * Tool.METRICTOIMPERIAL) : wheelValue;
	}

	private void send(String action) {
		sendBroadcast(new Intent(action));
	}

	private void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	// ---- 飞行指令 ----

	@Override
	public void onTakeoffStart() {
		send(Tool.STARTMOTOR_ACTION);
	}

	@Override
	public void onCancelBtnForTakeoffClicked() {
	}

	@Override
	public void onLandStart() {
		send(Tool.LAND_ACTION);
	}

	@Override
	public void onCancelBtnForLandClicked() {
	}

	@Override
	public void onBackBtnClicked() {
		send(Tool.BACK_ACTION);
	}

	@Override
	public void onCancelBtnForBackClicked() {
	}

	@Override
	public void onCalibrateBarometerInCheckListBtnClicked() {
		send(Tool.CALIBRATEBAROMETER_ACTION);
	}

	// ---- 跟随模式: 开始 (order one) 与上传到手表 ----

	@Override
	public void onStartSimpleFollowButtonClicked() {
		send(Tool.SIMPLEFOLLOWORDER_ACTION);
	}

	@Override
	public void onStartHoverAndAimFollowButtonClicked() {
		send(Tool.HOVERANDAIMFOLLOWORDER_ACTION);
	}

	@Override
	public void onStartLookDownFollowButtonClicked() {
		send(Tool.LOOKDOWNFOLLOWORDER_ACTION);
	}

	private void sendRelativePosition(String action, float altitude, int sector, double distance) {
		isUploading = true;
		Intent intent = new Intent(action);
		intent.putExtra("altitude", toMetre(altitude));
		intent.putExtra("sector", sector);
		intent.putExtra("distance", (double) toMetre((float) distance));
		sendBroadcast(intent);
	}

	@Override
	public void onStartRelativePotitionFollowClicked(float altitude, int sector, double distance) {
		sendRelativePosition(Tool.RELATIVEPOSITIONFOLLOWORDERONE_ACTION, altitude, sector, distance);
	}

	@Override
	public void onUploadForRelativePositionBtnClicked(float altitude, int sector, double distance) {
		sendRelativePosition(Tool.UPLOADRELATIVEPOSITIONTOWATCH_ACTION, altitude, sector, distance);
	}

	private void sendAuto(String action, float altitude, int sweepAngle, float distance) {
		isUploading = true;
		Intent intent = new Intent(action);
		intent.putExtra("altitude", toMetre(altitude));
		intent.putExtra("sweepangle", sweepAngle);
		intent.putExtra("distance", toMetre(distance));
		sendBroadcast(intent);
	}

	@Override
	public void onStartAutoFollowClicked(float altitude, int sweepAngle, float distance) {
		sendAuto(Tool.AUTOFOLLOWORDERONE_ACTION, altitude, sweepAngle, distance);
	}

	@Override
	public void onUploadForAutoBtnClicked(float altitude, int sweepAngle, float distance) {
		sendAuto(Tool.UPLOADAUTOTOWATCH_ACTION, altitude, sweepAngle, distance);
	}

	private void sendCircle(String action, float altitude, short vcircle, short radius) {
		isUploading = true;
		Intent intent = new Intent(action);
		intent.putExtra("altitude", toMetre(altitude));
		intent.putExtra("vcircle", (short) Math.round(toMetre(vcircle)));
		intent.putExtra("radius", (short) Math.round(toMetre(radius)));
		sendBroadcast(intent);
	}

	@Override
	public void onStartCircleFollowClicked(float altitude, short vcircle, short radius) {
		sendCircle(Tool.CIRCLEFOLLOWORDERONE_ACTION, altitude, vcircle, radius);
	}

	@Override
	public void onUploadForCircleClicked(float altitude, short vcircle, short radius) {
		sendCircle(Tool.UPLOADCIRCLETOWATCH_ACTION, altitude, vcircle, radius);
	}

	private void sendSelfie(String action, float distanceValue, float altitudeValue, float velocityValue) {
		isUploading = true;
		Intent intent = new Intent(action);
		intent.putExtra("distancevalue", toMetre(distanceValue));
		intent.putExtra("altitudevalue", toMetre(altitudeValue));
		intent.putExtra("velocityvalue", toMetre(velocityValue));
		sendBroadcast(intent);
	}

	@Override
	public void onStartSelfieFollowClicked(float distanceValue, float altitudeValue, float velocityValue) {
		sendSelfie(Tool.SELFIEFOLLOWORDERONE_ACTION, distanceValue, altitudeValue, velocityValue);
	}

	@Override
	public void onUploadForSelfieBtnClicked(float distanceValue, float altitudeValue, float velocityValue) {
		sendSelfie(Tool.UPLOADSELFIETOWATCH_ACTION, distanceValue, altitudeValue, velocityValue);
	}

	// ---- 滚轮对话框的数值交给面板 ----

	@Override
	public void onRelativePositionWheelDialogDismissed(int altitudeValueSetByWheel, int distanceValueSetByWheel) {
		relativePositionFollowFragment.setDataFromWheel(toPanel(altitudeValueSetByWheel), toPanel(distanceValueSetByWheel));
	}

	@Override
	public void onAutoWheelDialogDismissed(int altitudeValue, int distanceValue) {
		autoFollowFragment.setDataFromWheel(toPanel(altitudeValue), toPanel(distanceValue));
	}

	@Override
	public void onCircleWheelDialogDismissed(int altitudeValue, int radiusValue, int vcircleValue) {
		circleFollowFragment.setDataFromWheel(toPanel(altitudeValue), toPanel(radiusValue), toPanel(vcircleValue));
	}

	@Override
	public void onSelfieWheelDialogDismissed(int altitude, int distance, int velocity) {
		selfieFollowFragment.setDataFromWheel(toPanel(altitude), toPanel(distance), toPanel(velocity));
	}

	// ---- 地图定位与地图类型 ----

	@Override
	public void onLocateToPlaneBtnClicked() {
		if (googleMapFragment != null) {
			googleMapFragment.locateToUav();
		} else {
			aMapFragment.locateToUav();
		}
	}

	@Override
	public void onLocateToHomeBtnClicked() {
		if (googleMapFragment != null) {
			googleMapFragment.locateToHome();
		} else {
			aMapFragment.locateToHome();
		}
	}

	/**设置页 (OtherFragment) 选了普通地图*/
	public void onShowNormalMapBtnClicked() {
		setMapType(Tool.MAPSTYLEISNORMAL);
	}

	/**设置页 (OtherFragment) 选了卫星地图*/
	public void onShowSatelliteMapBtnClicked() {
		setMapType(Tool.MAPSTYLEISSATELLITE);
	}

	private void setMapType(int mapStyle) {
		if (googleMapFragment != null) {
			googleMapFragment.setMapType(mapStyle);
		} else {
			aMapFragment.setMapType(mapStyle);
		}
	}

	// ---- 地图任务: 地图放置的航点, 编辑, 确认与上传 ----

	/**两个航点之间的距离 (米)*/
	private static double distance(WayPointParameter from, WayPointParameter to) {
		float[] distance = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, distance);
		return distance[0];
	}

	/**设置页锁住地图时, 点击地图只解锁; 这里没有要关的*/
	@Override
	public void onBaiduMapClicked() {
	}

	@Override
	public void onGoogleMapClicked() {
	}

	@Override
	public void onTrackMarkersSet(ArrayList<TrackFollowWaypointParameter> waypointList) {
		onTrackMarkersSetOnGoogleMap(waypointList);
	}

	@Override
	public void onTrackMarkersSetOnGoogleMap(ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameterList) {
		trackFollowWaypointList = trackFollowWaypointParameterList;
		isWaypointUploaded = false;
		vlcApplication.clearUploadedWaypointListForTrack();
		// 两个航点起才能开始
		if (trackFollowFragment != null) {
			trackFollowFragment.setFragmentIndex(trackFollowWaypointList.size() >= 2 ? 0 : 1);
		}
	}

	@Override
	public void OnSignalPointCircleMarkerSet(WayPointParameter waypoint, boolean isNew, boolean isWaypointUploaded) {
		OnSignalPointCircleMarkerSetOnGoogleMap(waypoint, isNew, isWaypointUploaded);
	}

	@Override
	public void OnSignalPointCircleMarkerSetOnGoogleMap(WayPointParameter setPointCircleWaypointParameter, boolean isSetForSetPointCircle, boolean isSignalPointCircleUploaded) {
		signalCircleWaypoint = setPointCircleWaypointParameter;
		isWaypointUploaded = isSignalPointCircleUploaded;
	}

	@Override
	public void onToPointMarkerSet(WayPointParameter waypoint, boolean isNew, boolean isWaypointUploaded) {
		onToPointMarkerSetOnGoogleMap(waypoint, isNew, isWaypointUploaded);
	}

	@Override
	public void onToPointMarkerSetOnGoogleMap(WayPointParameter toPointWaypointParameter, boolean isSetForToPointFollow, boolean isToPointUpoloaded) {
		toPointWaypoint = toPointWaypointParameter;
		isWaypointUploaded = isToPointUpoloaded;
	}

	@Override
	public void onMultiPointMarkersSet(ArrayList<WayPointParameter> waypointList) {
		onMultiPointMarkersSetOnGoogleMap(waypointList);
	}

	@Override
	public void onMultiPointMarkersSetOnGoogleMap(ArrayList<WayPointParameter> waypointParameterList) {
		multiPointWaypointList = waypointParameterList;
		isWaypointUploaded = false;
		vlcApplication.clearUploadedWaypointListForMulti();
	}

	/**说明对话框只介绍任务; 航点由点击地图放置*/
	@Override
	public void onOkBtnOfNoteForMultiPointClicked() {
	}

	@Override
	public void onOkBtnOfNoteForToPointClicked() {
	}

	@Override
	public void onOkBtnOfNoteForSignalCircleClicked() {
	}

	@Override
	public void OnCloseWaypointParameterEditorModelOneDialogClicked() {
	}

	@Override
	public void OnWaypointParameterEditorModelOneDialogOutsideClicked() {
	}

	/**多点任务的第 index 个航点, 或单点任务的航点*/
	@Override
	public void onWaypointEditorOneSaveBtnClicked(int index, int altitude, short velocity) {
		isWaypointUploaded = false;
		if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT) {
			if (googleMapFragment != null) {
				googleMapFragment.refreshMultiWaypointData(index, altitude, velocity);
			} else {
				aMapFragment.refreshMultiWaypointData(index, altitude, velocity);
			}
		} else if (googleMapFragment != null) {
			googleMapFragment.refreshToPointWaypointData(altitude, velocity);
		} else {
			aMapFragment.refreshToPointWaypointData(altitude, velocity);
		}
	}

	@Override
	public void onWaypointEditorOneDeleteBtnClicked(int deleteIndex) {
		isWaypointUploaded = false;
		if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT) {
			if (googleMapFragment != null) {
				googleMapFragment.deleteMultiPointWaypoint(deleteIndex);
			} else {
				aMapFragment.deleteMultiPointWaypoint(deleteIndex);
			}
			return;
		}
		toPointWaypoint = null;
		if (googleMapFragment != null) {
			googleMapFragment.deleteToPointWaypoint();
		} else {
			aMapFragment.deleteToPointWaypoint();
		}
	}

	@Override
	public void OnCloseWaypointParameterEditorModelTwoDialogClicked() {
	}

	@Override
	public void OnWaypointParameterEditorModelTwoDialogOutsideClicked() {
	}

	@Override
	public void onWaypointEditorTwoSaveBtnClicked(int alt, short velocity, short vcircle, short radius) {
		isWaypointUploaded = false;
		if (googleMapFragment != null) {
			googleMapFragment.refreshSignalPointCircleWaypointData(alt, velocity, vcircle, radius);
		} else {
			aMapFragment.refreshSignalPointCircleWaypointData(alt, velocity, vcircle, radius);
		}
	}

	@Override
	public void onWaypointEditorTwoDeleteBtnClicked() {
		isWaypointUploaded = false;
		signalCircleWaypoint = null;
		if (googleMapFragment != null) {
			googleMapFragment.deleteSignalPointCircleWaypoint();
		} else {
			aMapFragment.deleteSignalPointCircleWaypoint();
		}
	}

	@Override
	public void onCloseTrackFollowWaypointParameterEditorDialogClicked() {
	}

	@Override
	public void onTrackFollowWaypointParameterEditorDialogOutsideClicked() {
	}

	@Override
	public void onWaypointEditorTrackSaveBtnClicked(int indexValue, short alt) {
		isWaypointUploaded = false;
		if (googleMapFragment != null) {
			googleMapFragment.refreshTrackWaypoint(indexValue, alt);
		} else {
			aMapFragment.refreshTrackWaypoint(indexValue, alt);
		}
	}

	@Override
	public void onWaypointEditorTrackDeleteBtnClicked(int indexValue) {
		isWaypointUploaded = false;
		if (googleMapFragment != null) {
			googleMapFragment.deleteTrackWaypoint(indexValue);
		} else {
			aMapFragment.deleteTrackWaypoint(indexValue);
		}
		trackFollowFragment.setFragmentIndex(trackFollowWaypointList.size() >= 2 ? 0 : 1);
	}

	/**上传一个地图任务, 进度条从零开始*/
	private void uploadMission(Intent intent) {
		isUploading = true;
		((DownloadAndUploadWaypointProgressBar) findViewById(R.id.missionProgressBar)).initProgressText();
		sendBroadcast(intent);
	}

	@Override
	public void onOkBtnOfConfirmForMultiPointClicked() {
		uploadMission(new Intent(Tool.MULTIPOINTNAVIGATEFOLLOWORDERTWO_ACTION).putParcelableArrayListExtra("waypointlist", multiPointWaypointList));
	}

	@Override
	public void onOkBtnOfConfirmForToPointClicked() {
		uploadMission(new Intent(Tool.TOPOINTFOLLOWORDERTWO_ACTION).putExtra("waypoint", toPointWaypoint));
	}

	@Override
	public void onOkBtnOfConfirmForSignalCircleClicked() {
		uploadMission(new Intent(Tool.SETPOINTCIRCLEFOLLOWORDERTWO_ACTION).putExtra("waypoint", signalCircleWaypoint));
	}

	/**航迹跟随: 航迹的每一段都不能与首尾方向相反 (地图把这样的航点标红)*/
	@Override
	public void onStartTrackButtonClicked() {
		int check = googleMapFragment != null ? googleMapFragment.checkForTrackFollowBeforeUpload() : aMapFragment.checkForTrackFollowBeforeUpload();
		if (check != 0) {
			toast(R.string.trackturnsback);
			return;
		}
		isUploading = true;
		trackFollowFragment.setClearPbFlag(false);
		sendBroadcast(new Intent(Tool.TRACKFOLLOWORDERONETWO_ACTION).putParcelableArrayListExtra("waypointlist", trackFollowWaypointList));
	}

	// ---- 广播: 飞机的数据交给面板与对话框 ----

	private void register(BroadcastReceiver receiver, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		registerReceiver(receiver, filter);
		receivers.add(receiver);
	}

	private void registerReceivers() {
		register(new BleIsConnectedReceiver(), Tool.BLEISCONNECTED_ACTION);
		register(new BleIsDisconnectedReceiver(), Tool.BLEISDISCONNECTED_ACTION);
		register(new DigitalTransferSignalReceiver(), Tool.SENDDIGITALSIGNAL_ACTION);
		register(new MotorStateReceiver(), Tool.MOTORSTATE_ACTION);
		register(new ModuleDataReceiver(), Tool.SENDMODULEDATA_ACTION);
		register(new SatelliteReceiver(), Tool.SATELLITEAMOUNTANDAVAILABLE);
		register(new PlaneLatLngReceiver(), Tool.PLANELATLNG_ACTION);
		register(new PostureReceiver(), Tool.POSTUREVALUEOFDRONE_ACTION);
		register(new BatteryInfoReceiver(), Tool.BATTERYINFO_ACTION);
		register(new HomeLatLngReceiver(), Tool.SENDHOMELATLNG_ACTION);
		register(new DataForShowReceiver(), Tool.DATAFORSHOW_ACTION);
		register(new FlightModelReceiver(), Tool.FLIGHTMODEL_ACTION);
		register(new BarometerValueReceiver(), Tool.BAROMETERVALUE_ACTION);
		register(new StickModelValueReceiver(), Tool.STICKMODELVALUE_ACTION);
		register(new CalibBarometerResultReceiver(), Tool.RESULTOFCALIBBAROMETER_ACTION);
		register(new DownloadingSubframeByteReceiver(), Tool.DOWNLOADINGSUBFRAMEBYTE_ACTION);
		register(new DownloadedAllWaypointsReceiver(), Tool.DOWNLOADEDALLWAYPOINTS_ACTION);
		register(new NoWaypointToDownloadReceiver(), Tool.NOWAYPOINTTODOWNLOAD_ACTION);
		register(new UploadingSubframeByteReceiver(), Tool.UPLOADINGSUBFRAMEBYTE_ACTION);
		register(new UploadedAllWaypointsReceiver(), Tool.UPLOADEDALLWAYPOINTS_ACTION);
		register(new TakeoffResultReceiver(), Tool.RESULTFORTAKEOFF_ACTION);
		register(new MotorNotStartReceiver(), Tool.MOTORNOTSTART_ACTION, Tool.RESULTFORMOTORRUN_ACTION);
		register(new LandResultReceiver(), Tool.RESULTFORLAND_ACTION);
		register(new GoHomeResultReceiver(), Tool.RESULTFORGOHOME_ACTION);
		register(new FollowResultReceiver(), Tool.RESULTFORSIMPLEFOLLOWCOMMAND_ACTION,
				Tool.RESULTFORHOVERANDAIMFOLLOWCOMMAND_ACTION, Tool.RESULTFORLOOKDOWNFOLLOWCOMMAND_ACTION);
	}

	/**面板按钮 (上传/开始) 与检测清单跟随连接和电机状态*/
	private void refreshStates() {
		if (relativePositionFollowFragment != null) {
			relativePositionFollowFragment.setBtnText(digitalStateByte, motorStateByte);
		}
		if (autoFollowFragment != null) {
			autoFollowFragment.setBtnText(digitalStateByte, motorStateByte);
		}
		if (circleFollowFragment != null) {
			circleFollowFragment.setBtnText(digitalStateByte, motorStateByte);
		}
		if (selfieFollowFragment != null) {
			selfieFollowFragment.setBtnText(digitalStateByte, motorStateByte);
		}
		if (checkListDiaglogFragment != null && checkListDiaglogFragment.isAdded()) {
			checkListDiaglogFragment.setMotorStateByte(motorStateByte, digitalStateByte, moduleStateByte, isBleConnected);
		}
	}

	private boolean isCheckListShowing() {
		return checkListDiaglogFragment != null && checkListDiaglogFragment.isAdded();
	}

	private class BleIsConnectedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			isBleConnected = true;
			refreshStates();
		}
	}

	private class BleIsDisconnectedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			isBleConnected = false;
			refreshStates();
		}
	}

	private class DigitalTransferSignalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			byte digital = intent.getByteExtra("digitaltransferbyte", (byte) 0);
			if (digital != digitalStateByte) {
				digitalStateByte = digital;
				refreshStates();
			}
		}
	}

	private class MotorStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			byte motor = intent.getByteExtra("motorstate", (byte) 0);
			if (motor != motorStateByte) {
				motorStateByte = motor;
				refreshStates();
			}
			if (isCheckListShowing()) {
				checkListDiaglogFragment.setCompassState(intent.getByteExtra("magneticerror", (byte) 0));
			}
		}
	}

	private class ModuleDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getByteExtra("subframeindex", (byte) -1) == 0x00) {
				moduleStateByte = intent.getByteExtra("modulesignalstate", (byte) 0);
			}
			// 模块 (遥控器或手表) 的位置
			if (intent.getByteExtra("subframeindex", (byte) -1) == 0x02) {
				double moduleLat = intent.getDoubleExtra("modulelat", 0);
				double moduleLng = intent.getDoubleExtra("modulelng", 0);
				if (googleMapFragment != null) {
					googleMapFragment.setMarkerOverlayForModulePosition(new com.google.android.gms.maps.model.LatLng(moduleLat, moduleLng));
				} else {
					aMapFragment.setMarkerOverlayForModulePosition(new com.amap.api.maps.model.LatLng(moduleLat, moduleLng));
				}
			}
		}
	}

	private class SatelliteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ahrsStateByte = intent.getByteExtra("satellitestate", (byte) 0);
		}
	}

	/**飞机的位置画在地图上; 第一次收到时地图移到飞机*/
	private class PlaneLatLngReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isFirstPosition = uavLat == 0 && uavLng == 0;
			uavLat = intent.getDoubleExtra("uavlat", 0);
			uavLng = intent.getDoubleExtra("uavlng", 0);
			// 经纬度为 0: 飞机还没有定位
			if (uavLat == 0 && uavLng == 0) {
				return;
			}
			if (googleMapFragment != null) {
				googleMapFragment.drawPlanePosition(new com.google.android.gms.maps.model.LatLng(uavLat, uavLng), isFirstPosition, uavHeading);
			} else {
				aMapFragment.drawPlanePosition(new com.amap.api.maps.model.LatLng(uavLat, uavLng), isFirstPosition, uavHeading);
			}
		}
	}

	private class PostureReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			uavHeading = intent.getDoubleExtra("heading", 0);
		}
	}

	/**返航点有效时画在地图上*/
	private class HomeLatLngReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			homeLat = intent.getDoubleExtra("homelat", 0);
			homeLng = intent.getDoubleExtra("homelng", 0);
			if (intent.getByteExtra("homevalid", (byte) 0) == 1) {
				if (googleMapFragment != null) {
					googleMapFragment.refreshHomePosition(homeLat, homeLng);
				} else {
					aMapFragment.refreshHomePosition(homeLat, homeLng);
				}
			}
		}
	}

	/**电池剩余电量的百分比, 给地图任务的确认对话框*/
	private class BatteryInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			short totalCapacity = intent.getShortExtra("totalcapacity", (short) 0);
			if (intent.getIntExtra("subframeindex", -1) == 1 && totalCapacity > 0) {
				remainBatteryShort = (short) (intent.getShortExtra("remainpower", (short) 0) * 100 / totalCapacity);
			}
		}
	}

	private class DataForShowReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			uavAlt = intent.getDoubleExtra("uavalt", 0);
		}
	}

	private class FlightModelReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isCheckListShowing()) {
				checkListDiaglogFragment.setGimbalState(intent.getByteExtra("gimbalstate", (byte) 0));
			}
		}
	}

	private class BarometerValueReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isCheckListShowing()) {
				checkListDiaglogFragment.setSubValueOfAlt(intent.getDoubleExtra("uavalt", 0), intent.getDoubleExtra("modulealt", 0));
			}
		}
	}

	private class StickModelValueReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			stickModelByte = intent.getByteExtra("stickmodel", (byte) 0);
			if (isCheckListShowing()) {
				checkListDiaglogFragment.setStickModel(stickModelByte);
			}
		}
	}

	private class CalibBarometerResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isCheckListShowing()) {
				checkListDiaglogFragment.setCalibrateResult(intent.getIntExtra("calibbarometer", 0));
			}
		}
	}

	private class DownloadingSubframeByteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			byte subframeByte = intent.getByteExtra("subframebyte", (byte) 0);
			switch (intent.getIntExtra("downloadingwaypointtypeindex", -1)) {
			case Tool.RELATIVEPOSITIONINDEXFORDOWNLOAD:
				if (relativePositionFollowFragment != null) {
					relativePositionFollowFragment.setDownloadingProgress(subframeByte);
				}
				break;
			case Tool.AUTOINDEXFORDOWNLOAD:
				if (autoFollowFragment != null) {
					autoFollowFragment.setDownloadingProgress(subframeByte);
				}
				break;
			case Tool.CIRCLEINDEXFORDOWNLOAD:
				if (circleFollowFragment != null) {
					circleFollowFragment.setDownloadingProgress(subframeByte);
				}
				break;
			case Tool.SELFIEINDEXFORDOWNLOAD:
				if (selfieFollowFragment != null) {
					selfieFollowFragment.setDownloadingProgress(subframeByte);
				}
				break;
			}
		}
	}

	private class DownloadedAllWaypointsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			isDownloading = false;
			WayPointParameter wp = intent.getParcelableExtra("downloadedwaypointvalue");
			switch (intent.getIntExtra("downloadedwaypointmodel", -1)) {
			case Tool.RELATIVEPOSITIONINDEXFORDOWNLOAD:
				if (relativePositionFollowFragment != null) {
					relativePositionFollowFragment.setWaypointParameterData(wp);
				}
				break;
			case Tool.AUTOINDEXFORDOWNLOAD:
				if (autoFollowFragment != null) {
					autoFollowFragment.setWaypointParameterData(wp);
				}
				break;
			case Tool.CIRCLEINDEXFORDOWNLOAD:
				if (circleFollowFragment != null) {
					circleFollowFragment.setWaypointParameterData(wp);
				}
				break;
			case Tool.SELFIEINDEXFORDOWNLOAD:
				wp = intent.getParcelableExtra("downloadedwaypointvalueforselfie");
				// 自拍的距离在经度里
				if (selfieFollowFragment != null) {
					selfieFollowFragment.setWaypointParameterData(wp.longitude, wp.altitude, wp.velocity);
				}
				break;
			}
		}
	}

	private class NoWaypointToDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			isDownloading = false;
		}
	}

	private class UploadingSubframeByteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			byte subframeByte = intent.getByteExtra("uploadingsubframe", (byte) 0);
			switch (intent.getIntExtra("uploadingwaypointtype", -1)) {
			case Tool.RELATIVEPOSITIONINDEXFORDOWNLOAD:
				if (relativePositionFollowFragment != null) {
					relativePositionFollowFragment.setUploadingProgress(subframeByte);
				}
				break;
			case Tool.AUTOINDEXFORDOWNLOAD:
				if (autoFollowFragment != null) {
					autoFollowFragment.setUploadingProgress(subframeByte);
				}
				break;
			case Tool.CIRCLEINDEXFORDOWNLOAD:
				if (circleFollowFragment != null) {
					circleFollowFragment.setUploadingProgress(subframeByte);
				}
				break;
			case Tool.SELFIEINDEXFORDOWNLOAD:
				if (selfieFollowFragment != null) {
					selfieFollowFragment.setUploadingProgress(subframeByte);
				}
				break;
			case Tool.TRACKINDEXFORDOWNLOAD:
				if (trackFollowFragment != null) {
					trackFollowFragment.setUploadingProgress(subframeByte, intent.getByteExtra("number", (byte) 1), intent.getByteExtra("currentindex", (byte) 0));
				}
				break;
			case Tool.SIGNALCIRCLEINDEXFORDOWNLOAD:
			case Tool.TOPOINTINDEXFORDOWNLOAD:
			case Tool.MULTIPOINTINDEXFORDOWNLOAD:
				// 每个航点五个子帧 0x50-0x54; 单点与定圈任务只有一个航点
				int number = intent.getIntExtra("uploadingwaypointtype", -1) == Tool.MULTIPOINTINDEXFORDOWNLOAD ? intent.getByteExtra("number", (byte) 1) : 1;
				int done = (number == 1 ? 0 : intent.getByteExtra("currentindex", (byte) 0)) * 5 + subframeByte - 0x4f;
				((DownloadAndUploadWaypointProgressBar) findViewById(R.id.missionProgressBar)).setProgressForUpWaypoint(done * 100 / (number * 5),
						getResources().getConfiguration().locale.getLanguage().endsWith("zh"));
				break;
			}
			// 0x54 是航点的最后一个子帧
			if (subframeByte == (byte) 0x54) {
				isUploading = false;
			}
		}
	}

	private class UploadedAllWaypointsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			isUploading = false;
			boolean isSucceeded = intent.getIntExtra("resultforupload", 0) == 1;
			int model = intent.getIntExtra("uploadedwaypointmodel", -1);
			if (model <= Tool.SELFIEINDEXFORDOWNLOAD) {
				toast(isSucceeded ? R.string.flight_followstarted : R.string.flight_followfailed);
				return;
			}
			// 地图任务: 飞机上的航点, 返回主界面时交给主界面
			isWaypointUploaded = isSucceeded;
			toast(isSucceeded ? R.string.missionuploaded : R.string.missionrefused);
			if (!isSucceeded) {
				return;
			}
			if (model == Tool.TRACKINDEXFORDOWNLOAD) {
				trackFollowWaypointList = intent.getParcelableArrayListExtra("uploadwaypointparameter");
				vlcApplication.setUploadedWaypointListForTrack(trackFollowWaypointList);
			} else if (model == Tool.SIGNALCIRCLEINDEXFORDOWNLOAD) {
				signalCircleWaypoint = intent.getParcelableExtra("uploadwaypointparameter");
			} else if (model == Tool.TOPOINTINDEXFORDOWNLOAD) {
				toPointWaypoint = intent.getParcelableExtra("uploadwaypointparameter");
			} else if (model == Tool.MULTIPOINTINDEXFORDOWNLOAD) {
				multiPointWaypointList = intent.getParcelableArrayListExtra("uploadwaypointparameter");
				vlcApplication.setUploadedWaypointListForMulti(multiPointWaypointList);
			}
			showUploadedMission(model);
		}
	}

	/**地图上的任务换成飞机上的航点, 画成绿色 (已上传)*/
	private void showUploadedMission(int model) {
		if (googleMapFragment != null) {
			if (model == Tool.TRACKINDEXFORDOWNLOAD) {
				googleMapFragment.clearForTrackFollow();
				googleMapFragment.setOverlayForTrack(trackFollowWaypointList, true);
				googleMapFragment.resetWaypointStateForTrack(trackFollowWaypointList, true);
			} else if (model == Tool.SIGNALCIRCLEINDEXFORDOWNLOAD) {
				googleMapFragment.setSignalCircleOverlay(signalCircleWaypoint);
			} else if (model == Tool.TOPOINTINDEXFORDOWNLOAD) {
				googleMapFragment.setToPointOverlay(toPointWaypoint, true);
			} else {
				googleMapFragment.clearForMultiPointNavigateFollow();
				googleMapFragment.setOverlayForMultiPoint(multiPointWaypointList, true);
				googleMapFragment.resetWaypointStateForMultiPoint(multiPointWaypointList, true);
			}
		} else if (model == Tool.TRACKINDEXFORDOWNLOAD) {
			aMapFragment.clearForTrackFollow();
			aMapFragment.setOverlayForTrack(trackFollowWaypointList, true);
			aMapFragment.resetWaypointStateForTrack(trackFollowWaypointList, true);
		} else if (model == Tool.SIGNALCIRCLEINDEXFORDOWNLOAD) {
			aMapFragment.setSignalCircleOverlay(signalCircleWaypoint, true);
		} else if (model == Tool.TOPOINTINDEXFORDOWNLOAD) {
			aMapFragment.setToPointOverlay(toPointWaypoint, true);
		} else {
			aMapFragment.clearForMultiPointNavigateFollow();
			aMapFragment.setOverlayForMultiPoint(multiPointWaypointList, true);
			aMapFragment.resetWaypointStateForMultiPoint(multiPointWaypointList, true);
		}
	}

	private class TakeoffResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			toast(intent.getIntExtra("resultfortakeoff", 0) == 1 ? R.string.flight_takeoffstarted : R.string.flight_takeofffailed);
		}
	}

	/**电机没有在两秒内启动, 或飞机拒绝启动电机*/
	private class MotorNotStartReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("resultformotorrun", 0) == 0) {
				toast(R.string.flight_motornotstart);
			}
		}
	}

	private class LandResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			toast(intent.getIntExtra("resultforland", 0) == 1 ? R.string.flight_landstarted : R.string.flight_landfailed);
		}
	}

	private class GoHomeResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			toast(R.string.flight_gohomestarted);
		}
	}

	/**简单, 悬停瞄准, 俯视跟随的结果*/
	private class FollowResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			toast(intent.getIntExtra("resultforupload", 0) == 1 ? R.string.flight_followstarted : R.string.flight_followfailed);
		}
	}
}
