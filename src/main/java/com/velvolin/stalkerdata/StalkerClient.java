/*
 * Sends HTTP requests to a portal using only static state and publishes every outcome to static
 * fields. Each URL, header value and selector comes from StalkerConfig, and each result goes to
 * StaData, so nothing is passed in or returned. fetchList pages through channel or VOD lists,
 * sendRequest runs one portal action chosen by commonIndex and stalkerType, and getAccountInfo
 * fetches account details. Every path first sets a pending status (-107 for lists, -108
 * otherwise), rebuilds the authorization and cookie values, and sends the request. Only a 200
 * reply with a non-empty body stores the body and a success status of 7 or 8, so callers set
 * StalkerConfig first and read StaData afterwards.
 */
package com.velvolin.stalkerdata;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields of its own. Every method reads and writes static members of
 * StalkerConfig and StaData, so separate instances share the same inputs and write to the same
 * result fields. The choice of instance has no effect on what a call sends or where its result
 * lands.
 */
public class StalkerClient {
    // Loads a page of the channel / VOD list for the current category into StaData.
    private void fetchOrderedList() {
        // One try covers every branch, so an IOException from building the URL, setting the
        // method, connecting, reading the response code or reading the body stops the call at the
        // single handler at the end. MalformedURLException, ProtocolException and
        // SocketTimeoutException are all subclasses of IOException and end there too. Runtime
        // exceptions are not caught and reach whoever called fetchList.
        try {
            // Until a page arrives, the status is -107 and no earlier reply stands as this page.
            StaData.iStalkerConnectServerStatus = -107;
            StaData.strStalkerData = "";
            // stalkerType selects the list query. 0 builds genre-based lists sorted by number,
            // while 1 and 2 build category-based lists that also carry movie, season and episode
            // ids. Following the chain, 1 is taken by this first type-1 test and 2 falls through
            // to the Favorites test at the end. Any other value takes the branch just before that
            // test.
            if (StalkerConfig.stalkerType == 0) {
                // The category text decides between a favourites page and a normal page. Any
                // category containing the exact, case-sensitive substring "Favorites", such as "My
                // Favorites", takes the favourites query, while "favorites" in lower case does
                // not. A null stalkerCateIndex throws NullPointerException here, and the
                // IOException handler does not catch it.
                if (StalkerConfig.stalkerCateIndex.indexOf("Favorites") < 0) {
                    StringBuilder builder = new StringBuilder();
                    // portalBaseUrl is used as the whole endpoint, and the query text appended
                    // next starts with '?'. The base is therefore expected to end at its path with
                    // no query part of its own, because everything after it is added as plain
                    // text.
                    builder.append(StalkerConfig.portalBaseUrl);
                    // The action parameters are fixed literals, and only type varies here. It is
                    // taken from stalkerTypeName with no URL encoding. With stalkerTypeName "itv",
                    // the text so far ends "&sortby=number&hd=0&type=itv".
                    builder.append("?JsHttpRequest=1-xml&action=get_ordered_list&fav=0&sortby=number&hd=0&type=").append(StalkerConfig.stalkerTypeName);
                    // genre carries stalkerCateIndex and p carries itvVodPageValue, both appended
                    // as they stand. With category "5", page value 2 and type name "itv", the URL
                    // ends "&type=itv&genre=5&p=2". Each call fetches exactly one page, so walking
                    // through a list means changing itvVodPageValue and calling again.
                    builder.append("&genre=").append(StalkerConfig.stalkerCateIndex).append("&p=").append(StalkerConfig.itvVodPageValue);
                    String pageUrl = builder.toString();
                    // strMsgShow is set before any network step. After a failed or timed-out
                    // request it therefore still names the URL that was tried, while
                    // strStalkerData stays empty and the status stays -107.
                    StaData.strMsgShow = pageUrl;
                    // The authorization value is rebuilt from authPrefix and authToken before
                    // every request. A token replaced elsewhere between calls is therefore used by
                    // the very next request, with no separate reset step.
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    // The cookie text joins cookieMacPrefix, portalMac and localeCookieSuffix in
                    // that order. Like the authorization value, it is written back into a shared
                    // StalkerConfig field rather than a local variable. Code that reads
                    // cookieValue afterwards sees the value this request sent.
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    // openConnection only prepares the connection object, and no bytes are sent
                    // yet. new URL throws MalformedURLException when pageUrl has no protocol the
                    // platform recognises. Because that exception is an IOException, the call ends
                    // at the handler with status -107 and empty data.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(pageUrl).openConnection();
                    // The request method text comes from httpMethod. setRequestMethod throws
                    // ProtocolException, an IOException, when that text is not one
                    // HttpURLConnection accepts, so a bad value ends the call the same way a
                    // network failure does.
                    httpURLConnection.setRequestMethod(StalkerConfig.httpMethod);
                    // All seven request headers take both name and value from StalkerConfig. They
                    // must be set before connect() below, because HttpURLConnection throws
                    // IllegalStateException for new request properties once connected, and that
                    // exception would not be caught here.
                    httpURLConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    // The Authorization header reads authorizationValue, which was rebuilt a few
                    // statements earlier. If that rebuild moved below this line, the request would
                    // carry the value left behind by the previous request.
                    httpURLConnection.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    // The Cookie header uses the cookieValue just built. A portalMac changed
                    // before this call therefore takes effect on this request rather than only on
                    // the next one.
                    httpURLConnection.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    // List pages get 9000 ms limits, against the 5000 ms used by every other
                    // request in this class. A connect or read that runs past its limit throws
                    // SocketTimeoutException, which ends the call with status -107 and
                    // strStalkerData empty.
                    httpURLConnection.setConnectTimeout(9000);
                    httpURLConnection.setReadTimeout(9000);
                    // connect() opens the link. The getResponseCode call that follows sends the
                    // request if needed and reads the status line, and that call can itself throw
                    // IOException when the server closes the link or sends no valid reply.
                    httpURLConnection.connect();
                    // Only an exact 200 counts as success. Any other code, including other 2xx
                    // codes, returns at once without reading the body, leaving status -107 and an
                    // empty strStalkerData.
                    if (httpURLConnection.getResponseCode() != 200) {
                        return;
                    }
                    // Only a 200 reply reaches this read. StreamUtils.readToString turns the
                    // response stream into one String, and that String is tested before anything
                    // in StaData changes apart from the values set at the top.
                    String responseJson = StreamUtils.readToString(httpURLConnection.getInputStream());
                    // TextUtils.isEmpty is true for both null and a zero-length string, so either
                    // ends the call as a failure. A body of whitespace only is not empty and goes
                    // on to be stored.
                    if (TextUtils.isEmpty(responseJson)) {
                        return;
                    }
                    // In this method the body is stored before the status is set. A reader that
                    // sees status 7 can therefore rely on strStalkerData already holding this
                    // response; with -107 it holds this body or, when none came, "".
                    StaData.strStalkerData = responseJson;
                    StaData.strMsgShow = pageUrl;
                    StaData.iStalkerConnectServerStatus = 7;
                    // Status 7 is set first and kept only when the body contains the two letters
                    // "id" somewhere. indexOf matches any substring, so a body such as
                    // {"js":{"valid":0}} keeps status 7 just as a body with a real "id" key would.
                    if (responseJson.indexOf("id") >= 0) {
                        return;
                    }
                    // A body without "id" is not accepted as a page. The status returns to -107,
                    // the same value a network failure leaves, even though strStalkerData and
                    // strMsgShow were both updated just before.
                    StaData.iStalkerConnectServerStatus = -107;
                } else {
                    // This is the favourites branch for type 0, and the category text is not sent
                    // at all. genre=* and fav=1 stand in its place, so every category whose text
                    // contains "Favorites" produces the same request for a given page.
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    builder.append("?JsHttpRequest=1-xml&action=get_ordered_list&genre=*&fav=1&sortby=number&hd=0&type=").append(StalkerConfig.stalkerTypeName);
                    // Only the page number follows type in this query. With stalkerTypeName "itv"
                    // and page value 3, the query ends "&hd=0&type=itv&p=3".
                    builder.append("&p=").append(StalkerConfig.itvVodPageValue);
                    String pageUrl = builder.toString();
                    StaData.strMsgShow = pageUrl;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(pageUrl).openConnection();
                    httpURLConnection.setRequestMethod(StalkerConfig.httpMethod);
                    httpURLConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    // The two 9000 ms limits apply separately: one to making the connection and
                    // the other to each wait for incoming data. Exceeding either throws
                    // SocketTimeoutException and leaves strStalkerData as the empty string set at
                    // the top of the method.
                    httpURLConnection.setConnectTimeout(9000);
                    httpURLConnection.setReadTimeout(9000);
                    httpURLConnection.connect();
                    // HttpURLConnection follows redirect replies such as 301 or 302 by default,
                    // unless they switch protocol. Only the final code reached after redirects is
                    // compared with 200 here.
                    if (httpURLConnection.getResponseCode() != 200) {
                        return;
                    }
                    String responseJson = StreamUtils.readToString(httpURLConnection.getInputStream());
                    if (TextUtils.isEmpty(responseJson)) {
                        return;
                    }
                    // The favourites body replaces the empty string set at the top. strStalkerData
                    // therefore holds only this one page, and a later call for the next page
                    // replaces it rather than adding to it.
                    StaData.strStalkerData = responseJson;
                    StaData.strMsgShow = pageUrl;
                    StaData.iStalkerConnectServerStatus = 7;
                    // Favourites replies face the same substring test as normal pages. A reply
                    // with no "id" anywhere ends with status -107, so the status alone does not
                    // tell such a reply apart from a request that never got through.
                    if (responseJson.indexOf("id") >= 0) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = -107;
                }
            } else if (StalkerConfig.stalkerType == 1) {
                // The same case-sensitive "Favorites" substring test used for type 0 chooses here
                // between the category page and the favourites page.
                if (StalkerConfig.stalkerCateIndex.indexOf("Favorites") < 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    builder.append("?&JsHttpRequest=1-xml&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&fav=0&sortby=added&hd=0&not_ended=0&type=").append(StalkerConfig.stalkerTypeName);
                    // The literal movie_id=0, season_id=0 and episode_id=0 appear earlier in the
                    // query, and movieId, seasonId and episodeId are appended after them.
                    // Each of these three keys therefore appears twice, with the StalkerConfig
                    // values coming later in the query.
                    builder.append("&movie_id=").append(StalkerConfig.movieId).append("&season_id=").append(StalkerConfig.seasonId).append("&episode_id=").append(StalkerConfig.episodeId);
                    // For example, with category "12", page 1 and the three ids "0", the query
                    // ends "...&episode_id=0&category=12&p=1". As with genre, the category is
                    // appended without encoding.
                    builder.append("&category=").append(StalkerConfig.stalkerCateIndex).append("&p=").append(StalkerConfig.itvVodPageValue);
                    String pageUrl = builder.toString();
                    StaData.strMsgShow = pageUrl;
                    // authPrefix is joined directly to authToken, and no separator is added here.
                    // Any space the header value needs between scheme and token must already be
                    // part of authPrefix.
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(pageUrl).openConnection();
                    httpURLConnection.setRequestMethod(StalkerConfig.httpMethod);
                    httpURLConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    httpURLConnection.setConnectTimeout(9000);
                    httpURLConnection.setReadTimeout(9000);
                    httpURLConnection.connect();
                    if (httpURLConnection.getResponseCode() != 200) {
                        return;
                    }
                    String responseJson = StreamUtils.readToString(httpURLConnection.getInputStream());
                    if (TextUtils.isEmpty(responseJson)) {
                        return;
                    }
                    // For a type 1 category page the whole reply text is stored without parsing.
                    // Anything that needs single fields must take them from strStalkerData itself.
                    StaData.strStalkerData = responseJson;
                    StaData.strMsgShow = pageUrl;
                    StaData.iStalkerConnectServerStatus = 7;
                    if (responseJson.indexOf("id") >= 0) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = -107;
                } else {
                    // This is the favourites branch for type 1. Unlike the category page above, it
                    // sends no movie, season or episode ids and no category value, only the fixed
                    // favourites parameters, the type and the page.
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // category=*, fav=1 and sortby=name are literals. Favourites therefore come
                    // sorted by name, while the category pages of the same type use sortby=added.
                    builder.append("?JsHttpRequest=1-xml&action=get_ordered_list&category=*&fav=1&sortby=name&hd=0&not_ended=0&type=").append(StalkerConfig.stalkerTypeName);
                    // With page value 1 and stalkerTypeName "vod", the query ends
                    // "&not_ended=0&type=vod&p=1".
                    builder.append("&p=").append(StalkerConfig.itvVodPageValue);
                    String pageUrl = builder.toString();
                    StaData.strMsgShow = pageUrl;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(pageUrl).openConnection();
                    httpURLConnection.setRequestMethod(StalkerConfig.httpMethod);
                    httpURLConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    httpURLConnection.setConnectTimeout(9000);
                    httpURLConnection.setReadTimeout(9000);
                    httpURLConnection.connect();
                    if (httpURLConnection.getResponseCode() != 200) {
                        return;
                    }
                    String responseJson = StreamUtils.readToString(httpURLConnection.getInputStream());
                    if (TextUtils.isEmpty(responseJson)) {
                        return;
                    }
                    StaData.strStalkerData = responseJson;
                    StaData.strMsgShow = pageUrl;
                    StaData.iStalkerConnectServerStatus = 7;
                    if (responseJson.indexOf("id") >= 0) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = -107;
                }
            } else if (StalkerConfig.stalkerType == 1) {
                if (StalkerConfig.stalkerCateIndex.indexOf("Favorites") < 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    builder.append("?&JsHttpRequest=1-xml&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&fav=0&sortby=added&hd=0&not_ended=0&type=").append(StalkerConfig.stalkerTypeName);
                    builder.append("&movie_id=").append(StalkerConfig.movieId).append("&season_id=").append(StalkerConfig.seasonId).append("&episode_id=").append(StalkerConfig.episodeId);
                    builder.append("&category=").append(StalkerConfig.stalkerCateIndex).append("&p=").append(StalkerConfig.itvVodPageValue);
                    String pageUrl = builder.toString();
                    StaData.strMsgShow = pageUrl;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(pageUrl).openConnection();
                    httpURLConnection.setRequestMethod(StalkerConfig.httpMethod);
                    httpURLConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    httpURLConnection.setConnectTimeout(9000);
                    httpURLConnection.setReadTimeout(9000);
                    httpURLConnection.connect();
                    if (httpURLConnection.getResponseCode() != 200) {
                        return;
                    }
                    String responseJson = StreamUtils.readToString(httpURLConnection.getInputStream());
                    if (TextUtils.isEmpty(responseJson)) {
                        return;
                    }
                    StaData.strStalkerData = responseJson;
                    StaData.strMsgShow = pageUrl;
                    StaData.iStalkerConnectServerStatus = 7;
                    if (responseJson.indexOf("id") >= 0) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = -107;
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    builder.append("?JsHttpRequest=1-xml&action=get_ordered_list&category=*&fav=1&sortby=name&hd=0&not_ended=0&type=").append(StalkerConfig.stalkerTypeName);
                    builder.append("&p=").append(StalkerConfig.itvVodPageValue);
                    String pageUrl = builder.toString();
                    StaData.strMsgShow = pageUrl;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(pageUrl).openConnection();
                    httpURLConnection.setRequestMethod(StalkerConfig.httpMethod);
                    httpURLConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    httpURLConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    httpURLConnection.setConnectTimeout(9000);
                    httpURLConnection.setReadTimeout(9000);
                    httpURLConnection.connect();
                    if (httpURLConnection.getResponseCode() != 200) {
                        return;
                    }
                    String responseJson = StreamUtils.readToString(httpURLConnection.getInputStream());
                    if (TextUtils.isEmpty(responseJson)) {
                        return;
                    }
                    StaData.strStalkerData = responseJson;
                    StaData.strMsgShow = pageUrl;
                    StaData.iStalkerConnectServerStatus = 7;
                    if (responseJson.indexOf("id") >= 0) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = -107;
                }
            } else if (StalkerConfig.stalkerType != 2) {
                StaData.strMsgShow = "  ";
                StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("  ").openConnection();
                httpURLConnection.setRequestMethod(StalkerConfig.httpMethod);
                httpURLConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                httpURLConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                httpURLConnection.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                httpURLConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                httpURLConnection.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                httpURLConnection.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                httpURLConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                httpURLConnection.setConnectTimeout(9000);
                httpURLConnection.setReadTimeout(9000);
                httpURLConnection.connect();
                if (httpURLConnection.getResponseCode() != 200) {
                    return;
                }
                String responseJson = StreamUtils.readToString(httpURLConnection.getInputStream());
                if (TextUtils.isEmpty(responseJson)) {
                    return;
                }
                StaData.strStalkerData = responseJson;
                StaData.strMsgShow = "  ";
                StaData.iStalkerConnectServerStatus = 7;
                if (responseJson.indexOf("id") >= 0) {
                    return;
                }
                StaData.iStalkerConnectServerStatus = -107;
            } else if (StalkerConfig.stalkerCateIndex.indexOf("Favorites") < 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(StalkerConfig.portalBaseUrl);
                builder.append("?&JsHttpRequest=1-xml&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&fav=0&sortby=added&hd=0&not_ended=0&type=").append(StalkerConfig.stalkerTypeName);
                // With movieId "7", seasonId "2" and episodeId "0", this step adds
                // "&movie_id=7&season_id=2&episode_id=0" after the literal zeros already in the
                // query.
                builder.append("&movie_id=").append(StalkerConfig.movieId).append("&season_id=").append(StalkerConfig.seasonId).append("&episode_id=").append(StalkerConfig.episodeId);
                // category comes from stalkerCateIndex, which at this point is known not to
                // contain "Favorites". With category "12" and page value 4, the URL ends
                // "&category=12&p=4".
                builder.append("&category=").append(StalkerConfig.stalkerCateIndex).append("&p=").append(StalkerConfig.itvVodPageValue);
                String pageUrl = builder.toString();
                StaData.strMsgShow = pageUrl;
                StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(pageUrl).openConnection();
                httpURLConnection.setRequestMethod(StalkerConfig.httpMethod);
                httpURLConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                httpURLConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                httpURLConnection.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                httpURLConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                httpURLConnection.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                httpURLConnection.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                httpURLConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                httpURLConnection.setConnectTimeout(9000);
                httpURLConnection.setReadTimeout(9000);
                httpURLConnection.connect();
                if (httpURLConnection.getResponseCode() != 200) {
                    return;
                }
                String responseJson = StreamUtils.readToString(httpURLConnection.getInputStream());
                if (TextUtils.isEmpty(responseJson)) {
                    return;
                }
                StaData.strStalkerData = responseJson;
                StaData.strMsgShow = pageUrl;
                StaData.iStalkerConnectServerStatus = 7;
                if (responseJson.indexOf("id") >= 0) {
                    return;
                }
                StaData.iStalkerConnectServerStatus = -107;
            } else {
                // Type 2 favourites use the same fixed query as type 1 favourites: category=*,
                // fav=1 and sortby=name, followed by type and page, and no category text from the
                // caller.
                StringBuilder builder = new StringBuilder();
                builder.append(StalkerConfig.portalBaseUrl);
                builder.append("?JsHttpRequest=1-xml&action=get_ordered_list&category=*&fav=1&sortby=name&hd=0&not_ended=0&type=").append(StalkerConfig.stalkerTypeName);
                builder.append("&p=").append(StalkerConfig.itvVodPageValue);
                String pageUrl = builder.toString();
                StaData.strMsgShow = pageUrl;
                StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(pageUrl).openConnection();
                httpURLConnection.setRequestMethod(StalkerConfig.httpMethod);
                httpURLConnection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                httpURLConnection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                httpURLConnection.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                httpURLConnection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                httpURLConnection.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                httpURLConnection.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                httpURLConnection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                httpURLConnection.setConnectTimeout(9000);
                httpURLConnection.setReadTimeout(9000);
                httpURLConnection.connect();
                if (httpURLConnection.getResponseCode() != 200) {
                    return;
                }
                String responseJson = StreamUtils.readToString(httpURLConnection.getInputStream());
                if (TextUtils.isEmpty(responseJson)) {
                    return;
                }
                StaData.strStalkerData = responseJson;
                StaData.strMsgShow = pageUrl;
                StaData.iStalkerConnectServerStatus = 7;
                if (responseJson.indexOf("id") >= 0) {
                    return;
                }
                StaData.iStalkerConnectServerStatus = -107;
            }
        } catch (IOException ex) {
            // An I/O failure is only logged; the status stays at -107, set before the request.
            ex.printStackTrace();
        }
    }

