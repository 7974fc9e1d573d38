/*
 * Collects a custom request form and posts it as JSON to order_tailor_add.ashx, then opens
 * TailorSuccessActivity with the raw reply. Only the name and phone fields are required; the rest
 * are sent trimmed even when empty. The choose button opens the system contact picker, and
 * onActivityResult fills the name and phone fields from the picked contact's display name and
 * phone rows. The user id comes from the shared preferences sp on creation and again on each
 * submit. A non-positive id opens LoginActivity instead of submitting.
 */
package com.sollero.chuangfubao.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.BaseApplication;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TailorActivity extends BaseActivity {
	BaseApplication app;
	
	private ImageButton ibtn_back;
	private TextView tv_title;

	private TextView et_name;
	private TextView et_tel;
	private TextView et_tel1;	    
	private TextView et_city;//城市
	private TextView et_district;//区县
	private TextView et_intro;//推荐人简介
	private TextView et_area;//需求区域
	private TextView et_price;//价格区域
	private TextView et_other;  

	private Button btn_choose;
	private Button btn_submit;
    
	private int user_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tailor);
		
		app = (BaseApplication) getApplication();
		user_id = sp.getInt("USERID", 0);
		findViewById();
		initView();
	}
	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_name = (TextView) findViewById(R.id.et_name);
		et_tel = (TextView) findViewById(R.id.et_tel);
		et_tel1=(TextView) findViewById(R.id.et_tel1);
		et_city=(TextView) findViewById(R.id.et_city);
		et_district=(TextView) findViewById(R.id.et_district);
		et_intro=(TextView) findViewById(R.id.et_intro);
		et_area=(TextView) findViewById(R.id.et_area);
		et_price=(TextView) findViewById(R.id.et_price);
		et_other=(TextView) findViewById(R.id.et_other);
		
		btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}
	@Override
	protected void initView() {
		tv_title.setText("私人定制");
		// The back button is hidden, so the layout gives this screen no back control of its own.
		ibtn_back.setVisibility(View.GONE);
		btn_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 is passed, but onActivityResult reads only the result code.
				startActivityForResult(new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI), 0);
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read again on each tap, so a login made after this screen opened is used in the
				// request.
				user_id = sp.getInt("USERID", 0);
				if (user_id > 0) {
					String strName = et_name.getText().toString().trim();
					String strTel = et_tel.getText().toString().trim();
					// The name is checked before the phone, so when both are empty only the name
					// message appears.
					if(strName.equals(""))
					{
						DisplayToast("被推荐人不能为空!");
					}
					else if (strTel.equals("")) {
						DisplayToast("联系方式不能为空!");
					}
					else {
						DoSubmit();
					}
				}
				else
				{
					Intent intent = new Intent();
				    intent.setClass(TailorActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private void DoSubmit()
	{
		startProgressDialog("加载中，请稍后");
		try {
    		JSONObject jsonObject = new JSONObject(); 
    		jsonObject.put("nominator", et_name.getText().toString().trim());
    		jsonObject.put("tel", et_tel.getText().toString().trim());
    		jsonObject.put("tel1", et_tel1.getText().toString().trim());
    		jsonObject.put("city", et_city.getText().toString().trim());
    		jsonObject.put("district", et_district.getText().toString().trim());
    		jsonObject.put("intro", et_intro.getText().toString().trim());
    		jsonObject.put("area", et_area.getText().toString().trim());
    		jsonObject.put("price", et_price.getText().toString().trim());
    		jsonObject.put("remarks", et_other.getText().toString().trim());
    		jsonObject.put("user_id", user_id);
    		// house_id is always sent as 0 from this screen.
    		jsonObject.put("house_id", 0);
    		
            StringEntity stringEntity = new StringEntity(jsonObject.toString(),"utf-8");
            AsyncHttpUtil.post(TailorActivity.this, Constants.APP_URL+"order_tailor_add.ashx", stringEntity,"application/json",new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					
					try {
						// A positive code is a rejection that carries msg; otherwise the whole
						// reply string is passed, unparsed, to the success screen under strResult.
						JSONObject JsonResult = new JSONObject(content);
						int code = JsonResult.getInt("code");
						if (code > 0) {//提交失败
							String msgBox = JsonResult.getString("msg");
							DisplayToast(msgBox);
							
							stopProgressDialog();
						}
						else
						{
							Intent intent=new Intent();  
						    Bundle bundle = new Bundle();  
						    bundle.putString("strResult", content);
						    intent.putExtras(bundle);
						    
							intent.setClass(TailorActivity.this, TailorSuccessActivity.class);
							// If a TailorSuccessActivity is already in the task, CLEAR_TOP closes
							// the activities above it.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
    	} catch (JSONException e1) {
			e1.printStackTrace();
    		// The post was never sent on these paths, so no callback will stop the dialog, and it
    		// is stopped here instead.
    		stopProgressDialog();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
    		stopProgressDialog();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	    // Only the result code is checked; a cancelled picker returns RESULT_CANCELED and leaves
	    // the fields unchanged.
	    if (resultCode == RESULT_OK)
	    {
	        ContentResolver contentResolver = getContentResolver();
	        Uri contactData = data.getData();
	        @SuppressWarnings("deprecation")
	        Cursor cursor = managedQuery(contactData, null, null, null, null);
	        cursor.moveToFirst();
	        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
	        // Looks up phone rows by the picked contact's _ID.
	        Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
	        // Each phone row overwrites both fields, so a contact with two numbers ends with the
	        // last row returned; with no phone rows, the name field is not filled either.
	        while (phone.moveToNext())
	        {
	            String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	            et_name.setText(username);
	            et_tel.setText(usernumber);
	        }
	        phone.close();
	    }
	}
    protected void isLogin()
    {
    	
    }
}
