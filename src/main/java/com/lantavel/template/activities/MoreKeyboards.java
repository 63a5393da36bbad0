/*
 * Shows a screen of promoted apps. A background task parses the promotion data, then the UI thread
 * fills in an optional single featured app and a list of apps, each opening its market link
 * through an ACTION_VIEW intent. A banner from WebelinxAdManager sits in BannerHolder and is
 * swapped, shown or hidden through the manager's listener callbacks. The checkLoading flag stays
 * set while the task runs, so the back button does nothing until loading ends. Listener
 * registration happens in onResume and is undone in onDestroy.
 */
package com.lantavel.template.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lantavel.template.Manager.WebelinxAdManager;
import com.lantavel.template.R;
import com.lantavel.template.promotion.LatestAppListAdapter;
import com.lantavel.template.promotion.LatestAppsParser;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the ad manager's listener so that banner and interstitial events reach this screen;
 * the callbacks with empty bodies ignore their events here.
 */
public class MoreKeyboards extends Activity implements WebelinxAdManager.AdManagerListener {

    ListView keyboarListView; // List view container for latest apps
    LatestAppListAdapter appAdapter; // Custom adapter for the list view
    LatestAppsParser appParser; // Custom class that parses latest apps data
    TextView emtyListView;
    ImageView onePromoGraphicImage;
    RelativeLayout oneAppLayout;
    RelativeLayout BannerHolder;
    ImageView backButton;
    View header;

    TextView oneAppTitle;
    LinearLayout oneButton;
    /**
     * True from creation and again in onPreExecute, and false only at the end of onPostExecute;
     * onBackPressed acts only when it is false.
     */
    boolean checkLoading = true;
    /**
     * Holds the text of the last failure from parsing or list building; after a parse failure
     * onPostExecute logs it.
     */
    String errorMessage = "";
    View oneAppView;
    /**
     * Built in onPostExecute only when a featured app is shown, and null before that.
     */
    DisplayImageOptions options;
    /**
     * The click handlers write fixed keys, so each later click replaces the earlier value under
     * the same key.
     */
    Map<String, String> flurryParams;

    @Override
    public void onBannerClicked() {
        // Replaces the clicked banner. BannerHolder must already be set, and its first child must
        // be an AdView because it is cast without a check. That view is destroyed before removal,
        // then a fresh banner from the manager is added.
        if (BannerHolder.getChildCount() > 0) {
            AdView view = (AdView) BannerHolder.getChildAt(0);
            view.destroy();
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null)
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as in front for the manager; onPause clears the flag, and the other
        // screens set the same static flag.
        WebelinxAdManager.inApp = true;
        if (WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        // Reached only when the lookup in onCreate gave null. The holder then becomes the
        // adsdkContent container, which is emptied before the banner is added.
        if (BannerHolder == null) {
            BannerHolder = (RelativeLayout) findViewById(R.id.adsdkContent);
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null)
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
        }
    }


    @Override
    protected void onPause() {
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
        // Banner visibility follows the load result: shown on success, hidden on failure.
        if(BannerHolder!=null) BannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if(BannerHolder!=null) BannerHolder.setVisibility(View.GONE);
    }

    @Override
    public void onInterstitialShow(String placement) {

    }

