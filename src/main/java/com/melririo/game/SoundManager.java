package com.melririo.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one shared SoundPool, created on the first getInstance call, that plays up to ten sounds
 * at once on the music stream. initialize loads the twelve effect clips once and maps each SFX
 * constant to the sample id the pool returns; playSound looks up that id and plays it only while
 * the sound setting in UserData is on.
 */
public class SoundManager {

    public static Integer SFX_COUNTDOWN_GO = 0;
    public static Integer SFX_COUNTDOWN_TICK = 1;
    public static Integer SFX_ERROR = 2;
    public static Integer SFX_LEVEL_COMPLETE = 3;
    public static Integer SFX_MATCH = 4;
    public static Integer SFX_PROMPT = 5;
    public static Integer SFX_TAP = 6;
    public static Integer SFX_TIMER_TICK = 7;
    public static Integer SFX_TIMER_OVER = 8;
    public static Integer SFX_UNTAP = 9;
    public static Integer SFX_TIMER_TICK_FAST = 10;
    public static Integer SFX_TIMER_TICK_REALLY_FAST = 11;

    private SoundPool soundPool;
    /**
     * Keyed by the SFX constants above and valued by SoundPool sample ids; it stays empty until
     * initialize runs, so playSound is silent before then.
     */
    private static Map<Integer, Integer> soundMap;
    private boolean isEnabled;

    private static SoundManager instance = null;

    public static SoundManager getInstance() {

        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    private SoundManager() {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundMap = new HashMap<Integer, Integer>();
    }

    public void setEnabled(boolean enabled)
    {
        isEnabled = enabled;
    }

    public boolean getEnabled()
    {
        return isEnabled;
    }

    public void playSound(Integer sfxId) {

        if (UserData.getInstance().getSoundEnabled() && soundMap.containsKey(sfxId)) {
            // Plays at full volume on both channels, priority 0, no looping and normal rate.
            soundPool.play(soundMap.get(sfxId), 1, 1, 0, 0, 1);
        }
    }

    public void initialize(Context appContext) {
        // A filled map means the clips are already loaded, so later calls do not load them a
        // second time.
        if (!soundMap.isEmpty())
            return;

        // SoundPool.load returns a sample id at once and decodes in the background, so a sound
        // played right after this may not be heard yet.
        soundMap.put(SFX_COUNTDOWN_GO, soundPool.load(appContext, R.raw.sfx_countdown_go, 1));
        soundMap.put(SFX_COUNTDOWN_TICK, soundPool.load(appContext, R.raw.sfx_countdown_tick, 1));
        soundMap.put(SFX_ERROR, soundPool.load(appContext, R.raw.sfx_error, 1));
        soundMap.put(SFX_LEVEL_COMPLETE, soundPool.load(appContext, R.raw.sfx_lvlcomplete, 1));
        soundMap.put(SFX_MATCH, soundPool.load(appContext, R.raw.sfx_match, 1));
        soundMap.put(SFX_PROMPT, soundPool.load(appContext, R.raw.sfx_prompt, 1));
        soundMap.put(SFX_TAP, soundPool.load(appContext, R.raw.sfx_tap, 1));
        soundMap.put(SFX_TIMER_TICK, soundPool.load(appContext, R.raw.sfx_tick, 1));
        soundMap.put(SFX_TIMER_OVER, soundPool.load(appContext, R.raw.sfx_timeover, 1));
        soundMap.put(SFX_UNTAP, soundPool.load(appContext, R.raw.sfx_untap, 1));
        soundMap.put(SFX_TIMER_TICK_FAST, soundPool.load(appContext, R.raw.sfx_tick2, 1));
        soundMap.put(SFX_TIMER_TICK_REALLY_FAST, soundPool.load(appContext, R.raw.sfx_tick3, 1));
    }
}
