package com.syrania.videoplayer;

import android.app.Application;

import com.syrania.videoplayer.ad.AdConfig;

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
    }
}
