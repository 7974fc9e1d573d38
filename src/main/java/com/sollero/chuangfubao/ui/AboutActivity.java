/*
 * Shows a fixed About page with a title, a line holding the app name from resources plus the
 * version, and a short HTML description built in code and rendered in a WebView; the back button
 * just finishes.
 */
package com.sollero.chuangfubao.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.R;

/**
 * 关于：应用名称、版本号和一段简介（本地文字，不联网）。
 */
public class AboutActivity extends BaseActivity {

	private ImageButton ibtn_back;
	private TextView tv_title;
	private TextView tv_about;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_about = (TextView) findViewById(R.id.tv_about);
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initView() {
		tv_title.setText("关于");
		ibtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String appName = getResources().getString(R.string.app_name);
		// The version text from BaseActivity.getVersionName is appended after " V".
		tv_about.setText(appName + " V" + getVersionName());
		String html = "<html><body style=\"color:#666666;font-size:14px;\">"
				+ "<p>" + appName + "是为经纪人打造的房产推荐工具：浏览楼盘、推荐购房客户、跟进客户进度，"
				+ "成交后佣金进入钱包，可随时提现。</p>"
				+ "<p>推荐流程：推荐客户 → 带看 → 认筹/定金 → 成交 → 结佣。</p>"
				+ "</body></html>";
		// loadDataWithBaseURL takes the markup as a plain string with a declared utf-8 encoding,
		// so the Chinese text and arrows need no percent or Base64 escaping.
		webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
