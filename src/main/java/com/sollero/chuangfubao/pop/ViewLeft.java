/*
 * Shows a single-choice list of category titles built from SysCateModel items, with titles kept
 * index-aligned with items so that a clicked position maps straight back to its item. The
 * constructor picks the row that is highlighted first and the initial text. Each click updates the
 * adapter's highlight and showText, then passes the item's id as a string, with its title, to the
 * optional listener.
 */
package com.sollero.chuangfubao.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.SysCateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧筛选（房源分类）：点一项即把它的id（文字形式）和名称交给监听者。
 * 初始显示id为0的一项（“全部”，即未筛选），没有时显示第一项。
 */
public class ViewLeft extends LinearLayout {

	private List<SysCateModel> items;
	private PopTextAdapter adapter;
	private OnSelectListener mOnSelectListener;
	/**
	 * Title of the current row; it stays empty when items is empty.
	 */
	private String showText = "";

	public ViewLeft(Context context, List<SysCateModel> items) {
		this(context, items, R.layout.pop_view_distance, R.id.listView, R.layout.pop_view_choose_item);
	}

	/**
	 * layoutId must contain a ListView with the id listId; rowLayoutId is the row layout handed to
	 * PopTextAdapter.
	 */
	protected ViewLeft(Context context, List<SysCateModel> items, int layoutId, int listId, int rowLayoutId) {
		super(context);
		this.items = items;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(layoutId, this, true);
		ListView listView = (ListView) findViewById(listId);

		List<String> titles = new ArrayList<String>();
		int shown = 0;
		for (SysCateModel item : items) {
			// Selects the first item whose id is 0, or index 0 if there is none. For ids [5, 0,
			// 0], shown becomes 1 at the second item and then stays there, because items.get(1)
			// now has id 0.
			if (item.getId() == 0 && items.get(shown).getId() != 0) {
				shown = titles.size();
			}
			titles.add(item.getTitle());
		}
		adapter = new PopTextAdapter(context, titles, rowLayoutId);
		if (titles.size() > 0) {
			showText = titles.get(shown);
			adapter.setSelectedPosition(shown);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectedPosition(position);
				SysCateModel item = ViewLeft.this.items.get(position);
				showText = item.getTitle();
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(String.valueOf(item.getId()), showText);
				}
			}
		});
	}

	/** 当前显示的文字 */
	public String getShowText() {
		return showText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/** selectedId：所选项的id；showText：所选项的名称 */
		public void getValue(String selectedId, String showText);
	}
}
