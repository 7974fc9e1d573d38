/*
 * Lists banks with a name and an icon, read by position from the caller's list. Icons load through
 * the loader and display options passed in, so placeholders and caching follow the caller's
 * configuration.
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
import com.sollero.chuangfubao.model.SysBankModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 可选银行列表：银行图标和名称。
 */
public class SysBankAdapter extends BaseAdapter {

	private List<SysBankModel> list;
	private ViewHolder holder;
	private Context context;

	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;

	public SysBankAdapter(Context context, List<SysBankModel> list,
			ImageLoader _imageLoader, DisplayImageOptions _options) {
		this.list = list;
		this.context = context;

		mImageLoader = _imageLoader;
		mOptions = _options;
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
		// icon and name views for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_sys_bank_item, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_bank_name = (TextView) convertView
					.findViewById(R.id.tv_bank_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Name and icon are set on every bind, so a recycled row shows this position's bank; while
		// the icon loads, the configured placeholder appears in place of the old one.
		holder.tv_bank_name.setText(list.get(position).getTitle());
		mImageLoader.displayImage(list.get(position).getImgUrl(),
				holder.iv_img, mOptions);

		return convertView;
	}

	public static class ViewHolder {
		ImageView iv_img;
		TextView tv_bank_name;
	}
}
