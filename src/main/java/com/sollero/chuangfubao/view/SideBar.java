/*
 * Draws the 27 index letters in equal vertical slots and turns the height of a touch into one of
 * them. A down or move that lands on a new letter stores it in choose, shows it in the floating
 * text view, tells the listener and redraws with that letter highlighted. Up or cancel clears the
 * choice, the tinted background and the floating text.
 */
package com.sollero.chuangfubao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：A-Z 和 #。按住或滑动时把当前字母显示在浮动的TextView里并通知监听者，松手后隐藏。
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView mTextDialog;
	private Paint paint = new Paint();
	private int choose = -1; // 当前按住的字母

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 显示当前字母的浮动TextView */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		if (height <= 0) {
			return;
		}
		// Slots are whole pixels, e.g. a 540 px view gives 20 px each; the text is 80 percent of a
		// slot but never larger than 12 sp.
		int singleHeight = height / LETTERS.length;
		float textSize = Math.min(singleHeight * 0.8f,
				12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#1e88e5") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits half the text size below the middle of the slot, which roughly
			// centres the glyph vertically.
			float yPos = singleHeight * i + singleHeight / 2 + textSize / 2;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		int height = getHeight();
		// 按住的位置占总高度的比例 × 字母个数 = 按住的字母
		int letterIndex = height > 0 ? (int) (event.getY() / height * LETTERS.length) : 0;
		if (letterIndex < 0) {
			letterIndex = 0;
		} else if (letterIndex >= LETTERS.length) {
			letterIndex = LETTERS.length - 1;
		}

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			setBackgroundColor(Color.parseColor("#20000000"));
			// The floating text and the listener are updated only when the letter changes, so a
			// move within one slot makes no repeat calls.
			if (choose != letterIndex) {
				choose = letterIndex;
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[letterIndex]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[letterIndex]);
				}
				invalidate();
			}
			break;
		}
		// Every touch is consumed, so the bar keeps receiving the moves of a drag that has started
		// on it.
		return true;
	}

	/** 字母改变的监听 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
