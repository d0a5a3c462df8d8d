package com.fenmedex.org;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * For tests of screens that host activities in tabs: TabHost runs its own code (Robolectric's
 * default shadow only keeps the tabs in a list), and LocalActivityManager starts each tab's
 * activity once through Robolectric (the framework's own start needs a real ActivityThread).
 * Use: {@code @Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activities.class })}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class Activities {

		private final Map<String, Activity> started = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (!started.containsKey(id)) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				started.put(id, Robolectric.buildActivity(screen, intent).create().start().resume().get());
			}
			return started.get(id).getWindow();
		}
	}
}
