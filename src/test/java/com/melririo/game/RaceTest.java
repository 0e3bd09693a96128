/*
 * Plays races through GameActivity. One test goes from the first join through the tutorial to a
 * race against a game server process started by TestSupport, then checks the submitted score. The
 * others hand the game a built GameBoards in the nextGameBoards extra, as the score screen does.
 * They check scoring, a wrong pair, time over, a missing server and a race left early. Tiles are
 * found by their position tag in the game grid, and a single touch-down event selects a tile.
 */
package com.melririo.game;

import static com.melririo.game.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melririo.game.Achievements.Achievement10Games;
import com.melririo.game.Achievements.AchievementOops;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {

    @Test
    public void firstJoinShowsTheTutorialThenARacePlaysThroughToTheScoreScreen() throws Exception {
        // The score list on the server is searched for this name below.
        UserData.getInstance().setName("Racer One");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the first join the menu opens the tutorial; after a finished race, a join opens the
        // game directly.
        main.findViewById(R.id.join_button).findViewById(R.id.view_uibutton_root).performClick();
        Intent tutorialIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
        tutorial.findViewById(R.id.tutorial_activity_toscreen2).performClick();
        // The tutorial changes screens asynchronously, so the test polls before pressing done.
        idleUntil(() -> tutorial.findViewById(R.id.tutorial_activity_screen2frame).getVisibility() == View.VISIBLE);
        tutorial.findViewById(R.id.tutorial_activity_done).performClick();
        idleUntil(() -> shadowOf(tutorial).peekNextStartedActivity() != null);
        Intent gameIntent = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), gameIntent.getComponent().getClassName());

        // Started only after the tutorial and always stopped in finally, so a failed assertion
        // leaves no process running.
        Process server = TestSupport.startGameServer(4, 3);
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class, gameIntent).setup().get();
            // Shared across polls so each call taps a pair that was not tapped before.
            Set<View> tapped = new HashSet<>();
            // Each poll taps one more pair until the game starts the score screen, however many
            // boards the server sent.
            idleUntil(() -> {
                tapAPair(game, tapped);
                return shadowOf(game).peekNextStartedActivity() != null;
            });
            Intent scoreIntent = shadowOf(game).getNextStartedActivity();
            assertEquals(ScoreScreenActivity.class.getName(), scoreIntent.getComponent().getClassName());
            int score = scoreIntent.getIntExtra("score", -1);
            assertTrue(score > 0);
            // With no earlier games, this race's score is the top score and the game count is 1.
            assertEquals(score, UserData.getInstance().getTopScore());
            assertEquals(1, UserData.getInstance().getGamesPlayed());

            String scores = "http://game-server.example/game/GetScores?gameId=" + scoreIntent.getStringExtra("gameId");
            // The score can reach the server after the screen changes, so the list is polled until
            // the name appears as a JSON string.
            idleUntil(() -> fetch(scores).contains("\"Racer One\""));
            assertTrue(fetch(scores).contains("\"Value\":" + score));

            main.findViewById(R.id.join_button).findViewById(R.id.view_uibutton_root).performClick();
            assertEquals(GameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestSupport.stop(server);
        }
    }

    @Test
    public void aMatchScoresByLevelAndPairsAndAWrongPairRestartsTheLevelAtItsStartingScore() throws Exception {
        // The first board is 2x2 with two pairs: positions 0 and 2 hold 0, and positions 1 and 3
        // hold 1. The second board is 3x2 with three pairs, holding 2, 3, 4 twice over.
        GameActivity game = startRace(60000, board(2, 2, 2, 0, 1, 0, 1), board(3, 2, 3, 2, 3, 4, 2, 3, 4));
        TextView score = game.findViewById(R.id.score);
        // A pair on the first board is worth 2.
        tap(tile(game, 0), tile(game, 2));
        assertEquals("2", score.getText().toString());
        ViewGroup progressBar = (ViewGroup) ((ViewGroup) game.findViewById(R.id.game_activity_progress_container)).getChildAt(0);
        // The progress bar has one cell for each pair on the board.
        assertEquals(2, progressBar.getChildCount());
        tap(tile(game, 1), tile(game, 3));
        assertEquals("4", score.getText().toString());

        // Clearing the first board brings up the second; only the second board has a position 5.
        idleUntil(() -> tile(game, 5) != null);
        // Positions 0 and 3 both hold 2; this pair adds 3, taking the score from 4 to 7.
        tap(tile(game, 0), tile(game, 3));
        assertEquals("7", score.getText().toString());

        View firstTile = tile(game, 1);
        // Positions 1 and 2 hold 3 and 4. The wrong pair puts the score back to 4, its value when
        // this board began, and unlocks the oops trophy.
        tap(tile(game, 1), tile(game, 2));
        assertEquals("4", score.getText().toString());
        assertTrue(AchievementOops.getInstance().isUnlocked());
        // The board is rebuilt with new views, and every tile shows again, even the pair matched
        // before.
        idleUntil(() -> tile(game, 1) != firstTile);
        for (int i = 0; i < 6; i++) {
            assertEquals(View.VISIBLE, tile(game, i).getVisibility());
        }
    }

    @Test
    public void timeOverShowsMissedPairsStoresTheGameAndOpensTheScoreScreen() throws Exception {
        // Starts from nine games and a top score of 1, so this race becomes the tenth game and
        // sets a new top score of 2.
        UserData.getInstance().setGamesPlayed(9);
        UserData.getInstance().setTopScore(1);
        // The race started a second ago and lasts 1.5 s, so it ends about half a second after
        // setup.
        GameActivity game = startRace(1500, board(2, 2, 2, 0, 1, 0, 1));
        tap(tile(game, 0), tile(game, 2));

        TextView popup = game.findViewById(R.id.textPopupTextView);
        idleUntil(() -> popup.getText().toString().equals("Time Over!"));
        assertEquals(10, UserData.getInstance().getGamesPlayed());
        assertEquals(2, UserData.getInstance().getTopScore());
        assertTrue(Achievement10Games.getInstance().isUnlocked());
        // Positions 1 and 3 were the unmatched pair; at time over neither is left selected.
        assertFalse(tile(game, 1).selected);
        assertFalse(tile(game, 3).selected);
        tile(game, 1).darken();
        assertEquals(GameTile.DARKENED_COLORS[0], ((ColorDrawable) tile(game, 1).getBackground()).getColor());

        idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent scoreIntent = shadowOf(game).getNextStartedActivity();
        assertEquals(ScoreScreenActivity.class.getName(), scoreIntent.getComponent().getClassName());
        // The extras carry the game id from the boards, the score, 0 boards completed and 1 pair
        // matched.
        assertEquals("rules", scoreIntent.getStringExtra("gameId"));
        assertEquals(2, scoreIntent.getIntExtra("score", -1));
        assertEquals(0, scoreIntent.getIntExtra("completed", -1));
        assertEquals(1, scoreIntent.getIntExtra("matches", -1));
    }

    @Test
    public void withoutTheServerTheRaceSaysUnableToConnect() throws Exception {
        // Built without boards and with no server running, so the race ends up showing this popup.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        TextView popup = game.findViewById(R.id.textPopupTextView);
        idleUntil(() -> popup.getText().toString().equals("Unable to Connect"));
    }

    @Test
    public void aRaceLeftBeforeTheServerAnswersStartsNoCountdown() throws Exception {
        Process server = TestSupport.startGameServer(4, 10);
        try {
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
            // The activity is torn down before the server answers.
            controller.pause().stop().destroy();
            long answered = System.currentTimeMillis() + 2000;
            // Waits two seconds of real time, polling the looper, so any late answer can arrive.
            idleUntil(() -> System.currentTimeMillis() > answered);
            TextView seconds = controller.get().findViewById(R.id.activity_game_countdown_seconds);
            // An empty countdown shows that the late answer started no countdown on the destroyed
            // screen.
            assertEquals("", seconds.getText().toString());
        } finally {
            TestSupport.stop(server);
        }
    }

    /** Taps one pair of the board on screen that has not been tapped yet. */
    private static void tapAPair(GameActivity game, Set<View> tapped) {
        List<GameTile> tiles = new ArrayList<>();
        // Positions are numbered from 0 with no gaps, so the first missing tag marks the end of
        // the board.
        for (int i = 0; tile(game, i) != null; i++) {
            tiles.add(tile(game, i));
        }
        for (GameTile first : tiles) {
            for (GameTile second : tiles) {
                // Two distinct tiles with the same index form a pair; only the first tile is
                // checked against the tapped set.
                if (first != second && first.index == second.index && !tapped.contains(first)) {
                    tapped.add(first);
                    tapped.add(second);
                    tap(first, second);
                    return;
                }
            }
        }
    }

    /**
     * Sends only ACTION_DOWN, at time 0 and position (0,0); the game reacts to it without an up
     * event.
     */
    private static void tap(View first, View second) {
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static GameTile tile(GameActivity game, int position) {
        // Tiles are tagged with their Integer position; a position with no tile gives null.
        return (GameTile) game.findViewById(R.id.game_grid).findViewWithTag(position);
    }

    /** A race handed over as the score screen does, already started, that lasts lengthMillis from now. */
    private static GameActivity startRace(long lengthMillis, Board... boards) throws InterruptedException {
        GameBoards gameBoards = new GameBoards();
        gameBoards.GameID = "rules";
        // StartTime is a second in the past, so the race is already running when the activity
        // starts.
        gameBoards.StartTime = new Date(System.currentTimeMillis() - 1000);
        gameBoards.EndTime = new Date(gameBoards.StartTime.getTime() + lengthMillis);
        gameBoards.Boards = boards;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("nextGameBoards", gameBoards);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // The board is laid out asynchronously; once position 0 exists, the grid is ready.
        idleUntil(() -> tile(game, 0) != null);
        return game;
    }

    private static Board board(int width, int height, int matches, int... tiles) {
        Board board = new Board();
        board.Width = width;
        board.Height = height;
        board.Matches = matches;
        board.Tiles = tiles;
        return board;
    }

    /**
     * Wraps the checked exception so the fetch can run inside an idleUntil lambda.
     */
    private static String fetch(String url) {
        try {
            return TestSupport.get(url);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
