/*
 * Opens the privacy policy from Main's privacy row and checks its body text. Its single link must
 * open in a browser with the span's own URL. A back press must finish the screen, and the ad
 * events recorded meanwhile are checked.
 */
package com.lantavel.template.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.lantavel.template.AdRecorder;
import com.lantavel.template.KeyboardState;
import com.lantavel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PPActivityTest {

    @Test
    public void privacyRowOpensThePolicyWithTappableLinks() {
        KeyboardState.set(true, true);
        Main main = MainTest.launch();
        main.findViewById(R.id.privacyPolicy).performClick();
        PPActivity pp = Robolectric.buildActivity(PPActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView body = pp.findViewById(R.id.txtPrivacyPolicyBody);
        TextView link = pp.findViewById(R.id.txtPrivacyPolicyLink);
        assertTrue(body.getText().toString().contains("languages"));
        // Exactly one URLSpan is expected. Clicking it must start ACTION_VIEW with that same URL.
        URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.getText().length(), URLSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(link);
        Intent browser = shadowOf(pp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(spans[0].getURL(), browser.getDataString());

        // Draining the looper before recording leaves only the events caused by the back press in
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ads = AdRecorder.record();
        pp.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // This screen's own manager loads its interstitial only once asked.
        assertEquals("[onInterstitialLoaded[]]", ads.toString());
        assertTrue(pp.isFinishing());
    }
}
