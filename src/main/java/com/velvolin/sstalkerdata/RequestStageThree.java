/*
 * Sends portal GET requests with the same two header schemes as the other stages, and ends the
 * chain. It owns a StalkerController, and each run method only calls stopPolling on it, directly
 * or through another run method. The nesting gives 1, 2, 3 and 4 calls for runFirstLevel,
 * runSecondLevel, runAll and runFull. sendSecondHeaders uses the refererValue stored by an earlier
 * sendFirstHeaders in any stage, because the value is shared.
 */
package com.velvolin.sstalkerdata;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestStageThree {

    /**
     * This stage creates its own StalkerController, so stopPolling acts on that instance, not on
     * one shared with other code.
     */
    private StalkerController stageFour = new StalkerController();

    public void sendFirstHeaders() {
        try {
            // A malformed portalUrl throws MalformedURLException, which is handled by the
            // IOException catch.
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StalkerConfig.getMethod);
            // The second assignment replaces the first, so altValue ends as authorizationHeader.
            StalkerStrings.altValue = StalkerConfig.cookieHeader;
            StalkerStrings.altValue = StalkerConfig.authorizationHeader;
            // xUserAgentValue uses the static userAgent, refererValue uses that xUserAgentValue, and the
            // userAgent sent is built last. Example: U, L, K, D give ULK, DULKK and UDULKKD.
            StalkerConfig.xUserAgentValue = StalkerConfig.userAgent + StalkerConfig.englishCode + StalkerConfig.keepAliveValue;
            StalkerConfig.refererValue = StalkerConfig.portalMac + StalkerConfig.xUserAgentValue + StalkerConfig.keepAliveValue;
            // The static userAgent stays as it is, so it does not lengthen with each request.
            String userAgent = StalkerConfig.userAgent + StalkerConfig.refererValue + StalkerConfig.portalMac;
            urlConnection.setRequestProperty(StalkerConfig.hostHeader, StalkerConfig.portalMac);
            urlConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.englishCode);
            urlConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.gzipValue);
            urlConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
            urlConnection.setRequestProperty(StalkerConfig.userAgentHeader, userAgent);
            urlConnection.setRequestProperty(StalkerConfig.refererHeader, StalkerConfig.refererValue);
            urlConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
            // A timeout after 5 seconds surfaces as SocketTimeoutException and is caught below.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();
            // Only a 200 response is read. The body is read and then dropped.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                String html = StreamUtils.readStream(inputStream);
                if (!TextUtils.isEmpty(html)){

                }
            }
        } catch (IOException e) {
            // The exception is printed, and the method returns normally.
            e.printStackTrace();
        }

    }

    public void sendSecondHeaders() {
        try {
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StalkerConfig.getMethod);
            // userAgent is extended before xUserAgentValue is rebuilt from it. refererValue is not changed
            // here.
            String userAgent = StalkerConfig.userAgent + StalkerConfig.refererValue + StalkerConfig.portalMac;
            // Example: U, L, K, D with refererValue DULKK give userAgent UDULKKD and
            // xUserAgentValue UDULKKDLK.
            StalkerConfig.xUserAgentValue = userAgent + StalkerConfig.englishCode + StalkerConfig.keepAliveValue;
            urlConnection.setRequestProperty(StalkerConfig.hostHeader, StalkerConfig.portalMac);
            urlConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.englishCode);
            urlConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.gzipValue);
            urlConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
            urlConnection.setRequestProperty(StalkerConfig.userAgentHeader, userAgent);
            urlConnection.setRequestProperty(StalkerConfig.refererHeader, StalkerConfig.refererValue);
            urlConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                String html = StreamUtils.readStream(inputStream);
                if (!TextUtils.isEmpty(html)){

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void runFirstLevel() {
        // One stopPolling call.
        stageFour.stopPolling();
    }

    /**
     * runFirstLevel plus one more gives 2 calls.
     */
    public void runSecondLevel() {
        runFirstLevel();
        stageFour.stopPolling();
    }

    /**
     * 2 plus 1 gives 3 calls.
     */
    public void runAll() {
        runSecondLevel();
        runFirstLevel();
    }

    /**
     * 3 plus 1 gives the 4 calls that RequestStageTwo.parseAndRunChain triggers.
     */
    public void runFull() {
        runAll();
        stageFour.stopPolling();
    }

}
