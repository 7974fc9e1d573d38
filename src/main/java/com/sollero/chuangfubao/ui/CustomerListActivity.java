/*
 * Shows the logged-in user's customers ten per page in an AutoListView with pull-to-refresh and
 * load-more. loadData(0) refreshes and replaces the rows, loadData(1) appends the next page; both
 * request page_index, which advances after each parsed page. onRefresh resets page_index to 1
 * first, and complete() ends the list's refresh or load state when a request fails or the server
 * answers with a positive code. Tapping a customer opens CustomerShowActivity with that customer's
 * nominator_tel.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.adapter.CustomerListAdapter;
import com.sollero.chuangfubao.bll.CustomerListBll;
import com.sollero.chuangfubao.model.CustomerListModel;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.sollero.chuangfubao.view.AutoListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomerListActivity extends BaseActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private List<CustomerListModel> listCustomerList = new ArrayList<CustomerListModel>();
	private int user_id;
	/**
	 * One-based number of the next page to request; each page holds 10 rows, as fixed in the URL.
	 */
	private int page_index = 1;
	private ImageButton ibtn_back;
	private TextView tv_title;
	private CustomerListAdapter adapterCustomerList;
	AutoListView lvCustomer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_list);
		findViewById();
		initView();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lvCustomer = (AutoListView) findViewById(R.id.lvCustomer);
		adapterCustomerList = new CustomerListAdapter(this, listCustomerList);
		lvCustomer.setAdapter(adapterCustomerList);
		lvCustomer.setOnRefreshListener(this);
		lvCustomer.setOnLoadListener(this);
		lvCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// List positions run one ahead of listCustomerList, so the row at position p is
				// item p-1; the position just past the last item is ignored.
				if (position - 1 != listCustomerList.size()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("nominator_tel", listCustomerList.get(
							position - 1).getNominatorTel());
					intent.putExtras(bundle);
					intent.setClass(CustomerListActivity.this,
							CustomerShowActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initView() {
		tv_title.setText("客户列表");
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		// USERID falls back to 0 when it is not stored, and 0 is then sent as is.
		user_id = sp.getInt("USERID", 0);
		startProgressDialog(getResources().getString(
				R.string.loading_text));
		// The first load takes the refresh path (what 0), so it clears the list and ends the
		// refresh state.
		loadData(0);
	}

	private void loadData(final int what) {
		String urlString = Constants.APP_URL + "user_customers.ashx"
				+ "?user_id=" + user_id + "&page_size=10&page_index="
				+ page_index;
		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonobj = new JSONObject(response);
					int code = jsonobj.getInt("code");
					// A positive code is a refusal from the server: msg is shown and complete()
					// ends the pending refresh or load.
					if (code > 0) {
						String msgBox = jsonobj.getString("msg");
						DisplayToast(msgBox);
						complete(what);
					} else {
						List<CustomerListModel> result = new ArrayList<CustomerListModel>();
						try {
							result = CustomerListBll.getJSONlist(jsonobj);
							// Only a page that parses advances page_index; on a parse error result
							// stays empty and the same page is requested next time.
							page_index++;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// what 0 replaces the rows with the new page, what 1 appends it; e.g.
						// after pages 1 and 2 twenty rows are shown and page_index is 3.
						switch (what) {
						case 0:
							lvCustomer.onRefreshComplete();
							listCustomerList.clear();
							listCustomerList.addAll(result);
							break;
						case 1:
							lvCustomer.onLoadComplete();
							listCustomerList.addAll(result);
							break;
						default:
							break;
						}
						// Passes the row count of this page to lvCustomer, which is 0 when nothing
						// parsed.
						lvCustomer.setResultSize(result.size());
						adapterCustomerList.notifyDataSetChanged();
					}
				} catch (Exception e) {
					Log.e("SOLLEROLog:", e.toString());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				DisplayToast("请求失败");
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
			lvCustomer.onRefreshComplete();
			// E.g. 23 rows shown give 23 / 10 + 1 = 3, which replaces the 1 that onRefresh set
			// before the failed request.
			page_index = listCustomerList.size() / 10 + 1;
		} else {
			lvCustomer.onLoadComplete();
		}
	}

	@Override
	public void onRefresh() {
		page_index = 1;
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

}
