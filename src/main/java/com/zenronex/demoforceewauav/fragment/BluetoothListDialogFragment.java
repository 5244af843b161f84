/*
 * Shows a dialog that lists Bluetooth devices reported during a scan, together with a panel for
 * the device already connected. The hosting activity must implement
 * OnBluetoothItemClickedListener. It feeds devices in through refreshListContent, which skips
 * addresses already listed, and stops the spinner with scanFinished. It receives the tapped row's
 * name and address, or two empty strings when the dialog is cancelled. The device list is shared
 * by reference with the adapter built in onResume, so adding to it and calling
 * notifyDataSetChanged updates the rows.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.adapter.BluetoothListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙列表对话框
 */
public class BluetoothListDialogFragment extends DialogFragment {

	// Fragment
	private View rootView;
	// 控件
	private TextView connectedBleNameTextView;
	private TextView connectedBleAddressTextView;
	private ListView bluetoothListView;
	private ProgressBar scanBluetoothPb;
	private LinearLayout connectedBleLayout;
	private View slideView;

	// 监听器
	private OnBluetoothItemClickedListener onBluetoothItemClickedListener;
	// Adapter
	private BluetoothListAdapter adapter;
	// 变量
	private List<Map<String, String>> bluetoothDataList = new ArrayList<Map<String, String>>();
	/**
	 * Read by setPbVisibility: it is set true on each resume and false on view destruction, cancel
	 * or scanFinished.
	 */
	private boolean isScanPbVisiable = true;
	/**
	 * Only meaningful inside refreshListContent, which resets it to true on every call before
	 * searching for a duplicate.
	 */
	private boolean addBluetoothToListFlag = true;
	private String bleNameConnected;
	private String bleAddressConnected;

	public BluetoothListDialogFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The activity itself is the listener; if it does not implement the interface,
			// attaching fails with a ClassCastException naming the activity.
			onBluetoothItemClickedListener = (OnBluetoothItemClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnBluetoothItemClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated without a parent; the dialog window's size and background are set later in
		// onResume.
		rootView = inflater.inflate(R.layout.fragmentdialog_bluetoothlist, null, false);
		bluetoothListView = (ListView) rootView.findViewById(R.id.listView);
		scanBluetoothPb = (ProgressBar) rootView.findViewById(R.id.scanBluetoothPb);
		connectedBleLayout = (LinearLayout) rootView.findViewById(R.id.connectedBleLayout);
		connectedBleNameTextView = (TextView) rootView.findViewById(R.id.connectedBleNameTextView);
		connectedBleAddressTextView = (TextView) rootView.findViewById(R.id.connectedBleAddressTextView);
		slideView = rootView.findViewById(R.id.slideView);
		// The fragment must be created with an arguments Bundle, since a null getArguments()
		// throws here; a missing key yields null, which hides the connected-device panel.
		bleNameConnected = getArguments().getString("blename");
		bleAddressConnected = getArguments().getString("bleaddress");
		// Runs after the views are looked up, so the null checks in showBleInfoConnected pass and
		// the panel is actually filled in.
		showBleInfoConnected(bleNameConnected, bleAddressConnected);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 leaves DialogFragment to choose its default theme; the title bar is removed
		// separately in onCreateView.
		setStyle(STYLE_NORMAL, 0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isScanPbVisiable = false;
		// The field still refers to the old progress bar, so this only hides that view.
		setPbVisibility();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume shows the spinner again, even if scanFinished was called before the dialog
		// was paused.
		isScanPbVisiable = true;
		setPbVisibility();
		getDialog().setCanceledOnTouchOutside(true);
		// 设置界面比例
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dialog takes half the screen width and 70% of its height, for example 960 by 756
		// pixels on a 1920 by 1080 display.
		getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), (int) (dm.heightPixels * 0.7));
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.layout_background_bluetoothlist);

		// A new adapter is built on every resume over the same list object, so devices added while
		// paused or before first display appear now.
		adapter = new BluetoothListAdapter(getActivity(), bluetoothDataList);
		bluetoothListView.setAdapter(adapter);
		bluetoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes bluetoothDataList directly because the adapter renders that
				// same list.
				onBluetoothItemClickedListener.onBluetoothItemClicked(bluetoothDataList.get(position).get("name"), bluetoothDataList.get(position)
						.get("address"));
				// Cleared after the listener has read the values, so the next time the dialog
				// opens it starts empty.
				bluetoothDataList.clear();
				getDialog().dismiss();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();		
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		bluetoothDataList.clear();
		isScanPbVisiable = false;
		setPbVisibility();
		// Empty name and address tell the activity the dialog was dismissed without a choice.
		onBluetoothItemClickedListener.onBluetoothItemClicked("", "");
	}

	private void setPbVisibility() {
		// The null check covers calls such as scanFinished arriving before onCreateView has run.
		if (scanBluetoothPb != null) {
			if (isScanPbVisiable) {
				if (scanBluetoothPb != null) {
					scanBluetoothPb.setVisibility(View.VISIBLE);
				}
			} else {
				if (scanBluetoothPb != null) {
					scanBluetoothPb.setVisibility(View.GONE);
				}
			}
		}
	}

	public void refreshListContent(String blename, String bleaddress) {
		addBluetoothToListFlag = true;
		for (int i = 0; i < bluetoothDataList.size(); i++) {
			// Duplicates are matched by address only; a later report with a different name for a
			// listed address is dropped.
			if (bluetoothDataList.get(i).get("address").equals(bleaddress)) {
				addBluetoothToListFlag = false;
				break;
			}
		}
		if (addBluetoothToListFlag) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", blename);
			map.put("address", bleaddress);
			bluetoothDataList.add(map);
			// Before the first onResume there is no adapter; the entry is still stored and shown
			// once the adapter is created.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void scanFinished() {
		isScanPbVisiable = false;
		setPbVisibility();
	}

	public void showBleInfoConnected(String blename, String bleaddress) {
		bleNameConnected = blename;
		bleAddressConnected = bleaddress;
		// If either value is null the whole panel is hidden rather than showing half of it.
		if (bleNameConnected == null || bleAddressConnected == null) {
			hideBleInfoConnected();
		} else {
			// Before onCreateView the views are null, so only the fields are stored, and
			// onCreateView then replaces them with the argument values.
			if (connectedBleLayout != null) {
				connectedBleLayout.setVisibility(View.VISIBLE);
				if (slideView != null) {
					slideView.setVisibility(View.VISIBLE);
				}
				if (connectedBleNameTextView != null) {
					connectedBleNameTextView.setText(blename);
				}
				if (connectedBleAddressTextView != null) {
					connectedBleAddressTextView.setText(bleaddress);
				}
			}
		}
	}

	public void hideBleInfoConnected() {
		if (connectedBleLayout != null) {
			connectedBleLayout.setVisibility(View.GONE);
			if (slideView != null) {
				slideView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Implemented by the hosting activity; empty strings for both arguments mean the dialog was
	 * cancelled.
	 */
	public interface OnBluetoothItemClickedListener {

		public void onBluetoothItemClicked(String blename, String bleaddress);
	}

}
