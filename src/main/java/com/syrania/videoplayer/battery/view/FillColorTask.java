/*
 * TimerTask that calls fillColor on its BatterySlideView whenever its timer fires, on the timer's
 * own thread.
 */
package com.syrania.videoplayer.battery.view;

import java.util.TimerTask;

class FillColorTask extends TimerTask {
    final BatterySlideView slideView;

    FillColorTask(BatterySlideView slideView) {
        this.slideView = slideView;
    }

    public void run() {
        this.slideView.fillColor();
    }
}
