/*
 * Fills the tailor form and follows a submitted wish to the customer list. It then checks that a
 * submit without login asks for login, and that empty fields and a failed request are refused
 * before any screen starts.
 */
package com.sollero.chuangfubao;

import static com.sollero.chuangfubao.host.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.sollero.chuangfubao.ui.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A buyer's wishes (order_tailor_add), and the checks of the tailor form. */
@RunWith(RobolectricTestRunner.class)
public class TailorTest {
	@Test
	public void tailorWishesReachCustomers() throws Exception {
		loginAs(1, "13800000000", "张伟");
		TailorActivity form = open(TailorActivity.class, null);
		// Eight random digits from 10000000 to 99999998 make an 11-digit tel that earlier runs on
		// the same server are unlikely to have used.
		String tel = "136" + (10000000 + (int) (Math.random() * 89999999));
		// The name ends in the tel's last four digits; for example, 13612345678 gives 5678.
		String name = "定制" + tel.substring(7);
		type(form, R.id.et_name, name);
		type(form, R.id.et_tel, tel);
		type(form, R.id.et_city, "无锡");
		type(form, R.id.et_district, "新吴区");
		type(form, R.id.et_area, "90㎡");
		type(form, R.id.et_price, "200万以内");
		click(form, R.id.btn_submit);
		// waitStarted supplies the intent of the success screen the submit started, and open then
		// brings that screen up.
		Activity success = open(TailorSuccessActivity.class, RecommendTest.waitStarted(TailorSuccessActivity.class));
		click(success, R.id.btn_submit);
		RecommendTest.waitShown(next(), R.id.lvCustomer, name, tel, "私人定制");
	}

	@Test
	public void formChecksAndLogin() throws Exception {
		TailorActivity form = open(TailorActivity.class, null);
		click(form, R.id.btn_submit);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

		loginAs(1, "13800000000", "张伟");
		click(form, R.id.btn_submit);
		assertEquals("被推荐人不能为空!", toast());
		type(form, R.id.et_name, "钱多");
		click(form, R.id.btn_submit);
		assertEquals("联系方式不能为空!", toast());
		type(form, R.id.et_tel, "13600000001");
		offline(() -> AccountTest.press(form, R.id.btn_submit, "请求失败"));
		assertFalse(busy());
		assertNull(started());
	}
}
