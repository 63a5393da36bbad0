/*
 * Wraps the Google Mobile Ads SDK behind a single listener. Every ad callback is forwarded to
 * whichever screen registered last, and each forward checks for null because screens come and go.
 * The constructor initialises the SDK with the app id and makes itself the instance that
 * getInstance returns, so a manager must be built before any screen calls getInstance. The
 * interstitial is kept one step ahead: showAd starts a fresh load before showing the loaded ad.
 * The placement given to showAd comes back through the interstitial callbacks. exitApp ends the
 * cycle by clearing both the listener and the instance.
 */
package com.lantavel.template.Manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lantavel.template.R;

/**
 * The app's one way to the ad network: banners, native ads, the interstitial shown when a screen
 * is left, and the exit ad. The screens reach the manager made last through getInstance().
 */
public class WebelinxAdManager {

    /**
     * True while one of the app's screens is in the foreground; interstitials show only then.
     */
    public static boolean inApp;
    /**
     * The manager constructed last; exitApp sets it back to null.
     */
    private static WebelinxAdManager instance;

    /**
     * The application context, so a manager that outlives a screen does not hold that screen;
     * banners and the exit ad take an Activity instead.
     */
    private final Context context;
    private AdManagerListener listener;
    /**
     * The next interstitial to show. It is null until the first load, and each show replaces it
     * with a new one that is still loading.
     */
    private InterstitialAd interstitial;
    private InterstitialAd exitAd;
    /**
     * The placement passed to every interstitial callback. Loads that finish before the first show
     * report this initial value.
     */
    private String placement = "";

    public interface AdManagerListener {
        void onInterstitialLoaded(String placement);

        void onInterstitialClose(String placement);

        void onInterstitialShow(String placement);

        void onNativeClicked();

        void onNativeLoaded(UnifiedNativeAd nativeAd);

        void onBannerClicked();

        void onBannerLoaded();

        void onBannerFailedToLoad();
    }

    /**
     * A manager that starts loading its interstitial on the first showAd.
     */
    public WebelinxAdManager(Context context) {
        this(context, false);
    }

    /**
     * @param loadNow whether the interstitial starts loading at once
     */
    public WebelinxAdManager(Context context, boolean loadNow) {
        this.context = context.getApplicationContext();
        MobileAds.initialize(this.context, this.context.getString(R.string.AdMobAppID));
        // Each new manager replaces the one getInstance returned, even while the old one still has
        // a listener.
        instance = this;
        if (loadNow) {
            loadInterstitial();
        }
    }

    public static WebelinxAdManager getInstance() {
        return instance;
    }

    public void setAdManagerListener(AdManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener while it is still the given screen, so a destroyed screen gets no more
     * events and a screen resumed since keeps its own.
     */
    public void removeAdManagerListener(AdManagerListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    private void loadInterstitial() {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.InterstitialAdMob));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The listener is read when the event fires, not when the ad was requested, so a
                // load started for one screen reports to whichever screen is registered by then.
                if (listener != null) listener.onInterstitialLoaded(placement);
            }

            @Override
            public void onAdOpened() {
                if (listener != null) listener.onInterstitialShow(placement);
            }

            @Override
            public void onAdClosed() {
                if (listener != null) listener.onInterstitialClose(placement);
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial for the given placement and starts loading the next one.
     *
     * @return false when none is loaded or no screen of the app is in the foreground
     */
    public boolean showAd(String placement) {
        // The first call only starts loading and reports no show, so a manager built with loadNow
        // false needs a second call after the load, as the lazy manager in AdsTest shows.
        if (interstitial == null) {
            loadInterstitial();
            return false;
        }
        if (!inApp || !interstitial.isLoaded()) {
            return false;
        }
        // Set before show so that onAdOpened reports it. The replacement created next reads the
        // same field, so its own load event also reports this placement.
        this.placement = placement;
        // The loaded ad is kept aside because loadInterstitial overwrites the field. The next ad
        // therefore loads while this one is on screen, and a call right after returns false until
        // that load ends.
        InterstitialAd loaded = interstitial;
        loadInterstitial();
        loaded.show();
        return true;
    }

    /**
     * A new banner that is loading; its events go to the listener.
     */
    public AdView getBanner(Activity activity) {
        // Each call makes a new view for the caller to place in a layout; all banners report to
        // the one shared listener.
        AdView banner = new AdView(activity);
        banner.setAdUnitId(context.getString(R.string.BannerAdMob));
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onBannerLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) listener.onBannerFailedToLoad();
            }

            @Override
            public void onAdClicked() {
                if (listener != null) listener.onBannerClicked();
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }

    /**
     * Loads a native ad; the listener gets it, or null when none could be loaded.
     */
    public void getNativeAd() {
        AdLoader loader = new AdLoader.Builder(context, context.getString(R.string.NativeAdMob))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        if (listener != null) listener.onNativeLoaded(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load arrives as onNativeLoaded with null, so the listener must
                        // treat null as no ad.
                        if (listener != null) listener.onNativeLoaded(null);
                    }

                    @Override
                    public void onAdClicked() {
                        if (listener != null) listener.onNativeClicked();
                    }
                })
                .build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads the interstitial that exitApp shows.
     */
    public void loadUnityExitAd(Activity activity) {
        // Each call replaces the previous exit ad; exitApp shows whichever was loaded last.
        exitAd = new InterstitialAd(activity);
        exitAd.setAdUnitId(context.getString(R.string.ExitAdMob));
        exitAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the exit ad once a run (until Main clears the ExitAd flag), then releases the manager,
     * so getInstance() is null afterwards.
     */
    public void exitApp() {
        // The flag lives in its own preference file, the package name plus .Exit, which AdsTest
        // reads back.
        SharedPreferences exitPref = context.getSharedPreferences(context.getPackageName() + ".Exit", Context.MODE_PRIVATE);
        if (exitAd != null && exitAd.isLoaded() && !exitPref.getBoolean("ExitAd", false)) {
            exitAd.show();
        }
        // The flag is set even when nothing was shown, so later exitApp calls in the same run show
        // no exit ad either.
        exitPref.edit().putBoolean("ExitAd", true).apply();
        listener = null;
        // getInstance now returns null until a new manager is built, so callers must check for
        // null.
        instance = null;
    }
}
