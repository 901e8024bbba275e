/*
 * Static helpers for the extension layer: settings, network state, HTTP requests, UI-thread work
 * and screen size. Android calls go through ExtensionManager.activity, cast to Context or
 * Activity. runOnUiThread and openUrl check for a null activity and fall back for a desktop host,
 * while the settings, network and device-option helpers assume an activity is set. toPostData
 * turns EventParams into a form body for sendRequest.
 */
package com.taltavik.riextensions.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.taltavik.riextensions.ExtensionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Device, settings and network helpers of the extension layer. Everything Android works on
 * ExtensionManager.activity.
 */
public class ScreenUtils {
    // 1 = Android.
    public static int getPlatformId() {
        // A fixed value; getGameOptions sends it as platformId.
        return 1;
    }

    public static void init() {
        Logger.log("ScreenUtils init, platform " + getPlatformId());
    }

    private static Context context() {
        return (Context) ExtensionManager.activity;
    }

    // Settings of the extension layer ("launchCount", "unknownCountry", "userConsent").
    public static String getValue(String key, String defaultValue) {
        // All keys share one private SharedPreferences file; a missing key returns defaultValue.
        return context().getSharedPreferences("RIExtensions", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void saveValue(String key, String value) {
        // apply returns at once and writes in the background, and a getValue straight after still
        // sees the new value.
        context().getSharedPreferences("RIExtensions", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable; a network that is
        // still connecting also gives false.
        return info != null && info.isConnected();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early and is only printed; catching the exception leaves
            // the thread's interrupted flag cleared.
            e.printStackTrace();
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        if (ExtensionManager.activity == null) // a desktop host: no Android UI, toasts and native dialogs are not shown
            return;
        ((Activity) ExtensionManager.activity).runOnUiThread(runnable);
    }

    public static EventParams getGameOptions() {
        EventParams options = new EventParams();
        options.put("deviceUID", Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
        options.put("packageName", context().getPackageName());
        // Stored as text, like the other option values.
        options.put("platformId", "" + getPlatformId());
        options.put("osVersion", Build.VERSION.RELEASE);
        options.put("deviceModel", Build.MODEL);
        return options;
    }

    public static String toPostData(EventParams params) {
        StringBuilder data = new StringBuilder();
        try {
            for (Object key : params.keys()) {
                if (data.length() > 0)
                    data.append('&');
                // Keys and values are URL-encoded in UTF-8 and joined as key=value pairs with &.
                // For example, a=1 and b="x y" give a=1&b=x+y, in HashMap order; a null value
                // becomes the text null.
                data.append(URLEncoder.encode("" + key, "UTF-8")).append('=').append(URLEncoder.encode("" + params.get(key), "UTF-8"));
            }
        } catch (Exception e) {
            // An encoding error stops the loop, and the pairs built so far are still returned.
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Returns the response body, or null when the request fails or the server does not answer 200.
     */
    public static String sendRequest(String url, String postData, String method) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The same ExtensionManager.connectTimeout, in milliseconds, limits both the connect
            // and each read.
            connection.setConnectTimeout(ExtensionManager.connectTimeout);
            connection.setReadTimeout(ExtensionManager.connectTimeout);
            connection.setRequestMethod(method);
            // A body is sent only for POST with data; every other case sends the bare request.
            if (postData != null && "POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(postData.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, including other 2xx codes, gives null without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads to end of stream in 4096-byte chunks and decodes the whole body once as UTF-8,
            // so a multibyte character split across chunks stays intact.
            for (int n; (n = in.read(buffer)) != -1; )
                body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Logger.log("Request to " + url + " failed: " + e);
            return null;
        } finally {
            // Runs after success, after a non-200 status and after an exception, releasing the
            // connection each time.
            if (connection != null)
                connection.disconnect();
        }
    }

    public static void onConfigLoaded() {
        Logger.log("Remote config loaded: " + ExtensionManager.config);
    }

    public static boolean isRooted() {
        // Checks only these fixed paths; any one that exists gives true.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists())
                return true;
        }
        return false;
    }

    public static void openUrl(String url) {
        if (ExtensionManager.activity == null) { // a desktop host opens the link in its browser
            Gdx.net.openURI(url);
            return;
        }
        ((Activity) ExtensionManager.activity).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showToast(final String message, final int durationMs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Toasts have only two lengths: more than 2000 ms picks LENGTH_LONG, so exactly
                // 2000 is short.
                Toast.makeText(context(), message, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void logException(String where, Throwable e) {
        Logger.log("Exception in " + where + ": " + e);
    }

    public static String generateDeveloperPayload() {
        // A fresh random UUID on each call.
        return UUID.randomUUID().toString();
    }

    // Screen size in pixels, from the running libGDX application.
    public static int getDeviceWidth() {
        return Gdx.graphics.getWidth();
    }

    public static int getDeviceHeight() {
        return Gdx.graphics.getHeight();
    }

    // The game's own coordinate space.
    public static int getGameWidth() {
        // The fixed 800 by 480 space, the same size as the desktop launcher's window.
        return 800;
    }

    public static int getGameHeight() {
        return 480;
    }
}
