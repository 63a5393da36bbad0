/*
 * Lets the user tick languages and saves the ticked two-letter codes as a comma-separated string
 * under selected_languages in the default preferences. onCreate rebuilds a static map from code to
 * ticked state out of that string. The recycler adapter shows the language array, and the save
 * button walks that array again to write the string back. The screen closes itself on resume
 * whenever this app's keyboard is not the default input method. It also carries a banner ad and a
 * back-press ad through WebelinxAdManager.
 */
package com.lantavel.template.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lantavel.template.Manager.WebelinxAdManager;
import com.lantavel.template.R;
import com.lantavel.template.SharedPreferencesCompat;
import com.lantavel.template.adapters.LanguageListRecyclerAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Activity through which the users can select which languages they want to see in their language list.
 */

public class PickLanguageActivity extends Activity implements WebelinxAdManager.AdManagerListener {

    TextView saveLanguagesText;
    Typeface tf;
    RelativeLayout saveButton;
    RecyclerView languageListRecycler;
    /**
     * Public and static so code outside this activity can read and change the ticks; it is rebuilt
     * in each onCreate and keyed by the two-letter code.
     */
    public static HashMap<String, Boolean> checkedLanguagesArray;
    /**
     * Set by the save button: the codes, each followed by a comma, or null when nothing is ticked.
     */
    public static String checkedLanguages;
    public static String selectedLanguagePref;
    String[] languageList;
    /**
     * Counted in onCreate from the stored string; this class does not update it after that.
     */
    public static int numberOfSelectedLanguages;
    LanguageListRecyclerAdapter languageAdapter;
    boolean cmsShouldExit = false;
    RelativeLayout BannerHolder;
    View header;
    ImageView backButton;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            AdView adView = (AdView) BannerHolder.getChildAt(0);
            adView.destroy();
        }
        if (WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().removeAdManagerListener(this);
    }

    @Override
    public void onBannerClicked() {
        // Swaps a clicked banner for a new one; the holder must be set and its first child must be
        // an AdView.
        if (BannerHolder.getChildCount() > 0) {
            AdView view = (AdView) BannerHolder.getChildAt(0);
            view.destroy();
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null)
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WebelinxAdManager.inApp = false;
    }

    @Override
    public void onInterstitialLoaded(String placement) {

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {

    }

    @Override
    public void onBannerLoaded() {
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.GONE);
    }

    @Override
    public void onInterstitialShow(String placement) {

    }

    @Override
    public void onInterstitialClose(String placement) {
        finish();
    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onBackPressed() {
        // Both branches finish; when a manager exists, showAd runs first for the OtherBack
        // placement.
        if (WebelinxAdManager.getInstance() != null
                && !WebelinxAdManager.getInstance().showAd(getString(R.string.OtherBack))) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        WebelinxAdManager.inApp = true;
        // Leaves the screen when this app's keyboard is not the default input method.
        if (!isEnabled()) {
            finish();
        }
        if (cmsShouldExit) finish();
    }

    /**
     * Despite its name, this tests the default keyboard rather than just an enabled one. It
     * returns true only when some enabled input method's id equals the system default id and that
     * method belongs to this package. With no match, or a null default id, the result is false.
     */
    public boolean isEnabled() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = imm.getEnabledInputMethodList();
        int size = list.size();
        final String id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        boolean isKeyboardDefault = false;
        for (int i = 0; i < size; i++) {
            InputMethodInfo imi = list.get(i);
            if (imi.getId().equals(id)) {
                isKeyboardDefault = imi.getPackageName().equals(getPackageName());
            }
        }
        return isKeyboardDefault;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        if(WebelinxAdManager.getInstance() == null)
        {
            new WebelinxAdManager(getApplicationContext());
        }
        // Retrieve the selected languages from the user preferences
        selectedLanguagePref = PreferenceManager.getDefaultSharedPreferences(this).getString("selected_languages", "");
        // Create an array which holds the values from the resources, and a hash map variable which holds the checklist for each language
        languageList = getResources().getStringArray(R.array.languages_list_array);
        checkedLanguagesArray = new HashMap<String, Boolean>();
        // Reset the counter of selected languages
        numberOfSelectedLanguages = 0;
        // Each key is the two characters just before the last one, so an entry ending in "(en)"
        // gives "en"; every entry therefore needs at least three characters. The contains test
        // matches only whole stored codes, because keys are two letters and the stored string adds
        // only commas between them.
        for (int i = 0; i < languageList.length; i++) {
            // Create a key from the languageList array which will be used for the hash table keys (the two-letter language code)
            String languageKey = languageList[i].substring(languageList[i].length() - 3, languageList[i].length() - 1);
            boolean isChecked = selectedLanguagePref.contains(languageKey);
            checkedLanguagesArray.put(languageKey, isChecked);
            if (isChecked) numberOfSelectedLanguages++;
        }
        if (WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        initializeViews();
        SharedPreferences settings = getSharedPreferences("Customize", MODE_PRIVATE);
        // Writes false under Customize in the separate Customize preferences file on each
        // creation.
        settings.edit().putBoolean("Customize", false).apply();
        initBannerAM();
    }

    /**
     * Adds the manager's banner to the adsdkContent holder set in initializeViews. Without a
     * manager it clears that container; without a holder it does nothing.
     */
    private void initBannerAM() {
        if(BannerHolder!=null)
        {
            if(WebelinxAdManager.getInstance()!=null)
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            else
            {
                BannerHolder = (RelativeLayout) findViewById(R.id.adsdkContent);
                BannerHolder.removeAllViews();
                if (WebelinxAdManager.getInstance() != null)
                    BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }

    private void initializeViews() {
        tf = Typeface.createFromAsset(getAssets(), "arial.ttf");

        saveLanguagesText = (TextView) findViewById(R.id.save_languages_text);
        saveLanguagesText.setTypeface(tf);

        // initBannerAM adds the banner to this holder after initializeViews returns.
        BannerHolder = (RelativeLayout) findViewById(R.id.adsdkContent);

        // Top Bar Back Button
        header = findViewById(R.id.header);
        backButton = (ImageView) header.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Initialize the recycler view
        languageListRecycler = (RecyclerView) findViewById(R.id.languages_recycler_view);
        // The adapter gets the same array as languageList, so adapter positions and the keys built
        // from languageList refer to the same entries.
        languageAdapter = new LanguageListRecyclerAdapter(this, getResources().getStringArray(R.array.languages_list_array));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        languageListRecycler.setAdapter(languageAdapter);
        languageListRecycler.setHasFixedSize(true); // The size of the recycler view doesn't change by adding items
        languageListRecycler.setLayoutManager(layoutManager); // Layout manager of linear layout is assigned
        languageListRecycler.setItemAnimator(new DefaultItemAnimator());

        // Empty the current languages
        checkedLanguages = "";

        saveButton = (RelativeLayout) findViewById(R.id.save_languages);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedLanguages = "";
                // Create the string from which the keyboard will read the data
                for (int i = 0; i < checkedLanguagesArray.size(); i++) {
                    // Create the key for each language list item from the element in the languages array (only take the two-letter code)
                    String key = languageList[i].substring(languageList[i].length() - 3, languageList[i].length() - 1);
                    // Check if the language has been checked
                    if (checkedLanguagesArray.get(key)) {
                        // Keeps the array's order, so ticked en and de give "en,de," with a
                        // trailing comma. The loop runs up to the map's size but indexes
                        // languageList, so it covers every entry only while all keys in the array
                        // are distinct.
                        checkedLanguages += key + ",";
                    }
                }
                if (checkedLanguages.length() < 1) {
                    // An empty result becomes null, and putString with null removes the key, so
                    // the next onCreate reads the "" default.
                    checkedLanguages = null;
                }

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(PickLanguageActivity.this).edit();
                editor.putString("selected_languages", checkedLanguages);
                // Writes through the SharedPreferencesCompat helper, then the screen closes.
                SharedPreferencesCompat.apply(editor);

                finish();
            }
        });
    }

}
