/*
 * Shows a title-less take-off confirmation dialog. Its layout follows the device language, and its
 * note follows a state byte and a device name passed as the arguments "ahrsstate" and "blename",
 * plus the saved unit setting. The host activity must implement both listener interfaces, because
 * onAttach casts it to each. onCreateView reads the arguments, and onResume then sets the note,
 * sizes the window, configures the slide bar and wires the cancel area. Filling the slide bar
 * reports take-off to the activity and tapping cancel reports cancellation; either way the dialog
 * closes.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.view.SlideSeekBarView;

import java.util.Locale;

public class TakeoffDialogFragment extends DialogFragment
{
	private View rootView;
	private SlideSeekBarView slideSeekBarView;
	private LinearLayout cancelTakeoffLayout;
	private TextView noteForTakeoffTextView;
	
	private String bleName;
	/**
	 * Read from the "ahrsstate" argument; only the value 2 leads to the outdoor note in onResume,
	 * and every other value leads to a cannot-take-off message.
	 */
	private byte ahrsstateByte;
	
	/**
	 * 0 selects the metric note and 1 the imperial one; any other value leaves the note text as
	 * laid out.
	 */
	private int unitIndex;
	
	private SharedPreferences sharedPreferencesForSetting;
	
	private OnTakeoffStartListener onTakeoffStartListener;
	private OnCancelBtnForTakeoffClickedListener onCancelBtnForTakeoffClickedListener;
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
	
		try{
			// The cast fails when the activity lacks the interface; the catch rethrows with a
			// message naming the interface, so attaching stops there.
			onTakeoffStartListener = (OnTakeoffStartListener)activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString() +" must implement OnTakeoffStartListener");
		}
		
		try{
			onCancelBtnForTakeoffClickedListener = (OnCancelBtnForTakeoffClickedListener)activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString() +" must implement OnCancelBtnForTakeoffClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		//不显示title
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载布局文件
		if(isZh() == true){
			// isZh picks the Chinese layout and every other language gets the English one; both
			// layouts must contain the three ids looked up below.
			rootView = inflater.inflate(R.layout.fragmentdialog_takeoff_china,container,false);
		}else{
			rootView = inflater.inflate(R.layout.fragmentdialog_takeoff_english,container,false);
		}
		
		cancelTakeoffLayout = (LinearLayout)rootView.findViewById(R.id.cancelTakeoffLayout);
		noteForTakeoffTextView = (TextView)rootView.findViewById(R.id.noteForTakeoffTextView);
		slideSeekBarView =(SlideSeekBarView)rootView.findViewById(R.id.slideSeekBarView);

		//获取传递过来的数据
		ahrsstateByte = getArguments().getByte("ahrsstate");
		bleName = getArguments().getString("blename");
		
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//设置style
		setStyle(DialogFragment.STYLE_NORMAL, 0);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Outside touches are ignored, so the dialog ends through the slide bar, the cancel area
		// or the back key.
		getDialog().setCanceledOnTouchOutside(false);
		
		sharedPreferencesForSetting = getActivity().getSharedPreferences("sharedpreferencesforsetting",Context.MODE_PRIVATE);
		unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);
		
		//根据数据判断提示
		if(ahrsstateByte==2)
		{
			if(noteForTakeoffTextView!=null){
				if(unitIndex==0){
					noteForTakeoffTextView.setText(getResources().getString(R.string.notefortakeoff_outdoor_metric));
				}else if(unitIndex==1){
					noteForTakeoffTextView.setText(getResources().getString(R.string.notefortakeoff_outdoor_imperial));
				}
			}
		}else{
			// Any state other than 2 lands here; a name exactly equal to "Watch" gets the watch
			// message, and any other name gets the remote-control one.
			if(bleName.equals("Watch"))
			{
				if(noteForTakeoffTextView!=null){
					noteForTakeoffTextView.setText(R.string.cannottakeoff_watch);
				}
			}else{
				if(noteForTakeoffTextView!=null){
					noteForTakeoffTextView.setText(R.string.cannottakeoff_rc);
				}
			}
		}
		
		//设置布局大小
		DisplayMetrics dm = new DisplayMetrics();
	  	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	  	// The window takes half the screen width and 70% of its height; on a 1920x1080 screen that
	  	// is 960x756 pixels.
	  	getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5),(int)(dm.heightPixels*0.7));
	  	//设置布局背景
	  	getDialog().getWindow().setBackgroundDrawableResource(R.drawable.battery_layout_corner);
	  	//设置滑动控件
	  	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (dm.widthPixels * 0.5),(int)(dm.heightPixels*0.15));
	  	// The slide bar spans the same width as the window and 15% of the screen height, for
	  	// example 960x162 on 1920x1080.
	  	slideSeekBarView.setLayoutParams(params);
	  	slideSeekBarView.setResource(getString(R.string.slidetotakeoff));
	  	// Because this runs on every resume, the slide and cancel listeners are set again each
	  	// time, replacing the earlier ones.
	  	slideSeekBarView.setListener(onSeekBarFilledListener);
	  	
	  	cancelTakeoffLayout.setOnClickListener(new View.OnClickListener()
	  	{
			@Override
			public void onClick(View v)
			{
				onCancelBtnForTakeoffClickedListener.onCancelBtnForTakeoffClicked();
				getDialog().dismiss();
			}
		});
		
	}
	/**slideSeekBarView事件监听*/
	private SlideSeekBarView.OnSeekBarFilledListener onSeekBarFilledListener =new SlideSeekBarView.OnSeekBarFilledListener()
	{
		@Override
		public void onSeekBarFilled()
		{
			// Runs once the slide bar is fully dragged; take-off is reported to the activity
			// before the dialog closes.
			onTakeoffStartListener.onTakeoffStart();
			getDialog().dismiss();
		}
	};
	/**自定义接口,当滑动起飞时,通知Activity执行起飞动作*/
	public interface OnTakeoffStartListener
	{
		public void onTakeoffStart();
	}
	/**自定义接口,当点击了取消按钮时,通知Activity做处理*/
	public interface OnCancelBtnForTakeoffClickedListener
	{
		public void onCancelBtnForTakeoffClicked();
	}
	/**判断当前使用的语言是否属于中文环境*/
	private boolean isZh() 
	{
		Locale local = getResources().getConfiguration().locale;
		String language = local.getLanguage();
		// Only the language code is checked, so regional variants such as zh_CN still yield "zh"
		// from getLanguage and match.
		if (language.endsWith("zh")) {
			return true;
		}else {
			return false;
		}
	}
}
