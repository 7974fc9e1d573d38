package com.sollero.chuangfubao;

import static com.sollero.chuangfubao.host.Screens.offline;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.sollero.chuangfubao.host.Screens;
import com.sollero.chuangfubao.host.Ui;
import com.sollero.chuangfubao.model.CustomerListModel;
import com.sollero.chuangfubao.ui.CustomerShowActivity;
import com.sollero.chuangfubao.ui.PersonalActivity;
import com.sollero.chuangfubao.view.AutoListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer list, and one customer's orders and visit notes. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
	/**
	 * Logs in as seed agent 1 and opens the customer list from the personal screen.
	 */
	@Test
	public void customerOrdersAndVisits() throws Exception {
		Screens.loginAs(1, "13800000000", "张伟");
		Screens.click(Screens.open(PersonalActivity.class, null), R.id.rl_customer);
		AutoListView list = (AutoListView) Screens.next().findViewById(R.id.lvCustomer);
		Ui.waitFor("customers", () -> list.getCount() > 2);
		offline(() -> {
			HouseListTest.pull(list);
			Screens.waitForToast("请求失败");
		});
		// A failed pull must not leave the list header in its refreshing state.
		assertFalse(Ui.texts(list), Ui.texts(list).contains("正在刷新"));
		int row;
		// newest buyers lead; other tests may add some, so load more pages until the seed buyer shows
		while ((row = rowOf(list, "13911110001")) < 0) {
			int count = list.getCount();
			// The last position is the footer, and clicking it loads the next page.
			list.performItemClick(null, count - 1, 0);
			Ui.waitFor("next page", () -> list.getCount() > count);
		}
		list.performItemClick(null, row, 0);
		CustomerShowActivity show = Screens.next();
		Ui.waitFor("orders", () -> "王强".equals(Screens.text(show, R.id.tv_user_name)));
		// Matches one date-time line, such as "2024-01-05 14:30" followed by a newline.
		String t = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\n";
		// newest order first: the second house is reported and visited, the first one went up to the deal
		String orders = rows(show.findViewById(R.id.lvOrders));
		assertTrue(orders, orders.matches("锡山·东方花园\\n报备\\n" + t + "到访\\n" + t + "认筹\\n成交\\n"
				+ "太湖新城·悦府\\n报备\\n" + t + "到访\\n" + t + "认筹\\n" + t + "成交\\n" + t));
		// a row recycled from the finished order shows only what the newer order reached
		ListView lvOrders = show.findViewById(R.id.lvOrders);
		// Builds the row for position 1, the finished order, and hands it back as the reused view
		// for position 0.
		View recycled = lvOrders.getAdapter().getView(0, lvOrders.getAdapter().getView(1, null, lvOrders), lvOrders);
		assertTrue(Ui.texts(recycled).matches("锡山·东方花园\\n报备\\n" + t + "到访\\n" + t + "认筹\\n成交\\n"));
		String visits = rows(show.findViewById(R.id.lvOrderVisit));
		assertTrue(visits, visits.matches(t + "客户到访售楼处，看了B户型，意向较强。\\n"
				+ t + "客户看房后觉得楼层偏低，继续跟进。\\n" + t + "客户已交定金，约定下周签约。\\n"));
	}

	/** What each row of the list's adapter shows. */
	static String rows(View view) {
		ListView list = (ListView) view;
		StringBuilder out = new StringBuilder();
		// Each row is built with no view to reuse, so nothing carries over from another row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(Ui.texts(list.getAdapter().getView(i, null, list)));
		}
		return out.toString();
	}

	private static int rowOf(AutoListView list, String tel) {
		// Positions 0 and getCount() - 1 are the header and footer, not CustomerListModel items.
		for (int i = 1; i < list.getCount() - 1; i++) {
			if (tel.equals(((CustomerListModel) list.getItemAtPosition(i)).getNominatorTel())) {
				return i;
			}
		}
		return -1;
	}
}
