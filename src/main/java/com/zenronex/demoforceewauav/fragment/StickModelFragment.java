/*
 * Shows four stick-mode choices. Each has an image to tap and a button used as its highlight, and
 * taps are reported to the activity, which must implement OnStickModelSelectedListener. Values
 * arrive through setStickModel and setStickModelSuccess; both store an index and call
 * selectStickModel, which leaves visible only the button for that index. A tap changes the index
 * only while the stored motor state is 0x00; otherwise the current index is reported again.
 * onResume applies the highlight again, so values set before the view exists still show once it
 * does.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenronex.demoforceewauav.R;

public class StickModelFragment extends Fragment {

	private View rootView;// 视图对象
	private ImageButton stickModelOneBtn;// 模式一按钮对象
	private ImageView stickModelOneImageView;// 模式一图片对象
	private ImageButton stickModelTwoBtn;// 模式二按钮对象
	private ImageView stickModelTwoImageView;// 模式二图片对象
	private ImageButton stickModelThreeBtn;// 模式三按钮对象
	private ImageView stickModelThreeImageView;// 模式三图片对象
	private ImageButton stickModelFourBtn;// 模式四按钮对象
	private ImageView stickModelFourImageView;// 模式四图片对象
	private byte uavStateByte;// 飞机状态值
	private byte motorStateByte;// 电机状态值
	/**
	 * Starts at 1, so mode one is highlighted if no value has arrived yet.
	 */
	private int stickModelIndex = 1;// 摇杆模式索引值
	private byte stickModelByte;// 摇杆模式值
	private OnStickModelSelectedListener onStickModelSelectedListener;// 摇杆模式选中事件接口

	public StickModelFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // 初始化摇杆模式选中事件接口
		try {
			onStickModelSelectedListener = (OnStickModelSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnStickModelSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.viewpager_stickmodel_page, container, false);
		initViews();// 初始化界面
		return rootView;
	}

	// 初始化界面
	private void initViews() {
		
		stickModelOneBtn = (ImageButton) rootView.findViewById(R.id.stickModelOneBtn);
		stickModelOneImageView = (ImageView) rootView.findViewById(R.id.stickModelOneImageview);
		stickModelTwoBtn = (ImageButton) rootView.findViewById(R.id.stickModelTwoBtn);
		stickModelTwoImageView = (ImageView) rootView.findViewById(R.id.stickModelTwoImageView);
		stickModelThreeBtn = (ImageButton) rootView.findViewById(R.id.stickModelThreeBtn);
		stickModelThreeImageView = (ImageView) rootView.findViewById(R.id.stickModelThreeImageView);
		stickModelFourBtn = (ImageButton) rootView.findViewById(R.id.stickModelFourBtn);
		stickModelFourImageView = (ImageView) rootView.findViewById(R.id.stickModelFourImageView);
		
	}

	/**
	 * The null checks let this run before initViews, for example when StickFragment pushes a mode
	 * into a newly created page. An index outside 1..4 reaches the default case and leaves the
	 * buttons unchanged.
	 */
	private void selectStickModel() {
		switch (stickModelIndex) {
		case 1:
			if(stickModelOneBtn != null) {
				stickModelOneBtn.setVisibility(View.VISIBLE);// 背景
			}
			if(stickModelTwoBtn != null) {
				stickModelTwoBtn.setVisibility(View.GONE);// 背景
			}
			if(stickModelThreeBtn != null) {
				stickModelThreeBtn.setVisibility(View.GONE);// 背景
			}
			if(stickModelFourBtn != null) {
				stickModelFourBtn.setVisibility(View.GONE);// 背景
			}
			break;
		case 2:
			if(stickModelOneBtn != null) {
				stickModelOneBtn.setVisibility(View.GONE);// 背景
			}
			if(stickModelTwoBtn != null) {
				stickModelTwoBtn.setVisibility(View.VISIBLE);// 背景
			}
			if(stickModelThreeBtn != null) {
				stickModelThreeBtn.setVisibility(View.GONE);// 背景
			}
			if(stickModelFourBtn != null) {
				stickModelFourBtn.setVisibility(View.GONE);// 背景
			}
			break;
		case 3:
			if(stickModelOneBtn != null) {
				stickModelOneBtn.setVisibility(View.GONE);// 背景
			}
			if(stickModelTwoBtn != null) {
				stickModelTwoBtn.setVisibility(View.GONE);// 背景
			}
			if(stickModelThreeBtn != null) {
				stickModelThreeBtn.setVisibility(View.VISIBLE);// 背景
			}
			if(stickModelFourBtn != null) {
				stickModelFourBtn.setVisibility(View.GONE);// 背景
			}
			break;
		case 4:
			if(stickModelOneBtn != null) {
				stickModelOneBtn.setVisibility(View.GONE);// 背景
			}
			if(stickModelTwoBtn != null) {
				stickModelTwoBtn.setVisibility(View.GONE);// 背景
			}
			if(stickModelThreeBtn != null) {
				stickModelThreeBtn.setVisibility(View.GONE);// 背景
			}
			if(stickModelFourBtn != null) {
				stickModelFourBtn.setVisibility(View.VISIBLE);// 背景
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		selectStickModel();// 选择摇杆模式
		// Listeners are set on every resume; each call replaces the previous listener on the same
		// view.
		setListeners();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void setListeners() {
		stickModelOneImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				// With the motor at 0x00 the tapped mode becomes the index, so tapping image three
				// reports 3.
				if (motorStateByte == (byte) 0x00) {// 电机待机
					stickModelIndex = 1;
					onStickModelSelectedListener.onStickModelSelected((byte) stickModelIndex);
				} else {
					onStickModelSelectedListener.onStickModelSelected((byte) stickModelIndex);
				}
			}
		});
		stickModelTwoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				if (motorStateByte == (byte) 0x00) {// 电机待机
					stickModelIndex = 2;
					onStickModelSelectedListener.onStickModelSelected((byte) stickModelIndex);
				} else {
					onStickModelSelectedListener.onStickModelSelected((byte) stickModelIndex);
				}
			}
		});
		stickModelThreeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				if (motorStateByte == (byte) 0x00) {// 电机待机
					stickModelIndex = 3;
					onStickModelSelectedListener.onStickModelSelected((byte) stickModelIndex);
				} else {
					onStickModelSelectedListener.onStickModelSelected((byte) stickModelIndex);
				}
			}
		});
		stickModelFourImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				if (motorStateByte == (byte) 0x00) {// 电机待机
					stickModelIndex = 4;
					onStickModelSelectedListener.onStickModelSelected((byte) stickModelIndex);
				} else {
					onStickModelSelectedListener.onStickModelSelected((byte) stickModelIndex);
				}
			}
		});
	}

	public void setStickModel( byte stickModel,  byte motorState,  byte uavState) {
		// Any value outside 1..4 falls back to mode one: 0x03 stays 3, while 0x00 or 0x07 becomes
		// 1.
		stickModelByte = (byte) ((stickModel == (byte) 0x01 || stickModel == (byte) 0x02 || stickModel == (byte) 0x03 || stickModel == (byte) 0x04)
				? stickModel
				: (byte) 0x01);
		motorStateByte = motorState;
		uavStateByte = uavState;
		// After the clamp above, the index always matches one of the switch cases in
		// selectStickModel.
		stickModelIndex = (int) stickModelByte;
		selectStickModel();
	}
	
	// 摇杆模式配置成功
	public void setStickModelSuccess( byte stickModelByte) {
		// This value is not clamped. A byte of 5 reaches the default case and leaves the previous
		// button showing.
		stickModelIndex = (int) stickModelByte;
		selectStickModel();// 选择摇杆模式
		// After the highlight changes, a notice is shown whose single OK button only dismisses it.
		new AlertDialog.Builder(getActivity())
		     .setTitle(R.string.noteforswitchstickmode)
		     .setMessage(R.string.messageforswitchstickmode)
		     .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		    	 @Override
		    	public void onClick( DialogInterface dialog,  int which) {
		    		 dialog.dismiss();
		    	}
		    }).show();
	}

	// 摇杆模式选择回调接口
	public interface OnStickModelSelectedListener {
		/**
		 * Receives the index as a byte from 1 to 4, taken from the image taps.
		 */
		void onStickModelSelected( byte stickModelIndex);// 选中事件回调函数
	}

}
