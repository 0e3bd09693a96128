/*
 * Shrinks a TextView's text, one pixel at a time from the size it had when built, until a wrapped
 * layout of the text fits inside the view's bounds minus compound padding. Each layout pass
 * measures that space and runs the search again, which stops once the size reaches 8 px or less
 * even if the text still overflows.
 */
package com.melririo.game;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

// A TextView that shrinks its text size until the text fits its bounds.
public class AutoResizeTextView extends TextView {
    private static final float MIN_TEXT_SIZE = 8; // px

    /**
     * The text size in px read once at construction; resizeText's own setTextSize calls never
     * change it, so each search restarts here and text can grow back when room appears.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Space left for text, e.g. a 200 px wide view with 10 px compound padding on each side
        // gives 180.
        resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
    }

    private void resizeText(int width, int height) {
        CharSequence text = getText();
        // Nothing to fit for empty text, or before the view has a positive size.
        if (text.length() == 0 || width <= 0 || height <= 0) {
            return;
        }
        // A copy, so trial sizes leave the paint the view draws with untouched.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // From 24 px, text that first fits at 18 px takes seven fits checks.
        while (size > MIN_TEXT_SIZE && !fits(text, paint, size, width, height)) {
            size -= 1;
        }
        if (size != getTextSize()) {
            // Px unit, because maxTextSize and getTextSize are in px while setTextSize(float)
            // alone would read sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private static boolean fits(CharSequence text, TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        // Line spacing multiplier 1, no extra spacing and no font padding; the summed height of
        // all wrapped lines is then compared.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        return layout.getHeight() <= height;
    }
}
