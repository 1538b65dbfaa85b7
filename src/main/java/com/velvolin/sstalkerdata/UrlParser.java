package com.velvolin.sstalkerdata;

public class UrlParser {

    // Splits portalUrl into scheme, host and the next two path segments
    public void parseUrl() {
        StalkerConfig.portalScheme = StalkerConfig.portalUrl.substring(0, StalkerConfig.portalUrl.indexOf("://"));
        String ndx = StalkerConfig.portalUrl.substring(StalkerConfig.portalUrl.indexOf("://") + 3);
        // A URL without a trailing slash is read as if it had one
        if (!ndx.endsWith("/")) {
            ndx = ndx + "/";
        }
        StalkerConfig.portalHost = ndx.substring(0, ndx.indexOf("/"));
        ndx = ndx.substring(ndx.indexOf("/") + 1);
        // With one segment or none after the host, the path is empty and the segment comes next
        if (ndx.indexOf("/") == ndx.lastIndexOf("/")) {
            ndx = "/" + ndx + "/";
        }
        StalkerConfig.portalPath = ndx.substring(0, ndx.indexOf("/"));
        ndx = ndx.substring(ndx.indexOf("/") + 1);
        StalkerConfig.portalFolder = ndx.substring(0, ndx.indexOf("/"));
    }

}
