package com.zenronex.demoforceewauav.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.zenronex.demoforceewauav.cache.CacheForAutoFollow;
import com.zenronex.demoforceewauav.cache.CacheForCircleFollow;
import com.zenronex.demoforceewauav.cache.CacheForRelativePositionFollow;
import com.zenronex.demoforceewauav.cache.CacheForSelfie;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.UavInformation;
import com.zenronex.demoforceewauav.entity.WayPointParameter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.videolan.libvlc.VLCApplication;

/**
 * Bound service holding the receive-side state: raw packet buffers, decoded values, and one
 * reusable Intent/Bundle pair for each kind of broadcast.
 */
public class MoniteSocketForReceiveService extends Service {
	/****************************************** 定时重连蓝牙 *******************************************/
	private SharedPreferences sharedPreferencesForBleAddress;
	private String bleAddressStr;
	/**
	 * A TimerTask can be scheduled only once, and a cancelled Timer accepts no new tasks. Each new
	 * reconnect schedule therefore needs a fresh task, and a fresh Timer after cancel().
	 */
	private TimerTask reconnectBleTask;
	private Timer reconnectBleTimer;
	/****************************************** 蓝牙 *****************************************/
	private BluetoothDevice bluetoothDevice;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothGatt bluetoothGatt;
	private BluetoothManager bluetoothManager;
	/**************************************** 解析收到的数据包 *******************************************/
	private byte[] receivedPacket = new byte[47];
	/**
	 * receivedPacket above is fixed at 47 bytes and tmpPacket at 20. Any copy between them must
	 * keep its offset plus length within the target array, or it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private byte[] tmpPacket = new byte[20];
	private int count = 0;
	/**************************************** 飞行模式 *******************************************/
	private byte flightMode;
	/**
	 * Each broadcast reuses one Intent and one Bundle. A key put into a Bundle stays there across
	 * later broadcasts until it is overwritten or removed.
	 */
	private Intent flightModelIntent = new Intent();
	private Bundle flightModelBundle = new Bundle();
	/**************************************** 卫星数 *******************************************/
	private Intent satelliteIntent = new Intent();
	private Bundle satelliteBundle = new Bundle();
	/**************************************** 无人机信息 *******************************************/
	private UavInformation uavInformation = new UavInformation();
	/**
	 * Four-byte arrays feed 32-bit values (int or float) and two-byte arrays feed shorts. Keep
	 * each array length equal to the width of the type it is decoded into.
	 */
	private byte[] uavLatitudeBytes = new byte[4];
	private byte[] uavLongitudeBytes = new byte[4];
	private byte[] altitudeBytes02 = new byte[4];
	/**
	 * A short spans -32768 to 32767. A two-byte field with its high bit set, for example 0xFF as
	 * high byte and 0xFE as low byte, gives -2 as a signed short, not 65534.
	 */
	private byte[] uavVnBytes = new byte[2];
	private byte[] uavVeBytes = new byte[2];
	private byte[] uavVuBytes = new byte[2];
	private double uavAlt;
	private double uavLat;
	private double uavLng;
	private double uavSpeed;
	private double altitudeDouble;
	private short uavVnShort;
	private short uavVeShort;
	private short uavVuShort;
	/**************************************** 通信子帧字节 *******************************************/
	// 接收到的子帧字节
	private byte subframeHeadByteReceived = (byte) 0xc6;
	/**
	 * subframeHeadByteReceived above starts at (byte) 0xc6, which Java stores as -58 because byte
	 * is signed. Compare it with (byte) 0xc6, never with the int 198.
	 */
	private int subframeIndex;
	private Intent subframeHeadByteReceivedIntent = new Intent();
	private Bundle subframeHeadByteReceivedBundle = new Bundle();
	/******************************** 计算每秒包数 ********************************/
	private int receiveCount = 0;
	private int parsereceiveCount = 0;
	private Intent receivePacketCountIntent = new Intent();
	private Bundle receivePacketCountBundle = new Bundle();
	private ScheduledThreadPoolExecutor countThreadScheduledPool;
	private CountPacketsThread countPacketsThread;
	/**
	 * run() in CountPacketsThread sets the same literal instead of using this constant, so change
	 * both together or receivers of this action get nothing.
	 */
	private static final String COUNTPACKETSFORRECTHREAD = "android.action.countpacketsforrecthread";

