/*
 * Finds the portal's load script path. checkPortal joins the URL parts that UrlParser left in
 * StalkerConfig and downloads xpcom.common.js. It takes the path quoted after "+this.portal_path",
 * or else after "+this.portal_ip", and falls back to "//server/load.php" when neither appears. The
 * path is stored in StalkerConfig.scriptPath and StaData.strStalkerData. probePortal needs a
 * non-empty 200 response from portalUrl before it checks, while start calls checkPortal directly.
 * Each run ends by posting lastStatus to a CheckHandler, which ignores it.
 */
package com.velvolin.stalkerdata;

import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 门户检测
 */
public class PortalChecker {
    private static final int DEFAULT_STATUS = 0;
    private static int lastStatus;

    private Handler handler;

    public PortalChecker() {
        this.handler = new CheckHandler(this);
    }

    // 检测核心方法
    private void checkPortal() {
        try {
            String baseUrl = StalkerConfig.portalScheme + "://" + StalkerConfig.portalHost + "/" + StalkerConfig.portalPath + "/" + StalkerConfig.portalFolder;
            // No separator is added before the file name, so this relies on UrlParser leaving
            // portalFolder ending in "/".
            String fullUrl = baseUrl + "xpcom.common.js";
            // These are set before the request, so a failed or non-200 fetch leaves the previous
            // scriptPath as the reported result.
            StaData.strMsgData = fullUrl;
            StaData.strStalkerData = StalkerConfig.scriptPath;

            URL url = new URL(fullUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(StalkerConfig.httpMethod);
            connection.setConnectTimeout(11000);
            connection.setReadTimeout(11000);
            connection.connect();

            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                String jsContent = StreamUtils.readToString(inputStream);
                if (!TextUtils.isEmpty(jsContent)) {
                    int portalPathIndex = jsContent.indexOf("+this.portal_path");
                    if (portalPathIndex < 0) {
                        portalPathIndex = jsContent.indexOf("+this.portal_ip");
                    }

                    String loadPath;
                    if (portalPathIndex >= 0) {
                        String remaining = jsContent.substring(portalPathIndex);
                        int slashIndex = remaining.indexOf("/");
                        // For "+this.portal_path+'/server/load.php'", the "/" is at 19 and the
                        // next "'" is at 35, giving "/server/load.php".
                        int singleQuoteIndex = remaining.indexOf("'", slashIndex);
                        // The path runs from the first "/" to the next "'". If either is missing,
                        // substring throws and the Throwable branch runs instead.
                        loadPath = remaining.substring(slashIndex, singleQuoteIndex);
                    } else {
                        loadPath = "//server/load.php";
                    }

                    StalkerConfig.scriptPath = loadPath;
                    StaData.strMsgData = fullUrl;
                    StaData.strStalkerData = StalkerConfig.scriptPath;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // lastStatus becomes 0, and the post after the try still runs.
            lastStatus = DEFAULT_STATUS;
        } catch (Throwable t) {
            // A non-IO failure posts here and again after the try, so two messages go out.
            handler.sendEmptyMessage(lastStatus);
        }
        handler.sendEmptyMessage(lastStatus);
    }

    private void probePortal() {
        try {
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(StalkerConfig.httpMethod);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();

            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                String htmlContent = StreamUtils.readToString(inputStream);
                if (!TextUtils.isEmpty(htmlContent)) {
                    // checkPortal posts its own message, and this method then posts another.
                    checkPortal();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            lastStatus = DEFAULT_STATUS;
        } catch (Throwable t) {
            handler.sendEmptyMessage(lastStatus);
        }
        handler.sendEmptyMessage(lastStatus);
    }

    public void start() {
        checkPortal();
    }
}
