/*
 * Lets a signed-in user recommend a buyer for the houses held in the application's house cache.
 * The house list shown comes from that cache and is bound to an adapter once in loadData; the
 * chooser screen opened from rl_house_select is where houses are picked. A contact can be picked
 * from the phone book to fill the name and phone fields. Submit checks login, a non-empty cache
 * and both required fields, then doPost sends one JSON order to order_add.ashx and passes the raw
 * reply to RecommendSuccessActivity.
 */
package com.sollero.chuangfubao.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.BaseApplication;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.adapter.RecommendAdapter;
import com.sollero.chuangfubao.model.HouseListModel;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends BaseActivity {
	private ImageButton ibtn_back;	
	private TextView tv_title;	
	private TextView et_name,et_tel,et_tel1;
	private Button btn_choose;
	private Button btn_submit;
	RelativeLayout rl_house_select;	
	private ListView lvMyHouse;
	private BaseApplication app;	
	private RecommendAdapter adapter;
	private List<HouseListModel> myList;
	/**
	 * Logged-in user's id from the "USERID" preference; 0 (the default when the key is absent)
	 * means not logged in, which makes submit open LoginActivity instead of posting.
	 */
	private int user_id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend);	
		
		app = (BaseApplication) getApplication();
		
		findViewById();
		// initView must run after findViewById because it attaches listeners to the views found
		// there, and initData must run before onResume because it creates the adapter that
		// onResume refreshes.
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read again here so a login completed on LoginActivity, which submit opens when user_id
		// is 0, takes effect on return without recreating this screen.
		user_id = sp.getInt("USERID", 0);
		// Redraws the list on return, for example from the house chooser, without building a new
		// adapter.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) this.findViewById(R.id.ibtn_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		et_name = (TextView) findViewById(R.id.et_name);
		et_tel = (TextView) findViewById(R.id.et_tel);
		et_tel1 = (TextView) findViewById(R.id.et_tel1);
		btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		rl_house_select = (RelativeLayout) findViewById(R.id.rl_house_select);
		lvMyHouse = (ListView) findViewById(R.id.lvMyHouse);
	}

	@Override
	protected void initView() {
		tv_title.setText("推荐");
        ibtn_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();				
			}        	
        });	
        
        rl_house_select.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RecommendActivity.this, HouseChooseActivity.class));
			}
        });

        btn_choose.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//从联系人中选取手机号码
				Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);  
			    // Request code 0 is the only one this class starts, and onActivityResult does not
			    // check it.
			    startActivityForResult(intent, 0); 
			}        	
        });	        
        
        btn_submit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// Checks run in a fixed order and only the first failure is reported: login, then
				// at least one cached house, then name, then phone. The second phone field et_tel1
				// is optional.
				if(user_id>0){
					if(app.cacheHouse.size()>0){
						if("".equals(et_name.getText().toString().trim())){
							DisplayToast("请输入被推荐人！");
						}else if("".equals(et_tel.getText().toString().trim())){
							DisplayToast("请输入被推荐人联系方式！");
						}else{
							doPost();
						}
						
					}else{
						DisplayToast("请选择推荐的房源！");
					}
					
				}else{
					Intent intent = new Intent();
					intent.setClass(RecommendActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				
			}        	
        });        
	}

	/**
	 * Builds a body such as
	 * {"nominator":"Li","tel":"...","tel1":"","user_id":7,"houses":[{"house_id":3},{"house_id":9}]},
	 * with one houses entry per cached house in cache order.
	 */
	private void doPost() {
		startProgressDialog("提交中，请稍后...");
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("nominator", et_name.getText().toString().trim());
			jsonObject.put("tel", et_tel.getText().toString().trim());
			jsonObject.put("tel1", et_tel1.getText().toString().trim());
			jsonObject.put("user_id", user_id);
			
		    JSONArray jArray = new JSONArray();

		    for(int i=0; i<app.cacheHouse.size(); i++){
	            //实例化一个JSONObject对象
	            JSONObject param = new JSONObject();
	            //往这个JSONObject对象加数据源
	            param.put("house_id", app.cacheHouse.get(i).getId());
	        
	            //往JSONArray添加数据
	            jArray.put(param);	        	
	        }
	        jsonObject.put("houses", jArray);
			
	        // Encoding the JSON as UTF-8 keeps the Chinese text intact, and the content type is
	        // given separately to the post call.
	        StringEntity stringEntity = new StringEntity(jsonObject.toString(),"utf-8");	 		
			AsyncHttpUtil.post(this, Constants.APP_URL+"order_add.ashx", stringEntity,
					"application/json", new AsyncHttpResponseHandler(){				
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								JSONObject JsonResult = new JSONObject(content);
								int code = JsonResult.getInt("code");
								// data_failed is read before code is tested, so the reply must
								// carry that array in every case. If it is missing, the
								// JSONException is caught and only logged, and no toast appears.
								JSONArray array1 = JsonResult.getJSONArray("data_failed");
								if(code>0){
									String msgBox = JsonResult.getString("msg");
									DisplayToast(msgBox);
								}else if(array1.length()>0){
									DisplayToast("该购房者已报备，且在保护期。");
								} else{									
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									// The whole reply text is forwarded, and
									// RecommendSuccessActivity parses it again.
									bundle.putString("strResult", content);
									intent.putExtras(bundle);
									intent.setClass(RecommendActivity.this, RecommendSuccessActivity.class);
									startActivity(intent);
								}								
							} catch (JSONException e) {
								e.printStackTrace();
							}							
							stopProgressDialog();
						}	

						@Override
						public void onFailure(Throwable error) {
							DisplayToast("请求失败");
						}

						@Override
						public void onFinish() {
							stopProgressDialog();
						}
			});
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	private void initData() {
		user_id = sp.getInt("USERID", 0);
		loadData();
	}
	
	protected void loadData() {
		myList = app.getCacheHouse();

        adapter = new RecommendAdapter(RecommendActivity.this, myList);
        lvMyHouse.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    if (resultCode == RESULT_OK) {  
	        ContentResolver contentResolver = getContentResolver();  
	        Uri contactData = data.getData();  
	        @SuppressWarnings("deprecation")  
	        Cursor cursor = managedQuery(contactData, null, null, null, null);  
	        cursor.moveToFirst();  
	        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));  
	        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)); 
	        // Phone numbers live in a separate table keyed by CONTACT_ID, so a second query is
	        // needed to get numbers for the contact id read above.
	        Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  
	                        null,   
	                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",   
	                        new String[] { contactId },   
	                        null);        
	        // Each phone row overwrites both fields, so with two numbers the second row's number
	        // ends up in et_tel. A contact with no numbers leaves the fields unchanged.
	        while (phone.moveToNext()) {  
	            String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
	            et_name.setText(username);					
				et_tel.setText(usernumber);
	        }  
	        phone.close();
	    }
	}

}
