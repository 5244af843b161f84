/*
 * Stand-in for libVLC's old EventHandler (part of the video decoder, see LibVLC): it hands the
 * player's events to the app's Handlers as Messages whose data holds the int "event".
 */
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class EventHandler {
	public static final int MediaPlayerPlaying = 0x104;

	private static EventHandler instance;

	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	private EventHandler() {
	}

	public static synchronized EventHandler getInstance() {
		if (instance == null) {
			instance = new EventHandler();
		}
		return instance;
	}

	public synchronized void addHandler(Handler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public synchronized void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	synchronized void callback(int event) {
		for (Handler handler : handlers) {
			Bundle data = new Bundle();
			data.putInt("event", event);
			Message msg = Message.obtain(handler);
			msg.setData(data);
			msg.sendToTarget();
		}
	}
}
