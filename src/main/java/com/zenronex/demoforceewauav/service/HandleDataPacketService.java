/*
 * Turns the screens' broadcasts into a paced stream of frames for the drone and matches the
 * receive side's answers to what was sent. CommandReceiver fills three shared structures:
 * commandList, subframeList and paramsMap. sendFrame takes one command and one subframe per frame,
 * and falls back to cycleSubframes when the queue is empty. FlowControlReceiver removes queued
 * subframes once answered, then queues each upload's second command and any page deferred by a
 * break, and copies downloaded parameter bytes into paramsMap. The receivers and sendRunnable all
 * run on the main thread, so this state is used from one thread.
 */
package com.zenronex.demoforceewauav.service;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.tool.Tool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.videolan.libvlc.VLCApplication;

/**
 * 发包服务: the sending side of the link to the drone. It binds MoniteSocketForReceiveService, which
 * connects only when bound, turns on the notifications of the data characteristic once the GATT
 * services are discovered, and then writes one 47-byte frame every INTERVALOFSENSORDATA ms from a
 * Handler on the main looper. A frame carries a command byte at 4 (CMD_SET_NONE when none is
 * pending), the phone's azimuth at 5-6, at 36 the subframe the app wants back with its payload at
 * 37-44, and at 45-46 the CRC of bytes 0-44, high byte first as the drone's frames carry it. The
 * drone echoes the subframe, so each frame also sets VLCApplication's subframe byte, which the
 * receive side's gate compares. The screens' command actions (Tool) become commands, uploads and
 * downloads; the receive service's broadcasts pace them.
 */
public class HandleDataPacketService extends Service {
	/**一轮遥测: 模式, 状态, home点, 模组, 电池*/
	private static final byte[] TELEMETRYSUBFRAMES = {(byte) 0xc7, (byte) 0xc8, (byte) 0xc9, (byte) 0xca, (byte) 0xcb, (byte) 0xc3, (byte) 0xc4, (byte) 0xc5, (byte) 0xc6};
	/**版本*/
	private static final byte[] VERSIONSUBFRAMES = {(byte) 0xc7, (byte) 0xcc, (byte) 0xcf};
	/**起飞前检查*/
	private static final byte[] CHECKLISTSUBFRAMES = {(byte) 0xc7, (byte) 0xc8, (byte) 0xc3, (byte) 0xc4, (byte) 0xc5, (byte) 0xc6, (byte) 0xca};
	/**飞控参数下载; 0x91 last: it tells that the download is complete*/
	private static final byte[] FLIGHTCONTROLSUBFRAMES = {(byte) 0x8a, (byte) 0x95, (byte) 0x98, (byte) 0x91};
	/**
	 * Pages that a screen opens with startPage(..., true). Each replaces the telemetry cycle until
	 * a stop action restores TELEMETRYSUBFRAMES.
	 */
	private static final byte[] UAVSENSORSUBFRAMES = {(byte) 0xc2, (byte) 0xc3, (byte) 0xcc};
	private static final byte[] MODULESENSORSUBFRAMES = {(byte) 0xcd, (byte) 0xce, (byte) 0xcf};
	private static final byte[] BATTERYSUBFRAMES = {(byte) 0xc3, (byte) 0xc4, (byte) 0xc5, (byte) 0xc6};
	private static final byte[] MODULESUBFRAMES = {(byte) 0xc8, (byte) 0xca, (byte) 0xcb};
	/**
	 * Prefix of the receive side's action names, matched with startsWith for the
	 * resetsubframeafterbreak... and commandcleared... families.
	 */
	private static final String ACTION = "android.action.";

	private VLCApplication vlcApplication;
	/**
	 * Null until the binding connects and again after a disconnect; sendFrame and the reconnect
	 * action check it first.
	 */
	private MoniteSocketForReceiveService moniteService;
	/**
	 * Set when the GATT services are discovered; until then sendFrame writes nothing.
	 */
	private BluetoothGattCharacteristic dataCharacteristic;
	/**
	 * Created while the service is constructed on the main thread, so sendRunnable runs on the
	 * same thread as the receivers.
	 */
	private Handler myHandler = new Handler();
	/**方位角, 0.1度*/
	private short azimuthShort;
	/**待发指令, one a frame*/
	private LinkedList<Byte> commandList = new LinkedList<Byte>();
	/**待发子帧: [0] the subframe, [1..8] the payload; uploads and downloads stay until answered*/
	private LinkedList<byte[]> subframeList = new LinkedList<byte[]>();
	/**无其他子帧时循环发送*/
	private byte[] cycleSubframes = TELEMETRYSUBFRAMES;
	/**
	 * Only grows; sendFrame takes it modulo the cycle length. A new repeating page resets it to 0,
	 * so the page starts at its first subframe.
	 */
	private int cycleIndex = 0;
	/**航点上传*/
	private int uploadingWaypointType;
	/**
	 * The command queued after the last upload subframe is echoed. CMD_SET_NONE means there is
	 * none, and removeUploadSubframes sets it back to that.
	 */
	private byte commandTwoAfterUpload = Tool.CMD_SET_NONE;
	/**上传中被打断后要下载的数据*/
	private byte[] subframesAfterBreak;
	/**
	 * Whether the deferred page in subframesAfterBreak repeats or runs once.
	 */
	private boolean isRepeatAfterBreak;
	/**起飞*/
	private boolean isTakeoffCommandQueued = false;
	/**清除指令后要发的校准指令, by the receive side's commandcleared action*/
	private HashMap<String, Byte> commandAfterClearMap = new HashMap<String, Byte>();
	/**参数子帧的8字节, as the drone last reported them or as last uploaded*/
	private HashMap<Byte, byte[]> paramsMap = new HashMap<Byte, byte[]>();
	private BroadcastReceiver commandReceiver;
	private BroadcastReceiver flowControlReceiver;
	private BroadcastReceiver orientationReceiver;

