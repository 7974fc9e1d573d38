/*
 * Shows the child areas of Constants.DefaultProvince as a list with a letter side bar, and stores
 * the picked area for HomeActivity. onCreate gets the window manager first, then findViewById adds
 * a floating letter label to the window, initData starts an async area request, and initView wires
 * the side bar and the back button. Only the request's success callback builds sysArea and the
 * parallel cityName array, creates lAdp and sets the row click handler, so lAdp stays null until
 * then. Picking a row writes the area id and name to the userInfo preferences, opens HomeActivity
 * and finishes, and onDestroy removes the floating label.
 */
package com.sollero.chuangfubao.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.adapter.CityListAdapter;
import com.sollero.chuangfubao.bll.SysAreaBll;
import com.sollero.chuangfubao.model.SysAreaModel;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.sollero.chuangfubao.view.SideBar;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CityListActivity extends BaseActivity {

	ListView lvContact;
	String[] cityName;
	CityListAdapter lAdp;
	static int i;
	/**
	 * Static, so every instance shares one list; each successful load replaces it, and row clicks
	 * index into it by list position.
	 */
	private static List<SysAreaModel> sysArea = new ArrayList<SysAreaModel>();

	// 导航条
	private SideBar indexBar;

	// 固定导航时显示的大字
	private WindowManager mWindowManager;

	/**
	 * Floating label inflated from list_position and added straight to the window rather than to
	 * the layout; onDestroy removes it again.
	 */
	private TextView mDialogText;
	public SharedPreferences sp = null;
	public SharedPreferences.Editor editor = null;
	private ImageButton ibtn_back;
	private TextView tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_citylist);
		// Must be set before findViewById runs, because that method adds mDialogText through this
		// manager.
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		sp = this.getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = sp.edit();
		findViewById();
		initData();
		initView();
	}

	private void initData() {
		startProgressDialog("正在更新数据……");
		String urlStringArea = Constants.APP_URL + "query_area.ashx"
				+ "?parent_id=" + Constants.DefaultProvince;
		AsyncHttpUtil.get(urlStringArea, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject JsonArea = new JSONObject(response);
					int code = JsonArea.getInt("code");
					String msgBox = JsonArea.getString("msg");

					// A positive code means the server refused the request: its msg is shown and
					// no list or click handler is set up.
					if (code > 0) {

						DisplayToast(msgBox);
					} else {

						try {
							JSONObject jsonobj = new JSONObject(response);
							sysArea = SysAreaBll.getJSONlist(jsonobj);
							// cityName keeps the order of sysArea, so a list position is a valid
							// index into both arrays.
							cityName = new String[sysArea.size()];
							for (int i = 0; i < sysArea.size(); i++) {
								cityName[i] = sysArea.get(i).getAreaName();

							}
							lAdp = new CityListAdapter(CityListActivity.this,
									cityName);

							lvContact.setAdapter(lAdp);

							lvContact
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int position, long arg3) {
											// Stores the chosen area under CURRENTAREAID and
											// CURRENTAREANAME; commit writes synchronously, so the
											// values are saved before HomeActivity starts.
											editor.remove("CURRENTAREAID");
											editor.remove("CURRENTAREANAME");
											editor.putInt("CURRENTAREAID",
													sysArea.get(position)
															.getId());
											editor.putString("CURRENTAREANAME",
													sysArea.get(position).getAreaName());
											editor.commit();

											Intent intent = new Intent();
											intent.setClass(
													CityListActivity.this,
													HomeActivity.class);
											startActivity(intent);
											finish();

										}
									});
							String[] Up = lAdp.first;
							System.out.println("00000000" + Up);

							
							stopProgressDialog();

						} catch (Exception e) {
							e.printStackTrace();
							stopProgressDialog();
						}
					}
				} catch (Exception e) {
					Log.e("SOLLEROLog:", e.toString());
					stopProgressDialog();
				}
			}

			@Override
			public void onFailure(Throwable error) {

				DisplayToast("区域请求失败");
				stopProgressDialog();
			}

			@Override
			public void onFinish() {
				stopProgressDialog();
			}
		});

	}

	@Override
	protected void findViewById() {
		lvContact = (ListView) findViewById(R.id.lvContact);
		indexBar = (SideBar) this.findViewById(R.id.sideBar);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// Wrap-content overlay that takes neither focus nor touches, so input still reaches the
		// views beneath it, and a translucent pixel format so it can be drawn over them.
		android.view.WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void initView() {
		indexBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// the city list may not have been loaded yet
				if (lAdp == null) {
					return;
				}
				int position = lAdp.getPositionForSection(s.charAt(0));
				// A result of -1 leaves the list where it is; any other value scrolls the list to
				// that row.
				if (position != -1) {
					lvContact.setSelection(position);
				}

			}
		});

		tv_title.setText("城市选择");
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(CityListActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();

			}
		});

	}

	@Override
	protected void onDestroy() {
		// Removes the label that findViewById added to the window, before the activity itself is
		// torn down.
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}

}
