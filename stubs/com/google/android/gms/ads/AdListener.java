/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (the ads SDK is not served here and is
 * not rebuilt). Every callback does nothing; the app's listeners override the ones they need.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
