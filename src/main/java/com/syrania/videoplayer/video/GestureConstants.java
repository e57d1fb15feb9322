/*
 * Declares three public static, non-final String fields holding distinct gesture label values.
 */
package com.syrania.videoplayer.video;

public class GestureConstants {
	public static String gestureNone = "nonegestrue";
	public static String gestureHorizontal = "horizontal_gestrue";
	public static String gestureVertical = "vertical_gestrue";
}
