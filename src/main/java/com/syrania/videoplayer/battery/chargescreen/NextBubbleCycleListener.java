/*
 * When a fourth-bubble set starts, builds the first bubble's set for the next group index, chains
 * Bubble2StartListener onto it so the sequence repeats, and posts its start 700 ms later.
 */
package com.syrania.videoplayer.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.battery.view.ChargingBubbleView;

class NextBubbleCycleListener extends AnimatorListenerAdapter {
    final ChargingBubbleAnimator owner;

    final int index;

    NextBubbleCycleListener(ChargingBubbleAnimator owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        int nextIndex = index + 1;
        // Wraps around: index MAX_GROUP - 1 moves on to group 0.
        if (nextIndex >= ChargingBubbleView.MAX_GROUP) {
            nextIndex = 0;
        }
        owner.bubble1Animator = owner.createBubbleAnimator(nextIndex);
        owner.bubble1Animator.addListener(new Bubble2StartListener(owner, nextIndex));
        AppExecutor.getHandler().postDelayed(new Bubble1StartTask(owner), 1000l - 300l);
    }
}
