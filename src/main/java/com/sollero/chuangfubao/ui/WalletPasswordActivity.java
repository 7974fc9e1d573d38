/*
 * Hub screen for the withdrawal password. The back button closes it, and two rows open the
 * change-password or forgot-password screen. One listener handles all three by view id. This
 * screen is not finished when a row is opened, so pressing back on those screens returns here.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.R;

/*
 * 提现密码管理
 */
public class WalletPasswordActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibtn_back;// 返回按扭
	private TextView tv_title;
	private RelativeLayout tv_edit_password, tv_re_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_password);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_edit_password = (RelativeLayout) findViewById(R.id.tv_edit_password);
		tv_re_password = (RelativeLayout) findViewById(R.id.tv_re_password);
	}

	@Override
	protected void initView() {
		tv_title.setText("提现密码");
		ibtn_back.setOnClickListener(this);
		tv_edit_password.setOnClickListener(this);
		tv_re_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh intent is built on every click but used only by the two row cases.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.tv_edit_password:
			intent.setClass(getApplicationContext(),
					WalletPasswordEditActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_re_password:
			intent.setClass(getApplicationContext(),
					WalletPasswordForgotActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
