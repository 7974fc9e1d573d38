/*
 * Shows the signed-in user's saved withdrawal bank cards as a paged list fetched from
 * user_bank_list.ashx, using the user id read from shared preferences. The first load and
 * pull-to-refresh (what 0) restart at page 1 and replace the rows. Scrolling to the end (what 1)
 * appends the next page. page_index moves forward only after a page parses; a server error code or
 * a failed request goes through complete to end the list's spinner instead. onResume reloads from
 * page 1, so cards added or deleted on the screens this one opens show up on return.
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
import com.sollero.chuangfubao.adapter.WalletBankAdapter;
import com.sollero.chuangfubao.bll.WalletBankBll;
import com.sollero.chuangfubao.model.WalletBankModel;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.sollero.chuangfubao.view.AutoListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 提现银行列表
 */
public class WalletBankActivity extends BaseActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	private ImageButton ibtn_back, ibtn_add;// 返回按扭
	private int user_id;
	private TextView tv_title;
	AutoListView lvWalletBank;
	private List<WalletBankModel> listWalletBank = new ArrayList<WalletBankModel>();
	private WalletBankAdapter adapter;
	private int page_index = 1;// 页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_bank);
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
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_add = (ImageButton) findViewById(R.id.ibtn_add);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lvWalletBank = (AutoListView) findViewById(R.id.lvWalletBank);
	}

	@Override
	protected void initView() {
		tv_title.setText("我的银行卡");
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ibtn_add.setVisibility(View.VISIBLE);
		ibtn_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						WalletBankAddActivity.class);
				startActivity(intent);
			}
		});
		adapter = new WalletBankAdapter(this, listWalletBank, imageLoader,
				options);
		lvWalletBank.setAdapter(adapter);
		lvWalletBank.setOnRefreshListener(this);
		lvWalletBank.setOnLoadListener(this);
		lvWalletBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Rows in the view are one position ahead of listWalletBank. With 3 cards,
				// positions 1 to 3 map to indices 0 to 2, and position 4, one past the last card,
				// is skipped.
				if ((position - 1) != listWalletBank.size()) {
					Intent intent = new Intent(WalletBankActivity.this,
							WalletBankShowActivity.class);
					WalletBankModel wbm = listWalletBank.get(position - 1);
					intent.putExtra("WalletBank", wbm);
					startActivity(intent);
				}
			}
		});
	}

	private void initData() {
		startProgressDialog(getResources().getString(R.string.loading_text));
		page_index = 1;
		loadData(0);
	}

	private void loadData(final int what) {
		startProgressDialog(getResources().getString(R.string.loading_text));
		// The requested page is captured here, so the success handler sets page_index from the
		// page actually fetched. A request for page 2 leaves page_index at 3.
		final int page = page_index;
		// The id is read again on every request and is 0 when nothing is stored under USERID.
		user_id = sp.getInt("USERID", 0);
		String urlString = Constants.APP_URL + "user_bank_list.ashx?user_id="
				+ user_id + "&page_index=" + page_index;
		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					// 创建一个JSONObject对象并把string放进去
					JSONObject jsonobj = new JSONObject(content);
					int code = jsonobj.getInt("code");
					if (code > 0) {
						String msgBox = jsonobj.getString("msg");
						DisplayToast(msgBox);
						complete(what);
					} else {
						List<WalletBankModel> result = new ArrayList<WalletBankModel>();
						try {
							// If parsing throws, result stays an empty list and page_index is not
							// advanced, so the same page is asked for next time.
							result = WalletBankBll.getJSONlist(jsonobj);
							page_index = page + 1;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// what 0 replaces every row with this page, and what 1 appends it after
						// the rows already shown.
						switch (what) {
						case 0:
							lvWalletBank.onRefreshComplete();
							listWalletBank.clear();
							listWalletBank.addAll(result);
							break;
						case 1:
							lvWalletBank.onLoadComplete();
							listWalletBank.addAll(result);
							break;
						default:
							break;
						}
						// This passes only the size of the page just received, not the total
						// number of rows.
						lvWalletBank.setResultSize(result.size());
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// 打印json数据不正确错误日志
					Log.e("SOLLEROLog:", e.toString());
					DisplayToast(e.toString());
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
			lvWalletBank.onRefreshComplete();
			// Integer division assumes 10 rows per page. With 25 rows shown, 25 / 10 + 1 gives
			// page 3.
			page_index = listWalletBank.size() / 10 + 1;
		} else {
			lvWalletBank.onLoadComplete();
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 here makes a pull-down always start from the first page, and loadData(0)
		// then replaces the list.
		page_index = 1;
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}
}
