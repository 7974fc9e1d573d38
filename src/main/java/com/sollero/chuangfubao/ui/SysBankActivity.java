/*
 * Shows a pull-to-refresh list of banks fetched from query_sys_bank.ashx and returns the tapped
 * bank's id and name to the caller as an activity result. listSysBank is the list the adapter
 * draws from, so each fetch rewrites or extends it in place and then notifies the adapter. A fetch
 * runs on creation, on every resume and on each refresh. All of these go through loadData with
 * mode 0, which replaces the list.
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
import com.sollero.chuangfubao.adapter.SysBankAdapter;
import com.sollero.chuangfubao.bll.SysBankBll;
import com.sollero.chuangfubao.model.SysBankModel;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.sollero.chuangfubao.view.AutoListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SysBankActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private ImageButton ibtn_back;
	private TextView tv_title;
	AutoListView lvSysBank;
	private List<SysBankModel> listSysBank = new ArrayList<SysBankModel>();
	private SysBankAdapter adapter;
	
	/**
	 * Every assignment shown sets this to 1, so each request asks for the first page.
	 */
	private int page_index = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_bank);
		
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
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		lvSysBank = (AutoListView) findViewById(R.id.lvSysBank);
	}
	@Override
	protected void initView() {
		tv_title.setText("选择银行");
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter keeps this same list object, which is why loadData changes listSysBank in
		// place instead of replacing it.
		adapter = new SysBankAdapter(this, listSysBank, imageLoader,options);
		lvSysBank.setAdapter(adapter);
		lvSysBank.setOnRefreshListener(this);
		lvSysBank.setOnLoadListener(this);
		lvSysBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//返回所选银行
				if (position - 1 != listSysBank.size()) {
					// The result reuses the Intent that started this screen, with bank_id and
					// bank_name added.
					Intent intent = getIntent();
	                intent.putExtra("bank_id", listSysBank.get(position - 1).getId());
	                intent.putExtra("bank_name", listSysBank.get(position - 1).getTitle());
	                setResult(RESULT_OK, intent);
	                
	                finish();
				}
			}
		});
	}
	private void initData() {
		startProgressDialog(getResources().getString(R.string.loading_text));
		loadData(0);
	}
	
	private void loadData(final int what)
	{
		//显示进度窗口
		startProgressDialog(getResources().getString(R.string.loading_text));
		
		// set up the URL
		String urlString = Constants.APP_URL + "query_sys_bank.ashx" + "?page_index=" + page_index;
		
		// send async request
		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
	    		 try {  
	    			JSONObject jsonobj = new JSONObject(content);
				    int code = jsonobj.getInt("code");
				    if(code > 0)//回复失败
					{
					    String msgBox = jsonobj.getString("msg");
						DisplayToast(msgBox);
					} 
					else{
						List<SysBankModel> result = new ArrayList<SysBankModel>();
						try{
							// If parsing throws, result stays the empty list, so a mode 0 load
							// then empties the list on screen.
							result = SysBankBll.getJSONlist(jsonobj);
						}catch(Exception e){
							e.printStackTrace();
						}
						// Mode 0 ends the refresh indicator and replaces the contents; mode 1 ends
						// the load-more indicator and appends; any other value leaves the list as
						// it is.
						switch (what) {
						case 0:
							lvSysBank.onRefreshComplete();
							listSysBank.clear();
							listSysBank.addAll(result);
							break;
						case 1:
							lvSysBank.onLoadComplete();
							listSysBank.addAll(result);
							break;
						default:
							break;
						}
						// Passes only this page's count to the list view, not a running total.
						lvSysBank.setResultSize(result.size());
						adapter.notifyDataSetChanged();
					}
				}
	    		catch(Exception e){  
                    Log.e("SOLLEROLog:", e.toString());  
                    DisplayToast(e.toString());
                }
			}
		    @Override
		    public void onFailure(Throwable error)
		    {
		    	DisplayToast("请求失败");
		    }
		    
		    @Override
		    public void onFinish()
		    {
		    	// The only place this request stops the progress dialog, covering success, error
		    	// codes and failure.
		    	stopProgressDialog();
		    }
		    
		});
	}
	@Override
	public void onLoad() {
	}
	@Override
	public void onRefresh() {
		page_index = 1;
		loadData(0);
	}

}
