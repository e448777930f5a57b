/*
 * A ValueAnimator preset that animates a float scale starting at 1, eased with quart-out.
 */
package com.ralsaza.video.widget.tools;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

public class RxShineAnimator extends ValueAnimator{

    Canvas canvas;
    float MAX_VALUE = 1.5f;
    long ANIM_DURATION = 1500;
    RxShineAnimator() {
        // By default it goes from 1 to 1.5 over 1500 ms, after a 200 ms start delay.
        setFloatValues(1,MAX_VALUE);
        setDuration(ANIM_DURATION);
        setStartDelay(200);
        setInterpolator(new RxEasingInterpolator(RxEase.QUART_OUT));
    }
    /**
     * This constructor uses the same easing but lets the caller choose the duration, the peak
     * value and the delay.
     */
    RxShineAnimator(long durartion,float maxValue,long startDelay){
        setFloatValues(1,maxValue);
        setDuration(durartion);
        setStartDelay(startDelay);
        setInterpolator(new RxEasingInterpolator(RxEase.QUART_OUT));
    }

    public void startAnim(RxShineView target, int centerw, int centerh) {

        this.start();
    }
    public void setCanvas(Canvas c){
        canvas = c;
    }

}
