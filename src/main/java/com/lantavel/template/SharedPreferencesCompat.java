/*
 * A single static helper that writes an editor's pending changes synchronously on the calling
 * thread before it returns.
 */
package com.lantavel.template;

import android.content.SharedPreferences;

/**
 * Saves preference changes for the screens that call it.
 */
public class SharedPreferencesCompat {

    /**
     * Commits the editor's changes, so they are stored when this returns.
     */
    public static void apply(SharedPreferences.Editor editor) {
        editor.commit();
    }
}
