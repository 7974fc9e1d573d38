/*
 * Two parsers read the same reply envelope. getJSONlist builds CustomerOrderListModel entries from
 * the "data" array, and getJSONVisit builds CustomerOrderVisitModel entries from the "visit"
 * array. Each reads "code" first and fills its list only when the code is exactly 0; otherwise it
 * returns an empty list. They share no state, and each call starts from a new list.
 */
package com.sollero.chuangfubao.bll;

import com.sollero.chuangfubao.model.CustomerOrderListModel;
import com.sollero.chuangfubao.model.CustomerOrderVisitModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerOrderListBll {

	public static List<CustomerOrderListModel> getJSONlist(JSONObject jsonobj) throws Exception {
		List<CustomerOrderListModel> orgList = new ArrayList<CustomerOrderListModel>();
			// Codes 1 and -1 both skip parsing here, unlike the parsers in this package that
			// accept any code at or below 0.
			int code =  jsonobj.getInt("code");
			if(code == 0){
				JSONArray array1 = jsonobj.getJSONArray("data"); 

				for (int i = 0; i < array1.length(); i++) {
					if (i > array1.length() - 1) { 
						break;
					}
					// 得到给定索引处的对象
					JSONObject obj = array1.getJSONObject(i); 

					// Each getter throws when its key is missing, and the exception leaves the
					// method, so one incomplete order loses the whole list instead of returning
					// part of it.
					int id = obj.getInt("id");
					int house_id = obj.getInt("house_id");
					int user_id = obj.getInt("user_id");
					String house_name = obj.getString("house_name");
					String nominator_tel = obj.getString("nominator_tel");
					String nominator_name = obj.getString("nominator_name");
					String city = obj.getString("city");
					String district = obj.getString("district");
					String intro = obj.getString("intro");
					String info_area = obj.getString("info_area");
					String price = obj.getString("price");
					String remarks = obj.getString("remarks");
					// The four time values come from keys ending in "_s", while the visit records
					// below use a plain "add_time" key.
					String add_time = obj.getString("add_time_s");
					String visit_time = obj.getString("visit_time_s");
					String deposit_time = obj.getString("deposit_time_s");
					String complete_time = obj.getString("complete_time_s");
					String result_content = obj.getString("result_content");
					String result_status = obj.getString("result_status");


					// Arguments are positional and follow the order the fields were read in, so
					// reordering them would still compile but store values in the wrong fields.
					orgList.add(new CustomerOrderListModel(
							id,
							house_id,
							user_id,
							house_name,
							nominator_tel,
							nominator_name,
							city,
							district,
							intro,
							info_area,
							price,
							remarks,
							add_time,
							visit_time,
							deposit_time,
							complete_time,
							result_content,
							result_status
							));
				}
			}

		return orgList;
	}

	public static List<CustomerOrderVisitModel> getJSONVisit(JSONObject jsonobj) throws Exception {
		List<CustomerOrderVisitModel> orgList = new ArrayList<CustomerOrderVisitModel>();
			int code =  jsonobj.getInt("code");
			if(code == 0){
				// Visits are read from the "visit" key, not "data"; a reply without it throws even
				// when code is 0.
				JSONArray array1 = jsonobj.getJSONArray("visit"); 

				for (int i = 0; i < array1.length(); i++) {
					if (i > array1.length() - 1) { 
						break;
					}
					// 得到给定索引处的对象
					JSONObject obj = array1.getJSONObject(i); 

					int id = obj.getInt("id");	
					int order_id = obj.getInt("order_id");
					int operator_id = obj.getInt("operator_id");
					String remarks = obj.getString("remarks");	
					String add_time = obj.getString("add_time");


					orgList.add(new CustomerOrderVisitModel(
							id,
							order_id,
							operator_id,
							remarks,
							add_time
							));
				}
			}

		return orgList;
	}
}
