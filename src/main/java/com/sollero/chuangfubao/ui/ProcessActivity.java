/*
 * Shows the static referral-process screen from its layout, puts the process title into the shared
 * title bar, and closes the screen when the back button is tapped.
 */
package com.sollero.chuangfubao.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.R;

/**
 * 推荐流程：推荐客户、带看、认筹/定金、成交、结佣五步（图文都在布局里）。
 */
public class ProcessActivity extends BaseActivity {

	private ImageButton ibtn_back;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_process);
		// Views are looked up only after setContentView, because the ids exist only in the
		// inflated layout; initView then relies on the fields that findViewById filled.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void initView() {
		tv_title.setText(R.string.user_tv_process);// 推荐流程
		ibtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
