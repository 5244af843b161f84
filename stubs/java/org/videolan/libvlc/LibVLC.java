/*
 * Stand-in for libVLC's old Java API (LibVLC, a video decoder and renderer that does not run on a
 * host JVM). It keeps its settings and the surface and player attached to it; playMRL reports the
 * stream's frame size to the player and posts "playing" through EventHandler. Nothing is decoded
 * or drawn. Only the members the app calls.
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
	private boolean frameSkip;
	private int networkCaching;
	private int hardwareAcceleration;
	private Surface surface;
	private IVideoPlayer player;
	private String mrl;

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
		this.frameSkip = frameSkip;
	}

	public void setNetworkCaching(int networkCaching) {
		this.networkCaching = networkCaching;
	}

	public void setHardwareAcceleration(int hardwareAcceleration) {
		this.hardwareAcceleration = hardwareAcceleration;
	}

	public void attachSurface(Surface surface, IVideoPlayer player) {
		this.surface = surface;
		this.player = player;
	}

	public void detachSurface() {
		surface = null;
		player = null;
	}

	public void playMRL(String mrl) {
		this.mrl = mrl;
		if (initialized && player != null) {
			player.setSurfaceLayout(FRAME_WIDTH, FRAME_HEIGHT, FRAME_WIDTH, FRAME_HEIGHT, 1, 1);
			EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying);
		}
	}

	public void stop() {
		mrl = null;
	}
}
