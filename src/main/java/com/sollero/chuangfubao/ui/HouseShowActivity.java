/*
 * Shows one property's details. onCreate binds the views and wires the button listeners. It then
 * reads the "id" extra and requests that property's details from the server while a progress
 * dialog shows. When the response carries a code of zero or less, it is parsed into houseinfo.
 * That fills the text fields, attaches the address and details listeners, builds the swipeable
 * photo pager with one dot per photo, and fills the floor plan grid. Listeners that read houseinfo
 * or houseinfoString rely on that response having arrived. The page change listener keeps exactly
 * the selected page's dot highlighted.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.BaseApplication;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.adapter.AdvAdapter;
import com.sollero.chuangfubao.adapter.HouseAlbumsAdapter;
import com.sollero.chuangfubao.bll.HouseInfoBll;
import com.sollero.chuangfubao.model.HouseAlbums;
import com.sollero.chuangfubao.model.HouseInfoModel;
import com.sollero.chuangfubao.model.HouseListModel;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.sollero.chuangfubao.utils.DownLoadImage;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class HouseShowActivity extends BaseActivity {

	private ImageButton ibtn_back;
	private TextView tv_title;
	private RelativeLayout rl_details;

	/**
	 * Application object whose cached house list carries the chosen property into the recommend
	 * screen.
	 */
	private BaseApplication app;
	private ViewGroup group;
	// ----------大图切换区start-----------//
	private ImageView[] imageViews = null;
	/**
	 * Holds the most recently created indicator dot; each dot is also stored in imageViews.
	 */
	private ImageView imageView = null;
	private ViewPager advPager = null;
	/**
	 * Index of the selected pager page, written on every page change.
	 */
	private AtomicInteger currentPage = new AtomicInteger(0);
	//----------大图切换区end-----------//

	private TextView tv_name;
	private TextView tv_yongjin;
	private TextView tv_price;
	private TextView tv_otherprice;
	private TextView tv_period;
	private TextView tv_addrdss;
	private TextView tv_cfb_intro;
	private TextView tv_albums_count;
	private HouseInfoModel houseinfo;
	private GridView gv_huxing_albums;
	private HouseAlbumsAdapter albums_adapter;

	private List<HouseAlbums> imagelist;
	private Button btn_tuijian;
	private Button btn_content;
	private List<HouseListModel> myList = new ArrayList<HouseListModel>();
	/**
	 * Raw server response, stored before the code is checked, so it holds the text even when the
	 * server reports an error or parsing fails; the gallery receives it whole.
	 */
	private String houseinfoString;
	private String strPhone;
	/**
	 * Stays 0 when the intent has no extras, and 0 is then sent as the id in the request.
	 */
	private int house_id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_house_show);
		app = (BaseApplication) getApplication();
		// Views must be bound before initView attaches listeners to them, and before initData,
		// whose response writes into them.
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void findViewById() {
		// ---------------------header区-------------------------//
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// ---------------------main区-------------------------//
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_yongjin = (TextView) findViewById(R.id.tv_yongjin);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_otherprice = (TextView) findViewById(R.id.tv_otherprice);
		tv_period = (TextView) findViewById(R.id.tv_period);
		tv_addrdss = (TextView) findViewById(R.id.tv_addrdss);
		tv_cfb_intro = (TextView) findViewById(R.id.tv_cfb_intro);
		// ---------------------detail区-------------------------//
		tv_albums_count = (TextView) findViewById(R.id.tv_albums_count);
		advPager = (ViewPager) findViewById(R.id.adv_pager);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		rl_details = (RelativeLayout) findViewById(R.id.rl_details);
		// ---------------------底部区-------------------------//
		btn_tuijian = (Button) findViewById(R.id.btn_tuijian);
		btn_content = (Button) findViewById(R.id.btn_content);
		// ---------------------initGridView-------------------------//
		gv_huxing_albums = (GridView) findViewById(R.id.gv_huxing_albums);
		// A transparent selector hides the grid's pressed highlight behind tapped cells.
		gv_huxing_albums.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void initView() {
		ibtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // ACTION_CALL places the call directly instead of opening the dialer, which needs
				 // the CALL_PHONE permission.
				 Intent intent =new Intent();
				    intent.setAction(Intent.ACTION_CALL);
				    strPhone = "10000";
				    intent.setData(Uri.parse("tel:" + strPhone));
				    startActivity(intent);
			}
		});
		btn_tuijian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the details response has been parsed there is nothing to recommend, so the
				// tap does nothing.
				if (houseinfo == null) {
					return;
				}
				HouseListModel h = new HouseListModel(
						houseinfo.getId(),
						houseinfo.getName(),
						houseinfo.getImgUrl(),
						houseinfo.getDistrictName(),
						houseinfo.getDistrictId(),
						houseinfo.getHouseMoney(),
						houseinfo.getMarketPrice());
				// Empties the application-wide list and puts this one house in it, so whatever
				// else reads that list sees only this property.
				myList = app.getCacheHouse();
				myList.clear();
				myList.add(h);
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The extras bundle is empty; the house is stored only in the cached list above.
				intent.putExtras(bundle);
				intent.setClass(HouseShowActivity.this, RecommendActivity.class);
				startActivity(intent);
			}
		});
		tv_title.setText("楼盘详情");
		// ----------gridview start-----------//
		gv_huxing_albums.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("houseinfo", houseinfoString);
				intent.putExtra("index", GalleryActivity.TAB_HUXING);
				intent.setClass(HouseShowActivity.this, GalleryActivity.class);
				startActivity(intent);
			}
		});
		// ----------gridview end-----------//
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			// getInt returns 0 when the "id" key is absent.
			house_id = bundle.getInt("id");
		}
		loadData();
	}

	private void loadData() {
		// The dialog is closed in onFinish, which runs after either onSuccess or onFailure.
		startProgressDialog(getResources().getString(R.string.loading_text));
		// The id is appended as a query value; for example, house_id 42 gives
		// "query_house_details.ashx?id=42".
		final String  urlString = Constants.APP_URL + "query_house_details.ashx?id=" + house_id;
		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				houseinfoString = response;
				try {
					JSONObject jsonObject = new JSONObject(response);
					
					int code = jsonObject.getInt("code");            
		            // A positive code means the server refused; its "msg" text is shown and no
		            // view is filled.
		            if(code>0){
		            	String msgBox = jsonObject.getString("msg");
		            	DisplayToast(msgBox);
		            }else{
					// houseinfo is set only here, on a zero-or-negative code; the recommend button
					// and the listeners below read it, and recommend does nothing until then.
					houseinfo = HouseInfoBll.getJSON(response);
					tv_name.setText(houseinfo.getName());
					tv_price.setText(houseinfo.getMarketPrice() + "元/平");
					tv_otherprice.setText(houseinfo.getOtherPrice() + "元/平");
					// Adds strike-through to the flags the TextView set before, such as anti-aliasing.
					tv_otherprice.getPaint().setFlags(tv_otherprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					tv_yongjin.setText("¥" + houseinfo.getHouseMoney());
					
					tv_addrdss.setText(houseinfo.getAddress());
					tv_cfb_intro.setText(houseinfo.getCFBIntro());
					// The count is the size of the floor plan album list; three entries give
					// "共3个户型".
					tv_albums_count.setText("共" + houseinfo.getHouseAlbumsHuxing().size() + "个户型");
					tv_period.setText("客户保护期：" + houseinfo.getPeriod() + "天");
					//设置地址
					tv_addrdss.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Coordinates arrive as strings; an empty lat or lng means no position
							// was marked. Any other non-numeric text makes Double.parseDouble throw
							// inside the click handler.
							if( !"".equals(houseinfo.getLat()) && !"".equals(houseinfo.getLng())){
								Intent intent = new Intent();
								intent.setClass(HouseShowActivity.this, BaiduMapActivity.class);
								Bundle bundle = new Bundle();
								bundle.putDouble("x", Double.parseDouble(houseinfo.getLat()));
								bundle.putDouble("y", Double.parseDouble(houseinfo.getLng()));
								bundle.putString("city", houseinfo.getCityName());
								bundle.putString("district", houseinfo.getDistrictName());
								bundle.putString("housename", houseinfo.getName());
								intent.putExtras(bundle);
								startActivity(intent);
							}else{
								DisplayToast("该房源没有标注地理位置");
							}
						}
					});
					// Sends fifteen text fields to the details screen under the keys it is given
					// here.
					rl_details.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("wuyeleixing", houseinfo.getCategoryName());
							bundle.putString("address", houseinfo.getAddress());
							bundle.putString("info_area", houseinfo.getInfoArea());
							bundle.putString("open_time", houseinfo.getOpenTime());
							bundle.putString("check_time", houseinfo.getCheckTime());
							bundle.putString("info_fees", houseinfo.getInfoFees());
							bundle.putString("sales_address", houseinfo.getSalesAddress());
							bundle.putString("house_developers", houseinfo.getHouseDevelopers());
							bundle.putString("intro", houseinfo.getHouseIntro());
							bundle.putString("peitao", houseinfo.getHousePeitao());
							bundle.putString("jiaotong", houseinfo.getHouseJiaotong());
							bundle.putString("zhuangxiu", houseinfo.getHouseZhuangxiu());
							bundle.putString("louceng", houseinfo.getHouseLouceng());
							bundle.putString("chewei", houseinfo.getHouseChewei());
							bundle.putString("other", houseinfo.getHouseOther());
							
							intent.putExtras(bundle);
							intent.setClass(HouseShowActivity.this, HouseDetailsActivity.class);
							startActivity(intent);
						}
					});
					// imagelist must be set before initViewPager, which builds one page per entry.
					imagelist = houseinfo.getHouseAlbums();
					initViewPager();
					// The adapter gets the same floor plan list whose size was shown in
					// tv_albums_count.
					albums_adapter = new HouseAlbumsAdapter(HouseShowActivity.this, houseinfo.getHouseAlbumsHuxing(), imageLoader, options);
					gv_huxing_albums.setAdapter(albums_adapter);
				}
				} catch(Exception e){
					// Any exception while parsing or filling views is only logged; views set
					// before it keep their new text.
					Log.e("SOLLEROLog:", e.toString());
				}
			}
			@Override
			public void onFailure(Throwable error) {
				// Network or HTTP failure shows a toast; onFinish still closes the dialog.
				DisplayToast("房源请求失败");
			}
			@Override
			public void onFinish() {
				stopProgressDialog();
			}

		});
	}
	// ----------初始化ViewPager start-----------//
	private void initViewPager() {
		// A fresh page list is built each call; a null imagelist yields an empty pager with no
		// dots.
		List<View> advPics = new ArrayList<View>();
		ImageView img;
		if (advPics != null)
			advPics.clear();
		if (imagelist != null) {
			for (int i = 0; i < imagelist.size(); i++) {
				HouseAlbums myLunbo = imagelist.get(i);
				img = new ImageView(this);
				// Each page's big image is downloaded by its own DownLoadImage task into that
				// page's ImageView.
				DownLoadImage mDownLoadImage = new DownLoadImage(img);
				mDownLoadImage.execute(myLunbo.getBigImg());
				advPics.add(img);
			}
		}
		imageViews = new ImageView[advPics.size()];
		// Old dots are removed first, so rebuilding the pager never stacks a second row of
		// indicators.
		group.removeAllViews();
		for (int i = 0; i < advPics.size(); i++) {
			imageView = new ImageView(this);
			// Dots are 20 by 20 pixels, because these layout params take raw pixel sizes, with 5
			// pixels of padding on each side.
			imageView.setLayoutParams(new LayoutParams(20, 20));
			imageView.setPadding(5, 5, 5, 5);
			imageViews[i] = imageView;
			// Page 0 is shown first, so its dot starts focused and the rest start normal.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.dot_normal);
			}
			group.addView(imageViews[i]);
		}
		advPager.setAdapter(new AdvAdapter(advPics));
		advPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Returning false leaves the touch unconsumed, so the pager still handles swipes itself.
		advPager.setOnTouchListener(new OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * Moves the focused dot to the selected page. For example, selecting page 2 of 4 leaves dot 2
	 * focused and sets dots 0, 1 and 3 to normal.
	 */
	@SuppressWarnings("deprecation")
	private final class GuidePageChangeListener implements
			OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int pos) {
			currentPage.getAndSet(pos);
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[pos]
						.setBackgroundResource(R.drawable.dot_focused);
				if (pos != i) {
					imageViews[i].setBackgroundResource(R.drawable.dot_normal);
				}
			}
		}
	}

}
