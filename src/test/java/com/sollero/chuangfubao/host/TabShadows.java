/*
 * Shadow classes that let the real tab-host code run on Robolectric. ChildActivities takes the
 * place of LocalActivityManager and keeps one ActivityController per tab id. It moves the resumed
 * state between the current tab's activity and the others as the group itself is resumed or
 * paused.
 */
package com.sollero.chuangfubao.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host work: Robolectric's own shadows only record tabs, and the real LocalActivityManager cannot start
 * activities on this host. These shadows let the real ActivityGroup, TabActivity, TabHost and TabSpec
 * run, and start each tab's activity with Robolectric's ActivityController, as Android would.
 */
public class TabShadows {

	/**
	 * Empty bodies shadow no method, so each call goes to the real framework code.
	 */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Starts the tabs' activities inside their group and passes the group's lifecycle on. */
	@Implements(LocalActivityManager.class)
	public static class ChildActivities {
		@RealObject
		LocalActivityManager realObject;
		/**
		 * Controllers keyed by tab id, in start order; each tab's activity is built once and kept
		 * until the group is destroyed.
		 */
		private final Map<String, ActivityController<? extends Activity>> started =
				new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private ActivityController<? extends Activity> current;
		/**
		 * Whether the group is resumed; a tab's activity is resumed or paused only while this is
		 * true.
		 */
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> controller = started.get(id);
			// Leaving a resumed tab pauses its activity, while starting the same tab again pauses
			// nothing.
			if (current != null && current != controller && resumed) {
				current.pause();
			}
			if (controller == null) {
				controller = Robolectric.buildActivity(activityClass(intent), intent);
				started.put(id, controller);
				controller.create();
				// Before start and postCreate run, the child gets the manager's parent activity
				// and the tab id as mParent and mEmbeddedID, as the framework does for embedded
				// activities.
				Activity parent = ReflectionHelpers.getField(realObject, "mParent");
				ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
				ReflectionHelpers.setField(Activity.class, controller.get(), "mEmbeddedID", id);
				controller.start().postCreate(null);
				// A tab started before the group resumes is only created and started;
				// dispatchResume resumes it later.
				if (resumed) {
					controller.resume();
				}
			} else if (current != controller && resumed) {
				controller.resume();
			}
			current = controller;
			// The real TabHost takes the child's window to show its content.
			return controller.get().getWindow();
		}

		@SuppressWarnings("unchecked")
		private static Class<? extends Activity> activityClass(Intent intent) {
			try {
				return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> controller = started.get(id);
			return controller == null ? null : controller.get();
		}

		@Implementation
		protected void dispatchResume() {
			// Only the current tab is resumed; the others stay paused.
			resumed = true;
			if (current != null) {
				current.resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null && resumed) {
				current.pause();
			}
			resumed = false;
		}

		/**
		 * Stopping is not passed on, so tab activities stay started while the group stops.
		 */
		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// Every tab's activity is destroyed, and clearing the map means a later startActivity
			// builds them anew.
			for (ActivityController<? extends Activity> controller : started.values()) {
				controller.destroy();
			}
			started.clear();
			current = null;
		}
	}
}
