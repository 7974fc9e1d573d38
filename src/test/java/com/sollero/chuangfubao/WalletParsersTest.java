/*
 * Feeds hand-made replies straight to the static list parsers of six Bll classes, with no screen
 * or server involved. check parses one row under codes 0, -1 and 1. It then parses the row again
 * with one required field removed, which must raise JSONException.
 */
package com.sollero.chuangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sollero.chuangfubao.bll.CustomerListBll;
import com.sollero.chuangfubao.bll.CustomerOrderListBll;
import com.sollero.chuangfubao.bll.RankingBll;
import com.sollero.chuangfubao.bll.SysBankBll;
import com.sollero.chuangfubao.bll.WalletBankBll;
import com.sollero.chuangfubao.bll.WalletBll;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The parsers of the ranking, customer and wallet screens: reply codes and a missing field. */
@RunWith(RobolectricTestRunner.class)
public class WalletParsersTest {
	/**
	 * Lets the different static getJSONlist and getJSONVisit methods be passed to check as method
	 * references.
	 */
	interface Parser {
		List<?> parse(JSONObject reply) throws Exception;
	}

	@Test
	public void codesAndMissingField() throws Exception {
		// only the ranking takes a negative code as success; the others want exactly 0
		check(RankingBll::getJSONlist, 1, "{id:1,total_count:2,user_id:2,user_name:'李娜'}", "total_count");
		check(CustomerListBll::getJSONlist, 0, "{user_id:1,nominator_tel:'139',nominator_name:'王强',houses:'h'}",
				"houses");
		String order = "{id:1,house_id:1,user_id:1,house_name:'h',nominator_tel:'139',nominator_name:'王强',city:'',"
				+ "district:'',intro:'',info_area:'',price:'',remarks:'',add_time_s:'t',visit_time_s:'',"
				+ "deposit_time_s:'',complete_time_s:'',result_content:'已报备',result_status:'0'}";
		check(CustomerOrderListBll::getJSONlist, 0, order, "visit_time_s");
		check(CustomerOrderListBll::getJSONVisit, 0, "{id:1,order_id:1,operator_id:9,remarks:'r',add_time:'t'}",
				"remarks");
		check(WalletBll::getJSONlist, 0, "{id:1,user_id:1,order_id:0,amount:100,status:2,bank_id:1,add_time:'t',"
				+ "confirm_time:''}", "confirm_time");
		check(WalletBankBll::getJSONlist, 0, "{id:1,bank_id:1,user_id:1,province_id:0,city_id:0,is_default:1,"
				+ "card_user:'张伟',card_no:'6222',card_no_s:'2',bank_name:'b',image_url:''}", "card_no_s");
		check(SysBankBll::getJSONlist, 0, "{id:1,is_lock:0,title:'b',img_url:''}", "title");
	}

	/**
	 * rowsOnNegative is the count expected for code -1, while code 0 must give exactly one row and
	 * code 1 none.
	 */
	private static void check(Parser parser, int rowsOnNegative, String row, String required) throws Exception {
		assertEquals(row, 1, parser.parse(reply(0, row)).size());
		assertEquals(row, rowsOnNegative, parser.parse(reply(-1, row)).size());
		assertEquals(row, 0, parser.parse(reply(1, row)).size());
		// The row is rebuilt as a JSONObject so that the one field can be removed and the rest
		// written back.
		JSONObject lacking = new JSONObject(row);
		lacking.remove(required);
		// The field's name is the failure message, so a parser that tolerates the missing field is
		// named in the report.
		assertThrows(required, JSONException.class, () -> parser.parse(reply(0, lacking.toString())));
	}

	private static JSONObject reply(int code, String row) throws JSONException {
		// The same row goes into both data and visit, so one reply serves parsers that read either
		// array; org.json accepts the unquoted keys.
		return new JSONObject("{code:" + code + ",msg:'',data:[" + row + "],visit:[" + row + "]}");
	}
}
