package com.velvolin.sstalkerdata;

public class UrlParser {

    // Splits portalUrl into scheme, host and the next two path segments
    public void parseUrl() {
        StalkerConfig.mpTokenR = StalkerConfig.spareUrlA.substring(0, StalkerConfig.spareUrlA.indexOf("://"));
        String ndx = StalkerConfig.spareUrlA.substring(StalkerConfig.spareUrlA.indexOf("://") + 3);
        // A URL without a trailing slash is read as if it had one
        if (!ndx.endsWith("/")) {
            ndx = ndx + "/";
        }
        StalkerConfig.spareValueB = ndx.substring(0, ndx.indexOf("/"));
        ndx = ndx.substring(ndx.indexOf("/") + 1);
        // With one segment or none after the host, the path is empty and the segment comes next
        if (ndx.indexOf("/") == ndx.lastIndexOf("/")) {
            ndx = "/" + ndx + "/";
        }
        StalkerConfig.spareMacH = ndx.substring(0, ndx.indexOf("/"));
        ndx = ndx.substring(ndx.indexOf("/") + 1);
        StalkerConfig.channelIdParam = ndx.substring(0, ndx.indexOf("/"));
    }

}
