package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart 3.0.x's Easing (not the real library): the easing curves a chart
 * animation can follow.
 */
public class Easing {

    public enum EasingOption {
        /** Accelerates through the first half and decelerates through the second. */
        EaseInOutQuad {
            @Override
            public float getInterpolation(float t) {
                return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
            }
        };

        /** Maps elapsed time 0..1 to animation progress 0..1. */
        public abstract float getInterpolation(float t);
    }
}
