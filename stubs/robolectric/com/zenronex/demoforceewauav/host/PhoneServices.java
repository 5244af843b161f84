/*
 * Stand-in for the phone's service handling, a part of Android that Robolectric leaves out: a
 * service that the app starts is created and gets onStartCommand, a bound service is created and
 * its onBind binder reaches the client's onServiceConnected, and a stopped or unbound service is
 * destroyed once nothing holds it. As on the phone, all of it happens later on the main looper.
 * A broadcast reaches its receivers as it was when sent: Android marshals it at once, while
 * Robolectric hands them the sender's Intent object, which the app goes on changing.
 * Installed for every test and for the start by src/test/resources/robolectric.properties.
 */
package com.zenronex.demoforceewauav.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class PhoneServices extends ShadowContextImpl {
	private static final Map<String, Service> services = new HashMap<String, Service>();
	private static final Map<String, IBinder> binders = new HashMap<String, IBinder>();
	private static final Map<ServiceConnection, String> connections = new HashMap<ServiceConnection, String>();
	private static final Map<String, Boolean> started = new HashMap<String, Boolean>();
	private static int startId = 0;
	private static Application owner;

	/** The services of an earlier test's application are gone with it. */
	private static void forgetOtherApplications() {
		if (owner != RuntimeEnvironment.getApplication()) {
			owner = RuntimeEnvironment.getApplication();
			services.clear();
			binders.clear();
			connections.clear();
			started.clear();
		}
	}

	private static void post(Runnable runnable) {
		forgetOtherApplications();
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static Service create(Intent intent) {
		String name = intent.getComponent().getClassName();
		Service service = services.get(name);
		if (service == null) {
			try {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			services.put(name, service);
		}
		return service;
	}

	private static void destroyIfIdle(String name) {
		if (services.containsKey(name) && !Boolean.TRUE.equals(started.get(name)) && !connections.containsValue(name)) {
			services.remove(name).onDestroy();
			binders.remove(name);
		}
	}

	@Implementation
	@Override
	protected void sendBroadcast(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent sent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		sent.setExtrasClassLoader(RuntimeEnvironment.getApplication().getClassLoader());
		super.sendBroadcast(sent);
	}

	@Implementation
	@Override
	protected ComponentName startService(final Intent intent) {
		ComponentName componentName = super.startService(intent);
		if (intent.getComponent() != null) {
			post(new Runnable() {
				@Override
				public void run() {
					started.put(intent.getComponent().getClassName(), true);
					create(intent).onStartCommand(intent, 0, ++startId);
				}
			});
		}
		return componentName;
	}

	@Implementation
	@Override
	protected boolean stopService(final Intent intent) {
		boolean isStopped = super.stopService(intent);
		if (intent.getComponent() != null) {
			post(new Runnable() {
				@Override
				public void run() {
					started.remove(intent.getComponent().getClassName());
					destroyIfIdle(intent.getComponent().getClassName());
				}
			});
		}
		return isStopped;
	}

	@Implementation
	@Override
	protected boolean bindService(final Intent intent, final ServiceConnection connection, final int flags) {
		post(new Runnable() {
			@Override
			public void run() {
				String name = intent.getComponent().getClassName();
				Service service = create(intent);
				if (!binders.containsKey(name)) {
					binders.put(name, service.onBind(intent));
				}
				connections.put(connection, name);
				shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binders.get(name));
				PhoneServices.super.bindService(intent, connection, flags);
			}
		});
		return true;
	}

	@Implementation
	@Override
	protected void unbindService(final ServiceConnection connection) {
		super.unbindService(connection);
		post(new Runnable() {
			@Override
			public void run() {
				String name = connections.remove(connection);
				if (name != null) {
					destroyIfIdle(name);
				}
			}
		});
	}
}
