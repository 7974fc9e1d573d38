/*
 * Shows wallet records with a type label, a signed amount in a type colour and the time added,
 * read by position from the caller's list. The status value picks the label, sign and colour, and
 * for withdrawals the confirm time decides whether the label marks it as still in progress.
 */
package com.sollero.chuangfubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.WalletModel;

import java.util.List;

/**
 * 钱包收支明细：记录类型（佣金收入 / 提现）、金额（收入为+，提现为-）和时间。
 */
public class WalletAdapter extends BaseAdapter {

	private List<WalletModel> list;
	private ViewHolder holder;
	private Context context;

	public WalletAdapter(Context context, List<WalletModel> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is offered; the ViewHolder tag keeps the
		// three text views for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_wallet_item, null);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_add_time = (TextView) convertView
					.findViewById(R.id.tv_add_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WalletModel item = list.get(position);
		// Status 1 gets a plus sign and green, status 2 a minus sign and the selected colour, and
		// any other value the plain amount in the normal colour; an income of 300 shows +300 and a
		// withdrawal of 300 shows -300.
		switch (item.getStatus()) {
		case WalletModel.STATUS_INCOME:
			holder.tv_type.setText("佣金收入");
			holder.tv_price.setText("+" + item.getAmount());
			holder.tv_price.setTextColor(context.getResources().getColor(R.color.default_tv_green));
			break;
		case WalletModel.STATUS_WITHDRAWAL:
			// 没有确认时间说明提现还在处理中
			String confirm_time = item.getConfirmTime();
			// Blank means null, empty or only spaces, since trim runs before the length check.
			if (confirm_time == null || confirm_time.trim().length() == 0) {
				holder.tv_type.setText("提现（处理中）");
			} else {
				holder.tv_type.setText("提现");
			}
			holder.tv_price.setText("-" + item.getAmount());
			holder.tv_price.setTextColor(context.getResources().getColor(R.color.default_tv_selected));
			break;
		default:
			holder.tv_type.setText("其他");
			// No sign is added for other types, so a negative amount keeps its own minus.
			holder.tv_price.setText(String.valueOf(item.getAmount()));
			holder.tv_price.setTextColor(context.getResources().getColor(R.color.default_tv_normal));
			break;
		}
		// The colour is set in every branch, so a recycled row never keeps the colour of its
		// previous record.
		holder.tv_add_time.setText(item.getAddTime());

		return convertView;
	}

	public static class ViewHolder {
		TextView tv_type, tv_price, tv_add_time;
	}
}
