/*
 * Opens the house detail screen for stub-server house ids and follows what it links to: the
 * details page, the floor-plan gallery, the map, a phone call and the recommend form. The second
 * test covers a house without coordinates and an id the server does not know. It also runs
 * HouseInfoBll.getJSON on the JSON that the gallery intent carries, with the reply code changed
 * and a field removed. house builds the intent with the id extra, loaded waits until the name is
 * shown, and clickGrid taps the first floor-plan cell.
 */
package com.sollero.chuangfubao;

import static com.sollero.chuangfubao.host.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.sollero.chuangfubao.bll.HouseInfoBll;
import com.sollero.chuangfubao.host.Ui;
import com.sollero.chuangfubao.model.HouseInfoModel;
import com.sollero.chuangfubao.ui.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One house and the screens it opens; HouseInfoBll and the house without coordinates. */
@RunWith(RobolectricTestRunner.class)
public class HouseShowTest {
	private static HouseShowActivity house(int id) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HouseShowActivity.class).putExtra("id", id);
		return open(HouseShowActivity.class, i);
	}

	private static HouseShowActivity loaded(int id, String name) throws Exception {
		HouseShowActivity show = house(id);
		// The name appears once the reply has been applied, so waiting on it waits for the load.
		Ui.waitFor("house " + id, () -> name.equals(text(show, R.id.tv_name)));
		return show;
	}

	private static Intent clickGrid(Activity show) {
		GridView grid = (GridView) show.findViewById(R.id.gv_huxing_albums);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// Returns the intent that the tap started, whose extras carry the house JSON used by the
		// gallery and by the parser checks.
		return started();
	}

	@Test
	public void houseAndItsScreens() throws Exception {
		// Puts the instrumentation in touch mode, as under a finger, before the screen opens; the
		// page must then still open at its top.
		android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true); // as under a finger
		HouseShowActivity show = loaded(1, "太湖新城·悦府");
		// The grandparent of the advert pager is the scrolling container, and its scroll offset
		// must be 0.
		assertEquals("the page opens at its top", 0,
				((View) show.findViewById(R.id.rl_adv_pager).getParent().getParent()).getScrollY());
		assertEquals("共3个户型", text(show, R.id.tv_albums_count));
		assertEquals("客户保护期：30天", text(show, R.id.tv_period));
		assertEquals(3, ((ViewPager) show.findViewById(R.id.adv_pager)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) show.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(3, ((GridView) show.findViewById(R.id.gv_huxing_albums)).getAdapter().getCount());

		click(show, R.id.rl_details);
		Activity details = next();
		assertEquals("地铁站步行约800米，多条公交线路直达", text(details, R.id.tv_jiaotong));

		// The gallery is opened with the intent that the grid tap produced.
		Activity gallery = open(GalleryActivity.class, clickGrid(show));
		assertEquals("太湖新城·悦府 户型图", text(gallery, R.id.tv_title));

		click(show, R.id.tv_addrdss);
		Activity map = next();
		BaiduMap bmap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		assertEquals(31.4912, bmap.getCenter().latitude, 1e-6);
		assertEquals(120.3106, bmap.getCenter().longitude, 1e-6);
		assertEquals(1, bmap.getMarkers().size());

		// btn_content starts a direct call, not a dial screen, to the house's number.
		click(show, R.id.btn_content);
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10000", call.getDataString());

		click(show, R.id.btn_tuijian);
		Activity recommend = next();
		assertTrue(recommend instanceof RecommendActivity);
		assertTrue(Ui.texts(recommend.findViewById(R.id.lvMyHouse)).contains("太湖新城·悦府"));
	}

	@Test
	public void noCoordinatesUnknownHouseAndParser() throws Exception {
		HouseShowActivity show = loaded(8, "宜兴·竹海山居");
		click(show, R.id.tv_addrdss);
		assertEquals("该房源没有标注地理位置", toast());
		assertNull(started());

		// The houseinfo extra holds a whole reply with code and data, so the parser is tested on
		// the JSON the server sent.
		String json = clickGrid(show).getStringExtra("houseinfo");
		JSONObject reply = new JSONObject(json);
		HouseInfoModel ok = HouseInfoBll.getJSON(json);
		assertEquals(8, ok.getId());
		assertEquals("", ok.getLat());
		assertEquals(3, ok.getHouseAlbumsHuxing().size());
		assertEquals(1, ok.getHouseAlbumsJiaotong().size());
		// Code -1 still parses the data, code 1 gives a model whose name is null, and code 0
		// without house_jiaotong throws.
		reply.put("code", -1);
		assertEquals("宜兴·竹海山居", HouseInfoBll.getJSON(reply.toString()).getName());
		reply.put("code", 1);
		assertNull(HouseInfoBll.getJSON(reply.toString()).getName());
		reply.put("code", 0).getJSONObject("data").remove("house_jiaotong");
		try {
			HouseInfoBll.getJSON(reply.toString());
			fail("a missing field must throw");
		} catch (org.json.JSONException expected) {
		}

		// For an unknown id the screen toasts an error, and the recommend button then starts no
		// screen.
		HouseShowActivity unknown = house(999);
		waitForToast("房源不存在");
		click(unknown, R.id.btn_tuijian);
		assertNull(started());
	}
}
