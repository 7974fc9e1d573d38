/*
 * Binds follow-up records to rows showing time and remarks, reading each value by position from
 * the caller's list, which the adapter keeps rather than copies, so later changes show after
 * notifyDataSetChanged.
 */
package com.sollero.chuangfubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.CustomerOrderVisitModel;

import java.util.List;

/**
 * 客户的跟进记录：时间和备注。
 */
public class CustomerOrderVisitAdapter extends BaseAdapter {

	private List<CustomerOrderVisitModel> list;
	private ViewHolder holder;
	private Context context;

	public CustomerOrderVisitAdapter(Context context,
			List<CustomerOrderVisitModel> list) {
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
		// A row is inflated only when no recycled view is offered; the ViewHolder in the tag
		// avoids repeating findViewById on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_customer_order_visit_item, null);
			holder.tv_add_time = (TextView) convertView
					.findViewById(R.id.tv_add_time);
			holder.tv_remarks = (TextView) convertView
					.findViewById(R.id.tv_remarks);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both fields are set on every bind so a reused row cannot keep text from an earlier
		// record.
		holder.tv_add_time.setText(list.get(position).getAddTime());
		holder.tv_remarks.setText(list.get(position).getRemarks());

		return convertView;
	}

	public static class ViewHolder {
		TextView tv_add_time, tv_remarks;
	}
}
