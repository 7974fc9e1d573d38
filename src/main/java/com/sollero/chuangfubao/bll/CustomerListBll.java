/*
 * Turns a reply whose "code" is exactly 0 into CustomerListModel entries, one for each element of
 * its "data" array, keeping user id, nominator phone and name, and the houses string. Any other
 * code gives an empty list.
 */
package com.sollero.chuangfubao.bll;

import com.sollero.chuangfubao.model.CustomerListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerListBll {

	public static List<CustomerListModel> getJSONlist(JSONObject jsonobj) throws Exception {
		List<CustomerListModel> orgList = new ArrayList<CustomerListModel>();
			// getInt throws if "code" is missing, so such a reply fails rather than yielding an
			// empty list.
			int code =  jsonobj.getInt("code");
			if(code == 0){

				JSONArray array1 = jsonobj.getJSONArray("data");
				for (int i = 0; i < array1.length(); i++) {
					if (i > array1.length() - 1) {
						break;
					}
					// 得到给定索引处的对象
					JSONObject obj = array1.getJSONObject(i);

					int user_id = obj.getInt("user_id");	
					String nominator_tel = obj.getString("nominator_tel");
					String nominator_name = obj.getString("nominator_name");

					String houses = obj.getString("houses");

					orgList.add(new CustomerListModel(user_id, nominator_tel, nominator_name, houses));
				}
			}

		return orgList;
	}
}
