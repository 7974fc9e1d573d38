/*
 * Feeds a ViewPager with one MainFragment per IndexModel, created once in the constructor with the
 * shared image loader and options. setFragments removes the current fragments from the
 * FragmentManager and installs a new set. Because getItemPosition always reports POSITION_NONE,
 * notifyDataSetChanged makes the pager rebuild every page.
 */
package com.sollero.chuangfubao.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.sollero.chuangfubao.fragment.MainFragment;
import com.sollero.chuangfubao.model.IndexModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
	private List<IndexModel> listResult;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentManager fm;
	private Context context;

	public MainPagerAdapter(FragmentManager fm, List<IndexModel> result,
			ImageLoader _imageLoader, DisplayImageOptions _options,
			Context _context) {
		super(fm);
		this.fm = fm;
		listResult = result;
		context = _context;
		// The count is fixed at construction: an empty result gives a pager with zero pages until
		// setFragments is called.
		for (int i = 0; i < listResult.size(); i++) {
			mFragments.add(new MainFragment(listResult.get(i),
					_imageLoader, _options, context));
		}
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		if (mFragments != null) {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment f : mFragments) {
				ft.remove(f);
			}
			ft.commit();
			// Runs the removals right away, so the old fragments are gone from the manager before
			// the pager asks for the new ones.
			fm.executePendingTransactions();
		}
		mFragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every page makes the pager drop and re-add all pages on each
		// change, which is how the swapped-in fragments appear.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
