/*
 * Sends portal GET requests with the same two header schemes as the other stages. It also owns a
 * UrlParser and a RequestStageTwo. parseAndRunChain fixes the order in which shared state is
 * filled: parseUrl writes scheme, host, path and folder into StalkerConfig, and stageTwo's fetcher
 * reads them to build its request URL. The run methods only nest calls into stageTwo and end in
 * stopPolling calls. sendSecondHeaders depends on the refererValue that an earlier
 * sendFirstHeaders stored.
 */
package com.velvolin.sstalkerdata;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestStageOne {

    /**
     * Building this stage also builds stageTwo's UrlFetcher, whose handler needs a Looper on the
     * creating thread.
     */
    private RequestStageTwo stageTwo = new RequestStageTwo();
    private UrlParser urlParser = new UrlParser();


    public void sendFirstHeaders() {
        try {
            // A malformed portalUrl throws MalformedURLException, which the IOException catch
            // handles.
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StalkerConfig.getMethod);
            StalkerStrings.altValue = StalkerConfig.cookieHeader;
            StalkerStrings.altValue = StalkerConfig.authorizationHeader;
            // xUserAgentValue is built from the static userAgent. refererValue then uses that xUserAgentValue,
            // and the userAgent sent is built last. Example: U, L, K, D give UDULKKD.
            StalkerConfig.xUserAgentValue = StalkerConfig.userAgent + StalkerConfig.englishCode + StalkerConfig.keepAliveValue;
            StalkerConfig.refererValue = StalkerConfig.portalMac + StalkerConfig.xUserAgentValue + StalkerConfig.keepAliveValue;
            // The static userAgent stays as it is, so repeated calls do not lengthen it.
            String userAgent = StalkerConfig.userAgent + StalkerConfig.refererValue + StalkerConfig.portalMac;
            urlConnection.setRequestProperty(StalkerConfig.hostHeader, StalkerConfig.portalMac);
            urlConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.englishCode);
            urlConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.gzipValue);
            urlConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
            urlConnection.setRequestProperty(StalkerConfig.userAgentHeader, userAgent);
            urlConnection.setRequestProperty(StalkerConfig.refererHeader, StalkerConfig.refererValue);
            urlConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
            // A connection or read that exceeds 5 seconds throws SocketTimeoutException, which is
            // caught below.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();
            // The body is read only on HTTP 200. Its contents are not stored anywhere.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                String html = StreamUtils.readStream(inputStream);
                if (!TextUtils.isEmpty(html)){

                }
            }
        } catch (IOException e) {
            // Failures are only printed, and the caller gets no result.
            e.printStackTrace();
        }

    }

    public void sendSecondHeaders() {
        try {
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StalkerConfig.getMethod);
            // Here the userAgent sent is built first, so xUserAgentValue includes the extended userAgent.
            // refererValue keeps its previous value.
            String userAgent = StalkerConfig.userAgent + StalkerConfig.refererValue + StalkerConfig.portalMac;
            // Example: with U, L, K, D and refererValue DULKK, userAgent is UDULKKD and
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
     * stageTwo.runAll leads to 7 stopPolling calls.
     */
    public void runFirstLevel() {
        stageTwo.runAll();

    }

    /**
     * 7 plus 3 from stageTwo.runFirstLevel gives 10 stopPolling calls.
     */
    public void runSecondLevel() {
        runFirstLevel();
        stageTwo.runFirstLevel();
    }

    /**
     * 10 plus 7 gives 17 stopPolling calls.
     */
    public void runAll() {
        runSecondLevel();
        runFirstLevel();
    }

    public void parseAndRunChain() {
        // Must run before the fetch, which builds its URL from the parts set here. A portalUrl
        // without :// makes substring throw, and the chain stops before any request is sent.
        urlParser.parseUrl();
        stageTwo.parseAndRunChain();
    }

}
