/*
 * Shows smart-battery readings in a panel and lets the host activity close it. onAttach binds the
 * activity as the close listener, onCreateView inflates the layout and caches its widgets, and
 * onResume wires the close button to that listener. The host then pushes data through
 * setBatteryInfo one numbered subframe at a time, and reports link status through setBatteryState
 * or clearDataWhenLoseSignal. Before the view is first created, every widget write is skipped by a
 * null check, so these setters can be called at any point in the lifecycle.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

import java.text.DecimalFormat;

public class BatteryDataFragment extends Fragment {
	
	private View rootView;
	private ImageButton closeBtn;
	private TextView titleTextView;
	
	//部分智能电池信息的视图
	private TextView voltageValueTextView;//总电压的TextView
	private TextView currentBatteryQuantityValueTextView;//当前电池剩余电量值的TextView
	private TextView batteryQuantityValueTextView;//电池总电量值的TextView
	private TextView temperatureValueTextView;//电池温度值的TextView
	private ProgressBar firstBatteryProgressBar;//第一节电池电压值
	private TextView firstBatteryValueTextView;
	private ProgressBar secondBatteryProgressBar;//第二节电池电压值
	private TextView secondBatteryValueTextView;
	private ProgressBar thirdBatteryProgressBar;//第三节电池电压值
	private TextView thirdBatteryValueTextView;
	private TextView recycleTimeValueTextView;//电池循环次数的TextView
	private TextView batteryLifeValueTextView;//电池寿命值的TextView
	private RelativeLayout fourthRowLayout;//第四行
	private TextView noteOfBatteryStateTextView;//提示电池状态的TextView
	
	//电池数据值
	private short voltageValue;//总电压值
	private short currentBatteryQuantityValue;//当前电池剩余电量值
	private short batteryQuantityValue;//电池总电量值
	private byte temperatureValue;//电池温度值
	private short firstBatteryValue;//第一节电池电压值
	private int firstBatteryProgressValue;
	private short secondBatteryValue;//第二节电池电压值
	private int secondBatteryProgressValue;
	private short thirdBatteryValue;//第三节电池电压值
	private int thirdBatteryProgressValue;
	private short recycleTimeValue;//电池循环次数
	private byte batteryLifeValue;//电池寿命值
	
	/**
	 * Index of the last subframe given to setBatteryInfo; only 1, 2 and 3 change anything.
	 */
	private int subframeIndex;
	
	//按钮监听事件的接口变量
	private OnBatteryDataCloseBtnClickedListener onBatteryDataCloseBtnClickedListener;
	
	/**
	 * Prints at least one integer digit and exactly two decimals, so a raw 5 divided by 100 shows
	 * as "0.05".
	 */
	private DecimalFormat formatValForTwoDecimal=new DecimalFormat("#0.00"); 
	
	/**
	 * batteryState==>0 电池连接正常
	 * batteryState==>1 丢失电池信号
	 * batteryState==>2 电池断开连接
	 */
	private int batteryState=0;//默认电池连接正常

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// The cast fails unless the host activity implements the nested interface. The
			// rethrown exception names the activity, so this shows up when the fragment attaches
			// rather than on the first close click.
			onBatteryDataCloseBtnClickedListener=(OnBatteryDataCloseBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnBatteryDataCloseBtnClickedListener");
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_intelligentbattery, container, false);
		
		// Until this runs, the widget fields are null and the setters only store numbers. Values
		// stored earlier are not copied into the new views, so they appear only when the next
		// matching subframe arrives.
		initViews();
		
		return rootView;
	}
	
	private void initViews()
	{
		closeBtn=(ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		titleTextView=(TextView) rootView.findViewById(R.id.titleTextView);
		titleTextView.setText(getString(R.string.intelligentbatterydataforsetting));
		
		voltageValueTextView=(TextView) rootView.findViewById(R.id.voltageValueTextView);
		currentBatteryQuantityValueTextView=(TextView) rootView.findViewById(R.id.currentBatteryQuantityValueTextView);
		batteryQuantityValueTextView=(TextView) rootView.findViewById(R.id.batteryQuantityValueTextView);
		temperatureValueTextView=(TextView) rootView.findViewById(R.id.temperatureValueTextView);
		firstBatteryProgressBar=(ProgressBar) rootView.findViewById(R.id.firstBatteryProgressBar);
		firstBatteryValueTextView=(TextView) rootView.findViewById(R.id.firstBatteryValueTextView);
		secondBatteryProgressBar=(ProgressBar) rootView.findViewById(R.id.secondBatteryProgressBar);
		secondBatteryValueTextView=(TextView) rootView.findViewById(R.id.secondBatteryValueTextView);
		thirdBatteryProgressBar=(ProgressBar) rootView.findViewById(R.id.thirdBatteryProgressBar);
		thirdBatteryValueTextView=(TextView) rootView.findViewById(R.id.thirdBatteryValueTextView);
		recycleTimeValueTextView=(TextView) rootView.findViewById(R.id.recycleTimeValueTextView);
		batteryLifeValueTextView=(TextView) rootView.findViewById(R.id.batteryLifeValueTextView);
		fourthRowLayout=(RelativeLayout) rootView.findViewById(R.id.fourthRowLayout);
		noteOfBatteryStateTextView=(TextView) rootView.findViewById(R.id.noteOfBatteryStateTextView);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Installed on every resume, replacing the previous listener. Each click is forwarded to
		// the activity captured in onAttach.
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBatteryDataCloseBtnClickedListener.onBatteryDataCloseBtnClicked();
			}
		});
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	
	}
	
	/**
	 * The "subframeindex" key picks the data: 1 carries total voltage and capacities; 2 carries
	 * cycle count, life, temperature and the first two cell readings; 3 carries the third cell
	 * reading. Any other index, including the 0 that getInt returns when the key is absent,
	 * changes nothing. Readings are integers divided by 100 for display.
	 */
	public void setBatteryInfo(Bundle batteryInfoBundle)
	{
		subframeIndex=batteryInfoBundle.getInt("subframeindex");
		
		if(subframeIndex==1)
		{
			voltageValue=batteryInfoBundle.getShort("voltage");
			currentBatteryQuantityValue=batteryInfoBundle.getShort("remainpower");
			batteryQuantityValue=batteryInfoBundle.getShort("totalcapacity");
			
			if(voltageValueTextView!=null)
			{
				// For example, 1110 becomes 11.1 and prints as "11.10".
				voltageValueTextView.setText(formatValForTwoDecimal.format(voltageValue/100.0));
			}
			if(currentBatteryQuantityValueTextView!=null)
			{
				currentBatteryQuantityValueTextView.setText(currentBatteryQuantityValue+"");
			}
			if(batteryQuantityValueTextView!=null)
			{
				batteryQuantityValueTextView.setText(batteryQuantityValue+"");
			}
		}
		else if(subframeIndex==2)
		{
			recycleTimeValue=batteryInfoBundle.getShort("timecharge");
			batteryLifeValue=batteryInfoBundle.getByte("batterylife");
			temperatureValue=batteryInfoBundle.getByte("temperature");
			firstBatteryValue=batteryInfoBundle.getShort("voltageforbatteryone");
			secondBatteryValue=batteryInfoBundle.getShort("voltageforbatterytwo");
			
			if(recycleTimeValueTextView!=null)
			{
				recycleTimeValueTextView.setText(recycleTimeValue+"");
			}
			if(batteryLifeValueTextView!=null)
			{
				batteryLifeValueTextView.setText(batteryLifeValue+"");
			}
			if(temperatureValueTextView!=null)
			{
				temperatureValueTextView.setText(temperatureValue+"");
			}
			
			// A zero cell reading leaves the bar's drawable as it was. Otherwise 3.7 and above
			// picks green and anything below picks red; for example, 380 gives 3.8 (green) and 360
			// gives 3.6 (red).
			if(firstBatteryValue!=0)
			{
				if(firstBatteryProgressBar!=null)
				{
					if((firstBatteryValue/100.0f)>=3.7)
					{
						// getResources() throws IllegalStateException when the fragment is not
						// attached, so the drawable swap is skipped if data arrives after detach.
						if(isAdded())
						{
							firstBatteryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.batteryprogress_green));
						}
					}
					else
					{
						if(isAdded())
						{
							firstBatteryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.batteryprogress_red));
						}
					}
				}
			}
			
			if(secondBatteryValue!=0)
			{
				if(secondBatteryProgressBar!=null)
				{
					if((secondBatteryValue/100.0f)>=3.7)
					{
						if(isAdded())
						{
							secondBatteryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.batteryprogress_green));
						}
					}
					else
					{
						if(isAdded())
						{
							secondBatteryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.batteryprogress_red));
						}
					}
				}
			}
			
			// The third cell's color is judged from the value stored by the latest subframe 3,
			// because subframe 3 updates only its text and progress. Since the field starts at
			// zero, the color is untouched until a subframe 3 has arrived.
			if(thirdBatteryValue!=0)
			{
				if(thirdBatteryProgressBar!=null)
				{
					if((thirdBatteryValue/100.0f)>=3.7)
					{
						if(isAdded())
						{
							thirdBatteryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.batteryprogress_green));
						}
					}
					else
					{
						if(isAdded())
						{
							thirdBatteryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.batteryprogress_red));
						}
					}
				}
			}
			if(firstBatteryValueTextView!=null)
			{
				firstBatteryValueTextView.setText(formatValForTwoDecimal.format(firstBatteryValue/100.0f));
			}
			// Maps the reading linearly, with 3.5 at 0 and 4.2 near 100. For example, 392 gives
			// 3.92, and (3.92-3.5)*100/0.7 is 60. Readings under 350 give negative values, and the
			// cast truncates toward zero.
			firstBatteryProgressValue=(int)(100*((firstBatteryValue/100.0f)-3.5)/0.7);
			if(firstBatteryProgressBar!=null)
			{
				firstBatteryProgressBar.setProgress(firstBatteryProgressValue);
			}
			if(secondBatteryValueTextView!=null)
			{
				secondBatteryValueTextView.setText(formatValForTwoDecimal.format(secondBatteryValue/100.0));
			}
			secondBatteryProgressValue=(int)(100*((secondBatteryValue/100.0f)-3.5)/0.7);
			if(secondBatteryProgressBar!=null)
			{
				secondBatteryProgressBar.setProgress(secondBatteryProgressValue);
			}
		}
		else if(subframeIndex==3)
		{
			thirdBatteryValue=batteryInfoBundle.getShort("voltageforbatterythree");
			if(thirdBatteryValueTextView!=null)
			{
				thirdBatteryValueTextView.setText(formatValForTwoDecimal.format(thirdBatteryValue/100.0));
			}
			thirdBatteryProgressValue=(int)(100*((thirdBatteryValue/100.0f)-3.5)/0.7);
			if(thirdBatteryProgressBar!=null)
			{
				thirdBatteryProgressBar.setProgress(thirdBatteryProgressValue);
			}
		}	
	
	}
	
	/**
	 * 当电池信号丢失时清除数据 显示"N/A"
	 */
	public void clearDataWhenLoseSignal()
	{
		// Only the displayed text and progress are reset. The stored readings, the bar drawables,
		// batteryState and the state row are left as they are, so the next subframe repaints its
		// own widgets.
		if(voltageValueTextView!=null)
		{
			voltageValueTextView.setText("N/A");
		}
		if(currentBatteryQuantityValueTextView!=null)
		{
			currentBatteryQuantityValueTextView.setText("N/A");
		}
		if(batteryQuantityValueTextView!=null)
		{
			batteryQuantityValueTextView.setText("N/A");
		}
		if(temperatureValueTextView!=null)
		{
			temperatureValueTextView.setText("N/A");
		}
		if(firstBatteryValueTextView!=null)
		{
			firstBatteryValueTextView.setText("N/A");
		}
		if(firstBatteryProgressBar!=null)
		{
			firstBatteryProgressBar.setProgress(0);
		}
		if(secondBatteryValueTextView!=null)
		{
			secondBatteryValueTextView.setText("N/A");
		}
		if(secondBatteryProgressBar!=null)
		{
			secondBatteryProgressBar.setProgress(0);
		}
		if(thirdBatteryValueTextView!=null)
		{
			thirdBatteryValueTextView.setText("N/A");
		}
		if(thirdBatteryProgressBar!=null)
		{
			thirdBatteryProgressBar.setProgress(0);
		}
		if(recycleTimeValueTextView!=null)
		{
			recycleTimeValueTextView.setText("N/A");
		}
		if(batteryLifeValueTextView!=null)
		{
			batteryLifeValueTextView.setText("N/A");
		}
	}
	
	/**
	 * Values other than 0, 1 and 2 are ignored. A 1 that arrives while the state is 2 keeps the
	 * state at 2 and shows the battery-loss text instead of the lost-signal text, so a
	 * disconnection is not downgraded to a signal loss until a 0 resets it.
	 */
	public void setBatteryState(final int batteryStateInfo)
	{
		if(batteryStateInfo==0)
		{
			batteryState=0;
			//隐藏“提示电池状态”的布局
			if(fourthRowLayout!=null)
			{
				fourthRowLayout.setVisibility(View.GONE);
			}
		}
		else if(batteryStateInfo==1)
		{
			if(batteryState==2)//电池已断开
			{
				//显示“提示电池状态”的布局
				if(noteOfBatteryStateTextView!=null)
				{
					noteOfBatteryStateTextView.setText(R.string.lossofbattery);
				}
				if(fourthRowLayout!=null)
				{
					fourthRowLayout.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				batteryState=1;
				//显示“提示电池状态”的布局
				if(noteOfBatteryStateTextView!=null)
				{
					noteOfBatteryStateTextView.setText(R.string.lostbatterysignal);
				}
				if(fourthRowLayout!=null)
				{
					fourthRowLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		else if(batteryStateInfo==2)
		{
			batteryState=2;
			//显示“提示电池状态”的布局
			if(noteOfBatteryStateTextView!=null)
			{
				noteOfBatteryStateTextView.setText(R.string.lossofbattery);
			}
			if(fourthRowLayout!=null)
			{
				fourthRowLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	public interface OnBatteryDataCloseBtnClickedListener
	{
		/**
		 * Called on the host activity for each close click; the fragment does not remove itself.
		 */
		public void onBatteryDataCloseBtnClicked();
	}

}
