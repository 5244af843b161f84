/*
 * Stand-in for libVLC's old IVideoPlayer (part of the video decoder, see LibVLC): what a player
 * view implements for the renderer.
 */
package org.videolan.libvlc;

import android.view.Surface;

public interface IVideoPlayer {
	void setSurfaceLayout(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);

	int configureSurface(Surface surface, int width, int height, int hal);

	void eventHardwareAccelerationError();
}
