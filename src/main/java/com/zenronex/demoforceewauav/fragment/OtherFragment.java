/*
 * Settings screen that lets the user pick the map provider, map style and distance units, stores
 * each choice as an int in the "sharedpreferencesforsetting" preferences and reports clicks to the
 * host activity. onAttach casts the activity to six single-method listener interfaces,
 * onCreateView inflates the layout, and initViews restores the three saved choices into radio
 * buttons. onResume then installs the click handlers. Each choice is drawn as two RadioGroups:
 * selecting one checks its named button and checks the other group's ...Gone id, which unchecks
 * that group's named button. Provider changes only show a note, while style and unit changes also
 * call back to the activity.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class OtherFragment extends Fragment {
	private View rootView;
	private ImageButton closeBtn;
	private TextView titleTextView;
	private RadioGroup baiduRadioGroup;
	private RadioButton baiduRadioBtn;
	private RadioGroup googleRadioGroup;
	private RadioButton googleRadioBtn;
	private RadioGroup normalRadioGroup;
	private RadioButton normalRadioBtn;
	private RadioGroup satelliteRadioGroup;
	private RadioButton satelliteRadioBtn;
	/**
	 * Mirrors "mapchangeforsetting": 0 for the baidu button, 1 for the google button.
	 */
	private int mapChangeIndex = 0;
	/**
	 * Mirrors "mapstyleforsetting": 0 for normal, 1 for satellite.
	 */
	private int mapStyleIndex = 0;
	/**
	 * Mirrors "unitforsetting": 0 for metric, 1 for imperial.
	 */
	private int unitIndex = 0;
	private RadioGroup metricUnitRadioGroup;
	private RadioButton metricUnitRadioBtn;
	private RadioGroup imperialUnitRadioGroup;
	private RadioButton imperialUnitRadioBtn;
	private SharedPreferences sharedPreferencesForSetting;
	private SharedPreferences.Editor editorForSetting;
	private AlertDialog.Builder mapNoteDialog;
	/**
	 * Recomputed on each Google click, so a Play Services change made while this screen is open is
	 * picked up on the next click.
	 */
	private boolean isGoogleServiceSupported;
	private OnSyncTimeLayoutClickedListener onSyncTimeLayoutClickedListener;
	private OnAboutLayoutClickedListener onAboutLayoutClickedListener;
	private OnOtherCloseBtnClickedListener onOtherCloseBtnClickedListener;
	private OnShowNormalMapBtnClickedListener onShowNormalMapBtnClickedListener;
	private OnShowSatelliteMapBtnClickedListener onShowSatelliteMapBtnClickedListener;
	private OnUnitTypeChangedListener onUnitTypeChangedListener;
	private RelativeLayout syncTimeLayout;
	private RelativeLayout aboutLayout;

	/**
	 * These are callback interfaces that the host activity must implement. onAttach enforces all
	 * six, so every listener field is non-null once the fragment is attached, and the click
	 * handlers call them without checks.
	 */
	public interface OnOtherCloseBtnClickedListener {
		public void onOtherCloseBtnClicked();
	}

	public interface OnShowNormalMapBtnClickedListener {
		public void onShowNormalMapBtnClicked();
	}

	public interface OnShowSatelliteMapBtnClickedListener {
		public void onShowSatelliteMapBtnClicked();
	}

	public interface OnUnitTypeChangedListener {
		public void onUnitTypeChanged();
	}

	public interface OnSyncTimeLayoutClickedListener {
		public void onSyncTimeLayoutClicked();
	}

	public interface OnAboutLayoutClickedListener {
		public void onAboutLayoutClicked();
	}

	/**
	 * Casts the same activity once per interface. The first interface it does not implement aborts
	 * attachment with a ClassCastException naming that interface, and the later casts are not
	 * attempted.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onOtherCloseBtnClickedListener = (OnOtherCloseBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnOtherCloseBtnClickedListener");
		}
		try {
			onShowNormalMapBtnClickedListener = (OnShowNormalMapBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnShowNormalMapBtnClickedListener");
		}
		try {
			onShowSatelliteMapBtnClickedListener = (OnShowSatelliteMapBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnShowSatelliteMapBtnClickedListener");
		}
		try {
			onSyncTimeLayoutClickedListener = (OnSyncTimeLayoutClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSyncTimeLayoutClickedListener");
		}
		try {
			onUnitTypeChangedListener = (OnUnitTypeChangedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnUnitTypeChangedListener");
		}
		try {
			onAboutLayoutClickedListener = (OnAboutLayoutClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnAboutLayoutClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_other, container, false);
		closeBtn = (ImageButton) rootView.findViewById(R.id.closeDialogBtn);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		titleTextView.setText(getString(R.string.otherdataforsetting));
		// initViews needs rootView set by the inflate above, since every lookup goes through it.
		initViews();
		return rootView;
	}

	private void initViews() {

		baiduRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.baiduRadioGroup);
		baiduRadioBtn = (RadioButton) rootView
				.findViewById(R.id.baiduRadioBtn);
		googleRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.googleRadioGroup);
		googleRadioBtn = (RadioButton) rootView
				.findViewById(R.id.googleRadioBtn);
		normalRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.normalRadioGroup);
		normalRadioBtn = (RadioButton) rootView
				.findViewById(R.id.normalRadioBtn);
		satelliteRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.satelliteRadioGroup);
		satelliteRadioBtn = (RadioButton) rootView
				.findViewById(R.id.satelliteRadioBtn);
		metricUnitRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.metricUnitRadioGroup);
		metricUnitRadioBtn = (RadioButton) rootView
				.findViewById(R.id.metricUnitRadioBtn);
		imperialUnitRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.imperialUnitRadioGroup);
		imperialUnitRadioBtn = (RadioButton) rootView
				.findViewById(R.id.imperialUnitRadioBtn);
		syncTimeLayout = (RelativeLayout) rootView
				.findViewById(R.id.syncTimeLayout);
		aboutLayout = (RelativeLayout) rootView
				.findViewById(R.id.aboutLayout);

		// Restores the saved choices; a missing key reads as 0, so with nothing stored the screen
		// starts on Baidu, normal style and metric units.
		sharedPreferencesForSetting = getActivity().getSharedPreferences(
				"sharedpreferencesforsetting", Context.MODE_PRIVATE);
		mapChangeIndex = sharedPreferencesForSetting.getInt(
				"mapchangeforsetting", 0);
		mapStyleIndex = sharedPreferencesForSetting.getInt(
				"mapstyleforsetting", 0);
		unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);

		// For example, mapChangeIndex 1 checks googleRadioBtn and moves baiduRadioGroup to its
		// Gone id, clearing baiduRadioBtn. Stored values other than 0 or 1 touch neither group,
		// leaving the layout's own checked state.
		if (mapChangeIndex == 0) {
			baiduRadioGroup.check(R.id.baiduRadioBtn);
			googleRadioGroup.check(R.id.googleRadioBtnGone);
		} else if (mapChangeIndex == 1) {
			baiduRadioGroup.check(R.id.baiduRadioBtnGone);
			googleRadioGroup.check(R.id.googleRadioBtn);
		}

		if (mapStyleIndex == 0) {
			normalRadioGroup.check(R.id.normalRadioBtn);
			satelliteRadioGroup.check(R.id.satelliteRadioBtnGone);
		} else if (mapStyleIndex == 1) {
			normalRadioGroup.check(R.id.normalRadioBtnGone);
			satelliteRadioGroup.check(R.id.satelliteRadioBtn);
		}
		if (unitIndex == 0) {
			metricUnitRadioGroup.check(R.id.metricUnitRadioBtn);
			imperialUnitRadioGroup.check(R.id.imperialUnitRadioBtnGone);
		} else if (unitIndex == 1) {
			metricUnitRadioGroup.check(R.id.metricUnitRadioBtnGone);
			imperialUnitRadioGroup.check(R.id.imperialUnitRadioBtn);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Handlers are installed on each resume; each setOnClickListener call replaces the earlier
		// handler, so repeated resumes do not stack them.
		setListeners();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Every handler is a plain click handler on a button, so each one updates both groups of its
	 * pair by hand.
	 */
	private void setListeners() {
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onOtherCloseBtnClickedListener.onOtherCloseBtnClicked();
			}
		});
		baiduRadioBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				baiduRadioGroup.check(R.id.baiduRadioBtn);
				googleRadioGroup.check(R.id.googleRadioBtnGone);
				mapChangeIndex = 0;
				// Preferences are fetched from the activity again on each click; getActivity() is
				// non-null while the fragment is resumed and receiving clicks.
				sharedPreferencesForSetting = getActivity()
						.getSharedPreferences("sharedpreferencesforsetting",
								Context.MODE_PRIVATE);
				editorForSetting = sharedPreferencesForSetting.edit();
				editorForSetting.putInt("mapchangeforsetting", mapChangeIndex);
				editorForSetting.commit();

				// Only a note dialog follows; no activity callback is made for a provider change,
				// so the saved index is its only record.
				mapNoteDialog = new AlertDialog.Builder(getActivity())
						.setTitle(R.string.note)
						.setMessage(R.string.workafterrestartapp)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				mapNoteDialog.show();
			}
		});
		googleRadioBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Availability is checked at click time. Only ConnectionResult.SUCCESS counts, so
				// codes such as SERVICE_VERSION_UPDATE_REQUIRED take the else branch.
				isGoogleServiceSupported = GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS;
				if (isGoogleServiceSupported) {
					baiduRadioGroup.check(R.id.baiduRadioBtnGone);
					googleRadioGroup.check(R.id.googleRadioBtn);
					mapChangeIndex = 1;
					sharedPreferencesForSetting = getActivity()
							.getSharedPreferences(
									"sharedpreferencesforsetting",
									Context.MODE_PRIVATE);
					editorForSetting = sharedPreferencesForSetting.edit();
					editorForSetting.putInt("mapchangeforsetting",
							mapChangeIndex);
					editorForSetting.commit();

					mapNoteDialog = new AlertDialog.Builder(getActivity())
							.setTitle(R.string.note)
							.setMessage(R.string.workafterrestartapp)
							.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					mapNoteDialog.show();

				} else {
					// On failure nothing is written: the nogoogleservice note is shown and the
					// visible pair is reset to Baidu. mapChangeIndex and the stored preference
					// keep their previous values.
					mapNoteDialog = new AlertDialog.Builder(getActivity())
							.setTitle(R.string.note)
							.setMessage(R.string.nogoogleservice)
							.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					mapNoteDialog.show();
					baiduRadioGroup.check(R.id.baiduRadioBtn);
					googleRadioGroup.check(R.id.googleRadioBtnGone);
				}
			}
		});
		normalRadioBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				normalRadioGroup.check(R.id.normalRadioBtn);
				satelliteRadioGroup.check(R.id.satelliteRadioBtnGone);
				mapStyleIndex = 0;
				sharedPreferencesForSetting = getActivity()
						.getSharedPreferences("sharedpreferencesforsetting",
								Context.MODE_PRIVATE);
				editorForSetting = sharedPreferencesForSetting.edit();
				editorForSetting.putInt("mapstyleforsetting", mapStyleIndex);
				// commit writes synchronously before the activity is notified, so a callback that
				// reads "mapstyleforsetting" sees the new value.
				editorForSetting.commit();
				// Unlike a provider change, a style change is reported to the activity at once.
				onShowNormalMapBtnClickedListener
						.onShowNormalMapBtnClicked();
			}
		});
		satelliteRadioBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				normalRadioGroup.check(R.id.normalRadioBtnGone);
				satelliteRadioGroup.check(R.id.satelliteRadioBtn);
				mapStyleIndex = 1;
				sharedPreferencesForSetting = getActivity()
						.getSharedPreferences("sharedpreferencesforsetting",
								Context.MODE_PRIVATE);
				editorForSetting = sharedPreferencesForSetting.edit();
				editorForSetting.putInt("mapstyleforsetting", mapStyleIndex);
				editorForSetting.commit();
				// Mirrors the normal handler, with index 1 and the satellite callback.
				onShowSatelliteMapBtnClickedListener
						.onShowSatelliteMapBtnClicked();
			}
		});
		metricUnitRadioBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				metricUnitRadioGroup.check(R.id.metricUnitRadioBtn);
				imperialUnitRadioGroup.check(R.id.imperialUnitRadioBtnGone);
				unitIndex = 0;
				sharedPreferencesForSetting = getActivity()
						.getSharedPreferences("sharedpreferencesforsetting",
								Context.MODE_PRIVATE);
				editorForSetting = sharedPreferencesForSetting.edit();
				editorForSetting.putInt("unitforsetting", unitIndex);
				editorForSetting.commit();
				// Both unit handlers fire the same argument-less callback, so the chosen unit is
				// available only from the already committed "unitforsetting" value.
				onUnitTypeChangedListener.onUnitTypeChanged();
			}
		});
		imperialUnitRadioBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				metricUnitRadioGroup.check(R.id.metricUnitRadioBtnGone);
				imperialUnitRadioGroup.check(R.id.imperialUnitRadioBtn);
				unitIndex = 1;
				sharedPreferencesForSetting = getActivity()
						.getSharedPreferences("sharedpreferencesforsetting",
								Context.MODE_PRIVATE);
				editorForSetting = sharedPreferencesForSetting.edit();
				editorForSetting.putInt("unitforsetting", unitIndex);
				editorForSetting.commit();
				onUnitTypeChangedListener.onUnitTypeChanged();
			}
		});

		// The sync-time and about rows only forward the click to the activity; nothing is stored
		// here.
		syncTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSyncTimeLayoutClickedListener.onSyncTimeLayoutClicked();
			}
		});

		aboutLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAboutLayoutClickedListener.onAboutLayoutClicked();
			}
		});

	}
}
