/*
 * Lists every file name in the imagefolder asset folder as a row, under a banner ad. Tapping row i
 * opens ViewPager_Activity at page i, which lists the same folder, so row and page positions line
 * up.
 */
package com.example.demoapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nortavia.wallpaper.tosa.R;

import java.io.IOException;
import java.util.ArrayList;

public class List_Activity extends Activity {
	ListView listView;

	ArrayList<List_Item> arritem;

	ListView_Adapter objAdapter;
	private String[] arrImagesStrings;
	String Foldername;

	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);

		// The banner request is sent at once; building the list does not wait for it.
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		listView = (ListView) findViewById(R.id.home_gridview);

		/****** Prepare Arraylist ******/

		arritem = new ArrayList<List_Item>();

		// Null when the folder is empty or cannot be listed; each name becomes the title of one
		// List_Item.
		arrImagesStrings = listAssetFiles("imagefolder");
		for (int i = 0; i < arrImagesStrings.length; i++) {
			List_Item objItem = new List_Item();
			objItem.setTitle(arrImagesStrings[i]);
			arritem.add(objItem);
		}

		/****** Setting the ListView adapter ******/

		objAdapter = new ListView_Adapter(this, R.layout.list_item, arritem);
		listView.setAdapter(objAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(
						getApplicationContext(),
						ViewPager_Activity.class);
				// Only the row index is passed; the pager resolves it against its own listing of
				// the folder.
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	/**
	 * Returns the names under path and prints their count, or returns null on an empty folder or
	 * an IOException.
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
}
