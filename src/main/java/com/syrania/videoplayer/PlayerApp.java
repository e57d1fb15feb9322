package com.syrania.videoplayer;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.syrania.videoplayer.ad.AdConfig;
import com.syrania.videoplayer.battery.chargescreen.PowerConnectedReceiver;

/**
 * The application: keeps its instance for the code that needs a context outside any activity.
 */
public class PlayerApp extends Application {
    private static PlayerApp instance;

    public static PlayerApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdConfig.getInstance().fetchConfigs();
        registerReceiver(new PowerConnectedReceiver(), new IntentFilter(Intent.ACTION_POWER_CONNECTED));
    }
}
