/*
 * Downloads the update APK on a background thread while showing percent progress, then starts the
 * system installer. The worker thread only writes the file and posts messages. The main-thread
 * handler updates the views and, on completion or failure, clears the app's download flag and
 * finishes. Cancel, or leaving by any route that reaches onDestroy, sets canceled; the worker then
 * stops reading, deletes the partial file and posts nothing more.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.BaseApplication;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并显示进度；下载完成后打开系统安装程序。由 SettingActivity 在检测到新版本后启动
 * （它同时 app.setDownload(true)），本页在结束、失败或取消时 setDownload(false)。
 */
public class NotificationUpdateActivity extends BaseActivity {

	public static final String APK_URL = Constants.Web_URL + "download/chuangfubao.apk";
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_DONE = 2;
	private static final int MSG_FAIL = 3;

	private BaseApplication app;
	private TextView currentPos;
	private ProgressBar progressbar1;
	private Button cancel;

	private File apkFile;
	/**
	 * volatile because the main thread sets it while the worker thread polls it in its read loop.
	 */
	private volatile boolean canceled = false;
	/**
	 * Touched only on the main thread; once it is true, messages are ignored and the download flag
	 * is not cleared a second time.
	 */
	private boolean finished = false;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Drops progress or results that arrive after cancelling or finishing, when the views
			// may be going away.
			if (canceled || finished) {
				return;
			}
			switch (msg.what) {
			case MSG_PROGRESS:
				progressbar1.setProgress(msg.arg1);
				currentPos.setText("已下载 " + msg.arg1 + "%");
				break;
			case MSG_DONE:
				// Set before finish, so onDestroy's stopDownload leaves the flags alone.
				finished = true;
				app.setDownload(false);
				progressbar1.setProgress(100);
				currentPos.setText("下载完成");
				installApk((File) msg.obj);
				finish();
				break;
			case MSG_FAIL:
				finished = true;
				app.setDownload(false);
				DisplayToast("下载失败，请稍后重试");
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		app = (BaseApplication) getApplication();
		findViewById();
		initView();
		File dir = getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is unavailable, so the app's
		// cache directory is used instead.
		if (dir == null) {
			dir = getCacheDir();
		}
		apkFile = new File(dir, "chuangfubao.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}, "apk-download").start();
	}

	@Override
	protected void findViewById() {
		currentPos = (TextView) findViewById(R.id.currentPos);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		cancel = (Button) findViewById(R.id.cancel);
	}

	@Override
	protected void initView() {
		progressbar1.setMax(100);
		progressbar1.setProgress(0);
		currentPos.setText("已下载 0%");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stopDownload();
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		stopDownload();// 返回键离开也停止下载
		super.onDestroy();
	}

	private void stopDownload() {
		if (!finished) {
			canceled = true;
			finished = true;
			app.setDownload(false);
		}
	}

	/** 后台线程：下载到 apkFile，进度经 handler 回到主线程 */
	private void download() {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean ok = false;
		try {
			conn = (HttpURLConnection) new URL(APK_URL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(apkFile);
			byte[] buf = new byte[8192];
			long count = 0;
			int last = -1;
			int len;
			// canceled is checked before each read, so a cancel takes effect once the current read
			// returns or times out.
			while (!canceled && (len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				count += len;
				// Example: 2,500,000 of 10,000,000 bytes gives 25. A message goes out only when
				// the whole percent changes, not for every 8 KB chunk.
				int percent = (int) (count * 100 / total);
				if (percent != last) {
					last = percent;
					handler.obtainMessage(MSG_PROGRESS, percent, 0).sendToTarget();
				}
			}
			out.flush();
			// A cancel that arrives during the last read still counts as not done.
			ok = !canceled;
		} catch (Exception e) {
			Log.e("SOLLEROLog:", e.toString());
		} finally {
			try {
				if (out != null) out.close();
				if (in != null) in.close();
			} catch (IOException e) {
				Log.e("SOLLEROLog:", e.toString());
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (ok) {
			handler.obtainMessage(MSG_DONE, apkFile).sendToTarget();
		} else {
			// Any failure or cancel removes the partial file. A cancel posts nothing, because the
			// cancelling path already finishes the page.
			apkFile.delete();
			if (!canceled) {
				handler.sendEmptyMessage(MSG_FAIL);
			}
		}
	}

	/** 打开系统安装程序 */
	private void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
