/*
 * Animates a TextView's shadow radius on the main thread. The constructor posts a Runnable that
 * runs every 35 ms. Each run moves the radius by glowSpeed toward the maximum or minimum, reverses
 * direction at either bound, applies the radius with setShadowLayer and posts itself again. The
 * loop ends once the activity is finishing or destroyed. The setters change the colour and bounds
 * while it runs, and the new values are read on the next step.
 */
package com.evnonex.global.stickers.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * A pulsing glow on a TextView: its shadow, in the glow colour, grows from the start radius to
 * the maximum, shrinks to the minimum and grows again, glowSpeed pixels a step, while the
 * activity lives.
 */
public class GlowingText {
    private static final long STEP_DELAY = 35;

    private final Activity activity;
    private final TextView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float minGlowRadius, maxGlowRadius, currentGlowRadius;
    private int glowColor;
    private final int glowSpeed;
    private boolean isGrowing = true;

    private final Runnable pulse = new Runnable() {
        @Override
        public void run() {
            // This check is the only way the loop stops: once the activity ends, the Runnable is
            // not posted again.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (isGrowing) {
                // While growing, the radius is capped at the maximum, and the direction reverses
                // once the maximum is reached. Example with min 2, max 10, speed 3 and start 2: 5,
                // 8, 10, then shrinking 7, 4, 2, then growing again.
                currentGlowRadius = Math.min(currentGlowRadius + glowSpeed, maxGlowRadius);
                isGrowing = currentGlowRadius < maxGlowRadius;
            } else {
                currentGlowRadius = Math.max(currentGlowRadius - glowSpeed, minGlowRadius);
                // The <= test means a radius at or below the minimum, for example after
                // setStartGlowRadius, is clamped to the minimum and turns back on that step.
                isGrowing = currentGlowRadius <= minGlowRadius;
            }
            view.setShadowLayer(currentGlowRadius, 0, 0, glowColor);
            handler.postDelayed(this, STEP_DELAY);
        }
    };

    public GlowingText(Activity activity, Context context, TextView view, float minGlowRadius,
                       float maxGlowRadius, float startGlowRadius, int glowColor, int glowSpeed) {
        this.activity = activity;
        this.view = view;
        this.minGlowRadius = minGlowRadius;
        this.maxGlowRadius = maxGlowRadius;
        this.currentGlowRadius = startGlowRadius;
        this.glowColor = glowColor;
        this.glowSpeed = glowSpeed;
        // Posting to the main looper means the first step runs on the main thread even when the
        // constructor is called elsewhere.
        handler.post(pulse);
    }

    public void setGlowColor(int glowColor) {
        this.glowColor = glowColor;
    }

    /**
     * Takes effect on the next step, where this radius is moved by glowSpeed and clamped before it
     * is shown.
     */
    public void setStartGlowRadius(float startGlowRadius) {
        currentGlowRadius = startGlowRadius;
    }

    public void setMaxGlowRadius(float maxGlowRadius) {
        this.maxGlowRadius = maxGlowRadius;
    }

    public void setMinGlowRadius(float minGlowRadius) {
        this.minGlowRadius = minGlowRadius;
    }
}
