/*
 * Describes one image entry: its own id, an article id, big and small image URLs and a remark, set
 * through the constructor and accessor pairs. HouseInfoModel holds lists of these entries.
 */
package com.sollero.chuangfubao.model;

public class HouseAlbums {
	private int id;
	private int article_id;
	private String big_img;
	private String small_img;
	private String remark;
	
		/**
		 * The parameters carry an albums_ prefix and map one to one, in order, onto the fields.
		 */
		public HouseAlbums(int albums_id, int albums_article_id, String albums_big_img, String albums_small_img, String albums_remark) {
			this.id = albums_id;
			this.article_id = albums_article_id;
			this.big_img = albums_big_img;
			this.small_img = albums_small_img;
			this.remark = albums_remark;
		}
		
		public int getId() {
			return id;
		}
		public void setId(int id){
			this.id = id;
		}
		
		public int getArticleId() {
			return article_id;
		}
		public void setArticleId(int article_id){
			this.article_id = article_id;
		}
	
		public String getBigImg() {
			return big_img;
		}
		public void setBigImg(String big_img) {
			this.big_img = big_img;
		}
		public String getSmallImg() {
			return small_img;
		}
		public void setSmallImg(String small_img) {
			this.small_img = small_img;
		}

		public String getRemark(){
			return remark;
		}
		public void setRemark(String remark){
			this.remark = remark;
		}
}
