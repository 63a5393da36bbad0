/*
 * Sets Robolectric's input method manager and secure settings so the app sees its keyboard as
 * enabled, default, both or neither. Another input method is always enabled, so the enabled list
 * is never empty and the default setting always names a listed method.
 */
package com.lantavel.template;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets what the host says about this package's keyboard: enabled or not, the default or not.
 */
public class KeyboardState {
    /**
     * Its package is the app's own, which is what the enabled checks compare against.
     */
    public static final InputMethodInfo KEYBOARD =
            new InputMethodInfo("com.lantavel.template", "com.lantavel.template.Ime", "Keyboard", null);
    private static final InputMethodInfo OTHER =
            new InputMethodInfo("com.example.other", "com.example.other.Ime", "Other", null);

    public static void set(boolean enabled, boolean isDefault) {
        Context context = RuntimeEnvironment.getApplication();
        List<InputMethodInfo> list = new ArrayList<>();
        list.add(OTHER);
        if (enabled) list.add(KEYBOARD);
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(list);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                (isDefault ? KEYBOARD : OTHER).getId());
    }
}
