/*
 * Panel for the line-following flight mode, with a start button, a help button and a
 * waypoint-upload progress bar, set up from the arguments "clearprogressflag" and "fragmentindex".
 * The host activity must implement OnStartTrackButtonClickedListener, which receives start-button
 * taps. After that, the activity drives the panel through public calls. setUploadingProgress turns
 * a subframe code and waypoint counts into a percentage, setClearPbFlag resets the bar, and
 * setFragmentIndex switches the button and bar between an active and a greyed-out state.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.view.DownloadAndUploadWaypointProgressBar;

import java.util.Locale;

public class TrackFollowFragment extends Fragment
{
	private View rootView;
	private Button startBtn;
	private LinearLayout rootLayout;
	private TextView titleTextView;
	private ImageButton questionBtn;
	/**
	 * While false, onResume and setClearPbFlag reset the progress text; true keeps whatever the
	 * bar shows.
	 */
	private boolean clearPbFlag = false;
	/**
	 * uploadingSubframeInt keeps its last value when an unknown subframe code arrives;
	 * fragmentIndex 0 enables the start button and 1 disables it.
	 */
	private int uploadingSubframeInt, uploadingProgress, fragmentIndex;
	private DownloadAndUploadWaypointProgressBar downloadAndUploadWaypointForTrackProgressBar;
	private TrackIllustrationDialogFragment trackIllustrationDialogFragment;
	
	/**自定义接口，通知Activity点击了followline开始飞行按钮*/
	public interface OnStartTrackButtonClickedListener
	{
		void onStartTrackButtonClicked();
	}
	
	public OnStartTrackButtonClickedListener onStartTrackButtonClickedListener;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		try {
			onStartTrackButtonClickedListener = (OnStartTrackButtonClickedListener)activity;
			
		} catch (ClassCastException e) 
		{
			throw new ClassCastException(activity.toString()+" must implement OnStartTrackButtonClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		//加载布局文件
		rootView = inflater.inflate(R.layout.fragment_trackfollow, container,false);
		
		rootLayout = (LinearLayout)rootView.findViewById(R.id.rootLayout);
		rootLayout.setBackground(this.getResources().getDrawable(R.drawable.layout_background_flightmodel));
		
		startBtn = (Button)rootView.findViewById(R.id.startTrackBtn);
		downloadAndUploadWaypointForTrackProgressBar = (DownloadAndUploadWaypointProgressBar)rootView.findViewById(R.id.downloadAndUploadWaypointForTrackProgressBar);
		questionBtn = (ImageButton)rootView.findViewById(R.id.questionBtn);
		titleTextView = (TextView)rootView.findViewById(R.id.titleTextView);
		titleTextView.setText(getString(R.string.followlinefollow));
		
		//获取传递过来的进度条清除flag值
		clearPbFlag = getArguments().getBoolean("clearprogressflag");
		fragmentIndex = getArguments().getInt("fragmentindex");
		
		return rootView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();		
		
		//清空进度条
		if(clearPbFlag==false){
			clearProgressValue();
		}
		//设置Btn状态
		setBtnState();
		
		startBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onStartTrackButtonClickedListener.onStartTrackButtonClicked();
			}
		});
		
		questionBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// One help dialog instance is reused, and the isAdded check stops it from being
				// shown a second time while it is already on screen.
				if(trackIllustrationDialogFragment==null){
					trackIllustrationDialogFragment = new TrackIllustrationDialogFragment();
				}
				if(trackIllustrationDialogFragment.isAdded()==false){
					trackIllustrationDialogFragment.show(getActivity().getSupportFragmentManager(), "trackillustrate");
				}
			}
		});
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	public void onClicked(){
		
	}
	/**计算进度条数值*/
	private void calculateProgress(byte subframeByte,int number,int currentIndex)
	{
		//每个航点分两个子帧上传
		switch (subframeByte)
		{
			// Codes 90 and 91 mark the first and second subframe of a waypoint; any other code
			// leaves the previous count unchanged.
			case 90:
				uploadingSubframeInt = 1;
				break;
			case 91:
				uploadingSubframeInt = 2;
				break;
			default:
				break;
		}
		// Each waypoint counts as two subframes, so the result is sent subframes over 2*number as
		// a percentage. For number 5, currentIndex 2 and code 91, that is (100/10)*(2+4) = 60.
		uploadingProgress = (int)((100.0/(number*2))*(uploadingSubframeInt+currentIndex*2));
	}
	/**设置上传进度条数值*/
	public void setUploadingProgress(byte subframeByte,byte number,int currentIndex)
	{
		calculateProgress(subframeByte,number,currentIndex);
		// The progress is still computed when the bar is absent; only the display is skipped.
		if(downloadAndUploadWaypointForTrackProgressBar!=null)
			downloadAndUploadWaypointForTrackProgressBar.setProgressForUpWaypoint(uploadingProgress,isZh());
	}
	/**清空进度条显示的数值*/
	public void clearProgressValue(){
		if(downloadAndUploadWaypointForTrackProgressBar!=null)
			downloadAndUploadWaypointForTrackProgressBar.initProgressText();
	}
	/**设置是否清空进度条的flag*/
	public void setClearPbFlag(boolean flag){
		clearPbFlag = flag;
		// Only a false flag triggers the reset; setting it to true changes nothing on screen.
		if(clearPbFlag==false){
			clearProgressValue();
		}
	}
	/**设置startBtn的状态*/
	public void setBtnState(){
		// Index values other than 0 and 1 leave the button and bar as they are; the views must
		// already be inflated by onCreateView.
		if(fragmentIndex == 0){
			startBtn.setEnabled(true);
			startBtn.setBackgroundResource(R.drawable.selector_calibrate);
			
			downloadAndUploadWaypointForTrackProgressBar.setVisibility(View.VISIBLE);
		}else if(fragmentIndex == 1){
			startBtn.setEnabled(false);
			startBtn.setBackgroundResource(R.drawable.layout_background_forfollowmodel_gray);
			
			downloadAndUploadWaypointForTrackProgressBar.setVisibility(View.GONE);
		}
	}
	/**设置FragmentIndex*/
	public void setFragmentIndex(int index){
		fragmentIndex = index;
		setBtnState();
	}
	/**判断当前语言是不是中文*/
	private boolean isZh() 
	{
		Locale local = getResources().getConfiguration().locale;
		String language = local.getLanguage();
		if (language.endsWith("zh")){
			return true;
		}else {
			return false;
		}
	}
}
