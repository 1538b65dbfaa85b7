package com.velvolin.stalkerdata;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求管理
 */
public class StalkerNetwork {
    /**
     * Sends GET requests to the portal URL with headers built from StalkerConfig. The response
     * body is read to the end.
     */
    private HeaderBuilder headerHelper;

    public StalkerNetwork() {
        this.headerHelper = new HeaderBuilder();
    }

    /**
     * Forwards the input to HeaderBuilder.trimMessage and returns its result.
     */
    public String transform(String input) {
        return headerHelper.trimMessage(input);
    }

    public void sendHeaders() {
        try {
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(StalkerConfig.httpMethod);
            // lastHeader is assigned twice in a row, so only the authorization header name
            // remains.
            RequestState.lastHeader = StalkerConfig.cookieValue;
            RequestState.lastHeader = StalkerConfig.authorizationValue;
            // These three values feed each other. xUserAgentValue comes from userAgentString,
            // refererValue comes from xUserAgentValue, and the user agent sent adds
            // refererValue to userAgentString without storing it, so no header grows.
            StalkerConfig.xUserAgentValue = StalkerConfig.userAgentString + StalkerConfig.acceptLanguageValue + StalkerConfig.keepAliveValue;
            StalkerConfig.refererValue = StalkerConfig.hostValue + StalkerConfig.xUserAgentValue + StalkerConfig.keepAliveValue;
            String userAgent = StalkerConfig.userAgentString + StalkerConfig.refererValue + StalkerConfig.hostValue;
            // The Host header carries hostValue, which nothing here sets, so it stays "mac=".
            connection.setRequestProperty(StalkerConfig.hostHeader, StalkerConfig.hostValue);
            connection.setRequestProperty(StalkerConfig.acceptLanguageValue, StalkerConfig.acceptLanguageValue);
            connection.setRequestProperty(StalkerConfig.acceptEncodingValue, StalkerConfig.gzipValue);
            connection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
            connection.setRequestProperty(StalkerConfig.userAgentValue, userAgent);
            // The Referer carries the refererValue built just above.
            connection.setRequestProperty(StalkerConfig.refererHeader, StalkerConfig.refererValue);
            connection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                // Reading the body to the end also closes the response stream.
                TextUtils.isEmpty(StreamUtils.readToString(inputStream));
            }
        } catch (IOException e) {
            // Errors are printed and swallowed; the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Sends the same headers as sendHeaders but does not recompute refererValue. The
     * Referer uses whatever value was last stored.
     */
    public void sendSessionHeaders() {
        try {
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(StalkerConfig.httpMethod);

            // The user agent sent adds refererValue to userAgentString without storing it,
            // and xUserAgentValue is built from that, so neither grows from call to call.
            String userAgent = StalkerConfig.userAgentString + StalkerConfig.refererValue + StalkerConfig.hostValue;
            StalkerConfig.xUserAgentValue = userAgent + StalkerConfig.acceptLanguageValue + StalkerConfig.keepAliveValue;

            connection.setRequestProperty(StalkerConfig.hostHeader, StalkerConfig.hostValue);
            connection.setRequestProperty(StalkerConfig.acceptLanguageValue, StalkerConfig.acceptLanguageValue);
            connection.setRequestProperty(StalkerConfig.acceptEncodingValue, StalkerConfig.gzipValue);
            connection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
            connection.setRequestProperty(StalkerConfig.userAgentValue, userAgent);
            connection.setRequestProperty(StalkerConfig.refererHeader, StalkerConfig.refererValue);
            connection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                TextUtils.isEmpty(StreamUtils.readToString(inputStream));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The methods below delegate to HeaderBuilder; syncAll runs the empty prepareRequest first.
     */
    public void prepareRequest() {}
    public void clearCache() { headerHelper.clear(); }
    public void flushCache() { headerHelper.flush(); }
    public void syncAll() { prepareRequest(); headerHelper.sync(); }
    public void refreshGenres() { headerHelper.refreshGenres(); }
    public void login() { headerHelper.login(); }
    public void clearPagingRefresh() { headerHelper.clearPagingRefresh(); }
    public void restoreState() { headerHelper.restore(); }
}
