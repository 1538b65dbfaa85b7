/*
 * Sends GET requests to StalkerConfig.portalUrl with headers built from the shared StalkerConfig
 * strings, and passes chained calls to the RequestStageOne it owns. sendFirstHeaders recomputes
 * the shared xUserAgentValue and refererValue before sending. sendSecondHeaders rebuilds
 * xUserAgentValue from a longer user agent and reuses whatever refererValue is already stored, so
 * its headers depend on whether sendFirstHeaders ran earlier. Both read the body only on HTTP 200
 * and print any IOException. The run methods nest calls down through the stages. parseAndRunChain
 * parses the portal URL, fetches the load path, and then calls stopPolling on a StalkerController.
 */
package com.velvolin.sstalkerdata;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestDispatcher {
    /**
     * Creating a dispatcher builds the whole stage chain, including a UrlFetcher whose handler
     * needs a Looper on the creating thread.
     */
    private RequestStageOne stageOne = new RequestStageOne();

    public void sendFirstHeaders() {
        try {
            // A malformed portalUrl throws MalformedURLException, which is an IOException and ends
            // in the catch below.
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StalkerConfig.getMethod);
            // The second assignment overwrites the first, so altValue ends as authorizationHeader.
            StalkerStrings.altValue = StalkerConfig.cookieHeader;
            StalkerStrings.altValue = StalkerConfig.authorizationHeader;
            // Order matters here. xUserAgentValue uses the static userAgent, refererValue uses the new
            // xUserAgentValue, and then the userAgent sent is built. Example: U, L, K, D give
            // xUserAgentValue ULK, refererValue DULKK and userAgent UDULKKD.
            StalkerConfig.xUserAgentValue = StalkerConfig.userAgent + StalkerConfig.englishCode + StalkerConfig.keepAliveValue;
            StalkerConfig.refererValue = StalkerConfig.portalMac + StalkerConfig.xUserAgentValue + StalkerConfig.keepAliveValue;
            // The static userAgent stays as it is, so every call sends values of the same length.
            String userAgent = StalkerConfig.userAgent + StalkerConfig.refererValue + StalkerConfig.portalMac;
            urlConnection.setRequestProperty(StalkerConfig.hostHeader, StalkerConfig.portalMac);
            urlConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.englishCode);
            urlConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.gzipValue);
            urlConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
            urlConnection.setRequestProperty(StalkerConfig.userAgentHeader, userAgent);
            urlConnection.setRequestProperty(StalkerConfig.refererHeader, StalkerConfig.refererValue);
            urlConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
            // A connect or read that takes longer than 5 seconds throws SocketTimeoutException,
            // which is also caught below.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            // connect and getResponseCode block the calling thread. Android rejects network access
            // on the main thread with a runtime exception, which this catch does not handle.
            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();
            // Any status other than 200 skips reading the body. The method returns without a
            // signal either way.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                String html = StreamUtils.readStream(inputStream);
                if (!TextUtils.isEmpty(html)){

                }
            }
        } catch (IOException e) {
            // Errors are only printed, so the caller cannot tell a failed request from a
            // successful one.
            e.printStackTrace();
        }

    }

    public void sendSecondHeaders() {
        try {
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StalkerConfig.getMethod);
            // userAgent is extended before xUserAgentValue, the reverse of sendFirstHeaders, so
            // xUserAgentValue already holds the extended value. refererValue is not recomputed.
            String userAgent = StalkerConfig.userAgent + StalkerConfig.refererValue + StalkerConfig.portalMac;
            // Example: with U, L, K, D and a stored refererValue of DULKK, userAgent is UDULKKD
            // and xUserAgentValue becomes UDULKKDLK.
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
     * No request is sent through this path. Following the nesting down gives 17 stopPolling calls.
     */
    public void runFirstLevel() {
        stageOne.runAll();

    }

    /**
     * 17 calls from runFirstLevel plus 7 from stageOne.runFirstLevel gives 24 stopPolling calls.
     */
    public void runSecondLevel() {
        runFirstLevel();
        stageOne.runFirstLevel();
    }

    /**
     * 24 plus 17 gives 41 stopPolling calls.
     */
    public void runAll() {
        runSecondLevel();
        runFirstLevel();
    }

    /**
     * The entry point that does network work: it runs URL parsing, the portal path fetch and the
     * final stopPolling calls, in that order.
     */
    public void parseAndRunChain() {
        stageOne.parseAndRunChain();
    }

}
