/*
 * Gives the same selectable list and listener contract as ViewLeft, shown in the region popup
 * layout, whose list has the id listView2.
 */
package com.sollero.chuangfubao.pop;

import android.content.Context;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.SysCateModel;

import java.util.List;

/**
 * 右侧筛选（区域）：点一项即把它的id（文字形式）和名称交给监听者。
 */
public class ViewRight extends ViewLeft {

	public ViewRight(Context context, List<SysCateModel> items) {
		super(context, items, R.layout.pop_view_region, R.id.listView2, R.layout.pop_view_choose_item);
	}
}
