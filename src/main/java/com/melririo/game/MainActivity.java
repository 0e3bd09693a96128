/*
 * Builds the main menu screen, where four buttons each play a tap or untap sound and then either
 * open another screen or close this one. The join button reads a saved flag to choose between the
 * game and the tutorial. Six logo tiles are sized from the screen height and popped in one after
 * another. The sound manager is then initialized, the app rater is told of a launch, and a
 * Facebook session is opened without showing a login prompt, with each session state change passed
 * to a helper.
 */
package com.melririo.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;

public class MainActivity extends TapTwoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Buttons
        UIButtonView join = (UIButtonView) findViewById(R.id.join_button);
        join.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playSound(SoundManager.SFX_TAP);
                // The flag defaults to false, so on a first run, with nothing stored under
                // "hasReadTutorial", the tutorial opens instead of the game.
                boolean hasReadTutorial = getSharedPreferences("tutorial", MODE_PRIVATE).getBoolean("hasReadTutorial", false);
                Intent game = new Intent(MainActivity.this, hasReadTutorial ? GameActivity.class : TutorialActivity.class);
                // With no history, the launched screen is finished as soon as the user leaves it,
                // so it is never returned to from the back stack.
                game.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(game);
            }
        });

        final UIButtonView exit = (UIButtonView) findViewById(R.id.exit_button);
        exit.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playSound(SoundManager.SFX_UNTAP);
                MainActivity.this.finish();
            }
        });

        final UIButtonView settingsButton = (UIButtonView) findViewById(R.id.settings_button);
        settingsButton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playSound(SoundManager.SFX_TAP);
                Intent settings = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(settings);
            }
        });

        final UIButtonView achievements = (UIButtonView) findViewById(R.id.achievements_button);
        achievements.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playSound(SoundManager.SFX_TAP);
                Intent achieve = new Intent(MainActivity.this, AchievementsActivity.class);
                startActivity(achieve);
            }
        });

        // Size &  animate Tap Two logo tiles
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        // A fifth of the height, by integer division, so a 1920-pixel-tall display gives 384-pixel
        // tiles and 1000 pixels gives 200.
        int tileSize = height / 5;
        ArrayList<View> logoTiles = new ArrayList<View>();
        logoTiles.add(findViewById(R.id.main_activity_t1));
        logoTiles.add(findViewById(R.id.main_activity_a));
        logoTiles.add(findViewById(R.id.main_activity_p));
        logoTiles.add(findViewById(R.id.main_activity_t2));
        logoTiles.add(findViewById(R.id.main_activity_w));
        logoTiles.add(findViewById(R.id.main_activity_o));

        for (int i = 0; i < logoTiles.size(); i++) {
            // Each view must be an ImageView, or the cast throws ClassCastException.
            UIElementSizer.setTileSize(tileSize, (ImageView) logoTiles.get(i));
            // The delay grows by 100 per tile, so the six tiles start at 0, 100, 200, 300, 400 and
            // 500 in list order.
            TapTwoAnimationUtils.popViewInDelay(logoTiles.get(i), i * 100);
        }

        // Initialize sound manager
        SoundManager.getInstance().initialize(getApplicationContext());

        AppRater.app_launched(this);

        // Login to facebook
        Session.openActiveSession(this, false,
                new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                FacebookHelper.loginGetFriends(session, state, exception);
            }
        });
    }
}