	// 广播已接收和已解析的包数，然后清零
	class CountPacketsThread extends Thread {
		/**
		 * No Runnable is passed to the Thread constructor, so super.run() does nothing.
		 */
		@Override
		public void run() {
			super.run();
			MoniteSocketForReceiveService.this.receivePacketCountBundle.putInt("receivecount",
					MoniteSocketForReceiveService.this.receiveCount);
			MoniteSocketForReceiveService.this.receivePacketCountBundle.putInt("parse",
					MoniteSocketForReceiveService.this.parsereceiveCount);
			MoniteSocketForReceiveService.this.receivePacketCountIntent.putExtras(MoniteSocketForReceiveService.this.receivePacketCountBundle);
			MoniteSocketForReceiveService.this.receivePacketCountIntent.setAction("android.action.countpacketsforrecthread");
			MoniteSocketForReceiveService.this.sendBroadcast(MoniteSocketForReceiveService.this.receivePacketCountIntent);
			// The reset comes after sendBroadcast, so each broadcast carries the counts gathered
			// since the previous run. A count of zero means no packets arrived in that interval.
			MoniteSocketForReceiveService.this.receiveCount = 0;
			MoniteSocketForReceiveService.this.parsereceiveCount = 0;
		}
	}

	/****************************** home点 *************************************/
	// home点
	private Intent homeIntent = new Intent();
	private Bundle homeBundle = new Bundle();
	// 标志
	private byte homeValidByte;
	/**
	 * The home position is kept as raw ints, while the module position keeps both int and double
	 * forms.
	 */
	private int homeLatInt;
	private int homeLngInt;
	private int homeAltInt;
	/****************************** 接收数据包 *************************************/
	private ExecutorService receivePacketExecutorService;
	private boolean isHeadOfPacketFound = false;
	private boolean isLastBE = false;
	/***************************** 参数下载 ****************************/
	private byte[] waypointParameterLngBytesForDownload = new byte[4];
	private byte[] waypointParameterLatBytesForDownload = new byte[4];
	private byte[] waypointParameterAltBytesForDownload = new byte[4];
	private byte[] waypointParameterVelocityBytesForDownload = new byte[2];
	private byte[] waypointParametervCircleBytesForDownload = new byte[2];
	private byte[] waypointParameterClimbRateBytesForDownload = new byte[2];
	private byte[] waypointParameterDurationBytesForDownload = new byte[2];
	private byte[] waypointParameterRadiusBytesForDownload = new byte[2];
	private byte[] waypointParameterHeadingBytesForDownload = new byte[2];
	private byte[] waypointParameterDistanceBytesForDownload = new byte[2];
	/**
	 * Downloaded lat, lng and alt are floats taken from the four-byte arrays above. The remaining
	 * parameters are shorts taken from the two-byte arrays.
	 */
	private float waypointParameterLngForDownload;
	private float waypointParameterLatForDownload;
	private float waypointParameterAltForDownload;
	private short waypointParameterVelocityForDownload;
	private short waypointParametervCircleForDownload;
	private short waypointParameterClimbRateForDownload;
	private short waypointParameterDurationForDownload;
	private short waypointParameterRadiusForDownload;
	private short waypointParameterHeadingForDownload;
	private short waypointParameterDistanceForDownload;
	/****************************** 模组 *******************************/
	private Intent moduleIntent = new Intent();
	private Bundle moduleBundle = new Bundle();
	// 模组版本
	private byte moduleVersionByte;
	// 电量
	private byte batteryForModuleByte;
	// GPS状态
	private byte gpsStateForModuleByte;
	// 无线信号
	private byte signalStateForModuleByte;
	// 模组经纬度
	private int moduleLatInt;
	private int moduleLngInt;
	private double moduleLatDouble;
	private double moduleLngDouble;
	private double moduleAltDouble;
	private int moduleAltInt;
	// GPS
	private byte satelliteNumForModuleByte;
	/***************************** 无人机数字传输 ****************************/
	private Intent digitalIntent = new Intent();
	private Bundle digitalBundle = new Bundle();
	private byte digitalTransferByte;
	// 摇杆模式
	private byte stickModelByte;
	private boolean isFirstListenForMotorRun = true;
	// 收到下载的航点
	private Intent downloadedWaypointIntent = new Intent();
	private Bundle downloadedWaypointBundle = new Bundle();
	// 上传了航点
	private Intent uploadedWaypointIntent = new Intent();
	private Bundle uploadedWaypointBundle = new Bundle();
	// 收到的航线参数
	private WayPointParameter waypointParameterForDownload = new WayPointParameter();
	private Intent dataForShowIntent = new Intent();
	private Bundle dataForShowBundle = new Bundle();
	// 定时器
	private Timer motorRunTimer = new Timer();
	/**
	 * Set when motorRunTimer is cancelled. A cancelled java.util.Timer throws
	 * IllegalStateException on schedule, so a new Timer must replace it before any reuse.
	 */
	private boolean isMotorRunTimerCanceled = false;

