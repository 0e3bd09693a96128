/*
 * Fills in stored progress, then checks the achievements screen's stat bubbles, trophy list,
 * banner and back button. It also checks that unlocking a trophy shows a toast, stores the trophy
 * and logs one analytics event, and that a repeat unlock has no further effect.
 */
package com.melririo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.melririo.game.Achievements.Achievement10Games;
import com.melririo.game.Achievements.AchievementOops;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AchievementsActivityTest {

    @Test
    public void showsStatsTrophiesProgressAndTheBanner() {
        // Progress goes into UserData before the activity is built, so the screen reads it during
        // setup.
        UserData userData = UserData.getInstance();
        userData.setGamesPlayed(10);
        userData.setTopScore(120);
        userData.setAchievement(AchievementOops.class.getName(), true);
        userData.setAchievement(Achievement10Games.class.getName(), true);
        AchievementsActivity achievements = Robolectric.buildActivity(AchievementsActivity.class).setup().get();

        ScoreBubbleGroupView bubbles = achievements.findViewById(R.id.activity_achievements_bubble_group_view);
        assertEquals("120", text(bubbles.scoreBubble, R.id.score_value));
        assertEquals("10", text(bubbles.completedBubble, R.id.score_value));
        // Two of the twelve trophies unlocked is 16.67%, shown as 16%, so the percentage is cut
        // off rather than rounded.
        assertEquals("16%", text(bubbles.matchesBubble, R.id.score_value));
        assertEquals("Trophies", text(bubbles.matchesBubble, R.id.score_label));

        ListAdapter adapter = ((ListView) achievements.findViewById(R.id.activity_achievements_list_view)).getAdapter();
        assertEquals(12, adapter.getCount());
        // Position 0 is the oops trophy and position 1 the ten-games trophy, both unlocked above.
        View oops = adapter.getView(0, null, null);
        assertEquals("Ooops!", text(oops, R.id.achievement_view_name));
        assertEquals("Incorrectly match a pair.", text(oops, R.id.achievement_view_desc));
        assertEquals("Complete", text(oops, R.id.achievement_view_progress));
        // An unlocked row is fully opaque; the locked row below is drawn at a quarter alpha.
        assertEquals(1f, oops.getAlpha(), 0);
        assertEquals("Complete", text(adapter.getView(1, null, null), R.id.achievement_view_progress));
        View trainedTapper = adapter.getView(2, null, null);
        // Progress is shown as games played over the target, here 10 of 50.
        assertEquals("10 / 50", text(trainedTapper, R.id.achievement_view_progress));
        assertEquals(0.25f, trainedTapper.getAlpha(), 0);

        assertTrue(((ViewGroup) achievements.findViewById(R.id.ads_layout)).getChildAt(0) instanceof AdView);

        // The title bar's left button closes the screen.
        achievements.findViewById(R.id.view_ui_titlebar_leftButton).performClick();
        assertTrue(achievements.isFinishing());
    }

    @Test
    public void anUnlockShowsAToastStoresTheTrophyAndTellsAnalyticsOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AchievementOops.getInstance().unlock(main);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Ooops!", text(ShadowToast.getLatestToast().getView(), R.id.achievement_toast_text));
        assertTrue(AchievementOops.getInstance().isUnlocked());
        assertEquals(1, trophyEvents());

        // A second unlock of an already unlocked trophy adds neither a toast nor a log line.
        AchievementOops.getInstance().unlock(main);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, trophyEvents());
    }

    /**
     * Counts the GAv4 log lines whose message carries the oops trophy's class name after &el=,
     * which are the analytics events for that trophy.
     */
    private static long trophyEvents() {
        return ShadowLog.getLogsForTag("GAv4").stream()
                .filter(log -> log.msg.contains("&el=" + AchievementOops.class.getName())).count();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
