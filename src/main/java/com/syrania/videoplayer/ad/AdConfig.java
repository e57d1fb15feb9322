/*
 * Keeps per-slot ad switches and notification bookkeeping in the default SharedPreferences and
 * refreshes them from a remote server. fetchConfigs sends up to two requests through HttpClient,
 * each guarded by an in-flight flag and a four-hour throttle. AdConfigFetchCallback and
 * NotificationFetchCallback later store the results, clear the flag and stamp the fetch time.
 * isAdEnabled and isPromotion read what the callbacks stored, and getInstance hands out one
 * shared, lazily created instance.
 */
package com.syrania.videoplayer.ad;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.util.DeviceUtils;
import com.syrania.videoplayer.util.HttpClient;

import java.util.Locale;

public class AdConfig {
    /**
     * Slots that are switched on and persisted as "on" the first time they are queried with no
     * stored value.
     */
    private static final String[] defaultAdTypes = new String[]{"avp1", "avp2", "avp3", "avp4", "avp5", "avp6"};
    private static AdConfig instance;
    /**
     * These flags are set when a request is sent and cleared by the matching callback, so a
     * repeated fetchConfigs call starts no duplicate request.
     */
    boolean configFetching = false;
    boolean notiFetching = false;

    public enum AdType {
        HOME_BANNER("avp1"),
        PAUSE_BANNER("avp2"),
        LIST_BANNER1("avp3"),
        LIST_BANNER2("avp4"),
        LIST_BANNER3("avp5"),
        CHARGE_BANNER("avp6");
        
        private final String text;

        private AdType(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return this.text;
        }
    }

    private AdConfig() {
    }

    /**
     * Returns the literal string "null" when no key was stored, the same default
     * NotificationFetchCallback uses for a missing key.
     */
    final String getNotiKey() {
        return PreferenceManager.getDefaultSharedPreferences(PlayerApp.getInstance()).getString("noti_key", "null");
    }

    final void markConfigFetched() {
        PreferenceManager.getDefaultSharedPreferences(PlayerApp.getInstance()).edit().putLong("last_fetch_time", System.currentTimeMillis()).apply();
    }

    final void markNotiFetched() {
        PreferenceManager.getDefaultSharedPreferences(PlayerApp.getInstance()).edit().putLong("last_noti_time", System.currentTimeMillis()).apply();
    }

    public boolean isPromotion() {
        return "on".equals(PreferenceManager.getDefaultSharedPreferences(PlayerApp.getInstance()).getString("promotion", ""));
    }

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public boolean isAdEnabled(AdType adType) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PlayerApp.getInstance());
        String status = "on";
        String stored = prefs.getString(adType.toString(), null);
        // An empty stored string counts as unset, which is what AdConfigFetchCallback writes when
        // the server omits a slot; any non-empty value other than "off" enables it.
        if (stored != null && !stored.isEmpty()) {
            return !"off".equals(stored);
        }
        // Unset types default to "on" when listed, otherwise "off"; the result is persisted.
        for (String key : defaultAdTypes) {
            if (key.equals(adType.toString())) {
                prefs.edit().putString(adType.toString(), status).apply();
                return true;
            }
        }
        status = "off";
        prefs.edit().putString(adType.toString(), status).apply();
        return false;
    }

    public void fetchConfigs() {
        String url;
        // The adcontrol.url property names another server; tests point it at a local one.
        String server = System.getProperty("adcontrol.url", "https://api.adcontrol.example");
        // Refetches only when no request is pending, the network is up and more than 14400000 ms
        // (four hours) have passed; a stamp five hours old gives 18000000 > 14400000 and fetches.
        // Math.abs also counts a future stamp as elapsed, and a missing stamp reads as 0, so the
        // first call fetches.
        if (!this.configFetching && DeviceUtils.isNetworkConnected(PlayerApp.getInstance()) && Math.abs(System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(PlayerApp.getInstance()).getLong("last_fetch_time", 0L)) > 14400000L) {
            this.configFetching = true;
            url = String.format(Locale.ENGLISH, server + "/common/adctl/v1?ai=%s&lo=%s&mi=%s&vc=%d", "avp", DeviceUtils.getCountryCode(), "googleplay", 1116);
            HttpClient.getInstance().sendRequest(url, new AdConfigFetchCallback(this));
        }
        if (!this.notiFetching && DeviceUtils.isNetworkConnected(PlayerApp.getInstance()) && Math.abs(System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(PlayerApp.getInstance()).getLong("last_noti_time", 0L)) > 14400000L) {
            this.notiFetching = true;
            // The notification request also sends the language code and the stored notification
            // key.
            url = String.format(Locale.ENGLISH, server + "/common/notification/v1?ai=%s&lo=%s&mi=%s&vc=%d&lg=%s&key=%s", "avp", DeviceUtils.getCountryCode(), "googleplay", 1116, DeviceUtils.getLanguageCode(), getNotiKey());
            HttpClient.getInstance().sendRequest(url, new NotificationFetchCallback(this));
        }
    }
}
