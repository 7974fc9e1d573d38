/*
 * Personal centre screen. It shows the user name, phone and avatar cached in shared preferences,
 * and fetches share text, image and link from get_share.ashx. Taps on the avatar, the user row and
 * each menu row open other screens, and the friend row opens a ShareSDK one-key share built from
 * the fetched values. initData runs in onCreate and again in every onResume, so changes made on
 * other screens show on return. When no user id is stored, onResume opens LoginActivity.
 */
package com.sollero.chuangfubao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibtn_back, ibtn_setting;
	private TextView tv_title;
	ImageView iv_avatar;
	TextView tv_user_name, tv_user_tel;
	RelativeLayout rl_card, rl_process, rl_ranking, rl_wallet, rl_customer,
			rl_friend;
	private LinearLayout ll_user;

	private int user_id;
	private String user_phone, user_name, user_avatar;
	/**
	 * These stay null until a get_share reply with a code of 0 or less arrives; showShare passes
	 * them on as they are.
	 */
	String share_text, share_img_url, share_link_url;
	/**
	 * The full URL is built once when the activity is created.
	 */
	String urlString = Constants.APP_URL + "get_share.ashx";

	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_setting = (ImageButton) findViewById(R.id.ibtn_setting);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_tel = (TextView) findViewById(R.id.tv_user_tel);
		ll_user = (LinearLayout) findViewById(R.id.ll_user);
		rl_ranking = (RelativeLayout) findViewById(R.id.rl_ranking);
		rl_process = (RelativeLayout) findViewById(R.id.rl_process);
		rl_card = (RelativeLayout) findViewById(R.id.rl_card);
		rl_wallet = (RelativeLayout) findViewById(R.id.rl_wallet);
		rl_customer = (RelativeLayout) findViewById(R.id.rl_customer);
		rl_friend = (RelativeLayout) findViewById(R.id.rl_friend);
	}

	@Override
	protected void initView() {
		ibtn_back.setVisibility(View.GONE);
		ibtn_setting.setVisibility(View.VISIBLE);

		tv_title.setText(R.string.user_tv_title);

		iv_avatar.setOnClickListener(this);
		ll_user.setOnClickListener(this);
		rl_ranking.setOnClickListener(this);
		rl_process.setOnClickListener(this);
		rl_card.setOnClickListener(this);
		rl_wallet.setOnClickListener(this);
		rl_customer.setOnClickListener(this);
		rl_friend.setOnClickListener(this);
		ibtn_setting.setOnClickListener(this);
	}

	private void initData() {
		// "USERNAME" holds the value shown as the phone and "REALNAME" the displayed name; a
		// missing USERID reads as 0.
		user_id = sp.getInt("USERID", 0);
		user_phone = sp.getString("USERNAME", "");
		user_name = sp.getString("REALNAME", "");
		user_avatar = sp.getString("AVATAR", "");

		tv_user_name.setText(user_name);
		tv_user_tel.setText(user_phone);
		// imageLoader and options are inherited, since they are not declared here; an empty AVATAR
		// string is passed as is.
		imageLoader.displayImage(user_avatar, iv_avatar, options);

		// Because onCreate and onResume both call initData, opening the screen sends this request
		// twice, and each later resume sends it once more.
		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonobj = new JSONObject(content);
					int retcode = jsonobj.getInt("code");
					// A code above 0 shows the server's message and keeps the previous share
					// values; 0 or less replaces all three.
					if (retcode > 0) {
						String info_msg = jsonobj.getString("msg");
						DisplayToast(info_msg);
					} else {
						share_text = jsonobj.getString("share_text");
						share_img_url = jsonobj.getString("share_img_url");
						share_link_url = jsonobj.getString("share_link_url");
					}
				} catch (JSONException e) {
					e.printStackTrace();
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

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the cached profile first, so user_id reflects any login or logout done on other
		// screens.
		initData();
		// The login screen starts on top of this one. Each time this screen resumes with no stored
		// USERID, login opens again; for example, pressing Back on login without signing in shows
		// login once more.
		if (user_id == 0) {
			Intent intent = new Intent();
			intent.setClass(PersonalActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every case, which sets its target; the friend row and the default case
		// leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ibtn_setting:
			intent.setClass(PersonalActivity.this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_avatar:
			Bundle b = new Bundle();
			// The avatar screen receives the current id under the key "user_id".
			b.putInt("user_id", user_id);
			intent.putExtras(b);
			intent.setClass(getApplicationContext(),
					CameraOrPhotoActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_user:
			intent.setClass(PersonalActivity.this, UserNameActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_ranking:
			intent.setClass(PersonalActivity.this, RankingActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_process:
			intent.setClass(PersonalActivity.this, ProcessActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_card:
			intent.setClass(PersonalActivity.this, CardActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_wallet:
			intent.setClass(PersonalActivity.this, WalletActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_customer:
			intent.setClass(PersonalActivity.this, CustomerListActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_friend:
			showShare();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the share fields from the latest get_share reply, so tapping before that reply, or
	 * after a failed one, shares null text and links.
	 */
	private void showShare() {
		// The SDK is set up again on every tap.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		// title标题
		oks.setTitle(getString(R.string.app_name));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(share_link_url);
		// text是分享文本
		oks.setText(share_text);
		// 分享的图片
		oks.setImagePath(share_img_url);
		// 分享的链接
		oks.setUrl(share_link_url);
		// comment是对这条分享的评论
		oks.setComment(share_text);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(share_link_url);
		// 启动分享GUI
		oks.show(this);
	}
}
