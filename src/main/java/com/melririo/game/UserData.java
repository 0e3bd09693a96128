package com.melririo.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;

/**
 * This class represents all of the information specific to the user. It stores
 * locally a flag which tells whether or not achievements have been cleared by the
 * user. This is used to tell if the user should get an unlocked achievement when
 * the game checks for it.
 */
public class UserData {
	
	
	private static final String APP_SHARED_PREFS = "TapTwoPrefs";
	private SharedPreferences prefs; 
	private SharedPreferences.Editor prefsEditor; 

	private Map<String, String> facebookFriendMap;
	private String name;
	private String uid;
	private boolean soundEnabled;
	
	/**
	 * This is null until createInstance runs, and each createInstance call replaces the shared
	 * instance.
	 */
	private static UserData userData;

	private static final String USER_ID = "userId";
	
	// PreferenceKeys
	private static final String GAMES_PLAYED = "GAMES_PLAYED";
	private static final String NAME = "name";
	private static final String UID = "uid";
	private static final String SOUND = "sound";
	private static final String TOP_SCORE = "top_score";

	private UserData(Context context)
	{
		this.prefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
		// One editor is shared by every setter, and each commit writes its pending changes
		// synchronously.
		this.prefsEditor = prefs.edit();
	}
	
	public static UserData createInstance(Context context) {
		userData = new UserData(context);
		return userData;
	}
	
	public static UserData getInstance() {
		return userData;
	}

	public void setFacebookFriendMap(Map<String, String> fbFriends) {
		this.facebookFriendMap = fbFriends;
	}
	
	public Map<String, String> getFacebookFriendMap() {
		return facebookFriendMap;
	}
	
	public void setName(String fName) {
		this.name = fName;
		prefsEditor.putString(NAME, fName);
		prefsEditor.commit();
	}
	
	public void setSoundEnabled(boolean enabled) {
		this.soundEnabled = enabled;
		prefsEditor.putBoolean(SOUND, enabled);
		prefsEditor.commit();
	}
	
	public boolean getSoundEnabled() {
		// This reads storage rather than the soundEnabled field, and defaults to enabled when
		// nothing has been saved.
		return prefs.getBoolean(SOUND, true);
	}
	
	/**
	 * Get the userId used to identify a unique user.
	 * If this value does not yet exist, then this method will generate a random,
	 * unique UUID which will be stored and used to identify the user.
	 * 
	 * @return
	 */
	public String getUserId() {
		// The id is generated once and stored, so later calls return the same value until the
		// preferences are cleared.
		String userId = prefs.getString(USER_ID, null);
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			prefsEditor.putString(USER_ID, userId);
			prefsEditor.commit();
		}
		return userId;
	}

	/**
	 * Toggle whether or not the sound is enabled for the game. Persists value to disk,
	 * and also returns the new value as a boolean.
	 * 
	 * @return
	 */
	public boolean toggleSoundEnabled() {
		boolean enabled = getSoundEnabled();
		setSoundEnabled(!enabled);
		return !enabled;
	}
	
	public String getName() {
		// A stored name is cached in the field on first read. The "Guest" fallback is neither
		// cached nor stored, so each call re-reads storage until a name is set.
		String fname = null;
		if (this.name != null) {
			fname = this.name;
		} else {
			fname = prefs.getString(NAME, null);
			if (fname != null) {
				setName(fname);
			} else {
				fname = "Guest";
			}
		}
		return fname;
	}
	
	public void setFacebookId(String fbId) {
		this.uid = fbId;
		prefsEditor.putString(UID, fbId);
		prefsEditor.commit();
	}
	
	public String getFacebookId() {
		String fbId = null;
		if (this.uid != null) {
			fbId = this.uid;
		} else {
			// This returns null when no id has been set or stored.
			fbId = prefs.getString(UID, null);
			if (fbId != null) {
				setFacebookId(fbId);
			}
		}
		return fbId;
	}
	
	/**
	 * Set achievement to unlocked or not unlocked. This is used to determine what should
	 * be displayed on the achievements screen.
	 * 
	 * @param achievement
	 * @param isUnlocked
	 */
	public void setAchievement(String achievement, boolean isUnlocked) {
		// Achievement keys share the preference file with the keys above, so an achievement key
		// must not equal any of them.
		prefsEditor.putBoolean(achievement, isUnlocked);
		prefsEditor.commit();
	}
	
	/**
	 * Returns a flag telling whether or not the user already has a particular achievement.
	 * 
	 * @param achievement
	 */
	public boolean getAchievement(String achievement) {
		return prefs.getBoolean(achievement, false);
	}
	
	/**
	 * Returns the total number of games played by the user.
	 * 
	 * @return
	 */
	public int getGamesPlayed() {
		return prefs.getInt(GAMES_PLAYED, 0);
	}
	
	/**
	 * Stores the number of games played to local persistant storage
	 * 
	 * @param gamesPlayed
	 */
	public void setGamesPlayed(int gamesPlayed) {
		prefsEditor.putInt(GAMES_PLAYED, gamesPlayed);
		prefsEditor.commit();
	}
	
	/**
	 * Returns the user's top score on a regular online timed race.
	 * 
	 * @return
	 */
	public int getTopScore() {
		return prefs.getInt(TOP_SCORE, 0);
	}
	
	/**
	 * Set the user's top score. Stores the top score in persistant storage.
	 * @param score
	 */
	public void setTopScore(int score) {
		prefsEditor.putInt(TOP_SCORE, score);
		prefsEditor.commit();
	}
}
