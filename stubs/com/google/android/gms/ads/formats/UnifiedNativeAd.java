// Stand-in for the ad network's SDK (com.google.android.gms.ads): a blank native ad, whose texts
// are empty; a tap on the view that shows it is reported as a click.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdEvents;
import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {
    private final AdListener adListener;

    public UnifiedNativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public CharSequence getHeadline() {
        return "";
    }

    public CharSequence getBody() {
        return "";
    }

    public CharSequence getCallToAction() {
        return "";
    }

    void reportClick() {
        AdEvents.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdClicked();
            }
        });
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
