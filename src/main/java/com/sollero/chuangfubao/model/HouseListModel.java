/*
 * Holds a house row whose fields are set once in the constructor; only the checked flag can change
 * afterwards, through setChecked. The commission is kept as a string while the market price is an
 * int.
 */
package com.sollero.chuangfubao.model;

/**
 * 房源列表中的一行：id、名称、图片、所在区县、佣金和市场参考价，另带一个勾选标记（房源选择时使用）。
 */
public class HouseListModel {
	private int id;
	private String title;
	private String img_url;
	private String district_name;
	private int district_id;
	private String house_money;	//佣金
	private int market_price;	//市场参考价格
	private boolean checked = false;	//房源选择时是否勾选

	public HouseListModel(int id,
			String title,
			String img_url,
			String district_name,
			int district_id,
			String house_money,
			int market_price) {
		this.id = id;
		this.title = title;
		this.img_url = img_url;
		this.district_name = district_name;
		this.district_id = district_id;
		this.house_money = house_money;
		this.market_price = market_price;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getDistrictName() {
		return district_name;
	}

	public int getDistrictId() {
		return district_id;
	}

	public String getHouseMoney() {
		return house_money;
	}

	public int getMarketPrice() {
		return market_price;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Each new instance starts unchecked, so building fresh models from server data drops any
	 * earlier selections.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
