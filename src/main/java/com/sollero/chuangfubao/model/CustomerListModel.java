/*
 * Carries one customer entry: a user id plus the nominator's phone, the nominator's name and a
 * houses value. The constructor fills all of them, and each has a getter and setter pair whose
 * camel-case name maps to a snake_case field.
 */
package com.sollero.chuangfubao.model;

public class CustomerListModel {
	private int user_id;
	private String nominator_tel;
	private String nominator_name;
	/**
	 * houses is a single String; the class neither splits nor checks it.
	 */
	private String houses;
		
	public CustomerListModel(
			int user_id,
			String nominator_tel,
			String nominator_name,
			String houses) {
		this.user_id = user_id;
		this.nominator_tel = nominator_tel;
		this.nominator_name = nominator_name;
		this.houses = houses;
	}
	
	//User
	public int getUserId() {
		return user_id;
	}
	public void setUserId(int userId) {
		this.user_id = userId;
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
	public String getHouses() {
		return houses;
	}
	public void setHouses(String houses) {
		this.houses = houses;
	}
}
