// A plain stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here
// serves; not the real SDK.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
