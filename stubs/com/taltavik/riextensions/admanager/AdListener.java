package com.taltavik.riextensions.admanager;

import com.taltavik.riextensions.utilities.EventParams;

/**
 * Stand-in for the ad SDK's listener interface. The ad stand-ins never call it (no ad shows,
 * no reward is earned).
 */
public interface AdListener {
    void onAdShown();

    void onAdClosed();

    void onAdReady(String placement);

    void onAdError(String placement);

    void onRewardEarned();

    void onAdDismissed();

    void onDataReceived(EventParams params);

    void onSyncComplete();
}
