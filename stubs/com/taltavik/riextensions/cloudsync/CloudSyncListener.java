package com.taltavik.riextensions.cloudsync;

/**
 * Stand-in for the cloud-save SDK's listener interface. The stand-in never calls it.
 */
public interface CloudSyncListener {
    void onCloudSyncInitialized(boolean success);

    void onCloudSyncComplete(boolean success);

    void onDataCommitComplete(boolean success);
}
