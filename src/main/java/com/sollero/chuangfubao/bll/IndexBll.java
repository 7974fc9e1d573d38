/*
 * Builds IndexModel entries from the "data" array when "code" is 0 or below, copying id, Title,
 * AdUrl, LinkUrl and AdRemark from each element. A positive code yields an empty list.
 */
package com.sollero.chuangfubao.bll;

import com.sollero.chuangfubao.model.IndexModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexBll {

	public static List<IndexModel> getJSONlist(JSONObject jsonobj) throws Exception {
		List<IndexModel> orgList = new ArrayList<IndexModel>();
			int code =  jsonobj.getInt("code");
			if(code <= 0){
				JSONArray array1 = jsonobj.getJSONArray("data");

				for (int i = 0; i < array1.length(); i++) {
					if (i > array1.length() - 1) {
						break;
					}
					// 得到给定索引处的对象
					JSONObject obj = array1.getJSONObject(i);

					int id = obj.getInt("id");	
					// These keys are capitalized ("Title", "AdUrl"), so an element carrying only a
					// lowercase "title" makes getString throw.
					String Title = obj.getString("Title");
					String AdUrl = obj.getString("AdUrl");
					String LinkUrl = obj.getString("LinkUrl");
					String AdRemark = obj.getString("AdRemark");

					orgList.add(new IndexModel(
							id,
							Title,
							AdUrl,
							LinkUrl,
							AdRemark
							));
				}
			}
		return orgList;
	}
}
