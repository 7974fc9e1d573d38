package com.sollero.chuangfubao.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.WalletModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 钱包明细的筛选：全部（0）、佣金收入（1）、提现（2），取值即 user_account.ashx 的 get_type。
 */
public class ViewWalletFilter extends LinearLayout {

	private static final int[] IDS = { 0, WalletModel.STATUS_INCOME, WalletModel.STATUS_WITHDRAWAL };
	private static final String[] TITLES = { "全部", "佣金收入", "提现" };

	private PopTextAdapter adapter;
	private OnSelectListener mOnSelectListener;
	private String showText = TITLES[0];

	public ViewWalletFilter(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.pop_view_wallet_filter, this, true);
		ListView listView = (ListView) findViewById(R.id.listView);

		List<String> titles = new ArrayList<String>(Arrays.asList(TITLES));
		adapter = new PopTextAdapter(context, titles, R.layout.pop_view_wallet_filter_item);
		adapter.setSelectedPosition(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectedPosition(position);
				showText = TITLES[position];
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(String.valueOf(IDS[position]), showText);
				}
			}
		});
	}

	/** 当前显示的文字（初始为“全部”） */
	public String getShowText() {
		return showText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/** distance：记录类型（get_type）；showText：类型名称 */
		public void getValue(String distance, String showText);
	}
}
