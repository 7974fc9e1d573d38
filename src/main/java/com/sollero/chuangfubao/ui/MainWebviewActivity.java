/*
 * Loads a web page for the item id passed in the launching intent and shows the intent's title
 * above it. When the intent's linkurl parses to a positive number, a recommend label appears;
 * tapping it opens HouseShowActivity with that number as its id and closes this page. The back
 * button just closes the page.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;

public class MainWebviewActivity extends BaseActivity {
	private ImageButton ibtn_back;
	private TextView tv_title, tv_tuijian;
	private WebView web_view;
	private String title, linkurl;
	private int id, house_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainwebview);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
		web_view = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initView() {
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Nothing is read or loaded when the intent has no extras, so the page stays blank and the
		// title unset.
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			id = b.getInt("id");
			title = b.getString("title");
			linkurl = b.getString("linkurl");
			tv_title.setText(title);
			// For example, id 7 loads Constants.Web_URL followed by "index.aspx?id=7"; a missing
			// "id" extra reads as 0.
			web_view.loadUrl(Constants.Web_URL + "index.aspx?id=" + id);
			// linkurl 中存放关联楼盘的 id
			house_id = Integer.parseInt(linkurl);
			// Zero or negative values leave tv_tuijian's visibility as the layout sets it.
			if (house_id > 0) {
				tv_tuijian.setVisibility(View.VISIBLE);
				tv_tuijian.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						Bundle b = new Bundle();
						b.putInt("id", house_id);
						i.putExtras(b);
						i.setClass(MainWebviewActivity.this,
								HouseShowActivity.class);
						startActivity(i);
						// finish() removes this page from the back stack, so Back from the house
						// page does not return here.
						finish();
					}
				});
			}

		}
	}
}
