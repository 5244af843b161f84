/*
 * Keeps one process-wide list of activities: callers register each one through addActivity on the
 * lazily created instance, and exit() finishes any that are not already finishing.
 */
package com.zenronex.demoforceewauav.tool;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the app's activities so that exit() closes them all.
 */
public class SysApplication {
	private static SysApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**关闭所有界面*/
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing drops the references so finished activities are not kept alive by the
		// singleton.
		activityList.clear();
	}
}
