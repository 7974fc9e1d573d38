/*
 * Settings screen that routes taps on five rows to feedback, the version check, about, password
 * change or logout. It shares the inherited preferences sp and editor: onResume sends the user to
 * LoginActivity whenever USERID reads 0, and logout clears all stored values, then returns
 * HomeActivity's static tab host to its main tab. The version check fetches the server's version
 * string and compares it with getVersionName. On a mismatch it offers a dialog whose download
 * button opens NotificationUpdateActivity and sets the download flag on the application object.
 */
package com.sollero.chuangfubao.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.BaseApplication;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener {
	BaseApplication app;
	private ImageButton ibtn_back;
	private TextView tv_title;
	RelativeLayout rl_feedback,rl_version,rl_about,rl_pass,rl_exit;
	
	private int user_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		app = (BaseApplication) getApplication();
		findViewById();
		initView();
	}
	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_version = (RelativeLayout) findViewById(R.id.rl_version);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_pass = (RelativeLayout) findViewById(R.id.rl_pass);
		rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, not only on creation, so coming back here after a logout still
		// redirects; a missing key reads as 0.
		user_id = sp.getInt("USERID", 0);
		if (user_id == 0) {//未登录
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
        	startActivity(intent);
		}
	}
	@Override
	protected void initView() {
		tv_title.setText(R.string.action_settings);//设置
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_feedback.setOnClickListener(this);
		rl_version.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_pass.setOnClickListener(this);
		rl_exit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// One Intent is built up front, and only the cases that start an activity give it a
		// target; the version and exit cases leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_feedback:
			intent.setClass(this, FeedbackActivity.class);
        	startActivity(intent);
			break;
		case R.id.rl_version:
			check_version();
			break;
		case R.id.rl_about:
			intent.setClass(this, AboutActivity.class);
        	startActivity(intent);
			break;
		case R.id.rl_pass:
			intent.setClass(this, RepasswordActivity.class);
        	startActivity(intent);
			break;
		case R.id.rl_exit:
			// clear removes every key in these preferences, not just USERID, so this screen and
			// RepasswordActivity then read USERID as 0.
			editor.clear();//清除已保存用户信息
			editor.commit();
			
			// Uses static fields of HomeActivity, so that activity must already have set them
			// before logout runs.
			HomeActivity.mTabButtonGroup.check(R.id.home_tab_main);
			HomeActivity.mTabHost.setCurrentTabByTag(HomeActivity.TAB_MAIN);
			finish();
			break;
		default:
			break;
		}
	}
	//检查版本更新
	private void check_version() {
		startProgressDialog(getResources().getString(R.string.loading_text));

		// set up the URL
		String urlString = Constants.APP_URL + "check_version.ashx";

		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					int code = jsonObject.getInt("code");
					// A positive code is an error that carries a msg; otherwise data holds the
					// server's version string.
					if (code > 0)//回复失败
					{
						String msgBox = jsonObject.getString("msg");
						DisplayToast(msgBox);
					} 
					else {
						String Current_Version = jsonObject.getString("data");  
						String Local_Version = getVersionName();  
						// This is plain string equality: any difference, e.g. a server "1.2"
						// against a local "1.3", leads to the update dialog.
						if( Local_Version.equals(Current_Version) )
							DisplayToast("已是最新版本");
						else 
							showUpdateDialog();
					}
				}
				catch(Exception e){  
                    Log.e("SOLLEROLog:", e.toString());  
	            }
			}
			
			@Override
		    public void onFailure(Throwable error)
		    {
		    	DisplayToast("请求失败");
		    	stopProgressDialog();
		    }
			@Override
		    public void onFinish()
		    {
		    	// Runs after success as well as failure, so the success path relies on this call
		    	// alone to close the dialog.
		    	stopProgressDialog();
		    }
		});

	}
	private void showUpdateDialog(){  
        AlertDialog.Builder builer = new AlertDialog.Builder(this) ;  
        builer.setTitle("检测到新版本") ;  
        builer.setMessage("是否下载更新?") ;  
        builer.setPositiveButton("下载", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
            	Intent it=new Intent(SettingActivity.this,NotificationUpdateActivity.class);
            	SettingActivity.this.startActivity(it);
            	// Sets the download flag on the shared application object after the update screen
            	// is started.
            	app.setDownload(true);
            }  
        }) ;  
          
      //当点cancle时触发  
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
            // Empty handler: the dialog closes on its own and nothing else happens.
            public void onClick(DialogInterface dialog, int which) {  
            }  
        }) ;  
        builer.show();  
    }
}
