/*
 * Exercises the house list screen against the stub server, with area 2 saved as the current city
 * before each test. The helpers drive the AutoListView as a user would: loadMore taps its footer
 * row, pull sends a touch sequence of down, move and up, and pick opens a filter tab of the
 * ExpandTabView and taps an item in its popup. waitRows and waitNames poll the adapter through
 * Ui.waitFor because replies arrive asynchronously. HouseActivity keeps its filters in static
 * fields, so they are reset after every test. CustomerTest, RankingTest and RecommendTest reuse
 * pull and loadMore.
 */
package com.sollero.chuangfubao;

import static com.sollero.chuangfubao.host.Screens.next;
import static com.sollero.chuangfubao.host.Screens.offline;
import static com.sollero.chuangfubao.host.Screens.open;
import static com.sollero.chuangfubao.host.Screens.text;
import static com.sollero.chuangfubao.host.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sollero.chuangfubao.host.StubServer;
import com.sollero.chuangfubao.host.Ui;
import com.sollero.chuangfubao.pop.ExpandTabView;
import com.sollero.chuangfubao.ui.HomeActivity;
import com.sollero.chuangfubao.ui.HouseActivity;
import com.sollero.chuangfubao.ui.HouseShowActivity;
import com.sollero.chuangfubao.view.AutoListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The houses of the saved city, paged by 10, filtered by category and district, opening a house. */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest {
	@Before
	public void savedCityWuxi() {
		city(2, "无锡");
	}

	@After
	public void noFilters() { // the screen keeps its filters in static fields
		// Reset to 0 so that the next test's screen does not start filtered by what this test
		// picked.
		ReflectionHelpers.setStaticField(HouseActivity.class, "filter_sys_cateid", 0);
		ReflectionHelpers.setStaticField(HouseActivity.class, "filter_sys_district_id", 0);
	}

	@Test
	public void housesOfCityPageFilterAndOpen() throws Exception {
		HomeActivity home = open(HomeActivity.class, null);
		((RadioGroup) home.findViewById(R.id.home_radio_button_group)).check(R.id.home_tab_house);
		HouseActivity houses = (HouseActivity) home.getCurrentActivity();
		AutoListView list = (AutoListView) houses.findViewById(R.id.lvHouse);
		// The first page holds 10 rows, and one load more brings the last 3, for 13 in all.
		waitRows(list, 10);
		loadMore(list);
		waitRows(list, 13); // all of 无锡's houses, none of other cities

		// Tab 0 holds the categories and tab 1 the districts; each pick narrows the rows that the
		// earlier pick left.
		pick(houses, 0, "别墅");
		waitNames(list, "蠡湖·香樟别墅", "宜兴·竹海山居");
		pick(houses, 1, "滨湖区");
		waitNames(list, "蠡湖·香樟别墅");
		// Position 1 is the first house, because position 0 is the list's header.
		list.performItemClick(null, 1, 0);
		HouseShowActivity house = next();
		Ui.waitFor("the house", () -> "蠡湖·香樟别墅".equals(text(house, R.id.tv_name)));
	}

	@Test
	public void moreOnlyAfterFullPageRefreshReplacesEmptySaysNoData() throws Exception {
		HouseActivity houses = open(HouseActivity.class, null);
		AutoListView list = (AutoListView) houses.findViewById(R.id.lvHouse);
		waitRows(list, 10);
		// After a full first page the footer offers more; after the short second page it reports
		// the list as full instead.
		assertEquals(View.VISIBLE, houses.findViewById(R.id.more).getVisibility());
		loadMore(list);
		waitRows(list, 13);
		assertEquals(View.VISIBLE, houses.findViewById(R.id.loadFull).getVisibility());
		loadMore(list);
		// The footer is full, so this tap must not start a load, and the pullmore progress view
		// stays gone.
		assertEquals(View.GONE, houses.findViewById(R.id.pullmore).getVisibility()); // no load started

		pull(list);
		waitRows(list, 10);
		// A failed pull must show the failure toast and also end the refreshing state, which is
		// checked through the header text below.
		offline(() -> {
			pull(list);
			waitForToast("房源请求失败");
		});
		assertFalse(Ui.texts(list).contains("正在刷新"));
		// Clears the pull's toast so that the next waitForToast cannot be satisfied by it.
		ShadowToast.reset();
		offline(() -> {
			loadMore(list);
			waitForToast("房源请求失败");
		});
		// The failed page was not counted, so this tap asks for the same page again and the list
		// reaches 13.
		loadMore(list); // the page that failed comes now
		waitRows(list, 13);

		pick(houses, 0, "商铺");
		pick(houses, 1, "滨湖区");
		// This category and district together match no house, so the list empties and noData
		// shows.
		waitRows(list, 0);
		assertEquals(View.VISIBLE, houses.findViewById(R.id.noData).getVisibility());
		// Resetting the category keeps the district filter, which leaves that district's three
		// houses.
		pick(houses, 0, "全部分类");
		waitNames(list, "太湖新城·悦府", "蠡湖·香樟别墅", "滨湖·蠡湖公寓");
	}

	@Test
	public void newCityDropsDistrictAndShowsItsOwn() throws Exception {
		// The controller is built directly, not through Screens.open, so the stub server is
		// started first.
		StubServer.ensureStarted();
		ActivityController<HouseActivity> c = Robolectric.buildActivity(HouseActivity.class).setup();
		HouseActivity houses = c.get();
		AutoListView list = (AutoListView) houses.findViewById(R.id.lvHouse);
		pick(houses, 1, "滨湖区");
		waitNames(list, "太湖新城·悦府", "蠡湖·香樟别墅", "滨湖·蠡湖公寓");

		city(3, "南京");
		// Going through pause and resume is how the screen notices the new saved city: it drops
		// the old district and reloads.
		c.pause().resume();
		waitNames(list, "南京·河西天地", "南京·玄武湖畔");
		ExpandTabView tabs = (ExpandTabView) houses.findViewById(R.id.expandtab_view);
		// The district tab's title returns to its all-districts item once the new city's filters
		// have loaded.
		Ui.waitFor("the new filters", () -> "全部区域".equals(tabs.getTitle(1)));
		pick(houses, 1, "玄武区");
		waitNames(list, "南京·玄武湖畔");

		// Restores the default city and checks that a freshly opened screen lists its first page
		// of 10 again.
		city(2, "无锡"); // a new screen for another city
		waitRows((AutoListView) open(HouseActivity.class, null).findViewById(R.id.lvHouse), 10);
	}

	private static void city(int id, String name) {
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putInt("CURRENTAREAID", id).putString("CURRENTAREANAME", name).commit();
	}

	private static int rows(AutoListView list) {
		// The adapter count includes a header row and a footer row, hence the minus 2; for
		// example, 12 adapter items mean 10 houses.
		return list.getAdapter().getCount() - 2;
	}

	private static void waitRows(AutoListView list, int n) throws InterruptedException {
		Ui.waitFor(n + " rows", () -> rows(list) == n);
	}

	private static void waitNames(AutoListView list, String... names) throws InterruptedException {
		Ui.waitFor(Arrays.toString(names), () -> names(list).equals(Arrays.asList(names)));
	}

	/** The names the rows show. */
	private static List<String> names(AutoListView list) {
		List<String> names = new ArrayList<String>();
		// Positions 1 to rows(list) skip the header at 0 and the footer at the end.
		for (int i = 1; i <= rows(list); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	static void loadMore(AutoListView list) {
		// The last position is the footer row, and tapping it asks for the next page.
		list.performItemClick(null, list.getCount() - 1, 0);
	}

	/** Pulls the list down from its top and lets go. */
	static void pull(AutoListView list) {
		// All three events share one down time, so they form one gesture: press at y 0, drag to y
		// 400 and release there.
		long t = SystemClock.uptimeMillis();
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 20, step[1], 0));
		}
	}

	/** Opens filter tab i and taps the item with that title. */
	private static void pick(HouseActivity houses, int tab, String title) throws InterruptedException {
		ExpandTabView tabs = (ExpandTabView) houses.findViewById(R.id.expandtab_view);
		// Waits until both filter tabs, category and district, exist before clicking one.
		Ui.waitFor("the filters", () -> tabs.getChildCount() == 2);
		tabs.getChildAt(tab).performClick();
		// popupWindow is private, so it is read by reflection to reach the open tab's item list.
		PopupWindow pop = ReflectionHelpers.getField(tabs, "popupWindow");
		assertTrue(pop.isShowing());
		// Category items live in listView and district items in listView2.
		ListView items = (ListView) pop.getContentView().findViewById(tab == 0 ? R.id.listView : R.id.listView2);
		for (int i = 0; i < items.getCount(); i++) {
			// Every item equal to title is clicked, and the assert after the loop checks that the
			// tab title took the pick.
			if (title.equals(items.getItemAtPosition(i))) {
				items.performItemClick(null, i, i);
			}
		}
		assertEquals(title, tabs.getTitle(tab));
	}
}
