package com.velvolin.sstalkerdata;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 列表数据加载
 */
public class StalkerListLoader {

    /**
     * Builds the list request from portalBaseUrl and the content type. For example, after
     * setStalkerType(0) the query ends in "type=itv".
     */
    private void fetchOrderedList() {
        try {
            String apiUrl = StalkerConfig.portalBaseUrl
                    + "?action=get_ordered_list&fav=0&sortby=number&hd=0&JsHttpRequest=1-xml&type="
                    + StalkerConfig.stalkerTypeName;
            URL url = new URL(apiUrl);
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestMethod(StalkerConfig.getMethod);
            // Five-second connect and read limits, so an unreachable portal does not block the
            // caller indefinitely.
            httpConnection.setConnectTimeout(5000);
            httpConnection.setReadTimeout(5000);
            httpConnection.connect();
            // Only a 200 response is read. Any other code leaves StaData untouched, so callers see
            // the previous result.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpConnection.getInputStream();
                String cateJsonData = StreamUtils.readStream(inputStream);
                // An empty body also leaves the previous data and URL in place.
                if (!TextUtils.isEmpty(cateJsonData)) {
                    StaData.strStalkerData = cateJsonData;
                    StaData.strMsgData = apiUrl;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An unreachable portal or a timeout leaves no list, not the previous request's one.
            StaData.strStalkerData = "";
        }
    }

    /**
     * Load, reload and refresh all issue the same request.
     */
    public void loadList() {
        fetchOrderedList();
    }

    public void reloadList() {
        fetchOrderedList();
    }

    public void refreshList() {
        fetchOrderedList();
    }
}
