package com.velvolin.stalkerdata;

/**
 * Runs the portal steps behind StalkerNetwork. login() logs in: parse the portal URL, read the
 * load path from the portal's script, then handshake, profile and categories. The checker and the
 * portal create Handlers, so this class must be built on a Looper thread.
 */
class HeaderBuilder {
    private UrlParser urlParser = new UrlParser();
    private PortalChecker portalChecker = new PortalChecker();
    private StalkerPortal portal = new StalkerPortal();

    String trimMessage(String input) {
        return new MessageTrimmer().trimMessage(input);
    }

    void login() {
        try {
            urlParser.parseUrl();
            if (StaData.iStalkerConnectServerStatus < 0) {
                return;
            }
            portalChecker.start();
            portal.connectPortal();
        } catch (RuntimeException e) {
            // A portal URL set to null makes the parser throw.
            StaData.iStalkerConnectServerStatus = -1;
        }
    }

    // Re-reads the categories of the current type.
    void refreshGenres() {
        portal.refreshGenres();
    }

    // Ends the favourites refresh that a set_fav request flagged.
    void clearPagingRefresh() {
        StalkerConfig.pagingRefreshFlag = 0;
    }

    // These run around requests whose result the caller is about to return, so they leave it alone.
    void clear() {}
    void flush() {}
    void sync() {}
    void restore() {}
}
