/*
 * Scans a QR code from the live camera preview and returns its text. onResume opens the camera and
 * starts the preview at once if the surface already exists; otherwise it waits for surfaceCreated,
 * and hasSurface records which case holds. Each preview frame arrives through a one-shot callback
 * and is decoded with ZXing. The callback is then either re-armed, or the activity ends with the
 * text as the "invitecode" extra and RESULT_OK. onPause releases the camera, which only one client
 * can hold at a time.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/*
 * 扫描邀请码二维码：相机预览帧 -> zxing 解码 -> 返回 "invitecode"
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private ImageButton ibtn_back;
	private TextView tv_title;
	private SurfaceView preview_view;
	private View viewfinder_view;

	private Camera camera;
	/**
	 * True between surfaceCreated and surfaceDestroyed.
	 */
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		viewfinder_view = findViewById(R.id.viewfinder_view);
	}

	@Override
	protected void initView() {
		tv_title.setText("扫描邀请码");
		ibtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewfinder_view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
		SurfaceHolder holder = preview_view.getHolder();
		if (hasSurface) {
			startPreview(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		if (!hasSurface) {
			// While the surface exists the callback stays registered, so surfaceDestroyed can
			// still clear hasSurface.
			preview_view.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	private void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e("SOLLEROLog:", e.toString());
			camera = null;
		}
		if (camera == null) {
			DisplayToast("无法打开相机");
			return;
		}
		// Rotates only the on-screen preview for portrait use; the frame bytes passed to
		// onPreviewFrame stay in the sensor's orientation, which QR decoding tolerates.
		camera.setDisplayOrientation(90);
		// A one-shot callback delivers a single frame and then unregisters itself, so it has to be
		// re-armed after every frame that yields no code.
		camera.setOneShotPreviewCallback(this);
	}

	private void startPreview(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			camera.setOneShotPreviewCallback(this);
		} catch (IOException e) {
			Log.e("SOLLEROLog:", e.toString());
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The frame's width and height come from the current preview size, which is needed to read
		// the raw bytes as an image.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String result = decode(data, size.width, size.height);
		if (result != null) {
			handleResult(result);
		} else if (camera != null) {
			// 未识别，等下一帧
			camera.setOneShotPreviewCallback(this);
		}
	}

	/** 从一帧 NV21（或只有亮度）的预览数据中识别二维码，识别不出返回 null */
	public static String decode(byte[] data, int width, int height) {
		// Uses the first width*height bytes as the luminance plane, which in NV21 is the Y plane,
		// over the whole frame without mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
		// TRY_HARDER spends more time per frame for better accuracy; CHARACTER_SET makes the
		// decoder read byte-mode text as UTF-8.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		try {
			return new QRCodeReader().decode(bitmap, hints).getText().trim();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void handleResult(String invitecode) {
		// Closing the camera first stops any further frame callbacks before finishing.
		closeCamera();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("invitecode", invitecode);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}
