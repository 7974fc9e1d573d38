/*
 * Shows the ranking rows in the order given, with the rank taken from the position: the first row
 * shows 1, the second 2, and so on. Name and count are read by position from the caller's list,
 * which the adapter keeps rather than copies.
 */
package com.sollero.chuangfubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.RankingModel;

import java.util.List;

/**
 * 排行榜：名次（按服务器返回的顺序）、经纪人姓名和成交数。
 */
public class RankingAdapter extends BaseAdapter {

	private List<RankingModel> list;
	private ViewHolder holder;
	private Context context;

	public RankingAdapter(Context context, List<RankingModel> list) {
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
		// Rows are inflated only when no recycled view is offered; the ViewHolder tag holds the
		// three text views for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_ranking_item, null);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 名次即列表中的位置
		holder.tv_id.setText(String.valueOf(position + 1));
		holder.tv_name.setText(list.get(position).getUserName());
		// String.valueOf is needed because passing an int straight to setText would be taken as a
		// string resource id instead of the number.
		holder.tv_count.setText(String.valueOf(list.get(position).getTotalCount()));

		return convertView;
	}

	public static class ViewHolder {
		TextView tv_id, tv_name, tv_count;
	}
}
