/*
 * Keeps one lazily created OkHttp client with 15-second connect and 20-second read and write
 * timeouts, and sends plain GET requests through it, handing the response or failure to the
 * caller's callback on OkHttp's threads.
 */
package com.syrania.videoplayer.util;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds one shared OkHttp client; sendRequest sends an asynchronous HTTP request with it.
 */
public class HttpClient {
    private static HttpClient instance;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient client;

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        // Timeouts
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);


        this.client = builder.build();
    }

    /**
     * Synchronized so that concurrent first callers share one client and its connection pool.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null)
            instance = new HttpClient();
        return instance;
    }



    /**
     * Returns as soon as the call is queued; a null URL throws NullPointerException and an
     * unparseable one throws IllegalArgumentException, both on the caller's thread.
     */
    public void sendRequest(String url, Callback listener) {
        Request.Builder builder = new Request.Builder();
        if (url == null) throw new NullPointerException("url == null");
        // Silently replace websocket schemes with http schemes.
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }

        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }

        builder.url(parsed);

        Request request = builder.build();

        Call call = client.newCall(request);
        call.enqueue(listener);
    }
}
