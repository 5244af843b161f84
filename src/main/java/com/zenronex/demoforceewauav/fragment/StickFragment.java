/*
 * Runs the stick settings screen: a title bar with close, back and help buttons above a content
 * area that shows one of three child pages (stick values, stick mode, stick calibration). The
 * hosting activity must implement three callback interfaces, which are checked in onAttach. It
 * drives the screen through the public methods. Each one either swaps the visible child with a new
 * fragment transaction or passes data to a child that already exists. Children are created the
 * first time they are needed and are then kept, hidden and shown rather than replaced.
 * clickedLayoutIndex records which detail page was opened last, so the return paths hide the right
 * one and onHiddenChanged knows whether to refresh calibration.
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

/**
 *
 * @description 摇杆页面
 */
public class StickFragment extends Fragment {

	private View rootView;// 视图对象
	/**
	 * Reassigned before every swap, because a transaction can be committed only once; every path
	 * begins a new one before it hides or shows children.
	 */
	private FragmentTransaction transaction;// Fragment事务对象
	private ImageButton closeBtn;// 关闭Dialog按钮
	private TextView titleTextView;// 标题
	private ImageButton backBtn;// 返回按钮
	private ImageButton questionBtn;// 问号按钮
	private Fragment stickContentFragment;// 摇杆内容页面对象
	private Fragment stickModelFragment;// 摇杆模式页面对象
	private Fragment stickCalibrateFragment;// 摇杆校准页面对象
	/**
	 * 0 means the mode page was opened last and 1 means the calibrate page was. It starts at 0 and
	 * only onStickModelClicked and onStickCalibrateClicked change it.
	 */
	private int clickedLayoutIndex = 0;// 当前选中的布局索引值
	private QuestionForStickModelFragment questionForStickModelFragment;// 摇杆模式帮助页面对象
	/**
	 * Kept with motorStateByte so that onHiddenChanged can push the last mode and motor state back
	 * into the calibrate page when this screen is shown again.
	 */
	private byte stickModeByte = (byte) 0x02;// 摇杆模式值
	private byte motorStateByte;// 电机状态值
	private OnStickCloseBtnClickedListener onStickCloseBtnClickedListener;// 关闭Dialog按钮单击事件回调接口对象
	private OnBackToStickContentBtnClickedListener onBackToStickContentBtnClickedListener;// 返回按钮单击事件回调接口对象
	private OnReShowStickCalibrateFragmentListener onReShowStickCalibrateFragmentListener;// 重新显示校准页面回调监听对象

	public StickFragment() {
	}

