/*
 * Checks the main menu and the rate prompt. For the menu: the launcher entry, tile sizes,
 * analytics screen hits, the screen each button opens, the volume keys and exit. For the prompt:
 * AppRater's thresholds and its buttons. The rate tests rely on building MainActivity to record
 * one launch, and they set the first-launch time by writing straight into AppRater's preferences.
 */
package com.melririo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheMenuWhoseButtonsOpenTheirScreens() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melririo.game");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        // Each letter tile is a square one fifth of the screen height, for example 160 px on an
        // 800 px high display.
        int tileSize = main.getResources().getDisplayMetrics().heightPixels / 5;
        for (int id : new int[]{R.id.main_activity_t1, R.id.main_activity_a, R.id.main_activity_p,
                R.id.main_activity_t2, R.id.main_activity_w, R.id.main_activity_o}) {
            ViewGroup.LayoutParams tile = main.findViewById(id).getLayoutParams();
            assertEquals(tileSize, tile.width);
            assertEquals(tileSize, tile.height);
        }
        // The first GAv4 log line is the screen hit for the main menu.
        assertTrue(ShadowLog.getLogsForTag("GAv4").get(0).msg.contains("screen=com.melririo.game.MainActivity"));

        assertEquals(TutorialActivity.class.getName(), clickAndGetStarted(main, R.id.join_button).getComponent().getClassName());
        // Built from the started intents so each screen runs its own setup and logs its hit; the
        // achievements hit is the third line.
        Robolectric.buildActivity(SettingsActivity.class, clickAndGetStarted(main, R.id.settings_button)).setup();
        Robolectric.buildActivity(AchievementsActivity.class, clickAndGetStarted(main, R.id.achievements_button)).setup();
        assertTrue(ShadowLog.getLogsForTag("GAv4").get(2).msg.contains("screen=com.melririo.game.AchievementsActivity"));

        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Each volume key moves the music stream by one step: from 5 to 6, then back to 5.
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // UIButtonView clicks land on the inner root view, not on the outer id.
        main.findViewById(R.id.exit_button).findViewById(R.id.view_uibutton_root).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void appRaterAsksOnlyPastBothThresholdsAndNeverAfterNoThanks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With one launch counted when MainActivity was built, launches 2 to 6 leave the count at
        // 6, one short of the threshold.
        for (int launch = 2; launch < AppRater.LAUNCHES_UNTIL_PROMPT; launch++) {
            AppRater.app_launched(main);
        }
        // The days are already past, yet no dialog shows, because no launch has run since and the
        // count was short.
        firstLaunchDaysAgo(main, AppRater.DAYS_UNTIL_PROMPT + 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The seventh launch now meets the count, but only two days have passed.
        firstLaunchDaysAgo(main, AppRater.DAYS_UNTIL_PROMPT - 1);
        AppRater.app_launched(main);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // On the eighth launch, four days after the first, both thresholds hold and the dialog
        // shows. Remind-later stores nothing, so the ninth launch shows a new dialog.
        firstLaunchDaysAgo(main, AppRater.DAYS_UNTIL_PROMPT + 1);
        AppRater.app_launched(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppRater.app_launched(main);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the click handler posted to the main looper, so the stop flag is written before the
        // next launch.
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so that the null below proves no new dialog was shown.
        ShadowAlertDialog.reset();
        AppRater.app_launched(main);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateOpensTheGamesStorePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        firstLaunchDaysAgo(main, AppRater.DAYS_UNTIL_PROMPT + 1);
        // These six calls plus the launch from building MainActivity reach the threshold of seven.
        for (int launch = 1; launch < AppRater.LAUNCHES_UNTIL_PROMPT; launch++) {
            AppRater.app_launched(main);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.melririo.game", shadowOf(main).getNextStartedActivity().getDataString());
    }

    private static Intent clickAndGetStarted(MainActivity main, int buttonId) {
        main.findViewById(buttonId).findViewById(R.id.view_uibutton_root).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Writes the same preferences file and key that AppRater reads; mode 0 is MODE_PRIVATE. For 4
     * days it stores now minus 345,600,000 ms.
     */
    private static void firstLaunchDaysAgo(Context context, int days) {
        context.getSharedPreferences("apprater", 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).commit();
    }
}
