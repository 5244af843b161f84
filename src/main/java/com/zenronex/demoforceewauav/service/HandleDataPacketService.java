package com.zenronex.demoforceewauav.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 发包服务: the sending side of the link to the drone.
 */
public class HandleDataPacketService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
