/*
 * Drives the image pager screen, opened from the list by a row tap, through its buttons, its jump
 * dialog, touch gestures and the files and wallpaper it writes. Each test must call open first,
 * since it sets the three shared fields. press clicks a button and then idles the main looper, so
 * posted work such as interstitial callbacks has run before the asserts. touch builds raw
 * MotionEvents that pinch and drag use, and value reads the zoomed page's image matrix.
 */
package com.example.demoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.nortavia.wallpaper.tosa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {
	/**
	 * Asset names in list order; index i is both the list row and the pager page.
	 */
	private String[] files;
	private ViewPager_Activity pager;
	private ViewPager pages;

	/** Opens the pager as the list does, by a tap on row position. */
	private void open(int position) throws Exception {
		List_Activity list = Robolectric.buildActivity(List_Activity.class).setup().get();
		files = list.getAssets().list("imagefolder");
		shadowOf((ListView) list.findViewById(R.id.home_gridview)).performItemClick(position);
		// The intent the list started carries the tapped position into the pager.
		pager = Robolectric.buildActivity(ViewPager_Activity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		pages = pager.findViewById(R.id.view_pager);
	}

	private void press(int id) {
		pager.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String label() {
		return ((TextView) pager.findViewById(R.id.text_countdetal)).getText().toString();
	}

	@Test
	public void labelNamesTheChosenImageAndFollowsThePage() throws Exception {
		open(1);
		assertEquals(1, pages.getCurrentItem());
		// The label is "Wallpapers/" plus the file name with ".jpg" removed, so a file b.jpg reads
		// "Wallpapers/b".
		assertEquals("Wallpapers/" + files[1].replace(".jpg", ""), label());
		// A 200 px drag to the left on the pager turns to the next page.
		drag(pages, pages, -200, 0);
		assertEquals(2, pages.getCurrentItem());
		assertEquals("Wallpapers/" + files[2].replace(".jpg", ""), label());
	}

	@Test
	public void nextAndPrevWrapAndTheThirdPressWaitsForTheInterstitial() throws Exception {
		open(0);
		// Prev on page 0 wraps to the last page, and next on the last page wraps to 0.
		press(R.id.prev_image);
		assertEquals(files.length - 1, pages.getCurrentItem());
		press(R.id.next_image);
		assertEquals(0, pages.getCurrentItem());
		// This is the third counted press: without an idle the page stays, and it moves only once
		// the posted interstitial close has run.
		pager.findViewById(R.id.next_image).performClick();
		assertEquals(0, pages.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pages.getCurrentItem());
	}

	@Test
	public void jumpMovesToThePickedNumber() throws Exception {
		open(1);
		press(R.id.goto_image);
		assertEquals(1, pages.getCurrentItem());
		NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker1);
		// The picker's maximum is fixed at 50 and does not depend on the number of assets.
		assertEquals(50, picker.getMaxValue());
		// Calls the listener directly, as if the user changed the picker from 0 to 2.
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 2);
		assertEquals(2, pages.getCurrentItem());
	}

	@Test
	public void shareWritesAJpegAndSendsItAsAStream() throws Exception {
		open(1);
		press(R.id.share_image);
		Intent chooser = shadowOf(pager).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		// The stream Uri's path is read as a path on the file system.
		File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertSavedJpeg(file, 1);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
	}

	@Test
	public void downloadWritesAJpegAndSaysSo() throws Exception {
		open(2);
		press(R.id.setwall_down);
		// Exactly one file is expected, the one this press wrote.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Mobdro").listFiles();
		assertEquals(1, saved.length);
		assertSavedJpeg(saved[0], 2);
		assertEquals("Image Download", ShadowToast.getTextOfLatestToast());
		// The third counted press shows the interstitial; closing it keeps the page.
		press(R.id.setwall_down);
		press(R.id.setwall_down);
		assertEquals(2, pages.getCurrentItem());
	}

	private int colourOf(int image) {
		return ViewPager_Activity.getBitmapFromAsset(pager, files[image]).getPixel(5, 5);
	}

	/** The file is a JPEG of the image at that index, under <external storage>/Mobdro. */
	private void assertSavedJpeg(File file, int image) throws Exception {
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Mobdro"),
				file.getParentFile());
		assertTrue(file.getName().endsWith(".jpg"));
		try (InputStream in = new FileInputStream(file)) {
			// Every JPEG file starts with the start-of-image marker bytes FF D8.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
		assertEquals(colourOf(image), BitmapFactory.decodeFile(file.getPath()).getPixel(5, 5));
	}

	@Test
	public void setWallpaperSetsTheImageScaledToTheScreen() throws Exception {
		open(3);
		press(R.id.setwall_image);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(pager))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(colourOf(3), wallpaper.getPixel(5, 5));
		// The wallpaper is scaled to the full display size, not kept at the asset's size.
		assertEquals(pager.getResources().getDisplayMetrics().widthPixels, wallpaper.getWidth());
		assertEquals(pager.getResources().getDisplayMetrics().heightPixels, wallpaper.getHeight());
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pinchZoomsThePageAndADragThenPansIt() throws Exception {
		open(0);
		TouchImage_Activity page = (TouchImage_Activity) pages.getChildAt(0);
		// After onSizeChanged the scale is the fit factor, with zoom 1.
		float fitted = value(page, Matrix.MSCALE_X);
		// A span going from 200 to 300 asks for a factor of about 1.5.
		pinch(page, 200, 300);
		assertTrue(value(page, Matrix.MSCALE_X) > fitted);
		float top = value(page, Matrix.MTRANS_Y);
		drag(page, page, 0, 20);
		// This holds only while the zoomed image's top edge sits at least 20 px above the page,
		// since keepInView would otherwise pull it back.
		assertEquals(top + 20, value(page, Matrix.MTRANS_Y), 0.5f);
	}

	@Test
	public void zoomStaysInItsRangeAndThePagerTurnsOnlyWhenTheImageCannotPan() throws Exception {
		open(0);
		TouchImage_Activity page = (TouchImage_Activity) pages.getChildAt(0);
		float fitted = value(page, Matrix.MSCALE_X);
		pinch(page, 300, 200);
		// The shrinking pinch is clamped at zoom 1, so the scale stays at the fitted one.
		assertEquals(fitted, value(page, Matrix.MSCALE_X), 0.001f);
		// At the fitted scale the image is no wider than the page and is centred, so neither edge
		// rounds outside it.
		assertFalse(page.canScrollHorizontally(-1) || page.canScrollHorizontally(1));
		for (int pinches = 0; pinches < 6; pinches++) {
			// A factor of about 1.55 per pinch passes 3 on the third pinch, so the zoom ends
			// clamped at MAX_ZOOM.
			pinch(page, 200, 310);
		}
		assertEquals(TouchImage_Activity.MAX_ZOOM * fitted, value(page, Matrix.MSCALE_X), 0.001f);

		drag(pages, page, -100, 0);
		// The image can still pan, so the pager keeps page 0.
		assertEquals(0, pages.getCurrentItem());
		// keepInView stops the pan with the right edge of the image on the right edge of the page.
		drag(page, page, -1000, 0);
		assertFalse(page.canScrollHorizontally(1));
		assertTrue(page.canScrollHorizontally(-1));
		// Now that the image cannot pan further right, the same drag turns the page.
		drag(pages, page, -200, 0);
		assertEquals(1, pages.getCurrentItem());
	}

	private static float value(TouchImage_Activity page, int index) {
		float[] values = new float[9];
		page.getImageMatrix().getValues(values);
		return values[index];
	}

	private static void pinch(View page, float fromSpan, float toSpan) {
		float x = page.getWidth() / 2f, y = page.getHeight() / 2f;
		touch(page, MotionEvent.ACTION_DOWN, 0, x - fromSpan / 2, y);
		// The pointer index shifted into the action marks the second finger, index 1, as the one
		// going down.
		touch(page, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10,
				x - fromSpan / 2, y, x + fromSpan / 2, y);
		for (int step = 1; step <= 10; step++) {
			// With spans 200 and 300, step 5 gives 250; step 10 ends exactly on toSpan.
			float span = fromSpan + (toSpan - fromSpan) * step / 10;
			touch(page, MotionEvent.ACTION_MOVE, 10 + 10 * step, x - span / 2, y, x + span / 2, y);
		}
		// The second finger lifts first, so the page goes on from the first one.
		touch(page, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 120,
				x - toSpan / 2, y, x + toSpan / 2, y);
		touch(page, MotionEvent.ACTION_UP, 130, x - toSpan / 2, y);
	}

	/** A one-finger drag by dx, dy from the middle of page, sent to target. */
	private static void drag(View target, View page, float dx, float dy) {
		float x = page.getWidth() / 2f, y = page.getHeight() / 2f;
		touch(target, MotionEvent.ACTION_DOWN, 0, x, y);
		for (int step = 1; step <= 10; step++) {
			// Step 10 lands exactly on x + dx, y + dy.
			touch(target, MotionEvent.ACTION_MOVE, 10 * step, x + dx * step / 10, y + dy * step / 10);
		}
		touch(target, MotionEvent.ACTION_UP, 110, x + dx, y + dy);
		// Runs what the gesture posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View target, int action, long time, float... xy) {
		// xy holds x, y pairs, one pair per pointer; an odd last value is ignored.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their indexes, so ids 0 and 1 match the pointer index used in the
			// actions.
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time 0, no meta or button state, precision 1, device 0, no edge flags and no flags;
		// dispatchTouchEvent lets a parent such as the pager intercept as it would in the app.
		target.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords,
				0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
	}
}
