package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the ad SDK's received native ad, as the app reads it.
 */
public interface NativeAdDetails {

	void sendClick(Context context);

	void sendImpression(Context context);

	Bitmap getImageBitmap();

	String getTitle();
}
