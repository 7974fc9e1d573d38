/*
 * Fetches one picture on a background thread from the first address passed to execute and decodes
 * it to a bitmap. Back on the main thread, it puts the bitmap into the image view given to the
 * constructor.
 */
package com.sollero.chuangfubao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads one picture from its address into an ImageView.
 */
public class DownLoadImage extends AsyncTask<String, Void, Bitmap> {
	private ImageView imageView;

	public DownLoadImage(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			InputStream in = new URL(urls[0]).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure to open, read or decode gives null, and onPostExecute then leaves the
			// view's current image unchanged.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			imageView.setImageBitmap(result);
		}
	}
}
