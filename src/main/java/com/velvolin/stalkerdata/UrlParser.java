package com.velvolin.stalkerdata;

/**
 * Portal URL 解析
 */
public class UrlParser {

    public void parseUrl() {
        // 分割解析URL
        if (StalkerConfig.spareUrlA.indexOf("http") < 0) {
            StaData.strMsgShow = "url error";
            StaData.iStalkerConnectServerStatus = -1;
            return;
        }

        // Reset on every parse, so a previous portal's load path does not carry over.
        StalkerConfig.spareUrlD = "/server/load.php";

        if (StalkerConfig.spareUrlA.indexOf("hhhhhhhhhh") >= 0
                || StalkerConfig.spareUrlA.indexOf("ggggggggggg") >= 0) {
            StalkerConfig.spareUrlD = "/load.php";
        }

        // URLs containing "index.html" or "/c/" are kept as given. Any other URL gets a trailing
        // "/", so the last segment below ends in a separator.
        if (StalkerConfig.spareUrlA.indexOf("index.html") >= 0
                || StalkerConfig.spareUrlA.indexOf("/c/") >= 0) {
            // nothing
        } else {
            StalkerConfig.spareUrlA = StalkerConfig.spareUrlA + "/";
        }
        // If "http" appears without "://", indexOf returns -1 and substring throws.
        int mSharp = StalkerConfig.spareUrlA.indexOf("://");
        StalkerConfig.spareModulusE = StalkerConfig.spareUrlA.substring(0, mSharp);

        String leftSlash = StalkerConfig.spareUrlA.substring(mSharp + 3);
        int retry = leftSlash.indexOf("/");
        // Host with no path: the portal folder defaults to "/c/".
        if (retry < 0) {
            StalkerConfig.spareOffset = leftSlash;
            StalkerConfig.spareUrlC = "";
            StalkerConfig.spareMacC = "/c/";
        } else {
            StalkerConfig.spareOffset = leftSlash.substring(0, leftSlash.indexOf("/"));
            leftSlash = leftSlash.substring(leftSlash.indexOf("/") + 1);

            int guid = leftSlash.indexOf("/");
            // A single remaining segment becomes the folder, with "/" appended.
            if (guid < 0) {
                StalkerConfig.spareUrlC = "";
                StalkerConfig.spareMacC = leftSlash;
                StalkerConfig.spareMacC = StalkerConfig.spareMacC + "/";
            } else {
                StalkerConfig.spareUrlC = leftSlash.substring(0, leftSlash.indexOf("/"));
                leftSlash = leftSlash.substring(leftSlash.indexOf("/") + 1);

                if (leftSlash.indexOf("/") < 0) {
                    StalkerConfig.spareMacC = StalkerConfig.spareUrlC;
                    StalkerConfig.spareUrlC = "";

                    StalkerConfig.portalUrl = StalkerConfig.spareModulusE + "://"
                            + StalkerConfig.spareOffset + "/" + StalkerConfig.spareUrlC + StalkerConfig.spareMacC;
                    StaData.strMsgShow = StalkerConfig.portalUrl;
                    StaData.strStalkerData = StalkerConfig.spareUrlD;
                    StaData.iStalkerConnectServerStatus = 0;

                    return;
                }
                // With three or more segments, the second becomes the folder with "/" appended,
                // and later segments are dropped.
                StalkerConfig.spareMacC = leftSlash.substring(0, leftSlash.indexOf("/"));
                StalkerConfig.spareMacC = StalkerConfig.spareMacC + "/";
            }
        }
        StalkerConfig.portalUrl = StalkerConfig.spareModulusE + "://"
                + StalkerConfig.spareOffset + "/" + StalkerConfig.spareUrlC + StalkerConfig.spareMacC;
        StaData.strMsgShow = StalkerConfig.portalUrl;
        StaData.strStalkerData = StalkerConfig.spareUrlD;
        // Status 0 marks a parsed URL; -1 marks a rejected one.
        StaData.iStalkerConnectServerStatus = 0;
    }
}
