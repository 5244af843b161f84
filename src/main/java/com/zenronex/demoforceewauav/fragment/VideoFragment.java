/*
 * Hosts a camera's live video on a SurfaceView and relays touch gestures and camera status to the
 * host activity, which must implement every listener interface declared here. onCreateView picks
 * one of two playback paths from the camera id: LibVLC playing an RTSP stream, or the native
 * FpvJni preview, which is also used for every camera setting, capture and media-transfer call.
 * The SurfaceHolder callbacks then start and stop playback, so the surface lifecycle, not
 * onResume, drives the stream. Native callbacks fill the image and video name lists until an end
 * marker arrives, then myHandler downloads each listed file and its thumbnail into a local folder
 * tree.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.zenronex.demoforceewauav.FpvJni;
import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.myinterfaces.JniStaticMethodCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.VLCInstance;

/**
 * Registered as the SurfaceHolder callback, as the FpvJni callback target and as the IVideoPlayer
 * that LibVLC sizes its output through.
 */
public class VideoFragment extends Fragment  implements SurfaceHolder.Callback,JniStaticMethodCallback,IVideoPlayer{
	private static final int HANDLER_BUFFER_START = 1;
	private static final int HANDLER_BUFFER_END = 2;
	private static final int HANDLER_SURFACE_SIZE = 3;
	private static final String rootPath = Environment.getExternalStorageDirectory().getPath();
	private static final String PATHFORDCIMTHUMBNAIL = rootPath + "/FeiShen/DCIM/thumbnail";
	private static final String PATHFORDCIM = rootPath + "/FeiShen/DCIM";
	private static final String PATHFORVIDEOTHUMBNAIL = rootPath + "/FeiShen/VIDEO/thumbnail";//这个是视频的缩略图存放的路径
	private static final String PATHFORVIDEO = rootPath+"/FeiShen/VIDEO";

	/**
	 * Scaling modes for changeSurfaceSize; only the one held in mCurrentSize is applied.
	 */
	private static final int SURFACE_BEST_FIT = 0;
	private static final int SURFACE_FIT_HORIZONTAL = 1;
	private static final int SURFACE_FIT_VERTICAL = 2;
	private static final int SURFACE_FILL = 3;
	private static final int SURFACE_16_9 = 4;
	private static final int SURFACE_4_3 = 5;
	private static final int SURFACE_ORIGINAL = 6;
	/**
	 * Equals SURFACE_FILL (3), so the default layout keeps the full display size.
	 */
	private static final int SURFACE_LAYOUT = 3;

	/**
	 * The two flags are set together in onCreateView and choose the branch taken in every surface
	 * callback.
	 */
	private int MEDIATYPE = 0;// 0是VLC，1是Demo自带的JAR包
	private int CAMERATYPE = 0;
	private int cameraType;
	private String cameraIp;
	private String cameraId;
	private int photoResIndex = 1;
	private int photoResModeIndex = 1;
	private int videoResIndex = 1;
	private int burstCountIndex = 3;
	private int aebCountIndex = 3;
	private int photographAtFixTimeIndex = 3;
	private int recordingFlag = -1;
	private long sdLeftSpace = -1;//SD卡剩余空间
	private int isoValue = 0;
	private int shutterValue = 10;
	private int contrastValue = 0;
	private int brightnessValue = 0;
	private int saturationValue = 0;
	private int sharpnessValue;
	private int zoomValue = 1;
	private int photoCapModeValue = 1;
	private int photoStylizeValue = 1;
	private int wifiVideoResValue = 1;


	private FpvJni mFpvJni ;

	private String mp4Url;
	private int mVideoHeight;
	private int mVideoWidth;
	private int mVideoVisibleHeight;
	private int mVideoVisibleWidth;
	private int mSarNum;
	private int mSarDen;
	private String wifiName;
	private View rootView;
	private SurfaceView mSurfaceView;
	private LibVLC mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	private Surface mSurface = null;
	/**
	 * Set when surfaceDestroyed de-initialises the native player, so the next surfaceCreated calls
	 * FpvJni_Init again before starting the preview.
	 */
	private boolean mFpvDeInited = false;

