// Stands in for the AdColony SDK entry point: configures nothing.
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
	public static void configure(Activity activity, String clientOptions, String appId, String zoneId) {
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
	}

	public static boolean isTablet() {
		return false;
	}
}
