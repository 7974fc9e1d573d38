/*
 * Gives each screen subclass shared setup in onCreate: a private preferences file with its editor,
 * the image loader initialised once, and display options that show one placeholder image while
 * loading, for empty URIs and on failure. The fields sp, editor and options stay null until
 * onCreate has run. Helpers show short toasts, reuse one progress dialog per activity and read the
 * package version name. The nested listener fades an image in only the first time its URI finishes
 * loading.
 */
package com.sollero.chuangfubao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Base of the app's screens: the "userInfo" preferences, the shared image loader, toasts and the
 * progress dialog.
 */
public abstract class BaseActivity extends Activity {
	protected SharedPreferences sp;
	protected Editor editor;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = sp.edit();
		// The loader is a singleton for the whole process, so only the first activity created
		// initialises it and later screens reuse that configuration.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the cost of
		// transparency; images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_image)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Declared for subclasses to look up and set up their views; nothing in this class calls
	 * either method, so each subclass decides when to run them.
	 */
	protected abstract void findViewById();

	protected abstract void initView();

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The dialog is created on first use and then reused, so later calls only change its message
	 * and show it again.
	 */
	public void startProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	/**
	 * Does nothing if no dialog has been started yet.
	 */
	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Returns an empty string instead of throwing when the package manager cannot find this
	 * package.
	 */
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	/** 图片首次显示时淡入 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static, so the record of URIs already shown is shared by every listener instance; the
		 * synchronized list lets loading callbacks add URIs from different threads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades in over 500 ms only on the first completed load of a URI; a later load of
				// the same URI, such as when a list row is bound again, appears without animation.
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
