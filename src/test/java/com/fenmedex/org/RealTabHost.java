package com.fenmedex.org;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * For tests of screens that host activities in tabs: TabHost runs its own code (Robolectric's
 * default shadow only keeps the tabs in a list), and LocalActivityManager starts each tab's
 * activity once through Robolectric (the framework's own start needs a real ActivityThread), resumed
 * while the host dispatches its resume.
 * Use: {@code @Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activities.class })}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class Activities {

		private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
		private final Set<ActivityController<?>> neverStarted = new HashSet<>();
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (!started.containsKey(id)) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				started.put(id, Robolectric.buildActivity(screen, intent).create());
				neverStarted.add(started.get(id));
				if (resumed) {
					dispatchResume();
				}
			}
			return started.get(id).get().getWindow();
		}

		/** Tabs follow the host: resumed only when the host dispatches its resume. */
		@Implementation
		protected void dispatchResume() {
			resumed = true;
			for (ActivityController<?> tab : started.values()) {
				(neverStarted.remove(tab) ? tab.start() : tab).resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			resumed = false;
			for (ActivityController<?> tab : started.values()) {
				if (!neverStarted.contains(tab)) {
					tab.pause();
				}
			}
		}
	}
}
