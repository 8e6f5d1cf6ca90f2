/*
 * Checks the list screen in two steps: its rows, each read as a TextView, must show the asset
 * folder's file names in the same order, and a tap on a row must start the pager activity with
 * that row's index as the "position" extra.
 */
package com.example.demoapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nortavia.wallpaper.tosa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

	@Test
	public void showsOneRowPerAssetAndATapOpensThePagerThere() throws Exception {
		List_Activity list = Robolectric.buildActivity(List_Activity.class).setup().get();
		ListView rows = list.findViewById(R.id.home_gridview);
		String[] files = list.getAssets().list("imagefolder");
		// getChildCount counts only the rows the ListView has laid out, so this covers every asset
		// only while all rows fit on the screen.
		String[] shown = new String[rows.getChildCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = ((TextView) rows.getChildAt(i)).getText().toString();
		}
		assertArrayEquals(files, shown);

		shadowOf(rows).performItemClick(2);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(ViewPager_Activity.class.getName(), started.getComponent().getClassName());
		// The default of -1 makes a missing extra fail instead of reading as row 0.
		assertEquals(2, started.getIntExtra("position", -1));
	}
}
