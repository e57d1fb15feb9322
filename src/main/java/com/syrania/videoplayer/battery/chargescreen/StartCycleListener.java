/*
 * On the very first first-bubble set, built by ChargingBubbleAnimator.start, builds the second
 * bubble's set for group 0 and posts its start 700 ms later. Later cycles reach this step through
 * Bubble2StartListener instead, which does the same for the group index it was given.
 */
package com.syrania.videoplayer.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.Prefs;

import java.lang.reflect.Method;

class StartCycleListener extends AnimatorListenerAdapter {
    final ChargingBubbleAnimator owner;

    StartCycleListener(ChargingBubbleAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Same curve as Bubble2StartListener: (5, 52) to (185, 48) with controls (55, 17) and
        // (152, 91); scale 0 to 0.3.
        float cpX0 = Prefs.dpToPx(owner.context, 5f);
        float cpY0 = Prefs.dpToPx(owner.context, 52f);
        float cpX1 = Prefs.dpToPx(owner.context, 55f);
        float cpY1 = Prefs.dpToPx(owner.context, 17f);
        float cpX2 = Prefs.dpToPx(owner.context, 152f);
        float cpY2 = Prefs.dpToPx(owner.context, 91f);
        float cpX3 = Prefs.dpToPx(owner.context, 185f);
        float cpY3 = Prefs.dpToPx(owner.context, 48f);
        Method setCoordinateMethod = owner.bubble2View.getSetCoordinateMethod(0);
        Method setAlphaMethod = owner.bubble2View.getSetAlphaMethod(0);
        owner.bubble2Animator = owner.createCycleAnimator(owner.bubble2View,
                owner.bubble2View.getScaleProperty(0),
                owner.bubble2View.getAlphaProperty(0),
                setCoordinateMethod,
                setAlphaMethod,
                cpX0, cpY0, cpX1, cpY1, cpX2, cpY2, cpX3, cpY3, 0f, .3f);
        // Group 0 is passed on so the third bubble stays in this group.
        owner.bubble2Animator.addListener(new Bubble3StartListener(owner, 0));
        AppExecutor.getHandler().postDelayed(new Bubble2StartTask(owner), 1000l - 300l);
    }
}