	@Override
	public void onAttach( Activity activity) {
		super.onAttach(activity);
        // 初始化Dialog按钮单击事件回调接口对象
		try {
			// Fails early with a clear message if the activity lacks a callback, rather than
			// failing later on the first click.
			onStickCloseBtnClickedListener = (OnStickCloseBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnStickCloseBtnClickedListener");
		}
		// 初始化返回按钮单击事件回调接口对象
		try {
			onBackToStickContentBtnClickedListener = (OnBackToStickContentBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnBackToStickContentBtnClickedListener");
		}
		// 初始化重新显示校准页面回调监听对象
		try {
			onReShowStickCalibrateFragmentListener = (OnReShowStickCalibrateFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnReShowStickCalibrateFragmentListener");
		}
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_stick, container, false);
		initViews();// 初始化界面
		// Children go into R.id.contentLayout through the activity's fragment manager, not a child
		// manager.
		transaction = getActivity().getSupportFragmentManager().beginTransaction();
		// When the view is created again, the values page already exists, so it is only shown and
		// never added a second time.
		if(stickContentFragment == null) {
			stickContentFragment = new StickContentFragment();
			transaction.add(R.id.contentLayout, stickContentFragment);
		} else {
			transaction.show(stickContentFragment);
		}
		// Lets the commit proceed even after the activity has saved its state, at the cost that
		// this change may be lost on restore.
		transaction.commitAllowingStateLoss();// 提交事务
		// The back button appears only while a detail page is open.
		backBtn.setVisibility(View.GONE);// 隐藏返回按钮
		setListeners();
		return rootView;
	}
	
    // 初始化界面
	private void initViews() {
		closeBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		backBtn = (ImageButton) rootView.findViewById(R.id.backBtn);
		questionBtn = (ImageButton) rootView.findViewById(R.id.questionBtn);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		titleTextView.setText(getString(R.string.stickdataforsetting));// 显示标题
	}
	
	// 设置按钮监听
	private void setListeners() {
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				// The activity is told about the close first, then the screen resets to the values
				// page so that it opens there next time.
				onStickCloseBtnClickedListener.onStickCloseBtnClicked();
				titleTextView.setText(getResources().getString(R.string.stickdataforsetting));
				transaction = getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.anim_enterfragmentone, R.anim.anim_exitfragmenttwo);
				if(questionBtn != null) {
					questionBtn.setVisibility(View.GONE);
				}
				// Only the detail page named by clickedLayoutIndex is hidden; for example, after
				// the calibrate page was opened (index 1), the mode page is left alone.
				if(clickedLayoutIndex == 0) {
					if(stickModelFragment != null) {
						transaction.hide(stickModelFragment);
					}
				} else if(clickedLayoutIndex == 1) {
					if(stickCalibrateFragment != null) {
						transaction.hide(stickCalibrateFragment);
					}
				}
				// Hiding and then showing in the same transaction leaves the values page visible.
				if(stickContentFragment != null) {
					transaction.hide(stickContentFragment);
				}
				if(stickContentFragment == null) {
					stickContentFragment = new StickContentFragment();
					transaction.add(R.id.contentLayout, stickContentFragment);
				} else {
					transaction.show(stickContentFragment);
				}
				transaction.commitAllowingStateLoss();// 提交事务
				backBtn.setVisibility(View.GONE);// 隐藏返回按钮
				// Lets the activity react to the values page being visible again.
				onBackToStickContentBtnClickedListener.OnBackToStickContentBtnClicked();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				// Same return to the values page as the close button, but neither activity
				// callback is fired.
				titleTextView.setText(getResources().getString(R.string.stickdataforsetting));
				transaction = getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.anim_enterfragmentone, R.anim.anim_exitfragmenttwo);
				if(questionBtn != null) {
					questionBtn.setVisibility(View.GONE);
				}
				if(clickedLayoutIndex == 0) {
					if(stickModelFragment != null) {
						transaction.hide(stickModelFragment);
					}
				} else if(clickedLayoutIndex == 1) {
					if(stickCalibrateFragment != null) {
						transaction.hide(stickCalibrateFragment);
					}
				}
				if(stickContentFragment != null) {
					transaction.hide(stickContentFragment);
				}
				if(stickContentFragment == null) {
					stickCalibrateFragment = new StickContentFragment();
					transaction.add(R.id.contentLayout, stickContentFragment);
				} else {
					transaction.show(stickContentFragment);
				}
				transaction.commitAllowingStateLoss();// 提交事务
				backBtn.setVisibility(View.GONE);// 隐藏返回按钮
			}
		});
		// The help dialog is created once and reused on later taps.
		questionBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick( View v) {
				if(questionForStickModelFragment == null) {
					questionForStickModelFragment = new QuestionForStickModelFragment();
				}
				questionForStickModelFragment.show(getActivity().getSupportFragmentManager(), "questionforstcikmodel");
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onHiddenChanged( boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only when this screen becomes visible again with the calibrate page last opened: the
		// activity is asked to re-show it, and the page gets the stored mode and motor state.
		if(!hidden && clickedLayoutIndex == 1) {
			onReShowStickCalibrateFragmentListener.onReShowStickCalibrateFragment();
			if(stickCalibrateFragment != null) {
				((StickCalibrateFragment) stickCalibrateFragment)
				     .setStickModel(stickModeByte, motorStateByte);
			}
		}
	}
	
	// 摇杆模式单击事件
	public void onStickModelClicked( byte stickModel,  byte motorState,  byte uavState) {
		// Stores the values so that a later onHiddenChanged can reuse them.
		stickModeByte = stickModel;
		motorStateByte = motorState;
		clickedLayoutIndex = 0;
		transaction = getActivity()
				.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.anim_enterfragmenttwo, R.anim.anim_exitfragmentone);
		if(stickContentFragment != null) {
			transaction.hide(stickContentFragment);
		}
		// An existing mode page is hidden and then shown in the same transaction, so it ends up
		// visible.
		if(stickModelFragment != null) {
			transaction.hide(stickModelFragment);
		}
		if(stickModelFragment == null) {
			stickModelFragment = new StickModelFragment();
			transaction.add(R.id.contentLayout, stickModelFragment);
		} else {
			transaction.show(stickModelFragment);
		}
		// This is true after the branch above. Values are pushed before the commit, so a new page
		// receives them before its view exists; its null-checked selectStickModel skips the
		// buttons, and its onResume applies the highlight later.
		if(stickModelFragment != null) {
			((StickModelFragment) stickModelFragment).setStickModel(stickModel, motorState,uavState);
		}
		transaction.commitAllowingStateLoss();// 提交事务
		backBtn.setVisibility(View.VISIBLE);// 显示返回按钮
		questionBtn.setVisibility(View.VISIBLE);// 显示帮助按钮
		titleTextView.setText(getResources().getString(R.string.stickmodel));// 显示标题
	}

	// 摇杆校准单击事件
	public void onStickCalibrateClicked( byte stickModel,  byte motorState) {
		stickModeByte = stickModel;
		motorStateByte = motorState;
		// Index 1 makes onHiddenChanged and the return paths treat the calibrate page as the open
		// one.
		clickedLayoutIndex = 1;
		transaction = getActivity()
				.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.anim_enterfragmenttwo, R.anim.anim_exitfragmentone);
		if(stickContentFragment != null) {
			transaction.hide(stickContentFragment);
		}
		if(stickCalibrateFragment != null) {
			transaction.hide(stickCalibrateFragment);
		}
		// A new calibrate page gets the mode and motor state both as arguments ("stickmode",
		// "motorstate") and through the setStickModel call that follows.
		if(stickCalibrateFragment == null) {
			stickCalibrateFragment = new StickCalibrateFragment();
			Bundle stickBundle = new Bundle();
			stickBundle.putByte("stickmode", stickModel);
			stickBundle.putByte("motorstate", motorState);
			stickCalibrateFragment.setArguments(stickBundle);
			transaction.add(R.id.contentLayout, stickCalibrateFragment);
		} else {
			transaction.show(stickCalibrateFragment);
		}
		((StickCalibrateFragment) stickCalibrateFragment).setStickModel(stickModel, motorState);
		transaction.commitAllowingStateLoss();// 提交事务
		backBtn.setVisibility(View.VISIBLE);// 显示返回按钮
		titleTextView.setText(getResources().getString(R.string.stickcalibrate));// 显示标题
	}
	
	/**
	 * This and the forwarding methods below do nothing until the matching child has been created
	 * by its first open; calls made before then are dropped.
	 */
	public void setCalibrateStickData( Bundle bundle,  byte stickModel) {
		if(stickCalibrateFragment != null) {
			((StickCalibrateFragment) stickCalibrateFragment).setStickData(bundle, stickModel);
		}
	}
	
	public void startCalibrateStickOk() {
		if(stickCalibrateFragment != null) {
			((StickCalibrateFragment) stickCalibrateFragment).startCalibrate();
		}
	}
	
	public void startCalibrateStickCancel() {
		if(stickCalibrateFragment != null) {
			((StickCalibrateFragment) stickCalibrateFragment).cancelCalibrateStick();
		}
	}
	
	public void setStickModel( byte stickModel,  byte motorState,  byte uavState) {
		if(stickModelFragment != null) {
			((StickModelFragment) stickModelFragment).setStickModel(stickModel, motorState,uavState);
		}
	}
	
	public void setBtnTextWhenNotorIsRun() {
		if(stickCalibrateFragment != null) {
			((StickCalibrateFragment) stickCalibrateFragment).setBtnTextWhenNotorIsRun();
		}
	}
	
	public void setStickModelSuccess( byte stickModelByte) {
		if(stickModelFragment != null) {
			((StickModelFragment) stickModelFragment).setStickModelSuccess(stickModelByte);
		}
	}
	
	public void setStateOfStartCalibrateBtn( byte motorByte) {
		if(stickCalibrateFragment != null) {
			((StickCalibrateFragment) stickCalibrateFragment).setStateOfStartCalibrateBtn(motorByte);
		}
	}
	
	// 根据不同事件 返回摇杆值界面
	public void backToStickContent() {
		// Lets the activity return to the values page in code. It performs the same swap as the
		// close button, without the close callback, and ends by notifying the activity.
		titleTextView.setText(getResources().getString(R.string.stickdataforsetting));
		transaction = getActivity()
				.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.anim_enterfragmentone, R.anim.anim_exitfragmenttwo);
		if(questionBtn != null) {
			questionBtn.setVisibility(View.GONE);
		}
		if(clickedLayoutIndex == 0) {
			if(stickModelFragment != null) {
				transaction.hide(stickModelFragment);
			}
		} else if(clickedLayoutIndex == 1) {
			if(stickCalibrateFragment != null) {
				transaction.hide(stickCalibrateFragment);
			}
		}
		if(stickContentFragment != null) {
			transaction.hide(stickContentFragment);
		}
		if(stickContentFragment == null) {
			stickContentFragment = new StickContentFragment();
			transaction.add(R.id.contentLayout, stickContentFragment);
		} else {
			transaction.show(stickContentFragment);
		}
		transaction.commitAllowingStateLoss();// 提交事务
		if(backBtn != null) {
			backBtn.setVisibility(View.GONE);// 隐藏返回按钮
		}
		onBackToStickContentBtnClickedListener.OnBackToStickContentBtnClicked();
	}
	
	/**
	 * The value setters below reach the values page, which exists from onCreateView onward.
	 */
	public void setDirectionAgilityValue( Bundle bundle) {
		if(stickContentFragment != null) {
			((StickContentFragment) stickContentFragment).setDirectionAgilityValue(bundle);
		}
	}
	
	public void setGimbalAgilityValue( Bundle bundle) {
		if(stickContentFragment != null) {
			((StickContentFragment) stickContentFragment).setGimbalAgilityValue(bundle);
		}
	}
	
	public void clearDataWhenLoseSignal() {
		if(stickContentFragment != null) {
			((StickContentFragment) stickContentFragment).clearDataWhenLoseSignal();
		}
	}
	
	
	public void resetParamsValues() {
		if(stickContentFragment!= null) {
			((StickContentFragment) stickContentFragment).resetParamsValues();
		}
	}
	
	public void setParamsValuesAfterDisconnect( byte directionAgility,  byte gimbalAgility) {
		if(stickContentFragment != null) {
			((StickContentFragment) stickContentFragment).setParamsValuesAfterDisconnect(directionAgility, gimbalAgility);
		}
	}
	
	// 摇杆界面的关闭按钮单击事件回调接口
	public interface OnStickCloseBtnClickedListener {
		/**
		 * Fired first when the close button is tapped, before this screen resets to the values
		 * page.
		 */
		public void onStickCloseBtnClicked();// 摇杆界面的关闭按钮单击事件回调接口
	}
	
	// 显示摇杆值界面的回调接口
	public interface OnBackToStickContentBtnClickedListener {
		/**
		 * Fired after the values page is shown again, from the close button or backToStickContent.
		 */
		public void OnBackToStickContentBtnClicked();// 回显摇杆值的回调接口
	}
	
	// 重新显示校准界面的回调接口
	public interface OnReShowStickCalibrateFragmentListener {
		/**
		 * Fired from onHiddenChanged when this screen reappears with the calibrate page last
		 * opened.
		 */
		public void onReShowStickCalibrateFragment();// 回显校准界面的回调接口
	}

}
