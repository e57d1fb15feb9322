/*
 * Handles the reply to the ad config request from AdConfig.fetchConfigs. A 200 reply is parsed as
 * JSON. Its per-slot switches, promotion, inc and the batmobi and admob values from the sps array
 * are written to the default SharedPreferences in one editor batch. Every path clears
 * configFetching. The fetch time is stamped on failure and on any non-null response, which starts
 * the next four-hour wait.
 */
package com.syrania.videoplayer.ad;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.util.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdConfigFetchCallback implements Callback {
    final AdConfig adConfig;

    AdConfigFetchCallback(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Stamping on failure too means a failed fetch is not retried until the throttle in
        // fetchConfigs passes again.
        this.adConfig.configFetching = false;
        this.adConfig.markConfigFetched();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = 0;
        if (response != null) {
            String key;
            code = response.code();
            if (code == 200) {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(PlayerApp.getInstance()).edit();
                    key = AdConfig.AdType.HOME_BANNER.toString();
                    // A slot missing from the JSON is stored as an empty string, which isAdEnabled
                    // treats as unset.
                    String value = json.optString(key, "");
                    editor.putString(key, value);
                    key = AdConfig.AdType.PAUSE_BANNER.toString();
                    value = json.optString(key, "");
                    editor.putString(key, value);
                    key = AdConfig.AdType.LIST_BANNER1.toString();
                    value = json.optString(key, "");
                    editor.putString(key, value);
                    key = AdConfig.AdType.LIST_BANNER2.toString();
                    value = json.optString(key, "");
                    editor.putString(key, value);
                    key = AdConfig.AdType.LIST_BANNER3.toString();
                    value = json.optString(key, "");
                    editor.putString(key, value);
                    key = AdConfig.AdType.CHARGE_BANNER.toString();
                    value = json.optString(key, "");
                    editor.putString(key, value);
                    editor.putString("promotion", json.optString("promotion", ""));
                    editor.putString("inc", json.optString("inc", ""));
                    JSONArray sps = json.optJSONArray("sps");
                    if (sps != null) {
                        // Items are read in order and later values overwrite earlier ones:
                        // [{"admob":2},{"admob":5}] leaves admob at 5, while a negative or missing
                        // value keeps whatever was stored.
                        for (int index = 0; index < sps.length(); index++) {
                            JSONObject item = sps.optJSONObject(index);
                            if (item != null) {
                                int optInt = item.optInt("batmobi", -1);
                                if (optInt > -1) {
                                    editor.putInt("batmobi", optInt);
                                }
                                optInt = item.optInt("admob", -1);
                                if (optInt > -1) {
                                    editor.putInt("admob", optInt);
                                }
                            }
                        }
                    }
                    // Nothing is written when parsing throws, because apply is reached only after
                    // every field was read.
                    editor.apply();
                } catch (JSONException e) {
                    Logger.error("AdConfig", "%s", e.getLocalizedMessage());
                }
            }
            this.adConfig.markConfigFetched();
            response.close();
        }
        this.adConfig.configFetching = false;
    }
}
