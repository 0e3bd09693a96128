/*
 * Supplies one shared, lazily created score achievement for 500 points, with a fixed name, text
 * and icon.
 */
package com.melririo.game.Achievements;

import com.melririo.game.R;

public class AchievementScore500 extends AAchievement {

	private static AchievementScore500 _instance;

	private AchievementScore500() {
		super();
		name = "500 Points";
		description = "Score over 500 points in an online match.";
		icon = R.drawable.star_500;
	}

	public static AchievementScore500 getInstance() {
		if (_instance == null) {
			_instance = new AchievementScore500();
		}
		return _instance;
	}

	@Override
	public String getProgress() {
		// The score is not read here, so a locked state shows an empty string.
		return isUnlocked() ? "Complete" : "";
	}
}
