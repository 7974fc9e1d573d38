/*
 * Stand-in for the Baidu map SDK's map view (outside code: a renderer, not rebuilt). A plain view
 * that draws a grey field with a pin at its middle for the centre and the markers' titles.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xe8, 0xe4, 0xd8));
		if (map.center == null) {
			return;
		}
		float x = getWidth() / 2f, y = getHeight() / 2f;
		paint.setColor(Color.rgb(0xd0, 0x30, 0x30));
		canvas.drawCircle(x, y, 12, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(32);
		for (MarkerOptions marker : map.markers) {
			if (marker.title != null) {
				canvas.drawText(marker.title, x + 20, y, paint);
				y += 40;
			}
		}
	}
}
