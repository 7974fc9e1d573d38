/*
 * Holds one filter option set only through the constructor; its id and title can be read back.
 */
package com.sollero.chuangfubao.model;

/**
 * 筛选项（房源分类或区域），用于筛选下拉列表。
 */
public class SysCateModel {
	private int id;
	private int parent_id;
	private String title;

	public SysCateModel(int id, int parent_id, String title) {
		this.id = id;
		this.parent_id = parent_id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
