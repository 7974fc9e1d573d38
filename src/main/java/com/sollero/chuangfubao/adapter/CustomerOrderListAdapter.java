/*
 * Fills a list of customer orders, one row per order, showing the house name and four progress
 * stages: added, visited, deposited and completed. Each reached stage shows its time and a
 * highlighted dot. A stage counts as reached when its time string is non-blank after trimming.
 * Rows are reused through a ViewHolder stored in the view's tag.
 */
package com.sollero.chuangfubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.CustomerOrderListModel;

import java.util.List;

public class CustomerOrderListAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference and read on every getView, so changes to it show up
	 * after the list view redraws.
	 */
	private List<CustomerOrderListModel> list;
	private ViewHolder holder;
	private Context context;

	public CustomerOrderListAdapter(Context context,
			List<CustomerOrderListModel> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count follows the list size; getItem and getItemId below return fixed values, so
		// callers must index into their own list instead.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated and its child views looked up only for a new row. A recycled row gets
		// its holder back from the tag, so the findViewById cost is paid once per row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_customer_order_item, null);
			holder.tv_houses = (TextView) convertView
					.findViewById(R.id.tv_houses);
			holder.tv_add_time = (TextView) convertView
					.findViewById(R.id.tv_add_time);
			holder.tv_visit_time = (TextView) convertView
					.findViewById(R.id.tv_visit_time);
			holder.tv_deposit_time = (TextView) convertView
					.findViewById(R.id.tv_deposit_time);
			holder.tv_complete_time = (TextView) convertView
					.findViewById(R.id.tv_complete_time);
			holder.iv_add_time = (ImageView) convertView
					.findViewById(R.id.iv_add_time);
			holder.iv_visit_time = (ImageView) convertView
					.findViewById(R.id.iv_visit_time);
			holder.iv_deposit_time = (ImageView) convertView
					.findViewById(R.id.iv_deposit_time);
			holder.iv_complete_time = (ImageView) convertView
					.findViewById(R.id.iv_complete_time);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The add time is always written as-is, while the other three stages depend on the checks
		// below.
		holder.tv_houses.setText(list.get(position).getHouseName());

		String add_time = list.get(position).getAddTime();
		String visit_time = list.get(position).getVisitTime();
		String deposit_time = list.get(position).getDepositTime();
		String complete_time = list.get(position).getCompleteTime();

		// Rows are recycled, so the visit, deposit and complete views first lose what the item the
		// row showed before had reached.
		holder.tv_add_time.setText(add_time);
		holder.tv_visit_time.setText("");
		holder.iv_visit_time.setImageResource(R.drawable.dot_normal);
		holder.tv_deposit_time.setText("");
		holder.iv_deposit_time.setImageResource(R.drawable.dot_normal);
		holder.tv_complete_time.setText("");
		holder.iv_complete_time.setImageResource(R.drawable.dot_normal);
		
		// Each later stage also writes and highlights every earlier stage. For example, with visit
		// "", deposit "d" and complete "", the first check is skipped, but the second still writes
		// the empty visit text and turns the visit dot on.
		if (!("").equals(visit_time.trim())) {
			// 说明已到访
			holder.tv_visit_time.setText(visit_time);
			holder.iv_visit_time.setImageResource(R.drawable.ic_f_lr1);

		} 
		
		if (!("").equals(deposit_time.trim())) {
			// 说明已认筹
			holder.tv_visit_time.setText(visit_time);
			holder.iv_visit_time.setImageResource(R.drawable.ic_f_lr1);
			holder.tv_deposit_time.setText(deposit_time);
			holder.iv_deposit_time.setImageResource(R.drawable.ic_f_lr1);
		} 
		
		// A non-blank complete time fills all three later stages, whatever the earlier checks
		// decided.
		if (!("").equals(complete_time.trim())) {
			// 说明已完成
			holder.tv_visit_time.setText(visit_time);
			holder.iv_visit_time.setImageResource(R.drawable.ic_f_lr1);
			holder.tv_deposit_time.setText(deposit_time);
			holder.iv_deposit_time.setImageResource(R.drawable.ic_f_lr1);
			holder.tv_complete_time.setText(complete_time);
			holder.iv_complete_time.setImageResource(R.drawable.ic_f_lr1);
		} 

		return convertView;
	}

	public static class ViewHolder {
		TextView tv_add_time, tv_visit_time, tv_deposit_time, tv_complete_time;
		TextView tv_houses;
		ImageView iv_add_time, iv_visit_time, iv_deposit_time,
				iv_complete_time;
	}
}
