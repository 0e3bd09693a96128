/*
 * Keeps a launch count, the first-launch time and a stop flag in private shared preferences. Each
 * app_launched call adds one to the count, records the first launch once, and shows the rate
 * dialog when both thresholds are met. The rate and refuse buttons write the stop flag through the
 * same editor, so every later call returns at once. Remind-later writes nothing, so the next
 * launch that meets both thresholds asks again.
 */
package com.melririo.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and the days since its first launch; once both pass their
 * threshold it asks the player to rate the game. "No, thanks" (or rating it) stops the asking.
 */
public class AppRater {
    private static final String PREFS = "apprater";
    private static final String DONT_SHOW_AGAIN = "dontshowagain";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String FIRST_LAUNCH = "date_firstlaunch";

    public static final int DAYS_UNTIL_PROMPT = 3;
    public static final int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // A missing key reads as 0, so the first call stores 1.
        long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        editor.putLong(LAUNCH_COUNT, launchCount);

        long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
        // A value of 0 means the first launch was never recorded.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong(FIRST_LAUNCH, firstLaunch);
        }
        // Committed before the check, so the count is kept even when the dialog is dismissed
        // without a choice.
        editor.commit();

        // Both conditions must hold. With 7 launches and 3 days, the seventh launch asks only if
        // 259,200,000 ms (3 × 86,400,000) have passed since the first launch. The 24L keeps the
        // product in long arithmetic.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(context, editor);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        new AlertDialog.Builder(context)
                .setTitle("Rate Tap Two")
                .setMessage("If you enjoy playing Tap Two, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate Tap Two", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean(DONT_SHOW_AGAIN, true).commit();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Remind me later", null)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean(DONT_SHOW_AGAIN, true).commit();
                    }
                })
                .show();
    }
}
