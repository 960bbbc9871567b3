package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point: the real SDK is an outside ad service that is not
 * rebuilt here. Initialising it does nothing.
 */
public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
	}
}
