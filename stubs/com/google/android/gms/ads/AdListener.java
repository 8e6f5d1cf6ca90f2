// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: the callbacks that the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
