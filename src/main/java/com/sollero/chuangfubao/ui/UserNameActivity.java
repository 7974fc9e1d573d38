/*
 * Lets the user change the name on their account. The submit handler checks that a user id is
 * stored and the field is not blank. It then posts both as a UTF-8 JSON body to
 * user_update_name.ashx, and on a success code saves the new name locally and closes. Without a
 * stored user id it opens the login screen instead.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 修改会员名
 *
 */
public class UserNameActivity extends BaseActivity {
	
	private ImageButton ibtn_back;
	private TextView tv_title;
	private EditText et_name;
	private Button btn_submit;
	private int user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_username);
		
		user_id = sp.getInt("USERID", 0);
		
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton)this.findViewById(R.id.ibtn_back);
		tv_title = (TextView)this.findViewById(R.id.tv_title);
		et_name = (EditText)this.findViewById(R.id.et_feedback);
		btn_submit = (Button)this.findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		tv_title.setText("修改会员名");
		ibtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserNameActivity.this.finish();
			}
		});
		
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read again at click time, so a login that happened after onCreate is picked up.
				user_id = sp.getInt("USERID", 0);
				// 验证表单
				if (user_id > 0) {
					// Trimming first means a name of only spaces is rejected like an empty one.
					if("".equals(et_name.getText().toString().trim())){
						DisplayToast("请输入真实姓名！");
					}else{
						startProgressDialog("提交中，请稍后...");
						// 提交服务器
						try {
							JSONObject jsonObject=new JSONObject();
							jsonObject.put("user_name", et_name.getText().toString().trim());
							jsonObject.put("user_id",user_id);
							// The explicit charset keeps non-ASCII names intact in the request
							// body.
							StringEntity stringEntity=new StringEntity(jsonObject.toString(),"utf-8");
							AsyncHttpUtil.post(getApplicationContext(), Constants.APP_URL + "user_update_name.ashx", stringEntity, "application/json", new JsonHttpResponseHandler(){
								
								@Override
								public void onSuccess(JSONObject jsonObject) {
									super.onSuccess(jsonObject);
									try {
										int code = jsonObject.getInt("code");
										String msgBox = jsonObject.getString("msg");
										// A positive code is a rejection and keeps the screen open
										// with the server's message; zero or less is success.
										if(code > 0){
											DisplayToast(msgBox);
										}else{
											// The trimmed name is saved under REALNAME in the
											// shared preferences so it can be read later without
											// asking the server.
											editor.putString("REALNAME", et_name.getText().toString().trim());
											editor.commit();
											DisplayToast(msgBox);
											finish();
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

								// onFinish runs after success or failure, so a failed request also
								// closes the dialog.
								@Override
								public void onFinish() {
									stopProgressDialog();
								}
							});
						} catch (JSONException e) {
						    e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
						}
					}
				}else{
					Intent intent = new Intent();
					intent.setClass(UserNameActivity.this.getApplicationContext(), LoginActivity.class);
					startActivity(intent);
				}

			}
		});
	}
}
