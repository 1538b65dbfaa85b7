package com.velvolin.sstalkerdata;

public class UrlParser {

    // Splits portalUrl into scheme, host and the next two path segments
    public void parseUrl() {
        StalkerConfig.mpTokenR = StalkerConfig.spareUrlA.substring(0, StalkerConfig.spareUrlA.indexOf("://"));
        String ndx = StalkerConfig.spareUrlA.substring(StalkerConfig.spareUrlA.indexOf("://") + 3);
        StalkerConfig.spareValueB = ndx.substring(0, ndx.indexOf("/"));
        ndx = ndx.substring(ndx.indexOf("/") + 1);
        StalkerConfig.spareMacH = ndx.substring(0, ndx.indexOf("/"));
        ndx = ndx.substring(ndx.indexOf("/") + 1);
        StalkerConfig.channelIdParam = ndx.substring(0, ndx.indexOf("/"));
    }

}