	private GestureDetector mGestureDetector;
	/**
	 * Touch position of the last long press; it is reported as the drag origin on each later move.
	 */
	private float startX;
	private float startY;
	private int flag_X;
	private int flag_Y;

	/**
	 * Nothing in this class changes this value, so changeSurfaceSize always takes the SURFACE_FILL
	 * case.
	 */
	private int mCurrentSize = SURFACE_LAYOUT;
	/**
	 * Toggled on each confirmed single tap; the value passed to the listener is the one before the
	 * toggle.
	 */
	private boolean isUIVisiable = false;
	private boolean isSurfaceLongPressed = false;

	private File zenronexFile;//    /sdcard/FeiShen
	private File dcimFile;//      /sdcard/FeiShen/DCIM
	private File dcimThumbnailFile;//  /sdcard/FeiShen/DCIM/thumbnail
	private File videoFile;//        /sdcard/FeiShen/VIDEO
	private File videoThumbnailFile;// /sdcard/FeiShen/VIDEO/thumbnail
	/**
	 * Filled by native callbacks one name at a time and emptied by myHandler after the last
	 * download of a batch.
	 */
	private ArrayList<String> imageFileNameList = new ArrayList<String>();
	private ArrayList<String> videoFileNameList = new ArrayList<String>();
	private OnSurfaceViewClickedListener onSurfaceViewClickedListener;
	private OnSurfaceLongPressedListener onSurfaceLongPressedListener;
	private OnSurfaceScrollListener onSurfaceScrollListener;
	private OnSurfaceUpListener onSurfaceUpListener;
	private OnScrollSurfaceListener onScrollSurfaceListener;
	private OnGetCameraStatusThreadCalledListener onGetCameraStatusThreadCalledListener;

	public interface OnSurfaceViewClickedListener {

		public void onSurfaceViewClicked(boolean b);
	}

	public interface OnSurfaceLongPressedListener {

		public void onSurfaceLongPressed(float x, float y);
	}

	public interface OnSurfaceScrollListener {

		public void onSurfaceScroll(float e1x, float e1y, int flag_x, int flag_y, boolean isLongPressed);
	}

	public interface OnSurfaceUpListener {

		public void onSurfaceUp();
	}

	public interface OnScrollSurfaceListener {

		public void OnScrollSurface(float startX, float startY, float x, float y);
	}
	public interface OnGetCameraStatusThreadCalledListener{
		public void onGetCameraStatusThreadCalled(int iso_cur_index, int shutter_cur_index,int contrast_value,int sharpness_value,int saturation_value, int brightness_value,
												  int anti_flicker_mode, int bw_mode, int wb_style, int photo_stylize_cur_index, int digital_ratio,
												  int video_res_cur_index, int video_wifi_res_cur_index, int burst_count_cur_index, int aeb_count_cur_index, int photo_cap_mode_cur_index,
												  int photo_res_cur_index,long sd_left_space,int recoring_second,int upgrade_status,int upgrade_progress,int ldc_status);
	}
	public VideoFragment(){

	}
	/**
	 * A player passed here is kept on the LibVLC path but replaced by a new instance when
	 * onCreateView picks the native path.
	 */
	public VideoFragment(FpvJni fpvJni){
		mFpvJni = fpvJni;
	}

