/*
 * Shows three selectable burst-count rows and highlights one of them. The highlighted row starts
 * from the "selectedindex" argument (0, 1 or 2). It can be changed later with setSelectedIndex,
 * which maps the counts 3, 5 and 7 to rows 0, 1 and 2. Tapping a row reports its row index to the
 * hosting activity through OnBurstCountLayoutClickedListener. Click handlers are attached in
 * onResume, so taps are not handled until the fragment has resumed.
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
 * 连拍界面
 */
public class BurstCountFragment extends Fragment {

	// 监听器定义
	public interface OnBurstCountLayoutClickedListener {
		/**
		 * The position is one of the row constants 0, 1 or 2 declared below.
		 */
		public void onBurstCountLayoutClicked(int position);
	}

	// 监听器变量
	private OnBurstCountLayoutClickedListener onBurstCountLayoutClickedListener;
	// Fragment
	private View rootView;
	// 控件
	private LinearLayout burstCountLayout_One;
	private LinearLayout burstCountLayout_Two;
	private LinearLayout burstCountLayout_Three;

	private View burstCountView_One;
	private View burstCountView_Two;
	private View burstCountView_Three;
	// 常量
	private static final int MULTIPHOTOGRAPHLAYOUT_ONE = 0;
	private static final int MULTIPHOTOGRAPHLAYOUT_TWO = 1;
	private static final int MULTIPHOTOGRAPHLAYOUT_THREE = 2;
	// 变量
	private int clickPosition = 0;

	public BurstCountFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The activity itself must implement the callback, otherwise attaching fails with a
			// ClassCastException naming it.
			onBurstCountLayoutClickedListener = (OnBurstCountLayoutClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnBurstCountLayoutClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_burstcount, container, false);
		initViews();
		// Bundle.getInt returns 0 for a missing key, so the first row is highlighted by default; a
		// fragment created without arguments throws here.
		clickPosition = getArguments().getInt("selectedindex");
		// Called after initViews so the indicator views exist and get painted.
		setViewBackground();
		return rootView;
	}

	private void initViews() {
		burstCountLayout_One = (LinearLayout) rootView.findViewById(R.id.burstCountLayout_One);
		burstCountView_One = rootView.findViewById(R.id.burstCountView_One);

		burstCountLayout_Two = (LinearLayout) rootView.findViewById(R.id.burstCountLayout_Two);
		burstCountView_Two = rootView.findViewById(R.id.burstCountView_Two);

		burstCountLayout_Three = (LinearLayout) rootView.findViewById(R.id.burstCountLayout_Three);
		burstCountView_Three = rootView.findViewById(R.id.burstCountView_Three);
	}

	/**
	 * Runs on every resume; setting a click listener again replaces the earlier one, so handlers
	 * do not stack.
	 */
	private void setListeners() {
		burstCountLayout_One.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity receives the same constant that is stored in clickPosition.
				clickPosition = MULTIPHOTOGRAPHLAYOUT_ONE;
				onBurstCountLayoutClickedListener.onBurstCountLayoutClicked(MULTIPHOTOGRAPHLAYOUT_ONE);
			}
		});

		burstCountLayout_Two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickPosition = MULTIPHOTOGRAPHLAYOUT_TWO;
				onBurstCountLayoutClickedListener.onBurstCountLayoutClicked(MULTIPHOTOGRAPHLAYOUT_TWO);
			}
		});

		burstCountLayout_Three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickPosition = MULTIPHOTOGRAPHLAYOUT_THREE;
				onBurstCountLayoutClickedListener.onBurstCountLayoutClicked(MULTIPHOTOGRAPHLAYOUT_THREE);
			}
		});
	}

	private void setViewBackground() {
		// Exactly one indicator gets the highlight colour and the other two are made transparent.
		switch (clickPosition) {
			case 0:
				if (burstCountView_One != null) {
					burstCountView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
				}
				if (burstCountView_Two != null) {
					burstCountView_Two.setBackgroundColor(Color.TRANSPARENT);
				}
				if (burstCountView_Three != null) {
					burstCountView_Three.setBackgroundColor(Color.TRANSPARENT);
				}
				break;
			case 1:
				if (burstCountView_One != null) {
					burstCountView_One.setBackgroundColor(Color.TRANSPARENT);
				}
				if (burstCountView_Two != null) {
					burstCountView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));
				}
				if (burstCountView_Three != null) {
					burstCountView_Three.setBackgroundColor(Color.TRANSPARENT);
				}
				break;
			case 2:
				if (burstCountView_One != null) {
					burstCountView_One.setBackgroundColor(Color.TRANSPARENT);
				}
				if (burstCountView_Two != null) {
					burstCountView_Two.setBackgroundColor(Color.TRANSPARENT);
				}
				if (burstCountView_Three != null) {
					burstCountView_Three.setBackgroundColor(Color.parseColor("#C800C8FF"));
				}
				break;
			// Any value other than 0, 1 or 2 falls back to highlighting the first row.
			default:
				if (burstCountView_One != null) {
					burstCountView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
				}
				if (burstCountView_Two != null) {
					burstCountView_Two.setBackgroundColor(Color.TRANSPARENT);
				}
				if (burstCountView_Three != null) {
					burstCountView_Three.setBackgroundColor(Color.TRANSPARENT);
				}
				break;
		}
	}

	/**
	 * Listeners are attached here rather than in onCreateView, so taps only reach the activity
	 * once the fragment is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setListeners();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Maps burst counts to rows, for example 5 sets clickPosition to 1 and highlights the second
	 * row; any other value keeps the previous selection but still repaints. Before onCreateView
	 * only the position is stored, and onCreateView then overwrites it from the arguments.
	 */
	public void setSelectedIndex(int index) {
		if (index == 3) {
			clickPosition = MULTIPHOTOGRAPHLAYOUT_ONE;
		} else if (index == 5) {
			clickPosition = MULTIPHOTOGRAPHLAYOUT_TWO;
		} else if (index == 7) {
			clickPosition = MULTIPHOTOGRAPHLAYOUT_THREE;
		}
		setViewBackground();
	}

}
