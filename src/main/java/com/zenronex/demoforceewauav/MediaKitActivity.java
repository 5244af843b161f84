/*
 * Lists and fetches picture thumbnails from the camera and shows them in a fragment. onCreate
 * takes the FpvJni from the intent, registers this activity as its static callback target and
 * creates the local folders. A tap on the picture entry requests the image list, and names arrive
 * one by one until ZZZEND. That marker posts a message, and myHandler then requests one thumbnail
 * per name. Completion reports are counted against pictureSum, and once they match the fragment is
 * refreshed. Two flags stop the list from being requested again while a run is active or after one
 * has finished.
 */
package com.zenronex.demoforceewauav;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenronex.demoforceewauav.fragment.CameraPictureFragment;
import com.zenronex.demoforceewauav.myinterfaces.JniStaticMethodCallback;
import com.zenronex.demoforceewauav.tool.SysApplication;

import java.io.File;
import java.util.ArrayList;

public class MediaKitActivity extends FragmentActivity implements JniStaticMethodCallback {
	
	/**
	 * Set from the launching intent and cleared in onDestroy. The click handlers check it for null
	 * before calling natives.
	 */
	private FpvJni mFpvJni;

	private ImageButton backBtn;
	private LinearLayout picLayout,videoLayout;
	
	private FragmentTransaction transaction;
	private Fragment cameraPictureFragment,cameraVideoFragment;
	
	/**
	 * Resolved once at class load, so every path below hangs off the same storage root, e.g. root
	 * + "/ZENRONEX/DCIM".
	 */
	private static final String rootPath = Environment.getExternalStorageDirectory().getPath();
	private static final String PATHFORDCIM = rootPath+"/ZENRONEX/DCIM";
	private static final String PATHFORVIDEO = rootPath+"/ZENRONEX/VIDEO";
	
	private File zenronexFile = new File(rootPath+"/ZENRONEX");
	
	private File dcimFile = new File(PATHFORDCIM);
	/**
	 * Built in onCreate under dcimFile, so it stays null until then.
	 */
	private File dcimThumbnailFile ;
	private File videoFile = new File(PATHFORVIDEO);
	private File videoThumbnailFile ;
	
	/**
	 * Filled by the image-list callback and emptied once the thumbnail requests have gone out.
	 * onDestroy sets it to null, and the callback checks for that.
	 */
	private ArrayList<String> imageFileNameList = new ArrayList<String>();
	private ArrayList<String> videoFileNameList = new ArrayList<String>();
	
	/**
	 * Message codes for myHandler. Only DOWNLOADTHUMBILONAILFILE_PICTURE, SHOWTHUMBNAILINGRIDVIEW_PICTURE,
	 * DOWNLOADFILE_ERROR and SHOWTHUMBNAILINGRIDVIEW_VIDEO have a case in the switch. Any other code
	 * is ignored.
	 */
	private final static int DOWNLOADTHUMBILONAILFILE_PICTURE=0;
	private final static int DOWNLOADMDFILW_PICTURE=1;
	private final static int DOWNLOADTHUMBILONAILFILE_VIDEO=2;
	private final static int DOWNLOADMDFILW_VIDEO=3;
	private final static int SHOWTHUMBNAILINGRIDVIEW_PICTURE=4;
	private final static int SHOWTHUMBNAILINGRIDVIEW_VIDEO=5;
	private final static int DOWNLOADFILE_ERROR=6;
	private final static int NOFILEFOUND_ERROR=7;
	
	/**
	 * count tallies thumbnail reports with process 100, and pictureSum is the list size fixed at
	 * ZZZEND. When the two are equal the batch is done. Example: three names give pictureSum 3,
	 * and the third report triggers the refresh.
	 */
	private int count = 0;
	private int pictureSum = 0;
	
	/**
	 * isPictureUpdated is set when a batch completes and is never cleared here, so later picture
	 * taps stop requesting the list.
	 */
	private boolean isPictureUpdated = false;
	private boolean isVideoUpdated = false;
	
