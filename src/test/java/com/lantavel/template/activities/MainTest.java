package com.lantavel.template.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lantavel.template.KeyboardState;
import com.lantavel.template.Manager.WebelinxAdManager;
import com.lantavel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    static Main launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), Main.class);
        Main main = Robolectric.buildActivity(Main.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String visibleRows(Main main) {
        String rows = "";
        if (main.findViewById(R.id.enable_kb_layout).getVisibility() == View.VISIBLE) rows += "enable ";
        if (main.findViewById(R.id.default_kb_layout).getVisibility() == View.VISIBLE) rows += "default ";
        if (main.findViewById(R.id.customize_kb_layout).getVisibility() == View.VISIBLE) rows += "settings ";
        return rows.trim();
    }

    @Test
    public void notEnabledShowsIntroDialogAndOnlyTheEnableRow() {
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
        KeyboardState.set(true, true);
        assertEquals("settings", visibleRows(launch()));
    }
}
