/*
 * Supplies one shared achievement for completing 100 races. getInstance creates it on first call.
 * getProgress reports games played against 100 until it unlocks.
 */
package com.melririo.game.Achievements;

import com.melririo.game.R;
import com.melririo.game.UserData;

public class Achievement100Games extends AAchievement {

	private static Achievement100Games _instance;

	private Achievement100Games() {
		super();
		name = "Professional Pairer";
		description = "Completed 100 full races.";
		icon = R.drawable.trophy_100;
	}

	public static Achievement100Games getInstance() {
		if (_instance == null) {
			_instance = new Achievement100Games();
		}
		return _instance;
	}
	
	@Override
	public String getProgress() {
		// Example: locked with 37 games played gives "37 / 100".
		return isUnlocked() ? "Complete" : UserData.getInstance().getGamesPlayed() + " / 100";
	}
}
