// Stand-in for the legacy AdMob SDK's AdView: an empty view where the banner would be.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	/**
	 * Loads nothing and never shows a banner, unlike the SDK's AdView, which requests one.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
