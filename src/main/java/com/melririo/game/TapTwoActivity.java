/*
 * Base screen for the app's activities: it makes the window fullscreen, reports a screen view to
 * the app's analytics tracker on every start, and turns the hardware volume keys into media-volume
 * changes with sound feedback.
 */
package com.melririo.game;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TapTwoActivity extends Activity {

    private AudioManager audio;

    @Override
    public void onStart() {
        super.onStart();

        Tracker tracker = ((TapTwoApplication)getApplication()).getTracker();
        // Uses the runtime class name, so each subclass reports under its own name.
        tracker.setScreenName(this.getClass().getName());

        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Set before the superclass onCreate so the flag is in place before a subclass sets its
        // content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                SoundManager.getInstance().playSound(SoundManager.SFX_TAP);
                // Returning true consumes the key so the default handling does not change the
                // volume again; any other key goes to the default handling.
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                SoundManager.getInstance().playSound(SoundManager.SFX_UNTAP);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
