/*
 * Runs a two-step member registration. Step one (ll_step_1) validates mobile, name and password
 * fields, stores them in fields, and asks send_esms.ashx for an SMS code. A non-positive reply
 * code swaps the layout to step two. Step two (ll_step_2) validates the SMS code, and DoRegister
 * posts everything captured in step one, with the password MD5-hashed, to user_register.ashx. On
 * success it saves the returned account data to preferences and opens HomeActivity. A scan screen
 * can fill the invite code field.
 */
package com.sollero.chuangfubao.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.sollero.chuangfubao.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class RegisterActivity extends BaseActivity {

	/**
	 * Request code for the scan screen; onActivityResult tests only resultCode, not this value.
	 */
	private static final int GET_CODE = 0;
	private ImageButton ibtn_back;	
	private ImageButton ibtn_scanner;	
	private TextView tv_title;
	private TextView tv_register;
	private EditText et_mobile;	
	private EditText et_invitecode;
	private EditText et_nikename;	
	private String nikename;	
	private EditText et_password;
	private EditText et_confirm_password;
	private EditText et_smscode;
	/**
	 * Filled when step one's button is pressed and read later by DoRegister, so editing the
	 * step-one fields after the SMS code is sent has no effect on what is registered.
	 */
	private String username, userpass, smscode, invitecode, passMd5;
	private Button btn_submit;
	private Button btn_submit_do;
	private LinearLayout ll_step_1;
	private LinearLayout ll_step_2;

	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// The private "userInfo" file is where the USERID and other keys written after
		// registration are meant to be read from.
		sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);		
		
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) this.findViewById(R.id.ibtn_back);
		ibtn_scanner = (ImageButton) this.findViewById(R.id.ibtn_scanner);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_register = (TextView) this.findViewById(R.id.tv_register);
		et_mobile = (EditText) this.findViewById(R.id.et_mobile);
		et_invitecode = (EditText) this.findViewById(R.id.et_invitecode);
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
		et_smscode = (EditText) this.findViewById(R.id.et_smscode);
		et_nikename = (EditText) findViewById(R.id.et_nikename);
		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		btn_submit_do = (Button) this.findViewById(R.id.btn_submit_do);
		ll_step_1 = (LinearLayout) this.findViewById(R.id.ll_step_1);
		ll_step_2 = (LinearLayout) this.findViewById(R.id.ll_step_2);
	}

	@Override
	protected void initView() {
		ibtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, RegisterAgreeActivity.class);
				startActivity(intent);
			}
		});		
		tv_title.setText("会员注册");
		ibtn_scanner.setVisibility(View.VISIBLE);
		ibtn_scanner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开扫描界面扫描条形码或二维码
				Intent intent = new Intent(RegisterActivity.this, CaptureActivity.class);
				startActivityForResult(intent, GET_CODE);
			}
		});
		
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				username = et_mobile.getText().toString();
				nikename = et_nikename.getText().toString();
				userpass = et_password.getText().toString();
				String confirm_password = et_confirm_password.getText().toString();
				// The hash is taken before validation. Only passMd5, never the plain password, is
				// sent or stored.
				passMd5 = Utils.getMD5Str(userpass);
				invitecode = et_invitecode.getText().toString();
				// Values are not trimmed, so whitespace counts as content. Checks stop at the
				// first failure; for example, password "abc12" has length 5 and gives the
				// too-short toast before the confirmation is looked at.
				if(!"".equals(username)){
					if(!"".equals(nikename)){
						if(!"".equals(userpass)){
							if(userpass.length() >= 6){
								if(!"".equals(confirm_password)){
									if(confirm_password.length() >= 6){
										if(userpass.equals(confirm_password)){
											DoSendMsg();
										}else{
								        	DisplayToast("两次输入的密码不一致");
								        }
									}else{
							        	DisplayToast("确认密码不能少于6位");
							        }
								}else{
						        	DisplayToast("确认密码不能为空");
						        }
							}else{
					        	DisplayToast("密码不能少于6位");
					        }
						}else{
				        	DisplayToast("密码不能为空");
				        }
					}else{
			        	DisplayToast("真实姓名不能为空");
			        }
				}else{
		        	DisplayToast("手机号不能为空");
		        }
			}
		});
		
		btn_submit_do.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				smscode = et_smscode.getText().toString();
				if(!"".equals(smscode)){
					// The length test is a minimum only, so a 7-character code still passes to the
					// server.
					if(smscode.length() >= 6){
						DoRegister();
					}else{
			        	DisplayToast("短信验证码不能少于6位");
			        }
				}else{
		        	DisplayToast("短信验证码不能为空");
		        }				
			}
		});
	}

    private void DoSendMsg(){ 	
    	// Uri.encode escapes the mobile for the query string; for example, "a b" is sent as
    	// "a%20b".
    	String urlString = Constants.APP_URL + "send_esms.ashx?mobile=" + Uri.encode(username);
    	
		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonobj = new JSONObject(content);
			        int code = jsonobj.getInt("code");
			        // A positive code means the server refused and its msg is shown. Any other
			        // code moves to step two, where the SMS code is entered.
			        if(code>0){
			        	String msgBox = jsonobj.getString("msg");
			        	DisplayToast(msgBox);
			        }else{    	
			        	ll_step_1.setVisibility(View.GONE);
			        	ll_step_2.setVisibility(View.VISIBLE);
			        }
			        
				} catch (Exception e){
					Log.e("SOLLEROLog:", e.toString());
				}
			}
			
			@Override
			public void onFailure(Throwable arg0) {
				DisplayToast("请求失败");
			}
			
			@Override
			public void onFinish() {
				stopProgressDialog();
			}
		});
		    	    				
	}
    
    private void DoRegister() {
		startProgressDialog("加载中，请稍后");
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			// The MD5 from step one is sent, so the server receives the hash rather than the typed
			// password.
			jsonObject.put("password", passMd5);
			jsonObject.put("invitecode", invitecode);
			jsonObject.put("smscode", smscode);
			jsonObject.put("nikename", nikename);
			
			StringEntity stringEntity = new StringEntity(jsonObject.toString(),"utf-8");	 		
			AsyncHttpUtil.post(this, Constants.APP_URL+"user_register.ashx", stringEntity,
					"application/json", new JsonHttpResponseHandler(){				
						@Override
						public void onSuccess(JSONObject jsonObject) {
							super.onSuccess(jsonObject);
							try {
								int code = jsonObject.getInt("code");
								if(code>0){
									String msgBox = jsonObject.getString("msg");
									DisplayToast(msgBox);
								}else{									
									// The userid, usertoken, realname and groupid keys must all be
									// in a success reply. If one is missing, getInt/getString
									// throws, nothing is committed, and the screen stays open.
									editor.putInt("USERID", jsonObject.getInt("userid"));
									editor.putString("USERTOKEN", jsonObject.getString("usertoken"));
									editor.putString("USERNAME", username);
									editor.putString("PASSWORD", passMd5);
									editor.putString("REALNAME", jsonObject.getString("realname"));
									editor.putInt("GROUPID", jsonObject.getInt("groupid"));
									// commit writes synchronously, so HomeActivity started next
									// can read the saved login.
									editor.commit();
									Intent intent = new Intent();
									intent.setClass(RegisterActivity.this, HomeActivity.class);
									// CLEAR_TOP removes activities above an existing HomeActivity
									// in the task, and finish closes this screen as well, so back
									// does not return to registration.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}								
							} catch (JSONException e) {
								e.printStackTrace();
							}							
							stopProgressDialog();
						}	
						@Override
						public void onFailure(Throwable arg0) {
							DisplayToast("请求失败");
							stopProgressDialog();
						}
						@Override
						public void onFinish() {
							stopProgressDialog();
						}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			stopProgressDialog();
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			stopProgressDialog();
		}
		
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	//处理扫描结果（在界面上显示）
        switch (resultCode) {  
        case RESULT_OK:
            // Relies on the scan screen returning extras with an "invitecode" entry. A cancelled
            // scan skips the switch and leaves the field unchanged.
            Bundle bundle = data.getExtras();  
            String invitecode = bundle.getString("invitecode");
            //返回的邀请码显示在界面的输入框中
            et_invitecode.setText(invitecode);
            break;
        }
    }   

}
