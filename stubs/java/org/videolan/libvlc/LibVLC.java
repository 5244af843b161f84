/*
 * Stand-in for libVLC's old Java API (LibVLC, a video decoder and renderer that does not run on a
 * host JVM). It keeps the player attached to it; playMRL reports the stream's frame size to the
 * player and posts "playing" through EventHandler. Nothing is decoded or drawn, so the decoding
 * settings change nothing. Only the members the app calls.
 */
package org.videolan.libvlc;

import android.content.Context;
import android.view.Surface;

public class LibVLC {
	public static final int HW_ACCELERATION_FULL = 2;

	/** The frame size the stand-in reports for every stream. */
	private static final int FRAME_WIDTH = 1280;
	private static final int FRAME_HEIGHT = 720;

	private static LibVLC instance;

	private boolean initialized;
	private IVideoPlayer player;

	private LibVLC() {
	}

	public static synchronized LibVLC getInstance() throws LibVlcException {
		if (instance == null) {
			instance = new LibVLC();
		}
		return instance;
	}

	public static synchronized LibVLC getExistingInstance() {
		return instance;
	}

	public void init(Context context) throws LibVlcException {
		if (context == null) {
			throw new LibVlcException();
		}
		initialized = true;
	}

	public void eventVideoPlayerActivityCreated(boolean created) {
	}

	public void setFrameSkip(boolean frameSkip) {
	}

	public void setNetworkCaching(int networkCaching) {
	}

	public void setHardwareAcceleration(int hardwareAcceleration) {
	}

	public void attachSurface(Surface surface, IVideoPlayer player) {
		this.player = player;
	}

	public void detachSurface() {
		player = null;
	}

	public void playMRL(String mrl) {
		if (initialized && player != null) {
			player.setSurfaceLayout(FRAME_WIDTH, FRAME_HEIGHT, FRAME_WIDTH, FRAME_HEIGHT, 1, 1);
			EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying);
		}
	}

	public void stop() {
	}
}
