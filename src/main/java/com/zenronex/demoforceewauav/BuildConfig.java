package com.zenronex.demoforceewauav;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
