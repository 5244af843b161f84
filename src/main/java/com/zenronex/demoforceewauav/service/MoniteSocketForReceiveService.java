/*
 * Keeps a BLE GATT link to the device whose address is stored in shared preferences, rebuilds
 * 47-byte frames from notification chunks and turns each valid frame into Android broadcasts. Data
 * enters at onCharacteristicChanged and goes to receivePacketForBle for framing.
 * checkReceivedPacket then applies the CRC and expected-subframe test, and parsePacketData hands
 * the reply byte to parseCommand before it decodes the shared telemetry and the subframe-specific
 * payload. Most incoming app broadcasts only set flags or indices, which the next parsed frame
 * reads to decide what to report. A scheduled task publishes the packet counts every two seconds.
 */
package com.zenronex.demoforceewauav.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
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
import com.zenronex.demoforceewauav.tool.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.videolan.libvlc.VLCApplication;

/**
 * Bound service holding the receive-side state: raw packet buffers, decoded values, and one
 * reusable Intent/Bundle pair for each kind of broadcast.
 *
 * Bound service that owns the BLE GATT link, feeds notification bytes into frame reassembly and
 * reports link state to the rest of the app through broadcasts.
 *
 * Turns one-byte reply codes into broadcasts. Each command has a success code and a failure code,
 * and the failure code is the success code with the top bit set, read as a signed byte. For
 * example, 8 | 0x80 = 136, which is -120, and 64 | 0x80 = 192, which is -64.
 *
 * A service that decodes telemetry packets from the drone and rebroadcasts each decoded part as an
 * Android broadcast. Many bundles and buffers are fields reused across packets, so keys and values
 * carry over from one packet to the next.
 */
public class MoniteSocketForReceiveService extends Service {
	/****************************************** 定时重连蓝牙 *******************************************/
	private SharedPreferences sharedPreferencesForBleAddress;
	/**
	 * Read afresh from the "addressforble" preference on every connectBleDevice call. A changed
	 * preference therefore takes effect on the next attempt that builds a new GATT client.
	 */
	private String bleAddressStr;
	/**
	 * Retry task built in the disconnect branch. Each run tears down the old client and calls
	 * connectBleDevice again.
	 */
	private TimerTask reconnectBleTask;
	/**
	 * Non-null only while a retry loop is active. The disconnect branch checks it so that only one
	 * loop runs at a time, and a successful connection cancels the timer and sets it back to null.
	 */
	private Timer reconnectBleTimer;
	/****************************************** 蓝牙 *****************************************/
	private BluetoothDevice bluetoothDevice;
	/**
	 * Taken from BluetoothManager in connectBleDevice. writeCharacteristic, readCharacteristic and
	 * setCharacteristicNotification return without doing anything while it is null.
	 */
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Current GATT client. It is null before the first connect and after closeBluetoothGatt, and
	 * connectBleDevice uses that null to choose between creating a new client and asking the
	 * existing one to reconnect.
	 */
	private BluetoothGatt bluetoothGatt;
	private BluetoothManager bluetoothManager;
	/**************************************** 解析收到的数据包 *******************************************/
	private byte[] receivedPacket = new byte[47];
	/**
	 * Latest notification value. onCharacteristicChanged points it at the characteristic's own
	 * value array, and receivePacketForBle reads only its first len bytes, so the size given here
	 * is just a starting size.
	 */
	private byte[] tmpPacket = new byte[20];
	/**
	 * Number of bytes already placed in receivedPacket for the frame being assembled. Reaching 47
	 * means a whole frame is ready for checkReceivedPacket, and every completed or abandoned frame
	 * sets it back to 0.
	 */
	private int count = 0;
	/**************************************** 飞行模式 *******************************************/
	
	
	private byte flightMode;
	/**
	 * Reused for each 0xc7 subframe. Its bundle carries the derived flight mode code together with
	 * the SD, gimbal and link state bits of the same frame.
	 */
	private Intent flightModelIntent = new Intent();
	private Bundle flightModelBundle = new Bundle();
	/**************************************** 卫星数 *******************************************/
	
	//广播显示卫星信息
	private Intent satelliteIntent = new Intent();
	/**
	 * Filled from byte 5 of every parsed frame, so the satellite broadcast goes out once per valid
	 * frame whatever the subframe is.
	 */
	private Bundle satelliteBundle = new Bundle();
	/**************************************** 无人机信息 *******************************************/
	private UavInformation uavInformation = new UavInformation();
	
	/**
	 * Scratch buffers for the shared telemetry fields. The 4-byte ones are filled in reverse
	 * packet order before conversion, and the 2-byte ones in packet order.
	 */
	private byte[] uavLatitudeBytes = new byte[4];
	private byte[] uavLongitudeBytes = new byte[4];
	private byte[] altitudeBytes02 = new byte[4];
	private byte[] uavVnBytes = new byte[2];
	private byte[] uavVeBytes = new byte[2];
	private byte[] uavVuBytes = new byte[2];
	/**
	 * Drone altitude from bytes 14 to 17 of the latest parsed frame. The 0xca subframe also puts
	 * it into the barometer broadcast.
	 */
	private double uavAlt;
	private double uavLat;
	private double uavLng;
	/**
	 * Horizontal speed only, taken as the length of the north and east components; the vertical
	 * part is sent separately.
	 */
	private double uavSpeed;
	private double altitudeDouble;
	private short uavVnShort;
	private short uavVeShort;
	private short uavVuShort; //竖直方向
	/**************************************** 通信子帧字节 *******************************************/
	// 接收到的子帧字节
	private byte subframeHeadByteReceived = (byte) 0xc6;
	
	/**
	 * Tells which battery subframe just arrived: 0 for 0xc3, 1 for 0xc4, 2 for 0xc5 and 3 for
	 * 0xc6. It travels with the battery broadcast because that bundle also keeps the keys from the
	 * other three subframes.
	 */
	private int subframeIndex;
	/**
	 * Carries the next subframe to request during a waypoint download. Subframe 0xd0 replaces it
	 * with a fresh Intent and Bundle, while 0xd1 to 0xd3 reuse the current ones.
	 */
	private Intent subframeHeadByteReceivedIntent = new Intent();
	private Bundle subframeHeadByteReceivedBundle = new Bundle();
	/******************************** 计算每秒包数 ********************************/

	private int receiveCount = 0;
	/**
	 * Counts frames in the current two-second window that passed the CRC and matched the expected
	 * subframe, whereas receiveCount counts every assembled frame. Both change only under the
	 * service lock because the counting task runs on its own executor thread.
	 */
	private int parsereceiveCount = 0;
	/**
	 * Reused for every count report, so each window simply overwrites the same two keys.
	 */
	private Intent receivePacketCountIntent = new Intent();
    //记录总的接收下来的数据包及其中有效数据包的数量的Intent
	private Bundle receivePacketCountBundle = new Bundle();
	/**
	 * Single-thread scheduler that runs countPacketsThread every 2000 ms, from onBind until
	 * onDestroy shuts it down.
	 */
	private ScheduledThreadPoolExecutor countThreadScheduledPool;
	/**
	 * Used only as a Runnable: the scheduler calls its run method and never starts it as a thread.
	 */
	private CountPacketsThread countPacketsThread;
	/**
	 * Same action string as the one CountPacketsThread sets literally.
	 */
	private static final String COUNTPACKETSFORRECTHREAD = "android.action.countpacketsforrecthread";

	// 广播已接收和已解析的包数，然后清零

	class CountPacketsThread extends Thread {
		/**
		 * Reports both counters for the window that just ended and zeroes them inside the same
		 * locked block, so no increment from checkReceivedPacket can fall between the read and the
		 * reset. With 50 frames assembled and 45 parsed in two seconds, one broadcast carries 50
		 * and 45 and the next window starts again from 0.
		 */
		@Override
		public void run() {
			// Thread.run with no target does nothing, so the locked report below is the whole
			// task.
			super.run();
			synchronized (MoniteSocketForReceiveService.this) {
			MoniteSocketForReceiveService.this.receivePacketCountBundle.putInt("receivecount",
					MoniteSocketForReceiveService.this.receiveCount);
			MoniteSocketForReceiveService.this.receivePacketCountBundle.putInt("parse",
					MoniteSocketForReceiveService.this.parsereceiveCount);
			MoniteSocketForReceiveService.this.receivePacketCountIntent.putExtras(MoniteSocketForReceiveService.this.receivePacketCountBundle);
			MoniteSocketForReceiveService.this.receivePacketCountIntent.setAction("android.action.countpacketsforrecthread");
			MoniteSocketForReceiveService.this.sendBroadcast(MoniteSocketForReceiveService.this.receivePacketCountIntent);
			MoniteSocketForReceiveService.this.receiveCount = 0;
			MoniteSocketForReceiveService.this.parsereceiveCount = 0;
			}
		}
	}

	/****************************** home点 *************************************/
	// home点
	private Intent homeIntent = new Intent();
	/**
	 * Sent from the 0xc8, 0xc9 and 0xca subframes, each time with every home value. Coordinates
	 * from 0xc9 and altitude from 0xca therefore reach receivers even when another subframe
	 * triggers the send.
	 */
	private Bundle homeBundle = new Bundle();
	// 标志
	private byte homeValidByte;
	/**
	 * Raw home values kept between frames: 0xc9 sets longitude and latitude, and 0xca sets
	 * altitude. Every home broadcast scales them, dividing latitude and longitude by 1e7 and
	 * altitude by 1000.
	 */
	private int homeLatInt;
	private int homeLngInt;
	private int homeAltInt;
	/****************************** 接收数据包 *************************************/
	private ExecutorService receivePacketExecutorService;
	private boolean isHeadOfPacketFound = false;		// packet head (0xbe 0xa0) found flag
	/**
	 * Lets a head that is split across two notifications be found: a chunk ending in 0xbe followed
	 * by a chunk starting with 0xa0 still opens a frame.
	 */
	private boolean isLastBE = false;                	// last byte received was 0xbe
	/***************************** 参数下载 ****************************/
	private byte[] waypointParameterLngBytesForDownload = new byte[4];
	/**
	 * Buffers and decoded values for the waypoint downloaded through subframes 0xd0 to 0xd4. Each
	 * subframe fills only its own part of waypointParameterForDownload.
	 */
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
	 * Longitude and latitude from a download are divided by 1000, unlike the shared telemetry,
	 * which divides by 1e7.
	 */
	private float waypointParameterLngForDownload;
	private float waypointParameterLatForDownload;
	private float waypointParameterAltForDownload;
	/**
	 * Velocity from 0xd1 is divided by 10 and truncated back to a short before it is stored.
	 */
	private short waypointParameterVelocityForDownload;
	private short waypointParametervCircleForDownload;
	private short waypointParameterClimbRateForDownload;
	private short waypointParameterDurationForDownload;
	private short waypointParameterRadiusForDownload;
	private short waypointParameterHeadingForDownload;
	private short waypointParameterDistanceForDownload;
	/****************************** 模组 *******************************/
	private Intent moduleIntent = new Intent();
	/**
	 * Shared by the 0xc8, 0xca and 0xcb subframes with subframeindex 0, 1 and 2, so each module
	 * broadcast also carries the keys left by the other two.
	 */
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
	/**
	 * Module position in raw 1e-7 units from 0xcb; moduleAltInt is the raw altitude in thousandths
	 * from 0xca.
	 */
	private int moduleLngInt;
	private double moduleLatDouble;
	private double moduleLngDouble;
	/**
	 * Scaled module altitude, also sent beside uavAlt in the barometer broadcast.
	 */
	private double moduleAltDouble;
	private int moduleAltInt;
	// GPS
	private byte satelliteNumForModuleByte;
	/***************************** 无人机数字传输 ****************************/
	private Intent digitalIntent = new Intent();
	/**
	 * Sends byte 35 of every parsed frame without decoding it.
	 */
	private Bundle digitalBundle = new Bundle();
	private byte digitalTransferByte;
	// 摇杆模式
	private byte stickModelByte;
    //记录总的接收下来的数据包及其中有效数据包的数量的Bundle，放到上面Intent中
	private boolean isFirstListenForMotorRun = true;
	// 收到下载的航点
	private Intent downloadedWaypointIntent = new Intent();
	/**
	 * Reused for every completed download. The selfie type stores its value under a different key
	 * from the other three types.
	 */
	private Bundle downloadedWaypointBundle = new Bundle();
	// 上传了航点

	private Intent uploadedWaypointIntent = new Intent();
	/**
	 * Reused by parseCommand for upload results and by both motor-start paths. The 0xc8 subframe
	 * replaces it with a new instance on each such frame, which drops any keys, such as a
	 * parameter list, left by an earlier upload.
	 */
	private Bundle uploadedWaypointBundle = new Bundle();
	// 收到的航线参数
	private WayPointParameter waypointParameterForDownload = new WayPointParameter();
	/**
	 * Collects altitude and speeds during parsePacketData and is broadcast once at the end of
	 * every parsed frame.
	 */
	private Intent dataForShowIntent = new Intent();
	private Bundle dataForShowBundle = new Bundle();
	// 定时器

	private Timer motorRunTimer = new Timer();
	/**
	 * Settles the start-motor check. The 2-second timer and the first 0xc8 frame that shows the
	 * motor running each test it before reporting a start and set it afterwards, so the start is
	 * reported once.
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
	/**
	 * Bit 4 of byte 39 in the 0xc8 subframe, sent as landflagforlowbattery.
	 */
	private byte landFlagForLowBattery;
	// 着陆标识
	private byte landFlagOK;
	// 禁飞警告
	private byte warnForForbidenFlight;
	/******************************* 限高 半径 返航高度 *************************/
	// 限高 半径 返航最小高度
	private short altitudeLimitShort;
	/**
	 * Limits decoded from 0x98: radius from bytes 39-40 and altitude limit from bytes 41-42.
	 * backAltitudeShort comes from bytes 39-40 of 0x95.
	 */
	private short radiusLimitShort;
	private short backAltitudeShort;
	private byte[] altitudeLimitBytes = new byte[2];
	private byte[] radiusLimitBytes = new byte[2];
	private byte[] backAltitudeBytes = new byte[2];
	/************************************* 配置参数 ********************************/
	// 无人机速度
	private byte speedByte;
	/**
	 * Byte 37 of the 0x8A subframe.
	 */
	private byte skillLevelByte;
	// 油门
	private byte acceleratorValueByte;
	// 方向舵 升降舵 副翼
	private byte rudderValueByte;
	/**
	 * These and the two fields around them are the four stick bytes of the 0xC0 subframe, bytes 37
	 * to 40 in the order flap, elevator, accelerator, rudder.
	 */
	private byte elevatorValueByte;
	private byte flapValueByte;
	// 飞行敏捷性
	private byte agilityForDirectionByte;
	/**
	 * Gimbal and follow agility come from bytes 38 and 41 of 0x95; direction agility comes from
	 * byte 37 of 0x91.
	 */
	private byte agilityForGimbalByte;
	private byte agilityForFollowByte;
	/*************************************** 无人机信息 *******************************/
	// 广播消息
	private Intent uavIntent = new Intent();
	/**
	 * Reused for the position broadcast of every parsed frame.
	 */
	private Bundle uavBundle = new Bundle();
	/*************************************** 蓝牙状态改变广播 ***************************/
	private BroadcastReceiver bluetoothStateChangeReceiver;
	/*************************************** Binder *********************************/
	private IBinder mBinder = new LocalBinder();


	/**
	 * Returned from onBind so that clients in the same process can call the public methods of the
	 * running service directly.
	 */
	public class LocalBinder extends Binder {
		public MoniteSocketForReceiveService getService() {
			return MoniteSocketForReceiveService.this;
		}
	}

	/**
	 * One Intent for every link-state broadcast; only its action changes between connecting,
	 * connected, disconnected and services discovered.
	 */
	private Intent bleConnectStateIntent = new Intent();
	/********************* 蓝牙重连 *****************/
	private boolean isBleFirstConnecting = true;

	/************************* 断开蓝牙 *****************/
	private BroadcastReceiver disconnectBluetoothReceiver;
	/************************* vlc ****************/
	private VLCApplication vlcApplication;

	/**
	 * Opened when subframe 0xd4 completes a download, to record that the matching follow type now
	 * has data.
	 */
	private SharedPreferences sharedPreferencesForShowFlightFollow;
	private SharedPreferences.Editor editorForShowFlightFollow;

	/**
	 * Created together with the service instance, so it posts to the thread that constructed the
	 * service. It delays the services-discovered broadcast.
	 */
	private Handler myHandler = new Handler();
	// 接收到的数据长度
	private int receivedLen = 0;
	// 陀螺仪广播
	private Intent gyroscopeForUavIntent = new Intent();
	/**
	 * Reused for each sensor broadcast. Drone values come from subframes 0xc2, 0xc3 and 0xcc, and
	 * module values from 0xcd, 0xce and 0xcf.
	 */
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
	/**
	 * Raw signed readings straight from Tool.getShortFromBytes, broadcast with no scaling.
	 */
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
	/**
	 * X acceleration arrives in one subframe and Y and Z in the next: 0xc2 keeps the drone X value
	 * and 0xc3 sends all three, and 0xcd and 0xce do the same for the module. If a 0xc2 frame is
	 * lost, the next 0xc3 report carries X from an older frame.
	 */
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
	/**
	 * Battery readings from subframes 0xc3 to 0xc6, sent as raw shorts.
	 */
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
	/**
	 * Byte 39 of 0xc5; temperatureByte is byte 40 of the same subframe.
	 */
	private byte batteryLifeByte;
	/**
	 * Reused across the four battery subframes, so its bundle gathers every battery key and
	 * receivers read subframeindex to know which part is new.
	 */
	private Intent batteryIntent = new Intent();
	private Bundle batteryBundle = new Bundle();
	/**
	 * Sent only from 0xca, pairing the drone altitude of that frame with the module altitude.
	 */
	private Intent barometerIntent = new Intent();
	private Bundle barometerBundle = new Bundle();
	/**
	 * Used by the flight-parameter subframes. 0x8A, 0x91 and 0x95 replace it with a fresh Intent
	 * and Bundle, while 0x89, 0x98 and 0x09 add to whatever is already there.
	 */
	private Intent settingIntent = new Intent();
	private Bundle settingBundle = new Bundle();

	/**
	 * Carries calibration results from parseCommand, each under its own key in the shared bundle.
	 */
	private Intent calibIntent = new Intent();
	private Bundle calibBundle = new Bundle();

	/**
	 * Shared by parseCommand and parsePacketData for results and requests. Some paths replace it
	 * with a new Intent, which drops its extras, and others reuse it with the extras it already
	 * holds.
	 */
	private Intent followIntent = new Intent();
	private Bundle followBundle = new Bundle();
	// 温度
	private byte temperatureByte;
	// 版本
	private byte droneVersionByte;
	/**
	 * Gimbal and drone versions come from bytes 43 and 44 of 0xc7.
	 */
	private byte gimbalVersionByte;
	/**
	 * Recreated for each version subframe (0xc7, 0xcc and 0xcf), so each version broadcast carries
	 * only its own subframeindex and values.
	 */
	private Intent versionIntent;
	private Bundle versionBundle;
	// 无人机告警信息
	private byte batteryStateByte;
	/**
	 * Bits 3 to 1 of byte 41 in 0xc7.
	 */
	private byte gimbalStateByte;
	/**
	 * Byte 37 of the 0x95 subframe, sent as losecontrolindex.
	 */
	private byte loseControlByte;
	/**
	 * Cleared in onBind.
	 */
	private LinkedList<Byte> subframeByteList = new LinkedList<>();
	// 开启电机

	private boolean isMotorRunCommandReceivedFirst = true;
	/**
	 * Set by the first successful motor-run reply (code 32) and cleared by either takeoff reply or
	 * a motor-run failure. While it is set, every parsed frame whose reply byte is 0 broadcasts
	 * startsendtakeoffcommand.
	 */
	private boolean isMotorRunCommandReceived = false;
	private BroadcastReceiver startMotorCommandReceiver;
	/**
	 * Bytes of the flight-parameter subframes that are not decoded here but passed on as
	 * paramsbytes: seven from 0x8A, seven from 0x91, two from 0x95 and four from 0x98. The arrays
	 * are reused, so each download overwrites the previous contents.
	 */
	private byte[] downloadParamsBytes_10 = new byte[7];
	private byte[] downloadParamsBytes_17 = new byte[7];
	private byte[] downloadParamsBytes_21 = new byte[2];
	private byte[] downloadParamsBytes_24 = new byte[4];
	// 清除指令
	private BroadcastReceiver clearCommandBeforeCalibrateSensorOfUavReceiver;
	/**
	 * Each of these receivers only raises a flag. The matching commandcleared broadcast waits for
	 * the next parsed frame whose reply byte is 0.
	 */
	private BroadcastReceiver clearCommandBeforeCalibrateMagneticOfUavReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateSensorOfModuleReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateMagneticOfModuleReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateGimbalReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateBarometerReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateStickNeutralReceiver;
	// 航线上传
	private BroadcastReceiver uploadingWaypointTypeReceiver;
	/**
	 * Set by UploadingWaypointTypeReceiver. It picks which parameter object the echo subframes
	 * 0x50 to 0x54 fill: 0 to 3 for the cached follow types, and 5, 6 and 7 for the other uploads.
	 */
	private int uploadingWaypointTypeIndex;
	private BroadcastReceiver breakUploadWaypointReceiver;
	/**
	 * Set from the breaktype extra and checked once, on the next parsed frame.
	 */
	private String breakTypeStr = "";
	// 航线下载
	private BroadcastReceiver downloadingWaypointTypeReceiver;
	
	/**
	 * Set by DownloadingWaypointTypeReceiver. It tells subframe 0xd4 which cache receives the
	 * downloaded waypoint (0 to 3) and is echoed in every download broadcast.
	 */
	private int downloadingWaypointTypeIndex;
	// 恢复出厂设置
	private BroadcastReceiver resetAllParamsValueReceiver;
	// 跟随参数
	private CacheForRelativePositionFollow cacheForRelativePositionFollow = new CacheForRelativePositionFollow();
	/**
	 * Caches filled from a downloaded waypoint (0xd4) or an echoed upload (0x54) and handed to the
	 * application object.
	 */
	private CacheForAutoFollow cacheForAutoFollow = new CacheForAutoFollow();
	private CacheForCircleFollow cacheForCircleFollow = new CacheForCircleFollow();
	private CacheForSelfie cacheForSelfie = new CacheForSelfie();
	// 定时上传跟随参数的位置
	private int positionOfUploadParams = 0;

