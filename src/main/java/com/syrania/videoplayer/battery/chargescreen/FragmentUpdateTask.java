package com.syrania.videoplayer.battery.chargescreen;

/**
 * Refreshes the fragment's views, then its animation. fragmentRef is read again for each call.
 */
class FragmentUpdateTask implements Runnable {
    final com.syrania.videoplayer.battery.chargescreen.ChargingViewFragment.FragmentHolder holder;

    FragmentUpdateTask(com.syrania.videoplayer.battery.chargescreen.ChargingViewFragment.FragmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ((com.syrania.videoplayer.battery.chargescreen.ChargingViewFragment) holder.fragmentRef.get()).updateViews();
        ((com.syrania.videoplayer.battery.chargescreen.ChargingViewFragment) holder.fragmentRef.get()).updateAnimation();
    }
}
