package com.startapp.android.publish.nativead;

/**
 * Stand-in for the ad SDK's native ad request settings; no ad service reads them here.
 */
public class NativeAdPreferences {

	public NativeAdPreferences setAdsNumber(int adsNumber) {
		return this;
	}

	public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
		return this;
	}

	public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
		return this;
	}
}
