/*
 * Drives the home and main screens under Robolectric. An advert page in the view pager opens its
 * web page and from there its house. The city label comes from the area saved in the userInfo
 * preferences, or else from the located city that the tests set through a system property. The
 * adverts also come back when the screen is rebuilt from saved state. The preferences and the
 * property are shared between tests, so the property is cleared after each one.
 */
package com.sollero.chuangfubao;

import static com.sollero.chuangfubao.host.Screens.click;
import static com.sollero.chuangfubao.host.Screens.next;
import static com.sollero.chuangfubao.host.Screens.open;
import static com.sollero.chuangfubao.host.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sollero.chuangfubao.host.StubServer;
import com.sollero.chuangfubao.host.Ui;
import com.sollero.chuangfubao.ui.HomeActivity;
import com.sollero.chuangfubao.ui.HouseShowActivity;
import com.sollero.chuangfubao.ui.MainActivity;
import com.sollero.chuangfubao.ui.MainWebviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The adverts of the home tab lead to their house; the city shown is the saved or the located one. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The same preferences file the app writes the current area to; the tests seed and read
	 * CURRENTAREAID and CURRENTAREANAME through it.
	 */
	private final SharedPreferences sp = RuntimeEnvironment.getApplication()
			.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

	@After
	public void defaultCity() {
		// The tests set the located city through this property, and clearing it keeps one test's
		// city out of the next.
		System.clearProperty("chuangfubao.city");
	}

	@Test
	public void advertOpensPageThenItsHouse() throws Exception {
		Activity main = open(HomeActivity.class, null).getCurrentActivity();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// The pager gets its adapter when the adverts arrive, and until then getAdapter returns
		// null, so this waits for the advert reply.
		Ui.waitFor("the adverts", () -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		// Making page 1 current lays out its neighbours as children as well; page() then finds the
		// advert by its intro text, not by position.
		pager.setCurrentItem(1);
		View page = page(pager, "运河景观大宅，总价优惠2万。");
		page.findViewById(R.id.iv_ad).performClick();

		MainWebviewActivity web = next();
		assertEquals("梁溪·运河湾 新品加推", text(web, R.id.tv_title));
		// On the advert's web page, tv_tuijian leads on to the house that the advert links to.
		click(web, R.id.tv_tuijian);
		HouseShowActivity house = next();
		Ui.waitFor("the advert's house", () -> "梁溪·运河湾".equals(text(house, R.id.tv_name)));
	}

	@Test
	public void cityShownIsSavedElseLocatedKnownOne() throws Exception {
		System.setProperty("chuangfubao.city", "苏州");
		MainActivity located = open(MainActivity.class, null);
		// The located city is resolved asynchronously, then saved as area id 4 together with its
		// name, so the test waits for the id before reading the name.
		Ui.waitFor("the located city saved", () -> sp.getInt("CURRENTAREAID", 0) == 4);
		assertEquals("苏州", sp.getString("CURRENTAREANAME", ""));
		assertEquals("苏州", text(located, R.id.tv_city));

		sp.edit().putInt("CURRENTAREAID", 3).putString("CURRENTAREANAME", "南京").commit();
		MainActivity saved = open(MainActivity.class, null);
		// Idles the main looper for 1.5 s of fake time so the location fix has run, and the saved
		// city must still be the one shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // past its location fix
		assertEquals("南京", text(saved, R.id.tv_city));
		assertEquals(3, sp.getInt("CURRENTAREAID", 0));

		// With no saved area and a located city that is not among the known areas, the label shows
		// the located name but nothing is saved.
		sp.edit().clear().commit();
		System.setProperty("chuangfubao.city", "杭州");
		MainActivity unknown = open(MainActivity.class, null);
		Ui.waitFor("the unknown fix", () -> "杭州".equals(text(unknown, R.id.tv_city)));
		assertFalse(sp.contains("CURRENTAREAID"));
	}

	@Test
	public void advertsBackWhenTheSystemRecreatesTheScreen() throws Exception {
		// The controller is built directly rather than through Screens.open, so the stub server is
		// started here before the adverts load.
		StubServer.ensureStarted();
		ActivityController<MainActivity> killed = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager pager = (ViewPager) killed.get().findViewById(R.id.viewpager);
		Ui.waitFor("the adverts", () -> pager.getAdapter() != null);
		Bundle state = new Bundle();
		// Captures the state the system would keep when it kills the screen; the second activity
		// is set up from this bundle.
		killed.saveInstanceState(state);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		ViewPager again = (ViewPager) main.findViewById(R.id.viewpager);
		Ui.waitFor("the adverts again", () -> again.getAdapter() != null);
		page(again, "运河景观大宅，总价优惠2万。").findViewById(R.id.iv_ad).performClick();
		// The title extra carried to the next screen shows that the restored page still links to
		// its own advert.
		assertEquals("梁溪·运河湾 新品加推", next().getIntent().getStringExtra("title"));
	}

	/**
	 * Scans only the pager's laid-out children for the one whose tv_intro text equals remark. It
	 * fails the test when none match, for example when the page lies beyond the pager's offscreen
	 * limit.
	 */
	private static View page(ViewPager pager, String remark) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView intro = (TextView) pager.getChildAt(i).findViewById(R.id.tv_intro);
			if (remark.equals(intro.getText().toString())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + remark);
	}
}
