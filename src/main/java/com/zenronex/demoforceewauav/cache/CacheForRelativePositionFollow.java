package com.zenronex.demoforceewauav.cache;

/**
 * Relative-position-follow settings: latitude, longitude and altitude, as auto follow keeps them.
 */
public class CacheForRelativePositionFollow extends CacheForAutoFollow {
}