	/**
	 * Each cast fails with a ClassCastException naming the first interface the activity lacks, so
	 * the activity must implement all six before the fragment can attach.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			onSurfaceViewClickedListener = (VideoFragment.OnSurfaceViewClickedListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement OnSurfaceViewClickedListener");
		}
		try{
			onSurfaceLongPressedListener = (VideoFragment.OnSurfaceLongPressedListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement OnSurfaceLongPressedListener");
		}
		try{
			onSurfaceScrollListener = (VideoFragment.OnSurfaceScrollListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement OnSurfaceScrollListener");
		}
		try{
			onSurfaceUpListener = (VideoFragment.OnSurfaceUpListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement OnSurfaceUpListener");
		}
		try{
			onScrollSurfaceListener = (VideoFragment.OnScrollSurfaceListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement OnScrollSurfaceListener");
		}
		try{
			onGetCameraStatusThreadCalledListener = (VideoFragment.OnGetCameraStatusThreadCalledListener) activity;

		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement OnGetCameraStatusThreadCalledListener");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The arguments bundle must carry "address" (camera IP) and "id" (camera id); both are
		// read here and used to pick and start the player.
		rootView = inflater.inflate(R.layout.fragment_video, container, false);
		mSurfaceView = (SurfaceView) rootView.findViewById(R.id.video);
		mGestureDetector = new GestureDetector(getActivity(), new MyOnGestureListener());
		cameraIp = getArguments().getString("address");
		cameraId = getArguments().getString("id");

		// Builds the local tree: a root folder, DCIM and VIDEO under it, and a thumbnail folder
		// under each; parents come first because mkdir creates one level only.
		zenronexFile = new File(rootPath+"/FeiShen");
		if (!zenronexFile.exists()) {
			zenronexFile.mkdir();
		} else {
			if(!zenronexFile.isDirectory()) {
				zenronexFile.mkdir();
			}
		}
		dcimFile = new File(zenronexFile.getAbsolutePath()+"/DCIM");
		if (!dcimFile.exists()) {
			dcimFile.mkdir();
		} else {
			if(!dcimFile.isDirectory()) {
				dcimFile.mkdir();
			}
		}
		dcimThumbnailFile = new File(dcimFile.getAbsolutePath()+"/thumbnail");
		if (!dcimThumbnailFile.exists()) {
			dcimThumbnailFile.mkdir();
		} else {
			if(!dcimThumbnailFile.isDirectory()) {
				dcimThumbnailFile.mkdir();
			}
		}
		videoFile = new File(zenronexFile.getAbsolutePath()+"/VIDEO");
		if (!videoFile.exists()) {
			videoFile.mkdir();
		} else {
			if(!videoFile.isDirectory()) {
				videoFile.mkdir();
			}
		}
		videoThumbnailFile = new File(videoFile.getAbsolutePath()+"/thumbnail");
		if (!videoThumbnailFile.exists()) {
			videoThumbnailFile.mkdir();
		} else {
			if(!videoThumbnailFile.isDirectory()) {
				videoThumbnailFile.mkdir();
			}
		}
		// A camera id of the expected form selects LibVLC (type 0); any other id, including null,
		// selects the native player (type 1).
		if (isDeviceFor4K()) {
			CAMERATYPE = 0;
			MEDIATYPE = 0;
			try {
				mMediaPlayer = VLCInstance.getLibVlcInstance();
			} catch (LibVlcException e) {
				e.printStackTrace();
			}
			if (mMediaPlayer != null) {
				// Sets up LibVLC only when an instance was obtained; frame skipping, zero network
				// caching and full hardware decoding are applied before any stream is opened in
				// surfaceCreated.
				mMediaPlayer.eventVideoPlayerActivityCreated(true);
				EventHandler em = EventHandler.getInstance();
				em.addHandler(mVlcHandler);
				mMediaPlayer.setFrameSkip(true);
				mMediaPlayer.setNetworkCaching(0);
				mMediaPlayer.setHardwareAcceleration(LibVLC.HW_ACCELERATION_FULL);
				mMediaPlayer.eventVideoPlayerActivityCreated(true);
			}
		} else {
			CAMERATYPE = 1;
			MEDIATYPE = 1;
			mFpvJni = new FpvJni();
			// Starts the native player for this IP and device model, then its media-transfer side
			// used by getImageList and getVideoList.
			mFpvJni.FpvJni_Init(cameraIp, Build.MODEL);
			mFpvJni.FpvJni_MD_Init(cameraIp);
		}

		mSurfaceHolder = mSurfaceView.getHolder();
		// Registering the callback here means playback starts only once the surface exists, in
		// surfaceCreated.
		mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
		mSurfaceHolder.addCallback(this);
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mSurfaceView.setKeepScreenOn(true);
		return rootView;
	}
	/**
	 * Needs exactly 32 characters: a fixed 6-character prefix, 6 free characters at indices 6 to
	 * 11, and a fixed 20-character suffix from index 12, since 6 + 6 + 20 = 32.
	 */
	private boolean isDeviceFor4K(){
		if (cameraId !=null && !cameraId.equals("") && cameraId.length()==32 && cameraId.subSequence(0,6).equals("lx520.") && cameraId.subSequence(12,cameraId.length()).equals(".p2p.rakwireless.com"))
			return true;
		return false;
	}


