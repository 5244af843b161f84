package com.zenronex.demoforceewauav.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * 加速度计和磁力计融合服务: the phone's compass azimuth from its accelerometer and
 * magnetometer, for phones whose orientation sensor is not used. Sent as AzimuthService sends it.
 */
public class AccMagToOrientationService extends Service implements SensorEventListener {
	private SensorManager sensorManager;
	private float[] accelerometerValues;
	private float[] magneticValues;
	private float[] rotationMatrix = new float[9];
	private float[] orientationValues = new float[3];

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelerometerValues = event.values.clone();
		} else {
			magneticValues = event.values.clone();
		}
		if (accelerometerValues != null && magneticValues != null
				&& SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues)) {
			SensorManager.getOrientation(rotationMatrix, orientationValues);
			float azimuth = (float) Math.toDegrees(orientationValues[0]);
			AzimuthService.sendAzimuth(this, (azimuth + 360) % 360);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