	private boolean isDownloadPictureClicked = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_mediakit);
		
		// The intent must carry a serialized FpvJni under "fpvjni", because it is used at once.
		// Registering this activity makes it the target of every static callBack method.
		mFpvJni = (FpvJni) getIntent().getSerializableExtra("fpvjni");
		mFpvJni.setCallbacks(this);
		
		backBtn = (ImageButton) this.findViewById(R.id.backBtn);
		picLayout = (LinearLayout) this.findViewById(R.id.picLayout);
		videoLayout = (LinearLayout) this.findViewById(R.id.videoLayout);
		
		
		// commitAllowingStateLoss lets the replace proceed even after state has been saved. The
		// cost is that the change may be lost on restore.
		transaction = getSupportFragmentManager().beginTransaction();
		if(cameraPictureFragment == null){
			cameraPictureFragment = new CameraPictureFragment();
		}
		transaction.replace(R.id.contentFragmentLayout,cameraPictureFragment);
		transaction.commitAllowingStateLoss();
		
		
		// mkdir creates only one level, so the parents must come first: ZENRONEX, then DCIM or VIDEO,
		// then each thumbnail folder.
		if(!zenronexFile.exists()){
			zenronexFile.mkdir();
		} 
		if(!dcimFile.exists()){
			dcimFile.mkdir();
		} 
		dcimThumbnailFile = new File(dcimFile.getAbsolutePath()+"/thumbnail");
		if(!dcimThumbnailFile.exists()){
			dcimThumbnailFile.mkdir();
		} 
		if(!videoFile.exists()){
			videoFile.mkdir();
		} 
		videoThumbnailFile = new File(videoFile.getAbsolutePath()+"/thumbnail");
		if(!videoThumbnailFile.exists()){
			videoThumbnailFile.mkdir();
		} 
		
		//后退按钮监听器
		backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	Log.e("MediaKitActivity", "\ufffd\ufffd\ufffd\ufffd\u02f7\ufffd\ufffd\u0630\ufffd\u0165");
            	finish();
            }
        });
		//"图片"按钮监听器
		picLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	Log.e("ACTIVITY", "###########\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u037c\u01ac\ufffd\u0130\ufffd\u0165");
            	Log.e("MEDIAACTIVITY", "#####isPictureUpdated------->"+isPictureUpdated);
            	Log.e("MEDIAACTIVITY", "#####isDownloadPictureClicked------->"+isDownloadPictureClicked);
            	// Only the case where both flags are false requests the list. isPictureUpdated
            	// true means a batch already finished, and isDownloadPictureClicked true means a
            	// listing or thumbnail run is still active.
            	if (isPictureUpdated || isDownloadPictureClicked) {
            		
				}else {
					// Set before the native call so a second tap during the request is ignored. It
					// is cleared on a thumbnail error, on an empty list, or when the batch
					// completes.
					isDownloadPictureClicked = true;
					if (mFpvJni != null) {
						int result =  mFpvJni.FpvJni_MD_GetImageFileList();
						Log.e("GETIMAGELIST", "getImageList.result:"+result);
					} else Log.e("GETIMAGELIST", "$$$$$$$$$mFpvJni == null");
				}
            }
        });
		
		//"视频"按钮监听器
		videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Video taps have no guard flag, so every tap issues a new listing and the names
            	// keep appending to videoFileNameList.
            	if (mFpvJni != null) {
            		int result = mFpvJni.FpvJni_MD_GetVideoFileList();
            		Log.e("GETVIDEOLIST", "getVideoList.result:"+result);
				} else Log.e("GETVIDEOLIST", "mFpvJni == null");
            }
        });
	}

	@Override
	public void onCallBackReportStatusListened(int iso, int shutter,
			int contrast, int sharpness, int saturation, int brightness,
			int anti_flicker_mode, int bw_mode, int wb_style,
			int photo_stylize, int zoom, int video_res, int video_wifi_res,
			int burst_count, int aeb_count, int photo_cap_mode, int photo_res,
			long sd_left_space, int recoring_second, int upgrade_status,
			int upgrade_progress, int ldc_status) {
		
	}

	@Override
	public void onCallBackMDProcessListened(String filename, int process,
			int speed) {
		Log.e("MDProcessListened", "onCallBackMDProcessListened.process:"+process);
		// Only 200 and 300 post a message; any other value is just logged. NOFILEFOUND_ERROR has
		// no case in myHandler, so a 300 shows nothing.
		if (process==200) {
			Message msgMessage = new Message();
	        msgMessage.what = DOWNLOADFILE_ERROR;
	        myHandler.sendMessage(msgMessage);
		}
		if (process==300) {
			Message msgMessage = new Message();
	        msgMessage.what = NOFILEFOUND_ERROR;
	        myHandler.sendMessage(msgMessage);
		}
		
	}

	@Override
	public void onCallBackTDProcessListened(String filename, int process,
			int speed) {
		Log.e("TDProcessListened", "onCallBackTDProcessListened.process:"+process);
		// On 200 or 300 the batch is abandoned. The flag is cleared so the picture entry works
		// again, and count restarts at zero.
		if (process==200) {
			isDownloadPictureClicked = false;
			count = 0;
			Message msgMessage = new Message();
	        msgMessage.what = DOWNLOADFILE_ERROR;
	        myHandler.sendMessage(msgMessage);
		}
		if (process==300) {
			isDownloadPictureClicked = false;
			count = 0;
			Message msgMessage = new Message();
	        msgMessage.what = NOFILEFOUND_ERROR;
	        myHandler.sendMessage(msgMessage);
		}
		// Each 100 counts one finished thumbnail. When count reaches pictureSum, for example the
		// fifth of five, the batch is marked done, count is reset and the refresh is posted.
		if (process==100) {
			count++;
			if (count==pictureSum) {
				isPictureUpdated = true;
				isDownloadPictureClicked = false;
				count = 0;
				myHandler.sendEmptyMessage(SHOWTHUMBNAILINGRIDVIEW_PICTURE);
			}
		}
	}

	@Override
	public void onCallBackGetImageFileListened(String filename) {
		Log.e("GETIMAGEFILELIST", "onCallBackGetImageFileListened.name:"+filename);
		// After onDestroy has nulled the list, late callbacks return here instead of adding names.
		if (imageFileNameList == null) {
			return;
		}
		// Any name other than ZZZEND is appended. ZZZEND ends the listing, fixes pictureSum at the
		// list size and posts the thumbnail request. An empty listing also clears
		// isDownloadPictureClicked so the user can tap again.
		if (!filename.equals("ZZZEND")) {
			imageFileNameList.add(filename);
		}else{
			pictureSum =imageFileNameList.size();
			if (pictureSum == 0) {
				isDownloadPictureClicked = false;
			}
			Log.e("GETIMAGEFILELIST", "onCallBackGetImageFileListened.filename == ZZZEND");
			myHandler.sendEmptyMessage(DOWNLOADTHUMBILONAILFILE_PICTURE);
		}
	}

	@Override
	public void onCallBackGetVideoFileListened(String filename) {
		Log.e("GetVideoFile", "onCallBackGetVideoFileListened.name:"+filename);
		if (videoFileNameList == null) {
			return;
		}
		// Video names are collected, but ZZZEND triggers nothing here, so the video list is never
		// passed on.
		if (!filename.equals("ZZZEND")) {
			videoFileNameList.add(filename);
		}
		
	}
	
	//请求缩略图下载，并显示提示信息
	Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                    
                    case DOWNLOADTHUMBILONAILFILE_PICTURE:
                    	
                    	if (mFpvJni != null) {
                    		// Makes one thumbnail request per name, saved as thumbnail/<name>
                    		// under DCIM. The list is cleared after the last request so the next
                    		// listing starts empty. An empty list skips the loop.
                    		for (int i=0;i<imageFileNameList.size();i++) {
                    			mFpvJni.FpvJni_MD_GetThumbnail(imageFileNameList.get(i),dcimThumbnailFile.getAbsolutePath()+"/"+imageFileNameList.get(i));
                    			if (i==imageFileNameList.size()-1) {
                    				imageFileNameList.clear();
								}
                    			
                    		}
						}
                    	break;
                    case SHOWTHUMBNAILINGRIDVIEW_PICTURE:
                    	// The cast holds because onCreate only ever assigns a
                    	// CameraPictureFragment to this field.
                    	if (cameraPictureFragment != null) {
                    		((CameraPictureFragment) cameraPictureFragment).refresh();
                    	}
                    	break;
                    case DOWNLOADFILE_ERROR:
                    	Toast.makeText(MediaKitActivity.this, "\ufffd\u04b2\ufffd\ufffd\ufffd\ufffd\ufffd\u04e6\ufffd\ufffd\ufffd\u013c\ufffd", Toast.LENGTH_SHORT).show();
                    	break;
                    case SHOWTHUMBNAILINGRIDVIEW_VIDEO:
                    	Toast.makeText(MediaKitActivity.this, "\ufffd\ufffd\ufffd\u0633\ufffd\ufffd\u05b4\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
                    	break;

            }
        }
        
    };
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("MediaKitActivity", "**************MediaKitActivity.onDestroy");
		// Fields are nulled so that late callbacks meet nulls: the list callbacks return early,
		// and the click handlers skip the native calls.
		mFpvJni = null;
		backBtn = null;
		picLayout = null;
		videoLayout = null;
		transaction = null;
		cameraPictureFragment = null;
		cameraVideoFragment = null;
		
		imageFileNameList = null;
		videoFileNameList = null;
		dcimThumbnailFile = null;
		dcimFile = null;
		videoThumbnailFile = null;
		videoFile = null;
		
	}

}
