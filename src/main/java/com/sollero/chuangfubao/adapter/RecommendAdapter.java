/*
 * Shows the chosen houses with their names and district, read by position from the caller's list,
 * which the adapter keeps rather than copies, so later changes show after notifyDataSetChanged.
 */
package com.sollero.chuangfubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.HouseListModel;

import java.util.List;

/**
 * 推荐页中已选的楼盘：名称和所在区县。
 */
public class RecommendAdapter extends BaseAdapter {

	private List<HouseListModel> list;
	private ViewHolder holder;
	private Context context;

	public RecommendAdapter(Context context, List<HouseListModel> list) {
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
		// Rows are inflated only when no recycled view is offered; the ViewHolder tag keeps both
		// text views for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_recommend_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(list.get(position).getName());
		// The district is wrapped in square brackets, so a district X shows as [X]; a null
		// district name shows as [null] through string concatenation.
		holder.tv_area.setText("[" + list.get(position).getDistrictName() + "]");

		return convertView;
	}

	public static class ViewHolder {
		TextView tv_name, tv_area;
	}
}
