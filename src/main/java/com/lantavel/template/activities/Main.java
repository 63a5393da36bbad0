/*
 * Main screen of a keyboard app: it walks the user through enabling the keyboard, making it the
 * default input method and then opening its settings, and it hosts banner, native and interstitial
 * ads. onCreate finds the views, reads the keyboard's enabled/default status and registers this
 * activity as the ad manager's listener. checkIfEnabledAndDefaultKB runs again on resume, after
 * the input method picker and after a click, and its result picks which single setup row is
 * visible. Ad callbacks swap banner and native views in the shared holders, and the static
 * EnableKeyboardRequest flag carries the trip to system settings across to onResume.
 */
package com.lantavel.template.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lantavel.template.Manager.WebelinxAdManager;
import com.lantavel.template.R;
import com.lantavel.template.SharedPreferencesCompat;
import com.lantavel.template.services.MyIntentService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class Main extends Activity implements View.OnClickListener, WebelinxAdManager.AdManagerListener {
    /**
     * Values passed to showAlertDialog to pick the intro warning text or the tutorial text.
     */
    private static final int DIALOG_INTRO = 0;
    private static final int DIALOG_INFO = 1;
    /**
     * Steps of the input method picker flow kept in mState: NONE means idle, PICKING means the
     * picker was just opened, and CHOSEN means it has taken window focus away.
     */
    private static final int NONE = 0;
    private static final int PICKING = 1;
    private static final int CHOSEN = 2;
    /**
     * Parsed from the has_more_apps string: 0 hides the more-keyboards row, 1 opens MoreKeyboards
     * and 2 opens the channel link.
     */
    int moreAppsMode = 0;
    String channelLink = "";
    /**
     * Set once a native ad is shown, so that a banner loading later stays hidden.
     */
    boolean nativeLoaded = false;
    private int mState;
    private boolean isEnabledKB, isDefaultKB;
    RelativeLayout enableKB, defaultKB, settingsKB, infoKB, moreKB,BannerHolder,nativeAdHolder,emptyView;
    TextView enableKBtext, defaultKBtext, settingsKBtext, instructionsText,moreKbText;
    Typeface tf;

    /**
     * Set when the user is sent to the input method settings; checked in <code>onResume</code> to show an ad
     * after returning.
     */
    public static boolean EnableKeyboardRequest;
    private TextView privacyTxt;
    UnifiedNativeAd nativeAd;
    /**
     * Set when the native ad is clicked, so that the next onResume skips one native ad request.
     */
    private boolean nativeClicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up before the status check because checkIfEnabledAndDefaultKB updates
        // their visibility; a layout inflation error is only printed, and the lookups that follow
        // then fail inside initializeViews.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.main);
        }catch (RuntimeException e){
            e.printStackTrace();
        }
        new WebelinxAdManager(getApplicationContext(), true);
        initializeViews();
        initializeVariables();
        checkIfEnabledAndDefaultKB();
        mState = NONE;
        createShortcuts();
        initImageLoader();
        // The listener is registered before the banner is added, so banner callbacks reach this
        // activity; getInstance may return null, so each use is guarded.
        if(WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
            WebelinxAdManager.getInstance().loadUnityExitAd(this);
        }
        initBannerAM();
        // The intro warning is shown only while the keyboard is not yet enabled in system
        // settings.
        if (!isEnabledKB) {
            showAlertDialog(DIALOG_INTRO);
        }
    }

    /**
     * Adds the manager's banner to the holder. When no manager instance exists, the holder is
     * looked up again and cleared, and a banner is added only if an instance has appeared by then.
     */
    private void initBannerAM(){
        if(BannerHolder != null) {
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            } else {
                BannerHolder = (RelativeLayout) findViewById(R.id.adsdkContent);
                BannerHolder.removeAllViews();
                if (WebelinxAdManager.getInstance() != null) {
                    BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
                }
            }
        }
    }
    ImageLoader imageLoader;


    /**
     * Sets up the shared ImageLoader singleton with disc caching, stretched exact scaling and
     * RGB_565 bitmaps (2 bytes per pixel instead of 4 for ARGB_8888). Weakly held memory-cache
     * entries can be reclaimed by the garbage collector when memory runs short.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(
                defaultOptions).memoryCache(new WeakMemoryCache()).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    private void initializeVariables() {
        isEnabledKB = false;
        isDefaultKB = false;
    }

    /**
     * Builds a title-less dialog from dialog_layout, with a transparent window background so only
     * the layout's own drawing shows. DIALOG_INTRO fills in the warning texts and DIALOG_INFO the
     * tutorial texts, both formatted with the keyboard's name. Any other value keeps the layout's
     * default text. The single button only dismisses the dialog.
     */
    private void showAlertDialog(int KBState) {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.dialog_layout);
        TextView dialogText = (TextView) alertDialog.findViewById(R.id.dialog_text_caption);
        dialogText.setTypeface(tf);
        TextView dialogContainer = (TextView) alertDialog.findViewById(R.id.dialog_text);
        dialogContainer.setTypeface(tf);
        if (KBState == DIALOG_INTRO) {
            dialogText.setText(getString(R.string.main_warning_caption));
            dialogContainer.setText(getString(R.string.main_warning_warning,
                    getString(R.string.english_ime_name)));
        } else if (KBState == DIALOG_INFO) {
            dialogText.setText(getString(R.string.main_tutorial_caption));
            dialogContainer.setText(getString(R.string.main_tutorial_text_1,
                    getString(R.string.english_ime_name),getString(R.string.english_ime_name)));

        }
        Button dialogBtn = (Button) alertDialog.findViewById(R.id.dialog_button);
        dialogBtn.setTypeface(tf);
        dialogBtn.setBackgroundResource(R.drawable.btn_empty);
        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Exactly one of the three setup rows is visible. Not enabled shows "enable", enabled but not
     * default shows "set default", and enabled and default shows "settings". A view that was never
     * found makes this throw NullPointerException, which the caller catches.
     */
    private void enableOrDisableOptions() throws NullPointerException {
        if (isEnabledKB) {
            enableKB.setVisibility(View.GONE);
            if (isDefaultKB) {
                defaultKB.setVisibility(View.GONE);
                settingsKB.setVisibility(View.VISIBLE);
            } else {
                defaultKB.setVisibility(View.VISIBLE);
                settingsKB.setVisibility(View.GONE);
            }
        } else {
            enableKB.setVisibility(View.VISIBLE);
            defaultKB.setVisibility(View.GONE);
            settingsKB.setVisibility(View.GONE);
        }
    }

    /**
     * On API 25 and above, publishes three dynamic launcher shortcuts: open this screen, open
     * MoreKeyboards, and view the channel link.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createShortcuts() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                ShortcutInfo shortcut1 = new ShortcutInfo.Builder(this, "id0")
                        .setShortLabel(getString(R.string.shortcut_text_open_app_short))
                        .setLongLabel(getString(R.string.shortcut_text_open_app, getString(R.string.english_ime_name)))
                        .setIcon(Icon.createWithResource(this, R.drawable.ic_open_app))
                        .setIntent(new Intent(Intent.ACTION_MAIN, Uri.EMPTY, getApplicationContext(),
                                Main.class))
                        .build();
                ShortcutInfo shortcut2 = new ShortcutInfo.Builder(this, "id1")
                        .setShortLabel(getString(R.string.shortcut_text_more_kb_short))
                        .setLongLabel(getString(R.string.shortcut_text_more_kb))
                        .setIcon(Icon.createWithResource(this, R.drawable.ic_more_keyboards))
                        .setIntent(new Intent(Intent.ACTION_MAIN, Uri.EMPTY, getApplicationContext(),
                                MoreKeyboards.class))
                        .build();
                ShortcutInfo shortcut3 = new ShortcutInfo.Builder(this, "id2")
                        .setShortLabel(getString(R.string.shortcut_text_open_channel_short))
                        .setLongLabel(getString(R.string.shortcut_text_open_channel))
                        .setIcon(Icon.createWithResource(this, R.drawable.ic_channel_link))
                        .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_to_channel))))
                        .build();
                List<ShortcutInfo> shortcuts = new ArrayList<ShortcutInfo>();
                shortcuts.add(shortcut1);
                shortcuts.add(shortcut2);
                shortcuts.add(shortcut3);
                // setDynamicShortcuts replaces the whole dynamic set, so running onCreate again
                // does not add duplicates; an IllegalStateException here is swallowed so onCreate
                // can go on.
                shortcutManager.setDynamicShortcuts(shortcuts);
            }
        }catch (IllegalStateException e){
        }
    }

    /**
     * Any RuntimeException raised while setting up views shows a toast and finishes the activity.
     * This covers a view missing from the layout and a has_more_apps value that is not an integer,
     * which throws NumberFormatException.
     */
    private void initializeViews() {
        try {
            // The typeface is loaded first because every setTypeface call below uses it.
            tf = Typeface.createFromAsset(getAssets(), "arial.ttf");
            moreAppsMode = Integer.parseInt(getString(R.string.has_more_apps));
            channelLink = getString(R.string.link_to_channel);
            BannerHolder = (RelativeLayout) findViewById(R.id.adsdkContent);
            nativeAdHolder = (RelativeLayout) findViewById(R.id.native_ad_holder);
            emptyView = (RelativeLayout) findViewById(R.id.empty);
            if(emptyView != null) emptyView.setVisibility(View.VISIBLE);

            enableKB = (RelativeLayout) findViewById(R.id.enable_kb_layout);
            enableKB.setOnClickListener(this);
            defaultKB = (RelativeLayout) findViewById(R.id.default_kb_layout);
            defaultKB.setOnClickListener(this);
            settingsKB = (RelativeLayout) findViewById(R.id.customize_kb_layout);
            settingsKB.setOnClickListener(this);
            infoKB = (RelativeLayout) findViewById(R.id.instructions_layout);
            infoKB.setOnClickListener(this);

            enableKBtext = (TextView) findViewById(R.id.enable_kb_text);
            enableKBtext.setTypeface(tf);
            defaultKBtext = (TextView) findViewById(R.id.default_kb_text);
            defaultKBtext.setTypeface(tf);
            settingsKBtext = (TextView) findViewById(R.id.customize_kb_text);
            settingsKBtext.setTypeface(tf);
            moreKbText = (TextView) findViewById(R.id.more_keyboards_text);
            moreKbText.setTypeface(tf);
            instructionsText = (TextView) findViewById(R.id.instructions_text);
            instructionsText.setTypeface(tf);

            moreKB = (RelativeLayout) findViewById(R.id.more_keyboards);
            moreKB.setOnClickListener(this);
            // Only mode 0 hides the row; 1, 2 or any other number shows it.
            if (moreAppsMode == 0) {
                findViewById(R.id.more_kb_holder).setVisibility(View.GONE);
            } else {
                findViewById(R.id.more_kb_holder).setVisibility(View.VISIBLE);
            }
            privacyTxt = (TextView) findViewById(R.id.privacyPolicy);
            privacyTxt.setOnClickListener(this);

        } catch (RuntimeException e) {
            Toast.makeText(this, "Error occurred, please try again", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enable_kb_layout:
                // The flag is static so it still holds when the user comes back from the settings
                // screen; onResume clears it and shows the EnableKbBack ad.
                EnableKeyboardRequest = true;
                Intent nIntent = new Intent(this, MyIntentService.class);
                startService(nIntent);

                try {
                    // Opening input method settings can fail on devices with no activity for that
                    // action; the exception is only printed.
                    startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 2000);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.default_kb_layout:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // Opening the picker sets PICKING so onWindowFocusChanged can detect when it
                    // closes. The check right after runs before the user has chosen, so the rows
                    // only change on the later re-check.
                    inputMethodManager.showInputMethodPicker();
                    mState = PICKING;
                } else {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
                checkIfEnabledAndDefaultKB();
                break;
            case R.id.customize_kb_layout:
                startActivity(new Intent(this, MainSettingsActivity.class));
                break;
            case R.id.instructions_layout:
                showAlertDialog(DIALOG_INFO);
                break;
            case R.id.more_keyboards:
                // The null button listeners are replaced inside onShow, because getButton returns
                // the buttons only after the dialog has been shown. Setting them there means only
                // the dialog's own dismiss calls close it, and setCancelable(false) blocks
                // back-press dismissal.
                final AlertDialog appsDialog = new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("Ad")
                        .setMessage("Do you want to see more apps?")
                        .setPositiveButton("Yes", null)
                        .setNegativeButton("No", null).create();

                appsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button positive = appsDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button negative = appsDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        positive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Mode 1 opens MoreKeyboards, mode 2 opens the channel link and
                                // ignores any failure to start it, and any other mode only
                                // dismisses the dialog.
                                if (moreAppsMode == 1) {
                                    Intent intentMoreApps = new Intent(Main.this, MoreKeyboards.class);
                                    startActivity(intentMoreApps);
                                } else if (moreAppsMode == 2) {

                                    try {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(getString(R.string.link_to_channel)));
                                        startActivity(i);
                                    } catch (Exception e) {
                                        // do nothing
                                    }
                                }
                                appsDialog.dismiss();
                            }
                        });
                        negative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appsDialog.dismiss();
                            }
                        });
                    }
                });
                appsDialog.show();
                break;

            case R.id.privacyPolicy:
                Intent pp = new Intent(Main.this, PPActivity.class);
                startActivity(pp);
                break;
        }
    }


    /**
     * The hasFocus value is not read; the picker is tracked by counting focus changes. Example:
     * the picker opens and takes focus, moving PICKING to CHOSEN; it closes and focus returns, so
     * the status is re-checked and the state goes back to NONE.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mState == PICKING) {
            mState = CHOSEN;
        } else if (mState == CHOSEN) {
            checkIfEnabledAndDefaultKB();
            mState = NONE;
        }
    }

    /**
     * Checks whether this keyboard is enabled and whether it is the current default, then updates the options shown.
     */
    private void checkIfEnabledAndDefaultKB() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledInputMethodList = inputMethodManager.getEnabledInputMethodList();

        isEnabledKB = false;
        isDefaultKB = false;

        int size = enabledInputMethodList.size();
        // isEnabledKB becomes true if any enabled input method belongs to this package.
        // isDefaultKB is decided by the one enabled entry whose id equals the system default id,
        // and is true only when that entry is from this package. If the default is not among the
        // enabled entries, it stays false.
        for (int i = 0; i < size; ++i) {
            final InputMethodInfo imi = enabledInputMethodList.get(i);
            if (imi.getPackageName().equals(this.getPackageName())) {
                isEnabledKB = true;
            }
            final String defaultKBID = Settings.Secure.getString(
                    getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            if (imi.getId().equals(defaultKBID)) {
                if (imi.getPackageName().equals(this.getPackageName())) {
                    isDefaultKB = true;
                } else isDefaultKB = false;
            }
        }

        // The NullPointerException is caught so that a status check made when views were not found
        // does not crash the activity.
        try {
            enableOrDisableOptions();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back press tells the ad manager the app is exiting and then closes this screen.
        WebelinxAdManager.getInstance().exitApp();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // inApp is a static flag on the manager, set true in onResume and false here, so it marks
        // whether this screen is in the foreground.
        WebelinxAdManager.inApp = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        WebelinxAdManager.inApp = true;
        // Re-checked on every resume because the user may have enabled or switched keyboards in
        // system settings while away.
        checkIfEnabledAndDefaultKB();
        if (EnableKeyboardRequest) {
            EnableKeyboardRequest = false;

            if (WebelinxAdManager.getInstance() != null) {
                WebelinxAdManager.getInstance().showAd(getString(R.string.EnableKbBack));
            }

        }

        if(WebelinxAdManager.getInstance() != null) WebelinxAdManager.getInstance().setAdManagerListener(this);
        // A native ad click already requested a new ad in onNativeClicked, so the first resume
        // after the click clears the flag instead of requesting again.
        if (WebelinxAdManager.getInstance() != null && !nativeClicked){
            WebelinxAdManager.getInstance().getNativeAd();
        }else if(nativeClicked){
            nativeClicked = false;
        }
        // The banner holder is looked up again only when it was never found; otherwise the
        // existing banner stays.
        if (BannerHolder == null) {
            BannerHolder = (RelativeLayout) findViewById(R.id.adsdkContent);
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static rateShown flag, stores ExitAd = false in the "<package>.Exit"
        // preferences and FIRST_TIME_SP = false in the default preferences.
        MainSettingsActivity.rateShown = false;
        SharedPreferences exitPref = getSharedPreferences(this.getPackageName()+".Exit", MODE_PRIVATE);
        exitPref.edit().putBoolean("ExitAd", false).apply();
        SharedPreferences FIRST_TIME_SP = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = FIRST_TIME_SP.edit();
        edit.putBoolean("FIRST_TIME_SP", false);
        SharedPreferencesCompat.apply(edit);

        Log.v("TEST_TEST_TEST", "ON DESTROY");
        // Only the first child is destroyed, and it is cast to AdView, so the holder must contain
        // the manager's banner at that position.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
        }
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().exitApp();
        }

    }

    @Override
    public void onInterstitialLoaded(String placeId) {

    }

    /**
     * Closing any interstitial, whatever its placeId, tells the manager the app is exiting and
     * finishes this activity.
     */
    @Override
    public void onInterstitialClose(String placeId) {
        WebelinxAdManager.getInstance().exitApp();
        finish();
    }

    @Override
    public void onInterstitialShow(String placeId) {

    }

    /**
     * Marks the click and asks for a replacement native ad right away; the new ad arrives through
     * onNativeLoaded.
     */
    @Override
    public void onNativeClicked() {
        nativeClicked = true;
        if(WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().getNativeAd();
        }
    }

    /**
     * A non-null ad hides the banner and replaces the holder's contents with a newly inflated
     * native view. The asset views are registered before setNativeAd so the ad binds to them. A
     * null ad, or a layout without the holder, hides the native holder instead.
     */
    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd) {
        nativeAd = unifiedNativeAd;
        UnifiedNativeAdView adView;
        if(nativeAd != null && nativeAdHolder != null){
            nativeLoaded = true;
            BannerHolder.setVisibility(View.GONE);
            adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad, null);
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setMediaView((MediaView) adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            ((TextView)adView.getHeadlineView()).setText(reformatText(nativeAd.getHeadline(), 30));
            ((TextView)adView.getBodyView()).setText(reformatText(nativeAd.getBody(), 90));
            ((TextView)adView.getCallToActionView()).setText(reformatText(nativeAd.getCallToAction(), 15));
            adView.setNativeAd(nativeAd);
            nativeAdHolder.removeAllViews();
            nativeAdHolder.setVisibility(View.VISIBLE);
            nativeAdHolder.addView(adView);
            Log.v("NATIVE_TEST", "object received");
        }else {
            if(nativeAdHolder != null) nativeAdHolder.setVisibility(View.GONE);
            Log.v("NATIVE_TEST", "object NOT received");
        }
    }
    /**
     * Returns text unchanged when it fits. A longer one is cut to the first endValue characters
     * followed by "...". Example: a 40-character headline with endValue 30 becomes 30 characters
     * plus "...", 33 in total. A null text becomes an empty string.
     */
    public CharSequence reformatText(CharSequence text, int endValue){
        if (text != null){
             return text.length() > endValue ?  text.subSequence(0, endValue) + "..." : text;
        }else{
            return "";
        }
    }

    @Override
    public void onBannerClicked() {
        // A clicked banner is destroyed and replaced with a fresh one from the manager, but only
        // when the holder already has a child.
        if (BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();//destroy the previous banner
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    public void onBannerLoaded() {
        if(BannerHolder != null) {
            // A banner load does not show the holder once a native ad has taken its place.
            if(!nativeLoaded) BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        if(BannerHolder != null) BannerHolder.setVisibility(View.GONE);
    }
}
