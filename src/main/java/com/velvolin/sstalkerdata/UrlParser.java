package com.velvolin.sstalkerdata;

public class UrlParser {

    // Splits portalUrl into scheme, host and the next two path segments
    public void parseUrl() {
        StalkerConfig.macTokenR = StalkerConfig.portalUrl.substring(0, StalkerConfig.portalUrl.indexOf("://"));
        String ndx = StalkerConfig.portalUrl.substring(StalkerConfig.portalUrl.indexOf("://") + 3);
        StalkerConfig.macKeyB = ndx.substring(0, ndx.indexOf("/"));
        ndx = ndx.substring(ndx.indexOf("/") + 1);
        StalkerConfig.macKeyI = ndx.substring(0, ndx.indexOf("/"));
        ndx = ndx.substring(ndx.indexOf("/") + 1);
        StalkerConfig.macKeyS = ndx.substring(0, ndx.indexOf("/"));
    }

}
