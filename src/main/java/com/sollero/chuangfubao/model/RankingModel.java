/*
 * Holds one ranking row set only through the constructor; just the user name and total count can
 * be read back.
 */
package com.sollero.chuangfubao.model;

/**
 * 排行榜中的一行：经纪人及其成交数；最后两项（头像、备注）服务器暂不返回，解析时为空串。
 */
public class RankingModel {
	private int id;
	private int total_count;
	private int user_id;
	private String user_name;
	private String avatar;
	private String remark;

	public RankingModel(int id, int total_count, int user_id,
			String user_name, String avatar, String remark) {
		this.id = id;
		this.total_count = total_count;
		this.user_id = user_id;
		this.user_name = user_name;
		this.avatar = avatar;
		this.remark = remark;
	}

	public int getTotalCount() {
		return total_count;
	}

	public String getUserName() {
		return user_name;
	}
}
