/*
 * Stores one bank card entry: the entry id, user id, bank id, province and city ids, a default
 * flag, the card holder, two card-number strings, the bank name and an image URL. All eleven
 * values come through the constructor, and each has a getter and setter that store and return it
 * unchanged.
 */
package com.sollero.chuangfubao.model;

import java.io.Serializable;

public class WalletBankModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the class id of the serialized form stable instead of
	 * computing it from the class shape, so adding methods does not by itself break reading older
	 * streams.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int user_id;
	private int bank_id;
	private int province_id;
	private int city_id;
	/**
	 * is_default is an int, not a boolean; the class puts no limit on its value.
	 */
	private int is_default;	
	private String card_user;
	private String card_no;
	private String card_no_s;	
	private String bank_name;
	private String image_url;
	
	/**
	 * Eleven positional arguments; card_no and card_no_s are adjacent Strings, so swapping them
	 * still compiles.
	 */
	public WalletBankModel(
			int id, 
			int user_id, 
			int bank_id,
			int province_id,
			int city_id,
			int is_default,
			String card_user,
			String card_no,
			String card_no_s,
			String bank_name,
			String image_url
			) {
		this.id = id;
		this.user_id = user_id;
		this.bank_id = bank_id;
		this.province_id = province_id;
		this.city_id = city_id;
		this.is_default = is_default;
		this.card_user = card_user;
		this.card_no = card_no;
		this.card_no_s = card_no_s;
		this.bank_name = bank_name;
		this.image_url = image_url;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return user_id;
	}
	public void setUserId(int user_id) {
		this.user_id = user_id;
	}
	public int getBankId() {
		return bank_id;
	}
	public void setBankId(int bank_id) {
		this.bank_id = bank_id;
	}
	public int getProvinceId() {
		return province_id;
	}
	public void setProvinceId(int province_id) {
		this.province_id = province_id;
	}
	public int getCityId() {
		return city_id;
	}
	public void setCityId(int city_id) {
		this.city_id = city_id;
	}
	
	public int getIsDefault() {
		return is_default;
	}
	public void setIsDefault(int is_default) {
		this.is_default = is_default;
	}	
	
	public String getCardUser() {
		return card_user;
	}
	public void setCardUser(String card_user) {
		this.card_user = card_user;
	}
	public String getCardNo() {
		return card_no;
	}
	public void setCardNo(String card_no) {
		this.card_no = card_no;
	}	
	public String getBankName() {
		return bank_name;
	}
	public void setBankName(String bank_name) {
		this.bank_name = bank_name;
	}	
	public String getImageUrl() {
		return image_url;
	}
	public void setImageUrl(String image_url) {
		this.image_url = image_url;
	}
	
	public String getCardNoS() {
		return card_no_s;
	}
	public void setCardNoS(String card_no_s) {
		this.card_no_s = card_no_s;
	}
}
