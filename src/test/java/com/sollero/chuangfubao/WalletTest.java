/*
 * Drives the wallet screens as two users against the stub server: seed user 1 for records, filter
 * and withdrawal, and a newly registered user for the cash password, cards and paging. Screens
 * opens each started activity, and offline and garbled make requests fail. answer hands a
 * chooser's result back to its caller. api posts JSON directly to the server's .ashx endpoints to
 * set up data or check state without a screen. Later steps in each test rely on the password and
 * cards that earlier steps set, so their order matters.
 */
package com.sollero.chuangfubao;

import static com.sollero.chuangfubao.AccountTest.press;
import static com.sollero.chuangfubao.CustomerTest.rows;
import static com.sollero.chuangfubao.host.Screens.click;
import static com.sollero.chuangfubao.host.Screens.garbled;
import static com.sollero.chuangfubao.host.Screens.busy;
import static com.sollero.chuangfubao.host.Screens.next;
import static com.sollero.chuangfubao.host.Screens.offline;
import static com.sollero.chuangfubao.host.Screens.text;
import static com.sollero.chuangfubao.host.Screens.type;
import static com.sollero.chuangfubao.host.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sollero.chuangfubao.host.Screens;
import com.sollero.chuangfubao.host.StubServer;
import com.sollero.chuangfubao.host.Ui;
import com.sollero.chuangfubao.ui.PersonalActivity;
import com.sollero.chuangfubao.ui.WalletActivity;
import com.sollero.chuangfubao.ui.WalletBankActivity;
import com.sollero.chuangfubao.ui.WalletWithdrawalActivity;
import com.sollero.chuangfubao.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The wallet's records, filter and total; withdrawal, cards and the cash password. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	/** Seed user 1: records, the withdrawal filter, then a withdrawal (the form checks and refusals first). */
	@Test
	public void recordsFilterAndWithdrawal() throws Exception {
		Screens.loginAs(1, "13800000000", "张伟");
		click(Screens.open(PersonalActivity.class, null), R.id.rl_wallet);
		WalletActivity wallet = next();
		ListView list = wallet.findViewById(R.id.lvWallet);
		// The list fills asynchronously, so the test waits for more than two rows before reading
		// anything from it.
		Ui.waitFor("records", () -> list.getCount() > 2);
		// The starting total is kept so that the overdraw amount and the balance after withdrawing
		// can be derived from it.
		int total = Integer.parseInt(text(wallet, R.id.tv_total_amount));
		assertTrue(rows(list), rows(list).contains("佣金收入\n") && rows(list).contains("+8000\n"));
		// Position 2 of the filter popup keeps withdrawals only. The list reloads asynchronously,
		// hence the wait for the income rows to go.
		filter(wallet, 2);
		Ui.waitFor("withdrawals only", () -> !rows(list).contains("佣金收入"));
		assertTrue(rows(list).contains("-3000\n"));
		filter(wallet, 0);
		Ui.waitFor("all records", () -> rows(list).contains("佣金收入"));

		click(wallet, R.id.ibtn_menu);
		click(next(), R.id.btn_cash);
		WalletWithdrawalActivity cash = next();
		click(cash, R.id.tv_bank);
		choose(cash, R.id.lvWalletBank, 1);
		assertEquals("中国工商银行(尾号：5678)", text(cash, R.id.tv_bank));
		// 50 is refused on the spot by the multiple-of-100 rule, so the toast can be read at once
		// without waiting.
		withdraw(cash, "50", "654321");
		assertEquals("提现金额必须为100的倍数！", Screens.toast());
		// The server refuses the wrong password and the overdraw, so these toasts are waited for.
		withdraw(cash, "100", "123456");
		waitForToast("提现密码不正确");
		// One hundred over the total read earlier (for example, 12000 becomes 12100), which the
		// balance cannot cover.
		withdraw(cash, String.valueOf(total + 100), "654321");
		waitForToast("余额不足");
		offline(() -> {
			withdraw(cash, "100", "654321");
			waitForToast("请求失败");
		});
		assertFalse(busy());
		withdraw(cash, "100", "654321");
		waitForToast("提现申请已提交");
		assertTrue(cash.isFinishing());
		WalletActivity after = Screens.open(WalletActivity.class, null);
		Ui.waitFor("total less 100", () -> text(after, R.id.tv_total_amount).equals(String.valueOf(total - 100)));
	}

	/** A new user: set the cash password first, add a card and delete it, change and reset the password. */
	@Test
	public void cashPasswordAndCards() throws Exception {
		// A random 139 mobile gives a user unknown to the server, so it starts with no records, no
		// cards and no cash password.
		String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
		StubServer.ensureStarted();
		// The SMS must be sent first: smsCode reads the code the server wrote for this mobile, and
		// registration needs it.
		api("send_esms", "{mobile:'" + mobile + "'}");
		int id = api("user_register", "{username:'" + mobile + "',nikename:'钱测',smscode:'" + Screens.smsCode(mobile)
				+ "',password:'" + Utils.getMD5Str("123456") + "'}").getInt("userid");
		Screens.loginAs(id, mobile, "钱测");
		// Opening the wallet while offline must end in the failure toast and leave no progress
		// dialog up.
		offline(() -> {
			Screens.open(WalletActivity.class, null);
			waitForToast("请求失败");
		});
		assertFalse(busy());
		WalletActivity wallet = Screens.open(WalletActivity.class, null);
		Ui.waitFor("no records", () -> Ui.texts(wallet.findViewById(R.id.lvWallet)).contains("暂无数据"));

		click(wallet, R.id.ibtn_menu);
		Activity menu = next();
		// With no cash password yet, the cash button opens the form that sets one rather than the
		// withdrawal screen.
		click(menu, R.id.btn_cash);
		Activity add = next();
		type(add, R.id.et_new, "222222");
		type(add, R.id.et_confirm, "333333");
		type(add, R.id.et_pass, "123456");
		click(add, R.id.btn_submit);
		assertEquals("两次输入的提现密码不一致！", Screens.toast());
		type(add, R.id.et_confirm, "222222");
		offline(() -> press(add, R.id.btn_submit, "请求失败"));
		assertFalse(busy());
		click(add, R.id.btn_submit);
		Ui.waitFor("password set", add::isFinishing);
		// The menu receives the setting form's result, and only then starts the withdrawal screen
		// checked below.
		answer(menu, add);
		assertEquals(WalletWithdrawalActivity.class.getName(), Screens.started().getComponent().getClassName());

		click(wallet, R.id.ibtn_menu);
		click(next(), R.id.btn_bank);
		click(next(), R.id.ibtn_add);
		Activity card = next();
		click(card, R.id.btn_submit);
		assertEquals("请输入银行卡号", Screens.toast());
		click(card, R.id.et_card_bank);
		// choose waits for at least 8 entries before tapping row 6.
		choose(card, R.id.lvSysBank, 6);
		assertEquals("招商银行", text(card, R.id.et_card_bank));
		type(card, R.id.et_card_no, "6225880012345678");
		type(card, R.id.et_card_name, "钱测");
		type(card, R.id.et_password, "123456");
		offline(() -> press(card, R.id.btn_submit, "请求失败"));
		assertFalse(busy());
		// A web page in place of JSON must not leave the dialog up; the next click then sends the
		// real request.
		garbled(() -> click(card, R.id.btn_submit));
		click(card, R.id.btn_submit);
		waitForToast("银行卡添加成功");
		ListView cards = Screens.open(WalletBankActivity.class, null).findViewById(R.id.lvWalletBank);
		// Only the card number's last four digits are listed, together with its bank and holder.
		Ui.waitFor("card listed", () -> rows(cards).contains("招商银行\n钱测\n5678\n"));
		cards.performItemClick(null, 1, 0);
		Activity show = next();
		assertEquals("6225880012345678", text(show, R.id.tv_bank_card));
		click(show, R.id.btn_submit);
		waitForToast("银行卡已删除");
		ListView none = Screens.open(WalletBankActivity.class, null).findViewById(R.id.lvWalletBank);
		Ui.waitFor("no card", () -> Ui.texts(none).contains("暂无数据"));
		// eleven cards: page two holds the last; a load that failed can be tried again
		for (int i = 10; i <= 20; i++) {
			// Cards go in through the API, with numbers ending 10 to 20.
			api("user_bank_add", "{user_id:" + id + ",bank_id:1,card_no:'62220200000000" + i + "',card_user:'钱测',password:'"
					+ Utils.getMD5Str("123456") + "'}");
		}
		ListView eleven = Screens.open(WalletBankActivity.class, null).findViewById(R.id.lvWalletBank);
		// Page one shows 12 entries, and its last entry, tapped below, loads the next page; page
		// two adds the eleventh card for 13.
		Ui.waitFor("page one", () -> eleven.getCount() == 12);
		int footer = eleven.getCount() - 1;
		offline(() -> {
			// The offline tap fails, and the footer must stay usable so that the retry below can
			// load page two.
			eleven.performItemClick(null, footer, 0);
			waitForToast("请求失败");
		});
		eleven.performItemClick(null, footer, 0);
		Ui.waitFor("page two", () -> eleven.getCount() == 13);

		click(wallet, R.id.ibtn_menu);
		click(next(), R.id.btn_cash_pass);
		Activity pass = next();
		click(pass, R.id.tv_edit_password);
		Activity edit = next();
		type(edit, R.id.et_old, "222222");
		type(edit, R.id.et_new, "444444");
		type(edit, R.id.et_confirm, "444444");
		offline(() -> press(edit, R.id.btn_submit, "请求失败"));
		assertFalse(busy());
		// The server refuses a wrong old password before accepting the right one, 222222; the
		// fields are retyped on each pass.
		for (String old : new String[] { "999999", "222222" }) {
			type(edit, R.id.et_old, old);
			type(edit, R.id.et_new, "444444");
			type(edit, R.id.et_confirm, "444444");
			click(edit, R.id.btn_submit);
			waitForToast(old.equals("222222") ? "提现密码修改成功" : "原提现密码不正确");
		}
		click(pass, R.id.tv_re_password);
		Activity forgot = next();
		type(forgot, R.id.et_tel, mobile);
		click(forgot, R.id.btn_get_code);
		waitForToast("验证码已发送，请查收短信");
		type(forgot, R.id.et_code, Screens.smsCode(mobile));
		click(forgot, R.id.btn_next);
		// The second step's submit button becomes visible only once the code has been checked,
		// which happens asynchronously.
		Ui.waitFor("second step", () -> forgot.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
		type(forgot, R.id.et_new, "555555");
		type(forgot, R.id.et_confirm, "556655");
		click(forgot, R.id.btn_submit);
		assertEquals("两次输入的新密码不一致！", Screens.toast());
		type(forgot, R.id.et_confirm, "555555");
		offline(() -> press(forgot, R.id.btn_submit, "请求失败"));
		assertFalse(busy());
		click(forgot, R.id.btn_submit);
		waitForToast("提现密码已重置");
		// the server now takes the reset password (and then asks for a card)
		assertEquals("请选择银行卡", api("user_cash", "{user_id:" + id + ",amount:100,bank_id:0,password:'"
				+ Utils.getMD5Str("555555") + "'}").getString("msg"));
	}

	/** Picks a row in the ExpandTabView's wallet filter: 0 all, 1 income, 2 withdrawal. */
	private static void filter(WalletActivity wallet, int position) {
		((ViewGroup) wallet.findViewById(R.id.expandtab_view)).getChildAt(0).performClick();
		// Tapping the first tab opens a popup window, and the latest popup is its list of filter
		// choices.
		View popup = shadowOf(wallet.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) popup.findViewById(R.id.listView)).performItemClick(null, position, position);
	}

	/** Opens the list the caller started for a result, taps a row and hands the choice back. */
	private static void choose(Activity caller, int listId, int row) throws Exception {
		Activity chooser = next();
		ListView list = chooser.findViewById(listId);
		// The list loads asynchronously, so it must hold more than row + 1 entries before the tap.
		Ui.waitFor("rows to choose", () -> list.getCount() > row + 1);
		list.performItemClick(null, row, 0);
		// Robolectric does not deliver activity results by itself, so the chooser's result is
		// passed to the caller by hand.
		answer(caller, chooser);
	}

	private static void answer(Activity caller, Activity callee) {
		// receiveResult matches the callee's intent to the caller's startActivityForResult call to
		// find its request code, then passes on the result code and data the callee set.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
	}

	private static void withdraw(Activity cash, String amount, String password) {
		type(cash, R.id.et_amount, amount);
		type(cash, R.id.et_password, password);
		click(cash, R.id.btn_submit);
	}

	private static JSONObject api(String name, String json) throws Exception {
		// The URL is APP_URL followed by the name and .ashx; setDoOutput makes the connection a
		// POST with the JSON as its body.
		HttpURLConnection http = (HttpURLConnection) new URL(Constants.APP_URL + name + ".ashx").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(new JSONObject(json).toString().getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}
}
