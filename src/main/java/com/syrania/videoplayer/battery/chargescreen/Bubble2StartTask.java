/*
 * Starts the owner's current second-bubble animator when this delayed post runs, unless the owner
 * was stopped meanwhile.
 */
package com.syrania.videoplayer.battery.chargescreen;

class Bubble2StartTask implements Runnable {
    final ChargingBubbleAnimator owner;

    Bubble2StartTask(ChargingBubbleAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.stopped) {
            owner.bubble2Animator.start();
        }
    }
}
