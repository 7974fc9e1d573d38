/*
 * Keeps one lazily created instance and a static stack of activities that every instance shares;
 * addActivity pushes each activity it is given onto that stack.
 */
package com.sollero.chuangfubao;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the activities the app has opened.
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}
}
