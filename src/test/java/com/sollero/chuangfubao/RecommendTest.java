/*
 * Drives the recommend form against the stub server. The first test logs in and picks two houses
 * in the chooser after an offline refresh and an offline load more have failed. It then submits a
 * new buyer with a random number and finds the buyer and both houses in the customer list. The
 * second test walks the form's refusals in order, fills the buyer from a phone contact served by
 * the Contacts provider, and expects the server to refuse a buyer already reported. waitStarted
 * and waitShown poll through Ui.waitFor for the results of asynchronous replies.
 */
package com.sollero.chuangfubao;

import static com.sollero.chuangfubao.host.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.chuangfubao.host.StubServer;
import com.sollero.chuangfubao.host.Ui;
import com.sollero.chuangfubao.model.HouseListModel;
import com.sollero.chuangfubao.ui.*;
import com.sollero.chuangfubao.view.AutoListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Recommending buyers for houses (order_add), and the refusals of the recommend form. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	/**
	 * The form is built directly with a controller, so the stub server is started first.
	 */
	private static ActivityController<RecommendActivity> recommend() throws Exception {
		StubServer.ensureStarted();
		return Robolectric.buildActivity(RecommendActivity.class).setup();
	}

	static Intent waitStarted(Class<?> screen) throws Exception {
		Intent[] got = new Intent[1];
		// Stores each poll's started intent and stops at the first non-null one, which must then
		// be for the given screen.
		Ui.waitFor(screen.getSimpleName(), () -> (got[0] = started()) != null);
		assertEquals(screen.getName(), got[0].getComponent().getClassName());
		return got[0];
	}

	static void waitShown(Activity screen, int list, String... texts) throws Exception {
		// Passes once every given text appears somewhere in the list's combined text.
		Ui.waitFor("list", () -> {
			String shown = Ui.texts(screen.findViewById(list));
			for (String t : texts) {
				if (!shown.contains(t)) return false;
			}
			return true;
		});
	}

	@Test
	public void recommendTwoHousesChosen() throws Exception {
		loginAs(1, "13800000000", "张伟");
		ActivityController<RecommendActivity> c = recommend();
		RecommendActivity form = c.get();
		click(form, R.id.rl_house_select);
		HouseChooseActivity choose = next();
		AutoListView lv = (AutoListView) choose.findViewById(R.id.lvHouse);
		// More than 4 adapter items, header and footer included, means the first page has arrived.
		Ui.waitFor("houses", () -> lv.getAdapter().getCount() > 4);
		offline(() -> {
			HouseListTest.pull(lv);
			waitForToast("房源请求失败");
		});
		assertFalse(Ui.texts(lv).contains("正在刷新"));
		ShadowToast.reset();
		offline(() -> {
			HouseListTest.loadMore(lv);
			waitForToast("房源请求失败");
		});
		HouseListTest.loadMore(lv); // the page that failed comes now
		// 15 adapter items are 13 houses plus the header and footer.
		Ui.waitFor("13 houses", () -> lv.getAdapter().getCount() == 15);
		String[] names = new String[2];
		// Tapping positions 1 and 2 selects the first two houses, and their names are kept for the
		// checks below.
		for (int pos = 1; pos <= 2; pos++) {
			View row = lv.getAdapter().getView(pos, null, lv);
			lv.performItemClick(row, pos, 0);
			names[pos - 1] = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
		}
		click(choose, R.id.tv_ok);
		assertTrue(choose.isFinishing());
		// Back on the form, pause and resume make it show the houses chosen.
		c.pause().resume();
		waitShown(form, R.id.lvMyHouse, names);

		// The number is 137 followed by 8 digits from 10000000 to 99999998, so each run's buyer is
		// new to the server; the name reuses the number's last four digits.
		String tel = "137" + (10000000 + (int) (Math.random() * 89999999));
		String name = "买家" + tel.substring(7);
		type(form, R.id.et_name, name);
		type(form, R.id.et_tel, tel);
		click(form, R.id.btn_submit);
		// The success screen is opened with the intent that the submit started.
		Activity success = open(RecommendSuccessActivity.class, waitStarted(RecommendSuccessActivity.class));
		click(success, R.id.btn_submit);
		// The success button leads to the customer list, which must show the buyer, the number and
		// both houses.
		waitShown(next(), R.id.lvCustomer, name, tel, names[0], names[1]);
	}

	@Test
	public void formChecksContactsAndRefusals() throws Exception {
		ActivityController<RecommendActivity> c = recommend();
		RecommendActivity form = c.get();
		click(form, R.id.btn_submit);
		// Without a login, the submit sends the user to the login screen instead of checking the
		// form.
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

		loginAs(1, "13800000000", "张伟");
		c.pause().resume();
		click(form, R.id.btn_submit);
		assertEquals("请选择推荐的房源！", toast());
		((BaseApplication) RuntimeEnvironment.getApplication()).cacheHouse
				.add(new HouseListModel(5, "惠山·万达公馆", "", "惠山区", 0, "0", 0));
		// With a house now in the application's cacheHouse list, the next refusal is for the
		// missing name.
		click(form, R.id.btn_submit);
		assertEquals("请输入被推荐人！", toast());
		type(form, R.id.et_name, "刘洋");
		click(form, R.id.btn_submit);
		assertEquals("请输入被推荐人联系方式！", toast());

		// the buyer picked from contacts was reported for house 5 three days ago (seed order 4)
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		// The name is cleared so that the contact pick has to fill it in.
		type(form, R.id.et_name, "");
		click(form, R.id.btn_choose);
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The returned contact URI ends in 7, the _id of the single row that the provider gives.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("刘洋", text(form, R.id.et_name));
		assertEquals("139-1111-0003", text(form, R.id.et_tel));
		// Offline, the press ends in the failure toast and must not leave the form busy.
		offline(() -> AccountTest.press(form, R.id.btn_submit, "请求失败"));
		assertFalse(busy());
		click(form, R.id.btn_submit);
		waitForToast("该购房者已报备，且在保护期。");
		// The server's refusal starts no screen.
		assertNull(started());
	}

	/** The phone's contacts: one person with one number. */
	public static class Contacts extends ContentProvider {
		/**
		 * Returns the same single row for every query, whatever the uri, projection or selection,
		 * so every lookup the form makes sees this contact.
		 */
		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name", "data1" });
			cursor.addRow(new Object[] { 7, "刘洋", "139-1111-0003" });
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}
