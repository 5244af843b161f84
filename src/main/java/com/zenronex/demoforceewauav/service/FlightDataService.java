/*
 * Answers the home screen's data request with the waypoint list of the current flight mode. One
 * receiver is registered in onCreate and removed in onDestroy. On each request it reads the saved
 * mode index. It broadcasts the list with an upload flag only for the track or multipoint mode,
 * and only when that list is non-empty.
 */
package com.zenronex.demoforceewauav.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import org.videolan.libvlc.VLCApplication;
import com.zenronex.demoforceewauav.tool.Tool;

/**
 * Keeps the flight data for the home screen: when the home screen comes back it asks with
 * homeactivitygetdata, and gets the mission that VLCApplication holds for the current mode.
 */
public class FlightDataService extends Service {
	private static final String TRANSFERDATATOHOMEACTIVITY = "android.action.transferdatatohomeactivity";
	private static final String HOMEACTIVITYGETDATA = "android.action.homeactivitygetdata";
	private BroadcastReceiver homeActivityGetDataReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		homeActivityGetDataReceiver = new HomeActivityGetDataReceiver();
		IntentFilter filter = new IntentFilter(HOMEACTIVITYGETDATA);
		// From API 33 a runtime receiver can be registered as not exported, so only broadcasts
		// from this app reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(homeActivityGetDataReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(homeActivityGetDataReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must pair with the registration in onCreate.
		unregisterReceiver(homeActivityGetDataReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**回到主界面时把当前模式的航点交给主界面*/
	private class HomeActivityGetDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			VLCApplication vlcApplication = (VLCApplication) getApplication();
			// Mode index 0 is used when none has been saved.
			int flightModelIndex = getSharedPreferences("flightmodelindexformenudialog", MODE_PRIVATE).getInt("flightmodelindex", 0);
			Intent transferIntent = new Intent(TRANSFERDATATOHOMEACTIVITY);
			if (flightModelIndex == Tool.FLIGHTMODELINDEX_TRACK && !vlcApplication.getTrackFollowWaypointList().isEmpty()) {
				transferIntent.putParcelableArrayListExtra("trackfollow", vlcApplication.getTrackFollowWaypointList());
				// uploadflag is true when the application also holds a non-empty uploaded list for
				// the same mode.
				transferIntent.putExtra("uploadflag", !vlcApplication.getUploadedWaypointListForTrack().isEmpty());
			} else if (flightModelIndex == Tool.FLIGHTMODELINDEX_MULTIPOINT && !vlcApplication.getMultiPointWaypointList().isEmpty()) {
				transferIntent.putParcelableArrayListExtra("multipoint", vlcApplication.getMultiPointWaypointList());
				transferIntent.putExtra("uploadflag", !vlcApplication.getUploadedWaypointListForMulti().isEmpty());
			} else {
				// Any other mode, or an empty list, sends no reply at all.
				return;
			}
			sendBroadcast(transferIntent);
		}
	}
}
