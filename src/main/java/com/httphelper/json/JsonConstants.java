/*
 * Holds one static string, part, which starts empty.
 */
package com.httphelper.json;

public class JsonConstants {

	public static String part = "";
}
