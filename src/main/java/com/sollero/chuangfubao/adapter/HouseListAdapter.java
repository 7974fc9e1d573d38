/*
 * Lists houses with name, price, district, the getHouseMoney value and an image. Each row has a
 * recommend button. Tapping it replaces the application's cached house list with that one house
 * and opens RecommendActivity, passing the house id under "house_id". The application object is
 * given in the constructor so the button handler can reach the shared cache.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseApplication;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.HouseListModel;
import com.sollero.chuangfubao.ui.RecommendActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HouseListAdapter extends BaseAdapter {
	/**
	 * myList has no data of its own; it is set to the application's cache each time a button is
	 * tapped.
	 */
	private List<HouseListModel> list, myList;
	private ViewHolder holder;
	private Context context;

	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;
	private BaseApplication app;

	public HouseListAdapter(Context context, List<HouseListModel> list,
			ImageLoader _imageLoader, DisplayImageOptions _options,
			BaseApplication _app) {
		this.list = list;
		this.context = context;

		mImageLoader = _imageLoader;
		mOptions = _options;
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
					R.layout.activity_house_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			holder.tv_yongjin = (TextView) convertView
					.findViewById(R.id.tv_yongjin);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.btn_tuijian = (Button) convertView
					.findViewById(R.id.btn_tuijian);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(list.get(position).getName());
		holder.tv_price
				.setText(list.get(position).getMarketPrice() + "元/平");
		holder.tv_area.setText("[" + list.get(position).getDistrictName() + "]");
		holder.tv_yongjin.setText(list.get(position).getHouseMoney());

		mImageLoader.displayImage(list.get(position).getImg_url(),
				holder.iv_img, mOptions);

		// Builds a new model from seven fields of the row's house instead of storing the list
		// item. The object put in the cache is therefore separate from the one in this adapter's
		// list.
		final HouseListModel itemEntity = new HouseListModel(list.get(position)
				.getId(), list.get(position).getName(), list.get(position)
				.getImg_url(), list.get(position).getDistrictName(), list.get(
				position).getDistrictId(), list.get(position).getHouseMoney(),
				list.get(position).getMarketPrice());
		// Captured as a final local so the click handler keeps the id of the house bound at this
		// moment, even after the row is reused.
		final int house_id = list.get(position).getId();
		// A new listener replaces the old one on every bind, so a recycled button always acts on
		// the house it currently shows.
		holder.btn_tuijian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myList = app.getCacheHouse();
				// After clear and add, the shared cache holds exactly this one house when
				// RecommendActivity starts, and any earlier picks are dropped.
				myList.clear();
				myList.add(itemEntity);

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("house_id", house_id);
				intent.putExtras(bundle);
				
				// Started from the adapter's context. If that context were not an activity,
				// starting an activity would need the new-task flag, which is not set here.
				intent.setClass(context, RecommendActivity.class);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		TextView tv_name, tv_price, tv_area, tv_yongjin;
		Button btn_tuijian;
		ImageView iv_img;
	}
}
