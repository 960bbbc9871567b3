/*
 * Holds one static string, part, which starts empty.
 */
package com.wallpaper.views;

public class ViewConstants {

	public static String part = "";
}
