/*
 * Checks Main, the launcher screen, under Robolectric: which of its enable, default and settings
 * rows show for each KeyboardState, the dialogs and screens its other rows open, and the round
 * trip of enabling the keyboard through system settings and MyIntentService. The launch and
 * visibleRows helpers are shared with the other activity tests. launch idles the main looper, so
 * posted work such as dialogs and ad events has run before anything is checked.
 */
package com.lantavel.template.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lantavel.template.AdRecorder;
import com.lantavel.template.KeyboardState;
import com.lantavel.template.Manager.WebelinxAdManager;
import com.lantavel.template.R;
import com.lantavel.template.services.MyIntentService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Starts Main as the home-screen icon would, with ACTION_MAIN and the launcher category, then
     * drains the main looper before returning.
     */
    static Main launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), Main.class);
        Main main = Robolectric.buildActivity(Main.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Lists the visible rows in layout order, separated by spaces. With only the default row
     * showing it gives "default", and with no row showing it gives "" after trim.
     */
    static String visibleRows(Main main) {
        String rows = "";
        if (main.findViewById(R.id.enable_kb_layout).getVisibility() == View.VISIBLE) rows += "enable ";
        if (main.findViewById(R.id.default_kb_layout).getVisibility() == View.VISIBLE) rows += "default ";
        if (main.findViewById(R.id.customize_kb_layout).getVisibility() == View.VISIBLE) rows += "settings ";
        return rows.trim();
    }

    @Test
    public void notEnabledShowsIntroDialogAndOnlyTheEnableRow() {
        // Neither enabled nor default. Only the enable row shows, an intro dialog names the
        // keyboard, and three dynamic shortcuts are published.
        KeyboardState.set(false, false);
        Main main = launch();
        assertNull(ShadowToast.getLatestToast());
        assertEquals("enable", visibleRows(main));
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) intro.findViewById(R.id.dialog_text)).getText().toString()
                .contains(main.getString(R.string.english_ime_name)));
        assertEquals(3, main.getSystemService(ShortcutManager.class).getDynamicShortcuts().size());
    }

    @Test
    public void rowsFollowTheKeyboardState() {
        KeyboardState.set(true, false);
        Main main = launch();
        assertEquals("default", visibleRows(main));
        assertNull(ShadowDialog.getLatestDialog());
        // The new state is read by a fresh launch; the Main opened above is not checked again.
        KeyboardState.set(true, true);
        assertEquals("settings", visibleRows(launch()));
    }

    @Test
    public void instructionsMoreAndPrivacyRows() {
        KeyboardState.set(true, true);
        Main main = launch();
        String name = main.getString(R.string.english_ime_name);
        main.findViewById(R.id.instructions_layout).performClick();
        String tutorial = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString();
        // A limit of -1 keeps trailing empty pieces, so a text holding the name twice splits into
        // 3 pieces, and 3 - 1 = 2 even when the name ends the text.
        assertEquals(2, tutorial.split(name, -1).length - 1);

        main.findViewById(R.id.more_keyboards).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The more row first asks in an "Ad" dialog. Its negative button closes the dialog and
        // starts nothing.
        AlertDialog ad = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Ad", shadowOf(ad).getTitle().toString());
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(ad.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.more_keyboards).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MoreKeyboards.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With moreAppsMode at 2, the same confirmation opens the channel link instead of
        // MoreKeyboards.
        main.moreAppsMode = 2;
        main.findViewById(R.id.more_keyboards).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.link_to_channel), shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.privacyPolicy).performClick();
        assertEquals(PPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enablingBringsMainBackWithAnAdAndThenPickingMakesItDefault() throws Exception {
        KeyboardState.set(false, false);
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Sets the static EnableKeyboardRequest flag, starts MyIntentService and opens the system
        // input-method settings.
        main.findViewById(R.id.enable_kb_layout).performClick();
        assertTrue(Main.EnableKeyboardRequest);
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        controller.pause().stop();

        // The service watches the keyboard state off the main thread, so the wait is in real time.
        // After 700 ms with the keyboard still disabled, nothing may have been started.
        Robolectric.buildService(MyIntentService.class, service).create().startCommand(0, 1);
        Thread.sleep(700);
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        KeyboardState.set(true, false);
        Intent back = null;
        // Polls for up to 40 × 100 ms = 4 s for the service to relaunch Main once the keyboard
        // counts as enabled.
        for (int i = 0; i < 40 && back == null; i++) {
            Thread.sleep(100);
            back = shadowOf(main.getApplication()).getNextStartedActivity();
        }
        assertEquals(Main.class.getName(), back.getComponent().getClassName());
        // An activity started from a service's context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        controller.restart().resume();
        // Recording starts before the looper is idled, so the interstitial shown on return is
        // captured.
        List<String> ads = AdRecorder.record();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.contains("onInterstitialShow[EnableKbBack]"));
        assertFalse(Main.EnableKeyboardRequest);
        assertEquals("default", visibleRows(main));

        // The default is picked in a system picker, so Main notices only when focus comes back.
        // Losing focus changes nothing, and regaining it switches to the settings row.
        main.findViewById(R.id.default_kb_layout).performClick();
        KeyboardState.set(true, true);
        main.onWindowFocusChanged(false);
        assertEquals("default", visibleRows(main));
        main.onWindowFocusChanged(true);
        assertEquals("settings", visibleRows(main));
    }
}
