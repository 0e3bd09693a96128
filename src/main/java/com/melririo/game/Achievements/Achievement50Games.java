/*
 * Supplies one shared achievement for completing 50 races. getInstance creates it on first call.
 * getProgress reports games played against 50 until it unlocks.
 */
package com.melririo.game.Achievements;

import com.melririo.game.R;
import com.melririo.game.UserData;

public class Achievement50Games extends AAchievement {

	private static Achievement50Games _instance;

	private Achievement50Games() {
		super();
		name = "Trained Tapper";
		description = "Completed 50 full races.";
		icon = R.drawable.trophy_50;
	}

	public static Achievement50Games getInstance() {
		if (_instance == null) {
			_instance = new Achievement50Games();
		}
		return _instance;
	}
	
	@Override
	public String getProgress() {
		// Example: locked with 12 games played gives "12 / 50".
		return isUnlocked() ? "Complete" : UserData.getInstance().getGamesPlayed() + " / 50";
	}
}
