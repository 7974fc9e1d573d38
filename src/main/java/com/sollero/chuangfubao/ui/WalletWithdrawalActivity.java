/*
 * Collects a withdrawal request and posts it as JSON to the server's user_cash.ashx endpoint.
 * Tapping the bank label opens UserBankActivity for a result, and onActivityResult stores the
 * chosen bank_id and shows the card. Submitting re-reads the stored user id, validates the inputs
 * in order and sends the password passed through Utils.getMD5Str. Depending on the reply code, the
 * screen either finishes or stays open. Users without a stored id are sent to LoginActivity
 * instead.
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

public class WalletWithdrawalActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton ibtn_back;
	private TextView tv_title;
	private TextView tv_bank;
	private EditText et_amount;
	private EditText et_password;
	private Button btn_submit;

	/**
	 * A value of 0 or below is treated by DoWithdrawal as no logged-in user.
	 */
	private int user_id;
	/**
	 * Stays zero until onActivityResult receives a card, and DoWithdrawal refuses to submit while
	 * it is zero.
	 */
	private int bank_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_withdrawal);

		// The default of 0 makes a missing key count as logged out.
		user_id = sp.getInt("USERID", 0);

		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		et_amount = (EditText) findViewById(R.id.et_amount);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		tv_title.setText("提现");
		ibtn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_bank.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.tv_bank:
			Intent bankIntent = new Intent();
			bankIntent.setClass(getApplicationContext(),
					UserBankActivity.class);
			// onActivityResult never checks request code 0, so any RESULT_OK result is read as a
			// card selection.
			startActivityForResult(bankIntent, 0);
			break;
		case R.id.btn_submit:
			DoWithdrawal();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交
	 */
	private void DoWithdrawal() {
		// Read again on each submit so that an id stored after onCreate is picked up.
		user_id = sp.getInt("USERID", 0);
		if (user_id > 0) {
			// Each check stops at the first failure with a toast, so an empty amount and an empty
			// password together only report the amount.
			if (bank_id == 0) {
				DisplayToast("请选择银行卡！");
				return;
			}
			if ("".equals(et_amount.getText().toString().trim())) {
				DisplayToast("请输入提现金额！");
				return;
			}
			// Rejects amounts below 100: for example, 99 stops here and 100 passes.
			if (Integer.parseInt(et_amount.getText().toString().trim()) < 100) {
				DisplayToast("提现金额必须为100的倍数！");
				return;
			}
			if ("".equals(et_password.getText().toString().trim())) {
				DisplayToast("请输入提现密码！");
				return;
			}
			// The length is counted after trimming, so leading or trailing spaces don't count
			// toward the six characters.
			if (et_password.getText().toString().trim().length() < 6) {
				DisplayToast("密码不能少于6位！");
				return;
			}
			// The dialog is closed in onFinish and also in onSuccess.
			startProgressDialog("提交中，请稍后...");
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("password", Utils.getMD5Str(et_password
						.getText().toString().trim()));
				jsonObject.put("amount",
						Integer.parseInt(et_amount.getText().toString().trim()));
				jsonObject.put("bank_id", bank_id);
				jsonObject.put("user_id", user_id);
				// The constructor can throw UnsupportedEncodingException, which is caught below.
				StringEntity jsonEntity = new StringEntity(
						jsonObject.toString(), "utf-8");
				AsyncHttpUtil.post(getApplicationContext(), Constants.APP_URL
						+ "user_cash.ashx", jsonEntity, "application/json",
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(JSONObject dataJson) {
								super.onSuccess(dataJson);
								try {
									int code = dataJson.getInt("code");
									String msgBox = dataJson.getString("msg");
									// A positive code shows the server message and keeps the form
									// open; zero or negative finishes the screen and then shows
									// the message.
									if (code > 0) {
										DisplayToast(msgBox);
									} else {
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
								// Only shows a toast, because onFinish closes the dialog.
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
		} else {
			Intent loginIntent = new Intent();
			loginIntent.setClass(getApplicationContext(),
					LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any other result, such as leaving the picker with back, keeps the previous bank_id and
		// label.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			bank_id = bundle.getInt("bank_id");
			String bank_name = bundle.getString("bank_name");
			String card_no = bundle.getString("card_no");
			tv_bank.setText(bank_name + "(尾号：" + card_no + ")");
		}
	}
}
