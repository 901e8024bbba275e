/*
 * Receives cloud-sync callbacks and copies downloaded key-value data into local Storage.
 * initialize stores the preferences and registers the singleton with ExtensionManager, so it must
 * run before sync results can arrive. After a successful sync the game's products and data are
 * reloaded, and ads are switched off when the stored ADS_REMOVED value parses as true.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Preferences;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.cloudsync.CloudSyncListener;
import com.taltavik.riextensions.cloudsync.ExtensionManager;

import java.util.Map;

public class CloudDataManager implements CloudSyncListener {

    private static Map<String, String> cloudData;
    private static CloudDataManager instance = null;

    private CloudDataManager(){
        instance = this;
    }

    public static CloudDataManager getInstance() {
        if(instance == null){
            instance = new CloudDataManager();
        }
        return instance;
    }

    private static Preferences preferences;

    public static void initialize(Preferences _preferences){
        preferences = _preferences;
        ExtensionManager.setCloudSyncListener(getInstance());
    }

    @Override
    public void onCloudSyncInitialized(boolean success) {
        Log2.info("onCloudSyncInitialized(" + success + ")");
    }

    @Override
    public void onCloudSyncComplete(boolean success) {
        Log2.info("onCloudSyncComplete(" + success + ")");
        // A failed sync brings no data: an earlier sync's snapshot would overwrite newer local
        // progress.
        if(success) {
            cloudData = ExtensionManager.getCloudData();
        }
        if(!success || cloudData == null){
            Log2.info("Data object is not retrieved from extension manager");
            return;
        }
        // Each cloud value is saved into Storage under its own key.
        for (String key : cloudData.keySet()) {
            Log2.info("CLOUDSYNCMANAGER: OnCloudSyncComplete Listnr");
            Storage.saveValue(key, cloudData.get(key));
        }

        //Override with local
        Map<String, String> localData = Storage.getAllValues();
        // cloudData then absorbs the map Storage returns, so keys that exist only locally join it.
        cloudData.putAll(localData);

        GameManager.registerProducts();
        GameManager.reloadData();

        // Defaults to false when the key is absent; Boolean.parseBoolean accepts true in any
        // letter case.
        if(Boolean.parseBoolean(Storage.getValueOrDefault("ADS_REMOVED", "false"))){
            AdManager.disableAds();
            GameManager.adsUnavailable = true;
        }

    }

    @Override
    public void onDataCommitComplete(boolean success) {
        Log2.info("onDataCommitComplete(" + success + ")");
    }
}
