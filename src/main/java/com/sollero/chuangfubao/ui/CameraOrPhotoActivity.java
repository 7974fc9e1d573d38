/*
 * Lets the user replace their avatar with a camera shot or a gallery image. Each button starts a
 * system activity for a result, and onActivityResult turns the reply into a Bitmap. DoUpload
 * shrinks that Bitmap, encodes it as Base64 JPEG and posts it with user_id as JSON to
 * user_update_avatar.ashx. A success reply saves the returned avatar under "AVATAR" through the
 * shared editor and closes the page; an error reply leaves the page open.
 */
package com.sollero.chuangfubao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sollero.chuangfubao.BaseActivity;
import com.sollero.chuangfubao.Constants;
import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 修改头像：拍照或从相册选择，然后上传
 */
public class CameraOrPhotoActivity extends BaseActivity implements View.OnClickListener {
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private static final int MAX_SIZE = 480;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	/**
	 * Taken from the "user_id" extra, or 0 when it is absent, and sent unchanged in the upload
	 * body.
	 */
	private int user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cameraorphoto);
		user_id = getIntent().getIntExtra("user_id", 0);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	@Override
	protected void initView() {
		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in the
			// result's "data" extra, which is what onActivityResult reads.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PICK_PHOTO);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and replies with no Intent end here silently, without the read-failure
		// toast.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == TAKE_PHOTO) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				bitmap = (Bitmap) extras.get("data");
			}
		} else if (requestCode == PICK_PHOTO) {
			bitmap = decodeUri(data.getData());
		}
		if (bitmap == null) {
			DisplayToast("读取图片失败");
			return;
		}
		DoUpload(bitmap);
	}

	/**
	 * Decodes the full image behind a content URI. A null URI, an unreadable stream or an
	 * exception gives null, and the stream is closed even when decoding throws.
	 */
	private Bitmap decodeUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("SOLLEROLog:", e.toString());
			return null;
		}
	}

	private void DoUpload(Bitmap bitmap) {
		// 头像不需要大图：最长边缩到 MAX_SIZE 以内
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Example: 1920x1080 gives a scale of 0.25 and a size of 480x270. Math.max(1, ...) keeps a
		// side from rounding to 0, as 4000x4 would otherwise give 480x0.
		if (Math.max(w, h) > MAX_SIZE) {
			float scale = (float) MAX_SIZE / Math.max(w, h);
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
					Math.max(1, Math.round(h * scale)), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		// NO_WRAP keeps the Base64 text on one line, with no line breaks inserted inside the JSON
		// string.
		String avatar = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);

		startProgressDialog("上传中，请稍后...");
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", user_id);
			jsonObject.put("avatar", avatar);

			StringEntity stringEntity = new StringEntity(jsonObject.toString(), "utf-8");
			AsyncHttpUtil.post(this, Constants.APP_URL + "user_update_avatar.ashx", stringEntity,
					"application/json", new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject jsonObject) {
							super.onSuccess(jsonObject);
							try {
								int code = jsonObject.getInt("code");
								String msgBox = jsonObject.getString("msg");
								// A positive code means the server rejected the request, with the
								// reason in msg; zero or below is success.
								if (code > 0) {
									DisplayToast(msgBox);
								} else {
									editor.putString("AVATAR", jsonObject.getString("avatar"));
									editor.commit();
									// An empty msg is replaced by a default success text.
									DisplayToast("".equals(msgBox) ? "头像修改成功" : msgBox);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							stopProgressDialog();
						}

						@Override
						public void onFailure(Throwable arg0) {
							DisplayToast("请求失败");
						}

						@Override
						public void onFinish() {
							// Runs after both success and failure, so the dialog also closes when
							// only onFailure fired.
							stopProgressDialog();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
			// Building the body failed, so no request was sent and no callback will close the
			// dialog.
			stopProgressDialog();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			stopProgressDialog();
		}
	}
}
