/*
 * Shows and edits the drone's flight limits on one settings page: altitude and radius limits,
 * return altitude, speed, follow agility, the lose-control action, a skill-level switch and a
 * reset entry. The host activity pushes drone feedback in through the public set methods, which
 * fill the fields and enable them. The editor listeners clamp what the user types and send it back
 * through the listener interfaces. Every held value is kept in the unit on screen, read from the
 * "unitforsetting" preference (0 = m, 1 = ft); feet are divided by 3.28 and rounded just before
 * sending. Listeners are attached in onResume, so they exist only after the first resume.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.tool.Tool;
import com.zenronex.demoforceewauav.view.MyNoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Needs a host activity that implements all six listener interfaces declared at the end of the
 * class, and an arguments Bundle carrying "digitalbyte".
 */
public class FlightControlFragment extends Fragment{

	private View rootView;
	private ImageButton closeBtn, backBtn;
	private TextView titleTextView;
	/**
	 * Holds the pages of the pager. Only the flight-control page is ever added, so the pager
	 * always has one page.
	 */
	private List<View> contentViewList;
	/**
	 * The pager class takes its name from its use here; its code is not shown, so its paging
	 * behaviour is not described.
	 */
	private MyNoScrollViewPager contentViewPager;
	private PagerAdapter contentPagerAdapter;
	private View flightControlView;
	private EditText altitudeLimitEditText, radiusLimitEditText, backAltEditText, speedEditText, agilityForFollowEditText;
	private ImageButton skillLevelBtn;
	private RelativeLayout loseControlLayout, resetLayout;
	private TextView loseControlTextView, altitudeUnitTextView, distanceUnitTextView, backAltUnitTextView, speedUnitTextView,
	rangeOfAltTextView, rangeOfDistanceTextView, rangeOfBackAltTextView, rangeOfSpeedTextView;
	/**
	 * Created once in initViews. Each click on the lose-control row sets its items and cancel
	 * button again, then shows it.
	 */
	private AlertDialog.Builder loseControlDialog;
	private SharedPreferences sharedPreferencesForVersions;
	
	/**
	 * Working text of each field after decimal truncation or clamping, before it is parsed into
	 * the held numbers below.
	 */
	private String altitudeLimitStr;
	private String radiusLimitStr;
	private String backAltStr;
	private String speedStr;
	private String agilityForFollowStr;
	
	/**
	 * In ft mode these hold feet, because setAltAndRadiusLimitValue converts meters to feet before
	 * storing them. altitudeLimitValue_Uploaded is the value restored by resetAltLimitValue. It is
	 * set from drone feedback, by refreshAltLimitValue and by resetParamsValues.
	 */
	private short altitudeLimitValue, altitudeLimitValue_Uploaded;
	private short radiusLimitValue;
	private short backAltValue;
	/**
	 * speedByte is in m/s or ft/s depending on the unit. agilityForFollowByte stores 20~250 as a
	 * raw byte, so 250 is held as -6.
	 */
	private byte speedByte, agilityForGimbalByte, agilityForFollowByte;
	private SharedPreferences backAltValuePreferences;
	private SharedPreferences.Editor backAltValueEditor;
	/**
	 * Index into the lose-control label arrays in Tool. The labels are only shown for indexes 0 to
	 * 2.
	 */
	private int loseControlIndex = 0;
	private byte loseControlByte, skillLevelByte, droneVersionByte, watchVersionByte, rcVersionByte;
	/**
	 * Gates the skill-level switch: touches do nothing while it is 0.
	 */
	private byte digitalByte;
	/**
	 * Set from outside through setIsFlightParamsDownloadedFlag. It is one of the conditions that
	 * let the skill switch toggle.
	 */
	private boolean isFlightParamsDownloaded = false;

	/**
	 * All six are the host activity itself, cast in onAttach.
	 */
	private OnFlightControlCloseBtnClickedListener onFlightControlCloseBtnClickedListener;
	private OnAltLimitDoneBtnClickedListener onAltLimitDoneBtnClickedListener;
	private OnRadiusLimitDoneBtnClickedListener onRadiusLimitDoneBtnClickedListener;
	private OnSkillLevelDoneBtnClickedListener onSkillLevelDoneBtnClickedListener;
	private OnUploadParam_21DoneBtnClickedListener onUploadParam_21DoneBtnClickedListener;
	private OnResetParamLayoutClickedListener onResetParamLayoutClickedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast is checked separately, so the error names the first interface the activity
		// lacks. The fragment cannot attach to an activity that does not implement all six.
		try {
			onFlightControlCloseBtnClickedListener = (OnFlightControlCloseBtnClickedListener)activity;
		} catch (ClassCastException e) { 
			throw new ClassCastException(activity.toString() + " must implement OnFlightControlCloseBtnClickedListener");
		}
		
		try {
			onAltLimitDoneBtnClickedListener = (OnAltLimitDoneBtnClickedListener)activity;
		} catch (ClassCastException e) { 
			throw new ClassCastException(activity.toString() + " must implement OnAltLimitDoneBtnClickedListener");
		}
		
		try {
			onRadiusLimitDoneBtnClickedListener = (OnRadiusLimitDoneBtnClickedListener)activity;
		} catch (ClassCastException e) { 
			throw new ClassCastException(activity.toString() + " must implement OnRadiusLimitDoneBtnClickedListener");
		}
		
		try {
			onSkillLevelDoneBtnClickedListener = (OnSkillLevelDoneBtnClickedListener)activity;
		} catch (ClassCastException e) { 
			throw new ClassCastException(activity.toString() + " must implement OnSkillLevelDoneBtnClickedListener");
		}
		
		try {
			onUploadParam_21DoneBtnClickedListener = (OnUploadParam_21DoneBtnClickedListener)activity;
		} catch (ClassCastException e) { 
			throw new ClassCastException(activity.toString() + " must implement OnUploadParam_21DoneBtnClickedListener");
		}
		
