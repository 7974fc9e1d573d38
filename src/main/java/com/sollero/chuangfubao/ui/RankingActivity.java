/*
 * Shows a paged ranking list that the user can pull to refresh or scroll to load more. loadData
 * requests query_ranking.ashx for page_index. On success it parses the rows with RankingBll,
 * advances page_index, and either replaces the list (refresh) or appends to it (load more), then
 * passes the page's row count to the list view. page_index is the state shared across calls:
 * onRefresh resets it to 1, and complete() recomputes it after a refused refresh. The adapter
 * holds the same list object, so notifyDataSetChanged is enough to show new rows.
 */
package com.sollero.chuangfubao.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.adapter.RankingAdapter;
import com.sollero.chuangfubao.bll.RankingBll;
import com.sollero.chuangfubao.model.RankingModel;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.sollero.chuangfubao.view.AutoListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankingActivity extends BaseActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	private ImageButton ibtn_back;
	private TextView tv_title;
	private AutoListView lv_ranking;

	private RankingAdapter adapter;
	/**
	 * The adapter holds this same instance, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	private List<RankingModel> list = new ArrayList<RankingModel>();
	/**
	 * 1-based number of the next page to request.
	 */
	private int page_index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_ranking = (AutoListView) findViewById(R.id.lv_ranking);
	}

	@Override
	protected void initView() {
		tv_title.setText("排行榜");
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		adapter = new RankingAdapter(this, list);
		lv_ranking.setAdapter(adapter);
		lv_ranking.setOnRefreshListener(this);
		lv_ranking.setOnLoadListener(this);
	}

	private void initData() {
		// Only the first load shows a progress dialog, but every request's onFinish closes it.
		startProgressDialog(getResources().getString(R.string.loading_text));
		loadData(0);
	}

	// what: 0 刷新，1 加载更多
	private void loadData(final int what) {
		String urlString = Constants.APP_URL + "query_ranking.ashx?page_index="
				+ page_index;

		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonobj = new JSONObject(content);
					int retcode = jsonobj.getInt("code");
					if (retcode > 0) {
						String info_msg = jsonobj.getString("msg");
						DisplayToast(info_msg);
						complete(what);
					} else {
						List<RankingModel> tmpList = new ArrayList<RankingModel>();
						try {
							tmpList = RankingBll.getJSONlist(jsonobj);
							// page_index advances only when parsing succeeds. If parsing fails,
							// tmpList stays empty, so a refresh clears the list and a load adds
							// nothing.
							page_index++;
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							switch (what) {
							case 0:
								lv_ranking.onRefreshComplete();
								list.clear();
								list.addAll(tmpList);
								break;
							case 1:
								lv_ranking.onLoadComplete();
								list.addAll(tmpList);
								break;
							default:
								break;
							}
							// The list view is told how many rows this page returned, for example
							// 10 for a full page or 0 for an empty one.
							lv_ranking.setResultSize(tmpList.size());
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception ee) {
					Log.e("SOLLEROLog:", ee.toString());
					DisplayToast(ee.toString());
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
			lv_ranking.onRefreshComplete();
			// This assumes 10 rows per page: with 25 rows kept, 25 / 10 + 1 gives page 3.
			page_index = list.size() / 10 + 1;
		} else {
			lv_ranking.onLoadComplete();
		}
	}

	@Override
	public void onRefresh() {
		// Resets before the request so a refresh always asks for page 1; if the server refuses,
		// complete() rebuilds the index from the rows still shown.
		page_index = 1;
		loadData(0);
	}

	@Override
	public void onLoad() {
		// Load more asks for the current page_index, which the previous successful load has
		// already advanced.
		loadData(1);
	}

}