	/**
	 * Set by reply code 41 and cleared by -87. Together with the First flag below, it makes the
	 * next reply-0 frame broadcast startsendbacktouavpositioncommandtwo exactly once.
	 */
	private boolean isStartSendBackToUavPositionCommandTwoReceived = false;
	private boolean isStartSendBackToUavPositionCommandTwoReceivedFirst = true;
	/**
	 * Track waypoint position echoed in 0x5A and 0x5B, scaled by 1e7. The altitude from 0x5B is
	 * divided by 10 and truncated to a short.
	 */
	private float trackLatForUpload;
	private float trackLngForUplad;
	private short trackAltForUpload;
	/**
	 * Track waypoint being rebuilt: 0x5A starts a new one, and 0x5B completes it and may append it
	 * to the list.
	 */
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
	 * Scratch buffers for the waypoint the drone echoes during an upload. All upload types share
	 * them, and each frame writes only for the type chosen by uploadingWaypointTypeIndex.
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
	/**
	 * Upload types 0 to 3 divide longitude and latitude by 1000, while types 5, 6 and 7 divide
	 * them by 1e7.
	 */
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
	private byte subframeByteSend;             			// send subframe byte value
	/**
	 * Recreated for each download subframe and set to null after the send.
	 */
	private Intent downloadingSubframeByteIntent = new Intent();
	private Bundle downloadingSubframeByteBundle = new Bundle();
	/**
	 * Reused for every upload echo. number and currentindex are written only for type 7 and for
	 * the track subframes, so other echoes carry whatever values were last put.
	 */
	private Intent uploadingSubframeByteIntent = new Intent();
	private Bundle uploadingSubframeByteBundle = new Bundle();
	// 子帧字节发送监听
	private BroadcastReceiver subframeByteSendReceiver;
	/************************************* 清除指令广播 *****************************/
	private Intent clearCommandIntent = new Intent();
	/**
	 * Flags raised by the clear-command receivers and reset once the next reply-0 frame has
	 * reported them.
	 */
	private boolean isClearCommandBeforeCalibrateSensorOfUavReceived = false;
	private boolean isClearCommandBeforeCalibrateMagneticOfUavReceived = false;
	private boolean isClearCommandBeforeCalibrateSensorOfModuleReceived = false;
	private boolean isClearCommandBeforeCalibrateMagneticOfModuleReceived = false;
	private boolean isClearCommandBeforeCalibrateGimbalReceived = false;
	private boolean isClearCommandBeforeCalibrateBarometerReceived = false;
	private boolean isClearCommandBeforeCalibrateStickNeutralReceived = false;
	/**
	 * Raised by BreakUploadWaypointReceiver and lowered after the next parsed frame, whether or
	 * not that frame sent a reset broadcast.
	 */
	private boolean isBreakUploadWaypointReceived = false;
	/**
	 * Raised by ResetAllParamsValueReceiver. While it is set, the upload acks 0x0A and 0x11 send
	 * no ok broadcast, and 0x15 sends one only when positionOfUploadParams is 1, which also clears
	 * the flag.
	 */
	private boolean isResetAllParamsValueReceived = false;
	/**
	 * Raw ints behind uavAlt, uavLng and uavLat: altitude in thousandths, coordinates in 1e-7
	 * units.
	 */
	private int uavAltInt;
	private int uavLngInt;
	private int uavLatInt;
	// 航迹上传数据

