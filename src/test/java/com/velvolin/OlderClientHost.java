package com.velvolin;

import com.velvolin.sstalkerdata.StaData;
import com.velvolin.sstalkerdata.StalkerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example of the older client package com.velvolin.sstalkerdata (not a test, and not
 * run by mvn test): starts the stand-in portal, logs in with the package's StaData to the portal URL
 * given in -Dportal (the stand-in's when none is given), then prints the load path found and the
 * reply of its live channel list request.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderClientHost {

    @Test
    public void run() throws Exception {
        PortalStandIn portal = new PortalStandIn();
        try {
            String url = System.getProperty("portal", "");
            StaData data = new StaData();
            data.setPortalUrl(url.isEmpty() ? portal.url("/stalker_portal/c/") : url);
            data.stalkerLogin();
            System.out.println("== load path: " + StalkerConfig.loadPath);
            data.setStalkerType(0);
            String list = data.stalkerGetItvPageData();
            System.out.println("== " + StaData.strMsgData);
            System.out.println(list);
        } finally {
            portal.stop();
        }
    }
}
