/*
 * Shared static strings; StalkerController's getters return statusValue, and reset does nothing.
 */
package com.velvolin.sstalkerdata;

public class StalkerStrings {
    public static String defaultValueA = "sss";
    public static String altValue = "sss3";
    public static String statusValue = "sss4";

    public void reset() {}
}
