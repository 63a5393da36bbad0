/*
 * Exercises the keyboard customisation screen under Robolectric, always opened the way a user
 * reaches it, from the settings hub's customise row. The tests cover theme choice, including
 * themes locked behind a video badge, and the letter colour picker. They also cover the gallery
 * and camera routes to a background image, with storage permissions and cropping. Finally they
 * check that Done stores layout, colour and image so a reopened screen shows them. The helpers
 * read which theme button is marked and which drawable resource a view shows.
 */
package com.lantavel.template.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lantavel.template.KeyboardState;
import com.lantavel.template.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class CustomKeyboardActivityTest {
    /**
     * Both storage permissions, in the order the result arrays below follow.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * A picture from the app's own resources, read from the source tree relative to the working
     * directory, and used as both the picked and the captured image.
     */
    private static final File PICTURE = new File("src/main/res/drawable-nodpi/theme_overlay_3.png");

    /** Opens the screen from the settings hub's customise row. */
    private static ActivityController<CustomKeyboardActivity> open() {
        // Every open sets the keyboard enabled and default before either screen is built.
        KeyboardState.set(true, true);
        MainSettingsActivity hub = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        hub.findViewById(R.id.settings_customize).performClick();
        ActivityController<CustomKeyboardActivity> controller =
                Robolectric.buildActivity(CustomKeyboardActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        // Idling runs the work posted during setup before the tests look at any views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static int resId(Drawable drawable) {
        // Robolectric records which resource a drawable was created from; a missing drawable gives
        // 0, which matches no resource id.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private static int markedTheme(CustomKeyboardActivity activity) {
        // Exactly one of the eight buttons may show the selected background. The assert in the
        // loop fails on a second marked button, and overlays[-1] throws when none is marked.
        int marked = -1;
        int[] ids = {R.id.pick_button_bg_1, R.id.pick_button_bg_2, R.id.pick_button_bg_3, R.id.pick_button_bg_4,
                R.id.pick_button_bg_5, R.id.pick_button_bg_6, R.id.pick_button_bg_7, R.id.pick_button_bg_8};
        for (int i = 0; i < ids.length; i++) {
            if (resId(activity.findViewById(ids[i]).getBackground()) == R.drawable.btn_theme_selected) {
                assertEquals(-1, marked);
                marked = i;
            }
        }
        int[] overlays = {R.drawable.theme_overlay_1, R.drawable.theme_overlay_2, R.drawable.theme_overlay_3,
                R.drawable.theme_overlay_4, R.drawable.theme_overlay_5, R.drawable.theme_overlay_6,
                R.drawable.theme_overlay_7, R.drawable.theme_overlay_8};
        // The overlay image must agree with the marked button: index i goes with
        // theme_overlay_(i+1). For example, layout "2" marks pick_button_bg_3 and shows
        // theme_overlay_3.
        assertEquals(overlays[marked], resId(((ImageView) activity.findViewById(R.id.theme_buttons_overlay)).getDrawable()));
        return marked;
    }

    /**
     * Idling after the click lets the handlers the click posted run before the next assert.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks theme selection from a stored layout, the unlocking of locked themes and that the
     * unlock persists, then the letter colour.
     */
    @Test
    public void themesLockedThemesAndLetterColour() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The stored layout is the zero-based index of the theme button, as the later save of "1"
        // for pick_button_bg_2 confirms.
        prefs.edit().putString(CustomKeyboardActivity.PREF_KEYBOARD_LAYOUT, "2").commit();
        CustomKeyboardActivity activity = open().get();
        assertEquals(2, markedTheme(activity));
        tap(activity.findViewById(R.id.pick_button_bg_4));
        assertEquals(3, markedTheme(activity));

        View badge = activity.findViewById(R.id.pick_button_bg_6_video);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Tapping a locked theme unlocks it and hides its badge but does not select it; the other
        // locked theme stays locked.
        tap(activity.findViewById(R.id.pick_button_bg_6));
        assertEquals(3, markedTheme(activity));
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pick_button_bg_7_video).getVisibility());
        // After bg_7's unlocking tap, a tap on the now unlocked bg_6 selects it, which gives index
        // 5.
        tap(activity.findViewById(R.id.pick_button_bg_7));
        tap(activity.findViewById(R.id.pick_button_bg_6));
        assertEquals(5, markedTheme(activity));
        // A second screen still shows bg_6 unlocked, so the unlock outlives the screen that made
        // it.
        CustomKeyboardActivity again = open().get();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.pick_button_bg_6_video).getVisibility());
        tap(again.findViewById(R.id.pick_button_bg_6));
        assertEquals(5, markedTheme(again));

        // The colour checks return to the first screen, which is still alive.
        tap(activity.findViewById(R.id.font_color_image));
        AlertDialog colours = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View satVal = colours.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // A touch at the top right corner of the saturation-brightness square picks full
        // saturation and full brightness at the current hue. Starting from white, whose hue is 0,
        // that gives pure red.
        satVal.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, satVal.getMeasuredWidth(), 0, 0));
        tap(colours.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Color.RED, activity.color);
        Drawable letters = ((ImageView) activity.findViewById(R.id.font_color_overlay)).getDrawable();
        // The letters are tinted with an SRC_ATOP filter in the chosen colour, so only their
        // opaque pixels take on the colour.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), letters.getColorFilter());
    }

    /**
     * Follows the gallery route from the permission request through cropping, then checks that
     * Done stores theme, colour and image and that a reopened screen restores them.
     */
    @Test
    public void galleryAsksForStorageThenCropsRotatesAndDoneSavesEverything() throws Exception {
        ActivityController<CustomKeyboardActivity> controller = open();
        CustomKeyboardActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        tap(activity.findViewById(R.id.select_background_gallery));
        // The gallery tap asks for storage with request code 0 before opening anything.
        assertEquals(0, shadow.getLastRequestedPermission().requestCode);
        // Removes one queued started intent so the next check sees only what the denial starts.
        shadow.getNextStartedActivity();
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        // A denial starts no picker and shows a dialog instead.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image is a copy in the cache folder, handed back as a file URI in the
        // result's data.
        File picture = new File(activity.getCacheDir(), "picked.png");
        Files.copy(PICTURE.toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A successful pick opens the crop layer rather than using the image as it is.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crop_holder_layout).getVisibility());
        CropImageView crop = activity.findViewById(R.id.crop_image_view);
        tap(activity.findViewById(R.id.rotate_right_btn));
        assertEquals(49, ((BitmapDrawable) crop.getDrawable()).getBitmap().getWidth());
        tap(activity.findViewById(R.id.image_crop_done_btn));
        // Done on the crop layer hides it and puts the cropped image into the preview.
        assertEquals(View.GONE, activity.findViewById(R.id.crop_holder_layout).getVisibility());
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.select_background_image)).getDrawable()).getBitmap();
        assertEquals(720, preview.getWidth());
        assertEquals(485, preview.getHeight());

        tap(activity.findViewById(R.id.pick_button_bg_2));
        tap(activity.findViewById(R.id.btn_done_customize));
        // The screen may finish some time after the tap, so the loop polls up to 50 times at 100
        // ms, 5 seconds at most, idling the main looper each round.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("1", prefs.getString(CustomKeyboardActivity.PREF_KEYBOARD_LAYOUT, null));
        // The colour was never changed in this test, so the default opaque white is stored.
        assertEquals("#FFFFFFFF", prefs.getString("COLOR_PICKER_COLOR", null));
        File saved = new File(prefs.getString("CUSTOM_IMAGE_LOCATION", ""));
        // The cropped image is saved as a file under the app's private files folder, and its path
        // is stored.
        assertTrue(saved.getPath().startsWith(activity.getFilesDir().getPath()) && saved.isFile());

        CustomKeyboardActivity reopened = open().get();
        // Reopening restores both the theme mark and the background preview from what Done saved.
        assertEquals(1, markedTheme(reopened));
        assertEquals(720, ((BitmapDrawable) ((ImageView) reopened.findViewById(R.id.select_background_image)).getDrawable()).getBitmap().getWidth());
    }

    /**
     * Checks that the camera route hands the capture app a FileProvider URI and opens the crop
     * layer once the file has been written.
     */
    @Test
    public void cameraWritesToThePublicPicturesFolderThroughTheFileProvider() throws Exception {
        // Storage is granted and a camera declared up front, so the camera tap goes straight to
        // the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // As on a device, the public Pictures folder lies in the external storage folder.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        CustomKeyboardActivity activity = open().get();
        tap(activity.findViewById(R.id.select_background_camera));
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output file is offered through the FileProvider whose authority is the app_id_string
        // resource.
        assertEquals(activity.getString(R.string.app_id_string), output.getAuthority());
        // The test stands in for the camera by writing the picture to chosenImagePath, the file
        // the screen expects the capture to fill.
        Files.copy(PICTURE.toPath(), new File(activity.chosenImagePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // No data intent comes back, so the screen has to find the image through chosenImagePath.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crop_holder_layout).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