	/**
	 * The binder is cast to the receive service's LocalBinder, so both services run in one
	 * process.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			moniteService = ((MoniteSocketForReceiveService.LocalBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			moniteService = null;
		}
	};

	/**每INTERVALOFSENSORDATA毫秒发一帧*/
	private Runnable sendRunnable = new Runnable() {
		@Override
		public void run() {
			// Sends first and then reschedules, so frames keep their interval. The chain keeps
			// running while sendFrame returns early for lack of a link.
			sendFrame();
			myHandler.postDelayed(this, Tool.INTERVALOFSENSORDATA);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		vlcApplication = (VLCApplication) getApplication();
		// Defaults for every parameter subframe, so an upload before any download sends defaults
		// in the untouched bytes.
		paramsMap.put((byte) 0x0a, new byte[] {(byte) Tool.SKILLLEVELVALUE_DEFAULT, 0, 0, 0, 0, 0, 0, 0});
		paramsMap.put((byte) 0x11, new byte[] {(byte) Tool.DIRECTIONAGILITYVALUE_DEFAULT, 0, 0, 0, 0, 0, 0, 0});
		// Must be in the map before setParam21Defaults, which fills this array in place; the same
		// holds for 0x18 and setParam24Defaults.
		paramsMap.put((byte) 0x15, new byte[8]);
		setParam21Defaults();
		paramsMap.put((byte) 0x18, new byte[8]);
		setParam24Defaults();
		paramsMap.put((byte) 0x09, new byte[8]);

		commandReceiver = new CommandReceiver();
		IntentFilter commandFilter = new IntentFilter();
		// Every screen action goes to one receiver, which tells them apart by their action string.
		for (String action : new String[] {Tool.STARTMOTOR_ACTION, Tool.LAND_ACTION, Tool.BACK_ACTION,
				Tool.SETUAVCURRENTPOSITIONASHOME_ACTION, Tool.SETTAKEOFFPOSITIONASBACKPOSITION_ACTION, Tool.SETMODULEPOSITIONASBACKPOSITION_ACTION,
				Tool.CAPTUREPHOTO_ACTION, Tool.RECORDVIDEO_ACTION, Tool.SYNCTIME_ACTION,
				Tool.AUTOFOLLOWORDERONE_ACTION, Tool.AUTOFOLLOWORDERTWO_ACTION, Tool.UPLOADAUTOTOWATCH_ACTION,
				Tool.RELATIVEPOSITIONFOLLOWORDERONE_ACTION, Tool.RELATIVEPOSITIONFOLLOWORDERTWO_ACTION, Tool.UPLOADRELATIVEPOSITIONTOWATCH_ACTION,
				Tool.CIRCLEFOLLOWORDERONE_ACTION, Tool.CIRCLEFOLLOWORDERTWO_ACTION, Tool.UPLOADCIRCLETOWATCH_ACTION,
				Tool.SELFIEFOLLOWORDERONE_ACTION, Tool.SELFIEFOLLOWORDERTWO_ACTION, Tool.UPLOADSELFIETOWATCH_ACTION,
				Tool.SIMPLEFOLLOWORDER_ACTION, Tool.HOVERANDAIMFOLLOWORDER_ACTION, Tool.LOOKDOWNFOLLOWORDER_ACTION,
				Tool.MULTIPOINTNAVIGATEFOLLOWORDERTWO_ACTION, Tool.TOPOINTFOLLOWORDERTWO_ACTION, Tool.SETPOINTCIRCLEFOLLOWORDERTWO_ACTION,
				Tool.TRACKFOLLOWORDERONETWO_ACTION, Tool.STOPUPLOADWAYPOINTINFO_ACTION, Tool.RESETUPLOADWAYPOINTFLAG_ACTION,
				Tool.DOWNLOADINGWAYPOINT_ACTION, Tool.DOWNLOADDATAFORFLIGHTCONTROL_ACTION, Tool.DOWNLOADDATAFORSTICKMODEL_ACTION,
				Tool.UPLOADSKILLLEVELFORSETTING_ACTION, Tool.UPLOADDIRECTIONAGILITYFORSETTING_ACTION, Tool.UPLOADPARAM_21_ACTION,
				Tool.UPLOADBACKALTVALUEFORSETTING_ACTION, Tool.UPLOADALTLIMITVALUEFORSETTING_ACTION, Tool.UPLOADRADIUSLIMITVALUEFORSETTING_ACTION,
				Tool.UPLOADSTICKMODELINEX_ACTION, Tool.RESETALLPARAMS_ACTION,
				Tool.DOWNLOADDATAFORCALIBRATEUAV_ACTION, Tool.DOWNLOADDATAFORCALIBRATEMODULE_ACTION, Tool.DOWNLOADDATAFORCALIBRATEBAROMETER_ACTION,
				Tool.DOWNLOADDATAFORCALIBRATEGIMBAL_ACTION, Tool.DOWNLOADDATAFORBATTERY_ACTION, Tool.DOWNLOADDATAFORMODULE_ACTION,
				Tool.STOPDOWNLOADCALIBRATEDATA_ACTION, Tool.CHANGESUBFRAMEFORCHECKLIST_ACTION, Tool.CHANGESUBFRAMEFORGETVERSIONS_ACTION,
				Tool.CALIBRATESENSORFORUAV_ACTION, Tool.CALIBRATEMAGNETICFORUAV_ACTION, Tool.CALIBRATESENSORFORMODULE_ACTION,
				Tool.CALIBRATEMAGNETICFORMODULE_ACTION, Tool.CALIBRATEBAROMETER_ACTION, Tool.CALIBRATEGIMBAL_ACTION,
				Tool.STARTCALIBRATESTICK_ACTION, Tool.CONFIRMCALIBRATESTICK_ACTION, Tool.STOPCALIBRATESTICK_ACTION,
				Tool.CLEARCOMMANDFORCANCELCALIBRATESTICK_ACTION, Tool.STARTSHOWVALUEFORJOYSTICK_ACTION, Tool.STOPSHOWVALUEFORJOYSTICK_ACTION,
				Tool.CHANGEDIRECTIONOFDRONEANDGIMBAL, Tool.RECONNECTBLE_ACTION}) {
			commandFilter.addAction(action);
		}
		// Registered as not exported from API 33, so only this app's broadcasts arrive.
		registerAppReceiver(commandReceiver, commandFilter);

		flowControlReceiver = new FlowControlReceiver();
		IntentFilter flowControlFilter = new IntentFilter();
		// Actions sent by the receive side that pace uploads and downloads, report cleared
		// commands and carry downloaded parameters.
		for (String action : new String[] {Tool.GATT_SERVICES_DISCOVERED_ACTION, Tool.SETSUBFRAMEBYTE_ACTION,
				Tool.DOWNLOADINGSUBFRAMEBYTE_ACTION, Tool.NOWAYPOINTTODOWNLOAD_ACTION, Tool.UPLOADINGSUBFRAMEBYTE_ACTION,
				Tool.WATCHBREAKUPLOADWAYPOINT_ACTION, Tool.STARTSENDTAKEOFFCOMMAND_ACTION, Tool.STARTSENDBACKTOUAVPOSITIONCOMMANDTWO_ACTION,
				Tool.COMMANDCLEAREDBEFORECALIBRATESENSOROFUAV_ACTION, Tool.COMMANDCLEAREDBEFORECALIBRATEMAGNETICOFUAV_ACTION,
				Tool.COMMANDCLEAREDBEFORECALIBRATESENSOROFMODULE_ACTION, Tool.COMMANDCLEAREDBEFORECALIBRATEMAGNETICOFMODULE_ACTION,
				Tool.COMMANDCLEAREDBEFORECALIBRATEBAROMETER_ACTION, Tool.COMMANDCLEAREDBEFORECALIBRATEGIMBAL_ACTION,
				Tool.COMMANDCLEAREDBEFORECALIBRATESTICKNEUTRAL_ACTION,
				Tool.RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADFLIGHTCONTROLDATA_ACTION, Tool.RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADMODULEDATA_ACTION,
				Tool.RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADBATTERYDATA_ACTION, Tool.RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADUAVSENSORDATA_ACTION,
				Tool.RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADMODULESENSORDATA_ACTION, Tool.RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADBAROMETERDATA_ACTION,
				Tool.RESETSUBFRAMEAFTERBREAKUPLOADWAYPOINTFORDOWNLOADGIMBALDATA_ACTION,
				Tool.DOWNLOADSKILLLEVEL_ACTION, Tool.DOWNLOADDIRECTIONAGILITY_ACTION, Tool.STICKMODELVALUE_ACTION,
				Tool.DOWNLOADBACKALTVALUEANDLOSECONTROLMODELFORSETTING_ACTION, Tool.DOWNLOADALTANDRADIUSLIMITFORSETTING_ACTION}) {
			flowControlFilter.addAction(action);
		}
		registerAppReceiver(flowControlReceiver, flowControlFilter);

		orientationReceiver = new OrientationReceiver();
		registerAppReceiver(orientationReceiver, new IntentFilter(Tool.ORIENTATION_ACTION));

		// Binding creates the receive service if needed. moniteService is set later in
		// onServiceConnected, not here.
		bindService(new Intent(this, MoniteSocketForReceiveService.class), serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the frame chain before the receivers and the binding are released.
		myHandler.removeCallbacks(sendRunnable);
		unregisterReceiver(commandReceiver);
		unregisterReceiver(flowControlReceiver);
		unregisterReceiver(orientationReceiver);
		unbindService(serviceConnection);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**组帧并写入数据特征*/
	private void sendFrame() {
		// No frame can be written until the service is bound and the data characteristic has been
		// found.
		if (moniteService == null || dataCharacteristic == null) {
			return;
		}
		// Every byte not set below stays 0, including byte 3.
		byte[] frame = new byte[Tool.FRAMELENGTH];
		frame[0] = (byte) 0xbe;
		frame[1] = (byte) 0xa0;
		frame[2] = Tool.AIR_ADDR;
		// One command per frame, so three queued commands leave in three consecutive frames.
		frame[4] = commandList.isEmpty() ? Tool.CMD_SET_NONE : commandList.poll();
		// Azimuth in tenths of a degree, set by OrientationReceiver.
		System.arraycopy(Tool.getBytesFromShort(azimuthShort), 0, frame, 5, 2);
		byte[] subframe = subframeList.peek();
		// With nothing queued, the next cycle subframe goes out with no payload. With the 9
		// telemetry subframes, frame n carries entry n % 9.
		if (subframe == null) {
			subframe = new byte[] {cycleSubframes[cycleIndex++ % cycleSubframes.length]};
		} else if (!isAnswerAwaited(subframe[0])) {
			subframeList.poll();
		}
		frame[Tool.SUBFRAMEPOSITION] = subframe[0];
		// Copies the payload to bytes 37 onwards. A one-byte entry copies nothing, so its payload
		// bytes stay 0.
		System.arraycopy(subframe, 1, frame, Tool.SUBFRAMEPOSITION + 1, subframe.length - 1);
		// CRC over the first 45 bytes. It is stored in the last two, high byte first.
		char crc = Tool.CalculateCrc16(frame, Tool.FRAMELENGTH - 2);
		frame[Tool.FRAMELENGTH - 2] = (byte) (crc >> 8);
		frame[Tool.FRAMELENGTH - 1] = (byte) crc;
		// Set before the write, so the receive side compares answers with the subframe just sent.
		vlcApplication.setSubframeByte(frame[Tool.SUBFRAMEPOSITION]);
		dataCharacteristic.setValue(frame);
		moniteService.writeCharacteristic(dataCharacteristic);
	}

	/**航点上传(0x50-0x54, 0x5a, 0x5b)和下载(0xd0-0xd4)的子帧重发, until the receive side reports the answer*/
	private static boolean isAnswerAwaited(byte subframe) {
		// Masked because Java bytes are signed; 0xd0 would otherwise be negative and fail the
		// range checks.
		int value = subframe & 0xff;
		return (value >= 0x50 && value <= 0x54) || value == 0x5a || value == 0x5b || (value >= 0xd0 && value <= 0xd4);
	}

	private static boolean isUploadSubframe(byte subframe) {
		// The upload subframes are the awaited ones below 0xd0: 0x50-0x54, 0x5a and 0x5b.
		return isAnswerAwaited(subframe) && (subframe & 0xff) < 0xd0;
	}

	/**
	 * Always 9 bytes. A payload shorter than 8 is padded with zeros, and one longer than 8 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static byte[] subframe(byte subframeByte, byte[] payload) {
		byte[] subframe = new byte[9];
		subframe[0] = subframeByte;
		System.arraycopy(payload, 0, subframe, 1, payload.length);
		return subframe;
	}

	/**
	 * One-byte entries with no payload, added after whatever is already queued.
	 */
	private void queueSubframes(byte[] subframes) {
		for (byte subframeByte : subframes) {
			subframeList.add(new byte[] {subframeByte});
		}
	}

	/**
	 * Removes only upload subframes, so queued downloads and other subframes stay. The pending
	 * second command is also dropped, so an abandoned upload never starts its mode.
	 */
	private void removeUploadSubframes() {
		for (Iterator<byte[]> iterator = subframeList.iterator(); iterator.hasNext();) {
			if (isUploadSubframe(iterator.next()[0])) {
				iterator.remove();
			}
		}
		commandTwoAfterUpload = Tool.CMD_SET_NONE;
	}

	private boolean isUploading() {
		for (byte[] subframe : subframeList) {
			if (isUploadSubframe(subframe[0])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A data page: repeated subframes, or one pass. While waypoints go up, the receive side is asked
	 * to break the upload first (breakuploadwaypoint); its resetsubframeafterbreak... starts the page.
	 */
	private void startPage(String breakType, byte[] subframes, boolean isRepeat) {
		// A null breakType skips this check, so those pages start even during an upload.
		if (breakType != null && isUploading()) {
			// Only one deferred page is kept; a second request during the same upload replaces the
			// first.
			subframesAfterBreak = subframes;
			isRepeatAfterBreak = isRepeat;
			Intent breakIntent = new Intent(Tool.BREAKUPLOADWAYPOINT_ACTION);
			breakIntent.putExtra("breaktype", breakType);
			sendBroadcast(breakIntent);
			return;
		}
		// A repeating page replaces the cycle at once. A one-pass page is queued behind any
		// pending subframes and runs after them.
		if (isRepeat) {
			cycleSubframes = subframes;
			cycleIndex = 0;
		} else {
			queueSubframes(subframes);
		}
	}

	/**
	 * Queues one waypoint list for upload: command one rides on the first upload frame, the
	 * subframes wait for their echoes, command two follows the last echo.
	 */
	private void uploadWaypoints(int type, List<WayPointParameter> waypointList, byte commandOne, byte commandTwo) {
		// Any unfinished upload is dropped, so the new list replaces it.
		removeUploadSubframes();
		uploadingWaypointType = type;
		// Tells the receive side which waypoint type the coming echoes belong to.
		Intent typeIntent = new Intent(Tool.UPLOADINGWAYPOINTTYPE_ACTION);
		typeIntent.putExtra("uploadingwaypointtypeindex", type);
		sendBroadcast(typeIntent);
		// Omitted for a follow upload at step 2; otherwise it goes out in the next frame, before
		// the first upload subframe is echoed.
		if (commandOne != Tool.CMD_SET_NONE) {
			commandList.add(commandOne);
		}
		// follow types 0-3 keep values in thousandths; waypoints 5-7 keep degrees in 1e-7
		float degreeScale = type < 4 ? 1000f : 10000000f;
		for (int i = 0; i < waypointList.size(); i++) {
			WayPointParameter waypoint = waypointList.get(i);
			byte[] payload = new byte[8];
			// Bytes 0-1 of every subframe of a waypoint hold the list size and this waypoint's
			// index. The clones below keep them and overwrite bytes 2-7.
			payload[0] = (byte) waypointList.size();
			payload[1] = (byte) i;
			payload[2] = waypoint.nextIndex;
			payload[3] = waypoint.property;
			// Type 1 longitude 0.5 becomes 500. Type 5 longitude 113.25 becomes 1132500000, which
			// is within int range.
			System.arraycopy(Tool.getBytes(Math.round(waypoint.longitude * degreeScale)), 0, payload, 4, 4);
			// Each waypoint adds five subframes in order, so 3 waypoints queue 15 subframes. Each
			// subframe is answered in turn before the next is sent.
			subframeList.add(subframe(Tool.DLU_UP_SFID_WAYPOINT_1, payload));
			// Cloned so that each queued subframe keeps its own bytes while the next one is built.
			payload = payload.clone();
			// Scaled by 10 for type 3 and for types above 4, so 5 becomes 50; other types send the
			// value as it is.
			short velocity = (short) (type == 3 || type > 4 ? waypoint.velocity * 10 : waypoint.velocity);
			System.arraycopy(Tool.getBytesFromShort(velocity), 0, payload, 2, 2);
			System.arraycopy(Tool.getBytes(Math.round(waypoint.latitude * degreeScale)), 0, payload, 4, 4);
			subframeList.add(subframe(Tool.DLU_UP_SFID_WAYPOINT_2, payload));
			payload = payload.clone();
			// Altitude in thousandths, so 12.5 becomes 12500, in four bytes.
			System.arraycopy(Tool.getBytes(Math.round(waypoint.altitude * 1000)), 0, payload, 2, 4);
			System.arraycopy(Tool.getBytesFromShort(waypoint.heading), 0, payload, 6, 2);
			subframeList.add(subframe(Tool.DLU_UP_SFID_WAYPOINT_3, payload));
			payload = payload.clone();
			// Only type 2 scales distance by 10.
			System.arraycopy(Tool.getBytesFromShort((short) (type == 2 ? waypoint.distance * 10 : waypoint.distance)), 0, payload, 2, 2);
			// Only types above 4 scale vCircle by 10.
			System.arraycopy(Tool.getBytesFromShort((short) (type > 4 ? waypoint.vCircle * 10 : waypoint.vCircle)), 0, payload, 4, 2);
			System.arraycopy(Tool.getBytesFromShort(waypoint.climbRate), 0, payload, 6, 2);
			subframeList.add(subframe(Tool.DLU_UP_SFID_WAYPOINT_4, payload));
			payload = payload.clone();
			System.arraycopy(Tool.getBytesFromShort(waypoint.radius), 0, payload, 2, 2);
			System.arraycopy(Tool.getBytesFromShort(waypoint.duration), 0, payload, 4, 2);
			payload[6] = waypoint.mode;
			payload[7] = 0;
			subframeList.add(subframe(Tool.DLU_UP_SFID_WAYPOINT_5, payload));
		}
		// Set after queuing; FlowControlReceiver queues it once the last upload subframe is
		// echoed.
		commandTwoAfterUpload = commandTwo;
	}

	/**航迹跟随: 0x5a longitude, 0x5b altitude and latitude for each point*/
	private void uploadTrack(List<TrackFollowWaypointParameter> trackList) {
		removeUploadSubframes();
		uploadingWaypointType = Tool.TRACKINDEXFORDOWNLOAD;
		Intent typeIntent = new Intent(Tool.UPLOADINGWAYPOINTTYPE_ACTION);
		typeIntent.putExtra("uploadingwaypointtypeindex", Tool.TRACKINDEXFORDOWNLOAD);
		sendBroadcast(typeIntent);
		// A track upload always sends its type command first; it has no steps.
		commandList.add(Tool.CMD_WAYPOINT_TYPE_TRACK_FOLLOW);
		for (int i = 0; i < trackList.size(); i++) {
			TrackFollowWaypointParameter waypoint = trackList.get(i);
			byte[] payload = new byte[8];
			payload[0] = (byte) trackList.size();
			payload[1] = (byte) i;
			payload[2] = waypoint.nextIndex;
			// Track coordinates are always in 1e-7 degrees, whatever their scale elsewhere.
			System.arraycopy(Tool.getBytes(Math.round(waypoint.longitude * 10000000f)), 0, payload, 4, 4);
			subframeList.add(subframe(Tool.DLU_UP_SFID_TRACK_FOLLOW_WAYPOINT_1, payload));
			payload = payload.clone();
			payload[3] = 0;
			// Altitude in tenths and truncated by the cast, so 12.34 becomes 123. The write also
			// replaces byte 3.
			System.arraycopy(Tool.getBytesFromShort((short) (waypoint.altitude * 10)), 0, payload, 2, 2);
			System.arraycopy(Tool.getBytes(Math.round(waypoint.latitude * 10000000f)), 0, payload, 4, 4);
			subframeList.add(subframe(Tool.DLU_UP_SFID_TRACK_FOLLOW_WAYPOINT_2, payload));
		}
		// Queued after the last track subframe is echoed.
		commandTwoAfterUpload = Tool.CMD_TRACK_FOLLOW;
	}

	/**
	 * Distance and angle as the north (latitude) and east (longitude) offsets, m, that the panels
	 * read back: distance = sqrt(lat^2 + lng^2), angle = atan2(lng, lat).
	 */
	private static void setOffset(WayPointParameter waypoint, double distance, int angle) {
		// For distance 10 and angle 90, latitude is 0 and longitude is 10, up to float rounding.
		waypoint.latitude = (float) (distance * Math.cos(Math.toRadians(angle)));
		waypoint.longitude = (float) (distance * Math.sin(Math.toRadians(angle)));
	}

	/**The follow panels' values as the one waypoint of their type (see MSRS's caches)*/
	private static List<WayPointParameter> followWaypoint(int type, Bundle extras) {
		WayPointParameter waypoint = new WayPointParameter();
		// A follow upload always holds one waypoint.
		waypoint.number = 1;
		if (type == Tool.RELATIVEPOSITIONINDEXFORDOWNLOAD) {
			waypoint.altitude = extras.getFloat("altitude");
			// The relative panel sends distance as a double under "sector"; the auto panel sends a
			// float with "sweepangle". The keys differ per panel.
			setOffset(waypoint, extras.getDouble("distance"), extras.getInt("sector"));
		} else if (type == Tool.AUTOINDEXFORDOWNLOAD) {
			waypoint.altitude = extras.getFloat("altitude");
			setOffset(waypoint, extras.getFloat("distance"), extras.getInt("sweepangle"));
		} else if (type == Tool.CIRCLEINDEXFORDOWNLOAD) {
			waypoint.altitude = extras.getFloat("altitude");
			// kept in tenths, as the circle panel and VLCApplication's cache read it (30 shows 3)
			waypoint.vCircle = (short) (extras.getShort("vcircle") * 10);
			waypoint.radius = extras.getShort("radius");
		} else {
			waypoint.altitude = extras.getFloat("altitudevalue");
			waypoint.longitude = extras.getFloat("distancevalue");
			// Rounded to a whole value, so 2.6 becomes 3.
			waypoint.velocity = (short) Math.round(extras.getFloat("velocityvalue"));
		}
		List<WayPointParameter> waypointList = new ArrayList<WayPointParameter>();
		waypointList.add(waypoint);
		return waypointList;
	}

	/**跟随模式: order one starts from any mode, order two needs the type set, upload stops short of the start*/
	private void follow(int type, Intent intent, int step, byte commandOne, byte commandTwo) {
		// With no extras, an empty Bundle makes every value read below 0.
		Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		// Step 1 sends both commands, step 2 only the second, step 3 only the first. So
		// AUTOFOLLOWORDERTWO uploads without the type command.
		uploadWaypoints(type, followWaypoint(type, extras), step == 2 ? Tool.CMD_SET_NONE : commandOne,
				step == 3 ? Tool.CMD_SET_NONE : commandTwo);
	}

	/**
	 * Bytes 5 and 7 are left unchanged, so any downloaded values stay.
	 */
	private void setParam21Defaults() {
		byte[] params = paramsMap.get((byte) 0x15);
		params[0] = (byte) Tool.LOSECONTROLVALUE_DEFAULT;
		params[1] = (byte) Tool.GIMBALAGILITYVALUE_DEFAUT;
		System.arraycopy(Tool.getBytesFromShort((short) Tool.BACKALTITUDEVALUE_DEFAULT), 0, params, 2, 2);
		params[4] = (byte) Tool.FOLLOWAGILITYVALUE_DEFAULT;
		params[6] = (byte) Tool.SPEEDVALUE_DEFAULT;
	}

	/**
	 * Bytes 0, 1, 6 and 7 are left unchanged.
	 */
	private void setParam24Defaults() {
		byte[] params = paramsMap.get((byte) 0x18);
		System.arraycopy(Tool.getBytesFromShort((short) Tool.DISTANCEVALUE_DEFAULT), 0, params, 2, 2);
		System.arraycopy(Tool.getBytesFromShort((short) Tool.ALTITUDEVALUE_DEFAULT), 0, params, 4, 2);
	}

	/**上传参数子帧 with what the drone holds, changed by the given extras*/
	private void uploadParams(byte subframeByte) {
		// Cloned so later edits to paramsMap cannot alter a subframe already queued. The key must
		// be one of those put in onCreate.
		subframeList.add(subframe(subframeByte, paramsMap.get(subframeByte).clone()));
	}

	/**清除指令后校准: the receive side confirms the cleared command, then the calibration goes*/
	private void calibrateAfterClear(String clearAction, String clearedAction, byte command) {
		// Keyed by the cleared action, so a second request for the same calibration before
		// confirmation replaces the first.
		commandAfterClearMap.put(clearedAction, command);
		// The calibration command is queued only when FlowControlReceiver gets the matching
		// commandcleared action.
		sendBroadcast(new Intent(clearAction));
	}

	/**界面发来的指令*/
	private class CommandReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Tool.STARTMOTOR_ACTION)) {
				// Clears the flag so the next run of takeoff broadcasts queues exactly one
				// takeoff.
				isTakeoffCommandQueued = false;
				commandList.add(Tool.CMD_MOTOR_RUN);
			} else if (action.equals(Tool.LAND_ACTION)) {
				commandList.add(Tool.CMD_LANDING);
			} else if (action.equals(Tool.BACK_ACTION)) {
				commandList.add(Tool.CMD_GO_HOME);
			} else if (action.equals(Tool.SETUAVCURRENTPOSITIONASHOME_ACTION)) {
				commandList.add(Tool.CMD_IOC_HOME_RECORD);
			} else if (action.equals(Tool.SETTAKEOFFPOSITIONASBACKPOSITION_ACTION)) {
				commandList.add(Tool.CMD_HOME_SOURCE_TAKEOFF);
			} else if (action.equals(Tool.SETMODULEPOSITIONASBACKPOSITION_ACTION)) {
				commandList.add(Tool.CMD_HOME_SOURCE_GCS_MODUAL);
			} else if (action.equals(Tool.CHANGEDIRECTIONOFDRONEANDGIMBAL)) {
				// the frame carries the phone's azimuth for the drone to face
				commandList.add(Tool.CMD_CRUISE_HEADING_FACE_TO_GCS);
			} else if (action.equals(Tool.RECONNECTBLE_ACTION)) {
				// Ignored until the binding has connected.
				if (moniteService != null) {
					moniteService.connectBleDevice();
				}
			} else if (action.equals(Tool.CAPTUREPHOTO_ACTION)) {
				commandList.add((byte) Tool.CMD_CAREMA_PHOTO);
			} else if (action.equals(Tool.RECORDVIDEO_ACTION)) {
				commandList.add((byte) Tool.CMD_CAREMA_VIDEO);
			} else if (action.equals(Tool.SYNCTIME_ACTION)) {
				Calendar calendar = Calendar.getInstance();
				// Year minus 2000, with Calendar's 0-based month plus 1, so month field 0 is sent
				// as 1. The last two bytes are 0.
				subframeList.add(subframe(Tool.DLU_UP_SFID_SET_TIME, new byte[] {(byte) (calendar.get(Calendar.YEAR) - 2000),
						(byte) (calendar.get(Calendar.MONTH) + 1), (byte) calendar.get(Calendar.DAY_OF_MONTH), (byte) calendar.get(Calendar.HOUR_OF_DAY),
						(byte) calendar.get(Calendar.MINUTE), (byte) calendar.get(Calendar.SECOND), 0, 0}));
			} else if (action.equals(Tool.AUTOFOLLOWORDERONE_ACTION) || action.equals(Tool.AUTOFOLLOWORDERTWO_ACTION) || action.equals(Tool.UPLOADAUTOTOWATCH_ACTION)) {
				// Step 1, 2 or 3 follows the action, and the same pattern holds for the three
				// follow types below.
				follow(Tool.AUTOINDEXFORDOWNLOAD, intent, action.equals(Tool.AUTOFOLLOWORDERONE_ACTION) ? 1 : action.equals(Tool.AUTOFOLLOWORDERTWO_ACTION) ? 2 : 3,
						Tool.CMD_WAYPOINT_TYPE_AUTO_FOLLOW, Tool.CMD_AUTO_FOLLOW);
			} else if (action.equals(Tool.RELATIVEPOSITIONFOLLOWORDERONE_ACTION) || action.equals(Tool.RELATIVEPOSITIONFOLLOWORDERTWO_ACTION) || action.equals(Tool.UPLOADRELATIVEPOSITIONTOWATCH_ACTION)) {
				follow(Tool.RELATIVEPOSITIONINDEXFORDOWNLOAD, intent, action.equals(Tool.RELATIVEPOSITIONFOLLOWORDERONE_ACTION) ? 1 : action.equals(Tool.RELATIVEPOSITIONFOLLOWORDERTWO_ACTION) ? 2 : 3,
						Tool.CMD_WAYPOINT_TYPE_RELATIVE_POSITION_FOLLOW, Tool.CMD_RELATIVE_POSITION_FOLLOW);
			} else if (action.equals(Tool.CIRCLEFOLLOWORDERONE_ACTION) || action.equals(Tool.CIRCLEFOLLOWORDERTWO_ACTION) || action.equals(Tool.UPLOADCIRCLETOWATCH_ACTION)) {
				follow(Tool.CIRCLEINDEXFORDOWNLOAD, intent, action.equals(Tool.CIRCLEFOLLOWORDERONE_ACTION) ? 1 : action.equals(Tool.CIRCLEFOLLOWORDERTWO_ACTION) ? 2 : 3,
						Tool.CMD_WAYPOINT_TYPE_CIRCLE_FOLLOW, Tool.CMD_CIRCLE_FOLLOW);
			} else if (action.equals(Tool.SELFIEFOLLOWORDERONE_ACTION) || action.equals(Tool.SELFIEFOLLOWORDERTWO_ACTION) || action.equals(Tool.UPLOADSELFIETOWATCH_ACTION)) {
				follow(Tool.SELFIEINDEXFORDOWNLOAD, intent, action.equals(Tool.SELFIEFOLLOWORDERONE_ACTION) ? 1 : action.equals(Tool.SELFIEFOLLOWORDERTWO_ACTION) ? 2 : 3,
						Tool.CMD_WAYPOINT_TYPE_SELFIE_FOLLOW, Tool.CMD_SELFIE_FOLLOW);
			} else if (action.equals(Tool.SIMPLEFOLLOWORDER_ACTION)) {
				commandList.add(Tool.CMD_FOLLOW_MANUAL);
			} else if (action.equals(Tool.HOVERANDAIMFOLLOWORDER_ACTION)) {
				commandList.add(Tool.CMD_HOLD_POINT_FOLLOW);
			} else if (action.equals(Tool.LOOKDOWNFOLLOWORDER_ACTION)) {
				commandList.add(Tool.CMD_HOLD_POINT_LOOK_DOWN);
			} else if (action.equals(Tool.MULTIPOINTNAVIGATEFOLLOWORDERTWO_ACTION)) {
				// The whole list goes up as one upload; the upload's second command starts from
				// the first waypoint.
				ArrayList<WayPointParameter> waypointList = intent.getParcelableArrayListExtra("waypointlist");
				uploadWaypoints(Tool.MULTIPOINTINDEXFORDOWNLOAD, waypointList, Tool.CMD_WAYPOINT_TYPE_MULTI_INGROUND, Tool.CMD_GO_WAYPOINT_FROM_ZERO);
			} else if (action.equals(Tool.TOPOINTFOLLOWORDERTWO_ACTION) || action.equals(Tool.SETPOINTCIRCLEFOLLOWORDERTWO_ACTION)) {
				List<WayPointParameter> waypointList = new ArrayList<WayPointParameter>();
				// One waypoint from the extra, uploaded as a single-point or a circle-one-point
				// list.
				waypointList.add((WayPointParameter) intent.getParcelableExtra("waypoint"));
				if (action.equals(Tool.TOPOINTFOLLOWORDERTWO_ACTION)) {
					uploadWaypoints(Tool.TOPOINTINDEXFORDOWNLOAD, waypointList, Tool.CMD_WAYPOINT_TYPE_SINGLE_POINT, Tool.CMD_CRUISE_ONE_POINT);
				} else {
					uploadWaypoints(Tool.SIGNALCIRCLEINDEXFORDOWNLOAD, waypointList, Tool.CMD_WAYPOINT_TYPE_CIRCLE_ONE_POINT, Tool.CMD_CIRCLE_ONE_POINT);
				}
			} else if (action.equals(Tool.TRACKFOLLOWORDERONETWO_ACTION)) {
				ArrayList<TrackFollowWaypointParameter> trackList = intent.getParcelableArrayListExtra("waypointlist");
				uploadTrack(trackList);
			} else if (action.equals(Tool.STOPUPLOADWAYPOINTINFO_ACTION) || action.equals(Tool.RESETUPLOADWAYPOINTFLAG_ACTION)) {
				// Stop and reset both drop pending upload subframes and the second command.
				removeUploadSubframes();
			} else if (action.equals(Tool.DOWNLOADINGWAYPOINT_ACTION)) {
				// Defaults to type 0. The receive side is told the type before the first download
				// subframe, with the type in payload byte 0, waits at the head.
				int type = intent.getIntExtra("downloadingwaypointtype", 0);
				Intent typeIntent = new Intent(Tool.DOWNLOADINGWAYPOINTTYPE_ACTION);
				typeIntent.putExtra("downloadingwaypointtype", type);
				sendBroadcast(typeIntent);
				subframeList.add(subframe(Tool.DLU_DOWN_SFID_WAYPOINT_1, new byte[] {(byte) type}));
			} else if (action.equals(Tool.DOWNLOADDATAFORFLIGHTCONTROL_ACTION)) {
				// One pass of flight-control subframes; during an upload the upload is broken
				// first.
				startPage("downloadflightcontroldata", FLIGHTCONTROLSUBFRAMES, false);
			} else if (action.equals(Tool.DOWNLOADDATAFORSTICKMODEL_ACTION)) {
				// One subframe, once, with no break.
				queueSubframes(new byte[] {Tool.DLU_DOWN_SFID_PARAM_9});
			} else if (action.equals(Tool.UPLOADSKILLLEVELFORSETTING_ACTION)) {
				// The edit is made in paramsMap, so the other seven bytes keep what the drone last
				// reported.
				paramsMap.get((byte) 0x0a)[0] = intent.getByteExtra("paramvalue", (byte) 0);
				uploadParams((byte) 0x0a);
			} else if (action.equals(Tool.UPLOADDIRECTIONAGILITYFORSETTING_ACTION)) {
				paramsMap.get((byte) 0x11)[0] = intent.getByteExtra("agility", (byte) 0);
				uploadParams((byte) 0x11);
			} else if (action.equals(Tool.UPLOADPARAM_21_ACTION) || action.equals(Tool.UPLOADBACKALTVALUEFORSETTING_ACTION)) {
				byte[] params = paramsMap.get((byte) 0x15);
				// Only the extras present change bytes. Sending just backaltvalue changes bytes
				// 2-3 and keeps the rest.
				if (intent.hasExtra("losecontrolindex")) {
					// Sent as an int and cut to one byte.
					params[0] = (byte) intent.getIntExtra("losecontrolindex", 0);
				}
				if (intent.hasExtra("gimbalagility")) {
					params[1] = intent.getByteExtra("gimbalagility", (byte) 0);
				}
				if (intent.hasExtra("backaltvalue")) {
					System.arraycopy(Tool.getBytesFromShort(intent.getShortExtra("backaltvalue", (short) 0)), 0, params, 2, 2);
				}
				if (intent.hasExtra("agility")) {
					params[4] = intent.getByteExtra("agility", (byte) 0);
				}
				if (intent.hasExtra("speed")) {
					params[6] = intent.getByteExtra("speed", (byte) 0);
				}
				uploadParams((byte) 0x15);
			} else if (action.equals(Tool.UPLOADALTLIMITVALUEFORSETTING_ACTION) || action.equals(Tool.UPLOADRADIUSLIMITVALUEFORSETTING_ACTION)) {
				byte[] params = paramsMap.get((byte) 0x18);
				// As above: an absent extra leaves its bytes unchanged.
				if (intent.hasExtra("radiuslimitvalue")) {
					System.arraycopy(Tool.getBytesFromShort(intent.getShortExtra("radiuslimitvalue", (short) 0)), 0, params, 2, 2);
				}
				if (intent.hasExtra("altitudelimitvalue")) {
					System.arraycopy(Tool.getBytesFromShort(intent.getShortExtra("altitudelimitvalue", (short) 0)), 0, params, 4, 2);
				}
				uploadParams((byte) 0x18);
			} else if (action.equals(Tool.UPLOADSTICKMODELINEX_ACTION)) {
				// The stick model is byte 7; bytes 0-6 keep the downloaded values.
				paramsMap.get((byte) 0x09)[7] = intent.getByteExtra("stickmodelindex", (byte) 0);
				uploadParams((byte) 0x09);
			} else if (action.equals(Tool.RESETALLPARAMS_ACTION)) {
				// Restores the defaults of four parameter subframes and queues all four uploads;
				// 0x09 is neither reset nor sent.
				paramsMap.get((byte) 0x0a)[0] = (byte) Tool.SKILLLEVELVALUE_DEFAULT;
				paramsMap.get((byte) 0x11)[0] = (byte) Tool.DIRECTIONAGILITYVALUE_DEFAULT;
				setParam21Defaults();
				setParam24Defaults();
				uploadParams((byte) 0x0a);
				uploadParams((byte) 0x11);
				uploadParams((byte) 0x15);
				uploadParams((byte) 0x18);
			} else if (action.equals(Tool.DOWNLOADDATAFORCALIBRATEUAV_ACTION)) {
				// Repeating pages for the calibration, battery and module screens; each first
				// breaks any upload in progress.
				startPage("downloaduavsensordata", UAVSENSORSUBFRAMES, true);
			} else if (action.equals(Tool.DOWNLOADDATAFORCALIBRATEMODULE_ACTION)) {
				startPage("downloadmodulesensordata", MODULESENSORSUBFRAMES, true);
			} else if (action.equals(Tool.DOWNLOADDATAFORCALIBRATEBAROMETER_ACTION)) {
				startPage("downloadbarometerdata", new byte[] {Tool.DLU_DOWN_SFID_TELEMETRY_11}, true);
			} else if (action.equals(Tool.DOWNLOADDATAFORCALIBRATEGIMBAL_ACTION)) {
				startPage("downloadgimbaldata", new byte[] {Tool.DLU_DOWN_SFID_TELEMETRY_8}, true);
			} else if (action.equals(Tool.DOWNLOADDATAFORBATTERY_ACTION)) {
				startPage("downloadbatterydata", BATTERYSUBFRAMES, true);
			} else if (action.equals(Tool.DOWNLOADDATAFORMODULE_ACTION)) {
				startPage("downloadmoduledata", MODULESUBFRAMES, true);
			} else if (action.equals(Tool.STARTSHOWVALUEFORJOYSTICK_ACTION)) {
				// The joystick page repeats one subframe and does not break an upload.
				startPage(null, new byte[] {Tool.DLU_DOWN_SFID_TELEMETRY_1}, true);
			} else if (action.equals(Tool.STOPDOWNLOADCALIBRATEDATA_ACTION) || action.equals(Tool.CLEARCOMMANDFORCANCELCALIBRATESTICK_ACTION)
					|| action.equals(Tool.STOPSHOWVALUEFORJOYSTICK_ACTION)) {
				// Each stop returns to the telemetry cycle.
				startPage(null, TELEMETRYSUBFRAMES, true);
			} else if (action.equals(Tool.CHANGESUBFRAMEFORCHECKLIST_ACTION)) {
				// One pass, queued behind anything pending.
				startPage(null, CHECKLISTSUBFRAMES, false);
			} else if (action.equals(Tool.CHANGESUBFRAMEFORGETVERSIONS_ACTION)) {
				startPage(null, VERSIONSUBFRAMES, false);
			} else if (action.equals(Tool.CALIBRATESENSORFORUAV_ACTION)) {
				// Each calibration first asks the receive side to clear the current command; its
				// command follows the confirmation.
				calibrateAfterClear(Tool.CLEARCOMMANDBEFORECALIBRATESENSOROFUAV_ACTION, Tool.COMMANDCLEAREDBEFORECALIBRATESENSOROFUAV_ACTION, Tool.CMD_CALIB_GYRO_ACC_OF_DRONE);
			} else if (action.equals(Tool.CALIBRATEMAGNETICFORUAV_ACTION)) {
				calibrateAfterClear(Tool.CLEARCOMMANDBEFORECALIBRATEMAGNETICOFUAV_ACTION, Tool.COMMANDCLEAREDBEFORECALIBRATEMAGNETICOFUAV_ACTION, Tool.CMD_CALIB_MAG_FOR_USER);
			} else if (action.equals(Tool.CALIBRATESENSORFORMODULE_ACTION)) {
				calibrateAfterClear(Tool.CLEARCOMMANDBEFORECALIBRATESENSOROFMODULE_ACTION, Tool.COMMANDCLEAREDBEFORECALIBRATESENSOROFMODULE_ACTION, Tool.CMD_CALIB_GYRO_ACC_OF_FOLLOWMODUAL);
			} else if (action.equals(Tool.CALIBRATEMAGNETICFORMODULE_ACTION)) {
				calibrateAfterClear(Tool.CLEARCOMMANDBEFORECALIBRATEMAGNETICOFMODULE_ACTION, Tool.COMMANDCLEAREDBEFORECALIBRATEMAGNETICOFMODULE_ACTION, Tool.CMD_CALIB_MAG_OF_FOLLOWMODUAL);
			} else if (action.equals(Tool.CALIBRATEBAROMETER_ACTION)) {
				calibrateAfterClear(Tool.CLEARCOMMANDBEFORECALIBRATEBAROMETER_ACTION, Tool.COMMANDCLEAREDBEFORECALIBRATEBAROMETER_ACTION, Tool.CMD_CALIB_BAROMETER_OF_FOLLOWMODUAL);
			} else if (action.equals(Tool.CALIBRATEGIMBAL_ACTION)) {
				calibrateAfterClear(Tool.CLEARCOMMANDFORCALIBRATEGIMBAL_ACTION, Tool.COMMANDCLEAREDBEFORECALIBRATEGIMBAL_ACTION, Tool.CMD_CALIB_GIMBAL);
			} else if (action.equals(Tool.CONFIRMCALIBRATESTICK_ACTION)) {
				calibrateAfterClear(Tool.CLEARCOMMANDBEFORECALIBRATESTICKNEUTRAL_ACTION, Tool.COMMANDCLEAREDBEFORECALIBRATESTICKNEUTRAL_ACTION, Tool.CMD_CALIB_RC_NEU);
			} else if (action.equals(Tool.STARTCALIBRATESTICK_ACTION)) {
				// The command goes out in the next frame, while this subframe repeats from then
				// on.
				commandList.add(Tool.CMD_START_CALIB_RC_SCALE);
				startPage(null, new byte[] {Tool.DLU_DOWN_SFID_TELEMETRY_1}, true);
			} else if (action.equals(Tool.STOPCALIBRATESTICK_ACTION)) {
				commandList.add(Tool.CMD_STOP_CALIB_RC_SCALE);
				startPage(null, TELEMETRYSUBFRAMES, true);
			}
		}
	}

	/**收包服务的流控广播*/
	private class FlowControlReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
			// The queue head is read once, and every branch below compares with this value.
			byte[] head = subframeList.peek();
			if (action.equals(Tool.GATT_SERVICES_DISCOVERED_ACTION)) {
				// With no services the frame loop is not started.
				if (moniteService == null || moniteService.getSupportedGattServices() == null) {
					return;
				}
				for (BluetoothGattService gattService : moniteService.getSupportedGattServices()) {
					// Every matching characteristic gets notifications, and the last one found is
					// written to.
					BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(Tool.HEART_RATE_MEASUREMENT));
					if (characteristic != null) {
						moniteService.setCharacteristicNotification(characteristic, true);
						dataCharacteristic = characteristic;
					}
				}
				// a first round of telemetry, then the versions that the home screen keeps
				queueSubframes(TELEMETRYSUBFRAMES);
				queueSubframes(VERSIONSUBFRAMES);
				// Removed before posting, so a repeated discovery restarts one chain instead of
				// adding a second at double the rate.
				myHandler.removeCallbacks(sendRunnable);
				myHandler.post(sendRunnable);
			} else if (action.equals(Tool.SETSUBFRAMEBYTE_ACTION)) {
				// the waypoint download names the next subframe
				if (head != null && (head[0] & 0xff) >= 0xd0 && (head[0] & 0xff) <= 0xd4) {
					// The awaited download subframe is answered and removed.
					subframeList.poll();
					byte next = extras.getByte("subframe");
					// Only 0xd1-0xd4 go back to the head and repeat; any other reply ends the
					// download. A reply of 0xd2 makes 0xd2 the new head.
					if ((next & 0xff) >= 0xd1 && (next & 0xff) <= 0xd4) {
						subframeList.addFirst(new byte[] {next});
					}
				}
			} else if (action.equals(Tool.DOWNLOADINGSUBFRAMEBYTE_ACTION) || action.equals(Tool.NOWAYPOINTTODOWNLOAD_ACTION)) {
				// The head is removed when it is the fifth download subframe and the report names
				// it, or when it is the first and no waypoint exists.
				if (head != null && (head[0] == Tool.DLU_DOWN_SFID_WAYPOINT_5 && extras.getByte("subframebyte") == Tool.DLU_DOWN_SFID_WAYPOINT_5
						|| head[0] == Tool.DLU_DOWN_SFID_WAYPOINT_1 && action.equals(Tool.NOWAYPOINTTODOWNLOAD_ACTION))) {
					subframeList.poll();
				}
			} else if (action.equals(Tool.UPLOADINGSUBFRAMEBYTE_ACTION)) {
				// For track and multipoint uploads the echo must also carry the waypoint index.
				// head[2] is payload byte 1, the index i set in uploadWaypoints and uploadTrack.
				boolean isIndexed = uploadingWaypointType == Tool.TRACKINDEXFORDOWNLOAD || uploadingWaypointType == Tool.MULTIPOINTINDEXFORDOWNLOAD;
				if (head != null && isUploadSubframe(head[0]) && head[0] == extras.getByte("uploadingsubframe")
						&& (!isIndexed || head[2] == extras.getByte("currentindex"))) {
					subframeList.poll();
					// After the last upload subframe, the second command goes first, then any page
					// deferred by a break.
					if (!isUploading()) {
						if (commandTwoAfterUpload != Tool.CMD_SET_NONE) {
							commandList.add(commandTwoAfterUpload);
							commandTwoAfterUpload = Tool.CMD_SET_NONE;
						}
						if (subframesAfterBreak != null) {
							startPage(null, subframesAfterBreak, isRepeatAfterBreak);
							subframesAfterBreak = null;
						}
					}
				}
			} else if (action.equals(Tool.WATCHBREAKUPLOADWAYPOINT_ACTION)) {
				// Drops the upload but does not start a deferred page.
				removeUploadSubframes();
			} else if (action.startsWith(ACTION + "resetsubframeafterbreakuploadwaypoint")) {
				// The upload is broken at the receive side's report, and the deferred page starts
				// now.
				removeUploadSubframes();
				if (subframesAfterBreak != null) {
					startPage(null, subframesAfterBreak, isRepeatAfterBreak);
					subframesAfterBreak = null;
				}
			} else if (action.equals(Tool.STARTSENDTAKEOFFCOMMAND_ACTION)) {
				// sent on every idle frame while the motor runs: one takeoff a start
				if (!isTakeoffCommandQueued) {
					isTakeoffCommandQueued = true;
					commandList.add(Tool.CMD_TAKE_OFF);
				}
			} else if (action.equals(Tool.STARTSENDBACKTOUAVPOSITIONCOMMANDTWO_ACTION)) {
				commandList.add(Tool.CMD_HOME_SOURCE_HANDSET);
			} else if (action.startsWith(ACTION + "commandcleared")) {
				// Removed, so a repeated confirmation cannot queue the command twice. An action
				// with no entry queues nothing.
				Byte command = commandAfterClearMap.remove(action);
				if (command != null) {
					commandList.add(command);
				}
			} else if (action.equals(Tool.DOWNLOADSKILLLEVEL_ACTION) || action.equals(Tool.DOWNLOADDIRECTIONAGILITY_ACTION)) {
				// Stores the drone's bytes, so the next upload of this subframe sends its other
				// bytes unchanged.
				byte[] params = paramsMap.get(action.equals(Tool.DOWNLOADSKILLLEVEL_ACTION) ? (byte) 0x0a : (byte) 0x11);
				params[0] = extras.getByte(action.equals(Tool.DOWNLOADSKILLLEVEL_ACTION) ? "skilllevel" : "agility_direction");
				// paramsbytes needs at least 7 bytes, which fill bytes 1-7.
				System.arraycopy(extras.getByteArray("paramsbytes"), 0, params, 1, 7);
			} else if (action.equals(Tool.STICKMODELVALUE_ACTION)) {
				byte[] params = paramsMap.get((byte) 0x09);
				// paramsbytes fills bytes 0-6, and the stick model is byte 7.
				System.arraycopy(extras.getByteArray("paramsbytes"), 0, params, 0, 7);
				params[7] = extras.getByte("stickmodel");
			} else if (action.equals(Tool.DOWNLOADBACKALTVALUEANDLOSECONTROLMODELFORSETTING_ACTION)) {
				byte[] params = paramsMap.get((byte) 0x15);
				params[0] = extras.getByte("losecontrolindex");
				params[1] = extras.getByte("agility_gimbal");
				System.arraycopy(Tool.getBytesFromShort(extras.getShort("backalt")), 0, params, 2, 2);
				params[4] = extras.getByte("agility_follow");
				// Bytes 5 and 7 come from paramsbytes[0] and [1].
				params[5] = extras.getByteArray("paramsbytes")[0];
				params[6] = extras.getByte("speed");
				params[7] = extras.getByteArray("paramsbytes")[1];
			} else if (action.equals(Tool.DOWNLOADALTANDRADIUSLIMITFORSETTING_ACTION)) {
				byte[] params = paramsMap.get((byte) 0x18);
				byte[] paramsBytes = extras.getByteArray("paramsbytes");
				// paramsbytes fills bytes 0, 1, 6 and 7, and the two limits fill bytes 2-5.
				params[0] = paramsBytes[0];
				params[1] = paramsBytes[1];
				System.arraycopy(Tool.getBytesFromShort(extras.getShort("radiuslimit")), 0, params, 2, 2);
				System.arraycopy(Tool.getBytesFromShort(extras.getShort("altlimit")), 0, params, 4, 2);
				params[6] = paramsBytes[2];
				params[7] = paramsBytes[3];
			}
		}
	}

	/**手机方位角 (AzimuthService), degrees*/
	private class OrientationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Degrees to tenths: 123.45 becomes 1235, and 360 becomes 3600, within short range. A
			// missing extra gives 0.
			azimuthShort = (short) Math.round(intent.getFloatExtra("azimuth", 0) * 10);
		}
	}
}
