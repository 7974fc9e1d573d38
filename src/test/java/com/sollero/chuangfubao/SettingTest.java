/*
 * Walks one logged-in session through each row of the settings screen in a fixed order, using the
 * Screens helpers against the stub server that open starts. Each click's effect is read in one of
 * three ways: by opening the started activity with next, by peeking at its intent with started, or
 * by the toast that press checks. The version check must run before the installed version is
 * raised to the server's. The exit comes last because it clears the login and switches the home
 * tabs back.
 */
package com.sollero.chuangfubao;

import static com.sollero.chuangfubao.AccountTest.prefs;
import static com.sollero.chuangfubao.AccountTest.press;
import static com.sollero.chuangfubao.host.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.sollero.chuangfubao.host.Ui;
import com.sollero.chuangfubao.ui.*;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings: feedback, about, password change, version check and update download, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	@Test
	public void settings() throws Exception {
		loginAs(1, "13800000000", "张伟");
		HomeActivity home = open(HomeActivity.class, null);
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.home_radio_button_group);
		tabs.check(R.id.home_tab_personal);
		// The settings button is in the personal tab's embedded activity, so the tab is checked
		// first and the click goes to getCurrentActivity.
		click(home.getCurrentActivity(), R.id.ibtn_setting);
		SettingActivity set = next();

		click(set, R.id.rl_feedback);
		FeedbackActivity feedback = next();
		press(feedback, R.id.btn_submit, "请输入反馈内容！");
		type(feedback, R.id.et_feedback, "很好用");
		offline(() -> press(feedback, R.id.btn_submit, "请求失败"));
		// After the failed request the progress dialog must be closed, or busy would still report
		// it.
		assertFalse(busy());
		press(feedback, R.id.btn_submit, "感谢您的反馈！");
		assertTrue(feedback.isFinishing());

		click(set, R.id.rl_about);
		assertEquals("创付宝 V1.0", text(next(), R.id.tv_about));
		click(set, R.id.rl_pass);
		assertEquals(RepasswordActivity.class.getName(), started().getComponent().getClassName());

		// the server reports 1.1, the app is 1.0: an update is offered and downloaded
		click(set, R.id.rl_version);
		Ui.waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "检测到新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper's posted work, so the start of the download screen is recorded
		// before next reads it.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationUpdateActivity update = next();
		Ui.waitFor("the download", update::isFinishing);
		assertEquals("下载完成", text(update, R.id.currentPos));
		assertEquals(100, ((ProgressBar) update.findViewById(R.id.progressbar1)).getProgress());
		Intent install = started();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved package must be exactly 4 + 256 × 800 = 204804 bytes long, so a cut-off
		// download fails here.
		assertEquals(4 + 256 * 800, new File(install.getData().getPath()).length());

		// the same version installed: nothing to update
		shadowOf(set.getPackageManager()).getInternalMutablePackageInfo(set.getPackageName()).versionName = "1.1";
		press(set, R.id.rl_version, "已是最新版本");

		click(set, R.id.rl_exit);
		assertTrue(set.isFinishing());
		// Logging out leaves no stored USERID, so getInt falls back to its default 0.
		assertEquals(0, prefs().getInt("USERID", 0));
		assertEquals(R.id.home_tab_main, tabs.getCheckedRadioButtonId());
		assertTrue(home.getCurrentActivity() instanceof MainActivity);
	}
}
