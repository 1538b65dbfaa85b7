/*
 * Process-wide mutable settings shared through public static fields. StaData setters and UrlParser
 * write them, and PortalChecker and StalkerListLoader read them when building requests. Nothing
 * synchronizes access, so the last writer wins for every reader.
 */
package com.velvolin.sstalkerdata;

/*
Stalker相关数据、配置
*/
public class StalkerConfig {
	public static String spareMacQ = "mac=";
	public static String spareMacR = "mac=";
	public static String loadPath = "mac=";
	public static String portalFolder = "mac=";
	public static String stalkerCateIndex = "mac=";
	/**
	 * Cookie tail in which %2F is the URL-encoded "/" inside the timezone value.
	 */
	public static String timezoneOffset = "; stb_lang=en; timezone=Europe%2FUzhgorod";
	/**
	 * Keeps its trailing space, so text appended directly stays separated.
	 */
	public static String httpAuthPrefix = "Bearer ";
	public static String gzipValue = "gzip";
	/**
	 * Sent under xUserAgentHeader; sendFirstHeaders and sendSecondHeaders overwrite
	 * it on each call.
	 */
	public static String xUserAgentValue = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 1549 Mobile Safari/533.3";
	public static String userAgent = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 1549 Mobile Safari/533.3";
	public static String englishCode = "en,*";
	public static String getMethod = "GET";//Requests the specified resource.
	public static String cookieValueExtra = "";
	public static int length100 = 0;
	public static int cateIndex = 0;
	public static int stalkerIsonTout = 0;
	public static String portalParam = "mac=";
	public static String serialParam = "mac=";
	public static String stalkerSerialNumKey = "mac=";
	public static String stalkerSerialKey = "mac=";
	public static int webCount = 0;
	public static int stalkerEpgin = 0;
	public static int stalkerEpgMode = 0;
	public static int webStepSmart = 0;
	public static int webStepMode = 0;
	public static String portalUrl = "je";
	/**
	 * Overwritten by StaData.setPortalMac; the header requests send it as the Host header value.
	 */
	public static String portalMac = "gzip";
	public static String serialNumber = "X-User-Agent";
	
	/**
	 * portalScheme, portalHost, portalPath and portalFolder are filled by UrlParser.parseUrl and
	 * joined by PortalChecker.checkPortal. After parsing, portalFolder always ends in "/".
	 */
	public static String portalScheme = "mac=";
	public static String hostHeader = "HOST";
	public static String acceptLanguageHeader = "Accept-Language";
	public static String acceptEncodingHeader = "Accept-Encoding";
	public static String authorizationHeader = "Authorization";
	public static String xUserAgentValueA = "X-User-Agent";
	public static String userAgentHeader = "User-Agent";
	public static String refererHeader = "Referer";
	public static String cookieHeader = "Cookie";
	public static String connectionHeader = "Connection";
	public static String portalHost = "mac=";
	public static String refererValue = "mac=";
	public static String spareValueD = "mac=";
	public static String keepAliveValue = "Keep-Alive";
	public static String xUserAgentHeader = "Bearer ";
	public static String bearerValue = "mac=";
	public static String spareMacG = "mac=";
	public static String portalPath = "mac=";
	
	/**
	 * StalkerListLoader appends "?action=get_ordered_list..." directly, so this must be the load
	 * script URL with no query of its own.
	 */
	public static String portalBaseUrl = "mac=";
	/**
	 * Set by StaData.setStalkerType to "itv", "series" or "vod".
	 */
	public static String stalkerTypeName = "mac=";
	public static String itvVodPageValue = "mac=";
	public static String spareModulusA = "Model: MAG254; Link: WiFi";
	public static String spareGzipValue = "gzip";
	/**
	 * setPortalMac copies the MAC here as well as into portalMac.
	 */
	public static String spareMacB = "mac=";
};
