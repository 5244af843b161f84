/*
 * Shows four selectable rows and highlights the indicator view of the one last clicked. Each row
 * click stores its position in clickPosition, reports it to the host activity through
 * OnPhotographAtFixTimeLayoutClickedListener, and then repaints all four indicators with
 * setViewBackground. The host is bound in onAttach, the views are looked up and painted in
 * onCreateView, and the click handlers are attached in onResume, so clicks only work once that
 * order has run.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenronex.demoforceewauav.R;

/**
 * 定时拍摄碎片
 */
public class PhotographAtFixTimeFragment extends Fragment {

	/**
	 * The four position constants run from 0 to 3. They are both the values passed to the host
	 * callback and the cases that setViewBackground switches on.
	 */
	private static final int PHOTOATFIXTIMELAYOUT_ONE = 0; //一号布局
	private static final int PHOTOATFIXTIMELAYOUT_TWO = 1; //二号布局
	private static final int PHOTOATFIXTIMELAYOUT_THREE = 2; //三号布局
	private static final int PHOTOATFIXTIMELAYOUT_FOUR = 3; //四号布局
	
	/**
	 * Starts at the fourth position, so the first paint after onCreateView highlights the fourth
	 * indicator before any click. The field lives on the fragment rather than on the view, so a
	 * recreated view is repainted with the last chosen position.
	 */
	private int clickPosition = PHOTOATFIXTIMELAYOUT_FOUR;//点击的位置
	
	private View rootView;
	/**
	 * Each LinearLayout row is the click target. Its paired View is only the indicator whose
	 * background color changes.
	 */
	private LinearLayout photoAtFixTimeLayout_One;
	private View photoAtFixTimeView_One;
	private LinearLayout photoAtFixTimeLayout_Two;
	private View photoAtFixTimeView_Two;
	private LinearLayout photoAtFixTimeLayout_Three;
	private View photoAtFixTimeView_Three;
	private LinearLayout photoAtFixTimeLayout_Four;
	private View photoAtFixTimeView_Four;
	
	/**
	 * Set in onAttach from the host activity. The click handlers call it without a null check, so
	 * they rely on onAttach having run first.
	 */
	private OnPhotographAtFixTimeLayoutClickedListener onPhotographAtFixTimeLayoutClickedListener;

	/**
	 * PhotographAtFixTimeFragment必须依附的Activity需要实现的接口
	 */
	public interface OnPhotographAtFixTimeLayoutClickedListener {
		/**
		 * @param clickPosition 点击的位置
		 */
		public void onPhotographAtFixTimeLayoutClicked(int clickPosition);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 确保承载Fragment的Activity实现了接口,否则抛出异常
		try {
			// The host activity itself is the listener. A host that does not implement the
			// interface fails here, and the rethrown ClassCastException names that activity.
			onPhotographAtFixTimeLayoutClickedListener = (OnPhotographAtFixTimeLayoutClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnPhotographAtFixTimeLayoutClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_photographatfixtime, container, false);
		// initViews must run before setViewBackground, because setViewBackground reads the
		// indicator fields. If they were still null, its null checks would skip them and no
		// indicator would be painted.
		initViews();
		setViewBackground();
		return rootView;
	}
	
	private void initViews(){
		photoAtFixTimeLayout_One = (LinearLayout) rootView.findViewById(R.id.photoAtFixTimeLayout_One);
		photoAtFixTimeView_One = rootView.findViewById(R.id.photoAtFixTimeView_One);
		photoAtFixTimeLayout_Two = (LinearLayout) rootView.findViewById(R.id.photoAtFixTimeLayout_Two);
		photoAtFixTimeView_Two = rootView.findViewById(R.id.photoAtFixTimeView_Two);
		photoAtFixTimeLayout_Three = (LinearLayout) rootView.findViewById(R.id.photoAtFixTimeLayout_Three);
		photoAtFixTimeView_Three = rootView.findViewById(R.id.photoAtFixTimeView_Three);
		photoAtFixTimeLayout_Four = (LinearLayout) rootView.findViewById(R.id.photoAtFixTimeLayout_Four);
		photoAtFixTimeView_Four = rootView.findViewById(R.id.photoAtFixTimeView_Four);
	}

