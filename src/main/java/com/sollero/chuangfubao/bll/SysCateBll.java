/*
 * Two parsers handle one reply shape. getJSONCatelist reads the "cate" array and getJSONArealist
 * reads the "area" array; both produce SysCateModel entries with id, parent id and title, and both
 * parse only when "code" is exactly 0. Area entries end up in the same model type as categories.
 */
package com.sollero.chuangfubao.bll;

import com.sollero.chuangfubao.model.SysCateModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysCateBll {

	public static List<SysCateModel> getJSONCatelist(JSONObject jsonobj) throws Exception {
		List<SysCateModel> orgList = new ArrayList<SysCateModel>();
			int code =  jsonobj.getInt("code");
			if(code == 0){
				// A missing "cate" key throws even when code is 0; an empty array gives an empty
				// list.
				JSONArray array1 = jsonobj.getJSONArray("cate");
				for (int i = 0; i < array1.length(); i++) {
					if (i > array1.length() - 1) {
						break;
					}

					JSONObject obj = array1.getJSONObject(i);

					int id = obj.getInt("id");	
					String title = obj.getString("title");
					int parent_id = obj.getInt("parent_id");

					// As with the area list below, the constructor takes parent_id before title.
					orgList.add(new SysCateModel(id, parent_id, title));
				}
			}
		return orgList;
	}

	public static List<SysCateModel> getJSONArealist(JSONObject jsonobj) throws Exception {
		List<SysCateModel> orgList = new ArrayList<SysCateModel>();
			int code =  jsonobj.getInt("code");
			if(code == 0){
				JSONArray array1 = jsonobj.getJSONArray("area");
				for (int i = 0; i < array1.length(); i++) {
					if (i > array1.length() - 1) {
						break;
					}

					JSONObject obj = array1.getJSONObject(i);

					int id = obj.getInt("id");	
					String title = obj.getString("title");
					int parent_id = obj.getInt("parent_id");

					orgList.add(new SysCateModel(id, parent_id, title));
				}
			}
		return orgList;
	}
}
