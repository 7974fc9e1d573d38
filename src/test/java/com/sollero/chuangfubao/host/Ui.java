package com.sollero.chuangfubao.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Host work: runs the main looper while replies from the server arrive, and reads what a screen shows.
 */
public class Ui {
	/** Runs the main looper (10 ms of its clock at a time) until the condition holds; fails after 15 s. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// The deadline uses wall-clock time, not the looper's clock. The condition is checked only
		// after idling, so even a condition that already holds costs one 10 ms step.
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// Gives real time for replies arriving off the main thread before the next step.
			Thread.sleep(10);
		}
	}

	/** The texts of the shown TextViews (buttons and fields included) under a view, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Views that are not visible are skipped, along with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, so they add no blank lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
