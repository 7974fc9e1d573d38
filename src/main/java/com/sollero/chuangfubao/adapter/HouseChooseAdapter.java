/*
 * Shows houses with a checkbox for picking them. Each row shows the name, price per square metre,
 * district, the value from getHouseMoney and an image loaded through the shared ImageLoader. The
 * checkbox state comes from each model's checked flag, and a house found in the cached list is
 * marked checked when its row is bound. refreshData swaps in a new list and redraws.
 */
package com.sollero.chuangfubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.HouseListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HouseChooseAdapter extends BaseAdapter {
	private List<HouseListModel> list;
	private ViewHolder holder;
	private Context context;

	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;
	
	/**
	 * Usually the application's cacheHouse list, passed in by the caller. It is only read here, to
	 * mark houses picked earlier.
	 */
	List<HouseListModel> cacheHouse;

	public HouseChooseAdapter(Context context, List<HouseListModel> list,
			ImageLoader _imageLoader, DisplayImageOptions _options,
			List<HouseListModel> _cacheHouse) {
		this.list = list;
		this.context = context;

		mImageLoader = _imageLoader;
		mOptions = _options;
		
		cacheHouse = _cacheHouse;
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
					R.layout.activity_house_choose_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			holder.tv_yongjin = (TextView) convertView
					.findViewById(R.id.tv_yongjin);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.cb = (CheckBox) convertView.findViewById(R.id.checked);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(list.get(position).getName());
		holder.tv_price
				.setText(list.get(position).getMarketPrice() + "元/平");
		holder.tv_area.setText("[" + list.get(position).getDistrictName() + "]");
		holder.tv_yongjin.setText(list.get(position).getHouseMoney());

		// The image loads asynchronously into the recycled ImageView with the given options, so a
		// reused row is redirected to the current URL.
		mImageLoader.displayImage(list.get(position).getImg_url(),
				holder.iv_img, mOptions);
		//从历史缓存中设置被checked的house
		if (cacheHouse.size() > 0) {
			for (int i = 0; i < cacheHouse.size(); i++) {
				if (cacheHouse.get(i).getId() == (list.get(position).getId())) {
					list.get(position).setChecked(true);
				}
			}
		}
		 // The checkbox is set on every bind because a recycled row still carries the checkbox
		 // state of the house it showed before.
		 holder.cb.setChecked(list.get(position).isChecked());

		return convertView;
	}

	public static class ViewHolder {
		TextView tv_name, tv_price, tv_area, tv_yongjin;
		public CheckBox cb;
		ImageView iv_img;
	}

	/**
	 * Replaces the reference rather than copying the list, then asks the list view to rebind all
	 * visible rows.
	 */
	public void refreshData(List<HouseListModel> listItems) {
		this.list = listItems;
		notifyDataSetChanged();
	}
}
