/*
 * Checks the language picker. It ticks the languages saved in the selected_languages preference
 * and keeps a static count of ticked rows. It saves the choice in the order of
 * languages_list_array and removes the preference when nothing is ticked. It also finishes at once
 * unless the keyboard is the default.
 */
package com.lantavel.template.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantavel.template.KeyboardState;
import com.lantavel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickLanguageActivityTest {

    private static PickLanguageActivity open() {
        PickLanguageActivity activity = Robolectric.buildActivity(PickLanguageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A RecyclerView binds holders only after layout, so the list is measured and laid out 4000
     * pixels tall to create the first rows. A position outside the laid-out rows gives a null
     * holder.
     */
    private static CheckBox box(PickLanguageActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.languages_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.language_checkbox);
    }

    @Test
    public void tickedLanguagesAreSavedInTheArraysOrder() {
        KeyboardState.set(true, true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Codes are stored each followed by a comma. With this value only row 1 should start
        // ticked.
        prefs.edit().putString("selected_languages", "de,").commit();
        PickLanguageActivity activity = open();
        String[] languages = activity.getResources().getStringArray(R.array.languages_list_array);
        RecyclerView list = activity.findViewById(R.id.languages_recycler_view);
        assertEquals(languages.length, list.getAdapter().getItemCount());
        assertFalse(box(activity, 0).isChecked());
        assertTrue(box(activity, 1).isChecked());
        assertEquals(1, PickLanguageActivity.numberOfSelectedLanguages);

        // Ticks row 2 through its checkbox and row 0 through its row view. Both paths count,
        // giving 1 + 2 = 3.
        box(activity, 2).performClick();
        ((View) box(activity, 0).getParent()).performClick();
        assertEquals(3, PickLanguageActivity.numberOfSelectedLanguages);
        assertEquals(languages[0], ((TextView) ((View) box(activity, 0).getParent()).findViewById(R.id.language_name)).getText().toString());
        activity.findViewById(R.id.save_languages).performClick();
        // Stored in array order, not click order: rows 0, 1 and 2 give "en,de,fr," although row 0
        // was ticked last.
        assertEquals("en,de,fr,", prefs.getString("selected_languages", null));
        assertTrue(activity.isFinishing());

        activity = open();
        // Unticks the first three rows. Saving with none ticked deletes the key rather than
        // writing an empty value, and reopening the picker ticks nothing.
        for (int i = 0; i < 3; i++) {
            if (box(activity, i).isChecked()) box(activity, i).performClick();
        }
        assertEquals(0, PickLanguageActivity.numberOfSelectedLanguages);
        activity.findViewById(R.id.save_languages).performClick();
        assertFalse(prefs.contains("selected_languages"));
        assertFalse(box(open(), 1).isChecked());
    }

    @Test
    public void closesWhenTheKeyboardIsNotTheDefault() {
        // Enabled but not default, so the picker finishes as soon as it opens.
        KeyboardState.set(true, false);
        assertTrue(open().isFinishing());
        KeyboardState.set(true, true);
        PickLanguageActivity activity = open();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
