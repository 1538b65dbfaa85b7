package com.velvolin.stalkerdata;

/**
 * These are shared, mutable, static settings read by every request. Many start as "mac=" and must
 * be set before connectPortal. The handshake rewrites acceptEncodingHeader, acceptEncodingValue,
 * portalPath and portalBaseUrl. stalkerDataInit rebuilds localeCookieSuffix.
 */
public class StalkerConfig {
	public static String cookieHeader = "Cookie";
	public static String connectionHeader = "Connection";
	public static String portalHost = "mac=";
	public static String cookieValue = "mac=";
	public static String hostValue = "mac=";
	public static String keepAliveValue = "Keep-Alive";
	public static String authorizationValue = "Bearer ";
	public static String cookieMacPrefix = "mac=";
	public static String spareMacB = "mac=";
	public static String portalPath = "mac=";
	public static String portalBaseUrl = "mac=";
	public static String stalkerTypeName = "mac=";
	public static String itvVodPageValue = "mac=";
	public static String xUserAgentValue = "Model: MAG254; Link: WiFi";
	public static String acceptEncodingValue = "gzip";
	public static String portalMac = "mac=";
	public static String portalLanguage = "mac=";
	public static String portalTimeZone = "mac=";
	public static String scriptPath = "mac=";
	public static String portalFolder = "mac=";
	public static String stalkerCateIndex = "mac=";
	/**
	 * This default cookie suffix is replaced whenever StaData.stalkerDataInit runs.
	 */
	public static String localeCookieSuffix = "; stb_lang=en; timezone=Europe%2FUzhgorod";
	public static String authPrefix = "Bearer ";
	/**
	 * This stays "gzip" until a handshake stores a real token, so an earlier profile request would
	 * send "Bearer gzip".
	 */
	public static String authToken = "gzip";
	public static String userAgentValue = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 1549 Mobile Safari/533.3";
	public static String acceptLanguageValue = "en,*";
	public static String httpMethod = "GET";
	public static String emptyPlaceholder = "";
	public static int stalkerType = 0;
	public static String movieId = "0";
	public static String seasonId = "0";
	public static String episodeId = "0";
	public static int commonIndex = 0;
	public static int spareIndex = 0;
	public static String commonStringA = "mac=";
	public static String commonStringB = "mac=";
	public static String commonStringC = "mac=";
	public static String commonStringD = "mac=";
	public static int epgPage = 0;
	public static int commonIntB = 0;
	public static int pagingRefreshFlag = 0;
	public static String portalUrl = "je";
	public static String lastPortalMac = "gzip";
	/**
	 * serialNumber is appended to the get_profile URL as "&sn=".
	 */
	public static String serialNumber = "X-User-Agent";
	public static String portalScheme = "mac=";
	public static String hostHeader = "HOST";
	public static String acceptLanguageHeader = "Accept-Language";
	public static String acceptEncodingHeader= "Accept-Encoding";
	public static String authorizationHeader = "Authorization";
	public static String xUserAgentHeader = "X-User-Agent";
	public static String userAgentHeader = "User-Agent";
	public static String refererHeader = "Referer";
	public static String userAgentString = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 1549 Mobile Safari/533.3";
	public static String refererValue = "mac=";
	public static String gzipValue = "gzip";
}
