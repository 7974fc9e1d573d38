/*
 * Opens HomeActivity with no login stored and switches its tabs through the RadioGroup. TabShadows
 * makes each tab a real embedded activity, which getCurrentActivity reads back.
 */
package com.sollero.chuangfubao;

import static com.sollero.chuangfubao.host.Screens.open;
import static com.sollero.chuangfubao.host.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import com.sollero.chuangfubao.host.Screens;
import com.sollero.chuangfubao.ui.HomeActivity;
import com.sollero.chuangfubao.ui.HouseActivity;
import com.sollero.chuangfubao.ui.LoginActivity;
import com.sollero.chuangfubao.ui.MainActivity;
import com.sollero.chuangfubao.ui.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's four tabs, and the personal tab's login gate. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void tabsAndLoginGate() throws Exception {
		HomeActivity home = open(HomeActivity.class, null);
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.home_radio_button_group);
		assertEquals(4, tabs.getChildCount());
		assertTrue(home.getCurrentActivity() instanceof MainActivity);

		tabs.check(R.id.home_tab_house);
		assertTrue(home.getCurrentActivity() instanceof HouseActivity);

		tabs.check(R.id.home_tab_personal);
		// Without a stored USERID the personal tab starts LoginActivity instead, and the check
		// falls back to the main tab with MainActivity still current.
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertEquals(R.id.home_tab_main, tabs.getCheckedRadioButtonId());
		assertTrue(home.getCurrentActivity() instanceof MainActivity);

		Screens.loginAs(1, "13800000000", "张伟");
		// With the login that loginAs stored, the same check now shows PersonalActivity, so the
		// stored login is read when the tab is switched.
		tabs.check(R.id.home_tab_personal);
		assertTrue(home.getCurrentActivity() instanceof PersonalActivity);
	}
}
