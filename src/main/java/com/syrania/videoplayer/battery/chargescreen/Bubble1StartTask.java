/*
 * Starts the owner's current first-bubble animator when this delayed post runs, unless the owner
 * was stopped meanwhile.
 */
package com.syrania.videoplayer.battery.chargescreen;

class Bubble1StartTask implements Runnable {
    final ChargingBubbleAnimator owner;

    Bubble1StartTask(ChargingBubbleAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.stopped) {
            owner.bubble1Animator.start();
        }
    }
}
