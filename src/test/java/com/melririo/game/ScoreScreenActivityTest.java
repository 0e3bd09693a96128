/*
 * Checks the score screen against one game server process shared by the whole class. Each test
 * first submits scores straight to the server using GameActivity's submit URL format. It then
 * builds the screen with the race's extras and waits until the progress bar is gone. Each test
 * uses its own game id, so scores on the shared server do not mix between tests.
 */
package com.melririo.game;

import static com.melririo.game.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melririo.game.Achievements.AchievementScore300;
import com.melririo.game.Achievements.AchievementScore400;
import com.melririo.game.Achievements.AchievementScore500;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScoreScreenActivityTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startGameServer(60, 0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestSupport.stop(server);
    }

    @Test
    public void listsTheRacesScoresInOrderMarksThePlayersAndUnlocksScoreTrophies() throws Exception {
        UserData.getInstance().setName("Tapper");
        submit("job", "Bob", "200", 500);
        // Submitted with an empty Facebook id, yet this row is still marked as the player's.
        submit("job", "Tapper", "", 450);
        submit("job", "Carol", "300", 200);
        // The screen's own score of 450 matches the player's submission.
        ScoreScreenActivity screen = showScores("job", 450);

        ScoreBubbleGroupView bubbles = screen.findViewById(R.id.activity_score_bubble_group_view);
        assertEquals("450", ((TextView) bubbles.scoreBubble.findViewById(R.id.score_value)).getText().toString());
        // The completed bubble shows the completed extra, 3.
        assertEquals("3", ((TextView) bubbles.completedBubble.findViewById(R.id.score_value)).getText().toString());
        // Here the third bubble is labelled Matches, while the achievements screen uses it for
        // trophies.
        assertEquals("Matches", ((TextView) bubbles.matchesBubble.findViewById(R.id.score_label)).getText().toString());

        ViewGroup world = screen.findViewById(R.id.score_activity_world_scores);
        assertEquals(3, world.getChildCount());
        // Rows are ranked by score from 1, highest first.
        assertRow(world.getChildAt(0), "1", "Bob", "500", ScoreEntryView.OTHER_SCORE);
        assertRow(world.getChildAt(1), "2", "Tapper", "450", ScoreEntryView.MY_SCORE);
        assertRow(world.getChildAt(2), "3", "Carol", "200", ScoreEntryView.OTHER_SCORE);

        // A score of 450 passes the 300 and 400 trophies but not the 500 one.
        assertTrue(AchievementScore300.getInstance().isUnlocked());
        assertTrue(AchievementScore400.getInstance().isUnlocked());
        assertFalse(AchievementScore500.getInstance().isUnlocked());
    }

    @Test
    public void friendsListsOnlyThePlayerAndFacebookFriends() throws Exception {
        // The player's Facebook id and a one-friend map decide who is listed.
        UserData.getInstance().setFacebookId("100001");
        UserData.getInstance().setFacebookFriendMap(Collections.singletonMap("200", "Bob"));
        submit("friends", "Bob", "200", 500);
        submit("friends", "Mel", "100001", 450);
        submit("friends", "Carol", "300", 200);
        ScoreScreenActivity screen = showScores("friends", 450);

        ViewGroup friends = screen.findViewById(R.id.score_activity_friend_scores);
        // The entry with id 300 is neither the player nor a friend, so it is left out. Ranks count
        // within the friends list, so the player is 2nd.
        assertEquals(2, friends.getChildCount());
        assertRow(friends.getChildAt(0), "1", "Bob", "500", ScoreEntryView.OTHER_SCORE);
        assertRow(friends.getChildAt(1), "2", "Mel", "450", ScoreEntryView.MY_SCORE);
    }

    @Test
    public void nextRaceHandsTheNextRacesBoardsToTheGame() throws Exception {
        ScoreScreenActivity screen = showScores("next", 0);
        View nextLabel = screen.findViewById(R.id.view_ui_titlebar_right_label);
        // The next button is pressed only after its label becomes visible.
        idleUntil(() -> nextLabel.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.view_ui_titlebar_rightButton).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        GameBoards sent = started.getParcelableExtra("nextGameBoards");

        // Writing the intent to a parcel and reading it back sends GameBoards through its
        // Parcelable code, as a real activity start would.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ViewGroup grid = game.findViewById(R.id.game_grid);
        idleUntil(() -> grid.findViewWithTag(0) != null);
        int[] tiles = sent.Boards[0].Tiles;
        // The tile at each position i carries the index the board lists at i.
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(tiles[i], ((GameTile) grid.findViewWithTag(i)).index);
        }
        // No tile exists past the board's last position.
        assertEquals(null, grid.findViewWithTag(tiles.length));
    }

    /**
     * Also sends completed 3 and matches 7; a GONE progress bar marks the scores as loaded.
     */
    private static ScoreScreenActivity showScores(String gameId, int score) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreScreenActivity.class)
                .putExtra("gameId", gameId).putExtra("score", score).putExtra("completed", 3).putExtra("matches", 7);
        ScoreScreenActivity screen = Robolectric.buildActivity(ScoreScreenActivity.class, intent).setup().get();
        idleUntil(() -> screen.findViewById(R.id.score_screen_progress_bar).getVisibility() == View.GONE);
        return screen;
    }

    private static void submit(String gameId, String name, String fbid, int score) throws Exception {
        // Locale.US keeps the numbers in ASCII digits whatever the default locale is.
        TestSupport.get(String.format(Locale.US, GameActivity.SUBMIT_SCORE_URL, gameId, score, fbid, Uri.encode(name), true, name));
    }

    /**
     * The children are rank, name and value in that order; the text color of the name marks whose
     * score it is.
     */
    private static void assertRow(View row, String rank, String name, String value, int color) {
        ViewGroup entry = (ViewGroup) row;
        assertEquals(rank, ((TextView) entry.getChildAt(0)).getText().toString());
        assertEquals(name, ((TextView) entry.getChildAt(1)).getText().toString());
        assertEquals(value, ((TextView) entry.getChildAt(2)).getText().toString());
        assertEquals(color, ((TextView) entry.getChildAt(1)).getCurrentTextColor());
    }
}
