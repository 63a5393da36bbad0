// Stand-in for the ad network's SDK (com.google.android.gms.ads): the view a native ad is shown
// in; a tap on it or on its call-to-action view is reported as a click on the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView;
    private MediaView mediaView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    /**
     * Clicks here come only from the whole view and from a call-to-action view set before this
     * call. The real view also reports clicks on its other registered asset views, and it fills
     * the MediaView with the ad's media, which this stub never does.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAd != null) nativeAd.reportClick();
            }
        };
        setOnClickListener(click);
        if (callToActionView != null) callToActionView.setOnClickListener(click);
    }
}
