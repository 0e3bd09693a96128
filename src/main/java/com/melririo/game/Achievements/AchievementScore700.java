/*
 * Supplies one shared, lazily created score achievement for 700 points, with a fixed name, text
 * and icon.
 */
package com.melririo.game.Achievements;

import com.melririo.game.R;

public class AchievementScore700 extends AAchievement {

	private static AchievementScore700 _instance;

	private AchievementScore700() {
		super();
		name = "700 Points";
		description = "Score over 700 points in an online match.";
		icon = R.drawable.star_700;
	}

	public static AchievementScore700 getInstance() {
		if (_instance == null) {
			_instance = new AchievementScore700();
		}
		return _instance;
	}

	@Override
	public String getProgress() {
		// The score is not read here, so a locked state shows an empty string.
		return isUnlocked() ? "Complete" : "";
	}
}
