/*
 * When a second-bubble set starts, builds the third bubble's set for the same group index, chains
 * Bubble4StartListener onto it and posts its start 700 ms later, one link in the staggered bubble
 * chain.
 */
package com.syrania.videoplayer.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.Prefs;

import java.lang.reflect.Method;

class Bubble3StartListener extends AnimatorListenerAdapter {
    final ChargingBubbleAnimator owner;

    final int index;

    Bubble3StartListener(ChargingBubbleAnimator owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Cubic from (4, 46) to (185, 48) with controls (150, 81) and (150, 79), each passed
        // through Prefs.dpToPx.
        float cpX0 = Prefs.dpToPx(owner.context, 4f);
        float cpY0 = Prefs.dpToPx(owner.context, 46f);
        float cpX1 = Prefs.dpToPx(owner.context, 150f);
        float cpY1 = Prefs.dpToPx(owner.context, 81f);
        float cpX2 = Prefs.dpToPx(owner.context, 150f);
        float cpY2 = Prefs.dpToPx(owner.context, 79f);
        float cpX3 = Prefs.dpToPx(owner.context, 185f);
        float cpY3 = Prefs.dpToPx(owner.context, 48f);
        Method setCoordinateMethod = owner.bubble3View.getSetCoordinateMethod(index);
        Method setAlphaMethod = owner.bubble3View.getSetAlphaMethod(index);
        // Replaces the owner's reference, so stop cancels this newest third-bubble set; scale
        // grows from 0 to 0.5.
        owner.bubble3Animator = owner.createCycleAnimator(owner.bubble3View,
                owner.bubble3View.getScaleProperty(index),
                owner.bubble3View.getAlphaProperty(index),
                setCoordinateMethod,
                setAlphaMethod,
                cpX0, cpY0, cpX1, cpY1, cpX2, cpY2, cpX3, cpY3, 0f, .5f);
        owner.bubble3Animator.addListener(new Bubble4StartListener(owner, index));
        // 1000 - 300 gives a 700 ms gap after the second bubble started.
        AppExecutor.getHandler().postDelayed(new Bubble3StartTask(owner), 1000l - 300l);
    }
}
