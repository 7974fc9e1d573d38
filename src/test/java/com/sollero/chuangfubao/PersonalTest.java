/*
 * Signs up a new account, then drives the personal screen. Each row starts its screen, and the
 * friend row shares a text through a chooser. The name screen refuses an empty name and a lost
 * connection before it saves. The avatar screen uploads a photo taken by the camera. Logging in
 * again at the end reads the name and avatar back from the server, so the test checks what was
 * stored, not only the local preferences.
 */
package com.sollero.chuangfubao;

import static com.sollero.chuangfubao.AccountTest.prefs;
import static com.sollero.chuangfubao.AccountTest.press;
import static com.sollero.chuangfubao.host.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.sollero.chuangfubao.host.Ui;
import com.sollero.chuangfubao.ui.*;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The personal screen, its links, the share chooser, the name and the avatar change. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
	@Test
	public void personalScreen() throws Exception {
		String mobile = AccountTest.signUp("周八", "abc123");
		PersonalActivity me = open(PersonalActivity.class, null);
		assertEquals("周八", text(me, R.id.tv_user_name));
		assertEquals(mobile, text(me, R.id.tv_user_tel));

		// rows and screens are paired by index, and each click must start the screen at the same
		// position.
		int[] rows = { R.id.rl_ranking, R.id.rl_process, R.id.rl_card, R.id.rl_wallet, R.id.rl_customer,
				R.id.ibtn_setting };
		Class<?>[] screens = { RankingActivity.class, ProcessActivity.class, CardActivity.class,
				WalletActivity.class, CustomerListActivity.class, SettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(me, rows[i]);
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}

		String shared = "创付宝：推荐亲友买房，成交即得佣金。下载创付宝，一起赚佣金！ " + Constants.Web_URL
				+ "download/chuangfubao.apk";
		Intent[] chooser = new Intent[1];
		// Clicks again on every poll until the started chooser wraps an ACTION_SEND whose text
		// equals the expected one exactly.
		Ui.waitFor("the share text", () -> {
			click(me, R.id.rl_friend);
			chooser[0] = started();
			Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
			return Intent.ACTION_SEND.equals(send.getAction()) && shared.equals(send.getStringExtra(Intent.EXTRA_TEXT));
		});
		assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());

		click(me, R.id.ll_user);
		UserNameActivity name = next();
		press(name, R.id.btn_submit, "请输入真实姓名！");
		type(name, R.id.et_feedback, "周九");
		// A failed request must toast and end the busy state, so the next press can save.
		offline(() -> press(name, R.id.btn_submit, "请求失败"));
		assertFalse(busy());
		press(name, R.id.btn_submit, "修改成功");
		assertTrue(name.isFinishing());
		assertEquals("周九", text(open(PersonalActivity.class, null), R.id.tv_user_name));

		click(me, R.id.iv_avatar);
		CameraOrPhotoActivity avatar = next();
		click(avatar, R.id.btn_take_photo);
		IntentForResult shot = shadowOf(avatar).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The same camera result is delivered first inside garbled and then plainly, and the test
		// waits for the upload to finish the screen after the plain one.
		garbled(() -> shadowOf(avatar).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo)));
		shadowOf(avatar).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Ui.waitFor("the upload", avatar::isFinishing);
		String url = prefs().getString("AVATAR", "");
		assertTrue(url, url.startsWith(Constants.Web_URL + "upload/avatar_"));

		// the server holds the new name and picture
		AccountTest.logIn(mobile, "abc123");
		assertEquals("周九", prefs().getString("REALNAME", null));
		assertEquals(url, prefs().getString("AVATAR", null));
		// The stored avatar must be a JPEG, whose first two bytes are the start marker 0xFF 0xD8.
		try (InputStream in = new URL(url).openStream()) {
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
	}
}
