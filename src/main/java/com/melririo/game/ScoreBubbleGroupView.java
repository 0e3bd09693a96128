/*
 * Inflates a group of three score bubbles into this linear layout and sizes them from the screen
 * width. Callers set each bubble's caption with one method and its shown value with the other,
 * passing three strings in score, completed, matches order.
 */
package com.melririo.game;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ScoreBubbleGroupView extends LinearLayout {
    public ScoreBubbleView scoreBubble;
    public ScoreBubbleView completedBubble;
    public ScoreBubbleView matchesBubble;

    public ScoreBubbleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Passing this layout as the root attaches the inflated children to it, which is why the
        // lookups below can find them.
        inflater.inflate(R.layout.view_score_bubble_group, this);

        scoreBubble = (ScoreBubbleView) findViewById(R.id.score_bubble_score);
        matchesBubble = (ScoreBubbleView) findViewById(R.id.score_bubble_matches);
        completedBubble = (ScoreBubbleView) findViewById(R.id.score_bubble_completed);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        setSizes(width, height);

    }

    private void setSizes(int width, int height) {
        // The main score bubble is a square a third of the screen width and the other two a sixth,
        // so a 1080-pixel-wide screen gives 360 and 180 pixels.
        ViewGroup.LayoutParams layoutParams = scoreBubble.getLayoutParams();
        layoutParams.width = layoutParams.height  = width/3;
        scoreBubble.setLayoutParams(layoutParams);

        layoutParams = completedBubble.getLayoutParams();
        layoutParams.width = layoutParams.height  = width/6;
        completedBubble.setLayoutParams(layoutParams);

        layoutParams = matchesBubble.getLayoutParams();
        layoutParams.width = layoutParams.height  = width/6;
        matchesBubble.setLayoutParams(layoutParams);

    }

    public void setScoreLabels(String score, String completed, String matches) {
        scoreBubble.setScoreLabel(score);
        completedBubble.setScoreLabel(completed);
        matchesBubble.setScoreLabel(matches);
    }

    public void setScoreBubbles(String score, String completed, String matches) {
        scoreBubble.setScoreValue(score);
        completedBubble.setScoreValue(completed);
        matchesBubble.setScoreValue(matches);
    }
}
