package com.taltavik.riextensions.ui.dialogs;

/**
 * Told which button of a MessageBox was pressed; callbacks are the runnables given to show().
 */
public interface PlatformListener {
    /**
     * buttonIndex is 0, 1 or 2 as MessageBox maps the buttons; callbacks may be null, as
     * PlatformApp passes.
     */
    void onResult(int requestId, int buttonIndex, Runnable[] callbacks);
}
