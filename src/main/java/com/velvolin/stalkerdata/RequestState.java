package com.velvolin.stalkerdata;

/**
 * The last header name that StalkerNetwork.sendHeaders noted.
 */
public class RequestState {
    public static String lastHeader = "sss3";
}
