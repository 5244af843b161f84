/*
 * Registers for sensor readings when created, unregisters when destroyed, and broadcasts the
 * azimuth of each reading. A subclass replaces registerSensors and onSensorChanged but reuses
 * registerSensor and sendAzimuth, so it sends the same broadcast.
 */
package com.zenronex.demoforceewauav.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.zenronex.demoforceewauav.tool.Tool;

/**
 * 方位角服务: the phone's compass azimuth from its orientation sensor, sent as
 * Tool.ORIENTATION_ACTION with the degrees (0-360) under "azimuth".
 */
public class AzimuthService extends Service implements SensorEventListener {
	private SensorManager sensorManager;

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Runs after sensorManager is set, because registerSensor uses it.
		registerSensors();
	}

	void registerSensors() {
		registerSensor(Sensor.TYPE_ORIENTATION);
	}

	void registerSensor(int type) {
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(type), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound, so it offers no binder.
		return null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// For the orientation sensor, values[0] is the azimuth in degrees.
		sendAzimuth(event.values[0]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	void sendAzimuth(float azimuth) {
		Intent intent = new Intent(Tool.ORIENTATION_ACTION);
		intent.putExtra("azimuth", azimuth);
		sendBroadcast(intent);
	}
}
