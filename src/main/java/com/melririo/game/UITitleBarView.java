/*
 * Builds a title bar with a centred title between left and right buttons made of an icon and a
 * label, inflating a layout into itself and sizing every part from the screen height. The
 * constructor reads icons, labels and visibility flags from XML attributes, hiding an icon whose
 * attribute is missing. Setters let callers change the labels and the right label's visibility
 * afterwards. The two click setters add the same press-offset effect as UIButtonView before
 * forwarding clicks.
 */
package com.melririo.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class UITitleBarView extends LinearLayout {

    /**
     * All constructors delegate to the three-argument one, so setup always runs with whatever
     * attributes are given, or none.
     */
    public UITitleBarView(Context context) {
        this(context, null);
    }

    public UITitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UITitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        String mainText = null;
        String rightLabelText = null;
        String leftLabelText = null;

        Drawable leftIcon = null;
        Drawable rightIcon = null;
        boolean showSpacer = true;
        boolean showRightLabel = true;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the layout's views children of this view, so they can be found
        // by id below.
        inflater.inflate(R.layout.view_ui_titlebar, this, true);

        TypedArray array = null;
        try {
            // The finally block recycles the typed array even if a lookup or a layout-params
            // access throws.
            array = getContext().obtainStyledAttributes(attrs, R.styleable.UITitleBarView);
            
            // Set the title bar height to 15% of the screen height.
            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            int height = displaymetrics.heightPixels;
            // Screen height in pixels times 0.15, e.g. 1920 gives 288; this one size sets the
            // height of the bar, both buttons' parts and the title, so changing it rescales the
            // whole bar.
            int size = (int) (0.15 * height);
            
            View rootView = findViewById(R.id.view_ui_titlebar_root);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.height = size;
            rootView.setLayoutParams(layoutParams);

            // Padding is 15% of the bar height, e.g. 288 gives 43 after truncating 43.2; icons get
            // it on all sides and labels get double on their inner side.
            int padding = (int) (size * 0.15);
            
            // Left icon config.
            ImageView leftIconView = (ImageView) findViewById(R.id.view_ui_titlebar_left_icon);
            leftIcon = array.getDrawable(R.styleable.UITitleBarView_uiTitleBarLeftIcon);
            // A missing left icon is hidden with GONE, so it takes no space, though its params are
            // still set to size by size below.
            if (leftIcon == null) {
                leftIconView.setVisibility(GONE);
            }
            else {
                leftIconView.setImageDrawable(leftIcon);
            }
            layoutParams = leftIconView.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;
            leftIconView.setPadding(padding, padding, padding, padding);
            leftIconView.setLayoutParams(layoutParams);

            // Left label text config.
            AutoResizeTextView leftLabel = (AutoResizeTextView) findViewById(R.id.view_ui_titlebar_left_label);
            layoutParams = leftLabel.getLayoutParams();
            layoutParams.height = size;
            // Doubling the right padding spaces the left label away from the title; the right
            // label mirrors this with double left padding.
            leftLabel.setPadding(padding, padding, padding * 2, padding);
            leftLabel.setLayoutParams(layoutParams);

            leftLabelText = array.getString(R.styleable.UITitleBarView_uiTitleBarLeftLabel);
            leftLabel.setText(leftLabelText);

            // Left button config.
            LinearLayout leftButton = (LinearLayout) findViewById(R.id.view_ui_titlebar_leftButton);
            layoutParams = leftButton.getLayoutParams();
            layoutParams.height = size;
            leftButton.setLayoutParams(layoutParams);

            // Main text config.
            mainText = array.getString(R.styleable.UITitleBarView_uiTitleBarLabel);
            AutoResizeTextView mainLabelText = (AutoResizeTextView) findViewById(R.id.view_ui_titlebar_label);
            layoutParams = mainLabelText.getLayoutParams();
            layoutParams.height = size;
            mainLabelText.setLayoutParams(layoutParams);

            mainLabelText.setText(mainText);

            // Set icon image for the right button.
            rightIcon = array.getDrawable(R.styleable.UITitleBarView_uiTitleBarRightIcon);
            ImageView buttonIconView = (ImageView) findViewById(R.id.view_ui_titlebar_right_icon);
            layoutParams = buttonIconView.getLayoutParams();
            // Unlike the left icon, a missing right icon is also shrunk to 0 by 0 and gets no
            // padding.
            if (rightIcon == null) {
                buttonIconView.setVisibility(GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            else {
                buttonIconView.setImageDrawable(rightIcon);
                layoutParams.height = size;
                layoutParams.width = size;
                buttonIconView.setPadding(padding, padding, padding, padding);
            }
            buttonIconView.setLayoutParams(layoutParams);

            // Right button label text config.
            AutoResizeTextView rightLabel = (AutoResizeTextView) findViewById(R.id.view_ui_titlebar_right_label);
            rightLabelText = array.getString(R.styleable.UITitleBarView_uiTitleBarRightLabel);
            // A missing right label is replaced by an empty string before setText.
            if (rightLabelText == null) {
                rightLabelText = "";
            }
            // Defaults to shown. INVISIBLE hides the text but keeps its space, so the bar's layout
            // does not shift; setRightLabelVisible uses the same two states.
            showRightLabel = array.getBoolean(R.styleable.UITitleBarView_uiTitleBarRightLabelVisible, true);
            if (!showRightLabel) {
                rightLabel.setVisibility(INVISIBLE);
            }
            else {
                rightLabel.setVisibility(VISIBLE);
            }
            rightLabel.setText(rightLabelText);
            layoutParams = rightLabel.getLayoutParams();
            layoutParams.height = size;
            rightLabel.setPadding(padding * 2, padding, padding, padding);
            rightLabel.setLayoutParams(layoutParams);

            // Right button config.
            LinearLayout rightButton = (LinearLayout) findViewById(R.id.view_ui_titlebar_rightButton);
            layoutParams = rightButton.getLayoutParams();
            rightButton.setLayoutParams(layoutParams);

            // Make sure the spacer is the correct size.
            View spacer = findViewById(R.id.view_ui_titlebar_right_spacer);
            // The right spacer is shown unless the attribute is false; its height is 70% of the
            // bar, e.g. 288 gives 201 after truncating 201.6, set even when it is GONE.
            showSpacer = array.getBoolean(R.styleable.UITitleBarView_uiTitleBarShowRightSpacer, true);
            if (!showSpacer) {
                spacer.setVisibility(View.GONE);
            }
            layoutParams = spacer.getLayoutParams();
            layoutParams.height = (int) (size * 0.7);
            spacer.setLayoutParams(layoutParams);

            View leftSpacer = findViewById(R.id.view_ui_titlebar_left_spacer);
            layoutParams = leftSpacer.getLayoutParams();
            layoutParams.height = (int) (size * 0.7);
            // The left spacer has no visibility attribute and gets horizontal padding only.
            leftSpacer.setPadding(padding, 0, padding, 0);
            leftSpacer.setLayoutParams(layoutParams);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    /**
     * Same pattern as the right button: a touch listener for the press offset, then the click
     * listener on the same view.
     */
    public void setLeftOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.view_ui_titlebar_leftButton).
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                View leftButton = findViewById(R.id.view_ui_titlebar_leftButton);
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    final float scale = getResources().getDisplayMetrics().density;
                    // 3 dp in pixels, rounded, e.g. density 3.0 gives 9.5 and then 9 px of shift
                    // while pressed.
                    int translate_inset = (int) (3 * scale + 0.5f);
                    leftButton.setTranslationX(translate_inset);
                    leftButton.setTranslationY(translate_inset);
                }
                else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                    leftButton.setTranslationX(0);
                    leftButton.setTranslationY(0);
                }
                // Returning false lets the event reach the view's click handling, so the listener
                // set below still fires.
                return false;
            }
        });

        findViewById(R.id.view_ui_titlebar_leftButton).setOnClickListener(listener);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.view_ui_titlebar_rightButton).
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                View rightButton = findViewById(R.id.view_ui_titlebar_rightButton);
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    final float scale = getResources().getDisplayMetrics().density;
                    int translate_inset = (int) (3 * scale + 0.5f);
                    rightButton.setTranslationX(translate_inset);
                    rightButton.setTranslationY(translate_inset);
                }
                else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                    rightButton.setTranslationX(0);
                    rightButton.setTranslationY(0);
                }
                return false;
            }
        });

        findViewById(R.id.view_ui_titlebar_rightButton).setOnClickListener(listener);

    }

    /**
     * Replaces the text set from attributes; it does not change visibility.
     */
    public void setLeftLabel(String text) {
        ((AutoResizeTextView)findViewById(R.id.view_ui_titlebar_left_label)).setText(text);
    }

    /**
     * A label hidden by the attribute or by setRightLabelVisible(false) stays hidden after new
     * text is set here.
     */
    public void setRightLabel(String text) {
        ((AutoResizeTextView)findViewById(R.id.view_ui_titlebar_right_label)).setText(text);
    }

    public void setRightLabelVisible(boolean visible) {
        // Switches only between VISIBLE and INVISIBLE, never GONE, so the label keeps its space as
        // in the constructor.
        findViewById(R.id.view_ui_titlebar_right_label).setVisibility(visible? VISIBLE : INVISIBLE);
    }

}
