/*
 * Lets the user set five image values (brightness, contrast, sharpness, saturation and zoom), each
 * with a seek bar and a label. The host activity must implement all five nested interfaces, which
 * onAttach checks. onCreateView reads the starting values from the fragment's arguments and pushes
 * them into the bars through the public setters. setListeners then runs on each resume. While a
 * bar is dragged, only its label changes; when the touch is released, the value is stored and
 * reported to the host once. The setters can also be called by the host later to sync the
 * controls, but they do nothing before the views exist.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

public class ManualSettingFragment extends Fragment{
	
	private View rootView;
	private TextView brightnessValueTextView;
	private TextView contrastValueTextView;
	private TextView sharpnessValueTextView;
	private TextView saturationValueTextView;
	private TextView zoomValueTextView;
	private SeekBar brightnessSeekBar;
	private SeekBar contrastSeekBar;
	private SeekBar sharpnessSeekBar;
	private SeekBar saturationSeekBar;
	private SeekBar zoomSeekBar;
	
	/**
	 * These hold the latest value, either from a setter or from the last touch release.
	 */
	private int brightnessValue;
	private int contrastValue;
	private int sharpnessValue;
	private int saturationValue;
	private int zoomValue;
	
	private OnBrightnessValueSetListener onBrightnessValueSetListener;
	private OnContrastValueSetListener onContrastValueSetListener;
	private OnSharpnessValueSetListener onSharpnessValueSetListener;
	private OnSaturationValueSetListener onSaturationValueSetListener;
	private OnZoomValueSetListener onZoomValueSetListener;

	/**
	 * There is one cast per interface, so the error message names exactly the one the host lacks.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onBrightnessValueSetListener = (OnBrightnessValueSetListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnBrightnessValueSetListener");
		}
		
		try {
			onContrastValueSetListener = (OnContrastValueSetListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnContrastValueSetListener");
		}
		
		try {
			onSharpnessValueSetListener = (OnSharpnessValueSetListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnSharpnessValueSetListener");
		}
		
		try {
			onSaturationValueSetListener = (OnSaturationValueSetListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnSaturationValueSetListener");
		}
		
		try {
			onZoomValueSetListener = (OnZoomValueSetListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement OnZoomValueSetListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_manualsetting, container, false);
		// Views must be found before the setters run, because each setter skips its work when its
		// bar is still null.
		initViews();
		// The fragment needs an arguments bundle; a key that is absent reads as 0, as
		// Bundle.getInt returns.
		brightnessValue = getArguments().getInt("brightness");
		contrastValue = getArguments().getInt("contrast");
		sharpnessValue = getArguments().getInt("sharpness");
		saturationValue = getArguments().getInt("saturation");
		zoomValue = getArguments().getInt("zoom");
		setBrightnessValue(brightnessValue);
		setContrasstValue(contrastValue);
		setSharpnessValue(sharpnessValue);
		setSaturationValue(saturationValue);
		setZoomValue(zoomValue);
		return rootView;
	}
	

	private void initViews() {
		brightnessValueTextView = (TextView) rootView.findViewById(R.id.brightnessValueTextView);
		contrastValueTextView = (TextView) rootView.findViewById(R.id.contrastValueTextView);
		sharpnessValueTextView = (TextView) rootView.findViewById(R.id.sharpnessValueTextView);
		saturationValueTextView = (TextView) rootView.findViewById(R.id.saturationValueTextView);
		zoomValueTextView = (TextView) rootView.findViewById(R.id.zoomValueTextView);
		brightnessSeekBar = (SeekBar) rootView.findViewById(R.id.brightnessSeekBar);
		contrastSeekBar = (SeekBar) rootView.findViewById(R.id.contrastSeekBar);
		sharpnessSeekBar = (SeekBar) rootView.findViewById(R.id.sharpnessSeekBar);
		saturationSeekBar = (SeekBar) rootView.findViewById(R.id.saturationSeekBar);
		zoomSeekBar = (SeekBar) rootView.findViewById(R.id.zoomSeekBar);
	}
	
	/**
	 * The setters above have already moved the bars, so their setProgress calls fire no listener
	 * yet. Once these listeners are set, later setter calls also trigger onProgressChanged and
	 * rewrite the label.
	 */
	private void setListeners(){
		//亮度进度条以255为零点显示
		brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// For example, releasing at progress 300 shows 45 on the label and passes 300 to
				// the host.
				brightnessValue = seekBar.getProgress();
				if(brightnessValueTextView!=null)
					brightnessValueTextView.setText(String.valueOf(brightnessValue-255));
				onBrightnessValueSetListener.onBrightnessValueSet(brightnessValue);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(brightnessValueTextView!=null)
					brightnessValueTextView.setText(String.valueOf(progress-255));
			}
		});
		
		// Contrast, sharpness and saturation use the progress as-is, for the label and for the
		// value reported.
		contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				contrastValue = seekBar.getProgress();
				if(contrastValueTextView!=null)
					contrastValueTextView.setText(String.valueOf(contrastValue));
				onContrastValueSetListener.onContrastValueSet(contrastValue);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(contrastValueTextView!=null)
					contrastValueTextView.setText(String.valueOf(progress));
			}
		});
		
		sharpnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				sharpnessValue = seekBar.getProgress();
				if(sharpnessValueTextView!=null)
					sharpnessValueTextView.setText(String.valueOf(sharpnessValue));
				onSharpnessValueSetListener.onSharpnessValueSet(sharpnessValue);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(sharpnessValueTextView!=null)
					sharpnessValueTextView.setText(String.valueOf(progress));
			}
		});
		
		saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				saturationValue = seekBar.getProgress();
				if(saturationValueTextView!=null)
					saturationValueTextView.setText(String.valueOf(saturationValue));
				// The host method for saturation is onSaturationValue, unlike the other four,
				// which end in "Set".
				onSaturationValueSetListener.onSaturationValue(saturationValue);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(saturationValueTextView!=null)
					saturationValueTextView.setText(String.valueOf(progress));
			}
		});
		
		zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// For example, releasing at progress 4 stores 5 and shows 5, but passes 4 to the
				// host. The host is notified only when the label view exists.
				zoomValue = seekBar.getProgress()+1;
				if(zoomValueTextView!=null){
					// The label shows the zoom, progress + 1, as setZoomValue does.
					zoomValueTextView.setText(String.valueOf(zoomValue));
					onZoomValueSetListener.onZoomValueSet(seekBar.getProgress());
				}
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(zoomValueTextView!=null){
					// Same rule as when the touch ends: the label reads progress + 1.
					zoomValueTextView.setText(String.valueOf(progress+1));
				}
			}
		});
	}
	
	/**
	 * Listeners are attached here rather than in onCreateView, so each resume installs fresh ones
	 * in place of the old.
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
	
	@Override  
    public void onDestroy() {  
       super.onDestroy();  
   }
	
	/**
	 * The caller passes the offset value. For example, -20 sets progress 235 and shows -20. While
	 * the bar is null nothing is stored, not even the field.
	 */
	public void setBrightnessValue(int value){
		if(brightnessSeekBar!=null){
			brightnessValue = value;
			brightnessSeekBar.setProgress(value+255);
			if(brightnessValueTextView!=null)
				brightnessValueTextView.setText(String.valueOf(value));
		}
	}
	
	/**
	 * The caller passes the progress itself; the field, the bar and the label all get the same
	 * number.
	 */
	public void setContrasstValue(int value){
		if(contrastSeekBar!=null){
			contrastValue = value;
			contrastSeekBar.setProgress(value);
			if(contrastValueTextView!=null)
				contrastValueTextView.setText(String.valueOf(value));
		}
	}

	public void setSharpnessValue(int value){
		if(sharpnessSeekBar!=null){
			sharpnessValue = value;
			sharpnessSeekBar.setProgress(value);
			if(sharpnessValueTextView!=null)
				sharpnessValueTextView.setText(String.valueOf(value));
		}
	}
	
	public void setSaturationValue(int value){
		if(saturationSeekBar!=null){
			saturationValue = value;
			saturationSeekBar.setProgress(value);
			if(saturationValueTextView!=null)
				saturationValueTextView.setText(String.valueOf(value));
		}
	}
	
	/**
	 * The caller passes the zoom, which is 1 more than the progress. For example, 3 sets progress
	 * 2 and shows 3.
	 */
	public void setZoomValue(int value){
		if(zoomSeekBar!=null){
			zoomValue = value;
			zoomSeekBar.setProgress(value-1);
			if(zoomValueTextView!=null)
				zoomValueTextView.setText(String.valueOf(value));
		}
	}

	
	/**
	 * The host gets the raw brightness progress, where 255 means zero on the label.
	 */
	public interface OnBrightnessValueSetListener {
		void onBrightnessValueSet(int value);
	}
	
	public interface OnContrastValueSetListener {
		void onContrastValueSet(int value);
	}
	
	public interface OnSharpnessValueSetListener {
		void onSharpnessValueSet(int value);
	}
	
	public interface OnSaturationValueSetListener {
		void onSaturationValue(int value);
	}
	
	/**
	 * The host gets the zero-based progress, which is 1 less than the zoom the label shows.
	 */
	public interface OnZoomValueSetListener {
		void onZoomValueSet(int value);
	}
	
}
