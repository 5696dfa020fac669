// Stand-in for Play Services Ads' InterstitialAd (com.google.android.gms:play-services-ads): shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only logs; the real one opens a full-screen ad.
     */
    public void show() {
        Log.i("InterstitialAd", "show");
        loaded = false;
    }
}
