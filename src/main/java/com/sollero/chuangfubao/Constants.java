package com.sollero.chuangfubao;

/**
 * Server addresses and the default area. The server address is a setting: the system property
 * "chuangfubao.server", else this machine's replacement server.
 */
public class Constants {
	/** 网站地址 */
	public static final String Web_URL = System.getProperty("chuangfubao.server", "http://127.0.0.1:8720/");
	/** 接口地址 */
	public static final String APP_URL = Web_URL + "mcsf/";
	/** 默认省份 */
	public static final int DefaultProvince = 1;
	/** 默认城市 */
	public static final int DefaultCity = 2;
}
