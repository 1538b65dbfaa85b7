package com.velvolin.stalkerdata;

import android.util.Log;

/**
 * Every field here that holds a result or progress is static, so all instances and every
 * StalkerPortal share it. strStalkerData holds the latest reply body or, briefly, the cookie text.
 */
public class StaData {
	public static int iStalkerConnectServerStatus;

	public static String strMsgB = " ";
	public static String strMsgC = " ";
	public static String strMsgData = "2";
	public static String strMsgShow = "1";
	public static String strMsgV = " ";
	public static String strStalkerData = "3";
	public static String strStalkerExpirydate = "";

	private StalkerNetwork loader = new StalkerNetwork();
	private StalkerClient account = new StalkerClient();

	public void setPortalLanguage(String language) {
		StalkerConfig.portalLanguage = language;
	}

	/**
	 * lastPortalMac and portalMac are always set together.
	 */
	public void setPortalMac(String macAddress) {
		StalkerConfig.lastPortalMac = macAddress;
		StalkerConfig.portalMac = macAddress;
	}

	public void setPortalSn(String serialNumber) {
		StalkerConfig.serialNumber = serialNumber;
	}

	public void setPortalTimeZone(String timeZone) {
		StalkerConfig.portalTimeZone = timeZone;
	}

	public void setPortalUrl(String url) {
		StalkerConfig.portalUrl = url;
	}

	public void setStalkerCateIndex(String cateIndex) {
		StalkerConfig.stalkerCateIndex = cateIndex;
	}

	/**
	 * The page is stored as text, so 3 becomes "3".
	 */
	public void setStalkerItvVodPage(int page) {
		StalkerConfig.itvVodPageValue = String.valueOf(page);
		
	}

	/**
	 * Any type other than 0 or 2 is named "vod". This also resets the language to "en" and the
	 * time zone, overriding earlier setPortalLanguage or setPortalTimeZone calls.
	 */
	public void setStalkerType(int type) {
		StalkerConfig.stalkerType = type;
		if (type == 0) {
			StalkerConfig.stalkerTypeName = "itv";
		} else if (type == 2) {
			StalkerConfig.stalkerTypeName = "series";
		} else {
			StalkerConfig.stalkerTypeName = "vod";
		}

		StalkerConfig.portalLanguage = "en";
		StalkerConfig.portalTimeZone = "Europe%2FUzhgorod";
	}

	/**
	 * The arguments are stored in StalkerConfig before the calls that follow. Any Exception is
	 * logged and "" is returned, so an empty result can mean failure.
	 */
	public synchronized String stalkerCommonData(int index, String commonStringA, String commonStringB) {

		Log.d("######stalkerCommonData", "i = " + index);
		Log.d("######stalkerCommonData", "str = " + commonStringA);
		Log.d("######stalkerCommonData", "str2 = " + commonStringB);
		
		StalkerConfig.commonStringA = commonStringA;
		StalkerConfig.commonStringB = commonStringB;
		StalkerConfig.commonIndex = index;

		try {
			account.getAccountInfo();
			loader.syncAll();
			loader.clearCache();
			account.sendRequest();
			loader.flushCache();
			return strStalkerData;
		} catch (Exception e) {
			Log.e("######stalkerCommonData", String.valueOf(e.getMessage()));
		}

		return "";

	}

	public void stalkerDataComf() {
		loader.clearPagingRefresh();
	}

	/**
	 * Example: language "en" and zone "Europe%2FUzhgorod" give "; stb_lang=en;
	 * timezone=Europe%2FUzhgorod". Changing the language or time zone has no effect on cookies
	 * until this runs again.
	 */
	public void stalkerDataInit() {
		StalkerConfig.localeCookieSuffix = "; stb_lang="
				+ StalkerConfig.portalLanguage + "; timezone="
				+ StalkerConfig.portalTimeZone;

		
		loader.flushCache();
		loader.syncAll();
		loader.clearCache();
		loader.restoreState();
		
		loader.prepareRequest();
		loader.login();
		loader.syncAll();
		loader.restoreState();
	}

	public String stalkerGetCateData() {
		return strStalkerData;
	}

	public String stalkerGetCateNewData() {
		loader.refreshGenres();
		return strStalkerData;
	}

	public synchronized String stalkerGetItvPageData() {
		loader.syncAll();
		loader.clearCache();
		// stalkerDataComf runs here only when pagingRefreshFlag is exactly 1.
		if (StalkerConfig.pagingRefreshFlag == 1) {
			stalkerDataComf();
		}
		account.fetchList();
		loader.flushCache();
		return strStalkerData;
	}

	public String stalkerGetPlayUrlCreate(String url) {
		return loader.transform(url);
	}

	public void stalkerSetCommonInfo(int epgPage, int intB,
			String stringC, String stringD) {
		StalkerConfig.commonStringC = stringC;
		StalkerConfig.commonStringD = stringD;
		StalkerConfig.epgPage = epgPage;
		StalkerConfig.commonIntB = intB;
	}

	public void stalkerSetSerialInfo(String movieId, String seasonId,
			String episodeId) {
		StalkerConfig.movieId = movieId;
		StalkerConfig.seasonId = seasonId;
		StalkerConfig.episodeId = episodeId;
	}
}
