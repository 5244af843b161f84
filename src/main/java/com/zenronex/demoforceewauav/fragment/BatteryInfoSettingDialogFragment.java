/*
 * Shows a titled dialog sized from the given screen dimensions, with a non-scrolling pager holding
 * one inflated settings page, and tells the host activity how it was closed. onAttach binds the
 * activity as two listeners, onCreate restores the sizes and sets the style, onCreateView builds
 * the title bar and pager, and onResume sizes the window and wires the buttons. A close click
 * reaches the activity through onCloseDialogClicked, while a cancel such as an outside touch
 * reaches it through onClickedOutside. Both paths return the pager to page 0 when the history flag
 * is set.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.view.MyNoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BatteryInfoSettingDialogFragment extends DialogFragment {

	private View rootView;
	private RelativeLayout titleLayout;
	private TextView titleTextView;
	private ImageButton backBtn;
	private ImageButton closeBtn;
	private PagerAdapter contentPagerAdapter;
	private MyNoScrollViewPager contentViewPager;
	/**
	 * Rebuilt on each onCreateView. The adapter adds and removes these same instances rather than
	 * inflating new ones.
	 */
	private List<View> contentViewList;
	
	private View batteryInfoSettingView;
	
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * While true, the back button, the close button and onCancel each return the pager to page 0
	 * and restore the title.
	 */
	private boolean isBatteryHistoryRecordInfoViewShowing=false;
	
	//activity监听Fragment的事件接口
	private OnCloseDialogClickedListener onCloseDialogClickedListener;
	private OnClickedOutsideListener onClickedOutsideListener;

	/**
	 * The framework re-creates fragments through this constructor, so screen sizes passed to the
	 * other constructor are kept in the saved state and restored in onCreate.
	 */
	public BatteryInfoSettingDialogFragment()
	{
		
	}
	
	/**
	 * @param screenWidth 手机屏幕宽度
	 * @param screenHeight 手机屏幕高度
	 */
	public BatteryInfoSettingDialogFragment(int screenWidth,int screenHeight)
	{
		this.screenWidth=screenWidth;
		this.screenHeight=screenHeight;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// Both casts must succeed, so the host activity has to implement both nested
			// interfaces or attaching fails.
			onCloseDialogClickedListener=(OnCloseDialogClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnCloseDialogClickedListener");
		}
		
		try {
			onClickedOutsideListener=(OnClickedOutsideListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnClickedOutsideListener");
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		contentViewList=new ArrayList<View>();
		
		// This must run before the dialog's content view is set, which DialogFragment does after
		// onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		rootView=inflater.inflate(R.layout.fragmentdialog_batteryinfosetting, container, false);
		
		titleLayout=(RelativeLayout) rootView.findViewById(R.id.titleLayout);
		titleTextView=(TextView) rootView.findViewById(R.id.titleTextView);
		backBtn=(ImageButton) rootView.findViewById(R.id.backBtn);
		closeBtn=(ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		
		contentViewPager=(MyNoScrollViewPager) rootView.findViewById(R.id.contentViewPager);
		
		batteryInfoSettingView=LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_batteryinfosetting_page, null);
		
		contentViewList.add(batteryInfoSettingView);
		
		contentPagerAdapter=new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so comparing identity is enough.
				return view==object;
			}
			
			@Override
			public int getCount() {
				return contentViewList.size();
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(contentViewList.get(position));
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view=contentViewList.get(position);
				container.addView(view);
				return view;
			}
		};
		
		contentViewPager.setAdapter(contentPagerAdapter);
		
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null)
		{
			screenWidth=savedInstanceState.getInt("screenWidth", screenWidth);
			screenHeight=savedInstanceState.getInt("screenHeight", screenHeight);
		}
		// A theme of 0 lets the style pick its default theme. setStyle only takes effect if it is
		// called before the dialog is created.
		setStyle(DialogFragment.STYLE_NORMAL, 0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		getDialog().setCanceledOnTouchOutside(true);
		// For example, sizes of 1920 and 1080 give a 1620 by 990 window. The margins are fixed
		// amounts subtracted from the stored sizes.
		getDialog().getWindow().setLayout(screenWidth-300, screenHeight-90);
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.battery_layout_corner);
		titleLayout.setBackgroundResource(R.drawable.dialog_titlelayout_corner);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(isBatteryHistoryRecordInfoViewShowing)
				{
					isBatteryHistoryRecordInfoViewShowing=false;
					
					contentViewPager.setCurrentItem(0);
					titleTextView.setText(R.string.intelligentbatterydataforsetting);
					backBtn.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dismiss() does not trigger onCancel, so this path notifies the activity only
				// through onCloseDialogClicked.
				getDialog().dismiss();
				
				if(isBatteryHistoryRecordInfoViewShowing)
				{
					isBatteryHistoryRecordInfoViewShowing=false;
					
					contentViewPager.setCurrentItem(0);
					titleTextView.setText(R.string.intelligentbatterydataforsetting);
				}
				
				onCloseDialogClickedListener.onCloseDialogClicked();
			}
		});

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("screenWidth", screenWidth);
		outState.putInt("screenHeight", screenHeight);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Unlike the back button handler, this leaves the back button's visibility unchanged.
		onClickedOutsideListener.onClickedOutside();
		
		if(isBatteryHistoryRecordInfoViewShowing)
		{
			isBatteryHistoryRecordInfoViewShowing=false;
			
			contentViewPager.setCurrentItem(0);
			titleTextView.setText(R.string.intelligentbatterydataforsetting);
		}
	}
	
	public interface OnCloseDialogClickedListener
	{
		public void onCloseDialogClicked();
	}
	
	public interface OnClickedOutsideListener
	{
		public void onClickedOutside();
	}

}
