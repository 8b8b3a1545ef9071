/*
 * Rotates a view half a turn about its own centre and back, each over 200 ms. Both public methods
 * share one private helper.
 */
package com.galvinix.home.tool;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Turns a drop-down arrow open (half a turn) and back.
 */
public class CustomAnimation {

    public static void rotateAnimation(View view) {
        rotate(view, 0, 180);
    }

    public static void rotateBackAnimation(View view) {
        rotate(view, 180, 0);
    }

    private static void rotate(View view, float from, float to) {
        RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        // Keeps the end angle after the animation ends, so the arrow stays turned instead of
        // snapping back.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
