package com.ralsaza.video.widget.tools;

/**
 * Computes easing curves: maps the elapsed share of an animation (0 to 1) to its eased share.
 */
public class RxEasingProvider {

    public static float get(RxEase ease, float elapsedTimeRate) {
        switch (ease) {
            case QUART_OUT:
                float rest = 1f - elapsedTimeRate;
                return 1f - rest * rest * rest * rest;
            default:
                return elapsedTimeRate;
        }
    }
}
