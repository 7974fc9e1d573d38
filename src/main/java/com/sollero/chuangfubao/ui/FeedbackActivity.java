/*
 * Lets a logged-in user send a feedback text to comment_add.ashx as a JSON body. On each submit
 * tap USERID is read again; a user without a positive id is sent to LoginActivity instead, and an
 * empty trimmed text only gets a toast. The server's code decides the outcome: its msg is shown in
 * both cases, and the screen closes only when code is not positive.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class FeedbackActivity extends BaseActivity {
	private EditText et_feedback;
	private Button btn_submit;
	private ImageButton ibtn_back;
	private TextView tv_title;
	private int user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// USERID is read again on submit, so logging in from here takes effect on return.
		user_id = sp.getInt("USERID", 0);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		// The title reuses the action_settings string resource.
		tv_title.setText(R.string.action_settings);
		ibtn_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				user_id = sp.getInt("USERID", 0);
				if (user_id > 0){
					// Trimming first means input made only of whitespace counts as empty.
					if("".equals(et_feedback.getText().toString().trim())){
						DisplayToast("请输入反馈内容！");
					}else{
						startProgressDialog("提交中，请稍后...");
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("content", et_feedback.getText().toString().trim());
							// USERNAME falls back to 匿名 when it is not stored, while user_id
							// carries the id checked above.
							jsonObject.put("user_name", sp.getString("USERNAME", "匿名"));
							jsonObject.put("user_id", user_id);
							// Encoding the body as UTF-8 keeps non-ASCII feedback text intact; the
							// content type is passed to post separately.
							StringEntity stringEntity = new StringEntity(jsonObject.toString(), "utf-8");
							AsyncHttpUtil.post(FeedbackActivity.this, Constants.APP_URL
							                                 + "comment_add.ashx", stringEntity, "application/json", new JsonHttpResponseHandler(){
								@Override
								public void onSuccess(JSONObject jsonObject) {
									super.onSuccess(jsonObject);
									try {
										int code = jsonObject.getInt("code");
										String msgBox = jsonObject.getString("msg");
									    // Both branches show msg; only a non-positive code closes
									    // the screen, so after a refusal the text is kept and the
									    // user can submit again.
									    if (code > 0) {
									    	DisplayToast(msgBox);
									    } else {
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
					// Login is started without finishing this screen, so back returns here and the
					// next tap reads the new USERID.
					Intent intent = new Intent();
					intent.setClass(FeedbackActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
}
