/*
 * Supplies one shared, lazily created score achievement for 400 points, with a fixed name, text
 * and icon.
 */
package com.melririo.game.Achievements;

import com.melririo.game.R;

public class AchievementScore400 extends AAchievement {

	private static AchievementScore400 _instance;

	private AchievementScore400() {
		super();
		name = "400 Points";
		description = "Score over 400 points in an online match.";
		icon = R.drawable.star_400;
	}

	public static AchievementScore400 getInstance() {
		if (_instance == null) {
			_instance = new AchievementScore400();
		}
		return _instance;
	}

	@Override
	public String getProgress() {
		// The score is not read here, so a locked state shows an empty string.
		return isUnlocked() ? "Complete" : "";
	}
}
