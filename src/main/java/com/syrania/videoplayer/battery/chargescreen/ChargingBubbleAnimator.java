/*
 * Drives a looping bubble animation over four bubble views. start runs a first-bubble animator set
 * whose listener builds the second bubble's set and posts it to start 700 ms later; each later
 * listener does the same for the next bubble, moving to the next group index after the fourth.
 * createCycleAnimator builds every set, and the listener and task classes replace the
 * package-visible animator fields directly. stop sets stopped so pending posted starts do nothing.
 */
package com.syrania.videoplayer.battery.chargescreen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.view.View;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.battery.view.ChargingBubbleView;
import com.talpa.videoplayer.R;

import java.lang.reflect.Method;

public class ChargingBubbleAnimator {
    private ChargingBubbleView bubble1View;
    ChargingBubbleView bubble2View;
    ChargingBubbleView bubble3View;
    ChargingBubbleView bubble4View;
    /**
     * Guards start against a second launch and lets stop skip cancelling when nothing was started.
     */
    private boolean running;
    Animator bubble1Animator;
    Animator bubble2Animator;
    Animator bubble3Animator;
    Animator bubble4Animator;
    Context context;
    boolean stopped;

    public ChargingBubbleAnimator(View contentView) {
        bubble1View = (ChargingBubbleView) contentView.findViewById(R.id.csp_bubble_view_1);
        bubble2View = (ChargingBubbleView) contentView.findViewById(R.id.csp_bubble_view_2);
        bubble3View = (ChargingBubbleView) contentView.findViewById(R.id.csp_bubble_view_3);
        bubble4View = (ChargingBubbleView) contentView.findViewById(R.id.csp_bubble_view_4);
        context = PlayerApp.getInstance();
    }

    /**
     * First bubble's set for a group index on bubble1View: cubic from (3, 50) to (185, 48),
     * controls (22, 47) and (133, 2), scale 0 to 1.
     */
    final Animator createBubbleAnimator(int index) {
        float cpX0 = Prefs.dpToPx(context, 3f);
        float cpY0 = Prefs.dpToPx(context, 50f);
        float cpX1 = Prefs.dpToPx(context, 22f);
        float cpY1 = Prefs.dpToPx(context, 47f);
        float cpX2 = Prefs.dpToPx(context, 133f);
        float cpY2 = Prefs.dpToPx(context, 2f);
        float cpX3 = Prefs.dpToPx(context, 185f);
        float cpY3 = Prefs.dpToPx(context, 48f);

        Method setCoordinateMethod = bubble1View.getSetCoordinateMethod(index);
        Method setAlphaMethod = bubble1View.getSetAlphaMethod(index);
        return createCycleAnimator(bubble1View,
                bubble1View.getScaleProperty(index),
                bubble1View.getAlphaProperty(index),
                setCoordinateMethod,
                setAlphaMethod,
                cpX0, cpY0, cpX1, cpY1, cpX2, cpY2, cpX3, cpY3, 0f, 1f);
    }

    public void setBatteryLevel(int newLevel) {
        bubble1View.setBatteryLevel(newLevel);
        bubble2View.setBatteryLevel(newLevel);
        bubble3View.setBatteryLevel(newLevel);
        bubble4View.setBatteryLevel(newLevel);
    }


    /**
     * Timeline from here: bubble 1 at 0 ms, bubble 2 at 700, bubble 3 at 1400, bubble 4 at 2100,
     * next group's bubble 1 at 2800.
     */
    public void start() {
        if (running) {
            return;
        }
        bubble1Animator = createBubbleAnimator(0);
        bubble1Animator.addListener(new StartCycleListener(this));
        bubble1Animator.start();
        // Cleared so the chain's delayed start tasks, which check it when they run, go on starting
        // animators.
        stopped = false;
        running = true;
    }

    final Animator createCycleAnimator(ChargingBubbleView bubbleView,
                                       String scaleProperty, String alphaProperty,
                                       Method setCoordinateMethod,
                                       Method setAlphaMethod,
                                       float cpX0, float cpY0,
                                       float cpX1, float cpY1,
                                       float cpX2, float cpY2,
                                       float cpX3, float cpY3,
                                       float startScale, float endScale) {
        Path path = new Path();
        path.moveTo(cpX0, cpY0);
        path.cubicTo(cpX1, cpY1, cpX2, cpY2, cpX3, cpY3);

        // Value runs 0 to 0.1 over 10600 ms; BubblePathUpdateListener gets each update along with
        // the path and coordinate method.
        ValueAnimator moveAnimator = ValueAnimator.ofFloat(0, .1f);

        moveAnimator.addUpdateListener(new BubblePathUpdateListener(this, path, setCoordinateMethod, bubbleView));

        moveAnimator.setDuration(10600l);

        // Fades from 0.5 to 0 between 4733 and 5309 ms, just after the 5300 ms scale ends.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bubbleView,
                alphaProperty, .5f, 0f);
        alphaAnimator.setDuration(576l);
        alphaAnimator.setStartDelay(4733l);

        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(bubbleView,
                scaleProperty, startScale, endScale);
        scaleAnimator.setDuration(5300l);
        scaleAnimator.addListener(new BubbleScaleListener(this, setAlphaMethod, bubbleView, moveAnimator));

        AnimatorSet animatorSet = new AnimatorSet();
        // Listeners on the set get one onAnimationStart for all three children; the set lasts
        // until the 10600 ms move finishes.
        animatorSet.playTogether(moveAnimator, scaleAnimator, alphaAnimator);
        return animatorSet;
    }


    public void stop() {
        stopped = true;
        if (running) {
            running = false;
            cancelAnimator(bubble1Animator);
            cancelAnimator(bubble2Animator);
            cancelAnimator(bubble3Animator);
            cancelAnimator(bubble4Animator);
        }
    }

    /**
     * Null for bubbles the chain has not reached yet; a throwable from end or cancel is swallowed
     * so the other animators are still handled.
     */
    private void cancelAnimator(Animator animator) {
        if (animator != null) {
            try {
                animator.end();
            } catch (Throwable e) {
            }
            try {
                animator.cancel();
            } catch (Throwable e) {
            }
        }
    }
}
