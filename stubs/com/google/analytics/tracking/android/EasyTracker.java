// Stand-in for Google Analytics v2's EasyTracker: it tracks nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {
	private static final EasyTracker INSTANCIA = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCIA;
	}

	/**
	 * Sends nothing, unlike Google Analytics, which tracks the activity's start.
	 */
	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
