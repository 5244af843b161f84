package com.zenronex.demoforceewauav.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * 加速度计和磁力计融合服务: the phone's compass azimuth from its accelerometer and
 * magnetometer, for phones whose orientation sensor is not used. Sent as AzimuthService sends it.
 */
public class AccMagToOrientationService extends AzimuthService {
	private float[] accelerometerValues;
	private float[] magneticValues;
	private float[] rotationMatrix = new float[9];
	private float[] orientationValues = new float[3];

	@Override
	void registerSensors() {
		registerSensor(Sensor.TYPE_ACCELEROMETER);
		registerSensor(Sensor.TYPE_MAGNETIC_FIELD);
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
			sendAzimuth((azimuth + 360) % 360);
		}
	}
}
