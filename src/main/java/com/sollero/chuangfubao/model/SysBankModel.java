/*
 * Holds one bank set only through the constructor; the id, name and icon URL can be read back, the
 * lock flag cannot.
 */
package com.sollero.chuangfubao.model;

/**
 * 系统支持的银行：id、是否锁定、名称和图标地址。
 */
public class SysBankModel {
	private int id;
	private int is_lock;
	private String title;
	private String img_url;

	public SysBankModel(int id, int is_lock, String title, String img_url) {
		this.id = id;
		this.is_lock = is_lock;
		this.title = title;
		this.img_url = img_url;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return img_url;
	}
}
