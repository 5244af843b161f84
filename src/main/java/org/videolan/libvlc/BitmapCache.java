package org.videolan.libvlc;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide cache of decoded bitmaps, emptied when memory runs low.
 */
public class BitmapCache {
	private static BitmapCache instance;
	private final LruCache<String, Bitmap> cache;

	private BitmapCache() {
		cache = new LruCache<String, Bitmap>(64);
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public void clear() {
		cache.evictAll();
	}
}
