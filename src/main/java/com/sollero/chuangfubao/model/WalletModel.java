/*
 * Holds one wallet record set only through the constructor; amount, status, time added and confirm
 * time can be read back. The status constants are the values WalletAdapter switches on to pick the
 * label and sign, and any other status falls to its default branch.
 */
package com.sollero.chuangfubao.model;

/**
 * 钱包中的一条记录。status 为记录类型：1 佣金收入，2 提现（与 user_account.ashx 的 get_type 取值一致，
 * 0 表示全部）；提现在 confirm_time 为空时尚未处理。
 */
public class WalletModel {
	/** 佣金收入 */
	public static final int STATUS_INCOME = 1;
	/** 提现 */
	public static final int STATUS_WITHDRAWAL = 2;

	private int id;
	private int user_id;
	private int order_id;
	/**
	 * Stored as a whole int with no sign of its own for the record type; the sign shown comes from
	 * the status.
	 */
	private int amount;
	private int status;
	private int bank_id;
	private String add_time;
	private String confirm_time;

	public WalletModel(int id, int user_id, int order_id, int amount,
			int status, int bank_id, String add_time, String confirm_time) {
		this.id = id;
		this.user_id = user_id;
		this.order_id = order_id;
		this.amount = amount;
		this.status = status;
		this.bank_id = bank_id;
		this.add_time = add_time;
		this.confirm_time = confirm_time;
	}

	public int getAmount() {
		return amount;
	}

	public int getStatus() {
		return status;
	}

	public String getAddTime() {
		return add_time;
	}

	public String getConfirmTime() {
		return confirm_time;
	}
}
