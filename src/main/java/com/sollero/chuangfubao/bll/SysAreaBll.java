/*
 * Converts the "data" array of a reply with code exactly 0 into SysAreaModel entries holding id,
 * parent id and title. Other codes give an empty list.
 */
package com.sollero.chuangfubao.bll;

import com.sollero.chuangfubao.model.SysAreaModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysAreaBll {

	public static List<SysAreaModel> getJSONlist(JSONObject jsonobj) throws Exception {
		List<SysAreaModel> orgList = new ArrayList<SysAreaModel>();
			int code =  jsonobj.getInt("code");
			if(code == 0){ 
				JSONArray array1 = jsonobj.getJSONArray("data"); 

				for (int i = 0; i < array1.length(); i++) {
					if (i > array1.length() - 1) { 
						break;
					}

					JSONObject obj = array1.getJSONObject(i);

					int id = obj.getInt("id");     
					String title = obj.getString("title");
					int parent_id = obj.getInt("parent_id");

					// The constructor takes parent_id before title, the reverse of the order the
					// values are read in above.
					orgList.add(new SysAreaModel(id, parent_id, title));
				}
			}

		return orgList;
	}
}
