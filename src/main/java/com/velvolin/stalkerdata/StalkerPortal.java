package com.velvolin.stalkerdata;

import static com.velvolin.stalkerdata.StalkerConfig.*;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

// Core portal loader for Stalker portals.
public class StalkerPortal {

	/**
	 * These values are sent to the handler as Message.what codes.
	 */
	private static final int STATE_ERROR = 0;
	private static final int STATE_SUCCESS = 1;
	private static final int STATE_PENDING = 2;

	public static String token = "sss";
	public static String placeholderToken = "sss";
	/**
	 * This field is static, so every StalkerPortal shares it. Each step sets it to STATE_ERROR
	 * before its request and to STATE_SUCCESS only on success, so a non-200 reply or an empty body
	 * is sent as STATE_ERROR.
	 */
	private static int loadStatus;

	private Handler handler = new PortalHandler(this);

	private static int spareCounter;

	
	/**
	 * The profile request carries the Bearer token from the handshake. A 200 reply with a
	 * non-empty body is stored in StaData.strStalkerData and leads straight into requestGenres, so
	 * genres are requested only after a profile succeeds.
	 */
	private void requestProfile() {
		HttpURLConnection httpURLConnection = null;
		
		try {
			// serialNumber is appended exactly as StaData.setPortalSn stored it, with no encoding.
			String requestUrl = portalBaseUrl + "?type=stb&action=get_profile"
					+ "&hd=1"
					+ "&ver=ImageDescription:%200.2.18-r10-254;%20ImageDate:%20Wed%20Jan%2014%2013:36:32%20EET%202015;%20PORTAL%20version:%20IPTV;%20API%20Version:%20JS%20API%20version:%20331;%20STB%20API%20version:%20140;%20Player%20Engine%20version:%200x570"
					+ "&num_banks=2"
					+ "&stb_type=MAG254"
					+ "&image_version=218"
					+ "&device_id="
					+ "&device_id2="
					+ "&signature="
					+ "&auth_second_step=0"
					+ "&hw_version=2.5-IB-00"
					+ "&not_valid_token=0"
					+ "&JsHttpRequest=1-xml" + "&sn=" + serialNumber;

			StaData.strMsgShow = requestUrl;

			StaData.iStalkerConnectServerStatus = -103;
			loadStatus = STATE_ERROR;
			
			// This value is rebuilt on every request so that a newer handshake token is used. For
			// example, "Bearer " plus token "abc" gives "Bearer abc".
			authorizationValue = authPrefix + authToken;
			
			// Example: "mac=" + "AA:BB:CC:DD:EE:FF" + "; stb_lang=en; timezone=Europe%2FUzhgorod".
			cookieValue = cookieMacPrefix + portalMac + localeCookieSuffix;
			
			httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			
			httpURLConnection.setRequestMethod(httpMethod);
			StaData.strStalkerData = cookieValue;
			StaData.strMsgData = authorizationValue;

			
			httpURLConnection.setDoInput(true);
			httpURLConnection.setUseCaches(false);

			
			// HttpURLConnection rejects setRequestProperty once connected, so every header must be
			// set before connect().
			httpURLConnection
					.setRequestProperty(acceptLanguageHeader, acceptLanguageValue);
			httpURLConnection
					.setRequestProperty(acceptEncodingHeader, acceptEncodingValue);
			httpURLConnection.setRequestProperty(authorizationHeader,
					authorizationValue);
			httpURLConnection.setRequestProperty(xUserAgentHeader,
					xUserAgentValue);
			httpURLConnection.setRequestProperty(userAgentHeader, userAgentValue);
			httpURLConnection.setRequestProperty(cookieHeader, cookieValue);
			httpURLConnection.setRequestProperty(connectionHeader, keepAliveValue);

			// The profile and handshake requests wait 8 s to connect and 8 s to read. The genre
			// request and requestProfileQuiet use 5 s.
			httpURLConnection.setConnectTimeout(8000);
			httpURLConnection.setReadTimeout(8000);
			httpURLConnection.connect();

			// Only HTTP 200 advances the chain. Any other status skips the rest and sends
			// STATE_ERROR.
			if (httpURLConnection.getResponseCode() == 200) {
				InputStream inputStream = httpURLConnection.getInputStream();
				String response = StreamUtils.readToString(inputStream);
				Log.d("##########url == ", requestUrl);
				Log.d("##########a == ", response);
				
				
				if (!TextUtils.isEmpty(response)) {
					StaData.strMsgShow = requestUrl;
				
					StaData.strStalkerData = response;
					loadStatus = STATE_SUCCESS;
					StaData.iStalkerConnectServerStatus = 3;
					
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}

					// This call runs on the same thread inside this try. requestGenres catches its
					// own IOException and sends the status of the whole chain, so this method
					// sends nothing more.
					requestGenres();
					return;

				}

			}

		} catch (IOException e) {
			e.printStackTrace();
			// An IOException ends the chain as STATE_ERROR, and the status is still sent after the
			// catch.
			loadStatus = STATE_ERROR;

		} catch (Throwable th) {
			handler.sendEmptyMessage(loadStatus);
		}
		handler.sendEmptyMessage(loadStatus);
	}

	
	public void connectPortal() {
		portalBaseUrl = portalScheme + "://" + portalHost + "/"
				+ portalPath + scriptPath;

		requestHandshakeWithToken();

	}

	/**
	 * stalkerType selects the listing: 0 is live genres, 1 is vod categories, 2 is series
	 * categories. Any other value keeps the two-space string, so the URL ends in "  ".
	 */
	private void requestGenres() {

		HttpURLConnection httpURLConnection = null;
		try {
			String query = "  ";
			if (stalkerType == 0) {

				query = "?type=itv&action=get_genres&JsHttpRequest=1-xml";

			} else if (stalkerType == 1) {

				query = "?type=vod&action=get_categories&JsHttpRequest=1-xml";

			} else if (stalkerType == 2) {

				query = "?type=series&action=get_categories&JsHttpRequest=1-xml";

			}

			String requestUrl = portalBaseUrl + query;
			StaData.strMsgShow = requestUrl;

			StaData.iStalkerConnectServerStatus = -104;
			loadStatus = STATE_ERROR;
			
			authorizationValue = authPrefix + authToken;
			
			cookieValue = cookieMacPrefix + portalMac + localeCookieSuffix;

			httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();

			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			httpURLConnection.setRequestMethod(httpMethod);
			StaData.strMsgData = cookieValue;

			StaData.strMsgData = authorizationValue;

			httpURLConnection.setDoInput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection
					.setRequestProperty(acceptLanguageHeader, acceptLanguageValue);

			httpURLConnection
					.setRequestProperty(acceptEncodingHeader, acceptEncodingValue);
			httpURLConnection.setRequestProperty(authorizationHeader,
					authorizationValue);
			httpURLConnection.setRequestProperty(xUserAgentHeader,
					xUserAgentValue);
			httpURLConnection.setRequestProperty(userAgentHeader, userAgentValue);
			httpURLConnection.setRequestProperty(cookieHeader, cookieValue);
			httpURLConnection.setRequestProperty(connectionHeader, keepAliveValue);

			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setReadTimeout(5000);
			httpURLConnection.connect();

			if (httpURLConnection.getResponseCode() == 200) {
				InputStream inputStream = httpURLConnection.getInputStream();
				String genres = StreamUtils.readToString(inputStream);
				Log.d("##########url == ", requestUrl);
				Log.d("##########genre == ", genres);
				
				if (!TextUtils.isEmpty(genres)) {
					StaData.strStalkerData = genres;
					StaData.strMsgShow = requestUrl;
					StaData.iStalkerConnectServerStatus = -105;

					// The test is "> 0", not ">= 0", so "alias" must appear after the first
					// character. Only then does the status become 5 and the Favorites entry get
					// added.
					if (genres.indexOf("alias") > 0) {

						StaData.iStalkerConnectServerStatus = 5;
						// String.replace rewrites every "}]" in the body, not just the last one.
						// The Favorites object (id "991 Favorites", number 991) therefore follows
						// each array that ends with an object.
						if ((stalkerType == 0) || (stalkerType == 1)
								|| (stalkerType == 2)) {

							// append a "Favorites" category at the end of the list
							StaData.strStalkerData = StaData.strStalkerData
									.replace(
											"}]",
											"},{\"id\":\"991 Favorites\",\"title\":\"Favorites\",\"modified\":\"\",\"number\":991,\"alias\":\"Favorites\",\"censored\":0}]");
						}

					}

					loadStatus = STATE_SUCCESS;

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			loadStatus = STATE_ERROR;
		} catch (Throwable th) {

			handler.sendEmptyMessage(loadStatus);

		}

		Log.d("##########genre == " + loadStatus, StaData.strStalkerData);
		handler.sendEmptyMessage(loadStatus);
	}

	/**
	 * The genres are fetched synchronously, but the return value is always
	 * StalkerDefaults.defaultResult. Callers read the genres from StaData.strStalkerData.
	 */
	public String fetchGenreData() {
		requestGenres();
		return StalkerDefaults.defaultResult;
	}

	// 访问认证
	private void requestHandshake() {
		HttpURLConnection httpURLConnection = null;
		try {
			if (portalHost.indexOf("mdstream") > 0) {
				portalPath = "";
				scriptPath = "/magLoad.php";

			} else {
				portalPath = "stalker_portal";
			}
			portalBaseUrl = portalScheme + "://" + portalHost + "/" + portalPath
					+ scriptPath;

			// The token parameter is empty and no Authorization header is sent, because the
			// handshake is what issues the token.
			String requestUrl = StaData.strMsgShow = portalBaseUrl
					+ "?type=stb&action=handshake&token=&JsHttpRequest=1-xml";
			StaData.iStalkerConnectServerStatus = -102;
			loadStatus = STATE_ERROR;
			httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();

			httpURLConnection.setRequestMethod(httpMethod);

			cookieValue = cookieMacPrefix + portalMac + localeCookieSuffix;

			// the Accept-Encoding header slot is reused to send the Host header
			acceptEncodingHeader = "HOST";
			// These fields are static, so the change outlives this call. Every later profile and
			// genre request sends "HOST: portalHost" where "Accept-Encoding: gzip" was.
			acceptEncodingValue = portalHost;

			httpURLConnection.setRequestProperty(cookieHeader, cookieValue);
			httpURLConnection
					.setRequestProperty(acceptLanguageHeader, acceptLanguageValue);
			httpURLConnection
					.setRequestProperty(acceptEncodingHeader, acceptEncodingValue);
			httpURLConnection.setRequestProperty(xUserAgentHeader,
					xUserAgentValue);
			httpURLConnection.setRequestProperty(userAgentHeader, userAgentValue);
			httpURLConnection.setRequestProperty(connectionHeader, keepAliveValue);

			httpURLConnection.setConnectTimeout(8000);
			httpURLConnection.setReadTimeout(8000);

			httpURLConnection.connect();

			if (httpURLConnection.getResponseCode() == 200) {

				InputStream inputStream = httpURLConnection.getInputStream();

				String response = StreamUtils.readToString(inputStream);
				StaData.strMsgB = "stream2String-samtest-3";

				if (!TextUtils.isEmpty(response)) {

					try {

						// The token comes from js.token. Without it the step fails as on an
						// IOException, and no profile is requested.
						JSONObject jsonObject = new JSONObject(response)
								.getJSONObject("js");
						String newToken = jsonObject.getString("token");
						token = newToken;
						authToken = newToken;
						StaData.strMsgShow = newToken;
						StaData.strStalkerData = response;
						StaData.strMsgData = portalBaseUrl;

					} catch (JSONException e) {
						throw new IOException(e);
					}

					loadStatus = STATE_SUCCESS;
					StaData.iStalkerConnectServerStatus = 2;

					if (httpURLConnection != null) {
						try {
							httpURLConnection.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					requestProfile();
					return;
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
			loadStatus = STATE_ERROR;
		} catch (Throwable th) {

			handler.sendEmptyMessage(loadStatus);
		}
		handler.sendEmptyMessage(loadStatus);
	}

	// 访问认证
	private void requestHandshakeWithToken() {
		HttpURLConnection httpURLConnection = null;
		try {
			// This uses portalBaseUrl as connectPortal built it. Only the fallback handshake
			// rewrites the path.
			String requestUrl = StaData.strMsgShow = portalBaseUrl
					+ "?type=stb&action=handshake&token=&JsHttpRequest=1-xml";
			StaData.iStalkerConnectServerStatus = -102;
			loadStatus = STATE_ERROR;
			httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
			try {
				httpURLConnection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}

			httpURLConnection.setRequestMethod(httpMethod);

			cookieValue = cookieMacPrefix + portalMac + localeCookieSuffix;

			// the Accept-Encoding header slot is reused to send the Host header
			acceptEncodingHeader = "HOST";
			// This makes the same lasting header swap as requestHandshake, before the first
			// profile request.
			acceptEncodingValue = portalHost;

			httpURLConnection.setDoInput(true);
			httpURLConnection.setUseCaches(false);

			httpURLConnection.setRequestProperty(cookieHeader, cookieValue);

			httpURLConnection
					.setRequestProperty(acceptLanguageHeader, acceptLanguageValue);

			httpURLConnection
					.setRequestProperty(acceptEncodingHeader, acceptEncodingValue);

			httpURLConnection.setRequestProperty(xUserAgentHeader,
					xUserAgentValue);
			httpURLConnection.setRequestProperty(userAgentHeader, userAgentValue);
			httpURLConnection.setRequestProperty(connectionHeader, keepAliveValue);

			httpURLConnection.setConnectTimeout(8000);
			httpURLConnection.setReadTimeout(8000);
			httpURLConnection.connect();

			if (httpURLConnection.getResponseCode() == 200) {

				InputStream inputStream = httpURLConnection.getInputStream();

				String response = StreamUtils.readToString(inputStream);
				StaData.strMsgB = "stream2String-samtest-3";

				// The body must contain "token". Otherwise nothing chains, and STATE_ERROR is
				// sent.
				if ((!TextUtils.isEmpty(response)) && (response.indexOf("token") >= 0)) {

					try {

						JSONObject jsonObject = new JSONObject(response)
								.getJSONObject("js");
						String newToken = jsonObject.getString("token");
						token = newToken;
						authToken = newToken;
						StaData.strMsgShow = newToken;
						StaData.strStalkerData = response;
						StaData.strMsgData = portalBaseUrl;

					} catch (JSONException e) {
						throw new IOException(e);
					}

					loadStatus = STATE_SUCCESS;
					StaData.iStalkerConnectServerStatus = 2;

					if (httpURLConnection != null) {
						try {
							httpURLConnection.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					requestProfile();
					return;

				}

			} else {
				// A non-200 reply retries once through requestHandshake with a rebuilt URL, which
				// sends the status.
				requestHandshake();
				return;
			}

		} catch (IOException e) {
			e.printStackTrace();
			loadStatus = STATE_ERROR;
		} catch (Throwable th) {

			handler.sendEmptyMessage(loadStatus);
		}
		handler.sendEmptyMessage(loadStatus);
	}

	/**
	 * This sends the same get_profile request as requestProfile, but it never changes loadStatus,
	 * never messages the handler and never chains into requestGenres. Results land only in StaData
	 * fields, and IOExceptions are only logged.
	 */
	private void requestProfileQuiet() {
		HttpURLConnection httpURLConnection = null;
		
		try {
			String requestUrl = portalBaseUrl + "?type=stb&action=get_profile"
					+ "&hd=1"
					+ "&ver=ImageDescription:%200.2.18-r10-254;%20ImageDate:%20Wed%20Jan%2014%2013:36:32%20EET%202015;%20PORTAL%20version:%20IPTV;%20API%20Version:%20JS%20API%20version:%20331;%20STB%20API%20version:%20140;%20Player%20Engine%20version:%200x570"
					+ "&num_banks=2"
					+ "&stb_type=MAG254"
					+ "&image_version=218"
					+ "&device_id="
					+ "&device_id2="
					+ "&signature="
					+ "&auth_second_step=0"
					+ "&hw_version=2.5-IB-00"
					+ "&not_valid_token=0"
					+ "&JsHttpRequest=1-xml" + "&sn=" + serialNumber;

			StaData.strMsgShow = requestUrl;

			StaData.iStalkerConnectServerStatus = -103;
			
			authorizationValue = authPrefix + authToken;
			
			cookieValue = cookieMacPrefix + portalMac + localeCookieSuffix;

			httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
			httpURLConnection.setRequestMethod(httpMethod);
			StaData.strStalkerData = cookieValue;
			StaData.strMsgData = authorizationValue;

			

			httpURLConnection.setRequestProperty(authorizationHeader,
					authorizationValue);
			httpURLConnection.setRequestProperty(cookieHeader, cookieValue);
			httpURLConnection
					.setRequestProperty(acceptLanguageHeader, acceptLanguageValue);
			httpURLConnection
					.setRequestProperty(acceptEncodingHeader, acceptEncodingValue);
			httpURLConnection.setRequestProperty(xUserAgentHeader,
					xUserAgentValue);
			httpURLConnection.setRequestProperty(userAgentHeader, userAgentValue);
			httpURLConnection.setRequestProperty(connectionHeader, keepAliveValue);

			

			httpURLConnection.setDoInput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setReadTimeout(5000);

			httpURLConnection.connect();

			

			if (httpURLConnection.getResponseCode() == 200) {
				InputStream inputStream = httpURLConnection.getInputStream();

				String profile = StreamUtils.readToString(inputStream);
				StaData.strMsgC = "stream2String!!";
				if (!TextUtils.isEmpty(profile)) {
					StaData.strStalkerData = profile;
					StaData.strMsgShow = "test:" + requestUrl;
					StaData.strMsgB = profile;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These public wrappers each run requestGenres synchronously. The fetch* variants all return
	 * the constant defaultResult.
	 */
	public void refreshGenres() {
		requestGenres();
	}
	
	public void loadProfile() {
		requestProfile();
	}
	
	public void reloadGenres() {
		requestGenres();
	}
	
	public void syncGenres() {
		requestGenres();
	}

	public String fetchGenreResult() {
		requestGenres();
		return StalkerDefaults.defaultResult;
	}
	
	public String fetchGenreList() {
		requestGenres();
		return StalkerDefaults.defaultResult;
	}
	
	public String fetchGenreText() {
		requestGenres();
		return StalkerDefaults.defaultResult;
	}

}
