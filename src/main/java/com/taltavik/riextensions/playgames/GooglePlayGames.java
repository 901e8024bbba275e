/*
 * Wraps a single Google Play Games client in static methods. One instance serves as the client's
 * connection listener and as an extension listener. init builds the client and registers that
 * listener. connect posts the connect request to the UI thread, then blocks its caller, polling
 * every second, until a callback moves connectionState off -1. A failure during a requested
 * connect starts sign-in resolution with request code 9001. The sign-in result returns through
 * onActivityResult2, which records cancel or fail or calls the client again. Each successful
 * connection starts a player stats load whose result goes to the registered StatsCallback.
 */
package com.taltavik.riextensions.playgames;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.playgames.signin.SignInUtils;
import com.taltavik.riextensions.playgames.stats.PlayerStatsLoader;
import com.taltavik.riextensions.playgames.stats.PlayerStatsLoaderApi;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.Preferences2;
import com.taltavik.riextensions.utilities.ScreenUtils;

public class GooglePlayGames implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, ExtensionListener {

    public static boolean enabled = false;

    private static GooglePlayGames instance;
    /**
     * True while a sign-in resolution is running, so further failures neither start another one
     * nor report fail.
     */
    private boolean signInInProgress = false;
    /**
     * Set by connect() and cleared by disconnect, by the first failure, or by the sign-in result.
     * Only while it is set does a failure start sign-in.
     */
    private boolean connectRequested = false;
    private static int signInRequestCode = 9001;
    /**
     * Stays 0 until the first connect(). connect() returns whatever value ends the -1 wait.
     */
    private static int connectionState;//-1 = in progress | 1 = connected | 2 = fail | 3 = cancel
    private static GoogleApiClient googleApiClient;
    /**
     * May be null, in which case stats still load but no one is notified.
     */
    private static StatsCallback statsCallback;
    static PlayerStatsLoaderApi statsLoader;

    private GooglePlayGames(){}

    /**
     * Created on first use, and the same object is registered as both connection listeners and as
     * the extension listener.
     */
    private static GooglePlayGames getInstance(){
        if(instance==null){
            instance = new GooglePlayGames();
        }
        return instance;
    }

