package com.ralsaza.video.widget.tools;

/**
 * Easing curves for the shine animation; RxEasingProvider computes them.
 */
public enum RxEase {
    /** Starts fast and slows to a stop: 1 - (1 - t)^4. */
    QUART_OUT
}
