/*
 * Front end for a Stalker portal client. The setters write the portal MAC, serial, URL, category,
 * page and content type into static StalkerConfig fields. Each fetch method runs a fixed order of
 * RequestDispatcher steps or the StalkerListLoader, then returns the static strStalkerData. No
 * result comes back through the steps' return values; everything moves through those shared static
 * fields. The setters must therefore run before the fetch that needs them, and concurrent callers
 * overwrite each other.
 */
package com.velvolin.sstalkerdata;

/**
 * Stalker协议各种数据处理方法
 * 
 */
public class StaData
{
	public static String strMsgData = "sss3";//消息返回
	public static String strMsgShow = "sss";//消息返回
	/**
	 * Every String method below returns this. It holds whatever the last step stored, such as list
	 * JSON, or "" after a failed list request, and it keeps its old value when a step writes
	 * nothing.
	 */
	public static String strStalkerData = "sss4";
	
	/**
	 * Each StaData owns its own dispatcher and loader, yet their inputs and outputs live in static
	 * fields shared by all instances.
	 */
	private RequestDispatcher commandRunner;
	private StalkerListLoader listLoader;

	public StaData() {
		super();
		this.commandRunner = new RequestDispatcher();
		this.listLoader = new StalkerListLoader();
	}
	//设置StalkerMac地址
	public void setPortalMac(String mac) {
		// The MAC is kept in two fields. portalMac is later sent as the Host header value.
		StalkerConfig.portalMac = mac;
		StalkerConfig.spareMacB = mac;
	}
	//设置StalkerSN
	public void setPortalSn(String sn) {
		StalkerConfig.serialNumber = sn;
	}
	//设置StalkerUrl
	public void setPortalUrl(String url) {
		StalkerConfig.portalUrl = url;
	}
	//设置Stalker分类ID值
	public void setStalkerCateIndex(String indexValue) {
		StalkerConfig.stalkerCateIndex = indexValue;
	}
	
	//设置Stalker当前VOD/ITV类型页
	public void setStalkerItvVodPage(int pageValue) {
		StalkerConfig.itvVodPageValue = String.valueOf(pageValue);
	}
	//设置Stalker当前VOD/ITV类型
	public void setStalkerType(int typeValue) {
		// 0 gives "itv" and 2 gives "series"; any other value, including 1 or a negative, gives
		// "vod". StalkerListLoader appends this after "type=".
		if (typeValue == 0) {
			StalkerConfig.stalkerTypeName = "itv";
		} else if (typeValue == 2) {
			StalkerConfig.stalkerTypeName = "series";
		} else {
			StalkerConfig.stalkerTypeName = "vod";
		}
	}
	//Stalker获取指定数据
	public String stalkerCommonData(int indexValue,String mac,String sn) {
		StalkerConfig.portalParam = mac;
		StalkerConfig.serialParam = sn;
		StalkerConfig.cateIndex = indexValue;
		
		commandRunner.runSecondLevel();
		commandRunner.runFirstLevel();
		return strStalkerData;
	}
	//Stalker获取储存分类数据
	public String stalkerGetCateData() {
		return strStalkerData;
	}
	//Stalker获取新的分类ID、分类名称数据
	public String stalkerGetCateNewData() {
		commandRunner.runSecondLevel();
		return strStalkerData;
	}
	//Stalker获取节目单界面通用方法
	public String stalkerGetEpgCom() {
		commandRunner.parseAndRunChain();
		commandRunner.runFirstLevel();
		// The extra step runs only when stalkerEpgMode is 1, and its StalkerConfig default is 0.
		if (StalkerConfig.stalkerEpgMode == 1)
		{
			commandRunner.runSecondLevel();
		}
		commandRunner.runAll();
		return strStalkerData;
	}
	//Stalker获取直播、点播页面通用方法
	public String stalkerGetItvPageData() {
		// strStalkerData keeps its old value when the list request returns a non-200 code or an
		// empty body.
		listLoader.loadList();
		return strStalkerData;
	}
	//Stalker创建播放url
	public String stalkerGetPlayUrlCreate(String strUrl) {
		commandRunner.runSecondLevel();
		return strStalkerData;
	}
	//Stalker获取series界面通用方法
	public String stalkerGetSerialCom() {
		commandRunner.runAll();
		commandRunner.runSecondLevel();
		commandRunner.parseAndRunChain();
		return strStalkerData;
	}
	//Stalker获取新的seasons、episodes数据
	public String stalkerGetSerialNewData() {
		commandRunner.runSecondLevel();
		commandRunner.runFirstLevel();
		commandRunner.runSecondLevel();
		
		return strStalkerData;
	}
	//Stalker获取Timeshift界面通用方法
	public String stalkerGetTimeshiftCom() {
		commandRunner.parseAndRunChain();
		commandRunner.runFirstLevel();
		commandRunner.runAll();
		return strStalkerData;
	}
	//Stalker登录
	public void stalkerLogin() {
		commandRunner.parseAndRunChain();
	}
	//Stalker登录获取数据
	public String stalkerLoginData(String sn) {
		StalkerConfig.portalParam = sn;
		
		commandRunner.runSecondLevel();
		commandRunner.runFirstLevel();
		commandRunner.runAll();
		return strStalkerData;
	}
	//Stalker设置通用信息
	public void stalkerSetCommonInfo(int infoA, int mode, String strInfoA, String strInfoB) {
		StalkerConfig.stalkerSerialNumKey = strInfoA;
		StalkerConfig.stalkerSerialKey = strInfoB;
		StalkerConfig.webCount = infoA;
		StalkerConfig.stalkerEpgin = mode;
	}
	public String stalkerTtData(int cmd, String str) {
		StalkerConfig.portalParam = str;
		StalkerConfig.cateIndex = cmd;
		
		commandRunner.runAll();
		commandRunner.runFirstLevel();
		return strStalkerData;
	}
}
