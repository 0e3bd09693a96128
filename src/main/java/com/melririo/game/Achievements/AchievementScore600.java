/*
 * Supplies one shared, lazily created score achievement for 600 points, with a fixed name, text
 * and icon.
 */
package com.melririo.game.Achievements;

import com.melririo.game.R;

public class AchievementScore600 extends AAchievement {

	private static AchievementScore600 _instance;

	private AchievementScore600() {
		super();
		name = "600 Points";
		description = "Score over 600 points in an online match.";
		icon = R.drawable.star_600;
	}

	public static AchievementScore600 getInstance() {
		if (_instance == null) {
			_instance = new AchievementScore600();
		}
		return _instance;
	}

	@Override
	public String getProgress() {
		// The score is not read here, so a locked state shows an empty string.
		return isUnlocked() ? "Complete" : "";
	}
}