	@Override
	public void onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The detector sees each event first, so onLongPress can set startX, startY and
		// isSurfaceLongPressed before the moves that follow.
		mSurfaceView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						// Drags are forwarded only after a long press, with the press point as
						// origin and the current point as end.
						if(isSurfaceLongPressed) {
							onScrollSurfaceListener.OnScrollSurface(startX, startY, event.getX(), event.getY());
						}
						break;
					case MotionEvent.ACTION_UP:
						// Every lift ends the long-press drag, so the next move reports nothing
						// until another long press.
						onSurfaceUpListener.onSurfaceUp();
						isSurfaceLongPressed = false;
						break;
					default:
						break;
				}
				// Returning true keeps the view receiving the moves and the lift that follow a
				// down event.
				return true;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Unregisters the handler added in onCreateView, so it stops receiving player events once
		// the view is gone.
		EventHandler.getInstance().removeHandler(mVlcHandler);
		super.onDestroyView();
	}

	@Override
	public void onPause() {

		super.onPause();
		// Stops only the native preview; LibVLC is stopped in surfaceDestroyed instead.
		if (mFpvJni != null) {
			mFpvJni.FpvJni_StopPreview();
		}
	}

	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			// The listener is told first; the stored origin and flag then feed the ACTION_MOVE
			// branch of the touch listener.
			onSurfaceLongPressedListener.onSurfaceLongPressed(e.getX(), e.getY());
			startX = e.getX();
			startY = e.getY();
			isSurfaceLongPressed = true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			return false;
		}

		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);

		}

		public boolean onDown(MotionEvent e) {

			return false;
		}

		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		/**
		 * First tap passes false and sets the flag to true, the next passes true and sets it back,
		 * and so on.
		 */
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (isUIVisiable){
				onSurfaceViewClickedListener.onSurfaceViewClicked(isUIVisiable);
				isUIVisiable = false;
			} else {
				onSurfaceViewClickedListener.onSurfaceViewClicked(isUIVisiable);
				isUIVisiable = true;
			}
			return false;
		}
	}

	@Override
	public void setSurfaceLayout(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
		mVideoHeight = height;
		mVideoWidth = width;
		mVideoVisibleHeight = visible_height;
		mVideoVisibleWidth = visible_width;
		mSarNum = sar_num;
		mSarDen = sar_den;
		// Dropping a pending resize first means a burst of layout updates leads to one resize with
		// the latest values.
		mHandler.removeMessages(HANDLER_SURFACE_SIZE);
		mHandler.sendEmptyMessage(HANDLER_SURFACE_SIZE);

	}

	/**
	 * Carries the surface to match and a flag that the main-thread task sets and the waiting
	 * caller reads under the holder's own lock.
	 */
	private static class ConfigureSurfaceHolder {
		private final Surface surface;
		private boolean configured;

		private ConfigureSurfaceHolder(Surface surface) {
			this.surface = surface;
		}
	}

	@Override
	public int configureSurface(final Surface surface, final int width, final int height, final int hal) {
		final ConfigureSurfaceHolder holder = new ConfigureSurfaceHolder(surface);
		Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new Runnable() {
			public void run() {
				// The format and size are applied only when the surface is still the one held by
				// mSurfaceHolder. The waiter is released in every case, so the caller never stays
				// blocked.
				if (mSurfaceHolder != null && mSurfaceHolder.getSurface() == holder.surface) {
					// A hal of 0 keeps the current pixel format; only a non-zero value replaces
					// it.
					if (hal != 0)
						mSurfaceHolder.setFormat(hal);
					mSurfaceHolder.setFixedSize(width, height);
				}
				synchronized (holder) {
					holder.configured = true;
					holder.notifyAll();
				}
			}
		});
		try {
			synchronized (holder) {
				// Looping on the flag guards against waking up before the posted task has set it.
				while (!holder.configured) {

					holder.wait();
				}
				return 1;
			}
		} catch (InterruptedException e) {
		}
		return 0;
	}

	@Override
	public void eventHardwareAccelerationError() {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps the holder that was just created, so later calls use the live surface.
		mSurfaceHolder = holder;
		if (MEDIATYPE == 0) {
			if (mMediaPlayer != null) {
				// The LibVLC branch attaches the surface, then plays an RTSP stream built from the
				// camera IP.
				mMediaPlayer.attachSurface(holder.getSurface(), this);
				mp4Url = "rtsp://admin:admin@"+cameraIp+"/cam1/mpeg4";
				mMediaPlayer.playMRL(mp4Url);
			}
		} else if (MEDIATYPE == 1) {
			// The surface is kept for startPlayVideo, which restarts the preview on it after
			// stopPlayVideo.
			mSurface = mSurfaceHolder.getSurface();
			if (CAMERATYPE == 0) {
				cameraType = 0;
			} else if (CAMERATYPE == 1) {
				cameraType = 1;
			}
			if (mFpvJni != null) {
				// Re-initialises after a surfaceDestroyed de-init; callbacks are set before the
				// preview starts so status and file reports reach this fragment.
				if (mFpvDeInited) {
					mFpvJni.FpvJni_Init(cameraIp, Build.MODEL);
					mFpvDeInited = false;
				}
				mFpvJni.setCallbacks(this);
				mFpvJni.FpvJni_StartPreview(mSurface, cameraType ,cameraIp);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
		mSurfaceHolder = holder;
		if (MEDIATYPE == 0) {
			if (mMediaPlayer != null) {
				mMediaPlayer.attachSurface(holder.getSurface(), this);
			}
		}
		// Takes the surface size as the video size only when a positive width is reported.
		if (width > 0) {
			mVideoHeight = height;
			mVideoWidth = width;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(MEDIATYPE == 0) {
			if (mMediaPlayer != null) {
				// The surface is detached before stop so LibVLC no longer draws to a surface that
				// is going away.
				mMediaPlayer.detachSurface();
				mMediaPlayer.stop();
			}
		} else if (MEDIATYPE == 1) {
			if (mFpvJni != null) {
				// De-initialises rather than only stopping, which is why surfaceCreated calls
				// FpvJni_Init again.
				mFpvJni.FpvJni_DeInit();
				mFpvDeInited = true;
			}
		}
	}

	private Handler mVlcHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reads the event code from the message bundle; code 260 is forwarded to mHandler as
			// HANDLER_BUFFER_END after any pending copy is removed, and all other codes are
			// ignored.
			if (msg == null || msg.getData() == null)
				return;
			Bundle b = msg.getData();
			int playEvent = b.getInt("event");
			switch (playEvent) {
			case 260: {
				mHandler.removeMessages(HANDLER_BUFFER_END);
				mHandler.sendEmptyMessage(HANDLER_BUFFER_END);
				break;
			}
			default:
				break;
			}
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the resize message is acted on here.
			switch (msg.what) {

			case HANDLER_SURFACE_SIZE:
				changeSurfaceSize();
				break;
			}

		}
	};

	/**
	 * Sizes the SurfaceView against the display and sets the buffer to the video size; in best
	 * fit, 1280x720 video (ar 1.778) on a 1920x1200 display (dar 1.6) gives dar < ar, so the
	 * height becomes 1920 / 1.778 = 1080.
	 */
	private void changeSurfaceSize() {
		// get screen size
		int dw = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int dh = getActivity().getWindowManager().getDefaultDisplay().getHeight();

		// calculate aspect ratio
		double ar = (double) mVideoWidth / (double) mVideoHeight;
		// calculate display aspect ratio
		double dar = (double) dw / (double) dh;

		// The 16:9 and 4:3 cases fit a fixed ratio the same way as best fit; ORIGINAL uses the
		// video size, and the FIT cases keep one display side and derive the other from the video
		// ratio.
		switch (mCurrentSize) {
		case SURFACE_BEST_FIT:
			if (dar < ar)
				dh = (int) ((double) dw / ar);
			else
				dw = (int) ((double) dh * ar);
			break;
		case SURFACE_FILL:
			break;
		case SURFACE_16_9:
			ar = 16.0 / 9.0;
			if (dar < ar)
				dh = (int) ((double) dw / ar);
			else
				dw = (int) ((double) dh * ar);
			break;
		case SURFACE_4_3:
			ar = 4.0 / 3.0;
			if (dar < ar)
				dh = (int) ((double) dw / ar);
			else
				dw = (int) ((double) dh * ar);
			break;
		case SURFACE_ORIGINAL:
			dh = mVideoHeight;
			dw = mVideoWidth;
			break;
		case SURFACE_FIT_HORIZONTAL:
			dh = (int) ((double) dw / ar);
			break;
		case SURFACE_FIT_VERTICAL:
			dw = (int) ((double) dh * ar);
			break;
		}
		// The buffer stays at the video resolution while the layout size set below scales it on
		// screen.
		mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
		ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
		lp.width = dw;
		lp.height = dh;
		mSurfaceView.setLayoutParams(lp);
		mSurfaceView.invalidate();
	}

	/**
	 * Keeps the latest camera settings in fields, then passes all values, including those not kept
	 * here, on to the activity unchanged.
	 */
	public void onCallBackReportStatusListened(int iso_cur_index, int shutter_cur_index,int contrast_value,int sharpness_value,int saturation_value, int brightness_value,
											   int anti_flicker_mode, int bw_mode, int wb_style, int photo_stylize_cur_index, int digital_ratio,
											   int video_res_cur_index, int video_wifi_res_cur_index, int burst_count_cur_index, int aeb_count_cur_index, int photo_cap_mode_cur_index,
											   int photo_res_cur_index,long sd_left_space,int recoring_second,int upgrade_status,int upgrade_progress,int ldc_status) {
		Log.e("VIDEO","*****ldc_status:"+ldc_status);
		photoResIndex = photo_res_cur_index;
		videoResIndex = video_res_cur_index;
		burstCountIndex = burst_count_cur_index;
		aebCountIndex = aeb_count_cur_index;
		recordingFlag = recoring_second;
		sdLeftSpace = sd_left_space;
		isoValue = iso_cur_index ;
		shutterValue = shutter_cur_index;
		contrastValue = contrast_value;
		brightnessValue = brightness_value ;
		saturationValue = saturation_value ;
		sharpnessValue = sharpness_value ;
		zoomValue = digital_ratio ;
		photoCapModeValue = photo_cap_mode_cur_index;
		photoStylizeValue = photo_stylize_cur_index ;
		wifiVideoResValue = video_wifi_res_cur_index ;

		onGetCameraStatusThreadCalledListener.onGetCameraStatusThreadCalled(iso_cur_index, shutter_cur_index,contrast_value,sharpness_value,saturation_value, brightness_value,
				 anti_flicker_mode,  bw_mode,  wb_style,  photo_stylize_cur_index, digital_ratio,
				 video_res_cur_index,  video_wifi_res_cur_index,  burst_count_cur_index,  aeb_count_cur_index,  photo_cap_mode_cur_index,
				 photo_res_cur_index, sd_left_space, recoring_second, upgrade_status, upgrade_progress,ldc_status);
	}

	public void onCallBackMDProcessListened(String filename, int total_length, int current_length) {
	}
	public void onCallBackTDProcessListened(String filename, int total_length, int current_length) {

	}
	public void onCallBackGetImageFileListened(String filename){
		// Names arrive one per call; "ZZZEND" marks the end of a listing and triggers the
		// downloads in myHandler (what 0) instead of being added.
		if (!filename.equals("ZZZEND")) {
			imageFileNameList.add(filename);
		} else {
			Message msg = new Message();
			msg.what =0;
			myHandler.sendMessage(msg);
		}
	}

	public void onCallBackGetVideoFileListened(String filename) {
		// Same protocol as the image list, but the end marker posts what 1 to start the video
		// downloads.
		if (!filename.equals("ZZZEND")) {
			videoFileNameList.add(filename);
		} else {
			Message msg = new Message();
			msg.what =1;
			myHandler.sendMessage(msg);
		}
	}

	public void setPhotoRes(int photo_res_index) {
		// The camera takes 1-based values, so UI index 0 is sent as 1; the capture mode, photo
		// style, video and Wi-Fi video resolution setters add 1 in the same way.
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetPhotoRes(photo_res_index + 1);
	}
	public int setVideoRes(int video_res_index) {
		// -1 means no native player was available; otherwise the native result is returned as is.
		int result = -1;
		if (mFpvJni != null)
			result = mFpvJni.FpvJni_NC_SetVideoRes(video_res_index + 1);
		return result;
	}
	public void setBurstCount(int burst_count_index) {
		if (mFpvJni != null) {
			// Maps index 0, 1 and 2 to burst counts 3, 5 and 7; any other index sends nothing.
			if (burst_count_index == 0) {
				mFpvJni.FpvJni_NC_SetBurstCount(3);
			} else if (burst_count_index == 1) {
				mFpvJni.FpvJni_NC_SetBurstCount(5);
			} else if (burst_count_index == 2) {
				mFpvJni.FpvJni_NC_SetBurstCount(7);
			}
		}
	}
	public void setAEBCount(int aeb_count_index) {
		if (mFpvJni != null) {
			// Maps index 0 to 3 and 1 to 5 exposures; other indices send nothing.
			if (aeb_count_index == 0) {
				mFpvJni.FpvJni_NC_SetAEBCount(3);
			} else if (aeb_count_index == 1) {
				mFpvJni.FpvJni_NC_SetAEBCount(5);
			}
		}
	}
	public int capturePhoto(){
		int result = -1;
		if (mFpvJni != null) {
			result = mFpvJni.FpvJni_NC_CapturePhoto();
			Log.e("CAPTUREPHOTO","$$$$$$$$$result:"+result);
		}
		return result;
	}
	public int recordVideo(){
		int result = -1;
		if (mFpvJni != null) {
			int record_res = mFpvJni.FpvJni_NC_RecordVideo();
			result = record_res;
		}
		return result;
	}
	public void setBrightness(int brightness_value) {
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetBrightness(brightness_value);
	}
	public void setContrast(int contrast_value) {
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetContrast(contrast_value);
	}
	public void setSharpness(int sharpness_value) {
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetSharpness(sharpness_value);
	}
	public void setSaturation(int saturation_value) {
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetSaturation(saturation_value);
	}
	/**
	 * Unlike the other setters, zoom, ISO, shutter, white balance, anti-flicker and
	 * black-and-white values are sent without any offset.
	 */
	public int setZoom(int digital_ratio_value) {
		int result = -1;
		if (mFpvJni != null)
			result = mFpvJni.FpvJni_NC_SetZoom(digital_ratio_value);
		return result;
	}
	public void setPhotoCapMode(int photo_cap_mode_cur_index) {
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetPhotoCapMode(photo_cap_mode_cur_index + 1);
	}
	public void setPhotoStylize(int photo_stylize_cur_index) {
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetPhotoStyle(photo_stylize_cur_index + 1);
	}
	public void setWifiVideoRes(int video_wifi_res_cur_index) {
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetWifiVideoRes(video_wifi_res_cur_index+1);
	}
	public void setIso(int iso_cur_index) {
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetIso(iso_cur_index);
	}

	public void setShutter(int shutter_cur_index) {
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetShutter(shutter_cur_index);
	}

	public void setWbStyle(int wb_style) {
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetWbStyle(wb_style);
	}

	public void setAntiFlickerMode(int anti_flicker_mode) {
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetAntiFlickerMode(anti_flicker_mode);
	}

	public void setBWMode(int bw_mode) {
		if (mFpvJni != null)
			mFpvJni.FpvJni_NC_SetBWMode(bw_mode);
	}

	public int updateFirmware() {
		int result = -1;
		if (mFpvJni != null)
			result = mFpvJni.FpvJni_NC_FirmwareUpgrade();
		return result;
	}
	/**
	 * Only requests the listing; names come back through onCallBackGetImageFileListened, which
	 * starts the downloads once the end marker arrives.
	 */
	public void getImageList() {
		if (mFpvJni != null)
			mFpvJni.FpvJni_MD_GetImageFileList();
	}
	public void getVideoList() {
		if (mFpvJni != null)
			mFpvJni.FpvJni_MD_GetVideoFileList();
	}
	public FpvJni getFpvJni(){
		return mFpvJni;
	}
	public void stopPlayVideo(){
		if (mFpvJni != null)
			mFpvJni.FpvJni_StopPreview();
	}

	/**
	 * Uses the surface stored in surfaceCreated on the native path; it is null until that callback
	 * has run there.
	 */
	public void startPlayVideo(){
		if (mFpvJni != null)
			mFpvJni.FpvJni_StartPreview(mSurface, cameraType, cameraIp);
	}
	public int resetCameraParams() {
		int result = -1;
		if (mFpvJni != null) {
			result = mFpvJni.FpvJni_NC_SetDevFactroy();
		}
		return result;
	}
	public int setLDC(int ldc_status) {
		int result = -1;
		if (mFpvJni != null) {
			result = mFpvJni.FpvJni_NC_SetLDCMode(ldc_status);
		}
		return result;
	}

	/**
	 * Resolves both paths canonically and accepts a name only when its result lies strictly below
	 * the folder, so a name such as "../x" resolving outside gives false; any IOException also
	 * gives false.
	 */
	private static boolean isInsideFolder(File folder, String name) {
		try {
			// Adding the separator to the base stops a sibling folder whose name starts with the
			// same text from passing the prefix test.
			String base = folder.getCanonicalPath();
			String target = new File(folder, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Created on the fragment's construction thread, so the downloads run there, after the native
	 * callback has posted the end message.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {//开始下载图片到本地
					if (mFpvJni != null) {
						// For each name accepted under both the thumbnail and the DCIM folder, the
						// thumbnail is fetched first and then the full file, each saved under the
						// same name.
						for(int i=0;i<imageFileNameList.size();i++){
							if (isInsideFolder(dcimThumbnailFile, imageFileNameList.get(i)) && isInsideFolder(dcimFile, imageFileNameList.get(i))) {
								mFpvJni.FpvJni_MD_GetThumbnail(imageFileNameList.get(i), dcimThumbnailFile.getAbsolutePath()+"/"+imageFileNameList.get(i));//拿到了JPG文件的缩略图
								mFpvJni.FpvJni_MD_DownloadFile(imageFileNameList.get(i), dcimFile.getAbsolutePath()+"/"+imageFileNameList.get(i));//下载到了生成的JPG文件
							}
							// The list is emptied after its last item, so the next listing starts
							// from an empty list.
							if(i == imageFileNameList.size()-1){
								imageFileNameList.clear();
							}

						}
					}
				}
				break;
				case 1:  {
					//开始下载视频文件
					if (mFpvJni != null) {
						for(int i = 0;i<videoFileNameList.size();i++){

							// Video thumbnails keep the base name with the last three characters
							// swapped for "jpg", so "clip.mp4" is saved as "clip.jpg".
							String tmpNameStr = videoFileNameList.get(i).substring(0,videoFileNameList.get(i).length()-3)+"jpg";
							Log.e("tmpNameStr","tmpNameStr:"+tmpNameStr);
							// The thumbnail name is checked against the thumbnail folder and the
							// original name against the video folder before either download runs.
							if (isInsideFolder(videoThumbnailFile, tmpNameStr) && isInsideFolder(videoFile, videoFileNameList.get(i))) {
								mFpvJni.FpvJni_MD_GetThumbnail(videoFileNameList.get(i), videoThumbnailFile.getAbsolutePath()+"/"+tmpNameStr);
								mFpvJni.FpvJni_MD_DownloadFile(videoFileNameList.get(i), videoFile.getAbsolutePath()+"/"+videoFileNameList.get(i));
							}

							// As with images, clearing after the last item leaves the list ready
							// for the next listing.
							if(i == videoFileNameList.size()-1){
								videoFileNameList.clear();
							}
						}

					}
				}
				break;
			}
		}
	};
}
