/*
 * Receives the consent choice from the consent page's script and applies it. The first choice each
 * instance gets is stored as the userConsent value and in ExtensionManager.consentGiven. With no
 * earlier stored value, it dismisses the dialog and starts the modules and services. With an
 * earlier value, it dismisses the dialog and, only if the answer changed, saves the new answer and
 * shows a restart popup. Pressing that popup's button recreates the activity after about one
 * second.
 */
package com.taltavik.riextensions.consent;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.ui.popup.ConsentPopup;
import com.taltavik.riextensions.ui.popup.PlatformListener;
import com.taltavik.riextensions.ui.popup.dialog.DialogPopup;
import com.taltavik.riextensions.utilities.ScreenUtils;

public class ConsentWebInterface implements PlatformListener {
    WebView webView ;
    /**
     * Each instance acts on only the first choice the page sends.
     */
    boolean consentHandled ;
    /**
     * Built by showRestartPopup with this object as its listener.
     */
    ConsentPopup restartPopup ;


    public ConsentWebInterface(WebView webView) {
        this.webView = webView;
        consentHandled = false ;
    }

    @JavascriptInterface
    public void getConsentFromWebView(boolean consent){
        // Later calls from the page are ignored, so repeated clicks cannot store a second answer.
        if(!consentHandled){
            consentHandled = true;
            ExtensionManager.consentGiven = consent;
            if(ScreenUtils.getValue("userConsent",null)!=null){
                ConsentDialog.dialog.dismiss();
                // Compares the new answer with the stored text. For example, a stored "true" and
                // consent false differ, so the restart popup is shown. A matching answer only
                // closes the dialog.
                if(Boolean.parseBoolean(ScreenUtils.getValue("userConsent",null))!=consent){
                    showRestartPopup();
                }
            }else{
                // First answer ever, so the choice is saved as text before the modules are
                // started.
                if(ExtensionManager.consentGiven){
                    ScreenUtils.saveValue("userConsent","true");
                }
                else
                    ScreenUtils.saveValue("userConsent","false");

                ConsentDialog.dialog.dismiss();
                // Posted to the UI thread because the WebView calls JavascriptInterface methods on
                // a background thread.
                ScreenUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the activity and ids dictionary already held by ExtensionManager.
                        ExtensionManager.initModulesAndServices(ExtensionManager.activity, ExtensionManager.idsDict);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void openInBrowser(String link){
        ScreenUtils.openUrl(link);
    }

    @JavascriptInterface
    public void openInWebView(String link,boolean zoom){
    }

    /**
     * Saves the changed answer before asking for the restart, so the recreated activity reads the
     * new value.
     */
    public void showRestartPopup(){
        if(ExtensionManager.consentGiven)
            ScreenUtils.saveValue("userConsent","true");
        else
            ScreenUtils.saveValue("userConsent","false");

        restartPopup  = new DialogPopup(1,"Game Restart","Game needs to restart to apply settings.",new String[]{"Restart"},null,this);
        restartPopup.show();
    }


    /**
     * Ignores which button was pressed, because the popup offers only the Restart button.
     */
    @Override
    public void onPopupButtonClicked(int buttonType, int popupId, Runnable[] runs) {
        // Recreate the activity after a short delay so the changed consent takes effect
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits off the UI thread, and an interrupt simply ends the wait early.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                // recreate must run on the UI thread.
                ScreenUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity)ExtensionManager.activity).recreate();
                    }
                });
            }
        }).start();
    }
}
