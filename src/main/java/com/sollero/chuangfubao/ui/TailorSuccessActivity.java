/*
 * Shows the result of a submission whose server reply arrives as a JSON string in the "strResult"
 * extra. A positive code shows an error icon with the reply's message. A code of zero or less
 * wires the submit button to open the customer list and close this screen. onCreate binds the
 * views before initView reads them.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TailorSuccessActivity extends BaseActivity{
	
	private ImageButton ibtn_back;
	private TextView tv_title;
	private TextView tv_result;
	private ImageView iv_result_icon;
	private Button btn_submit;
	
	private String strResult;
	private JSONObject JsonResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_success);
		
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton)this.findViewById(R.id.ibtn_back);
		tv_title = (TextView)this.findViewById(R.id.tv_title);
		tv_result = (TextView)this.findViewById(R.id.tv_result);
		iv_result_icon = (ImageView)this.findViewById(R.id.iv_result_icon);
		btn_submit = (Button)this.findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		tv_title.setText("推荐成功");
		ibtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// With no extras, the screen keeps its layout defaults and the submit button gets no click
		// handler.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// 接收data值
			strResult = bundle.getString("strResult");
			try {
				JsonResult = new JSONObject(strResult);
				int code = JsonResult.getInt("code");
				// Only a code of zero or below counts as success; for example, code 1 shows the
				// error icon and message and leaves the button unwired.
				if(code > 0){
					iv_result_icon.setImageResource(R.drawable.ic_error);
					String msgBox = JsonResult.getString("msg");
					tv_result.setText(msgBox);
				}else{
					btn_submit.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(TailorSuccessActivity.this, CustomerListActivity.class);
							startActivity(intent);
							finish();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
