package com.velvolin.stalkerdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvolin.PortalStandIn;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaDataTest {
    private static PortalStandIn portal;
    private StaData data;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = new PortalStandIn();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    // The order the launcher screen uses: type first, since it resets language and zone.
    private void login(String url) {
        data = new StaData();
        data.setStalkerType(0);
        data.setPortalLanguage("en");
        data.setPortalTimeZone("Europe%2FParis");
        data.setPortalUrl(url);
        data.setPortalMac("00:1A:79:00:00:01");
        data.setPortalSn("SN0001");
        data.stalkerDataInit();
    }

    @Before
    public void resetStatus() {
        StaData.iStalkerConnectServerStatus = 0;
    }

    @Test
    public void loginLoadsCategoriesWithFavorites() throws Exception {
        login(portal.url("/stalker_portal/c/"));
        assertEquals(5, StaData.iStalkerConnectServerStatus);
        JSONArray cates = new JSONObject(data.stalkerGetCateData()).getJSONArray("js");
        assertTrue(cates.length() > 1);
        assertEquals("Favorites", cates.getJSONObject(cates.length() - 1).getString("title"));
    }

    @Test
    public void urlWithoutHttpFailsWithoutRequest() {
        long logged = new File("target/portal.log").length();
        login("127.0.0.1:" + portal.port + "/stalker_portal/c/");
        assertEquals(-1, StaData.iStalkerConnectServerStatus);
        assertEquals("url error", StaData.strMsgShow);
        assertEquals(logged, new File("target/portal.log").length());
    }

    @Test
    public void pageOfChannelsAndLink() throws Exception {
        login(portal.url("/stalker_portal/c/"));
        JSONObject first = new JSONObject(data.stalkerGetCateData()).getJSONArray("js").getJSONObject(0);
        data.setStalkerCateIndex(first.getString("id"));
        data.setStalkerItvVodPage(1);
        JSONObject page = new JSONObject(data.stalkerGetItvPageData()).getJSONObject("js");
        assertEquals(7, StaData.iStalkerConnectServerStatus);
        JSONObject channel = page.getJSONArray("data").getJSONObject(0);
        assertTrue(page.getJSONArray("data").length() <= page.getInt("max_page_items"));

        String link = data.stalkerCommonData(3, channel.getString("cmd"), channel.getString("cmd"));
        assertTrue(link, link.contains("http://"));
        assertTrue(StaData.strStalkerExpirydate.length() > 0);
    }
}