	//设置监听器
	private void setListeners(){
		// Each handler follows the same steps in the same order: record the position, notify the
		// host, then repaint. As a result, the host is told the new position before the highlight
		// moves.
		photoAtFixTimeLayout_One.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickPosition = PHOTOATFIXTIMELAYOUT_ONE;
				onPhotographAtFixTimeLayoutClickedListener.onPhotographAtFixTimeLayoutClicked(PHOTOATFIXTIMELAYOUT_ONE);
				setViewBackground();
			}
		});
		
		photoAtFixTimeLayout_Two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickPosition = PHOTOATFIXTIMELAYOUT_TWO;
				onPhotographAtFixTimeLayoutClickedListener.onPhotographAtFixTimeLayoutClicked(PHOTOATFIXTIMELAYOUT_TWO);
				setViewBackground();
			}
		});
		
		photoAtFixTimeLayout_Three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickPosition = PHOTOATFIXTIMELAYOUT_THREE;
				onPhotographAtFixTimeLayoutClickedListener.onPhotographAtFixTimeLayoutClicked(PHOTOATFIXTIMELAYOUT_THREE);
				setViewBackground();
			}
		});
		
		photoAtFixTimeLayout_Four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickPosition = PHOTOATFIXTIMELAYOUT_FOUR;
				onPhotographAtFixTimeLayoutClickedListener.onPhotographAtFixTimeLayoutClicked(PHOTOATFIXTIMELAYOUT_FOUR);
				setViewBackground();
			}
		});
	}
	
	//设置视图的背景
	private void setViewBackground(){
		// Exactly one indicator gets the highlight color and the other three become transparent.
		// For example, clickPosition 1 highlights the second view and clears the first, third and
		// fourth. Any value outside 0 to 3 falls to default, which paints the same way as the
		// fourth position.
		switch(clickPosition){
		case PHOTOATFIXTIMELAYOUT_ONE:
			// The null checks skip any indicator whose id was not found in the inflated layout, so
			// a missing view is left unpainted instead of throwing.
			if(photoAtFixTimeView_One != null){
				photoAtFixTimeView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoAtFixTimeView_Two != null){
				photoAtFixTimeView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoAtFixTimeView_Three != null){
				photoAtFixTimeView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoAtFixTimeView_Four != null){
				photoAtFixTimeView_Four.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case PHOTOATFIXTIMELAYOUT_TWO:
			if(photoAtFixTimeView_One != null){
				photoAtFixTimeView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoAtFixTimeView_Two != null){
				photoAtFixTimeView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoAtFixTimeView_Three != null){
				photoAtFixTimeView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoAtFixTimeView_Four != null){
				photoAtFixTimeView_Four.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case PHOTOATFIXTIMELAYOUT_THREE:
			if(photoAtFixTimeView_One != null){
				photoAtFixTimeView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoAtFixTimeView_Two != null){
				photoAtFixTimeView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoAtFixTimeView_Three != null){
				photoAtFixTimeView_Three.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			if(photoAtFixTimeView_Four != null){
				photoAtFixTimeView_Four.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		case PHOTOATFIXTIMELAYOUT_FOUR:
			if(photoAtFixTimeView_One != null){
				photoAtFixTimeView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoAtFixTimeView_Two != null){
				photoAtFixTimeView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoAtFixTimeView_Three != null){
				photoAtFixTimeView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoAtFixTimeView_Four != null){
				photoAtFixTimeView_Four.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			break;
		default:
			if(photoAtFixTimeView_One != null){
				photoAtFixTimeView_One.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoAtFixTimeView_Two != null){
				photoAtFixTimeView_Two.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoAtFixTimeView_Three != null){
				photoAtFixTimeView_Three.setBackgroundColor(Color.TRANSPARENT);
			}
			if(photoAtFixTimeView_Four != null){
				photoAtFixTimeView_Four.setBackgroundColor(Color.parseColor("#C800C8FF"));
			}
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A View keeps only one OnClickListener, so each resume replaces the previous handler on
		// every row with a new one instead of adding to it.
		setListeners();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	
}
