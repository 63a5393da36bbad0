/*
 * Drives the settings hub under Robolectric: it is opened from Main's customize row, and its
 * language and customize rows start their own screens. Coming back from the customize screen
 * brings up a rating dialog whose positive button opens the market link. The static
 * MainSettingsActivity.rateShown flag is cleared first, and the dialog shows again only after Main
 * has been destroyed.
 */
package com.lantavel.template.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.lantavel.template.KeyboardState;
import com.lantavel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {

    @Test
    public void hubOpensBothScreensAndAsksForARatingOnceARun() {
        // Enabled and default, so Main shows the settings row that is clicked next.
        KeyboardState.set(true, true);
        // Static fields outlive a single test in the same JVM, so the flag is cleared to start
        // from a run where no rating was asked yet.
        MainSettingsActivity.rateShown = false;
        ActivityController<Main> mainController = Robolectric.buildActivity(Main.class).setup();
        Main main = mainController.get();
        main.findViewById(R.id.customize_kb_layout).performClick();
        Intent hubIntent = shadowOf(main).getNextStartedActivity();
        ActivityController<MainSettingsActivity> hubController = Robolectric.buildActivity(MainSettingsActivity.class, hubIntent).setup();
        MainSettingsActivity hub = hubController.get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        hub.findViewById(R.id.settings_languages).performClick();
        assertEquals(PickLanguageActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.settings_customize).performClick();
        Intent customize = shadowOf(hub).getNextStartedActivity();
        assertEquals(CustomKeyboardActivity.class.getName(), customize.getComponent().getClassName());
        // Pausing the hub, pressing back on the customize screen and resuming the hub is the path
        // that brings up the rating dialog.
        hubController.pause();
        Robolectric.buildActivity(CustomKeyboardActivity.class, customize).setup().get().onBackPressed();
        hubController.resume();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rate);
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the positive button before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.lantavel.template", shadowOf(hub).getNextStartedActivity().getDataString());

        // Forgets the earlier dialog, so the next check sees only a dialog shown after this point.
        ShadowAlertDialog.reset();
        hubController.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Once Main is destroyed, resuming the hub shows the rating dialog again.
        mainController.pause().stop().destroy();
        hubController.pause().resume();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        hub.findViewById(R.id.back_button).performClick();
        assertTrue(hub.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
