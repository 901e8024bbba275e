package com.taltavik.riextensions.cloudsync;

import java.util.Map;

/**
 * Stand-in for the cloud-save SDK. It never syncs: there is no cloud data (getCloudData() answers
 * null) and the listener is never told of a sync.
 */
public class ExtensionManager {
    public static void setCloudSyncListener(CloudSyncListener cloudSyncListener) {}

    public static Map<String, String> getCloudData() {
        return null;
    }
}
