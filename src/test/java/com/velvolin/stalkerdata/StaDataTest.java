/*
 * Tests StaData's connection steps and the helpers UrlParser, PortalChecker, StalkerPortal,
 * StalkerNetwork and StreamUtils against a local HTTP portal started once for the class. Results
 * are read from static fields: StaData.iStalkerConnectServerStatus for the step reached or the
 * error, strMsgShow for the message, and StalkerConfig for the parsed URL parts. Because these are
 * static, resetStatus clears the status before each test. login() sets the connection fields and
 * runs stalkerDataInit.
 */
package com.velvolin.stalkerdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.velvolin.PortalStandIn;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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
        // The zone is passed already URL-encoded, with %2F for the slash.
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
        // A completed login leaves status 5 and a category list whose last entry is Favorites.
        assertEquals(5, StaData.iStalkerConnectServerStatus);
        JSONArray cates = new JSONObject(data.stalkerGetCateData()).getJSONArray("js");
        assertTrue(cates.length() > 1);
        assertEquals("Favorites", cates.getJSONObject(cates.length() - 1).getString("title"));
    }

    @Test
    public void urlWithoutHttpFailsWithoutRequest() {
        // The portal log's length is recorded first. An unchanged length afterwards shows that the
        // URL without a scheme was refused before any request reached the portal.
        long logged = new File("target/portal.log").length();
        login("127.0.0.1:" + portal.port + "/stalker_portal/c/");
        assertEquals(-1, StaData.iStalkerConnectServerStatus);
        assertEquals("url error", StaData.strMsgShow);
        assertEquals(logged, new File("target/portal.log").length());
    }

    @Test
    public void parsedUrlKeepsItsFoldersAndNeedsTheSeparator() {
        data = new StaData();
        // URLs with and without the stalker_portal folder are both kept as given. http// without
        // its colon sets status -1 and url error.
        for (String path : new String[] {"/stalker_portal/c/", "/c/"}) {
            data.setPortalUrl(portal.url(path));
            new UrlParser().parseUrl();
            assertEquals(portal.url(path), StalkerConfig.portalUrl);
        }
        data.setPortalUrl("http//127.0.0.1/c/");
        new UrlParser().parseUrl();
        assertEquals(-1, StaData.iStalkerConnectServerStatus);
        assertEquals("url error", StaData.strMsgShow);
    }

    @Test
    public void loadPathInSingleQuotes() throws Exception {
        // The page gives the script path only inside single quotes, and PortalChecker must take
        // /portal.php from it into scriptPath.
        HttpServer server = PortalStandIn.serving("this.ajax_loader = this.portal_protocol+'://'+this.portal_ip+'/'+this.portal_path+'/portal.php';");
        new StaData().setPortalUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/stalker_portal/c/");
        new UrlParser().parseUrl();
        new PortalChecker().start();
        server.stop(0);
        assertEquals("/portal.php", StalkerConfig.scriptPath);
    }

    @Test
    public void eachConnectReportsItsOutcomeOnce() {
        login(portal.url("/stalker_portal/c/"));
        List<Integer> sent = new ArrayList<>();
        StalkerPortal stalkerPortal = new StalkerPortal();
        // Replaces the private handler so each message's what is recorded. The test expects
        // exactly [1, 0]: one message for the connect and one for the failing genre refresh,
        // neither repeated.
        ReflectionHelpers.setField(stalkerPortal, "handler", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what);
            }
        });
        stalkerPortal.connectPortal();
        // The stand-in answers 404 under /live/.
        StalkerConfig.portalBaseUrl = portal.url("/live/");
        stalkerPortal.refreshGenres();
        // The messages pass through the main looper, so it is idled to deliver them before the
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 0), sent);
    }

    @Test
    public void headerRequestsKeepTheirLength() {
        // xUserAgentValue is static, so it is saved here and restored before the assertions to
        // leave later tests unaffected.
        String modelAgent = StalkerConfig.xUserAgentValue;
        new StaData().setPortalUrl(portal.url("/stalker_portal/c/"));
        StalkerNetwork network = new StalkerNetwork();
        List<String> sent = new ArrayList<>();
        for (Runnable request : new Runnable[] {network::sendHeaders, network::sendHeaders,
                network::sendSessionHeaders, network::sendSessionHeaders}) {
            try {
                request.run();
            } catch (IllegalArgumentException e) {
                // This JVM's connection refuses a ':' in a header name; the device's sends it.
            }
            sent.add(StalkerConfig.xUserAgentValue);
        }
        StalkerConfig.xUserAgentValue = modelAgent;
        assertEquals(sent.get(0), sent.get(1));
        assertEquals(sent.get(2), sent.get(3));
    }

    @Test
    public void failingStreamEndsTheRead() throws Exception {
        // One byte, a dropped connection, one more byte, then the end.
        InputStream dropped = new InputStream() {
            // Counts calls to the array read. Call 1 gives '{', call 2 throws, call 3 gives '{',
            // and call 4 and later return -1.
            int reads;

            @Override
            public int read() {
                // The single-byte read reports the end at once, so only the array read carries
                // data.
                return -1;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                if (++reads == 2) {
                    throw new IOException("connection dropped");
                }
                buffer[offset] = '{';
                return reads > 3 ? -1 : 1;
            }
        };
        // An IOException partway through gives an empty string, not the '{' read before it or the
        // one after.
        assertEquals("", StreamUtils.readToString(dropped));
    }

    @Test
    public void pageOfChannelsAndLink() throws Exception {
        login(portal.url("/stalker_portal/c/"));
        JSONObject first = new JSONObject(data.stalkerGetCateData()).getJSONArray("js").getJSONObject(0);
        // The first category's id picks the channel page, and status 7 is left once that page has
        // loaded.
        data.setStalkerCateIndex(first.getString("id"));
        data.setStalkerItvVodPage(1);
        JSONObject page = new JSONObject(data.stalkerGetItvPageData()).getJSONObject("js");
        assertEquals(7, StaData.iStalkerConnectServerStatus);
        JSONObject channel = page.getJSONArray("data").getJSONObject(0);
        assertTrue(page.getJSONArray("data").length() <= page.getInt("max_page_items"));

        String link = data.stalkerCommonData(3, channel.getString("cmd"), channel.getString("cmd"));
        assertTrue(link, link.contains("http://"));
        assertTrue(StaData.strStalkerExpirydate.length() > 0);

        // The stand-in answers 404 under /live/: the earlier page must not come back as this one.
        StalkerConfig.portalBaseUrl = portal.url("/live/");
        assertEquals("", data.stalkerGetItvPageData());
        // The failed request leaves status -107 and an empty result.
        assertEquals(-107, StaData.iStalkerConnectServerStatus);
    }
}
