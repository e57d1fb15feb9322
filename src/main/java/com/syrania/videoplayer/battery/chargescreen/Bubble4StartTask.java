/*
 * Starts the owner's current fourth-bubble animator when this delayed post runs, unless the owner
 * was stopped meanwhile.
 */
package com.syrania.videoplayer.battery.chargescreen;

class Bubble4StartTask implements Runnable {
    final ChargingBubbleAnimator owner;

    Bubble4StartTask(ChargingBubbleAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.stopped) {
            owner.bubble4Animator.start();
        }
    }
}
