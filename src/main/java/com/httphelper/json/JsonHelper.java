package com.httphelper.json;

/**
 * Holds the address helpers that the screens share.
 */
public class JsonHelper {

	public static String part = "";

	/**
	 * The shipped addresses in WallpaperApp are encoded and are not decoded in this build: the
	 * argument is returned as given, so a run that sets an address as plain text uses it as it is.
	 */
	public static String decode(String value) {
		return value;
	}
}
