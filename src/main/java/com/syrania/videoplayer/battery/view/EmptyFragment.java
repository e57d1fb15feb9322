/*
 * Battery fragment whose whole content is a blank TextView, built on the application context
 * instead of the fragment's activity.
 */
package com.syrania.videoplayer.battery.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.battery.chargescreen.BaseBatteryFragment;

public class EmptyFragment extends BaseBatteryFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A fresh view is made on every onCreateView call. The application context carries no
        // activity theme, so the TextView gets default styling.
        return new TextView(PlayerApp.getInstance());
    }
}
