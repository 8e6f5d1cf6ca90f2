/*
 * Shows the images in the imagefolder asset folder as pages of a swipeable pager, opening at the
 * position passed in by List_Activity, with a caption for the current name. Prev and next wrap
 * round the ends, goto opens a number picker, and share, download and set wallpaper each decode
 * the current asset afresh. Those five buttons bump one shared counter, NoOfActions; on every
 * AdsRatio-th press the interstitial is shown if it has loaded, and prev and next then leave the
 * move to onAdClosed through NewCurrentPage. The static name array and last index are filled in
 * onCreate before the adapter and listeners read them.
 */
package com.example.demoapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.ExtendedViewPager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nortavia.wallpaper.tosa.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class ViewPager_Activity extends Activity {
	ExtendedViewPager mViewPager;
	ImageView imagegoto, imageprev, imageshare, imagenext, imgsetwall,
			imgdown;
	TextView txtcount;
	TextView tv;
	int pos;
	/**
	 * Asset file names from imagefolder; index i is both pager page i and row i of List_Activity,
	 * since both list the same folder.
	 */
	private static String[] arrImagesStrings;
	/**
	 * Index of the last name, used by prev and next to wrap; for 5 images it is 4.
	 */
	private static int LAST_IMAGE_INDEX;
	private Bitmap final_image;
	static TouchImage_Activity img;
	/**
	 * NoOfActions counts presses of prev, next, share, download and set wallpaper together. Every
	 * AdsRatio-th press shows the interstitial if it has loaded.
	 */
	int slides, NoOfActions, NewCurrentPage;
	String Foldername;
	private InterstitialAd mInterstitial;
	private AdView mAdView;

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(
				R.string.admob_publisher_interstitial_id));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(interstitialRequest);
		mInterstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				// Reload at once so a later AdsRatio-th press has an ad ready. Then make the move
				// that was held back while the ad showed; share, download and set wallpaper hold
				// the current page.
				mInterstitial.loadAd(new AdRequest.Builder().build());
				mViewPager.setCurrentItem(NewCurrentPage);
			}

		});

		mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);

		imageprev = (ImageView) findViewById(R.id.prev_image);
		imagegoto = (ImageView) findViewById(R.id.goto_image);
		imageshare = (ImageView) findViewById(R.id.share_image);
		imagenext = (ImageView) findViewById(R.id.next_image);
		txtcount = (TextView) findViewById(R.id.text_countdetal);
		imgsetwall = (ImageView) findViewById(R.id.setwall_image);
		imgdown = (ImageView) findViewById(R.id.setwall_down);

		// Page to open first; 0 when the extra is absent.
		pos = getIntent().getIntExtra("position", 0);

		arrImagesStrings = listAssetFiles("imagefolder");

		mViewPager.setAdapter(new TouchImageAdapter());
		mViewPager.setCurrentItem(pos);

		LAST_IMAGE_INDEX = arrImagesStrings.length - 1;
		// The caption drops every .jpg, so sunset.jpg shows as Wallpapers/sunset.
		txtcount.setText(("Wallpapers/" + arrImagesStrings[pos]).replace(
				".jpg", ""));
		Picasso.with(getApplicationContext()).load(
				Uri.parse("file:///android_asset/" + Foldername + "/"
						+ mViewPager));

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the caption on the page reached by swiping, prev, next or the picker.
				txtcount.setText(("Wallpapers/" + arrImagesStrings[position]).replace(".jpg", ""));

			}
		});

		imageprev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back one page and wraps from the first to the last: with 5 images, index 0
				// becomes -1 and then 4.
				currentPosition = mViewPager.getCurrentItem();

				int positionToMoveTo = currentPosition;
				positionToMoveTo--;
				if (positionToMoveTo < 0) {
					positionToMoveTo = LAST_IMAGE_INDEX;
				}
				NoOfActions++;

				NewCurrentPage = positionToMoveTo;
				// With AdsRatio 3, the 3rd, 6th and 9th press of any counted button lands here;
				// this branch does not move the pager, so the move relies on onAdClosed applying
				// NewCurrentPage.
				if (NoOfActions % AdsRatio == 0) {
					if (mInterstitial.isLoaded()) {
						mInterstitial.show();
					}
				} else {
					mViewPager.setCurrentItem(positionToMoveTo);
				}
			}
		});

		imagenext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With 5 images, index 4 gives 5, which the test below resets to 0.
				currentPosition = mViewPager.getCurrentItem();
				int positionToMoveTo = currentPosition;
				positionToMoveTo++;
				// Tests the index before the increment, so the last image wraps to 0.
				if (currentPosition == LAST_IMAGE_INDEX) {
					positionToMoveTo = 0;
				}
				NoOfActions++;

				NewCurrentPage = positionToMoveTo;
				if (NoOfActions % AdsRatio == 0) {
					if (mInterstitial.isLoaded()) {
						mInterstitial.show();
					}
				} else {
					mViewPager.setCurrentItem(positionToMoveTo);
				}

			}
		});

		imagegoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPosition = mViewPager.getCurrentItem();
				mViewPager.setCurrentItem(currentPosition);

				show();
			}
		});
		imageshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Counted like prev and next, but the share goes on whatever the ad does;
				// NewCurrentPage is the current page, so onAdClosed leaves the pager where it is.
				NoOfActions++;
				NewCurrentPage = mViewPager.getCurrentItem();
				if (NoOfActions % AdsRatio == 0) {
					if (mInterstitial.isLoaded()) {
						mInterstitial.show();
					}
				}

				save();
				// An empty return yields a File that does not exist, so uri stays null and the
				// chooser gets no stream.
				File file = new File(saveImageForShare(DefaultFolderName, 100));
				Uri uri = null;
				if (file.exists()) {
					uri = Uri.fromFile(file);
				}

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, uri);

				// Lets the user pick the app that receives the JPEG.
				startActivity(Intent.createChooser(share, "Share Image"));

			}
		});
		imgsetwall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skips the whole action, including the ad count, when no names were listed.
				if (arrImagesStrings != null && arrImagesStrings.length > 0) {
					NoOfActions++;
					NewCurrentPage = mViewPager.getCurrentItem();
					if (NoOfActions % AdsRatio == 0) {
						if (mInterstitial.isLoaded()) {
							mInterstitial.show();
						}
					}
					// Name of the current page, resolved under imagefolder by getBitmapFromAsset.
					String path = arrImagesStrings[mViewPager.getCurrentItem()];
					Log.d("Position Check", "onClick: path= " + path);
					Bitmap mBitmap = getBitmapFromAsset(
							ViewPager_Activity.this, path);
					WallpaperManager myWallpaperManager = WallpaperManager
							.getInstance(getApplicationContext());
					DisplayMetrics mDisplayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(
							mDisplayMetrics);
					int heightPixels = mDisplayMetrics.heightPixels;
					int widthPixels = 2 * mDisplayMetrics.widthPixels;
					// Integer division undoes the doubling before ceil runs: a 1080-pixel-wide
					// screen gives 2160 and then 1080, so the bitmap matches the screen size.
					widthPixels = (int) Math.ceil(widthPixels / 2);
					Bitmap resizebit = Bitmap.createScaledBitmap(mBitmap,
							widthPixels, heightPixels, true);
					try {
						myWallpaperManager.setBitmap(resizebit);
						// Requests a desired wallpaper size equal to the scaled bitmap.
						myWallpaperManager.suggestDesiredDimensions(
								widthPixels, heightPixels);
						Toast.makeText(ViewPager_Activity.this,
								"Wallpaper set", Toast.LENGTH_SHORT).show();

					} catch (IOException e) {
						// Reached on an IOException from setBitmap.
						Toast.makeText(ViewPager_Activity.this,
								"Error setting wallpaper", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Log.d("Position Check", "onClick: path= null ");
				}

			}
		});
		imgdown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NoOfActions++;
				// Download writes the same kind of file as share, into DefaultFolderName, and only
				// reports it; the ad count works as in share.
				NewCurrentPage = mViewPager.getCurrentItem();
				if (NoOfActions % AdsRatio == 0) {
					if (mInterstitial.isLoaded()) {
						mInterstitial.show();
					}
				}

				save();

				File file = new File(saveImageForShare(DefaultFolderName, 100));
				// The toast appears only when saveImageForShare produced an existing file; a
				// failure is silent.
				if (file.exists()) {
					Toast.makeText(getApplicationContext(), "Image Download",
							Toast.LENGTH_SHORT).show();

				}
			}
		});

	}

	/**
	 * Decodes imagefolder/name. Returns null when the asset cannot be opened or decoded.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String name) {
		AssetManager assetManager = context.getAssets();

		InputStream istr;
		// Stays null when opening fails, and decodeStream returns null for data it cannot decode.
		Bitmap bitmap = null;
		try {
			istr = assetManager.open("imagefolder/" + name);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {

		}
		return bitmap;
	}

	/**
	 * Lists the names under path in the assets and logs their count; returns null when the folder
	 * is empty or cannot be listed.
	 */
	private String[] listAssetFiles(String path) {

		String[] list;
		try {
			list = getAssets().list(path);
			if (list.length > 0) {
				System.out.println(list.length);
				return list;
			}
		} catch (IOException e) {
		}

		return null;
	}

	/**
	 * Builds one TouchImage_Activity view per name in arrImagesStrings and uses the view itself as
	 * the page key.
	 */
	public class TouchImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return arrImagesStrings.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each call overwrites the static img, so it holds the page built last, which need not
			// be the one on screen.
			img = new TouchImage_Activity(container.getContext());
			InputStream ims = null;
			try {
				ims = getAssets().open("imagefolder/" + arrImagesStrings[position]);

			} catch (IOException e) {

				e.printStackTrace();
			}
			// load image as Drawable
			Drawable d = Drawable.createFromStream(ims, null);
			// The drawable is built before the stream is closed; a failure to close is ignored.
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException e) {
				}
			}
			// set image to ImageView
			img.setImageDrawable(d);
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			// Returning the view as the key is what lets isViewFromObject use identity and
			// destroyItem remove it directly.
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;

		}

	}

	static Dialog d;
	private int currentPosition = 0;

	/**
	 * Opens a dialog whose picker runs from 0 to 50 whatever the image count; each turn of the
	 * wheel moves the pager at once, without counting an action.
	 */
	public void show() {

		currentPosition = mViewPager.getCurrentItem();

		final Dialog d = new Dialog(ViewPager_Activity.this);
		d.setTitle(R.string.app_name);
		d.setContentView(R.layout.dialog);

		NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
		np.setMaxValue(50);
		np.setMinValue(0);
		np.setSelected(true);
		// Stops the wheel at 0 and 50 instead of wrapping.
		np.setWrapSelectorWheel(false);
		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				mViewPager.setCurrentItem(newVal);
			}
		});

		d.show();
	}

	/**
	 * Turns on the pager's drawing cache and keeps the cached bitmap in final_image.
	 */
	private void save() {
		mViewPager.setDrawingCacheEnabled(true);
		final_image = mViewPager.getDrawingCache();
	}

	/**
	 * Subfolder of external storage that share and download write into.
	 */
	String DefaultFolderName = "Mobdro";
	private String tempimagepath = null;
	// an interstitial is shown on every AdsRatio-th action
	int AdsRatio = 3;

	/**
	 * Writes the current asset as JPEG (quality 0–100) to <external
	 * storage>/folderName/<UUID>.jpg and has it media-scanned. Returns "" with no images or an
	 * undecodable asset. Otherwise returns the path even if the write failed, so callers check
	 * exists().
	 */
	private String saveImageForShare(String folderName, int quality) {
		if (arrImagesStrings == null || arrImagesStrings.length <= 0) {
			return "";
		}
		String path = arrImagesStrings[mViewPager.getCurrentItem()];
		Log.d("Position Check", "onClick: path= " + path);
		Bitmap bitmap = getBitmapFromAsset(ViewPager_Activity.this, path);
		if (bitmap == null) {
			return "";
		}

		// Folder under external storage, ending in a separator so the file name can be appended.
		String folderPath = Environment.getExternalStorageDirectory() + File.separator
				+ folderName + File.separator;
		// The mkdirs result is ignored; if the folder is absent, createNewFile throws and the
		// IOException branch below catches it.
		new File(folderPath).mkdirs();
		// A random UUID name gives each call a new file, so repeated shares of one image leave
		// separate copies.
		String fileName = UUID.randomUUID().toString();
		tempimagepath = folderPath + fileName + ".jpg";
		File imageFile = new File(tempimagepath);
		String[] scanPaths = null;
		try {
			if (imageFile.exists()) {
				imageFile.delete();
				imageFile.createNewFile();
			} else {
				imageFile.createNewFile();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(
					imageFile);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
					fileOutputStream);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality,
					bufferedOutputStream);
			bufferedOutputStream.flush();
			bufferedOutputStream.close();
			// Set only after compress, flush and close succeed, which is what gates the scan
			// below.
			scanPaths = new String[] { imageFile.toString() };

		} catch (NullPointerException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}

		// only scan when the file was actually written
		if (scanPaths != null) {
			// Has the media scanner index the file so galleries can list it; the completion
			// callback does nothing.
			MediaScannerConnection.scanFile(ViewPager_Activity.this,
					scanPaths, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		}

		return tempimagepath;
	}

}
