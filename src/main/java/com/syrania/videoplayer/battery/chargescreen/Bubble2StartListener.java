/*
 * When a first-bubble set starts, builds the second bubble's set for the same group index, chains
 * Bubble3StartListener onto it and posts its start 700 ms later, so the four bubbles launch in a
 * staggered chain.
 */
package com.syrania.videoplayer.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.Prefs;

import java.lang.reflect.Method;

class Bubble2StartListener extends AnimatorListenerAdapter {
    final ChargingBubbleAnimator owner;

    final int index;

    Bubble2StartListener(ChargingBubbleAnimator owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Cubic from (5, 52) to (185, 48) with controls (55, 17) and (152, 91), each passed
        // through Prefs.dpToPx.
        float cpX0 = Prefs.dpToPx(owner.context, 5f);
        float cpY0 = Prefs.dpToPx(owner.context, 52f);
        float cpX1 = Prefs.dpToPx(owner.context, 55f);
        float cpY1 = Prefs.dpToPx(owner.context, 17f);
        float cpX2 = Prefs.dpToPx(owner.context, 152f);
        float cpY2 = Prefs.dpToPx(owner.context, 91f);
        float cpX3 = Prefs.dpToPx(owner.context, 185f);
        float cpY3 = Prefs.dpToPx(owner.context, 48f);
        Method setCoordinateMethod = owner.bubble2View.getSetCoordinateMethod(index);
        Method setAlphaMethod = owner.bubble2View.getSetAlphaMethod(index);
        // Replaces the owner's reference, so stop cancels this newest second-bubble set; scale
        // grows from 0 to 0.3.
        owner.bubble2Animator = owner.createCycleAnimator(owner.bubble2View,
                owner.bubble2View.getScaleProperty(index),
                owner.bubble2View.getAlphaProperty(index),
                setCoordinateMethod,
                setAlphaMethod,
                cpX0, cpY0, cpX1, cpY1, cpX2, cpY2, cpX3, cpY3, 0f, .3f);
        owner.bubble2Animator.addListener(new Bubble3StartListener(owner, index));
        // 1000 - 300 gives a 700 ms gap after the first bubble started.
        AppExecutor.getHandler().postDelayed(new Bubble2StartTask(owner), 1000l - 300l);
    }
}
