/*
 * Lets the user pick houses from a paged, filterable list, then stores the checked ones in the
 * application's cacheHouse list and closes. onCreate starts two HTTP requests. One fetches the
 * category and area choices that build the two dropdown tabs; the other fetches the first page of
 * houses. Picking a dropdown entry sets a static filter id and asks for page 1 again, and reaching
 * the list end asks for the next page; both go through loadData, where what 0 means replace and
 * what 1 means append. page_index holds the next page to request and moves forward only after a
 * page parses.
 */
package com.sollero.chuangfubao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.BaseApplication;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.adapter.HouseChooseAdapter;
import com.sollero.chuangfubao.bll.HouseListBll;
import com.sollero.chuangfubao.bll.SysCateBll;
import com.sollero.chuangfubao.model.HouseListModel;
import com.sollero.chuangfubao.model.SysCateModel;
import com.sollero.chuangfubao.pop.ExpandTabView;
import com.sollero.chuangfubao.pop.ViewLeft;
import com.sollero.chuangfubao.pop.ViewRight;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.sollero.chuangfubao.view.AutoListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 房源选择Activity
 *
 */
public class HouseChooseActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{

	// 筛选分类
	private static int filter_sys_cateid = 0;
	// 筛选省份
	private static int filter_sys_province_id = Constants.DefaultProvince;
	// 筛选城市
	private static int filter_sys_city_id = Constants.DefaultCity;
	// 筛选地区
	private static int filter_sys_district_id = 0;
	
	// 分类列表
	private List<SysCateModel> listSysCate = new ArrayList<SysCateModel>();
	// 区域列表
	private List<SysCateModel> listSysArea = new ArrayList<SysCateModel>();
	
	private BaseApplication app;
	private HouseChooseAdapter adapter;
	
	/** 下拉框依附的view */
	private ExpandTabView expandTabView;
	private ViewLeft viewLeft;
	private ViewRight viewRight;
	/**
	 * Holds viewLeft, then viewRight, once the filters load; a view's index here is the tab
	 * position that getPositon returns and setTitle uses.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	AutoListView lvHouse;
	/**
	 * This same object is handed to the adapter, so loadData changes it in place with clear and
	 * addAll instead of replacing it.
	 */
	private List<HouseListModel> list = new ArrayList<HouseListModel>();
	
	/**Activity跳转静态方法**/
	public static void launch(Context context){
		Intent intent = new Intent(context,HouseChooseActivity.class);
		context.startActivity(intent);
	}

	private ImageButton ibtn_back;
	private TextView tv_title;
	private TextView tv_ok;
	