		try {
			onResetParamLayoutClickedListener = (OnResetParamLayoutClickedListener)activity;
		} catch (ClassCastException e) { 
			throw new ClassCastException(activity.toString() + " must implement OnResetParamLayoutClickedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the views before reading the arguments. getArguments() must not be null here; a
		// missing "digitalbyte" key yields 0, which keeps the skill switch inactive.
		rootView = inflater.inflate(R.layout.fragment_flightcontrol, container, false);
		initViews();
		digitalByte = getArguments().getByte("digitalbyte");
		return rootView;
	}
	
	/**
	 * Finds every view and fills the pager with the single settings page. Listeners are not set
	 * here; onResume does that after the unit labels are applied.
	 */
	private void initViews(){
		contentViewList = new ArrayList<View>();
		closeBtn = (ImageButton)rootView.findViewById(R.id.closeDialogBtn);
		backBtn = (ImageButton)rootView.findViewById(R.id.backBtn);
		titleTextView = (TextView)rootView.findViewById(R.id.titleTextView);
		contentViewPager = (MyNoScrollViewPager)rootView.findViewById(R.id.contentViewPager);
		titleTextView.setText(getResources().getString(R.string.flightcontrolforsetting));
		
		flightControlView = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_flightcontrol_page, null);
		altitudeLimitEditText = (EditText)flightControlView.findViewById(R.id.altitudeLimitEditText);
		radiusLimitEditText = (EditText)flightControlView.findViewById(R.id.distanceLimitEditText);
		backAltEditText = (EditText)flightControlView.findViewById(R.id.backAltLimitEditText);
		speedEditText = (EditText)flightControlView.findViewById(R.id.speedEditText);
		agilityForFollowEditText = (EditText)flightControlView.findViewById(R.id.agilityForFollowEditText);
		skillLevelBtn = (ImageButton)flightControlView.findViewById(R.id.skillLevelBtn);
		altitudeUnitTextView = (TextView)flightControlView.findViewById(R.id.altitudeUnitTextView);
		distanceUnitTextView = (TextView)flightControlView.findViewById(R.id.distanceUnitTextView);
		backAltUnitTextView = (TextView)flightControlView.findViewById(R.id.backAltUnitTextView);
		speedUnitTextView = (TextView)flightControlView.findViewById(R.id.speedUnitTextView);
		rangeOfAltTextView = (TextView)flightControlView.findViewById(R.id.rangeOfAltTextView);
		rangeOfDistanceTextView = (TextView)flightControlView.findViewById(R.id.rangeOfDistanceTextView);
		rangeOfBackAltTextView = (TextView)flightControlView.findViewById(R.id.rangeOfBackAltTextView);
		rangeOfSpeedTextView = (TextView)flightControlView.findViewById(R.id.rangeOfSpeedTextView);
		contentViewList.add(flightControlView);
		
		// A minimal adapter backed by contentViewList. Each page view is added to the container on
		// instantiate and removed on destroy.
		contentPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so identity comparison
				// is enough.
				return view == object;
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
				View view = contentViewList.get(position);
				container.addView(view);
				return view;
			}
		};
		contentViewPager.setAdapter(contentPagerAdapter);
		
		loseControlLayout = (RelativeLayout)flightControlView.findViewById(R.id.loseControlLayout);
		loseControlTextView = (TextView)flightControlView.findViewById(R.id.loseControlTextView);
		resetLayout = (RelativeLayout)flightControlView.findViewById(R.id.resetLayout);
		
		// Shows the label for loseControlIndex, which starts at 0, until drone feedback replaces
		// it.
		if(isZh()){
			if(loseControlTextView != null)
				loseControlTextView.setText(Tool.LOSECONTROLSTRS_CHINA[loseControlIndex]);
		}else{
			if(loseControlTextView != null)
				loseControlTextView.setText(Tool.LOSECONTROLSTRS_ENGLISH[loseControlIndex]);
		}
		// The title is set once here. The items depend on the current index and language, so they
		// are set on each click.
		loseControlDialog = new AlertDialog.Builder(getActivity());
		loseControlDialog.setTitle(getResources().getString(R.string.losecontrolforsetting));
	}
	
	/**
	 * Called from onResume, so each resume replaces the previous listeners with new ones rather
	 * than adding more.
	 */
	private void setListeners(){
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onFlightControlCloseBtnClickedListener.onFlightControlCloseBtnClicked();
			}
		});
		
		// Returns to the first page and restores the main title. With one page this mainly resets
		// the title and hides the back button.
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				contentViewPager.setCurrentItem(0);
				if(titleTextView != null)
				titleTextView.setText(getResources().getString(R.string.flightcontrolforsetting));
				if(backBtn != null)
				backBtn.setVisibility(View.GONE);
			}
		});
		
		// Validates the altitude limit on the keyboard's done action and sends it together with
		// the held radius. The listener always returns false, so the keyboard's default done
		// handling still runs.
		altitudeLimitEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(altitudeLimitEditText != null && altitudeLimitEditText.isEnabled()){
					//处理回车按钮换成键盘右下角"完成"按钮
					if(actionId == EditorInfo.IME_ACTION_DONE){
						// The unit is read on every edit, so a unit change takes effect without
						// recreating the fragment. Any index other than 0 or 1 keeps the meter
						// bounds.
						int unitIndex = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE).getInt("unitforsetting", 0);
						int minValue = 20;
						int maxValue_Normal = 120;
						int maxValue_Unnormal = 500;
						// Values from minValue up to maxValue_Normal are shown white. Values up to
						// maxValue_Unnormal are allowed but shown red. Anything above
						// maxValue_Unnormal is clamped to it.
						if(unitIndex == 0){//m
							minValue = 20;
							maxValue_Normal = 120;
							maxValue_Unnormal = 500;
						}else if(unitIndex == 1){//ft
							minValue = 66;
							maxValue_Normal = 393;
							maxValue_Unnormal = 1640;
						}
						// Text equal to "N/A" matches neither branch, so altitudeLimitStr keeps
						// whatever it held before this edit.
						if(altitudeLimitEditText.getText() != null && !altitudeLimitEditText.getText().toString().equals("") && !altitudeLimitEditText.getText().toString().equals("N/A")){
							// Input is truncated at the first dot. For example, "85.9" becomes
							// "85", and ".5" becomes minValue because nothing precedes the dot.
							if(altitudeLimitEditText.getText().toString().contains(".")){
								if(altitudeLimitEditText.getText().toString().indexOf(".") == 0){
									altitudeLimitStr = String.valueOf(minValue);//数据首位是小数点（非法值），修改为最小值
								}else{
									altitudeLimitStr = altitudeLimitEditText.getText().toString().substring(0, altitudeLimitEditText.getText().toString().indexOf("."));//数字取整
								}
								if(altitudeLimitEditText != null)
								altitudeLimitEditText.setText(altitudeLimitStr);
							}else{
								altitudeLimitStr = altitudeLimitEditText.getText().toString();
							}
							//正常范围 m：20m~120m，ft：66ft~393ft；超出正常范围标红，上限 m：500m，ft：1640ft
							//小于最小值修改为返航高度值
							try {
							// A value inside the normal range is still raised to the held return
							// altitude when it does not exceed it. For example, with backAltValue
							// 30, typing 25 m shows 30.
							if(Integer.valueOf(altitudeLimitStr) >= minValue && Integer.valueOf(altitudeLimitStr) <= maxValue_Normal){
								//高度限制值不大于返航高度值，则高度限制值更新为返航高度值
								if(Integer.valueOf(altitudeLimitStr) <= backAltValue){
									altitudeLimitEditText.setText(String.valueOf(backAltValue));
									altitudeLimitStr = String.valueOf(backAltValue);
								}
								if(altitudeLimitEditText != null)
								altitudeLimitEditText.setTextColor(Color.WHITE);
							}else if(Integer.valueOf(altitudeLimitStr) < minValue){
								altitudeLimitEditText.setText(String.valueOf(backAltValue));
								altitudeLimitStr = String.valueOf(backAltValue);
								if(altitudeLimitEditText != null)
								altitudeLimitEditText.setTextColor(Color.WHITE);
							}else if(Integer.valueOf(altitudeLimitStr) > maxValue_Normal){
								if(Integer.valueOf(altitudeLimitStr) > maxValue_Unnormal){
									altitudeLimitEditText.setText(String.valueOf(maxValue_Unnormal));
									altitudeLimitStr = String.valueOf(maxValue_Unnormal);
									if(altitudeLimitEditText != null)
									altitudeLimitEditText.setTextColor(Color.RED);
								}else{
									if(altitudeLimitEditText != null)
									altitudeLimitEditText.setTextColor(Color.RED);
								}
							}
							} catch (NumberFormatException e) {
								return false;
							}
						}else if(altitudeLimitEditText.getText().toString().equals("")){
							altitudeLimitEditText.setText(String.valueOf(minValue));
							altitudeLimitStr = String.valueOf(minValue);
						}
						// Parsed outside the try block, so a value that fits in an int but not in
						// a short is not caught by the handler above.
						altitudeLimitValue = Short.valueOf(altitudeLimitStr);
						// The held radius, in the unit shown, is sent with it so that both limits
						// are always sent together.
						
						if(unitIndex == 0){//m
							onAltLimitDoneBtnClickedListener.onAltLimitDoneBtnClicked(radiusLimitValue, altitudeLimitValue);
						}else if(unitIndex == 1){//ft	
							// In ft mode both values are converted to meters. For example, 393 ft
							// / 3.28 = 119.8, which rounds to 120 m, and 3280 ft becomes 1000 m.
							// The radius is passed first, matching the interface order.
							onAltLimitDoneBtnClickedListener.onAltLimitDoneBtnClicked(
									Short.valueOf(String.valueOf(Math.round(radiusLimitValue / 3.28F))), //四舍五入取整
									Short.valueOf(String.valueOf(Math.round(altitudeLimitValue / 3.28F))) //四舍五入取整
									);
						}
					}
				}
				return false;
			}
		});
		
		// Validates the radius limit on done and sends it with the held altitude limit. Values
		// below or above the range are clamped to the bounds without any red marking.
		radiusLimitEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(radiusLimitEditText != null && radiusLimitEditText.isEnabled()){
					//处理回车按钮换成键盘右下角"完成"按钮
					if(actionId == EditorInfo.IME_ACTION_DONE){
						int unitIndex = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE).getInt("unitforsetting", 0);
						int minValue = 50;
						int maxValue = 1000;
						if(unitIndex == 0){//m
							minValue = 50;
							maxValue = 1000;
						}else if(unitIndex == 1){//ft
							minValue = 164;
							maxValue = 3280;
						}
						
						if(radiusLimitEditText.getText() != null && !radiusLimitEditText.getText().toString().equals("") && !radiusLimitEditText.getText().toString().equals("N/A")){
							//m：50m~1000m，ft：164ft~3280ft：非法值修改为（1）小于50m修改为50m；（2）大于1000m修改为1000m
							if(radiusLimitEditText.getText().toString().contains(".")){
								if(radiusLimitEditText.getText().toString().indexOf(".") == 0){
									radiusLimitStr = String.valueOf(minValue);//数据首位是小数点（非法值），修改为最小值
								}else{
									radiusLimitStr = radiusLimitEditText.getText().toString().substring(0, radiusLimitEditText.getText().toString().indexOf("."));//数字取整
								}
								if(radiusLimitEditText != null)
								radiusLimitEditText.setText(radiusLimitStr);
							}else{
								radiusLimitStr = radiusLimitEditText.getText().toString();
							}
							try {
							// In range, the text is re-parsed and rewritten, which normalises
							// input such as "050" to "50".
							if(Integer.valueOf(radiusLimitStr) >= minValue && Integer.valueOf(radiusLimitStr) <= maxValue){
								if(radiusLimitEditText != null){
									radiusLimitEditText.setTextColor(Color.WHITE);
									radiusLimitEditText.setText(String.valueOf(Short.valueOf(radiusLimitStr)));
								}
							}else if(Integer.valueOf(radiusLimitStr) < minValue){
								radiusLimitEditText.setText(String.valueOf(minValue));
								radiusLimitStr = String.valueOf(minValue);//m->50m; ft->164ft
							}else if(Integer.valueOf(radiusLimitStr) > maxValue){
								radiusLimitEditText.setText(String.valueOf(maxValue));
								radiusLimitStr = String.valueOf(maxValue);//m->1000m; ft->3280ft
							}
							} catch (NumberFormatException e) {
								return false;
							}
						}else if(radiusLimitEditText.getText().toString().equals("")){
							radiusLimitEditText.setText(String.valueOf(minValue));
							radiusLimitStr = String.valueOf(minValue);//m->50m; ft->164ft
						}
						
						// The held altitude limit is sent with it so both limits go out together.
						radiusLimitValue = Short.valueOf(radiusLimitEditText.getText().toString());
						
						// Both values are sent in the unit chosen here. 164 ft / 3.28 = 50 m and
						// 3280 ft / 3.28 = 1000 m, so the ft bounds map exactly onto the meter
						// bounds.
						if(unitIndex == 0){//m
							onRadiusLimitDoneBtnClickedListener.onRadiusLimitDoneBtnClicked(radiusLimitValue, altitudeLimitValue);
						}else if(unitIndex == 1){//ft	
							onRadiusLimitDoneBtnClickedListener.onRadiusLimitDoneBtnClicked(
									Short.valueOf(String.valueOf(Math.round(radiusLimitValue / 3.28F))), //四舍五入取整
									Short.valueOf(String.valueOf(Math.round(altitudeLimitValue / 3.28F))) //四舍五入取整
									);
						}
					}
				}
				return false;
			}
		});
		
		// Validates the return altitude on done and uploads it as parameter 0 of the shared upload
		// call. The held speed, agility and lose-control index are sent with it.
		backAltEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(backAltEditText != null && backAltEditText.isEnabled()){
					//处理回车按钮换成键盘右下角"完成"按钮
					if(actionId == EditorInfo.IME_ACTION_DONE){
						int unitIndex = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE).getInt("unitforsetting", 0);
						int minValue = 20;
						int maxValue = 120;
						if(unitIndex == 0){//m
							minValue = 20;
							maxValue = 120;
						}else if(unitIndex == 1){//ft
							minValue = 66;
							maxValue = 393;
						}
						
						// As with the altitude field, "N/A" text leaves backAltValue unchanged,
						// but the upload below still runs with the held value.
						if(!backAltEditText.getText().toString().equals("") && !backAltEditText.getText().toString().equals("N/A") && backAltEditText.getText() != null){
							//m：20m~120m，ft：66ft~393ft：小于最小值修改为最小值
							if(backAltEditText.getText().toString().contains(".")){
								if(backAltEditText.getText().toString().indexOf(".") == 0){
									backAltStr = String.valueOf(minValue);//数据首位是小数点（非法值），修改为最小值
								}else{
									backAltStr = backAltEditText.getText().toString().substring(0, backAltEditText.getText().toString().indexOf("."));//数字取整
								}
								if(backAltEditText != null)
								backAltEditText.setText(backAltStr);
							}else{
								backAltStr = backAltEditText.getText().toString();
							}
							try {
							// Inside 20~120 m (66~393 ft), the value is capped at the held
							// altitude limit. For example, typing 100 with an altitude limit of 80
							// stores and shows 80.
							if(Integer.valueOf(backAltStr) >= minValue && Integer.valueOf(backAltStr) <= maxValue){
								//返航高度值不小于高度限制值，则返航高度值更新为高度限制值
								if(Integer.valueOf(backAltStr) >= altitudeLimitValue){
									backAltStr = String.valueOf(altitudeLimitValue);
								}
								if(backAltEditText != null){
									backAltEditText.setTextColor(Color.WHITE);
									backAltValue = Short.valueOf(backAltStr);
									backAltEditText.setText(String.valueOf(backAltValue));
								}
							}else if(Integer.valueOf(backAltStr) < minValue){
								backAltEditText.setText(String.valueOf(minValue));
								backAltValue = (short) minValue;//m->20m; ft->66ft
							}else if(Integer.valueOf(backAltStr) > maxValue){
								backAltValue = (short) Math.min(maxValue, altitudeLimitValue);//m->120m; ft->393ft; or the altitude limit if lower
								backAltEditText.setText(String.valueOf(backAltValue));
							}
							} catch (NumberFormatException e) {
								return false;
							}
						}else if(backAltEditText.getText().toString().equals("")){
							backAltEditText.setText(String.valueOf(minValue));
							backAltValue = (short) minValue;//m->20m; ft->66ft
						}
						
						// whichParam tells the receiver which field triggered the upload: 0 for
						// return altitude, 1 for speed, 2 for agility and 3 for lose-control.
						if(unitIndex == 0){//m
							onUploadParam_21DoneBtnClickedListener.onUploadParam_21DoneBtnClicked(0, loseControlIndex, backAltValue, agilityForFollowByte, speedByte);
						}else if(unitIndex == 1){//ft
							// In ft mode, return altitude and speed are converted to meters. For
							// example, 66 ft becomes 20 m and 39 ft/s becomes 12 m/s. Agility and
							// the lose-control index have no unit and pass through unchanged.
							onUploadParam_21DoneBtnClickedListener.onUploadParam_21DoneBtnClicked(
									0, //第0个参数
									loseControlIndex, 
									Short.valueOf(String.valueOf(Math.round(backAltValue / 3.28F))), //四舍五入取整
									agilityForFollowByte,
									Byte.valueOf(String.valueOf(Math.round(speedByte / 3.28F))) //四舍五入取整
							);
						}
					}
				}
				return false;
			}
		});
		
		// Validates the maximum speed on done, clamps it to 5~12 m/s (17~39 ft/s) and uploads it
		// as parameter 1.
		speedEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(speedEditText != null && speedEditText.isEnabled()){
					//处理回车按钮换成键盘右下角"完成"按钮
					if(actionId == EditorInfo.IME_ACTION_DONE){
						int unitIndex = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE).getInt("unitforsetting", 0);
						int minValue = 5;
						int maxValue = 12;
						if(unitIndex == 0){//m
							minValue = 5;
							maxValue = 12;
						}else if(unitIndex == 1){//ft
							minValue = 17;
							maxValue = 39;
						}
						
						if(speedEditText.getText().toString() != null && !speedEditText.getText().toString().equals("") && !speedEditText.getText().toString().equals("N/A")){
							//m：5m/s~12m/s,ft：17ft/s~39ft/s:非法值修改为（1）小于5m/s修改为5m/s；（2）大于12m/s修改为12m/s
							if(speedEditText.getText().toString().contains(".")){
								if(speedEditText.getText().toString().indexOf(".") == 0){
									speedStr = String.valueOf(minValue);//数据首位是小数点（非法值），修改为最小值
								}else{
									speedStr = speedEditText.getText().toString().substring(0, speedEditText.getText().toString().indexOf("."));//数字取整
								}
								if(speedEditText != null)
								speedEditText.setText(speedStr);
							}else{
								speedStr = speedEditText.getText().toString();
							}
							try {
							// Each branch stores the byte and rewrites the field, so the text and
							// speedByte agree after the edit.
							if(Integer.valueOf(speedStr) >= minValue && Integer.valueOf(speedStr) <= maxValue){
								speedByte = Byte.valueOf(speedStr);
								if(speedEditText != null)
								speedEditText.setText(String.valueOf(speedByte));
							}else if(Integer.valueOf(speedStr) > maxValue){
								speedByte = Byte.valueOf(maxValue + "");
								speedEditText.setText(String.valueOf(maxValue));
							}else if(Integer.valueOf(speedStr) < minValue){
								speedByte = Byte.valueOf(minValue + "");
								speedEditText.setText(String.valueOf(minValue));
							}
							} catch (NumberFormatException e) {
								return false;
							}
						}else if(speedEditText.getText().toString().equals("")){
							speedEditText.setText(String.valueOf(minValue));
							speedByte = Byte.valueOf(minValue + "");
						}
						
						// Sends the other held values unchanged alongside the new speed.
						if(unitIndex == 0){//m
							onUploadParam_21DoneBtnClickedListener.onUploadParam_21DoneBtnClicked(1, loseControlIndex, backAltValue, agilityForFollowByte, speedByte);
						}else if(unitIndex == 1){//ft	
							// For example, 17 ft/s / 3.28 = 5.18, which rounds to 5 m/s, and 39
							// ft/s becomes 12 m/s.
							onUploadParam_21DoneBtnClickedListener.onUploadParam_21DoneBtnClicked(
									1, //第1个参数
									loseControlIndex, 
									Short.valueOf(String.valueOf(Math.round(backAltValue / 3.28F))), //四舍五入取整
									agilityForFollowByte,
									Byte.valueOf(String.valueOf(Math.round(speedByte / 3.28F))) //四舍五入取整
									);
						}
					}
				}
				return false;
			}
		});
		
		// Validates follow agility on done, clamps it to 20~250 and uploads it as parameter 2.
		// This field has no unit, so the bounds are the same in m and ft.
		agilityForFollowEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {//连续输入数字，<=20默认是20;>=250默认是250
				if(agilityForFollowEditText != null && agilityForFollowEditText.isEnabled()){
					//处理回车按钮换成键盘右下角"完成"按钮
					if(actionId == EditorInfo.IME_ACTION_DONE){
						if(agilityForFollowEditText.getText().toString() != null && !agilityForFollowEditText.getText().toString().equals("") && !agilityForFollowEditText.getText().toString().equals("N/A")){
							//20~250:非法值修改为（1）小于20修改为20；（2）大于250修改为250
							if(agilityForFollowEditText.getText().toString().contains(".")){
								if(agilityForFollowEditText.getText().toString().indexOf(".") == 0){
									agilityForFollowStr = "20";//数据首位是小数点（非法值），修改为20
								}else{
									agilityForFollowStr = agilityForFollowEditText.getText().toString().substring(0, agilityForFollowEditText.getText().toString().indexOf("."));//数字取整
								}
								if(agilityForFollowEditText != null)
								agilityForFollowEditText.setText(agilityForFollowStr);
							}else{
								agilityForFollowStr = agilityForFollowEditText.getText().toString();
							}
							try {
							if(Integer.valueOf(agilityForFollowStr) >= 20 && Integer.valueOf(agilityForFollowStr) <= 250){
								// Values above 127 wrap when cast to byte. For example, 200 is
								// stored as -56. getIntValueFromSignedByte undoes this when drone
								// feedback is read.
								agilityForFollowByte = (byte) Integer.valueOf(agilityForFollowStr).intValue();
							}else if(Integer.valueOf(agilityForFollowStr) > 250){
								agilityForFollowByte = (byte) 250;
								agilityForFollowEditText.setText("250");
							}else if(Integer.valueOf(agilityForFollowStr) < 20){
								agilityForFollowByte = (byte) 20;
								agilityForFollowEditText.setText("20");
							}
							} catch (NumberFormatException e) {
								return false;
							}
						}else if(agilityForFollowEditText.getText().toString().equals("")){
							agilityForFollowEditText.setText("20");
							agilityForFollowByte = (byte) 20;
						}
						
						// Read after validation here, unlike the other fields; it only chooses how
						// backAltValue and speedByte are converted for the upload.
						int unitIndex = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE).getInt("unitforsetting", 0);
						if(unitIndex == 0){//m
							onUploadParam_21DoneBtnClickedListener.onUploadParam_21DoneBtnClicked(2, loseControlIndex, backAltValue, agilityForFollowByte, speedByte);
						}else if(unitIndex == 1){//ft	
							onUploadParam_21DoneBtnClickedListener.onUploadParam_21DoneBtnClicked(
									2, //第2个参数
									loseControlIndex, 
									Short.valueOf(String.valueOf(Math.round(backAltValue / 3.28F))), //四舍五入取整
									agilityForFollowByte,
									Byte.valueOf(String.valueOf(Math.round(speedByte / 3.28F))) //四舍五入取整
									);
						}
					}
				}
				return false;
			}
		});
		
		// Opens a single-choice dialog preselected at loseControlIndex. Picking an entry stores
		// the index, updates the label, uploads it as parameter 3 and closes the dialog.
		loseControlLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captured at click time and used inside the item callback, so a unit change while
				// the dialog is open is not seen.
				final int unitIndex = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE).getInt("unitforsetting", 0);
				if(isZh()){
					// The Chinese and English branches differ only in which label array from Tool
					// they use.
					loseControlDialog.setSingleChoiceItems(Tool.LOSECONTROLSTRS_CHINA, loseControlIndex, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									loseControlIndex = which;
									loseControlTextView.setText(Tool.LOSECONTROLSTRS_CHINA[loseControlIndex]);
									// backAltEditText is disabled by clearDataWhenLoseSignal, so
									// while the link is lost a choice only changes the label and
									// the index, and nothing is uploaded.
									if(backAltEditText != null && backAltEditText.isEnabled()){
										// The held value is in feet in ft mode; the ft branch
										// below converts it to meters.
										if(unitIndex == 0){//m
											onUploadParam_21DoneBtnClickedListener.onUploadParam_21DoneBtnClicked(3, loseControlIndex, backAltValue, agilityForFollowByte, speedByte);
										}else if(unitIndex == 1){//ft
											onUploadParam_21DoneBtnClickedListener.onUploadParam_21DoneBtnClicked(
													3, //第3个参数
													loseControlIndex, 
													Short.valueOf(String.valueOf(Math.round(backAltValue / 3.28F))), //四舍五入取整
													agilityForFollowByte,
													Byte.valueOf(String.valueOf(Math.round(speedByte / 3.28F))) //四舍五入取整
												);
										}
									}
									dialog.dismiss();
								}
							});
				}else{
					loseControlDialog.setSingleChoiceItems(Tool.LOSECONTROLSTRS_ENGLISH, loseControlIndex, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									loseControlIndex = which;
									loseControlTextView.setText(Tool.LOSECONTROLSTRS_ENGLISH[loseControlIndex]);
									if(backAltEditText != null && backAltEditText.isEnabled()){
										if(unitIndex == 0){//m
											onUploadParam_21DoneBtnClickedListener.onUploadParam_21DoneBtnClicked(3, loseControlIndex, backAltValue, agilityForFollowByte, speedByte);
										}else if(unitIndex == 1){//ft
											onUploadParam_21DoneBtnClickedListener.onUploadParam_21DoneBtnClicked(
													3, //第3个参数
													loseControlIndex, 
													Short.valueOf(String.valueOf(Math.round(backAltValue / 3.28F))), //四舍五入取整
													agilityForFollowByte,
													Byte.valueOf(String.valueOf(Math.round(speedByte / 3.28F))) //四舍五入取整
												);
										}
									}
									dialog.dismiss();
								}
							});
				}
				// The cancel button is set again on every show, because the same builder is
				// reused.
				loseControlDialog.setNegativeButton(getResources().getString(R.string.cancel), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				// Each show creates a new dialog from the builder, with the items set just above.
				loseControlDialog.show();
			}
		});
		
		// Acts on finger release only. The switch toggles 0 ↔ 1, with 0 drawn as slide_on and 1 as
		// slide_off.
		skillLevelBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					// When digitalByte is 0, nothing is toggled or sent.
					if(digitalByte != 0){
						// Toggling needs downloaded parameters, a non-zero drone version and a
						// non-zero watch or remote-controller version. The versions are read from
						// preferences in onResume.
						if(isFlightParamsDownloaded == true && droneVersionByte != 0 && (watchVersionByte != 0 || rcVersionByte != 0)){//有效连接,才能进行以下定义
							if(skillLevelByte == 0){//此时skillLevelByte为最初传入的值，而不是button当前的值
								skillLevelByte = 1;
								skillLevelBtn.setImageResource(R.drawable.slide_off);
							}else if(skillLevelByte == 1){//此时skillLevelByte为最初传入的值，而不是button当前的值
								skillLevelByte = 0;
								skillLevelBtn.setImageResource(R.drawable.slide_on);
							}
						}
						// Sent even when the conditions above failed, in which case the unchanged
						// skillLevelByte is sent.
						onSkillLevelDoneBtnClickedListener.onSkillLevelDoneBtnClicked(skillLevelByte);
					}
					break;
				default:
					break;
				}
				// The touch is not consumed, so the button's normal click handling still runs.
				return false;
			}
		});
		
		// Only notifies the host; the host may then call resetParamsValues.
		resetLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onResetParamLayoutClickedListener.onResetParamLayoutClicked();
			}
		});
	}
	
	/**
	 * Refreshes the stored version numbers, the unit labels and the range hints, then attaches
	 * listeners. onHiddenChanged also calls it when the fragment is shown again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		sharedPreferencesForVersions = getActivity().getSharedPreferences("sharedpreferencesforversions", Context.MODE_PRIVATE);
		// Versions are stored as strings and parsed to bytes; a missing entry counts as 0, which
		// keeps the skill switch from toggling.
		droneVersionByte = Byte.valueOf(sharedPreferencesForVersions.getString("version_drone", "0"));
		rcVersionByte = Byte.valueOf(sharedPreferencesForVersions.getString("version_rc", "0"));
		watchVersionByte = Byte.valueOf(sharedPreferencesForVersions.getString("version_watch", "0"));
		
		// Only the units and range hints change here. The numbers already in the fields are not
		// converted; the set methods convert them when new feedback arrives.
		int unitIndex = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE).getInt("unitforsetting", 0);
		if(unitIndex == 0){//m
			altitudeUnitTextView.setText(R.string.unit_meter);
			distanceUnitTextView.setText(R.string.unit_meter);
			backAltUnitTextView.setText(R.string.unit_meter);
			speedUnitTextView.setText("m/s");
			rangeOfAltTextView.setText("(20~500 m)");
			rangeOfDistanceTextView.setText("(50~1000 m)");
			rangeOfBackAltTextView.setText("(20~120 m)");
			rangeOfSpeedTextView.setText("(5~12 m/s)");
		}else if(unitIndex == 1){//ft
			altitudeUnitTextView.setText("ft");
			distanceUnitTextView.setText("ft");
			backAltUnitTextView.setText("ft");
			speedUnitTextView.setText("ft/s");
			rangeOfAltTextView.setText("(66~1640 ft)");
			rangeOfDistanceTextView.setText("(164~3280 ft)");
			rangeOfBackAltTextView.setText("(66~393 ft)");
			rangeOfSpeedTextView.setText("(17~39 ft/s)");
		}
		// Attaches listeners only after the views exist. Without this first resume, no field would
		// react to input.
		setListeners();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Show and hide through fragment transactions do not resume the fragment, so showing it again
	 * calls onResume directly to pick up unit and version changes.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden == false){
			onResume();
		}
	}
	
	//飞机反馈的参数值，然后进行设置：返航高度、速度、跟随灵敏度、失控指令
	public void setBackAltAndLoseControlValue(Bundle bundle){
		//飞机反馈的参数值
		backAltValue = bundle.getShort("backalt");
		speedByte = bundle.getByte("speed");
		agilityForFollowByte = bundle.getByte("agility_follow");
		// For example, a raw byte of -6 becomes 250.
		int agilityForFollowInt = getIntValueFromSignedByte(agilityForFollowByte);//将单字节传输过来的“-6”的值转换为“250”
		
		loseControlByte = bundle.getByte("losecontrolindex");
		// Stored unchecked. The label below is only updated for indexes 0 to 2, while the dialog
		// uses whatever index is held.
		loseControlIndex = loseControlByte;
		
		int unitIndex = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE).getInt("unitforsetting", 0);
		// In m mode the held values stay as received, and each field is enabled again after a
		// possible lost-signal state.
		if(unitIndex == 0){//m
			if(backAltEditText != null){
				backAltEditText.setText(String.valueOf(backAltValue));
				backAltEditText.setEnabled(true);//无线断开后，该字段设置为false
			}
			if(speedEditText != null){
				speedEditText.setText(String.valueOf(speedByte));
				speedEditText.setEnabled(true);//无线断开后，该字段设置为false
			}
		}else if(unitIndex == 1){//ft
			if(backAltEditText != null){
				// The bounds are mapped by hand so they stay inside the ft range hint. 120 × 3.28
				// = 393.6 would round to 394, so it is shown as 393. Other values are rounded, for
				// example 50 m gives 164 ft.
				if(20 == backAltValue){//边界值单独处理
					backAltEditText.setText("66");
				}else if(120 == backAltValue){
					backAltEditText.setText("393");
				}else{
					backAltEditText.setText(String.valueOf(Math.round(backAltValue * 3.28F)));
				}
				// In feet the panel holds the feet it shows; the edits convert them to meters.
				backAltValue = Short.valueOf(backAltEditText.getText().toString());
				// The held value now equals the feet shown, so a later edit in ft mode converts it
				// back to meters.
				backAltEditText.setEnabled(true);//无线断开后，该字段设置为false
			}
			if(speedEditText != null){
				// 5 × 3.28 = 16.4 would round to 16, below the 17 ft/s minimum, so the bounds are
				// mapped by hand. For example, 8 m/s gives 26 ft/s.
				if(5 == speedByte){//边界值单独处理
					speedEditText.setText("17");
				}else if(12 == speedByte){
					speedEditText.setText("39");
				}else{
					speedEditText.setText(String.valueOf(Math.round(speedByte * 3.28F)));
				}
				speedByte = Byte.valueOf(speedEditText.getText().toString());
				speedEditText.setEnabled(true);//无线断开后，该字段设置为false
			}
		}
		
		if(loseControlTextView != null){
			// An index outside 0~2 leaves the previous label shown.
			if(loseControlIndex < 3 && loseControlIndex >= 0){
				if(isZh()){
					if(loseControlTextView != null)
					loseControlTextView.setText(Tool.LOSECONTROLSTRS_CHINA[loseControlIndex]);
				}else{
					if(loseControlTextView != null)
					loseControlTextView.setText(Tool.LOSECONTROLSTRS_ENGLISH[loseControlIndex]);
				}
			}
		}
		// Agility is shown as the unsigned value, so the user sees 20~250 and not a negative byte.
		if(agilityForFollowEditText != null){
			agilityForFollowEditText.setText(String.valueOf(agilityForFollowInt));
			agilityForFollowEditText.setEnabled(true);//无线断开后，该字段设置为false
		}
		
		//写入SharedPreferences
		if(getActivity() != null){
			// Stores the raw meter values from the bundle, not the converted feet, together with
			// the lose-control index.
			backAltValuePreferences = getActivity().getSharedPreferences("backaltitudevalue_preferences", Context.MODE_PRIVATE);
			backAltValueEditor = backAltValuePreferences.edit();
			backAltValueEditor.putInt("backaltitudevalue", bundle.getShort("backalt"));
			backAltValueEditor.putInt("losecontrolvalue", loseControlIndex);
			backAltValueEditor.putInt("gimbalagilityvalue", agilityForGimbalByte);//该字段预留
			backAltValueEditor.putInt("speedvalue", bundle.getByte("speed"));
			backAltValueEditor.commit();
		}
	}
	
	//飞机反馈的参数值，然后进行设置：高度限制值和距离限制值
	public void setAltAndRadiusLimitValue(Bundle bundle){
		// Both values arrive in meters. altitudeLimitValue_Uploaded marks them as the last value
		// accepted by the drone.
		altitudeLimitValue = bundle.getShort("altlimit");
		radiusLimitValue = bundle.getShort("radiuslimit");
		altitudeLimitValue_Uploaded = altitudeLimitValue;
		
		int unitIndex = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE).getInt("unitforsetting", 0);
		if(unitIndex == 0){//m
			if(altitudeLimitEditText != null)
			altitudeLimitEditText.setText(String.valueOf(altitudeLimitValue));
			if(radiusLimitEditText != null){
				radiusLimitEditText.setText(String.valueOf(radiusLimitValue));
				radiusLimitEditText.setEnabled(true);//无线断开后，该字段设置为false
			}
		}else if(unitIndex == 1){//ft
			if(altitudeLimitEditText != null){
				// The 20 and 120 bounds map to the ft range limits, as for the return altitude.
				// Other values are rounded, for example 500 m gives 1640 ft.
				if(20 == altitudeLimitValue){//边界值单独处理
					altitudeLimitEditText.setText("66");
				}else if(120 == altitudeLimitValue){
					altitudeLimitEditText.setText("393");
				}else{
					altitudeLimitEditText.setText(String.valueOf(Math.round(altitudeLimitValue * 3.28F)));
				}
				// In ft mode both the working and the uploaded altitude take the feet value, so
				// resetAltLimitValue restores feet.
				altitudeLimitValue = altitudeLimitValue_Uploaded = Short.valueOf(altitudeLimitEditText.getText().toString());
			}
			if(radiusLimitEditText != null){
				// The radius has no special bounds: 50 m gives 164 ft and 1000 m gives 3280 ft
				// exactly.
				radiusLimitEditText.setText(String.valueOf(Math.round(radiusLimitValue * 3.28F)));
				radiusLimitValue = Short.valueOf(radiusLimitEditText.getText().toString());
				radiusLimitEditText.setEnabled(true);//无线断开后，该字段设置为false
			}
		}
		
		if(altitudeLimitEditText != null){
			altitudeLimitEditText.setEnabled(true);//无线断开后，该字段设置为false
			// The colour is chosen from the meter value in the bundle, so it is the same in both
			// units. Above 500 m the current colour is left as it is.
			if(bundle.getShort("altlimit") > 120 && bundle.getShort("altlimit") <= 500){
				altitudeLimitEditText.setTextColor(Color.RED);
			}else if(bundle.getShort("altlimit") <= 120){
				altitudeLimitEditText.setTextColor(Color.WHITE);
			}
		}
	}
	
	//飞机反馈的参数值，然后进行设置：技能等级
	public void setSkillLevelValue(Bundle bundle){
		// 0 shows slide_on and 1 shows slide_off. Any other value leaves the image unchanged,
		// although the byte is still stored.
		skillLevelByte = bundle.getByte("skilllevel");
		if(skillLevelBtn != null){
			if(skillLevelByte == 0){
				skillLevelBtn.setImageResource(R.drawable.slide_on);
			}else if(skillLevelByte == 1){
				skillLevelBtn.setImageResource(R.drawable.slide_off);
			}
		}
	}
	
	//连接丢失后，显示不可用并禁止修改
	public void clearDataWhenLoseSignal(){
		// Disabling each field makes its editor listener skip all work, and the disabled
		// return-altitude field also stops lose-control uploads. The held numbers are left as they
		// were.
		if(altitudeLimitEditText != null){
			altitudeLimitEditText.setText(R.string.notavailable);
			altitudeLimitEditText.setEnabled(false);//不允许修改该字段
		}
		if(radiusLimitEditText != null){
			radiusLimitEditText.setText(R.string.notavailable);
			radiusLimitEditText.setEnabled(false);//不允许修改该字段
		}
		if(backAltEditText != null){
			backAltEditText.setText(R.string.notavailable);
			backAltEditText.setEnabled(false);//不允许修改该字段
		}
		if(speedEditText != null){
			speedEditText.setText(R.string.notavailable);
			speedEditText.setEnabled(false);//不允许修改该字段
		}
		if(agilityForFollowEditText != null){
			agilityForFollowEditText.setText(R.string.notavailable);
			agilityForFollowEditText.setEnabled(false);//不允许修改该字段
		}
	}
	
	//恢复为上次上传的限制高度值
	public void resetAltLimitValue(){
		// Restores the value last marked as uploaded, in the unit on screen.
		altitudeLimitValue = altitudeLimitValue_Uploaded;
		// The value is in the unit shown; the color is chosen from it in meters.
		int altLimitMeters = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE).getInt("unitforsetting", 0) == 1 ? Math.round(altitudeLimitValue / 3.28F) : altitudeLimitValue;
		// For example, 500 ft becomes 152 m, which is shown red; 393 ft becomes 120 m, which is
		// shown white.
		if(altitudeLimitEditText != null){
			altitudeLimitEditText.setText(String.valueOf(altitudeLimitValue));
			altitudeLimitEditText.setEnabled(true);//无线断开后，该字段设置为false
			if(altLimitMeters > 120 && altLimitMeters <= 500){
				altitudeLimitEditText.setTextColor(Color.RED);
			}else if(altLimitMeters <= 120){
				altitudeLimitEditText.setTextColor(Color.WHITE);
			}
		}
	}
	
	//将当前限制高度值记为已上传的值
	public void refreshAltLimitValue(){
		// Marks the current working altitude as the one resetAltLimitValue will restore.
		altitudeLimitValue_Uploaded = altitudeLimitValue;
	}
	
	//将单字节传输过来的“-6”的值转换为“250”
    private int getIntValueFromSignedByte(byte value){ 
    	// Returns the byte read as unsigned, 0~255. It places the last eight digits of the
    	// sign-extended binary string into an array, highest bit first, and sums the powers of
    	// two.
    	int result = 0;
    	final int RESULT_LENGTH = 8;//8位
    	// Negative bytes give a 32-digit string, for example -6 gives 1…11111010, and only its
    	// last eight digits are used. Positive bytes give fewer digits, which are padded with
    	// leading zeros.
    	String resultStr = Integer.toBinaryString(value);
    	int strLen = resultStr.length();
    	int[] intArrays = new int[RESULT_LENGTH];
    	// Each branch copies strLen digits from the end and leaves the rest at 0. For example, 5
    	// gives "101", so intArrays ends in 1, 0, 1.
    	if(strLen == 1){
    		intArrays[7] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-1)));//低位[7]：最后一个
    		intArrays[6] = 0;
    		intArrays[5] = 0;
    		intArrays[4] = 0;
    		intArrays[3] = 0;
    		intArrays[2] = 0;
    		intArrays[1] = 0;
    		intArrays[0] = 0;
    	}else if(strLen == 2){
    		intArrays[7] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-1)));//低位[7]：最后一个
    		intArrays[6] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-2)));
    		intArrays[5] = 0;
    		intArrays[4] = 0;
    		intArrays[3] = 0;
    		intArrays[2] = 0;
    		intArrays[1] = 0;
    		intArrays[0] = 0;
    	}else if(strLen == 3){
    		intArrays[7] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-1)));//低位[7]：最后一个
    		intArrays[6] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-2)));
    		intArrays[5] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-3)));
    		intArrays[4] = 0;
    		intArrays[3] = 0;
    		intArrays[2] = 0;
    		intArrays[1] = 0;
    		intArrays[0] = 0;
    	}else if(strLen == 4){
    		intArrays[7] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-1)));//低位[7]：最后一个
    		intArrays[6] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-2)));
    		intArrays[5] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-3)));
    		intArrays[4] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-4)));
    		intArrays[3] = 0;
    		intArrays[2] = 0;
    		intArrays[1] = 0;
    		intArrays[0] = 0;
    	}else if(strLen == 5){
    		intArrays[7] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-1)));//低位[7]：最后一个
    		intArrays[6] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-2)));
    		intArrays[5] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-3)));
    		intArrays[4] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-4)));
    		intArrays[3] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-5)));
    		intArrays[2] = 0;
    		intArrays[1] = 0;
    		intArrays[0] = 0;
    	}else if(strLen == 6){
    		intArrays[7] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-1)));//低位[7]：最后一个
    		intArrays[6] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-2)));
    		intArrays[5] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-3)));
    		intArrays[4] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-4)));
    		intArrays[3] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-5)));
    		intArrays[2] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-6)));
    		intArrays[1] = 0;
    		intArrays[0] = 0;
    	}else if(strLen == 7){
    		intArrays[7] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-1)));//低位[7]：最后一个
    		intArrays[6] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-2)));
    		intArrays[5] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-3)));
    		intArrays[4] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-4)));
    		intArrays[3] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-5)));
    		intArrays[2] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-6)));
    		intArrays[1] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-7)));
    		intArrays[0] = 0;
    	}else if(strLen >= 8){
    		intArrays[7] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-1)));//低位[7]：最后一个
    		intArrays[6] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-2)));
    		intArrays[5] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-3)));
    		intArrays[4] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-4)));
    		intArrays[3] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-5)));
    		intArrays[2] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-6)));
    		intArrays[1] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-7)));
    		intArrays[0] = Integer.parseInt(String.valueOf(resultStr.charAt(strLen-8)));//高位[0]：第一个
    	}
    	
    	// Index 0 carries weight 2^7 and index 7 weight 2^0. For example, 11111010 gives
    	// 128+64+32+16+8+2 = 250.
    	for (int i = 0; i < intArrays.length; i++){
    		System.out.println(intArrays[i]);
			if(intArrays[i] == 1){
				result += Math.pow(2, RESULT_LENGTH - 1 - i);
			}
		}
    	return result;
    }

	/**
	 * The display and the held values take the defaults, in the unit shown, so the next edit sends
	 * them; the drone is reset by the reset-all broadcast. The defaults are 120 m altitude, 300 m
	 * radius, 20 m return altitude, 8 m/s speed, follow agility 20, lose-control entry 1 and skill
	 * slide_on.
	 */
	public void resetParamsValues(){
		int unitIndex = getActivity().getSharedPreferences("sharedpreferencesforsetting", Context.MODE_PRIVATE).getInt("unitforsetting", 0);
		// Ft defaults are converted from the meter defaults: 300 m gives 984 ft, 20 m gives 66 ft
		// and 8 m/s gives 26 ft/s. The altitude uses 393 ft so it stays in the displayed range.
		if(unitIndex == 0){
			if(altitudeLimitEditText != null){
				altitudeLimitEditText.setText("120");//m
				altitudeLimitEditText.setTextColor(Color.WHITE);
			}
			if(radiusLimitEditText != null){
				radiusLimitEditText.setText("300");//m
			}
			if(backAltEditText != null){
				backAltEditText.setText("20");//m
			}
			if(speedEditText != null){
				speedEditText.setText("8");//m/s
			}
		}else if(unitIndex == 1){
			if(altitudeLimitEditText != null){
				altitudeLimitEditText.setText("393");//ft
				altitudeLimitEditText.setTextColor(Color.WHITE);
			}
			if(radiusLimitEditText != null){
				radiusLimitEditText.setText(String.valueOf(Math.round(300 * 3.28F)));//ft
			}
			if(backAltEditText != null){
				backAltEditText.setText(String.valueOf(Math.round(20 * 3.28F)));//ft
			}
			if(speedEditText != null){
				speedEditText.setText(String.valueOf(Math.round(8 * 3.28F)));//ft/s
			}
		}
		if(isZh()){
			if(loseControlTextView != null)
			loseControlTextView.setText(Tool.LOSECONTROLSTRS_CHINA[1]);
		}else{
			if(loseControlTextView != null)
			loseControlTextView.setText(Tool.LOSECONTROLSTRS_ENGLISH[1]);
		}
		if(skillLevelBtn != null)
		skillLevelBtn.setImageResource(R.drawable.slide_on);
		if(agilityForFollowEditText != null)
		agilityForFollowEditText.setText("20");
		// The held values are read back from the texts just written, so they match what is shown.
		// In ft mode they hold feet, as elsewhere.
		altitudeLimitValue = altitudeLimitValue_Uploaded = Short.valueOf(altitudeLimitEditText.getText().toString());
		radiusLimitValue = Short.valueOf(radiusLimitEditText.getText().toString());
		backAltValue = Short.valueOf(backAltEditText.getText().toString());
		speedByte = Byte.valueOf(speedEditText.getText().toString());
		agilityForFollowByte = (byte) 20;
		loseControlIndex = 1;
		// 0 matches the slide_on image set above.
		skillLevelByte = 0;
	}
	
	/**
	 * Lets the host change the skill-switch gate after creation, not only through the arguments.
	 */
	public void setDigitalValue(byte value) {
		this.digitalByte = value;
	}

	/**
	 * Only changes what is displayed. The values are shown as passed, without unit conversion, and
	 * the held numbers and the enabled state of the fields stay as they are.
	 */
	public void setParamsValuesAfterDisconnect(short altLimit, short radiusLimit, short backAlt, byte maxSpeed, byte loseControl, byte skillLevel){
		if(altitudeLimitEditText != null){
			altitudeLimitEditText.setText(String.valueOf(altLimit));
		}
		if(radiusLimitEditText != null){
			radiusLimitEditText.setText(String.valueOf(radiusLimit));
		}
		if(backAltEditText != null){
			backAltEditText.setText(String.valueOf(backAlt));
		}
		if(speedEditText != null){
			speedEditText.setText(String.valueOf(maxSpeed));
		}

		// As in setBackAltAndLoseControlValue, an index outside 0~2 keeps the old label.
		if(loseControlTextView != null){
			if(loseControl < 3 && loseControl >= 0){
				if(isZh()){
					if(loseControlTextView != null)
					loseControlTextView.setText(Tool.LOSECONTROLSTRS_CHINA[loseControl]);
				}else{
					if(loseControlTextView != null)
					loseControlTextView.setText(Tool.LOSECONTROLSTRS_ENGLISH[loseControl]);
				}
			}
		}
		
		if(skillLevelBtn != null){
			// Uses the same mapping as setSkillLevelValue, with 0 shown as slide_on and 1 as
			// slide_off, but skillLevelByte is not updated.
			if(skillLevel == 0){
				skillLevelBtn.setImageResource(R.drawable.slide_on);
			}else if(skillLevel == 1){
				skillLevelBtn.setImageResource(R.drawable.slide_off);
			}
		}
	}

	/**
	 * Required, with the version checks, before the skill switch can toggle.
	 */
	public void setIsFlightParamsDownloadedFlag(boolean b) {
		this.isFlightParamsDownloaded  = b;
	}

	/**
	 * Chooses between the Chinese and English lose-control labels. It tests the language code of
	 * the current configuration's locale.
	 */
	private boolean isZh() {
		Locale local = getResources().getConfiguration().locale;
		return local.getLanguage().endsWith("zh");
	}
	
	/**
	 * Called when the close button is tapped; the host decides how to close.
	 */
	public interface OnFlightControlCloseBtnClickedListener{
		void onFlightControlCloseBtnClicked();
	}
	
	/**
	 * Receives the radius first, then the altitude, both in meters when the ft unit is active.
	 */
	public interface OnAltLimitDoneBtnClickedListener{
		void onAltLimitDoneBtnClicked(short radiusLimitValue, short altitudeLimitValue);
	}
	
	/**
	 * Same order and units as OnAltLimitDoneBtnClickedListener. It is fired by the radius field,
	 * while the other is fired by the altitude field.
	 */
	public interface OnRadiusLimitDoneBtnClickedListener{
		void onRadiusLimitDoneBtnClicked(short radiusLimitValue, short altitudeLimitValue);
	}
	
	/**
	 * Receives 0 or 1, or the unchanged value when toggling is not allowed.
	 */
	public interface OnSkillLevelDoneBtnClickedListener{
		void onSkillLevelDoneBtnClicked(byte paramValue);
	}
	
	/**
	 * whichParam is 0 for return altitude, 1 for speed, 2 for agility and 3 for lose-control. The
	 * other arguments always carry all four held values, with backAltValue and speed in meters.
	 */
	public interface OnUploadParam_21DoneBtnClickedListener{
		void onUploadParam_21DoneBtnClicked(int whichParam, int loseControlIndex, short backAltValue, byte agility, byte speed);
	}
	
	/**
	 * Called with no values; resetting the panel is left to the host.
	 */
	public interface OnResetParamLayoutClickedListener{
		void onResetParamLayoutClicked();
	}
	
}
