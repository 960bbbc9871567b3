package com.httphelper.json;

import java.util.ArrayList;

/**
 * The promoted apps that ExitScreen fetches: links and icons are index-aligned.
 */
public class AppLinks {

	public static ArrayList<String> links = new ArrayList<String>();
	public static ArrayList<String> icons = new ArrayList<String>();
}
