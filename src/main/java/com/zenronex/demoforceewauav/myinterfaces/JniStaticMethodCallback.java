package com.zenronex.demoforceewauav.myinterfaces;

/**
 * What the camera's native library reports through FpvJni's static callbacks: the camera's status,
 * download progress of files (MD) and thumbnails (TD), and the names of its images and videos, one
 * a call, "ZZZEND" last.
 */
public interface JniStaticMethodCallback {

	void onCallBackReportStatusListened(int iso, int shutter, int contrast, int sharpness,
			int saturation, int brightness, int anti_flicker_mode, int bw_mode, int wb_style,
			int photo_stylize, int zoom, int video_res, int video_wifi_res, int burst_count,
			int aeb_count, int photo_cap_mode, int photo_res, long sd_left_space,
			int recoring_second, int upgrade_status, int upgrade_progress, int ldc_status);

	void onCallBackMDProcessListened(String filename, int process, int speed);

	void onCallBackTDProcessListened(String filename, int process, int speed);

	void onCallBackGetImageFileListened(String filename);

	void onCallBackGetVideoFileListened(String filename);
}
