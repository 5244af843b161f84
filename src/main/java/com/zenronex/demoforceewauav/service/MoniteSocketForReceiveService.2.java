package com.zenronex.demoforceewauav.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import com.zenronex.demoforceewauav.entity.WayPointParameter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.videolan.libvlc.VLCApplication;

/**
 * Bound service that owns the BLE GATT link, feeds notification bytes into frame reassembly and
 * reports link state to the rest of the app through broadcasts.
 */
public class MoniteSocketForReceiveService extends Service{
	private VLCApplication vlcApplication;
	private BroadcastReceiver bluetoothStateChangeReceiver;
	private BroadcastReceiver startMotorCommandReceiver;
	private BroadcastReceiver subframeByteSendReceiver;
	private BroadcastReceiver downloadingWaypointTypeReceiver;
	private BroadcastReceiver uploadingWaypointTypeReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateSensorOfUavReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateMagneticOfUavReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateSensorOfModuleReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateMagneticOfModuleReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateGimbalReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateBarometerReceiver;
	private BroadcastReceiver clearCommandBeforeCalibrateStickNeutralReceiver;
	private BroadcastReceiver disconnectBluetoothReceiver;
	private BroadcastReceiver breakUploadWaypointReceiver;
	private BroadcastReceiver resetAllParamsValueReceiver;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothGatt bluetoothGatt;
	/**
	 * Holds one reassembled 47-byte frame; it is replaced on every new connection so bytes from an
	 * earlier link never mix into it.
	 */
	private byte[] receivedPacket = new byte[47];
	/**
	 * One notification chunk; 20 bytes is the payload of a notification under the default ATT MTU
	 * of 23.
	 */
	private byte[] tmpPacket = new byte[20];
	private int count = 0;
	private boolean isHeadOfPacketFound = false;
	private boolean isLastBE = false;
	private CountPacketsThread countPacketsThread;
	private ScheduledThreadPoolExecutor countThreadScheduledPool;
	private IBinder mBinder = new LocalBinder();
	private Intent bleConnectStateIntent = new Intent();
	/**
	 * Lets the "connecting" broadcast go out once per connect cycle instead of on every CONNECTING
	 * callback.
	 */
	private boolean isBleFirstConnecting = true;
	private Timer reconnectBleTimer;
	private TimerTask reconnectBleTask;
	/**
	 * Bound to the looper of the thread that constructs the service, so posted runnables run there
	 * and not on the binder thread.
	 */
	private Handler myHandler = new Handler();
	private int receivedLen = 0;
	private LinkedList<Byte> subframeByteList = new LinkedList<Byte>();
	private WayPointParameter toPointWaypointParameterUploaded = new WayPointParameter();
	private WayPointParameter multiPointWaypointParameterUploaded = new WayPointParameter();
	private List<WayPointParameter> multiPointWaypointParameterUploadedList = new ArrayList<WayPointParameter>();
	private Bundle postureBundle = new Bundle();
	private Intent postureIntent = new Intent();
	private Intent noWaypointToDownloadIntent = new Intent();
	private boolean isBluetoothDeviceChanged = false;
	private byte[] rollBytes = new byte[2];
	private byte[] pitchBytes = new byte[2];
	private byte[] headingBytes01 = new byte[2];
	private byte[] crcBytes = new byte[2];
	private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// Reassembly state is cleared here so a frame cut off by the last disconnect is not
			// completed with bytes from the new link.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				isBleFirstConnecting = true;
				System.out.println("连接成功");
				bleConnectStateIntent.setAction("android.action.bleisconnected");
				sendBroadcast(bleConnectStateIntent);
				bluetoothGatt.discoverServices();
				if(isBluetoothDeviceChanged){
					isBluetoothDeviceChanged = false;
				}
				// Stops the retry loop once linked; both references are nulled because a cancelled
				// Timer cannot be scheduled again, so the next disconnect must build a new one.
				if(reconnectBleTimer != null){
					reconnectBleTimer.cancel();
					reconnectBleTimer.cancel();
					reconnectBleTask = null;
					reconnectBleTimer = null;
				}
				isLastBE = false;
				isHeadOfPacketFound = false;
				count = 0;
				tmpPacket = new byte[20];
				receivedPacket = new byte[47];
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Re-armed so the next attempt announces "connecting" once more.
				isBleFirstConnecting = true;
				System.out.println("连接失败");
				bleConnectStateIntent.setAction("android.action.bleisdisconnected");
				sendBroadcast(bleConnectStateIntent);
				if(bluetoothAdapter != null){
					if(bluetoothAdapter.isEnabled()){
						// Only one retry timer may exist; without this check every disconnect
						// callback would stack another three-second loop.
						if(reconnectBleTimer == null){
							// retry the connection every 3 seconds until it succeeds
							reconnectBleTask = new TimerTask(){
								public void run(){
									if(bluetoothGatt != null){
										try{
											// Exceptions are swallowed so the close and reconnect
											// below still run when disconnect fails.
											bluetoothGatt.disconnect();
										}catch(Exception e){
										}
									} 
									// The old GATT client is closed before connecting again so
									// each attempt starts from a fresh client.
									closeBluetoothGatt();
									connectBleDevice();
								}
							};
							reconnectBleTimer = new Timer();
							// A delay of 0 makes the first attempt immediate.
							reconnectBleTimer.schedule(reconnectBleTask, 0, 3000);
						}
					}
				}
				
			}else if(newState == BluetoothProfile.STATE_CONNECTING){
				if(isBleFirstConnecting){
					isBleFirstConnecting = false;
					bleConnectStateIntent.setAction("android.action.bleisconnecting");
					sendBroadcast(bleConnectStateIntent);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// The broadcast is held back 1000 ms after a successful discovery; on failure
				// nothing is broadcast.
				myHandler.postDelayed(new Runnable() {
					public void run() {
						bleConnectStateIntent.setAction("android.action.gattservicediscovered");
						sendBroadcast(bleConnectStateIntent);
					}
				}, 1000);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// tmpPacket now refers to the notification's own array, so its length follows the
			// payload and not the 20 bytes allocated above.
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

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Any existing link is dropped and the pending subframe bytes are discarded before a new
	 * connection is started.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		System.out.println("启动Monite");
		if(bluetoothGatt != null){
			bluetoothGatt.disconnect();
		}
		subframeByteList.clear();
		connectBleDevice();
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

		// Requires the application class to be VLCApplication; any other class fails this cast.
		vlcApplication = (VLCApplication) getApplication();
		
		countPacketsThread = new CountPacketsThread();
		// One worker thread, so runs of the counter never overlap; at a fixed rate a slow run
		// delays the next one instead of running beside it.
		countThreadScheduledPool = new ScheduledThreadPoolExecutor(1);
		// Starts at once and then repeats every 2000 ms until the executor is shut down.
		countThreadScheduledPool.scheduleAtFixedRate(countPacketsThread, 0, 2000, TimeUnit.MILLISECONDS);
		return mBinder;
	}

	/**
	 * From API 33 (TIRAMISU) receivers are registered not exported, so only this app's own
	 * broadcasts reach them; system broadcasts such as the adapter STATE_CHANGED action are still
	 * delivered.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private class BluetoothStateChangeReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			// -1 stands for an intent that carries no state extra.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
			switch (state) {
			default:
				break;
			}
		}
	}
	
	/**
	 * Each calibration receiver only raises its flag; nothing is sent to the device from inside
	 * the receiver.
	 */
	private class ClearCommandBeforeCalibrateSensorOfUavReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateSensorOfUavReceived = true;
		}
	}
	
	private class ClearCommandBeforeCalibrateMagneticOfUavReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateMagneticOfUavReceived = true;
		}
	}
	
	private class ClearCommandBeforeCalibrateSensorOfModuleReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateSensorOfModuleReceived = true;
		}
	}
	
	private class ClearCommandBeforeCalibrateMagneticOfModuleReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateMagneticOfModuleReceived = true;
		}
	}
	
	private class ClearCommandBeforeCalibrateGimbalReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateGimbalReceived = true;
		}
	}
	
	private class ClearCommandBeforeCalibrateBarometerReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateBarometerReceived = true;
		}
	}
	
	private class ClearCommandBeforeCalibrateStickNeutralReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			isClearCommandBeforeCalibrateStickNeutralReceived = true;
		}
	}
	
	private class BreakUploadWaypointReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			// The flag is raised before the extra is read. getExtras() returns null for an intent
			// without extras, so senders must always attach "breaktype".
			isBreakUploadWaypointReceived = true;
			breakTypeStr = intent.getExtras().getString("breaktype");
		}
	}

}
