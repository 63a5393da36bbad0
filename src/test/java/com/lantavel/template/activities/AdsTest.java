/*
 * Drives the ad flow through real screens under Robolectric, with the keyboard set enabled and
 * default. The first test covers Main's banner and native ad and the exit ad. The second covers
 * the back interstitial on another screen and the conditions showAd checks on a manager built
 * directly.
 */
package com.lantavel.template.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lantavel.template.AdRecorder;
import com.lantavel.template.KeyboardState;
import com.lantavel.template.Manager.WebelinxAdManager;
import com.lantavel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void startScreenShowsBannerThenNativeAdAndExitAdOnBack() {
        KeyboardState.set(true, true);
        Main main = MainTest.launch();
        ViewGroup banner = main.findViewById(R.id.adsdkContent);
        ViewGroup nativeHolder = main.findViewById(R.id.native_ad_holder);
        AdView first = (AdView) banner.getChildAt(0);
        assertEquals(View.VISIBLE, nativeHolder.getVisibility());
        assertTrue(nativeHolder.getChildAt(0) instanceof UnifiedNativeAdView);
        // With a native ad present the banner container is hidden, yet it still holds the first
        // AdView.
        assertEquals(View.GONE, banner.getVisibility());

        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
        // A banner click makes the screen swap in a new AdView rather than add a second one.
        assertNotSame(first, banner.getChildAt(0));

        // Recording starts after Main has registered, so the recorder replaces Main's listener and
        // catches the native click.
        List<String> ads = AdRecorder.record();
        nativeHolder.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.contains("onNativeClicked"));

        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Back on Main ends in exitApp, which clears the instance and sets the ExitAd flag.
        assertNull(WebelinxAdManager.getInstance());
        assertTrue(main.getSharedPreferences(main.getPackageName() + ".Exit", 0).getBoolean("ExitAd", false));
    }

    @Test
    public void leavingAScreenShowsItsPlacementsInterstitialOnlyWhenLoadedAndInApp() {
        KeyboardState.set(true, true);
        MainTest.launch();
        PickLanguageActivity languages = Robolectric.buildActivity(PickLanguageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewGroup) languages.findViewById(R.id.adsdkContent)).getChildAt(0) instanceof AdView);
        List<String> ads = AdRecorder.record();
        languages.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the languages screen shows the interstitial with placement OtherBack, which the
        // recorder receives through onAdOpened.
        assertTrue(ads.contains("onInterstitialShow[OtherBack]"));
        assertTrue(languages.isFinishing());

        WebelinxAdManager.inApp = false;
        // Outside the app, showAd returns false even if the next interstitial has loaded.
        assertFalse(WebelinxAdManager.getInstance().showAd("OtherBack"));
        WebelinxAdManager lazy = new WebelinxAdManager(RuntimeEnvironment.getApplication());
        WebelinxAdManager.inApp = true;
        // A manager built without loadNow has no interstitial yet, so its first showAd only starts
        // the load. After idling it shows the ad, and the call right after fails while the
        // replacement loads.
        assertFalse(lazy.showAd("OtherBack"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lazy.showAd("OtherBack"));
        assertFalse(lazy.showAd("OtherBack"));
    }
}
