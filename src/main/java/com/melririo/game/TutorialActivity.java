/*
 * Runs a two-screen tutorial. Shortly after start, the first screen's header, text and next button
 * pop in one after another. Tapping next hides the first frame and animates in the second once the
 * press animation ends. Tapping done stores a flag in shared preferences and starts GameActivity.
 * Both button handlers attach listeners to the animation that
 * TapTwoAnimationUtils.squishButtonPress just started, so the tap sound plays as the press starts
 * and the follow-up action waits until it finishes.
 */
package com.melririo.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class TutorialActivity extends TapTwoActivity {

    private void showScreen1() {
        TapTwoAnimationUtils.popViewInLargeSlideToTopSlow(findViewById(R.id.tutorial_activity_howtoplay));
        // Staggered starts: the header at once, this text at 1000 ms and the next button at 1500
        // ms.
        TapTwoAnimationUtils.popViewInDelay(findViewById(R.id.tutorial_activity_screen1text1), 1000);
        TapTwoAnimationUtils.popViewInDelay(findViewById(R.id.tutorial_activity_toscreen2), 1500);

    }

    private void showScreen2() {
        // Hidden at once, without animation, before the second frame fades in over 200 ms.
        findViewById(R.id.tutorial_activity_screen1frame).setVisibility(View.INVISIBLE);
        TapTwoAnimationUtils.fadeViewIn(findViewById(R.id.tutorial_activity_screen2frame));
        TapTwoAnimationUtils.popViewInLargeSlideToTopSlow(findViewById(R.id.tutorial_activity_jointherace));
        TapTwoAnimationUtils.popViewInDelay(findViewById(R.id.tutorial_activity_screen2text1), 1000);
        TapTwoAnimationUtils.popViewInDelay(findViewById(R.id.tutorial_activity_screen2text2), 1500);
        TapTwoAnimationUtils.popViewInDelay(findViewById(R.id.tutorial_activity_done), 2000);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int height = displaymetrics.heightPixels;
        
        // Side padding for the text views is 10% of screen width, e.g. 108 px on a 1080 px wide
        // screen.
        int textPadding = (int) (displaymetrics.widthPixels * 0.1);
        View popup = findViewById(R.id.tutorial_activity_howtoplay);
        
        // The cast needs the popup's parent to be a LinearLayout, else it throws
        // ClassCastException; the height becomes 15% of screen height, e.g. 288 px for 1920 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popup.getLayoutParams();
        params.height = (int)(height * 0.15);
        popup.setLayoutParams(params);
        // The same params object is given to the second screen's header, so both headers get the
        // same height.
        findViewById(R.id.tutorial_activity_jointherace).setLayoutParams(params);
        
        findViewById(R.id.tutorial_activity_screen1text1).setPadding(textPadding, 0, textPadding, 0);
        findViewById(R.id.tutorial_activity_screen2text1).setPadding(textPadding, 0, textPadding, 0);
        findViewById(R.id.tutorial_activity_screen2text2).setPadding(textPadding, 0, textPadding, 0);
        
        findViewById(R.id.tutorial_activity_done).setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                TapTwoAnimationUtils.squishButtonPress(view);
                // getAnimation() returns the animation squishButtonPress just started; the
                // listener is set before that animation draws its first frame, so onAnimationStart
                // still fires and plays the tap sound.
                view.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        SoundManager.getInstance().playSound(SoundManager.SFX_TAP);
                    }
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Set a flag to indicate that we've read the tutorial
                        SharedPreferences preferences = getApplicationContext().getSharedPreferences("tutorial", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("hasReadTutorial", true);
                        // apply() writes to disk in the background, so the game starts without
                        // waiting for the write.
                        editor.apply();
                                                
                        // Launch into the game
                        Intent myIntent = new Intent(TutorialActivity.this, GameActivity.class);
                        // With this flag GameActivity is not kept in the back stack once the user
                        // leaves it.
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(myIntent);
                    }
                });
            }
        });
        
        findViewById(R.id.tutorial_activity_toscreen2).setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                TapTwoAnimationUtils.squishButtonPress(view);
                view.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        SoundManager.getInstance().playSound(SoundManager.SFX_TAP);
                    }
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        showScreen2();
                    }
                });
            }
        });
    }

    @Override
    public void onStart() {
        // Posting on the frame delays the first screen by 300 ms; this runs on each onStart, so
        // coming back to this activity replays the first screen's animations.
        findViewById(R.id.tutorial_activity_screen1frame).postDelayed( new Runnable() {
            public void run() {
                showScreen1();
            }
        },300);
        
        super.onStart();
    }
}
