package com.zenronex.demoforceewauav.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.UavInformation;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.tool.Tool;

import java.util.ArrayList;

import org.videolan.libvlc.VLCApplication;

/**
 * A service that decodes telemetry packets from the drone and rebroadcasts each decoded part as an
 * Android broadcast. Many bundles and buffers are fields reused across packets, so keys and values
 * carry over from one packet to the next.
 */
public class MoniteSocketForReceiveService extends Service{
	
	/**
	 * This holds byte 36 of the last packet and is read again after the switch.
	 */
	private byte subframeByte;
	private Intent flightModelIntent = new Intent();
	private Bundle flightModelBundle = new Bundle();
	
	//广播显示卫星信息
	private Intent satelliteIntent = new Intent();
	private Bundle satelliteBundle = new Bundle();
	
	private UavInformation uavInformation = new UavInformation();
	
	/**
	 * These scratch buffers are overwritten for every packet before conversion.
	 */
	private byte[] uavLatitudeBytes = new byte[4];
	
	private byte[] uavLongitudeBytes = new byte[4];

	private byte[] altitudeBytes02 = new byte[4];
	
	private byte[] uavVnBytes = new byte[2];
	
	private byte[] uavVeBytes = new byte[2];
	
	
	private byte digitalTransferByte;
	private byte ahrsstateByte;
	private byte gpssvsByte;
	private double uavLat;
	private double uavLng;
	private double uavAlt;
	
	private byte stickModelByte;
	private byte skillLevelByte;
	private byte agilityForDirectionByte;
	private byte loseControlByte;
	private byte agilityForGimbalByte;
	private byte agilityForFollowByte;
	private byte speedByte;
	private short altitudeLimitShort;
	private short radiusLimitShort;
	private byte flapValueByte;
	private byte elevatorValueByte;
	private byte acceleratorValueByte;
	private byte rudderValueByte;
	
	private short gyroscopeValueForUav_X;
	private short gyroscopeValueForUav_Y;
	private short gyroscopeValueForUav_Z;
	
	private short accelerateValueForUav_X;
	private short accelerateValueForUav_Y;
	private short accelerateValueForUav_Z;
	
	private short gyroscopeValueForModule_X;
	private short gyroscopeValueForModule_Y;
	private short gyroscopeValueForModule_Z;
	
	private short accelerateValueForModule_X;
	private short accelerateValueForModule_Y;
	private short accelerateValueForModule_Z;
	
	private byte temperatureByte;
	private short timeChargeShort;
	private short voltageForBatteryOneShort;
	private short voltageForBatteryTwoShort;
	private short voltageForBatteryThreeShort;
	
	private short totalCapacityShort;
	private short powerCurrentShort;
	private byte batteryLifeByte;

	private short voltageShort;
	private short remainTimeShort;
	private short remainPowerShort;
	private byte batteryStateByte;
	
	/**
	 * Tags battery frames 0xc3–0xc6 as 0–3.
	 */
	private int subframeIndex;
	
	private byte homeValidByte;
	private int homeLngInt;
	private int homeLatInt;
	private int homeAltInt;
	private double altitudeDouble;
	private double moduleAltDouble;
	private double moduleLngDouble;
	private double moduleLatDouble;
	private int moduleAltInt;
	private int moduleLngInt;
	private int moduleLatInt;
	
	private short magneticValueForUav_X;
	private short magneticValueForUav_Y;
	private short magneticValueForUav_Z;
	
	private short magneticValueForModule_X;
	private short magneticValueForModule_Y;
	private short magneticValueForModule_Z;
	
	private VLCApplication vlcApplication;

	
	private int uavLngInt;
	private int uavLatInt;
	private int uavAltInt;
	
	private double uavSpeed;
	
	private short uavVnShort;
	private short uavVeShort;
	private short uavVuShort; //竖直方向
	
	
	private Bundle versionBundle;
	private Intent versionIntent;
	private byte droneVersionByte;
	private byte gimbalVersionByte;
	private byte deviceTypeByte;
	private byte deviceVersionByte;
	private byte moduleVersionByte;
	
	
	/**
	 * The mapped flight mode is in the range 0–13, or 16 when no combination matches.
	 */
	private byte flightMode;
	
	private byte takeoffFlagOK;
	private byte landFlagOK;
	private short backAltitudeShort;
	private byte warnForForbidenFlight;
	private byte magneticErrorByte;
	
	

	private byte sdStateForOSDByte;
	private byte gimbalStateByte;
	private byte linkStateForOSDByte;
	private byte landFlagForLowBattery;
	private byte motorRunByte;
	
	private byte gpsStateForModuleByte;
	private byte signalStateForModuleByte;
	private byte batteryForModuleByte;
	private byte satelliteNumForModuleByte;
	
	private SharedPreferences sharedPreferencesForShowFlightFollow;
	private SharedPreferences.Editor editorForShowFlightFollow;
	
