// Stand-in for ironSource's MobileCore: the offer wall shows nothing.
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {
	/**
	 * Shows nothing, unlike MobileCore, which opens its offer wall.
	 */
	public static void showOfferWall(Activity activity, Object callback) {
	}
}
