/*
 * Opens fixed social network pages, preferring the matching app and falling back to the web. Each
 * method builds a view intent and starts it on the host activity; if starting it throws, the same
 * page is opened as a web address through ScreenUtils.openUrl. init does nothing.
 */
package com.taltavik.riextensions.social.links;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utilities.ScreenUtils;

public class SocialLinks {
    public static void init() {
        return;
    }

    public static void openFacebookPage() {
        ScreenUtils.showToast("Redirecting to Our Facebook Page...", 4000);
        try
        {
            // Starting an intent that no activity can handle throws ActivityNotFoundException,
            // which the catch turns into the web fallback.
            Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
            ((Activity) ExtensionManager.activity).startActivity(fbIntent);
        }
        catch(Exception e)
        {
            ScreenUtils.openUrl("https://www.facebook.com/ExampleStudio");
        }
    }

    public static void openGooglePlusPage() {
        try{
            // Here the toast call sits inside the try, so if it throws, the web fallback runs
            // instead.
            ScreenUtils.showToast("Redirecting to Our Google Plus Page...", 4000);
            Intent gPlusIntent= new Intent(Intent.ACTION_VIEW);
            // The explicit component limits the intent to that one app; if it is not installed,
            // startActivity throws and the web page opens instead.
            gPlusIntent.setClassName("com.google.android.apps.plus","com.google.android.libraries.social.gateway.GatewayActivity");
            gPlusIntent.setData(Uri.parse("https://plus.google.com/+ExampleStudio"));
            ((Activity) ExtensionManager.activity).startActivity(gPlusIntent);
        } catch(Exception e){
            ScreenUtils.openUrl("https://plus.google.com/+ExampleStudio");
        }
    }

    public static void openTwitterPage() {
        ScreenUtils.showToast("Redirecting to Our Twitter Page...", 4000);
        try
        {
            // The screen-name scheme opens the profile in an app that handles it, otherwise the
            // catch below opens the web page.
            Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleStudio"));
            ((Activity) ExtensionManager.activity).startActivity(fbIntent);
        }
        catch(Exception e)
        {
            ScreenUtils.openUrl("https://www.twitter.com/ExampleStudio");
        }
    }
}
