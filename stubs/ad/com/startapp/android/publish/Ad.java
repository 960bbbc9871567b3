package com.startapp.android.publish;

/**
 * Stand-in for the ad SDK's ad object, handed to AdEventListener; it carries nothing.
 */
public class Ad {
}
