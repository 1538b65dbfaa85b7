/*
 * Normalizes StalkerConfig.portalUrl, splits it into scheme, host, path and folder for
 * PortalChecker.checkPortal, and picks the default script path. On success, StaData.strMsgShow
 * gets the rebuilt URL, strStalkerData gets the script path and iStalkerConnectServerStatus gets
 * 0. A URL lacking "http" or "://" sets -1 and leaves StalkerConfig unchanged.
 */
package com.velvolin.stalkerdata;

/**
 * Portal URL 解析
 */
public class UrlParser {

    public void parseUrl() {
        // 分割解析URL
        if (StalkerConfig.portalUrl.indexOf("http") < 0 || StalkerConfig.portalUrl.indexOf("://") < 0) {
            StaData.strMsgShow = "url error";
            StaData.iStalkerConnectServerStatus = -1;
            return;
        }

        StalkerConfig.scriptPath = "/server/load.php";

        // A URL containing either marker string uses "/load.php" instead.
        if (StalkerConfig.portalUrl.indexOf("hhhhhhhhhh") >= 0
                || StalkerConfig.portalUrl.indexOf("ggggggggggg") >= 0) {
            StalkerConfig.scriptPath = "/load.php";
        }

        if (StalkerConfig.portalUrl.indexOf("index.html") >= 0
                || StalkerConfig.portalUrl.indexOf("/c/") >= 0) {
            // nothing
        } else {
            StalkerConfig.portalUrl = StalkerConfig.portalUrl + "/";
        }
        int schemeEnd = StalkerConfig.portalUrl.indexOf("://");
        StalkerConfig.portalScheme = StalkerConfig.portalUrl.substring(0, schemeEnd);

        String leftSlash = StalkerConfig.portalUrl.substring(schemeEnd + 3);
        int hostEnd = leftSlash.indexOf("/");
        if (hostEnd < 0) {
            StalkerConfig.portalHost = leftSlash;
            StalkerConfig.portalPath = "";
            StalkerConfig.portalFolder = "/c/";
        } else {
            StalkerConfig.portalHost = leftSlash.substring(0, leftSlash.indexOf("/"));
            leftSlash = leftSlash.substring(leftSlash.indexOf("/") + 1);

            int segmentEnd = leftSlash.indexOf("/");
            if (segmentEnd < 0) {
                StalkerConfig.portalPath = "";
                StalkerConfig.portalFolder = leftSlash;
                StalkerConfig.portalFolder = StalkerConfig.portalFolder + "/";
            } else {
                StalkerConfig.portalPath = leftSlash.substring(0, leftSlash.indexOf("/"));
                leftSlash = leftSlash.substring(leftSlash.indexOf("/") + 1);

                if (leftSlash.indexOf("/") < 0) {
                    StalkerConfig.portalFolder = StalkerConfig.portalPath + "/";
                    StalkerConfig.portalPath = "";

                    StalkerConfig.portalUrl = StalkerConfig.portalScheme + "://"
                            + StalkerConfig.portalHost + "/" + StalkerConfig.portalPath + StalkerConfig.portalFolder;
                    StaData.strMsgShow = StalkerConfig.portalUrl;
                    StaData.strStalkerData = StalkerConfig.scriptPath;
                    StaData.iStalkerConnectServerStatus = 0;

                    return;
                }
                StalkerConfig.portalFolder = leftSlash.substring(0, leftSlash.indexOf("/"));
                StalkerConfig.portalFolder = StalkerConfig.portalFolder + "/";
            }
        }
        // The path is kept without slashes; a folder follows it after "/".
        StalkerConfig.portalUrl = StalkerConfig.portalScheme + "://"
                + StalkerConfig.portalHost + "/" + StalkerConfig.portalPath + (StalkerConfig.portalPath.isEmpty() ? "" : "/") + StalkerConfig.portalFolder;
        StaData.strMsgShow = StalkerConfig.portalUrl;
        StaData.strStalkerData = StalkerConfig.scriptPath;
        StaData.iStalkerConnectServerStatus = 0;
    }
}
