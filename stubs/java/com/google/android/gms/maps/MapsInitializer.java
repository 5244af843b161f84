/*
 * Stand-in for Google Maps (a renderer): the stand-in's factories need no setting up.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	public static void initialize(Context context) {
	}
}
