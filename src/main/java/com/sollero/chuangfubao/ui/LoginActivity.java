/*
 * Signs a member in with a phone number and password. DoLogin checks that both fields are
 * non-empty, hashes the password with Utils.getMD5Str, and posts the username and hash as JSON to
 * user_login.ashx. A success reply stores the user id, token, username, password hash, real name,
 * group id and avatar through the shared preferences editor and closes the page. An error reply
 * shows the server's message. The account field is prefilled from the saved username, and the two
 * links open the password-recovery and registration pages.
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

/*
 * 会员登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibtn_back;
	private TextView tv_title;
	private EditText loginaccount;
	private EditText loginpassword;
	private Button btn_login;
	private TextView tv_find_password;
	private TextView tv_register;

	/**
	 * Kept in fields because the response callback, which runs after DoLogin returns, saves them.
	 */
	private String username, passMd5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		loginaccount = (EditText) findViewById(R.id.loginaccount);
		loginpassword = (EditText) findViewById(R.id.loginpassword);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_find_password = (TextView) findViewById(R.id.tv_find_password);
		tv_register = (TextView) findViewById(R.id.tv_register);
	}

	@Override
	protected void initView() {
		tv_title.setText(R.string.login_tv_title);
		loginaccount.setText(sp.getString("USERNAME", ""));
		ibtn_back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_find_password.setOnClickListener(this);
		tv_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.tv_find_password:
			intent.setClass(LoginActivity.this, PasswordForgotActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_register:
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			DoLogin();
			break;
		default:
			break;
		}
	}

	private void DoLogin() {
		// Both inputs are trimmed, so a password made only of spaces counts as empty.
		username = loginaccount.getText().toString().trim();
		String userpass = loginpassword.getText().toString().trim();
		if ("".equals(username)) {
			DisplayToast("请输入手机号！");
			return;
		}
		if ("".equals(userpass)) {
			DisplayToast("请输入密码！");
			return;
		}
		passMd5 = Utils.getMD5Str(userpass);

		startProgressDialog(getResources().getString(R.string.login_loading));
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			jsonObject.put("password", passMd5);

			StringEntity stringEntity = new StringEntity(jsonObject.toString(), "utf-8");
			AsyncHttpUtil.post(this, Constants.APP_URL + "user_login.ashx", stringEntity,
					"application/json", new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject jsonObject) {
							super.onSuccess(jsonObject);
							try {
								int code = jsonObject.getInt("code");
								// A positive code is an error with the reason in msg; any other
								// value is treated as success.
								if (code > 0) {
									DisplayToast(jsonObject.getString("msg"));
								} else {
									editor.putInt("USERID", jsonObject.getInt("userid"));
									editor.putString("USERTOKEN", jsonObject.getString("usertoken"));
									editor.putString("USERNAME", username);
									editor.putString("PASSWORD", passMd5);
									editor.putString("REALNAME", jsonObject.getString("realname"));
									editor.putInt("GROUPID", jsonObject.getInt("groupid"));
									// optString lets a reply without an avatar still log in,
									// storing an empty string. The other fields use getInt and
									// getString, so if one of them is missing it throws, nothing
									// is committed and the page stays open.
									editor.putString("AVATAR", jsonObject.optString("avatar", ""));
									// commit writes synchronously, so the values are saved before
									// the page closes.
									editor.commit();
									DisplayToast("登录成功");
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
						}

						@Override
						public void onFinish() {
							// Runs after both success and failure, so the dialog closes even when
							// the request fails.
							stopProgressDialog();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
			// No request was sent, so no callback will close the dialog.
			stopProgressDialog();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			stopProgressDialog();
		}
	}
}
