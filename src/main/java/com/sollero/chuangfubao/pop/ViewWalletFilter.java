/*
 * Builds a ViewLeft over a fixed three-entry list with the wallet filter layouts; a click hands
 * the chosen entry's id, as text, and its title to the listener.
 */
package com.sollero.chuangfubao.pop;

import android.content.Context;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.SysCateModel;
import com.sollero.chuangfubao.model.WalletModel;

import java.util.Arrays;

/**
 * 钱包明细的筛选：全部（0）、佣金收入（1）、提现（2），取值即 user_account.ashx 的 get_type。
 */
public class ViewWalletFilter extends ViewLeft {

	public ViewWalletFilter(Context context) {
		super(context, Arrays.asList(new SysCateModel(0, 0, "全部"),
				new SysCateModel(WalletModel.STATUS_INCOME, 0, "佣金收入"),
				new SysCateModel(WalletModel.STATUS_WITHDRAWAL, 0, "提现")),
				R.layout.pop_view_wallet_filter, R.id.listView, R.layout.pop_view_wallet_filter_item);
	}
}