    @Override
    public void onInterstitialClose(String placement) {
        // Closing an interstitial ends this screen.
        finish();
    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the promotion task has finished. After that, both branches finish;
        // when a manager exists, showAd is called first for the OtherBack placement.
        if (!checkLoading) {
            if (WebelinxAdManager.getInstance() != null
                    && !WebelinxAdManager.getInstance().showAd(getString(R.string.OtherBack))) {
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the banner's AdView as the screen goes away; the null check covers a holder
        // that was never found.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            AdView view = (AdView) BannerHolder.getChildAt(0);
            view.destroy();
        }
        // Undoes the listener registration made in onResume.
        if (WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().removeAdManagerListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_keyboards);
        // Creates a manager on first use; every later access goes through getInstance() and is
        // checked for null.
        if(WebelinxAdManager.getInstance() == null)
        {
            new WebelinxAdManager(getApplicationContext());
        }
        // findViewById gives null when no view has this id. In that case initBannerAM skips the
        // banner and onResume falls back to adsdkContent.
        BannerHolder = (RelativeLayout) findViewById(R.id.BannerLayout);
        // Find ListView container by id
        keyboarListView = (ListView) findViewById(R.id.keyboard_list_view);
        emtyListView = (TextView) findViewById(R.id.emptyListText);
        // createFromAsset throws when the font asset is absent, so arial.ttf must be in the app's
        // assets.
        Typeface tf = Typeface.createFromAsset(getAssets(), "arial.ttf");
        emtyListView.setTypeface(tf);
        flurryParams = new HashMap<String, String>();

        // Top Bar
        header = findViewById(R.id.header);
        backButton = (ImageView) header.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The promo app layer
        oneAppLayout = (RelativeLayout) findViewById(R.id.promo_app);
        // The featured app stays hidden until onPostExecute confirms one exists and its views are
        // filled.
        oneAppLayout.setVisibility(View.GONE);
        oneAppView = findViewById(R.id.one_app_promo_layer);
        onePromoGraphicImage = (ImageView) oneAppView.findViewById(R.id.one_app_promo_feature);
        oneAppTitle = (TextView) oneAppView.findViewById(R.id.one_app_title);
        oneButton = (LinearLayout) oneAppView.findViewById(R.id.one_app_button);

        // AsyncTask Start
        DownloadCrossPromotionApps parseApps = new DownloadCrossPromotionApps();
        // execute() runs onPreExecute synchronously on this thread, so checkLoading is true and
        // the loading view has been found before onCreate returns.
        parseApps.execute();
        initBannerAM();
    }

    /**
     * Adds the manager's banner to the holder found in onCreate. With a holder but no manager, it
     * switches to the adsdkContent container and clears it; with no holder, it does nothing.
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

    /**
     * Loads the promotion data off the UI thread and returns 1 on success or -1 on any exception;
     * onPostExecute turns that code into the visible views.
     */
    class DownloadCrossPromotionApps extends AsyncTask<Integer, Integer, Integer> {
        View loadingView;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Starts with the list visible and the empty text hidden; onPostExecute swaps them on
            // any failure.
            emtyListView.setVisibility(View.GONE);
            keyboarListView.setVisibility(View.VISIBLE);
            loadingView = findViewById(R.id.loadingPromo);
            checkLoading = true;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Each run creates a fresh parser; appParser is the field that onPostExecute and the
            // click handlers read later.
            appParser = new LatestAppsParser(getApplicationContext(), 0);

            // Attempt to run parseXML method from the LatestAppsParser class
            try {
                Log.v("XML_TEST", "usao u try parse u klasi");
                appParser.parseXML(getApplicationContext());
            } catch (Exception e) {
                // Any exception becomes a label: its message when there is one, otherwise a name
                // chosen by exception type. The -1 result sends onPostExecute to the empty view.
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                } else if (e instanceof NullPointerException) {
                    errorMessage = "NullPointerException";
                } else if (e instanceof IOException) {
                    errorMessage = "IOException";
                } else if (e instanceof MalformedURLException) {
                    errorMessage = "MalformedURLException";
                } else {
                    errorMessage = "Exception";
                }
                return -1;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer res) {
            super.onPostExecute(res);
            // On success, the featured app and the list are handled in separate try blocks, so a
            // failure in one still lets the other load.
            if (res == 1) {
                // Show the single promoted app only if the parser found one
                if (appParser != null && appParser.oneAppExists == 1) {
                    try {
                        // Sets up the image loader with a 1048576-byte (1024 × 1024, one megabyte)
                        // LRU memory cache and disk-cache file names built from hash codes.
                        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MoreKeyboards.this)
                                .memoryCache(new LruMemoryCache(1048576))
                                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                                .build();
                        ImageLoader.getInstance().init(config);

                        // The loading drawable stands in for the image while it downloads, when
                        // the URI is empty, and when the download fails.
                        options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.loading) // Default image before download
                                .showImageForEmptyUri(R.drawable.loading) // Image shown if the URI is empty
                                .showImageOnFail(R.drawable.loading) // Image that will be shown in case an error occurred
                                .cacheInMemory(true)
                                .build();


                        // Loads the image asynchronously into the featured-app image view, using
                        // the options above.
                        ImageLoader.getInstance().displayImage(appParser.onePromoGraphic, onePromoGraphicImage, options);

                        // Set the title of the promoted app
                        oneAppTitle.setText(appParser.oneTitle);

                        oneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent oneIntent = new Intent(Intent.ACTION_VIEW);
                                // Reads oneMarketLink from the parser field at click time, not
                                // when the listener is set.
                                oneIntent.setData(Uri.parse(appParser.oneMarketLink));
                                flurryParams.put("one_app_promo", "link_opened");
                                try {
                                    // ACTION_VIEW throws ActivityNotFoundException when no
                                    // installed app handles the link; a toast is shown in that
                                    // case.
                                    startActivity(oneIntent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), "Error while starting Google Play Store, please try again later!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // Show everything
                        oneAppLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        // Any failure while filling in the featured app hides it, and the list
                        // below still loads.
                        oneAppLayout.setVisibility(View.GONE);
                    }

                } else {
                    oneAppLayout.setVisibility(View.GONE);
                }

                // Load the latest keyboards list view

                if (appParser != null && appParser.appTitles != null) {
                    try {
                        // The three lists are parallel: index i in the titles, icon links and
                        // market links describes the same app.
                        appAdapter = new LatestAppListAdapter(getApplicationContext(), appParser.appTitles, appParser.appIconLinks, appParser.appMarketLinks);
                        keyboarListView.setAdapter(appAdapter);


                        if (keyboarListView != null) {
                            if (appParser != null && appParser.appMarketLinks != null && appParser.appTitles != null) {
                                // Items become clickable only when at least one icon link exists;
                                // with an empty list no listener is set.
                                if (appParser.appIconLinks.size() > 0) {
                                    // OnItemClickListener for each list item
                                    keyboarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Check if the link for one list item exists
                                            if (appParser.appMarketLinks.get(position) != null) {
                                                // position indexes appTitles and appMarketLinks
                                                // directly, so both lists need an entry for every
                                                // position the list shows.
                                                flurryParams.put("open_keyboard", appParser.appTitles.get(position));
                                                // Create the intent which will open the Link in Google Play
                                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                                marketIntent.setData(Uri.parse(appParser.appMarketLinks.get(position)));

                                                // Start the activity and catch an error if the intent has wrong code
                                                try {
                                                    startActivity(marketIntent);
                                                } catch (ActivityNotFoundException e) {
                                                    Toast.makeText(getApplicationContext(), "Error while starting Google Play Store, please try again later!", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The list could not be built, so the empty text shows in its place.
                        emtyListView.setVisibility(View.VISIBLE);
                        // Uses the same labelling as doInBackground and stores the result in
                        // errorMessage.
                        keyboarListView.setVisibility(View.GONE);
                        if (e.getMessage() != null) {
                            errorMessage = e.getMessage();
                        } else if (e instanceof NullPointerException) {
                            errorMessage = "NullPointerException";
                        } else if (e instanceof IOException) {
                            errorMessage = "IOException";
                        } else if (e instanceof MalformedURLException) {
                            errorMessage = "MalformedURLException";
                        } else {
                            errorMessage = "Exception";
                        }
                    }
                } else {
                    // The parser ran but produced no titles, so the empty text replaces the list.
                    emtyListView.setVisibility(View.VISIBLE);
                    keyboarListView.setVisibility(View.GONE);
                    Log.e("XML_TEST", "Titles list null");
                }
            } else {
                emtyListView.setVisibility(View.VISIBLE);
                keyboarListView.setVisibility(View.GONE);
                Log.e("XML_TEST", "res je -1");
                Log.e("XML_TEST", errorMessage);
                // Parsing failed, so show the empty view
            }
            // Runs on every outcome: the loading view is hidden and back presses are accepted
            // again.
            loadingView.setVisibility(View.GONE);
            checkLoading = false;
        }
    }
}