	/****************************************** 无人机数字传输 ********************************/
	// 设备类型
	private byte deviceTypeByte;
	// 设备版本
	private byte deviceVersionByte;
	// GPS定位卫星数
	private byte gpssvsByte;
	// 异常标识
	private byte magneticErrorByte;
	// 电机运行状态
	private byte motorRunByte;
	// AHRS状态
	private byte ahrsstateByte;
	// SD卡状态
	private byte sdStateForOSDByte;
	// 链路状态
	private byte linkStateForOSDByte;
	// 起飞标识
	private byte takeoffFlagOK;
	private byte landFlagForLowBattery;
	// 着陆标识
	private byte landFlagOK;
	// 禁飞警告
	private byte warnForForbidenFlight;
	/******************************* 限高 半径 返航高度 *************************/
	// 限高 半径 返航最小高度
	private short altitudeLimitShort;
	private short radiusLimitShort;
	private short backAltitudeShort;
	/**
	 * Altitude limit, radius limit and return altitude are each two bytes decoded into shorts, so
	 * a value above 32767 cannot be represented.
	 */
	private byte[] altitudeLimitBytes = new byte[2];
	private byte[] radiusLimitBytes = new byte[2];
	private byte[] backAltitudeBytes = new byte[2];
	/************************************* 配置参数 ********************************/
	// 无人机速度
	private byte speedByte;
	private byte skillLevelByte;
	// 油门
	private byte acceleratorValueByte;
	// 方向舵 升降舵 副翼
	private byte rudderValueByte;
	private byte elevatorValueByte;
	private byte flapValueByte;
	// 飞行敏捷性
	private byte agilityForDirectionByte;
	private byte agilityForGimbalByte;
	private byte agilityForFollowByte;
	/*************************************** 无人机信息 *******************************/
	// 广播消息
	private Intent uavIntent = new Intent();
	private Bundle uavBundle = new Bundle();
	/*************************************** 蓝牙状态改变广播 ***************************/
	private BroadcastReceiver bluetoothStateChangeReceiver;
	/*************************************** Binder *********************************/
	private IBinder mBinder = new LocalBinder();

	/**
	 * Local binding: clients in the same process get the service instance itself and call its
	 * methods directly, with no IPC.
	 */
	public class LocalBinder extends Binder {
		public MoniteSocketForReceiveService getService() {
			return MoniteSocketForReceiveService.this;
		}
	}

