/*
 * Robolectric tests that drive the sign-up, login, password-change and password-reset screens by
 * typing into fields and pressing buttons, then wait for the expected toast or screen change. The
 * helpers chain these steps: register walks both sign-up steps on a given screen, signUp opens a
 * fresh screen for it, and logIn clears the saved login and signs in again. The saved user is read
 * back from the same userInfo preferences that the screens write, which is how a login or sign-up
 * is confirmed.
 */
package com.sollero.chuangfubao;

import static com.sollero.chuangfubao.host.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import com.sollero.chuangfubao.host.Ui;
import com.sollero.chuangfubao.ui.*;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sign-up (invite code scanned from a card), login, password change and reset, and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
	}

	/** Clicks, then waits for the toast. */
	static void press(Activity screen, int id, String toast) throws Exception {
		// Earlier toasts are cleared first, so only a toast shown after this click can satisfy the
		// wait.
		ShadowToast.reset();
		click(screen, id);
		waitForToast(toast);
	}

	/** Both steps of a sign-up on that screen (a wrong SMS code first); returns the new mobile. */
	static String register(RegisterActivity reg, String name, String pass) throws Exception {
		// The eight random digits are zero-padded, so the mobile always has 11 digits, e.g. 4821
		// gives 13900004821; a fresh number makes a clash with an already registered mobile
		// unlikely.
		String mobile = "139" + String.format("%08d", new Random().nextInt(100000000));
		type(reg, R.id.et_mobile, mobile);
		type(reg, R.id.et_nikename, name);
		type(reg, R.id.et_password, pass);
		type(reg, R.id.et_confirm_password, pass);
		click(reg, R.id.btn_submit);
		Ui.waitFor("step 2", () -> reg.findViewById(R.id.ll_step_2).getVisibility() == View.VISIBLE);
		// The wrong code is tried first, so its refusal toast is checked before the correct code
		// is accepted.
		type(reg, R.id.et_smscode, wrong(smsCode(mobile)));
		press(reg, R.id.btn_submit_do, "短信验证码不正确");
		garbled(() -> click(reg, R.id.btn_submit_do));
		type(reg, R.id.et_smscode, smsCode(mobile));
		click(reg, R.id.btn_submit_do);
		// A sign-up counts as done once the new mobile is saved as USERNAME and the register
		// screen is closing.
		Ui.waitFor("signed up", () -> mobile.equals(prefs().getString("USERNAME", "")) && reg.isFinishing());
		return mobile;
	}

	static String signUp(String name, String pass) throws Exception {
		return register(open(RegisterActivity.class, null), name, pass);
	}

	/** Logs in through LoginActivity and waits until it closes. */
	static void logIn(String mobile, String pass) throws Exception {
		// Clearing the preferences first makes the USERNAME check below prove this login and not
		// an earlier one.
		prefs().edit().clear().commit();
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.loginaccount, mobile);
		type(login, R.id.loginpassword, pass);
		click(login, R.id.btn_login);
		Ui.waitFor("logged in", login::isFinishing);
		assertEquals(mobile, prefs().getString("USERNAME", null));
	}

	private static String wrong(String code) {
		// Only the first digit changes, so the result always differs from the code: "1234" becomes
		// "2234" and "5678" becomes "1678". The code must not be empty.
		return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
	}

	@Test
	public void signUpWithScannedInviteThenLogIn() throws Exception {
		loginAs(2, "13900000000", "李娜");
		CardActivity card = open(CardActivity.class, null);
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_QRCode)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] frame = new byte[w * h];
		for (int i = 0; i < frame.length; i++) {
			// The cast keeps the lowest 8 bits of each ARGB pixel, the blue channel, which for a
			// black-and-white code equals its brightness; this gives a grey preview frame for the
			// camera callback to scan.
			frame[i] = (byte) pixels[i];
		}
		// Logs out before the sign-up, so the screens run as they would for a new user.
		prefs().edit().clear().commit();

		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.tv_register);
		RegisterActivity reg = next();
		click(reg, R.id.tv_register);
		Activity agree = next();
		assertTrue(Ui.texts(agree.getWindow().getDecorView()).contains("创付宝用户注册协议"));

		click(reg, R.id.ibtn_scanner);
		IntentForResult scan = shadowOf(reg).getNextStartedActivityForResult();
		CaptureActivity capture = open(CaptureActivity.class, scan.intent);
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		// The preview size must match the bitmap's width and height, so that the frame bytes are
		// read with the right layout.
		camera.getParameters().setPreviewSize(w, h);
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		shadowOf(reg).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// The scanned invite code is the inviter's mobile.
		assertEquals("13900000000", text(reg, R.id.et_invitecode));

		String mobile = register(reg, "赵六", "abc123");
		assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
		// The new account must get an id above that of the existing user 2.
		assertTrue(prefs().getInt("USERID", 0) > 2);

		prefs().edit().clear().commit();
		type(login, R.id.loginaccount, mobile);
		type(login, R.id.loginpassword, "abc124");
		press(login, R.id.btn_login, "用户名或密码错误");
		type(login, R.id.loginpassword, "abc123");
		garbled(() -> click(login, R.id.btn_login));
		press(login, R.id.btn_login, "登录成功");
		assertTrue(login.isFinishing());
		assertEquals("赵六", prefs().getString("REALNAME", null));
	}

	@Test
	public void formChecksAndTakenMobile() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		press(login, R.id.btn_login, "请输入手机号！");
		type(login, R.id.loginaccount, "13800000000");
		press(login, R.id.btn_login, "请输入密码！");

		RegisterActivity reg = open(RegisterActivity.class, null);
		press(reg, R.id.btn_submit, "手机号不能为空");
		type(reg, R.id.et_mobile, "13800000000");
		type(reg, R.id.et_nikename, "张伟");
		type(reg, R.id.et_password, "12345");
		press(reg, R.id.btn_submit, "密码不能少于6位");
		type(reg, R.id.et_password, "123456");
		type(reg, R.id.et_confirm_password, "123457");
		press(reg, R.id.btn_submit, "两次输入的密码不一致");
		type(reg, R.id.et_confirm_password, "123456");
		// Every local check passes by now, and 13800000000 is refused as already registered, so
		// step 2 stays hidden.
		press(reg, R.id.btn_submit, "该手机号已注册");
		assertEquals(View.GONE, reg.findViewById(R.id.ll_step_2).getVisibility());
	}

	@Test
	public void passwordChangeAndReset() throws Exception {
		String mobile = signUp("孙七", "abc123");
		RepasswordActivity re = open(RepasswordActivity.class, null);
		press(re, R.id.btn_submit, "请输入您的原始密码！");
		// abc99 has five characters and fails the length check; abc999 passes it but is not the
		// old password.
		type(re, R.id.et_old, "abc99");
		press(re, R.id.btn_submit, "密码不能少于6位！");
		type(re, R.id.et_old, "abc999");
		type(re, R.id.et_new, "def456");
		type(re, R.id.et_confirm, "def457");
		press(re, R.id.btn_submit, "两次输入的新密码不一致！");
		type(re, R.id.et_confirm, "def456");
		press(re, R.id.btn_submit, "原密码不正确");
		type(re, R.id.et_old, "abc123");
		offline(() -> press(re, R.id.btn_submit, "请求失败"));
		// After the failed request the screen must not be left busy, so that the next press gets
		// sent.
		assertFalse(busy());
		press(re, R.id.btn_submit, "密码修改成功");
		assertTrue(re.isFinishing());
		logIn(mobile, "def456");

		PasswordForgotActivity pf = open(PasswordForgotActivity.class, null);
		type(pf, R.id.et_tel, mobile);
		press(pf, R.id.btn_get_code, "验证码已发送，请查收短信");
		type(pf, R.id.et_code, wrong(smsCode(mobile)));
		press(pf, R.id.btn_next, "短信验证码不正确");
		type(pf, R.id.et_code, smsCode(mobile));
		click(pf, R.id.btn_next);
		Ui.waitFor("step 2", () -> pf.findViewById(R.id.layout_step_2).getVisibility() == View.VISIBLE);
		type(pf, R.id.et_new, "ghi789");
		type(pf, R.id.et_confirm, "ghi780");
		press(pf, R.id.btn_submit, "两次输入的新密码不一致！");
		type(pf, R.id.et_confirm, "ghi789");
		offline(() -> press(pf, R.id.btn_submit, "请求失败"));
		assertFalse(busy());
		press(pf, R.id.btn_submit, "密码已重置，请用新密码登录");
		assertTrue(pf.isFinishing());
		logIn(mobile, "ghi789");
	}
}
