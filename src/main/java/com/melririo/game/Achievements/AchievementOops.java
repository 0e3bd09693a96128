/*
 * Supplies one shared, lazily created achievement with a fixed name, text and icon.
 */
package com.melririo.game.Achievements;

import com.melririo.game.R;

public class AchievementOops extends AAchievement {

	private static AchievementOops _instance;

	private AchievementOops() {
		super();
		name = "Ooops!";
		description = "Incorrectly match a pair.";
		icon = R.drawable.wrong_achievement;
	}

	public static AchievementOops getInstance() {
		if (_instance == null) {
			_instance = new AchievementOops();
		}
		return _instance;
	}

	@Override
	public String getProgress() {
		// With no count to report, a locked state shows an empty string.
		return isUnlocked() ? "Complete" : "";
	}
}
