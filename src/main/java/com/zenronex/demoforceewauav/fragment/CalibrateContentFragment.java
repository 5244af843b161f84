/*
 * Shows a settings page of four tappable rows, each forwarding its tap to its own no-argument
 * callback. The hosting activity must implement all four listener interfaces, and onAttach fails
 * on the first one that is missing. Views are looked up in onCreateView, and click handlers are
 * attached in each onResume. The fragment keeps no state beyond these view and listener
 * references.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenronex.demoforceewauav.R;

/**
 * 校准内容界面
 */
public class CalibrateContentFragment extends Fragment {

	// 监听器定义
	public interface OnCalibrateUavLayoutClickedListener {
		/**
		 * Each of these four interfaces carries a single no-argument callback, one per row, and
		 * the activity must implement all of them.
		 */
		public void onCalibrateUavLayoutClicked();
	}

	public interface OnCalibrateModuleLayoutClickedListener {
		public void onCalibrateModuleLayoutClicked();
	}

	public interface OnCalibrateBarometerLayoutClickedListener {
		public void onCalibrateBarometerLayoutClicked();
	}

	public interface OnCalibrateGimbalLayoutClickedListener {
		public void onCalibrateGimbalLayoutClicked();
	}

	// 监听器变量
	private OnCalibrateUavLayoutClickedListener onCalibrateUavLayoutClickedListener;
	private OnCalibrateModuleLayoutClickedListener onCalibrateModuleLayoutClickedListener;
	private OnCalibrateBarometerLayoutClickedListener onCalibrateBarometerLayoutClickedListener;
	private OnCalibrateGimbalLayoutClickedListener onCalibrateGimbalLayoutClickedListener;
	// Fragment
	private View rootView;
	// 控件
	private RelativeLayout calibrateUavLayout;
	private RelativeLayout calibrateModuleLayout;
	private RelativeLayout calibrateBarometerLayout;
	private RelativeLayout calibrateGimbalLayout;

	public CalibrateContentFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The casts are done one by one so the exception message names the specific interface the
		// activity lacks.
		try {
			onCalibrateUavLayoutClickedListener = (OnCalibrateUavLayoutClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnCalibrateUavLayoutClickedListener");
		}

		try {
			onCalibrateModuleLayoutClickedListener = (OnCalibrateModuleLayoutClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnCalibrateModuleLayoutClickedListener");
		}

		try {
			onCalibrateBarometerLayoutClickedListener = (OnCalibrateBarometerLayoutClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnCalibrateBarometerLayoutClickedListener");
		}

		try {
			onCalibrateGimbalLayoutClickedListener = (OnCalibrateGimbalLayoutClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnCalibrateGimbalLayoutClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container for layout parameters but not attached, since the
		// fragment manager adds the returned view itself.
		rootView = inflater.inflate(R.layout.viewpager_calibrateofsetting_page, container, false);
		initViews();
		return rootView;
	}

	/**
	 * The row views are cached here and must be found before setListeners runs in onResume.
	 */
	private void initViews() {
		calibrateUavLayout = (RelativeLayout) rootView.findViewById(R.id.calibrateUavLayout);
		calibrateModuleLayout = (RelativeLayout) rootView.findViewById(R.id.calibrateModuleLayout);
		calibrateBarometerLayout = (RelativeLayout) rootView.findViewById(R.id.calibrateBarometerLayout);
		calibrateGimbalLayout = (RelativeLayout) rootView.findViewById(R.id.calibrateGimbalLayout);
	}

	/**
	 * Called from onResume; setting a listener again replaces the previous one, so repeated
	 * resumes do not stack handlers.
	 */
	private void setListeners() {
		calibrateUavLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is the listener, so the tap goes straight to its handler with no
				// data attached.
				onCalibrateUavLayoutClickedListener.onCalibrateUavLayoutClicked();
			}
		});
		
		calibrateModuleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCalibrateModuleLayoutClickedListener.onCalibrateModuleLayoutClicked();
			}
		});
		
		calibrateBarometerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCalibrateBarometerLayoutClickedListener.onCalibrateBarometerLayoutClicked();
			}
		});
		
		calibrateGimbalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCalibrateGimbalLayoutClickedListener.onCalibrateGimbalLayoutClicked();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		setListeners();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