    public static void init(){
        Logger.log("GPGS init");
        // Any failure is only printed, leaving googleApiClient null if it was never built.
        // isConnected treats a null client as not connected.
        try {
            Activity activity = (Activity) ExtensionManager.activity;
            googleApiClient = new GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) getInstance())
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) getInstance())
                    .a(Games.d)
                    .a(Games.b)
                    .a(Drive.d)
                    .a(Drive.c)
                    .a(AppInvite.a)
                    .build();
            // Registered so that onActivityResult2 receives the sign-in activity's result.
            ExtensionManager.listeners.add(getInstance());

            statsLoader = new PlayerStatsLoader();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static int connect(){
        // Returns 1 at once when already connected. Otherwise it returns the state that ends the
        // wait: 1 connected, 2 failed or 3 cancelled.
        int result = 1;
        Logger.log("GPGS connect");
        if(!isConnected()){
            // Set before the request is posted, so the wait loop below cannot pick up the result
            // of an earlier attempt.
            connectionState = -1;
            // onConnectionFailed only starts sign-in resolution while this flag is set, so
            // failures without a connect request only report a fail.
            getInstance().connectRequested = true;

            ((Activity) ExtensionManager.activity).runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    try {
                        // Records in Preferences2 that a connection was asked for, before the
                        // client is contacted.
                        Preferences2.save("shouldConnectGPGS","true");
                        googleApiClient.b();
                    }catch(Throwable e){
                        e.printStackTrace();
                    }
                }
            });

            // Block until the connection callbacks report a result
            while (connectionState==-1){
                ScreenUtils.sleep(1000);
            }
            // Example: the user cancels sign-in, onActivityResult2 sets 3, the loop exits and
            // connect returns 3.
            result = connectionState;
        }
        return result;
    }

    public static void disconnect(){
        Logger.log("GPGS disconnect");

        if(isConnected()){
            // Cleared so that a failure after disconnecting reports 2 instead of starting sign-in.
            getInstance().connectRequested = false;
            ((Activity) ExtensionManager.activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Games.b(googleApiClient);
                    }catch(Throwable e){
                        e.printStackTrace();
                    }
                    // Kept in its own try block, so this call still runs when the previous one
                    // throws.
                    try {
                        googleApiClient.c();
                    }catch(Throwable e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static boolean isConnected(){
        // Any exception while checking counts as not connected.
        boolean c = false;
        try{
            if(googleApiClient!=null && googleApiClient.e()){
                c = true;
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        return c;
    }

    public static void unlockAchievement(String achievementId){
        Logger.log("GPGS unlockAchievement:"+achievementId);
        try{
            Games.g.a(googleApiClient,achievementId);
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    public static void showAchievements(){
        Logger.log("GPGS showAchievement");
        try{
            // When not connected, connect() blocks, so it runs with the launch on a new thread.
            // The launch is still tried if connect returned 2 or 3, and any exception is only
            // printed.
            if(!isConnected()){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            connect();
                            ((Activity) ExtensionManager.activity).startActivityForResult(Games.g.a(googleApiClient), 100);
                            Analytics.logEvent("RIE_showAchivements",null,false);
                        }catch(Throwable e){
                            e.printStackTrace();
                        }
                    }
                }).start();
            }else{
                ((Activity) ExtensionManager.activity).startActivityForResult(Games.g.a(googleApiClient),100);
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the last statistics published. This is null before any load and after a failed load.
     */
    public static PlayerStatistics getPlayerStatistics() {
        return PlayerStatistics.getInstance();
    }

    public static void setStatsCallback(StatsCallback callback) {
        statsCallback = callback;
    }

    @Override
    public void onPause(Object data) {

    }

    @Override
    public void onResume(Object data) {
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Object data) {
        Logger.log("GPGS onActivityResult("+requestCode+","+resultCode+","+data+")");
        try {
            // A reconnect-required result from any request, such as the achievements screen,
            // disconnects.
            if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                disconnect();
            } else if (requestCode == signInRequestCode) {
                // Clearing both flags means that if the call below fails, onConnectionFailed takes
                // its last branch and reports 2 rather than starting sign-in again.
                connectRequested = false;
                signInInProgress = false;
                Activity activity = (Activity) ExtensionManager.activity;
                if (resultCode == Activity.RESULT_OK) {
                    // connectionState is left at -1 here. onConnected or onConnectionFailed then
                    // settles it for the waiting connect().
                    googleApiClient.b();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    connectionState = 3;
                } else {
                    connectionState = 2;
                    SignInUtils.showActivityResultError((Activity) ExtensionManager.activity, requestCode, resultCode, "There was an issue with sign in.  Please try again later.");
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackKey(Object data) {

    }

    @Override
    public void onExit(Object data) {
    }

    @Override
    public void onStop() {
    }

    public static GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    public interface StatsCallback {
        void onStatsLoaded(PlayerStatistics playerStatistics);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.log("GPGS onConnectionFailed:"+connectionResult.c());

        // Starts sign-in only for the first failure after connect(). The flag is cleared so this
        // happens once per request.
        if(!signInInProgress && connectRequested) {
            connectRequested = false;
            signInInProgress = true;
            try {
                // When resolution cannot start, the state is set to 2 so a waiting connect()
                // returns failed.
                if (!SignInUtils.resolveConnectionFailure((Activity) ExtensionManager.activity, googleApiClient, connectionResult, signInRequestCode, "There was an issue with sign in.  Please try again later.")) {
                    connectionState = 2;
                    signInInProgress = false;
                }
            }catch(Throwable e){
                e.printStackTrace();
            }
        } else if (!signInInProgress) {
            // A failure with no sign-in to start, such as the retry after sign-in, is reported
            // so a blocked connect() returns 2.
            connectionState = 2;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.log("GPGS onConnected");
        // Stats are requested before the state becomes 1, so connect() may return before they
        // arrive. They come later through the callback.
        statsLoader.loadStats(statsCallback);
        connectionState = 1;
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.log("GPGS onConnectionSuspended");
        try {
            // connectionState is left as it was when the connection is suspended.
            googleApiClient.b();
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

}
