// Stand-in for the Google Mobile Ads SDK's ad listener (an ad service, not served on the
// registries here): empty callbacks for a subclass to override.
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

    public void onAdLeftApplication() {
    }
}
