/*
 * Centers a Baidu map on one building and marks it. initView reads everything from the launching
 * Intent's extras: latitude "x" and longitude "y" become the map center and marker position,
 * "city" and "district" form the title, and "housename" titles the marker. The lifecycle overrides
 * forward onResume, onPause and onDestroy to the MapView, whose own lifecycle methods the host
 * activity has to call.
 */
package com.sollero.chuangfubao.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.R;

/**
 * 楼盘位置地图。Extras: double "x" (纬度), double "y" (经度), String "city", "district", "housename".
 */
public class BaiduMapActivity extends BaseActivity {

	private ImageButton ibtn_back;
	private TextView tv_title;
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mMapView = (MapView) findViewById(R.id.bmapView);
	}

	@Override
	protected void initView() {
		ibtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing "x" or "y" reads as 0.0, which puts the point at latitude 0, longitude 0.
		Bundle bundle = getIntent().getExtras();
		tv_title.setText(bundle.getString("city") + " " + bundle.getString("district"));

		LatLng point = new LatLng(bundle.getDouble("x"), bundle.getDouble("y"));
		BaiduMap baiduMap = mMapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		baiduMap.addOverlay(new MarkerOptions().position(point).title(bundle.getString("housename")));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