	/**
	 * This selects which follow cache a finished download fills: 0 relative position, 1 auto, 2
	 * circle, 3 selfie.
	 */
	private int downloadingWaypointTypeIndex;
	/**
	 * Upload type: 0–3 are the follow types, and 5, 6 and 7 use their own uploaded-waypoint
	 * objects. Any other value records nothing but still gets the broadcast.
	 */
	private int uploadingWaypointTypeIndex;
	
	private float waypointParameterLatForDownload;
	private float waypointParameterLngForDownload;
	private float waypointParameterAltForDownload;
	private short waypointParameterVelocityForDownload;
	private short waypointParameterDistanceForDownload;
	private short waypointParametervCircleForDownload;
	private short waypointParameterClimbRateForDownload;
	private short waypointParameterRadiusForDownload;
	private short waypointParameterDurationForDownload;
	private short waypointParameterHeadingForDownload;
	
	private float waypointParameterLatForUpload;
	private float waypointParameterLngForUpload;
	private float waypointParameterAltForUpload;
	private short waypointParameterVelocityForUpload;
	private short waypointParameterDistanceForUpload;
	private short waypointParametervCircleForUpload;
	private short waypointParameterClimbRateForUpload;
	private short waypointParameterRadiusForUpload;
	private short waypointParameterDurationForUpload;
	private short waypointParameterHeadingForUpload;
	
