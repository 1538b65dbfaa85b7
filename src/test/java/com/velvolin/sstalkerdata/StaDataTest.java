/*
 * Checks that stalkerLogin writes the portal path, load path and base URL into the static
 * StalkerConfig fields. It also checks that repeating either header send leaves xUserAgentValue
 * unchanged, and that an ITV page request goes to the logged-in portal. One local portal serves
 * the class, and one test serves its own page instead.
 */
package com.velvolin.sstalkerdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velvolin.PortalStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaDataTest {
    private static PortalStandIn portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = new PortalStandIn();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Test
    public void loginStoresTheLoadPathThatThePortalNames() {
        // StalkerConfig fields are static and keep earlier tests' values, so each test first sets
        // one to a value that login must overwrite.
        StalkerConfig.loadPath = "mac=";
        StaData data = new StaData();
        data.setPortalUrl(portal.url("/stalker_portal/c/"));
        data.stalkerLogin();
        assertEquals("stalker_portal", StalkerConfig.portalPath);
        assertEquals("/server/load.php", StalkerConfig.loadPath);
    }

    @Test
    public void loginTakesTheLoadPathWrittenAsAQuotedString() throws Exception {
        // The load path appears only inside a quoted string joined with portal fields, yet login
        // must still take /server/load.php from it.
        HttpServer page = PortalStandIn.serving("this.ajax_loader = this.portal_ip+'/'+this.portal_path+'/server/load.php';");
        try {
            StalkerConfig.loadPath = "mac=";
            StaData data = new StaData();
            data.setPortalUrl("http://127.0.0.1:" + page.getAddress().getPort() + "/stalker_portal/c/");
            data.stalkerLogin();
            assertEquals("/server/load.php", StalkerConfig.loadPath);
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void loginParsesPortalUrlsWithoutTrailingSlashOrPath() {
        StalkerConfig.portalBaseUrl = "mac=";
        StaData data = new StaData();
        data.setPortalUrl(portal.url("/stalker_portal/c"));
        data.stalkerLogin();
        assertEquals(portal.url("/stalker_portal/server/load.php"), StalkerConfig.portalBaseUrl);
        // With no folder before c the portal path is empty, so the base URL gets a double slash
        // before server.
        data.setPortalUrl(portal.url("/c/"));
        data.stalkerLogin();
        assertEquals(portal.url("//server/load.php"), StalkerConfig.portalBaseUrl);
    }

    @Test
    public void repeatedHeaderSendsKeepTheirHeaderValues() {
        new StaData().setPortalUrl(portal.url("/stalker_portal/c/"));
        RequestDispatcher dispatcher = new RequestDispatcher();
        dispatcher.sendFirstHeaders();
        String first = StalkerConfig.xUserAgentValue;
        // Each kind of send runs twice, and the value after the second must equal the one after
        // the first.
        dispatcher.sendFirstHeaders();
        assertEquals(first, StalkerConfig.xUserAgentValue);
        dispatcher.sendSecondHeaders();
        String second = StalkerConfig.xUserAgentValue;
        dispatcher.sendSecondHeaders();
        assertEquals(second, StalkerConfig.xUserAgentValue);
    }

    @Test
    public void itvPageDataRunsItsListRequestOnTheLoggedInPortal() {
        StalkerConfig.portalBaseUrl = "mac=";
        StaData data = new StaData();
        data.setPortalUrl(portal.url("/stalker_portal/c/"));
        data.stalkerLogin();
        data.setStalkerType(0);
        String list = data.stalkerGetItvPageData();
        assertTrue(list, list.contains("\"total_items\""));
        // strMsgData holds the request URL, which must be the logged-in load.php with type=itv at
        // the end.
        assertTrue(StaData.strMsgData, StaData.strMsgData.startsWith(portal.url("/stalker_portal/server/load.php?")));
        assertTrue(StaData.strMsgData.endsWith("type=itv"));
    }
}
