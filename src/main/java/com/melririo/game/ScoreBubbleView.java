package com.melririo.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Inflates a layout holding a score value and a label into this view, fills them from the
 * scoreValue and scoreLabel XML attributes, and lets code replace either text later through the
 * setters.
 */
public class ScoreBubbleView extends LinearLayout {

    public ScoreBubbleView(Context context) {
         // The shorter constructors pass null attributes and a zero default style down to the
         // three-argument one, which does all the setup.
         this(context, null);
    }

    public ScoreBubbleView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public ScoreBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_score_bubble, this, true);

        TextView scoreValue = (TextView) findViewById(R.id.score_value);
        TextView scoreLabel = (TextView) findViewById(R.id.score_label);


        TypedArray a = null;
        try {

            // Obtain the styled attributes.
            a = getContext().obtainStyledAttributes(
                    attrs,
                    R.styleable.ScoreBubbleView
            );

            // Use them.
            int score = a.getInt(R.styleable.ScoreBubbleView_scoreValue, 0);
            // getString gives null when scoreLabel is not set in XML, while scoreValue falls back
            // to 0.
            String label = a.getString(R.styleable.ScoreBubbleView_scoreLabel);

            scoreValue.setText(score + "");
            scoreLabel.setText(label);

        } finally {
            // Recycling returns the TypedArray for reuse; the null check covers
            // obtainStyledAttributes failing before a was set.
            if (a != null) {
                a.recycle();
            }
        }

    }

    public void setScoreLabel(String label) {
        // Each setter looks the TextView up again by id instead of keeping it in a field.
        TextView scoreLabel = (TextView) findViewById(R.id.score_label);
        scoreLabel.setText(label);
    }

    public void setScoreValue(int value) {
        TextView scoreValue = (TextView) findViewById(R.id.score_value);
        scoreValue.setText(value + "");
    }

    public void setScoreValue(String value) {
        TextView scoreValue = (TextView) findViewById(R.id.score_value);
        scoreValue.setText(value);
    }
}
