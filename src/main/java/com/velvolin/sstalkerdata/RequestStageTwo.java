/*
 * Sends portal GET requests with the same two header schemes as the other stages. It owns a
 * RequestStageThree and a UrlFetcher, and it is the stage where the portal path fetch starts. In
 * parseAndRunChain, the fetch blocks until its requests finish or fail, and stopPolling runs
 * afterwards. The run methods only nest calls into stageThree. Because xUserAgentValue and
 * refererValue are static and shared, header values depend on which stage last ran
 * sendFirstHeaders.
 */
package com.velvolin.sstalkerdata;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestStageTwo {

    private RequestStageThree stageThree = new RequestStageThree();
    /**
     * UrlFetcher creates a FetchHandler with the no-argument Handler constructor. Constructing
     * this stage on a thread without a Looper therefore throws.
     */
    private UrlFetcher fetcher = new UrlFetcher();

    public void sendFirstHeaders() {
        try {
            // A malformed portalUrl throws MalformedURLException, which the IOException catch
            // handles.
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StalkerConfig.getMethod);
            // The first value is overwritten right away, leaving authorizationHeader.
            StalkerStrings.altValue = StalkerConfig.cookieHeader;
            StalkerStrings.altValue = StalkerConfig.authorizationHeader;
            // xUserAgentValue reads the static userAgent, and refererValue reads the new
            // xUserAgentValue. Example: U, L, K, D give xUserAgentValue ULK, refererValue DULKK and userAgent
            // UDULKKD.
            StalkerConfig.xUserAgentValue = StalkerConfig.userAgent + StalkerConfig.englishCode + StalkerConfig.keepAliveValue;
            StalkerConfig.refererValue = StalkerConfig.portalMac + StalkerConfig.xUserAgentValue + StalkerConfig.keepAliveValue;
            // The static userAgent stays as it is, so values do not build up across calls.
            String userAgent = StalkerConfig.userAgent + StalkerConfig.refererValue + StalkerConfig.portalMac;
            urlConnection.setRequestProperty(StalkerConfig.hostHeader, StalkerConfig.portalMac);
            urlConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.englishCode);
            urlConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.gzipValue);
            urlConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
            urlConnection.setRequestProperty(StalkerConfig.userAgentHeader, userAgent);
            urlConnection.setRequestProperty(StalkerConfig.refererHeader, StalkerConfig.refererValue);
            urlConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
            // Exceeding 5 seconds on connect or read throws SocketTimeoutException, which is
            // caught below.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();
            // The body is read only on 200 and is not kept.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                String html = StreamUtils.readStream(inputStream);
                if (!TextUtils.isEmpty(html)){

                }
            }
        } catch (IOException e) {
            // The error is only printed, and callers continue as if the request had succeeded.
            e.printStackTrace();
        }

    }

    public void sendSecondHeaders() {
        try {
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StalkerConfig.getMethod);
            // Extends userAgent before rebuilding xUserAgentValue. refererValue is left as it was.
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

    /**
     * stageThree.runAll makes 3 stopPolling calls.
     */
    public void runFirstLevel() {
        stageThree.runAll();
    }

    /**
     * 3 plus 1 from stageThree.runFirstLevel gives 4 calls.
     */
    public void runSecondLevel() {
        runFirstLevel();
        stageThree.runFirstLevel();
    }

    /**
     * 4 plus 3 gives 7 calls.
     */
    public void runAll() {
        runSecondLevel();
        runFirstLevel();
    }

    /**
     * Starts the fetcher first; it stores the load path named in the portal page.
     * Runs stageThree.runFull, which means 4 stopPolling calls.
     */
    public void parseAndRunChain() {
        // start catches every Throwable inside UrlFetcher, so runFull runs whether or not the
        // portal path was found.
        fetcher.start();
        stageThree.runFull();
    }

}
