/*
 * Shows a dialog with two numeric wheels for picking an altitude and a distance, and hands the
 * picks back to the host activity. The host passes start values in the arguments bundle under
 * "altitude" and "distance". onResume reads the saved unit index, picks metric or imperial ranges,
 * builds the wheel adapters and moves each wheel to the start value's offset from its range
 * minimum. The change listeners keep those offsets in fields. The close button or a cancel adds
 * the minimum back before calling the host, and onPause writes the absolute values back into the
 * arguments so the next onResume starts from them.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import com.zenronex.demoforceewauav.R;
import com.zenronex.wheel.AbstractWheel;
import com.zenronex.wheel.OnWheelChangedListener;
import com.zenronex.wheel.adapter.NumericWheelAdapter;

/**
 * The host activity must supply a non-null arguments bundle, since onResume and onPause read and
 * write it without a check.
 */
public class RelativePositionWheelDialogFragment extends DialogFragment{
	//关闭dialogfragment并传回滚轮设置值的按钮
	private ImageButton closeBtn;
	//整个fragment布局
	private View rootView;
	//高度与距离采用Wheel来控制
	private AbstractWheel altitudeWheel;
	/**
	 * Adapters are rebuilt on every onResume, so they follow the current unit setting.
	 */
	private AbstractWheel distanceWheel;
	private NumericWheelAdapter altitudeAdapter;
	private NumericWheelAdapter distanceAdapter;
	//Wheel上显示的最大与最小值,默认为公制
	private int minValue_Altitude=5;
	private int maxValue_Altitude=120;
	private int minValue_Distance=5;
	private int maxValue_Distance=100;
	//Wheel滚动到的高度与距离的值
	private int altitudeValue;
	/**
	 * After onResume these hold wheel offsets from the range minimum, not absolute values. For
	 * example, metric altitude 50 becomes offset 45.
	 */
	private int distanceValue;
	//单位索引(英制:1;公制:0,默认)
	private int unitIndex;
	//获取单位的SharedPreferences
	private SharedPreferences sharedPreferencesForSetting;
	//设定关闭RelativePositionWheelDialogFragment时的回调接口
	private OnRelativePositionWheelDialogDismissedListener onRelativePositionWheelDialogDismissedListener;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {  
			 // A host that does not implement the listener fails here at attach time with a
			 // descriptive ClassCastException, not later on a click.
			 onRelativePositionWheelDialogDismissedListener = (OnRelativePositionWheelDialogDismissedListener) activity;  
        }catch (ClassCastException e) {  
            throw new ClassCastException(activity.toString()  
                    + " must implement OnRelativePositionWheelDialogDismissedListener");  
        } 
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Must run before the view is returned, because window features can no longer be requested
		// once the dialog content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.fragmentdialog_relativepositionwheel, container, false);
		altitudeWheel=(AbstractWheel)rootView.findViewById(R.id.altitudeWheel);
		distanceWheel=(AbstractWheel)rootView.findViewById(R.id.distanceWheel);
		closeBtn=(ImageButton)rootView.findViewById(R.id.closeBtn);
		//altitudeWheel滚动时发生的回调
		altitudeWheel.addChangingListener(new OnWheelChangedListener(){
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// The code treats the wheel value as an offset, so it adds minValue_Altitude back
				// whenever it reports it.
				altitudeValue=newValue;
			}			
		});
		//distanceWheel滚动时发生的回调
		distanceWheel.addChangingListener(new OnWheelChangedListener(){
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				distanceValue=newValue;
			}
			
		});
		return rootView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default dialog theme for the normal style.
		setStyle(DialogFragment.STYLE_NORMAL, 0);
	}
	@Override
	public void onResume() {
		super.onResume();
		//获取存储在SharedPreferences中的单位，如果没有找到就默认为公制
		sharedPreferencesForSetting = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE);
		// A missing key falls back to 0, which means metric. Any value other than 0 or 1 keeps
		// whatever bounds the fields already hold.
		unitIndex=sharedPreferencesForSetting.getInt("unitforsetting", 0);
		//如果存储的单位是公制就设置wheel上显示的最大最小值为公制方式，如果是英制，就设置相应的英制标准然后进行四舍五入
		if(unitIndex==0){
			minValue_Altitude=5;
			maxValue_Altitude=120;
			minValue_Distance=5;
			maxValue_Distance=100;
		}else if(unitIndex==1){
			// Math.round gives 16 here and 394 for 393.6f, so the imperial altitude wheel spans 16
			// to 394.
			minValue_Altitude=Math.round(16.4f);
			maxValue_Altitude=Math.round(393.6f);
			minValue_Distance=Math.round(16.4f);
			maxValue_Distance=Math.round(328.0f);
		}
		//获得传进来的当前高度值与距离值
		altitudeValue=getArguments().getInt("altitude");
		// getInt returns 0 for a missing key, which would give a negative offset below.
		distanceValue=getArguments().getInt("distance");
		//设置dialogfragment点击外围时消失
		getDialog().setCanceledOnTouchOutside(true);
		//获取当前屏幕的尺寸，然后设置dialogfragment的大小为屏幕宽和高的0.5倍
		DisplayMetrics dm=new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Half of each screen dimension, so a 1920x1080 display gives a 960x540 dialog.
		getDialog().getWindow().setLayout((int)(dm.widthPixels*0.5), (int)(dm.heightPixels*0.5));
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.layout_corner_wheel);
		//设置altitudeWheel
		altitudeAdapter = new NumericWheelAdapter(getActivity(), minValue_Altitude, maxValue_Altitude, "%2d");
		altitudeAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);	
		altitudeAdapter.setItemTextResource(R.id.text);
		altitudeWheel.setViewAdapter(altitudeAdapter);	
		//设置distanceWheel
		distanceAdapter=new NumericWheelAdapter(getActivity(), minValue_Distance, maxValue_Distance, "%2d");
		distanceAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
		distanceAdapter.setItemTextResource(R.id.text);
		distanceWheel.setViewAdapter(distanceAdapter);
		//设置wheel滚动到的默认值，为当前高度与距离值
		altitudeValue=altitudeValue-minValue_Altitude;
		distanceValue=distanceValue-minValue_Distance;
		altitudeWheel.setCurrentItem(altitudeValue);
		distanceWheel.setCurrentItem(distanceValue);
		//点击closeBtn，关闭dialogfragment
		closeBtn.setOnClickListener(new View.OnClickListener(){
			// Dismissing does not go through onCancel, so the host is called only once on this
			// path.
			@Override
			public void onClick(View v) {
				//将滚轮设置的值传回宿主Activity
				onRelativePositionWheelDialogDismissedListener.onRelativePositionWheelDialogDismissed(altitudeValue+minValue_Altitude,distanceValue+minValue_Distance);
				//关闭dialogfragment
				getDialog().dismiss();
			}
			
		});
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stores absolute values, not offsets, because onResume subtracts the minimum again when
		// the dialog resumes.
		getArguments().putInt("altitude", altitudeValue+minValue_Altitude);
		getArguments().putInt("distance", distanceValue+minValue_Distance);
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Covers a back press or a touch outside, so the host gets the current wheel values even
		// without the close button.
		super.onCancel(dialog);
		//将滚轮设置的值传回宿主Activity
		onRelativePositionWheelDialogDismissedListener.onRelativePositionWheelDialogDismissed(altitudeValue+minValue_Altitude,distanceValue+minValue_Distance);
	}
	//将滚轮设置的值传回宿主Activity的接口
	public interface OnRelativePositionWheelDialogDismissedListener{
		/**
		 * Both values are absolute, in the unit that was active when the dialog resumed.
		 */
		public void onRelativePositionWheelDialogDismissed(int altitudeValueSetByWheel,int distanceValueSetByWheel);
	}
}
