/*
 * Fills a grid of album cells with a caption and a small image, both read by position from the
 * caller's list. Images are loaded through the loader and display options passed in, such as a
 * BaseActivity's imageLoader and options, so placeholders and caching follow that configuration.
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
import com.sollero.chuangfubao.model.HouseAlbums;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 楼盘相册（户型图等）的网格：小图和说明文字。
 */
public class HouseAlbumsAdapter extends BaseAdapter {
	private List<HouseAlbums> list;
	private ViewHolder holder;
	private Context context;

	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;

	public HouseAlbumsAdapter(Context context, List<HouseAlbums> list,
			ImageLoader _imageLoader, DisplayImageOptions _options) {
		this.list = list;
		this.context = context;

		mImageLoader = _imageLoader;
		mOptions = _options;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing, and getItem
		// and getView are not reached.
		return list == null ? 0 : list.size();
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
		// Cells are inflated only when no recycled view is offered; the ViewHolder tag keeps the
		// two child views for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_house_gv_item, null);
			holder.gridview_img = (ImageView) convertView
					.findViewById(R.id.gridview_img);
			holder.gridview_text = (TextView) convertView
					.findViewById(R.id.gridview_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.gridview_text.setText(list.get(position).getRemark());
		// The image is requested on every bind, including reused cells, so each cell shows its own
		// position's picture or the configured placeholder.
		mImageLoader.displayImage(list.get(position).getSmallImg(),
				holder.gridview_img, mOptions);

		return convertView;
	}

	public static class ViewHolder {
		ImageView gridview_img;
		TextView gridview_text;
	}
}
