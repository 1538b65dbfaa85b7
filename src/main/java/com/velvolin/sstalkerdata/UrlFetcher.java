package com.velvolin.sstalkerdata;

import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests the portal page and stores the path found in it into StalkerConfig.loadPath, and the
 * list request's base URL built from it into StalkerConfig.portalBaseUrl. The network calls run on the
 * calling thread.
 */
public class UrlFetcher {
    private static final int DEFAULT_STATE = 0;
    /**
     * Static, so all instances share it. The code here only ever sets it to DEFAULT_STATE.
     */
    private static int status = DEFAULT_STATE;

    private Handler handler = new FetchHandler(this);

    private void fetchPortalPath() {
        try {
            URL url = new URL(StalkerConfig.portalScheme + ":" + "//" +
                    StalkerConfig.portalHost + "/" + StalkerConfig.portalPath + "/" + StalkerConfig.portalFolder);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StalkerConfig.getMethod);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                String html = StreamUtils.readStream(inputStream);
                if (!TextUtils.isEmpty(html)){
                    // Path follows the portal_path marker, up to the next single quote
                    final String PORTAL_PATH_TEXT = "+this.portal_path";
                    // If the marker is absent, indexOf gives -1 and substring throws. The
                    // Throwable catch handles that.
                    html = html.substring(html.indexOf(PORTAL_PATH_TEXT));
                    final String QUOTE = "'";
                    // Keeps the text from the first slash after the marker up to, but not
                    // including, the next single quote after that slash.
                    StalkerConfig.loadPath = html.substring(html.indexOf("/"), html.indexOf(QUOTE, html.indexOf("/")) );
                    // The list request's base URL: scheme://host/path and the load path.
                    StalkerConfig.portalBaseUrl = StalkerConfig.portalScheme + "://" + StalkerConfig.portalHost + "/"
                            + StalkerConfig.portalPath + StalkerConfig.loadPath;
                }
            }

        } catch (IOException e){
            e.printStackTrace();
            status = DEFAULT_STATE;
        } catch (Throwable e){
            // After a non-IO failure the message is sent here and once more below.
            handler.sendEmptyMessage(status);
        }
        // Sent after every attempt, whether it succeeded or hit an IO failure.
        handler.sendEmptyMessage(status);
    }

    private void checkServerUrl() {
        try {
            URL url = new URL(StalkerConfig.portalUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StalkerConfig.getMethod );
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                String html = StreamUtils.readStream(inputStream);
                if (!TextUtils.isEmpty(html)){
                    // The path is fetched only when the portal answers 200 with a non-empty body.
                    // That nested call sends its own message too.
                    fetchPortalPath();
                }
            }

        } catch (IOException e){
            e.printStackTrace();
            status = DEFAULT_STATE;
        } catch (Throwable e){
            handler.sendEmptyMessage(status);
        }
        handler.sendEmptyMessage(status);
    }

    /**
     * Blocks until both requests finish or time out.
     */
    public void start() {
        checkServerUrl();
    }

}
