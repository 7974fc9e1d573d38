/*
 * Home screen that pages through fragments built from the server's index data and shows the
 * current city. onCreate first requests the area list, then sets up the image loader and its
 * shared display options and opens the "userInfo" preferences. It then starts location updates,
 * binds the header and requests the index data, whose success builds the pager. onResume reloads
 * the saved city id and name. When no city is saved, the location callback matches the located
 * city against the fetched areas and saves the match. Tapping the city row opens the city list and
 * closes this screen.
 */
package com.sollero.chuangfubao.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.adapter.MainPagerAdapter;
import com.sollero.chuangfubao.bll.IndexBll;
import com.sollero.chuangfubao.bll.SysAreaBll;
import com.sollero.chuangfubao.model.IndexModel;
import com.sollero.chuangfubao.model.SysAreaModel;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements OnClickListener {

	private ViewPager vp;
	/**
	 * Replaced by the parsed index list on success; until then the pager has no adapter.
	 */
	List<IndexModel> result = new ArrayList<IndexModel>();
	private TextView tv_title;
	private TextView tv_city;
	private ImageButton ibtn_back;
	private RelativeLayout rl_city;
	
	/**
	 * Static loader and options are held at class level. options stays null until onCreate builds
	 * it.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions options;
	public static ImageLoadingListener animateFirstListener = new BaseActivity.AnimateFirstDisplayListener();
	public SharedPreferences sp = null;
	public  Editor editor = null;
	/**
	 * Filled by initCityData; empty until that response arrives, so a location fix that comes
	 * earlier matches no area.
	 */
	private static List<SysAreaModel> sysArea = new ArrayList<SysAreaModel>();
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * An empty name together with an id of 0 or less means no city has been chosen; both are
	 * reloaded from preferences in onResume.
	 */
	private String current_cityname = "";
	private int current_cityid = 0;

	
	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpaper);
		// The area request starts before location updates, so the area list has a head start on
		// the first fix.
		initCityData();
		// The loader must be initialised before any fragment displays an image through it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.no_image)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = sp.edit();
		// 定位
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		// Options are applied before start so that the first request already uses them.
		setLocationOption();
		mLocationClient.start();
		vp = (ViewPager)findViewById(R.id.viewpager);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_city = (TextView) findViewById(R.id.tv_city);
		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		ibtn_back.setVisibility(View.GONE);
		tv_title.setText(R.string.app_name);
		// onResume runs right after onCreate and replaces this text with the saved name, which may
		// be empty.
		tv_city.setText("无锡");
		rl_city.setVisibility(View.VISIBLE);
		rl_city.setOnClickListener(this);
		loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Defaults of 0 and "" mark "no city saved", which the location callback checks.
		current_cityid = sp.getInt("CURRENTAREAID", 0);
		current_cityname = sp.getString("CURRENTAREANAME", "");
		tv_city.setText(current_cityname);
	}

	public void initViewPager() {
		// The adapter is built only here, after the index response, and receives the parsed list
		// and the shared loader settings.
		vp.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), result,imageLoader, options,this));
		vp.setCurrentItem(0);
		vp.setOnPageChangeListener(new OnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {}
		});
	
	}
	
	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	private void loadData() {
		String urlString = Constants.APP_URL + "index.ashx";
		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonobj = new JSONObject(response);
					int code = jsonobj.getInt("code");            
		            if(code>0){
		            	String msgBox = jsonobj.getString("msg");
		            	DisplayToast(msgBox);
		            }else{
						result = IndexBll.getJSONlist(jsonobj);
						initViewPager();
		            }
				} catch (Exception e) {
					Log.e("SOLLEROLog:", e.toString());
					// Parse errors are logged and also shown to the user as a toast.
					DisplayToast(e.toString());
				}
			}
			@Override
			public void onFailure(Throwable error) {
				DisplayToast("房源请求失败");
			}
			@Override
			public void onFinish() {
			}

		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_city:
			intent.setClass(this, CityListActivity.class);
			startActivity(intent);
			// Finishing removes this screen, so going back from the city list does not return to
			// it.
			finish();
			break;
		}
	}
	
	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {
	    @Override
	    public void onReceiveLocation(BDLocation location) {
	        //获取百度返回的城市名称
	        String BaiduCity = location.getCity();
	        // Location only chooses a city when none is saved; a saved choice is never overwritten
	        // here.
	        if( current_cityname.equals("") && (current_cityid <= 0) ){
	        	//没有选择过城市时，按定位结果保存城市
		        for(int i=0;i<sysArea.size();i++){
		        	String tmpCityName = sysArea.get(i).getAreaName();
		            if( BaiduCity != null && BaiduCity.equals(tmpCityName) ){
		            	editor.remove("CURRENTAREAID");
		            	editor.remove("CURRENTAREANAME");
		            	editor.putInt("CURRENTAREAID", sysArea.get(i).getId());
		            	editor.putString("CURRENTAREANAME", BaiduCity);
		            	editor.commit();
		            }
		        }
		        // The header shows the located name even when no area matched, and nothing is
		        // saved in that case.
		        tv_city.setText(BaiduCity);
	        }
	    }
	    @Override
		public void onReceivePoi(BDLocation poiLocation) {
	    }
	}
	private void initCityData() {
		// Requests the child areas of the configured default province.
		String urlStringArea = Constants.APP_URL + "query_area.ashx?parent_id=" + Constants.DefaultProvince;
		AsyncHttpUtil.get(urlStringArea, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject JsonArea = new JSONObject(response);
					int code = JsonArea.getInt("code");            
		            // "msg" is read before the code is checked, so a response without it throws
		            // and is logged even when the code is zero.
		            String msgBox = JsonArea.getString("msg");
		            if(code>0){
		            	DisplayToast(msgBox);
		            }else{
		            		try {
		        				// If parsing fails, sysArea keeps its previous contents.
		        				sysArea = SysAreaBll.getJSONlist(JsonArea);
		        			} catch (Exception e) {
		        				e.printStackTrace();
		        			}
		            }
				} catch (Exception e) {
					Log.e("SOLLEROLog:", e.toString());
				}
			}
			@Override
			public void onFailure(Throwable error) {
				DisplayToast("区域请求失败");
			}
			@Override
			public void onFinish() {
			}
		});
	}	
	
	@Override
	public void onDestroy() {
		// Stops location updates before the activity is destroyed, so no callback reaches the
		// finished screen.
		mLocationClient.stop();
		super.onDestroy();
	}
	/**
	 * 设置LocationClientOption相关参数
	 * 
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// Turns GPS on but prefers network positioning, asks for up to 10 points of interest,
		// disables cached results and requests full address details.
		option.setOpenGps(true);
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocationClient.setLocOption(option);
	}
	
}
