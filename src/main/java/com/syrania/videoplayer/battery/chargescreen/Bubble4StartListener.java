/*
 * When a third-bubble set starts, builds the fourth bubble's set for the same group index and
 * posts its start 700 ms later; its NextBubbleCycleListener then moves the chain on to the next
 * group's first bubble.
 */
package com.syrania.videoplayer.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.Prefs;

import java.lang.reflect.Method;

class Bubble4StartListener extends AnimatorListenerAdapter {
    final ChargingBubbleAnimator owner;

    final int index;

    Bubble4StartListener(ChargingBubbleAnimator owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Cubic from (5, 52) to (185, 68) with controls (107, 7) and (160, 11), each passed
        // through Prefs.dpToPx.
        float cpX0 = Prefs.dpToPx(owner.context, 5f);
        float cpY0 = Prefs.dpToPx(owner.context, 52f);
        float cpX1 = Prefs.dpToPx(owner.context, 107f);
        float cpY1 = Prefs.dpToPx(owner.context, 7f);
        float cpX2 = Prefs.dpToPx(owner.context, 160f);
        float cpY2 = Prefs.dpToPx(owner.context, 11f);
        float cpX3 = Prefs.dpToPx(owner.context, 185f);
        float cpY3 = Prefs.dpToPx(owner.context, 68f);
        Method setCoordinateMethod = owner.bubble4View.getSetCoordinateMethod(index);
        Method setAlphaMethod = owner.bubble4View.getSetAlphaMethod(index);
        // Replaces the owner's reference, so stop cancels this newest fourth-bubble set; scale
        // grows from 0 to 0.8.
        owner.bubble4Animator = owner.createCycleAnimator(owner.bubble4View,
                owner.bubble4View.getScaleProperty(index),
                owner.bubble4View.getAlphaProperty(index),
                setCoordinateMethod,
                setAlphaMethod,
                cpX0, cpY0, cpX1, cpY1, cpX2, cpY2, cpX3, cpY3, 0f, .8f);
        owner.bubble4Animator.addListener(new NextBubbleCycleListener(owner, index));
        // Posted 700 ms after the third bubble started.
        AppExecutor.getHandler().postDelayed(new Bubble4StartTask(owner), 1000l - 300l);
    }
}
