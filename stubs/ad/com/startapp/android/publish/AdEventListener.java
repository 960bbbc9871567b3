package com.startapp.android.publish;

/**
 * Stand-in for the ad SDK's load callback, as the app implements it.
 */
public interface AdEventListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
