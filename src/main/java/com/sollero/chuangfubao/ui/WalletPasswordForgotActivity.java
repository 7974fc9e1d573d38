/*
 * Resets the cash password through SMS verification in two on-screen steps. In step one, DoSendSms
 * requests a code by GET for the entered phone number. DoNext then checks the entered code's
 * length before CheckCode posts the number and code for verification. When the server answers with
 * a code of zero or below, the step-one layout and Next button are hidden and the step-two
 * password fields and Submit button are shown. DoEdit then validates the new password pair and
 * posts the SMS code, processed new password, phone number and user id, closing the screen on
 * success.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class WalletPasswordForgotActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton ibtn_back;
	private TextView tv_title;
	private Button btn_get_code, btn_next, btn_submit;

	private EditText et_new, et_confirm, et_tel, et_code;

	/**
	 * DoEdit reads this again before sending, so the value set in onCreate is not the one used.
	 */
	private int user_id;

	/**
	 * The visibility of these two containers, together with btn_next and btn_submit, is the only
	 * record of which step is active.
	 */
	private LinearLayout layout_step_1, layout_step_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forgot_password);

		user_id = sp.getInt("USERID", 0);

		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		et_tel = (EditText) findViewById(R.id.et_tel);
		et_code = (EditText) findViewById(R.id.et_code);

		et_new = (EditText) findViewById(R.id.et_new);
		et_confirm = (EditText) findViewById(R.id.et_confirm);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		layout_step_1 = (LinearLayout) findViewById(R.id.layout_step_1);
		layout_step_2 = (LinearLayout) findViewById(R.id.layout_step_2);
	}

	@Override
	protected void initView() {

		tv_title.setText("忘记提现密码");

		// Starts on step one with Submit hidden, so DoEdit can run only after CheckCode has
		// switched to step two.
		layout_step_1.setVisibility(View.VISIBLE);
		btn_next.setVisibility(View.VISIBLE);

		layout_step_2.setVisibility(View.GONE);
		btn_submit.setVisibility(View.GONE);

		ibtn_back.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;

		case R.id.btn_get_code:
			DoSendSms();
			break;
		case R.id.btn_next:
			DoNext();
			break;
		case R.id.btn_submit:
			DoEdit();
			break;
		default:
			break;
		}

	}

	private void DoSendSms() {
		// The number is checked only for emptiness and a minimum of 11 trimmed characters, so
		// longer input is accepted. For example, a 10-digit entry stops here.
		if ("".equals(et_tel.getText().toString().trim())) {
			DisplayToast("请输入您注册时的手机号！");
		} else if (et_tel.getText().toString().trim().length() < 11) {
			DisplayToast("手机号不能少于11位！");
		} else {
			startProgressDialog(getResources().getString(R.string.loading_text));

			// The trimmed number is concatenated into the query string as mobile, with action=1
			// fixed for this request.
			String urlString = Constants.APP_URL + "send_esms.ashx?mobile="
					+ et_tel.getText().toString().trim() + "&action=1";

			// The response is taken as raw text and parsed here. Only its msg is shown, so success
			// and refusal look the same to the user, and a parse error is only logged.
			AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					try {
						JSONObject json = new JSONObject(content);
						String msgBox = json.getString("msg");
						DisplayToast(msgBox);
					} catch (Exception e) {
						Log.e("SOLLEROLog:", e.toString());
					}
				}

				@Override
				public void onFailure(Throwable arg0) {
					DisplayToast("请求失败");
				}

				// Runs after either success or failure and closes the dialog opened above.
				@Override
				public void onFinish() {
					stopProgressDialog();
				}
			});
		}
	}

	private void DoNext() {
		// Only presence and a minimum length of six are checked locally; whether the code matches
		// is decided by the server in CheckCode.
		if ("".equals(et_code.getText().toString().trim())) {
			DisplayToast("请输入手机验证码！");
		} else if (et_code.getText().toString().trim().length() < 6) {
			DisplayToast("手机验证码不能少于6位！");
		} else {
			CheckCode();
		}
	}

	private void CheckCode() {
		try {
			JSONObject jsonObject = new JSONObject();
			// The number is read again from et_tel, so editing it after requesting the SMS changes
			// what is verified.
			jsonObject.put("smscode", et_code.getText().toString().trim());
			jsonObject.put("mobile", et_tel.getText().toString().trim());

			StringEntity entity = new StringEntity(jsonObject.toString(),
					"utf-8");

			AsyncHttpUtil.post(getApplicationContext(), Constants.APP_URL
					+ "send_esms_check.ashx", entity, "application/json",
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject jsonObject) {
							super.onSuccess(jsonObject);
							String msgBox = "";
							int code = 0;
							try {
								code = jsonObject.getInt("code");
								// msg is read only on refusal; a code of zero or below switches
								// straight to step two without a toast.
								if (code > 0) {
									msgBox = jsonObject.getString("msg");
									DisplayToast(msgBox);
								} else {
									// Swapping the two layouts and the Next and Submit buttons is
									// the whole step transition.
									layout_step_1.setVisibility(View.GONE);
									btn_next.setVisibility(View.GONE);

									layout_step_2.setVisibility(View.VISIBLE);
									btn_submit.setVisibility(View.VISIBLE);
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

	private void DoEdit() {
		// Uses the same login gate as the other screens: an id of 0 or below opens LoginActivity.
		user_id = sp.getInt("USERID", 0);
		if (user_id > 0) {
			// Only the new and confirm fields are validated here. The SMS code and phone number
			// are reused from the hidden step-one fields, which keep their text while gone.
			if ("".equals(et_new.getText().toString().trim())) {
				DisplayToast("请输入您的新密码！");
			} else if (et_new.getText().toString().trim().length() < 6) {
				DisplayToast("密码不能少于6位！");
			} else if ("".equals(et_confirm.getText().toString().trim())) {
				DisplayToast("请再次输入您的新密码！");
			} else if (et_confirm.getText().toString().trim().length() < 6) {
				DisplayToast("密码不能少于6位！");
			} else if (!et_new.getText().toString().trim()
					.equals(et_confirm.getText().toString().trim())) {
				DisplayToast("两次输入的新密码不一致！");
			} else {

				startProgressDialog("提交中，请稍后...");

				try {
					JSONObject jsonObject = new JSONObject();
					// smscode and phone_no are sent as trimmed text, while new_password goes
					// through Utils.getMD5Str. In this request the number's key is phone_no, not
					// mobile as in the step-one requests.
					jsonObject.put("smscode", et_code.getText().toString()
							.trim());
					jsonObject.put("new_password", Utils.getMD5Str(et_new
							.getText().toString().trim()));
					jsonObject.put("phone_no", et_tel.getText().toString()
							.trim());

					jsonObject.put("user_id", user_id);

					StringEntity entity = new StringEntity(jsonObject
							.toString(), "utf-8");

					AsyncHttpUtil.post(getApplicationContext(), Constants.APP_URL
							+ "user_re_cash_password.ashx", entity,
							"application/json", new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(JSONObject jsonObject) {
									super.onSuccess(jsonObject);
									String msgBox = "";
									int code = 0;
									try {
										code = jsonObject.getInt("code");

										msgBox = jsonObject.getString("msg");

										// A positive code keeps step two open with the server's
										// message; otherwise the screen closes without setting a
										// result.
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
