package com.example.demoapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nortavia.wallpaper.tosa.R;

/**
 * Start screen: the button moves on to List_Activity, showing the interstitial first when one has
 * loaded.
 */
public class Splash extends Activity {
	Button buttonstart;
	private InterstitialAd mInterstitial;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		buttonstart = (Button) findViewById(R.id.buttonstart);

		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(
				R.string.admob_publisher_interstitial_id));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(interstitialRequest);
		mInterstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			// When an interstitial is shown, closing it is the only way on to List_Activity.
			// finish() keeps the splash off the back stack.
			public void onAdClosed() {
				super.onAdClosed();
				Splash.this.finish();
				Intent i = new Intent(Splash.this.getApplicationContext(),
						List_Activity.class);
				startActivity(i);
			}
		});

		buttonstart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no ad loaded yet, go straight on so the user never waits for one.
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				} else {
					Splash.this.finish();
					Intent i = new Intent(Splash.this.getApplicationContext(),
							List_Activity.class);
					startActivity(i);
				}

			}
		});
	}
}
