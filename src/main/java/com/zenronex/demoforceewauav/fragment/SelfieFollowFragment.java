/*
 * Shows and edits the three flight parameters (altitude, distance, velocity) for a follow mode,
 * and reports button presses to the host activity, which must implement both listener interfaces
 * declared at the bottom. onCreateView fills the text views from cached arguments or from
 * unit-dependent defaults, and onResume (also re-run by onHiddenChanged) installs the click
 * handlers. The three layouts open a wheel dialog seeded from the current text, and the result
 * comes back through setDataFromWheel. The start button calls one of two listeners, chosen by
 * isBtnIsStartState, which setBtnText keeps in step with the digital and motor state bytes. The
 * host drives the shared progress bar through the upload, download and clear methods.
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
import com.zenronex.demoforceewauav.view.DownloadAndUploadWaypointProgressBar;

import java.util.Locale;

public class SelfieFollowFragment extends Fragment
{

	private View rootView;

	private RelativeLayout rootLayout;
	private RelativeLayout altitudeLayout;
	private RelativeLayout distanceLayout;
	private RelativeLayout velocityLayout;
	private TextView altitudeValueTextView;
	private TextView distanceValueTextView;
	private TextView velocityValueTextView;
	private TextView titleTextView;
	private Button startBtn;
	private ImageButton questionBtn;
	private DownloadAndUploadWaypointProgressBar upAndDownloadWaypointProgressBar;

	private SelfieWheelDialogFragment selfieWheelDialogFragment;
	private SelfieIllustrationDialogFragment selfieIllustrationDialogFragment;

	/**
	 * Both listeners point at the same host activity; onAttach fills them before any view exists,
	 * so the click handlers can call them without a null check.
	 */
	private OnStartSelfieFollowClickedListener onStartSelfieClickedListener;
	private OnUploadForSelfieBtnClickedListener onUploadForSelfieBtnClickedListener;

	/**
	 * True selects the start-flight callback and text, false selects the upload callback and text;
	 * only setBtnText changes it after creation.
	 */
	private boolean isBtnIsStartState = false;

	/**
	 * Download progress is tracked in order: each subframe is accepted only if this holds the one
	 * before it. Starting at 0xd0 lets a sequence begin with 0xd1 even if the 0xd0 frame was
	 * missed.
	 */
	private byte lastSubframeIndex = (byte) 0xd0;

	private SharedPreferences sharedPreferencesForSetting;
	/**
	 * 0 means metric display and 1 imperial; any other value leaves the text views untouched in
	 * every conversion switch below.
	 */
	private int unitIndex;

	private int altitudeValue;
	private int distanceValue;
	private int velocityValue;

	private byte digitalStateByte;
	private byte motorStateByte;

	/**
	 * One bundle is reused for every wheel dialog opening, so its three keys always hold the
	 * values read on the latest click.
	 */
	private Bundle waypointDataBundle = new Bundle();

	/**
	 * When set, the next onResume zeroes the progress bar; setClearPbFlag sets it once no upload
	 * or download is running.
	 */
	private boolean clearPbFlag = false;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// Casting here makes a wrong host fail at attach time with a clear message, not later
			// at the first button press.
			onStartSelfieClickedListener = (OnStartSelfieFollowClickedListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnStartSelfieFollowClickedListener");
		}

		try
		{
			onUploadForSelfieBtnClickedListener = (OnUploadForSelfieBtnClickedListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnUploadForSelfieBtnClickedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_selfiefollow, container, false);

		sharedPreferencesForSetting = getActivity().getSharedPreferences("sharedpreferencesforsetting",
				Context.MODE_PRIVATE);
		// A missing preference falls back to 0, so the fields show metric by default.
		unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);

		rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
		rootLayout.setBackground(getResources().getDrawable(R.drawable.layout_background_flightmodel));

		altitudeLayout = (RelativeLayout) rootView.findViewById(R.id.altitudeLayout);
		distanceLayout = (RelativeLayout) rootView.findViewById(R.id.distanceLayout);
		velocityLayout = (RelativeLayout) rootView.findViewById(R.id.velocityLayout);
		altitudeValueTextView = (TextView) rootView.findViewById(R.id.altitudeValueTextView);
		distanceValueTextView = (TextView) rootView.findViewById(R.id.distanceValueTextView);
		velocityValueTextView = (TextView) rootView.findViewById(R.id.velocityValueTextView);
		startBtn = (Button) rootView.findViewById(R.id.startSelfieBtn);
		questionBtn = (ImageButton) rootView.findViewById(R.id.questionBtn);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		upAndDownloadWaypointProgressBar = (DownloadAndUploadWaypointProgressBar) rootView
				.findViewById(R.id.upAndDownloadWaypointProgressBar);
		
		titleTextView.setText(getString(R.string.selfiefollow));

		// getArguments() must be non-null here; a fragment created without arguments throws at
		// this line.
		if (getArguments().getBoolean("isfromcache"))
		{
			// The cached values go through the same clamping and unit conversion as live data, for
			// example a cached distance of 150 shows as 100 in metric.
			setWaypointDataByCacheData(getArguments().getFloat("distance"), getArguments()
					.getFloat("altitude"), getArguments().getShort("velocity"));
		}
		else
		{
			switch (unitIndex)
			{
			// 公制
				case 0:
					altitudeValueTextView.setText("10");
					distanceValueTextView.setText("10");
					velocityValueTextView.setText("3");
					break;
				// 英制
				case 1:
					// Imperial defaults are the metric ones times 3.28, rounded: 10 becomes 32.8
					// and shows 33, and 3 becomes 9.84 and shows 10.
					altitudeValueTextView.setText(String.valueOf(Math.round(10f * 3.28f)));
					distanceValueTextView.setText(String.valueOf(Math.round(10f * 3.28f)));
					velocityValueTextView.setText(String.valueOf(Math.round(3f * 3.28f)));
					break;
				default:
					break;
			}
		}

		// The flag and the two state bytes come from the arguments, so each new view starts from
		// the state the host passed in.
		clearPbFlag = getArguments().getBoolean("clearflag");
		digitalStateByte = getArguments().getByte("digitalstate");
		motorStateByte = getArguments().getByte("motorstate");

		// A new view shows the layout's upload text, so isBtnIsStartState starts false again: a
		// zero digital or motor byte keeps that text. Only a change of state rewrites it.
		isBtnIsStartState = false;
		setBtnText(digitalStateByte, motorStateByte);

		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Only zeroes the bar; the text reset already happened in clearProgressValue when the flag
		// was set.
		if (clearPbFlag)
		{
			if (upAndDownloadWaypointProgressBar != null)
			{
				upAndDownloadWaypointProgressBar.setProgress(0);
			}
		}

		// Handlers are reinstalled on every resume, each replacing the previous one, so showing a
		// hidden fragment again leaves one handler per view.
		altitudeLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Parsing the displayed text means the dialog gets values in the current display
				// unit; text that is not a plain integer throws NumberFormatException.
				altitudeValue = Integer.valueOf(altitudeValueTextView.getText().toString());
				distanceValue = Integer.valueOf(distanceValueTextView.getText().toString());
				velocityValue = Integer.valueOf(velocityValueTextView.getText().toString());

				if (selfieWheelDialogFragment == null)
				{
					selfieWheelDialogFragment = new SelfieWheelDialogFragment();
				}

				waypointDataBundle.putInt("altitude", altitudeValue);
				waypointDataBundle.putInt("distance", distanceValue);
				waypointDataBundle.putInt("velocity", velocityValue);

				// Skipping the show while the dialog is already added stops a double tap from
				// adding the same fragment twice.
				if (!selfieWheelDialogFragment.isAdded())
				{
					selfieWheelDialogFragment.setArguments(waypointDataBundle);
					selfieWheelDialogFragment.show(getActivity().getSupportFragmentManager(), "selfiewheel");
				}
			}
		});

		distanceLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				altitudeValue = Integer.valueOf(altitudeValueTextView.getText().toString());
				distanceValue = Integer.valueOf(distanceValueTextView.getText().toString());
				velocityValue = Integer.valueOf(velocityValueTextView.getText().toString());

				if (selfieWheelDialogFragment == null)
				{
					selfieWheelDialogFragment = new SelfieWheelDialogFragment();
				}

				waypointDataBundle.putInt("altitude", altitudeValue);
				waypointDataBundle.putInt("distance", distanceValue);
				waypointDataBundle.putInt("velocity", velocityValue);

				if (!selfieWheelDialogFragment.isAdded())
				{
					selfieWheelDialogFragment.setArguments(waypointDataBundle);
					selfieWheelDialogFragment.show(getActivity().getSupportFragmentManager(), "selfiewheel");
				}
			}
		});

		velocityLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				altitudeValue = Integer.valueOf(altitudeValueTextView.getText().toString());
				distanceValue = Integer.valueOf(distanceValueTextView.getText().toString());
				velocityValue = Integer.valueOf(velocityValueTextView.getText().toString());

				if (selfieWheelDialogFragment == null)
				{
					selfieWheelDialogFragment = new SelfieWheelDialogFragment();
				}

				waypointDataBundle.putInt("altitude", altitudeValue);
				waypointDataBundle.putInt("distance", distanceValue);
				waypointDataBundle.putInt("velocity", velocityValue);

				if (!selfieWheelDialogFragment.isAdded())
				{
					selfieWheelDialogFragment.setArguments(waypointDataBundle);
					selfieWheelDialogFragment.show(getActivity().getSupportFragmentManager(), "selfiewheel");
				}
			}
		});

		startBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (isBtnIsStartState)
				{
					// Values are passed in distance, altitude, velocity order and in whatever unit
					// the text is displayed in; no conversion back to metric happens here.
					onStartSelfieClickedListener.onStartSelfieFollowClicked(Float.valueOf(distanceValueTextView
							.getText().toString()), Float.valueOf(altitudeValueTextView.getText().toString()), Float
							.valueOf(velocityValueTextView.getText().toString()));
				}
				else
				{
					onUploadForSelfieBtnClickedListener.onUploadForSelfieBtnClicked(Float.valueOf(distanceValueTextView
							.getText().toString()), Float.valueOf(altitudeValueTextView.getText().toString()), Float
							.valueOf(velocityValueTextView.getText().toString()));
				}

			}
		});

		questionBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (selfieIllustrationDialogFragment == null)
				{
					selfieIllustrationDialogFragment = new SelfieIllustrationDialogFragment();
				}

				if (!selfieIllustrationDialogFragment.isAdded())
				{
					selfieIllustrationDialogFragment.show(getActivity().getSupportFragmentManager(), "selfieillustrate");
				}
			}
		});
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			// Showing the fragment again reruns onResume so a pending progress clear takes effect
			// and the handlers are in place.
			onResume();
		}
	}

	/**
	 * Clamps each value to its range before display: distance 5 to 100, altitude 0 to 50, velocity
	 * 1 to 10. For example, a distance of 37.6 rounds to 38 and shows 125 in imperial (38 × 3.28 =
	 * 124.64). The fields hold the clamped metric numbers while the text may show converted ones.
	 */
	public void setWaypointParameterData(float distance, float altitude, short velocity)
	{
		if (distance >= 100f)
		{
			distanceValue = 100;
		}
		else if (distance <= 5f)
		{
			distanceValue = 5;
		}
		else
		{
			distanceValue = Math.round(distance);

		}
		// Before onCreateView the text views are null, so only the fields are updated and nothing
		// is shown.
		if (distanceValueTextView != null)
		{
			switch (unitIndex)
			{
			// 公制
				case 0:
					distanceValueTextView.setText(String.valueOf(distanceValue));
					break;
				// 英制
				case 1:
					distanceValueTextView.setText(String.valueOf(Math.round(distanceValue * 3.28f)));
					break;
				default:
					break;
			}
		}

		if (altitude >= 50f)
		{
			altitudeValue = 50;
		}
		else if (altitude <= 0f)
		{
			altitudeValue = 0;
		}
		else
		{
			altitudeValue = Math.round(altitude);
		}
		if (altitudeValueTextView != null)
		{
			switch (unitIndex)
			{
			// 公制
				case 0:
					altitudeValueTextView.setText(String.valueOf(altitudeValue));
					break;
				// 英制
				case 1:
					altitudeValueTextView.setText(String.valueOf(Math.round(altitudeValue * 3.28f)));
					break;
				default:
					break;
			}
		}

		if (velocity >= 10)
		{
			velocityValue = 10;
		}
		else if (velocity <= 1)
		{
			velocityValue = 1;
		}
		else
		{
			velocityValue = Math.round(velocity);
		}
		if (velocityValueTextView != null)
		{
			switch (unitIndex)
			{
			// 公制
				case 0:
					velocityValueTextView.setText(String.valueOf(velocityValue));
					break;
				// 英制
				case 1:
					velocityValueTextView.setText(String.valueOf(Math.round(velocityValue * 3.28f)));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Same clamping and conversion as setWaypointParameterData, but it first re-reads the unit
	 * preference so the display follows the current setting even when the host calls it directly;
	 * it needs the fragment attached, since getActivity() is used.
	 */
	public void setWaypointDataByCacheData(float distance, float altitude, short velocity)
	{
		sharedPreferencesForSetting = getActivity().getSharedPreferences("sharedpreferencesforsetting",
				Context.MODE_PRIVATE);
		unitIndex = sharedPreferencesForSetting.getInt("unitforsetting", 0);

		if (distance >= 100f)
		{
			distanceValue = 100;
		}
		else if (distance <= 5f)
		{
			distanceValue = 5;
		}
		else
		{
			distanceValue = Math.round(distance);

		}
		if (distanceValueTextView != null)
		{
			switch (unitIndex)
			{
			// 公制
				case 0:
					distanceValueTextView.setText(String.valueOf(distanceValue));
					break;
				// 英制
				case 1:
					distanceValueTextView.setText(String.valueOf(Math.round(distanceValue * 3.28f)));
					break;
				default:
					break;
			}
		}

		if (altitude >= 50f)
		{
			altitudeValue = 50;
		}
		else if (altitude <= 0f)
		{
			altitudeValue = 0;
		}
		else
		{
			altitudeValue = Math.round(altitude);
		}
		if (altitudeValueTextView != null)
		{
			switch (unitIndex)
			{
			// 公制
				case 0:
					altitudeValueTextView.setText(String.valueOf(altitudeValue));
					break;
				// 英制
				case 1:
					altitudeValueTextView.setText(String.valueOf(Math.round(altitudeValue * 3.28f)));
					break;
				default:
					break;
			}
		}

		if (velocity >= 10)
		{
			velocityValue = 10;
		}
		else if (velocity <= 1)
		{
			velocityValue = 1;
		}
		else
		{
			velocityValue = Math.round(velocity);
		}
		if (velocityValueTextView != null)
		{
			switch (unitIndex)
			{
			// 公制
				case 0:
					velocityValueTextView.setText(String.valueOf(velocityValue));
					break;
				// 英制
				case 1:
					velocityValueTextView.setText(String.valueOf(Math.round(velocityValue * 3.28f)));
					break;
				default:
					break;
			}
		}
	}

	public interface OnStartSelfieFollowClickedListener
	{
		public void onStartSelfieFollowClicked(float distanceValue, float altitudeValue, float velocityValue);
	}

	public interface OnUploadForSelfieBtnClickedListener
	{
		public void onUploadForSelfieBtnClicked(float distanceValue, float altitudeValue, float velocityValue);
	}

	public void onClicked()
	{
	}

	/**
	 * A zero digital byte or a zero motor byte means upload state, and only both non-zero means
	 * start state. Text is rewritten only on a change, so repeated calls with the same bytes cost
	 * nothing.
	 */
	public void setBtnText(byte digital, byte motor)
	{
		if (digital == (byte) 0x00)
		{
			if (isBtnIsStartState)
			{
				isBtnIsStartState = false;
				if (startBtn != null)
				{
					startBtn.setText(getResources().getString(R.string.uploadtowatch));
				}
			}
		}
		else if (motor == (byte) 0x00)
		{
			if (isBtnIsStartState)
			{
				isBtnIsStartState = false;
				if (startBtn != null)
				{
					startBtn.setText(getResources().getString(R.string.uploadtowatch));
				}
			}
		}
		else
		{
			if (!isBtnIsStartState)
			{
				isBtnIsStartState = true;
				if (startBtn != null)
				{
					startBtn.setText(getResources().getString(R.string.startflight));
				}
			}
		}
	}

	/**
	 * Accepts 0xd0 to 0xd4 as 20 % to 100 % steps. 0xd0 is always taken; each later index needs
	 * the previous one stored, where -48 to -45 are the signed byte values of 0xd0 to 0xd3. After
	 * 100 % the tracker goes back to 0xd0, so a fresh run can proceed, while a repeated or
	 * out-of-order frame is ignored. Any other byte is ignored.
	 */
	public void setDownloadingProgress(byte subframeIndex)
	{
		switch (subframeIndex)
		{
			case (byte) 0xd0:
				if (upAndDownloadWaypointProgressBar != null)
				{
					upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(20, isZh());
					// The index is stored only when the bar exists, so without a view no sequence
					// can advance past the start.
					lastSubframeIndex = (byte) 0xd0;
				}
				break;

			case (byte) 0xd1:
				if (upAndDownloadWaypointProgressBar != null && lastSubframeIndex == -48)
				{
					upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(40, isZh());
					lastSubframeIndex = (byte) 0xD1;
				}
				break;
			case (byte) 0xd2:
				if (upAndDownloadWaypointProgressBar != null && lastSubframeIndex == -47)
				{
					upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(60, isZh());
					lastSubframeIndex = (byte) 0xD2;
				}
				break;
			case (byte) 0xd3:
				if (upAndDownloadWaypointProgressBar != null && lastSubframeIndex == -46)
				{
					upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(80, isZh());
					lastSubframeIndex = (byte) 0xD3;
				}
				break;
			case (byte) 0xd4:
				if (upAndDownloadWaypointProgressBar != null && lastSubframeIndex == -45)
				{
					upAndDownloadWaypointProgressBar.setProgressForDownloadWaypoint(100, isZh());
					lastSubframeIndex = (byte) 0xD0;
				}
				break;
		}
	}

	/**
	 * Unlike the download path, each index 0x50 to 0x54 maps straight to 20 % to 100 % with no
	 * order check, so a late frame can move the bar backwards.
	 */
	public void setUploadingProgress(byte subframeIndex)
	{
		switch (subframeIndex)
		{
			case 0x50:
				if (upAndDownloadWaypointProgressBar != null)
				{
					upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(20, isZh());
				}
				break;

			case 0x51:
				if (upAndDownloadWaypointProgressBar != null)
				{
					upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(40, isZh());
				}
				break;
			case 0x52:
				if (upAndDownloadWaypointProgressBar != null)
				{
					upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(60, isZh());
				}
				break;
			case 0x53:
				if (upAndDownloadWaypointProgressBar != null)
				{
					upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(80, isZh());
				}
				break;
			case 0x54:
				if (upAndDownloadWaypointProgressBar != null)
				{
					upAndDownloadWaypointProgressBar.setProgressForUpWaypoint(100, isZh());
				}
				break;
		}
	}

	/**
	 * The incoming values are shown unchanged in imperial, and divided by 3.28 and rounded in
	 * metric, for example 33 becomes 10.06 and shows 10. The fields keep the raw argument, not the
	 * shown number, and nothing is clamped here.
	 */
	public void setDataFromWheel(int altitude, int distance, int velocity)
	{
		if (altitudeValueTextView != null)
		{
			altitudeValue = altitude;

			if (unitIndex == 0)
			{
				altitudeValueTextView.setText(String.valueOf(Math.round(altitudeValue / 3.28f)));
			}
			else if (unitIndex == 1)
			{
				altitudeValueTextView.setText(String.valueOf(altitudeValue));
			}
		}

		if (distanceValueTextView != null)
		{
			distanceValue = distance;

			if (unitIndex == 0)
			{
				distanceValueTextView.setText(String.valueOf(Math.round(distanceValue / 3.28f)));
			}
			else if (unitIndex == 1)
			{
				distanceValueTextView.setText(String.valueOf(distanceValue));
			}
		}

		if (velocityValueTextView != null)
		{
			velocityValue = velocity;

			if (unitIndex == 0)
			{
				velocityValueTextView.setText(String.valueOf(Math.round(velocityValue / 3.28f)));
			}
			else if (unitIndex == 1)
			{
				velocityValueTextView.setText(String.valueOf(velocityValue));
			}
		}
	}

	public void clearProgressValue()
	{
		if (upAndDownloadWaypointProgressBar != null)
		{
			upAndDownloadWaypointProgressBar.initProgressText();
		}
	}

	/**
	 * Clears only when both flags are false; the text is reset at once and the bar itself is
	 * zeroed on the next onResume.
	 */
	public void setClearPbFlag(boolean isUploadingFlag, boolean isDownloadingFlag)
	{
		if (!isUploadingFlag && !isDownloadingFlag)
		{
			this.clearProgressValue();
			clearPbFlag = true;
		}
		else
		{
			clearPbFlag = false;
		}
	}
	
	/**
	 * Matches the language code of the current configuration, so Chinese locales of any region
	 * pick the Chinese progress text.
	 */
	private boolean isZh()
	{
		Locale lo = getResources().getConfiguration().locale;
		String curr = lo.getLanguage();

		return curr.endsWith("zh");
	}
}
