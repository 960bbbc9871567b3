package com.httphelper.json;

import java.util.ArrayList;

/**
 * The wallpaper list that After_Start fetches, and the one chosen in its grid, for Last_Screen.
 * thumbUrls and imageUrls are index-aligned.
 */
public class ImageData {

	public static ArrayList<String> thumbUrls = new ArrayList<String>();
	public static ArrayList<String> imageUrls = new ArrayList<String>();
	public static int selectedPosition;
	public static String selectedImageUrl;
}
