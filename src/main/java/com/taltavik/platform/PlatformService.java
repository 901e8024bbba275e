/*
 * Static helpers over GameApp.instance and libGDX for messages, alerts, URLs, random numbers, the
 * touch tracker, hashing and blocking HTTP. A thread started in the static initializer wakes every
 * 10 s and posts the records queued by reportError through requestServer. requestServer and
 * getServerResponse share the static responseReceived and serverResponse fields. They send an
 * asynchronous libGDX request and poll every 200 ms until a listener callback sets
 * responseReceived, so the calling thread blocks until the request ends.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.riextensions.admanager.AdManager;

import java.util.Arrays;

public class PlatformService {
    /**
     * Set by every listener callback and catch block so that the polling loops can end.
     */
    private static boolean responseReceived;
    /**
     * Body of the last 200 response, or null after any other status or failure.
     */
    private static String serverResponse;
    private static boolean httpBusy;
    /**
     * True for the duration of a requestServer call; other callers wait while it or httpBusy is
     * set.
     */
    private static boolean connecting;

    /**
     * Queue of ExceptionRecord objects, filled by reportError and emptied by the reporter thread.
     */
    public static ObjectList errorReports = new ObjectList();

    static {
        try {
            // Runs forever, one pass every 10 s.
            Thread t = new Thread() {
                @Override
                public void run() {
                    String url = "http://reports.example/misc/reporterror.php";
                    String exceptionString = "";
                    while (true) {
                        try {
                            if (errorReports.size() > 0) {
                                int exceptionCount = 0;
                                int i = 0;
                                // Builds a form-style body: name, platform, version and device,
                                // then a numbered group for each record. Example: two records give
                                // title0 to data0 and title1 to data1, then reportCount=2.
                                exceptionString = "name="
                                        + GameApp.instance.getPlatformX()
                                        + "&platform="
                                        + "android"
                                        + "&version="
                                        + GameApp.instance.getPlatformY()
                                        + "&device="
                                        + PlatformService.getDeviceId()
                                        + "&";

                                for (; i < errorReports.size(); i++) {
                                    ExceptionRecord exceptionRecord = (ExceptionRecord) errorReports
                                            .get(i);
                                    // Null records, and records without an exception, are skipped
                                    // without raising the counter, so the numbering stays
                                    // contiguous.
                                    if (exceptionRecord != null
                                            && exceptionRecord.exception != null) {
                                        exceptionString += "title"
                                                + exceptionCount
                                                + "="
                                                + exceptionRecord.tag
                                                + "&exception"
                                                + exceptionCount
                                                + "="
                                                + exceptionRecord.exception
                                                + "&stacktrace"
                                                + exceptionCount
                                                + "="
                                                + Arrays.toString(exceptionRecord.exception
                                                .getStackTrace())
                                                + "&innerexception"
                                                + exceptionCount
                                                + "="
                                                + exceptionRecord.exception
                                                .getLocalizedMessage()
                                                + "&data"
                                                + exceptionCount
                                                + "=&";
                                        exceptionCount++;
                                    }
                                }

                                exceptionString += "reportCount"
                                        + "="
                                        + exceptionCount;
                                // Blocks until the POST ends and ignores the reply; the queue is
                                // cleared afterwards whatever the outcome.
                                PlatformService.requestServer(url,
                                        exceptionString);
                                errorReports.clear();
                            }
                        } catch (Exception e) {
                            // If building or sending fails, the failure itself is posted as a
                            // single report. The queue is not cleared on this path, so its records
                            // are tried again on the next pass.
                            Log2.logException("ReportError Thread", e);

                            if (e != null) {
                                PlatformService
                                        .requestServer(
                                                url,
                                                "name="
                                                        + GameApp.instance.getPlatformX()
                                                        + "&platform="
                                                        + "android"
                                                        + "&version="
                                                        + GameApp.instance.getPlatformY()
                                                        + "&device="
                                                        + PlatformService
                                                        .getDeviceId()
                                                        + "&title=ErrorReporting"
                                                        + "&exception="
                                                        + e
                                                        + "&stacktrace="
                                                        + Arrays.toString(e.getStackTrace())
                                                        + "&innerexception="
                                                        + e.getLocalizedMessage()
                                                        + "&data=");
                            }
                        }

                        PlatformService.sleepThread(10000);
                    }
                }
            };

            t.start();
        } catch (Exception e) {
            Log2.logException("ReportErrorStart", e);
        }
    }

    /**
     * Sets purchaseInProgress, then shows the "end" ad if one is available; otherwise the app
     * shuts down.
     */
    public static void showEndAd() {
        GameManager.purchaseInProgress = true;
        if (!GameManager.adsUnavailable && AdManager.isAdAvailable("end")) {
            AdManager.showAd("end");
        } else
            GameApp.instance.shutdown();
    }

    public static boolean isPlatformReady() {
        return GameApp.instance.shouldShowRatePrompt();
    }

    /**
     * Only shows a titled message; IapManager uses it for purchase outcomes.
     */
    public static void purchaseItem(String name, String desc) {
        GameApp.instance.showMessage(name, desc);
    }

    public static void showAlert(int stateId, String title, String message, String[] buttonText) {
        GameApp.instance.requestUserSelection(stateId, title, message,
                buttonText);
    }

    public static String getSetting(String key) {
        return GameApp.instance.lookupText(key);
    }

    /**
     * Failures are logged and queued for reporting rather than thrown.
     */
    public static void openURL(String url) {
        try {
            Gdx.net.openURI(url);
        } catch (Exception e) {
            Log2.logException("platformService->openURL", e);
            reportError("platformService->openURL", e);
        }
    }

    /**
     * Blocking GET. Returns the body on status 200 and null on other statuses, failure, cancel or
     * exception. The fields are reset first so that an earlier request's result cannot end the
     * wait.
     */
    private static String getServerResponse(final String url) {
        try {
            responseReceived = false;
            serverResponse = null;

            Net.HttpRequest request = new Net.HttpRequest("GET");
            request.setUrl(url);

            Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    int statusCode = -1;
                    try {
                        statusCode = httpResponse.getStatus().getStatusCode();
                        if (statusCode == 200) {
                            serverResponse = httpResponse.getResultAsString();
                            responseReceived = true;
                            return;
                        }

                        responseReceived = true;
                    } catch (Exception e) {
                        Log2.logException("PlatformService->GetStringFromServerIN:"
                                + statusCode, e);
                        PlatformService.reportError(
                                "PlatformService->GetStringFromServerIN:"
                                        + statusCode, e);
                        serverResponse = null;
                        responseReceived = true;
                    }
                }

                public void failed(Throwable throwable) {
                    responseReceived = true;
                }

                public void cancelled() {
                    responseReceived = true;
                }
            });

            // No timeout: this waits until one of the callbacks runs.
            while (!responseReceived) {
                PlatformService.sleepThread(200);
            }
        } catch (Exception e) {
            Log2.logException("PlatformService->GetStringFromServer", e);
            PlatformService.reportError("PlatformService->GetStringFromServer",
                    e);
            responseReceived = true;
        }

        Log2.log("Server response: " + serverResponse, (short) 1);
        return serverResponse;
    }

    /**
     * With null parameters this does a GET; otherwise it POSTs parameters as the raw body. Either
     * way it returns the body, or null.
     */
    public static String requestServer(final String url, final String parameters) {
        while (connecting || httpBusy) {
            PlatformService.sleepThread(200);
        }
        connecting = true;
        Log2.log("Connecting server: " + url, (short) 1);
        if (parameters == null) {
            Log2.log("Doing HTTP_GET............", (short) 1);
            serverResponse = getServerResponse(url);
            // connecting is cleared on both paths so that waiting callers can proceed.
            connecting = false;
            Log2.log("Server response: " + serverResponse, (short) 1);
            return serverResponse;
        } else {
            try {
                responseReceived = false;
                serverResponse = null;

                Net.HttpRequest request = new Net.HttpRequest("POST");
                request.setUrl(url);
                request.setContent(parameters);

                Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        int statusCode = -1;
                        try {
                            statusCode = httpResponse.getStatus().getStatusCode();
                            if (statusCode == 200) {
                                serverResponse = httpResponse.getResultAsString();
                                responseReceived = true;
                            } else {
                                // A fresh Exception only carries the status code in the tag for
                                // logging and reporting.
                                Log2.logException(
                                        "PlatformService->Invalid Status code:"
                                                + statusCode, new Exception());
                                PlatformService.reportError(
                                        "PlatformService->Invalid Status code:"
                                                + statusCode, new Exception());
                                serverResponse = null;
                                responseReceived = true;
                            }
                        } catch (Exception e) {
                            Log2.logException(
                                    "PlatformService->GetStringFromServerPostIN:"
                                            + statusCode, e);
                            PlatformService
                                    .reportError(
                                            "PlatformService->GetStringFromServerPostIN:"
                                                    + statusCode, e);
                            serverResponse = null;
                            responseReceived = true;
                        }
                    }

                    public void failed(Throwable throwable) {
                        responseReceived = true;
                    }

                    public void cancelled() {
                        responseReceived = true;
                    }
                });

                while (!responseReceived) {
                    PlatformService.sleepThread(200);
                }
            } catch (Exception e) {
                Log2.logException("PlatformService->GetStringFromServerPost", e);
                PlatformService.reportError(
                        "PlatformService->GetStringFromServerPost", e);
                // Setting the flag here covers a request that threw before any callback ran.
                responseReceived = true;
            }

            connecting = false;
            Log2.log("Server response: " + serverResponse, (short) 1);
            return serverResponse;
        }
    }

    public static String getDeviceId() {
        return GameApp.instance.platform.getDeviceId();
    }

    public static void sleepThread(int time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            Log2.logException("platformservice->sleepthread", e);
        }
    }

    /**
     * Returns 0 to n-1; n must be positive.
     */
    public static int randomBelow(int n) {
        return GameApp.instance.random.nextInt(n);
    }

    /**
     * min is inclusive and max exclusive, so (5, 8) gives 5, 6 or 7; max must be greater than min.
     */
    public static int randomRange(int min, int max) {
        return GameApp.instance.random.nextInt(max - min) + min;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static void updateAll() {
        GameApp.instance.releaseResources();
    }

    public static void createTouchTracker() {
        GameApp.instance.inputHandler = new TouchSwipeTracker();
    }

    public static void destroyTouchTracker() {
        if (GameApp.instance.inputHandler != null) {
            // Drops the arrays and the handler.
            GameApp.instance.inputHandler.samples = null;
            GameApp.instance.inputHandler.timestamps = null;
            GameApp.instance.inputHandler = null;
        }
    }

    /**
     * Salts s with three random numbers below 100, so equal inputs give different keys on
     * different calls.
     */
    public static String makeKey(String s) {
        return "" + hashString(s + randomString(100));
    }

    /**
     * Joins three draws from 0 to max-1 with no separator; for example 7, 42 and 0 give "7420", so
     * the length varies.
     */
    public static String randomString(int max) {
        String secureid = "";
        for (int i = 0; i < 3; i++) {
            int digit = randomBelow(max);
            secureid += digit;
        }
        return secureid;
    }

    public static boolean isSupported() {
        return true;
    }

    public static void onGameEvent() {
        GameApp.instance.startLoadingThread();
    }

    public static void clearPendingFlag() {
        GameApp.instance.backgroundLoopRunning = false;
    }

    public static void vibrate(int time) {
        try {
            Gdx.input.vibrate(time);
        } catch (Exception e) {
            Log2.info("exception PlatformSErvice.vibrate:" + e);
        }
    }

    /**
     * Same scheme as String.hashCode but seeded with 17; each one-character substring hashes to
     * its char value. Example: "ab" gives 17*31+97=624, then 624*31+98=19442. Negative results are
     * negated, except Integer.MIN_VALUE, which negation leaves negative.
     */
    public static int hashString(String s) {
        int hash = 17;
        for (int i = 0; i < s.length(); i++) {
            hash = hash * 31 + s.substring(i, i + 1).hashCode();
        }

        if (hash < 0)
            hash = -hash;
        return hash;
    }

    /**
     * Ignores a record equal to one already queued. Records are added while the queue holds 10 or
     * fewer, so it can reach 11. If the duplicate scan throws, it is logged and the record is
     * still added.
     */
    public static void reportError(String tag, Exception exc) {
        ExceptionRecord exceptionRecord = new ExceptionRecord(tag, exc);

        try {
            for (int i = 0; i < errorReports.size(); i++) {
                if (exceptionRecord
                        .equals((ExceptionRecord) errorReports.get(i)))
                    return;
            }
        } catch (Exception e) {
            Log2.logException("PlatformService->reportError", e);
        }

        if (errorReports.size() <= 10) errorReports.add(exceptionRecord);
    }

    public static boolean isConnected() {
        return GameApp.instance.platform.isNetworkAvailable();
    }
}
