/*
 * Shows the player's achievements screen. It has a title bar whose left button closes the screen,
 * three score bubbles for top score, games played and share of trophies unlocked, an ad area, and
 * a list with one row per achievement. onCreate builds one list of achievement singletons. It uses
 * that list first to count unlocked entries for the percentage, then hands the same list to
 * AchievementsAdapter, which draws each row from it and fades locked ones.
 */
package com.melririo.game;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melririo.game.Achievements.AAchievement;
import com.melririo.game.Achievements.Achievement100Games;
import com.melririo.game.Achievements.Achievement10Games;
import com.melririo.game.Achievements.Achievement200Games;
import com.melririo.game.Achievements.Achievement500Games;
import com.melririo.game.Achievements.Achievement50Games;
import com.melririo.game.Achievements.AchievementBrainFreeze;
import com.melririo.game.Achievements.AchievementOops;
import com.melririo.game.Achievements.AchievementScore300;
import com.melririo.game.Achievements.AchievementScore400;
import com.melririo.game.Achievements.AchievementScore500;
import com.melririo.game.Achievements.AchievementScore600;
import com.melririo.game.Achievements.AchievementScore700;

import java.util.ArrayList;
import java.util.List;

public class AchievementsActivity extends TapTwoActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_achievements);

		UITitleBarView titleBarView = (UITitleBarView) findViewById(R.id.activity_achievements_titlebar);
		// Leaving plays the untap sound, then closes this activity.
		titleBarView.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundManager.getInstance().playSound(SoundManager.SFX_UNTAP);
				finish();
			}
		});
		
		ScoreBubbleGroupView scoreBubbleGroupView = (ScoreBubbleGroupView) findViewById(R.id.activity_achievements_bubble_group_view);
		// These labels pair by position with the three values passed to setScoreBubbles below.
		scoreBubbleGroupView.setScoreLabels("Top Score", "Races", "Trophies");
		UserData userData = UserData.getInstance();
		// Holds the count of unlocked achievements as a double, so the later division keeps its
		// fraction until the int cast.
		double percentage = 0;
        // The order of this list is also the order of rows in the list view.
        List<AAchievement> achievements = new ArrayList<AAchievement>();
        achievements.add(AchievementOops.getInstance());
        achievements.add(Achievement10Games.getInstance());
        achievements.add(Achievement50Games.getInstance());
        achievements.add(Achievement100Games.getInstance());
        achievements.add(Achievement200Games.getInstance());
        achievements.add(Achievement500Games.getInstance());
        achievements.add(AchievementBrainFreeze.getInstance());
        achievements.add(AchievementScore300.getInstance());
        achievements.add(AchievementScore400.getInstance());
        achievements.add(AchievementScore500.getInstance());
        achievements.add(AchievementScore600.getInstance());
        achievements.add(AchievementScore700.getInstance());
        for (int i = 0; i < achievements.size(); i++) {
			if (achievements.get(i).isUnlocked()) {
				percentage++;
			}
		}
        // The count is scaled to a percentage before dividing, and the int cast then truncates it.
        // For example, 5 of the 12 unlocked gives 500 / 12 = 41.67, shown as "41%". The list
        // always holds 12 entries here, so the divisor is never zero.
        percentage *= 100;
        scoreBubbleGroupView.setScoreBubbles(userData.getTopScore() + "",
				userData.getGamesPlayed() + "", (int) (percentage / achievements.size()) + "%");
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ads_layout);
		AdManager.loadAd(this, adLayout);
        
        ListView achievementsListView = (ListView) findViewById(R.id.activity_achievements_list_view);
        // The adapter keeps this same list rather than passing items to ArrayAdapter. getView
        // inflates its own layout and does not read the resource id 0.
        AchievementsAdapter achievementsAdapter = new AchievementsAdapter(this, 0, achievements);
		achievementsListView.setAdapter(achievementsAdapter);
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Row adapter backed by its own achievements list. getCount is overridden because the
	 * ArrayAdapter base is built with no items, so the base count would be zero and no rows would
	 * show.
	 */
	public class AchievementsAdapter extends ArrayAdapter<String>
	{
		
		public List<AAchievement> achievements;
		
		public AchievementsAdapter(Context context,
				int textViewResourceId, List<AAchievement> achievements) {
			super(context, textViewResourceId);
			this.achievements = achievements;
		}
		
		@Override
		public int getCount() {
			return achievements.size();
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			AAchievement achievement = achievements.get(position);
			// A fresh row is inflated on every call, and no parent is given to the inflater.
			View v = getLayoutInflater().inflate(R.layout.view_achievement_layout, null);
			
			TextView nameTextView = (TextView) v.findViewById(R.id.achievement_view_name);
			nameTextView.setText(achievement.getName());
			
			TextView descTextView = (TextView) v.findViewById(R.id.achievement_view_desc);
			descTextView.setText(achievement.getDescription());
			
			TextView progressTextView = (TextView) v.findViewById(R.id.achievement_view_progress);
			progressTextView.setText(achievement.getProgress());
			
			ImageView iconImageView = (ImageView) v.findViewById(R.id.achievement_view_icon);
			iconImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iconImageView.setImageDrawable(getResources().getDrawable(achievement.getIconId()));
			
			// Locked achievements are drawn at quarter opacity, while unlocked ones keep the
			// layout's own opacity.
			if (!achievement.isUnlocked()) {
				v.setAlpha(0.25f);
			}
			
			return v;
		}
		
	}
}
