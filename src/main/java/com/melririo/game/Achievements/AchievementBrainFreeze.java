/*
 * Supplies one shared, lazily created achievement with a fixed name, text and icon and no counter
 * of its own.
 */
package com.melririo.game.Achievements;

import com.melririo.game.R;

public class AchievementBrainFreeze extends AAchievement {

	private static AchievementBrainFreeze _instance;

	private AchievementBrainFreeze() {
		super();
		name = "Brain Freeze!";
		description = "Took 10 seconds to find a pair.";
		icon = R.drawable.brainfreeze;
	}

	public static AchievementBrainFreeze getInstance() {
		if (_instance == null) {
			_instance = new AchievementBrainFreeze();
		}
		return _instance;
	}

	@Override
	public String getProgress() {
		// Nothing is counted here, so a locked state shows an empty string.
		return isUnlocked() ? "Complete" : "";
	}
}
