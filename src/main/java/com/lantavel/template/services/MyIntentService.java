/*
 * Runs on the IntentService worker thread, polling the list of enabled input methods every half
 * second for about a minute. As soon as an input method of this package appears, it starts Main.
 * NEW_TASK is required when starting an activity from a service, and REORDER_TO_FRONT brings an
 * existing Main forward instead of stacking another.
 */
package com.lantavel.template.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.lantavel.template.activities.Main;

/**
 * Started by Main's enable row while the user is in the input-method settings: watches whether an
 * input method of this package has been enabled and then brings Main back.
 */
public class MyIntentService extends IntentService {
    private static final long CHECK_INTERVAL_MS = 500;
    private static final long TIMEOUT_MS = 60 * 1000;

    public MyIntentService() {
        super("MyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With 500 ms steps from 0 up to 60000 inclusive, the check runs 121 times, so the watch
        // gives up after roughly a minute of sleeping.
        for (long waited = 0; waited <= TIMEOUT_MS; waited += CHECK_INTERVAL_MS) {
            if (isKeyboardEnabled()) {
                Intent mainIntent = new Intent(this, Main.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mainIntent);
                return;
            }
            try {
                Thread.sleep(CHECK_INTERVAL_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the watch without starting Main.
                return;
            }
        }
    }

    /**
     * The same test as Main's: an enabled input method belongs to this package.
     */
    private boolean isKeyboardEnabled() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo imi : inputMethodManager.getEnabledInputMethodList()) {
            if (imi.getPackageName().equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
