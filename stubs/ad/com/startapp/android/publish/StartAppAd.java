package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial: the real SDK is an outside ad service that is not
 * rebuilt here. It shows no ads; its calls do nothing.
 */
public class StartAppAd extends Ad {

	public StartAppAd(Context context) {
	}

	public void showAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
