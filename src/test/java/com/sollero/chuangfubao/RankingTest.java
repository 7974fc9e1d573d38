/*
 * Logs in as a seeded agent, opens the ranking from the personal screen and checks the rows in
 * order of deals. It then checks that a failed pull ends its refreshing state.
 */
package com.sollero.chuangfubao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sollero.chuangfubao.host.Screens;
import com.sollero.chuangfubao.host.Ui;
import com.sollero.chuangfubao.ui.PersonalActivity;
import com.sollero.chuangfubao.ui.RankingActivity;
import com.sollero.chuangfubao.view.AutoListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ranking lists agents by their count of deals, most first. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	@Test
	public void agentsByDeals() throws Exception {
		Screens.loginAs(1, "13800000000", "张伟");
		Screens.click(Screens.open(PersonalActivity.class, null), R.id.rl_ranking);
		RankingActivity ranking = Screens.next();
		View list = ranking.findViewById(R.id.lv_ranking);
		// Waits for the logged-in agent's row before comparing the text of all the rows.
		Ui.waitFor("ranking rows", () -> Ui.texts(list).contains("张伟"));
		// seed: 李娜 closed two deals, 张伟 one; nothing else completes deals
		assertTrue(Ui.texts(list), Ui.texts(list).contains("1\n李娜\n成交：\n2\n2\n张伟\n成交：\n1\n"));
		// A pull while offline must toast the failure and leave no refreshing text in the list.
		Screens.offline(() -> {
			HouseListTest.pull((AutoListView) list);
			Screens.waitForToast("请求失败");
		});
		assertFalse(Ui.texts(list).contains("正在刷新"));
	}
}
