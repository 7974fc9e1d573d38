/*
 * Shows a building's five photo albums one at a time, in a swipeable pager with a row of position
 * dots. initView parses the "houseinfo" extra and stores the five lists in albums, at indexes
 * matching the TAB_ constants and the five tab labels. It then sizes the underline cursor and
 * opens the starting tab. showTab rebuilds the pager pages and dots for the chosen album, and the
 * page listener keeps the highlighted dot in step with the page.
 */
package com.sollero.chuangfubao.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.adapter.AdvAdapter;
import com.sollero.chuangfubao.bll.HouseInfoBll;
import com.sollero.chuangfubao.model.HouseAlbums;
import com.sollero.chuangfubao.model.HouseInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘相册：效果图、样板间、户型图、交通图、实景图五组，点选标签在大图区翻看该组图片。
 * Extras: "houseinfo" (the house JSON as served) and optional int "index" (starting tab, 0-4:
 * 0 效果图, 1 样板间, 2 户型图, 3 交通图, 4 实景图).
 */
public class GalleryActivity extends BaseActivity {

	public static final int TAB_XIAOGUO = 0;
	public static final int TAB_YANGBAN = 1;
	public static final int TAB_HUXING = 2;
	public static final int TAB_JIAOTONG = 3;
	public static final int TAB_SHIJING = 4;

	private ImageButton ibtn_back;
	private TextView tv_title;
	private ViewPager advPager;
	private ViewGroup group;
	private ImageView cursor;
	private TextView[] tabs = new TextView[5];
	/**
	 * Holds one dot per image of the current album; it is empty until the first showTab and
	 * whenever that album is empty.
	 */
	private ImageView[] imageViews = new ImageView[0];

	private List<List<HouseAlbums>> albums = new ArrayList<List<HouseAlbums>>();
	/**
	 * -1 matches no tab, so the first showTab call always builds the pages.
	 */
	private int currentTab = -1;
	private String houseName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		advPager = (ViewPager) findViewById(R.id.adv_pager);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		cursor = (ImageView) findViewById(R.id.cursor);
		tabs[TAB_XIAOGUO] = (TextView) findViewById(R.id.text1);
		tabs[TAB_YANGBAN] = (TextView) findViewById(R.id.text2);
		tabs[TAB_HUXING] = (TextView) findViewById(R.id.text3);
		tabs[TAB_JIAOTONG] = (TextView) findViewById(R.id.text4);
		tabs[TAB_SHIJING] = (TextView) findViewById(R.id.text5);
	}

	@Override
	protected void initView() {
		ibtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		HouseInfoModel houseinfo;
		try {
			// Any parse failure ends the page with a toast, before any album or tab is set up.
			houseinfo = HouseInfoBll.getJSON(getIntent().getStringExtra("houseinfo"));
		} catch (Exception e) {
			Log.e("SOLLEROLog:", e.toString());
			DisplayToast("相册加载失败");
			finish();
			return;
		}
		houseName = houseinfo.getName();
		// 顺序与标签 text1-text5 一致
		albums.add(houseinfo.getHouseAlbums());
		albums.add(houseinfo.getHouseAlbumsYangban());
		albums.add(houseinfo.getHouseAlbumsHuxing());
		albums.add(houseinfo.getHouseAlbumsJiaotong());
		albums.add(houseinfo.getHouseAlbumsShijing());

		// The cursor spans one fifth of the screen width: a width of 1080 pixels gives 216.
		int tabWidth = getResources().getDisplayMetrics().widthPixels / tabs.length;
		LayoutParams lp = cursor.getLayoutParams();
		lp.width = tabWidth;
		cursor.setLayoutParams(lp);
		for (int i = 0; i < tabs.length; i++) {
			final int tab = i;
			tabs[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
		}
		advPager.setOnPageChangeListener(new GuidePageChangeListener());
		// The "index" extra must be 0 to 4, because it indexes tabs and albums directly.
		showTab(getIntent().getIntExtra("index", TAB_XIAOGUO));
	}

	/** 显示第 tab 组图片 */
	private void showTab(int tab) {
		// Tapping the open tab again does nothing, so its pages are not rebuilt.
		if (tab == currentTab) {
			return;
		}
		currentTab = tab;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(
					i == tab ? R.color.default_tv_blue : R.color.default_tv_normal));
		}
		// Slides the cursor under the chosen tab: tab 3 with a 216-pixel cursor moves it 648
		// pixels.
		cursor.setTranslationX(cursor.getLayoutParams().width * tab);
		tv_title.setText(houseName + " " + tabs[tab].getText());

		List<HouseAlbums> list = albums.get(tab);
		List<View> advPics = new ArrayList<View>();
		for (int i = 0; i < list.size(); i++) {
			ImageView img = new ImageView(this);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageLoader.displayImage(list.get(i).getBigImg(), img, options);
			advPics.add(img);
		}
		// An empty album still gets one placeholder page, so the pager is never blank. It gets no
		// dots, because the dot count follows the album size.
		if (advPics.isEmpty()) {
			ImageView img = new ImageView(this);
			img.setImageResource(R.drawable.no_image);
			advPics.add(img);
			DisplayToast("暂无" + tabs[tab].getText());
		}
		group.removeAllViews();
		imageViews = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ImageView dot = new ImageView(this);
			dot.setLayoutParams(new LayoutParams(20, 20));
			dot.setPadding(5, 5, 5, 5);
			dot.setBackgroundResource(R.drawable.dot_normal);
			imageViews[i] = dot;
			group.addView(dot);
		}
		// A fresh adapter starts the pager on page 0, which is why dot 0 is highlighted next.
		advPager.setAdapter(new AdvAdapter(advPics));
		selectDot(0);
	}

	private void selectDot(int pos) {
		// With no dots this loop does nothing, so a placeholder page highlights no dot.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i].setBackgroundResource(i == pos ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}

	private final class GuidePageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			selectDot(pos);
		}
	}
}
