/*
 * Screen where the user customizes a keyboard: letter colour, one of eight key-shape overlays, and
 * a background photo from the camera or gallery, all shown on a live preview before being saved to
 * default shared preferences. A photo goes from openCamera or openGalery through onActivityResult
 * into decodeSampledBitmapFromResource, which downsamples it, applies its EXIF rotation and puts
 * it in the static croppedImage. From there it goes into the crop view; the crop result replaces
 * croppedImage and setStoredImage writes it as a PNG under the app's files directory. Storage
 * permissions gate both photo sources through appIsUsable, and MODE_SELECTED remembers which
 * source to open after the permission callback. The last four shapes stay locked until a rewarded
 * video pays out, recorded per button in the "Reward_ads" preferences; pressing done runs
 * SaveCustomization, which saves image path, shape index and colour and finishes with RESULT_OK.
 */
package com.lantavel.template.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lantavel.template.GlobalKeyboardSettings;
import com.lantavel.template.Manager.WebelinxAdManager;
import com.lantavel.template.R;
import com.lantavel.template.SharedPreferencesCompat;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Acts as its own click listener for every button, as the ad manager's listener for banner and
 * interstitial events, and as the rewarded-video listener; those interfaces account for the many
 * empty callbacks at the end.
 */
public class CustomKeyboardActivity extends Activity implements View.OnClickListener, WebelinxAdManager.AdManagerListener, RewardedVideoAdListener
{
    /**
     * Letter colour as an ARGB int; replaced from the stored COLOR_PICKER_COLOR in initializeViews
     * and from the colour dialog, then saved by SaveCustomization.
     */
    int color = Color.WHITE;
    ImageView cameraButton, galleryButton, pickColorImage;
    ImageView cropDoneBtn, cropRotateLeftBtn, cropRotateRightBtn;
    RelativeLayout doneButton;
    /**
     * Selected shape index, 0 to 7. It is static, so its value outlives this activity within the
     * process; onCreate loads it from PREF_KEYBOARD_LAYOUT and SaveCustomization writes it back as
     * a string.
     */
    public static int currentTheme;
    /**
     * Preference key under which the shape index is stored as a decimal string, for example "3"
     * for the fourth shape.
     */
    public static final String PREF_KEYBOARD_LAYOUT = "pref_keyboard_layout";
    /**
     * Absolute path of the file the camera app was asked to write; set by openCamera, read after
     * the result by createBitMapCamera and decodeSampledBitmapFromResource.
     */
    String chosenImagePath;
    ImageView keyboardBackground;
     ImageView keyboardThemeOverlay;
     ImageView keyboardLettersOverlay;
    Drawable lettersDrawable;
     ColorFilter letterColorFilter;
    SharedPreferences.Editor editor;
    SharedPreferences sp,sp_rewards_watched;
    /**
     * Both storage permissions are requested together; onRequestPermissionsResult expects exactly
     * two results, in this order.
     */
    private static String[] PERMISSION_LIST = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * These two values play three roles: request codes for startActivityForResult, the pending
     * source kept in MODE_SELECTED while permissions are requested, and the mode flag passed to
     * decodeSampledBitmapFromResource.
     */
    private static final int MODE_CAMERA = 0;
    private static final int MODE_GALLERY = 1;
    private int MODE_SELECTED = MODE_CAMERA;
    /**
     * Request code for the permission dialog. It shares the value 0 with MODE_CAMERA without
     * clashing, because permission results and activity results arrive through different
     * callbacks.
     */
    private  static int PERMISSION_REQUEST = 0;
    /**
     * True once both storage permissions are held, and set true directly below API level M; while
     * false, the camera and gallery buttons request permissions instead of opening.
     */
    private boolean appIsUsable;
    /**
     * Result intent of the gallery pick, kept so createBitMapGallery can read its content URI.
     */
    public Intent globalData;
    //new crop fields
    CropImageView cropImageView;
    /**
     * Screen width in pixels, used as both required width and height when downsampling, so a large
     * photo decodes with both sides still above the screen width.
     */
    public static int CROPPED_DIMENSION;
    /**
     * Shared static working bitmap: the downsampled photo while cropping, then the 720x485 crop
     * result or the bitmap loaded from the saved file; setStoredImage writes whichever is current.
     */
    public static Bitmap croppedImage;
    RelativeLayout cropHolder;
    RelativeLayout buttonTheme1,buttonTheme2,buttonTheme3,buttonTheme4,
            buttonTheme5,buttonTheme6,buttonTheme7,buttonTheme8;
    public int homeGalleryCamera = 0;
    View header;
    ImageView headerBackBtn;
    Typeface typeface;
    TextView buttonShapeText,backgroundText, btnDoneText,fontColorText;
    /**
     * Absolute path of the saved background PNG, or empty when none exists; stored as
     * CUSTOM_IMAGE_LOCATION when the user presses done.
     */
    String imagePath;
    RelativeLayout BannerHolder;

    //Reward_ads
    private RewardedVideoAd mRewardedVideoAd;
    //Reward ads source
    ImageView pick_button_bg_5_video;
    ImageView pick_button_bg_6_video;
    ImageView pick_button_bg_7_video;
    ImageView pick_button_bg_8_video;

