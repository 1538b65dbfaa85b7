package com.velvolin.stalkerdata;

/**
 * defaultResult is the fixed value that StalkerPortal's fetch* methods return.
 */
public class StalkerDefaults {
	public static String placeholderA = "sss";
	public static String placeholderB = "sss3";
	public static String defaultResult = "sss4";
	
	public void clearState() {
		
	}
}
