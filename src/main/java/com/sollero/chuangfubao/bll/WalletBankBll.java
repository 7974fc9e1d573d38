/*
 * Converts the "data" array of a reply with code exactly 0 into WalletBankModel entries. Each
 * entry holds ids for the record, bank, user, province and city, a default flag, the holder name,
 * both card number strings, the bank name and an image URL. Any other code returns an empty list.
 */
package com.sollero.chuangfubao.bll;

import com.sollero.chuangfubao.model.WalletBankModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletBankBll {

   public static List<WalletBankModel> getJSONlist(JSONObject jsonobj) throws Exception {
      List<WalletBankModel> orgList = new ArrayList<WalletBankModel>();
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
               int bank_id = obj.getInt("bank_id");     
               int user_id = obj.getInt("user_id");    
               int province_id = obj.getInt("province_id");      
               int city_id = obj.getInt("city_id");      
               // is_default is read as an int, so a JSON true or false here makes getInt throw.
               int is_default = obj.getInt("is_default");      
               String card_user = obj.getString("card_user");     
               String card_no = obj.getString("card_no");       
               String card_no_s = obj.getString("card_no_s");    
               String bank_name = obj.getString("bank_name");   
               String image_url = obj.getString("image_url");      


               // Arguments are positional: card_no comes before card_no_s, and swapping them would
               // still compile but store each value in the other's field.
               orgList.add(new WalletBankModel(id,bank_id,user_id,province_id,city_id,is_default,card_user,card_no, card_no_s, bank_name, image_url));
            }
         }

      return orgList;
   }
}
