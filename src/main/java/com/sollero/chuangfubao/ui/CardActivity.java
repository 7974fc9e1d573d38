/*
 * Shows the signed-in user's invite code, the value stored under "USERNAME" in the shared
 * preferences, as a QR image with an explanatory line. When nothing is stored it shows only a
 * sign-in prompt. createQRCode renders a ZXing bit matrix into an opaque black-and-white ARGB
 * bitmap.
 */
package com.sollero.chuangfubao.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/*
 * 我的名片：邀请码（即手机号）的二维码
 */
public class CardActivity extends BaseActivity {
	private ImageButton ibtn_back;
	private TextView tv_title;
	private ImageView iv_QRCode;
	private TextView tv_remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_QRCode = (ImageView) findViewById(R.id.iv_QRCode);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
	}

	@Override
	protected void initView() {
		tv_title.setText("我的名片");
		ibtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String invitecode = sp.getString("USERNAME", "");
		// Nothing stored means no login has saved a username yet; the QR view is left as the
		// layout defines it.
		if ("".equals(invitecode)) {
			tv_remark.setText("请先登录");
			return;
		}
		// A null result keeps the layout's image, but the code is still shown as text below.
		Bitmap bitmap = createQRCode(invitecode, Utils.dp2px(this, 240));
		if (bitmap != null) {
			iv_QRCode.setImageBitmap(bitmap);
		}
		tv_remark.setText("我的邀请码：" + invitecode + "\n好友注册时扫描此二维码，即可自动填写邀请码");
	}

	/** 生成二维码图片 */
	private Bitmap createQRCode(String text, int size) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// MARGIN is the width of the quiet zone in modules; 1 keeps the white border narrow.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Fills row by row, putting pixel (x, y) at y * width + x: black for set
					// modules, white otherwise, both fully opaque. A 240x240 matrix needs 57,600
					// entries.
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			// Content too long for a QR code ends up here, and the caller gets null.
			Log.e("SOLLEROLog:", e.toString());
			return null;
		}
	}
}
