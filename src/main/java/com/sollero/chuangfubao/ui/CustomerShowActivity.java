/*
 * Shows one customer's orders and visit records, fetched by the nominator_tel that
 * CustomerListActivity puts into the intent. initData reads that phone number and USERID, requests
 * order_list.ashx, and on success parses two lists from the same response: orders, whose first
 * entry also fills the name and phone header, and visits. Each list then gets a new adapter on its
 * own ListView, so the screen always shows the contents of a single response.
 */
package com.sollero.chuangfubao.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.adapter.CustomerOrderListAdapter;
import com.sollero.chuangfubao.adapter.CustomerOrderVisitAdapter;
import com.sollero.chuangfubao.bll.CustomerOrderListBll;
import com.sollero.chuangfubao.model.CustomerOrderListModel;
import com.sollero.chuangfubao.model.CustomerOrderVisitModel;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomerShowActivity extends BaseActivity {
	/**
	 * Replaced wholesale by the parsed lists on success; these initial empty lists are used only
	 * if parsing throws.
	 */
	private List<CustomerOrderListModel> listCustomerOrderList = new ArrayList<CustomerOrderListModel>();
	private List<CustomerOrderVisitModel> listCustomerOrderVisit = new ArrayList<CustomerOrderVisitModel>();
	private CustomerOrderListAdapter adapterCustomerOrderList;
	private CustomerOrderVisitAdapter adapterCustomerOrderVisit;
	private int user_id;
	private ImageButton ibtn_back;
	private TextView tv_title;
	private String tel;
	private TextView tv_user_name;
	private TextView tv_user_tel;
	private ListView lvOrders;
	private ListView lvOrderVisit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, since Android rejects window feature requests once
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_customer_show);
		findViewById();
		initView();
		initData();

	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_tel = (TextView) findViewById(R.id.tv_user_tel);
		lvOrders = (ListView) findViewById(R.id.lvOrders);
		lvOrderVisit = (ListView) findViewById(R.id.lvOrderVisit);
	}

	@Override
	protected void initView() {
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("客户详情");
	}

	private void initData() {
		// Without extras tel stays null, and string concatenation then puts the text null into the
		// URL.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			tel = bundle.getString("nominator_tel");
		}
		user_id = sp.getInt("USERID", 0);
		String urlString = Constants.APP_URL + "order_list.ashx" + "?user_id="
				+ user_id + "&tel=" + tel;
		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonobj = new JSONObject(response);
					int code = jsonobj.getInt("code");
					if (code > 0) {
						String msgBox = jsonobj.getString("msg");
						DisplayToast(msgBox);
					} else {
						// A parse error is only printed; the lists keep their previous contents
						// and the screen is still filled from them.
						try {
							listCustomerOrderList = CustomerOrderListBll
									.getJSONlist(jsonobj);
							listCustomerOrderVisit = CustomerOrderListBll
									.getJSONVisit(jsonobj);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Name and phone come from the first order; with no orders get(0) throws,
						// and the outer catch logs the exception and toasts its text.
						tv_user_name.setText(listCustomerOrderList.get(0)
								.getNominatorName());
						tv_user_tel.setText(listCustomerOrderList.get(0)
								.getNominatorTel());

						adapterCustomerOrderList = new CustomerOrderListAdapter(
								CustomerShowActivity.this,
								listCustomerOrderList);
						lvOrders.setAdapter(adapterCustomerOrderList);
						adapterCustomerOrderList.notifyDataSetChanged();

						adapterCustomerOrderVisit = new CustomerOrderVisitAdapter(
								CustomerShowActivity.this,
								listCustomerOrderVisit);
						lvOrderVisit.setAdapter(adapterCustomerOrderVisit);  
						adapterCustomerOrderVisit.notifyDataSetChanged();  

					}
				} catch (Exception e) {
					Log.e("SOLLEROLog:", e.toString());
					DisplayToast(e.toString());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				DisplayToast("请求失败");
			}

			@Override
			public void onFinish() {
				stopProgressDialog();
			}
		});
	}

}
