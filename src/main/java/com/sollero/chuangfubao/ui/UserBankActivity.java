/*
 * Lists the bank cards of the user id stored under USERID so one can be picked. The list comes
 * from user_bank_list.ashx, called with that id and the page index. Tapping a row returns that
 * card's id, bank name and card number to the caller through setResult. Every resume and every
 * pull-to-refresh fetches page 1 again and replaces the rows. The add button forwards this
 * screen's own intent to the add-card screen.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.adapter.WalletBankAdapter;
import com.sollero.chuangfubao.bll.WalletBankBll;
import com.sollero.chuangfubao.model.WalletBankModel;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.sollero.chuangfubao.view.AutoListView;
import com.sollero.chuangfubao.view.AutoListView.OnLoadListener;
import com.sollero.chuangfubao.view.AutoListView.OnRefreshListener;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 钱包银行卡选择
 *
 */
public class UserBankActivity extends BaseActivity implements OnRefreshListener, OnLoadListener{
	
	private ImageButton ibtn_back;
	private TextView tv_title;
	private ImageButton ibtn_add;
	
	/**
	 * Backing list shared with the adapter; it is changed in place and then notifyDataSetChanged
	 * is called, so the adapter keeps seeing the same object.
	 */
	private List<WalletBankModel> listUserBank = new ArrayList<WalletBankModel>();
	private WalletBankAdapter adapter;
	AutoListView lvWalletBank;
	private int page_index = 1;
	
	private int user_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_bank);
		
		// Read once here; a missing value gives 0, which is then sent to the server as is.
		user_id = sp.getInt("USERID", 0);
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		initData();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton)this.findViewById(R.id.ibtn_back);
		tv_title = (TextView)this.findViewById(R.id.tv_title);
		ibtn_add = (ImageButton)this.findViewById(R.id.ibtn_add);
		lvWalletBank = (AutoListView)this.findViewById(R.id.lvWalletBank);
	}

	@Override
	protected void initView() {
		tv_title.setText("选择银行");
		ibtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ibtn_add.setVisibility(View.VISIBLE);
		ibtn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reusing getIntent passes on whatever extras this screen was started with.
				Intent intent = getIntent();
				intent.setClass(UserBankActivity.this, WalletBankAddActivity.class);
				startActivity(intent);
			}
		});
		
		adapter = new WalletBankAdapter(UserBankActivity.this, listUserBank, imageLoader, options);
		lvWalletBank.setAdapter(adapter);
		lvWalletBank.setOnRefreshListener(this);
		lvWalletBank.setOnLoadListener(this);
		
		lvWalletBank.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The tapped position is shifted down by one to index listUserBank, and a position
				// equal to the size plus one is skipped. With 3 cards, a tap at position 4 does
				// nothing and position 1 picks index 0.
				if (position - 1 != listUserBank.size()) {
					// The result carries the caller's own intent plus the picked card's fields,
					// which the caller receives in onActivityResult.
					Intent intent = getIntent();
					intent.putExtra("bank_id", listUserBank.get(position - 1).getId());
					intent.putExtra("bank_name", listUserBank.get(position - 1).getBankName());
					intent.putExtra("card_no", listUserBank.get(position - 1).getCardNoS());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	private void initData(){
		loadData(0);
	}
	
	/**
	 * A what of 0 replaces the rows (refresh) and 1 appends them (load more); any other value
	 * changes neither.
	 */
	private void loadData(final int what) {
		startProgressDialog(getResources().getString(R.string.loading_text));
		String urlString = Constants.APP_URL + "user_bank_list.ashx" + "?user_id=" + user_id + "&page_index=" + page_index;
		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonobj = new JSONObject(content);
					int code = jsonobj.getInt("code");
					if (code > 0) {
						String msgBox = jsonobj.getString("msg");
						DisplayToast(msgBox);
					} else {
						List<WalletBankModel> result = new ArrayList<WalletBankModel>();
						try {
							// If parsing throws, result stays empty, so a refresh then clears the
							// list.
							result = WalletBankBll.getJSONlist(jsonobj);
						} catch (Exception e) {
							e.printStackTrace();
						}
						switch (what) {
						case 0:
							lvWalletBank.onRefreshComplete();
							listUserBank.clear();
							listUserBank.addAll(result);
							break;
						case 1:
							lvWalletBank.onLoadComplete();
							listUserBank.addAll(result);
							break;
						default:
							break;
						}
						// The list view is told how many rows this page returned.
						lvWalletBank.setResultSize(result.size());
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					Log.e("SOLLEROLog:", e.toString());
					DisplayToast(e.toString());
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				DisplayToast("请求失败");
			}

			@Override
			public void onFinish() {
				// Called after either success or failure, closing the dialog opened at the top of
				// loadData.
				stopProgressDialog();
			}
		});
	}

	@Override
	public void onRefresh() {
		page_index = 1;
		loadData(0);
	}

	@Override
	public void onLoad() {
	}
}
