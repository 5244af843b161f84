/*
 * Declares native entry points, grouped under the NC and MD name prefixes plus a preview pair, for
 * camera settings, file listing, thumbnail and file fetching from a server address, and rendering
 * onto a Surface. Static initialization loads the native libraries before any of these can be
 * called. Static callBack methods pass each report to the single static JniStaticMethodCallback
 * installed by setCallbacks, and drop the report when none is installed. The class is Serializable
 * so an instance can travel in an Intent extra, but the listener is static and stays outside that
 * serialized form.
 */
package com.zenronex.demoforceewauav;

import android.util.Log;
import android.view.Surface;

import com.zenronex.demoforceewauav.myinterfaces.JniStaticMethodCallback;

import java.io.Serializable;

public class FpvJni implements Serializable{

	/**
	 * Fixed so a serialized instance reads back into this class. The class has no instance fields,
	 * so the serialized form carries only the type.
	 */
	private static final long serialVersionUID = 1L;
	
	static {
		
		// fpv_net is always loaded first. On any SDK level other than 18, 19, 21, 22 or 23 it is
		// the only library loaded.
		System.loadLibrary("fpv_net");
		
		
		// Integer.valueOf boxes SDK_INT, and == against an int literal unboxes it again, so each
		// test is a plain numeric comparison. Every branch loads its media library before the JNI
		// library with the same suffix.
		if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) == 18) {
			System.loadLibrary("fpvmedia_4_3");
			System.loadLibrary("fpv_jni_4_3");
		} else if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) == 19) {
			System.loadLibrary("fpvmedia_4_4");
			System.loadLibrary("fpv_jni_4_4");
		} else if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) == 21) {
			System.loadLibrary("fpvmedia_5_0");
			System.loadLibrary("fpv_jni_5_0");
		} else if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) == 22) {
			System.loadLibrary("fpvmedia_5_1");
			System.loadLibrary("fpv_jni_5_1");
		} else if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) == 23) {
			System.loadLibrary("fpvmedia_6_0");
			System.loadLibrary("fpv_jni_6_0");
		}
	}

	//-----------------NC------------//
	public native int FpvJni_Init(String client_ip, String server_ip);

	public native int FpvJni_DeInit();

	public native int FpvJni_NC_SetIso(int iso);
    public native int FpvJni_NC_SetShutter(int shutter);
    public native int FpvJni_NC_SetContrast(int contrast);
    public native int FpvJni_NC_SetSharpness(int sharpness);
    public native int FpvJni_NC_SetSaturation(int saturation);
    public native int FpvJni_NC_SetBrightness(int brightness);
    public native int FpvJni_NC_SetAntiFlickerMode(int anti_flicker_mode);
    public native int FpvJni_NC_SetBWMode(int bw_mode);
    public native int FpvJni_NC_SetWb(int wb);
    public native int FpvJni_NC_SetWbStyle(int wb_style);
    public native int FpvJni_NC_SetPhotoStyle(int photo_stylize);
    
    
    public native int FpvJni_NC_SetZoom(int zoom);
    
    public native int FpvJni_NC_SetVideoRes(int video_res);
    public native int FpvJni_NC_SetWifiVideoRes(int wifi_video_res);
    
    public native int FpvJni_NC_SetBurstCount(int burst_count);
    public native int FpvJni_NC_SetAEBCount(int aeb_count);
    
    public native int FpvJni_NC_SetPhotoCapMode(int photo_cap_mode);
    public native int FpvJni_NC_SetPhotoRes(int photo_res);
    public native int FpvJni_NC_SetPhotoResMode(int photo_res_mode);
    
    public native int FpvJni_NC_CapturePhoto();
    public native int FpvJni_NC_RecordVideo();
    
    public native int FpvJni_NC_ResetParam();
    public native int FpvJni_NC_SetDevFactroy();
    public native int FpvJni_NC_SetAEM(int mode);
    
    public native int FpvJni_NC_SetLDCMode(int mode);
    
    public native int FpvJni_NC_FirmwareUpgrade();

    public native boolean FpvJni_NC_IsConnected();

	//MEDIA_DL初始化\反初始化init, deinit
    public native int FpvJni_MD_Init(String serverAddress);
    public native int FpvJni_MD_Uninit();
    
    //获取多媒体文件信息get filelist
    public native int FpvJni_MD_GetImageFileList();
    public native int FpvJni_MD_GetVideoFileList();
    
    //停止下载 stop download
    public native int FpvJni_MD_StopDownload();
    //删除指定文件 delete file
    public native int FpvJni_MD_DeleteFile(String filepath);
    //下载图片 download thumnail and file by filepath, and save to savepath
    public native int FpvJni_MD_GetThumbnail(String filename, String savePath);
    public native int FpvJni_MD_DownloadFile(String filename, String savePath);



    /**
     * The null check turns a report that arrives before setCallbacks, or after null was passed to
     * it, into a no-op.
     */
    public static void callBackMDProcess(String filename, int process, int speed) {
        if (jniCallback != null) {
            jniCallback.onCallBackMDProcessListened(filename, process, speed);
        }
    }

    /**
     * Forwards like callBackMDProcess but to the TD listener. MediaKitActivity counts completed
     * thumbnails from these reports.
     */
    public static void callBackTDProcess(String filename, int process, int speed) {
        if (jniCallback != null) {
            jniCallback.onCallBackTDProcessListened(filename, process, speed);
        }
    }

    /**
     * Each call carries one file name. The receiver in MediaKitActivity treats the name ZZZEND as
     * the end of the list.
     */
    public static void callBackGetImageFile(String filename) {
        if (jniCallback != null) {
            jniCallback.onCallBackGetImageFileListened(filename);
        }
    }

    /**
     * Same single-name forwarding as the image variant, sent to the video listener.
     */
    public static void callBackGetVideoFile(String filename) {
        if (jniCallback != null) {
            jniCallback.onCallBackGetVideoFileListened(filename);
        }
    }

    /**
     * Static, so one listener serves every FpvJni instance, including one rebuilt from an Intent
     * extra. The last setCallbacks call decides where reports go.
     */
    private static JniStaticMethodCallback jniCallback;

    /**
     * An instance method that writes the static field, so a call on any instance redirects reports
     * for all of them.
     */
    public void setCallbacks(JniStaticMethodCallback jniCallback) {
        Log.e("FPVJNI", "******setCallbacks");
        FpvJni.jniCallback = jniCallback;
    }

    /**
     * Passes all 22 values through unchanged and in order. The listener method must keep the same
     * order and types, including the long sd_left_space.
     */
    public static void callBackReportStatus(int iso, int shutter, int contrast,
                                            int sharpness, int saturation, int brightness,
                                            int anti_flicker_mode,
                                            int bw_mode, int wb_style, int photo_stylize, int zoom,
                                            int video_res, int video_wifi_res, int burst_count,
                                            int aeb_count, int photo_cap_mode,
                                            int photo_res, long sd_left_space,
                                            int recoring_second, int upgrade_status, int upgrade_progress, int ldc_status)
    {
        if (jniCallback != null) {
            jniCallback.onCallBackReportStatusListened(iso, shutter,
                    contrast, sharpness, saturation, brightness, anti_flicker_mode,
                    bw_mode, wb_style, photo_stylize, zoom, video_res, video_wifi_res,
                    burst_count, aeb_count, photo_cap_mode, photo_res, sd_left_space, recoring_second,
                    upgrade_status, upgrade_progress, ldc_status);
        }
    }
    /**
     * nWidth and strUrl go to native code together with the Surface. FpvJni_StopPreview is the
     * matching teardown.
     */
    public native int FpvJni_StartPreview(Surface surface, int nWidth,String strUrl);
    public native int FpvJni_StopPreview();
}
