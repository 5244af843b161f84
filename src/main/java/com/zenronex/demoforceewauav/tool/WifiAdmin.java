package com.zenronex.demoforceewauav.tool;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the phone's Wi-Fi state and the network it is connected to.
 */
public class WifiAdmin {
	private WifiManager wifiManager;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**WifiManager.WIFI_STATE_* */
	public int checkState() {
		return wifiManager.getWifiState();
	}

	/**当前连接的WiFi，未连接时为null*/
	public WifiInfo getConnectedWifiInfo() {
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null || info.getNetworkId() == -1) {
			return null;
		}
		return info;
	}
}
