// Stand-in for the legacy AdMob SDK's InterstitialAd: it never serves an ad and calls no listener.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * The listener is dropped, so no callback ever runs, unlike the SDK, which reports each load
	 * to it.
	 */
	public void setAdListener(AdListener listener) {
	}

	public void stopLoading() {
	}
}
