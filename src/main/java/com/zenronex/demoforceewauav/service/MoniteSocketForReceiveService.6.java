package com.zenronex.demoforceewauav.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public class MoniteSocketForReceiveService extends Service {

    /**
     * Total packets received and how many of them parsed, both since the last count broadcast.
     */
    private int receiveCount = 0;
    private int parsereceiveCount = 0;
    private Intent receivePacketCountIntent = new Intent();
    //记录总的接收下来的数据包及其中有效数据包的数量的Intent
    private Bundle receivePacketCountBundle = new Bundle();
    //记录总的接收下来的数据包及其中有效数据包的数量的Bundle，放到上面Intent中
    private boolean isFirstListenForMotorRun = true;

    private Intent uploadedWaypointIntent = new Intent();
    private Bundle uploadedWaypointBundle = new Bundle();

    /**
     * Replaced on every start command.
     */
    private Timer motorRunTimer = new Timer();
    private boolean isMotorRunTimerCanceled = false;
    /**
     * 0 means not started and 1 means started; other values trigger no broadcast.
     */
    private byte motorRunByte;

    private byte subframeByteSend;
    private int downloadingWaypointTypeIndex;
    private int uploadingWaypointTypeIndex;

    private BluetoothGatt bluetoothGatt;

    private ExecutorService receivePacketExecutorService;

    private BroadcastReceiver subframeByteSendReceiver;
    private BroadcastReceiver bluetoothStateChangeReceiver;
    private BroadcastReceiver startMotorCommandReceiver;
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

    private boolean isClearCommandBeforeCalibrateSensorOfUavReceived = false;
    private boolean isClearCommandBeforeCalibrateMagneticOfUavReceived = false;
    private boolean isClearCommandBeforeCalibrateSensorOfModuleReceived = false;
    private boolean isClearCommandBeforeCalibrateMagneticOfModuleReceived = false;
    private boolean isClearCommandBeforeCalibrateGimbalReceived = false;
    private boolean isClearCommandBeforeCalibrateBarometerReceived = false;
    private boolean isClearCommandBeforeCalibrateStickNeutralReceived = false;

    private boolean isBreakUploadWaypointReceived = false;
    private String breakTypeStr = "";

    private boolean isResetAllParamsValueReceived = false;
    private int positionOfUploadParams = 0;

    private boolean isBluetoothDeviceChanged = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if it was created, since unregisterReceiver rejects a
        // null receiver.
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
        // shutdown lets tasks already queued finish but accepts no new ones; the isShutdown check
        // avoids a second call.
        if(receivePacketExecutorService != null && !receivePacketExecutorService.isShutdown()){
            receivePacketExecutorService.shutdown();
        }
        // Receivers are unregistered and the executor stopped before the GATT is closed.
        closeBluetoothGatt();
        stopSelf();
    }

    private class SubframeByteSendReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // A missing "subframesend" key yields 0.
            subframeByteSend = bundle.getByte("subframesend");
        }
    }

    private class BluetoothStateChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 stands in when the broadcast has no state extra; it matches no adapter state.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (state){
                // 蓝牙已关闭
                case BluetoothAdapter.STATE_OFF:
            }
        }
    }

    private class StartMotorCommandReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            isFirstListenForMotorRun = true;
            isMotorRunTimerCanceled = false;
            // 2秒后检查电机是否已启动
            TimerTask motorRunTask = new TimerTask() {
                @Override
                public void run() {
                    if(motorRunByte == 0){
                        uploadedWaypointIntent.setAction("android.action.motornotstart");
                        sendBroadcast(uploadedWaypointIntent);
                    }else if(motorRunByte == 1 && !isMotorRunTimerCanceled){
                        isFirstListenForMotorRun = false;
                        // putExtras merges into the shared intent, so extras set earlier on
                        // uploadedWaypointIntent travel along with these.
                        uploadedWaypointBundle.putInt("position", 1);
                        uploadedWaypointIntent.putExtras(uploadedWaypointBundle);
                        uploadedWaypointIntent.setAction("android.action.motorstart");
                        sendBroadcast(uploadedWaypointIntent);
                    }
                    // Whatever the outcome, the check fires only once and the timer is cancelled.
                    isMotorRunTimerCanceled = true;
                    motorRunTimer.cancel();
                }
            };
            // A cancelled Timer cannot take new tasks, so each start command needs a fresh Timer.
            motorRunTimer = new Timer();
            motorRunTimer.schedule(motorRunTask, 2000);
        }
    }

    private class DownloadingWaypointTypeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Yields 0 when the extra is absent.
            downloadingWaypointTypeIndex = intent.getExtras().getInt("downloadingwaypointtype");
        }
    }

    private class UploadingWaypointTypeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Yields 0 when the extra is absent.
            uploadingWaypointTypeIndex = intent.getExtras().getInt("uploadingwaypointtypeindex");
        }
    }

    private class ClearCommandBeforeCalibrateSensorOfUavReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // These calibration receivers only ever set their flag to true; nothing shown here
            // clears it.
            isClearCommandBeforeCalibrateSensorOfUavReceived = true;
        }
    }

    private class ClearCommandBeforeCalibrateMagneticOfUavReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            isClearCommandBeforeCalibrateMagneticOfUavReceived = true;
        }
    }

    private class ClearCommandBeforeCalibrateSensorOfModuleReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            isClearCommandBeforeCalibrateSensorOfModuleReceived = true;
        }
    }

    private class ClearCommandBeforeCalibrateMagneticOfModuleReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            isClearCommandBeforeCalibrateMagneticOfModuleReceived = true;
        }
    }


    private class ClearCommandBeforeCalibrateGimbalReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            isClearCommandBeforeCalibrateGimbalReceived = true;
        }
    }

    private class ClearCommandBeforeCalibrateBarometerReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            isClearCommandBeforeCalibrateBarometerReceived = true;
        }
    }

    private class ClearCommandBeforeCalibrateStickNeutralReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            isClearCommandBeforeCalibrateStickNeutralReceived = true;
        }
    }

    /**
     * Drops the current GATT reference before reconnecting, so nothing later uses the old
     * connection. The device-changed flag is set only after connectBleDevice returns.
     */
    private class DisconnectBluetoothReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(bluetoothGatt != null){
                bluetoothGatt.disconnect();
                bluetoothGatt = null;
            }
            connectBleDevice();
            isBluetoothDeviceChanged = true;
        }
    }

    private class BreakUploadWaypointReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is raised before the break type is read. breakTypeStr becomes null if the
            // extra is absent.
            isBreakUploadWaypointReceived = true;
            breakTypeStr = intent.getExtras().getString("breaktype");
        }
    }

    private class ResetAllParamsValueReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // positionOfUploadParams becomes 0 when the "position" extra is missing.
            isResetAllParamsValueReceived = true;
            Bundle bundle = intent.getExtras();
            positionOfUploadParams = bundle.getInt("position");
        }
    }

    /**
     * Hands bound clients this running service instance, not a copy.
     */
    public class LocalBinder extends Binder {
        public MoniteSocketForReceiveService getService() {
            return MoniteSocketForReceiveService.this;
        }
    }

    /**
     * subframetype says which kind of subframe the byte belongs to.
     */
    public interface OnSubframeByteReceivedListener{
        void onSubframeByteReceived(int subframetype, byte subframe);
    }

    /**
     * Reports the packet counts gathered since the last run, then zeroes them. Each broadcast
     * therefore covers one interval, not a running total.
     */
    class CountPacketsThread extends Thread{
        @Override
        public void run() {
            super.run();
            // The same Intent and Bundle are reused on every run; each put overwrites the previous
            // values.
            receivePacketCountBundle.putInt("receivecount", receiveCount);
            receivePacketCountBundle.putInt("parse", parsereceiveCount);
            receivePacketCountIntent.putExtras(receivePacketCountBundle);
            receivePacketCountIntent.setAction("android.action.countpacketsforrecthread");
            sendBroadcast(receivePacketCountIntent);
            receiveCount = 0;
            parsereceiveCount = 0;
        }
    }
}
