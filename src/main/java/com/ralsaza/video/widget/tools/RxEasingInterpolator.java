/*
 * Turns an RxEase curve into an Android TimeInterpolator by passing each elapsed fraction to
 * RxEasingProvider.
 */
package com.ralsaza.video.widget.tools;

import android.animation.TimeInterpolator;
import android.support.annotation.NonNull;

public class RxEasingInterpolator implements TimeInterpolator {
    private final RxEase ease;

    public RxEasingInterpolator(@NonNull RxEase ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        return RxEasingProvider.get(ease, input);
    }

    public RxEase getEase() {
        return ease;
    }
}
