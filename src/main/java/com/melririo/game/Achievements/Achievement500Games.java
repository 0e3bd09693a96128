/*
 * Supplies one shared achievement for completing 500 races. getInstance creates it on first call.
 * getProgress reports games played against 500 until it unlocks.
 */
package com.melririo.game.Achievements;

import com.melririo.game.R;
import com.melririo.game.UserData;

public class Achievement500Games extends AAchievement {

	private static Achievement500Games _instance;

	private Achievement500Games() {
		super();
		name = "You can stop now...";
		description = "Completed 500 full races.";
		icon = R.drawable.trophy_500;
	}

	public static Achievement500Games getInstance() {
		if (_instance == null) {
			_instance = new Achievement500Games();
		}
		return _instance;
	}
	
	@Override
	public String getProgress() {
		// Example: locked with 212 games played gives "212 / 500".
		return isUnlocked() ? "Complete" : UserData.getInstance().getGamesPlayed() + " / 500";
	}
}
