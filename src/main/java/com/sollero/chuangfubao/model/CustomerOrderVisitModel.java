/*
 * Holds one follow-up record set only through the constructor; there are no setters, and just the
 * remarks and time added can be read back.
 */
package com.sollero.chuangfubao.model;

/**
 * 客户订单的一条跟进（到访）记录：操作人、备注和时间。
 */
public class CustomerOrderVisitModel {
	private int id;
	private int order_id;
	private int operator_id;
	private String remarks;
	private String add_time;

	public CustomerOrderVisitModel(int id, int order_id, int operator_id,
			String remarks, String add_time) {
		this.id = id;
		this.order_id = order_id;
		this.operator_id = operator_id;
		this.remarks = remarks;
		this.add_time = add_time;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getAddTime() {
		return add_time;
	}
}
