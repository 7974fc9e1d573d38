/*
 * Builds one equally wide toggle per label and keeps the labels' filter views in a parallel list,
 * so a toggle's tag is also the index of its view. Only one toggle is checked at a time: clicking
 * another unchecks the previous one and swaps the popup's content, while unchecking hides the
 * popup. Every way the popup closes ends in onDismiss, which unchecks and clears the selected
 * toggle, so toggle state follows popup state. setValue can be called again to rebuild the bar,
 * and it first closes any open popup.
 */
package com.sollero.chuangfubao.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.sollero.chuangfubao.R;

import java.util.ArrayList;

/**
 * 筛选标签栏：一排ToggleButton，按下某个标签就在标签栏下方的弹出窗口里显示它的筛选视图，再按一次或选中后收起。
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ToggleButton selectedButton;
	private PopupWindow popupWindow;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 设置标签文字和对应的筛选视图（按下标一一对应）。
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		// Closing first keeps a popup from staying open over a view that is about to be replaced,
		// and clears selectedButton so it does not point at a removed toggle.
		onPressBack();
		removeAllViews();
		mToggleButton.clear();
		mViewArray.clear();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Labels or views beyond the shorter list are ignored; for example 3 labels and 2 views
		// give 2 tabs.
		int count = Math.min(textArray.size(), viewArray.size());
		for (int i = 0; i < count; i++) {
			View view = viewArray.get(i);
			// 筛选视图只能有一个父容器
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			mViewArray.add(view);

			final ToggleButton tButton = (ToggleButton) inflater.inflate(
					R.layout.pop_toggle_button, this, false);
			// Zero width with weight 1 shares the bar's width equally among the toggles.
			LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			addView(tButton, lp);
			mToggleButton.add(tButton);
			setButtonText(tButton, textArray.get(i));
			// The index tag lets the one click handler find the matching view in mViewArray.
			tButton.setTag(i);
			tButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleButton button = (ToggleButton) v;
					// The toggle has already flipped its own checked state before onClick runs, so
					// isChecked below is the new state.
					if (selectedButton != null && selectedButton != button) {
						selectedButton.setChecked(false);
					}
					selectedButton = button;
					if (button.isChecked()) {
						showPopup((Integer) button.getTag());
					} else {
						hidePopup();
					}
				}
			});
		}
	}

	/** 设置第 position 个标签的文字 */
	public void setTitle(String valueText, int position) {
		// Positions outside the current tabs are ignored.
		if (position >= 0 && position < mToggleButton.size()) {
			setButtonText(mToggleButton.get(position), valueText);
		}
	}

	/** 第 position 个标签的文字，没有该标签时为空串 */
	public String getTitle(int position) {
		if (position >= 0 && position < mToggleButton.size()
				&& mToggleButton.get(position).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		}
		return "";
	}

	/**
	 * 收起弹出的筛选视图并复位标签；原来有弹出窗口时返回true。
	 */
	public boolean onPressBack() {
		// Read before hidePopup, since dismissing changes isShowing.
		boolean shown = popupWindow != null && popupWindow.isShowing();
		hidePopup();
		return shown;
	}

	/**
	 * Setting the on and off texts as well keeps the label unchanged when the toggle flips, since
	 * a ToggleButton otherwise shows its on or off text.
	 */
	private void setButtonText(ToggleButton button, String text) {
		button.setTextOn(text);
		button.setTextOff(text);
		button.setText(text);
	}

	private void showPopup(int position) {
		View view = mViewArray.get(position);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getContext());
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
			// Outside touches and focus let a tap outside or the back key close the popup, which
			// then reaches onDismiss like any other close.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOnDismissListener(this);
		}
		// When switching tabs the popup is already showing; the listener is removed during this
		// dismiss so onDismiss does not uncheck and clear the toggle that was just chosen, then
		// put back.
		if (popupWindow.isShowing()) {
			popupWindow.setOnDismissListener(null);
			popupWindow.dismiss();
			popupWindow.setOnDismissListener(this);
		}
		popupWindow.setContentView(view);
		// Anchored below the whole bar rather than below the tapped toggle, with the width of the
		// parent.
		popupWindow.showAsDropDown(this);
	}

	private void hidePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss(); // onDismiss 复位标签
		} else {
			// With no popup showing, onDismiss is called directly so the toggle is still reset,
			// for example when setValue runs before any popup was opened.
			onDismiss();
		}
	}

	/** 弹出窗口关闭（选中、点外面或返回键）时复位标签 */
	@Override
	public void onDismiss() {
		if (selectedButton != null) {
			selectedButton.setChecked(false);
			selectedButton = null;
		}
	}
}
