/*
 * Tests for ad configuration and push notifications against a local HTTP server. The server
 * answers each request by its path suffix with a JSON string that the test can swap, or otherwise
 * with a small PNG. The class setup publishes the server's address through the adcontrol.url
 * system property. Each test first waits for the fetch that started with the app, then zeroes a
 * stored fetch time, calls AdConfig.fetchConfigs and polls until the fetch flag clears and the
 * time is stored again. The answers go back to "{}" after every test.
 */
package com.syrania.videoplayer.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.syrania.videoplayer.PlayerApp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AdServerTest {
    private static HttpServer server;
    private static byte[] png;
    /**
     * volatile because the server's handler threads read these answers while the test thread
     * writes them; "{}" is the answer used between tests.
     */
    private static volatile String configAnswer = "{}";
    private static volatile String notiAnswer = "{}";
    private SharedPreferences prefs;
    private AdConfig config;

    @BeforeClass
    public static void startServer() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4 by 2 PNG, served for every path that neither JSON branch matches, such as
        // notification images.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", out);
        png = out.toByteArray();
        // Port 0 lets the system pick a free port; the port it chose is published through
        // adcontrol.url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The path suffix picks the body: /adctl/v1 gets the config JSON, /notification/v1
            // gets the notification JSON, and any other path gets the PNG.
            byte[] body = path.endsWith("/adctl/v1") ? configAnswer.getBytes(StandardCharsets.UTF_8)
                    : path.endsWith("/notification/v1") ? notiAnswer.getBytes(StandardCharsets.UTF_8) : png;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("adcontrol.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void awaitStartFetch() throws Exception {
        prefs = PreferenceManager.getDefaultSharedPreferences(PlayerApp.getInstance());
        config = AdConfig.getInstance();
        // Waits out the fetch started with the app: both fetching flags must be clear and both
        // fetch times stored.
        await(() -> !config.configFetching && !config.notiFetching
                && prefs.getLong("last_fetch_time", 0) != 0 && prefs.getLong("last_noti_time", 0) != 0);
    }

    @After
    public void resetAnswers() {
        configAnswer = "{}";
        notiAnswer = "{}";
    }

    @Test
    public void configAnswerSetsAdSwitches() throws Exception {
        // avp2 set to off gives the pause banner a known starting state. Zeroing last_fetch_time
        // lets the wait below see the new fetch end when the time turns nonzero.
        prefs.edit().putString("avp2", "off").putLong("last_fetch_time", 0).commit();
        assertTrue(config.isAdEnabled(AdConfig.AdType.HOME_BANNER));
        assertFalse(config.isAdEnabled(AdConfig.AdType.PAUSE_BANNER));

        // The test expects avp1 to switch the home banner and avp2 to switch the pause banner.
        configAnswer = "{\"avp1\":\"off\",\"avp2\":\"on\"}";
        config.fetchConfigs();
        await(() -> !config.configFetching && prefs.getLong("last_fetch_time", 0) != 0);

        assertFalse(config.isAdEnabled(AdConfig.AdType.HOME_BANNER));
        assertTrue(config.isAdEnabled(AdConfig.AdType.PAUSE_BANNER));
    }

    @Test
    public void newNotificationKeyPostsOnce() throws Exception {
        NotificationManager manager = (NotificationManager) PlayerApp.getInstance().getSystemService("notification");
        ShadowNotificationManager notifications = shadowOf(manager);
        String base = System.getProperty("adcontrol.url");
        // The image URL points back at this server with an escaped space, so the PNG branch
        // answers it.
        notiAnswer = "{\"key\":\"k1\",\"url\":\"market://details?id=com.example.app\",\"img\":\"" + base
                + "/poster%20large.png\",\"msg\":{\"title\":\"New videos\",\"body\":\"Watch them now\"}}";
        fetchNotification();
        await(() -> notifications.size() == 1);
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("New videos", posted.extras.getCharSequence("android.title").toString());
        assertEquals("Watch them now", posted.extras.getCharSequence("android.text").toString());
        assertNotNull(posted.extras.get("android.picture"));
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));

        // Clears what was posted. The second fetch carries the same key, k1, and after 300 ms
        // nothing new may have been posted.
        manager.cancelAll();
        fetchNotification();
        Thread.sleep(300);
        assertEquals(0, notifications.size());
    }

    @Test
    public void malformedAnswerWithAPercentLetsTheNextFetchRun() throws Exception {
        // Not JSON, and it holds a percent sign. Each fetchNotification asserts its own wait, so
        // the second one passing shows the first left no fetch in flight and did store a fetch
        // time.
        notiAnswer = "100% broken";
        fetchNotification();
        fetchNotification();
    }

    @Test
    public void nativeSlotsFallBackWithoutAd() {
        List<String> answers = new ArrayList<>();
        AdCallback callback = new AdCallback() {
            @Override
            public void onAdReady(boolean isSuccess, AdData data, View view) {
                answers.add(isSuccess + " " + data + " " + view);
            }

            @Override
            public void onAdClicked() {
            }
        };
        // With no ad loaded, each of the three slots must answer once per round with failure, null
        // data and a null view: six answers over two rounds.
        AdConfig.AdType[] slots = {AdConfig.AdType.HOME_BANNER, AdConfig.AdType.PAUSE_BANNER, AdConfig.AdType.CHARGE_BANNER};
        for (int round = 0; round < 2; round++) {
            for (AdConfig.AdType slot : slots) {
                AdManager.getInstance().loadAd(slot, callback, null);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, answers.size());
        for (String answer : answers) {
            assertEquals("false null null", answer);
        }

        InterstitialAdManager interstitial = InterstitialAdManager.getInstance(PlayerApp.getInstance());
        // tryShow is false before preload, and the test expects it to stay false after preload
        // too.
        assertFalse(interstitial.tryShow());
        shadowOf(Looper.getMainLooper()).idle();
        interstitial.preload();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(interstitial.tryShow());
    }

    private void fetchNotification() throws Exception {
        // Zeroing last_noti_time lets the wait tell this fetch's end apart from the earlier one.
        prefs.edit().putLong("last_noti_time", 0).commit();
        config.fetchConfigs();
        await(() -> !config.notiFetching && prefs.getLong("last_noti_time", 0) != 0);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Makes up to 200 checks 50 ms apart, about ten seconds, without running the main looper,
        // so only state written by other threads can satisfy it.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
