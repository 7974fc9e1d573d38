/*
 * Robolectric tests for the city picker. The list must load 13 cities, and a pick must save the
 * city's id and name and open a new home screen showing it. The side letter bar must scroll the
 * list to the first city of a letter, and the floating letter view must leave the window manager
 * when the screen is destroyed.
 */
package com.sollero.chuangfubao;

import static com.sollero.chuangfubao.host.Screens.click;
import static com.sollero.chuangfubao.host.Screens.next;
import static com.sollero.chuangfubao.host.Screens.open;
import static com.sollero.chuangfubao.host.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.sollero.chuangfubao.adapter.CityListAdapter;
import com.sollero.chuangfubao.host.StubServer;
import com.sollero.chuangfubao.host.Ui;
import com.sollero.chuangfubao.ui.CityListActivity;
import com.sollero.chuangfubao.ui.HomeActivity;
import com.sollero.chuangfubao.view.SideBar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The city list of the default province, its letter index, and the pick that reopens home. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {
	@Test
	public void pickedCityIsSavedAndShownOnHome() throws Exception {
		HomeActivity home = open(HomeActivity.class, null);
		click(home.getCurrentActivity(), R.id.rl_city);
		CityListActivity cities = next();
		ListView list = loaded(cities);
		// Row 3 is the first N city, 南京, after the initials C, H and L; its saved area id equals
		// this position.
		list.performItemClick(null, 3, 3);

		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
		assertEquals(3, sp.getInt("CURRENTAREAID", 0));
		assertEquals("南京", sp.getString("CURRENTAREANAME", ""));
		HomeActivity again = next();
		assertEquals("南京", text(again.getCurrentActivity(), R.id.tv_city));
	}

	@Test
	public void letterIndexFindsFirstCityOfLetter() throws Exception {
		CityListActivity cities = open(CityListActivity.class, null);
		ListView list = loaded(cities);
		CityListAdapter adapter = (CityListAdapter) list.getAdapter();
		assertArrayEquals(new String[] { "C", "H", "L", "N", "N", "S", "S", "T", "W", "X", "Y", "Y", "Z" },
				adapter.first);
		// The lookup ignores letter case: 's' finds row 5, the first S, and a letter with no city
		// gives -1.
		assertEquals(5, adapter.getPositionForSection('s'));
		assertEquals(-1, adapter.getPositionForSection('A'));

		SideBar bar = (SideBar) cities.findViewById(R.id.sideBar);
		touch(bar, MotionEvent.ACTION_DOWN, "N");
		Ui.waitFor("the N row on top", () -> list.getFirstVisiblePosition() == 3);
		touch(bar, MotionEvent.ACTION_MOVE, "A"); // no city: the list stays
		// The always-true wait lets any scroll queued by the A touch take place before the
		// position is checked.
		Ui.waitFor("a layout pass", () -> true);
		assertEquals(3, list.getFirstVisiblePosition());
	}

	@Test
	public void letterOverlayGoesWithTheScreen() throws Exception {
		// The server is started before setup, because setup runs the activity through onCreate to
		// onResume.
		StubServer.ensureStarted();
		ActivityController<CityListActivity> c = Robolectric.buildActivity(CityListActivity.class).setup();
		// The overlay is read from the private mDialogText field and then looked for among the
		// views the window manager holds.
		View overlay = ReflectionHelpers.getField(c.get(), "mDialogText");
		ShadowWindowManagerImpl windows = Shadow.extract(c.get().getSystemService(Context.WINDOW_SERVICE));
		assertTrue(windows.getViews().contains(overlay));
		click(c.get(), R.id.ibtn_back);
		c.pause().stop().destroy();
		assertFalse(windows.getViews().contains(overlay));
	}

	private static ListView loaded(CityListActivity cities) throws InterruptedException {
		ListView list = (ListView) cities.findViewById(R.id.lvContact);
		// The rows exist only after the adapter is set and a layout has run.
		Ui.waitFor("the cities", () -> list.getAdapter() != null && list.getChildCount() > 0);
		assertEquals(13, list.getCount());
		assertEquals("常州", list.getItemAtPosition(0));
		return list;
	}

	private static void touch(SideBar bar, int action, String letter) {
		int i = Arrays.asList(SideBar.LETTERS).indexOf(letter);
		// Aims at the middle of the letter's slot, e.g. N at index 13 gives 13.5 / 27 of the
		// height, which SideBar turns back into 13.
		float y = bar.getHeight() * (i + 0.5f) / SideBar.LETTERS.length;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
	}
}
