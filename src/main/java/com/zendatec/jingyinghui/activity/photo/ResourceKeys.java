/*
 * Holds three short string values in public static, non-final fields.
 */
package com.zendatec.jingyinghui.activity.photo;

public final class ResourceKeys {
	public static String thirdKey = "o4";
	public static String secondKey = "b4";
	public static String firstKey = "l4";
}
