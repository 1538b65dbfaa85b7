package com.velvolin.sstalkerdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        StalkerConfig.spareMacS = "mac=";
        StaData data = new StaData();
        data.setPortalUrl(portal.url("/stalker_portal/c/"));
        data.stalkerLogin();
        assertEquals("stalker_portal", StalkerConfig.spareMacH);
        assertEquals("/server/load.php", StalkerConfig.spareMacS);
    }

    @Test
    public void itvPageDataRunsItsListRequestOnTheLoggedInPortal() {
        StalkerConfig.spareMacJ = "mac=";
        StaData data = new StaData();
        data.setPortalUrl(portal.url("/stalker_portal/c/"));
        data.stalkerLogin();
        data.setStalkerType(0);
        String list = data.stalkerGetItvPageData();
        assertTrue(list, list.contains("\"total_items\""));
        assertTrue(StaData.strMsgData, StaData.strMsgData.startsWith(portal.url("/stalker_portal/server/load.php?")));
        assertTrue(StaData.strMsgData.endsWith("type=itv"));
    }
}
