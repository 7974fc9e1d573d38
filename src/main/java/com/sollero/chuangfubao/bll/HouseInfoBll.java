/*
 * Parses a raw JSON string describing one house into a HouseInfoModel. Scalar fields from the
 * "data" object go through setters, and five image arrays ("albums", "huxing_albums",
 * "jiaotong_albums", "shijing_albums", "yangban_albums") each become a list of HouseAlbums. The
 * model is created before the code is checked, so a positive code returns it without any setter
 * having been called. A missing key or a value of the wrong type throws out of the method, and the
 * caller gets no model at all.
 */
package com.sollero.chuangfubao.bll;

import com.sollero.chuangfubao.model.HouseAlbums;
import com.sollero.chuangfubao.model.HouseInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseInfoBll {

	/**
	 * Unlike the list parsers, this takes the reply as text and parses it itself; malformed text
	 * makes the JSONObject constructor throw before anything else runs.
	 */
	public static HouseInfoModel getJSON(String json) throws Exception {

		JSONObject jsonobj = new JSONObject(json);
		HouseInfoModel houseinfo = new HouseInfoModel();

			int code =  jsonobj.getInt("code");
			// Only codes above 0 return early; 0 and negative codes both go on to read "data", so
			// a reply with code -1 is parsed like a success.
			if(code > 0){
				return houseinfo;
			}	
			else{
				// getJSONObject throws if "data" is absent or is not an object, for example JSON
				// null or an array.
				JSONObject data =  jsonobj.getJSONObject("data");	

				houseinfo.setId(data.getInt("id"));

				houseinfo.setPeriod(data.getInt("period"));
				houseinfo.setCategoryId(data.getInt("category_id"));

				houseinfo.setName(data.getString("title"));
				houseinfo.setCategoryName(data.getString("category_name"));
				houseinfo.setImgUrl(data.getString("img_url"));


				// Each location level is read as an id and name pair; an id that cannot be read as
				// a number makes getInt throw.
				houseinfo.setProvinceId(data.getInt("province_id"));
				houseinfo.setProvinceName(data.getString("province_name"));
				houseinfo.setCityId(data.getInt("city_id"));
				houseinfo.setCityName(data.getString("city_name"));
				houseinfo.setDistrictId(data.getInt("district_id"));
				houseinfo.setDistrictName(data.getString("district_name"));
				houseinfo.setAddress(data.getString("address"));

				// Coordinates are kept as strings, with no numeric parsing here.
				houseinfo.setLat(data.getString("lat"));
				houseinfo.setLng(data.getString("lng"));

				houseinfo.setOpenTime(data.getString("open_time"));
				houseinfo.setCheckTime(data.getString("check_time"));

				houseinfo.setHouseMoney(data.getString("house_money"));

				// market_price and other_price go through getInt, so a fractional value is
				// truncated (12.9 becomes 12), while house_money and discount stay strings.
				houseinfo.setMarketPrice(data.getInt("market_price"));
				houseinfo.setOtherPrice(data.getInt("other_price"));
				houseinfo.setDiscount(data.getString("discount"));
				houseinfo.setInfoArea(data.getString("info_area"));

				houseinfo.setInfoFees(data.getString("info_fees"));
				houseinfo.setSalesAddress(data.getString("sales_address"));
				houseinfo.setSalesTel(data.getString("sales_tel"));
				houseinfo.setHouseDevelopers(data.getString("house_developers"));
				houseinfo.setHouseIntro(data.getString("house_intro"));
				houseinfo.setHousePeitao(data.getString("house_peitao"));
				houseinfo.setHouseJiaotong(data.getString("house_jiaotong"));
				houseinfo.setHouseZhuangxiu(data.getString("house_zhuangxiu"));
				houseinfo.setHouseLouceng(data.getString("house_louceng"));
				houseinfo.setHouseChewei(data.getString("house_chewei"));
				houseinfo.setHouseOther(data.getString("house_other"));

				houseinfo.setCFBIntro(data.getString("cfb_intro"));



				// Each album array is copied into its own new list. The five loops below read the
				// same five keys for each image and differ only in the source key and the setter
				// they feed.
				List<HouseAlbums> house_albums = new ArrayList<HouseAlbums>();
				// getJSONArray throws if the key is missing, so all five album keys must be
				// present, even as empty arrays; an empty array gives an empty list.
				JSONArray jsonHouseAlbums =  data.getJSONArray("albums");
				for (int i = 0; i < jsonHouseAlbums.length(); i++) {
					if (i > jsonHouseAlbums.length() - 1) {
						break;
					}
					// 得到给定索引处的对象
					JSONObject objHouseAlbums = jsonHouseAlbums.getJSONObject(i); 

					// Each image needs id, article_id, big_img, small_img and remark, and the
					// HouseAlbums constructor takes them in that order.
					int albums_id = objHouseAlbums.getInt("id");
					int article_id = objHouseAlbums.getInt("article_id");
					String albums_big_img = objHouseAlbums.getString("big_img");
					String albums_small_img = objHouseAlbums.getString("small_img");
					String albums_remark = objHouseAlbums.getString("remark");

					house_albums.add(new HouseAlbums(
							albums_id,
							article_id,
							albums_big_img,
							albums_small_img,
							albums_remark
							));
				}
				// The list is handed to the model only after the loop completes, so the model does
				// not hold a half-filled album list.
				houseinfo.setHouseAlbums(house_albums);

				// Same image parsing as above, read from "huxing_albums" and stored through
				// setHouseAlbumsHuxing.
				List<HouseAlbums> house_albums_huxing = new ArrayList<HouseAlbums>();
				JSONArray jsonHouseAlbumsHuxing =  data.getJSONArray("huxing_albums");
				for (int i = 0; i < jsonHouseAlbumsHuxing.length(); i++) {
					if (i > jsonHouseAlbumsHuxing.length() - 1) {
						break;
					}
					// 得到给定索引处的对象
					JSONObject objHouseAlbumsHuxing = jsonHouseAlbumsHuxing.getJSONObject(i); 

					int albums_id = objHouseAlbumsHuxing.getInt("id");
					int article_id = objHouseAlbumsHuxing.getInt("article_id");
					String albums_big_img = objHouseAlbumsHuxing.getString("big_img");
					String albums_small_img = objHouseAlbumsHuxing.getString("small_img");
					String albums_remark = objHouseAlbumsHuxing.getString("remark");

					house_albums_huxing.add(new HouseAlbums(
							albums_id,
							article_id,
							albums_big_img,
							albums_small_img,
							albums_remark
							));
				}
				houseinfo.setHouseAlbumsHuxing(house_albums_huxing);
				// Same image parsing, read from "jiaotong_albums" and stored through
				// setHouseAlbumsJiaotong.
				List<HouseAlbums> house_albums_jiaotong = new ArrayList<HouseAlbums>();
				JSONArray jsonHouseAlbumsJiaotong =  data.getJSONArray("jiaotong_albums");
				for (int i = 0; i < jsonHouseAlbumsJiaotong.length(); i++) {
					if (i > jsonHouseAlbumsJiaotong.length() - 1) {
						break;
					}
					// 得到给定索引处的对象
					JSONObject objHouseAlbumsJiaotong = jsonHouseAlbumsJiaotong.getJSONObject(i); 

					int albums_id = objHouseAlbumsJiaotong.getInt("id");
					int article_id = objHouseAlbumsJiaotong.getInt("article_id");
					String albums_big_img = objHouseAlbumsJiaotong.getString("big_img");
					String albums_small_img = objHouseAlbumsJiaotong.getString("small_img");
					String albums_remark = objHouseAlbumsJiaotong.getString("remark");

					house_albums_jiaotong.add(new HouseAlbums(
							albums_id,
							article_id,
							albums_big_img,
							albums_small_img,
							albums_remark
							));
				}
				houseinfo.setHouseAlbumsJiaotong(house_albums_jiaotong);
				// Same image parsing, read from "shijing_albums" and stored through
				// setHouseAlbumsShijing.
				List<HouseAlbums> house_albums_shijing = new ArrayList<HouseAlbums>();
				JSONArray jsonHouseAlbumsShijing =  data.getJSONArray("shijing_albums");
				for (int i = 0; i < jsonHouseAlbumsShijing.length(); i++) {
					if (i > jsonHouseAlbumsShijing.length() - 1) {
						break;
					}
					// 得到给定索引处的对象
					JSONObject objHouseAlbumsShijing = jsonHouseAlbumsShijing.getJSONObject(i); 

					int albums_id = objHouseAlbumsShijing.getInt("id");
					int article_id = objHouseAlbumsShijing.getInt("article_id");
					String albums_big_img = objHouseAlbumsShijing.getString("big_img");
					String albums_small_img = objHouseAlbumsShijing.getString("small_img");
					String albums_remark = objHouseAlbumsShijing.getString("remark");

					house_albums_shijing.add(new HouseAlbums(
							albums_id,
							article_id,
							albums_big_img,
							albums_small_img,
							albums_remark
							));
				}
				houseinfo.setHouseAlbumsShijing(house_albums_shijing);
				// Same image parsing, read from "yangban_albums" and stored through
				// setHouseAlbumsYangban.
				List<HouseAlbums> house_albums_yangban = new ArrayList<HouseAlbums>();
				JSONArray jsonHouseAlbumsYangban =  data.getJSONArray("yangban_albums");
				for (int i = 0; i < jsonHouseAlbumsYangban.length(); i++) {
					if (i > jsonHouseAlbumsYangban.length() - 1) {
						break;
					}
					// 得到给定索引处的对象
					JSONObject objHouseAlbumsYangban = jsonHouseAlbumsYangban.getJSONObject(i); 

					int albums_id = objHouseAlbumsYangban.getInt("id");
					int article_id = objHouseAlbumsYangban.getInt("article_id");
					String albums_big_img = objHouseAlbumsYangban.getString("big_img");
					String albums_small_img = objHouseAlbumsYangban.getString("small_img");
					String albums_remark = objHouseAlbumsYangban.getString("remark");

					house_albums_yangban.add(new HouseAlbums(
							albums_id,
							article_id,
							albums_big_img,
							albums_small_img,
							albums_remark
							));
				}
				houseinfo.setHouseAlbumsYangban(house_albums_yangban);
			}
		return houseinfo;
	}
}
