/*
 * Checks the four reply parsers on small hand-written replies built by reply, which wraps one row
 * in a code, an empty msg and a one-item array under the given key. Code 0 parses the row. Code -1
 * still gives a row for the advert and house lists, but nothing for areas and categories. Code 1
 * gives an empty list from each. Renaming a field that a parser reads makes it throw
 * JSONException.
 */
package com.sollero.chuangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sollero.chuangfubao.bll.HouseListBll;
import com.sollero.chuangfubao.bll.IndexBll;
import com.sollero.chuangfubao.bll.SysAreaBll;
import com.sollero.chuangfubao.bll.SysCateBll;
import com.sollero.chuangfubao.model.HouseListModel;
import com.sollero.chuangfubao.model.IndexModel;
import com.sollero.chuangfubao.model.SysAreaModel;
import com.sollero.chuangfubao.model.SysCateModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers of the home, city and house list screens: reply codes and a missing field. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
	/**
	 * The rows use unquoted keys and single quotes, which org.json's lenient parser accepts.
	 */
	private static final String ADVERT = "{id:1,Title:'t',AdUrl:'a.jpg',LinkUrl:'7',AdRemark:'r'}";
	private static final String HOUSE = "{id:5,title:'h',img_url:'i.jpg',district_name:'d',district_id:101,"
			+ "house_money:'8000',market_price:12000}";
	private static final String AREA = "{id:3,parent_id:1,title:'南京'}";
	private static final String AREA2 = "{id:101,parent_id:2,title:'梁溪区'}";

	@Test
	public void zeroParsesNegativeOnlyForListsPositiveGivesNothing() throws Exception {
		IndexModel ad = IndexBll.getJSONlist(reply(0, "data", ADVERT)).get(0);
		assertEquals("1 t a.jpg 7 r", ad.getId() + " " + ad.getTitle() + " " + ad.getSmallImg() + " "
				+ ad.getLinkUrl() + " " + ad.getAdRemark());
		HouseListModel h = HouseListBll.getJSONlist(reply(0, "data", HOUSE)).get(0);
		assertEquals("5 h i.jpg d 101 8000 12000", h.getId() + " " + h.getName() + " " + h.getImg_url() + " "
				+ h.getDistrictName() + " " + h.getDistrictId() + " " + h.getHouseMoney() + " " + h.getMarketPrice());
		SysAreaModel area = SysAreaBll.getJSONlist(reply(0, "data", AREA)).get(0);
		assertEquals("3 南京", area.getId() + " " + area.getAreaName());
		// The filter reply carries categories under cate and districts under area, since
		// SysCateBll reads both lists from one object.
		JSONObject filter = reply(0, "cate", AREA).put("area", reply(0, "a", AREA2).getJSONArray("a"));
		SysCateModel cate = SysCateBll.getJSONCatelist(filter).get(0);
		assertEquals("3 南京", cate.getId() + " " + cate.getTitle());
		assertEquals("梁溪区", SysCateBll.getJSONArealist(filter).get(0).getTitle());

		assertEquals(1, IndexBll.getJSONlist(reply(-1, "data", ADVERT)).size());
		assertEquals(1, HouseListBll.getJSONlist(reply(-1, "data", HOUSE)).size());
		// Unlike the advert and house parsers, area and category lists come back empty for code
		// -1.
		assertEquals(0, SysAreaBll.getJSONlist(reply(-1, "data", AREA)).size());
		assertEquals(0, SysCateBll.getJSONCatelist(reply(-1, "cate", AREA)).size());

		assertEquals(0, IndexBll.getJSONlist(reply(1, "data", ADVERT)).size());
		assertEquals(0, HouseListBll.getJSONlist(reply(1, "data", HOUSE)).size());
		assertEquals(0, SysAreaBll.getJSONlist(reply(1, "data", AREA)).size());
		assertEquals(0, SysCateBll.getJSONArealist(reply(1, "area", AREA2)).size());
	}

	@Test
	public void missingFieldFailsTheReply() throws Exception {
		// Each row loses exactly one field that its parser needs, by renaming its key.
		missing(IndexBll::getJSONlist, "data", ADVERT.replace("AdRemark", "Remark"));
		missing(HouseListBll::getJSONlist, "data", HOUSE.replace("market_price", "price"));
		missing(SysAreaBll::getJSONlist, "data", AREA.replace("title", "name"));
		missing(SysCateBll::getJSONCatelist, "cate", AREA.replace("parent_id", "parent"));
	}

	/**
	 * Lets the four static parsers, whose return types differ, be passed in as method references.
	 */
	private interface Parser {
		Object parse(JSONObject reply) throws Exception;
	}

	private static void missing(Parser parser, String key, String row) throws Exception {
		try {
			// fail throws AssertionError, which the JSONException catch does not swallow, so a
			// parse that succeeds fails the test.
			parser.parse(reply(0, key, row));
			fail("parsed " + row);
		} catch (JSONException expected) {
		}
	}

	private static JSONObject reply(int code, String key, String row) throws JSONException {
		// For example, reply(1, "data", HOUSE) builds {code:1,msg:'',data:[{id:5,...}]}.
		return new JSONObject("{code:" + code + ",msg:''," + key + ":[" + row + "]}");
	}
}
