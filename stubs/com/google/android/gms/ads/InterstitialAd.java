// Stand-in for the ad network's SDK (com.google.android.gms.ads): a full-screen ad that loads a
// blank ad; once shown it reports that it opened and stays up, as there is no screen to close it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Every ad unit gets the same blank ad, so the id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads in this stub with no ad unit id set, whereas the real InterstitialAd needs the id
     * before loadAd.
     */
    public void loadAd(AdRequest request) {
        AdEvents.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AdEvents.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdOpened();
            }
        });
    }
}