    // Builds and sends the portal request selected by commonIndex (and stalkerType where it matters).
    private void sendRequestByMode() {
        // One try wraps every action. Each branch returns on its own, and any IOException,
        // including MalformedURLException and SocketTimeoutException, is printed and absorbed at
        // the end, leaving status -108.
        try {
            // commonIndex selects the portal action, and several actions then test stalkerType to
            // choose their query. The tests run in order, and a value matched by none of them
            // takes the final else at the bottom.
            if (StalkerConfig.commonIndex == 1) {
                StringBuilder builder = new StringBuilder();
                builder.append(StalkerConfig.portalBaseUrl);
                // set_last_id is sent whatever stalkerType holds. With stalkerTypeName "itv" and
                // commonStringA "42", the query is
                // "?action=set_last_id&JsHttpRequest=1-xml&type=itv&id=42". StringBuilder writes a
                // null commonStringA as the text "null", so that value is still sent.
                builder.append("?action=set_last_id&JsHttpRequest=1-xml&type=").append(StalkerConfig.stalkerTypeName).append("&id=").append(StalkerConfig.commonStringA);
                String strReqUrl = builder.toString();
                // -108 marks the request as pending. Unlike the list method, this method does not
                // clear strStalkerData, so while the status is -108 that field still holds
                // whatever an earlier call stored.
                StaData.iStalkerConnectServerStatus = -108;
                // Headers are prepared exactly as in the list method, from the same StalkerConfig
                // fields. This branch differs from it only in the URL, the status values and the
                // shorter timeouts.
                StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                curlConn.setRequestMethod(StalkerConfig.httpMethod);
                curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                // These action requests use 5000 ms limits for connecting and for each read wait,
                // shorter than the 9000 ms used for list pages.
                curlConn.setConnectTimeout(5000);
                curlConn.setReadTimeout(5000);
                curlConn.connect();
                // A reply code other than 200 returns here with status -108. strStalkerData and
                // strMsgData are left exactly as earlier calls set them.
                if (curlConn.getResponseCode() != 200) {
                    return;
                }
                String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                // A null or zero-length body counts as a failed request. The status stays -108 and
                // no StaData data field is touched.
                if (TextUtils.isEmpty(strResDataFull)) {
                    return;
                }
                // Status 8 is stored before strStalkerData and strMsgData here, the reverse of the
                // list method, which stores the body first and the status after.
                StaData.iStalkerConnectServerStatus = 8;
                StaData.strStalkerData = strResDataFull;
                // Action requests record their URL in strMsgData, not strMsgShow. strMsgShow keeps
                // whatever the list method last wrote.
                StaData.strMsgData = strReqUrl;
                if (StalkerConfig.commonIndex == 3) {
                    try {
                        StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                } else if (StalkerConfig.commonIndex != 15) {
                    return;
                } else {
                    try {
                        StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } else if (StalkerConfig.commonIndex == 2) {
                StringBuilder builder = new StringBuilder();
                builder.append(StalkerConfig.portalBaseUrl);
                // type is the literal stb here instead of stalkerTypeName, and real_action=play is
                // fixed text. Like set_last_id, this action is sent whatever stalkerType holds.
                builder.append("?JsHttpRequest=1-xml&type=stb&action=log&real_action=play&content_id=");
                // content_id takes commonStringA and param takes commonStringB, both unencoded.
                // With "101" and "x", the query ends "&content_id=101&param=x".
                builder.append(StalkerConfig.commonStringA).append("&param=").append(StalkerConfig.commonStringB);
                String strReqUrl = builder.toString();
                StaData.iStalkerConnectServerStatus = -108;
                StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                curlConn.setRequestMethod(StalkerConfig.httpMethod);
                curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                curlConn.setConnectTimeout(5000);
                curlConn.setReadTimeout(5000);
                curlConn.connect();
                if (curlConn.getResponseCode() != 200) {
                    return;
                }
                String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                if (TextUtils.isEmpty(strResDataFull)) {
                    return;
                }
                // A 200 reply with any non-empty text counts as success. Unlike the list method,
                // no "id" test is made, so whatever the portal wrote in the body still yields
                // status 8.
                StaData.iStalkerConnectServerStatus = 8;
                StaData.strStalkerData = strResDataFull;
                // strMsgData receives the full request URL, including content_id and param, so it
                // shows exactly which values were sent.
                StaData.strMsgData = strReqUrl;
                if (StalkerConfig.commonIndex == 3) {
                    try {
                        StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                } else if (StalkerConfig.commonIndex != 15) {
                    return;
                } else {
                    try {
                        StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } else if (StalkerConfig.commonIndex == 3) {
                if (StalkerConfig.stalkerType == 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // For type 0, series is sent with no value and forced_storage as the literal
                    // word undefined. type is still taken from stalkerTypeName.
                    builder.append("?JsHttpRequest=1-xml&action=create_link&series=&forced_storage=undefined&disable_ad=0&type=").append(StalkerConfig.stalkerTypeName);
                    // %20 is an already-encoded space, so the portal receives cmd as "ffmpeg", a
                    // space, then commonStringA. With commonStringA "abc", the query ends
                    // "&cmd=ffmpeg%20abc".
                    builder.append("&cmd=ffmpeg%20").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // Status 8 is set as soon as a non-empty 200 reply arrives, before the cmd
                    // field is looked for. Status 8 alone therefore does not mean a cmd was found.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    // On this path commonIndex is 3, so control enters here and js.cmd is taken
                    // from the reply. For a reply {"js":{"cmd":"abc"}}, strStalkerData ends as
                    // "abc" instead of the full JSON text.
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            // When the body is not a JSON object, or has no js object, or js has
                            // no cmd, the JSONException is printed and swallowed. strStalkerData
                            // keeps the full body stored just above, and the status stays 8.
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else if (StalkerConfig.stalkerType == 1) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // The type 1 link request differs from type 0: forced_storage is sent empty,
                    // there is no series parameter, and cmd gets no "ffmpeg" prefix.
                    builder.append("?JsHttpRequest=1-xml&action=create_link&forced_storage=&disable_ad=0&type=").append(StalkerConfig.stalkerTypeName);
                    // cmd is commonStringA exactly as given. With stalkerTypeName "vod" and
                    // commonStringA "abc", the query ends "&type=vod&cmd=abc".
                    builder.append("&cmd=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    // commonIndex is 3 here as well, so js.cmd replaces the stored body. The
                    // caller gets the same kind of result whichever of the two link queries was
                    // sent.
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            // A reply that fails to parse leaves the raw text in strStalkerData.
                            // Only the printed stack trace shows that no cmd was extracted.
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 4) {
                if (StalkerConfig.stalkerType == 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // The short EPG query sends the channel id from commonStringA as ch_id. With
                    // type name "itv" and ch_id "9", it ends "&type=itv&ch_id=9".
                    builder.append("?JsHttpRequest=1-xml&action=get_short_epg&type=").append(StalkerConfig.stalkerTypeName).append("&ch_id=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    // As in the other actions, -108 is set before connecting, and on any failure
                    // the status stays at this value.
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // The short EPG reply is stored exactly as received, with no JSON parsing.
                    // Reading individual programme entries is left to whatever reads
                    // strStalkerData.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 5) {
                if (StalkerConfig.stalkerType == 0) {
                    // The week query is fixed text after portalBaseUrl: type=epg and
                    // action=get_week, with no channel, date or page. commonStringA and
                    // commonStringB are not read on this path.
                    String strReqUrl = StalkerConfig.portalBaseUrl + "?JsHttpRequest=1-xml&type=epg&action=get_week";
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // The week reply goes into strStalkerData unparsed, and strMsgData records the
                    // fixed URL. Any non-empty 200 reply counts as success.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 6) {
                if (StalkerConfig.stalkerType == 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // ch_id takes commonStringA and date takes commonStringB exactly as given. No
                    // date format is built or checked here, so the caller must supply the text the
                    // portal expects.
                    builder.append("?JsHttpRequest=1-xml&type=epg&action=get_simple_data_table").append("&ch_id=").append(StalkerConfig.commonStringA).append("&date=").append(StalkerConfig.commonStringB);
                    // The page number is epgPage turned into decimal text, so epgPage 3
                    // gives "&p=3". A negative value is sent with its minus sign.
                    builder.append("&p=").append(StalkerConfig.epgPage);
                    String strReqUrl = builder.toString();
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // The EPG table reply is stored raw under status 8. Moving through its pages
                    // means changing epgPage and calling sendRequest again, and each call replaces
                    // strStalkerData.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 7) {
                // The watchdog query is fixed: cur_play_type=1, event_active_id=0 and init=0 are
                // literals. stalkerType is not consulted, so every portal type sends the same
                // request.
                String strReqUrl = StalkerConfig.portalBaseUrl + "?JsHttpRequest=1-xml&type=watchdog&action=get_events&cur_play_type=1&event_active_id=0&init=0";
                StaData.iStalkerConnectServerStatus = -108;
                StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                curlConn.setRequestMethod(StalkerConfig.httpMethod);
                curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                curlConn.setConnectTimeout(5000);
                curlConn.setReadTimeout(5000);
                curlConn.connect();
                if (curlConn.getResponseCode() != 200) {
                    return;
                }
                String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                if (TextUtils.isEmpty(strResDataFull)) {
                    return;
                }
                // The events reply is stored raw. Status 8 here says only that some non-empty text
                // arrived with code 200.
                StaData.iStalkerConnectServerStatus = 8;
                StaData.strStalkerData = strResDataFull;
                StaData.strMsgData = strReqUrl;
                if (StalkerConfig.commonIndex == 3) {
                    try {
                        StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                } else if (StalkerConfig.commonIndex != 15) {
                    return;
                } else {
                    try {
                        StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } else if (StalkerConfig.commonIndex == 8) {
                // commonIndex 8 sends the same account query as getAccountInfo but stores only the
                // raw reply. js.phone is not extracted, and strStalkerExpirydate keeps its
                // previous value.
                String strReqUrl = StalkerConfig.portalBaseUrl + "?JsHttpRequest=1-xml&type=account_info&action=get_main_info";
                StaData.iStalkerConnectServerStatus = -108;
                StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                curlConn.setRequestMethod(StalkerConfig.httpMethod);
                curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                curlConn.setConnectTimeout(5000);
                curlConn.setReadTimeout(5000);
                curlConn.connect();
                if (curlConn.getResponseCode() != 200) {
                    return;
                }
                String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                if (TextUtils.isEmpty(strResDataFull)) {
                    return;
                }
                // As elsewhere in this method, status 8 is written before the body and URL fields
                // that go with it.
                StaData.iStalkerConnectServerStatus = 8;
                StaData.strStalkerData = strResDataFull;
                StaData.strMsgData = strReqUrl;
                if (StalkerConfig.commonIndex == 3) {
                    try {
                        StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                } else if (StalkerConfig.commonIndex != 15) {
                    return;
                } else {
                    try {
                        StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } else if (StalkerConfig.commonIndex == 9) {
                if (StalkerConfig.stalkerType == 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // This favourites list has type fixed to itv instead of stalkerTypeName, while
                    // p still comes from itvVodPageValue. With page value 2, the query ends
                    // "&type=itv&p=2".
                    builder.append("?JsHttpRequest=1-xml&action=get_ordered_list&genre=*&fav=1&sortby=number&hd=0&type=itv").append("&p=").append(StalkerConfig.itvVodPageValue);
                    String strReqUrl = builder.toString();
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // Compared with the type 0 favourites page from fetchList, this result ends
                    // under status 8 rather than 7. It is recorded in strMsgData instead of
                    // strMsgShow, and no "id" test is made on it.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 10) {
                if (StalkerConfig.stalkerType == 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // set_fav for itv sends the channel id in fav_ch from commonStringA. With
                    // "12", the query ends "&action=set_fav&fav_ch=12".
                    builder.append("?JsHttpRequest=1-xml&type=itv&action=set_fav&fav_ch=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    // pagingRefreshFlag is raised before the request is sent, so it is 1 even when
                    // the request then fails. Nothing in this class sets it back.
                    StalkerConfig.pagingRefreshFlag = 1;
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // Status 8 is reached only after code 200 and a non-empty body. The
                    // pagingRefreshFlag raised earlier is not tied to this outcome.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 11) {
                if (StalkerConfig.stalkerType == 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // The archive link query passes commonStringA as ch_id. With "9", it ends
                    // "&action=get_link_for_channel&ch_id=9".
                    builder.append("?JsHttpRequest=1-xml&type=tv_archive&action=get_link_for_channel&ch_id=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // The archive reply is kept raw. Unlike the link actions selected by 3 and 15,
                    // nothing is extracted from it.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 11) {
                if (StalkerConfig.stalkerType == 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    builder.append("?JsHttpRequest=1-xml&type=tv_archive&action=get_link_for_channel&ch_id=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 12) {
                if (StalkerConfig.stalkerType == 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // The archive file path is built around commonStringA: a literal "auto", an
                    // encoded space, the /media/ prefix, the value, then ".mpg". With "555", the
                    // query ends "cmd=auto%20/media/555.mpg".
                    builder.append("?JsHttpRequest=1-xml&type=tv_archive&action=create_link&disable_ad=0&download=0&cmd=auto%20/media/").append(StalkerConfig.commonStringA).append(".mpg");
                    String strReqUrl = builder.toString();
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // Although this is a create_link action, the reply is stored as received. Only
                    // commonIndex 3 and 15 extract js.cmd, so any link inside must be read from
                    // the raw text.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 13) {
                if (StalkerConfig.stalkerType == 1) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // Adding a type 1 favourite sends type as the literal vod and video_id as
                    // commonStringA. With "77", the query ends
                    // "&type=vod&action=set_fav&video_id=77".
                    builder.append("?JsHttpRequest=1-xml&type=vod&action=set_fav&video_id=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    // The flag is raised before sending, as in the itv favourite action, so it is
                    // 1 whether or not the portal accepts the change.
                    StalkerConfig.pagingRefreshFlag = 1;
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // A successful reply is stored raw. The status shows only that a non-empty 200
                    // reply arrived, not what the portal said about the favourite.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else if (StalkerConfig.stalkerType != 2) {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // For stalkerType 2 this sends the same vod set_fav request as type 1 and
                    // raises pagingRefreshFlag the same way. Types 1 and 2 differ only in how they
                    // reach this action.
                    builder.append("?JsHttpRequest=1-xml&type=vod&action=set_fav&video_id=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    StalkerConfig.pagingRefreshFlag = 1;
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 14) {
                if (StalkerConfig.stalkerType == 1) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // Removing a type 1 favourite uses del_fav with video_id from commonStringA.
                    // With "77", the query ends "&type=vod&action=del_fav&video_id=77".
                    builder.append("?JsHttpRequest=1-xml&type=vod&action=del_fav&video_id=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    // The flag is raised before the request, so it is set even when the removal
                    // then fails or times out.
                    StalkerConfig.pagingRefreshFlag = 1;
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // The removal reply is stored raw under status 8, and strMsgData records the
                    // URL with the video id that was sent.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else if (StalkerConfig.stalkerType != 2) {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // stalkerType 2 sends the same vod del_fav request as type 1, with the same
                    // flag change before sending.
                    builder.append("?JsHttpRequest=1-xml&type=vod&action=del_fav&video_id=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    StalkerConfig.pagingRefreshFlag = 1;
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 15) {
                if (StalkerConfig.stalkerType == 1) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // The link query for this action fixes type to vod whatever stalkerTypeName
                    // holds, and sends forced_storage empty.
                    builder.append("?JsHttpRequest=1-xml&action=create_link&forced_storage=&disable_ad=0&type=vod");
                    // cmd takes commonStringA and series takes commonStringB. With "abc" and "3",
                    // the query ends "&cmd=abc&series=3".
                    builder.append("&cmd=").append(StalkerConfig.commonStringA).append("&series=").append(StalkerConfig.commonStringB);
                    String strReqUrl = builder.toString();
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // Status 8 is set before js.cmd is looked for, so a reply without it still
                    // ends as status 8 with the full text stored.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    // With commonIndex 15 on this path, neither this test nor the != 15 test below
                    // is true. Control reaches the final else, which extracts js.cmd.
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            // For a reply {"js":{"cmd":"xyz"}}, strStalkerData becomes "xyz". If
                            // parsing fails, the full reply stored just above remains.
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else if (StalkerConfig.stalkerType != 2) {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // stalkerType 2 sends the same vod link query as type 1, with commonStringA as
                    // cmd and commonStringB as series.
                    builder.append("?JsHttpRequest=1-xml&action=create_link&forced_storage=&disable_ad=0&type=vod");
                    builder.append("&cmd=").append(StalkerConfig.commonStringA).append("&series=").append(StalkerConfig.commonStringB);
                    String strReqUrl = builder.toString();
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 16) {
                if (StalkerConfig.stalkerType == 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // The favourites status switch sends a fixed fav_itv_on=1 and reads no caller
                    // input, so commonStringA and commonStringB are not used.
                    String strReqUrl = builder.append("?JsHttpRequest=1-xml&type=itv&action=set_fav_status&fav_itv_on=1").toString();
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // A non-empty 200 reply gives status 8 with the raw reply stored. No field of
                    // the reply is checked to confirm that the switch took effect.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 17) {
                if (StalkerConfig.stalkerType == 1) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // Unlike commonIndex 13, type here comes from stalkerTypeName, and action
                    // comes before type in the query. With "vod" and "77", the query ends
                    // "&action=set_fav&type=vod&video_id=77".
                    builder.append("?JsHttpRequest=1-xml&action=set_fav&type=").append(StalkerConfig.stalkerTypeName).append("&video_id=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    // The flag is raised before the request, as in the other favourite actions, so
                    // it does not show whether the add succeeded.
                    StalkerConfig.pagingRefreshFlag = 1;
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // The reply is stored raw, and strMsgData holds the URL, including the type
                    // name that was sent.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else if (StalkerConfig.stalkerType != 2) {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // stalkerType 2 sends the same request as type 1, with the type taken from
                    // stalkerTypeName and video_id from commonStringA.
                    builder.append("?JsHttpRequest=1-xml&action=set_fav&type=").append(StalkerConfig.stalkerTypeName).append("&video_id=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    StalkerConfig.pagingRefreshFlag = 1;
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else if (StalkerConfig.commonIndex == 18) {
                if (StalkerConfig.stalkerType == 1) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // Removal mirrors commonIndex 17 with del_fav. With "vod" and "77", the query
                    // ends "&action=del_fav&type=vod&video_id=77".
                    builder.append("?JsHttpRequest=1-xml&action=del_fav&type=").append(StalkerConfig.stalkerTypeName).append("&video_id=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    // The flag is raised before sending here too, so it is 1 regardless of the
                    // portal's answer.
                    StalkerConfig.pagingRefreshFlag = 1;
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    // Success stores the raw reply. A caller that needs the updated list can use
                    // pagingRefreshFlag to fetch it again through fetchList.
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else if (StalkerConfig.stalkerType != 2) {
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = "  ";
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StalkerConfig.portalBaseUrl);
                    // stalkerType 2 sends the same del_fav request as type 1 and raises the same
                    // flag.
                    builder.append("?JsHttpRequest=1-xml&action=del_fav&type=").append(StalkerConfig.stalkerTypeName).append("&video_id=").append(StalkerConfig.commonStringA);
                    String strReqUrl = builder.toString();
                    StalkerConfig.pagingRefreshFlag = 1;
                    StaData.iStalkerConnectServerStatus = -108;
                    StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                    StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                    HttpURLConnection curlConn = (HttpURLConnection) new URL(strReqUrl).openConnection();
                    curlConn.setRequestMethod(StalkerConfig.httpMethod);
                    curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                    curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                    curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                    curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                    curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                    curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                    curlConn.setConnectTimeout(5000);
                    curlConn.setReadTimeout(5000);
                    curlConn.connect();
                    if (curlConn.getResponseCode() != 200) {
                        return;
                    }
                    String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                    if (TextUtils.isEmpty(strResDataFull)) {
                        return;
                    }
                    StaData.iStalkerConnectServerStatus = 8;
                    StaData.strStalkerData = strResDataFull;
                    StaData.strMsgData = strReqUrl;
                    if (StalkerConfig.commonIndex == 3) {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (StalkerConfig.commonIndex != 15) {
                        return;
                    } else {
                        try {
                            StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } else {
                StaData.iStalkerConnectServerStatus = -108;
                StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
                StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
                HttpURLConnection curlConn = (HttpURLConnection) new URL("  ").openConnection();
                curlConn.setRequestMethod(StalkerConfig.httpMethod);
                curlConn.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
                curlConn.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
                curlConn.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
                curlConn.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
                curlConn.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
                curlConn.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
                curlConn.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
                curlConn.setConnectTimeout(5000);
                curlConn.setReadTimeout(5000);
                curlConn.connect();
                if (curlConn.getResponseCode() != 200) {
                    return;
                }
                String strResDataFull = StreamUtils.readToString(curlConn.getInputStream());
                if (TextUtils.isEmpty(strResDataFull)) {
                    return;
                }
                StaData.iStalkerConnectServerStatus = 8;
                StaData.strStalkerData = strResDataFull;
                StaData.strMsgData = "  ";
                if (StalkerConfig.commonIndex == 3) {
                    try {
                        StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                } else if (StalkerConfig.commonIndex != 15) {
                    return;
                } else {
                    try {
                        StaData.strStalkerData = new JSONObject(strResDataFull).getJSONObject("js").getString("cmd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        } catch (IOException ex) {
            // The exception is printed and absorbed. The status stays at -108 from before the
            // request, and no retry is made.
            ex.printStackTrace();
        }
    }

    /**
     * Public entry for every portal action other than list paging. All inputs are read from static
     * StalkerConfig fields at call time, and all results go to static StaData fields, so the
     * caller must set commonIndex, stalkerType, stalkerTypeName and commonStringA/B or epgPage
     * before calling. The call blocks on network I/O. On Android, calling it from the main thread
     * raises NetworkOnMainThreadException, which is a RuntimeException and is not caught by the
     * IOException handler inside.
     */
    public void sendRequest() {
        // sendRequest hands off to the private dispatcher with no checks of its own. The result
        // can be read only through the StaData fields afterwards.
        sendRequestByMode();
    }

    /**
     * fetchList is the public entry for list paging. It blocks on network I/O and reports only
     * through StaData, ending with status -107 or 7. Set stalkerType, stalkerTypeName,
     * stalkerCateIndex, itvVodPageValue and, for types 1 and 2, movieId, seasonId and episodeId
     * before calling. As with sendRequest, a call from the Android main thread raises an uncaught
     * NetworkOnMainThreadException.
     */
    public void fetchList() {
        fetchOrderedList();
    }

    /**
     * Fetches the account's main info. When the reply mentions "phone", the method copies js.phone
     * into strStalkerExpirydate, falling back to "NOT AVAILABLE" when it cannot be read. Statuses
     * follow the action requests: -108 while pending and 8 after a non-empty 200 reply.
     */
    public void getAccountInfo() {
        try {
            int commonIndex = StalkerConfig.commonIndex;
            // The query is fixed and takes no caller input. Unlike the dispatcher, this method
            // sends it whatever commonIndex and stalkerType hold.
            String strReqUrl = StalkerConfig.portalBaseUrl + "?JsHttpRequest=1-xml&type=account_info&action=get_main_info";
            // -108 is set before connecting. If the request fails, the status stays at -108 and
            // strStalkerExpirydate keeps its earlier value.
            StaData.iStalkerConnectServerStatus = -108;
            StalkerConfig.authorizationValue = StalkerConfig.authPrefix + StalkerConfig.authToken;
            StalkerConfig.cookieValue = StalkerConfig.cookieMacPrefix + StalkerConfig.portalMac + StalkerConfig.localeCookieSuffix;
            HttpURLConnection connection = (HttpURLConnection) new URL(strReqUrl).openConnection();
            connection.setRequestMethod(StalkerConfig.httpMethod);
            connection.setRequestProperty(StalkerConfig.acceptLanguageHeader, StalkerConfig.acceptLanguageValue);
            connection.setRequestProperty(StalkerConfig.acceptEncodingHeader, StalkerConfig.acceptEncodingValue);
            connection.setRequestProperty(StalkerConfig.authorizationHeader, StalkerConfig.authorizationValue);
            connection.setRequestProperty(StalkerConfig.xUserAgentHeader, StalkerConfig.xUserAgentValue);
            connection.setRequestProperty(StalkerConfig.userAgentHeader, StalkerConfig.userAgentValue);
            connection.setRequestProperty(StalkerConfig.cookieHeader, StalkerConfig.cookieValue);
            connection.setRequestProperty(StalkerConfig.connectionHeader, StalkerConfig.keepAliveValue);
            // Account info uses the same 5000 ms limits as the other action requests.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            // A non-200 reply returns here and leaves strStalkerData, strMsgData and
            // strStalkerExpirydate as earlier calls set them.
            if (connection.getResponseCode() != 200) {
                return;
            }
            String resUserInfo = StreamUtils.readToString(connection.getInputStream());
            if (TextUtils.isEmpty(resUserInfo)) {
                return;
            }
            // As in the dispatcher, status 8 is stored before the body and URL.
            StaData.iStalkerConnectServerStatus = 8;
            StaData.strStalkerData = resUserInfo;
            StaData.strMsgData = strReqUrl;
            // contains("phone") is a plain substring test. The word anywhere in the body, as a key
            // or inside a value, sends control into JSON parsing.
            if (resUserInfo.contains("phone")) {
                try {
                    // For a reply {"js":{"phone":"X"}}, strStalkerExpirydate becomes "X".
                    // strStalkerData keeps the full reply, because only the expiry field is
                    // updated here.
                    StaData.strStalkerExpirydate = new JSONObject(resUserInfo).getJSONObject("js").getString("phone");
                    Log.e("Expiry Date", StaData.strStalkerData);
                } catch (JSONException e) {
                    // When the reply is not JSON or lacks js.phone, the fixed text "NOT AVAILABLE"
                    // is stored. The field does not keep a value from an earlier call.
                    StaData.strStalkerExpirydate = "NOT AVAILABLE";
                    Log.e("Expiry Date", StaData.strStalkerData);

                    e.printStackTrace();
                }

                // After the phone branch the method returns whether parsing succeeded or not, so
                // the commonIndex test below is not reached.
                return;
            } else if (StalkerConfig.commonIndex != 15) {
                return;
            } else {
                try {
                    // With commonIndex 15, js.cmd replaces the stored body, as in the dispatcher's
                    // link actions. A JSONException leaves the full body in place.
                    StaData.strStalkerData = new JSONObject(resUserInfo).getJSONObject("js").getString("cmd");
                    Log.e("Expiry Date", StaData.strStalkerData);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
        } catch (IOException e) {
            // An IOException here is printed and absorbed. The status stays -108, and neither
            // strStalkerData nor strStalkerExpirydate changes.
            e.printStackTrace();
        }
    }
}