	private Intent bleConnectStateIntent = new Intent();
	/********************* 蓝牙重连 *****************/
	private boolean isBleFirstConnecting = true;

	/************************* 断开蓝牙 *****************/
	private BroadcastReceiver disconnectBluetoothReceiver;
	/************************* vlc ****************/
	private VLCApplication vlcApplication;

	private SharedPreferences sharedPreferencesForShowFlightFollow;
	private SharedPreferences.Editor editorForShowFlightFollow;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs it. A Service is
	 * created on the main thread, so work posted here runs on the UI thread.
	 */
	private Handler myHandler = new Handler();
	// 接收到的数据长度
	private int receivedLen = 0;
	// 陀螺仪广播
	private Intent gyroscopeForUavIntent = new Intent();
	private Bundle gyroscopeForUavBundle = new Bundle();
	private Intent gyroscopeForModuleIntent = new Intent();
	private Bundle gyroscopeForModuleBundle = new Bundle();
	// 陀螺仪
	private byte[] gyroscopeBytesForUav_X = new byte[2];
	private byte[] gyroscopeBytesForUav_Y = new byte[2];
	private byte[] gyroscopeBytesForUav_Z = new byte[2];
	private byte[] gyroscopeBytesForModule_X = new byte[2];
	private byte[] gyroscopeBytesForModule_Y = new byte[2];
	private byte[] gyroscopeBytesForModule_Z = new byte[2];
	private short gyroscopeValueForUav_X;
	private short gyroscopeValueForUav_Y;
	private short gyroscopeValueForUav_Z;
	private short gyroscopeValueForModule_X;
	private short gyroscopeValueForModule_Y;
	private short gyroscopeValueForModule_Z;
	// 加速度
	private byte[] accelerateBytesForUav_X = new byte[2];
	private byte[] accelerateBytesForUav_Y = new byte[2];
	private byte[] accelerateBytesForUav_Z = new byte[2];
	private byte[] accelerateBytesForModule_X = new byte[2];
	private byte[] accelerateBytesForModule_Y = new byte[2];
	private byte[] accelerateBytesForModule_Z = new byte[2];
	private short accelerateValueForUav_X;
	private short accelerateValueForUav_Y;
	private short accelerateValueForUav_Z;
	private short accelerateValueForModule_X;
	private short accelerateValueForModule_Y;
	private short accelerateValueForModule_Z;
	private Intent accelerateForUavIntent = new Intent();
	private Bundle accelerateForUavBundle = new Bundle();
	private Intent accelerateForModuleIntent = new Intent();
	private Bundle accelerateForModuleBundle = new Bundle();
	// 磁场
	private byte[] magneticBytesForUav_X = new byte[2];
	private byte[] magneticBytesForUav_Y = new byte[2];
	private byte[] magneticBytesForUav_Z = new byte[2];
	private byte[] magneticBytesForModule_X = new byte[2];
	private byte[] magneticBytesForModule_Y = new byte[2];
	private byte[] magneticBytesForModule_Z = new byte[2];
	private short magneticValueForUav_X;
	private short magneticValueForUav_Y;
	private short magneticValueForUav_Z;
	private short magneticValueForModule_X;
	private short magneticValueForModule_Y;
	private short magneticValueForModule_Z;
	private Intent magneticForUavIntent = new Intent();
	private Bundle magneticForUavBundle = new Bundle();
	private Intent magneticForModuleIntent = new Intent();
	private Bundle magneticForModuleBundle = new Bundle();
	// 电池信息
	private byte[] remainTimeBytes = new byte[2];
	private byte[] voltageBytes = new byte[2];
	private byte[] powerCurrentBytes = new byte[2];
	private byte[] remainPowerBytes = new byte[2];
	private byte[] totalCapacityBytes = new byte[2];
	private byte[] timeChargeBytes = new byte[2];
	private byte[] voltageForBatteryOneBytes = new byte[2];
	private byte[] voltageForBatteryTwoBytes = new byte[2];
	private byte[] voltageForBatteryThreeBytes = new byte[2];
	private short remainTimeShort;
	private short voltageShort;
	private short powerCurrentShort;
	private short remainPowerShort;
	private short totalCapacityShort;
	private short timeChargeShort;
	private short voltageForBatteryOneShort;
	private short voltageForBatteryTwoShort;
	private short voltageForBatteryThreeShort;
	private byte batteryLifeByte;
	private Intent batteryIntent = new Intent();
	private Bundle batteryBundle = new Bundle();
	private Intent barometerIntent = new Intent();
	private Bundle barometerBundle = new Bundle();
	private Intent settingIntent = new Intent();
	private Bundle settingBundle = new Bundle();
	private Intent calibIntent = new Intent();
	private Bundle calibBundle = new Bundle();
	private Intent followIntent = new Intent();
	private Bundle followBundle = new Bundle();
	// 温度
	private byte temperatureByte;
	// 版本
	private byte droneVersionByte;
	private byte gimbalVersionByte;
	/**
	 * Unlike the other Intent/Bundle pairs, these start as null and must be assigned before
	 * putExtras or sendBroadcast uses them.
	 */
	private Intent versionIntent;
	private Bundle versionBundle;
	// 无人机告警信息
	private byte batteryStateByte;
	private byte gimbalStateByte;
	private byte loseControlByte;
	/**
	 * LinkedList is not synchronized. If the receive executor and another thread both touch this
	 * list, access needs outside locking.
	 */
	private LinkedList<Byte> subframeByteList = new LinkedList<>();
	// 开启电机
	private boolean isMotorRunCommandReceivedFirst = true;
	private boolean isMotorRunCommandReceived = false;
	private BroadcastReceiver startMotorCommandReceiver;
	private byte[] downloadParamsBytes_10 = new byte[7];
	private byte[] downloadParamsBytes_17 = new byte[7];
	private byte[] downloadParamsBytes_21 = new byte[2];
	private byte[] downloadParamsBytes_24 = new byte[4];
	// 清除指令
	private BroadcastReceiver clearCommandBeforeCalibrateSensorOfUavReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateMagneticOfUavReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateSensorOfModuleReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateMagneticOfModuleReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateGimbalReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateBarometerReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateStickNeutralReceiver;
	// 航线上传
	private BroadcastReceiver uploadingWaypointTypeReceiver;
	private int uploadingWaypointTypeIndex;
	private BroadcastReceiver breakUploadWaypointReceiver;
	private String breakTypeStr = "";
	// 航线下载
	private BroadcastReceiver downloadingWaypointTypeReceiver;
	private int downloadingWaypointTypeIndex;
	// 恢复出厂设置
	private BroadcastReceiver resetAllParamsValueReceiver;
	// 跟随参数
	private CacheForRelativePositionFollow cacheForRelativePositionFollow = new CacheForRelativePositionFollow();
	private CacheForAutoFollow cacheForAutoFollow = new CacheForAutoFollow();
	private CacheForCircleFollow cacheForCircleFollow = new CacheForCircleFollow();
	private CacheForSelfie cacheForSelfie = new CacheForSelfie();
	// 定时上传跟随参数的位置
	private int positionOfUploadParams = 0;
	private boolean isStartSendBackToUavPositionCommandTwoReceived = false;
	private boolean isStartSendBackToUavPositionCommandTwoReceivedFirst = true;
	private float trackLatForUpload;
	private float trackLngForUplad;
	private short trackAltForUpload;
	private TrackFollowWaypointParameter trackWaypointParameterUploaded = new TrackFollowWaypointParameter();
	// 信号圈跟踪
	private WayPointParameter signalCircleWaypointParameterUploaded = new WayPointParameter();
	// 相对航迹航点参数
	private WayPointParameter relativePositionFollowWaypointParameterForUpload = new WayPointParameter();
	// 自动航迹航点参数
	private WayPointParameter autoFollowWaypointParameterForUpload = new WayPointParameter();
	// 环绕航迹航点参数
	private WayPointParameter circleFollowWaypointParameterForUpload = new WayPointParameter();
	// 自拍航点参数
	private WayPointParameter selfieWaypointParameterForUpload = new WayPointParameter();
	// 上传参数
	private byte[] waypointParameterLngBytesForUpload = new byte[4];
	/**
	 * Upload fields mirror the download ones: four-byte lat, lng and alt, and two-byte shorts for
	 * heading, velocity, vCircle, radius, distance, climb rate and duration.
	 */
	private byte[] waypointParameterLatBytesForUpload = new byte[4];
	private byte[] waypointParameterAltBytesForUpload = new byte[4];
	private byte[] waypointParameterHeadingBytesForUpload = new byte[2];
	private byte[] waypointParameterVelocityBytesForUpload = new byte[2];
	private byte[] waypointParametervCircleBytesForUpload = new byte[2];
	private byte[] waypointParameterRadiusBytesForUpload = new byte[2];
	private byte[] waypointParameterDistanceBytesForUpload = new byte[2];
	private byte[] waypointParameterClimbRateBytesForUpload = new byte[2];
	private byte[] waypointParameterDurationBytesForUpload = new byte[2];
	private float waypointParameterLngForUpload;
	private float waypointParameterLatForUpload;
	private float waypointParameterAltForUpload;
	private short waypointParameterHeadingForUpload;
	private short waypointParameterVelocityForUpload;
	private short waypointParametervCircleForUpload;
	private short waypointParameterRadiusForUpload;
	private short waypointParameterDistanceForUpload;
	private short waypointParameterClimbRateForUpload;
	private short waypointParameterDurationForUpload;
	// 上传和下载航点的子帧字节
	private byte subframeByte;
	// 子帧字节发送
	private byte subframeByteSend;
	private Intent downloadingSubframeByteIntent = new Intent();
	private Bundle downloadingSubframeByteBundle = new Bundle();
	private Intent uploadingSubframeByteIntent = new Intent();
	private Bundle uploadingSubframeByteBundle = new Bundle();
	// 子帧字节发送监听
	private BroadcastReceiver subframeByteSendReceiver;
	/************************************* 清除指令广播 *****************************/
	private Intent clearCommandIntent = new Intent();
	private boolean isClearCommandBeforeCalibrateSensorOfUavReceived = false;
	private boolean isClearCommandBeforeCalibrateMagneticOfUavReceived = false;
	private boolean isClearCommandBeforeCalibrateSensorOfModuleReceived = false;
	private boolean isClearCommandBeforeCalibrateMagneticOfModuleReceived = false;
	private boolean isClearCommandBeforeCalibrateGimbalReceived = false;
	private boolean isClearCommandBeforeCalibrateBarometerReceived = false;
	private boolean isClearCommandBeforeCalibrateStickNeutralReceived = false;
	private boolean isBreakUploadWaypointReceived = false;
	private boolean isResetAllParamsValueReceived = false;
	private int uavAltInt;
	private int uavLngInt;
	private int uavLatInt;
	// 航迹上传数据
	private List<TrackFollowWaypointParameter> trackWaypointParameterUploadedList = new ArrayList<>();
	private byte[] trackLatBytesForUpload = new byte[4];
	private byte[] trackLngBytesForUpload = new byte[4];
	/**
	 * Track altitude is uploaded as a two-byte short, while track lat and lng use four-byte
	 * floats. trackAltBytesForUpload must stay two long to match trackAltForUpload.
	 */
	private byte[] trackAltBytesForUpload = new byte[2];
}
