/*
 * Shows the user's wallet: the total balance and a paged list of account entries. Both come from
 * posting the user id, page size 10, page index and a type filter to user_account.ashx.
 * findViewById builds the list adapter and the one-tab filter bar, so it must run before initView,
 * and each resume reloads from page 1. Choosing a filter stores its id and refreshes; a refresh
 * replaces the rows and a load-more appends the next page. The menu button opens the wallet menu
 * with the user id and the cash_password value from the last reply.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.adapter.WalletAdapter;
import com.sollero.chuangfubao.bll.WalletBll;
import com.sollero.chuangfubao.model.WalletModel;
import com.sollero.chuangfubao.pop.ExpandTabView;
import com.sollero.chuangfubao.pop.ViewWalletFilter;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.sollero.chuangfubao.view.AutoListView;
import com.sollero.chuangfubao.view.AutoListView.OnLoadListener;
import com.sollero.chuangfubao.view.AutoListView.OnRefreshListener;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包
 *
 */
public class WalletActivity extends BaseActivity implements OnClickListener, OnRefreshListener, OnLoadListener{
	
	private ImageButton ibtn_back;
	private ImageButton ibtn_menu;
	private TextView tv_title;
	private TextView tv_total_amount;
	
	/**
	 * Static, so the chosen filter is shared by all instances and survives leaving and reopening
	 * this screen within the same process.
	 */
	private static int filter_id = 0;
	AutoListView lvWallet;
	private List<WalletModel> listWallet = new ArrayList<WalletModel>();
	private WalletAdapter adapter;
	private int page_index = 1;
	private int user_id;
	
	private ExpandTabView expandTabView;
	private ViewWalletFilter viewWalletFilter;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Copied from each successful reply; it stays 0 until the first one arrives.
	 */
	private int cash_password = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		
		findViewById();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		initData();
	}

	private void initData(){
		// a full reload replaces the list, so it starts again from the first page
		page_index = 1;
		loadData(0);
	}
	
	@SuppressWarnings("deprecation")
	private void loadData(final int what) {
		startProgressDialog(getResources().getString(R.string.loading_text));
		String urlString = Constants.APP_URL + "user_account.ashx";
		// Re-read on each request, so it matches the id currently stored.
		user_id = sp.getInt("USERID", 0);
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("user_id", user_id);
			jsonObject.put("page_size", 10);
			jsonObject.put("page_index", page_index);
			jsonObject.put("get_type", filter_id);
			StringEntity stringEntity=new StringEntity(jsonObject.toString());
			AsyncHttpUtil.post(WalletActivity.this, urlString, stringEntity, "application/json", new JsonHttpResponseHandler(){
				
				@Override
				public void onSuccess(JSONObject jsonObject) {
					super.onSuccess(jsonObject);
					try {
						
						int code = jsonObject.getInt("code");
						if(code > 0){
							String msgBox = jsonObject.getString("msg");
							DisplayToast(msgBox);
							complete(what);
						}else{
							cash_password = jsonObject.getInt("cash_password");
							// 加载数据
							try {
								List<WalletModel> result = new ArrayList<WalletModel>();
								try {
									result = WalletBll.getJSONlist(jsonObject);
									// The page counter advances only when parsing succeeds, so
									// after a failed parse the same page is requested again.
									page_index++;
								} catch (Exception e) {
									e.printStackTrace();
								}
								switch (what) {
								case 0:
									lvWallet.onRefreshComplete();
									listWallet.clear();
									listWallet.addAll(result);
									break;
								case 1:
									lvWallet.onLoadComplete();
									listWallet.addAll(result);
									break;
								default:
									break;
								}
								// The list view gets this page's row count.
								lvWallet.setResultSize(result.size());
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The balance text is set only on a success code; an error reply
							// leaves the previous total shown.
							tv_total_amount.setText(jsonObject.getString("total_amount"));
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					stopProgressDialog();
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
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton)findViewById(R.id.ibtn_back);
		ibtn_menu= (ImageButton)findViewById(R.id.ibtn_menu);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_total_amount = (TextView)findViewById(R.id.tv_total_amount);
		lvWallet = (AutoListView)findViewById(R.id.lvWallet);
		// The adapter wraps listWallet itself, so clearing and adding to it in loadData changes
		// what the list shows.
		adapter = new WalletAdapter(WalletActivity.this, listWallet);
		lvWallet.setAdapter(adapter);
		lvWallet.setOnRefreshListener(this);
		lvWallet.setOnLoadListener(this);
		
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		viewWalletFilter = new ViewWalletFilter(this);
		mViewArray.add(viewWalletFilter);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("全部");
		expandTabView.setValue(mTextArray, mViewArray);
		// The tab title starts as the filter's current display text rather than the "全部" passed to
		// setValue.
		expandTabView.setTitle(viewWalletFilter.getShowText(), 0);

		initListener();
	}

	@Override
	protected void initView() {
		tv_title.setText(R.string.user_tv_wallet);
		ibtn_menu.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(this);
		ibtn_menu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.ibtn_menu:
			// user_id and cash_password come from the last loadData call, so before any reply
			// cash_password is still 0.
			Intent intent = new Intent();
			/* 将Bundle对象assign给Intent */
			Bundle bundle = new Bundle();
			bundle.putInt("user_id", user_id);
			bundle.putInt("cash_password", cash_password);
			intent.putExtras(bundle);
			intent.setClass(getApplicationContext(), WalletMenuAcitvity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Ends the refresh (what 0) or the load (what 1) that got no page. The rows shown stay, so the
	 * next load asks for the page after them.
	 */
	private void complete(int what) {
		if (what == 0) {
			lvWallet.onRefreshComplete();
			// Example: with 25 rows shown, integer division gives 25 / 10 + 1 = 3, so page 3 of
			// size 10 comes next.
			page_index = listWallet.size() / 10 + 1;
		} else {
			lvWallet.onLoadComplete();
		}
	}

	@Override
	public void onRefresh() {
		page_index = 1;
		loadData(0);
	}

	@Override
	public void onLoad() {
		// Uses the current page_index, which each successfully parsed page has already moved
		// forward.
		loadData(1);
	}

	private void initListener() {

		viewWalletFilter.setOnSelectListener(new ViewWalletFilter.OnSelectListener() {

			@Override
			public void getValue(String selectedId, String showText) {
				// The filter passes the id of its selected item; it is used as the numeric
				// type filter.
				WalletFilterOnRefresh(viewWalletFilter, showText, selectedId);
			}
		});

		
	}
	
	private void WalletFilterOnRefresh(View view, String showText, String selectedId){

		// Closes the open filter popup before the tab title is updated.
		expandTabView.onPressBack();
		int position = getPositon(view);
		// The title is rewritten only when the view belongs to the tab bar and the text has
		// changed.
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		
		// A selected id that is not a whole number throws NumberFormatException here, and no
		// refresh happens.
		filter_id = Integer.parseInt(selectedId);
		onRefresh();
		
	}

	/**
	 * Matches by reference, returning the tab index of the given view, or -1 if it is not one of
	 * the tab views.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
}
