/*
 * Holds one advert: an id, title, image URL, link URL and remark text. It is Serializable so
 * MainFragment can put it into a Bundle under "index" and read it back.
 */
package com.sollero.chuangfubao.model;

import java.io.Serializable;

public class IndexModel implements Serializable {
	private int id;
	private String Title;
	private String AdUrl;
	private String LinkUrl;
	private String AdRemark;
	
	public IndexModel(int id,
			String Title,	
			String AdUrl,
			String LinkUrl,
			String AdRemark			
			) {
		this.id = id;
		this.Title = Title;
		this.AdUrl = AdUrl;
		this.LinkUrl = LinkUrl;
		this.AdRemark = AdRemark;
	}	
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return Title;
	}
	public void setTitle(String Title) {
		this.Title = Title;
	}
	
	/**
	 * getSmallImg and setSmallImg read and write AdUrl; MainFragment loads its image from this
	 * value.
	 */
	public String getSmallImg() {
		return AdUrl;
	}
	public void setSmallImg(String AdUrl) {
		this.AdUrl = AdUrl;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}
	public void setLinkUrl(String LinkUrl) {
		this.LinkUrl = LinkUrl;
	}
	
	public String getAdRemark() {
		return AdRemark;
	}
	public void setAdRemark(String AdRemark) {
		this.AdRemark = AdRemark;
	}
}
