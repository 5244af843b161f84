/*
 * Shows the relative-position follow settings: an altitude value, a distance value, an angle
 * circle, one button that either uploads or starts the flight, and a transfer progress bar. The
 * host activity must implement both listener interfaces, and onAttach enforces this. Values come
 * from three places: cached arguments in onCreateView, a downloaded waypoint in
 * setWaypointParameterData, and the wheel dialog in setDataFromWheel. Each is stored as text in
 * the two TextViews, and the click handlers parse that text back. setBtnText picks the button's
 * mode from two state bytes, and byte codes drive the progress bar.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;
import com.zenronex.demoforceewauav.entity.WayPointParameter;
import com.zenronex.demoforceewauav.view.AngleCircleForRelativePositionFollowView;
import com.zenronex.demoforceewauav.view.DownloadAndUploadWaypointProgressBar;

import java.util.Locale;

public class RelativePositionFollowFragment extends Fragment {

	/**
	 * Start-mode callback. It receives the altitude text parsed as a float, the current angle, and
	 * the distance text parsed as a double.
	 */
	public interface OnStartRelativePositionFollowClickedListener {
		public void onStartRelativePotitionFollowClicked(float altitude,
				int sector, double distance);
	}

	/**
	 * Takes the same three values as the start callback. It is sent instead while isStartBtnShow
	 * is false.
	 */
	public interface OnUploadForRelativePositionBtnClickedListener {
		public void onUploadForRelativePositionBtnClicked(float altitude,
				int sector, double distance);
	}

	private RelativePositionWheelDialogFragment relativePositionWheelDialogFragment;
	private RelativePositionIllustrationDialogFragment relativePositionIllustrationDialogFragment;

	private SharedPreferences sharedPreferencesForSetting;
	private int unitIndex;

	private OnStartRelativePositionFollowClickedListener onStartRelativePositionFollowClickedListener;
	private OnUploadForRelativePositionBtnClickedListener onUploadForRelativePositionBtnClickedListener;

	/**
	 * Sent with either callback. It is updated by the circle view listener and by both
	 * waypoint-setting methods.
	 */
	private int currentAngleValue = 0;
	/**
	 * 0xd0 cast to byte is -48, the first download code. A -47 step is therefore accepted even
	 * before any -48 has arrived.
	 */
	private byte lastSubframeIndex = (byte) 0xd0;

	/**
	 * One bundle serves every opening of the wheel dialog. Its altitude and distance keys are
	 * overwritten on each click.
	 */
	private Bundle waypointDataBundle = new Bundle();
	private View rootView;

	private RelativeLayout rootLayout;

	private RelativeLayout altitudeLayout;
	private TextView altitudeValueTextView;
	private RelativeLayout distanceLayout;
	private TextView distanceValueTextView;

	private AngleCircleForRelativePositionFollowView angleCircleView;

	private TextView titleTextView;
	private Button startBtn;

	private ImageButton questionBtn;

	private DownloadAndUploadWaypointProgressBar upAndDownloadWaypointProgressBar;

	/**
	 * Clamped or parsed integer copies. The button callbacks read the TextViews, not these fields.
	 */
	private int altitudeValue;
	private int distanceValue;

	/**
	 * Set from the arguments or by setClearPbFlag. When true, onResume zeroes the progress bar.
	 */
	private boolean clearPbFlag = false;

	private boolean isStartBtnShow = false;
	private byte digitalStateByte;
	private byte motorStateByte;

	private double downloadLat;
	private double downloadLng;
	private float currentAltFloat;
	private float currentDistanceFloat;

	/**
	 * If either cast fails, the ClassCastException is rethrown naming the missing interface, so
	 * the fragment cannot attach to an activity lacking one.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onStartRelativePositionFollowClickedListener = (OnStartRelativePositionFollowClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnStartRelativePositionFollowClickedListener");
		}
		try {
			onUploadForRelativePositionBtnClickedListener = (OnUploadForRelativePositionBtnClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnUploadForRelativePositionBtnClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_relativepositionfollow,
				container, false);

		// Unit index 0 shows values as they are. Index 1 shows them multiplied by 3.28 and
		// rounded. A missing key reads as 0.
		sharedPreferencesForSetting = getActivity().getSharedPreferences(
				"sharedpreferencesforsetting",
				Context.MODE_PRIVATE);
		unitIndex = sharedPreferencesForSetting.getInt(
				"unitforsetting", 0);

		rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
		rootLayout.setBackground(getResources().getDrawable(
				R.drawable.layout_background_flightmodel));

		questionBtn = (ImageButton) rootView.findViewById(R.id.questionBtn);

		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		titleTextView.setText(getString(R.string.followpathfollow));

		angleCircleView = (AngleCircleForRelativePositionFollowView) rootView
				.findViewById(R.id.relativePositionCircleView);
		startBtn = (Button) rootView.findViewById(R.id.startRelativePositionBtn);

		altitudeLayout = (RelativeLayout) rootView
				.findViewById(R.id.altitudeLayout);
		distanceLayout = (RelativeLayout) rootView
				.findViewById(R.id.distanceLayout);

		altitudeValueTextView = (TextView) rootView
				.findViewById(R.id.altitudeValueTextView);
		distanceValueTextView = (TextView) rootView
				.findViewById(R.id.distanceValueTextView);

		upAndDownloadWaypointProgressBar = (DownloadAndUploadWaypointProgressBar) rootView
				.findViewById(R.id.upAndDownloadWaypointProgressBar);

		// Arguments are required here. Without them getArguments() returns null and this line
		// throws.
		if (getArguments().getBoolean("isfromcache")) {

			setWaypointDataByCacheData(
					getArguments().getFloat("latitude"),
					getArguments().getFloat("longitude"),
					getArguments().getFloat("altitude"));
		} else {
			if (unitIndex == 0) {
				altitudeValueTextView.setText("5");
				distanceValueTextView.setText("10");
			} else if (unitIndex == 1) {
				// Unit 1 defaults: 5 * 3.28 = 16.4 rounds to 16, and 10 * 3.28 = 32.8 rounds to
				// 33.
				altitudeValueTextView.setText(Math
						.round(5 * 3.28F) + "");
				distanceValueTextView.setText(Math
						.round(10 * 3.28F) + "");
			}
		}

		clearPbFlag = getArguments().getBoolean("clearflag");
		digitalStateByte = getArguments().getByte("digitalstate");
		motorStateByte = getArguments().getByte("motorstate");

		// A missing state byte reads as 0, which keeps the button in upload mode. A new view shows
		// the layout's upload text, so the flag starts false again for it.
		isStartBtnShow = false;
		setBtnText(digitalStateByte, motorStateByte);

		return rootView;
	}

	/**
	 * onHiddenChanged also calls this, so every time the fragment becomes visible the click
	 * listeners are attached again, replacing the old ones.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (clearPbFlag) {
			if (upAndDownloadWaypointProgressBar != null) {
				upAndDownloadWaypointProgressBar.setProgress(0);
			}
		}

		angleCircleView.resumeRobotAndArrow();

		setListener();

		altitudeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Integer.valueOf throws if the shown text is not a plain integer. Both layouts
				// open the same wheel dialog with the same two values.
				altitudeValue = Integer.valueOf(altitudeValueTextView.getText()
						.toString());
				distanceValue = Integer.valueOf(distanceValueTextView.getText()
						.toString());

				if (relativePositionWheelDialogFragment == null) {
					relativePositionWheelDialogFragment = new RelativePositionWheelDialogFragment();
				}

				waypointDataBundle.putInt(
						"altitude",
						altitudeValue);
				waypointDataBundle.putInt(
						"distance",
						distanceValue);

				// Stops a second show while the dialog is already added. The arguments are only
				// replaced while it is not added.
				if (!relativePositionWheelDialogFragment.isAdded()) {
					relativePositionWheelDialogFragment
							.setArguments(waypointDataBundle);
					relativePositionWheelDialogFragment.show(getActivity()
							.getSupportFragmentManager(),
							"relativepositionwheel");
				}
			}
		});
		distanceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				altitudeValue = Integer.valueOf(altitudeValueTextView.getText()
						.toString());
				distanceValue = Integer.valueOf(distanceValueTextView.getText()
						.toString());

				if (relativePositionWheelDialogFragment == null) {
					relativePositionWheelDialogFragment = new RelativePositionWheelDialogFragment();
				}

				waypointDataBundle.putInt(
						"altitude",
						altitudeValue);
				waypointDataBundle.putInt(
						"distance",
						distanceValue);

				if (!relativePositionWheelDialogFragment.isAdded()) {
					relativePositionWheelDialogFragment
							.setArguments(waypointDataBundle);
					relativePositionWheelDialogFragment.show(getActivity()
							.getSupportFragmentManager(),
							"relativepositionwheel");
				}
			}
		});
		startBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The mode comes from setBtnText. Values are parsed from the visible text, so in
				// unit 1 the callbacks receive the scaled numbers.
				if (isStartBtnShow) {
					onStartRelativePositionFollowClickedListener
							.onStartRelativePotitionFollowClicked(
									Float.valueOf(altitudeValueTextView
											.getText().toString()),
									currentAngleValue, Double
											.valueOf(distanceValueTextView
													.getText().toString()));
				} else {
					onUploadForRelativePositionBtnClickedListener
							.onUploadForRelativePositionBtnClicked(Float
									.valueOf(altitudeValueTextView.getText()
											.toString()), currentAngleValue,
									Double.valueOf(distanceValueTextView
											.getText().toString()));
				}
			}
		});

		questionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (relativePositionIllustrationDialogFragment == null) {
					relativePositionIllustrationDialogFragment = new RelativePositionIllustrationDialogFragment();
				}

				if (!relativePositionIllustrationDialogFragment.isAdded()) {
					relativePositionIllustrationDialogFragment
							.show(getActivity().getSupportFragmentManager(),
									"relativepositionillustrate");
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Showing a hidden fragment does not run onResume, so it is called by hand here to refresh the
	 * listeners.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onResume();
		}
	}

	/**
	 * The circle view reports angle changes here. setListener registers it on each onResume.
	 */
	private AngleCircleForRelativePositionFollowView.OnCircleViewChangedListener onCircleViewChangedListener = new AngleCircleForRelativePositionFollowView.OnCircleViewChangedListener() {

		@Override
		public void onCircleViewChanged(int angle) {
			currentAngleValue = angle;
		}
	};

	private void setListener() {
		angleCircleView
				.setOnCircleViewChangedListener(onCircleViewChangedListener);
	}

	public void onClicked() {
	}

	public void setDataForRelative() {

	}

	/**
	 * Distance is the Euclidean length of the latitude and longitude offsets, and the angle is
	 * atan2(lng, lat) in degrees. For example, lat 3 and lng 4 give distance 5 and angle
	 * round(53.13) = 53.
	 */
	public void setWaypointParameterData(WayPointParameter wp) {
		downloadLat = wp.latitude;
		downloadLng = wp.longitude;
		currentDistanceFloat = (float) Math.sqrt(downloadLat * downloadLat
				+ downloadLng * downloadLng);

		// Traces of the shift below: lat 0, lng -10 gives -90, which becomes 270. Lat 10, lng 0
		// gives 0, which becomes 360. Lat -10, lng 0 gives 180, which is left unchanged.
		currentAngleValue = (int) Math.round(Math.toDegrees(Math.atan2(
				downloadLng, downloadLat)));

		// Shift non-positive angles with a non-positive longitude offset by a full turn
		if (((downloadLat <= 0 && downloadLng <= 0)
				|| (downloadLat >= 0 && downloadLng <= 0)) && currentAngleValue <= 0) {
			currentAngleValue += 360;
		}

		currentAltFloat = wp.altitude;

		// Clamps to 5..120: 3.7 becomes 5, 42.6 becomes 43, 150 becomes 120. NaN matches no branch
		// and leaves the previous altitudeValue.
		if (currentAltFloat <= 5) {
			altitudeValue = 5;
		} else if (currentAltFloat > 5 && currentAltFloat < 120) {
			altitudeValue = Math.round(currentAltFloat);
		} else if (currentAltFloat >= 120) {
			altitudeValue = 120;
		}
		if (altitudeValueTextView != null) {
			// In unit 1 the clamped value is scaled, so 43 shows as round(141.04) = 141.
			if (unitIndex == 0) {
				altitudeValueTextView.setText(altitudeValue + "");
			} else if (unitIndex == 1) {
				altitudeValueTextView.setText(Math.round(altitudeValue
						* 3.28F)
						+ "");
			}
		}

		// Clamps to 5..100 with the same rounding. The distance of 5 from the example above stays
		// 5.
		if (currentDistanceFloat <= 5) {
			distanceValue = 5;
		} else if (currentDistanceFloat > 5 && currentDistanceFloat < 100) {
			distanceValue = Math.round(currentDistanceFloat);
		} else if (currentDistanceFloat >= 100) {
			distanceValue = 100;
		}
		if (distanceValueTextView != null) {
			if (unitIndex == 0) {
				distanceValueTextView.setText(distanceValue + "");
			} else if (unitIndex == 1) {
				distanceValueTextView.setText(Math.round(distanceValue
						* 3.28F) + "");
			}
		}
		// The null checks let this run before onCreateView. In that case only the fields are
		// stored and nothing is drawn.
		if (angleCircleView != null) {
			angleCircleView.drawViewByFileData(currentAngleValue, 0);
		}

	}

	/**
	 * Same computation as setWaypointParameterData, taking plain floats. onCreateView calls it for
	 * cached data after the views are bound.
	 */
	public void setWaypointDataByCacheData(float latitude, float longitude,
			float altitude) {
		downloadLat = latitude;
		downloadLng = longitude;
		currentDistanceFloat = (float) Math.sqrt(downloadLat * downloadLat
				+ downloadLng * downloadLng);

		currentAngleValue = (int) Math.round(Math.toDegrees(Math.atan2(
				downloadLng, downloadLat)));

		// Shift non-positive angles with a non-positive longitude offset by a full turn
		if (((downloadLat <= 0 && downloadLng <= 0)
				|| (downloadLat >= 0 && downloadLng <= 0)) && currentAngleValue <= 0) {
			currentAngleValue += 360;
		}

		currentAltFloat = altitude;

		if (currentAltFloat <= 5) {
			altitudeValue = 5;
		} else if (currentAltFloat > 5 && currentAltFloat < 120) {
			altitudeValue = Math.round(currentAltFloat);
		} else if (currentAltFloat >= 120) {
			altitudeValue = 120;
		}
		if (altitudeValueTextView != null) {
			if (unitIndex == 0) {
				altitudeValueTextView.setText(altitudeValue + "");
			} else if (unitIndex == 1) {
				altitudeValueTextView.setText(Math.round(altitudeValue
						* 3.28F)
						+ "");
			}
		}

		if (currentDistanceFloat <= 5) {
			distanceValue = 5;
		} else if (currentDistanceFloat > 5 && currentDistanceFloat < 100) {
			distanceValue = Math.round(currentDistanceFloat);
		} else if (currentDistanceFloat >= 100) {
			distanceValue = 100;
		}
		if (distanceValueTextView != null) {
			if (unitIndex == 0) {
				distanceValueTextView.setText(distanceValue + "");
			} else if (unitIndex == 1) {
				distanceValueTextView.setText(Math.round(distanceValue
						* 3.28F) + "");
			}
		}
		if (angleCircleView != null) {
			angleCircleView.drawViewByFileData(currentAngleValue, 0);
		}
	}

	/**
	 * Start mode needs both ds and ms to be nonzero. The text changes only when the flag flips, so
	 * repeated calls with the same state leave the button alone.
	 */
	public void setBtnText(byte ds, byte ms) {
		if (ds == 0) {
			if (isStartBtnShow) {
				isStartBtnShow = false;
				if (startBtn != null) {
					startBtn.setText(getResources().getString(
							R.string.uploadtowatch));
				}
			}
		} else {
			if (ms == 0) {
				if (isStartBtnShow) {
					isStartBtnShow = false;
					if (startBtn != null) {
						startBtn.setText(getResources().getString(
								R.string.uploadtowatch));
					}
				}
			} else {
				if (!isStartBtnShow) {
					isStartBtnShow = true;
					if (startBtn != null) {
						startBtn.setText(getResources().getString(
								R.string.startflight));
					}
				}
			}
		}
	}

	// Download progress only advances when subframes arrive in sequence
	public void setDownloadingProgress(byte progressCount) {
		// Codes -48 to -44 map to 20 to 100 percent. A -48 always restarts at 20. Each later code
		// counts only if the previous code was the last one recorded. The -44 step stores -48, so
		// a following -47 is accepted without a fresh -48.
		switch (progressCount) {
		case -48:
			if (upAndDownloadWaypointProgressBar != null) {
				upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(
						20, isZh());
				lastSubframeIndex = -48;
			}
			break;
		case -47:
			if (upAndDownloadWaypointProgressBar != null
					&& lastSubframeIndex == -48) {
				upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(
						40, isZh());
				lastSubframeIndex = -47;
			}
			break;
		case -46:
			if (upAndDownloadWaypointProgressBar != null
					&& lastSubframeIndex == -47) {
				upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(
						60, isZh());
				lastSubframeIndex = -46;
			}
			break;
		case -45:
			if (upAndDownloadWaypointProgressBar != null
					&& lastSubframeIndex == -46) {
				upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(
						80, isZh());
				lastSubframeIndex = -45;
			}
			break;
		case -44:
			if (upAndDownloadWaypointProgressBar != null
					&& lastSubframeIndex == -45) {
				upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(
						100, isZh());
				lastSubframeIndex = -48;
			}
			break;
		}
	}

	/**
	 * Codes 80 to 84 map to 20 to 100 percent in steps of 20, in any order. Other codes are
	 * ignored.
	 */
	public void setUploadingProgress(byte progressCount) {
		switch (progressCount) {
		case 80:
			if (upAndDownloadWaypointProgressBar != null) {
				upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(20,
						isZh());
			}
			break;
		case 81:
			if (upAndDownloadWaypointProgressBar != null) {
				upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(40,
						isZh());
			}
			break;
		case 82:
			if (upAndDownloadWaypointProgressBar != null) {
				upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(60,
						isZh());
			}
			break;
		case 83:
			if (upAndDownloadWaypointProgressBar != null) {
				upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(80,
						isZh());
			}
			break;
		case 84:
			if (upAndDownloadWaypointProgressBar != null) {
				upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(100,
						isZh());
			}
			break;
		}
	}

	/**
	 * Unlike the other setters, unit 0 divides by 3.28 and unit 1 shows the value as given. A
	 * wheel value of 33 shows as round(10.06) = 10 in unit 0.
	 */
	public void setDataFromWheel(int altitude, int distance) {
		if (altitudeValueTextView != null) {
			altitudeValue = altitude;
			if (unitIndex == 0) {
				altitudeValueTextView.setText(Math.round(altitudeValue
						/ 3.28F)
						+ "");
			} else if (unitIndex == 1) {
				altitudeValueTextView.setText(altitudeValue + "");
			}
		}

		if (distanceValueTextView != null) {
			distanceValue = distance;
			if (unitIndex == 0) {
				distanceValueTextView.setText(Math.round(distanceValue
						/ 3.28F)
						+ "");
			} else if (unitIndex == 1) {
				distanceValueTextView.setText(distanceValue + "");
			}
		}
	}

	public void clearProgressValue() {
		if (upAndDownloadWaypointProgressBar != null) {
			upAndDownloadWaypointProgressBar.initProgressText();
		}
	}

	/**
	 * The bar is cleared only when neither transfer is running. The flag then makes the next
	 * onResume zero the bar as well.
	 */
	public void setClearPbFlag(boolean uploadingFlag, boolean downloadingFlag) {
		if (!uploadingFlag && !downloadingFlag) {
			clearProgressValue();
			clearPbFlag = true;
		} else {
			clearPbFlag = false;
		}
	}

	/**
	 * True when the locale's language code ends with "zh". It selects the language passed to the
	 * progress bar.
	 */
	private boolean isZh() {
		Locale local = getResources().getConfiguration().locale;
		String language = local.getLanguage();
		return language.endsWith("zh");
	}

}
