/*
 * Lets a logged-in user set a cash password. onCreate inflates the layout, findViewById binds the
 * views, and initView wires the back and submit buttons to onClick. Submit runs DoAdd, which
 * checks the new password, its confirmation and the login password in that order. It then posts
 * all three values as JSON to the user_set_cash_password endpoint. A server code of zero or below
 * returns RESULT_OK to the caller with a cash_password extra; a positive code only shows the
 * server's message.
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
import com.sollero.chuangfubao.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletPasswordAddActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton ibtn_back;
	private TextView tv_title;
	private Button btn_submit;

	private EditText et_pass, et_new, et_confirm;

	/**
	 * DoAdd reads this again from sp before every submit, so the id used is the one stored at
	 * click time.
	 */
	private int user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wallet_password_add);

		user_id = sp.getInt("USERID", 0);

		// Must run before initView, which dereferences tv_title and the buttons bound here.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		et_pass = (EditText) findViewById(R.id.et_pass);
		et_new = (EditText) findViewById(R.id.et_new);
		et_confirm = (EditText) findViewById(R.id.et_confirm);
		btn_submit = (Button) findViewById(R.id.btn_submit);

	}

	@Override
	protected void initView() {

		tv_title.setText("设置提现密码");

		ibtn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;

		case R.id.btn_submit:
			DoAdd();
			break;

		default:
			break;
		}

	}

	private void DoAdd() {
		// An id of 0 or below (0 is the default passed to getInt) skips validation and opens
		// LoginActivity instead.
		user_id = sp.getInt("USERID", 0);
		if (user_id > 0) {
			// Checks run top to bottom and stop at the first failure, showing one toast. All
			// compare trimmed text, so " 123456 " counts as six characters, and the trimmed form
			// is what gets sent. For example, a new password of "12345" stops at the next check
			// with length 5.
			if ("".equals(et_new.getText().toString().trim())) {
				DisplayToast("请输入您的提现密码！");
			} else if (et_new.getText().toString().trim().length() < 6) {
				DisplayToast("密码不能少于6位！");
			} else if ("".equals(et_confirm.getText().toString().trim())) {
				DisplayToast("请再次输入您的提现密码！");
			} else if (et_confirm.getText().toString().trim().length() < 6) {
				DisplayToast("密码不能少于6位！");
			} else if (!et_new.getText().toString().trim()
					.equals(et_confirm.getText().toString().trim())) {
				DisplayToast("两次输入的提现密码不一致！");
			} else if ("".equals(et_pass.getText().toString().trim())) {
				DisplayToast("请输入您的登陆密码！");
			} else if (et_pass.getText().toString().trim().length() < 6) {
				DisplayToast("密码不能少于6位！");
			} else {

				// onFinish closes this dialog after the request, whether it succeeds or fails.
				startProgressDialog("提交中，请稍后...");

				try {
					JSONObject jsonObject = new JSONObject();
					// Both passwords pass through Utils.getMD5Str, and the server receives those
					// results rather than the field text, along with the numeric user_id.
					jsonObject.put("password", Utils.getMD5Str(et_pass.getText()
							.toString().trim()));
					jsonObject.put("cash_password", Utils.getMD5Str(et_new
							.getText().toString().trim()));

					jsonObject.put("user_id", user_id);

					// The JSON is serialised as a UTF-8 body. Naming the charset lets this
					// constructor throw UnsupportedEncodingException, which is caught below
					// together with JSONException from put.
					StringEntity entity = new StringEntity(jsonObject
							.toString(), "utf-8");

					AsyncHttpUtil.post(getApplicationContext(), Constants.APP_URL
							+ "user_set_cash_password.ashx", entity,
							"application/json", new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(JSONObject jsonObject) {
									super.onSuccess(jsonObject);
									String msgBox = "";
									int code = 0;
									try {
										code = jsonObject.getInt("code");

										msgBox = jsonObject.getString("msg");

										// A positive code is treated as a refusal: the message is
										// shown and the screen stays open for another try.
										if (code > 0) {
											DisplayToast(msgBox);
										} else {
											// Reuses the starting intent as the result, so the
											// caller gets its own extras back with cash_password
											// set to 1.
											Intent intent = getIntent();
											intent.putExtra("cash_password", 1);
											setResult(RESULT_OK, intent);
											finish();
											DisplayToast(msgBox);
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
		} else {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
		}
	}

}
