package com.lantavel.template;

/**
 * Keyboard settings shared between the screens while the app runs.
 */
public class GlobalKeyboardSettings {

    /**
     * Where the custom background image is stored, as the preference CUSTOM_IMAGE_LOCATION says;
     * empty when there is none.
     */
    public static String CUSTOM_IMAGE_LOCATION = "";
}
