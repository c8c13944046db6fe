// Stand-in for the Google Mobile Ads SDK's interstitial (an ad service, not served on the
// registries here). show() of a loaded ad reports onAdOpened; the user's close of the SDK's
// screen reaches the app through getAdListener().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        final int answer = AdRequest.answerFor(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = answer < 0;
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(answer);
                }
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }
    }
}
