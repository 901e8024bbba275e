/*
 * Shows a dialog that cannot be cancelled and has no title bar, holding a WebView that renders the
 * consent page, and builds it on the UI thread through ScreenUtils. The page comes from
 * consentPageHtml when that has been set, or else from the bundled permission.html asset. The
 * page's script reaches Java through a ConsentWebInterface registered under the name Android. That
 * interface reads the static dialog field to dismiss the dialog once a choice is made.
 */
package com.taltavik.riextensions.consent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltavik.adventureisland.R;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.ScreenUtils;

public class ConsentDialog {
    /**
     * Shared with ConsentWebInterface, which dismisses it when the page reports a choice. Each
     * call to showConsentDialog replaces it.
     */
    public static Dialog dialog;
    /**
     * Optional HTML for the consent page. When it is null, the bundled asset file is loaded
     * instead.
     */
    public static String consentPageHtml ;
    public static void showConsentDialog(String link){
        Logger.log("OMGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG Does it calll here");
        ScreenUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inflated with a null parent because the dialog takes the view through
                // setContentView below.
                View view = LayoutInflater.from((Context) ExtensionManager.activity).inflate(R.layout.custom_dialog, null);
                WebView webView = (WebView) view.findViewById(R.id.dialogWebView);
                // JavaScript must be on for the page to call the interface. Its script calls it
                // through the global name Android, for example
                // Android.getConsentFromWebView(true).
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(new ConsentWebInterface(webView), "Android");
                if(ConsentDialog.consentPageHtml==null)
                    webView.loadUrl("file:///android_asset/permission.html");
                else
                    webView.loadDataWithBaseURL("file:///android_asset/",ConsentDialog.consentPageHtml, "text/html", "UTF-8",null);

                ConsentDialog.dialog = new Dialog((Context) ExtensionManager.activity);
                ConsentDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background leaves only the page's own drawing visible
                // around the content.
                ConsentDialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Back presses and outside taps cannot close the dialog, so only the interface's
                // dismiss calls close it.
                ConsentDialog.dialog.setCancelable(false);
                ConsentDialog.dialog.setContentView(view);
                ConsentDialog.dialog.show();
                // Load errors are only logged, and the dialog stays open with whatever the WebView
                // shows.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        Logger.log("OMGGGGGGGGGGGGGGGG error occured");
                    }
                });
            }
        });
    }
}
