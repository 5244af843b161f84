package org.videolan.libvlc;

/**
 * The process's one LibVLC, started with the application's context on first use.
 */
public class VLCInstance {

	public static synchronized LibVLC getLibVlcInstance() throws LibVlcException {
		LibVLC instance = LibVLC.getExistingInstance();
		if (instance == null) {
			instance = LibVLC.getInstance();
			instance.init(VLCApplication.getAppContext());
		}
		return instance;
	}
}
