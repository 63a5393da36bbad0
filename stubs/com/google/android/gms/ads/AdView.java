// Stand-in for the ad network's SDK (com.google.android.gms.ads): a banner view that loads a
// blank ad and reports a tap on it as a click.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEvents.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && adListener != null) adListener.onAdClicked();
                    }
                });
            }
        });
    }

    /** Every ad unit gets the same blank ad, so the id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads in this stub with no ad size or ad unit id set, whereas the real AdView requires both
     * before loadAd. The fixed 50dp minimum height takes the place of a banner size.
     */
    public void loadAd(AdRequest request) {
        AdEvents.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
