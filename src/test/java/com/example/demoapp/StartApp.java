/*
 * Resolves the manifest's launcher activity for this app's package, builds it through
 * Robolectric's full setup with the launch intent, and prints its visible view tree as an indented
 * outline of class names, TextView text and pixel sizes.
 */
package com.example.demoapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: Robolectric, the host here, launches the manifest's launcher activity and
 * this prints what its screen shows. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// setPackage keeps the query to this app's own activities; if none matches, get(0) throws
		// and the run fails.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		// asSubclass throws ClassCastException if the resolved class is not an Activity; passing
		// launch makes it the activity's getIntent().
		Activity shown = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Started " + launcher.activityInfo.name + "; its screen shows:");
		print(shown.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// INVISIBLE and GONE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only TextViews, buttons among them, get their text, in quotes.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// For example, a TextView showing Go, 200 wide and 50 high, two levels deep prints as:
		// four spaces, then TextView "Go" 200x50.
		System.out.println(indent + view.getClass().getSimpleName() + text + " "
				+ view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level down adds two spaces of indent.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
