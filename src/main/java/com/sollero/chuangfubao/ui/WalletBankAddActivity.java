/*
 * Collects a new bank card (number, holder name, bank and login password) and posts it as JSON to
 * user_bank_add.ashx. The bank is picked on SysBankActivity, started for a result, and
 * onActivityResult stores its bank_id and shows its name. Submit checks the fields in order and
 * stops at the first one missing. A server code of 0 or less closes the screen after showing the
 * message; a positive code shows the message and keeps the form for correction.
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
 * 添加银行卡
 */
public class WalletBankAddActivity extends BaseActivity {
	/**
	 * Request code for the bank picker; onActivityResult does not compare it, because this is the
	 * only screen started for a result.
	 */
	static final int REQUEST = 0;
	private ImageButton ibtn_back;// 返回按扭
	private Button btn_submit;// 提交
	private EditText et_card_no, et_card_name, et_password;// 银行卡号,开户名,系统登陆密码
	private TextView tv_title, et_card_bank;// 开户银行
	private int bank_id, user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_bank_add);
		user_id = sp.getInt("USERID", 0);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_card_no = (EditText) findViewById(R.id.et_card_no);
		et_card_name = (EditText) findViewById(R.id.et_card_name);
		et_card_bank = (TextView) findViewById(R.id.et_card_bank);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		tv_title.setText("添加银行卡");
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		et_card_bank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SysBankActivity.class);
				startActivityForResult(intent, REQUEST);
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ("".equals(et_card_no.getText().toString().trim())) {
					DisplayToast("请输入银行卡号");
				} else if ("".equals(et_card_name.getText().toString().trim())) {
					DisplayToast("请输入开户名");
				} else if ("".equals(et_card_bank.getText().toString().trim())) {
					DisplayToast("请输选择户银行");
				} else if (bank_id == 0) {
					DisplayToast("请重新选择开户银行");
				} else if ("".equals(et_password.getText().toString().trim())) {
					DisplayToast("请输入系统登陆密码");
				} else {
					startProgressDialog("提交中，请稍后...");
					// 生成JSON对象，提交银行卡信息
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("user_id", user_id);
						jsonObject.put("bank_id", bank_id);
						// Default flag and region ids are always sent as 0; the form has no fields
						// for them.
						jsonObject.put("is_default", 0);
						jsonObject.put("province_id", 0);
						jsonObject.put("city_id", 0);
						jsonObject.put("card_user", et_card_name.getText()
								.toString().trim());
						jsonObject.put("card_no", et_card_no.getText()
								.toString().trim());
						// The password is passed through Utils.getMD5Str, so the typed text itself
						// is not sent.
						jsonObject.put("password", Utils.getMD5Str(et_password
								.getText().toString().trim()));
						// Encoding the body as UTF-8 keeps non-ASCII holder names intact. That
						// encoding is why UnsupportedEncodingException is caught below.
						StringEntity stringEntity = new StringEntity(
								jsonObject.toString(), "utf-8");
						AsyncHttpUtil.post(WalletBankAddActivity.this,
								Constants.APP_URL + "user_bank_add.ashx",
								stringEntity, "application/json",
								new JsonHttpResponseHandler() {
									@Override
									public void onSuccess(JSONObject jsonObject) {
										super.onSuccess(jsonObject);
										try {
											int code = jsonObject.getInt("code");
											String msgBox = jsonObject
													.getString("msg");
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
										// On failure the form stays filled so the user can submit
										// again; onFinish still closes the dialog.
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
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK changes the selection, so backing out of the picker keeps the bank chosen
		// earlier.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			bank_id = bundle.getInt("bank_id");
			String bank_name = bundle.getString("bank_name");
			et_card_bank.setText(bank_name);
		}
	}

}
