/*
 * Tests the MoreKeyboards screen, which downloads a keyboard list and a featured app. It runs once
 * against a local server started from stubs/promo/serve.sh and once with no server at all. The
 * open helper reaches the screen as a user would, through Main's more row and its "Ad"
 * confirmation, then waits for the download to end. The server is destroyed after each test.
 */
package com.lantavel.template.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavel.template.KeyboardState;
import com.lantavel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class MoreKeyboardsTest {
    /**
     * Stays null in tests that never start the server, which is how the server-down case comes
     * about.
     */
    private Process server;

    @After
    public void stopServer() {
        if (server != null) server.destroy();
    }

    private void startServer() throws Exception {
        // Output goes to target/promo-server.log, relative to the working directory, so a failed
        // start can be looked into.
        server = new ProcessBuilder("bash", new File("stubs/promo/serve.sh").getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File("target/promo-server.log")).start();
        // Waits up to 100 × 100 ms = 10 s for port 8765 to accept a connection. The socket is
        // closed at once and only shows that the server is up.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8765)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("promo server did not start");
    }

    /** Main's more row, then yes in the "Ad" dialog; waits until the list has been downloaded. */
    private static MoreKeyboards open() throws Exception {
        KeyboardState.set(true, true);
        Main main = MainTest.launch();
        main.findViewById(R.id.more_keyboards).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ActivityController<MoreKeyboards> controller = Robolectric.buildActivity(MoreKeyboards.class, shadowOf(main).getNextStartedActivity()).create();
        MoreKeyboards more = controller.get();
        // Before start and resume, a back press must not close the screen.
        more.onBackPressed();
        assertFalse(more.isFinishing());
        controller.start().postCreate(null).resume().visible();
        // checkLoading stays true while the list downloads. The loop waits up to 10 s, idling the
        // main looper so results posted back are applied.
        for (int i = 0; i < 100 && more.checkLoading; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return more;
    }

    @Test
    public void showsTheFeaturedAppAndTheKeyboardsAndOpensTheirStoreLinks() throws Exception {
        startServer();
        MoreKeyboards more = open();
        assertEquals(View.VISIBLE, more.findViewById(R.id.promo_app).getVisibility());
        assertEquals("Featured Keyboard", ((TextView) more.findViewById(R.id.one_app_title)).getText().toString());
        ListView list = more.findViewById(R.id.keyboard_list_view);
        // The served list has three keyboards, and row 1 is expected to be Ocean Keyboard.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Ocean Keyboard", ((TextView) row.findViewById(R.id.latest_app_title)).getText().toString());
        ImageView icon = row.findViewById(R.id.latest_app_icon);
        ImageView feature = more.findViewById(R.id.one_app_promo_feature);
        // Images arrive after the list, so the loop waits up to 5 s for both. The feature image
        // must be 128 pixels wide.
        for (int i = 0; i < 50 && (icon.getDrawable() == null || feature.getDrawable() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());
        assertEquals(128, feature.getDrawable().getIntrinsicWidth());

        list.performItemClick(row, 1, 1);
        assertEquals("market://details?id=com.example.ocean", shadowOf(more).getNextStartedActivity().getDataString());
        more.findViewById(R.id.one_app_button).performClick();
        assertEquals("market://details?id=com.example.featured", shadowOf(more).getNextStartedActivity().getDataString());
        // Once loading is done, back closes the screen, unlike the early press in open.
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    @Test
    public void showsTheEmptyTextWhenTheServerIsDown() throws Exception {
        // With nothing on port 8765 the download fails. Loading ends, the empty text shows, and
        // the list and the featured app are gone.
        MoreKeyboards more = open();
        assertFalse(more.checkLoading);
        assertEquals(View.VISIBLE, more.findViewById(R.id.emptyListText).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.keyboard_list_view).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.promo_app).getVisibility());
    }
}
