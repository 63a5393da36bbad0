/*
 * Shows the privacy policy text and link with tappable links, and takes part in the ad manager's
 * flow: back requests an ad, and closing an interstitial ends the screen.
 */
package com.lantavel.template.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lantavel.template.Manager.WebelinxAdManager;
import com.lantavel.template.R;

public class PPActivity extends Activity implements WebelinxAdManager.AdManagerListener {

    @Override
    public void onBannerClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // Builds a new manager with this activity and false on every creation, then registers this
        // screen for its callbacks.
        new WebelinxAdManager(this,false);
        if(WebelinxAdManager.getInstance()!=null)
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        TextView prvPolicyText = (TextView) findViewById(R.id.txtPrivacyPolicyBody);
        // LinkMovementMethod makes links inside the text respond to taps.
        prvPolicyText.setMovementMethod(LinkMovementMethod.getInstance());

        TextView prvPolicyLink = (TextView) findViewById(R.id.txtPrivacyPolicyLink);
        prvPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        // Both branches finish; when a manager exists, showAd is called first with the
        // EnableKbBack placement.
        if (WebelinxAdManager.getInstance() != null
                && WebelinxAdManager.getInstance().showAd(getString(R.string.EnableKbBack))) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here and set again in onResume while this screen is in front.
        WebelinxAdManager.inApp = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.inApp = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate.
        if (WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().removeAdManagerListener(this);
    }

    @Override
    public void onInterstitialLoaded(String placement) {

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {

    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerFailedToLoad() {

    }

    @Override
    public void onInterstitialShow(String placement) {

    }

    @Override
    public void onInterstitialClose(String placement) {
        // Ends the screen once an interstitial is closed.
        finish();
    }

    @Override
    public void onNativeClicked() {

    }
}
