/*
 * Lists the user's houses by name only, each row with a recommend button. A tap replaces the
 * application's cached house list with that house and opens RecommendActivity with the id under
 * "house_id". Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.sollero.chuangfubao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseApplication;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.HouseListModel;
import com.sollero.chuangfubao.ui.RecommendActivity;

import java.util.List;

public class MyHouseListAdapter extends BaseAdapter {

	private List<HouseListModel> list, myList;
	private ViewHolder holder;
	private Context context;
	private BaseApplication app;

	public MyHouseListAdapter(Context context, List<HouseListModel> list,
			BaseApplication _app) {
		this.list = list;
		this.context = context;

		app = _app;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_tailor_my_house_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.btn_tuijian = (Button) convertView
					.findViewById(R.id.btn_tuijian);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(list.get(position).getName());

		// The cache reference is read on each bind into one shared field. Every row's listener
		// therefore works on whatever list the application held at the last bind.
		myList = app.getCacheHouse();

		// Unlike HouseListAdapter, the list item itself is cached, not a copy. Later changes to
		// that model, such as its checked flag, are seen through the cache.
		final HouseListModel itemEntity = list.get(position);
		final int house_id = list.get(position).getId();
		holder.btn_tuijian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing first leaves only the tapped house in the shared cache, so
				// RecommendActivity starts with a single preselected house.
				myList.clear();
				myList.add(itemEntity);

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("house_id", house_id);
				intent.putExtras(bundle);

				intent.setClass(context, RecommendActivity.class);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		TextView tv_name;
		Button btn_tuijian;
	}
}
