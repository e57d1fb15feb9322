/*
 * Refreshes the views and then the animation of the fragment in the holder's reference, reading
 * the reference separately for each call.
 */
package com.syrania.videoplayer.battery.chargescreen;

class FragmentUpdateTask implements Runnable {
    final ChargingViewFragment.FragmentHolder holder;

    FragmentUpdateTask(ChargingViewFragment.FragmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fragmentRef.get().updateViews();
        holder.fragmentRef.get().updateAnimation();
    }
}
