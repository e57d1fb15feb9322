/*
 * Starts the owner's current third-bubble animator when this delayed post runs, unless the owner
 * was stopped meanwhile.
 */
package com.syrania.videoplayer.battery.chargescreen;

class Bubble3StartTask implements Runnable {
    final ChargingBubbleAnimator owner;

    Bubble3StartTask(ChargingBubbleAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.stopped) {
            owner.bubble3Animator.start();
        }
    }
}
