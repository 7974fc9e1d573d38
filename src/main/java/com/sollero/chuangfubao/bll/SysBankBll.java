/*
 * Builds SysBankModel entries from "data" when "code" is exactly 0, reading id, is_lock, title and
 * img_url for each element. Any other code returns an empty list.
 */
package com.sollero.chuangfubao.bll;

import com.sollero.chuangfubao.model.SysBankModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysBankBll {

	public static List<SysBankModel> getJSONlist(JSONObject jsonobj) throws Exception {
		List<SysBankModel> orgList = new ArrayList<SysBankModel>();
			int code =  jsonobj.getInt("code");
			if(code == 0){
				JSONArray array1 = jsonobj.getJSONArray("data");

				for (int i = 0; i < array1.length(); i++) {
					if (i > array1.length() - 1) {
						break;
					}
					// 得到给定索引处的对象
					JSONObject obj = array1.getJSONObject(i);

					int id = obj.getInt("id");	
					// is_lock is read with getInt, so a JSON true or false here throws instead of
					// converting.
					int is_lock = obj.getInt("is_lock");
					String title = obj.getString("title");
					String img_url = obj.getString("img_url");			

					orgList.add(new SysBankModel(id, is_lock, title, img_url));
				}
			}
		return orgList;
	}
}
