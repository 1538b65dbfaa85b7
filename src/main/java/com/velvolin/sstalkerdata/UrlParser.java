package com.velvolin.sstalkerdata;

public class UrlParser {

    // Splits portalUrl into scheme, host and the next two path segments
    public void parseUrl() {
        StalkerConfig.portalScheme = StalkerConfig.portalUrl.substring(0, StalkerConfig.portalUrl.indexOf("://"));
        String rest = StalkerConfig.portalUrl.substring(StalkerConfig.portalUrl.indexOf("://") + 3);
        // A URL without a trailing slash is read as if it had one
        if (!rest.endsWith("/")) {
            rest = rest + "/";
        }
        StalkerConfig.portalHost = rest.substring(0, rest.indexOf("/"));
        rest = rest.substring(rest.indexOf("/") + 1);
        // With one segment or none after the host, the path is empty and the segment comes next
        if (rest.indexOf("/") == rest.lastIndexOf("/")) {
            rest = "/" + rest + "/";
        }
        StalkerConfig.portalPath = rest.substring(0, rest.indexOf("/"));
        rest = rest.substring(rest.indexOf("/") + 1);
        StalkerConfig.portalFolder = rest.substring(0, rest.indexOf("/"));
    }

}
