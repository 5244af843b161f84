/*
 * Stand-in for Google Maps (a renderer): the view the layouts name. It draws no map; it holds the
 * GoogleMap from onCreate on and takes the lifecycle calls the app forwards to it.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private GoogleMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
		map = new GoogleMap();
	}

	/** Null before onCreate. */
	public GoogleMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
