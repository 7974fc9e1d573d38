/*
 * Keeps state shared across the whole process: a download-finished flag and the list of houses the
 * user picked. onCreate resets both and starts the Baidu map SDK, which happens before any
 * activity can use the map.
 */
package com.sollero.chuangfubao;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.sollero.chuangfubao.model.HouseListModel;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
	private boolean isDownload;// 是否下载完毕
	
	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	/**
	 * 缓存下来的用户选择过的楼盘
	 */
	public List<HouseListModel> cacheHouse;

	public List<HouseListModel> getCacheHouse() {
		return cacheHouse;
	}

	public void setCacheHouse(List<HouseListModel> cache) {
		this.cacheHouse = cache;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isDownload = false;
		// The adapters take this same list through getCacheHouse and change it in place, so it
		// must exist before any of them runs.
		cacheHouse = new ArrayList<HouseListModel>();
		SDKInitializer.initialize(this);// 百度mapapi的初始化
	}
}
