/*
 * Gathers the details of one house listing: category, title and cover image, and province, city
 * and district each as an id and a name. It also holds the address and coordinates, dates, prices,
 * sales contact, developer, descriptive texts and five lists of HouseAlbums image entries. An
 * object is either built all at once through the 39-argument constructor or created empty and
 * filled through setters. The class only stores and returns values, with no validation or derived
 * fields. Most accessors map a snake_case field to a camel-case name, but title is reached through
 * getName and setName.
 */
package com.sollero.chuangfubao.model;

import java.util.List;

public class HouseInfoModel {
	private int id;
	private int period;
	/**
	 * category_id and category_name are set independently; nothing keeps the name consistent with
	 * the id.
	 */
	private int category_id;
	private String category_name;
	private String title;
	private String img_url;
	/**
	 * The same id-and-name pairing repeats for province, city and district; changing an id through
	 * its setter leaves the matching name as it was.
	 */
	private int province_id;
	private String province_name;
	private int city_id;
	private String city_name;
	private int district_id;
	private String district_name;
	private String address;	
	/**
	 * Coordinates are Strings, so map code must parse them into numbers and handle an empty or
	 * null value itself.
	 */
	private String lat;	
	private String lng;	
	private String open_time;	
	private String check_time;	
	/**
	 * house_money is free text, while market_price and other_price below are ints, so those two
	 * prices hold whole units only and read 0 on an object made by the empty constructor.
	 */
	private String house_money;
	private int market_price;	//市场参考价格
	private int other_price;	//合同价
	/**
	 * discount is a String as well; the class never computes it from the two int prices.
	 */
	private String discount;	//创付宝优惠
	private String info_area;
	private String info_fees;
	private String sales_address;
	private String sales_tel;
	private String house_developers;
	private String house_intro;
	private String house_peitao;
	private String house_jiaotong;
	private String house_zhuangxiu;
	private String house_louceng;
	private String house_chewei;
	private String house_other;
	private String cfb_intro;
	/**
	 * The five album lists share one element type and differ only by field. Each stores the
	 * reference passed in, so later changes the caller makes to that list show through this
	 * object.
	 */
	private List<HouseAlbums> house_albums;
	private List<HouseAlbums> house_albums_huxing;
	private List<HouseAlbums> house_albums_jiaotong;
	private List<HouseAlbums> house_albums_shijing;
	private List<HouseAlbums> house_albums_yangban;
	
	/**
	 * Thirty-nine positional arguments in field order, eight of them ints. Adjacent Strings or
	 * adjacent ints can be swapped without a compile error, so callers must follow this exact
	 * order.
	 */
	public HouseInfoModel(int id,
			int period,
			int category_id,
			String category_name,
			String title,
			String img_url,
			int province_id,
			String province_name,
			int city_id,
			String city_name,
			int district_id,
			String district_name,
			String address,			
			String lat,			
			String lng,			
			String open_time,			
			String check_time,	
			String house_money,
			int market_price,
			int other_price,
			String discount,
			String info_area,
			String info_fees,
			String sales_address,
			String sales_tel,
			String house_developers,
			String house_intro,
			String house_peitao,
			String house_jiaotong,
			String house_zhuangxiu,
			String house_louceng,
			String house_chewei,
			String house_other,
			String cfb_intro,
			List<HouseAlbums> house_albums,
			List<HouseAlbums> house_albums_huxing,
			List<HouseAlbums> house_albums_jiaotong,
			List<HouseAlbums> house_albums_shijing,
			List<HouseAlbums> house_albums_yangban
			) {
		this.id = id;
		this.period = period;
		this.category_id = category_id;
		this.category_name = category_name;
		this.title = title;
		this.img_url = img_url;
		this.province_id = province_id;
		this.province_name = province_name;
		this.city_id = city_id;
		this.city_name = city_name;
		this.district_id = district_id;
		this.district_name = district_name;
		this.address = address;
		this.lat = lat;
		this.lng = lng;
		this.open_time = open_time;
		this.check_time = check_time;
		this.house_money = house_money;
		this.market_price = market_price;
		this.other_price = other_price;
		this.discount = discount;
		this.info_area = info_area;
		this.info_fees = info_fees;
		this.sales_address = sales_address;
		this.sales_tel = sales_tel;
		this.house_developers = house_developers;
		this.house_intro = house_intro;
		this.house_peitao = house_peitao;
		this.house_jiaotong = house_jiaotong;
		this.house_zhuangxiu = house_zhuangxiu;
		this.house_louceng = house_louceng;
		this.house_chewei = house_chewei;
		this.house_other = house_other;
		this.cfb_intro = cfb_intro;
		this.house_albums = house_albums;
		this.house_albums_huxing = house_albums_huxing;
		this.house_albums_jiaotong = house_albums_jiaotong;
		this.house_albums_shijing = house_albums_shijing;
		this.house_albums_yangban = house_albums_yangban;
	}
	
	/**
	 * The empty constructor leaves ints at 0 and every String and list null. Readers of an object
	 * filled through setters must handle null for any field that was not set, above all before
	 * iterating an album list.
	 */
	public HouseInfoModel() { }
	
