/*
 * Shows one advert held in an IndexModel: its remark goes into a text view, and its image URL is
 * loaded into an image view through a Universal Image Loader with the given display options. The
 * image view's height is then set from 300 dp converted to pixels. Tapping the image or the text
 * starts MainWebviewActivity with the advert's id, title and link URL as extras. The data
 * constructor supplies the advert, loader, options and context. When the advert field is still
 * null, onCreateView reads the advert from the "index" argument and takes the loader and options
 * from static fields of MainActivity.
 */
package com.sollero.chuangfubao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.model.IndexModel;
import com.sollero.chuangfubao.ui.MainActivity;
import com.sollero.chuangfubao.ui.MainWebviewActivity;
import com.sollero.chuangfubao.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The fragment takes its data through a constructor, so the lint check is suppressed; the
 * constructor also keeps the advert in the arguments, where a fragment the system recreates through
 * the empty constructor finds it.
 */
@SuppressLint("ValidFragment")
public class MainFragment extends Fragment {
	View view = null;	
	ImageView iv_ad;
	TextView tv_intro;
	IndexModel IndexContent;
	ImageLoader mImageLoader;
	// 加载图片公用类
	DisplayImageOptions mOptions;
	//上下文
	private Context context;

	/**
	 * Leaves every field null, so onCreateView takes the fallback path and reads the advert from
	 * the arguments.
	 */
	public MainFragment() {
	}

	@SuppressLint("ValidFragment")
	public MainFragment(IndexModel _IndexContent, ImageLoader _imageLoader, DisplayImageOptions _options, Context _context){
		IndexContent = _IndexContent;
		// Retaining the instance keeps the constructor-set fields across configuration changes;
		// after the process was killed onCreateView takes them back from the arguments.
		setRetainInstance(true);
		mImageLoader = _imageLoader;
		mOptions = _options;
		context = _context;
		Bundle args = new Bundle();
		// The key "index" must match the one read back in onCreateView.
		args.putSerializable("index", _IndexContent);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Only the advert is tested, but the loader, options and context are refilled with it,
		// since they are set or missing together.
		if (IndexContent == null) {
			IndexContent = (IndexModel) getArguments().getSerializable("index");
			mImageLoader = MainActivity.imageLoader;
			mOptions = MainActivity.options;
			context = getActivity();
		}
		view = inflater.inflate(R.layout.activity_main, container, false);
		iv_ad = (ImageView)view.findViewById(R.id.iv_ad);
		tv_intro = (TextView)view.findViewById(R.id.tv_intro);
		tv_intro.setText(IndexContent.getAdRemark());
		// 异步加载封面图
		mImageLoader.displayImage(IndexContent.getSmallImg(),iv_ad,mOptions);	
		
		iv_ad.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			// 跳转到webview页面
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The extras read IndexContent when the tap happens, so they carry whatever advert the
			// field holds at that moment.
			bundle.putInt("id", IndexContent.getId());
			bundle.putString("title",IndexContent.getTitle());
			bundle.putString("linkurl",IndexContent.getLinkUrl());
			intent.putExtras(bundle);
			intent.setClass(context, MainWebviewActivity.class);
			startActivity(intent);
		    }
		});
		
		// 缩放图片高度并设置
		int height = Utils.dp2px(context, 300);
		ViewGroup.LayoutParams ps = iv_ad.getLayoutParams();
		ps.height = height;
		iv_ad.setLayoutParams(ps);
		
		// This listener has the same target and extras as the image listener, so both views lead
		// to the same page.
		tv_intro.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			// 跳转到webview页面
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("id", IndexContent.getId());
			bundle.putString("title",IndexContent.getTitle());
			bundle.putString("linkurl",IndexContent.getLinkUrl());
			intent.putExtras(bundle);
			intent.setClass(context, MainWebviewActivity.class);
			startActivity(intent);
		    }
		});
		return view;		
	}
}
