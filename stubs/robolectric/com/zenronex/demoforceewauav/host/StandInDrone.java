/*
 * Stand-in for the drone's remote (a BLE peripheral: a device, not rebuilt). On Robolectric's
 * Bluetooth shadows it advertises a Halo..RC.nnnnnn name to the phone's LE scans, takes GATT
 * connections to its address, offers a service whose 0xFFF1 characteristic takes the app's writes
 * and sends notifications, and answers every 47-byte uplink frame with one downlink frame built
 * from that frame and the drone's own state: the command's success or failure code at 4, the live
 * telemetry at 5-35, the frame's subframe echoed at 36 with its payload at 37-44, the CRC high byte
 * first at 45-46, sent as notifications of at most 20 bytes. GattShadow, installed by
 * src/test/resources/robolectric.properties, hands the app's writes to the drone.
 */
package com.zenronex.demoforceewauav.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.zenronex.demoforceewauav.tool.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class StandInDrone {
	private static final Map<BluetoothGatt, StandInDrone> drones = new WeakHashMap<BluetoothGatt, StandInDrone>();
	private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final BluetoothDevice device;
	private final BluetoothGattCharacteristic characteristic;
	private final BluetoothGattService service;
	private final Set<BluetoothGatt> subscribers = new HashSet<BluetoothGatt>();
	private final Set<Byte> refused = new HashSet<Byte>();
	/** Every command byte the drone was sent, in order. */
	public final List<Byte> commands = new ArrayList<Byte>();

	// position in 1e-7 degrees and millimetres; the remote (module) stays where it was put down
	private int latitude = 225430000, longitude = 1139500000, altitude = 0;
	private int homeLatitude = latitude, homeLongitude = longitude, homeAltitude = 0;
	private int takeoffLatitude = latitude, takeoffLongitude = longitude;
	private final int moduleLatitude = latitude + 1000, moduleLongitude = longitude + 1000, moduleAltitude = 1500;
	private boolean isHomeValid = false, isMotorRunning = false, isFlying = false;
	private short heading = 900;
	// flight mode as the drone reports it at 0xC7
	private byte flightMode = Tool.F_AUTO_LEVEL, cruiseSubMode = 0, followSubMode = 0, cruiseHeading = 0, gpsHoldHeading = 0, gimbalControl = Tool.AUTO_CONTROL_GIMBAL;
	private short remainingPower = 4680;
	private final short totalCapacity = 5200;
	private final byte gimbalVersion = 3, droneVersion = 12, deviceVersion = 7, moduleVersion = 5;
	private final Map<Byte, byte[]> params = new HashMap<Byte, byte[]>();
	private final Map<Integer, byte[][]> waypoints = new HashMap<Integer, byte[][]>();
	private int waypointType = -1;
	private int downloadType = -1;

	/** A drone that advertises the given name (such as Halo__RC_000001) from the given address. */
	public StandInDrone(String name, String address) {
		params.put((byte) 0x09, new byte[] {0, 0, 0, 0, 6, 0, 0, (byte) Tool.STICKMODELTWO});
		params.put((byte) 0x0a, new byte[] {0, 35, 3, 2, 0, 0, 0, 0});
		params.put((byte) 0x11, new byte[] {10, 0, 0, 0, 0, 0, 0, 0});
		params.put((byte) 0x15, new byte[] {1, 2, 20, 0, 20, 0, 8, 0});
		params.put((byte) 0x18, new byte[] {0, 0, 44, 1, 120, 0, 0, 0});
		service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		characteristic = new BluetoothGattCharacteristic(UUID.fromString(Tool.HEART_RATE_MEASUREMENT),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE
						| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(characteristic);
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(gatt -> accept(gatt));
		final byte[] scanRecord = advertisingData(name);
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BluetoothAdapter.LeScanCallback callback : new ArrayList<BluetoothAdapter.LeScanCallback>(
						shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
					callback.onLeScan(device, -48, scanRecord);
				}
				handler.postDelayed(this, 1000);
			}
		});
	}

	/** The eight bytes the drone keeps for a parameter subframe, such as 0x09 (the stick mode last). */
	public byte[] param(byte subframe) {
		return params.get(subframe).clone();
	}

	/** From now on the drone answers this command with its failure code. */
	public void refuse(byte command) {
		refused.add(command);
	}

	private static byte[] advertisingData(String name) {
		byte[] nameBytes = name.getBytes();
		byte[] data = new byte[5 + nameBytes.length];
		data[0] = 2;
		data[1] = 0x01; // flags
		data[2] = 0x06;
		data[3] = (byte) (nameBytes.length + 1);
		data[4] = 0x09; // complete local name
		System.arraycopy(nameBytes, 0, data, 5, nameBytes.length);
		return data;
	}

	/** A phone connects: the drone offers its service and reports the link a moment later. */
	private void accept(final BluetoothGatt gatt) {
		drones.put(gatt, this);
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).allowCharacteristicNotification(characteristic);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!shadowOf(gatt).isClosed()) {
					shadowOf(gatt).notifyConnection(device.getAddress());
				}
			}
		});
	}

	/** One write of the app: a whole uplink frame, or it is dropped as the drone's radio would. */
	private void received(final BluetoothGatt gatt, byte[] frame) {
		if (frame.length != Tool.FRAMELENGTH || frame[0] != (byte) 0xbe || frame[1] != (byte) 0xa0
				|| Tool.CalculateCrc16(frame, Tool.FRAMELENGTH) != 0) {
			return;
		}
		final byte[] answer = answer(frame);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!subscribers.contains(gatt) || shadowOf(gatt).isClosed()) {
					return;
				}
				for (int i = 0; i < answer.length; i += 20) {
					byte[] chunk = Arrays.copyOfRange(answer, i, Math.min(i + 20, answer.length));
					characteristic.setValue(chunk);
					shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, chunk);
				}
			}
		});
	}

	private byte[] answer(byte[] frame) {
		byte[] answer = new byte[Tool.FRAMELENGTH];
		answer[0] = (byte) 0xbe;
		answer[1] = (byte) 0xa0;
		if (frame[4] != Tool.CMD_SET_NONE) {
			commands.add(frame[4]);
			answer[4] = refused.contains(frame[4]) || !carryOut(frame[4], Tool.getShortFromBytes(Arrays.copyOfRange(frame, 5, 7))) ? (byte) (frame[4] | 0x80) : frame[4];
		}
		answer[5] = (byte) (Tool.AHRS_STATE_GOOD << 6 | 14);
		putInt(answer, 6, longitude);
		putInt(answer, 10, latitude);
		putInt(answer, 14, altitude);
		putShort(answer, 32, heading);
		answer[35] = 100; // digital link quality
		byte subframe = frame[Tool.SUBFRAMEPOSITION];
		answer[Tool.SUBFRAMEPOSITION] = subframe;
		System.arraycopy(payload(subframe, Arrays.copyOfRange(frame, 37, 45)), 0, answer, 37, 8);
		char crc = Tool.CalculateCrc16(answer, Tool.FRAMELENGTH - 2);
		answer[45] = (byte) (crc >> 8);
		answer[46] = (byte) crc;
		return answer;
	}

	/** Carries out a command; false when the drone's state does not allow it. */
	private boolean carryOut(byte command, short phoneAzimuth) {
		switch (command) {
		case Tool.CMD_MOTOR_RUN:
			isMotorRunning = true;
			return true;
		case Tool.CMD_TAKE_OFF:
			if (!isMotorRunning) {
				return false;
			}
			isFlying = true;
			takeoffLatitude = latitude;
			takeoffLongitude = longitude;
			altitude = Tool.DEFINELAUNCHHEIGHT * 1000;
			setMode(Tool.F_GPS_HOLD, 0, 0);
			return true;
		case Tool.CMD_LANDING:
			if (!isFlying) {
				return false;
			}
			isFlying = false;
			isMotorRunning = false;
			altitude = 0;
			setMode(Tool.F_AUTO_LEVEL, 0, 0);
			return true;
		case Tool.CMD_GO_HOME:
			if (!isFlying) {
				return false;
			}
			latitude = homeLatitude;
			longitude = homeLongitude;
			setMode(Tool.F_GPS_CRUISE, Tool.CRUISE_GO_HOME, 0);
			return true;
		case Tool.CMD_IOC_HOME_RECORD:
			return setHome(latitude, longitude);
		case Tool.CMD_HOME_SOURCE_HANDSET:
		case Tool.CMD_HOME_SOURCE_GCS_MODUAL:
			return setHome(moduleLatitude, moduleLongitude);
		case Tool.CMD_HOME_SOURCE_TAKEOFF:
			return setHome(takeoffLatitude, takeoffLongitude);
		case Tool.CMD_CRUISE_HEADING_FACE_TO_GCS: // turn to face the phone
			heading = (short) ((phoneAzimuth + 1800) % 3600);
			cruiseHeading = Tool.CRUISE_HEADING_FACE_TO_GCS;
			return true;
		case Tool.CMD_WAYPOINT_TYPE_RELATIVE_POSITION_FOLLOW:
		case Tool.CMD_WAYPOINT_TYPE_AUTO_FOLLOW:
		case Tool.CMD_WAYPOINT_TYPE_CIRCLE_FOLLOW:
		case Tool.CMD_WAYPOINT_TYPE_SELFIE_FOLLOW:
		case Tool.CMD_WAYPOINT_TYPE_TRACK_FOLLOW:
		case Tool.CMD_WAYPOINT_TYPE_CIRCLE_ONE_POINT:
		case Tool.CMD_WAYPOINT_TYPE_SINGLE_POINT:
		case Tool.CMD_WAYPOINT_TYPE_MULTI_INGROUND:
			waypointType = Arrays.asList(Tool.CMD_WAYPOINT_TYPE_RELATIVE_POSITION_FOLLOW, Tool.CMD_WAYPOINT_TYPE_AUTO_FOLLOW,
					Tool.CMD_WAYPOINT_TYPE_CIRCLE_FOLLOW, Tool.CMD_WAYPOINT_TYPE_SELFIE_FOLLOW, Tool.CMD_WAYPOINT_TYPE_TRACK_FOLLOW,
					Tool.CMD_WAYPOINT_TYPE_CIRCLE_ONE_POINT, Tool.CMD_WAYPOINT_TYPE_SINGLE_POINT, Tool.CMD_WAYPOINT_TYPE_MULTI_INGROUND).indexOf(command);
			return true;
		case Tool.CMD_RELATIVE_POSITION_FOLLOW:
			return follow(0, Tool.F_FOLLOW_CRUISE, 0, Tool.RELATIVE_POSITION_FOLLOW);
		case Tool.CMD_AUTO_FOLLOW:
			return follow(1, Tool.F_FOLLOW_CRUISE, 0, Tool.AUTO_FOLLOW);
		case Tool.CMD_CIRCLE_FOLLOW:
			return follow(2, Tool.F_FOLLOW_CRUISE, 0, Tool.CIRCLE_FOLLOW);
		case Tool.CMD_SELFIE_FOLLOW:
			return follow(3, Tool.F_FOLLOW_CRUISE, 0, Tool.SELFIE_FOLLOW);
		case Tool.CMD_TRACK_FOLLOW:
			return follow(4, Tool.F_FOLLOW_CRUISE, 0, Tool.TRACK_FOLLOW);
		case Tool.CMD_CIRCLE_ONE_POINT:
			return follow(5, Tool.F_GPS_CRUISE, Tool.CIRCLE_ONE_POINT, 0);
		case Tool.CMD_CRUISE_ONE_POINT:
			return follow(6, Tool.F_GPS_CRUISE, Tool.CRUISE_SINGLE_POINT, 0);
		case Tool.CMD_GO_WAYPOINT_FROM_ZERO:
			return follow(7, Tool.F_GPS_CRUISE, Tool.MULTI_WAYPOINT_INGROUND, 0);
		case Tool.CMD_FOLLOW_MANUAL:
			setMode(Tool.F_FOLLOW_MANUAL, 0, 0);
			return true;
		case Tool.CMD_HOLD_POINT_FOLLOW:
			setMode(Tool.F_GPS_HOLD, 0, 0);
			gpsHoldHeading = Tool.GPS_HOLD_HEADING_FACE_TO_GCS;
			return true;
		case Tool.CMD_HOLD_POINT_LOOK_DOWN:
			setMode(Tool.F_GPS_HOLD, 0, 0);
			gimbalControl = Tool.GIMBAL_LOOK_DOWN;
			return true;
		case Tool.CMD_CALIB_GYRO_ACC_OF_DRONE:
		case Tool.CMD_CALIB_MAG_FOR_USER:
		case Tool.CMD_CALIB_GYRO_ACC_OF_FOLLOWMODUAL:
		case Tool.CMD_CALIB_MAG_OF_FOLLOWMODUAL:
		case Tool.CMD_CALIB_BAROMETER_OF_FOLLOWMODUAL:
		case Tool.CMD_CALIB_GIMBAL:
		case Tool.CMD_CALIB_RC_NEU:
			return !isMotorRunning; // nothing is calibrated while the motors run
		case Tool.CMD_START_CALIB_RC_SCALE:
			return !isMotorRunning;
		default:
			return true;
		}
	}

	private boolean setHome(int homeLatitude, int homeLongitude) {
		this.homeLatitude = homeLatitude;
		this.homeLongitude = homeLongitude;
		homeAltitude = altitude;
		isHomeValid = true;
		return true;
	}

	/** A follow or waypoint mode starts only with its waypoints on board. */
	private boolean follow(int type, byte mode, int cruiseSubMode, int followSubMode) {
		if (!waypoints.containsKey(type)) {
			return false;
		}
		setMode(mode, cruiseSubMode, followSubMode);
		return true;
	}

	private void setMode(byte mode, int cruiseSubMode, int followSubMode) {
		flightMode = mode;
		this.cruiseSubMode = (byte) cruiseSubMode;
		this.followSubMode = (byte) followSubMode;
		gpsHoldHeading = 0;
		gimbalControl = Tool.AUTO_CONTROL_GIMBAL;
	}

	/** The payload (bytes 37-44) that answers a subframe. */
	private byte[] payload(byte subframe, byte[] sent) {
		byte[] payload = new byte[8];
		int value = subframe & 0xff;
		short current = (short) (isMotorRunning ? 15000 : 300); // mA
		short voltage = (short) (990 + 270 * remainingPower / totalCapacity); // hundredths of a volt
		switch (value) {
		case 0x09: case 0x0a: case 0x11: case 0x15: case 0x18: // parameter upload: kept unless empty, echoed
			if (!Arrays.equals(sent, new byte[8])) {
				params.put(subframe, sent.clone());
			}
			return sent;
		case 0x89: case 0x8a: case 0x91: case 0x95: case 0x98:
			return params.get((byte) (value & 0x7f)).clone();
		case 0x31: // the phone's clock, taken
			return sent;
		case 0x50: case 0x51: case 0x52: case 0x53: case 0x54: case 0x5a: case 0x5b: // waypoint upload: kept, echoed
			if (waypointType >= 0 && (sent[0] != 0 || sent[1] != 0)) {
				byte[][] stored = waypoints.containsKey(waypointType) ? waypoints.get(waypointType) : new byte[5][];
				stored[value >= 0x5a ? value - 0x5a : value - 0x50] = sent.clone();
				waypoints.put(waypointType, stored);
			}
			return sent;
		case 0xd0: case 0xd1: case 0xd2: case 0xd3: case 0xd4: // follow values back: none, or as uploaded
			if (value == 0xd0) {
				downloadType = sent[0];
			}
			byte[][] stored = downloadType <= 3 ? waypoints.get(downloadType) : null;
			return stored != null && stored[value - 0xd0] != null ? stored[value - 0xd0].clone() : payload;
		case 0xc0: // sticks at rest: aileron, elevator and rudder centred, throttle down
			payload[0] = 50;
			payload[1] = 50;
			payload[3] = 50;
			return payload;
		case 0xc2: // gyro still, 1 g on Z
		case 0xcd:
			return payload;
		case 0xc3:
		case 0xce:
			putShort(payload, 2, (short) 1000);
			if (value == 0xc3) {
				putShort(payload, 6, (short) (remainingPower * 60 / current)); // minutes left
			}
			return payload;
		case 0xc4:
			putShort(payload, 0, voltage);
			putShort(payload, 2, current);
			putShort(payload, 4, remainingPower);
			putShort(payload, 6, totalCapacity);
			return payload;
		case 0xc5:
			putShort(payload, 0, (short) 12); // charge cycles
			payload[2] = 95; // life %
			payload[3] = 28; // degrees C
			putShort(payload, 4, (short) (voltage / 3));
			putShort(payload, 6, (short) (voltage / 3));
			return payload;
		case 0xc6:
			putShort(payload, 0, (short) (voltage / 3));
			return payload;
		case 0xc7:
			payload[0] = flightMode;
			payload[1] = (byte) (cruiseSubMode << 3);
			payload[2] = (byte) (followSubMode << 3);
			payload[3] = (byte) (cruiseHeading << 6 | gpsHoldHeading);
			payload[4] = (byte) (gimbalControl << 6 | Tool.SDC_STA_RUN << 4);
			payload[6] = gimbalVersion;
			payload[7] = droneVersion;
			return payload;
		case 0xc8:
			payload[0] = remainingPower * 5 < totalCapacity ? Tool.LED_VPOWER_LOW_1 : Tool.LED_VPOWER_OK;
			payload[2] = (byte) ((isFlying ? 0x02 : 0x01) | (isHomeValid ? 0x20 : 0) | (isMotorRunning ? 0x80 : 0));
			payload[4] = (byte) (Tool.GPS_STATUS_3DFIX << 6 | 11);
			payload[5] = 4 << 2; // signal
			payload[6] = 80; // remote's battery %
			return payload;
		case 0xc9:
			putInt(payload, 0, homeLongitude);
			putInt(payload, 4, homeLatitude);
			return payload;
		case 0xca:
			putInt(payload, 0, homeAltitude);
			putInt(payload, 4, moduleAltitude);
			return payload;
		case 0xcb:
			putInt(payload, 0, moduleLongitude);
			putInt(payload, 4, moduleLatitude);
			return payload;
		case 0xcc: // compass along the heading
		case 0xcf:
			putShort(payload, 0, (short) Math.round(400 * Math.cos(Math.toRadians(heading / 10.0))));
			putShort(payload, 2, (short) Math.round(-400 * Math.sin(Math.toRadians(heading / 10.0))));
			putShort(payload, 4, (short) -300);
			if (value == 0xcc) {
				payload[6] = (byte) (device.getName().length() == Tool.LENGTHOFBLENAME_WATCH ? 2 : 1);
				payload[7] = deviceVersion;
			} else {
				payload[6] = moduleVersion;
			}
			return payload;
		default:
			return payload;
		}
	}

	private static void putInt(byte[] bytes, int position, int value) {
		System.arraycopy(Tool.getBytes(value), 0, bytes, position, 4);
	}

	private static void putShort(byte[] bytes, int position, short value) {
		System.arraycopy(Tool.getBytesFromShort(value), 0, bytes, position, 2);
	}

	/** Robolectric's BluetoothGatt, with the app's writes reaching the drone behind it. */
	@Implements(BluetoothGatt.class)
	public static class GattShadow extends ShadowBluetoothGatt {
		@RealObject
		private BluetoothGatt realGatt;

		@Implementation
		@Override
		protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
			boolean isWritten = super.writeCharacteristic(characteristic);
			StandInDrone drone = drones.get(realGatt);
			if (isWritten && drone != null) {
				drone.received(realGatt, characteristic.getValue().clone());
			}
			return isWritten;
		}

		@Implementation
		@Override
		protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
			boolean isWritten = super.writeDescriptor(descriptor);
			StandInDrone drone = drones.get(realGatt);
			if (drone != null && descriptor.getUuid().equals(CCCD)) {
				if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
					drone.subscribers.add(realGatt);
				} else {
					drone.subscribers.remove(realGatt);
				}
			}
			return isWritten;
		}
	}
}