	public int getId() {
		return id;
	}
	
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}

	public void setId(int id) {
		this.id = id;
	}
	public int getCategoryId() {
		return category_id;
	}
	public void setCategoryId(int category_id) {
		this.category_id = category_id;
	}
	public String getCategoryName() {
		return category_name;
	}
	public void setCategoryName(String category_name) {
		this.category_name = category_name;
	}
	/**
	 * getName and setName read and write title; the class has no getTitle.
	 */
	public String getName() {
		return title;
	}
	public void setName(String name) {
		this.title = name;
	}
	public String getImgUrl() {
		return img_url;
	}
	public void setImgUrl(String img_url) {
		this.img_url = img_url;
	}
	public int getProvinceId() {
		return province_id;
	}
	public void setProvinceId(int province_id) {
		this.province_id = province_id;
	}
	public String getProvinceName() {
		return province_name;
	}
	public void setProvinceName(String province_name) {
		this.province_name = province_name;
	}
	public int getCityId() {
		return city_id;
	}
	public void setCityId(int city_id) {
		this.city_id = city_id;
	}
	public String getCityName() {
		return city_name;
	}
	public void setCityName(String city_name) {
		this.city_name = city_name;
	}
	public int getDistrictId() {
		return district_id;
	}
	public void setDistrictId(int district_id) {
		this.district_id = district_id;
	}
	public String getDistrictName() {
		return district_name;
	}
	
	public void setDistrictName(String district_name) {
		this.district_name = district_name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Returns the stored text unchanged; no numeric conversion happens here.
	 */
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getOpenTime() {
		return open_time;
	}
	public void setOpenTime(String open_time) {
		this.open_time = open_time;
	}
	public String getCheckTime() {
		return check_time;
	}
	public void setCheckTime(String check_time) {
		this.check_time = check_time;
	}
	
	/**
	 * house_money is returned as stored text, separate from the two int price fields that follow.
	 */
	public String getHouseMoney() {
		return house_money;
	}
	public void setHouseMoney(String house_money) {
		this.house_money = house_money;
	}
	
	/**
	 * A plain int read, which gives 0 if the value was never set after the empty constructor.
	 */
	public int getMarketPrice() {
		return market_price;
	}
	public void setMarketPrice(int market_price) {
		this.market_price = market_price;
	}
	
	/**
	 * other_price is read and written on its own; nothing ties it to market_price or discount.
	 */
	public int getOtherPrice() {
		return other_price;
	}
	public void setOtherPrice(int other_price) {
		this.other_price = other_price;
	}
	
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	
	public String getInfoArea() {
		return info_area;
	}
	public void setInfoArea(String info_area) {
		this.info_area = info_area;
	}
	public String getInfoFees() {
		return info_fees;
	}
	public void setInfoFees(String info_fees) {
		this.info_fees = info_fees;
	}
	public String getSalesAddress() {
		return sales_address;
	}
	public void setSalesAddress(String sales_address) {
		this.sales_address = sales_address;
	}
	public String getSalesTel() {
		return sales_tel;
	}
	public void setSalesTel(String sales_tel) {
		this.sales_tel = sales_tel;
	}
	public String getHouseDevelopers() {
		return house_developers;
	}
	public void setHouseDevelopers(String house_developers) {
		this.house_developers = house_developers;
	}
	public String getHouseIntro() {
		return house_intro;
	}
	public void setHouseIntro(String house_intro) {
		this.house_intro = house_intro;
	}
	public String getHousePeitao() {
		return house_peitao;
	}
	public void setHousePeitao(String house_peitao) {
		this.house_peitao = house_peitao;
	}
	public String getHouseJiaotong() {
		return house_jiaotong;
	}
	public void setHouseJiaotong(String house_jiaotong) {
		this.house_jiaotong = house_jiaotong;
	}
	public String getHouseZhuangxiu() {
		return house_zhuangxiu;
	}
	public void setHouseZhuangxiu(String house_zhuangxiu) {
		this.house_zhuangxiu = house_zhuangxiu;
	}
	public String getHouseLouceng() {
		return house_louceng;
	}
	public void setHouseLouceng(String house_louceng) {
		this.house_louceng = house_louceng;
	}
	public String getHouseChewei() {
		return house_chewei;
	}
	public void setHouseChewei(String house_chewei) {
		this.house_chewei = house_chewei;
	}
	public String getHouseOther() {
		return house_other;
	}
	public void setHouseOther(String house_other) {
		this.house_other = house_other;
	}	
	/**
	 * getCFBIntro reads cfb_intro; this accessor name uses capitals where the others use camel
	 * case.
	 */
	public String getCFBIntro() {
		return cfb_intro;
	}
	public void setCFBIntro(String cfb_intro) {
		this.cfb_intro = cfb_intro;
	}
	
	/**
	 * Returns the stored list object itself, not a copy, so a caller that adds or removes entries
	 * changes this model's album list; it is null if never set.
	 */
	public List<HouseAlbums> getHouseAlbums() {
		return house_albums;
	}
	/**
	 * Stores the given reference; passing null clears the album list for later readers.
	 */
	public void setHouseAlbums(List<HouseAlbums> house_albums) {
		this.house_albums = house_albums;
	}
	/**
	 * The four other album lists below follow the same pattern: the same list object goes in and
	 * comes out, and each may be null.
	 */
	public List<HouseAlbums> getHouseAlbumsHuxing() {
		return house_albums_huxing;
	}
	public void setHouseAlbumsHuxing(List<HouseAlbums> house_albums_huxing) {
		this.house_albums_huxing = house_albums_huxing;
	}
	public List<HouseAlbums> getHouseAlbumsJiaotong() {
		return house_albums_jiaotong;
	}
	public void setHouseAlbumsJiaotong(List<HouseAlbums> house_albums_jiaotong) {
		this.house_albums_jiaotong = house_albums_jiaotong;
	}
	public List<HouseAlbums> getHouseAlbumsShijing() {
		return house_albums_shijing;
	}
	public void setHouseAlbumsShijing(List<HouseAlbums> house_albums_shijing) {
		this.house_albums_shijing = house_albums_shijing;
	}
	public List<HouseAlbums> getHouseAlbumsYangban() {
		return house_albums_yangban;
	}
	public void setHouseAlbumsYangban(List<HouseAlbums> house_albums_yangban) {
		this.house_albums_yangban = house_albums_yangban;
	}		
}
