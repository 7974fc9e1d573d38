/*
 * Holds one area set only through the constructor; its id and name can be read back, the parent id
 * cannot.
 */
package com.sollero.chuangfubao.model;

/**
 * 系统区域（省、市、区县），parent_id 指向上一级区域。
 */
public class SysAreaModel {
	private int id;
	private int parent_id;
	private String title;

	public SysAreaModel(int id, int parent_id, String title) {
		this.id = id;
		this.parent_id = parent_id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getAreaName() {
		return title;
	}
}
