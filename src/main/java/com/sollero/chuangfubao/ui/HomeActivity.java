/*
 * Hosts four tab pages, each running its own activity inside one TabHost, and switches among them
 * from a separate RadioGroup whose checked button id maps to a tab tag. onCreate opens the
 * userInfo preferences, binds the radio group, then builds the tabs and the listener, showing the
 * main tab first. The personal tab is guarded: a stored user id of zero or less sends the user
 * back to the main tab and opens the login screen.
 */
package com.sollero.chuangfubao.ui;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.sollero.chuangfubao.AppManager;
import com.sollero.chuangfubao.R;

public class HomeActivity extends TabActivity {

	public static final String TAG = HomeActivity.class.getSimpleName();
	/** Tab标签变量 */
	public static final String TAB_MAIN = "MAIN_ACTIVITY",
			TAB_HOUSE = "HOUSE_ACTIVITY",
			TAB_TAILOR = "TAILOR_ACTIVITY",
			TAB_PERSONAL = "PERSONAL_ACTIVITY";

	/** Tab容器 */
	public static TabHost mTabHost;
	/**
	 * Tab 按钮
	 * */
	public static RadioGroup mTabButtonGroup;
	private int user_id;
    /**
     * The tab listener reads this field.
     */
    public SharedPreferences sp = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);  
		// 加载界面控件
		setContentView(R.layout.activity_home);
		// The preferences are opened before initView, so the listener registered there can read
		// the stored user id on any later click.
		sp = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		// 获得页面控件
		findViewById();
		// 初始化
		initView();
	}

	private void findViewById() {
		mTabButtonGroup = (RadioGroup) findViewById(R.id.home_radio_button_group);
	}

	private void initView() {
		// 获得 tab
		mTabHost = getTabHost();
		// 添加主页tab
		Intent i_main = new Intent(this, MainActivity.class);
		// 购房tab
		Intent i_house = new Intent(this, HouseActivity.class);

		// 装修tab
		Intent i_tailor = new Intent(this, TailorActivity.class);

		// 个人页面
		Intent i_personal = new Intent(this, PersonalActivity.class);

		// 向TAB容器中添加TAB标签
		mTabHost.addTab(mTabHost.newTabSpec(TAB_MAIN).setIndicator(TAB_MAIN)
				.setContent(i_main));
		// Each tag also serves as the indicator text; setCurrentTabByTag below only finds a tab
		// whose spec tag equals one of the TAB_ constants.
		mTabHost.addTab(mTabHost.newTabSpec(TAB_HOUSE).setIndicator(TAB_HOUSE)
				.setContent(i_house));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_TAILOR)
				.setIndicator(TAB_TAILOR).setContent(i_tailor));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_PERSONAL)
				.setIndicator(TAB_PERSONAL).setContent(i_personal));

		// 首次进入直接显示主页tab
		mTabHost.setCurrentTabByTag(TAB_MAIN);
		// 点击切换Tab页面事件
		mTabButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@SuppressLint("NewApi")
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.home_tab_main:
							mTabHost.setCurrentTabByTag(TAB_MAIN);
							break;
						case R.id.home_tab_house:
							mTabHost.setCurrentTabByTag(TAB_HOUSE);
							break;
						case R.id.home_tab_tailor:
							mTabHost.setCurrentTabByTag(TAB_TAILOR);
							break;
						case R.id.home_tab_personal:
							// A missing USERID key yields 0, so a user who never logged in counts
							// as logged out.
							user_id = sp.getInt("USERID", 0);
							if (user_id <= 0) {
								// 未登录时回到主页并跳转登录
								mTabButtonGroup.check(R.id.home_tab_main);
								mTabHost.setCurrentTabByTag(TAB_MAIN);
								Intent intent = new Intent();
								intent.setClass(HomeActivity.this,LoginActivity.class);
								startActivity(intent);
							}
							else
							{
								mTabHost.setCurrentTabByTag(TAB_PERSONAL);
							}
							break;

						default:
							break;
						}
					}
				});
	}
}