	private List<TrackFollowWaypointParameter> trackWaypointParameterUploadedList = new ArrayList<>();
	/**
	 * Track echo buffers: longitude from bytes 41-44 of 0x5A, and altitude from 39-40 and latitude
	 * from 41-44 of 0x5B.
	 */
	private byte[] trackLatBytesForUpload = new byte[4];
	private byte[] trackLngBytesForUpload = new byte[4];
	private byte[] trackAltBytesForUpload = new byte[2];
	/**
	 * Rebuilt from 0x50 to 0x54 when the upload type is 6, and attached to the upload result for
	 * reply code 70.
	 */
	private WayPointParameter toPointWaypointParameterUploaded = new WayPointParameter();
	/**
	 * Type 7 waypoint being rebuilt: 0x50 starts a new one and 0x54 may append it to the list
	 * below.
	 */
	private WayPointParameter multiPointWaypointParameterUploaded = new WayPointParameter();
	/**
	 * Multi-point echo list sent with reply code 66. An echo with currentIndex 0 clears it, and it
	 * grows only when the echoed index equals its current size.
	 */
	private List<WayPointParameter> multiPointWaypointParameterUploadedList = new ArrayList<WayPointParameter>();
	/**
	 * Roll, pitch and heading of each parsed frame, each divided by 10.
	 */
	private Bundle postureBundle = new Bundle();
	private Intent postureIntent = new Intent();
	/**
	 * Sent when subframe 0xd0 reports a waypoint count of 0.
	 */
	private Intent noWaypointToDownloadIntent = new Intent();
	/**
	 * Makes connectBleDevice look the device up again instead of reconnecting the old client; the
	 * next successful connection clears it.
	 */
	private boolean isBluetoothDeviceChanged =false;  	// bluetooth device changed
	private byte[] rollBytes = new byte[2];
	private byte[] pitchBytes = new byte[2];
	private byte[] headingBytes01 = new byte[2];
	/**
	 * CRC-16 of all 47 bytes; two zero bytes mark a valid frame.
	 */
	private byte[] crcBytes = new byte[2];
	/**
	 * Link callbacks. Connection changes drive the state broadcasts and the retry timer, and
	 * characteristic changes feed receivePacketForBle.
	 */
	private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		// Only newState picks the branch; status is not read.
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// On connect, the retry loop stops and the reassembly state is reset, so a half-built
			// frame from before the drop is never joined to new data.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// Lets the next connecting phase be reported again.
				isBleFirstConnecting = true;
				System.out.println("连接成功");
				bleConnectStateIntent.setAction("android.action.bleisconnected");
				sendBroadcast(bleConnectStateIntent);
				// Service discovery starts at once; its result arrives in onServicesDiscovered.
				bluetoothGatt.discoverServices();
				if(isBluetoothDeviceChanged){
					isBluetoothDeviceChanged = false;
				}
				if(reconnectBleTimer != null){
					reconnectBleTimer.cancel();
					reconnectBleTimer.cancel();
					reconnectBleTask = null;
					reconnectBleTimer = null;
				}
				// Clearing these lines the framing up with the first chunk of the new link.
				isLastBE = false;
				isHeadOfPacketFound = false;
				count = 0;
				tmpPacket = new byte[20];
				receivedPacket = new byte[47];
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// A disconnect also re-arms the connecting broadcast.
				isBleFirstConnecting = true;
				System.out.println("连接失败");
				bleConnectStateIntent.setAction("android.action.bleisdisconnected");
				sendBroadcast(bleConnectStateIntent);
				// Retries start only when the adapter exists and is enabled, and only if no loop
				// is running yet.
				if(bluetoothAdapter != null){
					if(bluetoothAdapter.isEnabled()){
						if(reconnectBleTimer == null){
							// retry the connection every 3 seconds until it succeeds
							reconnectBleTask = new TimerTask(){
								// Each run disconnects and closes the old client first.
								// connectBleDevice then finds bluetoothGatt null and creates a
								// fresh client with connectGatt. Errors from disconnect are
								// swallowed so that the close still happens.
								public void run(){
									if(bluetoothGatt != null){
										try{
											bluetoothGatt.disconnect();
										}catch(Exception e){
										}
									} 
									closeBluetoothGatt();
									connectBleDevice();
								}
							};
							reconnectBleTimer = new Timer();
							// First run at once, then every 3000 ms until the connected branch
							// cancels the timer.
							reconnectBleTimer.schedule(reconnectBleTask, 0, 3000);
						}
					}
				}
				
			}else if(newState == BluetoothProfile.STATE_CONNECTING){
				// Only the first connecting report after a connect or disconnect is broadcast;
				// repeats are dropped until one of those branches sets the flag true again.
				if(isBleFirstConnecting){
					isBleFirstConnecting = false;
					bleConnectStateIntent.setAction("android.action.bleisconnecting");
					sendBroadcast(bleConnectStateIntent);
				}
			}
		}

		// A failed discovery sends nothing.
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// The broadcast telling clients that the services can be used is delayed by 1000
				// ms through myHandler.
				myHandler.postDelayed(new Runnable() {
					public void run() {
						bleConnectStateIntent.setAction("android.action.gattservicediscovered");
						sendBroadcast(bleConnectStateIntent);
					}
				}, 1000);
			}
		}

		// Read, write, descriptor, reliable-write and RSSI results are ignored; only connection,
		// discovery and change events act.
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
		}

		// Each notification is framed right here, one chunk per call.
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// tmpPacket holds the characteristic's own value array, and the length is taken from
			// that same value.
			tmpPacket = characteristic.getValue();
			receivedLen = characteristic.getValue().length;
			receivePacketForBle(receivedLen);
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		}
	};

	/**
	 * All setup happens in onBind, not here.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Binding starts everything: it drops any existing link, clears the subframe list, connects to
	 * the stored address, registers the app receivers and starts the two-second counting task.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		System.out.println("启动Monite");
		if(bluetoothGatt != null){
			// Disconnect only; the old client object is kept, and connectBleDevice reuses it
			// unless isBluetoothDeviceChanged is set.
			bluetoothGatt.disconnect();
		}
		subframeByteList.clear();
		connectBleDevice();
		// Each receiver is created and registered here, and onDestroy unregisters every one whose
		// field is non-null.
		subframeByteSendReceiver = new SubframeByteSendReceiver();
		IntentFilter subframeByteSendFilter = new IntentFilter();
		subframeByteSendFilter.addAction("android.action.subframebytesendaction");
		registerAppReceiver(subframeByteSendReceiver, subframeByteSendFilter);

		bluetoothStateChangeReceiver = new BluetoothStateChangeReceiver();
		IntentFilter bluetoothStateChangeFilter = new IntentFilter();
		bluetoothStateChangeFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		registerAppReceiver(bluetoothStateChangeReceiver, bluetoothStateChangeFilter);
		
		startMotorCommandReceiver = new StartMotorCommandReceiver();
		IntentFilter startMotorCommandFilter = new IntentFilter();
		startMotorCommandFilter.addAction("android.action.startmotor");
		registerAppReceiver(startMotorCommandReceiver, startMotorCommandFilter);
		
		downloadingWaypointTypeReceiver = new DownloadingWaypointTypeReceiver();
		IntentFilter downloadingWaypointTypeFilter = new IntentFilter();
		downloadingWaypointTypeFilter.addAction("android.action.downloadingwaypointtype");
		registerAppReceiver(downloadingWaypointTypeReceiver, downloadingWaypointTypeFilter);
		
		uploadingWaypointTypeReceiver = new UploadingWaypointTypeReceiver();
		IntentFilter uploadingWaypointTypeFilter = new IntentFilter();
		uploadingWaypointTypeFilter.addAction("android.action.uploadingwaypointtype");
		registerAppReceiver(uploadingWaypointTypeReceiver, uploadingWaypointTypeFilter);
		
		clearCommandBeforeCalibrateSensorOfUavReceiver = new ClearCommandBeforeCalibrateSensorOfUavReceiver();
		IntentFilter clearCommandBeforeCalibrateSensorOfUavFilter = new IntentFilter();
		clearCommandBeforeCalibrateSensorOfUavFilter.addAction("android.action.clearcommandbeforecalibratesensorofuav");
		registerAppReceiver(clearCommandBeforeCalibrateSensorOfUavReceiver, clearCommandBeforeCalibrateSensorOfUavFilter);
		
		clearCommandBeforeCalibrateMagneticOfUavReceiver = new ClearCommandBeforeCalibrateMagneticOfUavReceiver();
		IntentFilter clearCommandBeforeCalibrateMagneticOfUavFilter = new IntentFilter();
		clearCommandBeforeCalibrateMagneticOfUavFilter.addAction("android.action.clearcommandbeforecalibratemagneticofuav");
		registerAppReceiver(clearCommandBeforeCalibrateMagneticOfUavReceiver, clearCommandBeforeCalibrateMagneticOfUavFilter);
		
		clearCommandBeforeCalibrateSensorOfModuleReceiver = new ClearCommandBeforeCalibrateSensorOfModuleReceiver();
		IntentFilter clearCommandBeforeCalibrateSensorOfModuleFilter = new IntentFilter();
		clearCommandBeforeCalibrateSensorOfModuleFilter.addAction("android.action.clearcommandbeforecalibratesensorofmodule");
		registerAppReceiver(clearCommandBeforeCalibrateSensorOfModuleReceiver, clearCommandBeforeCalibrateSensorOfModuleFilter);
		
		clearCommandBeforeCalibrateMagneticOfModuleReceiver = new ClearCommandBeforeCalibrateMagneticOfModuleReceiver();
		IntentFilter clearCommandBeforeCalibrateMagneticOfModuleFilter = new IntentFilter();
		clearCommandBeforeCalibrateMagneticOfModuleFilter.addAction("android.action.clearcommandbeforecalibratemagneticofmodule");
		registerAppReceiver(clearCommandBeforeCalibrateMagneticOfModuleReceiver, clearCommandBeforeCalibrateMagneticOfModuleFilter);
		
		clearCommandBeforeCalibrateGimbalReceiver = new ClearCommandBeforeCalibrateGimbalReceiver();
		IntentFilter clearCommandBeforeCalibrateGimbalFilter = new IntentFilter();
		clearCommandBeforeCalibrateGimbalFilter.addAction("android.action.clearcommandforcalibrategimbal");
		registerAppReceiver(clearCommandBeforeCalibrateGimbalReceiver, clearCommandBeforeCalibrateGimbalFilter);
		
		clearCommandBeforeCalibrateBarometerReceiver = new ClearCommandBeforeCalibrateBarometerReceiver();
		IntentFilter clearCommandBeforeCalibrateBarometerFilter = new IntentFilter();
		clearCommandBeforeCalibrateBarometerFilter.addAction("android.action.clearcommandbeforecalibratebarometer");
		registerAppReceiver(clearCommandBeforeCalibrateBarometerReceiver, clearCommandBeforeCalibrateBarometerFilter);

		clearCommandBeforeCalibrateStickNeutralReceiver = new ClearCommandBeforeCalibrateStickNeutralReceiver();
		IntentFilter clearCommandBeforeCalibrateStickNeutralFilter = new IntentFilter();
		clearCommandBeforeCalibrateStickNeutralFilter.addAction("android.action.clearcommandbeforecalibratestickneutral");
		registerAppReceiver(clearCommandBeforeCalibrateStickNeutralReceiver, clearCommandBeforeCalibrateStickNeutralFilter);
		
		disconnectBluetoothReceiver = new DisconnectBluetoothReceiver();
		IntentFilter disconnectBluetoothFilter = new IntentFilter();
		disconnectBluetoothFilter.addAction("android.action.disconnectbluetooth");
		registerAppReceiver(disconnectBluetoothReceiver, disconnectBluetoothFilter);
		
		breakUploadWaypointReceiver = new BreakUploadWaypointReceiver();
		IntentFilter breakUploadWaypointFilter = new IntentFilter();
		breakUploadWaypointFilter.addAction("android.action.breakuploadwaypoint");
		registerAppReceiver(breakUploadWaypointReceiver, breakUploadWaypointFilter);
		
		resetAllParamsValueReceiver = new ResetAllParamsValueReceiver();
		IntentFilter resetAllParamsValueFilter = new IntentFilter();
		resetAllParamsValueFilter.addAction("android.action.resetallparams");
		registerAppReceiver(resetAllParamsValueReceiver, resetAllParamsValueFilter);

		// The application object must be a VLCApplication. It holds the expected subframe byte,
		// the subframe flag and the follow caches shared with the rest of the app.
		vlcApplication = (VLCApplication) getApplication();
		
		// Counting starts at once and repeats every 2000 ms, so each report covers about two
		// seconds.
		countPacketsThread = new CountPacketsThread();
		countThreadScheduledPool = new ScheduledThreadPoolExecutor(1);
		countThreadScheduledPool.scheduleAtFixedRate(countPacketsThread, 0, 2000, TimeUnit.MILLISECONDS);
		return mBinder;
	}

	/**
	 * From API 33, where the flag exists, receivers are registered with RECEIVER_NOT_EXPORTED so
	 * that broadcasts from other apps do not reach them; older versions register without it.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

    /**
     * Reads the adapter state from EXTRA_STATE, with -1 when the extra is missing. The STATE_OFF
     * case holds no statements, so receiving this broadcast changes no state.
     */
    private class BluetoothStateChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (state){
                // 蓝牙已关闭
                case BluetoothAdapter.STATE_OFF:
            }
        }
    }
	
    /**
     * Raises the flag that parsePacketData reads. The commandclearedbeforecalibratesensorofuav
     * confirmation goes out on the next parsed frame whose reply byte is 0, and the flag then
     * drops.
     */
    private class ClearCommandBeforeCalibrateSensorOfUavReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            isClearCommandBeforeCalibrateSensorOfUavReceived = true;
        }
    }
	
	/**
	 * Same pattern for drone magnetic calibration: the flag is set now and the confirmation
	 * follows on the next reply-0 frame.
	 */
	private class ClearCommandBeforeCalibrateMagneticOfUavReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateMagneticOfUavReceived = true;
		}
	}
	
	/**
	 * Same pattern for the module sensor calibration.
	 */
	private class ClearCommandBeforeCalibrateSensorOfModuleReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateSensorOfModuleReceived = true;
		}
	}
	
	/**
	 * Same pattern for the module magnetic calibration.
	 */
	private class ClearCommandBeforeCalibrateMagneticOfModuleReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateMagneticOfModuleReceived = true;
		}
	}
	
	/**
	 * Same pattern for the gimbal calibration.
	 */
	private class ClearCommandBeforeCalibrateGimbalReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateGimbalReceived = true;
		}
	}
	
	/**
	 * Same pattern for the barometer calibration.
	 */
	private class ClearCommandBeforeCalibrateBarometerReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateBarometerReceived = true;
		}
	}
	
	/**
	 * Same pattern for the stick neutral-point calibration.
	 */
	private class ClearCommandBeforeCalibrateStickNeutralReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateStickNeutralReceived = true;
		}
	}
	
	/**
	 * Arms a one-shot reset. If the next parsed frame is an upload echo (0x50 to 0x54), it sends
	 * the reset broadcast matching breakTypeStr; either way that frame clears the flag.
	 */
	private class BreakUploadWaypointReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			// The flag is raised before the extra is read. getExtras() returns null for an intent
			// without extras, so senders must always attach "breaktype".
			// breakTypeStr becomes null if the extra is absent.
			isBreakUploadWaypointReceived = true;
			breakTypeStr = intent.getExtras().getString("breaktype");
		}
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
    
	/*************BLE*******************/
    
    public boolean connectBleDevice(){
    	//For API level 18 and above, get a reference to BluetoothAdapter through BluetoothManager.
        bluetoothManager =(BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
        
        // The preferences are reopened and the address reloaded on every call.
        sharedPreferencesForBleAddress = getSharedPreferences("sharedpreferencesforble", Context.MODE_PRIVATE); 
		bleAddressStr = sharedPreferencesForBleAddress.getString("addressforble","");
		
        bluetoothAdapter = bluetoothManager.getAdapter();
        
        // A new client is built when the device has changed or none exists; otherwise the existing
        // client is asked to reconnect. The stored address must be a valid Bluetooth address,
        // because getRemoteDevice throws IllegalArgumentException for one that is not.
        if(isBluetoothDeviceChanged || bluetoothGatt==null){
        	bluetoothDevice = bluetoothAdapter.getRemoteDevice(bleAddressStr);
        	if(bluetoothDevice==null){
        		return false;
        	}else{
        		// autoConnect false asks for a direct connection; results come back through
        		// mGattCallback.
        		bluetoothGatt = bluetoothDevice.connectGatt(this, false, mGattCallback);
        		return true;
        	}	
        }else{
        	// The return value tells whether the reconnect request was accepted, not whether the
        	// link is up.
        	return bluetoothGatt.connect();
        }
       
    }
    
    /**
     * close releases the client, and setting the field to null makes the next connectBleDevice
     * build a new one.
     */
    private void closeBluetoothGatt(){
    	if(bluetoothGatt!=null){
    		bluetoothGatt.close();
    		bluetoothGatt=null;
    	}
    }
    
    /**
     * Returns null while no client exists. The list is filled only after discovery, which the
     * gattservicediscovered broadcast signals.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (bluetoothGatt == null) return null;

        return bluetoothGatt.getServices();
    }
    
    /**
     * Skipped without notice while no link exists; the outcome of a write arrives in
     * onCharacteristicWrite, which does nothing with it.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }

        bluetoothGatt.writeCharacteristic(characteristic);
    }
    
    /**
     * Same guard as the write. A read result arrives in onCharacteristicRead, which ignores it.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }

        bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Turns notifications on or off locally, then writes the standard Client Characteristic
     * Configuration descriptor (UUID 0x2902) so that the device starts or stops sending. If the
     * characteristic has no such descriptor, only the local setting changes.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

        if(enabled){
        	 if(descriptor != null)
             {
        		 descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
             }
        }else{
        	 if(descriptor != null)
             {
        		 descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
             }
        }
        
        if (bluetoothAdapter == null || bluetoothGatt == null || descriptor==null) {
            return;
        }
      
        bluetoothGatt.writeDescriptor(descriptor);
        
    }
    
    /**
     * Start commands add nothing; the link is set up in onBind.
     */
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
    
    /**
     * receive packet port for ble
     */
    private void receivePacketForBle(int len){
    	
    	// A frame is 47 bytes opening with 0xbe 0xa0 and arrives split across notifications. This
    	// branch runs while the frame is incomplete; the final else only flushes a frame that is
    	// already full.
    	if(count<47){
			// Head already seen: append the chunk, up to the 47th byte.
			if(isHeadOfPacketFound){  // if isHeadOfPacketFound is true, receive normal, and the last byte received maybe 0xbe or not.
				// Still short of a full frame, so the whole chunk is copied and the method waits
				// for more. Example: count 20 and len 20 give count 40.
				if(count+len<47){
					for(int i=0;i<len;i++){
						receivedPacket[count+i] = tmpPacket[i];
					}
					count += len;
					return;
				}
				
				// The chunk ends exactly at byte 47, for example count 40 and len 7.
				if(count+len==47){  // the right packet form

					for(int i=0;i<len;i++){
						receivedPacket[count+i] = tmpPacket[i];
					}
					count += len;
				}else if(count+len>47){ // the packet has redundancy data behind
					
					// The chunk overruns the frame, so only the bytes up to byte 47 are copied and
					// the rest are dropped. With count 40 and len 20, seven bytes are copied and
					// thirteen are lost, including any head of a following frame.
					for(int i=0;i<len;i++){
						receivedPacket[count] = tmpPacket[i];
						count++;
						if(count==47){
							break;
						}
					}
				}
				// Each full frame goes to the check, and the state then resets to look for the
				// next head.
				checkReceivedPacket(receivedPacket);  //is the right packet,check it
				isLastBE = false;             // this is the last data and it's not 0xbe , so isLastBE =false
				isHeadOfPacketFound = false;  // in this branch mean is a complete packet received ,so next data will receive it's the head of packet
				count = 0; 
				// Fresh arrays, so the next frame starts zero-filled.
				tmpPacket = new byte[20];
				receivedPacket = new byte[47];
				return;
			}else{
				// No head yet, but an earlier chunk ended in 0xbe, so an 0xa0 at the start of this
				// chunk completes the head.
				if(isLastBE){  // if isHeadOfPacketFound is false,is head of a new packet, the last data possible is 0xbe
					// A single 0xa0 completes the head and is stored at count. Another 0xbe keeps
					// the method waiting, and any other byte leaves both flags as they were.
					if(len==1){  // the len is 1, receive the last byte 0xbe or 0xa0
						if(tmpPacket[0]==(byte)0xa0){
							isHeadOfPacketFound = true;
							receivedPacket[count] = tmpPacket[0];
							count++;
						}else if(tmpPacket[0]==(byte)0xbe){
							isLastBE = true;
						}
					}else{  // the len >=2
						// The chunk starts with 0xa0, the head's second byte, so the whole chunk
						// is copied as frame data from count onward.
						if(tmpPacket[0]==(byte)0xa0){   // the packet right start
							isHeadOfPacketFound = true;
							for(int i=0;i<len;i++){
								receivedPacket[count] = tmpPacket[i];
								count++;
								if(count==47){
									break;
								}
							}
							
							if(count==47){
								checkReceivedPacket(receivedPacket);
								isLastBE = false;             // this is the last data and it's not 0xbe , so isLastBE =false
								isHeadOfPacketFound = false;  // in this branch mean is a complete packet received ,so next data will receive it's the head of packet
								count = 0; 
								tmpPacket = new byte[20];
								receivedPacket = new byte[47];
							}
							
							return;
						}else if(tmpPacket[0]==(byte)0xbe) {
							isLastBE = true;
							// 0xbe 0xa0 at the start of the chunk: this 0xbe is skipped and
							// copying starts from the 0xa0 at index count.
							if(tmpPacket[1]==(byte)0xa0){   // the packet right start
								isHeadOfPacketFound = true;
								
								for(int i=1;i<len;i++){
									receivedPacket[count] = tmpPacket[i];
									count++;
									if(count==47){
										break;
									}
								}
								
								if(count==47){
									checkReceivedPacket(receivedPacket);
									isLastBE = false;             // process the data,so isLastBE =false
									isHeadOfPacketFound = false;  // in this branch mean is a complete packet,so next data will receive is the head of packet
									count = 0; 
									tmpPacket = new byte[20];
									receivedPacket = new byte[47];
								}
								
								return;
							}	
						}	
					}	
				}else{
					// No head and no pending 0xbe: a single byte matters only if it is 0xbe, which
					// is stored and waits for an 0xa0 in the next chunk.
					if(len==1){   // receive just 1 byte
						if(tmpPacket[0]==(byte)0xbe){
							isLastBE = true;
							receivedPacket[count] = tmpPacket[0];
							count++;
						}else{
							isLastBE = false;
						}
					}else{
						// The chunk is scanned byte by byte. Bytes before a head are skipped, and
						// once 0xbe 0xa0 is seen every following byte is copied until the frame is
						// full.
						for(int i=0;i<len;i++){
							if(isHeadOfPacketFound){
								if(count<47){
									receivedPacket[count] = tmpPacket[i];
									count++;
								}else{  // the packet has redundancy data behind
									if(count==47){
										checkReceivedPacket(receivedPacket);
										isLastBE = false;             // this is the last data and it's not 0xbe , so isLastBE =false
										isHeadOfPacketFound = false;  // in this branch mean is a complete packet received ,so next data will receive it's the head of packet
										count = 0; 
										tmpPacket = new byte[20];
										receivedPacket = new byte[47];
										break;
									}
									continue;
								}
								// The frame filled up inside this chunk, so it is checked and the
								// rest of the chunk is dropped.
								if(count==47){
									checkReceivedPacket(receivedPacket);
									isLastBE = false;             // this is the last data and it's not 0xbe , so isLastBE =false
									isHeadOfPacketFound = false;  // in this branch mean is a complete packet received ,so next data will receive it's the head of packet
									count = 0; 
									tmpPacket = new byte[20];
									receivedPacket = new byte[47];
									break;
								}
							}else{
								// 0xbe is stored as a possible head byte. If the next byte of this
								// chunk is 0xa0, both are kept and copying begins; any other next
								// byte abandons it by resetting count; at the end of the chunk,
								// isLastBE carries it over. Example: [0x11, 0xbe, 0xa0, 0x05]
								// skips 0x11, stores 0xbe and 0xa0 at indexes 0 and 1 and 0x05 at
								// 2, leaving count 3.
								if(tmpPacket[i]==(byte)0xbe){
									isLastBE = true;
									receivedPacket[count] = tmpPacket[i];
									count++;
									if(i!=len-1){
										if(tmpPacket[i+1]==(byte)0xa0){
											isHeadOfPacketFound = true;
											receivedPacket[count] = tmpPacket[i+1];
											count++;
											i++;
										}else{
											isLastBE = false;
											count = 0;
										}
									}
								}
							}
						}
					}
				}
				return;
			}
    	}else{
    		// count is 47 on entry only when an earlier call left a full frame. That frame is
    		// checked here, and the chunk of this call is not stored.
    		if(count==47){
				checkReceivedPacket(receivedPacket);
				isLastBE = false;             // this is the last data and it's not 0xbe , so isLastBE =false
				isHeadOfPacketFound = false;  // in this branch mean is a complete packet received ,so next data will receive it's the head of packet
				count = 0; 
				tmpPacket = new byte[20];
				receivedPacket = new byte[47];
			}
    		return;
    	}
    	
    }

    /**
     * check packet
     * @param checkPacketBytes
     */
    private void checkReceivedPacket(byte[] checkPacketBytes){
		// Counts every assembled frame, valid or not. The lock matches CountPacketsThread, which
		// reads and resets the counter on another thread.
		synchronized (this) { receiveCount++; }
		// CRC-16 over all 47 bytes comes out as zero for an intact frame.
		crcBytes = Tool.getBytesFromChar(Tool.CalculateCrc16(checkPacketBytes, 47));
		if(crcBytes[0]==(byte)0 && crcBytes[1]==(byte)0){  // right packet
			// The expected subframe is read from the application object at each check, replacing
			// any value that SubframeByteSendReceiver stored.
			subframeByteSend = vlcApplication.getSubframeByte();
			// A valid frame is parsed only when its subframe byte (index 36) equals the one last
			// requested; any other frame is recorded as unexpected.
			if(subframeByteSend == checkPacketBytes[36]){
				//test subframe
				synchronized (this) { parsereceiveCount++; }
				//subframes 0xd0-0xd4, 0xda and 0xdb leave the subframe flag unchanged
				if(checkPacketBytes[36]!=(byte)0xd0 && checkPacketBytes[36]!=(byte)0xd1 && checkPacketBytes[36]!=(byte)0xd2 && checkPacketBytes[36]!=(byte)0xd3
					&& checkPacketBytes[36]!=(byte)0xd4 && checkPacketBytes[36]!=(byte)0xda && checkPacketBytes[36]!=(byte)0xdb){
					
					// For ordinary subframes the flag and the received byte are updated here. The
					// waypoint-download subframes are recorded at the end of parsePacketData,
					// after their case has run.
					vlcApplication.setSubframeFlag(0);
					vlcApplication.setReceivedSubframeByte(checkPacketBytes[36]);
				}
				
				parsePacketData(checkPacketBytes);
			}else{
				//loss subframe front
				
				vlcApplication.setSubframeFlag(1);
				// Together with flag 1, the subframe byte that actually arrived is stored on the
				// application object.
				vlcApplication.setReceivedSubframeByte(checkPacketBytes[36]);
			}
		}else{
			//loss subframe front
			
			vlcApplication.setSubframeFlag(1);
			// On a CRC failure, byte 36 is stored as it arrived even though the frame did not pass
			// the check.
			vlcApplication.setReceivedSubframeByte(checkPacketBytes[36]);
		}
	
    }

    // Broadcasts the result that matches the given command byte; positive codes report 1, negative codes report 0.
    private void parseCommand(byte changedCommand) {
        // Case labels are compared as signed bytes, and an unlisted code, including 0, broadcasts
        // nothing here. Codes with their own result key add it to the shared followBundle, so
        // older keys stay there until a branch replaces the bundle.
        switch (changedCommand) {

            case 8:
                // Neutral-point calibration result; 8 and -120 share one action and differ only in
                // the value of the key.
                followBundle.putInt("resultforneutralcalibrate", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforneutralpointcalibrate");
                sendBroadcast(followIntent);
                break;
            case -120:
                followBundle.putInt("resultforneutralcalibrate", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforneutralpointcalibrate");
                sendBroadcast(followIntent);
                break;
            // The start and stop calibration replies (9, -119, 10, -118) add no result key; both
            // codes of a pair send the same action with whatever extras followIntent already
            // holds.
            case 9:
                followIntent.setAction("android.action.resultforstartcalbrate");
                sendBroadcast(followIntent);
                break;
            case -119:
                followIntent.setAction("android.action.resultforstartcalbrate");
                sendBroadcast(followIntent);
                break;
            case 10:
                followIntent.setAction("android.action.resultforstopcalbrate");
                sendBroadcast(followIntent);
                break;
            case -118:
                followIntent.setAction("android.action.resultforstopcalbrate");
                sendBroadcast(followIntent);
                break;
            case 2:
                // Flash-save results use a fresh Intent and Bundle, so only resultofsaveflash and
                // backtype go out.
                followBundle = new Bundle();
                followIntent = new Intent();
                followBundle.putInt("resultofsaveflash", 1);
                followBundle.putInt("backtype", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultofsaveflash");
                sendBroadcast(followIntent);
                break;
            case -126:
                followBundle = new Bundle();
                followIntent = new Intent();
                followBundle.putInt("resultofsaveflash", 0);
                followBundle.putInt("backtype", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultofsaveflash");
                sendBroadcast(followIntent);
                break;

            case 64:
                followBundle.putInt("resultfortakeoff", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortakeoff");
                sendBroadcast(followIntent);
                // A takeoff reply of either kind ends the repeated startsendtakeoffcommand
                // broadcasts that code 32 started.
                isMotorRunCommandReceivedFirst = true;
                isMotorRunCommandReceived = false;
                break;
            case -64:
                followBundle.putInt("resultfortakeoff", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortakeoff");
                sendBroadcast(followIntent);
                isMotorRunCommandReceivedFirst = true;
                isMotorRunCommandReceived = false;
                break;
            case 65:
                followBundle.putInt("resultforland", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforland");
                sendBroadcast(followIntent);
                break;
            case -63:
                followBundle.putInt("resultforland", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforland");
                sendBroadcast(followIntent);
                break;
            // The auto-follow upload result also goes out as uploadedallwaypoints with model 1.
            // Across these cases 0 is relative position, 2 circle, 3 selfie, 4 track, 5 signal
            // circle, 6 to-point and 7 multi-point, the numbering that uploadingWaypointTypeIndex
            // uses in the echo subframes.
            case 89:
                followBundle.putInt("resultforauto", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforautofollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 1);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -39:
                followBundle.putInt("resultforauto", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforautofollowcommandtwo");
                sendBroadcast(followIntent);
                // A failure adds no parameter, but a list or parcelable put by an earlier success
                // stays in uploadedWaypointBundle until the next 0xc8 frame replaces the bundle.
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 1);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 99:
                followIntent.setAction("android.action.resultforautofollowcommandone");
                sendBroadcast(followIntent);
                break;
            case -29:
                followIntent.setAction("android.action.resultforautofollowcommandone");
                sendBroadcast(followIntent);
                break;
            case 91:
                followBundle.putInt("resultfortrack", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortrackfollowcommandtwo");
                sendBroadcast(followIntent);
                // Track success attaches the list built from the 0x5A and 0x5B echoes.
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 4);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointBundle.putParcelableArrayList("uploadwaypointparameter",
                        (ArrayList) trackWaypointParameterUploadedList);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -37:
                followBundle.putInt("resultfortrack", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortrackfollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 4);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 101:
                followIntent.setAction("android.action.resultfortrackfollowcommandone");
                sendBroadcast(followIntent);
                break;
            case -27:
                // Only the failure side of this pair puts resultfortrackfollowone; success (101)
                // adds no key.
                followBundle.putInt("resultfortrackfollowone", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortrackfollowcommandone");
                sendBroadcast(followIntent);
                break;
            case 66:
                followBundle.putInt("resultformultipoint", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultformultipointcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 7);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointBundle.putParcelableArrayList("uploadwaypointparameter",
                        (ArrayList) this.multiPointWaypointParameterUploadedList);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -62:
                followBundle.putInt("resultformultipoint", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultformultipointcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 7);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 74:
                followIntent.setAction("android.action.resultformultipointcommandone");
                sendBroadcast(followIntent);
                break;
            case -54:
                followIntent.setAction("android.action.resultformultipointcommandone");
                sendBroadcast(followIntent);
                break;
            case 70:
                followBundle.putInt("resultfortopoint", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortopointcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 6);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointBundle.putParcelable("uploadwaypointparameter", this.toPointWaypointParameterUploaded);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -58:
                followBundle.putInt("resultfortopoint", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfortopointcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 6);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 75:
                followIntent.setAction("android.action.resultfortopointcommandone");
                sendBroadcast(followIntent);
                break;
            case -53:
                followIntent.setAction("android.action.resultfortopointcommandone");
                sendBroadcast(followIntent);
                break;
            case 71:
                followBundle.putInt("resultforsignalcircle", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsignalcirclecommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 5);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointBundle.putParcelable("uploadwaypointparameter", this.signalCircleWaypointParameterUploaded);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -57:
                followBundle.putInt("resultforsignalcircle", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsignalcirclecommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 5);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 76:
                followIntent.setAction("android.action.resultforsignalcirclecommandone");
                sendBroadcast(followIntent);
                break;
            case -52:
                followIntent.setAction("android.action.resultforsignalcirclecommandone");
                sendBroadcast(followIntent);
                break;
            case 68:
                followIntent.setAction("android.action.resultforgohome");
                sendBroadcast(followIntent);
                break;
            case -60:
                followIntent.setAction("android.action.resultforgohome");
                sendBroadcast(followIntent);
                break;
            case 90:
                followBundle.putInt("resultforcircle", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforcirclefollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 2);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -38:
                followBundle.putInt("resultforcircle", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforcirclefollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 2);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 100:
                followIntent.setAction("android.action.resultforcirclefollowcommandone");
                sendBroadcast(followIntent);
                break;
            case -28:
                followIntent.setAction("android.action.resultforcirclefollowcommandone");
                sendBroadcast(followIntent);
                break;
            case 88:
                followBundle.putInt("resultforrelativeposition", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforrelativepositionfollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 0);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -40:
                followBundle.putInt("resultforrelativeposition", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforrelativepositionfollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 0);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 98:
                followIntent.setAction("android.action.resultforrelativepositionfollowcommandone");
                sendBroadcast(followIntent);
                break;
            case -30:
                followIntent.setAction("android.action.resultforrelativepositionfollowcommandone");
                sendBroadcast(followIntent);
                break;
            case 87:
                followBundle.putInt("resultforselfie", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforselfiefollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 3);
                uploadedWaypointBundle.putInt("resultforupload", 1);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case -41:
                followBundle.putInt("resultforselfie", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforselfiefollowcommandtwo");
                sendBroadcast(followIntent);
                uploadedWaypointBundle.putInt("uploadedwaypointmodel", 3);
                uploadedWaypointBundle.putInt("resultforupload", 0);
                uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                uploadedWaypointIntent.setAction("android.action.uploadedallwaypoints");
                sendBroadcast(uploadedWaypointIntent);
                break;
            case 97:
                followIntent.setAction("android.action.resultforselfiefollowcommandone");
                sendBroadcast(followIntent);
                break;
            case -31:
                followIntent.setAction("android.action.resultforselfiefollowcommandone");
                sendBroadcast(followIntent);
                break;
            case 80:
                followBundle.putInt("resultforupload", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsimplefollowcommand");
                sendBroadcast(followIntent);
                break;
            case -48:
                followBundle.putInt("resultforupload", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsimplefollowcommand");
                sendBroadcast(followIntent);
                break;
            case 73:
                followBundle.putInt("resultforupload", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforlookdownfollowcommand");
                sendBroadcast(followIntent);
                break;
            case -55:
                followBundle.putInt("resultforupload", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforlookdownfollowcommand");
                sendBroadcast(followIntent);
                break;
            case 72:
                followBundle.putInt("resultforupload", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforhoverandaimfollowcommand");
                sendBroadcast(followIntent);
                break;
            case -56:
                followBundle.putInt("resultforupload", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforhoverandaimfollowcommand");
                sendBroadcast(followIntent);
                break;
            // 127 reports the device as busy, with no result key.
            case 127:
                followIntent.setAction("android.action.watchisbusy");
                sendBroadcast(followIntent);
                break;
            case 28:
                followBundle.putInt("resultforrecordvideo", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfotrecordvideo");
                sendBroadcast(followIntent);
                break;
            case -100:
                followBundle.putInt("resultforrecordvideo", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultfotrecordvideo");
                sendBroadcast(followIntent);
                break;
            case 27:
                followBundle.putInt("resultforcapturephoto", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforcapturephoto");
                sendBroadcast(followIntent);
                break;
            case -101:
                followBundle.putInt("resultforcapturephoto", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforcapturephoto");
                sendBroadcast(followIntent);
                break;
            case 32:
                followBundle.putInt("resultformotorrun", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultformotorrun");
                sendBroadcast(followIntent);
                // Only the first success after a reset sets isMotorRunCommandReceived; later 32
                // codes rebroadcast the result without touching the flags.
                if (isMotorRunCommandReceivedFirst) {
                    isMotorRunCommandReceivedFirst = false;
                    isMotorRunCommandReceived = true;
                }
                break;
            case -96:
                followBundle.putInt("resultformotorrun", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultformotorrun");
                sendBroadcast(followIntent);
                // A failure re-arms the first-success flag and stops the takeoff requests.
                isMotorRunCommandReceivedFirst = true;
                isMotorRunCommandReceived = false;
                break;


            case 41:
                followBundle.putInt("resultforsetuavpositionasbackpositioncommandone", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsetuavpositionasbackpositioncommandone");
                sendBroadcast(followIntent);
                // Arms the one-shot startsendbacktouavpositioncommandtwo broadcast, which is sent
                // on the next frame whose reply byte is 0.
                isStartSendBackToUavPositionCommandTwoReceived = true;
                isStartSendBackToUavPositionCommandTwoReceivedFirst = true;
                break;
            case -87:
                followBundle.putInt("resultforsetuavpositionasbackpositioncommandone", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsetuavpositionasbackpositioncommandone");
                sendBroadcast(followIntent);
                // A failure cancels a pending second command and leaves the First flag as it is.
                isStartSendBackToUavPositionCommandTwoReceived = false;
                break;
            case 58:
                followBundle.putInt("resultforsetuavpositionasbackpositioncommandtwo", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsetuavpositionasbackpositioncommandtwo");
                sendBroadcast(followIntent);
                break;
            case -70:
                followBundle.putInt("resultforsetuavpositionasbackpositioncommandtwo", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsetuavpositionasbackpositioncommandtwo");
                sendBroadcast(followIntent);
                break;
            case 57:
                followBundle.putInt("resultforsettakeoffpositionasbackposition", 1);
                // The action is set before the extras here; the order makes no difference to the
                // broadcast.
                followIntent.setAction("android.action.resultforsettakeoffpositionasbackposition");
                followIntent.putExtras(followBundle);
                sendBroadcast(followIntent);
                break;
            case -71:
                followBundle.putInt("resultforsettakeoffpositionasbackposition", 0);
                followIntent.setAction("android.action.resultforsettakeoffpositionasbackposition");
                followIntent.putExtras(followBundle);
                sendBroadcast(followIntent);
                break;
            case 59:
                followBundle.putInt("resultforsetmodulepositionasbackposition", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsetmodulepositionasbackposition");
                sendBroadcast(followIntent);
                break;
            case -69:
                followBundle.putInt("resultforsetmodulepositionasbackposition", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforsetmodulepositionasbackposition");
                sendBroadcast(followIntent);
                break;

            case 26:
                followBundle.putInt("resultforcalibrategimbal", 1);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforcalibrategimbal");
                sendBroadcast(followIntent);
                break;
            case -102:
                followBundle.putInt("resultforcalibrategimbal", 0);
                followIntent.putExtras(followBundle);
                followIntent.setAction("android.action.resultforcalibrategimbal");
                sendBroadcast(followIntent);
                break;
            case 25:
                // Calibration results use calibIntent, separate from followIntent, with one key
                // per sensor.
                calibBundle.putInt("calibbarometer", 1);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibbarometer");
                sendBroadcast(calibIntent);
                break;
            case -103:
                calibBundle.putInt("calibbarometer", 0);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibbarometer");
                sendBroadcast(calibIntent);
                break;
            case 15:
                calibBundle.putInt("calibgyroandaccresultformodule", 1);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibgyroandaccformodule");
                sendBroadcast(calibIntent);
                break;
            case -113:
                calibBundle.putInt("calibgyroandaccresultformodule", 0);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibgyroandaccformodule");
                sendBroadcast(calibIntent);
                break;
            case 24:
                calibBundle.putInt("calibmagformodule", 1);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibmagformodule");
                sendBroadcast(calibIntent);
                break;
            case -104:
                calibBundle.putInt("calibmagformodule", 0);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibmagformodule");
                sendBroadcast(calibIntent);
                break;
            case 14:
                calibBundle.putInt("calibgyroandaccresultfordrone", 1);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibgyroandaccfordrone");
                sendBroadcast(calibIntent);
                break;
            case -114:
                calibBundle.putInt("calibgyroandaccresultfordrone", 0);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibgyroandaccfordrone");
                sendBroadcast(calibIntent);
                break;
            case 1:
                calibBundle.putInt("calibmagfordrone", 1);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibmagfordrone");
                sendBroadcast(calibIntent);
                break;
            case -127:
                calibBundle.putInt("calibmagfordrone", 0);
                calibIntent.putExtras(calibBundle);
                calibIntent.setAction("android.action.resultofcalibmagfordrone");
                sendBroadcast(calibIntent);
                break;
            default:
                break;
        }
    }
	
	
	/**
	 * 解析接收到的数据包
	 * @param parsePacketBytes
	 */
	private void parsePacketData(byte[] parsePacketBytes) {
		Tool.bytes2HexString(parsePacketBytes);
		// Byte 4, the reply code, is handled before any telemetry, so command results go out ahead
		// of this frame's data broadcasts.
		parseCommand(parsePacketBytes[4]);
		
		// A pending break request is used up by this frame. It sends a reset only if the frame is
		// an upload echo (0x50 to 0x54) and breakTypeStr matches one of the seven download names.
		if (isBreakUploadWaypointReceived) {
			if (breakTypeStr != null) {
				if (parsePacketBytes[36] == (byte) 0x50 || parsePacketBytes[36] == (byte) 0x51 || parsePacketBytes[36] == (byte) 0x52 || parsePacketBytes[36] == (byte) 0x53 || parsePacketBytes[36] == (byte) 0x54) {
					// One Intent serves every check below; breakTypeStr can equal at most one of
					// the names.
					Intent resetSubframeIntent = new Intent();
					
					if (breakTypeStr.equals("downloadflightcontroldata")) {
						resetSubframeIntent.setAction("android.action.resetsubframeafterbreakuploadwaypointfordownloadflightcontroldata");
						sendBroadcast(resetSubframeIntent);
					}
					
					if (breakTypeStr.equals("downloadmoduledata")) {
						resetSubframeIntent.setAction("android.action.resetsubframeafterbreakuploadwaypointfordownloadmoduledata");
						sendBroadcast(resetSubframeIntent);
					}
					
					if (breakTypeStr.equals("downloadbatterydata")) {
						resetSubframeIntent.setAction("android.action.resetsubframeafterbreakuploadwaypointfordownloadbatterydata");
						sendBroadcast(resetSubframeIntent);
					}
					
					if (breakTypeStr.equals("downloaduavsensordata")) {
						resetSubframeIntent.setAction("android.action.resetsubframeafterbreakuploadwaypointfordownloaduavsensordata");
						sendBroadcast(resetSubframeIntent);
					}
					if (breakTypeStr.equals("downloadmodulesensordata")) {
						resetSubframeIntent.setAction("android.action.resetsubframeafterbreakuploadwaypointfordownloadmodulesensordata");
						sendBroadcast(resetSubframeIntent);
					}
					
					if (breakTypeStr.equals("downloadbarometerdata")) {
						resetSubframeIntent.setAction("android.action.resetsubframeafterbreakuploadwaypointfordownloadbarometerdata");
						sendBroadcast(resetSubframeIntent);
					}
					
					if (breakTypeStr.equals("downloadgimbaldata")) {
						resetSubframeIntent.setAction("android.action.resetsubframeafterbreakuploadwaypointfordownloadgimbaldata");
						sendBroadcast(resetSubframeIntent);
					}
					
				}
			}
			isBreakUploadWaypointReceived = false;
		}
			
		
		// A reply byte of 0 is where pending requests are served. Each raised clear-command flag
		// sends its confirmation and drops, and a pending motor run resends
		// startsendtakeoffcommand on every such frame until parseCommand clears it.
		if(parsePacketBytes[4] == ((byte) 0x00)) {//如果设备状态0的话
			if (isMotorRunCommandReceived) {
				followIntent.setAction("android.action.startsendtakeoffcommand");
				sendBroadcast(followIntent);
			}
			
			if (isClearCommandBeforeCalibrateSensorOfUavReceived) {
				clearCommandIntent.setAction("android.action.commandclearedbeforecalibratesensorofuav");
				sendBroadcast(clearCommandIntent);
				isClearCommandBeforeCalibrateSensorOfUavReceived = false;
			}
			
			if (isClearCommandBeforeCalibrateMagneticOfUavReceived) {
				clearCommandIntent.setAction("android.action.commandclearedbeforecalibratemagneticofuav");
				sendBroadcast(clearCommandIntent);
				isClearCommandBeforeCalibrateMagneticOfUavReceived = false;
			}
			
			if (isClearCommandBeforeCalibrateSensorOfModuleReceived) {
				clearCommandIntent.setAction("android.action.commandclearedbeforecalibratesensorofmodule");
				sendBroadcast(clearCommandIntent);
				isClearCommandBeforeCalibrateSensorOfModuleReceived = false;
			}
			
			
			if (isClearCommandBeforeCalibrateMagneticOfModuleReceived) {
				clearCommandIntent.setAction("android.action.commandclearedbeforecalibratemagneticofmodule");
				sendBroadcast(clearCommandIntent);
				isClearCommandBeforeCalibrateMagneticOfModuleReceived = false;
			}
			
			if (isClearCommandBeforeCalibrateGimbalReceived) {
				clearCommandIntent.setAction("android.action.commandclearedbeforecalibrategimbal");
				sendBroadcast(clearCommandIntent);
				isClearCommandBeforeCalibrateGimbalReceived = false;
			}
			
			if (isClearCommandBeforeCalibrateBarometerReceived) {
				clearCommandIntent.setAction("android.action.commandclearedbeforecalibratebarometer");
				sendBroadcast(clearCommandIntent);
				isClearCommandBeforeCalibrateBarometerReceived = false;
			}
			
			if (isClearCommandBeforeCalibrateStickNeutralReceived) {
				clearCommandIntent.setAction("android.action.commandclearedbeforecalibratestickneutral");
				sendBroadcast(clearCommandIntent);
				isClearCommandBeforeCalibrateStickNeutralReceived = false;
			}
			
			// Fires once per arming by code 41, because the First flag is cleared after the send.
			if (isStartSendBackToUavPositionCommandTwoReceived) {
				if(isStartSendBackToUavPositionCommandTwoReceivedFirst){
					followIntent.setAction("android.action.startsendbacktouavpositioncommandtwo");
					sendBroadcast(followIntent);
					isStartSendBackToUavPositionCommandTwoReceivedFirst = false;
				}
				
			}
		}
		
		
		// Byte 5 packs the AHRS state in its top two bits and the satellite count in its low six.
		// For 0x8C the state is 2 and the count 12; the mask after the shift removes the sign bits
		// that shifting a negative byte brings in.
		uavInformation.ahrsstate = (byte) (parsePacketBytes[5] >> 6 & 0x03);
		ahrsstateByte = uavInformation.ahrsstate;
		uavInformation.gpssvs = (byte) (parsePacketBytes[5] & 0x3F);
		gpssvsByte = uavInformation.gpssvs;
		
		satelliteBundle.putByte("satellitestate", ahrsstateByte);
		satelliteBundle.putByte("satelliteamount", gpssvsByte);
		satelliteIntent.putExtras(satelliteBundle);
		satelliteIntent.setAction("android.action.satelliteamountandavailable");
		sendBroadcast(satelliteIntent);
		
		// Longitude bytes 6 to 9 are written in reverse before conversion, so byte 6 lands at
		// index 3. The int is in 1e-7 units: 1213456789 becomes 121.3456789.
		uavLongitudeBytes[3] = parsePacketBytes[6];
		uavLongitudeBytes[2] = parsePacketBytes[7];
		uavLongitudeBytes[1] = parsePacketBytes[8];
		uavLongitudeBytes[0] = parsePacketBytes[9];
		uavLngInt = Tool.byteArrayToInt_ZSY(uavLongitudeBytes);
		uavLng = uavLngInt/10000000.0;
		uavInformation.longitude = uavLng;
		
		// Latitude uses bytes 10 to 13 in the same way.
		uavLatitudeBytes[3] = parsePacketBytes[10];
		uavLatitudeBytes[2] = parsePacketBytes[11];
		uavLatitudeBytes[1] = parsePacketBytes[12];
		uavLatitudeBytes[0] = parsePacketBytes[13];
		uavLatInt = Tool.byteArrayToInt_ZSY(uavLatitudeBytes);
		uavLat = uavLatInt/10000000.0;
		uavInformation.latitude = uavLat;
		
		uavBundle.putDouble("uavlat", uavLat);
		uavBundle.putDouble("uavlng", uavLng);
		uavIntent.putExtras(uavBundle);
		uavIntent.setAction("android.action.planelatlng");
		sendBroadcast(uavIntent);
		
		// Altitude bytes 14 to 17, in thousandths: 12345 becomes 12.345.
		altitudeBytes02[3] = parsePacketBytes[14];
		altitudeBytes02[2] = parsePacketBytes[15];
		altitudeBytes02[1] = parsePacketBytes[16];
		altitudeBytes02[0] = parsePacketBytes[17];
		uavAltInt = Tool.byteArrayToInt_ZSY(altitudeBytes02);
		altitudeDouble = uavAltInt/1000.0;
		uavInformation.altitude = altitudeDouble;
		uavAlt = altitudeDouble;
		
		dataForShowBundle.putDouble("uavalt", uavAlt);
		
		// Velocity components are signed shorts in hundredths: 250 becomes 2.5.
		uavVnBytes[0] = parsePacketBytes[18];
		uavVnBytes[1] = parsePacketBytes[19];
		uavVnShort = Tool.getShortFromBytes(uavVnBytes);
		uavInformation.vn = uavVnShort/100.0;
		
		uavVeBytes[0] = parsePacketBytes[20];
		uavVeBytes[1] = parsePacketBytes[21];
		uavVeShort = Tool.getShortFromBytes(uavVeBytes);
		uavInformation.ve = uavVeShort/100.0;
		
		uavVuBytes[0] = parsePacketBytes[22];
		uavVuBytes[1] = parsePacketBytes[23];
		uavVuShort = Tool.getShortFromBytes(uavVuBytes);
		uavInformation.vu = uavVuShort/100.0;
		
		// Horizontal speed from the north and east parts: 300 and 400 give 3.0 and 4.0, and so
		// 5.0.
		uavSpeed = Math.sqrt(uavVnShort/100.0 * (uavVnShort/100.0) + uavVeShort/100.0 * (uavVeShort/100.0));
		
		dataForShowBundle.putDouble("uavhorizontalspeed", uavSpeed);
		dataForShowBundle.putDouble("uavverticalspeed", uavVuShort/100.0);
		
		// Roll, pitch and heading are shorts in tenths: 1234 becomes 123.4. Bytes 24 to 27 and
		// byte 34 are not read.
		rollBytes[0] = parsePacketBytes[28];
		rollBytes[1] = parsePacketBytes[29];
		uavInformation.roll = Tool.getShortFromBytes(rollBytes)/ 10.0;
		
		pitchBytes[0] = parsePacketBytes[30];
		pitchBytes[1] = parsePacketBytes[31];
		uavInformation.pitch = Tool.getShortFromBytes(pitchBytes)/ 10.0;
		
		headingBytes01[0] = parsePacketBytes[32];
		headingBytes01[1] = parsePacketBytes[33];
		uavInformation.heading = Tool.getShortFromBytes(headingBytes01)/ 10.0;
		
		// The same three values are decoded again from the filled buffers for the posture
		// broadcast.
		postureBundle.putDouble("roll", Tool.getShortFromBytes(rollBytes)/ 10.0);
		postureBundle.putDouble("pitch", Tool.getShortFromBytes(pitchBytes)/ 10.0);
		postureBundle.putDouble("heading", Tool.getShortFromBytes(headingBytes01)/ 10.0);
		postureIntent.putExtras(postureBundle);
		postureIntent.setAction("android.action.posturevalueofdrone");
		sendBroadcast(postureIntent);
		
		// Byte 35 is passed on without decoding.
		digitalTransferByte = parsePacketBytes[35];
		digitalBundle.putByte("digitaltransferbyte", digitalTransferByte);
		digitalIntent.setAction("android.action.senddigitalsignalaction");
		digitalIntent.putExtras(digitalBundle);
		sendBroadcast(digitalIntent);
		
		// Byte 36 decides how bytes 37 to 44 are read. A subframe with no case below only gets the
		// shared broadcasts.
		subframeByte = parsePacketBytes[36];
		switch (subframeByte) {
		case (byte)0x89:
			
			stickModelByte = parsePacketBytes[44];
			settingBundle.putByte("stickmodel", stickModelByte);
			// The seven bytes before it go along as "paramsbytes", so an upload keeps them.
			settingBundle.putByteArray("paramsbytes", Arrays.copyOfRange(parsePacketBytes, 37, 44));
			settingIntent.putExtras(settingBundle);
			settingIntent.setAction("android.action.stickmodelvalue");
			sendBroadcast(settingIntent);
			break;
		case (byte)0x8A:
			// An all-zero payload marks a failed parameter download. A fresh followIntent carries
			// the failure so that no stale extras go with it.
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0 && parsePacketBytes[39] == 0 && parsePacketBytes[40] == 0 && parsePacketBytes[41] == 0 && parsePacketBytes[42] == 0 && parsePacketBytes[43] == 0  && parsePacketBytes[44] == 0){
				followIntent = new Intent();
				followIntent.setAction("android.action.downloadflightparamsfail");
				sendBroadcast(followIntent);
				break;
			}
			
			// Byte 37 is the skill level; the other seven bytes go back unchanged as paramsbytes.
			skillLevelByte = parsePacketBytes[37];
			downloadParamsBytes_10[0] = parsePacketBytes[38];
			downloadParamsBytes_10[1] = parsePacketBytes[39];
			downloadParamsBytes_10[2] = parsePacketBytes[40];
			downloadParamsBytes_10[3] = parsePacketBytes[41];
			downloadParamsBytes_10[4] = parsePacketBytes[42];
			downloadParamsBytes_10[5] = parsePacketBytes[43];
			downloadParamsBytes_10[6] = parsePacketBytes[44];
			
			// Fresh Intent and Bundle, so only the keys of this subframe are sent.
			settingBundle = new Bundle();
			settingIntent = new Intent();
			settingBundle.putByte("skilllevel", skillLevelByte);
			settingBundle.putByteArray("paramsbytes", downloadParamsBytes_10);
			settingIntent.putExtras(settingBundle);
			settingIntent.setAction("android.action.downloadskilllevel");
			sendBroadcast(settingIntent);
			break;
		case (byte)0x91:
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0 && parsePacketBytes[39] == 0 && parsePacketBytes[40] == 0 && parsePacketBytes[41] == 0 && parsePacketBytes[42] == 0 && parsePacketBytes[43] == 0  && parsePacketBytes[44] == 0){
				followIntent = new Intent();
				followIntent.setAction("android.action.downloadflightparamsfail");
				sendBroadcast(followIntent);
				break;
			}
			
			agilityForDirectionByte = parsePacketBytes[37];
			downloadParamsBytes_17[0] = parsePacketBytes[38];
			downloadParamsBytes_17[1] = parsePacketBytes[39];
			downloadParamsBytes_17[2] = parsePacketBytes[40];
			downloadParamsBytes_17[3] = parsePacketBytes[41];
			downloadParamsBytes_17[4] = parsePacketBytes[42];
			downloadParamsBytes_17[5] = parsePacketBytes[43];
			downloadParamsBytes_17[6] = parsePacketBytes[44];
			
			settingBundle = new Bundle();
			settingIntent = new Intent();
			settingBundle.putByte("agility_direction", agilityForDirectionByte);
			settingBundle.putByteArray("paramsbytes", downloadParamsBytes_17);
			settingIntent.putExtras(settingBundle);
			settingIntent.setAction("android.action.downloaddirectionagility");
			sendBroadcast(settingIntent);
			
			// 0x91 also marks the flight-parameter download as done, with a broadcast of its own.
			Intent flightParamsIntent = new Intent();
			flightParamsIntent.setAction("android.action.flightparamsdownloaded");
			sendBroadcast(flightParamsIntent);
			break;
		case (byte)0x95:
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0 && parsePacketBytes[39] == 0 && parsePacketBytes[40] == 0 && parsePacketBytes[41] == 0 && parsePacketBytes[42] == 0 && parsePacketBytes[43] == 0  && parsePacketBytes[44] == 0){
				followIntent = new Intent();
				followIntent.setAction("android.action.downloadflightparamsfail");
				sendBroadcast(followIntent);
				break;
			}
			
			// Bytes 37, 38, 39-40, 41 and 43 are decoded; bytes 42 and 44 are kept raw as
			// paramsbytes.
			loseControlByte = parsePacketBytes[37];
			agilityForGimbalByte = parsePacketBytes[38];
			backAltitudeBytes[0] = parsePacketBytes[39];
			backAltitudeBytes[1] = parsePacketBytes[40];
			agilityForFollowByte = parsePacketBytes[41];
			speedByte = parsePacketBytes[43];
			backAltitudeShort = Tool.getShortFromBytes(backAltitudeBytes);
			downloadParamsBytes_21[0] = parsePacketBytes[42];
			downloadParamsBytes_21[1] = parsePacketBytes[44];
			
			settingBundle = new Bundle();
			settingIntent = new Intent();
			settingBundle.putByte("losecontrolindex", loseControlByte);
			settingBundle.putByte("agility_gimbal", agilityForGimbalByte);
			settingBundle.putShort("backalt", backAltitudeShort);
			settingBundle.putByte("agility_follow", agilityForFollowByte);
			settingBundle.putByte("speed", speedByte);
			settingBundle.putByteArray("paramsbytes", downloadParamsBytes_21);
			settingIntent.putExtras(settingBundle);
			settingIntent.setAction("android.action.downloadbackaltvalueandlosecontrolmodelforsetting");
			sendBroadcast(settingIntent);
			break;
		case (byte)0x98:
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0 && parsePacketBytes[39] == 0 && parsePacketBytes[40] == 0 && parsePacketBytes[41] == 0 && parsePacketBytes[42] == 0 && parsePacketBytes[43] == 0  && parsePacketBytes[44] == 0){
				followIntent = new Intent();
				followIntent.setAction("android.action.downloadflightparamsfail");
				sendBroadcast(followIntent);
				break;
			}
			
			// Radius limit from 39-40 and altitude limit from 41-42; bytes 37, 38, 43 and 44 go
			// out raw.
			radiusLimitBytes[0] = parsePacketBytes[39];
			radiusLimitBytes[1] = parsePacketBytes[40];
			radiusLimitShort = Tool.getShortFromBytes(radiusLimitBytes);
			
			altitudeLimitBytes[0] = parsePacketBytes[41];
			altitudeLimitBytes[1] = parsePacketBytes[42];
			altitudeLimitShort = Tool.getShortFromBytes(altitudeLimitBytes);
			
			downloadParamsBytes_24[0] = parsePacketBytes[37];
			downloadParamsBytes_24[1] = parsePacketBytes[38];
			downloadParamsBytes_24[2] = parsePacketBytes[43];
			downloadParamsBytes_24[3] = parsePacketBytes[44];
			
			// No fresh bundle here, so keys put by earlier parameter subframes go out with it.
			settingBundle.putShort("altlimit", altitudeLimitShort);
			settingBundle.putShort("radiuslimit", radiusLimitShort);
			settingBundle.putByteArray("paramsbytes", downloadParamsBytes_24);
			settingIntent.putExtras(settingBundle);
			settingIntent.setAction("android.action.downloadaltanddislimitforsetting");
			sendBroadcast(settingIntent);
			break;
			
			//校准时的摇杆值
		case (byte)0xC0:
			// Stick values read during calibration, one byte each, sent in a new bundle.
			flapValueByte = parsePacketBytes[37];
			elevatorValueByte = parsePacketBytes[38];
			acceleratorValueByte = parsePacketBytes[39];
			rudderValueByte = parsePacketBytes[40];
			
			Bundle stickBundle = new Bundle();
			Intent stickIntent = new Intent();
			stickBundle.putByte("flap", flapValueByte);
			stickBundle.putByte("elevator", elevatorValueByte);
			stickBundle.putByte("accelerator", acceleratorValueByte);
			stickBundle.putByte("rudder", rudderValueByte);
			stickIntent.putExtras(stickBundle);
			stickIntent.setAction("android.action.calibratestickdata");
			sendBroadcast(stickIntent);
			
			
			break;
			//设备陀螺仪,加速计
		case (byte)0xC2:
			
			// Gyroscope X, Y and Z are bytes 37-42. The X acceleration in 43-44 is kept for the
			// next 0xc3 frame instead of being sent now.
			gyroscopeBytesForUav_X[0] = parsePacketBytes[37];
			gyroscopeBytesForUav_X[1] = parsePacketBytes[38];
			gyroscopeValueForUav_X = Tool.getShortFromBytes(gyroscopeBytesForUav_X );
			
			gyroscopeBytesForUav_Y[0] = parsePacketBytes[39];
			gyroscopeBytesForUav_Y[1] = parsePacketBytes[40];
			gyroscopeValueForUav_Y = Tool.getShortFromBytes(gyroscopeBytesForUav_Y );
			
			gyroscopeBytesForUav_Z[0] = parsePacketBytes[41];
			gyroscopeBytesForUav_Z[1] = parsePacketBytes[42];
			gyroscopeValueForUav_Z = Tool.getShortFromBytes(gyroscopeBytesForUav_Z );
			
			accelerateBytesForUav_X[0] = parsePacketBytes[43];
			accelerateBytesForUav_X[1] = parsePacketBytes[44];
			accelerateValueForUav_X = Tool.getShortFromBytes(accelerateBytesForUav_X );
			
			
			gyroscopeForUavBundle.putShort("gyroscopeforuavx", gyroscopeValueForUav_X);
			gyroscopeForUavBundle.putShort("gyroscopeforuavy", gyroscopeValueForUav_Y);
			gyroscopeForUavBundle.putShort("gyroscopeforuavz", gyroscopeValueForUav_Z);
			gyroscopeForUavIntent.putExtras(gyroscopeForUavBundle);
			gyroscopeForUavIntent.setAction("android.action.gyroscopevalueforuav");
			sendBroadcast(gyroscopeForUavIntent);
			
			break;
			//设备加速计,电池剩余时间
		case (byte)0xc3:
			
			// Y and Z acceleration arrive here and are sent together with the X value from the
			// last 0xc2.
			accelerateBytesForUav_Y[0] = parsePacketBytes[37];
			accelerateBytesForUav_Y[1] = parsePacketBytes[38];
			accelerateValueForUav_Y = Tool.getShortFromBytes(accelerateBytesForUav_Y );
			
			accelerateBytesForUav_Z[0] = parsePacketBytes[39];
			accelerateBytesForUav_Z[1] = parsePacketBytes[40];
			accelerateValueForUav_Z = Tool.getShortFromBytes(accelerateBytesForUav_Z );
			
			accelerateForUavBundle.putShort("accelerateforuavx", accelerateValueForUav_X);
			accelerateForUavBundle.putShort("accelerateforuavy", accelerateValueForUav_Y);
			accelerateForUavBundle.putShort("accelerateforuavz", accelerateValueForUav_Z);
			accelerateForUavIntent.putExtras(accelerateForUavBundle);
			accelerateForUavIntent.setAction("android.action.acceleratevalue");
			sendBroadcast(accelerateForUavIntent);
			
			// Bytes 43-44 hold the remaining time; bytes 41-42 are not read.
			remainTimeBytes[0] = parsePacketBytes[43];
			remainTimeBytes[1] = parsePacketBytes[44];
			remainTimeShort = Tool.getShortFromBytes(remainTimeBytes);
			 
			subframeIndex = 0;
			
			batteryBundle.putInt("subframeindex", subframeIndex);
			batteryBundle.putShort("remaintime", remainTimeShort);
			
			batteryIntent.putExtras(batteryBundle);
			batteryIntent.setAction("android.action.batteryinfo");
			sendBroadcast(batteryIntent);
			
			break;
		case (byte)0xc4:
			
			// Voltage, current, remaining power and total capacity, two bytes each, sent unscaled.
			voltageBytes[0] = parsePacketBytes[37];
			voltageBytes[1] = parsePacketBytes[38];
			voltageShort = Tool.getShortFromBytes(voltageBytes);
			
			powerCurrentBytes[0] = parsePacketBytes[39];
			powerCurrentBytes[1] = parsePacketBytes[40];
			powerCurrentShort = Tool.getShortFromBytes(powerCurrentBytes);
			
			remainPowerBytes[0] = parsePacketBytes[41];
			remainPowerBytes[1] = parsePacketBytes[42];
			remainPowerShort = Tool.getShortFromBytes(remainPowerBytes);
			
			totalCapacityBytes[0] = parsePacketBytes[43];
			totalCapacityBytes[1] = parsePacketBytes[44];
			totalCapacityShort = Tool.getShortFromBytes(totalCapacityBytes);
			
			subframeIndex = 1;
			
			batteryBundle.putInt("subframeindex", subframeIndex);
			batteryBundle.putShort("voltage", voltageShort);
			batteryBundle.putShort("powercurrent", powerCurrentShort);
			batteryBundle.putShort("remainpower", remainPowerShort);
			batteryBundle.putShort("totalcapacity", totalCapacityShort);
			
			batteryIntent.putExtras(batteryBundle);
			batteryIntent.setAction("android.action.batteryinfo");
			sendBroadcast(batteryIntent);
			
			break;
		case (byte)0xc5:
			
			// Charge time, battery life, temperature and the first two cell voltages.
			timeChargeBytes[0] = parsePacketBytes[37];
			timeChargeBytes[1] = parsePacketBytes[38];
			timeChargeShort = Tool.getShortFromBytes(timeChargeBytes);
			
			batteryLifeByte = parsePacketBytes[39];
			temperatureByte = parsePacketBytes[40];
			
			voltageForBatteryOneBytes[0] = parsePacketBytes[41];
			voltageForBatteryOneBytes[1] = parsePacketBytes[42];
			voltageForBatteryOneShort = Tool.getShortFromBytes(voltageForBatteryOneBytes);
			
			voltageForBatteryTwoBytes[0] = parsePacketBytes[43];
			voltageForBatteryTwoBytes[1] = parsePacketBytes[44];
			voltageForBatteryTwoShort = Tool.getShortFromBytes(voltageForBatteryTwoBytes);
			
			subframeIndex = 2;
			
			batteryBundle.putInt("subframeindex", subframeIndex);
			batteryBundle.putShort("timecharge", timeChargeShort);
			batteryBundle.putByte("batterylife", batteryLifeByte);
			batteryBundle.putByte("temperature", temperatureByte);
			batteryBundle.putShort("voltageforbatteryone", voltageForBatteryOneShort);
			batteryBundle.putShort("voltageforbatterytwo", voltageForBatteryTwoShort);
			
			batteryIntent.putExtras(batteryBundle);
			batteryIntent.setAction("android.action.batteryinfo");
			sendBroadcast(batteryIntent);
			
			break;
		case (byte)0xc6:
			
			// Third cell voltage from bytes 37-38; the rest of the payload is not read.
			voltageForBatteryThreeBytes[0] = parsePacketBytes[37];
			voltageForBatteryThreeBytes[1] = parsePacketBytes[38];
			voltageForBatteryThreeShort = Tool.getShortFromBytes(voltageForBatteryThreeBytes);
			
			subframeIndex = 3;
			
			batteryBundle.putInt("subframeindex", subframeIndex);
			batteryBundle.putShort("voltageforbatterythree", voltageForBatteryThreeShort);
			
			batteryIntent.putExtras(batteryBundle);
			batteryIntent.setAction("android.action.batteryinfo");
			sendBroadcast(batteryIntent);
			break;
		case (byte)0xc7:
			// Byte 37 is the flight mode, and bytes 38 to 41 are bit fields. A five-bit top field
			// is taken with shift 3 and mask 0x1F, and a two-bit low field with mask 0x03.
			uavInformation.flight_mode = parsePacketBytes[37];
			uavInformation.cruise_sub_mode = (byte)(parsePacketBytes[38]  >> 3 & 0x1F);
			uavInformation.cruise_aircrafr_status = (byte)(parsePacketBytes[38]  & 0x03);
			uavInformation.follow_cruise_sub_mode = (byte)(parsePacketBytes[39]  >> 3 & 0x1F);
			uavInformation.cruise_aircrafr_status = (byte)(parsePacketBytes[39]  & 0x03);
			// Byte 40 holds four two-bit fields, from the top: cruise heading mode, follow heading
			// mode, follow coordinate and GPS-hold heading mode.
			uavInformation.cruise_heading_mode = (byte)(parsePacketBytes[40]  >> 6 & 0x03);
			uavInformation.follow_heading_mode = (byte)(parsePacketBytes[40]  >> 4 & 0x03);
			uavInformation.follow_coordinate = (byte)(parsePacketBytes[40]  >> 2 & 0x03);
			uavInformation.gps_hold_heading_mode = (byte)(parsePacketBytes[40]  & 0x03);
			uavInformation.gimbal_control_mode = (byte)(parsePacketBytes[41]  >> 6 & 0x03);
			
			// Byte 41 also holds the SD state in bits 5-4, the gimbal state in bits 3-1 and the
			// link state in bit 0. For 0x9B that gives gimbal control 2, SD 1, gimbal state 5 and
			// link 1.
			sdStateForOSDByte = (byte) (parsePacketBytes[41]  >> 4 & 0x03);
			gimbalStateByte = (byte) (parsePacketBytes[41]  >> 1 & 0x07);
			linkStateForOSDByte = (byte) (parsePacketBytes[41]  & 0x01);
			
			// The tests run in order and the first match wins, so a mode-3 frame with GPS-hold
			// heading mode 1 gives code 1 even when gimbal control mode is 2. Example: byte 37 =
			// 0x07 and byte 39 = 0x50 give follow submode 10 and so code 3. Anything unmatched
			// gives 16.
			if (uavInformation.flight_mode == 0x06) {
				flightMode = 0;
			}else if(uavInformation.flight_mode == 0x03 && uavInformation.gps_hold_heading_mode == 1){
					flightMode = 1;
			}else if (uavInformation.flight_mode == 0x03 && uavInformation.gimbal_control_mode == 2) {
				flightMode = 2;
			}else if (uavInformation.flight_mode == 0x07 && uavInformation.follow_cruise_sub_mode == 10) {
				flightMode = 3;
			}else if (uavInformation.flight_mode == 0x07 && uavInformation.follow_cruise_sub_mode == 11) {
				flightMode = 4;
			}else if (uavInformation.flight_mode == 0x07 && uavInformation.follow_cruise_sub_mode == 12) {
				flightMode = 5;
			}else if (uavInformation.flight_mode == 0x07 && uavInformation.follow_cruise_sub_mode == 9) {
				flightMode = 6;
			}else if (uavInformation.flight_mode == 0x07 && uavInformation.follow_cruise_sub_mode == 13) {
				flightMode = 7;
			}else if (uavInformation.flight_mode == 0x04 && uavInformation.cruise_sub_mode == 7) {
				flightMode = 8;
			}else if (uavInformation.flight_mode == 0x04 && uavInformation.cruise_sub_mode == 6) {
				flightMode = 9;
			}else if (uavInformation.flight_mode == 0x04 && uavInformation.cruise_sub_mode == 5) {
				flightMode = 10;	
			}else if (uavInformation.flight_mode == 0x03 && uavInformation.gimbal_control_mode != 0x02 && uavInformation.gps_hold_heading_mode != 0x01) {
				flightMode = 11;	
			}else if (uavInformation.flight_mode == 0x04 && uavInformation.cruise_sub_mode == 3) {
				flightMode = 12;	
			}else if (uavInformation.flight_mode == 0x02) {
				flightMode = 13;	
			}else{
				flightMode = 16;
			}
			
     		flightModelBundle.putByte("flightmodel", flightMode);
			flightModelBundle.putByte("sdstateforosd", sdStateForOSDByte);
			flightModelBundle.putByte("gimbalstate", gimbalStateByte);
			flightModelBundle.putByte("linkstateforosd", linkStateForOSDByte);
			flightModelIntent.putExtras(flightModelBundle);
			flightModelIntent.setAction("android.action.flightmodel");
			sendBroadcast(flightModelIntent);
			
			// Gimbal and drone versions ride in the same frame as the flight mode.
			gimbalVersionByte = parsePacketBytes[43];
			droneVersionByte = parsePacketBytes[44];
			
			versionBundle = new Bundle();
			versionIntent = new Intent();
			versionBundle.putByte("subframeindex", (byte)0);
			versionBundle.putByte("version_gimbal", gimbalVersionByte);
			versionBundle.putByte("version_drone", droneVersionByte);
			versionIntent.putExtras(versionBundle);
			versionIntent.setAction("android.action.getversionvalues");
			sendBroadcast(versionIntent);
			
			break;
		case (byte)0xc8:
			
			//判断电池状态
			batteryStateByte = (byte) (parsePacketBytes[37] & 0x0f);
			
			// Byte 38: bit 2 is the no-fly warning and bit 1 the magnetic error flag.
			warnForForbidenFlight = (byte) (parsePacketBytes[38]  >> 2 & 0x01);
			magneticErrorByte = (byte) (parsePacketBytes[38]  >> 1 & 0x01);
			
			
			// Byte 39 bits: 0 landing ok, 1 takeoff ok, 4 low-battery landing, 5 home valid, 7
			// motor running.
			takeoffFlagOK = (byte) (parsePacketBytes[39] >> 1 & 0x01);
			landFlagOK = (byte) (parsePacketBytes[39] & 0x01);
			landFlagForLowBattery = (byte) ((parsePacketBytes[39] >> 4) & 0x01);
			homeValidByte = (byte) (parsePacketBytes[39] >> 5 & 0x01);
			homeBundle.putByte("homevalid", homeValidByte);
			// The home position here uses the values kept from the latest 0xc9 and 0xca frames;
			// only the valid bit comes from this frame.
			homeBundle.putDouble("homelng", homeLngInt/10000000.0);
			homeBundle.putDouble("homelat", homeLatInt/10000000.0);
			homeBundle.putDouble("homealt", homeAltInt/1000.0);
			homeIntent.putExtras(homeBundle);
			homeIntent.setAction("android.action.sendhomelatlngaction");
			sendBroadcast(homeIntent);
			
			motorRunByte = (byte) (parsePacketBytes[39] >> 7 & 0x01);
			
			// While a start-motor check is pending, the first frame that shows the motor on
			// reports it with position 0 and stops the 2-second timer, so the timer cannot report
			// it as well. If the bit is seen 0.5 s after the request, position 0 is sent; if it is
			// still 0 at two seconds, the timer sends motornotstart.
			if(motorRunByte == 1){
				if (isFirstListenForMotorRun) {
					isFirstListenForMotorRun = false;
					if (!isMotorRunTimerCanceled) {
						uploadedWaypointBundle.putInt("position", 0);
						uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
						uploadedWaypointIntent.setAction("android.action.motorstart");
						sendBroadcast(uploadedWaypointIntent);
						motorRunTimer.cancel();
						motorRunTimer = null;
						isMotorRunTimerCanceled = true;
					}
				}
			}
			
			// A new Intent and Bundle on every 0xc8 frame, so the motor-state broadcast carries
			// only its own seven keys and any upload keys left by parseCommand are dropped.
			uploadedWaypointBundle = new Bundle();
			uploadedWaypointIntent = new Intent();
			uploadedWaypointBundle.putByte("motorstate", motorRunByte);
			uploadedWaypointBundle.putByte("batterystate", batteryStateByte);
			uploadedWaypointBundle.putByte("takeoffflag", takeoffFlagOK);
			uploadedWaypointBundle.putByte("landflag", landFlagOK);
			uploadedWaypointBundle.putByte("landflagforlowbattery", landFlagForLowBattery);
			uploadedWaypointBundle.putByte("forbidenflight", warnForForbidenFlight);
			uploadedWaypointBundle.putByte("magneticerror", magneticErrorByte);
			uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
			uploadedWaypointIntent.setAction("android.action.motorstate");
			sendBroadcast(uploadedWaypointIntent);
			
			// Module status: byte 41 holds the satellite count in its low six bits and the GPS
			// state in its top two, byte 42 the signal state in bits 4-2, and byte 43 the battery.
			satelliteNumForModuleByte = (byte) (parsePacketBytes[41] & 0x3f);
			gpsStateForModuleByte = (byte) (parsePacketBytes[41] >> 6 & 0x03);
			signalStateForModuleByte = (byte) (parsePacketBytes[42] >> 2 & 0x07);
			batteryForModuleByte = parsePacketBytes[43];
			
			moduleBundle.putByte("subframeindex", (byte)0);
			moduleBundle.putByte("modulesatellitenum", satelliteNumForModuleByte);
			moduleBundle.putByte("gpsstateformodule", gpsStateForModuleByte);
			moduleBundle.putByte("modulebattery", batteryForModuleByte);
			moduleBundle.putByte("modulesignalstate", signalStateForModuleByte);
			moduleIntent.putExtras(moduleBundle);
			moduleIntent.setAction("android.action.sendmoduleaction");
			sendBroadcast(moduleIntent);
			
			break;
		case (byte)0xc9:
			
			// Home longitude from bytes 37-40 and latitude from 41-44, each reversed before
			// conversion and in 1e-7 units.
			byte[] homeLngBytes = new byte[4];
			homeLngBytes[3] = parsePacketBytes[37];
			homeLngBytes[2] = parsePacketBytes[38];
			homeLngBytes[1] = parsePacketBytes[39];
			homeLngBytes[0] = parsePacketBytes[40];
			homeLngInt = Tool.byteArrayToInt_ZSY(homeLngBytes);
			uavInformation.home_longitude = homeLngInt/10000000.0;
			
			byte[] homeLatBytes = new byte[4];
			homeLatBytes[3] = parsePacketBytes[41];
			homeLatBytes[2] = parsePacketBytes[42];
			homeLatBytes[1] = parsePacketBytes[43];
			homeLatBytes[0] = parsePacketBytes[44];
			homeLatInt = Tool.byteArrayToInt_ZSY(homeLatBytes);
			uavInformation.home_latitude = homeLatInt/10000000.0;
			
			
			// The altitude in this broadcast is the one kept from the latest 0xca frame.
			homeBundle.putByte("homevalid", homeValidByte);
			homeBundle.putDouble("homelng", homeLngInt/10000000.0);
			homeBundle.putDouble("homelat", homeLatInt/10000000.0);
			homeBundle.putDouble("homealt", homeAltInt/1000.0);
			homeIntent.putExtras(homeBundle);
			homeIntent.setAction("android.action.sendhomelatlngaction");
			sendBroadcast(homeIntent);
			
			break;
		case (byte)0xca:
			
			// Home altitude from bytes 37-40 and module altitude from 41-44, both in thousandths:
			// 15000 becomes 15.0.
			byte[] homeAltBytes = new byte[4];
			homeAltBytes[3] = parsePacketBytes[37];
			homeAltBytes[2] = parsePacketBytes[38];
			homeAltBytes[1] = parsePacketBytes[39];
			homeAltBytes[0] = parsePacketBytes[40];
			homeAltInt = Tool.byteArrayToInt_ZSY(homeAltBytes);
			uavInformation.home_altitude = homeAltInt/1000.0;
			
			byte[] moduleAltBytes = new byte[4];
			moduleAltBytes[3] = parsePacketBytes[41];
			moduleAltBytes[2] = parsePacketBytes[42];
			moduleAltBytes[1] = parsePacketBytes[43];
			moduleAltBytes[0] = parsePacketBytes[44];
			moduleAltInt = Tool.byteArrayToInt_ZSY(moduleAltBytes);
			moduleAltDouble = moduleAltInt/1000.0;
			
			homeBundle.putByte("homevalid", homeValidByte);
			homeBundle.putDouble("homelng", homeLngInt/10000000.0);
			homeBundle.putDouble("homelat", homeLatInt/10000000.0);
			homeBundle.putDouble("homealt", homeAltInt/1000.0);
			homeIntent.putExtras(homeBundle);
			homeIntent.setAction("android.action.sendhomelatlngaction");
			sendBroadcast(homeIntent);
			
			moduleBundle.putByte("subframeindex", (byte)1);
			moduleBundle.putDouble("modulealt", moduleAltDouble);
			moduleIntent.putExtras(moduleBundle);
			moduleIntent.setAction("android.action.sendmoduleaction");
			sendBroadcast(moduleIntent);
			
			//气压值的广播
			barometerBundle.putDouble("uavalt", uavAlt);
			// The barometer broadcast pairs the drone altitude of this frame with the module
			// altitude just read.
			barometerBundle.putDouble("modulealt", moduleAltDouble);
			barometerIntent.putExtras(barometerBundle);
			barometerIntent.setAction("android.action.barometervalue");
			sendBroadcast(barometerIntent);
			
			
			break;
		case (byte)0xcb:
			
			// Module longitude from bytes 37-40 and latitude from 41-44, in 1e-7 units.
			byte[] moduleLngBytes = new byte[4];
			moduleLngBytes[3] = parsePacketBytes[37];
			moduleLngBytes[2] = parsePacketBytes[38];
			moduleLngBytes[1] = parsePacketBytes[39];
			moduleLngBytes[0] = parsePacketBytes[40];
			moduleLngInt = Tool.byteArrayToInt_ZSY(moduleLngBytes);
			moduleLngDouble = moduleLngInt/10000000.0;
			
			byte[] moduleLatBytes = new byte[4];
			moduleLatBytes[3] = parsePacketBytes[41];
			moduleLatBytes[2] = parsePacketBytes[42];
			moduleLatBytes[1] = parsePacketBytes[43];
			moduleLatBytes[0] = parsePacketBytes[44];
			moduleLatInt = Tool.byteArrayToInt_ZSY(moduleLatBytes);
			moduleLatDouble = moduleLatInt/10000000.0;
			
			moduleBundle.putByte("subframeindex", (byte)2);
			moduleBundle.putDouble("modulelng", moduleLngDouble);
			moduleBundle.putDouble("modulelat", moduleLatDouble);
			moduleIntent.putExtras(moduleBundle);
			moduleIntent.setAction("android.action.sendmoduleaction");
			sendBroadcast(moduleIntent);
			
			break;
		case (byte)0xcc:
			
			// Drone magnetic X, Y and Z from bytes 37-42, raw; bytes 43 and 44 carry the device
			// type and version.
			magneticBytesForUav_X[0] = parsePacketBytes[37];
			magneticBytesForUav_X[1] = parsePacketBytes[38];
			magneticValueForUav_X = Tool.getShortFromBytes(magneticBytesForUav_X);
			
			magneticBytesForUav_Y[0] = parsePacketBytes[39];
			magneticBytesForUav_Y[1] = parsePacketBytes[40];
			magneticValueForUav_Y = Tool.getShortFromBytes(magneticBytesForUav_Y);
			
			magneticBytesForUav_Z[0] = parsePacketBytes[41];
			magneticBytesForUav_Z[1] = parsePacketBytes[42];
			magneticValueForUav_Z = Tool.getShortFromBytes(magneticBytesForUav_Z);
			
			magneticForUavBundle.putShort("magneticforuavx", magneticValueForUav_X);
			magneticForUavBundle.putShort("magneticforuavy", magneticValueForUav_Y);
			magneticForUavBundle.putShort("magneticforuavz", magneticValueForUav_Z);
			
			magneticForUavIntent.putExtras(magneticForUavBundle);
			magneticForUavIntent.setAction("android.action.magneticvalueforuav");
			sendBroadcast(magneticForUavIntent);
			
			deviceTypeByte = parsePacketBytes[43];
			deviceVersionByte = parsePacketBytes[44];
			versionIntent = new Intent();
			versionBundle = new Bundle();
			versionBundle.putByte("subframeindex", (byte) 1);
			versionBundle.putByte("type_device", deviceTypeByte);
			versionBundle.putByte("version_device", deviceVersionByte);
			versionIntent.putExtras(versionBundle);
			versionIntent.setAction("android.action.getversionvalues");
			sendBroadcast(versionIntent);
			
			break;
		case (byte)0xcd:
			
			
			// Module gyroscope from bytes 37-42; the X acceleration in 43-44 waits for 0xce.
			gyroscopeBytesForModule_X[0] = parsePacketBytes[37];
			gyroscopeBytesForModule_X[1] = parsePacketBytes[38];
			gyroscopeValueForModule_X = Tool.getShortFromBytes(gyroscopeBytesForModule_X);
			
			gyroscopeBytesForModule_Y[0] = parsePacketBytes[39];
			gyroscopeBytesForModule_Y[1] = parsePacketBytes[40];
			gyroscopeValueForModule_Y = Tool.getShortFromBytes(gyroscopeBytesForModule_Y);
			
			gyroscopeBytesForModule_Z[0] = parsePacketBytes[41];
			gyroscopeBytesForModule_Z[1] = parsePacketBytes[42];
			gyroscopeValueForModule_Z = Tool.getShortFromBytes(gyroscopeBytesForModule_Z);
			
			accelerateBytesForModule_X[0] = parsePacketBytes[43];
			accelerateBytesForModule_X[1] = parsePacketBytes[44];
			accelerateValueForModule_X = Tool.getShortFromBytes(accelerateBytesForModule_X);
			
			gyroscopeForModuleBundle.putShort("gyroscopeformodulex", gyroscopeValueForModule_X);
			gyroscopeForModuleBundle.putShort("gyroscopeformoduley", gyroscopeValueForModule_Y);
			gyroscopeForModuleBundle.putShort("gyroscopeformodulez", gyroscopeValueForModule_Z);
			
			gyroscopeForModuleIntent.putExtras(gyroscopeForModuleBundle);
			gyroscopeForModuleIntent.setAction("android.action.gyroscopevalueformodule");
			sendBroadcast(gyroscopeForModuleIntent);
			break;
		case (byte)0xce:
			
			// Sent together with the X value from the last 0xcd.
			accelerateBytesForModule_Y[0] = parsePacketBytes[37];
			accelerateBytesForModule_Y[1] = parsePacketBytes[38];
			accelerateValueForModule_Y = Tool.getShortFromBytes(accelerateBytesForModule_Y);
			
			accelerateBytesForModule_Z[0] = parsePacketBytes[39];
			accelerateBytesForModule_Z[1] = parsePacketBytes[40];
			accelerateValueForModule_Z = Tool.getShortFromBytes(accelerateBytesForModule_Z);
			
			
			accelerateForModuleBundle.putShort("accelerateformodulex", accelerateValueForModule_X);
			accelerateForModuleBundle.putShort("accelerateformoduley", accelerateValueForModule_Y);
			accelerateForModuleBundle.putShort("accelerateformodulez", accelerateValueForModule_Z);
			
			accelerateForModuleIntent.putExtras(accelerateForModuleBundle);
			accelerateForModuleIntent.setAction("android.action.acceleratevaluemodule");
			sendBroadcast(accelerateForModuleIntent);
			
			break;
		case (byte)0xcf:
			
			// Module magnetic X, Y and Z from bytes 37-42; the module version is byte 43.
			magneticBytesForModule_X[0] = parsePacketBytes[37];
			magneticBytesForModule_X[1] = parsePacketBytes[38];
			magneticValueForModule_X = Tool.getShortFromBytes(magneticBytesForModule_X);
			
			magneticBytesForModule_Y[0] = parsePacketBytes[39];
			magneticBytesForModule_Y[1] = parsePacketBytes[40];
			magneticValueForModule_Y = Tool.getShortFromBytes(magneticBytesForModule_Y);
			
			magneticBytesForModule_Z[0] = parsePacketBytes[41];
			magneticBytesForModule_Z[1] = parsePacketBytes[42];
			magneticValueForModule_Z = Tool.getShortFromBytes(magneticBytesForModule_Z);
			
			magneticForModuleBundle.putShort("magneticformodulex", magneticValueForModule_X);
			magneticForModuleBundle.putShort("magneticformoduley", magneticValueForModule_Y);
			magneticForModuleBundle.putShort("magneticformodulez", magneticValueForModule_Z);
			
			magneticForModuleIntent.putExtras(magneticForModuleBundle);
			magneticForModuleIntent.setAction("android.action.magneticvalueformodule");
			sendBroadcast(magneticForModuleIntent);
			
			moduleVersionByte = parsePacketBytes[43];
			
			versionIntent = new Intent();
			versionBundle = new Bundle();
			
			
			versionBundle.putByte("subframeindex", (byte)2);
			versionBundle.putByte("version_module", moduleVersionByte);
			
			versionIntent.putExtras(versionBundle);
			versionIntent.setAction("android.action.getversionvalues");
			sendBroadcast(versionIntent);
			 
			break;
		case (byte)0xd0:
			
			// A download round starts with fresh subframe-request objects.
			subframeHeadByteReceivedBundle = new Bundle();
			subframeHeadByteReceivedIntent = new Intent();
			
			// Byte 37 is the waypoint count. 0 means there is nothing to download and names 0xc4
			// as the next subframe, while 1 starts a new waypoint and names 0xd1. Any other count
			// leaves the field at its earlier value, and that value is requested again.
			if(parsePacketBytes[37] == 0){//没有航点可以下载了
				subframeHeadByteReceived = (byte) 0xc4;
				
				noWaypointToDownloadIntent.setAction("android.action.nowaypointtodownload");
				sendBroadcast(noWaypointToDownloadIntent);
			}else if (parsePacketBytes[37] == 1) {
				waypointParameterForDownload = new WayPointParameter();
				waypointParameterForDownload.number = parsePacketBytes[37];
				waypointParameterForDownload.currentIndex = parsePacketBytes[38];
				waypointParameterForDownload.nextIndex = parsePacketBytes[39];
				waypointParameterForDownload.property = parsePacketBytes[40];
				
				waypointParameterLngBytesForDownload[3] = parsePacketBytes[41];
				waypointParameterLngBytesForDownload[2] = parsePacketBytes[42];
				waypointParameterLngBytesForDownload[1] = parsePacketBytes[43];
				waypointParameterLngBytesForDownload[0] = parsePacketBytes[44];
				// Download coordinates are divided by 1000: 121345 becomes 121.345.
				waypointParameterLngForDownload = Tool.byteArrayToInt_ZSY(waypointParameterLngBytesForDownload)/1000.0f;
				waypointParameterForDownload.longitude = waypointParameterLngForDownload;
				
				subframeHeadByteReceived = (byte) 0xd1;
			}
			
				
			// Two broadcasts go out. This one names the subframe to ask for next. The one below
			// reports the subframe just received together with the follow type being downloaded.
			subframeHeadByteReceivedBundle.putByte("subframe", subframeHeadByteReceived);
			subframeHeadByteReceivedIntent.putExtras(subframeHeadByteReceivedBundle);
			subframeHeadByteReceivedIntent.setAction("android.action.setsubframebyteaction");
			sendBroadcast(subframeHeadByteReceivedIntent);
			
			downloadingSubframeByteBundle = new Bundle();
			downloadingSubframeByteIntent = new Intent();
			downloadingSubframeByteBundle.putInt("downloadingwaypointtypeindex", downloadingWaypointTypeIndex);
			downloadingSubframeByteBundle.putByte("subframebyte", (byte)0xd0);
			downloadingSubframeByteIntent.putExtras(downloadingSubframeByteBundle);
			downloadingSubframeByteIntent.setAction("android.action.downloadingsubframebyte");
			sendBroadcast(downloadingSubframeByteIntent);
			
			downloadingSubframeByteBundle = null;
			downloadingSubframeByteIntent = null;
			
			break;
		case (byte)0xd1:
			
			// 0xd1 to 0xd4 fill the object that 0xd0 created. Without a 0xd0 first, they write
			// into the object of the previous download.
			waypointParameterForDownload.number = parsePacketBytes[37];
			waypointParameterForDownload.currentIndex = parsePacketBytes[38];
			
			waypointParameterVelocityBytesForDownload[0] = parsePacketBytes[39];
			waypointParameterVelocityBytesForDownload[1] = parsePacketBytes[40];
			waypointParameterVelocityForDownload = Tool.getShortFromBytes(waypointParameterVelocityBytesForDownload);
			// Velocity in tenths is truncated to a whole short: 125 becomes 12.5 and then 12.
			waypointParameterForDownload.velocity = (short) (waypointParameterVelocityForDownload/10.0);
			
			waypointParameterLatBytesForDownload[3] = parsePacketBytes[41];
			waypointParameterLatBytesForDownload[2] = parsePacketBytes[42];
			waypointParameterLatBytesForDownload[1] = parsePacketBytes[43];
			waypointParameterLatBytesForDownload[0] = parsePacketBytes[44];
			waypointParameterLatForDownload = Tool.byteArrayToInt_ZSY(waypointParameterLatBytesForDownload)/1000.0f;
			waypointParameterForDownload.latitude = waypointParameterLatForDownload ;
			
			// Each of 0xd1, 0xd2 and 0xd3 names the next subframe in the sequence as the next
			// request.
			subframeHeadByteReceived = (byte) 0xd2;
			
			subframeHeadByteReceivedBundle.putByte("subframe", subframeHeadByteReceived);
			subframeHeadByteReceivedIntent.putExtras(subframeHeadByteReceivedBundle);
			subframeHeadByteReceivedIntent.setAction("android.action.setsubframebyteaction");
			sendBroadcast(subframeHeadByteReceivedIntent);
			
			downloadingSubframeByteBundle = new Bundle();
			downloadingSubframeByteIntent = new Intent();
			downloadingSubframeByteBundle.putInt("downloadingwaypointtypeindex", downloadingWaypointTypeIndex);
			downloadingSubframeByteBundle.putByte("subframebyte", (byte)0xd1);
			downloadingSubframeByteIntent.putExtras(downloadingSubframeByteBundle);
			downloadingSubframeByteIntent.setAction("android.action.downloadingsubframebyte");
			sendBroadcast(downloadingSubframeByteIntent);
			
			downloadingSubframeByteBundle = null;
			downloadingSubframeByteIntent = null;
			
			break;
		case (byte)0xd2:
			
			waypointParameterForDownload.number = parsePacketBytes[37];
			waypointParameterForDownload.currentIndex = parsePacketBytes[38];
			
			// Altitude from bytes 39-42 in thousandths; heading from 43-44, raw.
			waypointParameterAltBytesForDownload[3] = parsePacketBytes[39];
			waypointParameterAltBytesForDownload[2] = parsePacketBytes[40];
			waypointParameterAltBytesForDownload[1] = parsePacketBytes[41];
			waypointParameterAltBytesForDownload[0] = parsePacketBytes[42];
			waypointParameterAltForDownload = Tool.byteArrayToInt_ZSY(waypointParameterAltBytesForDownload)/1000.0f;
			waypointParameterForDownload .altitude = waypointParameterAltForDownload;
			
			waypointParameterHeadingBytesForDownload[0] = parsePacketBytes[43];
			waypointParameterHeadingBytesForDownload[1] = parsePacketBytes[44];
			waypointParameterHeadingForDownload = Tool.getShortFromBytes(waypointParameterHeadingBytesForDownload);
			waypointParameterForDownload .heading = waypointParameterHeadingForDownload;
			
			subframeHeadByteReceived = (byte) 0xd3;
			
			subframeHeadByteReceivedBundle.putByte("subframe", subframeHeadByteReceived);
			subframeHeadByteReceivedIntent.putExtras(subframeHeadByteReceivedBundle);
			subframeHeadByteReceivedIntent.setAction("android.action.setsubframebyteaction");
			sendBroadcast(subframeHeadByteReceivedIntent);
			
			downloadingSubframeByteBundle = new Bundle();
			downloadingSubframeByteIntent = new Intent();
			downloadingSubframeByteBundle.putInt("downloadingwaypointtypeindex", downloadingWaypointTypeIndex);
			downloadingSubframeByteBundle.putByte("subframebyte", (byte)0xd2);
			downloadingSubframeByteIntent.putExtras(downloadingSubframeByteBundle);
			downloadingSubframeByteIntent.setAction("android.action.downloadingsubframebyte");
			sendBroadcast(downloadingSubframeByteIntent);
			
			downloadingSubframeByteBundle = null;
			downloadingSubframeByteIntent = null;
			
			break;
		case (byte)0xd3:
			
			waypointParameterForDownload.number = parsePacketBytes[37];
			waypointParameterForDownload.currentIndex = parsePacketBytes[38];
			
			// Distance, circle speed and climb rate, two bytes each, raw.
			waypointParameterDistanceBytesForDownload[0] = parsePacketBytes[39];
			waypointParameterDistanceBytesForDownload[1] = parsePacketBytes[40];
			waypointParameterDistanceForDownload = Tool.getShortFromBytes(waypointParameterDistanceBytesForDownload);
			waypointParameterForDownload .distance = waypointParameterDistanceForDownload;
			
			waypointParametervCircleBytesForDownload[0] = parsePacketBytes[41];
			waypointParametervCircleBytesForDownload[1] = parsePacketBytes[42];
			waypointParametervCircleForDownload = Tool.getShortFromBytes(waypointParametervCircleBytesForDownload);
			waypointParameterForDownload .vCircle = waypointParametervCircleForDownload;
			
			waypointParameterClimbRateBytesForDownload[0] = parsePacketBytes[43];
			waypointParameterClimbRateBytesForDownload[1] = parsePacketBytes[44];
			waypointParameterClimbRateForDownload = Tool.getShortFromBytes(waypointParameterClimbRateBytesForDownload);
			waypointParameterForDownload .climbRate = waypointParameterClimbRateForDownload;
			
			subframeHeadByteReceived = (byte) 0xd4;
			
			subframeHeadByteReceivedBundle.putByte("subframe", subframeHeadByteReceived);
			subframeHeadByteReceivedIntent.putExtras(subframeHeadByteReceivedBundle);
			subframeHeadByteReceivedIntent.setAction("android.action.setsubframebyteaction");
			sendBroadcast(subframeHeadByteReceivedIntent);
			
			downloadingSubframeByteBundle = new Bundle();
			downloadingSubframeByteIntent = new Intent();
			downloadingSubframeByteBundle.putInt("downloadingwaypointtypeindex", downloadingWaypointTypeIndex);
			downloadingSubframeByteBundle.putByte("subframebyte", (byte)0xd3);
			downloadingSubframeByteIntent.putExtras(downloadingSubframeByteBundle);
			downloadingSubframeByteIntent.setAction("android.action.downloadingsubframebyte");
			sendBroadcast(downloadingSubframeByteIntent);
			
			downloadingSubframeByteBundle = null;
			downloadingSubframeByteIntent = null;
			
			break;
		case (byte)0xd4:
			
			
			waypointParameterForDownload.number = parsePacketBytes[37];
			waypointParameterForDownload.currentIndex = parsePacketBytes[38];
			
			// Radius and duration are raw and the mode comes from byte 43. 0xd4 sends no
			// next-subframe request, which ends the sequence.
			waypointParameterRadiusBytesForDownload[0] = parsePacketBytes[39];
			waypointParameterRadiusBytesForDownload[1] = parsePacketBytes[40];
			waypointParameterRadiusForDownload = Tool.getShortFromBytes(waypointParameterRadiusBytesForDownload);
			waypointParameterForDownload.radius = waypointParameterRadiusForDownload;
			
			waypointParameterDurationBytesForDownload[0] = parsePacketBytes[41];
			waypointParameterDurationBytesForDownload[1] = parsePacketBytes[42];
			waypointParameterDurationForDownload = Tool.getShortFromBytes(waypointParameterDurationBytesForDownload);
			waypointParameterForDownload.duration = waypointParameterDurationForDownload;
			
			waypointParameterForDownload.mode = parsePacketBytes[43];
			
			
			downloadingSubframeByteBundle = new Bundle();
			downloadingSubframeByteIntent = new Intent();
			downloadingSubframeByteBundle.putInt("downloadingwaypointtypeindex", downloadingWaypointTypeIndex);
			downloadingSubframeByteBundle.putByte("subframebyte", (byte)0xd4);
			downloadingSubframeByteIntent.putExtras(downloadingSubframeByteBundle);
			downloadingSubframeByteIntent.setAction("android.action.downloadingsubframebyte");
			sendBroadcast(downloadingSubframeByteIntent);
			
			downloadingSubframeByteBundle = null;
			downloadingSubframeByteIntent = null;
			
			//保存到本地,通知相关的界面刷新
			sharedPreferencesForShowFlightFollow = getSharedPreferences("sharedpreferencesforshowflightfollow", MODE_PRIVATE);
			editorForShowFlightFollow = sharedPreferencesForShowFlightFollow.edit();
			if(downloadingWaypointTypeIndex == 0){//相对位置跟随
				
				// Relative-position and auto follow cache the position; circle follow caches
				// altitude, radius and circle speed.
				cacheForRelativePositionFollow.setLatitude(waypointParameterForDownload.latitude);
				cacheForRelativePositionFollow.setLongitude(waypointParameterForDownload.longitude);
				cacheForRelativePositionFollow.setAltitude(waypointParameterForDownload.altitude);
				vlcApplication.setCacheDataForRelativePosition(cacheForRelativePositionFollow);
				editorForShowFlightFollow.putBoolean("isfirstshowrelativepositionfollow", false);
				downloadedWaypointBundle.putInt("downloadedwaypointmodel", 0);
				downloadedWaypointBundle.putParcelable("downloadedwaypointvalue", waypointParameterForDownload);
				downloadedWaypointIntent.setAction("android.action.downloadedallwaypoints");
				downloadedWaypointIntent.putExtras(downloadedWaypointBundle);
				sendBroadcast(downloadedWaypointIntent);
				
			}else if (downloadingWaypointTypeIndex == 1) {//说明下载的是自动跟随
				cacheForAutoFollow.setLatitude(waypointParameterForDownload.latitude);
				cacheForAutoFollow.setLongitude(waypointParameterForDownload.longitude);
				cacheForAutoFollow.setAltitude(waypointParameterForDownload.altitude);
				vlcApplication.setCacheDataForAuto(cacheForAutoFollow);
				editorForShowFlightFollow.putBoolean("isfirstshowautofollow", false);
				downloadedWaypointBundle.putInt("downloadedwaypointmodel", 1);
				downloadedWaypointBundle.putParcelable("downloadedwaypointvalue", waypointParameterForDownload);
				downloadedWaypointIntent.setAction("android.action.downloadedallwaypoints");
				downloadedWaypointIntent.putExtras(downloadedWaypointBundle);
				sendBroadcast(downloadedWaypointIntent);
				
			}else if (downloadingWaypointTypeIndex == 2) {//说明下载的是圆周跟随
				
				cacheForCircleFollow.setAltitude(waypointParameterForDownload.altitude);
				cacheForCircleFollow.setRadius(waypointParameterForDownload.radius);
				cacheForCircleFollow.setVcircle(waypointParameterForDownload.vCircle);
				vlcApplication.setCacheDataForCircle(cacheForCircleFollow);
				editorForShowFlightFollow.putBoolean("isfirstshowcirclefollow", false);
				
				downloadedWaypointBundle.putInt("downloadedwaypointmodel", 2);
				downloadedWaypointBundle.putParcelable("downloadedwaypointvalue", waypointParameterForDownload);
				downloadedWaypointIntent.setAction("android.action.downloadedallwaypoints");
				downloadedWaypointIntent.putExtras(downloadedWaypointBundle);
				sendBroadcast(downloadedWaypointIntent);
				
			}else if (downloadingWaypointTypeIndex == 3) {//说明下载的是自拍杆
				
				cacheForSelfie.setAltitude(waypointParameterForDownload.altitude);
				// For selfie, the value held in longitude is stored as the distance.
				cacheForSelfie.setDistance(waypointParameterForDownload.longitude);
				cacheForSelfie.setVelocity(waypointParameterForDownload.velocity);
				vlcApplication.setCacheDataForSelfie(cacheForSelfie);
				editorForShowFlightFollow.putBoolean("isfirstshowselfiefollow", false);
				downloadedWaypointBundle.putInt("downloadedwaypointmodel", 3);
				downloadedWaypointBundle.putParcelable("downloadedwaypointvalueforselfie", waypointParameterForDownload);
				downloadedWaypointIntent.setAction("android.action.downloadedallwaypoints");
				downloadedWaypointIntent.putExtras(downloadedWaypointBundle);
				sendBroadcast(downloadedWaypointIntent);
				
			}
			
			// commit writes the preferences synchronously on this thread.
			editorForShowFlightFollow.commit();
			
			break;
			
		// 0x09, 0x0A, 0x11, 0x15 and 0x18 are 0x89, 0x8A, 0x91, 0x95 and 0x98 with the top bit
		// cleared. Here they report on parameter uploads; 0x09 reads the stick model from byte 44
		// as 0x89 does.
		case (byte)0x09:
			
			stickModelByte = parsePacketBytes[44];
			settingBundle.putByte("stickmodel", stickModelByte);
			settingIntent.putExtras(settingBundle);
			settingIntent.setAction("android.action.setstickmodelsuccess");
			sendBroadcast(settingIntent);
			break;
		case (byte)0x0A:
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0 && parsePacketBytes[39] == 0 && parsePacketBytes[40] == 0 && parsePacketBytes[41] == 0 && parsePacketBytes[42] == 0 && parsePacketBytes[43] == 0  && parsePacketBytes[44] == 0){
				Intent intent = new Intent();
				intent.setAction("android.action.uploadflightparamsfail");
				sendBroadcast(intent);
				break;
			}
			
			
			// While a reset of all parameters is in progress, no ok is sent here; 0x15 decides
			// instead.
			if(!isResetAllParamsValueReceived){
				Intent intent = new Intent();
				intent.setAction("android.action.uploadflightparamsok");
				sendBroadcast(intent);
			}
			
			break;
			
		case (byte)0x11:
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0 && parsePacketBytes[39] == 0 && parsePacketBytes[40] == 0 && parsePacketBytes[41] == 0 && parsePacketBytes[42] == 0 && parsePacketBytes[43] == 0  && parsePacketBytes[44] == 0){
				Intent intent = new Intent();
				intent.setAction("android.action.uploadflightparamsfail");
				sendBroadcast(intent);
				break;
			}
			
			if(!isResetAllParamsValueReceived){
				Intent intent = new Intent();
				intent.setAction("android.action.uploadflightparamsok");
				sendBroadcast(intent);
			}
			
			break;
			
		case (byte)0x15:
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0 && parsePacketBytes[39] == 0 && parsePacketBytes[40] == 0 && parsePacketBytes[41] == 0 && parsePacketBytes[42] == 0 && parsePacketBytes[43] == 0  && parsePacketBytes[44] == 0){
				Intent intent = new Intent();
				intent.setAction("android.action.uploadflightparamsfail");
				sendBroadcast(intent);
				break;
			}
			
			// During a reset, only the ack with positionOfUploadParams 1 reports ok and ends the
			// reset; acks at other positions stay silent.
			if(isResetAllParamsValueReceived){
				
				if(positionOfUploadParams == 1){
					isResetAllParamsValueReceived = false;
					
					Intent intent = new Intent();
					intent.setAction("android.action.uploadflightparamsok");
					sendBroadcast(intent);
				}
				
			}else{
				Intent intent = new Intent();
				intent.setAction("android.action.uploadflightparamsok");
				sendBroadcast(intent);
			}
			
			break;
			
		case (byte)0x18:
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0 && parsePacketBytes[39] == 0 && parsePacketBytes[40] == 0 && parsePacketBytes[41] == 0 && parsePacketBytes[42] == 0 && parsePacketBytes[43] == 0  && parsePacketBytes[44] == 0){
				followIntent = new Intent();
				followIntent.setAction("android.action.uploadflightparamsfail");
				sendBroadcast(followIntent);
				break;
			}
			
			// 0x18 reports ok even while a reset is in progress.
			followIntent = new Intent();
			followIntent.setAction("android.action.uploadflightparamsok");
			sendBroadcast(followIntent);
			
			break;
			
		case (byte)0x50:
			
			// Number and current index both zero in an echo mean the drone has stopped the upload.
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0){
				followIntent.setAction("android.action.watchbreakuploadwaypoint");
				sendBroadcast(followIntent);
				break;
			}
			
			// Each type refills its own object, and 0x50 starts with a new one so that no field of
			// the previous waypoint survives.
			if(uploadingWaypointTypeIndex == 0){
				
				relativePositionFollowWaypointParameterForUpload = new WayPointParameter();
				
				waypointParameterLngBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLngBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLngBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLngBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLngForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLngBytesForUpload)/1000.0f;
				relativePositionFollowWaypointParameterForUpload.longitude = waypointParameterLngForUpload;
			}
			
			if(uploadingWaypointTypeIndex == 1){
				
				autoFollowWaypointParameterForUpload = new WayPointParameter();
				
				waypointParameterLngBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLngBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLngBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLngBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLngForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLngBytesForUpload)/1000.0f;
				autoFollowWaypointParameterForUpload.longitude = waypointParameterLngForUpload;
			}
			
			if(uploadingWaypointTypeIndex == 2){
				
				circleFollowWaypointParameterForUpload = new WayPointParameter();
				
				waypointParameterLngBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLngBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLngBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLngBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLngForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLngBytesForUpload)/1000.0f;
				circleFollowWaypointParameterForUpload.longitude = waypointParameterLngForUpload;
			}
			
			if(uploadingWaypointTypeIndex == 3){
				
				selfieWaypointParameterForUpload = new WayPointParameter();
				
				waypointParameterLngBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLngBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLngBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLngBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLngForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLngBytesForUpload)/1000.0f;
				selfieWaypointParameterForUpload.longitude = waypointParameterLngForUpload;
			}
			
			// Types 5, 6 and 7 also keep number, indexes and property, and divide coordinates by
			// 1e7: 1213456789 becomes about 121.34568 as a float.
			if (uploadingWaypointTypeIndex == 5) {
				
				signalCircleWaypointParameterUploaded = new WayPointParameter();
				signalCircleWaypointParameterUploaded.number = parsePacketBytes[37];
				signalCircleWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				signalCircleWaypointParameterUploaded.nextIndex = parsePacketBytes[39];
				signalCircleWaypointParameterUploaded.property = parsePacketBytes[40];
				
				waypointParameterLngBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLngBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLngBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLngBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLngForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLngBytesForUpload)/10000000.0f;
				signalCircleWaypointParameterUploaded.longitude = waypointParameterLngForUpload;
			}
			
			if (uploadingWaypointTypeIndex == 6) {
				
				toPointWaypointParameterUploaded = new WayPointParameter();
				toPointWaypointParameterUploaded.number = parsePacketBytes[37];
				toPointWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				toPointWaypointParameterUploaded.nextIndex = parsePacketBytes[39];
				toPointWaypointParameterUploaded.property = parsePacketBytes[40];
				
				waypointParameterLngBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLngBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLngBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLngBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLngForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLngBytesForUpload)/10000000.0f;
				toPointWaypointParameterUploaded.longitude = waypointParameterLngForUpload;
			}
			
			if (uploadingWaypointTypeIndex == 7) {
				
				// For multi-point, number and current index also go into the echo broadcast.
				uploadingSubframeByteBundle.putByte("number", parsePacketBytes[37]);
				uploadingSubframeByteBundle.putByte("currentindex", parsePacketBytes[38]);
				
				
				multiPointWaypointParameterUploaded = new WayPointParameter();
				// Index 0 marks the first waypoint of an upload, so the list starts over.
				if (parsePacketBytes[38] == 0x00) {
					//第一个航点,新建或清空多点航点的list集合
					if (multiPointWaypointParameterUploadedList == null) {
						multiPointWaypointParameterUploadedList = new ArrayList<WayPointParameter>();
					}else{
						multiPointWaypointParameterUploadedList.clear();
					}
				}
				
				multiPointWaypointParameterUploaded.number = parsePacketBytes[37];
				multiPointWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				multiPointWaypointParameterUploaded.nextIndex = parsePacketBytes[39];
				multiPointWaypointParameterUploaded.property = parsePacketBytes[40];
				
				waypointParameterLngBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLngBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLngBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLngBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLngForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLngBytesForUpload)/10000000.0f;
				multiPointWaypointParameterUploaded.longitude = waypointParameterLngForUpload;
			}
			
			// The echo broadcast goes out even when the type matched no branch above.
			uploadingSubframeByteBundle.putInt("uploadingwaypointtype", uploadingWaypointTypeIndex);
			uploadingSubframeByteBundle.putByte("uploadingsubframe", (byte)0x50);
			uploadingSubframeByteIntent.putExtras(uploadingSubframeByteBundle);
			uploadingSubframeByteIntent.setAction("android.action.uploadingwsubframebyte");
			sendBroadcast(uploadingSubframeByteIntent);
			
			break;
		case (byte)0x51:
			
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0){
				followIntent.setAction("android.action.watchbreakuploadwaypoint");
				sendBroadcast(followIntent);
				break;
			}
			
			// Velocity stays raw for types 0 to 2; types 3, 5, 6 and 7 divide it by 10 and
			// truncate.
			if(uploadingWaypointTypeIndex == 0){
				
				waypointParameterVelocityBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterVelocityBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterVelocityForUpload = Tool.getShortFromBytes(waypointParameterVelocityBytesForUpload);
				relativePositionFollowWaypointParameterForUpload.velocity = waypointParameterVelocityForUpload;
				
				waypointParameterLatBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLatBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLatBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLatBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLatForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLatBytesForUpload)/1000.0f;
				relativePositionFollowWaypointParameterForUpload.latitude = waypointParameterLatForUpload;
			}
			
			if(uploadingWaypointTypeIndex == 1){
				
				waypointParameterVelocityBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterVelocityBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterVelocityForUpload = Tool.getShortFromBytes(waypointParameterVelocityBytesForUpload);
				autoFollowWaypointParameterForUpload.velocity = waypointParameterVelocityForUpload;
				
				waypointParameterLatBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLatBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLatBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLatBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLatForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLatBytesForUpload)/1000.0f;
				autoFollowWaypointParameterForUpload.latitude = waypointParameterLatForUpload;
			}
			
			if(uploadingWaypointTypeIndex == 2){
				
				waypointParameterVelocityBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterVelocityBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterVelocityForUpload = Tool.getShortFromBytes(waypointParameterVelocityBytesForUpload);
				circleFollowWaypointParameterForUpload.velocity = waypointParameterVelocityForUpload;
				
				waypointParameterLatBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLatBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLatBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLatBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLatForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLatBytesForUpload)/1000.0f;
				circleFollowWaypointParameterForUpload.latitude = waypointParameterLatForUpload;
			}
			
			if(uploadingWaypointTypeIndex == 3){
				
				waypointParameterVelocityBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterVelocityBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterVelocityForUpload = (short) (Tool.getShortFromBytes(waypointParameterVelocityBytesForUpload)/10.0f);
				selfieWaypointParameterForUpload.velocity = waypointParameterVelocityForUpload;
				
				waypointParameterLatBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLatBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLatBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLatBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLatForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLatBytesForUpload)/1000.0f;
				selfieWaypointParameterForUpload.latitude = waypointParameterLatForUpload;
			}
			
			if (uploadingWaypointTypeIndex == 5) {
				
				signalCircleWaypointParameterUploaded.number = parsePacketBytes[37];
				signalCircleWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				waypointParameterVelocityBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterVelocityBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterVelocityForUpload = (short) (Tool.getShortFromBytes(waypointParameterVelocityBytesForUpload)/10.0f);
				signalCircleWaypointParameterUploaded.velocity = waypointParameterVelocityForUpload;
				
				waypointParameterLatBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLatBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLatBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLatBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLatForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLatBytesForUpload)/10000000.0f;
				signalCircleWaypointParameterUploaded.latitude = waypointParameterLatForUpload;
			}
			
			if (uploadingWaypointTypeIndex == 6) {
				
				toPointWaypointParameterUploaded.number = parsePacketBytes[37];
				toPointWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				waypointParameterVelocityBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterVelocityBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterVelocityForUpload = (short) (Tool.getShortFromBytes(waypointParameterVelocityBytesForUpload)/10.0f);
				toPointWaypointParameterUploaded.velocity = waypointParameterVelocityForUpload;
				
				waypointParameterLatBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLatBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLatBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLatBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLatForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLatBytesForUpload)/10000000.0f;
				toPointWaypointParameterUploaded.latitude = waypointParameterLatForUpload;
			}
			
			if (uploadingWaypointTypeIndex == 7) {
				
				uploadingSubframeByteBundle.putByte("number", parsePacketBytes[37]);
				uploadingSubframeByteBundle.putByte("currentindex", parsePacketBytes[38]);
				
				multiPointWaypointParameterUploaded.number = parsePacketBytes[37];
				multiPointWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				waypointParameterVelocityBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterVelocityBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterVelocityForUpload = (short) (Tool.getShortFromBytes(waypointParameterVelocityBytesForUpload)/10.0f);
				multiPointWaypointParameterUploaded.velocity = waypointParameterVelocityForUpload;
				
				waypointParameterLatBytesForUpload[3] = parsePacketBytes[41];
				waypointParameterLatBytesForUpload[2] = parsePacketBytes[42];
				waypointParameterLatBytesForUpload[1] = parsePacketBytes[43];
				waypointParameterLatBytesForUpload[0] = parsePacketBytes[44];
				waypointParameterLatForUpload = Tool.byteArrayToInt_ZSY(waypointParameterLatBytesForUpload)/10000000.0f;
				multiPointWaypointParameterUploaded.latitude = waypointParameterLatForUpload;
			}
			
			
			uploadingSubframeByteBundle.putInt("uploadingwaypointtype", uploadingWaypointTypeIndex);
			uploadingSubframeByteBundle.putByte("uploadingsubframe", (byte)0x51);
			uploadingSubframeByteIntent.putExtras(uploadingSubframeByteBundle);
			uploadingSubframeByteIntent.setAction("android.action.uploadingwsubframebyte");
			sendBroadcast(uploadingSubframeByteIntent);
			
			break;
		case (byte)0x52:
			
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0){
				followIntent.setAction("android.action.watchbreakuploadwaypoint");
				sendBroadcast(followIntent);
				break;
			}
			
			if(uploadingWaypointTypeIndex == 0){
				
				// Altitude from bytes 39-42 in thousandths for every type; types 5 to 7 also take
				// the heading from 43-44.
				waypointParameterAltBytesForUpload[3] = parsePacketBytes[39];
				waypointParameterAltBytesForUpload[2] = parsePacketBytes[40];
				waypointParameterAltBytesForUpload[1] = parsePacketBytes[41];
				waypointParameterAltBytesForUpload[0] = parsePacketBytes[42];
				waypointParameterAltForUpload = Tool.byteArrayToInt_ZSY(waypointParameterAltBytesForUpload)/1000.0f;
				relativePositionFollowWaypointParameterForUpload.altitude = waypointParameterAltForUpload;
			}
			
			if(uploadingWaypointTypeIndex == 1){
				
				waypointParameterAltBytesForUpload[3] = parsePacketBytes[39];
				waypointParameterAltBytesForUpload[2] = parsePacketBytes[40];
				waypointParameterAltBytesForUpload[1] = parsePacketBytes[41];
				waypointParameterAltBytesForUpload[0] = parsePacketBytes[42];
				waypointParameterAltForUpload = Tool.byteArrayToInt_ZSY(waypointParameterAltBytesForUpload)/1000.0f;
				autoFollowWaypointParameterForUpload.altitude = waypointParameterAltForUpload;
			}
			
			if(uploadingWaypointTypeIndex == 2){
				
				waypointParameterAltBytesForUpload[3] = parsePacketBytes[39];
				waypointParameterAltBytesForUpload[2] = parsePacketBytes[40];
				waypointParameterAltBytesForUpload[1] = parsePacketBytes[41];
				waypointParameterAltBytesForUpload[0] = parsePacketBytes[42];
				waypointParameterAltForUpload = Tool.byteArrayToInt_ZSY(waypointParameterAltBytesForUpload)/1000.0f;
				circleFollowWaypointParameterForUpload.altitude = waypointParameterAltForUpload;
			}
			
			if(uploadingWaypointTypeIndex == 3){
				
				waypointParameterAltBytesForUpload[3] = parsePacketBytes[39];
				waypointParameterAltBytesForUpload[2] = parsePacketBytes[40];
				waypointParameterAltBytesForUpload[1] = parsePacketBytes[41];
				waypointParameterAltBytesForUpload[0] = parsePacketBytes[42];
				waypointParameterAltForUpload = Tool.byteArrayToInt_ZSY(waypointParameterAltBytesForUpload)/1000.0f;
				selfieWaypointParameterForUpload.altitude = waypointParameterAltForUpload;
			}
			
			if (uploadingWaypointTypeIndex == 5) {
				
				signalCircleWaypointParameterUploaded.number = parsePacketBytes[37];
				signalCircleWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				waypointParameterAltBytesForUpload[3] = parsePacketBytes[39];
				waypointParameterAltBytesForUpload[2] = parsePacketBytes[40];
				waypointParameterAltBytesForUpload[1] = parsePacketBytes[41];
				waypointParameterAltBytesForUpload[0] = parsePacketBytes[42];
				waypointParameterAltForUpload = Tool.byteArrayToInt_ZSY(waypointParameterAltBytesForUpload)/1000.0f;
				signalCircleWaypointParameterUploaded.altitude = waypointParameterAltForUpload;
				
				waypointParameterHeadingBytesForUpload[0] = parsePacketBytes[43];
				waypointParameterHeadingBytesForUpload[1] = parsePacketBytes[44];
				waypointParameterHeadingForUpload = Tool.getShortFromBytes(waypointParameterHeadingBytesForUpload);
				signalCircleWaypointParameterUploaded.heading = waypointParameterHeadingForUpload;
			}
			
			if (uploadingWaypointTypeIndex == 6) {
				
				toPointWaypointParameterUploaded.number = parsePacketBytes[37];
				toPointWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				waypointParameterAltBytesForUpload[3] = parsePacketBytes[39];
				waypointParameterAltBytesForUpload[2] = parsePacketBytes[40];
				waypointParameterAltBytesForUpload[1] = parsePacketBytes[41];
				waypointParameterAltBytesForUpload[0] = parsePacketBytes[42];
				waypointParameterAltForUpload = Tool.byteArrayToInt_ZSY(waypointParameterAltBytesForUpload)/1000.0f;
				toPointWaypointParameterUploaded.altitude = waypointParameterAltForUpload;
				
				waypointParameterHeadingBytesForUpload[0] = parsePacketBytes[43];
				waypointParameterHeadingBytesForUpload[1] = parsePacketBytes[44];
				waypointParameterHeadingForUpload = Tool.getShortFromBytes(waypointParameterHeadingBytesForUpload);
				toPointWaypointParameterUploaded.heading = waypointParameterHeadingForUpload;
			}
			
			if (uploadingWaypointTypeIndex == 7) {
				
				uploadingSubframeByteBundle.putByte("number", parsePacketBytes[37]);
				uploadingSubframeByteBundle.putByte("currentindex", parsePacketBytes[38]);
				
				multiPointWaypointParameterUploaded.number = parsePacketBytes[37];
				multiPointWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				waypointParameterAltBytesForUpload[3] = parsePacketBytes[39];
				waypointParameterAltBytesForUpload[2] = parsePacketBytes[40];
				waypointParameterAltBytesForUpload[1] = parsePacketBytes[41];
				waypointParameterAltBytesForUpload[0] = parsePacketBytes[42];
				waypointParameterAltForUpload = Tool.byteArrayToInt_ZSY(waypointParameterAltBytesForUpload)/1000.0f;
				multiPointWaypointParameterUploaded.altitude = waypointParameterAltForUpload;
				
				waypointParameterHeadingBytesForUpload[0] = parsePacketBytes[43];
				waypointParameterHeadingBytesForUpload[1] = parsePacketBytes[44];
				waypointParameterHeadingForUpload = Tool.getShortFromBytes(waypointParameterHeadingBytesForUpload);
				multiPointWaypointParameterUploaded.heading = waypointParameterHeadingForUpload;
			}
			
			
			uploadingSubframeByteBundle.putInt("uploadingwaypointtype", uploadingWaypointTypeIndex);
			uploadingSubframeByteBundle.putByte("uploadingsubframe", (byte)0x52);
			uploadingSubframeByteIntent.putExtras(uploadingSubframeByteBundle);
			uploadingSubframeByteIntent.setAction("android.action.uploadingwsubframebyte");
			sendBroadcast(uploadingSubframeByteIntent);
			
			break;
			
		case (byte)0x53:
			
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0){
				followIntent.setAction("android.action.watchbreakuploadwaypoint");
				sendBroadcast(followIntent);
				break;
			}
			
			if(uploadingWaypointTypeIndex == 0){
				
				// Distance and circle speed for types 0 to 3, with type 2 dividing distance by 10.
				// Types 5 to 7 divide circle speed by 10 and also read the climb rate.
				waypointParameterDistanceBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterDistanceBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterDistanceForUpload = Tool.getShortFromBytes(waypointParameterDistanceBytesForUpload );
				relativePositionFollowWaypointParameterForUpload.distance = waypointParameterDistanceForUpload;
				
				waypointParametervCircleBytesForUpload[0] = parsePacketBytes[41];
				waypointParametervCircleBytesForUpload[1] = parsePacketBytes[42];
				waypointParametervCircleForUpload = Tool.getShortFromBytes(waypointParametervCircleBytesForUpload );
				relativePositionFollowWaypointParameterForUpload.vCircle = waypointParametervCircleForUpload;
			}
			
			if(uploadingWaypointTypeIndex == 1){
				
				waypointParameterDistanceBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterDistanceBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterDistanceForUpload = Tool.getShortFromBytes(waypointParameterDistanceBytesForUpload);
				autoFollowWaypointParameterForUpload.distance = waypointParameterDistanceForUpload;
				
				waypointParametervCircleBytesForUpload[0] = parsePacketBytes[41];
				waypointParametervCircleBytesForUpload[1] = parsePacketBytes[42];
				waypointParametervCircleForUpload = Tool.getShortFromBytes(waypointParametervCircleBytesForUpload);
				autoFollowWaypointParameterForUpload.vCircle = waypointParametervCircleForUpload;
			}
			
			if(uploadingWaypointTypeIndex == 2){
				
				waypointParameterDistanceBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterDistanceBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterDistanceForUpload = (short) (Tool.getShortFromBytes(waypointParameterDistanceBytesForUpload)/10.0f);
				circleFollowWaypointParameterForUpload.distance = waypointParameterDistanceForUpload;
				
				waypointParametervCircleBytesForUpload[0] = parsePacketBytes[41];
				waypointParametervCircleBytesForUpload[1] = parsePacketBytes[42];
				waypointParametervCircleForUpload = Tool.getShortFromBytes(waypointParametervCircleBytesForUpload);
				circleFollowWaypointParameterForUpload.vCircle = waypointParametervCircleForUpload;
			}
			
			if(uploadingWaypointTypeIndex == 3){
				
				waypointParameterDistanceBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterDistanceBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterDistanceForUpload = Tool.getShortFromBytes(waypointParameterDistanceBytesForUpload);
				selfieWaypointParameterForUpload.distance = waypointParameterDistanceForUpload;
				
				waypointParametervCircleBytesForUpload[0] = parsePacketBytes[41];
				waypointParametervCircleBytesForUpload[1] = parsePacketBytes[42];
				waypointParametervCircleForUpload = Tool.getShortFromBytes(waypointParametervCircleBytesForUpload);
				selfieWaypointParameterForUpload.vCircle = waypointParametervCircleForUpload;
			}
			
			if (uploadingWaypointTypeIndex == 5) {
				
				signalCircleWaypointParameterUploaded.number = parsePacketBytes[37];
				signalCircleWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				waypointParameterDistanceBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterDistanceBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterDistanceForUpload = Tool.getShortFromBytes(waypointParameterDistanceBytesForUpload );
				signalCircleWaypointParameterUploaded.distance = waypointParameterDistanceForUpload;
				
				waypointParametervCircleBytesForUpload[0] = parsePacketBytes[41];
				waypointParametervCircleBytesForUpload[1] = parsePacketBytes[42];
				waypointParametervCircleForUpload = (short)(Tool.getShortFromBytes(waypointParametervCircleBytesForUpload)/10.0f);
				signalCircleWaypointParameterUploaded.vCircle = waypointParametervCircleForUpload;
				
				waypointParameterClimbRateBytesForUpload[0] = parsePacketBytes[43];
				waypointParameterClimbRateBytesForUpload[1] = parsePacketBytes[44];
				waypointParameterClimbRateForUpload = Tool.getShortFromBytes(waypointParameterClimbRateBytesForUpload );
				signalCircleWaypointParameterUploaded.climbRate = waypointParameterClimbRateForUpload;
			}
			
			if (uploadingWaypointTypeIndex == 6) {
				
				toPointWaypointParameterUploaded.number = parsePacketBytes[37];
				toPointWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				waypointParameterDistanceBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterDistanceBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterDistanceForUpload = Tool.getShortFromBytes(waypointParameterDistanceBytesForUpload );
				toPointWaypointParameterUploaded.distance = waypointParameterDistanceForUpload;
				
				waypointParametervCircleBytesForUpload[0] = parsePacketBytes[41];
				waypointParametervCircleBytesForUpload[1] = parsePacketBytes[42];
				waypointParametervCircleForUpload = (short) (Tool.getShortFromBytes(waypointParametervCircleBytesForUpload)/10.0f);
				toPointWaypointParameterUploaded.vCircle = waypointParametervCircleForUpload;
				
				waypointParameterClimbRateBytesForUpload[0] = parsePacketBytes[43];
				waypointParameterClimbRateBytesForUpload[1] = parsePacketBytes[44];
				waypointParameterClimbRateForUpload = Tool.getShortFromBytes(waypointParameterClimbRateBytesForUpload );
				toPointWaypointParameterUploaded.climbRate = waypointParameterClimbRateForUpload;
			}
			
			if (uploadingWaypointTypeIndex == 7) {
				
				uploadingSubframeByteBundle.putByte("number", parsePacketBytes[37]);
				uploadingSubframeByteBundle.putByte("currentindex", parsePacketBytes[38]);
				
				multiPointWaypointParameterUploaded.number = parsePacketBytes[37];
				multiPointWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				waypointParameterDistanceBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterDistanceBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterDistanceForUpload = Tool.getShortFromBytes(waypointParameterDistanceBytesForUpload );
				multiPointWaypointParameterUploaded.distance = waypointParameterDistanceForUpload;
				
				waypointParametervCircleBytesForUpload[0] = parsePacketBytes[41];
				waypointParametervCircleBytesForUpload[1] = parsePacketBytes[42];
				waypointParametervCircleForUpload = (short) (Tool.getShortFromBytes(waypointParametervCircleBytesForUpload)/10.0f);
				multiPointWaypointParameterUploaded.vCircle = waypointParametervCircleForUpload;
				
				waypointParameterClimbRateBytesForUpload[0] = parsePacketBytes[43];
				waypointParameterClimbRateBytesForUpload[1] = parsePacketBytes[44];
				waypointParameterClimbRateForUpload = Tool.getShortFromBytes(waypointParameterClimbRateBytesForUpload );
				multiPointWaypointParameterUploaded.climbRate = waypointParameterClimbRateForUpload;
			}
			
			
			uploadingSubframeByteBundle.putInt("uploadingwaypointtype", uploadingWaypointTypeIndex);
			uploadingSubframeByteBundle.putByte("uploadingsubframe", (byte)0x53);
			uploadingSubframeByteIntent.putExtras(uploadingSubframeByteBundle);
			uploadingSubframeByteIntent.setAction("android.action.uploadingwsubframebyte");
			sendBroadcast(uploadingSubframeByteIntent);
			
		break;
		case (byte)0x54:
			
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0){
				followIntent.setAction("android.action.watchbreakuploadwaypoint");
				sendBroadcast(followIntent);
				break;
			}
			
			if(uploadingWaypointTypeIndex == 0){
				
				// 0x54 ends a waypoint. For types 0 to 3 the rebuilt values go into the cache and
				// on to the application object.
				waypointParameterRadiusBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterRadiusBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterRadiusForUpload = Tool.getShortFromBytes(waypointParameterRadiusBytesForUpload);
				relativePositionFollowWaypointParameterForUpload.radius = waypointParameterRadiusForUpload;
				
				cacheForRelativePositionFollow.setLatitude(relativePositionFollowWaypointParameterForUpload.latitude);
				cacheForRelativePositionFollow.setLongitude(relativePositionFollowWaypointParameterForUpload.longitude);
				cacheForRelativePositionFollow.setAltitude(relativePositionFollowWaypointParameterForUpload.altitude);
				vlcApplication.setCacheDataForRelativePosition(cacheForRelativePositionFollow);
			}
			
			if(uploadingWaypointTypeIndex == 1){
				
				waypointParameterRadiusBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterRadiusBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterRadiusForUpload = Tool.getShortFromBytes(waypointParameterRadiusBytesForUpload);
				autoFollowWaypointParameterForUpload.radius = waypointParameterRadiusForUpload;
				
				cacheForAutoFollow.setLatitude(autoFollowWaypointParameterForUpload.latitude);
				cacheForAutoFollow.setLongitude(autoFollowWaypointParameterForUpload.longitude);
				cacheForAutoFollow.setAltitude(autoFollowWaypointParameterForUpload.altitude);
				vlcApplication.setCacheDataForAuto(cacheForAutoFollow);
			}
			
			if(uploadingWaypointTypeIndex == 2){
				
				waypointParameterRadiusBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterRadiusBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterRadiusForUpload = Tool.getShortFromBytes(waypointParameterRadiusBytesForUpload);
				circleFollowWaypointParameterForUpload.radius = waypointParameterRadiusForUpload;
				
				cacheForCircleFollow.setAltitude(circleFollowWaypointParameterForUpload.altitude);
				cacheForCircleFollow.setVcircle(circleFollowWaypointParameterForUpload.vCircle);
				cacheForCircleFollow.setRadius(circleFollowWaypointParameterForUpload.radius);
				vlcApplication.setCacheDataForCircle(cacheForCircleFollow);
			}
			
			if(uploadingWaypointTypeIndex == 3){
				
				waypointParameterRadiusBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterRadiusBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterRadiusForUpload = Tool.getShortFromBytes(waypointParameterRadiusBytesForUpload);
				selfieWaypointParameterForUpload.radius = waypointParameterRadiusForUpload;
				
				// Selfie again stores the longitude field as the distance.
				cacheForSelfie.setDistance(selfieWaypointParameterForUpload.longitude);
				cacheForSelfie.setAltitude(selfieWaypointParameterForUpload.altitude);
				cacheForSelfie.setVelocity(selfieWaypointParameterForUpload.velocity);
				vlcApplication.setCacheDataForSelfie(cacheForSelfie);
			}
			
			if (uploadingWaypointTypeIndex == 5) {
				
				signalCircleWaypointParameterUploaded.number = parsePacketBytes[37];
				signalCircleWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				waypointParameterRadiusBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterRadiusBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterRadiusForUpload = Tool.getShortFromBytes(waypointParameterRadiusBytesForUpload );
				signalCircleWaypointParameterUploaded.radius = waypointParameterRadiusForUpload;
				
				waypointParameterDurationBytesForUpload[0] = parsePacketBytes[41];
				waypointParameterDurationBytesForUpload[1] = parsePacketBytes[42];
				waypointParameterDurationForUpload = Tool.getShortFromBytes(waypointParameterDurationBytesForUpload );
				signalCircleWaypointParameterUploaded.duration = waypointParameterDurationForUpload;
				signalCircleWaypointParameterUploaded.mode = parsePacketBytes[43];
			}
			
			if (uploadingWaypointTypeIndex == 6) {
				
				toPointWaypointParameterUploaded.number = parsePacketBytes[37];
				toPointWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				waypointParameterRadiusBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterRadiusBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterRadiusForUpload = Tool.getShortFromBytes(waypointParameterRadiusBytesForUpload );
				toPointWaypointParameterUploaded.radius = waypointParameterRadiusForUpload;
				
				waypointParameterDurationBytesForUpload[0] = parsePacketBytes[41];
				waypointParameterDurationBytesForUpload[1] = parsePacketBytes[42];
				waypointParameterDurationForUpload = Tool.getShortFromBytes(waypointParameterDurationBytesForUpload );
				toPointWaypointParameterUploaded.duration = waypointParameterDurationForUpload;
				toPointWaypointParameterUploaded.mode = parsePacketBytes[43];
			}
			
			if (uploadingWaypointTypeIndex == 7) {
				
				uploadingSubframeByteBundle.putByte("number", parsePacketBytes[37]);
				uploadingSubframeByteBundle.putByte("currentindex", parsePacketBytes[38]);
				
				multiPointWaypointParameterUploaded.number = parsePacketBytes[37];
				multiPointWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				waypointParameterRadiusBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterRadiusBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterRadiusForUpload = Tool.getShortFromBytes(waypointParameterRadiusBytesForUpload );
				multiPointWaypointParameterUploaded.radius = waypointParameterRadiusForUpload;
				
				waypointParameterDurationBytesForUpload[0] = parsePacketBytes[41];
				waypointParameterDurationBytesForUpload[1] = parsePacketBytes[42];
				waypointParameterDurationForUpload = Tool.getShortFromBytes(waypointParameterDurationBytesForUpload );
				multiPointWaypointParameterUploaded.duration = waypointParameterDurationForUpload;
				multiPointWaypointParameterUploaded.mode = parsePacketBytes[43];
				
				// A waypoint is appended only when the echoed index is the next free slot. With
				// two waypoints held, index 2 is added, and a repeated echo of index 2 then sees
				// size 3 and is skipped.
				if (multiPointWaypointParameterUploaded.currentIndex == multiPointWaypointParameterUploadedList.size()) {
					multiPointWaypointParameterUploadedList.add(multiPointWaypointParameterUploaded);
				}
			}
			
			
			uploadingSubframeByteBundle.putInt("uploadingwaypointtype", uploadingWaypointTypeIndex);
			uploadingSubframeByteBundle.putByte("uploadingsubframe", (byte)0x54);
			uploadingSubframeByteIntent.putExtras(uploadingSubframeByteBundle);
			uploadingSubframeByteIntent.setAction("android.action.uploadingwsubframebyte");
			sendBroadcast(uploadingSubframeByteIntent);
			
			break;
			
		case (byte)0x5A:
			
			// Unlike 0x50 to 0x54, a stop here still sends the echo broadcast below.
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0){
				followIntent = new Intent();
				followIntent.setAction("android.action.watchbreakuploadwaypoint");
				sendBroadcast(followIntent);
			}else{
				
				uploadingSubframeByteBundle.putByte("number", parsePacketBytes[37]);
				uploadingSubframeByteBundle.putByte("currentindex", parsePacketBytes[38]);
				
				// 0x5A starts a new track waypoint, and index 0 clears the list first.
				trackWaypointParameterUploaded = new TrackFollowWaypointParameter();
				if (parsePacketBytes[38] == 0x00) {
					if (trackWaypointParameterUploadedList == null) {
						trackWaypointParameterUploadedList = new ArrayList<TrackFollowWaypointParameter>();
					}else{
						trackWaypointParameterUploadedList.clear();
					}
				}
				
				trackWaypointParameterUploaded.number = parsePacketBytes[37];
				trackWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				trackWaypointParameterUploaded.nextIndex = parsePacketBytes[39];
				
				trackLngBytesForUpload[3] = parsePacketBytes[41];
				trackLngBytesForUpload[2] = parsePacketBytes[42];
				trackLngBytesForUpload[1] = parsePacketBytes[43];
				trackLngBytesForUpload[0] = parsePacketBytes[44];
				trackLngForUplad = Tool.byteArrayToInt_ZSY(trackLngBytesForUpload)/10000000.0f;
				trackWaypointParameterUploaded.longitude = trackLngForUplad;
			}
			
			uploadingSubframeByteBundle.putInt("uploadingwaypointtype", uploadingWaypointTypeIndex);
			uploadingSubframeByteBundle.putByte("uploadingsubframe", (byte)0x5A);
			uploadingSubframeByteIntent.putExtras(uploadingSubframeByteBundle);
			uploadingSubframeByteIntent.setAction("android.action.uploadingwsubframebyte");
			sendBroadcast(uploadingSubframeByteIntent);
			
			break;
			
		case (byte)0x5B:
			
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0){
				followIntent = new Intent();
				followIntent.setAction("android.action.watchbreakuploadwaypoint");
				sendBroadcast(followIntent);
			}else{
				
				uploadingSubframeByteBundle.putByte("number", parsePacketBytes[37]);
				uploadingSubframeByteBundle.putByte("currentindex", parsePacketBytes[38]);
				
				trackWaypointParameterUploaded.number = parsePacketBytes[37];
				trackWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				
				trackAltBytesForUpload[0] = parsePacketBytes[39];
				trackAltBytesForUpload[1] = parsePacketBytes[40];
				// Track altitude in tenths, truncated: 505 becomes 50.
				trackAltForUpload = (short) (Tool.getShortFromBytes(trackAltBytesForUpload)/10.0f);
				trackWaypointParameterUploaded.altitude = trackAltForUpload;
				
				trackLatBytesForUpload[3] = parsePacketBytes[41];
				trackLatBytesForUpload[2] = parsePacketBytes[42];
				trackLatBytesForUpload[1] = parsePacketBytes[43];
				trackLatBytesForUpload[0] = parsePacketBytes[44];
				trackLatForUpload = Tool.byteArrayToInt_ZSY(trackLatBytesForUpload)/10000000.0f;
				trackWaypointParameterUploaded.latitude = trackLatForUpload;
				
				// Same append rule as the multi-point list: only the next free index is added.
				if (trackWaypointParameterUploaded.currentIndex == trackWaypointParameterUploadedList.size()) {
					trackWaypointParameterUploadedList.add(trackWaypointParameterUploaded);
				}
			}
			
			uploadingSubframeByteBundle.putInt("uploadingwaypointtype", uploadingWaypointTypeIndex);
			uploadingSubframeByteBundle.putByte("uploadingsubframe", (byte)0x5B);
			uploadingSubframeByteIntent.putExtras(uploadingSubframeByteBundle);
			uploadingSubframeByteIntent.setAction("android.action.uploadingwsubframebyte");
			sendBroadcast(uploadingSubframeByteIntent);
			
			break;
				
		default:
			break;
		}
		
		
		//航点下载相关的子帧,记录收到的子帧
		if(subframeByte == (byte) 0xd0 || subframeByte == (byte) 0xd1 || subframeByte == (byte) 0xd2 || subframeByte == (byte) 0xd3 || subframeByte == (byte) 0xd4 || subframeByte == (byte) 0xda || subframeByte == (byte) 0xdb){
			// Download subframes are recorded here, after their case has run, which completes the
			// step that checkReceivedPacket skips for them. 0xda and 0xdb have no case above and
			// reach only this step.
			vlcApplication.setSubframeFlag(0);
			vlcApplication.setReceivedSubframeByte(subframeByte);
		}
		
		// Altitude and speeds gathered above go out once per parsed frame.
		dataForShowIntent.putExtras(dataForShowBundle);
		dataForShowIntent.setAction("android.action.dataforshow");
		sendBroadcast(dataForShowIntent);
		
	}

    /**
     * Undoes onBind: it unregisters every receiver that was created, stops the counting task and
     * any retry timer, and closes the GATT client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subframeByteSendReceiver != null){
            unregisterReceiver(subframeByteSendReceiver);
        }
        if(bluetoothStateChangeReceiver != null){
            unregisterReceiver(bluetoothStateChangeReceiver);
        }
        if(startMotorCommandReceiver != null){
            unregisterReceiver(startMotorCommandReceiver);
        }
        if(downloadingWaypointTypeReceiver != null){
            unregisterReceiver(downloadingWaypointTypeReceiver);
        }
        if(uploadingWaypointTypeReceiver != null){
            unregisterReceiver(uploadingWaypointTypeReceiver);
        }
        if(clearCommandBeforeCalibrateSensorOfUavReceiver != null){
            unregisterReceiver(clearCommandBeforeCalibrateSensorOfUavReceiver);
        }
        if(clearCommandBeforeCalibrateMagneticOfUavReceiver != null){
            unregisterReceiver(clearCommandBeforeCalibrateMagneticOfUavReceiver);
        }
        if(clearCommandBeforeCalibrateSensorOfModuleReceiver != null){
            unregisterReceiver(clearCommandBeforeCalibrateSensorOfModuleReceiver);
        }
        if(clearCommandBeforeCalibrateMagneticOfModuleReceiver != null){
            unregisterReceiver(clearCommandBeforeCalibrateMagneticOfModuleReceiver);
        }
        if(clearCommandBeforeCalibrateBarometerReceiver != null){
            unregisterReceiver(clearCommandBeforeCalibrateBarometerReceiver);
        }
        if(clearCommandBeforeCalibrateStickNeutralReceiver != null){
            unregisterReceiver(clearCommandBeforeCalibrateStickNeutralReceiver);
        }
        if(disconnectBluetoothReceiver != null){
            unregisterReceiver(disconnectBluetoothReceiver);
        }
        if(breakUploadWaypointReceiver != null){
            unregisterReceiver(breakUploadWaypointReceiver);
        }
        if(resetAllParamsValueReceiver != null){
            unregisterReceiver(resetAllParamsValueReceiver);
        }
        if(clearCommandBeforeCalibrateGimbalReceiver != null){
            unregisterReceiver(clearCommandBeforeCalibrateGimbalReceiver);
        }
        if(receivePacketExecutorService != null && !receivePacketExecutorService.isShutdown()){
            receivePacketExecutorService.shutdown();
        }
        if(countThreadScheduledPool != null){
            countThreadScheduledPool.shutdown();
        }
        if(reconnectBleTimer != null){
            reconnectBleTimer.cancel();
            reconnectBleTimer = null;
        }
        closeBluetoothGatt();
        stopSelf();
    }

    /**
     * Stores the subframesend byte. The intent must carry extras, since getExtras returns null
     * otherwise and the read fails. checkReceivedPacket reloads the value from the application
     * object before each comparison.
     */
    private class SubframeByteSendReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            subframeByteSend = bundle.getByte("subframesend");
        }
    }

    /**
     * Starts a 2-second check of the motor bit from 0xc8 frames. The flags are reset first so that
     * the first running frame after this request can report early.
     */
    private class StartMotorCommandReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            isFirstListenForMotorRun = true;
            isMotorRunTimerCanceled = false;
            // 2秒后检查电机是否已启动
            final Timer timer = new Timer();
            // The task runs once on the timer's own thread and then cancels that timer, which ends
            // its thread.
            TimerTask motorRunTask = new TimerTask() {
                @Override
                public void run() {
                    // If the motor bit is still 0 after two seconds, no start is reported. If it
                    // is 1 and no 0xc8 frame has reported it yet, the start is reported with
                    // position 1.
                    if(motorRunByte == 0){
                        uploadedWaypointIntent.setAction("android.action.motornotstart");
                        sendBroadcast(uploadedWaypointIntent);
                    }else if(motorRunByte == 1 && !isMotorRunTimerCanceled){
                        isFirstListenForMotorRun = false;
                        uploadedWaypointBundle.putInt("position", 1);
                        uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                        uploadedWaypointIntent.setAction("android.action.motorstart");
                        sendBroadcast(uploadedWaypointIntent);
                    }
                    // Either way the check is now settled, which stops a later 0xc8 frame from
                    // reporting.
                    isMotorRunTimerCanceled = true;
                    timer.cancel();
                }
            };
            // motorRunTimer now refers to this timer so that the 0xc8 branch can cancel it.
            motorRunTimer = timer;
            motorRunTimer.schedule(motorRunTask, 2000);
        }
    }

    /**
     * Must be set before 0xd0 arrives, because 0xd4 uses it to pick the cache; the intent must
     * carry extras.
     */
    private class DownloadingWaypointTypeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            downloadingWaypointTypeIndex = intent.getExtras().getInt("downloadingwaypointtype");
        }
    }

    /**
     * Must be set before the first 0x50 echo of an upload; it is read from the key
     * uploadingwaypointtypeindex, and the intent must carry extras.
     */
    private class UploadingWaypointTypeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            uploadingWaypointTypeIndex = intent.getExtras().getInt("uploadingwaypointtypeindex");
        }
    }

    /**
     * Closes and drops the current GATT client before reconnecting, so nothing later uses the old
     * connection. The device-changed flag is set only after connectBleDevice returns.
     */
    private class DisconnectBluetoothReceiver extends BroadcastReceiver{

        /**
         * Because closeBluetoothGatt leaves bluetoothGatt null, connectBleDevice builds a new
         * client from the stored address. The flag set afterwards makes later reconnects look the
         * device up again until the next connection clears it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if(bluetoothGatt != null){
                bluetoothGatt.disconnect();
                closeBluetoothGatt();
            }
            connectBleDevice();
            isBluetoothDeviceChanged = true;
        }
    }

    /**
     * Marks a reset of all parameters and records which upload position is in progress; the upload
     * acks 0x0A, 0x11 and 0x15 read both.
     */
    private class ResetAllParamsValueReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            isResetAllParamsValueReceived = true;
            Bundle bundle = intent.getExtras();
            positionOfUploadParams = bundle.getInt("position");
        }
    }

    public interface OnSubframeByteReceivedListener{
        void onSubframeByteReceived(int subframetype, byte subframe);
    }
}
