/*
 * Supplies one shared achievement for completing 10 races. getInstance creates it on first call.
 * getProgress reports games played against 10 until it unlocks.
 */
package com.melririo.game.Achievements;

import com.melririo.game.R;
import com.melririo.game.UserData;

public class Achievement10Games extends AAchievement {

	private static Achievement10Games _instance;

	private Achievement10Games() {
		super();
		name = "Adept Analyzer";
		description = "Completed 10 full races.";
		icon = R.drawable.trophy_10;
	}

	public static Achievement10Games getInstance() {
		if (_instance == null) {
			_instance = new Achievement10Games();
		}
		return _instance;
	}
	
	@Override
	public String getProgress() {
		// Example: locked with 4 games played gives "4 / 10".
		return isUnlocked() ? "Complete" : UserData.getInstance().getGamesPlayed() + " / 10";
	}
}
