package com.melririo.game;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one horizontal leaderboard row of world rank, name and score, drawing the player's own
 * row in MY_SCORE and others in white, with every odd row on a half-transparent dark background
 * for striping.
 */
public class ScoreEntryView extends LinearLayout {

    public static final int DARK_BACKGROUND = Color.argb(128, 0, 0, 0);
    public static final int MY_SCORE = Color.argb(255, 233, 16, 72);
    public static final int OTHER_SCORE = Color.WHITE;
    public static final int FONT_SIZE = 18;

    public ScoreEntryView(Context context, CharSequence name, boolean isScoreMyScore, int value, int rowIndex, int worldRank) {
        super(context);

        TextView nameTextView = new TextView(context);
        TextView valueTextView = new TextView(context);
        TextView worldRankTextView = new TextView(context);

        int color = isScoreMyScore ? MY_SCORE : OTHER_SCORE;

        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the name take the width left over, pushing the score to the row's right
        // end.
        lParam.weight = 1.0f;

        nameTextView.setTextColor(color);
        nameTextView.setLayoutParams(lParam);
        nameTextView.setText(name);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FONT_SIZE);

        worldRankTextView.setTextColor(color);
        worldRankTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        worldRankTextView.setText(worldRank + "");
        worldRankTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FONT_SIZE);
        // A minimum width of two ems keeps short ranks and scores from narrowing their columns, so
        // rows line up.
        worldRankTextView.setMinEms(2);

        float scale = getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels with rounding: at density 2.0 this is 10.5, truncated to 10 px.
        int padding_5dp = (int) (5 * scale + 0.5f);
        worldRankTextView.setPadding(padding_5dp, 0, padding_5dp, 0);

        // Rows 1, 3, 5 and so on get the dark band; row 0 keeps the default background.
        if ((rowIndex % 2) != 0) {
            this.setBackgroundColor(DARK_BACKGROUND);
        }

        valueTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        valueTextView.setText(value + "");
        valueTextView.setTextColor(color);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FONT_SIZE);
        valueTextView.setMinEms(2);

        // The order of addView sets the column order: rank, then name, then score.
        this.addView(worldRankTextView);
        this.addView(nameTextView);
        this.addView(valueTextView);
    }
}
