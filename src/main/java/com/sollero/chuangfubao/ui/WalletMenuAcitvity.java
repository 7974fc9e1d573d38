/*
 * Wallet action menu whose cash button depends on the cash_password extra. When it is above 0 the
 * button goes straight to withdrawal. Otherwise it opens the password-setup screen for a result
 * and moves on to withdrawal once that screen returns a positive cash_password. The bank and
 * password-management buttons open their screens and close the menu.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.R;

/**
 * 根据是否设置提现密码显示不同的菜单
 */
public class WalletMenuAcitvity extends BaseActivity implements View.OnClickListener {
	private Button btn_cash, btn_bank, btn_cash_pass, btn_cancel;
	static final int REQUEST = 0;
	/**
	 * Stays 0 when the extra is absent, which sends the cash button to password setup.
	 */
	private int cash_password = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_menu);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			cash_password = bundle.getInt("cash_password");
		}
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_cash = (Button) findViewById(R.id.btn_cash);
		btn_bank = (Button) findViewById(R.id.btn_bank);
		btn_cash_pass = (Button) findViewById(R.id.btn_cash_pass);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	@Override
	protected void initView() {
		btn_cash.setOnClickListener(this);
		btn_bank.setOnClickListener(this);
		btn_cash_pass.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_cash:
			if (cash_password > 0) {
				intent.setClass(getApplicationContext(),
						WalletWithdrawalActivity.class);
				startActivity(intent);
				finish();
			} else {
				intent.setClass(getApplicationContext(),
						WalletPasswordAddActivity.class);
				// The menu is not finished here, so it is still there to receive the setup
				// screen's result.
				startActivityForResult(intent, REQUEST);
			}
			break;
		case R.id.btn_bank:
			intent.setClass(getApplicationContext(), WalletBankActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_cash_pass:
			intent.setClass(getApplicationContext(),
					WalletPasswordActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Needs the result intent to carry extras. A returned value of 0 leaves the menu open.
			cash_password = data.getExtras().getInt("cash_password");
			if (cash_password > 0) {
				Intent intent = new Intent();
				// This path forwards cash_password to the withdrawal screen, while the direct path
				// from the cash button sends no extras.
				intent.putExtra("cash_password", cash_password);
				intent.setClass(getApplicationContext(),
						WalletWithdrawalActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
}
