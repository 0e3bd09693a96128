/*
 * Builds a button from an icon and a label by inflating a layout into itself, reading both from
 * XML attributes and scaling them from the screen height. Callers attach behaviour through
 * setOnClick, which adds a press-offset effect on the inflated root and then forwards clicks to
 * the given listener; setImage swaps the icon later.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

public class UIButtonView extends LinearLayout {
    /**
     * The one- and two-argument constructors delegate here with null attributes and a zero default
     * style, so every construction path runs the same setup.
     */
    public UIButtonView(Context context) {
        this(context, null);
    }

    public UIButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        String text = null;
        Drawable image = null;
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's views as children of this view, which
        // is what lets the findViewById calls below find them.
        inflater.inflate(R.layout.view_ui_button, this, true);
        
        ImageView iconView = (ImageView) findViewById(R.id.view_uibutton_icon);
        AutoResizeTextView labelView = (AutoResizeTextView) findViewById(R.id.view_uibutton_label);
        
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int height = displaymetrics.heightPixels;
        // One sixth of the full screen height in pixels, e.g. 1920 px gives 320; both sizers get
        // this same value, so icon and label scale with the screen rather than with the parent.
        int size = height / 6;
        
        TypedArray array = null;
        try {
            // When an attribute is not set, getDrawable and getString return null and the icon and
            // label are set to null; the finally block recycles the array even if a lookup throws.
            array = getContext().obtainStyledAttributes(attrs, R.styleable.UIButtonView);
            image = array.getDrawable(R.styleable.UIButtonView_uiButtonIcon);
            text = array.getString(R.styleable.UIButtonView_uiButtonLabel);
            iconView.setImageDrawable(image);
            labelView.setText(text);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
        
        UIElementSizer.setButtonSize(size, iconView);
        UIElementSizer.setLabelSize(size, labelView);
    }

    public void setImage(int resId) {
        ImageView icon = (ImageView) findViewById(R.id.view_uibutton_icon);
        icon.setImageResource(resId);
    }

    /**
     * Both listeners go on the inflated root, not on this view, so presses on the root are what
     * trigger the offset and the click.
     */
    public void setOnClick(View.OnClickListener listener) {
        findViewById(R.id.view_uibutton_root).
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                View button = findViewById(R.id.view_uibutton_root);
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    final float scale = getResources().getDisplayMetrics().density;
                    // Converts 3 dp to pixels with rounding, e.g. density 2.0 gives 6.5 and then 6
                    // px, shifting the button right and down while it is held.
                    int translate_inset = (int) (3 * scale + 0.5f);
                    button.setTranslationX(translate_inset);
                    button.setTranslationY(translate_inset);
                }
                else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                    button.setTranslationX(0);
                    button.setTranslationY(0);
                }
                // Returning false leaves the event unconsumed, so the root's own click handling
                // still runs and the listener set below fires.
                return false;
            }
        });

        findViewById(R.id.view_uibutton_root).setOnClickListener(listener);
    }
}
