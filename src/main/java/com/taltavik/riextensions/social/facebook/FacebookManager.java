/*
 * Sets up Facebook login through the Facebook SDK and forwards its outcome to a static
 * FacebookLoginListener. initLogin initializes the SDK with the host activity, registers the
 * single instance as an extension listener and registers login callbacks on a new CallbackManager.
 * Activity results that later arrive in onActivityResult2 are fed to that CallbackManager so the
 * SDK can deliver the login callbacks. Each callback calls the listener with flag 0, and only when
 * a listener is set; the other lifecycle hooks do nothing.
 */
package com.taltavik.riextensions.social.facebook;

import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utilities.Logger;

public class FacebookManager implements ExtensionListener {
    public static String publicProfilePermission = "public_profile",
            userLikesPermission = "user_likes",
            userPostsPermission = "user_posts",
            publishActionsPermission = "publish_actions";

    /**
     * The arrays copy the permission strings at class initialization, so reassigning the public
     * strings later does not change them.
     */
    public static final String[] readPermissions = {publicProfilePermission, userLikesPermission, userPostsPermission};
    public static final String[] publishPermissions = {publishActionsPermission};

    private static FacebookManager instance;
    private static FacebookLoginListener loginListener;


    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }

        return instance;
    }

    /**
     * Created by initLogin and null until it runs.
     */
    static CallbackManager callbackManager;


    /*
     * Init facebook SDK
     */
    public static void initLogin() {
        FacebookSdk.sdkInitialize((Context) ExtensionManager.activity);

        ExtensionManager.listeners.add(FacebookManager.getInstance());

        callbackManager = CallbackManager.Factory.create();
        // Every outcome passes flag 0 to the listener; a missing listener means the result is only
        // logged.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                logMessage("login success " + loginResult.toString());
                if (loginListener != null) {
                    loginListener.onLoginSuccess(0);
                }
            }

            @Override
            public void onCancel() {
                logMessage("login cancel ");
                if (loginListener != null) {
                    loginListener.onLoginCancel(0);
                }
            }

            @Override
            public void onError(FacebookException exception) {
                logMessage("login error " + exception);
                if (loginListener != null) {
                    // The error reaches the listener as the exception's toString text.
                    loginListener.onLoginError(0,exception.toString() );
                }
            }
        });
    }

    @Override
    public void onPause(Object var) {
    }

    @Override
    public void onResume(Object var) {
    }

    @Override
    public void onBackKey(Object var) {
    }

    @Override
    public void onExit(Object var) {
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Object data) {
        // initLogin must have run first to create callbackManager.
        if (callbackManager == null) {
            logMessage("Callbackmanager is null!!!");
        }
        callbackManager.onActivityResult(requestCode, resultCode, (Intent) data);
    }

    @Override
    public void onStop() {
        return;
    }

    /*
     * Log utility method
     */
    public static void logMessage(String msg) {
        // Every message from this class carries the same prefix in the shared log.
        Logger.log("FacebookManager > " + msg);
    }
}
