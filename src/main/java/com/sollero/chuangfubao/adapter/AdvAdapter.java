/*
 * Pages through a fixed list of prebuilt views, one per page. instantiateItem attaches the view
 * for a position and returns the view itself as the page key, so isViewFromObject can match by
 * identity, and destroyItem detaches it again.
 */
package com.sollero.chuangfubao.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片轮播的PagerAdapter：每页一个事先准备好的View。
 */
public class AdvAdapter extends PagerAdapter {
	private List<View> views;

	public AdvAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// 同一个View不能有两个父容器
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
