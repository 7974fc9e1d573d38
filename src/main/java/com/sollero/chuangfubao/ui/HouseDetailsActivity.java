/*
 * Shows a building's details by copying string extras from the launching Intent into fifteen
 * detail TextViews, one key per field, under a fixed title; the back button closes the screen.
 * Nothing is fetched or edited here.
 */
package com.sollero.chuangfubao.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.R;

/**
 * 楼盘详情Activity
 *
 */
public class HouseDetailsActivity extends BaseActivity {

	private TextView tv_wuyeleixing;
	private TextView tv_address;
	private TextView tv_info_area;
	private TextView tv_open_time;
	private TextView tv_check_time;
	private TextView tv_info_fees;
	private TextView tv_sales_address;
	private TextView tv_house_developers;
	private TextView tv_intro;
	private TextView tv_peitao;
	private TextView tv_jiaotong;
	private TextView tv_zhuangxiu;
	private TextView tv_louceng;
	private TextView tv_chewei;
	private TextView tv_other;
	
	private ImageButton ibtn_back;
	private TextView tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏系统标题栏，须在setContentView之前调用
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_house_details);
		// findViewById must run before initView, which fills the fields it sets; both follow
		// setContentView so the ids resolve against activity_house_details.
		findViewById();
		initView();
	}
	
	/**初始化View**/
	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);	
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_wuyeleixing = (TextView) findViewById(R.id.tv_wuyeleixing);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_info_area = (TextView) findViewById(R.id.tv_info_area);
		tv_open_time = (TextView) findViewById(R.id.tv_open_time);
		tv_check_time = (TextView) findViewById(R.id.tv_check_time);
		tv_info_fees = (TextView) findViewById(R.id.tv_info_fees);
		tv_sales_address = (TextView) findViewById(R.id.tv_sales_address);
		tv_house_developers = (TextView) findViewById(R.id.tv_house_developers);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		tv_peitao = (TextView) findViewById(R.id.tv_peitao);
		tv_jiaotong = (TextView) findViewById(R.id.tv_jiaotong);
		tv_zhuangxiu = (TextView) findViewById(R.id.tv_zhuangxiu);
		tv_louceng = (TextView) findViewById(R.id.tv_louceng);
		tv_chewei = (TextView) findViewById(R.id.tv_chewei);
		tv_other = (TextView) findViewById(R.id.tv_other);
	}
	
	/**初始化标题栏**/
	@Override
	protected void initView() {
		// Back only finishes this activity; no result is set for the caller.
		ibtn_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		tv_title.setText("楼盘详情");
		
		// Without extras, only the title is set, and the detail fields keep whatever text the
		// layout gives them.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle!=null){
			// Each key must be put as a String by the caller; a missing key gives null from
			// getString, which TextView shows as empty text.
			tv_wuyeleixing.setText(bundle.getString("wuyeleixing"));
			tv_address.setText(bundle.getString("address"));
			tv_info_area.setText(bundle.getString("info_area"));
			tv_open_time.setText(bundle.getString("open_time"));
			tv_check_time.setText(bundle.getString("check_time"));
			tv_info_fees.setText(bundle.getString("info_fees"));
			tv_sales_address.setText(bundle.getString("sales_address"));
			tv_house_developers.setText(bundle.getString("house_developers"));
			tv_intro.setText(bundle.getString("intro"));
			tv_peitao.setText(bundle.getString("peitao"));
			tv_jiaotong.setText(bundle.getString("jiaotong"));
			tv_zhuangxiu.setText(bundle.getString("zhuangxiu"));
			tv_louceng.setText(bundle.getString("louceng"));
			tv_chewei.setText(bundle.getString("chewei"));
			tv_other.setText(bundle.getString("other"));
		}
	}

}
