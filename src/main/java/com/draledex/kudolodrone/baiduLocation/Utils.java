/*
 * Holds coordinate-type name strings and a public float array as shared static constants.
 */
package com.draledex.kudolodrone.baiduLocation;

public class Utils {
	public static final String CoorType_BD09LL = "bd09ll";

	public static final  String  CoorType_BD09MC= "bd09";

	/**
	 * 坐标系-国测局加密
	 */
	public static final  String  CoorType_GCJ02= "gcj02";

	/**
	 * Five values in increasing order. The array is public and not final, so any caller can
	 * replace or change its contents.
	 */
	public static float[] EARTH_WEIGHT = new float[] { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f, };
}
