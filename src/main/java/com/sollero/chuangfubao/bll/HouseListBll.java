/*
 * Turns a house-list reply into HouseListModel entries, one for each element of "data". Each entry
 * keeps the id, title, image URL, district name and id, the money string and the market price. The
 * method parses when "code" is 0 or negative and returns an empty list for positive codes.
 */
package com.sollero.chuangfubao.bll;

import com.sollero.chuangfubao.model.HouseListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseListBll {

	public static List<HouseListModel> getJSONlist(JSONObject jsonobj) throws Exception {
		List<HouseListModel> orgList = new ArrayList<HouseListModel>();
			int code =  jsonobj.getInt("code");
			// For example, code -2 still reads "data", while code 1 returns an empty list.
			if(code <= 0){
				JSONArray array1 = jsonobj.getJSONArray("data");
				for (int i = 0; i < array1.length(); i++) {
					if (i > array1.length() - 1) {
						break;
					}
					// 得到给定索引处的对象
					JSONObject obj = array1.getJSONObject(i);

					int id = obj.getInt("id");	
					String title = obj.getString("title");
					String image = obj.getString("img_url");
					String district_name = obj.getString("district_name");
					int district_id = obj.getInt("district_id");

					String house_money = obj.getString("house_money");

					int market_price = obj.getInt("market_price");

					orgList.add(new HouseListModel(id, title, image, district_name, district_id, house_money,market_price));
				}

			}
		return orgList;
	}
}
