/*
 * Hosts a calibration panel with a close button, a back button and a title, and swaps a menu page
 * and four calibration pages (indexed 0 to 3) in one container using hide and show on the
 * activity's fragment manager. The host activity must implement the three listener interfaces,
 * which onAttach checks. Menu clicks call the onCalibrate...LayoutClicked methods, which record
 * clickedLayoutIndex and pass the stored connection and motor bytes to the page they open. The
 * back and close buttons and setShowPageAsCalibrate use that index to hide the open page and show
 * the menu again. Most public setters forward data to one page and do nothing while that page has
 * not been created.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

public class CalibrateFragment extends Fragment{

	//View
	/*根视图*/
	private View rootView;
	/*关闭按钮*/
	private ImageButton closeBtn;
	/*返回按钮*/
	private ImageButton backBtn;
	/*标题栏*/
	private TextView titleTextView;

	/*Fragment*/
	private Fragment calibrateContentFragment;
	/**
	 * Each page is created on its first click and then kept for the life of this fragment
	 * instance, so a null field means that page was never opened; every forwarding method below
	 * checks for null for that reason. Each field only ever holds its one concrete type, so the
	 * casts below hold.
	 */
	private Fragment calibrateUavFragment;
	private Fragment calibrateModuleFragment;
	private Fragment calibrateBarometerFragment;
	private Fragment calibrateGimbalFragment;
	
	/*Transaction*/
	private FragmentTransaction transaction;
	
	//Listener
	private OnCalibrateCloseBtnClickedListener onCalibrateCloseBtnClickedListener;
	/**
	 * These two listeners and the one below are all the host activity itself, cast in onAttach.
	 */
	private OnCalibrateBackBtnClickedListener onCalibrateBackBtnClickedListener;
	private OnReShowUavAndModuleCalibrateFragmentListener onReShowUavAndModuleCalibrateFragmentListener;
	
	//其他变量
	private int clickedLayoutIndex = 0;//当前点击的按键
	/**
	 * These bytes are the latest states pushed in by the activity and are 0 until a setter runs.
	 * They go into a page's arguments when it is first created and into its setter when it is
	 * shown again.
	 */
	private byte motorStateByte;//电机状态
	private byte uavConnectStateByte;//无人机当前连接状态
	private byte moduleConnectStateByte;//模块连接状态
	/**
	 * Only setBtnStateOfCalibrateGimbal writes this byte, and only the gimbal page reads it.
	 */
	private byte sdLinkStateByte;//数传模块连接状态
	/**
	 * Each bundle is filled and passed to setArguments once, because the page it belongs to is
	 * created once; the gimbal page uses a local bundle instead.
	 */
	private Bundle uavStateBundle = new Bundle();
	private Bundle moduleStateBundle = new Bundle();
	private Bundle barometerStateBundle = new Bundle();
	
	/**
	 * 在Activity引用这个fragment时，实例化接口
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException with a message naming the missing interface, so a
		// host without one fails as soon as it attaches.
		try {
			this.onCalibrateCloseBtnClickedListener = (OnCalibrateCloseBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnCalibrateCloseBtnClickedListener");
		}
		try {
			this.onCalibrateBackBtnClickedListener = (OnCalibrateBackBtnClickedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnCalibrateBackBtnClickedListener");
		}
		
		try{
			this.onReShowUavAndModuleCalibrateFragmentListener = (OnReShowUavAndModuleCalibrateFragmentListener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString() + " must implement OnReShowUavAndModuleCalibrateFragmentListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("CalibrateFragment.onCreateView");
		//得到rootView
		rootView  = inflater.inflate(R.layout.fragment_calibrateofsetting, container, false);
		//初始化View
		initViews();
		//开启Fragment
		transaction = getActivity().getSupportFragmentManager().beginTransaction();
		// The field outlives the view, so when the view is rebuilt on the same instance the
		// existing menu page is shown instead of adding a second copy to the container.
		if(calibrateContentFragment == null){
			calibrateContentFragment = new CalibrateContentFragment();
			transaction.add(R.id.contentForCalibrateLayout, calibrateContentFragment);
		}else {
			transaction.show(calibrateContentFragment);
		}
		// commitAllowingStateLoss does not throw if the activity has already saved its state, but
		// the change may then be lost on restore; every commit below works the same way.
		transaction.commitAllowingStateLoss();
		// The menu is the starting page, so back is hidden and only close remains.
		backBtn.setVisibility(View.GONE);
		//设置监听
		setListeners();
		return rootView;
	}

	/**
	 * 初始化Views
	 */
	private void initViews(){
		/*关闭按钮*/
		closeBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		/*返回按钮*/
		backBtn = (ImageButton) rootView.findViewById(R.id.backBtn);
		/*标题栏*/
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		titleTextView.setText(getString(R.string.calibration));
	}
	
	/**
	 * 设置监听
	 */
	private void setListeners(){
		//关闭按钮监听
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Notifies the activity first, then returns this panel to the menu page through
				// setShowPageAsCalibrate.
				onCalibrateCloseBtnClickedListener.onCalibrateCloseBtnClicked();
				setShowPageAsCalibrate();
			}
		});
		//返回按钮监听
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onCalibrateBackBtnClickedListener.onCalibrateBackBtnClicked();
				titleTextView.setText(getString(R.string.calibrate));
				
				// Repeats the steps of setShowPageAsCalibrate with the reverse animation pair
				// (enterfragmentone, exitfragmenttwo) of the one used when a page is opened.
				transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.anim_enterfragmentone, R.anim.anim_exitfragmenttwo);
				// Only the page recorded by the last menu click is hidden. For example, after
				// onCalibrateModuleLayoutClicked the index is 1, so only calibrateModuleFragment
				// is hidden. An index outside 0 to 3 hides no page.
				if(clickedLayoutIndex == 0){//点击的是“三轴校准”按钮
					if(calibrateUavFragment != null){
						transaction.hide(calibrateUavFragment);
					}
				}else if(clickedLayoutIndex == 1){//点击的是“数传校准”按钮
					if(calibrateModuleFragment != null){
						transaction.hide(calibrateModuleFragment);
					}
				}else if(clickedLayoutIndex == 2){//点击的是“气压计校准”按钮
					if(calibrateBarometerFragment != null){
						transaction.hide(calibrateBarometerFragment);
					}
				}else if(clickedLayoutIndex == 3){//点击的是“云台校准”按钮
					if(calibrateGimbalFragment != null){
						transaction.hide(calibrateGimbalFragment);
					}
				}
				
				// Hiding and then showing the menu page in the same transaction leaves it shown,
				// because the operations run in order.
				if(calibrateContentFragment != null){
					transaction.hide(calibrateContentFragment);
				}
				
				if(calibrateContentFragment == null){
					calibrateContentFragment = new CalibrateContentFragment();
					transaction.add(R.id.contentForCalibrateLayout, calibrateContentFragment);
				}else {
					transaction.show(calibrateContentFragment);
				}
				transaction.commitAllowingStateLoss();
				// Back is hidden again because the menu page is showing.
				backBtn.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 加载了三轴校准、数传校准、云台校准、气压计校准时设置Fragment的显示与隐藏，点击关闭和返回按钮的时候处理：
	 * 第一步：先隐藏
	 * 第二步：显示CalibrateContentFragment
	 * 第三步：接着处理控件的显示，"关闭"按钮一直显示，"返回"根据情况来。
	 */
	
	/*在Fragment隐藏与显示时，调用*/
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The fragment manager calls this when a transaction hides or shows this panel, not when
		// it is first added. On show it passes the index of the last page opened (0 if none) so
		// the activity can react to that page.
		if(!hidden){
			onReShowUavAndModuleCalibrateFragmentListener.onReShowUavAndModuleCalibrateFragment(this.clickedLayoutIndex);
		}
	}
	
	/*下面为响应Fragment的监听*/
	
	/**
	 * "三轴校准"点击事件
	 * @param motorStateByte 电机的状态
	 * @param uavConnectStateByte 无人机的连接状态
	 */
	public void onCalibrateUavLayoutClicked(byte motorStateByte,byte uavConnectStateByte){
		// Unlike the other three open methods, this one receives the motor and connection bytes as
		// arguments and stores them, so pages opened later also see these values.
		this.uavConnectStateByte = uavConnectStateByte;//连接状态
		this.motorStateByte = motorStateByte;//电机状态
		this.clickedLayoutIndex = 0;//当前点击Layout的序号
		//设置动画效果，第一步隐藏
		transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_enterfragmenttwo, R.anim.anim_exitfragmentone);
		if(calibrateContentFragment != null){
			transaction.hide(calibrateContentFragment);
		}
		// If the page exists, it is hidden here and shown again in the else branch below, which
		// leaves it shown; a new page is simply added.
		if(calibrateUavFragment != null){
			transaction.hide(calibrateUavFragment);
		}
		
		// On first open the states go in as arguments under "uavstate" and "motorstate". On later
		// opens the page already exists, so they are pushed through setConnectStateOfUav instead.
		if(calibrateUavFragment == null){
			calibrateUavFragment = new CalibrateForUavFragment();
			uavStateBundle.putByte("uavstate", this.uavConnectStateByte);
			uavStateBundle.putByte("motorstate", this.motorStateByte);
			calibrateUavFragment.setArguments(uavStateBundle);
			transaction.add(R.id.contentForCalibrateLayout, calibrateUavFragment);
		}else {
			transaction.show(calibrateUavFragment);
			((CalibrateForUavFragment)calibrateUavFragment).setConnectStateOfUav(this.uavConnectStateByte,this.motorStateByte);
		}
		// The back button and title change at once, while the committed transaction runs later on
		// the main thread.
		transaction.commitAllowingStateLoss();
		//设置控件显示
		backBtn.setVisibility(View.VISIBLE);
		titleTextView.setText(getString(R.string.calibrateforuav));
	}
	
	/**
	 * "数传校准"被点击时调用方法
	 */
	public void onCalibrateModuleLayoutClicked(){
		// Takes no parameters and uses the stored bytes, so the page sees whatever
		// setBtnStateByUavAndModuleState or a UAV page open last stored.
		this.clickedLayoutIndex = 1;
		//设置动画效果，第一步隐藏
		transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_enterfragmenttwo, R.anim.anim_exitfragmentone);
		if(calibrateContentFragment != null){
			transaction.hide(calibrateContentFragment);
		}
		if(calibrateModuleFragment != null){
			transaction.hide(calibrateModuleFragment);
		}
		
		if(calibrateModuleFragment == null){
			calibrateModuleFragment = new CalibrateForModuleFragment();
			transaction.add(R.id.contentForCalibrateLayout, calibrateModuleFragment);
			// Calling setArguments after add still works because the fragment is not attached
			// until the commit runs. The stored UAV connection byte goes under the key
			// "digitalstate".
			this.moduleStateBundle.putByte("modulestate", this.moduleConnectStateByte);
			this.moduleStateBundle.putByte("motorstate", this.motorStateByte);
			this.moduleStateBundle.putByte("digitalstate", this.uavConnectStateByte);
			calibrateModuleFragment.setArguments(moduleStateBundle);
		}else {
			transaction.show(calibrateModuleFragment);
			((CalibrateForModuleFragment)calibrateModuleFragment).setConnectStateOfModule(this.moduleConnectStateByte,this.motorStateByte,this.uavConnectStateByte);
		}
		transaction.commitAllowingStateLoss();
		//设置控件显示
		backBtn.setVisibility(View.VISIBLE);
		titleTextView.setText(getString(R.string.calibrateformodule));
	}
	
	/**
	 * "气压计校准"被点击时调用方法
	 */
	public void onCalibrateBarometerLayoutClicked(){
		// Opens the page at index 2 with the same hide, add-or-show and commit steps as the other
		// open methods.
		this.clickedLayoutIndex = 2;
		//设置动画效果，第一步隐藏
		transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_enterfragmenttwo, R.anim.anim_exitfragmentone);
		if(calibrateContentFragment != null){
			transaction.hide(calibrateContentFragment);
		}
		if(calibrateBarometerFragment != null){
			transaction.hide(calibrateBarometerFragment);
		}
		
		if(calibrateBarometerFragment == null){
			calibrateBarometerFragment = new CalibrateForBarometerFragment();
			transaction.add(R.id.contentForCalibrateLayout, calibrateBarometerFragment);
			// On first open the arguments carry the UAV, motor and module bytes; later opens pass
			// the same three to setConnectStateOfUavAndModule in the same order.
			barometerStateBundle.putByte("uavstate", this.uavConnectStateByte);
			this.barometerStateBundle.putByte("motorstate", this.motorStateByte);
			this.barometerStateBundle.putByte("modulestate", this.moduleConnectStateByte);
			calibrateBarometerFragment.setArguments(barometerStateBundle);
		}else {
			transaction.show(calibrateBarometerFragment);
			((CalibrateForBarometerFragment)calibrateBarometerFragment).setConnectStateOfUavAndModule(this.uavConnectStateByte,this.motorStateByte,this.moduleConnectStateByte);
		}
		transaction.commitAllowingStateLoss();
		//设置控件显示
		backBtn.setVisibility(View.VISIBLE);
		titleTextView.setText(getString(R.string.calibrateforbarometer));
	}
	
	/**
	 * "云台校准"被点击时调用方法
	 */
	public void onCalibrateGimbalLayoutClicked(){
		// Opens the page at index 3.
		this.clickedLayoutIndex = 3;
		//设置动画效果，第一步隐藏
		transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_enterfragmenttwo, R.anim.anim_exitfragmentone);
		if(calibrateContentFragment != null){
			transaction.hide(calibrateContentFragment);
		}
		if(calibrateGimbalFragment != null){
			transaction.hide(calibrateGimbalFragment);
		}
		
		if(calibrateGimbalFragment == null){
			calibrateGimbalFragment = new CalibrateForGimbalFragment();
			transaction.add(R.id.contentForCalibrateLayout, calibrateGimbalFragment);
			// A fresh local bundle; its third value is sdLinkStateByte, which stays 0 until
			// setBtnStateOfCalibrateGimbal has run.
			Bundle gimbalStateBundle = new Bundle();
			gimbalStateBundle.putByte("uavstate", this.uavConnectStateByte);
			gimbalStateBundle.putByte("motorstate", this.motorStateByte);
			gimbalStateBundle.putByte("sdlinkstate", this.sdLinkStateByte);
			calibrateGimbalFragment.setArguments(gimbalStateBundle);
		}else {
			transaction.show(calibrateGimbalFragment);
			((CalibrateForGimbalFragment)calibrateGimbalFragment).setConnectStateOfUavAndModule(this.uavConnectStateByte,this.motorStateByte,this.sdLinkStateByte);
		}
		transaction.commitAllowingStateLoss();
		//设置控件显示
		backBtn.setVisibility(View.VISIBLE);
		// setText with the resource id resolves the same string that setText(getString(id)) does
		// elsewhere.
		titleTextView.setText(R.string.calibrategimbal);
	}

	/**
	 *当电机启动时，设置当前显示的按键文字
	 */
	public void setBtnTextWhenMotorIsRun(int motorOrder){
		// Routes a motor order to the page that owns the button: 0 and 1 go to the UAV page, 2 and
		// 3 to the module page, and 4 to the barometer page, whose method takes no order. Any
		// other value, or a page not yet opened, is ignored. For example, 3 calls
		// setBtnTextWhenMotorIsRun(3) on the module page.
		switch (motorOrder) {
		case 0:
			if(calibrateUavFragment != null){
				((CalibrateForUavFragment)calibrateUavFragment).setBtnTextWhenMotorIsRun(motorOrder);
			}
			break;
		case 1:
			if(calibrateUavFragment != null){
				((CalibrateForUavFragment)calibrateUavFragment).setBtnTextWhenMotorIsRun(motorOrder);
			}
			break;
		case 2:
			if(calibrateModuleFragment != null){
				((CalibrateForModuleFragment)calibrateModuleFragment).setBtnTextWhenMotorIsRun(motorOrder);
			}
			break;
		case 3:
			if(calibrateModuleFragment != null){
				((CalibrateForModuleFragment)calibrateModuleFragment).setBtnTextWhenMotorIsRun(motorOrder);
			}
			break;
		case 4:
			if(calibrateBarometerFragment != null){
				((CalibrateForBarometerFragment)calibrateBarometerFragment).setBtnTextWhenMotorIsRun();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示无人机陀螺仪校准时提示信息
	 * @param bundle
	 */
	public void setValueForGyroscopeForUav(Bundle bundle){
		// Like each forwarding method below, this drops the bundle if the UAV page has never been
		// opened; the page decides how to read the bundle.
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).setValueForGyroscopeForUav(bundle);
		}
	}
	
	/**
	 * 显示无人机校准结果
	 * @param bundle
	 */
	public void setCalibrateResultForSensorOfUav(Bundle bundle){
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).setResultOfSensor(bundle);
		}
	}
	
	/**
	 * 显示无人机加速校准时提示信息
	 * @param bundle
	 */
	public void setValueForAccelerateForUav(Bundle bundle){
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).setValueForAccelerateForUav(bundle);
		}
	}
	
	/**
	 * 显示无人机的姿态
	 * @param bundle
	 */
	public void setPostureValue(Bundle bundle){
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).setPostureValue(bundle);
		}
	}
	
	/**
	 * 显示地磁校准时的提示信息。
	 * @param bundle
	 */
	public void setMagneticValueForUav(Bundle bundle){
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).setMagneticValueForUav(bundle);
		}
	}
	
	/**
	 * 当为无人机地磁校准完的时候，显示结果。
	 * @param bundle
	 */
	public void setCalibrateResultForMagOfUav(Bundle bundle){
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).setResuleForMag(bundle);
		}
	}
	
	/**
	 * 设置模块陀螺仪校准时提示信息
	 * @param bundle
	 */
	public void setValueForGyroscopeForModule(Bundle bundle){
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).setValueForGyroscopeForModule(bundle);
		}
	}
	
	/**
	 * 设置模块加速校准时提示信息
	 * @param bundle
	 */
	public void setValueForAccelerateForModule(Bundle bundle){
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).setValueForAccelerateForModule(bundle);
		}
	}
	
	/**
	 * 当加速陀螺仪校准完的时候，显示结果。
	 * @param bundle
	 */
	public void setCalibrateResultForSensorOfModule(Bundle bundle){
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).setResuleForSensor(bundle);
		}
	}
	
	/**
	 * 设置模块地磁校准时提示信息
	 * @param bundle
	 */
	public void setMagneticValueForModule(Bundle bundle){
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).setMagneticValueForModule(bundle);
		}
	}
	
	/**
	 * 当为模块地磁校准完的时候，显示结果。
	 * @param bundle
	 */
	public void setCalibrateResultForMagOfModule(Bundle bundle){
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).setResultForMag(bundle);
		}
	}
	
	/**
	 * 当提示气压值时，显示。
	 * @param bundle
	 */
	public void setValueForBarometer(Bundle bundle){
		if(calibrateBarometerFragment != null){
			((CalibrateForBarometerFragment)calibrateBarometerFragment).setValueForBarometer(bundle);
		}
	}
	
	/**
	 * 当汽压校准完成时，显示结果。
	 * @param bundle
	 */
	public void setCalibrateResultForBarometer(Bundle bundle){
		if(calibrateBarometerFragment != null){
			((CalibrateForBarometerFragment)calibrateBarometerFragment).setResultForBarometer(bundle);
		}
	}
	
	/**
	 * 设置云台校准结果
	 * @param bundle
	 */
	public void setCalibrateResultForGimbal(Bundle bundle){
		if(calibrateGimbalFragment != null){
			((CalibrateForGimbalFragment)calibrateGimbalFragment).setResultForGimbal(bundle);
		}
	}
	
	/**
	 * 恢复一开始的设置界面
	 */
	public void setShowPageAsCalibrate(){
		// Returns to the menu from whichever page was last opened, using the back button's steps
		// but without calling the back listener; the close button calls it after notifying the
		// activity.
		titleTextView.setText(R.string.calibrate);
		
		transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_enterfragmentone, R.anim.anim_exitfragmenttwo);
		
		// Relies on clickedLayoutIndex still naming the page on screen. It starts at 0, so with
		// nothing opened yet it targets the UAV page, and the null check turns that into a no-op.
		if(clickedLayoutIndex == 0){//当前为“三轴校准”按钮
			if(calibrateUavFragment != null){
				transaction.hide(calibrateUavFragment);
			}
		}else if(clickedLayoutIndex == 1){//当前为“数传校准”按钮
			if(calibrateModuleFragment != null){
				transaction.hide(calibrateModuleFragment);
			}
		}else if(clickedLayoutIndex == 2){//当前为“气压计校准”按钮
			if(calibrateBarometerFragment != null){
				transaction.hide(calibrateBarometerFragment);
			}
		}else if(clickedLayoutIndex == 3){//当前为“云台校准”按钮
			if(calibrateGimbalFragment != null){
				transaction.hide(calibrateGimbalFragment);
			}
		}
		
		if(calibrateContentFragment != null){
			transaction.hide(calibrateContentFragment);
		}
		
		if(calibrateContentFragment == null){
			calibrateContentFragment = new CalibrateContentFragment();
			transaction.add(R.id.contentForCalibrateLayout, calibrateContentFragment);
		}else {
			transaction.show(calibrateContentFragment);
		}
		transaction.commitAllowingStateLoss();
		backBtn.setVisibility(View.GONE);
	}

	/**
	 * 设置当前无人机是否连接
	 * @param state
	 */
	public void setConnectStateOfUav(byte state,byte motorState){
		// Updates only a page that already exists and leaves the stored fields unchanged, so a
		// page created later starts from the older stored values.
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).setConnectStateOfUav(state,motorState);
		}
	}
	
	/**
	 * 设置模块是否连接
	 * @param state
	 */
	public void setConnectStateOfModule(byte state,byte motorState,byte digitalState){
		// As above, this changes only an existing module page and not the stored bytes.
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).setConnectStateOfModule(state,motorState,digitalState);
		}
	}
	
	/**
	 * 保存无人机、电机和模块的状态，供之后打开校准界面时使用
	 * @param uavState 当前无人机是否连接
	 * @param motorState 当前电机是否启动
	 * @param moduleState 当前模块是否连接
	 */
	public void setBtnStateByUavAndModuleState(byte uavState,byte motorState,byte moduleState){
		// Stores the states without touching any page; they are read when a page is next opened.
		// onCalibrateUavLayoutClicked and setBtnStateOfCalibrateGimbal also overwrite the UAV and
		// motor bytes, so the latest of these calls wins.
		this.uavConnectStateByte = uavState;
		this.motorStateByte = motorState;
		this.moduleConnectStateByte = moduleState;
	}
	
	/**
	 * 设置当前气压计校准的状态是否可以按下
	 * @param uavState 三轴连接状态
	 * @param motorState 电机状态
	 * @param moduleState 数传连接状态
	 */
	public void setBtnStateOfCalibrateBarometer(byte uavState,byte motorState,byte moduleState){
		// Only forwards to the barometer page and leaves the stored fields as they are.
		if(calibrateBarometerFragment != null){
			((CalibrateForBarometerFragment)calibrateBarometerFragment).setConnectStateOfUavAndModule(uavState, motorState, moduleState);
		}
	}
	
	/**
	 * 设置当前数传校准的状态是否可以按下
	 * @param uavState 三轴连接状态
	 * @param motorState 电机状态
	 * @param moduleState 数传连接状态
	 */
	public void setBtnStateOfCalibrateModule(byte uavState,byte motorState,byte moduleState){
		// Calls setConnectStateOfUavAndModule on the module page, a different method from
		// setConnectStateOfModule, which is used when the page is reopened.
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).setConnectStateOfUavAndModule(uavState, motorState, moduleState);
		}
	}
	
	/**
	 * 设置当前云台校准的状态是否可以按下
	 * @param uavState 三轴连接状态
	 * @param motorState 电机状态
	 * @param sdState 数传连接状态
	 */
	public void setBtnStateOfCalibrateGimbal(byte uavState,byte motorState,byte sdState){
		// Stores the values before forwarding them, so a gimbal page created later also gets them.
		this.uavConnectStateByte = uavState;
		this.motorStateByte = motorState;
		this.sdLinkStateByte = sdState;
		if(calibrateGimbalFragment != null){
			((CalibrateForGimbalFragment)calibrateGimbalFragment).setConnectStateOfUavAndModule(uavState, motorState, sdState);
		}
	}
	
	/**
	 * 设置云台校准按钮为"校准中"状态
	 */
	public void setCalibrateGimbalBtnStateCalibrating(){
		// Each of the calibrating, flag and reset methods below forwards one no-argument call to a
		// single page and does nothing if that page does not exist yet.
		if(calibrateGimbalFragment != null){
			((CalibrateForGimbalFragment)calibrateGimbalFragment).setBtnStateCalibrating();
		}
	}
	
	/**
	 * 设置汽压计校准按钮为"校准中"状态
	 */
	public void setCalibrateBarometerBtnStateCalibrating(){
		if(calibrateBarometerFragment != null){
			((CalibrateForBarometerFragment)calibrateBarometerFragment).setBtnStateCalibrating();
		}
	}
	
	/**
	 * 设置地磁校准按钮的为"校准中"状态
	 */
	public void setCalibrateModuleMagneticBtnStateCalibrating(){
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).setBtnStateCalibrating();
		}
	}
	
	/**
	 * 设置数传校准按钮的为"校准中"状态
	 */
	public void setCalibrateModuleSensorBtnStateCalibrating(){
		// Calls setBtnStateCalibrate_Sensor, a separate method from the setBtnStateCalibrating
		// call that the method above makes on the same page.
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).setBtnStateCalibrate_Sensor();
		}
	}
	
	/**
	 * 设置地磁校准按钮的为"校准中"状态
	 */
	public void setCalibrateUavMagneticBtnStateCalibrating(){
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).setBtnStateCalibrating();
		}
	}
	
	/**
	 * 设置加速陀螺仪按钮的为"校准中"状态
	 */
	public void setCalibrateUavSensorBtnStateCalibrating(){
		// Calls setBtnStateCalibrating_Sensor, a separate method from the setBtnStateCalibrating
		// call that the method above makes on the UAV page.
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).setBtnStateCalibrating_Sensor();
		}
	}
	
	/**
	 * 设置无人机加速陀螺仪校准提示的标志
	 */
	public void setCloseNoteForCalibrateUavSensorDialogFlag(){
		// The flag and reset methods come in pairs for each page: UAV sensor and magnetic, module
		// sensor and magnetic, barometer, and gimbal.
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).setCloseNoteForCalibrateSensorDialogFlag();
		}
	}
	
	/**
	 * 在关闭校准时，恢复此按钮
	 */
	public void resetCalibrateUavSensorBtn(){
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).resetCalibrateUavSensorBtn();
		}
	}
	
	/**
	 * 设置无人机地磁校准提示的标志
	 */
	public void setCloseNoteForCalibrateUavMagneticDialogFlag(){
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).setCloseNoteForCalibrateMagneticDialogFlag();
		}
	}
	
	/**
	 * 设置关闭地磁校准时，恢复此按钮
	 */
	public void resetCalibrateUavMagneticBtn(){
		if(calibrateUavFragment != null){
			((CalibrateForUavFragment)calibrateUavFragment).resetCalibrateUavMagneticBtn();
		}
	}
	
	/**
	 * 设置数传模块加速陀螺仪校准提示的标志
	 */
	public void setCloseNoteForCalibrateModuleSensorDialogFlag(){
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).setCloseNoteForCalibrateSensorDialogFlag();
		}
	}
	
	/**
	 * 恢复数传模块校准按钮
	 */
	public void resetCalibrateModuleSensorBtn(){
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).resetCalibrateSensorBtn();
		}
	}
	
	/**
	 * 设置数传模块地磁校准提示的标志
	 */
	public void setCloseNoteForCalibrateModuleMagneticDialogFlag(){
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).setCloseNoteForCalibrateMagneticDialogFlag();
		}
	}
	
	/**
	 * 恢复数传模块地磁校准按钮
	 */
	public void resetCalibrateModuleMagneticBtn(){
		if(calibrateModuleFragment != null){
			((CalibrateForModuleFragment)calibrateModuleFragment).resetCalibrateMagneticBtn();
		}
	}
	
	/**
	 * 设置气压计校准提示的标志
	 */
	public void setCloseNoteForCalibrateBarometerDialogFlag(){
		if(calibrateBarometerFragment != null){
			((CalibrateForBarometerFragment)calibrateBarometerFragment).setCloseNoteForCalibrateBarometerDialogFlag();
		}
	}
	
	/**
	 * 恢复气压计校准按钮
	 */
	public void resetCalibrateBarometerBtn(){
		if(calibrateBarometerFragment != null){
			((CalibrateForBarometerFragment)calibrateBarometerFragment).resetCalibrateBarometerBtn();
		}
	}
	
	/**
	 * 设置云台校准提示的标志
	 */
	public void setCloseNoteForCalibrateGimbalDialogFlag(){
		if(calibrateGimbalFragment != null){
			((CalibrateForGimbalFragment)calibrateGimbalFragment).setCloseNoteForCalibrateGimbalDialogFlag();
		}
	}
	
	/**
	 * 恢复云台校准按钮
	 */
	public void resetCalibrateGimbalBtn(){
		if(calibrateGimbalFragment != null){
			((CalibrateForGimbalFragment)calibrateGimbalFragment).resetCalibrateGimbal();
		}
	}
	
	/*下面的为上面内容提供接口*/
	
	/**
	 * 点击“关闭”按钮的接口，在Activity中实现。
	 */
	public interface OnCalibrateCloseBtnClickedListener{
		/**
		 * Called from the close button before this panel returns itself to the menu page.
		 */
		public void onCalibrateCloseBtnClicked();
	}
	
	/**
	 * 点击“返回”按钮的接口，在Activity中实现。
	 */
	public interface OnCalibrateBackBtnClickedListener{
		/**
		 * Called from the back button before the menu page is restored and the title is reset.
		 */
		public void onCalibrateBackBtnClicked();
	}
	
	/**
	 * 显示飞控无人机校准Fragment接口
	 */
	public interface OnReShowUavAndModuleCalibrateFragmentListener {
		/**
		 * onHiddenChanged passes clickedLayoutIndex here each time this panel is shown again; it
		 * is the same value the four open methods set.
		 */
		public void onReShowUavAndModuleCalibrateFragment(int tag);
		//tag = 0;"三轴校准"
		//tag = 1;"数传校准"
		//tag = 2;"气压计校准"
		//tag = 3;"云台校准"
	}
}
