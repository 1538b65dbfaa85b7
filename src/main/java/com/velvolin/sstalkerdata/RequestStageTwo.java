package com.velvolin.sstalkerdata;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Third link of the chain. It owns stage three and a UrlFetcher.
 */
public class RequestStageTwo {

    private RequestStageThree stageThree = new RequestStageThree();
    private UrlFetcher fetcher = new UrlFetcher();

    public void sendFirstHeaders() {
        try {
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StalkerConfig.requestMethod);
            // The first value is overwritten right away, leaving bearerPrefixB.
            StalkerStrings.altValue = StalkerConfig.macKeyC;
            StalkerStrings.altValue = StalkerConfig.bearerPrefixB;
            // deviceModel reads userAgent before it is extended, and macKeyH reads the new
            // deviceModel. Example: U, L, K, D give deviceModel ULK, macKeyH DULKK and userAgent
            // UDULKKD.
            StalkerConfig.deviceModel = StalkerConfig.userAgent + StalkerConfig.acceptLanguage + StalkerConfig.keepAliveValue;
            StalkerConfig.macKeyH = StalkerConfig.macKeyD + StalkerConfig.deviceModel + StalkerConfig.keepAliveValue;
            // The static userAgent grows on every call, so values build up across calls.
            StalkerConfig.userAgent = StalkerConfig.userAgent + StalkerConfig.macKeyH + StalkerConfig.macKeyD;
            urlConnection.setRequestProperty(StalkerConfig.hostHeader, StalkerConfig.macKeyD);
            urlConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguage);
            urlConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.gzipEncodingB);
            urlConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.deviceModel);
            urlConnection.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgent);
            urlConnection.setRequestProperty(StalkerConfig.refererHeader, StalkerConfig.macKeyH);
            urlConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
            // Connect and read each time out after 5 seconds.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();
            if (statusCode == 200) {
                InputStream inputStream = urlConnection.getInputStream();
                String html = StreamUtils.readStream(inputStream);
                // The body is read and then dropped.
                if (!TextUtils.isEmpty(html)){

                }
            }
        } catch (IOException e) {
            // Only IOException is caught, including a malformed URL. Other exceptions reach the
            // caller.
            e.printStackTrace();
        }

    }

    public void sendSecondHeaders() {
        try {
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StalkerConfig.requestMethod);
            // Extends userAgent before rebuilding deviceModel. macKeyH is left as it was.
            StalkerConfig.userAgent = StalkerConfig.userAgent + StalkerConfig.macKeyH + StalkerConfig.macKeyD;
            StalkerConfig.deviceModel = StalkerConfig.userAgent + StalkerConfig.acceptLanguage + StalkerConfig.keepAliveValue;
            urlConnection.setRequestProperty(StalkerConfig.hostHeader, StalkerConfig.macKeyD);
            urlConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguage);
            urlConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.gzipEncodingB);
            urlConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.deviceModel);
            urlConnection.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgent);
            urlConnection.setRequestProperty(StalkerConfig.refererHeader, StalkerConfig.macKeyH);
            urlConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();
            if (statusCode == 200) {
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
     * Runs stageThree.runAll, which means 3 stopPolling calls.
     */
    public void runFirstLevel() {
        stageThree.runAll();
    }

    /**
     * Adds stageThree.runFirstLevel: 3 + 1 = 4 stopPolling calls.
     */
    public void runSecondLevel() {
        runFirstLevel();
        stageThree.runFirstLevel();
    }

    /**
     * 4 + 3 = 7 stopPolling calls in total.
     */
    public void runAll() {
        runSecondLevel();
        runFirstLevel();
    }

    /**
     * Runs stageThree.runFull, which means 4 stopPolling calls.
     */
    public void parseAndRunChain() {
        stageThree.runFull();
    }

}
