package com.syrania.videoplayer.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.syrania.videoplayer.battery.view.ChargingBubbleView;

import java.lang.reflect.Method;

/**
 * Starts a bubble's round at its starting alpha, .5, and ends the round when its scale animation
 * ends: the bubble is hidden through the reflected setGnAlpha setter and its move is ended.
 */
class BubbleScaleListener extends AnimatorListenerAdapter {
    final ChargingBubbleAnimator owner;

    final Method setAlphaMethod;

    final ChargingBubbleView view;

    final Animator moveAnimator;

    BubbleScaleListener(ChargingBubbleAnimator owner, Method setAlphaMethod, ChargingBubbleView view,
                        Animator moveAnimator) {
        this.owner = owner;
        this.setAlphaMethod = setAlphaMethod;
        this.view = view;
        this.moveAnimator = moveAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        try {
            setAlphaMethod.invoke(view, .5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            setAlphaMethod.invoke(view, 0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        moveAnimator.end();
    }
}
