/*
 * Shows a list of strings with a row layout chosen by the caller, whose root must be a TextView
 * because getView casts the inflated view. The row at the position set through setSelectedPosition
 * gets the selected text colour and default background, every other row the normal colour on
 * white.
 */
package com.sollero.chuangfubao.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollero.chuangfubao.R;

import java.util.List;

/**
 * 筛选下拉列表的文字行（行布局的根是一个TextView），选中的一行高亮。
 */
class PopTextAdapter extends BaseAdapter {

	private Context context;
	private List<String> titles;
	private int layoutId;
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectedPosition = -1;

	PopTextAdapter(Context context, List<String> titles, int layoutId) {
		this.context = context;
		this.titles = titles;
		this.layoutId = layoutId;
	}

	void setSelectedPosition(int position) {
		selectedPosition = position;
		// Refreshing makes the list bind its visible rows again, which clears the old highlight
		// and draws the new one.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			tv = (TextView) LayoutInflater.from(context).inflate(layoutId, parent, false);
		} else {
			tv = (TextView) convertView;
		}
		tv.setText(titles.get(position));
		// Both colours are set on every bind because a recycled row would otherwise keep the
		// highlight of its previous position.
		boolean selected = position == selectedPosition;
		tv.setTextColor(context.getResources().getColor(
				selected ? R.color.default_tv_selected : R.color.default_tv_normal));
		tv.setBackgroundColor(context.getResources().getColor(
				selected ? R.color.default_bg : R.color.white));
		return tv;
	}
}
