/*
 * Shows a paged list of houses fetched from the server, filtered by category, province, city and
 * district, with two drop-down filter panels. Creation runs initData, and so does any later change
 * of the stored current area; initData fetches the filter options and the first page. Choosing a
 * filter resets to page one and refreshes; pulling down refreshes, and scrolling to the end loads
 * the next page into the same list. page_index is shared by every request: it advances after each
 * page is parsed, and a failed refresh recomputes it from the rows on screen.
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
import com.sollero.chuangfubao.adapter.HouseListAdapter;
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

public class HouseActivity extends BaseActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	private BaseApplication app;
	private ImageButton ibtn_back;
	private TextView tv_title;
	/**
	 * The filters are static, so they outlive this activity and a new instance starts with the
	 * last choices; a district is dropped when the city changes.
	 */
	private static int filter_sys_cateid = 0; // 分类ID
	// 省份
	private static int filter_sys_province_id = Constants.DefaultProvince;
	// 城市
	private static int filter_sys_city_id = Constants.DefaultCity;
	// 区县，0为全部
	private static int filter_sys_district_id = 0;

	/** 获取分类信息 */
	private List<SysCateModel> listSysCate = new ArrayList<SysCateModel>();
	/** 获取区域信息,列表类型一致没有使用新的类 */
	private List<SysCateModel> listSysArea = new ArrayList<SysCateModel>();
	/** 左侧分类视图 */
	private ViewLeft viewLeft;
	/** 右侧分类视图 */
	private ViewRight viewRight;
	/** 筛选标签视图 */
	private ExpandTabView expandTabView;
	/** 筛选条件总视图 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	// 房源列表
	private List<HouseListModel> list = new ArrayList<HouseListModel>();
	private HouseListAdapter adapter;
	AutoListView lvHouse;
	// 分页索引
	private int page_index = 1;

	/** 页面跳转 */
	public static void launch(Context c) {
		Intent intent = new Intent(c, HouseActivity.class);
		c.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house);
		app = (BaseApplication) getApplication();
		// The comparison runs before the stored city is copied in, so a district chosen in another
		// city is cleared, while the same city keeps its last district.
		if (filter_sys_city_id != sp.getInt("CURRENTAREAID", 0)) {
			filter_sys_district_id = 0;
		}
		filter_sys_city_id = sp.getInt("CURRENTAREAID", 0);
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断区域有没有改变
		if (filter_sys_city_id != sp.getInt("CURRENTAREAID", 0)) {
			filter_sys_city_id = sp.getInt("CURRENTAREAID", 0);
			filter_sys_district_id = 0;
			initData();
		}
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		lvHouse = (AutoListView) findViewById(R.id.lvHouse);
		adapter = new HouseListAdapter(this, list, imageLoader, options, app);
		lvHouse.setAdapter(adapter);
		lvHouse.setOnRefreshListener(this);
		lvHouse.setOnLoadListener(this);
		lvHouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// List positions are one ahead of list indexes, so position 1 opens item 0; the
				// position one past the last item has no house and is ignored.
				if (position - 1 != list.size()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("id", list.get(position - 1).getId());
					intent.putExtras(bundle);
					intent.setClass(HouseActivity.this, HouseShowActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initView() {
		tv_title.setText("房源列表");
		ibtn_back.setVisibility(View.GONE);
	}

	private void initData() {
		loadSysCate();
		page_index = 1;
		// A what of 0 marks a refresh, which replaces the list rather than appending to it.
		loadData(0);
	}

	/**
	 * 读取当前选择区域的分类配置
	 */
	private void loadSysCate() {
		// 获取分类
		String urlStringArea = Constants.APP_URL
				+ "query_house_filter.ashx?cate_parent_id=0&area_parent_id="
				+ filter_sys_city_id;
		// 使用AsyncHttpClient组件stringGet请求数据
		AsyncHttpUtil.get(urlStringArea, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0) {
				DisplayToast("区域请求失败");
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject JsonArea = new JSONObject(content);
					int code = JsonArea.getInt("code");
					String msgBox = JsonArea.getString("msg");
					// A positive code is an error reported by the server; its msg is shown and the
					// filters are not updated.
					if (code > 0) {
						DisplayToast(msgBox);
					} else {
						try {
							listSysCate = SysCateBll.getJSONCatelist(JsonArea);
							// Each list gets an extra entry appended after the server's entries,
							// labelled as the choice for all categories or all areas.
							listSysCate.add(new SysCateModel(0,
									filter_sys_cateid, "全部分类"));
							listSysArea.clear();
							listSysArea = SysCateBll.getJSONArealist(JsonArea);
							listSysArea.add(new SysCateModel(0,
									filter_sys_city_id, "全部区域"));
							viewLeft = new ViewLeft(HouseActivity.this, listSysCate);
							viewRight = new ViewRight(HouseActivity.this,listSysArea);
							// 筛选视图集合
							mViewArray.clear();
							mViewArray.add(viewLeft);
							mViewArray.add(viewRight);
							ArrayList<String> mTextArray = new ArrayList<String>();
							mTextArray.add("房源类型");
							mTextArray.add("所有区域");
							// 设置筛选标签
							expandTabView.setValue(mTextArray, mViewArray);
							expandTabView.setTitle(viewLeft.getShowText(), 0);
							expandTabView.setTitle(viewRight.getShowText(), 1);
							// This must run after viewLeft and viewRight are rebuilt above, since
							// the listeners go on the new panel objects.
							initListener();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					Log.e("SOLLEROLog:", e.toString());
				}
			}
		});
	}

	/**
	 * 读取房源数据
	 */
	private void loadData(final int what) {
		// The dialog is stopped at the end of onSuccess whatever its outcome, and in onFailure.
		startProgressDialog(getResources().getString(R.string.loading_text));
		// 获取房源
		String urlString = Constants.APP_URL + "query_house_list.ashx?page_size=10&page_index="
						+ page_index + "&category_id=" + filter_sys_cateid
						+ "&district_id=" + filter_sys_district_id
						+ "&city_id=" + filter_sys_city_id + "&province_id="
						+ filter_sys_province_id;
		// 使用AsyncHttpClient组件stringGet请求数据
		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0) {
				DisplayToast("房源请求失败");
				complete(what);
				stopProgressDialog();
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonobj = new JSONObject(content);
					int code = jsonobj.getInt("code");
					if (code > 0) {
						String msgBox = jsonobj.getString("msg");
						DisplayToast(msgBox);
						complete(what);
					} else {
						List<HouseListModel> result = new ArrayList<HouseListModel>();
						try {
							result = HouseListBll.getJSONlist(jsonobj);
							// The index advances only when the page parses, so a parse failure
							// keeps it on the same page and leaves result empty; for a refresh,
							// that empties the list.
							page_index++;
						} catch (Exception e) {
							e.printStackTrace();
						}
						switch (what) {
						case 0:
							lvHouse.onRefreshComplete();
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
						// Reports to the list view how many rows this page brought.
						lvHouse.setResultSize(result.size());
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					Log.e("SOLLEROLog:", e.toString());
					DisplayToast(e.toString());
				}
				stopProgressDialog();
			}
		});
	}

	/**
	 * Ends the refresh (what 0) or the load (what 1) that got no page. The rows shown stay, so the
	 * next load asks for the page after them.
	 */
	private void complete(int what) {
		// Example: with 25 rows shown, 25 / 10 + 1 gives page 3.
		if (what == 0) {
			lvHouse.onRefreshComplete();
			page_index = list.size() / 10 + 1;
		} else {
			lvHouse.onLoadComplete();
		}
	}

	private void initListener() {
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(String selectedId, String showText) {
				onRefreshCategory(viewLeft, showText, selectedId);
			}
		});
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {
			@Override
			public void getValue(String selectedId, String showText) {
				onRefreshArea(viewRight, showText, selectedId);
			}
		});
	}

	private void onRefreshCategory(View view, String showText, String selectedId) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		// The title is rewritten only when the chosen text differs from the current one; a
		// position of -1 means the view is not one of the panels.
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		// selectedId holds the id of the selected item as a string; a value that is not a number
		// throws NumberFormatException here.
		filter_sys_cateid = Integer.parseInt(selectedId);
		onRefresh();
	}

	private void onRefreshArea(View view, String showText, String selectedId) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		// The district id then feeds the district_id parameter of the next page request, made by
		// onRefresh.
		filter_sys_district_id = Integer.parseInt(selectedId);
		onRefresh();
	}

	/**
	 * Matches by reference, not equals, and returns -1 when the view is not in mViewArray.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onRefresh() {
		// Every refresh restarts from page 1 because the response will replace the whole list.
		page_index = 1;
		loadData(0);
	}

	@Override
	public void onLoad() {
		// Does not reset the index, so it asks for the page after the last one parsed and appends
		// it.
		loadData(1);
	}
}
