/*
 * Turns the "data" array of a reply with code exactly 0 into WalletModel entries. Each entry holds
 * ids for the record, user, order and bank, an amount, a status and two time strings. Other codes
 * give an empty list.
 */
package com.sollero.chuangfubao.bll;

import com.sollero.chuangfubao.model.WalletModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletBll {

   public static List<WalletModel> getJSONlist(JSONObject jsonobj) throws Exception {
      List<WalletModel> orgList = new ArrayList<WalletModel>();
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
               int user_id = obj.getInt("user_id");     
               int order_id = obj.getInt("order_id");      
               // amount goes through getInt, so 10.5 is truncated to 10, and a number outside int
               // range does not keep its value.
               int amount = obj.getInt("amount");      
               int status = obj.getInt("status");      
               int bank_id = obj.getInt("bank_id");      
               String add_time = obj.getString("add_time");     
               String confirm_time = obj.getString("confirm_time");       


               orgList.add(new WalletModel(id,user_id,order_id,amount,status,bank_id,add_time,confirm_time));
            }
         }

      return orgList;
   }
}
