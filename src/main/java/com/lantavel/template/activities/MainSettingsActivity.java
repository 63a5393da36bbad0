/*
 * Shows three rows wired in onCreate: back finishes the screen, and the other two start
 * CustomKeyboardActivity and PickLanguageActivity. The Customize flag is checked on every resume,
 * so coming back from customisation is what usually brings up the rating prompt. The static
 * rateShown limits this to one prompt until Main resets it.
 */
package com.lantavel.template.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lantavel.template.R;

/**
 * The settings hub that Main's settings row opens: it leads to customising the keyboard and to
 * picking its languages, and asks once a run for a rating after the keyboard was customised.
 */
public class MainSettingsActivity extends Activity implements View.OnClickListener {

    /**
     * Set once the rating dialog has been shown; Main's onDestroy clears it.
     */
    public static boolean rateShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_settings);
        // The back button sits inside the header view, so it is looked up within that view.
        findViewById(R.id.header).findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.settings_customize).setOnClickListener(this);
        findViewById(R.id.settings_languages).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CustomKeyboardActivity records a visit in the "Customize" preferences.
        if (!rateShown && getSharedPreferences("Customize", MODE_PRIVATE).getBoolean("Customize", false)) {
            // Set before the dialog is shown, so a resume while it is up does not stack a second
            // dialog.
            rateShown = true;
            showRateDialog();
        }
    }

    private void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens the store listing through the market scheme. Where no app
                            // handles that scheme, the exception is caught and logged, and the
                            // positive button's default dismissal closes the dialog.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog; rateShown stays set, so no second
                        // offer is made this run.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.settings_customize:
                startActivity(new Intent(this, CustomKeyboardActivity.class));
                break;
            case R.id.settings_languages:
                startActivity(new Intent(this, PickLanguageActivity.class));
                break;
        }
    }
}
