/*
 * Carries one customer order: the order, house and user ids, the house name, nominator contact,
 * location and house details, and the order's timeline and result. The constructor fills all
 * eighteen fields in declaration order. Each field has a getter and setter that store and return
 * it unchanged, with no checks.
 */
package com.sollero.chuangfubao.model;

public class CustomerOrderListModel {
	/**
	 * There are three separate ids: id for the order itself, house_id for the house and user_id
	 * for the user; getId returns the first, not the house id.
	 */
	private int id;
	private int house_id;
	private int user_id;
	private String house_name;//Title
	private String nominator_tel;
	private String nominator_name;
	private String city;
	private String district;
	private String intro;
	private String info_area;
	/**
	 * price and info_area are Strings, so any numeric use needs parsing by the caller, which may
	 * fail on whatever text the source sends.
	 */
	private String price;
	private String remarks;
	/**
	 * The four time values are kept as the text they arrive in; the class neither parses nor
	 * orders them, so nothing enforces that a visit comes before a deposit or completion.
	 */
	private String add_time;
	private String visit_time;
	private String deposit_time;
	private String complete_time;
	private String result_content;
	/**
	 * result_status is a String, not an enum, so any value can be stored.
	 */
	private String result_status;
		
	/**
	 * Arguments are positional and fifteen of them are Strings, so swapping two Strings still
	 * compiles and puts data in the wrong field; keep each call in the order of this list.
	 */
	public CustomerOrderListModel(
			int id, 
			int house_id,
			int user_id,
			String house_name,
			String nominator_tel,
			String nominator_name,
			String city,
			String district,
			String intro,
			String info_area,
			String price,
			String remarks,
			String add_time,
			String visit_time,
			String deposit_time,
			String complete_time,
			String result_content,
			String result_status) {
		this.id = id;
		this.house_id = house_id;
		this.user_id = user_id;
		this.house_name = house_name;
		this.nominator_tel = nominator_tel;
		this.nominator_name = nominator_name;
		this.city = city;
		this.district = district;
		this.intro = intro;
		this.info_area = info_area;
		this.price = price;
		this.remarks = remarks;
		this.add_time = add_time;
		this.visit_time = visit_time;
		this.deposit_time = deposit_time;
		this.complete_time = complete_time;
		this.result_content = result_content;
		this.result_status = result_status;
	}
	
	//Order
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getHouseId() {
		return house_id;
	}
	public void setHouseId(int houseId) {
		this.house_id = houseId;
	}
	
	//User
	public int getUserId() {
		return user_id;
	}
	public void setUserId(int userId) {
		this.user_id = userId;
	}
	public String getHouseName() {
		return house_name;
	}
	public void setHouseName(String houseName) {
		this.house_name = houseName;
	}
	public String getNominatorTel() {
		return nominator_tel;
	}
	public void setNominatorTel(String nominatorTel) {
		this.nominator_tel = nominatorTel;
	}
	public String getNominatorName() {
		return nominator_name;
	}
	public void setNominatorName(String nominatorName) {
		this.nominator_name = nominatorName;
	}
	
	//Houses
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getInfoArea() {
		return info_area;
	}
	public void setInfoArea(String infoArea) {
		this.info_area = infoArea;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getAddTime() {
		return add_time;
	}
	public void setAddTime(String addTime) {
		this.add_time = addTime;
	}
	public String getVisitTime() {
		return visit_time;
	}
	public void setVisitTime(String visitTime) {
		this.visit_time = visitTime;
	}
	public String getDepositTime() {
		return deposit_time;
	}
	public void setDepositTime(String depositTime) {
		this.deposit_time = depositTime;
	}
	public String getCompleteTime() {
		return complete_time;
	}
	public void setCompleteTime(String completeTime) {
		this.complete_time = completeTime;
	}
	public String getResultContent() {
		return result_content;
	}
	public void setResultContent(String resultContent) {
		this.result_content = resultContent;
	}
	public String getResultStatus() {
		return result_status;
	}
	public void setResultStatus(String resultStatus) {
		this.result_status = resultStatus;
	}
}
