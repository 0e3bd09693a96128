/*
 * Supplies one shared, lazily created score achievement for 300 points, with a fixed name, text
 * and icon.
 */
package com.melririo.game.Achievements;

import com.melririo.game.R;

public class AchievementScore300 extends AAchievement {

	private static AchievementScore300 _instance;

	private AchievementScore300() {
		super();
		name = "300 Points";
		description = "Score over 300 points in an online match.";
		icon = R.drawable.star_300;
	}

	public static AchievementScore300 getInstance() {
		if (_instance == null) {
			_instance = new AchievementScore300();
		}
		return _instance;
	}

	@Override
	public String getProgress() {
		// The score is not read here, so a locked state shows an empty string.
		return isUnlocked() ? "Complete" : "";
	}
}
