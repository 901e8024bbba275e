/*
 * Wraps the in-app billing helper in static calls that block their caller until a result is ready.
 * init builds the helper from the configured public key and starts setup; getProductInfo,
 * purchaseProduct and consume first wait for setup to report back. During a purchase, activity
 * results go to the helper via onActivityResult2, and onPurchaseFinished stores the raw outcome in
 * shared static fields that purchaseProduct polls. A remote validation request then decides what
 * the user is told, and raw billing codes leave as 101 to 105 via mapResponseCode.
 */
package com.taltavik.riextensions.iap;

import android.app.Activity;
import android.content.Intent;

import com.taltavik.riextensions.ExtensionListener;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.iap.util.IabHelper;
import com.taltavik.riextensions.iap.util.IabResult;
import com.taltavik.riextensions.iap.util.Inventory;
import com.taltavik.riextensions.iap.util.Purchase;
import com.taltavik.riextensions.iap.util.SkuDetails;
import com.taltavik.riextensions.ui.dialogs.MessageBox;
import com.taltavik.riextensions.ui.dialogs.ProgressDialog;
import com.taltavik.riextensions.ui.dialogs.views.LoadingDialog;
import com.taltavik.riextensions.utilities.EventParams;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IapManager implements ExtensionListener, IabHelper.OnPurchaseFinishedListener {
    /**
     * Both are public; onResume hides progressDialog and sets dialogCancelled unless dialogShown
     * was set since the previous resume, then clears dialogShown.
     */
    public static ProgressDialog progressDialog;
    public static boolean dialogShown;
    private static Activity activity;
    private static IabHelper billingHelper;
    private static IapManager instance;
    private static boolean purchaseFinished;
    private static Purchase lastPurchase;
    /**
     * Raw billing response of the last result: purchaseProduct resets it to -1 and consume sets
     * 105, and both of these map to 105.
     */
    private static int responseCode;
    /**
     * Set by the setup callback whether setup succeeded or not; getProductInfo, purchaseProduct
     * and consume each block in waitUntilInitialized until it is true.
     */
    public static boolean initialized;
    private static boolean dialogCancelled = false;

    private IapManager(){}

    private static IapManager getInstance(){
        if(instance == null){
            instance = new IapManager();
        }

        return instance;
    }

    public static void init(){
        Logger.log("IAP init");

        initialized = false;
        dialogShown = false;
        dialogCancelled = false;

        ExtensionManager.listeners.add(new IapManager());

        try{
            // With no public key configured only a log line is written; no helper is built and
            // initialized stays false.
            if (ExtensionManager.idsDict.get("iap_publickey") == null){
                Logger.log("iap_publickey NOT FOUND !!!");
            }
            else{
                Logger.log("init IAP");

                activity = (Activity) ExtensionManager.activity;
                String key = (String)ExtensionManager.idsDict.get("iap_publickey");
                billingHelper = new IabHelper(activity, key);

                billingHelper.startSetup(new IabHelper.OnSetupFinishedListener() {
                    @Override
                    public void onSetupFinished(IabResult result) {
                        // A null result is treated as success; either way initialized is set
                        // afterwards, so callers stop waiting even after a failed setup.
                        if (result != null && !result.isSuccess()) {
                            Logger.log("In-app Billing setup FAILED!!!!");
                        } else {
                            Logger.log("In-app Billing is set up OK");
                        }

                        initialized = true;

                        billingHelper.enableDebugLogging(true);
                    }
                });
                ExtensionManager.listeners.add(getInstance());
            }
        }
        catch(Exception e){
            e.printStackTrace();
            ScreenUtils.logException("IAP->init", e);
        }
    }

    /**
     * Returns one IapProduct per requested id, in input order, from a single inventory query. Any
     * Throwable discards the whole array and returns null rather than a partial result.
     */
    public static IapProduct[] getProductInfo(String[] productId){
        Logger.log("IAP getProductInfoById");
        waitUntilInitialized();

        IapProduct[] prods = null;

        try{
            List<String> list = new ArrayList<>();

            for (int i = 0; i < productId.length; i++){
                list.add(productId[i]);
            }

            Inventory inv = null;
            inv = billingHelper.queryInventory(true, list);

            prods = new IapProduct[productId.length];
            for (int i = 0; i < productId.length; i++){
                SkuDetails detail = inv.getSkuDetails(productId[i]);
                String id = detail.getSku();
                String price = detail.getPrice();
                String cc = detail.getCurrencyCode();
                String description = detail.getDescription();
                String title = detail.getTitle();

                PurchaseInfo pp = null;

                Purchase p = inv.getPurchase(productId[i]);

                if (p != null){

                    pp = new PurchaseInfo(p.getOrderId(), p.getSku(), p.getPurchaseTime(), p.getPurchaseState(), p.getDeveloperPayload(), p.getToken(), p.getSignature(), p);
                }

                prods[i] = new IapProduct(title, id, description, price, cc, pp);
            }
        }
        catch(Throwable e){
            e.printStackTrace();
            ScreenUtils.logException("IAP->getProductInfoById", e);
            prods = null;
        }

        return prods;
    }

    /**
     * Launches a purchase, blocks until its result, recovers an already owned item, verifies
     * remotely and shows a message box. Returns PurchaseInfo only for a verified purchase,
     * otherwise null.
     */
    public static PurchaseInfo purchaseProduct(String productID, String metdatadata){
        Logger.log("IAP purchaseProduct");
        waitUntilInitialized();
        PurchaseInfo pp = null;

        try{
            // Clearing the shared result fields first keeps an earlier purchase's result from
            // being read as this one's.
            purchaseFinished = false;
            responseCode = -1;
            lastPurchase = null;

            // This instance is passed as purchase listener; the loop below waits for its
            // onPurchaseFinished to run.
            billingHelper.launchPurchaseFlow(activity, productID, "inapp", 100, getInstance(), metdatadata);

            // Polls once a second; the calling thread stays blocked until the flag is raised.
            while (!purchaseFinished){
                ScreenUtils.sleep(1000);
            }

            EventParams p = new EventParams();
            p.put("product ID", productID);

            if(lastPurchase == null){
                p.put("purchaseStatus", "null");
            }
            else{
                p.put("purchaseStatus", lastPurchase.getPurchaseState());
            }

            Analytics.logEvent("RIE_IAP_purchase", p, false);

            boolean alreadyPurchased = false;

            if (lastPurchase == null)
            {
                // Mapped 103 comes from raw 7; the code treats it as an item already owned and
                // takes the existing purchase from a fresh inventory query so it can still be
                // verified.
                if (getResponseCode() == 103)
                {
                    IapProduct[] products = getProductInfo(new String[]{productID});
                    if (products != null) {
                        lastPurchase = (Purchase) products[0].purchases.purchaseObject;
                        alreadyPurchased = true;
                    }
                }
            }

            if (lastPurchase == null){
                // Mapped 102 (raw 1) gets the cancellation text; any other code, e.g. raw 6 which
                // maps to 105, gets the generic failure text.
                if(getResponseCode() == 102){
                    MessageBox.show(9999, "Failed","Purchase cancelled.", new String[] {"Ok"}, null, null);
                }
                else{
                    MessageBox.show(9999, "Failed","Purchase Failed, if this is an error, please contact us at support@studio.example", new String[] {"Ok"}, null, null);
                }
            }
            else{
                //verify purchase
                boolean verified = verifyPurchase(lastPurchase);

                // A rejected or unreachable verification shows the failure box and leaves pp null,
                // even though billing returned a purchase.
                if (verified){
                    if (alreadyPurchased) {
                        MessageBox.show(9999, "Success", "You have already purchased this item.", new String[]{"Ok"}, null, null);
                    }
                    else {
                        MessageBox.show(9999, "Success", "Purchase Successful, Thank you!", new String[]{"Ok"}, null, null);
                    }

                    pp = new PurchaseInfo(lastPurchase.getOrderId(), lastPurchase.getSku(), lastPurchase.getPurchaseTime(), lastPurchase.getPurchaseState(), lastPurchase.getDeveloperPayload(), lastPurchase.getToken(), lastPurchase.getSignature(), lastPurchase);
                }
                else{
                    MessageBox.show(9999, "Failed","Purchase Failed, if this is an error, please contact us at support@studio.example", new String[] {"Ok"}, null, null);
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
            ScreenUtils.logException("IAP->purchaseProduct", e);
        }

        return pp;
    }

    /**
     * Consumes by purchase token through the helper's billing service and returns the mapped
     * result: raw 0 gives 101, and an exception is mapped as raw 6, giving 105.
     */
    public static int consume(PurchaseInfo purchase){
        Logger.log("IAP consume " + purchase.productId);
        waitUntilInitialized();
        int resp;
        // The stored code is set to 105 and not updated from the consume result, so
        // getResponseCode afterwards returns 105.
        responseCode = 105;

        EventParams params = new EventParams();
        params.put("productID", purchase.productId);
        params.put("purchaseStatus", purchase.purchaseState);
        params.put("purchase", "" + purchase);

        try{
            resp = billingHelper.billingService.consumePurchase(3, activity.getApplicationContext().getPackageName(), purchase.purchaseToken);

            if (resp == 0){
                Logger.log("Successfully consumed purchase: " + purchase);
            }
            else{
                Logger.log("Error consuming consuming purchase " + purchase);
            }

            return mapResponseCode(resp);
        }
        catch(Exception e){
            e.printStackTrace();
            ScreenUtils.logException("IAP->consume", e);
            return mapResponseCode(6);
        }
    }

    public static int getResponseCode(){
        Logger.log("IAP getReponseCode, ActualResponse = " + responseCode);

        return mapResponseCode(responseCode);
    }

    /**
     * Blocks the caller, checking once a second, until the setup callback has set initialized,
     * then clears dialogCancelled for the operation that follows.
     */
    private static void waitUntilInitialized(){
        if (!initialized){
            Logger.log("IAP not initialized, waiting...");
        }

        while (!initialized){
            ScreenUtils.sleep(1000);
        }

        dialogCancelled = false;
    }

    /**
     * Translates raw billing codes to this module's codes: 0 to 101, 1 to 102, 7 to 103, 8 to 104,
     * and every other value such as -1, 6 or 105 to 105, so mapping 105 again returns 105.
     */
    private static int mapResponseCode(int code){
        switch(code){
            case 1: return 102;
            case 7: return 103;
            case 0: return 101;
            case 8: return 104;
            default: return 105;
        }
    }

    /**
     * Shows a loading dialog and posts the purchase's package name, product id, token and
     * developer payload to a remote validation endpoint. No network, no reply, unparseable JSON or
     * a missing key all return false.
     */
    private static boolean verifyPurchase(Purchase purchase){
        final ProgressDialog verifingDialog = new LoadingDialog(0);
        verifingDialog.setMessage("Please wait...");
        verifingDialog.setVisible(true);

        if (!ScreenUtils.isNetworkAvailable()){
            MessageBox.show(-1, "Error","Please check your internet connection", new String[]{"OK"}, null, null);
            verifingDialog.setVisible(false);
            return false;
        }
        else{
            Logger.log("Utility.java >>> Verifying purchase");

            String packageName = purchase.getPackageName();
            String productId = purchase.getSku();
            String purchaseToken = purchase.getToken();

            String developerPayload = purchase.getDeveloperPayload();

            // A null or empty payload is replaced with one from
            // ScreenUtils.generateDeveloperPayload.
            if (developerPayload == null || developerPayload.equals("")){
                developerPayload = ScreenUtils.generateDeveloperPayload();
            }

            String URL = "http://studio.example/iap/validate_iap/validate.php";
            String urlParameters = "app_id="+packageName+"&product_id="+productId+"&purchase_id="+purchaseToken+"&developer_payload="+developerPayload;

            String response = ScreenUtils.sendRequest(URL, urlParameters, "POST");

            // Hiding the dialog before the reply is read means every return below leaves it
            // closed.
            verifingDialog.setVisible(false);

            if (response == null){
                // A missing response cannot confirm the purchase
                Logger.log("Verifying purchase failed, no response");
                return false;
            }
            else{
                try{
                    JSONObject json = new JSONObject(response);
                    // get returns an Object, so only a string value 1 passes: a JSON number 1 is
                    // parsed as a number and fails equals, and a missing key throws and falls
                    // through to false.
                    if (json.get("is_valid_purchase").equals("1")){
                        Logger.log("Verifying purchase successful");
                        return true;
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }

                Logger.log("Verifying purchase failed");
                return false;
            }
        }
    }

    @Override
    public void onPause(Object var) {}

    @Override
    public void onResume(Object var) {
        // A progress dialog not marked as shown since the last resume is hidden and counted as
        // cancelled; clearing dialogShown means each show must set it again before the next
        // resume.
        if (!dialogShown && progressDialog != null){
            progressDialog.setVisible(false);
            dialogCancelled = true;
        }

        dialogShown = false;
    }

    @Override
    public void onBackKey(Object var) {}

    @Override
    public void onExit(Object var) {
        try{
            if (billingHelper != null){
                billingHelper.dispose();
            }

            // The helper is dropped after dispose, so billing calls need init to run again before
            // use.
            billingHelper = null;
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult2(int arg1, int arg2, Object var) {
        try{
            Logger.log("IAP onActivityResult " + arg1);
            // Every activity result is forwarded to the helper, which holds this instance as the
            // purchase listener from launchPurchaseFlow.
            billingHelper.handleActivityResult(arg1, arg2, (Intent) var);
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase purchase)
    {
        try{
            // Result fields are stored before purchaseFinished is raised, because purchaseProduct
            // reads them as soon as its polling loop ends.
            responseCode = result.getResponse();

            lastPurchase = purchase;
            purchaseFinished = true;

            Logger.log("<<IAP Debug>> onIapPurchaseFinished ResponseCode = " + responseCode + " Purchase = " + lastPurchase);

            EventParams p = new EventParams();

            if (purchase != null){
                p.put("productID", purchase.getPackageName());
                p.put("purchaseStatus", purchase.getPurchaseState());
                p.put("purchaseTime", purchase.getPurchaseTime());
            }
            else{
                p.put("productID", "null");
            }

            Analytics.logEvent("RIE_IAP_Purchase_finished", p, false);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        return;
    }
}
