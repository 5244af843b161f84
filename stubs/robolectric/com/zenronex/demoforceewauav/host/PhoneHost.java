/*
 * Stand-in for the phone: Android itself is the host of this app, and Robolectric stands for it.
 * main() sets the phone up (Bluetooth on, Wi-Fi connected, the stand-in drone advertising nearby,
 * the stand-in camera on the Wi-Fi network), launches the manifest's launcher activity as Android
 * would, prints the texts on screen and writes a PNG of the screen to target/screen.png. Nothing
 * else drives the app. The services the app starts and binds run as on the phone (PhoneServices).
 */
package com.zenronex.demoforceewauav.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class PhoneHost {
	/** The broadcast address of the phone's Wi-Fi network, where the stand-in camera answers. */
	public static final String CAMERA = "127.0.0.3";

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(PhoneHost.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The phone as the app finds it: Bluetooth on, Wi-Fi on and connected to a network of this
	 * machine, the phone at 127.0.0.2 with netmask 255.255.255.254 (DhcpInfo keeps the bytes in
	 * little-endian order), so the network's broadcast address is CAMERA.
	 */
	public static void setUpPhone(String ssid) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setSSID(ssid);
		shadowOf(wifiInfo).setNetworkId(1);
		shadowOf(wifiManager).setConnectionInfo(wifiInfo);
		DhcpInfo dhcpInfo = new DhcpInfo();
		dhcpInfo.ipAddress = 0x0200007F;
		dhcpInfo.netmask = 0xFEFFFFFF;
		shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
	}

	/** Starts the launcher activity of the manifest, as the phone's launcher does. */
	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, launch).setup();
	}

	@Test
	public void start() throws Exception {
		setUpPhone("HaloCam");
		new StandInDrone("Halo__RC_000001", "00:11:22:AA:BB:01");
		new StandInCamera("lx520.000001.p2p.rakwireless.com");
		Activity activity = launch().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		List<View> windows = new ArrayList<View>(roots);
		windows.remove(decor);
		windows.add(0, decor);
		for (View root : windows) {
			List<String> texts = new ArrayList<String>();
			collectTexts(root, texts);
			System.out.println((root == decor ? activity.getLocalClassName() : "  dialog " + root.getWidth() + "x" + root.getHeight()) + ": " + texts);
			canvas.save();
			if (root != decor) {
				canvas.drawColor(Color.argb(120, 0, 0, 0));
				canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
			}
			root.draw(canvas);
			canvas.restore();
		}
		File out = new File("target/screen.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screen written to " + out.getAbsolutePath());
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
