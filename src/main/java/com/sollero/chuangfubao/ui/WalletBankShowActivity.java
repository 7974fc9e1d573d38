/*
 * Shows one saved card, passed in the "WalletBank" extra by the list screen, and deletes it
 * through user_bank_del.ashx with the user id and card id in the query. A server code of 0 or less
 * shows the message and closes the screen. A positive code only shows the message.
 */
package com.sollero.chuangfubao.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.WalletBankModel;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/*
 * 银行卡显示
 */
public class WalletBankShowActivity extends BaseActivity {
	private ImageButton ibtn_back;// 返回按扭
	private TextView tv_title, tv_bank_name, tv_bank_card, tv_bank_card_name;// 开户银行,银行卡号,开户名
	private Button btn_submit;// 删除按钮
	/**
	 * bank_id holds the card record's own id (WalletBank.getId()), which the delete request needs,
	 * not a bank type id.
	 */
	private int bank_id, user_id;
	private WalletBankModel WalletBank;
	private ImageView iv_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_bank_show);
		user_id = sp.getInt("USERID", 0);
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
		tv_bank_card_name = (TextView) findViewById(R.id.tv_bank_card_name);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		tv_title.setText("我的银行卡");
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startProgressDialog("提交中，请稍后");
				String urlString = Constants.APP_URL
						+ "user_bank_del.ashx?user_id=" + user_id + "&bank_id="
						+ bank_id;
				AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							int code = jsonObject.getInt("code");
							String msgBox = jsonObject.getString("msg");
							if (code > 0) {
								DisplayToast(msgBox);
							} else {
								DisplayToast(msgBox);
								// Closing returns to the list, whose onResume reloads it, so the
								// deleted card disappears there.
								finish();
							}
						} catch (Exception e) {
							// A malformed response is only logged; the user sees no message, and
							// the dialog is closed by onFinish.
							Log.e("SOLLEROLog:", e.toString());
						}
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
			}
		});
	}

	private void initData() {
		startProgressDialog(getResources().getString(R.string.loading_text));
		// Requires the "WalletBank" extra, because the lines below dereference it without a check.
		WalletBank = (WalletBankModel) getIntent().getSerializableExtra(
				"WalletBank");
		tv_bank_name.setText(WalletBank.getBankName());
		tv_bank_card.setText(WalletBank.getCardNo());
		tv_bank_card_name.setText(WalletBank.getCardUser());
		imageLoader.displayImage(WalletBank.getImageUrl(), iv_img, options);
		bank_id = WalletBank.getId();// 用来删除记录

		stopProgressDialog();
	}
}
