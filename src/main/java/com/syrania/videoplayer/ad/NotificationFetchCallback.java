/*
 * Handles the reply to the notification request from AdConfig.fetchConfigs. Every path clears
 * notiFetching, and the fetch time is stamped on failure or on any non-null response. A 200 reply
 * whose key differs from the stored noti_key makes that key current. The whole JSON then goes to a
 * ShowNotificationRunnable through AppExecutor.runInBackground.
 */
package com.syrania.videoplayer.ad;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import android.preference.PreferenceManager;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.util.Logger;

class NotificationFetchCallback implements Callback {
    final AdConfig adConfig;

    NotificationFetchCallback(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.adConfig.notiFetching = false;
        this.adConfig.markNotiFetched();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response != null) {
            JSONObject json;
            if (response.code() == 200) {
                try {
                    json = new JSONObject(response.body().string());
                    String notiKey = this.adConfig.getNotiKey();
                    String newKey = json.optString("key", "null");
                    // Only show a notification whose key differs from the last one shown.
                    if (!newKey.equals(notiKey)) {
                        // The key is saved before the notification is built, so a reply with the
                        // same key is not shown twice even if showing fails. A missing key reads
                        // "null", matching getNotiKey's default, so it shows nothing when no key
                        // was stored yet.
                        PreferenceManager.getDefaultSharedPreferences(PlayerApp.getInstance()).edit().putString("noti_key", newKey).apply();
                        AppExecutor.runInBackground(new ShowNotificationRunnable(this.adConfig, json));
                    }
                } catch (JSONException e) {
                    Logger.error("AdConfig", "%s", e.getLocalizedMessage());
                }
            }
            this.adConfig.markNotiFetched();
            response.close();
        }
        this.adConfig.notiFetching = false;
    }
}