    /**
     * Set when the rewarded video is shown from the matching locked button; onRewarded unlocks
     * each button whose flag is set. Nothing in this class clears them, so one payout unlocks
     * every button whose video was opened earlier in this activity instance.
     */
    boolean btn_5_clicked,btn_6_clicked,btn_7_clicked,btn_8_clicked;
    /**
     * Editor for the "Reward_ads" preferences, where keys btn_5 to btn_8 become true once the
     * matching shape is unlocked.
     */
    SharedPreferences.Editor editor_reward_ads;

    @Override
    public void onClick(View view)
    {
        // Routes each registered view to its action by view id; ids not listed fall through
        // without effect.
        switch (view.getId())
        {
            case R.id.font_color_image:
                openDialog(false);
                break;

            // Shapes 1 to 4 are free: the index goes into currentTheme and the preview updates at
            // once, but it is only persisted when done is pressed.
            case R.id.pick_button_bg_1:
                currentTheme = 0;
                changeThemeButton(currentTheme);
                break;

            case R.id.pick_button_bg_2:
                currentTheme = 1;
                changeThemeButton(currentTheme);
                break;

            case R.id.pick_button_bg_3:
                currentTheme = 2;
                changeThemeButton(currentTheme);
                break;

            case R.id.pick_button_bg_4:
                currentTheme = 3;
                changeThemeButton(currentTheme);
                break;

            // Locked shape. If it isn't unlocked yet and a video is loaded, the video is shown and
            // this button is flagged for onRewarded; once unlocked, a tap selects index 4. When it
            // is locked and no video is loaded, the tap does nothing.
            case R.id.pick_button_bg_5:
                if(mRewardedVideoAd.isLoaded() && sp_rewards_watched.getBoolean("btn_5",false) != true)
                {
                    mRewardedVideoAd.show();
                    btn_5_clicked = true;
                }
                else
                    if(sp_rewards_watched.getBoolean("btn_5",false)){
                        currentTheme = 4;
                        changeThemeButton(currentTheme);
                    }


                break;

            case R.id.pick_button_bg_6:

                // Same unlock-or-select rule for index 5 under key btn_6.
                if(mRewardedVideoAd.isLoaded() && sp_rewards_watched.getBoolean("btn_6",false) != true)
                {
                    mRewardedVideoAd.show();
                    btn_6_clicked = true;
                }
                else
                {
                    if (sp_rewards_watched.getBoolean("btn_6", false)){
                        currentTheme = 5;
                        changeThemeButton(currentTheme);
                    }
                }


                break;

            case R.id.pick_button_bg_7:

                // Same unlock-or-select rule for index 6 under key btn_7.
                if(mRewardedVideoAd.isLoaded() && sp_rewards_watched.getBoolean("btn_7",false) != true)
                {
                    mRewardedVideoAd.show();
                    btn_7_clicked = true;
                }
                else
                if(sp_rewards_watched.getBoolean("btn_7",false)){
                    currentTheme = 6;
                    changeThemeButton(currentTheme);
                }

                break;

            case R.id.pick_button_bg_8:

                // Same unlock-or-select rule for index 7 under key btn_8.
                if(mRewardedVideoAd.isLoaded() && sp_rewards_watched.getBoolean("btn_8",false) != true)
                {
                    mRewardedVideoAd.show();
                    btn_8_clicked = true;
                }
                else
                if(sp_rewards_watched.getBoolean("btn_8",false)){
                    currentTheme = 7;
                    changeThemeButton(currentTheme);
                }
                break;

            case R.id.select_background_camera:
                // Without storage permission the chosen source is remembered in MODE_SELECTED, so
                // onRequestPermissionsResult can open it once the user grants access.
                if(appIsUsable)
                    openCamera();
                else
                {
                    MODE_SELECTED = MODE_CAMERA;
                    requestPermissions();
                }
                break;

            case R.id.select_background_gallery:
                if(appIsUsable)
                    openGalery();
                else
                {
                    MODE_SELECTED = MODE_GALLERY;
                    requestPermissions();
                }
                break;

            case R.id.image_crop_done_btn:
                // Starts an asynchronous crop; the result arrives in the
                // OnCropImageCompleteListener set in initializeViews.
                cropImageView.getCroppedImageAsync();
                break;

            case R.id.rotate_left_btn:
                // Rotations turn the image inside the crop view in quarter turns, before the crop
                // is taken.
                cropImageView.rotateImage(-90);
                break;

            case R.id.rotate_right_btn:
                cropImageView.rotateImage(90);
                break;

            case R.id.btn_done_customize:
                // Saving runs off the main thread; SaveCustomization finishes the activity when it
                // is done.
                new SaveCustomization().execute();
                break;

            case R.id.back_button:
                onBackPressed();
                break;
        }
    }

    /**
     * Decodes the photo the camera app wrote to chosenImagePath and opens the crop panel with it.
     * new File(null) throws NullPointerException, so a path that openCamera never set on this
     * instance ends in the catch below with a retry toast.
     */
    public void createBitMapCamera(){
        File imgFile ;
        try{
            imgFile = new  File(chosenImagePath);

        }catch (NullPointerException e)
        {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_LONG).show();
            return;
        }


