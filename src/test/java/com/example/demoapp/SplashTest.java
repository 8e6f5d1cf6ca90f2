/*
 * Checks that the start button does not open the list inside the click, but only after the main
 * looper runs what the click posted, and that the splash then finishes.
 */
package com.example.demoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nortavia.wallpaper.tosa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void startShowsTheInterstitialThenOpensTheListAndFinishes() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.findViewById(R.id.buttonstart).performClick();
		// InterstitialAd answers loadAd and show only through posts to the main looper, so nothing
		// can have started yet.
		assertTrue(shadowOf(splash).getNextStartedActivity() == null);
		// Runs the posted ad callbacks; only after them is the list started.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List_Activity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
