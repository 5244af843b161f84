/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.zenronex.demoforceewauav;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.zenronex.demoforceewauav.permission.MAPS_RECEIVE";
    }
}
