/*
 * Static helpers that animate a view passed by the caller, in two styles. Legacy view animations
 * are loaded from anim resources and change only how the view is drawn. Property animations run
 * through view.animate() and change the view's visibility, alpha, scale and translation. Pop-in
 * helpers first make the view visible, transparent and shrunk, then grow it to full size with an
 * overshoot, while fades move the view between VISIBLE and INVISIBLE. No state is kept between
 * calls.
 */
package com.melririo.game;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

public class TapTwoAnimationUtils {
    /**
     * Milliseconds; fadeViewOutFast halves it to 100 ms.
     */
    public static final int ANIMATION_FADE_DURATION = 200;
    public static final int ANIMATION_POP_DURATION = 200;

    public static void squishView(final View view) { 
        final Animation squishAnimation = 
            AnimationUtils.loadAnimation(view.getContext(), R.anim.animate_squish_view);
        // Keeps the final frame drawn after the animation ends, so the view stays squished until
        // unsquishView or another animation replaces it.
        squishAnimation.setFillAfter(true);
        view.startAnimation(squishAnimation);
    }

    public static void popViewOut(final View view) {
        Animation popOutAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.animate_popout);
        popOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }
            public void onAnimationRepeat(Animation animation) {

            }
            // Without fill-after the view would return to its normal look at the end, so it is
            // hidden here instead.
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(popOutAnimation);
    }

    public static void unsquishView(final View view) { 
        final Animation unsquishAnimation = AnimationUtils.loadAnimation(view.getContext(),
                R.anim.animate_unsquish_view);
        unsquishAnimation.setFillAfter(true);
        view.startAnimation(unsquishAnimation);
    }

    /**
     * Without fill-after the view returns to normal when done; callers read view.getAnimation()
     * right after this call to attach their own listener.
     */
    public static void squishButtonPress(final View view) {
        final Animation squishAnimation = 
            AnimationUtils.loadAnimation(view.getContext(), R.anim.animate_uibutton_click);
        view.startAnimation(squishAnimation);
    }

    public static void popViewIn(View view, boolean useRandomDelay) {
        int delay = 0;
        if (useRandomDelay) {
            // Math.random() lies in [0, 1), so the delay is 0 to 249 ms after truncation; 0.5
            // gives 125 ms.
            delay = (int) (Math.random() * 250);
        }
        popViewInDelay(view, delay);
    }

    /**
     * Same steps and timing as popViewInDelay.
     */
    public static void tilePopIn(View view, int delay) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);

        view.animate()
            .alpha(1)
            .scaleX(1)
            .scaleY(1)
            .setInterpolator(new OvershootInterpolator())
            .withLayer()
            .setDuration(400).setStartDelay(delay)
            .start();
    }

    public static void popViewInDelay(View view, int delay) {
        view.setVisibility(View.VISIBLE);
        // Resetting before animate() makes each call start from the same transparent half-size
        // state, even for a view already shown; the overshoot briefly passes scale 1 before
        // settling.
        view.setAlpha(0);
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);

        view.animate()
            .alpha(1)
            .scaleX(1)
            .scaleY(1)
            .setInterpolator(new OvershootInterpolator())
            .withLayer()
            .setDuration(400).setStartDelay(delay)
            .start();
    }

    /**
     * Two phases: the view fades in and grows from 0.75 to 1.5 scale over 250 ms, then the end
     * action waits 100 ms and shrinks it to 1.0 while sliding it up.
     */
    public static void popViewInLargeSlideToTop(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        view.setScaleX(0.75f);
        view.setScaleY(0.75f);
        // Clears earlier translation so a repeat call slides from the layout position.
        view.setTranslationY(0f);

        view.animate()
            .alpha(1)
            .scaleX(1.5f)
            .scaleY(1.5f)
            .setInterpolator(new OvershootInterpolator())
            .withLayer()
            .setDuration(250)
            .withEndAction(new Runnable() {
                public void run() {
                    view.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .translationY(-view.getTop())
                        .setInterpolator(new AccelerateInterpolator())
                        .withLayer()
                        .setDuration(200).setStartDelay(100)
                        .start();
                }
            })
            .start();
    }
    
    /**
     * Like popViewInLargeSlideToTop but from 0.5 scale, with 400 ms phases and the prompt sound
     * played when the first phase starts.
     */
    public static void popViewInLargeSlideToTopSlow(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);

        view.animate()
            .alpha(1)
            .scaleX(1.5f)
            .scaleY(1.5f)
            .setInterpolator(new OvershootInterpolator())
            .withLayer()
            .setDuration(400)
            .withStartAction(new Runnable() {
                public void run() {
                    SoundManager.getInstance().playSound(SoundManager.SFX_PROMPT);
                }
            })
            .withEndAction(new Runnable() {
                public void run() {
                    view.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .translationY(-view.getTop())
                        .setInterpolator(new AccelerateInterpolator())
                        .withLayer()
                        .setDuration(400).setStartDelay(100)
                        .start();
                }
            })
            .start();
    }
    
    public static void fadeViewOut(final View view) {
        // Skips an invisible view so the next lines do not flash it back to full opacity.
        if (view.getVisibility() == View.INVISIBLE) {
            return;
        }

        view.setVisibility(View.VISIBLE);
        view.setAlpha(1);

        view.animate()
            .alpha(0f)
            .setDuration(ANIMATION_FADE_DURATION)
            .withLayer()
            .setInterpolator(new OvershootInterpolator())
            .withEndAction(new Runnable() {
                public void run() {
                    // INVISIBLE, not GONE, so the view keeps its place in the layout.
                    view.setVisibility(View.INVISIBLE);
                }
            })
            .start();
    }

    public static void fadeViewOutFast(final View view) {
        if (view.getVisibility() == View.INVISIBLE) {
            return;
        }

        view.setVisibility(View.VISIBLE);
        view.setAlpha(1);

        view.animate()
            .alpha(0f)
            .setDuration(ANIMATION_FADE_DURATION / 2)
            .withLayer()
            .setInterpolator(new OvershootInterpolator())
            .withEndAction(new Runnable() {
                public void run() {
                    view.setVisibility(View.INVISIBLE);
                }
            })
            .start();
    }

    public static void fadeViewIn(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);

        view.animate()
            .alpha(1f)
            .setDuration(ANIMATION_FADE_DURATION)
            .withLayer()
            .setInterpolator(new OvershootInterpolator())
            .start();
    }
}
