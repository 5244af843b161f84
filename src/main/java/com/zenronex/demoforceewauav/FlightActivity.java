/*
 * Connects the user, the map, the live camera and a background service that talks to the drone.
 * Taps on buttons, panels and dialogs arrive through the listener methods, which turn them into
 * action broadcasts, converting user lengths to metres where needed. The service answers with
 * broadcasts that the inner receivers store in this activity's fields and pass to whichever panels
 * and dialogs exist at that moment. Only one of the two map fragments is ever created, chosen in
 * onCreate from the saved setting, so every map call first tests googleMapFragment. Waypoints for
 * the four map missions come in with the launch intent, are edited on the map, are replaced by the
 * drone's copy after an upload, and go back to the home screen by broadcast when Back is pressed.
 */
package com.zenronex.demoforceewauav;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zenronex.demoforceewauav.entity.CW_Device_Scan;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.fragment.AebCountFragment;
import com.zenronex.demoforceewauav.fragment.AntiFlickerModeFragment;
import com.zenronex.demoforceewauav.fragment.AutoFollowFragment;
import com.zenronex.demoforceewauav.fragment.AutoWheelDialogFragment;
import com.zenronex.demoforceewauav.fragment.BWModeFragment;
import com.zenronex.demoforceewauav.fragment.BackDialogFragment;
import com.zenronex.demoforceewauav.fragment.BatteryDataFragment;
import com.zenronex.demoforceewauav.fragment.BurstCountFragment;
import com.zenronex.demoforceewauav.fragment.CalibrateContentFragment;
import com.zenronex.demoforceewauav.fragment.CalibrateForBarometerFragment;
import com.zenronex.demoforceewauav.fragment.CalibrateForGimbalFragment;
import com.zenronex.demoforceewauav.fragment.CalibrateForModuleFragment;
import com.zenronex.demoforceewauav.fragment.CalibrateForUavFragment;
import com.zenronex.demoforceewauav.fragment.CalibrateFragment;
import com.zenronex.demoforceewauav.fragment.CheckListDiaglogFragment;
import com.zenronex.demoforceewauav.fragment.CircleFollowFragment;
import com.zenronex.demoforceewauav.fragment.CircleWheelDialogFragment;
import com.zenronex.demoforceewauav.fragment.ConfirmForMultiPointDialogFragment;
import com.zenronex.demoforceewauav.fragment.ConfirmForSignalCircleDialogFragment;
import com.zenronex.demoforceewauav.fragment.ConfirmForToPointDialogFragment;
import com.zenronex.demoforceewauav.fragment.FlightControlFragment;
import com.zenronex.demoforceewauav.fragment.HoverAndAimFollowFragment;
import com.zenronex.demoforceewauav.fragment.ISOFragment;
import com.zenronex.demoforceewauav.fragment.LandDialogFragment;
import com.zenronex.demoforceewauav.fragment.LookDownFollowFragment;
import com.zenronex.demoforceewauav.fragment.ManualSettingFragment;
import com.zenronex.demoforceewauav.fragment.ModuleDataFragment;
import com.zenronex.demoforceewauav.fragment.MyAMapFragment;
import com.zenronex.demoforceewauav.fragment.MyGoogleMapFragment;
import com.zenronex.demoforceewauav.fragment.NoteForAltLimitDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForCalibrateBarometerDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForCalibrateGimbalDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForCalibrateMagneticDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForCalibrateModuleMagneticDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForCalibrateModuleSensorDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForCalibrateUavMagneticDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForCalibrateUavSensorDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForMultiPointDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForResetCameraParamsDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForSignalCircleDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForToPointDialogFragment;
import com.zenronex.demoforceewauav.fragment.NoteForUpdateFirmwareDialogFragment;
import com.zenronex.demoforceewauav.fragment.OtherFragment;
import com.zenronex.demoforceewauav.fragment.PhotoCapModeFragment;
import com.zenronex.demoforceewauav.fragment.PhotoResFragment;
import com.zenronex.demoforceewauav.fragment.PhotoStylizeFragment;
import com.zenronex.demoforceewauav.fragment.PhotographAtFixTimeFragment;
import com.zenronex.demoforceewauav.fragment.RelativePositionFollowFragment;
import com.zenronex.demoforceewauav.fragment.RelativePositionWheelDialogFragment;
import com.zenronex.demoforceewauav.fragment.ResetFlightParamsDialogFragment;
import com.zenronex.demoforceewauav.fragment.ResetStickParamsDialogFragment;
import com.zenronex.demoforceewauav.fragment.SelfieFollowFragment;
import com.zenronex.demoforceewauav.fragment.SelfieWheelDialogFragment;
import com.zenronex.demoforceewauav.fragment.ShowVersionDialogFragment;
import com.zenronex.demoforceewauav.fragment.ShutterFragment;
import com.zenronex.demoforceewauav.fragment.SimpleFollowFragment;
import com.zenronex.demoforceewauav.fragment.StickCalibrateFragment;
import com.zenronex.demoforceewauav.fragment.StickCalibrateNoteDialogFragment;
import com.zenronex.demoforceewauav.fragment.StickContentFragment;
import com.zenronex.demoforceewauav.fragment.StickFragment;
import com.zenronex.demoforceewauav.fragment.StickModelFragment;
import com.zenronex.demoforceewauav.fragment.TakeoffDialogFragment;
import com.zenronex.demoforceewauav.fragment.TrackFollowFragment;
import com.zenronex.demoforceewauav.fragment.TrackFollowWaypointParameterEditorFragment;
import com.zenronex.demoforceewauav.fragment.UpgradeFirmwareDialogFragment;
import com.zenronex.demoforceewauav.fragment.VideoFragment;
import com.zenronex.demoforceewauav.fragment.VideoResFragment;
import com.zenronex.demoforceewauav.fragment.WaypointParameterEditorModelOne;
import com.zenronex.demoforceewauav.fragment.WaypointParameterEditorModelTwo;
import com.zenronex.demoforceewauav.fragment.WbStyleFragment;
import com.zenronex.demoforceewauav.fragment.WifiVideoResFragment;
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
		// 设置面板
		FlightControlFragment.OnFlightControlCloseBtnClickedListener, FlightControlFragment.OnAltLimitDoneBtnClickedListener,
		FlightControlFragment.OnRadiusLimitDoneBtnClickedListener, FlightControlFragment.OnSkillLevelDoneBtnClickedListener,
		FlightControlFragment.OnUploadParam_21DoneBtnClickedListener, FlightControlFragment.OnResetParamLayoutClickedListener,
		NoteForAltLimitDialogFragment.OnOkBtnOfNoteForAltLimitClickedListener, NoteForAltLimitDialogFragment.OnCancelBtnOfNoteForAltLimitClickedListener,
		ResetFlightParamsDialogFragment.OnResetFlightParamsOKBtnClickedListener,
		StickFragment.OnStickCloseBtnClickedListener, StickFragment.OnBackToStickContentBtnClickedListener,
		StickFragment.OnReShowStickCalibrateFragmentListener,
		StickContentFragment.OnStickModelLayoutClickedListener, StickContentFragment.OnStickCalibrateLayoutClickedListener,
		StickContentFragment.OnResetStickParamsLayoutClickedListener, StickContentFragment.OnDirectionAgilityDoneBtnClickedListener,
		StickContentFragment.OnGimbalAgilityDoneBtnClickedListener, ResetStickParamsDialogFragment.OnResetStickParamsOKBtnClickedListener,
		StickModelFragment.OnStickModelSelectedListener,
		StickCalibrateFragment.OnStartCalibrateStickBtnClickedListener, StickCalibrateFragment.OnConfirmCalibrateBtnClickedListener,
		StickCalibrateFragment.OnStopCalibrateStickBtnClickedListener,
		StickCalibrateNoteDialogFragment.OnStartCalibrateStickOkClickedListener, StickCalibrateNoteDialogFragment.OnStartCalibrateStickCancelClickedListener,
		CalibrateFragment.OnCalibrateCloseBtnClickedListener, CalibrateFragment.OnCalibrateBackBtnClickedListener,
		CalibrateFragment.OnReShowUavAndModuleCalibrateFragmentListener,
		CalibrateContentFragment.OnCalibrateUavLayoutClickedListener, CalibrateContentFragment.OnCalibrateModuleLayoutClickedListener,
		CalibrateContentFragment.OnCalibrateBarometerLayoutClickedListener, CalibrateContentFragment.OnCalibrateGimbalLayoutClickedListener,
		CalibrateForUavFragment.OnGetResultOfDetectionForCalibrateUavSensorListener,
		CalibrateForUavFragment.OnGetResultOfDetectionForCalibrateUavMagneticListener, CalibrateForUavFragment.OnCalibrateUavMagQuestionBtnClickedListener,
		CalibrateForModuleFragment.OnGetResultOfDetectionForCalibrateModuleSensorListener,
		CalibrateForModuleFragment.OnGetResultOfDetectionForCalibrateModuleMagneticListener, CalibrateForModuleFragment.OnCalibrateModuleMagQuestionBtnClickedListener,
		CalibrateForBarometerFragment.OnGetResultOfDetectionForCalibrateBarometerListener,
		CalibrateForGimbalFragment.OnGetResultOfDetectionForCalibrateGimbalListener,
		NoteForCalibrateUavSensorDialogFragment.OnStartCalibrateUavSensorBtnClickedListener,
		NoteForCalibrateUavSensorDialogFragment.OnResetCalibrateUavSensorBtnClickedListener,
		NoteForCalibrateUavSensorDialogFragment.OnCloseNoteForCalibrateUavSensorDialogBtnClickedListener,
		NoteForCalibrateUavMagneticDialogFragment.OnStartCalibrateUavMagneticBtnClickedListener,
		NoteForCalibrateUavMagneticDialogFragment.OnResetCalibrateUavMagneticBtnClickedListener,
		NoteForCalibrateUavMagneticDialogFragment.OnCloseNoteForCalibrateUavMagneticDialogBtnClickedListener,
		NoteForCalibrateModuleSensorDialogFragment.OnStartCalibrateModuleSensorBtnClickedListener,
		NoteForCalibrateModuleSensorDialogFragment.OnResetCalibrateModuleSensorBtnClickedListener,
		NoteForCalibrateModuleSensorDialogFragment.OnCloseNoteForCalibrateModuleSensorDialogBtnClickedListener,
		NoteForCalibrateModuleMagneticDialogFragment.OnStartCalibrateModuleMagneticBtnClickedListener,
		NoteForCalibrateModuleMagneticDialogFragment.OnResetCalibrateModuleMagneticBtnClickedListener,
		NoteForCalibrateModuleMagneticDialogFragment.OnCloseNoteForCalibrateModuleMagneticDialogBtnClickedListener,
		NoteForCalibrateBarometerDialogFragment.OnStartCalibrateBarometerBtnClickedListener,
		NoteForCalibrateBarometerDialogFragment.OnResetCalibrateBarometerBtnClickedListener,
		NoteForCalibrateBarometerDialogFragment.OnCloseNoteForCalibrateBarometerDialogBtnClickedListener,
		NoteForCalibrateGimbalDialogFragment.OnStartCalibrateGimbalBtnClickedListener,
		NoteForCalibrateGimbalDialogFragment.OnResetCalibrateGimbalBtnClickedListener,
		NoteForCalibrateGimbalDialogFragment.OnCloseNoteForCalibrateGimbalDialogBtnClickedListener,
		BatteryDataFragment.OnBatteryDataCloseBtnClickedListener, ModuleDataFragment.OnModuleDataCloseClickedListener,
		OtherFragment.OnOtherCloseBtnClickedListener, OtherFragment.OnShowNormalMapBtnClickedListener,
		OtherFragment.OnShowSatelliteMapBtnClickedListener, OtherFragment.OnSyncTimeLayoutClickedListener,
		OtherFragment.OnUnitTypeChangedListener, OtherFragment.OnAboutLayoutClickedListener,
		// 相机
		VideoFragment.OnSurfaceViewClickedListener, VideoFragment.OnSurfaceLongPressedListener,
		VideoFragment.OnSurfaceScrollListener, VideoFragment.OnSurfaceUpListener, VideoFragment.OnScrollSurfaceListener,
		VideoFragment.OnGetCameraStatusThreadCalledListener,
		PhotoResFragment.OnPhotoResLayoutClickedListener, VideoResFragment.OnVideoResLayoutClickedListener,
		BurstCountFragment.OnBurstCountLayoutClickedListener, AebCountFragment.OnAebCountLayoutClickedListener,
		PhotographAtFixTimeFragment.OnPhotographAtFixTimeLayoutClickedListener,
		ManualSettingFragment.OnBrightnessValueSetListener, ManualSettingFragment.OnContrastValueSetListener,
		ManualSettingFragment.OnSharpnessValueSetListener, ManualSettingFragment.OnSaturationValueSetListener,
		ManualSettingFragment.OnZoomValueSetListener,
		PhotoCapModeFragment.OnPhotoCapModeLayoutClickedListener, PhotoStylizeFragment.OnPhotoStylizeLayoutClickedListener,
		WifiVideoResFragment.OnWifiVideoResLayoutClickedListener, ISOFragment.OnISOLayoutClickedListener,
		ShutterFragment.OnShutterLayoutClickedListener, WbStyleFragment.OnWbStyleLayoutClickedListener,
		AntiFlickerModeFragment.OnAntiFlickerModeLayoutClickedListener, BWModeFragment.OnBWModeLayoutClickedListener,
		NoteForResetCameraParamsDialogFragment.OnResetCameraParamsOKBtnClickedListener,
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

	// The Application object cast to VLCApplication. It holds the follow-mode caches and the
	// uploaded track and multi-point lists, so those values outlive this activity.
	private VLCApplication vlcApplication;
	// Settings store read on demand: the map source at creation, and the unit type in toMetre and
	// toPanel each time a value is converted.
	private SharedPreferences sharedPreferencesForSetting;
	// Store that persists the chosen flight mode, so the next launch of this screen starts with
	// the same index.
	private SharedPreferences flightModelIndexPreferences;
	// Index of the selected flight mode. It decides which mission transferDataToHomeActivity hands
	// back, which branch the waypoint editors take, and which mission Start asks to confirm.
	private int flightModelIndex = 0;

	/**从主界面传来的航点 (第二次进入起)*/
	private ArrayList<TrackFollowWaypointParameter> trackFollowWaypointList;
	// The fixed-point circle waypoint. Null means none is placed. It is set from the launch
	// intent, by the map callbacks, or from the drone's copy after an upload.
	private WayPointParameter signalCircleWaypoint;
	// The single to-point waypoint. It follows the same null-means-none rule and the same three
	// sources as signalCircleWaypoint.
	private WayPointParameter toPointWaypoint;
	// The multi-point route in visiting order. Start treats it as closed when it measures the
	// route length.
	private ArrayList<WayPointParameter> multiPointWaypointList;
	// One uploaded flag shared by all four map missions. showFlightModelPanel keeps only one
	// mission's waypoints at a time, so one flag is enough. Any edit resets it to false, and a
	// successful upload sets it to true.
	private boolean isWaypointUploaded;
	/**主界面交回的任务的模式 (还没交给地图), 没有为 -1*/
	private int missionModeFromHome = -1;

	/**飞机状态*/
	private boolean isBleConnected;
	// Link state byte from SENDDIGITALSIGNAL. It is stored raw and pushed to panels only when it
	// changes.
	private byte digitalStateByte;
	// Motor state byte. Like digitalStateByte, it triggers refreshStates only when the value
	// differs from the stored one.
	private byte motorStateByte;
	// Module signal state, taken only from subframe 0 of the module data broadcast.
	private byte moduleStateByte;
	// Satellite state forwarded to the takeoff dialog.
	private byte ahrsStateByte;
	// Stick mode reported by the drone. It is also overwritten when a set-mode success broadcast
	// arrives.
	private byte stickModelByte;
	// A position of exactly 0,0 means the drone has no fix yet. PlaneLatLngReceiver skips drawing
	// it and uses it to detect the first real fix.
	private double uavLat, uavLng, uavAlt;
	// Home point, stored even when the drone marks it invalid. The go-home dialog's distance uses
	// it either way.
	private double homeLat, homeLng;
	// Latest heading from the posture broadcast. It is drawn with the next position update, not on
	// its own.
	private double uavHeading;
	// Remaining battery in percent, shown in the map-mission confirm dialogs.
	private short remainBatteryShort;
	// True from the moment a follow or mission upload is broadcast until the last subframe or the
	// final result arrives.
	private boolean isUploading;
	// Set by followArguments when it asks the drone for stored values. Cleared when the download
	// finishes or the drone reports nothing to download.
	private boolean isDownloading;

	/**右侧面板*/
	private Fragment currentPanel;
	// Side panels are created the first time their mode is chosen and then reused. Their arguments
	// are read only at that first creation.
	private SimpleFollowFragment simpleFollowFragment;
	private HoverAndAimFollowFragment hoverAndAimFollowFragment;
	private LookDownFollowFragment lookDownFollowFragment;
	private RelativePositionFollowFragment relativePositionFollowFragment;
	private AutoFollowFragment autoFollowFragment;
	private CircleFollowFragment circleFollowFragment;
	private SelfieFollowFragment selfieFollowFragment;
	private CheckListDiaglogFragment checkListDiaglogFragment;
	// Track-follow panel. It has two pages: 0 when at least two waypoints exist, 1 otherwise.
	private TrackFollowFragment trackFollowFragment;

	/**地图: 设置中 mapchangeforsetting 为 1 时用 Google 地图, 否则用高德地图; 另一个为 null*/
	private MyGoogleMapFragment googleMapFragment;
	// Set only when the Google map is not chosen. The two map fields are never both non-null.
	private MyAMapFragment aMapFragment;
	// Settings panels are created on first open and kept; receivers feed them only while the field
	// is non-null.
	private FlightControlFragment flightControlFragment;
	private StickFragment stickFragment;
	private CalibrateFragment calibrateFragment;
	private BatteryDataFragment batteryDataFragment;
	private ModuleDataFragment moduleDataFragment;
	private OtherFragment otherFragment;
	// Gates the live stick data: CALIBRATESTICKDATA broadcasts reach the stick panel only while
	// this is true.
	private boolean isStickCalibrating;
	// Gimbal connection byte from FLIGHTMODEL_ACTION, shown in the About dialog.
	private byte gimbalStateByte;
	/**数传连接状态 (0xC7): 云台校准要它为 0*/
	private byte linkStateByte;
	// Makes the outdated-firmware note appear at most once per activity instance, however many
	// version broadcasts arrive.
	private boolean isFirmwareNoteShown;

	// Every receiver registered through register(), kept so that onDestroy can unregister each
	// one.
	private List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	/**相机菜单, 按显示顺序*/
	private static final int[] CAMERAMENU = {R.string.cameramenu_capturephoto, R.string.cameramenu_recordvideo,
			R.string.cameramenu_photores, R.string.cameramenu_videores, R.string.cameramenu_burstcount, R.string.cameramenu_aebcount,
			R.string.cameramenu_photoatfixtime, R.string.cameramenu_manualsetting, R.string.cameramenu_photocapmode,
			R.string.cameramenu_photostylize, R.string.cameramenu_wifivideores, R.string.cameramenu_iso, R.string.cameramenu_shutter,
			R.string.cameramenu_wbstyle, R.string.cameramenu_antiflickermode, R.string.cameramenu_bwmode, R.string.cameramenu_ldc,
			R.string.cameramenu_resetcameraparams, R.string.cameramenu_upgradefirmware, R.string.cameramenu_downloadphotos,
			R.string.cameramenu_downloadvideos};
	/**定时拍照的间隔 (毫秒); 最后一项关闭*/
	private static final long[] PHOTOINTERVALS = {5000, 10000, 30000};
	// Stays null until the camera scan finishes. The camera buttons are wired only after it is
	// created, so their handlers can call it.
	private VideoFragment videoFragment;
	// Camera pickers are created on first menu use with the camera's current value as the selected
	// row. Later status reports update the ones that exist.
	private PhotoResFragment photoResFragment;
	private VideoResFragment videoResFragment;
	private BurstCountFragment burstCountFragment;
	private AebCountFragment aebCountFragment;
	private PhotographAtFixTimeFragment photographAtFixTimeFragment;
	private ManualSettingFragment manualSettingFragment;
	private PhotoCapModeFragment photoCapModeFragment;
	private PhotoStylizeFragment photoStylizeFragment;
	private WifiVideoResFragment wifiVideoResFragment;
	private ISOFragment isoFragment;
	private ShutterFragment shutterFragment;
	private WbStyleFragment wbStyleFragment;
	private AntiFlickerModeFragment antiFlickerModeFragment;
	private BWModeFragment bwModeFragment;
	// Kept so that showCameraStatus can feed upgrade progress to the dialog while it is added.
	private UpgradeFirmwareDialogFragment upgradeFirmwareDialogFragment;
	/**相机最近报告的值 (相机的值, 不是面板的位置)*/
	private int isoValue, shutterValue, wbStyleValue, antiFlickerModeValue, bwModeValue, brightnessValue, ldcStatus;
	private int contrastValue, sharpnessValue, saturationValue;
	// The camera reports these values starting at 1, so the pickers subtract 1. A default of 1
	// selects the first row before any report arrives.
	private int photoResValue = 1, videoResValue = 1, wifiVideoResValue = 1, photoCapModeValue = 1, photoStylizeValue = 1, zoomValue = 1;
	// Counts start at 3. The burst and AEB pickers turn a count of 3 into row 0.
	private int burstCountValue = 3, aebCountValue = 3;
	// Seconds of the current recording. Any negative value means not recording, which decides the
	// menu label and the start or stop toast.
	private int recordingSecond = -1;
	// True only after a scroll that followed a long press. onSurfaceUp uses it to send one turn
	// command per drag.
	private boolean isSurfaceDragged;
	// Delay between timed photos, read again at every repost, so choosing a new interval takes
	// effect on the next schedule.
	private long photoInterval;
	// Created on the UI thread with the activity, so the timed capture runs on the main looper.
	private final Handler timedPhotoHandler = new Handler();
	// Takes a photo and schedules itself again after photoInterval. It runs until removeCallbacks
	// in onPhotographAtFixTimeLayoutClicked or onDestroy.
	private final Runnable timedPhoto = new Runnable() {
		@Override
		public void run() {
			capturePhoto();
			// Reposting after the capture, rather than at a fixed rate, keeps exactly one pending
			// run at a time.
			timedPhotoHandler.postDelayed(this, photoInterval);
		}
	};

	// Order matters here: the window features come before setContentView, then preferences and the
	// intent's waypoints, the map, the buttons and receivers, and the camera scan last.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 系统重建 (如转屏) 时不恢复旧的 Fragment: 界面和新打开时一样, 由下面重新建立
		super.onCreate(null);
		SysApplication.getInstance().addActivity(this);
		// requestWindowFeature must run before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the display on during flight, for as long as this window is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_flight);
		// Assumes the application class is VLCApplication. The follow caches and uploaded lists
		// below depend on it.
		vlcApplication = (VLCApplication) getApplication();
		sharedPreferencesForSetting = getSharedPreferences(Tool.SHAREDPERFERENCESFORSETTING, MODE_PRIVATE);
		flightModelIndexPreferences = getSharedPreferences(Tool.FLIGHTMODELINDEXFORMENUDIALOG, MODE_PRIVATE);
		// Only the index is restored here. The mode's panel appears when the user picks a mode
		// again through the mode dialog.
		flightModelIndex = flightModelIndexPreferences.getInt(Tool.FLIGHTMODELINDEX, 0);

		Intent intent = getIntent();
		// Bluetooth link state at launch. The connect and disconnect receivers keep it current
		// from then on.
		isBleConnected = intent.getBooleanExtra("connectstate", false);
		// A "times" extra of 0, or none, means a first entry with no waypoints to take back. From
		// the second entry on, the home screen returns the mission it holds.
		if (intent.getIntExtra("times", 0) > 0) {
			isWaypointUploaded = intent.getBooleanExtra("uploadflag", false);
			trackFollowWaypointList = intent.getParcelableArrayListExtra("trackfollow");
			signalCircleWaypoint = intent.getParcelableExtra("signalcircle");
			toPointWaypoint = intent.getParcelableExtra("topoint");
			multiPointWaypointList = intent.getParcelableArrayListExtra("multipoint");
			// 主界面只交回一个模式的任务: 带回的那一项
			missionModeFromHome = trackFollowWaypointList != null ? Tool.FLIGHTMODELINDEX_TRACK
					: signalCircleWaypoint != null ? Tool.FLIGHTMODELINDEX_SIGNALCIRCLE
					: toPointWaypoint != null ? Tool.FLIGHTMODELINDEX_TOPOINT
					: multiPointWaypointList != null ? Tool.FLIGHTMODELINDEX_MULTIPOINT : -1;
		}

		// The map source is read once. Changing it in the settings takes effect the next time this
		// activity is created.
		if (sharedPreferencesForSetting.getInt(Tool.MAPCHANGEFORSETTING, Tool.SHOWBAIDUMAP) == Tool.SHOWGOOGLEMAP) {
			googleMapFragment = new MyGoogleMapFragment();
		} else {
			aMapFragment = new MyAMapFragment();
		}
		// The map goes into its own container and is never replaced during the activity's life.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.mapLayout, googleMapFragment != null ? googleMapFragment : aMapFragment).commit();

		// Listeners are wired before the receivers, so a broadcast handler never finds the button
		// views unset.
		setCommandButtons();
		setSettingButtons();
		registerReceivers();

		// The scan runs last because it starts a background thread and creates the video fragment
		// only when it completes.
		findCamera();
	}

	/**相机: 在手机 Wi-Fi 网络的广播地址上搜索; 搜索结束后实时画面连到找到的第一台 (地址与 id), 没找到时没有地址*/
	private void findCamera() {
		// The scan result lists are read back later on the UI thread through Get_Scan_Ip and
		// Get_Scan_Id.
		final CW_Device_Scan cameraScan = new CW_Device_Scan();
		// The Wi-Fi manager is taken from the application context rather than the activity.
		DhcpInfo dhcpInfo = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getDhcpInfo();
		// DhcpInfo 的地址低字节在前
		int broadcast = (dhcpInfo.ipAddress & dhcpInfo.netmask) | ~dhcpInfo.netmask;
		cameraScan.Scan((broadcast & 0xFF) + "." + (broadcast >> 8 & 0xFF) + "." + (broadcast >> 16 & 0xFF) + "." + (broadcast >>> 24));
		// Created on the UI thread inside onCreate, so handleMessage runs on the main looper and
		// may touch fragments and views.
		final Handler cameraScanHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The scan may outlast the activity. Adding a fragment to a destroyed activity's
				// manager must be avoided.
				if (isDestroyed()) {
					return;
				}
				// With no camera found, the bundle stays empty and VideoFragment receives no
				// address or id.
				Bundle videoArguments = new Bundle();
				if (cameraScan.Get_Scan_Ip().size() > 0) {
					// Only the first camera found is used. Indexes 0 of the IP and id lists are
					// taken as a pair.
					videoArguments.putString("address", cameraScan.Get_Scan_Ip().get(0));
					videoArguments.putString("id", cameraScan.Get_Scan_Id().get(0));
				}
				videoFragment = new VideoFragment();
				videoFragment.setArguments(videoArguments);
				// commitAllowingStateLoss because the message can arrive after state has been
				// saved, when a plain commit would throw IllegalStateException.
				getSupportFragmentManager().beginTransaction().add(R.id.videoLayout, videoFragment).commitAllowingStateLoss();
				// Wired only now because the camera and media handlers call videoFragment
				// directly.
				setCameraButtons();
			}
		};
		// Polls every 10 ms until the scanner reports it is over. An interrupted sleep is ignored
		// and the loop simply checks again.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!cameraScan.Is_Scan_Over()) {
					try {
						Thread.sleep(10);
					} catch (Exception e) {
					}
				}
				// Hands control back to the UI thread once the scan is over, whether or not
				// anything was found.
				cameraScanHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**高德地图暂停时清掉了航迹和多点航线 (见 MyAMapFragment.onPause): 回来时本界面也不再保留, 航迹面板跟随地图, 和换模式后一样*/
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps a returned multi-point route that has not yet been drawn; the map has not had it,
		// so the map's pause cannot have cleared it.
		if (aMapFragment != null && missionModeFromHome != Tool.FLIGHTMODELINDEX_MULTIPOINT) {
			multiPointWaypointList = null;
		}
		// Same rule for the track list. The track panel goes back to page 1, the page shown with
		// fewer than two waypoints.
		if (aMapFragment != null && missionModeFromHome != Tool.FLIGHTMODELINDEX_TRACK) {
			trackFollowWaypointList = null;
			if (trackFollowFragment != null) {
				trackFollowFragment.setFragmentIndex(1);
			}
		}
	}

	/**地图在这里恢复, 重画它记着的定圈/定点航点: 本界面已没有的不留在地图上, 点击地图可以重新放置*/
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Runs after the map fragment has resumed and redrawn. Each waypoint this activity no
		// longer holds is then removed from the map.
		if (googleMapFragment != null) {
			if (signalCircleWaypoint == null) {
				googleMapFragment.clearForSingalCircleFollow();
			}
			if (toPointWaypoint == null) {
				googleMapFragment.clearForToPointFollow();
			}
		} else {
			if (signalCircleWaypoint == null) {
				aMapFragment.clearForSingalCircleFollow();
			}
			if (toPointWaypoint == null) {
				aMapFragment.clearForToPointFollow();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Receivers were registered on this activity, so each must be unregistered here to avoid a
		// leaked receiver.
		super.onDestroy();
		for (BroadcastReceiver receiver : receivers) {
			unregisterReceiver(receiver);
		}
		// Stops timed photos, so the runnable never calls the camera after the screen is gone.
		timedPhotoHandler.removeCallbacks(timedPhoto);
	}

	/**返回主界面前把当前模式的航点交给主界面*/
	@Override
	public void onBackPressed() {
		// The broadcast goes out before the default back handling finishes this activity.
		transferDataToHomeActivity();
		super.onBackPressed();
	}

	// Sends back only the waypoints of the selected map mission, with the uploaded flag. For any
	// other mode it returns without broadcasting. A null list or waypoint is still sent as a null
	// extra.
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
			// Non-map modes have no waypoints to keep, so the home screen receives nothing.
			return;
		}
		// The home screen learns whether the drone already holds this mission. It returns the flag
		// through the "uploadflag" extra that onCreate reads.
		transferIntent.putExtra("uploadflag", isWaypointUploaded);
		sendBroadcast(transferIntent);
	}

	// Wires the takeoff, land, go-home, checklist, start-mission and mode buttons. Each dialog
	// receives the drone state as it is stored at the moment of the tap.
	private void setCommandButtons() {
		findViewById(R.id.takeoffBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-read at every tap, so a change of paired device shows up without recreating
				// the screen.
				String bleName = getSharedPreferences(Tool.SHAREDPERFERENCESFORBLE, MODE_PRIVATE).getString(Tool.NAMEOFBLE, "");
				Bundle bundle = new Bundle();
				bundle.putByte("ahrsstate", ahrsStateByte);
				// The stored name's length alone decides whether the dialog is told about a watch
				// or a joystick.
				bundle.putString("blename", bleName.length() == Tool.LENGTHOFBLENAME_WATCH ? Tool.NAMEOFBLEFORWATCH : Tool.NAMEOFBLEFORJOYSTICK);
				// The tag lets showDialog ignore a second tap while the takeoff dialog is still
				// up.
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
				// Ground distance in metres from the stored drone position to the stored home
				// point. Before any fix, both are whatever the receivers last stored.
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
				// A fresh dialog each time, kept in the field so the receivers can feed it while
				// isAdded() is true.
				checkListDiaglogFragment = new CheckListDiaglogFragment();
				showDialog(checkListDiaglogFragment, bundle, "checklist");
				// Asks the service to switch to the subframes the checklist needs. The answers
				// arrive in MotorStateReceiver, FlightModelReceiver and the others.
				send(Tool.CHANGESUBFRAMEFORCHECKLIST_ACTION);
				// 遥控器有摇杆模式
				if (bundle.getString("blename").length() == Tool.LENGTHOFBLENAME_RC) {
					// Only a remote-control name length triggers the stick-mode request; the
					// answer reaches the checklist through StickModelValueReceiver.
					send(Tool.DOWNLOADDATAFORSTICKMODEL_ACTION);
				}
			}
		});
		// Start opens a confirm dialog only when the selected map mission has waypoints. The
		// confirm's OK handler then uploads that mission.
		findViewById(R.id.startMissionBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putShort("remainbattery", remainBatteryShort);
				// An empty route falls through to the "place points first" toast, just like a null
				// one.
				if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT && multiPointWaypointList != null && !multiPointWaypointList.isEmpty()) {
					// 多点航线是闭合的: 最后一点飞回第一点
					double routeLength = 0;
					for (int i = 0; i < multiPointWaypointList.size(); i++) {
						// Worked example: for points A, B and C, the loop sums AB, BC and CA,
						// because (i + 1) % 3 wraps index 2 back to 0. A single point adds its
						// distance to itself, which is 0.
						routeLength += distance(multiPointWaypointList.get(i), multiPointWaypointList.get((i + 1) % multiPointWaypointList.size()));
					}
					bundle.putDouble("routelength", routeLength);
					bundle.putInt("waypointnumber", multiPointWaypointList.size());
					showDialog(new ConfirmForMultiPointDialogFragment(), bundle, "confirmformultipoint");
				} else if (flightModelIndex == Tool.FLIGHTMODELINDEX_TOPOINT && toPointWaypoint != null) {
					// A temporary waypoint for the drone's position, so the shared distance helper
					// can measure to the target. The values are narrowed to float.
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
					// Reached for non-map modes as well as for map modes with nothing placed.
					toast(R.string.placepointsfirst);
				}
			}
		});
		// The chosen row index becomes the mode index directly, so the order of
		// flight_flightmodels must match the Tool.FLIGHTMODELINDEX constants.
		findViewById(R.id.flightModelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(FlightActivity.this)
				.setTitle(R.string.flight_flightmodel)
				.setItems(R.array.flight_flightmodels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						flightModelIndex = which;
						// commit() writes synchronously, so the index is on disk before the panel
						// changes.
						flightModelIndexPreferences.edit().putInt(Tool.FLIGHTMODELINDEX, which).commit();
						// 选模式和其他方式一样收起打开的设置面板
						closeSettingPanel();
						// Called after closing the settings panel. Otherwise closeSettingPanel's
						// showPanel(null) would hide the mode panel just shown.
						showFlightModelPanel(which);
					}
				}).show();
			}
		});
	}

	// Shows a dialog only if nothing is registered under its tag yet. Repeated taps therefore
	// never stack copies. Arguments are set only when it is actually shown.
	private void showDialog(android.support.v4.app.DialogFragment dialog, Bundle arguments, String tag) {
		if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
			dialog.setArguments(arguments);
			dialog.show(getSupportFragmentManager(), tag);
		}
	}

	/**在右侧容器中显示一个面板, null 收起当前面板*/
	public void showPanel(Fragment panel) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Passing the current panel again skips the hide, so the same panel is simply shown.
		if (currentPanel != null && currentPanel != panel) {
			transaction.hide(currentPanel);
		}
		if (panel != null) {
			// Panels are hidden, never removed, so their views and entered values survive
			// switching modes.
			if (panel.isAdded()) {
				transaction.show(panel);
			} else {
				transaction.add(R.id.panelLayout, panel);
			}
		}
		// The commit is asynchronous. currentPanel is updated right away, so the next call hides
		// the right fragment even before this one runs.
		transaction.commit();
		currentPanel = panel;
	}

	/**主界面交回的航点, 选中其模式时画到地图上 (一次)*/
	private void handMissionFromHomeToMap(int index) {
		// Only the mode that came back from the home screen is drawn, and only while it is still
		// pending.
		if (index != missionModeFromHome) {
			return;
		}
		if (index == Tool.FLIGHTMODELINDEX_TRACK && trackFollowWaypointList != null) {
			if (googleMapFragment != null) {
				googleMapFragment.setOverlayForTrack(trackFollowWaypointList, isWaypointUploaded);
			} else {
				aMapFragment.setOverlayForTrack(trackFollowWaypointList, isWaypointUploaded);
			}
		} else if (index == Tool.FLIGHTMODELINDEX_SIGNALCIRCLE && signalCircleWaypoint != null) {
			if (googleMapFragment != null) {
				googleMapFragment.setSignalCircleOverlay(signalCircleWaypoint);
				googleMapFragment.setWaypointForSetPointCircleFollow(signalCircleWaypoint, true, isWaypointUploaded);
			} else {
				aMapFragment.setSignalCircleOverlay(signalCircleWaypoint, isWaypointUploaded);
				aMapFragment.setWaypointForSetPointCircleFollow(signalCircleWaypoint, true, isWaypointUploaded);
			}
		} else if (index == Tool.FLIGHTMODELINDEX_TOPOINT && toPointWaypoint != null) {
			if (googleMapFragment != null) {
				googleMapFragment.setToPointOverlay(toPointWaypoint, isWaypointUploaded);
				googleMapFragment.setWaypointForToPointFollow(toPointWaypoint, true, isWaypointUploaded);
			} else {
				aMapFragment.setToPointOverlay(toPointWaypoint, isWaypointUploaded);
				aMapFragment.setWaypointForToPointFollow(toPointWaypoint, true, isWaypointUploaded);
			}
		} else if (index == Tool.FLIGHTMODELINDEX_MULTIPOINT && multiPointWaypointList != null) {
			if (googleMapFragment != null) {
				googleMapFragment.setOverlayForMultiPoint(multiPointWaypointList, isWaypointUploaded);
			} else {
				aMapFragment.setOverlayForMultiPoint(multiPointWaypointList, isWaypointUploaded);
			}
		} else {
			// The mode matched but its waypoints are gone, so the pending marker is left
			// unchanged.
			return;
		}
		// Marks the returned mission as drawn. Later mode switches then treat its waypoints like
		// any other and may drop them.
		missionModeFromHome = -1;
	}

	/**模式 6, 8, 9, 10 是地图任务: 地图上只留下所选任务的航点, 点击地图放置航点*/
	private void showFlightModelPanel(int index) {
		// Every mode change starts from an empty map; only the selected mission is drawn again
		// below.
		if (googleMapFragment != null) {
			googleMapFragment.clearMarkersAndPolyline();
		} else {
			aMapFragment.clearMarkersAndPolyline();
		}
		// The start-mission row appears for every mode index at or above
		// FLIGHTMODELINDEX_SIGNALCIRCLE.
		findViewById(R.id.missionLayout).setVisibility(index >= Tool.FLIGHTMODELINDEX_SIGNALCIRCLE ? View.VISIBLE : View.GONE);
		// Must run before the clearing below: it resets missionModeFromHome once the mission is
		// drawn, and the checks below protect only a mission that is still pending.
		handMissionFromHomeToMap(index);
		// 地图已清掉的其他模式的航点, 这里也不再保留 (主界面交回、还没画上的除外)
		if (index != Tool.FLIGHTMODELINDEX_TRACK && missionModeFromHome != Tool.FLIGHTMODELINDEX_TRACK) {
			trackFollowWaypointList = null;
		}
		if (index != Tool.FLIGHTMODELINDEX_SIGNALCIRCLE && missionModeFromHome != Tool.FLIGHTMODELINDEX_SIGNALCIRCLE) {
			signalCircleWaypoint = null;
		}
		if (index != Tool.FLIGHTMODELINDEX_TOPOINT && missionModeFromHome != Tool.FLIGHTMODELINDEX_TOPOINT) {
			toPointWaypoint = null;
		}
		if (index != Tool.FLIGHTMODELINDEX_MULTIPOINT && missionModeFromHome != Tool.FLIGHTMODELINDEX_MULTIPOINT) {
			multiPointWaypointList = null;
		}
		switch (index) {
		case Tool.FLIGHTMODELINDEX_TRACK:
			// Worked example: two or more track waypoints select page 0; none or one select page
			// 1.
			int trackFragmentIndex = trackFollowWaypointList != null && trackFollowWaypointList.size() >= 2 ? 0 : 1;
			// Arguments are only set on a new fragment; an existing one is switched through
			// setFragmentIndex instead.
			if (trackFollowFragment == null) {
				trackFollowFragment = new TrackFollowFragment();
				Bundle bundle = new Bundle();
				// Tells a newly created track panel not to clear its progress bar.
				bundle.putBoolean("clearprogressflag", false);
				bundle.putInt("fragmentindex", trackFragmentIndex);
				trackFollowFragment.setArguments(bundle);
			} else {
				trackFollowFragment.setFragmentIndex(trackFragmentIndex);
			}
			showPanel(trackFollowFragment);
			break;
		case Tool.FLIGHTMODELINDEX_SIGNALCIRCLE:
			// Map missions use no side panel; the note dialog explains them, and waypoints are
			// placed by tapping the map.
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
			// Simple, hover-aim and look-down panels take no arguments; their start buttons send a
			// bare command.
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
				// followArguments may start a download of the values stored on the drone. The
				// cached values below are passed either way, and isfromcache tells the panel which
				// to use.
				Bundle bundle = followArguments(Tool.ISFIRSTSHOWRELATIVEPOSITIONFOLLOW, Tool.RELATIVEPOSITIONINDEXFORDOWNLOAD);
				// Cached coordinates from VLCApplication seed the panel, even on the first show.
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
		// Unknown mode indexes just hide any panel.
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
		// The flag defaults to true, and nothing in this class sets it to false. Until something
		// else records the first show, every new panel asks the drone again.
		boolean isFirstShow = getSharedPreferences(Tool.SHAREDPREFERENCESFORSHOWFLIGHTFOLLOW, MODE_PRIVATE).getBoolean(isFirstShowKey, true);
		Bundle bundle = new Bundle();
		// isfromcache is the inverse of the first-show flag, so a panel fills from the drone or
		// from the cache, never both.
		bundle.putBoolean("isfromcache", !isFirstShow);
		// Computed before isDownloading is set below. A download started by this call does not
		// stop the panel from clearing its progress bar.
		bundle.putBoolean("clearflag", !isUploading && !isDownloading);
		bundle.putByte("digitalstate", digitalStateByte);
		bundle.putByte("motorstate", motorStateByte);
		// Only the first show starts a download. Its progress and result come back through the
		// downloading and downloaded receivers, keyed by downloadIndex.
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
		// Worked example: with imperial units and a factor of 3.28, a panel value of 100 feet
		// becomes about 30.5 metres. Metric values pass through unchanged.
		return sharedPreferencesForSetting.getInt(Tool.UNITFORSETTING, Tool.METRICUNIT) == Tool.IMPERIALUNIT ? value / Tool.METRICTOIMPERIAL : value;
	}

	/**
	 * The panels' setDataFromWheel divide by 3.28 in metric mode, so a metric wheel value goes in
	 * multiplied by 3.28.
	 */
	private int toPanel(int wheelValue) {
		// Worked example: in metric mode with a factor of 3.28, a wheel value of 10 enters as
		// round(32.8) = 33, which the panel divides back to about 10.06. Imperial wheel values
		// pass through unchanged.
		return sharedPreferencesForSetting.getInt(Tool.UNITFORSETTING, Tool.METRICUNIT) == Tool.METRICUNIT ? Math.round(wheelValue * Tool.METRICTOIMPERIAL) : wheelValue;
	}

	// A broadcast with no extras, for commands that need no values.
	private void send(String action) {
		sendBroadcast(new Intent(action));
	}

	// Short toast with a string resource, used for every result message on this screen.
	private void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	// ---- 飞行指令 ----

	@Override
	public void onTakeoffStart() {
		// Only sends the command. Success or failure comes back as a toast through
		// TakeoffResultReceiver and MotorNotStartReceiver.
		send(Tool.STARTMOTOR_ACTION);
	}

	// No command is sent when takeoff is cancelled.
	@Override
	public void onCancelBtnForTakeoffClicked() {
	}

	@Override
	public void onLandStart() {
		// Outcome arrives through LandResultReceiver as a toast.
		send(Tool.LAND_ACTION);
	}

	// No command is sent when landing is cancelled.
	@Override
	public void onCancelBtnForLandClicked() {
	}

	@Override
	public void onBackBtnClicked() {
		// GoHomeResultReceiver shows a started toast when the service answers.
		send(Tool.BACK_ACTION);
	}

	// No command is sent when go-home is cancelled.
	@Override
	public void onCancelBtnForBackClicked() {
	}

	@Override
	public void onCalibrateBarometerInCheckListBtnClicked() {
		// The barometer calibration result comes back to the checklist through
		// CalibBarometerResultReceiver.
		send(Tool.CALIBRATEBAROMETER_ACTION);
	}

	// ---- 跟随模式: 开始 (order one) 与上传到手表 ----

	@Override
	public void onStartSimpleFollowButtonClicked() {
		// These three modes carry no values. Their result comes back through FollowResultReceiver.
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

	// Shared by start and upload-to-watch, so both paths send identical metric values and differ
	// only by action.
	private void sendRelativePosition(String action, float altitude, int sector, double distance) {
		// Marks an upload in progress until the last subframe or the final result arrives.
		// followArguments reads it to decide the clear flag.
		isUploading = true;
		Intent intent = new Intent(action);
		intent.putExtra("altitude", toMetre(altitude));
		intent.putExtra("sector", sector);
		// The distance passes through a float for toMetre and is widened again, so it keeps only
		// float precision.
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

	// Same pattern as sendRelativePosition; the sweep angle is not a length and is sent
	// unconverted.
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

	// The speed and radius values are converted, then rounded back to short. Worked example: a
	// 50-foot radius becomes round(15.24) = 15 metres.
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

	// All three values go through toMetre, so the velocity is scaled from feet to metres in
	// imperial mode.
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
		// Each wheel value goes through toPanel, because the panel's setDataFromWheel converts it
		// back to display units.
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
		// Forwards to whichever map exists; the map fragment holds the positions it last drew.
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
	@Override
	public void onShowNormalMapBtnClicked() {
		setMapType(Tool.MAPSTYLEISNORMAL);
	}

	/**设置页 (OtherFragment) 选了卫星地图*/
	@Override
	public void onShowSatelliteMapBtnClicked() {
		setMapType(Tool.MAPSTYLEISSATELLITE);
	}

	// The style choice is passed on to the live map and is not saved by this method.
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
		// Uses the platform's ellipsoid distance, in metres, between the waypoints' stored
		// latitude and longitude.
		float[] distance = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, distance);
		return distance[0];
	}

	/**设置面板锁住地图时, 点击地图只解锁, 并收起面板*/
	@Override
	public void onBaiduMapClicked() {
		// closeSettingPanel also broadcasts the stop request, so a map tap sends it even when no
		// settings panel is open.
		closeSettingPanel();
	}

	@Override
	public void onGoogleMapClicked() {
		closeSettingPanel();
	}

	@Override
	public void onTrackMarkersSet(ArrayList<TrackFollowWaypointParameter> waypointList) {
		// Both maps report through the Google-named method, so track bookkeeping lives in one
		// place.
		onTrackMarkersSetOnGoogleMap(waypointList);
	}

	@Override
	public void onTrackMarkersSetOnGoogleMap(ArrayList<TrackFollowWaypointParameter> trackFollowWaypointParameterList) {
		// The map's own list object is stored, not a copy. Later map edits are then visible here
		// without a new callback.
		trackFollowWaypointList = trackFollowWaypointParameterList;
		isWaypointUploaded = false;
		// A newly placed track no longer matches what the drone holds, so the cached uploaded copy
		// is cleared.
		vlcApplication.clearUploadedWaypointListForTrack();
		// 两个航点起才能开始
		if (trackFollowFragment != null) {
			trackFollowFragment.setFragmentIndex(trackFollowWaypointList.size() >= 2 ? 0 : 1);
		}
	}

	@Override
	public void OnSignalPointCircleMarkerSet(WayPointParameter waypoint, boolean isNew, boolean isWaypointUploaded) {
		// The first flag is not used here; only the waypoint and the map's uploaded flag are kept.
		OnSignalPointCircleMarkerSetOnGoogleMap(waypoint, isNew, isWaypointUploaded);
	}

	@Override
	public void OnSignalPointCircleMarkerSetOnGoogleMap(WayPointParameter setPointCircleWaypointParameter, boolean isSetForSetPointCircle, boolean isSignalPointCircleUploaded) {
		signalCircleWaypoint = setPointCircleWaypointParameter;
		// Unlike track and multi-point, the uploaded flag comes from the map instead of being
		// reset to false.
		isWaypointUploaded = isSignalPointCircleUploaded;
	}

	@Override
	public void onToPointMarkerSet(WayPointParameter waypoint, boolean isNew, boolean isWaypointUploaded) {
		// Same delegation pattern as the track callback.
		onToPointMarkerSetOnGoogleMap(waypoint, isNew, isWaypointUploaded);
	}

	@Override
	public void onToPointMarkerSetOnGoogleMap(WayPointParameter toPointWaypointParameter, boolean isSetForToPointFollow, boolean isToPointUpoloaded) {
		// Keeps the map's waypoint and its uploaded flag. A null waypoint means the map has none.
		toPointWaypoint = toPointWaypointParameter;
		isWaypointUploaded = isToPointUpoloaded;
	}

	@Override
	public void onMultiPointMarkersSet(ArrayList<WayPointParameter> waypointList) {
		// Same delegation pattern as the track callback.
		onMultiPointMarkersSetOnGoogleMap(waypointList);
	}

	@Override
	public void onMultiPointMarkersSetOnGoogleMap(ArrayList<WayPointParameter> waypointParameterList) {
		multiPointWaypointList = waypointParameterList;
		// Any change to the route invalidates the uploaded copy, so the flag and VLCApplication's
		// cached list are both cleared.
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
		// Saving any edit means the drone's copy no longer matches.
		isWaypointUploaded = false;
		// The selected mode decides whether the index refers to a multi-point waypoint or to the
		// single to-point waypoint, which ignores the index.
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
		// Deleting invalidates the upload just like an edit does.
		isWaypointUploaded = false;
		if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT) {
			if (googleMapFragment != null) {
				googleMapFragment.deleteMultiPointWaypoint(deleteIndex);
			} else {
				aMapFragment.deleteMultiPointWaypoint(deleteIndex);
			}
			// The multi-point list field is not changed here; only the map deletes the point.
			return;
		}
		// The field is cleared as well, so Start and the home transfer no longer see the deleted
		// to-point.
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
		// Edits to altitude, speed or radius of the circle point invalidate the upload.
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
		// Clearing the field makes Start toast "place points first" until a new circle point is
		// set.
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
		// The track is edited on the map; the list stored here is the map's list, so it sees the
		// change.
		isWaypointUploaded = false;
		if (googleMapFragment != null) {
			googleMapFragment.refreshTrackWaypoint(indexValue, alt);
		} else {
			aMapFragment.refreshTrackWaypoint(indexValue, alt);
		}
	}

	@Override
	public void onWaypointEditorTrackDeleteBtnClicked(int indexValue) {
		// Deleting a track point invalidates the upload like any other edit.
		isWaypointUploaded = false;
		if (googleMapFragment != null) {
			googleMapFragment.deleteTrackWaypoint(indexValue);
		} else {
			aMapFragment.deleteTrackWaypoint(indexValue);
		}
		// Reads the list size after the map's delete, so dropping below two waypoints switches the
		// panel to page 1.
		trackFollowFragment.setFragmentIndex(trackFollowWaypointList.size() >= 2 ? 0 : 1);
	}

	/**上传一个地图任务, 进度条从零开始*/
	private void uploadMission(Intent intent) {
		// Set before sending, so followArguments and the progress receivers know an upload is
		// running.
		isUploading = true;
		((DownloadAndUploadWaypointProgressBar) findViewById(R.id.missionProgressBar)).initProgressText();
		// The bar is reset before the broadcast, so the first reported subframe starts from zero.
		sendBroadcast(intent);
	}

	@Override
	public void onOkBtnOfConfirmForMultiPointClicked() {
		// The list sent is the one held here, which is the map's current route.
		uploadMission(new Intent(Tool.MULTIPOINTNAVIGATEFOLLOWORDERTWO_ACTION).putParcelableArrayListExtra("waypointlist", multiPointWaypointList));
	}

	@Override
	public void onOkBtnOfConfirmForToPointClicked() {
		// The confirm dialog was only offered with a non-null waypoint, so this sends that
		// waypoint.
		uploadMission(new Intent(Tool.TOPOINTFOLLOWORDERTWO_ACTION).putExtra("waypoint", toPointWaypoint));
	}

	@Override
	public void onOkBtnOfConfirmForSignalCircleClicked() {
		// Sends the circle waypoint with its speed, radius and altitude as edited.
		uploadMission(new Intent(Tool.SETPOINTCIRCLEFOLLOWORDERTWO_ACTION).putExtra("waypoint", signalCircleWaypoint));
	}

	/**航迹跟随: 航迹的每一段都不能与首尾方向相反 (地图把这样的航点标红)*/
	@Override
	public void onStartTrackButtonClicked() {
		// Asks the map to validate the track. Any non-zero result is treated as a turn-back and
		// blocks the upload.
		int check = googleMapFragment != null ? googleMapFragment.checkForTrackFollowBeforeUpload() : aMapFragment.checkForTrackFollowBeforeUpload();
		if (check != 0) {
			toast(R.string.trackturnsback);
			return;
		}
		isUploading = true;
		// Keeps the track panel's progress bar visible for the upload that starts next.
		trackFollowFragment.setClearPbFlag(false);
		// One broadcast both uploads the track and starts it. Progress comes back under
		// TRACKINDEXFORDOWNLOAD.
		sendBroadcast(new Intent(Tool.TRACKFOLLOWORDERONETWO_ACTION).putParcelableArrayListExtra("waypointlist", trackFollowWaypointList));
	}

	// ---- 相机: 菜单, 拍照录像, 选择面板; 相机报告的状态交给面板 ----

	private void setCameraButtons() {
		// The camera menu and media button are wired only after the video fragment exists.
		findViewById(R.id.cameraMenuBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The labels are rebuilt on every open so that they show the camera's latest
				// reported state.
				String[] items = new String[CAMERAMENU.length];
				// 镜头校正与录像的项说出相机现在的状态
				for (int i = 0; i < items.length; i++) {
					// Worked example: with ldcStatus 1 the lens-correction row reads as on; with
					// recordingSecond 12 the record row reads as stop recording.
					if (CAMERAMENU[i] == R.string.cameramenu_ldc && ldcStatus == 1) {
						items[i] = getString(R.string.cameramenu_ldcon);
					} else if (CAMERAMENU[i] == R.string.cameramenu_recordvideo && recordingSecond >= 0) {
						items[i] = getString(R.string.cameramenu_stoprecording);
					} else {
						items[i] = getString(CAMERAMENU[i]);
					}
				}
				new AlertDialog.Builder(FlightActivity.this)
				.setTitle(R.string.flight_cameramenu)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The row index maps back through CAMERAMENU, so the labels and the
						// actions stay in the same order.
						onCameraMenuItemClicked(CAMERAMENU[which]);
					}
				}).show();
			}
		});
		findViewById(R.id.mediaBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 只有 FpvJni 的相机有媒体库
				if (videoFragment.getFpvJni() != null) {
					startActivity(new Intent(FlightActivity.this, MediaKitActivity.class).putExtra("fpvjni", videoFragment.getFpvJni()));
				}
			}
		});
	}

	// Stores the starting row in "selectedindex" and returns the same fragment typed as given, so
	// callers can assign it directly.
	private <T extends Fragment> T picker(T picker, int selectedIndex) {
		Bundle bundle = new Bundle();
		bundle.putInt("selectedindex", selectedIndex);
		picker.setArguments(bundle);
		return picker;
	}

	// Dispatches on the string resource id from CAMERAMENU rather than on a row position, so
	// reordering the menu does not change the actions.
	private void onCameraMenuItemClicked(int item) {
		switch (item) {
		case R.string.cameramenu_capturephoto:
			capturePhoto();
			break;
		case R.string.cameramenu_recordvideo:
			recordVideo();
			break;
		case R.string.cameramenu_photores:
			if (photoResFragment == null) {
				// Worked example: a camera value of 1 opens the picker on row 0.
				photoResFragment = picker(new PhotoResFragment(), photoResValue - 1);
			}
			showPanel(photoResFragment);
			break;
		case R.string.cameramenu_videores:
			if (videoResFragment == null) {
				videoResFragment = picker(new VideoResFragment(), videoResValue - 1);
			}
			showPanel(videoResFragment);
			break;
		case R.string.cameramenu_burstcount:
			if (burstCountFragment == null) {
				// Worked example: a count of 3 gives row (3 - 3) / 2 = 0 and a count of 5 gives
				// row 1. Later status updates in showCameraStatus pass the reported value without
				// this mapping.
				burstCountFragment = picker(new BurstCountFragment(), (burstCountValue - 3) / 2);
			}
			showPanel(burstCountFragment);
			break;
		case R.string.cameramenu_aebcount:
			if (aebCountFragment == null) {
				aebCountFragment = picker(new AebCountFragment(), (aebCountValue - 3) / 2);
			}
			showPanel(aebCountFragment);
			break;
		case R.string.cameramenu_photoatfixtime:
			if (photographAtFixTimeFragment == null) {
				photographAtFixTimeFragment = new PhotographAtFixTimeFragment();
			}
			showPanel(photographAtFixTimeFragment);
			break;
		case R.string.cameramenu_manualsetting:
			if (manualSettingFragment == null) {
				// Seeds the sliders with the last reported values. After creation,
				// showCameraStatus keeps them current.
				manualSettingFragment = new ManualSettingFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("brightness", brightnessValue);
				bundle.putInt("contrast", contrastValue);
				bundle.putInt("sharpness", sharpnessValue);
				bundle.putInt("saturation", saturationValue);
				bundle.putInt("zoom", zoomValue);
				manualSettingFragment.setArguments(bundle);
			}
			showPanel(manualSettingFragment);
			break;
		case R.string.cameramenu_photocapmode:
			if (photoCapModeFragment == null) {
				photoCapModeFragment = picker(new PhotoCapModeFragment(), photoCapModeValue - 1);
			}
			showPanel(photoCapModeFragment);
			break;
		case R.string.cameramenu_photostylize:
			if (photoStylizeFragment == null) {
				photoStylizeFragment = picker(new PhotoStylizeFragment(), photoStylizeValue - 1);
			}
			showPanel(photoStylizeFragment);
			break;
		case R.string.cameramenu_wifivideores:
			if (wifiVideoResFragment == null) {
				wifiVideoResFragment = picker(new WifiVideoResFragment(), wifiVideoResValue - 1);
			}
			showPanel(wifiVideoResFragment);
			break;
		case R.string.cameramenu_iso:
			if (isoFragment == null) {
				// ISO, shutter, white balance, anti-flicker and black-and-white values start at 0,
				// so they are used as rows unchanged.
				isoFragment = picker(new ISOFragment(), isoValue);
			}
			showPanel(isoFragment);
			break;
		case R.string.cameramenu_shutter:
			if (shutterFragment == null) {
				shutterFragment = picker(new ShutterFragment(), shutterValue);
			}
			showPanel(shutterFragment);
			break;
		case R.string.cameramenu_wbstyle:
			if (wbStyleFragment == null) {
				wbStyleFragment = picker(new WbStyleFragment(), wbStyleValue);
			}
			showPanel(wbStyleFragment);
			break;
		case R.string.cameramenu_antiflickermode:
			if (antiFlickerModeFragment == null) {
				antiFlickerModeFragment = picker(new AntiFlickerModeFragment(), antiFlickerModeValue);
			}
			showPanel(antiFlickerModeFragment);
			break;
		case R.string.cameramenu_bwmode:
			if (bwModeFragment == null) {
				bwModeFragment = picker(new BWModeFragment(), bwModeValue);
			}
			showPanel(bwModeFragment);
			break;
		case R.string.cameramenu_ldc:
			// Toggles lens correction: a reported 1 sends 0, and anything else sends 1.
			videoFragment.setLDC(ldcStatus == 1 ? 0 : 1);
			break;
		case R.string.cameramenu_resetcameraparams:
			showDialog(new NoteForResetCameraParamsDialogFragment(), new Bundle(), "resetcameraparams");
			break;
		case R.string.cameramenu_upgradefirmware:
			// A new dialog each time, kept in the field so camera status reports can update it.
			upgradeFirmwareDialogFragment = new UpgradeFirmwareDialogFragment();
			showDialog(upgradeFirmwareDialogFragment, new Bundle(), "upgradefirmware");
			// 没有相机应答时对话框说升级失败
			if (videoFragment.updateFirmware() != 0) {
				// Runs the pending show at once, so the dialog is added before showCameraStatus
				// checks isAdded and delivers the failure.
				getSupportFragmentManager().executePendingTransactions();
				// Reuses the status path with the fail code and progress 0, so the dialog shows
				// the failure and enables OK.
				showCameraStatus(Tool.E_UPGRADE_FAIL, 0);
			}
			break;
		case R.string.cameramenu_downloadphotos:
			// Asks the video fragment for the camera's photo list.
			videoFragment.getImageList();
			break;
		case R.string.cameramenu_downloadvideos:
			videoFragment.getVideoList();
			break;
		}
	}

	/**Wi-Fi 相机拍照; 它不在时由飞机让相机拍*/
	private void capturePhoto() {
		// A result of 0 means the Wi-Fi camera took the photo. Any other result falls back to the
		// drone, whose answer arrives through CameraResultReceiver.
		if (videoFragment.capturePhoto() == 0) {
			toast(R.string.camera_phototaken);
		} else {
			send(Tool.CAPTUREPHOTO_ACTION);
		}
	}

	/**开始或停止录像; Wi-Fi 相机不在时经飞机*/
	private void recordVideo() {
		// The same fallback as capturePhoto applies to recording.
		if (videoFragment.recordVideo() == 0) {
			// recordingSecond still holds the state from before this command, so a negative value
			// means recording was just started.
			toast(recordingSecond < 0 ? R.string.camera_recordingstarted : R.string.camera_recordingstopped);
		} else {
			send(Tool.RECORDVIDEO_ACTION);
		}
	}

	@Override
	public void onPhotoResLayoutClicked(int type) {
		// The picker's row goes to the camera unchanged; the next status report moves the picker
		// to the camera's actual value.
		videoFragment.setPhotoRes(type);
	}

	@Override
	public void onVideoResLayoutClicked(int mediaSizeIndex) {
		videoFragment.setVideoRes(mediaSizeIndex);
	}

	@Override
	public void onBurstCountLayoutClicked(int position) {
		videoFragment.setBurstCount(position);
	}

	@Override
	public void onAebCountLayoutClicked(int clickPosition) {
		videoFragment.setAEBCount(clickPosition);
	}

	@Override
	public void onPhotographAtFixTimeLayoutClicked(int clickPosition) {
		// Any pending timed photo is cancelled first, so choosing again never leaves two schedules
		// running.
		timedPhotoHandler.removeCallbacks(timedPhoto);
		// Positions 0 to 2 choose 5, 10 or 30 seconds. Any position past the table, such as the
		// off row, leaves timed photos stopped.
		if (clickPosition < PHOTOINTERVALS.length) {
			photoInterval = PHOTOINTERVALS[clickPosition];
			// The first timed photo is taken one full interval after the choice, not immediately.
			timedPhotoHandler.postDelayed(timedPhoto, photoInterval);
		}
	}

	/**亮度条以 255 为零点*/
	@Override
	public void onBrightnessValueSet(int value) {
		// Worked example: a slider value of 300 sends 45, and 255 sends 0.
		videoFragment.setBrightness(value - 255);
	}

	@Override
	public void onContrastValueSet(int value) {
		videoFragment.setContrast(value);
	}

	@Override
	public void onSharpnessValueSet(int value) {
		videoFragment.setSharpness(value);
	}

	@Override
	public void onSaturationValue(int value) {
		videoFragment.setSaturation(value);
	}

	/**变焦条从 1 倍起 (setZoomValue 把 1 放在 0)*/
	@Override
	public void onZoomValueSet(int value) {
		// Worked example: slider position 0 sends a zoom of 1 and position 3 sends 4.
		videoFragment.setZoom(value + 1);
	}

	@Override
	public void onPhotoCapModeLayoutClicked(int type) {
		videoFragment.setPhotoCapMode(type);
	}

	@Override
	public void onPhotoStylizeLayoutClicked(int type) {
		videoFragment.setPhotoStylize(type);
	}

	@Override
	public void onWifiVideoResLayoutClicked(int position) {
		videoFragment.setWifiVideoRes(position);
	}

	@Override
	public void onISOLayoutClicked(int position) {
		videoFragment.setIso(position);
	}

	@Override
	public void onShutterLayoutClicked(int selectedPosition) {
		videoFragment.setShutter(selectedPosition);
	}

	@Override
	public void onWbStyleLayoutClicked(int position) {
		videoFragment.setWbStyle(position);
	}

	@Override
	public void onAntiFlickerModeLayoutClicked(int clickPosition) {
		videoFragment.setAntiFlickerMode(clickPosition);
	}

	@Override
	public void onBWModeLayoutClicked(int position) {
		videoFragment.setBWMode(position);
	}

	@Override
	public void onResetCameraParamsOKBtnClicked() {
		videoFragment.resetCameraParams();
	}

	/**点一下画面: b 是点之前按钮是否显示*/
	@Override
	public void onSurfaceViewClicked(boolean b) {
		// Hides both button rows when they were showing and shows them when they were hidden.
		int visibility = b ? View.GONE : View.VISIBLE;
		findViewById(R.id.settingBtnLayout).setVisibility(visibility);
		findViewById(R.id.commandBtnLayout).setVisibility(visibility);
	}

	@Override
	public void onSurfaceLongPressed(float x, float y) {
		// A new long press starts a fresh gesture, so an earlier drag does not count.
		isSurfaceDragged = false;
	}

	@Override
	public void OnScrollSurface(float startX, float startY, float x, float y) {
		// Marks the gesture as a drag. The turn command waits for the finger to lift.
		isSurfaceDragged = true;
	}

	// Not used; the drag flag comes from OnScrollSurface instead.
	@Override
	public void onSurfaceScroll(float e1x, float e1y, int flag_x, int flag_y, boolean isLongPressed) {
	}

	/**长按后拖动画面, 松手时飞机与云台转向手机*/
	@Override
	public void onSurfaceUp() {
		// A tap or a long press without scrolling sends nothing. The flag is cleared so one drag
		// sends one command.
		if (isSurfaceDragged) {
			isSurfaceDragged = false;
			send(Tool.CHANGEDIRECTIONOFDRONEANDGIMBAL);
		}
	}

	/**相机的线程报告状态; 面板在界面线程里更新*/
	@Override
	public void onGetCameraStatusThreadCalled(final int iso_cur_index, final int shutter_cur_index, final int contrast_value,
			final int sharpness_value, final int saturation_value, final int brightness_value, final int anti_flicker_mode,
			final int bw_mode, final int wb_style, final int photo_stylize_cur_index, final int digital_ratio,
			final int video_res_cur_index, final int video_wifi_res_cur_index, final int burst_count_cur_index,
			final int aeb_count_cur_index, final int photo_cap_mode_cur_index, final int photo_res_cur_index,
			long sd_left_space, final int recoring_second, final int upgrade_status, final int upgrade_progress, final int ldc_status) {
		// The camera thread only hands over values; fields and panels are changed on the UI
		// thread, so the menu handlers never see a half-written update.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isoValue = iso_cur_index;
				shutterValue = shutter_cur_index;
				contrastValue = contrast_value;
				sharpnessValue = sharpness_value;
				saturationValue = saturation_value;
				brightnessValue = brightness_value;
				antiFlickerModeValue = anti_flicker_mode;
				bwModeValue = bw_mode;
				wbStyleValue = wb_style;
				photoStylizeValue = photo_stylize_cur_index;
				zoomValue = digital_ratio;
				videoResValue = video_res_cur_index;
				wifiVideoResValue = video_wifi_res_cur_index;
				burstCountValue = burst_count_cur_index;
				aebCountValue = aeb_count_cur_index;
				photoCapModeValue = photo_cap_mode_cur_index;
				photoResValue = photo_res_cur_index;
				// A negative recording time means no recording, which the menu label and the
				// record toast rely on.
				recordingSecond = recoring_second;
				ldcStatus = ldc_status;
				// Pushes the fresh values and the upgrade state to every camera panel that exists.
				showCameraStatus(upgrade_status, upgrade_progress);
			}
		});
	}

	// Sets each existing picker to the camera's value and feeds the upgrade dialog while it is
	// added. Pickers not yet created take the values later, from their arguments.
	private void showCameraStatus(int upgradeStatus, int upgradeProgress) {
		if (photoResFragment != null) {
			// The camera reports these values starting at 1, so 1 is subtracted to get the row.
			photoResFragment.setSelectedIndex(photoResValue - 1);
		}
		if (videoResFragment != null) {
			videoResFragment.setSelectedIndex(videoResValue - 1);
		}
		if (burstCountFragment != null) {
			// The burst and AEB values are passed to the pickers unchanged.
			burstCountFragment.setSelectedIndex(burstCountValue);
		}
		if (aebCountFragment != null) {
			aebCountFragment.setSelectedIndex(aebCountValue);
		}
		if (photoCapModeFragment != null) {
			photoCapModeFragment.setSelectedIndex(photoCapModeValue - 1);
		}
		if (photoStylizeFragment != null) {
			photoStylizeFragment.setSelectedIndex(photoStylizeValue - 1);
		}
		if (wifiVideoResFragment != null) {
			wifiVideoResFragment.setSelectedIndex(wifiVideoResValue - 1);
		}
		if (isoFragment != null) {
			isoFragment.setSelectedIndex(isoValue);
		}
		if (shutterFragment != null) {
			shutterFragment.setSelectedIndex(shutterValue);
		}
		if (wbStyleFragment != null) {
			wbStyleFragment.setSelectedIndex(wbStyleValue);
		}
		if (antiFlickerModeFragment != null) {
			antiFlickerModeFragment.setSelectedIndex(antiFlickerModeValue);
		}
		if (bwModeFragment != null) {
			bwModeFragment.setSelectedIndex(bwModeValue);
		}
		if (manualSettingFragment != null) {
			manualSettingFragment.setBrightnessValue(brightnessValue);
			manualSettingFragment.setContrasstValue(contrastValue);
			manualSettingFragment.setSharpnessValue(sharpnessValue);
			manualSettingFragment.setSaturationValue(saturationValue);
			manualSettingFragment.setZoomValue(zoomValue);
		}
		// The not-ready status is ignored, so the dialog shows no progress until the camera starts
		// the upgrade.
		if (upgradeFirmwareDialogFragment != null && upgradeFirmwareDialogFragment.isAdded() && upgradeStatus != Tool.E_UPGRADE_NOT_READY) {
			upgradeFirmwareDialogFragment.setUpgradeProgress(upgradeProgress);
			// Only success or failure ends the upgrade: the result is shown and OK becomes usable.
			if (upgradeStatus == Tool.E_UPGRADE_SUCCESS || upgradeStatus == Tool.E_UPGRADE_FAIL) {
				upgradeFirmwareDialogFragment.setResultOfUpgradeProgress(upgradeStatus);
				upgradeFirmwareDialogFragment.setOKBtnEnable();
			}
		}
	}

	// ---- 广播: 飞机的数据交给面板与对话框 ----

	private void register(BroadcastReceiver receiver, String... actions) {
		// One filter per receiver, so a receiver gets every action it is listed with.
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		// From API 33 the not-exported flag is passed, so the receiver takes only broadcasts from
		// this app. Older versions have no such flag.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		// Recorded for onDestroy, which unregisters everything in this list.
		receivers.add(receiver);
	}

	// Several actions go to both a dedicated receiver and SettingsReceiver, for example
	// MOTORSTATE, BATTERYINFO and STICKMODELVALUE. Each such broadcast is delivered to both.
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
		// One receiver handles both the motor-not-started action and the motor-run result. It
		// relies on the result extra to decide whether to warn.
		register(new MotorNotStartReceiver(), Tool.MOTORNOTSTART_ACTION, Tool.RESULTFORMOTORRUN_ACTION);
		register(new LandResultReceiver(), Tool.RESULTFORLAND_ACTION);
		register(new GoHomeResultReceiver(), Tool.RESULTFORGOHOME_ACTION);
		// Results of photo and video commands sent through the drone share one receiver, which
		// tells them apart by action.
		register(new CameraResultReceiver(), Tool.RESULTFORCAPTUREPHOTO, Tool.RESULTFORRECORDVIDEO);
		register(new FollowResultReceiver(), Tool.RESULTFORSIMPLEFOLLOWCOMMAND_ACTION,
				Tool.RESULTFORHOVERANDAIMFOLLOWCOMMAND_ACTION, Tool.RESULTFORLOOKDOWNFOLLOWCOMMAND_ACTION);
		// The settings receiver is registered for every action it handles and ignores them while
		// the matching panel is null.
		register(new SettingsReceiver(), Tool.DOWNLOADSKILLLEVEL_ACTION, Tool.DOWNLOADBACKALTVALUEANDLOSECONTROLMODELFORSETTING_ACTION,
				Tool.DOWNLOADALTANDRADIUSLIMITFORSETTING_ACTION, Tool.FLIGHTPARAMSDOWNLOADED_ACTION, Tool.DOWNLOADFLIGHTPARAMSFAIL_ACTION,
				Tool.DOWNLOADDIRECTIONAGILITY_ACTION, Tool.STICKMODELVALUE_ACTION, Tool.SETSTICKMODELSUCCESS_ACTION, Tool.CALIBRATESTICKDATA_ACTION,
				Tool.GYROSCOPSEVALUEFORUAV_ACTION, Tool.ACCELERATEVALUEFORUAV_ACTION, Tool.MAGNETICVALUEFORUAV_ACTION, Tool.POSTUREVALUEOFDRONE_ACTION,
				Tool.GYROSCOPSEVALUEFORMODULE_ACTION, Tool.ACCELERATEVALUEFORMODULE_ACTION, Tool.MAGNETICVALUEFORMODULE_ACTION, Tool.BAROMETERVALUE_ACTION,
				Tool.RESULTOFCALIBGYROANDACCFORDRONE_ACTION, Tool.RESULTOFCALIBMAGFIRDRONE_ACTION, Tool.RESULTOFCALIBGYROANDACCFORMODULE_ACTION,
				Tool.RESULTOFCALIBMAGFORMODULE_ACTION, Tool.RESULTOFCALIBBAROMETER_ACTION, Tool.RESULTFORCALIBRATEGIMBAL_ACTION,
				Tool.BATTERYINFO_ACTION, Tool.MOTORSTATE_ACTION, Tool.SENDMODULEDATA_ACTION, Tool.FLIGHTMODEL_ACTION, Tool.GETVERSIONVALUES_ACTION);
	}

	/**面板按钮 (上传/开始) 与检测清单跟随连接和电机状态*/
	private void refreshStates() {
		// Called whenever a link or motor state changes. It pushes the current bytes to every
		// follow panel, the open checklist and the settings panels.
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
		// The checklist is fed only while it is added; a dismissed one keeps its field but gets
		// nothing.
		if (checkListDiaglogFragment != null && checkListDiaglogFragment.isAdded()) {
			checkListDiaglogFragment.setMotorStateByte(motorStateByte, digitalStateByte, moduleStateByte, isBleConnected);
		}
		// Settings panels are refreshed from the same state in one pass.
		refreshSettingStates();
	}

	// True only while the last checklist created is still attached; every checklist receiver tests
	// this first.
	private boolean isCheckListShowing() {
		return checkListDiaglogFragment != null && checkListDiaglogFragment.isAdded();
	}

	private class BleIsConnectedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A reconnect refreshes every panel that depends on the link state.
			isBleConnected = true;
			refreshStates();
		}
	}

	private class BleIsDisconnectedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A disconnect also makes refreshSettingStates clear the data in the settings panels.
			isBleConnected = false;
			refreshStates();
		}
	}

	private class DigitalTransferSignalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			byte digital = intent.getByteExtra("digitaltransferbyte", (byte) 0);
			// Repeated identical values are ignored, so panels are refreshed only on real changes.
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
			// As with the link byte, panels refresh only when the motor state changes.
			if (motor != motorStateByte) {
				motorStateByte = motor;
				refreshStates();
			}
			// The compass warning is passed on every broadcast, changed or not, while the
			// checklist is open.
			if (isCheckListShowing()) {
				checkListDiaglogFragment.setCompassState(intent.getByteExtra("magneticerror", (byte) 0));
			}
		}
	}

	private class ModuleDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The default of -1 means a broadcast without an index matches neither subframe
			// branch.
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
			// Stored only for the takeoff dialog, which reads it when opened.
			ahrsStateByte = intent.getByteExtra("satellitestate", (byte) 0);
		}
	}

	/**飞机的位置画在地图上; 第一次收到时地图移到飞机*/
	private class PlaneLatLngReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checked before the new values overwrite the old, so it is true only for the first
			// real fix after a 0,0 position.
			boolean isFirstPosition = uavLat == 0 && uavLng == 0;
			uavLat = intent.getDoubleExtra("uavlat", 0);
			uavLng = intent.getDoubleExtra("uavlng", 0);
			// 经纬度为 0: 飞机还没有定位
			if (uavLat == 0 && uavLng == 0) {
				return;
			}
			if (googleMapFragment != null) {
				// The first fix also moves the map to the drone. The heading drawn is the last one
				// PostureReceiver stored.
				googleMapFragment.drawPlanePosition(new com.google.android.gms.maps.model.LatLng(uavLat, uavLng), isFirstPosition, uavHeading);
			} else {
				aMapFragment.drawPlanePosition(new com.amap.api.maps.model.LatLng(uavLat, uavLng), isFirstPosition, uavHeading);
			}
		}
	}

	private class PostureReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stored only; it appears on the map with the next position broadcast.
			uavHeading = intent.getDoubleExtra("heading", 0);
		}
	}

	/**返航点有效时画在地图上*/
	private class HomeLatLngReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stored before the validity test, so the go-home distance uses the latest value even
			// when it is invalid.
			homeLat = intent.getDoubleExtra("homelat", 0);
			homeLng = intent.getDoubleExtra("homelng", 0);
			// Only a valid flag of exactly 1 moves the home marker.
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
			// Only subframe 1 carries capacity data. A zero or missing capacity is skipped, which
			// avoids dividing by zero.
			if (intent.getIntExtra("subframeindex", -1) == 1 && totalCapacity > 0) {
				// Integer percentage, truncated. Worked example: remaining 1234 of 4000 gives
				// 123400 / 4000 = 30.
				remainBatteryShort = (short) (intent.getShortExtra("remainpower", (short) 0) * 100 / totalCapacity);
			}
		}
	}

	private class DataForShowReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Altitude stored for the go-home dialog.
			uavAlt = intent.getDoubleExtra("uavalt", 0);
		}
	}

	private class FlightModelReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isCheckListShowing()) {
				// Gimbal state goes to the checklist only while it is open; SettingsReceiver
				// stores the same broadcast's gimbal byte.
				checkListDiaglogFragment.setGimbalState(intent.getByteExtra("gimbalstate", (byte) 0));
			}
		}
	}

	private class BarometerValueReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isCheckListShowing()) {
				// Drone and module altitudes go in together so the checklist can compare them.
				checkListDiaglogFragment.setSubValueOfAlt(intent.getDoubleExtra("uavalt", 0), intent.getDoubleExtra("modulealt", 0));
			}
		}
	}

	private class StickModelValueReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stored even with no checklist open, so the next checklist, the stick panel and
			// SettingsReceiver use the latest mode.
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
				// A missing result extra is passed on as 0.
				checkListDiaglogFragment.setCalibrateResult(intent.getIntExtra("calibbarometer", 0));
			}
		}
	}

	private class DownloadingSubframeByteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 飞机上没有数值时, 服务在 nowaypointtodownload 之后仍报告 0xd0; 面板的进度已清除
			if (!isDownloading) {
				return;
			}
			// The progress byte is routed by mode type; types without a panel, or panels not yet
			// created, are ignored.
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
			// The download is over, even when the model below matches no panel.
			isDownloading = false;
			// Read for the follow modes in general; selfie replaces it with its own extra below.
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
				// Selfie values come under a different extra key.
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
			// Each follow panel is told that the download ended with nothing, so it can clear its
			// progress bar if no upload is running.
			isDownloading = false;
			if (relativePositionFollowFragment != null) {
				relativePositionFollowFragment.setClearPbFlag(isUploading, isDownloading);
			}
			if (autoFollowFragment != null) {
				autoFollowFragment.setClearPbFlag(isUploading, isDownloading);
			}
			if (circleFollowFragment != null) {
				circleFollowFragment.setClearPbFlag(isUploading, isDownloading);
			}
			if (selfieFollowFragment != null) {
				selfieFollowFragment.setClearPbFlag(isUploading, isDownloading);
			}
		}
	}

	private class UploadingSubframeByteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The upload type decides which progress display the subframe byte is sent to.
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
					// The track panel gets the waypoint count and the current index as well, with
					// defaults of 1 and 0.
					trackFollowFragment.setUploadingProgress(subframeByte, intent.getByteExtra("number", (byte) 1), intent.getByteExtra("currentindex", (byte) 0));
				}
				break;
			case Tool.SIGNALCIRCLEINDEXFORDOWNLOAD:
			case Tool.TOPOINTINDEXFORDOWNLOAD:
			case Tool.MULTIPOINTINDEXFORDOWNLOAD:
				// 每个航点五个子帧 0x50-0x54; 单点与定圈任务只有一个航点
				int number = intent.getIntExtra("uploadingwaypointtype", -1) == Tool.MULTIPOINTINDEXFORDOWNLOAD ? intent.getByteExtra("number", (byte) 1) : 1;
				// Worked example: four waypoints, index 1, subframe 0x52 give done = 5 + 3 = 8 and
				// 8 * 100 / 20 = 40 percent. A single waypoint at 0x54 gives 5 * 100 / 5 = 100
				// percent.
				int done = (number == 1 ? 0 : intent.getByteExtra("currentindex", (byte) 0)) * 5 + subframeByte - 0x4f;
				((DownloadAndUploadWaypointProgressBar) findViewById(R.id.missionProgressBar)).setProgressForUpWaypoint(done * 100 / (number * 5),
						getResources().getConfiguration().locale.getLanguage().endsWith("zh"));
				break;
			}
			// 0x54 是航点的最后一个子帧
			if (subframeByte == (byte) 0x54) {
				// isUploading clears on the last subframe of any waypoint, so it can become false
				// while later waypoints of a route are still being sent.
				isUploading = false;
			}
		}
	}

	private class UploadedAllWaypointsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The upload is over whatever the result, so followArguments no longer sees one in
			// progress.
			isUploading = false;
			// Success is only an exact 1; a missing extra counts as failure.
			boolean isSucceeded = intent.getIntExtra("resultforupload", 0) == 1;
			int model = intent.getIntExtra("uploadedwaypointmodel", -1);
			// Every model up to SELFIEINDEXFORDOWNLOAD counts as a follow mode and gets only a
			// toast; higher models are map missions.
			if (model <= Tool.SELFIEINDEXFORDOWNLOAD) {
				toast(isSucceeded ? R.string.flight_followstarted : R.string.flight_followfailed);
				return;
			}
			// 地图任务: 飞机上的航点, 返回主界面时交给主界面
			isWaypointUploaded = isSucceeded;
			// For map missions the flag shown on the map and sent home follows the result.
			toast(isSucceeded ? R.string.missionuploaded : R.string.missionrefused);
			// On failure the map keeps the user's waypoints; nothing is replaced.
			if (!isSucceeded) {
				return;
			}
			if (model == Tool.TRACKINDEXFORDOWNLOAD) {
				// The drone's accepted copy replaces the local track and is cached in
				// VLCApplication as the uploaded list.
				trackFollowWaypointList = intent.getParcelableArrayListExtra("uploadwaypointparameter");
				// The same list object goes into the cache, so both hold one instance.
				vlcApplication.setUploadedWaypointListForTrack(trackFollowWaypointList);
			} else if (model == Tool.SIGNALCIRCLEINDEXFORDOWNLOAD) {
				signalCircleWaypoint = intent.getParcelableExtra("uploadwaypointparameter");
			} else if (model == Tool.TOPOINTINDEXFORDOWNLOAD) {
				toPointWaypoint = intent.getParcelableExtra("uploadwaypointparameter");
			} else if (model == Tool.MULTIPOINTINDEXFORDOWNLOAD) {
				multiPointWaypointList = intent.getParcelableArrayListExtra("uploadwaypointparameter");
				vlcApplication.setUploadedWaypointListForMulti(multiPointWaypointList);
			}
			// Redraws the mission from the drone's copy in its uploaded style.
			showUploadedMission(model);
		}
	}

	/**地图上的任务换成飞机上的航点, 画成绿色 (已上传)*/
	private void showUploadedMission(int model) {
		if (googleMapFragment != null) {
			// The track and multi-point lines are cleared before redrawing, so the old markers do
			// not remain beside the uploaded ones.
			if (model == Tool.TRACKINDEXFORDOWNLOAD) {
				googleMapFragment.clearForTrackFollow();
				googleMapFragment.setOverlayForTrack(trackFollowWaypointList, true);
				googleMapFragment.resetWaypointStateForTrack(trackFollowWaypointList, true);
			} else if (model == Tool.SIGNALCIRCLEINDEXFORDOWNLOAD) {
				// The Google map's circle overlay takes only the waypoint, while the other map's
				// version also takes the uploaded flag.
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
			// A result of 1 means takeoff started; anything else, including a missing extra, shows
			// the failure toast.
			toast(intent.getIntExtra("resultfortakeoff", 0) == 1 ? R.string.flight_takeoffstarted : R.string.flight_takeofffailed);
		}
	}

	/**电机没有在两秒内启动, 或飞机拒绝启动电机*/
	private class MotorNotStartReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both registered actions land here. A broadcast without the result extra reads 0, so
			// it also warns.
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
			// Any go-home result shows the started toast; the content of the intent is not read.
			toast(R.string.flight_gohomestarted);
		}
	}

	/**经飞机拍照, 录像的结果*/
	private class CameraResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action decides which result extra is read and which pair of toasts is used.
			if (Tool.RESULTFORCAPTUREPHOTO.equals(intent.getAction())) {
				toast(intent.getIntExtra("resultforcapturephoto", 0) == 1 ? R.string.camera_phototaken : R.string.camera_photofailed);
			} else {
				toast(intent.getIntExtra("resultforrecordvideo", 0) == 1 ? R.string.camera_recordingswitched : R.string.camera_recordfailed);
			}
		}
	}

	/**简单, 悬停瞄准, 俯视跟随的结果*/
	private class FollowResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Shared by simple, hover-aim and look-down follow results; a result of 1 means the
			// mode started.
			toast(intent.getIntExtra("resultforupload", 0) == 1 ? R.string.flight_followstarted : R.string.flight_followfailed);
		}
	}

	// ---- 设置面板: 飞控, 摇杆, 校准, 电池, 模块, 其他 ----

	private void setSettingButtons() {
		// One listener for all six setting buttons; the view id picks the panel.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSettingPanel(v.getId());
			}
		};
		// The id list must match the branches in showSettingPanel; an id not handled there only
		// locks the map.
		for (int id : new int[] {R.id.flightControlBtn, R.id.stickBtn, R.id.calibrateBtn, R.id.batteryBtn, R.id.moduleBtn, R.id.otherBtn}) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**打开设置面板, 并向飞机要它的数据*/
	private void showSettingPanel(int id) {
		// Each branch creates its panel on first use, shows it, and asks the service for the data
		// that panel displays.
		if (id == R.id.flightControlBtn) {
			if (flightControlFragment == null) {
				flightControlFragment = new FlightControlFragment();
				Bundle bundle = new Bundle();
				bundle.putByte("digitalbyte", digitalStateByte);
				flightControlFragment.setArguments(bundle);
			}
			// The digital byte is fixed in the arguments only at creation; refreshSettingStates
			// keeps it current later.
			showPanel(flightControlFragment);
			// Requested on every open, so the panel shows the drone's present values.
			send(Tool.DOWNLOADDATAFORFLIGHTCONTROL_ACTION);
		} else if (id == R.id.stickBtn) {
			if (stickFragment == null) {
				stickFragment = new StickFragment();
			}
			showPanel(stickFragment);
			// 灵敏度在飞控参数里
			send(Tool.DOWNLOADDATAFORFLIGHTCONTROL_ACTION);
			send(Tool.DOWNLOADDATAFORSTICKMODEL_ACTION);
		} else if (id == R.id.calibrateBtn) {
			if (calibrateFragment == null) {
				calibrateFragment = new CalibrateFragment();
			}
			showPanel(calibrateFragment);
		} else if (id == R.id.batteryBtn) {
			if (batteryDataFragment == null) {
				batteryDataFragment = new BatteryDataFragment();
			}
			showPanel(batteryDataFragment);
			send(Tool.DOWNLOADDATAFORBATTERY_ACTION);
		} else if (id == R.id.moduleBtn) {
			if (moduleDataFragment == null) {
				moduleDataFragment = new ModuleDataFragment();
			}
			showPanel(moduleDataFragment);
			send(Tool.DOWNLOADDATAFORMODULE_ACTION);
		} else if (id == R.id.otherBtn) {
			if (otherFragment == null) {
				otherFragment = new OtherFragment();
			}
			showPanel(otherFragment);
		}
		// Every settings panel locks the map. A map tap then closes the panel through
		// closeSettingPanel.
		lockMapForSettingPanel(true);
	}

	/**设置面板打开时地图不能拖动, 点击地图收起面板*/
	private void lockMapForSettingPanel(boolean isLocked) {
		// The map is told a settings panel is open and is made non-scrollable; unlocking reverses
		// both.
		if (googleMapFragment != null) {
			googleMapFragment.setSettingDialogVisilibity(isLocked);
			googleMapFragment.setMapScrollable(!isLocked);
		} else {
			aMapFragment.setSettingDialogVisilibity(isLocked);
			aMapFragment.setMapScrollable(!isLocked);
		}
	}

	/**收起设置面板; 发送服务回到平常的子帧*/
	private void closeSettingPanel() {
		// Hides whatever panel is current, including a follow panel if one was showing.
		showPanel(null);
		lockMapForSettingPanel(false);
		// Sent on every close, so the service stops the settings and calibration downloads
		// requested by the panels.
		send(Tool.STOPDOWNLOADCALIBRATEDATA_ACTION);
	}

	/**the dialog shown under the tag, or null*/
	@SuppressWarnings("unchecked")
	private <T extends Fragment> T shown(String tag) {
		// Unchecked cast: the caller must name the dialog type actually shown under the tag, or
		// the assignment throws ClassCastException.
		return (T) getSupportFragmentManager().findFragmentByTag(tag);
	}

	// Builds the two-value arguments the calibration notes read: one state or result key, plus the
	// note page to show.
	private static Bundle noteArguments(String key, int value, int uiPosition) {
		Bundle bundle = new Bundle();
		bundle.putInt(key, value);
		bundle.putInt("uiposition", uiPosition);
		return bundle;
	}

	/**设置面板的按钮跟随连接和电机状态; 断开时显示不可用*/
	private void refreshSettingStates() {
		// Pushes the stored link, motor, module and link-state bytes to the existing settings
		// panels.
		if (flightControlFragment != null) {
			flightControlFragment.setDigitalValue(digitalStateByte);
		}
		if (stickFragment != null) {
			stickFragment.setStateOfStartCalibrateBtn(motorStateByte);
		}
		if (calibrateFragment != null) {
			calibrateFragment.setConnectStateOfUav(digitalStateByte, motorStateByte);
			calibrateFragment.setBtnStateOfCalibrateModule(digitalStateByte, motorStateByte, moduleStateByte);
			calibrateFragment.setBtnStateOfCalibrateBarometer(digitalStateByte, motorStateByte, moduleStateByte);
			calibrateFragment.setBtnStateOfCalibrateGimbal(digitalStateByte, motorStateByte, linkStateByte);
		}
		// Losing Bluetooth also clears the values the panels show, so no stale readings stay on
		// screen.
		if (!isBleConnected) {
			if (flightControlFragment != null) {
				flightControlFragment.clearDataWhenLoseSignal();
			}
			if (stickFragment != null) {
				stickFragment.clearDataWhenLoseSignal();
			}
			if (batteryDataFragment != null) {
				batteryDataFragment.clearDataWhenLoseSignal();
				batteryDataFragment.setBatteryState(Tool.BATTERYSTATE_LOSESIGNAL);
			}
			if (moduleDataFragment != null) {
				moduleDataFragment.clearModuleData();
			}
		}
	}

	// Shared by the flight and stick resets. Position 1 is the fixed value this screen always
	// sends.
	private void resetAllParams() {
		Intent intent = new Intent(Tool.RESETALLPARAMS_ACTION);
		intent.putExtra("position", 1);
		sendBroadcast(intent);
	}

	// 飞控

	@Override
	public void onFlightControlCloseBtnClicked() {
		// Closing any settings panel goes through closeSettingPanel, so the map is unlocked and
		// downloads stop.
		closeSettingPanel();
	}

	/**高出正常范围 (120 m) 的高度限制先要用户同意*/
	@Override
	public void onAltLimitDoneBtnClicked(short radiusLimitValue, short altitudeLimitValue) {
		// A limit above the normal maximum needs the user's consent first; the note's OK uploads
		// the same pair later.
		if (altitudeLimitValue > Tool.MAXVALUEOFALTANDBACKALTVALUE_NORMAL) {
			Bundle bundle = new Bundle();
			bundle.putShort("radiuslimit", radiusLimitValue);
			bundle.putShort("altlimit", altitudeLimitValue);
			showDialog(new NoteForAltLimitDialogFragment(), bundle, "noteforaltlimit");
		} else {
			// Within the normal range the new limit is uploaded at once.
			uploadLimits(Tool.UPLOADALTLIMITVALUEFORSETTING_ACTION, radiusLimitValue, altitudeLimitValue);
		}
	}

	@Override
	public void onRadiusLimitDoneBtnClicked(short radiusLimitValue, short altitudeLimitValue) {
		// The radius limit never needs consent.
		uploadLimits(Tool.UPLOADRADIUSLIMITVALUEFORSETTING_ACTION, radiusLimitValue, altitudeLimitValue);
	}

	@Override
	public void onOkBtnOfNoteForAltLimitClicked(short rl, short al) {
		// The values come back from the note's arguments, so they are the pair entered before the
		// note opened.
		uploadLimits(Tool.UPLOADALTLIMITVALUEFORSETTING_ACTION, rl, al);
	}

	@Override
	public void onCancelBtnOfNoteForAltLimitClicked() {
		// Declining the note puts the panel's altitude field back to its previous value.
		flightControlFragment.resetAltLimitValue();
	}

	private void uploadLimits(String action, short radiusLimitValue, short altitudeLimitValue) {
		// Both limits are always sent together; the action tells the service which one changed.
		Intent intent = new Intent(action);
		intent.putExtra("radiuslimitvalue", radiusLimitValue);
		intent.putExtra("altitudelimitvalue", altitudeLimitValue);
		sendBroadcast(intent);
		// The panel is refreshed right after the broadcast is sent, without waiting for the
		// drone's reply.
		flightControlFragment.refreshAltLimitValue();
	}

	@Override
	public void onSkillLevelDoneBtnClicked(byte paramValue) {
		// The level byte is sent as is.
		Intent intent = new Intent(Tool.UPLOADSKILLLEVELFORSETTING_ACTION);
		intent.putExtra("paramvalue", paramValue);
		sendBroadcast(intent);
	}

	@Override
	public void onUploadParam_21DoneBtnClicked(int whichParam, int loseControlIndex, short backAltValue, byte agility, byte speed) {
		// Sends every value of this parameter group; whichParam tells the service which one the
		// user changed.
		Intent intent = new Intent(Tool.UPLOADPARAM_21_ACTION);
		intent.putExtra("whichparam", whichParam);
		intent.putExtra("losecontrolindex", loseControlIndex);
		intent.putExtra("backaltvalue", backAltValue);
		intent.putExtra("agility", agility);
		intent.putExtra("speed", speed);
		sendBroadcast(intent);
	}

	@Override
	public void onResetParamLayoutClicked() {
		// Reset needs confirmation first; the OK handler below does the work.
		showDialog(new ResetFlightParamsDialogFragment(), new Bundle(), "resetflightparams");
	}

	@Override
	public void onResetFlightParamsOKBtnClicked() {
		// The drone is told to reset first, then the panel shows its own defaults without waiting
		// for a reply.
		resetAllParams();
		flightControlFragment.resetParamsValues();
	}

	// 摇杆

	@Override
	public void onStickCloseBtnClicked() {
		closeSettingPanel();
	}

	/**关闭或校准失败时回到摇杆首页: 正在进行的摇杆校准停止*/
	@Override
	public void OnBackToStickContentBtnClicked() {
		// Leaving the stick pages during a calibration stops it, both on the panel and on the
		// drone.
		if (isStickCalibrating) {
			isStickCalibrating = false;
			stickFragment.startCalibrateStickCancel();
			send(Tool.STOPCALIBRATESTICK_ACTION);
		}
	}

	@Override
	public void onReShowStickCalibrateFragment() {
		// When the calibrate page comes back into view, its start button is made to follow the
		// current motor state.
		stickFragment.setStateOfStartCalibrateBtn(motorStateByte);
	}

	@Override
	public void onStickModelLayoutClicked() {
		// The panel decides from mode, motor and link state whether a change is allowed.
		stickFragment.onStickModelClicked(stickModelByte, motorStateByte, digitalStateByte);
	}

	@Override
	public void onStickCalibrateLayoutClicked() {
		stickFragment.onStickCalibrateClicked(stickModelByte, motorStateByte);
	}

	@Override
	public void onResetStickParamsLayoutClicked() {
		showDialog(new ResetStickParamsDialogFragment(), new Bundle(), "resetstickparams");
	}

	@Override
	public void onResetStickParamsOKBtnClicked() {
		resetAllParams();
		// Same reset broadcast as the flight panel, then the stick panel's own defaults.
		stickFragment.resetParamsValues();
	}

	@Override
	public void onDirectionAgilityDoneBtnClicked(byte agility) {
		Intent intent = new Intent(Tool.UPLOADDIRECTIONAGILITYFORSETTING_ACTION);
		intent.putExtra("agility", agility);
		sendBroadcast(intent);
	}

	@Override
	public void onGimbalAgilityDoneBtnClicked(byte agility) {
		// Gimbal agility travels in the same parameter action as the flight values, with only its
		// own extra.
		Intent intent = new Intent(Tool.UPLOADPARAM_21_ACTION);
		intent.putExtra("gimbalagility", agility);
		sendBroadcast(intent);
	}

	@Override
	public void onStickModelSelected(byte stickModelIndex) {
		// The drone confirms through SETSTICKMODELSUCCESS, which SettingsReceiver stores and
		// passes back to the panel.
		Intent intent = new Intent(Tool.UPLOADSTICKMODELINEX_ACTION);
		intent.putExtra("stickmodelindex", stickModelIndex);
		sendBroadcast(intent);
	}

	@Override
	public void onStartCalibrateStickBtnClicked() {
		// Calibration starts only after the note is confirmed.
		showDialog(new StickCalibrateNoteDialogFragment(), new Bundle(), "stickcalibratenote");
	}

	@Override
	public void onStartCalibrateStickOkClicked() {
		// The note is dismissed by tag, then the panel moves on to the centring step.
		this.<StickCalibrateNoteDialogFragment>shown("stickcalibratenote").dismiss();
		stickFragment.startCalibrateStickOk();
	}

	@Override
	public void OnStartCalibrateStickCancelClicked() {
		// The panel goes back to its start state; the drone has been sent nothing yet.
		stickFragment.startCalibrateStickCancel();
	}

	/**摇杆居中: 先校准中位, 再开始校准行程, 摇杆数据随之而来*/
	@Override
	public void onConfirmCalibrateBtnClicked() {
		// The flag is set before the commands, so the first stick data broadcast reaches the
		// panel.
		isStickCalibrating = true;
		send(Tool.CONFIRMCALIBRATESTICK_ACTION);
		send(Tool.STARTCALIBRATESTICK_ACTION);
	}

	@Override
	public void onStopCalibrateStickBtnClicked() {
		// Clearing the flag stops stick data from reaching the panel before the drone stops
		// sending it.
		isStickCalibrating = false;
		send(Tool.STOPCALIBRATESTICK_ACTION);
	}

	// 校准

	@Override
	public void onCalibrateCloseBtnClicked() {
		// Same close path as the other settings panels.
		closeSettingPanel();
	}

	@Override
	public void onCalibrateBackBtnClicked() {
		// Going back to the calibration list stops the detail page's download, but the panel stays
		// open.
		send(Tool.STOPDOWNLOADCALIBRATEDATA_ACTION);
	}

	/**校准面板再显示时, 若显示的是详细页 (tag: 0 无人机, 1 遥控器, 2 气压计, 3 云台), 重新请求它的数据*/
	@Override
	public void onReShowUavAndModuleCalibrateFragment(int tag) {
		// The back button is visible only on a detail page; on the list page nothing is requested.
		if (calibrateFragment.getView().findViewById(R.id.backBtn).getVisibility() == View.VISIBLE) {
			// The tag indexes this four-entry array in the order of the existing tag comment.
			send(new String[] { Tool.DOWNLOADDATAFORCALIBRATEUAV_ACTION, Tool.DOWNLOADDATAFORCALIBRATEMODULE_ACTION,
					Tool.DOWNLOADDATAFORCALIBRATEBAROMETER_ACTION, Tool.DOWNLOADDATAFORCALIBRATEGIMBAL_ACTION }[tag]);
		}
	}

	@Override
	public void onCalibrateUavLayoutClicked() {
		// The panel sets its own state first; the download then feeds the page through
		// relayCalibration.
		calibrateFragment.onCalibrateUavLayoutClicked(motorStateByte, digitalStateByte);
		send(Tool.DOWNLOADDATAFORCALIBRATEUAV_ACTION);
	}

	@Override
	public void onCalibrateModuleLayoutClicked() {
		// Button states are set before the page opens, so it never shows stale enabled buttons.
		calibrateFragment.setBtnStateByUavAndModuleState(digitalStateByte, motorStateByte, moduleStateByte);
		calibrateFragment.onCalibrateModuleLayoutClicked();
		send(Tool.DOWNLOADDATAFORCALIBRATEMODULE_ACTION);
	}

	@Override
	public void onCalibrateBarometerLayoutClicked() {
		calibrateFragment.setBtnStateByUavAndModuleState(digitalStateByte, motorStateByte, moduleStateByte);
		calibrateFragment.onCalibrateBarometerLayoutClicked();
		send(Tool.DOWNLOADDATAFORCALIBRATEBAROMETER_ACTION);
	}

	@Override
	public void onCalibrateGimbalLayoutClicked() {
		// The gimbal buttons also depend on linkStateByte, which FLIGHTMODEL_ACTION updates.
		calibrateFragment.setBtnStateOfCalibrateGimbal(digitalStateByte, motorStateByte, linkStateByte);
		calibrateFragment.onCalibrateGimbalLayoutClicked();
		send(Tool.DOWNLOADDATAFORCALIBRATEGIMBAL_ACTION);
	}

	/**
	 * The calibrate buttons (detectStep 0) open the note that starts the calibration; nothing
	 * detects whether it is needed, so the note always offers it. The question buttons open the
	 * note's help (uiposition 1).
	 */
	@Override
	public void onGetResultOfDetectionForCalibrateUavSensor(int detectType, int detectStep) {
		// The step becomes the note's page. The result value is fixed at 1, and the type argument
		// is not used.
		showDialog(new NoteForCalibrateUavSensorDialogFragment(), noteArguments("detectionresult", 1, detectStep), "noteforcalibrateuavsensor");
	}

	@Override
	public void onGetResultOfDetectionForCalibrateUavMagnetic(int detectType, int detectStep) {
		// Both magnetic notes open with button state 0 on page 0, whatever values the panel
		// passed.
		showDialog(new NoteForCalibrateUavMagneticDialogFragment(), noteArguments("btnstate", 0, 0), "noteforcalibrateuavmagnetic");
	}

	@Override
	public void onCalibrateUavMagQuestionBtnClicked() {
		Bundle bundle = new Bundle();
		// Index 0 selects the drone's magnetic help; the module version below passes 1.
		bundle.putInt("index", 0);
		showDialog(new NoteForCalibrateMagneticDialogFragment(), bundle, "noteforcalibratemagnetic");
	}

	@Override
	public void onGetResultOfDetectionForCalibrateModuleSensor(int whatToFlyMode, int whatToDoText) {
		showDialog(new NoteForCalibrateModuleSensorDialogFragment(), noteArguments("detectionresult", 1, whatToDoText), "noteforcalibratemodulesensor");
	}

	@Override
	public void onGetResultOfDetectionForCalibrateModuleMagnetic(int intSafeMagnetic, int fullSafeMagnetic) {
		showDialog(new NoteForCalibrateModuleMagneticDialogFragment(), noteArguments("btnstate", 0, 0), "noteforcalibratemodulemagnetic");
	}

	@Override
	public void onCalibrateModuleMagQuestionBtnClicked() {
		Bundle bundle = new Bundle();
		bundle.putInt("index", 1);
		showDialog(new NoteForCalibrateMagneticDialogFragment(), bundle, "noteforcalibratemagnetic");
	}

	/**which: 0 the calibrate button, 1 the question button*/
	@Override
	public void onGetResultOfDetectionForCalibrateBarometer(int which, int enterTotalTimes) {
		// The barometer and gimbal notes open on the page given by which; the entry count is not
		// used.
		showDialog(new NoteForCalibrateBarometerDialogFragment(), noteArguments("btnstate", 0, which), "noteforcalibratebarometer");
	}

	@Override
	public void onGetResultOfDetectionForCalibrateGimbal(int which, int enterTotalTimes) {
		showDialog(new NoteForCalibrateGimbalDialogFragment(), noteArguments("btnstate", 0, which), "noteforcalibrategimbal");
	}

	// 校准说明窗口: 开始 (发送服务先清除指令再发送), 结果后重来, 关闭

	@Override
	public void onStartCalibrateUavSensorBtnClicked() {
		// Sends the command, shows the note's in-progress text, and marks the panel's button as
		// calibrating; the result comes back through relayCalibration.
		send(Tool.CALIBRATESENSORFORUAV_ACTION);
		// The note is found by its tag. This handler is called from that note, so it is showing.
		this.<NoteForCalibrateUavSensorDialogFragment>shown("noteforcalibrateuavsensor").setNoteTextViewState_ForDigitalAndMotor(0);
		calibrateFragment.setCalibrateUavSensorBtnStateCalibrating();
	}

	@Override
	public void onResetCalibrateUavSensorBtnClicked() {
		// Retry only resets the panel's button; a new start sends the command again.
		calibrateFragment.resetCalibrateUavSensorBtn();
	}

	@Override
	public void onCloseNoteForCalibrateUavSensorDialogBtnClicked() {
		// Tells the panel the note was closed, so it handles later results without it.
		calibrateFragment.setCloseNoteForCalibrateUavSensorDialogFlag();
	}

	@Override
	public void onStartCalibrateUavMagneticBtnClicked() {
		// Same three steps as the sensor calibration, with the drone's magnetic command.
		send(Tool.CALIBRATEMAGNETICFORUAV_ACTION);
		this.<NoteForCalibrateUavMagneticDialogFragment>shown("noteforcalibrateuavmagnetic").setNoteTextViewState_ForDigitalAndMotor(0);
		calibrateFragment.setCalibrateUavMagneticBtnStateCalibrating();
	}

	@Override
	public void onResetCalibrateUavMagneticBtnClicked() {
		calibrateFragment.resetCalibrateUavMagneticBtn();
	}

	@Override
	public void onCloseNoteForCalibrateUavMagneticDialogBtnClicked() {
		calibrateFragment.setCloseNoteForCalibrateUavMagneticDialogFlag();
	}

	@Override
	public void onStartCalibrateModuleSensorBtnClicked() {
		// The module sensor follows the same start pattern.
		send(Tool.CALIBRATESENSORFORMODULE_ACTION);
		this.<NoteForCalibrateModuleSensorDialogFragment>shown("noteforcalibratemodulesensor").setNoteTextViewState_ForDigitalAndMotor(0);
		calibrateFragment.setCalibrateModuleSensorBtnStateCalibrating();
	}

	@Override
	public void onResetCalibrateModuleSensorBtnClicked() {
		calibrateFragment.resetCalibrateModuleSensorBtn();
	}

	@Override
	public void onCloseNoteForCalibrateModuleSensorDialogBtnClicked() {
		calibrateFragment.setCloseNoteForCalibrateModuleSensorDialogFlag();
	}

	@Override
	public void onStartCalibrateModuleMagneticBtnClicked() {
		// The module magnetic calibration follows the same start pattern.
		send(Tool.CALIBRATEMAGNETICFORMODULE_ACTION);
		this.<NoteForCalibrateModuleMagneticDialogFragment>shown("noteforcalibratemodulemagnetic").setNoteTextViewState_ForDigitalAndMotor(0);
		calibrateFragment.setCalibrateModuleMagneticBtnStateCalibrating();
	}

	@Override
	public void onResetCalibrateModuleMagneticBtnClicked() {
		calibrateFragment.resetCalibrateModuleMagneticBtn();
	}

	@Override
	public void onCloseNoteForCalibrateModuleMagneticDialogBtnClicked() {
		calibrateFragment.setCloseNoteForCalibrateModuleMagneticDialogFlag();
	}

	@Override
	public void onStartCalibrateBarometerBtnClicked() {
		// Same action as the checklist's barometer calibration; its result reaches both the
		// checklist receiver and this note.
		send(Tool.CALIBRATEBAROMETER_ACTION);
		this.<NoteForCalibrateBarometerDialogFragment>shown("noteforcalibratebarometer").setNoteTextViewState_ForDigitalAndMotor(0);
		calibrateFragment.setCalibrateBarometerBtnStateCalibrating();
	}

	@Override
	public void onResetCalibrateBarometerBtnClicked() {
		calibrateFragment.resetCalibrateBarometerBtn();
	}

	@Override
	public void onCloseNoteForCalibrateBarometerDialogBtnClicked() {
		calibrateFragment.setCloseNoteForCalibrateBarometerDialogFlag();
	}

	@Override
	public void onStartCalibrateGimbalBtnClicked() {
		// The gimbal calibration follows the same pattern; its result arrives through
		// RESULTFORCALIBRATEGIMBAL.
		send(Tool.CALIBRATEGIMBAL_ACTION);
		this.<NoteForCalibrateGimbalDialogFragment>shown("noteforcalibrategimbal").setNoteTextViewState_ForDigitalAndMotor(0);
		calibrateFragment.setCalibrateGimbalBtnStateCalibrating();
	}

	@Override
	public void onResetCalibrateGimbalBtnClicked() {
		calibrateFragment.resetCalibrateGimbalBtn();
	}

	@Override
	public void onCloseNoteForCalibrateGimbalDialogBtnClicked() {
		calibrateFragment.setCloseNoteForCalibrateGimbalDialogFlag();
	}

	// 电池, 模块

	@Override
	public void onBatteryDataCloseBtnClicked() {
		// Battery and module panels close through the same shared path.
		closeSettingPanel();
	}

	@Override
	public void onModuleDataCloseClicked() {
		closeSettingPanel();
	}

	// 其他: 地图来源与单位只存入设置 (SharedPreferences), 面板在显示时读取; 地图样式见上 (setMapType)

	@Override
	public void onOtherCloseBtnClicked() {
		// Closing the other-settings panel also unlocks the map.
		closeSettingPanel();
	}

	/**已建立的跟随面板只按建立时的单位显示: 去掉它们, 再选模式时按新的单位重建*/
	@Override
	public void onUnitTypeChanged() {
		// The follow panels are removed in one transaction and the fields set to null, so the next
		// mode choice rebuilds them in the new unit.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment panel : new Fragment[] {relativePositionFollowFragment, autoFollowFragment, circleFollowFragment, selfieFollowFragment}) {
			if (panel != null) {
				transaction.remove(panel);
			}
		}
		// A panel that was showing is removed too; currentPanel still refers to it until the next
		// showPanel.
		transaction.commit();
		relativePositionFollowFragment = null;
		autoFollowFragment = null;
		circleFollowFragment = null;
		selfieFollowFragment = null;
	}

	@Override
	public void onSyncTimeLayoutClicked() {
		// Time sync is a bare command; no reply is handled here.
		send(Tool.SYNCTIME_ACTION);
	}

	@Override
	public void onAboutLayoutClicked() {
		// The dialog gets the current connection bytes; the versions themselves arrive later
		// through GETVERSIONVALUES.
		Bundle bundle = new Bundle();
		bundle.putByte("connectstate_drone", digitalStateByte);
		bundle.putByte("connectstate_gimbal", gimbalStateByte);
		bundle.putByte("connectstate_module", moduleStateByte);
		bundle.putBoolean("connectstate_ble", isBleConnected);
		showDialog(new ShowVersionDialogFragment(), bundle, "showversion");
		// Asks the service for the version subframes that SettingsReceiver passes to the open
		// dialog.
		send(Tool.CHANGESUBFRAMEFORGETVERSIONS_ACTION);
	}

	/**飞机的设置与校准数据交给设置面板 (面板未打开时不理会)*/
	private class SettingsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles many actions. The first if-chain matches at most one settings, stick or
			// calibration target; the second chain runs separately for battery, motor, module,
			// flight-model and version data.
			String action = intent.getAction();
			// A broadcast without extras gets an empty bundle, so the getters below return
			// defaults rather than failing.
			Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
			// Each action is handled only when its panel exists; otherwise the broadcast is
			// dropped.
			if (action.equals(Tool.DOWNLOADSKILLLEVEL_ACTION) && flightControlFragment != null) {
				flightControlFragment.setSkillLevelValue(extras);
			} else if (action.equals(Tool.DOWNLOADBACKALTVALUEANDLOSECONTROLMODELFORSETTING_ACTION)) {
				// One broadcast feeds two panels: return-home values to the flight panel, gimbal
				// agility to the stick panel.
				if (flightControlFragment != null) {
					flightControlFragment.setBackAltAndLoseControlValue(extras);
				}
				if (stickFragment != null) {
					stickFragment.setGimbalAgilityValue(extras);
				}
			} else if (action.equals(Tool.DOWNLOADALTANDRADIUSLIMITFORSETTING_ACTION) && flightControlFragment != null) {
				flightControlFragment.setAltAndRadiusLimitValue(extras);
			} else if (action.equals(Tool.FLIGHTPARAMSDOWNLOADED_ACTION) && flightControlFragment != null) {
				flightControlFragment.setIsFlightParamsDownloadedFlag(true);
			} else if (action.equals(Tool.DOWNLOADFLIGHTPARAMSFAIL_ACTION) && flightControlFragment != null) {
				flightControlFragment.clearDataWhenLoseSignal();
			} else if (action.equals(Tool.DOWNLOADDIRECTIONAGILITY_ACTION) && stickFragment != null) {
				stickFragment.setDirectionAgilityValue(extras);
			} else if (action.equals(Tool.STICKMODELVALUE_ACTION) && stickFragment != null) {
				// Uses the stored stickModelByte rather than reading the intent's extra.
				stickFragment.setStickModel(stickModelByte, motorStateByte, digitalStateByte);
			} else if (action.equals(Tool.SETSTICKMODELSUCCESS_ACTION)) {
				// The confirmed mode replaces the stored one even when the stick panel is closed.
				stickModelByte = extras.getByte("stickmodel");
				if (stickFragment != null) {
					stickFragment.setStickModelSuccess(stickModelByte);
				}
			} else if (action.equals(Tool.CALIBRATESTICKDATA_ACTION) && isStickCalibrating) {
				// Stick data reaches the panel only during a calibration; otherwise it falls to
				// the calibration branch, which ignores it.
				stickFragment.setCalibrateStickData(extras, stickModelByte);
			} else if (calibrateFragment != null) {
				// Every action not matched above goes to relayCalibration, which ignores actions
				// it does not know.
				relayCalibration(action, extras);
			}
			// A separate chain, so battery, motor and module broadcasts are handled here even
			// after the first chain has run.
			if (action.equals(Tool.BATTERYINFO_ACTION) && batteryDataFragment != null) {
				batteryDataFragment.setBatteryInfo(extras);
			} else if (action.equals(Tool.MOTORSTATE_ACTION) && batteryDataFragment != null) {
				// Only the power-lost state marks the battery as lost; any other value counts as
				// normal.
				batteryDataFragment.setBatteryState(extras.getByte("batterystate") == Tool.LED_VPOWER_LOST ? Tool.BATTERYSTATE_LOSS : Tool.BATTERYSTATE_NORMAL);
			} else if (action.equals(Tool.SENDMODULEDATA_ACTION) && extras.getByte("subframeindex") == 0 && moduleDataFragment != null) {
				moduleDataFragment.setModuleData(extras.getByte("modulesatellitenum"), extras.getByte("modulebattery"), extras.getByte("modulesignalstate"));
			} else if (action.equals(Tool.FLIGHTMODEL_ACTION)) {
				// Stored for the About dialog and the gimbal calibration buttons.
				gimbalStateByte = extras.getByte("gimbalstate");
				linkStateByte = extras.getByte("linkstateforosd");
			} else if (action.equals(Tool.GETVERSIONVALUES_ACTION)) {
				// Versions go to the About dialog only while it is shown.
				ShowVersionDialogFragment showVersionDialogFragment = shown("showversion");
				if (showVersionDialogFragment != null) {
					showVersionDialogFragment.setVersionValues(extras);
				}
				// 飞机报告版本 0: 固件太旧
				if (extras.getByte("subframeindex") == 0 && extras.getByte("version_drone") == 0 && !isFirmwareNoteShown) {
					// Set before the dialog is shown, so later version broadcasts do not open it
					// again.
					isFirmwareNoteShown = true;
					SharedPreferences versions = getSharedPreferences(Tool.SHAREDPREFERENCESFORVERSIONS, MODE_PRIVATE);
					Bundle bundle = new Bundle();
					// The watch and remote versions saved as strings are parsed back to bytes,
					// defaulting to "0".
					bundle.putByte("version_watch", Byte.valueOf(versions.getString("version_watch", "0")));
					bundle.putByte("version_rc", Byte.valueOf(versions.getString("version_rc", "0")));
					showDialog(new NoteForUpdateFirmwareDialogFragment(), bundle, "noteforupdatefirmware");
				}
			}
		}

		/**校准页面的实时数据与校准结果, 结果也给打开的校准说明窗口*/
		private void relayCalibration(String action, Bundle extras) {
			// Live readings go straight to the calibration panel, which decides what the open page
			// shows.
			if (action.equals(Tool.GYROSCOPSEVALUEFORUAV_ACTION)) {
				calibrateFragment.setValueForGyroscopeForUav(extras);
			} else if (action.equals(Tool.ACCELERATEVALUEFORUAV_ACTION)) {
				calibrateFragment.setValueForAccelerateForUav(extras);
			} else if (action.equals(Tool.MAGNETICVALUEFORUAV_ACTION)) {
				calibrateFragment.setMagneticValueForUav(extras);
			} else if (action.equals(Tool.POSTUREVALUEOFDRONE_ACTION)) {
				calibrateFragment.setPostureValue(extras);
			} else if (action.equals(Tool.GYROSCOPSEVALUEFORMODULE_ACTION)) {
				calibrateFragment.setValueForGyroscopeForModule(extras);
			} else if (action.equals(Tool.ACCELERATEVALUEFORMODULE_ACTION)) {
				calibrateFragment.setValueForAccelerateForModule(extras);
			} else if (action.equals(Tool.MAGNETICVALUEFORMODULE_ACTION)) {
				calibrateFragment.setMagneticValueForModule(extras);
			} else if (action.equals(Tool.BAROMETERVALUE_ACTION)) {
				calibrateFragment.setValueForBarometer(extras);
			} else if (action.equals(Tool.RESULTOFCALIBGYROANDACCFORDRONE_ACTION)) {
				// Each result goes to the panel and, if its note is open, to the note as well.
				calibrateFragment.setCalibrateResultForSensorOfUav(extras);
				NoteForCalibrateUavSensorDialogFragment note = shown("noteforcalibrateuavsensor");
				if (note != null) {
					note.setResultOfCalibrateUavSensor(extras);
				}
			} else if (action.equals(Tool.RESULTOFCALIBMAGFIRDRONE_ACTION)) {
				calibrateFragment.setCalibrateResultForMagOfUav(extras);
				NoteForCalibrateUavMagneticDialogFragment note = shown("noteforcalibrateuavmagnetic");
				if (note != null) {
					// The magnetic and module notes reuse the same result method name as the drone
					// sensor note.
					note.setResultOfCalibrateUavSensor(extras);
				}
			} else if (action.equals(Tool.RESULTOFCALIBGYROANDACCFORMODULE_ACTION)) {
				calibrateFragment.setCalibrateResultForSensorOfModule(extras);
				NoteForCalibrateModuleSensorDialogFragment note = shown("noteforcalibratemodulesensor");
				if (note != null) {
					note.setResultOfCalibrateUavSensor(extras);
				}
			} else if (action.equals(Tool.RESULTOFCALIBMAGFORMODULE_ACTION)) {
				calibrateFragment.setCalibrateResultForMagOfModule(extras);
				NoteForCalibrateModuleMagneticDialogFragment note = shown("noteforcalibratemodulemagnetic");
				if (note != null) {
					note.setResultOfCalibrateUavSensor(extras);
				}
			} else if (action.equals(Tool.RESULTOFCALIBBAROMETER_ACTION)) {
				calibrateFragment.setCalibrateResultForBarometer(extras);
				NoteForCalibrateBarometerDialogFragment note = shown("noteforcalibratebarometer");
				if (note != null) {
					note.setResultOfCalibrateUavSensor(extras);
				}
			} else if (action.equals(Tool.RESULTFORCALIBRATEGIMBAL_ACTION)) {
				calibrateFragment.setCalibrateResultForGimbal(extras);
				NoteForCalibrateGimbalDialogFragment note = shown("noteforcalibrategimbal");
				if (note != null) {
					// The gimbal note has its own result method, unlike the other five notes.
					note.setResultOfCalibrateGimbal(extras);
				}
			}
		}
	}
}