	private float trackLngForUplad;
	private float trackLatForUpload;
	private short trackAltForUpload;
	
	
	/**
	 * 解析接收到的数据包
	 * @param parsePacketBytes
	 */
	private void parsePacketData(byte[] parsePacketBytes) {
		// Parses one received packet. Byte 4 is the device command state. Bytes 5–35 hold live
		// telemetry sent every time. Byte 36 selects the subframe, whose payload is in bytes
		// 37–44. The packet must be at least 45 bytes long, or indexing throws.
		Tool.bytes2HexString(parsePacketBytes);
		parseCommand(parsePacketBytes[4]);
		
		// The break-upload flag is consumed on the next packet either way. A reset broadcast is
		// sent only if that packet carries an upload echo from 0x50 to 0x54 and a break type is
		// set.
		if (isBreakUploadWaypointReceived) {
			if (breakTypeStr != null) {
				if (parsePacketBytes[36] == (byte) 0x50 || parsePacketBytes[36] == (byte) 0x51 || parsePacketBytes[36] == (byte) 0x52 || parsePacketBytes[36] == (byte) 0x53 || parsePacketBytes[36] == (byte) 0x54) {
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
			
		
		// Device state 0 confirms pending commands. Each calibration clear flag is reset after its
		// broadcast, so each request is confirmed once.
		if(parsePacketBytes[4] == ((byte) 0x00)) {//如果设备状态0的话
			// The motor-run flag is not cleared here. The takeoff broadcast repeats on every
			// state-0 packet while it stays set.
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
			
			// The second flag limits this broadcast to the first state-0 packet after the request.
			if (isStartSendBackToUavPositionCommandTwoReceived) {
				if(isStartSendBackToUavPositionCommandTwoReceivedFirst){
					followIntent.setAction("android.action.startsendbacktouavpositioncommandtwo");
					sendBroadcast(followIntent);
					isStartSendBackToUavPositionCommandTwoReceivedFirst = false;
				}
				
			}
		}
		
		
		// Byte 5 packs the AHRS state in its top 2 bits and the satellite count in its low 6. For
		// example, 0xC5 gives state 3 and 5 satellites. The mask removes the sign bits from the
		// shift.
		uavInformation.ahrsstate = (byte) (parsePacketBytes[5] >> 6 & 0x03);
		ahrsstateByte = uavInformation.ahrsstate;
		uavInformation.gpssvs = (byte) (parsePacketBytes[5] & 0x3F);
		gpssvsByte = uavInformation.gpssvs;
		
		// The satellite broadcast is sent for every packet, whatever the subframe.
		satelliteBundle.putByte("satellitestate", ahrsstateByte);
		satelliteBundle.putByte("satelliteamount", gpssvsByte);
		satelliteIntent.putExtras(satelliteBundle);
		satelliteIntent.setAction("android.action.satelliteamountandavailable");
		sendBroadcast(satelliteIntent);
		
		// The four wire bytes are placed into the buffer in reverse order before conversion.
		// Latitude, altitude and all other 4-byte fields follow the same pattern.
		uavLongitudeBytes[3] = parsePacketBytes[6];
		uavLongitudeBytes[2] = parsePacketBytes[7];
		uavLongitudeBytes[1] = parsePacketBytes[8];
		uavLongitudeBytes[0] = parsePacketBytes[9];
		uavLngInt = Tool.byteArrayToInt_ZSY(uavLongitudeBytes);
		// The position is scaled by 1/10,000,000 degree. For example, 1135000000 becomes 113.5.
		uavLng = uavLngInt/10000000.0;
		uavInformation.longitude = uavLng;
		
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
		
		altitudeBytes02[3] = parsePacketBytes[14];
		altitudeBytes02[2] = parsePacketBytes[15];
		altitudeBytes02[1] = parsePacketBytes[16];
		altitudeBytes02[0] = parsePacketBytes[17];
		uavAltInt = Tool.byteArrayToInt_ZSY(altitudeBytes02);
		// Altitude is in millimetres. For example, 12345 becomes 12.345 m.
		altitudeDouble = uavAltInt/1000.0;
		uavInformation.altitude = altitudeDouble;
		uavAlt = altitudeDouble;
		
		dataForShowBundle.putDouble("uavalt", uavAlt);
		
		uavVnBytes[0] = parsePacketBytes[18];
		uavVnBytes[1] = parsePacketBytes[19];
		uavVnShort = Tool.getShortFromBytes(uavVnBytes);
		// Velocities are in centimetres per second. For example, 250 becomes 2.5.
		uavInformation.vn = uavVnShort/100.0;
		
		uavVeBytes[0] = parsePacketBytes[20];
		uavVeBytes[1] = parsePacketBytes[21];
		uavVeShort = Tool.getShortFromBytes(uavVeBytes);
		uavInformation.ve = uavVeShort/100.0;
		
		uavVuBytes[0] = parsePacketBytes[22];
		uavVuBytes[1] = parsePacketBytes[23];
		uavVuShort = Tool.getShortFromBytes(uavVuBytes);
		uavInformation.vu = uavVuShort/100.0;
		
		// Horizontal speed combines only the north and east parts. For example, vn 300 and ve 400
		// give 5.0.
		uavSpeed = Math.sqrt(uavVnShort/100.0 * (uavVnShort/100.0) + uavVeShort/100.0 * (uavVeShort/100.0));
		
		dataForShowBundle.putDouble("uavhorizontalspeed", uavSpeed);
		dataForShowBundle.putDouble("uavverticalspeed", uavVuShort/100.0);
		
		rollBytes[0] = parsePacketBytes[28];
		rollBytes[1] = parsePacketBytes[29];
		// Roll, pitch and heading are in tenths. For example, 125 becomes 12.5.
		uavInformation.roll = Tool.getShortFromBytes(rollBytes)/ 10.0;
		
		pitchBytes[0] = parsePacketBytes[30];
		pitchBytes[1] = parsePacketBytes[31];
		uavInformation.pitch = Tool.getShortFromBytes(pitchBytes)/ 10.0;
		
		headingBytes01[0] = parsePacketBytes[32];
		headingBytes01[1] = parsePacketBytes[33];
		uavInformation.heading = Tool.getShortFromBytes(headingBytes01)/ 10.0;
		
		postureBundle.putDouble("roll", Tool.getShortFromBytes(rollBytes)/ 10.0);
		postureBundle.putDouble("pitch", Tool.getShortFromBytes(pitchBytes)/ 10.0);
		postureBundle.putDouble("heading", Tool.getShortFromBytes(headingBytes01)/ 10.0);
		postureIntent.putExtras(postureBundle);
		postureIntent.setAction("android.action.posturevalueofdrone");
		sendBroadcast(postureIntent);
		
		digitalTransferByte = parsePacketBytes[35];
		digitalBundle.putByte("digitaltransferbyte", digitalTransferByte);
		digitalIntent.setAction("android.action.senddigitalsignalaction");
		digitalIntent.putExtras(digitalBundle);
		sendBroadcast(digitalIntent);
		
		subframeByte = parsePacketBytes[36];
		switch (subframeByte) {
		case (byte)0x89:
			
			// The stick model sits in byte 44 for both this read reply and the 0x09 set
			// confirmation. Only the action name differs.
			stickModelByte = parsePacketBytes[44];
			settingBundle.putByte("stickmodel", stickModelByte);
			settingIntent.putExtras(settingBundle);
			settingIntent.setAction("android.action.stickmodelvalue");
			sendBroadcast(settingIntent);
			break;
		case (byte)0x8A:
			// All eight payload bytes being zero is taken as a failed parameter download. The
			// break inside the if leaves the switch, so nothing is parsed. The same rule applies
			// to 0x91, 0x95 and 0x98, and to the upload echoes 0x0A–0x18 with a separate fail
			// action.
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0 && parsePacketBytes[39] == 0 && parsePacketBytes[40] == 0 && parsePacketBytes[41] == 0 && parsePacketBytes[42] == 0 && parsePacketBytes[43] == 0  && parsePacketBytes[44] == 0){
				// A new Intent replaces the shared follow intent, so later uses of followIntent
				// start from this object.
				followIntent = new Intent();
				followIntent.setAction("android.action.downloadflightparamsfail");
				sendBroadcast(followIntent);
				break;
			}
			
			skillLevelByte = parsePacketBytes[37];
			// The seven bytes after the skill level are passed along unparsed as "paramsbytes".
			downloadParamsBytes_10[0] = parsePacketBytes[38];
			downloadParamsBytes_10[1] = parsePacketBytes[39];
			downloadParamsBytes_10[2] = parsePacketBytes[40];
			downloadParamsBytes_10[3] = parsePacketBytes[41];
			downloadParamsBytes_10[4] = parsePacketBytes[42];
			downloadParamsBytes_10[5] = parsePacketBytes[43];
			downloadParamsBytes_10[6] = parsePacketBytes[44];
			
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
			
			// A direction-agility frame also signals that the flight-parameter download is
			// complete.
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
			
			// Layout: 37 loss-of-control mode, 38 gimbal agility, 39–40 return altitude, 41 follow
			// agility, 43 speed. Bytes 42 and 44 are forwarded raw.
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
			
			// Bytes 39–40 hold the radius limit and 41–42 the altitude limit. Bytes 37, 38, 43 and
			// 44 are forwarded raw.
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
			
			// settingBundle is not replaced in this case. Keys put there by earlier frames stay in
			// the broadcast alongside these.
			settingBundle.putShort("altlimit", altitudeLimitShort);
			settingBundle.putShort("radiuslimit", radiusLimitShort);
			settingBundle.putByteArray("paramsbytes", downloadParamsBytes_24);
			settingIntent.putExtras(settingBundle);
			settingIntent.setAction("android.action.downloadaltanddislimitforsetting");
			sendBroadcast(settingIntent);
			break;
			
			//校准时的摇杆值
		case (byte)0xC0:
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
			
			accelerateBytesForUav_Y[0] = parsePacketBytes[37];
			accelerateBytesForUav_Y[1] = parsePacketBytes[38];
			accelerateValueForUav_Y = Tool.getShortFromBytes(accelerateBytesForUav_Y );
			
			accelerateBytesForUav_Z[0] = parsePacketBytes[39];
			accelerateBytesForUav_Z[1] = parsePacketBytes[40];
			accelerateValueForUav_Z = Tool.getShortFromBytes(accelerateBytesForUav_Z );
			
			// Acceleration X arrives in subframe 0xC2 and Y/Z in 0xC3. This broadcast pairs the X
			// kept from the most recent 0xC2 with the fresh Y and Z, so it is only current once
			// both subframes have arrived.
			accelerateForUavBundle.putShort("accelerateforuavx", accelerateValueForUav_X);
			accelerateForUavBundle.putShort("accelerateforuavy", accelerateValueForUav_Y);
			accelerateForUavBundle.putShort("accelerateforuavz", accelerateValueForUav_Z);
			accelerateForUavIntent.putExtras(accelerateForUavBundle);
			accelerateForUavIntent.setAction("android.action.acceleratevalue");
			sendBroadcast(accelerateForUavIntent);
			
			remainTimeBytes[0] = parsePacketBytes[43];
			remainTimeBytes[1] = parsePacketBytes[44];
			remainTimeShort = Tool.getShortFromBytes(remainTimeBytes);
			 
			// Subframe indices 0–3 tag the battery frames 0xc3–0xc6. batteryBundle is reused
			// across them, so each broadcast also carries the last values from the other three.
			subframeIndex = 0;
			
			batteryBundle.putInt("subframeindex", subframeIndex);
			batteryBundle.putShort("remaintime", remainTimeShort);
			
			batteryIntent.putExtras(batteryBundle);
			batteryIntent.setAction("android.action.batteryinfo");
			sendBroadcast(batteryIntent);
			
			break;
		case (byte)0xc4:
			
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
			uavInformation.flight_mode = parsePacketBytes[37];
			// Byte 38 holds the cruise sub-mode in bits 7..3 and a status in bits 1..0. The mask
			// removes the sign bits that Java's shift of a negative byte brings in. For example,
			// 0x3A gives sub-mode 7, which with flight mode 0x04 maps to flight mode 8.
			uavInformation.cruise_sub_mode = (byte)(parsePacketBytes[38]  >> 3 & 0x1F);
			uavInformation.cruise_aircrafr_status = (byte)(parsePacketBytes[38]  & 0x03);
			uavInformation.follow_cruise_sub_mode = (byte)(parsePacketBytes[39]  >> 3 & 0x1F);
			uavInformation.cruise_aircrafr_status = (byte)(parsePacketBytes[39]  & 0x03);
			// Byte 40 packs four 2-bit fields, from high to low: cruise heading, follow heading,
			// follow coordinate and GPS-hold heading.
			uavInformation.cruise_heading_mode = (byte)(parsePacketBytes[40]  >> 6 & 0x03);
			uavInformation.follow_heading_mode = (byte)(parsePacketBytes[40]  >> 4 & 0x03);
			uavInformation.follow_coordinate = (byte)(parsePacketBytes[40]  >> 2 & 0x03);
			uavInformation.gps_hold_heading_mode = (byte)(parsePacketBytes[40]  & 0x03);
			// Byte 41 packs gimbal control mode in bits 7..6, SD state in bits 5..4, gimbal state
			// in bits 3..1 and link state in bit 0.
			uavInformation.gimbal_control_mode = (byte)(parsePacketBytes[41]  >> 6 & 0x03);
			
			sdStateForOSDByte = (byte) (parsePacketBytes[41]  >> 4 & 0x03);
			gimbalStateByte = (byte) (parsePacketBytes[41]  >> 1 & 0x07);
			linkStateForOSDByte = (byte) (parsePacketBytes[41]  & 0x01);
			
			// The order of these tests matters. With flight mode 0x03, a GPS-hold heading mode of
			// 1 wins over a gimbal control mode of 2. Only when neither holds does the value 11
			// branch catch mode 0x03. Unmatched combinations end as 16.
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
			
			gimbalVersionByte = parsePacketBytes[43];
			droneVersionByte = parsePacketBytes[44];
			
			versionBundle = new Bundle();
			versionIntent = new Intent();
			// Version values come from three subframes (0xc7, 0xcc, 0xcf) tagged 0, 1 and 2. Each
			// uses a fresh bundle, so only its own keys are sent.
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
			
			// Byte 37 carries the battery state in its low nibble. In byte 38, bit 2 is the no-fly
			// warning and bit 1 the magnetic error. In byte 39, bit 0 is landing OK, bit 1 takeoff
			// OK, bit 4 low-battery landing, bit 5 home valid and bit 7 motor running.
			warnForForbidenFlight = (byte) (parsePacketBytes[38]  >> 2 & 0x01);
			magneticErrorByte = (byte) (parsePacketBytes[38]  >> 1 & 0x01);
			
			
			takeoffFlagOK = (byte) (parsePacketBytes[39] >> 1 & 0x01);
			landFlagOK = (byte) (parsePacketBytes[39] & 0x01);
			landFlagForLowBattery = (byte) ((parsePacketBytes[39] >> 4) & 0x01);
			homeValidByte = (byte) (parsePacketBytes[39] >> 5 & 0x01);
			homeBundle.putByte("homevalid", homeValidByte);
			// The home position is built from three subframes: validity here, longitude and
			// latitude from 0xc9, altitude from 0xca. Each broadcast sends whatever parts were
			// last received, so values can come from different packets.
			homeBundle.putDouble("homelng", homeLngInt/10000000.0);
			homeBundle.putDouble("homelat", homeLatInt/10000000.0);
			homeBundle.putDouble("homealt", homeAltInt/1000.0);
			homeIntent.putExtras(homeBundle);
			homeIntent.setAction("android.action.sendhomelatlngaction");
			sendBroadcast(homeIntent);
			
			motorRunByte = (byte) (parsePacketBytes[39] >> 7 & 0x01);
			
			// The motor-start notice fires once. The first-listen flag is cleared immediately and
			// the timer is cancelled and nulled. A later motor-on packet therefore sends only the
			// motor-state broadcast below. If the timer-cancelled flag is false, the timer must be
			// non-null here.
			if(motorRunByte == 1){
				if (isFirstListenForMotorRun) {
					isFirstListenForMotorRun = false;
					if (!isMotorRunTimerCanceled) {
						// This broadcast uses the bundle and intent left over from the previous
						// packet's motor-state broadcast. Its extras therefore still carry those
						// older keys next to position 0. The fresh objects are created only
						// afterwards.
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
			
			// New bundle and intent objects are used so the motor-state extras do not reuse the
			// objects passed to the previous broadcast.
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
			
			// Byte 41 packs the module satellite count (low 6 bits) and GPS state (top 2 bits), as
			// in packet byte 5. Byte 42 carries the signal state in bits 4..2.
			satelliteNumForModuleByte = (byte) (parsePacketBytes[41] & 0x3f);
			gpsStateForModuleByte = (byte) (parsePacketBytes[41] >> 6 & 0x03);
			signalStateForModuleByte = (byte) (parsePacketBytes[42] >> 2 & 0x07);
			batteryForModuleByte = parsePacketBytes[43];
			
			// Module frames 0xc8, 0xca and 0xcb are tagged 0, 1 and 2. moduleBundle is reused, so
			// earlier module keys stay in every broadcast.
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
			
			
			homeBundle.putByte("homevalid", homeValidByte);
			homeBundle.putDouble("homelng", homeLngInt/10000000.0);
			homeBundle.putDouble("homelat", homeLatInt/10000000.0);
			homeBundle.putDouble("homealt", homeAltInt/1000.0);
			homeIntent.putExtras(homeBundle);
			homeIntent.setAction("android.action.sendhomelatlngaction");
			sendBroadcast(homeIntent);
			
			break;
		case (byte)0xca:
			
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
			// The barometer broadcast pairs this packet's drone altitude with the module altitude
			// just decoded. Both are in metres, scaled by 1/1000.
			barometerBundle.putDouble("modulealt", moduleAltDouble);
			barometerIntent.putExtras(barometerBundle);
			barometerIntent.setAction("android.action.barometervalue");
			sendBroadcast(barometerIntent);
			
			
			break;
		case (byte)0xcb:
			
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
			
			accelerateBytesForModule_Y[0] = parsePacketBytes[37];
			accelerateBytesForModule_Y[1] = parsePacketBytes[38];
			accelerateValueForModule_Y = Tool.getShortFromBytes(accelerateBytesForModule_Y);
			
			accelerateBytesForModule_Z[0] = parsePacketBytes[39];
			accelerateBytesForModule_Z[1] = parsePacketBytes[40];
			accelerateValueForModule_Z = Tool.getShortFromBytes(accelerateBytesForModule_Z);
			
			
			// As with the drone sensors, module acceleration X comes from the last 0xcd subframe.
			// Only Y and Z are fresh here.
			accelerateForModuleBundle.putShort("accelerateformodulex", accelerateValueForModule_X);
			accelerateForModuleBundle.putShort("accelerateformoduley", accelerateValueForModule_Y);
			accelerateForModuleBundle.putShort("accelerateformodulez", accelerateValueForModule_Z);
			
			accelerateForModuleIntent.putExtras(accelerateForModuleBundle);
			accelerateForModuleIntent.setAction("android.action.acceleratevaluemodule");
			sendBroadcast(accelerateForModuleIntent);
			
			break;
		case (byte)0xcf:
			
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
			
			subframeHeadByteReceivedBundle = new Bundle();
			subframeHeadByteReceivedIntent = new Intent();
			
			// A waypoint count of 0 ends the download. The next expected subframe becomes 0xc4 and
			// listeners are told that there is nothing to download.
			if(parsePacketBytes[37] == 0){//没有航点可以下载了
				subframeHeadByteReceived = (byte) 0xc4;
				
				noWaypointToDownloadIntent.setAction("android.action.nowaypointtodownload");
				sendBroadcast(noWaypointToDownloadIntent);
			}else if (parsePacketBytes[37] == 1) {
				// Only a count of exactly 1 starts a new download object. For any other non-zero
				// count, the next expected subframe keeps its previous value and nothing new is
				// parsed.
				waypointParameterForDownload = new WayPointParameter();
				waypointParameterForDownload.number = parsePacketBytes[37];
				waypointParameterForDownload.currentIndex = parsePacketBytes[38];
				waypointParameterForDownload.nextIndex = parsePacketBytes[39];
				waypointParameterForDownload.property = parsePacketBytes[40];
				
				waypointParameterLngBytesForDownload[3] = parsePacketBytes[41];
				waypointParameterLngBytesForDownload[2] = parsePacketBytes[42];
				waypointParameterLngBytesForDownload[1] = parsePacketBytes[43];
				waypointParameterLngBytesForDownload[0] = parsePacketBytes[44];
				waypointParameterLngForDownload = Tool.byteArrayToInt_ZSY(waypointParameterLngBytesForDownload)/1000.0f;
				waypointParameterForDownload.longitude = waypointParameterLngForDownload;
				
				subframeHeadByteReceived = (byte) 0xd1;
			}
			
				
			// Two broadcasts go out. This one names the subframe to ask for next. The one below
			// reports the subframe just received together with the follow type being downloaded.
			// For 0xd0 the two carry the same byte.
			subframeHeadByteReceivedBundle.putByte("subframe", subframeHeadByteReceived);
			subframeHeadByteReceivedIntent.putExtras(subframeHeadByteReceivedBundle);
			subframeHeadByteReceivedIntent.setAction("android.action.setsubframebyteaction");
			sendBroadcast(subframeHeadByteReceivedIntent);
			
			downloadingSubframeByteBundle = new Bundle();
			downloadingSubframeByteIntent = new Intent();
			downloadingSubframeByteBundle.putInt("downloadingwaypointtypeindex", downloadingWaypointTypeIndex);
			downloadingSubframeByteBundle.putByte("subframebyte", subframeHeadByteReceived);
			downloadingSubframeByteIntent.putExtras(downloadingSubframeByteBundle);
			downloadingSubframeByteIntent.setAction("android.action.downloadingsubframebyte");
			sendBroadcast(downloadingSubframeByteIntent);
			
			downloadingSubframeByteBundle = null;
			downloadingSubframeByteIntent = null;
			
			break;
		case (byte)0xd1:
			
			// Subframes 0xd1–0xd4 fill the object created by 0xd0, and they reuse the bundle and
			// intent created there. A 0xd1–0xd4 packet that arrives before any 0xd0 finds those
			// fields unset.
			waypointParameterForDownload.number = parsePacketBytes[37];
			waypointParameterForDownload.currentIndex = parsePacketBytes[38];
			
			waypointParameterVelocityBytesForDownload[0] = parsePacketBytes[39];
			waypointParameterVelocityBytesForDownload[1] = parsePacketBytes[40];
			waypointParameterVelocityForDownload = Tool.getShortFromBytes(waypointParameterVelocityBytesForDownload);
			// Velocity arrives in tenths and is truncated to a short. For example, 125 becomes 12,
			// not 12.5.
			waypointParameterForDownload.velocity = (short) (waypointParameterVelocityForDownload/10.0);
			
			waypointParameterLatBytesForDownload[3] = parsePacketBytes[41];
			waypointParameterLatBytesForDownload[2] = parsePacketBytes[42];
			waypointParameterLatBytesForDownload[1] = parsePacketBytes[43];
			waypointParameterLatBytesForDownload[0] = parsePacketBytes[44];
			waypointParameterLatForDownload = Tool.byteArrayToInt_ZSY(waypointParameterLatBytesForDownload)/1000.0f;
			waypointParameterForDownload.latitude = waypointParameterLatForDownload ;
			
			// The download moves through the chain 0xd0 → 0xd1 → 0xd2 → 0xd3 → 0xd4. Each step
			// announces the next subframe here and reports itself below.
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
			
			waypointParameterRadiusBytesForDownload[0] = parsePacketBytes[39];
			waypointParameterRadiusBytesForDownload[1] = parsePacketBytes[40];
			waypointParameterRadiusForDownload = Tool.getShortFromBytes(waypointParameterRadiusBytesForDownload);
			waypointParameterForDownload.radius = waypointParameterRadiusForDownload;
			
			waypointParameterDurationBytesForDownload[0] = parsePacketBytes[41];
			waypointParameterDurationBytesForDownload[1] = parsePacketBytes[42];
			waypointParameterDurationForDownload = Tool.getShortFromBytes(waypointParameterDurationBytesForDownload);
			waypointParameterForDownload.duration = waypointParameterDurationForDownload;
			
			// 0xd4 is the last download subframe, so it announces no next subframe. It only
			// reports itself and then stores the finished waypoint.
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
			// The commit below runs even when the type index is not 0–3. In that case no cache is
			// filled and no download-finished broadcast is sent.
			editorForShowFlightFollow = sharedPreferencesForShowFlightFollow.edit();
			// Clearing the "first show" flag for the matching follow type keeps the saved values
			// in use instead of defaults. The waypoint is also put into the shared cache on the
			// application object.
			if(downloadingWaypointTypeIndex == 0){//相对位置跟随
				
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
				cacheForSelfie.setDistance(waypointParameterForDownload.longitude);
				cacheForSelfie.setVelocity(waypointParameterForDownload.velocity);
				vlcApplication.setCacheDataForSelfie(cacheForSelfie);
				editorForShowFlightFollow.putBoolean("isfirstshowselfiefollow", false);
				downloadedWaypointBundle.putInt("downloadedwaypointmodel", 3);
				// The selfie type uses a different extra key from types 0–2. Receivers must read
				// this key for model 3.
				downloadedWaypointBundle.putParcelable("downloadedwaypointvalueforselfie", waypointParameterForDownload);
				downloadedWaypointIntent.setAction("android.action.downloadedallwaypoints");
				downloadedWaypointIntent.putExtras(downloadedWaypointBundle);
				sendBroadcast(downloadedWaypointIntent);
				
			}
			
			// commit() writes synchronously, so the flag is on disk before this packet finishes
			// parsing.
			editorForShowFlightFollow.commit();
			
			break;
			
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
			
			
			// While a reset of all parameters is in progress, the acknowledgements for 0x0A and
			// 0x11 are suppressed. Only the final 0x15 reports success.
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
			
			// During a reset-all, success is reported only when the upload position is 1. That
			// also ends the reset state. For other positions, the echo is acknowledged silently.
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
			
			// 0x18 reports success regardless of the reset-all state.
			followIntent = new Intent();
			followIntent.setAction("android.action.uploadflightparamsok");
			sendBroadcast(followIntent);
			
			break;
			
		case (byte)0x50:
			
			// Number and index both zero means the upload was interrupted. The break leaves the
			// whole switch, so no uploading-subframe broadcast follows for this echo. The same
			// rule holds for 0x51–0x54.
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0){
				followIntent.setAction("android.action.watchbreakuploadwaypoint");
				sendBroadcast(followIntent);
				break;
			}
			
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
			
			// No branch handles type 4, but the uploading-subframe broadcast below is still sent
			// for it.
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
				// Types 5–7 use a scale of 1/10,000,000. For example, 1135000000 becomes 113.5.
				// Types 0–3 divide by 1000.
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
				
				// For multi-point uploads the bundle also carries number and index. Because
				// uploadingSubframeByteBundle is reused, these keys remain in later broadcasts for
				// other types.
				uploadingSubframeByteBundle.putByte("number", parsePacketBytes[37]);
				uploadingSubframeByteBundle.putByte("currentindex", parsePacketBytes[38]);
				
				
				multiPointWaypointParameterUploaded = new WayPointParameter();
				// Current index 0 marks the first waypoint of a new multi-point upload. Creating
				// or clearing the list here is what stops points from an earlier upload mixing
				// into this one.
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
				// Velocity arrives in tenths and is truncated to a short. For example, 57 becomes
				// 5. Types 0–2 keep the raw value.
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
				
				// Types 5–7 rely on the object created by their 0x50 echo. An earlier 0x50 for the
				// same type must have been seen.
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
				// The circle-follow distance is scaled by 1/10 and truncated. For example, 305
				// becomes 30.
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
				// vCircle is in tenths for types 5–7 and truncated. For example, 15 becomes 1.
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
				
				waypointParameterRadiusBytesForUpload[0] = parsePacketBytes[39];
				waypointParameterRadiusBytesForUpload[1] = parsePacketBytes[40];
				waypointParameterRadiusForUpload = Tool.getShortFromBytes(waypointParameterRadiusBytesForUpload);
				relativePositionFollowWaypointParameterForUpload.radius = waypointParameterRadiusForUpload;
				
				// 0x54 is the last upload echo for follow types 0–3. The cached follow values are
				// refreshed on the application object only once the whole waypoint has been
				// echoed.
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
				
				// A multi-point waypoint is appended only when its index equals the current list
				// size. A repeated echo of a waypoint already in the list is not added twice, and
				// an index that skips ahead is dropped. This relies on the list having been
				// created by an earlier 0x50 echo with current index 0.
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
			
			// Unlike 0x50–0x54, this branch does not leave the switch when both index bytes are
			// zero. The uploading-subframe broadcast below is still sent after the interruption
			// notice.
			if(parsePacketBytes[37] == 0 && parsePacketBytes[38] == 0){
				followIntent = new Intent();
				followIntent.setAction("android.action.watchbreakuploadwaypoint");
				sendBroadcast(followIntent);
			}else{
				
				uploadingSubframeByteBundle.putByte("number", parsePacketBytes[37]);
				uploadingSubframeByteBundle.putByte("currentindex", parsePacketBytes[38]);
				
				trackWaypointParameterUploaded = new TrackFollowWaypointParameter();
				// Index 0 starts a new track, so any list left from a previous track is emptied
				// before points are collected again.
				if (parsePacketBytes[38] == 0x00) {
					if (trackWaypointParameterUploadedList == null) {
						trackWaypointParameterUploadedList = new ArrayList<TrackFollowWaypointParameter>();
					}else{
						trackWaypointParameterUploadedList.clear();
					}
				}
				
				// Bytes 37–39 are count, current index and next index. Byte 40 is not read for
				// track points.
				trackWaypointParameterUploaded.number = parsePacketBytes[37];
				trackWaypointParameterUploaded.currentIndex = parsePacketBytes[38];
				trackWaypointParameterUploaded.nextIndex = parsePacketBytes[39];
				
				trackLngBytesForUpload[3] = parsePacketBytes[41];
				trackLngBytesForUpload[2] = parsePacketBytes[42];
				trackLngBytesForUpload[1] = parsePacketBytes[43];
				trackLngBytesForUpload[0] = parsePacketBytes[44];
				// Track coordinates use a scale of 1/10,000,000, as in the live position.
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
				// Track altitude arrives in tenths and is truncated to a short. For example, 1234
				// becomes 123.
				trackAltForUpload = (short) (Tool.getShortFromBytes(trackAltBytesForUpload)/10.0f);
				trackWaypointParameterUploaded.altitude = trackAltForUpload;
				
				trackLatBytesForUpload[3] = parsePacketBytes[41];
				trackLatBytesForUpload[2] = parsePacketBytes[42];
				trackLatBytesForUpload[1] = parsePacketBytes[43];
				trackLatBytesForUpload[0] = parsePacketBytes[44];
				trackLatForUpload = Tool.byteArrayToInt_ZSY(trackLatBytesForUpload)/10000000.0f;
				trackWaypointParameterUploaded.latitude = trackLatForUpload;
				
				// The same append rule applies to track points: a point is added only when its
				// index equals the list size. Repeated 0x5B echoes therefore add nothing, and the
				// list must already exist from a 0x5A echo with index 0.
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
			// Subframes from 0xd0 to 0xd4, and also 0xda and 0xdb, are recorded on the application
			// object with the flag reset to 0. This runs after the switch, whether or not a case
			// above handled the byte.
			vlcApplication.setSubframeFlag(0);
			vlcApplication.setReceivedSubframeByte(subframeByte);
		}
		
		// This broadcast goes out for every packet. It carries altitude and speeds from this
		// packet, and the bundle is reused between packets.
		dataForShowIntent.putExtras(dataForShowBundle);
		dataForShowIntent.setAction("android.action.dataforshow");
		sendBroadcast(dataForShowIntent);
		
	}
	
	
}
