// Stand-in for the ad network's SDK (com.google.android.gms.ads), which is not to be had here:
// every request is filled with a blank ad at once; no ad is fetched or shown for real.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers the stand-in's ad events on the main looper, never inside the call that caused them.
 */
public final class AdEvents {
    private static Handler handler;

    public static void post(Runnable event) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(event);
    }

    private AdEvents() {
    }
}
