/*
 * Shows the result of a finished race: the score bubbles, score achievements unlocked, and World
 * and Friends tabs filled from the server's scores for that race. onCreate starts two requests on
 * one client: one fetches the race's scores, sorted and laid out by showScores; the other fetches
 * the next race, which is kept in nextGameBoards and shows the title bar's right label. The right
 * button starts GameActivity with those boards and does nothing until the second answer has
 * arrived.
 */
package com.melririo.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melririo.game.Achievements.AchievementScore300;
import com.melririo.game.Achievements.AchievementScore400;
import com.melririo.game.Achievements.AchievementScore500;
import com.melririo.game.Achievements.AchievementScore600;
import com.melririo.game.Achievements.AchievementScore700;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public class ScoreScreenActivity extends TapTwoActivity {

    public static final String GET_SCORES_URL = "http://game-server.example/game/GetScores?gameId=%s";

    /**
     * Null until the next-race request succeeds; the right button's listener checks it.
     */
    private GameBoards nextGameBoards;

    // loopj 1.4.4 holds a response handler only weakly once its request is done: keep them until they answer.
    private AsyncHttpResponseHandler scoresHandler, nextRaceHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_screen);

        Bundle extras = getIntent().getExtras();
        // Bundle.getInt gives 0 for a missing score, completed or matches extra.
        String gameId = extras.getString("gameId");
        final int score = extras.getInt("score");

        ScoreBubbleGroupView scoreBubbleGroupView = (ScoreBubbleGroupView) findViewById(R.id.activity_score_bubble_group_view);
        // The bubbles take strings, so each int is turned into text.
        scoreBubbleGroupView.setScoreBubbles(score + "", extras.getInt("completed") + "", extras.getInt("matches") + "");

        unlockScoreAchievements(score);

        final UITitleBarView titleBarView = (UITitleBarView) findViewById(R.id.activity_score_screen_titlebar);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playSound(SoundManager.SFX_UNTAP);
                finish();
            }
        });
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextGameBoards == null)
                    return;
                SoundManager.getInstance().playSound(SoundManager.SFX_TAP);
                Intent game = new Intent(ScoreScreenActivity.this, GameActivity.class);
                game.putExtra("nextGameBoards", nextGameBoards);
                // GameActivity is kept off the back stack, so it goes away once the user leaves
                // it.
                game.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(game);
            }
        });

        TabHost tabHost = (TabHost) findViewById(R.id.score_activity_tabhost);
        tabHost.setup();
        // Each tab's tag and label are the same string, and its content is the existing view with
        // the given id.
        addTab(tabHost, "World", R.id.score_activity_world_scrollview);
        addTab(tabHost, "Friends", R.id.score_activity_friend_scores);

        AsyncHttpClient client = new AsyncHttpClient();
        // gameId is put into the query as given, without URL encoding.
        client.get(String.format(Locale.US, GET_SCORES_URL, gameId), scoresHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(final Throwable error) {
                // On failure only the progress bar is hidden; both tabs stay empty.
                findViewById(R.id.score_screen_progress_bar).setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(final String response) {
                findViewById(R.id.score_screen_progress_bar).setVisibility(View.GONE);
                // Gson fills Score objects by field name; sorting uses Score's natural ordering,
                // and showScores takes that order as the ranking.
                Score[] scores = new Gson().fromJson(response, Score[].class);
                Arrays.sort(scores);
                showScores(scores, score);
            }
        });

        // Fetch the next race so that the player can join it straight from here
        client.get(GameBoards.GET_GAME_URL, nextRaceHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(final String response) {
                // Only success is handled: on failure nextGameBoards stays null and the label is
                // never made visible here.
                nextGameBoards = GameBoards.parseResponse(response);
                titleBarView.setRightLabel("Next Race");
                titleBarView.setRightLabelVisible(true);
            }
        });
    }

    private void addTab(TabHost tabHost, String label, int contentId) {
        View indicator = getLayoutInflater().inflate(R.layout.tab_bg, null);
        ((TextView) indicator.findViewById(R.id.tabsText)).setText(label);
        tabHost.addTab(tabHost.newTabSpec(label).setIndicator(indicator).setContent(contentId));
    }

    private void unlockScoreAchievements(int score) {
        // Every threshold passed unlocks, not just the highest: 650 unlocks 300, 400, 500 and 600.
        // The checks are strict, so exactly 700 does not unlock 700.
        if (score > 700)
            AchievementScore700.getInstance().unlock(this);
        if (score > 600)
            AchievementScore600.getInstance().unlock(this);
        if (score > 500)
            AchievementScore500.getInstance().unlock(this);
        if (score > 400)
            AchievementScore400.getInstance().unlock(this);
        if (score > 300)
            AchievementScore300.getInstance().unlock(this);
    }

    /**
     * Lists every score of the race in the World tab, and those of the player and
     * the player's Facebook friends in the Friends tab.
     */
    private void showScores(Score[] scores, int score) {
        LinearLayout worldScores = (LinearLayout) findViewById(R.id.score_activity_world_scores);
        LinearLayout friendScores = (LinearLayout) findViewById(R.id.score_activity_friend_scores);

        UserData userData = UserData.getInstance();
        String facebookId = userData.getFacebookId();
        Map<String, String> friends = userData.getFacebookFriendMap();

        // Counts rows in the Friends tab only, giving them their own 0-based index while the rank
        // stays the world position.
        int friendRow = 0;
        for (int i = 0; i < scores.length; i++) {
            Score s = scores[i];
            // With a Facebook id, rows match on id; without one, on name and this race's score, so
            // every row with that same name and score is marked as the player's.
            boolean isMyScore = facebookId != null ? facebookId.equals(s.FacebookId)
                    : userData.getName().equals(s.Name) && s.Value == score;

            // Index and rank from the world position, e.g. third row gets index 2, rank 3.
            worldScores.addView(new ScoreEntryView(this, s.Name, isMyScore, s.Value, i, i + 1));
            // The player's rows always go in; others only when their FacebookId is a key of the
            // friend map, and a null map adds only the player's rows.
            if (isMyScore || (friends != null && friends.containsKey(s.FacebookId))) {
                // If world ranks 2 and 5 are the only friend rows, they get indices 0 and 1 but
                // keep ranks 2 and 5.
                friendScores.addView(new ScoreEntryView(this, s.Name, isMyScore, s.Value, friendRow++, i + 1));
            }
        }
    }
}
