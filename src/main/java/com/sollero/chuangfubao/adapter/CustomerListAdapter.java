/*
 * Binds customer records to rows showing name, phone and the houses reported, reading each value
 * by position. The adapter keeps the caller's list itself, so changes to that list appear after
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
import com.sollero.chuangfubao.model.CustomerListModel;

import java.util.List;

/**
 * 我的客户列表：客户姓名、电话和报备的楼盘。
 */
public class CustomerListAdapter extends BaseAdapter {

	private List<CustomerListModel> list;
	private ViewHolder holder;
	private Context context;

	public CustomerListAdapter(Context context, List<CustomerListModel> list) {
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
		// A row is inflated only when the list has no recycled view to offer; the ViewHolder
		// stored as the tag saves repeating findViewById when a row is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_customer_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_houses = (TextView) convertView
					.findViewById(R.id.tv_houses);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each bind, so a recycled row never keeps text from the record it
		// showed before.
		holder.tv_name.setText(list.get(position).getNominatorName());
		holder.tv_tel.setText(list.get(position).getNominatorTel());
		holder.tv_houses.setText(list.get(position).getHouses());

		return convertView;
	}

	public static class ViewHolder {
		TextView tv_name, tv_tel, tv_houses;
	}
}
