/*
 * Reads "data" entries into RankingModel objects when "code" is 0 or below, taking id,
 * total_count, user_id and user_name; positive codes give an empty list.
 */
package com.sollero.chuangfubao.bll;

import com.sollero.chuangfubao.model.RankingModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingBll {

	public static List<RankingModel> getJSONlist(JSONObject jsonobj) throws Exception {
		List<RankingModel> orgList = new ArrayList<RankingModel>();
			int code  =  jsonobj.getInt("code");
			if(code <= 0){
				JSONArray array1 = jsonobj.getJSONArray("data");
				for (int i = 0; i < array1.length(); i++) {
					if (i > array1.length() - 1) {
						break;
					}
					// 得到给定索引处的对象
					JSONObject obj = array1.getJSONObject(i);

					int id = obj.getInt("id");	
					int total_count = obj.getInt("total_count");
					int user_id = obj.getInt("user_id");
					String user_name = obj.getString("user_name");
					// The last two constructor arguments are not read from the element; each
					// receives a literal empty string.
					orgList.add(new RankingModel(id, total_count, user_id, user_name, "", ""));
				}
			}
		return orgList;
	}
}