        Log.v("CROP_TEST", "chosenImagePath = " + chosenImagePath);
        // A file URI lets decodeSampledBitmapFromResource open the photo through the content
        // resolver, the same way it opens gallery URIs.
        Uri imageUri = Uri.fromFile(imgFile);
        try
        {
            // Downsampled to about screen width, with EXIF rotation applied; null means decoding
            // failed and is reported below.
            croppedImage = decodeSampledBitmapFromResource(
                    imageUri,
                    CROPPED_DIMENSION,
                    CROPPED_DIMENSION,
                    MODE_CAMERA);


            if (croppedImage!=null){
                Log.e("BITMAP_DECODE_TEST",croppedImage.getWidth()+"x"+croppedImage.getHeight());
                cropHolder.setVisibility(View.VISIBLE);
                cropImageView.setImageBitmap(croppedImage);
            }
            else{
                Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the storage request is handled here. An empty result array, as on an interrupted
        // request, matches neither branch and changes nothing.
        if(requestCode == PERMISSION_REQUEST)
        {
            // A denial of either permission leaves the photo buttons asking again on the next tap.
            if(grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED))
            {
                appIsUsable = false;

                // After a denial, when neither permission has a rationale to show, the system
                // won't show the request again, so the dialog offers a way to this app's page in
                // system settings.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission_have_to));
                    builder.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this package's details page in system settings as a new task,
                            // kept out of history and recents, where storage access can be granted
                            // by hand.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);

                        }
                    });
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.create().show();
                }
            }
            else
            if(grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED))
            {
                Log.v("PERMISSION_TEST", "wams instantiate 1");
                appIsUsable = true;

                if(MODE_SELECTED == MODE_CAMERA)
                    openCamera();
                else
                    openGalery();
            }
        }
    }

    /**
     * Releases ad resources: destroys the banner AdView held as the first child, detaches the
     * rewarded-video listener and unregisters from the ad manager, so no callback reaches the
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(BannerHolder!=null){
            if(BannerHolder.getChildCount()>0)
                ((AdView)BannerHolder.getChildAt(0)).destroy();
        }
        if(mRewardedVideoAd!=null)
            mRewardedVideoAd.setRewardedVideoAdListener(null);
        if(WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().removeAdManagerListener(this);
    }

    /**
     * Requests both storage permissions. If the system says a rationale should be shown for either
     * one, the request waits until the user confirms the explanation dialog; the outcome arrives
     * in onRequestPermissionsResult.
     */
    private void requestPermissions()
    {
        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_have_to));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(CustomKeyboardActivity.this, PERMISSION_LIST, PERMISSION_REQUEST);
                }
            });

            builder.create().show();
        }
        else
            ActivityCompat.requestPermissions(CustomKeyboardActivity.this, PERMISSION_LIST, PERMISSION_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters below. sp, CUSTOM_IMAGE_LOCATION and currentTheme must be loaded before
        // initializeViews, which reads the stored colour, applies the theme and loads the saved
        // image; the reward badges can only be hidden after initializeViews has looked them up.
        super.onCreate(savedInstanceState);
        // An OutOfMemoryError while inflating the layout closes the screen.
        try{
            setContentView(R.layout.activity_keyboard_customizator);
        }catch(OutOfMemoryError e){
            finish();
            return;
        }

        //Initialize ads
        sp_rewards_watched = getApplicationContext().getSharedPreferences("Reward_ads", Context.MODE_PRIVATE);
        editor_reward_ads = sp_rewards_watched.edit();
        // The rewarded video starts loading at once so one can be ready when a locked shape is
        // tapped; onRewardedVideoAdClosed loads the next one.
        MobileAds.initialize(this, getString(R.string.AdMobAppID));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd(getString(R.string.RewardVideoAdMob),
                new AdRequest.Builder().build());


        // Creates the ad manager when getInstance() returns none; every later getInstance() call
        // is still null-checked.
        if(WebelinxAdManager.getInstance() == null)
        {
            new WebelinxAdManager(getApplicationContext());
        }

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Copied into the global setting so getStoredImage knows whether a background was saved
        // before.
        GlobalKeyboardSettings.CUSTOM_IMAGE_LOCATION = sp.getString("CUSTOM_IMAGE_LOCATION", "");
        editor = sp.edit();
        // Stored as a string; with nothing stored, index 0 (the first shape) is selected.
        currentTheme = Integer.valueOf(sp.getString(PREF_KEYBOARD_LAYOUT, "0"));

        // Below API level M, storage permissions are granted at install, so both photo sources are
        // usable at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                appIsUsable = true;
            else
                appIsUsable = false;
        }
        else
            appIsUsable = true;
        if(WebelinxAdManager.getInstance() != null){
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }


        initializeViews();
        initBannerAM();

        editor.apply();


        // System display width in pixels, for example 1080 on a 1080x1920 screen.
        CROPPED_DIMENSION = Resources.getSystem().getDisplayMetrics().widthPixels;

        // Hides the video badge on each shape already unlocked in an earlier session.
        if(sp_rewards_watched.getBoolean("btn_5",false) == true){
            pick_button_bg_5_video.setVisibility(View.INVISIBLE);
        }

        if(sp_rewards_watched.getBoolean("btn_6",false) == true){
            pick_button_bg_6_video.setVisibility(View.INVISIBLE);
        }
        if(sp_rewards_watched.getBoolean("btn_7",false) == true){
            pick_button_bg_7_video.setVisibility(View.INVISIBLE);
        }
        if(sp_rewards_watched.getBoolean("btn_8",false) == true){
            pick_button_bg_8_video.setVisibility(View.INVISIBLE);
        }

    }




    /**
     * Clears the highlight from all eight shape buttons, then highlights the button for id (0 to
     * 7) and switches the preview overlay to the matching shape drawable. Any other id leaves
     * every button unhighlighted and the overlay as it was.
     */
    void changeThemeButton(int id)
    {
        buttonTheme1.setBackgroundColor(Color.parseColor("#00000000"));
        buttonTheme2.setBackgroundColor(Color.parseColor("#00000000"));
        buttonTheme3.setBackgroundColor(Color.parseColor("#00000000"));
        buttonTheme4.setBackgroundColor(Color.parseColor("#00000000"));
        buttonTheme5.setBackgroundColor(Color.parseColor("#00000000"));
        buttonTheme6.setBackgroundColor(Color.parseColor("#00000000"));
        buttonTheme7.setBackgroundColor(Color.parseColor("#00000000"));
        buttonTheme8.setBackgroundColor(Color.parseColor("#00000000"));

        switch (id)
        {
            case 0:
                // setBackground exists from API 16 (Jelly Bean); older devices get the same
                // drawable through setBackgroundResource.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                    buttonTheme1.setBackground(getResources().getDrawable(R.drawable.btn_theme_selected));
                else
                    buttonTheme1.setBackgroundResource(R.drawable.btn_theme_selected);
                keyboardThemeOverlay.setImageResource(R.drawable.theme_overlay_1);
                break;

            case 1:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                    buttonTheme2.setBackground(getResources().getDrawable(R.drawable.btn_theme_selected));
                else
                    buttonTheme2.setBackgroundResource(R.drawable.btn_theme_selected);
                keyboardThemeOverlay.setImageResource(R.drawable.theme_overlay_2);
                break;

            case 2:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                    buttonTheme3.setBackground(getResources().getDrawable(R.drawable.btn_theme_selected));
                else
                    buttonTheme3.setBackgroundResource(R.drawable.btn_theme_selected);
                keyboardThemeOverlay.setImageResource(R.drawable.theme_overlay_3);
                break;

            case 3:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                    buttonTheme4.setBackground(getResources().getDrawable(R.drawable.btn_theme_selected));
                else
                    buttonTheme4.setBackgroundResource(R.drawable.btn_theme_selected);
                keyboardThemeOverlay.setImageResource(R.drawable.theme_overlay_4);
                break;

            case 4:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                    buttonTheme5.setBackground(getResources().getDrawable(R.drawable.btn_theme_selected));
                else
                    buttonTheme5.setBackgroundResource(R.drawable.btn_theme_selected);
                keyboardThemeOverlay.setImageResource(R.drawable.theme_overlay_5);
                break;

            case 5:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                    buttonTheme6.setBackground(getResources().getDrawable(R.drawable.btn_theme_selected));
                else
                    buttonTheme6.setBackgroundResource(R.drawable.btn_theme_selected);
                keyboardThemeOverlay.setImageResource(R.drawable.theme_overlay_6);
                break;

            case 6:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                    buttonTheme7.setBackground(getResources().getDrawable(R.drawable.btn_theme_selected));
                else
                    buttonTheme7.setBackgroundResource(R.drawable.btn_theme_selected);
                keyboardThemeOverlay.setImageResource(R.drawable.theme_overlay_7);
                break;

            case 7:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                    buttonTheme8.setBackground(getResources().getDrawable(R.drawable.btn_theme_selected));
                else
                    buttonTheme8.setBackgroundResource(R.drawable.btn_theme_selected);
                keyboardThemeOverlay.setImageResource(R.drawable.theme_overlay_8);
                break;
            default:

                break;

        }
    }


    /**
     * Shows the previously saved background in the preview when a location was stored. The stored
     * path only acts as a flag: the file is read from the fixed name under filesDir/<package
     * name>, where setStoredImage writes it.
     */
    private void getStoredImage() {

        if(!GlobalKeyboardSettings.CUSTOM_IMAGE_LOCATION.equalsIgnoreCase("")){

            File folder = getFilesDir();
            File parentFolder = new File(folder.getAbsolutePath() + File.separator + getPackageName());
            if(!parentFolder.exists())
                parentFolder.mkdirs();
            File myImageFile = new File(parentFolder, "keyboard_background.png");
            if (myImageFile.exists()){
                croppedImage = BitmapFactory.decodeFile(myImageFile.getAbsolutePath());
                keyboardBackground.setImageBitmap(croppedImage);
                // imagePath is set only when the file exists and is emptied otherwise, so the next
                // save stores an empty location and the next launch skips loading.
                imagePath = myImageFile.getAbsolutePath();
                Log.v("CROP_TEST","file exists");
            }else{
                imagePath = "";
                Log.v("CROP_TEST","file doesn't exist");
            }

        }
    }


    /**
     * Adds the ad manager's banner view to the banner layout when both exist; initializeViews must
     * have looked up BannerHolder first.
     */
    private void initBannerAM() {

        if(BannerHolder!=null){
            if(WebelinxAdManager.getInstance() != null){
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));

            }else{
                BannerHolder= (RelativeLayout)findViewById(R.id.adsdkContent);
                BannerHolder.removeAllViews();
                if(WebelinxAdManager.getInstance() != null){
                    BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));

                }
            }
        }
    }

    /**
     * Looks up and wires every view, restores the saved letter colour, installs the crop-complete
     * handler, applies currentTheme and loads any saved background. It reads sp and currentTheme,
     * so onCreate must set both first.
     */
    private void initializeViews()
    {
        BannerHolder =(RelativeLayout) findViewById(R.id.BannerLayout);

        //text views
        typeface = Typeface.createFromAsset(getAssets(),"arial.ttf");
        fontColorText = (TextView)findViewById(R.id.font_color_text);
        fontColorText.setTypeface(typeface);
        buttonShapeText = (TextView)findViewById(R.id.pick_button_text);
        buttonShapeText.setTypeface(typeface);
        backgroundText = (TextView)findViewById(R.id.select_background_text);
        backgroundText.setTypeface(typeface);
        btnDoneText = (TextView)findViewById(R.id.btn_done_text);
        btnDoneText.setTypeface(typeface);

        header = findViewById(R.id.header);
        headerBackBtn = (ImageView)header.findViewById(R.id.back_button);
        headerBackBtn.setOnClickListener(this);
        pickColorImage = (ImageView)findViewById(R.id.font_color_image);
        pickColorImage.setOnClickListener(this);

        try
        {
            // Any stored value Color.parseColor rejects falls back to white; with nothing stored,
            // the "#ffffff" default also gives white.
            color = Color.parseColor(sp.getString("COLOR_PICKER_COLOR","#ffffff"));
        }
        catch (Exception e)
        {
            color = Color.WHITE;
        }

        lettersDrawable = getResources().getDrawable(R.drawable.letters_overlay);
        // SRC_ATOP paints the chosen colour only where the letters drawable is opaque, so the
        // glyphs keep their shapes and the rest stays transparent.
        letterColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        lettersDrawable.setColorFilter(letterColorFilter);
        pickColorImage.setColorFilter(color);





        buttonTheme1 = (RelativeLayout)findViewById(R.id.pick_button_bg_1);
        buttonTheme2 = (RelativeLayout)findViewById(R.id.pick_button_bg_2);
        buttonTheme3 = (RelativeLayout)findViewById(R.id.pick_button_bg_3);
        buttonTheme4 = (RelativeLayout)findViewById(R.id.pick_button_bg_4);
        buttonTheme5 = (RelativeLayout)findViewById(R.id.pick_button_bg_5);
        buttonTheme6 = (RelativeLayout)findViewById(R.id.pick_button_bg_6);
        buttonTheme7 = (RelativeLayout)findViewById(R.id.pick_button_bg_7);
        buttonTheme8 = (RelativeLayout)findViewById(R.id.pick_button_bg_8);



        buttonTheme1.setOnClickListener(this);
        buttonTheme2.setOnClickListener(this);
        buttonTheme3.setOnClickListener(this);
        buttonTheme4.setOnClickListener(this);
        buttonTheme5.setOnClickListener(this);
        buttonTheme6.setOnClickListener(this);
        buttonTheme7.setOnClickListener(this);
        buttonTheme8.setOnClickListener(this);

        galleryButton = (ImageView)findViewById(R.id.select_background_gallery);
        galleryButton.setOnClickListener(this);

        cameraButton = (ImageView)findViewById(R.id.select_background_camera);
        cameraButton.setOnClickListener(this);

        keyboardBackground = (ImageView)findViewById(R.id.select_background_image);
        keyboardThemeOverlay = (ImageView)findViewById(R.id.theme_buttons_overlay);
        keyboardLettersOverlay = (ImageView)findViewById(R.id.font_color_overlay);
        keyboardLettersOverlay.setImageDrawable(lettersDrawable);

        doneButton = (RelativeLayout)findViewById(R.id.btn_done_customize);
        doneButton.setOnClickListener(this);

        //crop process views
        cropHolder = (RelativeLayout)findViewById(R.id.crop_holder_layout);
        // The crop panel stays hidden until a decoded photo is ready.
        cropHolder.setVisibility(View.GONE);
        cropDoneBtn = (ImageView)findViewById(R.id.image_crop_done_btn);

        cropRotateLeftBtn = (ImageView)findViewById(R.id.rotate_left_btn);
        cropRotateRightBtn = (ImageView)findViewById(R.id.rotate_right_btn);
        cropDoneBtn.setOnClickListener(this);
        cropRotateLeftBtn.setOnClickListener(this);
        cropRotateRightBtn.setOnClickListener(this);

        cropImageView = (CropImageView)findViewById(R.id.crop_image_view);
        // On completion the crop is scaled to a fixed 720x485 without filtering, shown as the
        // preview background, the crop panel is closed and the bitmap is written to disk at once.
        // Any exception on the way shows a toast and closes the screen.
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                try{
                    croppedImage = Bitmap.createScaledBitmap(result.getBitmap(), 720, 485, false);
                    keyboardBackground.setImageBitmap(croppedImage);
                    cropHolder.setVisibility(View.GONE);
                    setStoredImage();
                    cropImageView.clearImage();
                }catch (Exception ex){
                    Toast.makeText(CustomKeyboardActivity.this, "Error occurred, please try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        // Reset before getStoredImage so imagePath is never null, even when no location was
        // stored.
        imagePath = "";
        changeThemeButton(currentTheme);
        getStoredImage();

        //Reward_ads
         pick_button_bg_5_video  = (ImageView)findViewById(R.id.pick_button_bg_5_video);
         pick_button_bg_6_video  = (ImageView)findViewById(R.id.pick_button_bg_6_video);
         pick_button_bg_7_video  = (ImageView)findViewById(R.id.pick_button_bg_7_video);
         pick_button_bg_8_video  = (ImageView)findViewById(R.id.pick_button_bg_8_video);
    }

    /**
     * Applies color to the swatch and builds a new SRC_ATOP filter for the letters; the drawable
     * is set on the overlay again so the preview shows the new filter.
     */
    void displayColor()
    {
        Log.v("COLOR_TEST", "color: " + String.format("#%06X", color));
        pickColorImage.setColorFilter(color);
        letterColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        lettersDrawable.setColorFilter(letterColorFilter);
        keyboardLettersOverlay.setImageDrawable(lettersDrawable);
    }

    /**
     * Returns a fixed-name JPEG in the shared Pictures directory, creating the directory if it is
     * missing; each capture reuses and overwrites the same file.
     */
    private File createImageFile() throws IOException
    {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if(!storageDir.exists())
            storageDir.mkdirs();

        String imageFileName = "photo_keyboard_image.jpg";
        File image = new File(storageDir, imageFileName);

        return image;
    }

    @Override
    public void onBackPressed()
    {
        
        super.onBackPressed();

        // Records in the "Customize" preferences that this screen was visited, then asks the ad
        // manager to show the back interstitial.
        SharedPreferences.Editor sp_ = getSharedPreferences("Customize",MODE_PRIVATE).edit();
        sp_.putBoolean("Customize", true).apply();

        // Both branches finish, so the screen closes whether or not showAd reports an ad;
        // onInterstitialClose also finishes for this ad name.
        if(WebelinxAdManager.getInstance() != null && !WebelinxAdManager.getInstance().showAd(getString(R.string.CustomizeKbBack))){
            finish();
        }else{
            finish();
        }

    }

    /**
     * Writes croppedImage as a PNG to filesDir/<package name>/keyboard_background.png, overwriting
     * any earlier file, and records that path in imagePath. A null bitmap writes nothing and
     * leaves imagePath as it was; a write failure is only logged.
     */
    private void setStoredImage() {
        if(croppedImage!=null){
            try{
                File folder = getFilesDir();
                File parentFolder = new File(folder.getAbsolutePath() + File.separator + getPackageName());
                if(!parentFolder.exists())
                    parentFolder.mkdirs();
                File myImageFile = new File(parentFolder, "keyboard_background.png");
                FileOutputStream fos = new FileOutputStream(myImageFile);
                // The stream is closed in finally, so a failed compress doesn't leave the file
                // handle open.
                try{
                    croppedImage.compress(Bitmap.CompressFormat.PNG, 85, fos);
                    fos.flush();
                }finally{
                    fos.close();
                }
                imagePath = myImageFile.getAbsolutePath();
                Log.v("SET_BACKGROUND_TEST", "location saved in editor!");
                // The scan result is ignored; the listener is empty.
                MediaScannerConnection.scanFile(this, new String[]{myImageFile.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            }catch (Exception e){
                Log.e("CROP_TEST",e.toString());
            }

        }


    }

    /**
     * Opens the colour picker seeded with the current colour. OK stores the pick in the field and
     * repaints the preview, cancel changes nothing; supportsAlpha decides whether transparency is
     * offered, and the only caller passes false.
     */
    void openDialog(boolean supportsAlpha)
    {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener()
        {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color)
            {
                // Qualified because the callback parameter shadows the field.
                CustomKeyboardActivity.this.color = color;
                displayColor();
            }
        });

        dialog.show();
    }
    /**
     * Decodes the picked image from globalData's content URI in gallery mode, where EXIF
     * orientation is read through the MediaStore file path, and opens the crop panel; any failure
     * shows a retry toast.
     */
    public void createBitMapGallery(){

        try
        {

            croppedImage = decodeSampledBitmapFromResource(
                    globalData.getData(),
                    CROPPED_DIMENSION,
                    CROPPED_DIMENSION,
                    MODE_GALLERY);
            if (croppedImage!=null){
                Log.e("BITMAP_DECODE_TEST",croppedImage.getWidth()+"x"+croppedImage.getHeight());
                cropHolder.setVisibility(View.VISIBLE);
                cropImageView.setImageBitmap(croppedImage);
            }else{
                Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_LONG).show();
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results go on; a cancelled camera or gallery leaves the preview
        // unchanged. The request code is the source mode passed to startActivityForResult.
        if(resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case MODE_GALLERY:
                    //gallery
                    this.homeGalleryCamera = 2;
                    this.globalData = data;
                    createBitMapGallery();
                    break;

                case MODE_CAMERA:
                    //camera
                    this.homeGalleryCamera = 1;
                    createBitMapCamera();
                    break;

                default:
                    break;
            }
        }


    }
    /**
     * FEATURE_CAMERA reports a camera facing away from the screen; without one, openCamera only
     * shows a toast.
     */
    public boolean hasCamera() {
        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)){
            return true;
        }
        else
            return false;
    }
    /**
     * Asks a picker app for one image from the shared image collection; the result comes back
     * through onActivityResult with request code MODE_GALLERY.
     */
    void openGalery()
    {

        try
        {
            Intent galeria = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galeria.setType("image/*");
            startActivityForResult(galeria, MODE_GALLERY);

        }
        catch(ActivityNotFoundException ex)
        {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates the target file, records its path and asks the camera app to write the full-size
     * photo there through EXTRA_OUTPUT; createBitMapCamera then reads the photo from disk, not
     * from the result intent.
     */
    void openCamera()
    {
        if (hasCamera()){
            Intent intent_camera=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = null;
            try
            {
                imageFile = createImageFile();
                Uri imageFileUri = null;
                chosenImagePath = imageFile.getAbsolutePath();

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    try
                    {
                        imageFileUri = FileProvider.getUriForFile(this, getString(R.string.app_id_string), imageFile);
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                }
                else {
                    imageFileUri = Uri.fromFile(imageFile);
                }

                if(imageFileUri != null)
                {
                    intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                    startActivityForResult(intent_camera,MODE_CAMERA);
                }
                else
                    Toast.makeText(getApplicationContext(), "Error occurred, please try again later!", Toast.LENGTH_SHORT).show();

            }
            catch (ActivityNotFoundException | IOException ex)
            {
                Toast.makeText(getApplicationContext(), "Error occurred, please try again later!", Toast.LENGTH_SHORT).show();
            }
        }
        else
            Toast.makeText(getApplicationContext(), "You have no camera on your device.", Toast.LENGTH_LONG).show();
    }
    /**
     * Resolves a MediaStore content URI to a file path through its DATA column, for ExifInterface.
     * An empty cursor yields null; any exception, such as a null cursor or a missing column, falls
     * back to the URI's own path part.
     */
    public String getPath(Uri imagePath){
        String tmpPath;
        try{
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(imagePath, filePathColumn, null, null, null);
            if(cursor.moveToFirst())
            {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                tmpPath = cursor.getString(columnIndex);
            }else{
                tmpPath=null;
            }
            cursor.close();
        }catch(Exception ex){
            tmpPath=imagePath.getPath();
        }

        return tmpPath;
    }

    /**
     * Reads the stream to its end in 1 KB chunks and returns all bytes, closing the stream; a
     * 2500-byte stream is read as 1024, 1024 and 452 bytes. An IOException returns null, which
     * makes the caller's decode throw and return a null bitmap.
     */
    public static byte[]  convertInputStreamToByteArray(InputStream inputStream){
        byte[] byteArray = null;
        try
        {
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            int length;
            while ((length = inputStream.read(buffer)) != -1)
            {
                baos.write(buffer, 0, length);
            }

            baos.flush();
            baos.close();
            inputStream.close();

            byteArray = baos.toByteArray();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * Decodes in two passes over one in-memory copy of the stream: first the bounds, then the
     * pixels at the computed sample size. modeSelected MODE_GALLERY resolves the file path
     * through getPath; any other value uses chosenImagePath. Any Exception or OutOfMemoryError
     * yields null, which both callers report with a toast.
     */
    public Bitmap decodeSampledBitmapFromResource(Uri res, int reqWidth, int reqHeight, int modeSelected) throws IOException {
        String res_path;
        // Gallery URIs need a MediaStore lookup to get a file path for EXIF; camera photos already
        // have one in chosenImagePath.
        if(modeSelected == MODE_GALLERY){
            res_path = getPath(res);
        }else{
            res_path = chosenImagePath;
        }

        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            InputStream is = getContentResolver().openInputStream(res);
            // The stream is copied into memory once because it can't be rewound; both decode
            // passes read the same array.
            byte[] inputData = convertInputStreamToByteArray(is);
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(inputData,0, inputData.length, options);
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            if (is!=null)
                is.close();


            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeByteArray(inputData,0, inputData.length, options);
            // Orientation is read from the file's EXIF tags. A missing tag counts as normal, which
            // leaves the bitmap as decoded.
            ExifInterface exif = new ExifInterface(res_path);
            Log.v("ROTATION_TEST", "res.getPath() = " + res.getPath());
            String orient = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            int orientation = (orient != null) ? Integer.parseInt(orient) : ExifInterface.ORIENTATION_NORMAL;
            int rotationAngle = 0;
            // Only the three pure rotations are handled; mirrored orientations keep angle 0. A
            // photo tagged ORIENTATION_ROTATE_90 is turned 90 degrees clockwise, so a 2000x1500
            // decode becomes 1500x2000.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;
            Log.v("ROTATION_TEST", "rotation angle = " + rotationAngle);

            if(rotationAngle != 0){
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            }
            return bmp;
        } catch (OutOfMemoryError | Exception e){
            Log.v("EXIF",e.getMessage());
            return null;
        }

    }

    /**
     * Returns the largest power of two that still leaves both halved dimensions above the request,
     * or 1 when the image fits. For 4000x3000 with 1080x1080 requested, the halves are 2000 and
     * 1500: at 1 both exceed 1080, so it doubles to 2; at 2 they are 1000 and 750, so 2 is
     * returned and the image decodes at 2000x1500. A 1000x800 image returns 1.
     */
    public int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        Log.v("CROP_TEST", width + "x" + height);
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        Log.v("CROP_TEST", "inSampleSize = " + inSampleSize);
        return inSampleSize;
    }

    @Override
    protected void onResume()
    {
        // An IllegalArgumentException from super.onResume finishes the screen instead of crashing;
        // the rest of the method still runs.
        try{
            
            super.onResume();
        }catch(IllegalArgumentException ex){
            finish();
        }
        // The ad manager sees the app as in the foreground while this screen is resumed; onPause
        // sets the flag back to false.
        WebelinxAdManager.inApp = true;

        if(WebelinxAdManager.getInstance() != null)
            WebelinxAdManager.getInstance().setAdManagerListener(this);

        // When no banner layout was found, it falls back to adsdkContent and loads a fresh banner
        // there.
        if(BannerHolder ==null){
            BannerHolder =(RelativeLayout) findViewById(R.id.adsdkContent);
            BannerHolder.removeAllViews();
            if(WebelinxAdManager.getInstance() != null){
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();

        
        WebelinxAdManager.inApp = false;
    }

    /**
     * Saves the customization in the background behind a non-cancellable progress dialog, then
     * returns RESULT_OK to the caller and closes the screen. The parameter, progress and result
     * types are not used; doInBackground returns null.
     */
    class SaveCustomization extends AsyncTask<Integer, Integer, Integer> {

        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(CustomKeyboardActivity.this);
            progressDialog.setMessage("Almost done.");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            // Rewrites the background PNG from croppedImage so imagePath points at the saved file.
            setStoredImage();
            // Both keys are first blanked and applied, then overwritten with the current values in
            // a second apply; the second write is the one that persists.
            editor.putString("CUSTOM_IMAGE_LOCATION", "");
            editor.putString("COLOR_PICKER_COLOR", "");
            SharedPreferencesCompat.apply(editor);
            Log.v("IMAGE_TEST",imagePath);
            editor.putString("CUSTOM_IMAGE_LOCATION", imagePath);
            editor.putString(PREF_KEYBOARD_LAYOUT, String.valueOf(currentTheme));
            // The colour is written in hex with at least six digits, and an opaque colour keeps
            // its alpha byte: white 0xFFFFFFFF is stored as "#FFFFFFFF", which Color.parseColor
            // reads back as ARGB.
            editor.putString("COLOR_PICKER_COLOR", String.format("#%06X", color));

            SharedPreferencesCompat.apply(editor);

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            Log.v("PROGRESS_TEST", "progress: " + values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            System.gc();

            try
            {
                // Dismissing can throw IllegalArgumentException when the dialog's window is no
                // longer attached, for example if the activity went away during the save; the
                // exception is only logged.
                if(progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            catch (IllegalArgumentException ex)
            {
                ex.printStackTrace();
            }

            // RESULT_OK tells the launching activity the settings were saved.
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onInterstitialClose(String name) {


        // Closes the screen only when the closing interstitial is the back-press ad requested in
        // onBackPressed; other names are ignored.
        if(name.equalsIgnoreCase(getString(R.string.CustomizeKbBack))){
            finish();
        }

    }







    @Override
    public void onBannerClicked() {

        // After a banner click, the first child is cast to AdView and destroyed, then replaced
        // with a fresh banner from the manager.
        if(BannerHolder.getChildCount()>0){
            ((AdView)BannerHolder.getChildAt(0)).destroy();
            BannerHolder.removeAllViews();
            if(WebelinxAdManager.getInstance() != null){
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    public void onBannerLoaded() {
        // The banner area is shown only once a banner has loaded.
        if(BannerHolder !=null){
            BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        // A failed banner collapses the area (GONE), so it leaves no empty space.
        if(BannerHolder !=null){
            BannerHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd) {

    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onInterstitialShow(String name) {

    }

    @Override
    public void onInterstitialLoaded(String s) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Each closed video starts a new load so the next locked shape has one ready; until it
        // loads, taps on locked shapes do nothing.
        mRewardedVideoAd.loadAd(getString(R.string.RewardVideoAdMob), new AdRequest.Builder().build());

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Unlocks every shape whose flag is set: hides its badge and saves btn_N as true. The
        // shape isn't selected here; the next tap on it takes the unlocked branch in onClick.
        if(btn_5_clicked){
            pick_button_bg_5_video.setVisibility(View.INVISIBLE);
            editor_reward_ads.putBoolean("btn_5",true);
        }

        if(btn_6_clicked){
            pick_button_bg_6_video.setVisibility(View.INVISIBLE);
            editor_reward_ads.putBoolean("btn_6",true);
        }

        if(btn_7_clicked){
            pick_button_bg_7_video.setVisibility(View.INVISIBLE);
            editor_reward_ads.putBoolean("btn_7",true);
        }

        if(btn_8_clicked){
            pick_button_bg_8_video.setVisibility(View.INVISIBLE);
            editor_reward_ads.putBoolean("btn_8",true);
        }

        editor_reward_ads.apply();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

}
