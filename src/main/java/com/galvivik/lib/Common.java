package com.galvivik.lib;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

/**
 * Small animations for the game's buttons.
 */
public class Common {

    /**
     * Shows the view, growing it from its centre.
     */
    public static void scaleButton(View view) {
        view.setVisibility(View.VISIBLE);
        // Scales both axes from zero to full size about the view's own centre (0.5 of its width
        // and of its height), so it grows outwards evenly.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * Shakes the button sideways a few times.
     */
    public static void shakeButton(Button button) {
        TranslateAnimation animation = new TranslateAnimation(0f, 10f, 0f, 0f);
        animation.setDuration(50);
        animation.setRepeatMode(Animation.REVERSE);
        // With REVERSE, the shake runs in six 50 ms legs that alternate out and back, 300 ms in
        // all; an even number of legs ends at rest.
        animation.setRepeatCount(5);
        button.startAnimation(animation);
    }
}
