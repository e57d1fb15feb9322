/*
 * Click listener that forwards a click to the ChargeAd's current default ad's click handler,
 * ignoring it when that ad or handler is null.
 */
package com.syrania.videoplayer.battery.view;

import android.view.View;

class ChargeAdClickListener implements View.OnClickListener {
    final ChargeAd chargeAd;

    ChargeAdClickListener(ChargeAd chargeAd) {
        this.chargeAd = chargeAd;
    }

    @Override
    public void onClick(View view) {
        if (this.chargeAd.mCurrentDefaultAd != null && this.chargeAd.mCurrentDefaultAd.clickHandler != null) {
            this.chargeAd.mCurrentDefaultAd.clickHandler.handleClick();
        }
    }
}