	/**当前页码**/
	private int page_index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData starts the requests before initView creates the adapter; their callbacks run
		// after onCreate returns, by which time the adapter exists.
		setContentView(R.layout.activity_house);
		//初始化View
		findViewById();
		//初始化事件
		initData();
		//初始化标题栏
		initView();				
	}
	
	@Override
	protected void onResume() {    
		super.onResume();
	}

	/**初始化View**/
	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);	
		tv_title = (TextView) findViewById(R.id.tv_title);	
		tv_ok = (TextView) findViewById(R.id.tv_ok);	
		
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);	
		
		lvHouse = (AutoListView) findViewById(R.id.lvHouse);
	}
	
	/**初始化标题栏和列表**/
	@Override
	protected void initView() {
		app = (BaseApplication) getApplication();
		tv_title.setText("房源列表");

		ibtn_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The cache is rebuilt only from rows in the current list, so houses checked
				// earlier but not loaded here drop out of it.
				app.cacheHouse.clear();
				for (int i = 0; i < list.size(); i++){
					if (list.get(i).isChecked()){
						app.cacheHouse.add(list.get(i));
					}
				}

				finish();
			}
			
		});
		
		adapter = new HouseChooseAdapter(this,list, imageLoader, options, app.cacheHouse);
		lvHouse.setAdapter(adapter);
		lvHouse.setOnRefreshListener(this);
		lvHouse.setOnLoadListener(this);
		
		lvHouse.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// The list view puts a header at position 0, so row i sits at position i+1. With 3
				// rows, positions 1 to 3 are rows and position 4 is the footer, where 4-1 equals
				// the size.
				int curIndex = position - 1;

				// 跳过列表头和列表尾
				if (position - 1 != list.size() && position != 0){

					HouseChooseAdapter.ViewHolder holder = (HouseChooseAdapter.ViewHolder) view.getTag();
					// The checkbox is toggled first and the model is set from its new state, so
					// the view and list.get(curIndex) stay in step.
					holder.cb.toggle();
					if (holder.cb.isChecked()){
						list.get(curIndex).setChecked(true);
					}
					else{
						list.get(curIndex).setChecked(false);
					}
				}
			}

		});
		
	}
	
	/**初始化事件**/
	private void initData(){
		// Both requests stop this dialog in onFinish, so it closes when the first of them
		// finishes, whether it succeeds or fails.
		startProgressDialog(getResources().getString(R.string.loading_text));
		loadSysCate();
		loadData(0);
	}

	/**Http筛选条件请求**/
	private void loadSysCate() {
		//获取分类和区域
		String urlStringArea = Constants.APP_URL + "query_house_filter.ashx?cate_parent_id=0&area_parent_id="+filter_sys_city_id;
		// cate_parent_id=0 asks for top-level categories, and the areas are those under the
		// current city filter; a code above 0 means a server error, whose msg is shown instead.
		AsyncHttpUtil.get(urlStringArea,new AsyncHttpResponseHandler(){
			
			@Override
	        public void onSuccess(String content) { 
				try {
					JSONObject JsonArea = new JSONObject(content);
					
					int code=JsonArea.getInt("code");
					String msgBox=JsonArea.getString("msg");
					if (code>0){
						DisplayToast(msgBox);
					}
					else {
						try {
							listSysCate = SysCateBll.getJSONCatelist(JsonArea);
							// The "all" entry has id 0, which ViewLeft sends back to clear the
							// filter; the current filter value only sits in its parent id.
							listSysCate.add(new SysCateModel(0,filter_sys_cateid,"全部分类"));		
							listSysArea = SysCateBll.getJSONArealist(JsonArea);
							listSysArea.add(new SysCateModel(0,filter_sys_city_id,"全部区域"));
							//实例化
							viewLeft = new ViewLeft(HouseChooseActivity.this,listSysCate);
							viewRight = new ViewRight(HouseChooseActivity.this,listSysArea);
							
					        // viewLeft becomes tab 0 and viewRight tab 1, matching the two titles
					        // set below and the positions getPositon finds.
					        mViewArray.add(viewLeft);
					        mViewArray.add(viewRight);
							
							ArrayList<String> mTextArray = new ArrayList<String>();
							mTextArray.add("距离");
							mTextArray.add("筛选");
							expandTabView.setValue(mTextArray, mViewArray);
							expandTabView.setTitle(viewLeft.getShowText(), 0);
							expandTabView.setTitle(viewRight.getShowText(), 1);
							// The select listeners are attached only here, after both views exist;
							// if this request fails, the dropdowns are never built or wired.
							initListener();
						}
						catch (Exception e){
							e.printStackTrace();
						}
					}
				} 
				catch (Exception e) {
					Log.e("SOLLEROLog:", e.toString());
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				DisplayToast("区域请求失败");
			}

			@Override
			public void onFinish() {
				stopProgressDialog();
			}
			
		});
	}

	/**Http房屋请求**/
	private void loadData(final int what) {	
		// The four filter ids are static, so choices made on an earlier visit to this screen still
		// shape this query. page_size is fixed at 10, which complete relies on when it derives a
		// page from the row count.
		String urlString = Constants.APP_URL +"query_house_list.ashx?page_size=10&page_index="+page_index+"&category_id="+filter_sys_cateid+
						"&district_id="+filter_sys_district_id+"&city_id="+filter_sys_city_id+"&province_id="+filter_sys_province_id;
		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonobj = new JSONObject(content);
					
					int code = jsonobj.getInt("code");
					if (code>0){
						String msgBox = jsonobj.getString("msg");
						//服务器返回异常信息，错误码大于0，正确返回0
						DisplayToast(msgBox);
						complete(what);
					}
					else{
						// Starts empty, so a parse failure still reaches the switch: a refresh
						// then shows no rows, and page_index stays unchanged.
						List<HouseListModel> result = new ArrayList<HouseListModel>();

						try {
							result = HouseListBll.getJSONlist(jsonobj);
							// Runs only when parsing succeeds, so the next load asks for the page
							// after this one.
							page_index++;
						}
						catch(Exception e) {
							e.printStackTrace();
						}
						
						switch (what) {
						case 0:
							lvHouse.onRefreshComplete();
							// A refresh replaces every row, while case 1 below appends the new
							// page to the rows already shown.
							list.clear();
							list.addAll(result);
							break;
						case 1:
							lvHouse.onLoadComplete();
							list.addAll(result);
							break;
						default:
							break;
						}
						lvHouse.setResultSize(result.size());
						adapter.notifyDataSetChanged();
					}
				}
				catch(Exception e){
					Log.e("SOLLEROLog:", e.toString());
					DisplayToast(e.toString());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				DisplayToast("房源请求失败");
				complete(what);
			}

			@Override
			public void onFinish() {
				stopProgressDialog();
			}

		});
	}

	/**
	 * Ends the refresh (what 0) or the load (what 1) that got no page. The rows shown stay, so the
	 * next load asks for the page after them.
	 */
	private void complete(int what) {
		if (what == 0) {
			lvHouse.onRefreshComplete();
			// The page is derived from the rows kept. For example, 20 rows give 20/10+1 = 3, and
			// 25 rows also give 2+1 = 3, so a partial last page is requested again.
			page_index = list.size() / 10 + 1;
		} else {
			lvHouse.onLoadComplete();
		}
	}
	
	private void initListener(){
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener(){

			@Override
			public void getValue(String selectedId, String showText) {
				onRefreshCategory(viewLeft, showText, selectedId);
			}
			
		});
		
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener(){

			@Override
			public void getValue(String selectedId, String showText) {
				onRefreshArea(viewRight, showText, selectedId);
			}
			
		});
	}
	
	private void onRefreshCategory(View view, String showText, String selectedId) {
		// Closes the open dropdown first; the title changes only when the view is one of the two
		// tabs and the text differs.
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		
		// selectedId must be a decimal integer, or parseInt throws NumberFormatException out of
		// the listener.
		filter_sys_cateid = Integer.parseInt(selectedId);
		
		onRefresh();
	}
	
	private void onRefreshArea(View view, String showText, String selectedId) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		
		// Only the district id changes here; this screen never changes the province and city ids
		// used in the queries.
		filter_sys_district_id = Integer.parseInt(selectedId);
		
		onRefresh();
	}
	
	private int getPositon(View tView) {
    	// Compares by reference and returns -1 for a view not in mViewArray; callers then leave
    	// the titles alone.
    	for (int i = 0; i < mViewArray.size(); i++) {
    		if (mViewArray.get(i) == tView) {
    			return i;
    		}
    	}
    	return -1;
    }

	@Override
	public void onRefresh() {
		// Resets before the request, so a pull-down refresh or a filter change always starts from
		// page 1.
		page_index = 1;
		
		loadData(0);
	}

	@Override
	public void onLoad() {
		// Asks for page_index as left by the last page that parsed or by complete.
		loadData(1);
	}
}
