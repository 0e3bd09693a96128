/*
 * Supplies one shared achievement for completing 200 races. getInstance creates it on first call.
 * getProgress reports games played against 200 until it unlocks.
 */
package com.melririo.game.Achievements;

import com.melririo.game.R;
import com.melririo.game.UserData;

public class Achievement200Games extends AAchievement {

	private static Achievement200Games _instance;

	private Achievement200Games() {
		super();
		name = "Master Match Maker";
		description = "Completed 200 full races.";
		icon = R.drawable.trophy_200;
	}

	public static Achievement200Games getInstance() {
		if (_instance == null) {
			_instance = new Achievement200Games();
		}
		return _instance;
	}
	
	@Override
	public String getProgress() {
		// Example: locked with 150 games played gives "150 / 200".
		return isUnlocked() ? "Complete" : UserData.getInstance().getGamesPlayed() + " / 200";
	}
}
